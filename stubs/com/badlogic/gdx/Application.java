package com.badlogic.gdx;

/** Stand-in for libGDX's Application: what the game asks of the running backend. */
public interface Application {
	public void log(String tag, String message);
	public void exit();
	public Audio getAudio();
	public Graphics getGraphics();
	public Preferences getPreferences(String name);
}
