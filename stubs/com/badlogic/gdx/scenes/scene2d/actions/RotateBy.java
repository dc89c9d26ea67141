package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's RotateBy: turns the actor by rotation degrees from where it starts over duration. */
public class RotateBy extends TimedAction {
	protected final float rotation;
	protected float start;

	public static RotateBy $(float rotation, float duration) {
		return new RotateBy(rotation, duration);
	}

	protected RotateBy(float rotation, float duration) {
		super(duration);
		this.rotation = rotation;
	}

	protected void begin() {
		start = target.rotation;
	}

	protected void apply(float t) {
		target.rotation = start + rotation * t;
	}

	public Action copy() {
		return withInterpolator(new RotateBy(rotation, duration));
	}
}
