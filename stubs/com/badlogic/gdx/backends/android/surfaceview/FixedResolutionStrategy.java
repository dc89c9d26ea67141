package com.badlogic.gdx.backends.android.surfaceview;

/** Stand-in for libGDX's FixedResolutionStrategy: the surface is always width x height pixels. */
public class FixedResolutionStrategy implements ResolutionStrategy {
	private final int width, height;

	public FixedResolutionStrategy(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
