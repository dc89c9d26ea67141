package com.badlogic.gdx;

/** Stand-in for libGDX's ApplicationListener: the game's lifecycle as a backend drives it. */
public interface ApplicationListener {
	public void create();
	public void resize(int width, int height);
	public void render();
	public void pause();
	public void resume();
	public void dispose();
}
