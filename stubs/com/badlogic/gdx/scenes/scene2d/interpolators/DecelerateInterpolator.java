package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Stand-in for libGDX's DecelerateInterpolator: a curve that slows down (1 - (1 - t) squared). */
public class DecelerateInterpolator implements Interpolator {
	public static DecelerateInterpolator $() {
		return new DecelerateInterpolator();
	}

	public float getInterpolation(float input) {
		return 1 - (1 - input) * (1 - input);
	}

	public void finished() {
	}

	public Interpolator copy() {
		return $();
	}
}
