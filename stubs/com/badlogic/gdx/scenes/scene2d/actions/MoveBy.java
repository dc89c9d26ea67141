package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's MoveBy: moves the actor by x, y from where it starts over duration. */
public class MoveBy extends TimedAction {
	protected final float x, y;
	protected float startX, startY;

	public static MoveBy $(float x, float y, float duration) {
		return new MoveBy(x, y, duration);
	}

	protected MoveBy(float x, float y, float duration) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	protected void apply(float t) {
		target.x = startX + x * t;
		target.y = startY + y * t;
	}

	public Action copy() {
		return withInterpolator(new MoveBy(x, y, duration));
	}
}
