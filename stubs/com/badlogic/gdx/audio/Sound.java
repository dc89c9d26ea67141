package com.badlogic.gdx.audio;

/** Stand-in for libGDX's Sound: a loaded effect; playing it makes no noise here. */
public interface Sound {
	public void play(float volume);
	public void dispose();
}
