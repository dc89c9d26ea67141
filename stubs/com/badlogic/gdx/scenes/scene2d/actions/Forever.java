package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Stand-in for libGDX's Forever: runs fresh copies of the action one after another, never done. */
public class Forever extends Repeat {
	public static Forever $(Action action) {
		return new Forever(action);
	}

	protected Forever(Action action) {
		super(action, -1);
	}
}
