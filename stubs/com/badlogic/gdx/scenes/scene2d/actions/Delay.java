package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Stand-in for libGDX's Delay: waits duration, then starts the action and runs it to its end. */
public class Delay extends Action {
	protected final Action action;
	protected final float duration;
	protected float taken;
	private boolean started;

	/**
	 * A new Delay on each call; libGDX's takes one from a pool.
	 */
	public static Delay $(Action action, float duration) {
		return new Delay(action, duration);
	}

	protected Delay(Action action, float duration) {
		this.action = action;
		this.duration = duration;
	}

	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		started = false;
	}

	public void act(float delta) {
		if (!started) {
			taken += delta;
			if (taken < duration) return;
			started = true;
			action.setTarget(target);
			delta = taken - duration;
			if (delta <= 0) return;
		}
		action.act(delta);
	}

	public boolean isDone() {
		return started && action.isDone();
	}

	public void finish() {
		action.finish();
		super.finish();
	}

	public Action copy() {
		return new Delay(action.copy(), duration);
	}
}
