package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Stand-in for libGDX's Parallel: runs all its actions at once; done when all are. */
public class Parallel extends Action {
	protected final Action[] actions;
	protected boolean[] finished;

	/**
	 * A new Parallel on each call, holding the given array; libGDX's takes one from a pool.
	 */
	public static Parallel $(Action... actions) {
		return new Parallel(actions);
	}

	protected Parallel(Action[] actions) {
		this.actions = actions;
		finished = new boolean[actions.length];
	}

	public void setTarget(Actor actor) {
		target = actor;
		finished = new boolean[actions.length];
		for (Action action : actions) action.setTarget(actor);
	}

	public void act(float delta) {
		for (int i = 0; i < actions.length; i++) {
			if (finished[i]) continue;
			actions[i].act(delta);
			if (actions[i].isDone()) {
				finished[i] = true;
				actions[i].finish();
			}
		}
	}

	public boolean isDone() {
		for (boolean f : finished) if (!f) return false;
		return true;
	}

	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < copies.length; i++) copies[i] = actions[i].copy();
		return new Parallel(copies);
	}
}
