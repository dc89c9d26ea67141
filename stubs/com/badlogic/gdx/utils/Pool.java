package com.badlogic.gdx.utils;

import java.util.ArrayList;

/** Stand-in for libGDX's Pool: obtain() reuses a freed object or makes one; free() keeps at most max. */
public abstract class Pool<T> {
	private final ArrayList<T> freeObjects;
	private final int max;

	public Pool(int initialCapacity, int max) {
		freeObjects = new ArrayList<T>(initialCapacity);
		this.max = max;
	}

	protected abstract T newObject();

	public T obtain() {
		return freeObjects.isEmpty() ? newObject() : freeObjects.remove(freeObjects.size() - 1);
	}

	public void free(T object) {
		if (freeObjects.size() < max) freeObjects.add(object);
	}
}
