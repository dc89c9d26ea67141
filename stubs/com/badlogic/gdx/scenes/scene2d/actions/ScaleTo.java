package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's ScaleTo: scales the actor to scaleX, scaleY over duration. */
public class ScaleTo extends TimedAction {
	protected final float scaleX, scaleY;
	protected float startX, startY;

	/**
	 * Makes a new action each time, whereas libGDX's $ obtains one from a pool.
	 */
	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		return new ScaleTo(scaleX, scaleY, duration);
	}

	protected ScaleTo(float scaleX, float scaleY, float duration) {
		super(duration);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	protected void begin() {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	protected void apply(float t) {
		target.scaleX = startX * (1 - t) + scaleX * t;
		target.scaleY = startY * (1 - t) + scaleY * t;
	}

	public Action copy() {
		return withInterpolator(new ScaleTo(scaleX, scaleY, duration));
	}
}
