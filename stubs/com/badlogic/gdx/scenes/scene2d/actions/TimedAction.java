package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Interpolator;

/**
 * Stand-in for the common part of libGDX's timed actions (MoveTo/By, RotateTo/By, ScaleTo,
 * FadeTo): progress = taken / duration, shaped by the interpolator; start values are taken at
 * the first act; duration 0 ends at the first act.
 */
public abstract class TimedAction extends Action {
	protected final float duration;
	protected float taken;
	protected Interpolator interpolator;
	private boolean started, done;

	protected TimedAction(float duration) {
		this.duration = duration;
	}

	public TimedAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		started = done = false;
	}

	public void act(float delta) {
		if (done) return;
		if (!started) begin();
		started = true;
		taken += delta;
		done = taken >= duration;
		float t = done ? 1 : taken / duration;
		apply(done || interpolator == null ? t : interpolator.getInterpolation(t));
	}

	public boolean isDone() {
		return done;
	}

	/** Tells the listener and hands the interpolator back. */
	public void finish() {
		super.finish();
		if (interpolator != null) interpolator.finished();
	}

	/** Takes the start values from the target. */
	protected abstract void begin();

	/** Sets the target's values for progress t (0 = start, 1 = end). */
	protected abstract void apply(float t);

	/** Gives a (a fresh copy of this action) a copy of the interpolator. */
	protected TimedAction withInterpolator(TimedAction a) {
		return a.setInterpolator(interpolator == null ? null : interpolator.copy());
	}
}
