package com.badlogic.gdx.scenes.scene2d.actions;

/** Stand-in for libGDX's FadeOut: fades the actor out (alpha to 0) from its current alpha over duration. */
public class FadeOut {
	public static FadeTo $(float duration) {
		return FadeTo.$(0, duration);
	}
}
