package com.badlogic.gdx.audio;

/** Stand-in for libGDX's Music: a streamed track; it keeps its state but makes no noise here. */
public interface Music {
	public void play();
	public void stop();
	public void setLooping(boolean isLooping);
	public boolean isPlaying();
	public void dispose();
}
