package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Stand-in for libGDX's Repeat: runs fresh copies of the action one after another, times times. */
public class Repeat extends Action {
	protected final Action action;
	/** How many runs; below 0 means for ever. */
	protected final int times;
	protected int count;
	private Action current;

	public static Repeat $(Action action, int times) {
		return new Repeat(action, times);
	}

	protected Repeat(Action action, int times) {
		this.action = action;
		this.times = times;
	}

	public void setTarget(Actor actor) {
		target = actor;
		count = 0;
		current = null;
	}

	public void act(float delta) {
		if (isDone()) return;
		if (current == null) {
			current = action.copy();
			current.setTarget(target);
		}
		current.act(delta);
		if (current.isDone()) {
			current.finish();
			current = null;
			count++;
		}
	}

	public boolean isDone() {
		return times >= 0 && count >= times;
	}

	public Action copy() {
		return new Repeat(action.copy(), times);
	}
}
