package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's GL20: there is no renderer, so GL calls do nothing. */
public interface GL20 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final GL20 NONE = new GL20() {};

	public default void glClear(int mask) {}
}
