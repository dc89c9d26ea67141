package com.badlogic.gdx.scenes.scene2d;

/** Stand-in for libGDX's scene2d Interpolator: shapes an action's progress (0..1). */
public interface Interpolator {
	public float getInterpolation(float input);

	/** Called when the action using it has finished (pooled interpolators go back to their pool). */
	public void finished();

	public Interpolator copy();
}
