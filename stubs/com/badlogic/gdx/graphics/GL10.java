package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's GL10: the constants the game names. */
public interface GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
}
