package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's FadeTo: fades the actor's colour alpha to alpha over duration. */
public class FadeTo extends TimedAction {
	protected final float alpha;
	protected float start;

	public static FadeTo $(float alpha, float duration) {
		return new FadeTo(alpha, duration);
	}

	protected FadeTo(float alpha, float duration) {
		super(duration);
		this.alpha = alpha;
	}

	protected void begin() {
		start = target.color.a;
	}

	protected void apply(float t) {
		target.color.a = start * (1 - t) + alpha * t;
	}

	public Action copy() {
		return withInterpolator(new FadeTo(alpha, duration));
	}
}
