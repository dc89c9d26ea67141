/*
 * Copies SharedPreferences into a map; a value stored as the other type reads as the default here,
 * where SharedPreferences throws ClassCastException.
 */
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libGDX's AndroidPreferences: values live in memory, loaded from SharedPreferences;
 * flush() writes them back.
 */
class AndroidPreferences implements Preferences {
	private final SharedPreferences shared;
	private final Map<String, Object> values;

	AndroidPreferences(SharedPreferences shared) {
		this.shared = shared;
		values = new HashMap<String, Object>(shared.getAll());
	}

	public synchronized String getString(String key) {
		return getString(key, "");
	}

	public synchronized String getString(String key, String defValue) {
		Object v = values.get(key);
		return v instanceof String ? (String) v : defValue;
	}

	public synchronized int getInteger(String key) {
		return getInteger(key, 0);
	}

	public synchronized int getInteger(String key, int defValue) {
		Object v = values.get(key);
		return v instanceof Integer ? (Integer) v : defValue;
	}

	public synchronized void putString(String key, String value) {
		values.put(key, value);
	}

	public synchronized void putInteger(String key, int value) {
		values.put(key, value);
	}

	public synchronized void clear() {
		values.clear();
	}

	public synchronized void flush() {
		SharedPreferences.Editor e = shared.edit().clear();
		for (Map.Entry<String, Object> v : values.entrySet()) {
			if (v.getValue() instanceof Integer) e.putInt(v.getKey(), (Integer) v.getValue());
			else e.putString(v.getKey(), (String) v.getValue());
		}
		e.commit();
	}
}
