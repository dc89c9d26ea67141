package com.badlogic.gdx;

/**
 * Stand-in for libGDX's Preferences: values put are seen at once by later reads of the same
 * instance; only flush() makes them last across runs.
 */
public interface Preferences {
	public String getString(String key);
	public String getString(String key, String defValue);
	public int getInteger(String key);
	public int getInteger(String key, int defValue);
	public void putString(String key, String value);
	public void putInteger(String key, int value);
	public void clear();
	public void flush();
}
