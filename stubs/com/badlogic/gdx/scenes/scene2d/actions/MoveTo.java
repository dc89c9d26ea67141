package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's MoveTo: moves the actor to x, y over duration. */
public class MoveTo extends TimedAction {
	protected final float x, y;
	protected float startX, startY;

	/**
	 * New on each call; libGDX's takes one from a pool.
	 */
	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	protected MoveTo(float x, float y, float duration) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	protected void apply(float t) {
		target.x = startX * (1 - t) + x * t;
		target.y = startY * (1 - t) + y * t;
	}

	public Action copy() {
		return withInterpolator(new MoveTo(x, y, duration));
	}
}
