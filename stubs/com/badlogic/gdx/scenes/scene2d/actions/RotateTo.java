package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's RotateTo: turns the actor to rotation (degrees) over duration. */
public class RotateTo extends TimedAction {
	protected final float rotation;
	protected float start;

	/**
	 * Makes a new action, where libGDX's $ reuses one from a pool.
	 */
	public static RotateTo $(float rotation, float duration) {
		return new RotateTo(rotation, duration);
	}

	protected RotateTo(float rotation, float duration) {
		super(duration);
		this.rotation = rotation;
	}

	protected void begin() {
		start = target.rotation;
	}

	protected void apply(float t) {
		target.rotation = start * (1 - t) + rotation * t;
	}

	public Action copy() {
		return withInterpolator(new RotateTo(rotation, duration));
	}
}
