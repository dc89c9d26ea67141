package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

/** Stand-in for libGDX's FPSLogger: logs the frame rate once a second through Gdx.app.log. */
public class FPSLogger {
	long startTime = System.nanoTime();
	int frames;

	public void log() {
		frames++;
		if (System.nanoTime() - startTime > 1000000000L) {
			Gdx.app.log("FPSLogger", "fps: " + frames);
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
