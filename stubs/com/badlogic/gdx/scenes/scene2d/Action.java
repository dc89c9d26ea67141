package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX's scene2d Action: runs on its target from act(delta) until isDone(); the
 * actor then removes it and calls finish(), which tells the completion listener.
 */
public abstract class Action {
	protected OnActionCompleted listener;
	protected Actor target;

	public void setTarget(Actor actor) {
		target = actor;
	}

	public Actor getTarget() {
		return target;
	}

	public abstract void act(float delta);

	public abstract boolean isDone();

	public abstract Action copy();

	public void finish() {
		if (listener != null) listener.completed(this);
	}

	public void reset() {
		listener = null;
	}
}
