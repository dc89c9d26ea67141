package com.badlogic.gdx.scenes.scene2d.actions;

/** Stand-in for libGDX's FadeIn: fades the actor in (alpha to 1) from its current alpha over duration. */
public class FadeIn {
	public static FadeTo $(float duration) {
		return FadeTo.$(1, duration);
	}
}
