package com.badlogic.gdx.scenes.scene2d;

/** Stand-in for libGDX's OnActionCompleted: told when an action has finished. */
public interface OnActionCompleted {
	public void completed(Action action);
}
