package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Stand-in for libGDX's Sequence: runs its actions in turn, each started when its turn comes. */
public class Sequence extends Action {
	protected final Action[] actions;
	protected int index;
	private boolean started;

	/**
	 * Makes a new sequence, where libGDX's $ reuses one from a pool.
	 */
	public static Sequence $(Action... actions) {
		return new Sequence(actions);
	}

	protected Sequence(Action[] actions) {
		this.actions = actions;
	}

	public void setTarget(Actor actor) {
		target = actor;
		index = 0;
		started = false;
	}

	public void act(float delta) {
		if (isDone()) return;
		Action current = actions[index];
		if (!started) current.setTarget(target);
		started = true;
		current.act(delta);
		if (current.isDone()) {
			current.finish();
			index++;
			started = false;
		}
	}

	public boolean isDone() {
		return index >= actions.length;
	}

	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < copies.length; i++) copies[i] = actions[i].copy();
		return new Sequence(copies);
	}
}
