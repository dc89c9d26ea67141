package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** Stand-in for libGDX's Graphics: the screen's size in pixels; GL does nothing here. */
public interface Graphics {
	public int getWidth();
	public int getHeight();

	public default GL20 getGL20() {
		return GL20.NONE;
	}
}
