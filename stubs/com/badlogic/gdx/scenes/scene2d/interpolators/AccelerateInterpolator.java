package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Stand-in for libGDX's AccelerateInterpolator: a curve that speeds up (t squared). */
public class AccelerateInterpolator implements Interpolator {
	public static AccelerateInterpolator $() {
		return new AccelerateInterpolator();
	}

	public float getInterpolation(float input) {
		return input * input;
	}

	public void finished() {
	}

	public Interpolator copy() {
		return $();
	}
}
