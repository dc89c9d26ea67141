package com.badlogic.gdx.backends.android.surfaceview;

/** Stand-in for libGDX's ResolutionStrategy: gives the size in pixels the game's surface renders at. */
public interface ResolutionStrategy {
	public int getWidth();
	public int getHeight();
}
