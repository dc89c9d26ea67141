package com.badlogic.gdx;

/** Stand-in for libGDX's Input: the touch (or mouse) and the keys, in screen pixels, y down. */
public interface Input {
	public int getX();
	public int getY();
	public boolean isTouched();
	/** True for exactly one frame after a touch went down. */
	public boolean justTouched();
	public boolean isKeyPressed(int key);
	public void setCatchBackKey(boolean catchBack);

	public static class Keys {
		public static final int BACK = 4;
	}
}
