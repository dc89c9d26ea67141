package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for libGDX's AndroidInput: the game view's touches (UI thread) and the keys, read by
 * the render thread; a touch down shows as justTouched() for the one frame after it.
 */
class AndroidInput implements Input, View.OnTouchListener {
	private volatile int x, y;
	private volatile boolean touched, downPending, justTouched, catchBack;
	private final Set<Integer> keys = ConcurrentHashMap.newKeySet();

	public boolean onTouch(View view, MotionEvent event) {
		x = (int) event.getX();
		y = (int) event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touched = true;
			downPending = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = false;
		}
		return true;
	}

	/** Called by the render thread before each render(): hands over a touch down. */
	void frameStart() {
		justTouched = downPending;
		downPending = false;
	}

	/** Records a key; true when the game keeps it from the system (Back while caught). */
	boolean key(int keyCode, boolean down) {
		if (down) keys.add(keyCode);
		else keys.remove(keyCode);
		return keyCode == Keys.BACK && catchBack;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isTouched() {
		return touched;
	}

	public boolean justTouched() {
		return justTouched;
	}

	public boolean isKeyPressed(int key) {
		return keys.contains(key);
	}

	public void setCatchBackKey(boolean catchBack) {
		this.catchBack = catchBack;
	}
}
