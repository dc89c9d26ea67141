package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

/** Stand-in for libGDX's ActionResetingPool: a Pool of actions that resets each one it hands out. */
public abstract class ActionResetingPool<T extends Action> extends Pool<T> {
	public ActionResetingPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	public T obtain() {
		T action = super.obtain();
		action.reset();
		return action;
	}
}
