package com.badlogic.gdx;

/** Stand-in for libGDX's Gdx: the static handles that a backend installs before create(). */
public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Files files;
}
