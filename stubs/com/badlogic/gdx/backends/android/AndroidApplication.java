package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libGDX's AndroidApplication: the activity is the Application; a render thread
 * (standing for the GL thread) calls create() once, then render() while the activity is resumed;
 * pause(), resume() and dispose() follow the activity. Nothing is drawn.
 */
public class AndroidApplication extends Activity implements Application {
	private ApplicationListener listener;
	private AndroidInput input;
	private Graphics graphics;
	private final Audio audio = new Audio();
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
	private Thread renderThread;
	private final Object lock = new Object();
	// guarded by lock: what the activity wants, and what the render thread has done
	private boolean resumed, exiting, destroyed, paused = true;

	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration cfg) {
		this.listener = listener;
		final int width = cfg.resolutionStrategy.getWidth(), height = cfg.resolutionStrategy.getHeight();
		graphics = new Graphics() {
			public int getWidth() {
				return width;
			}

			public int getHeight() {
				return height;
			}
		};
		input = new AndroidInput();
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = path -> new AndroidFileHandle(getAssets(), path);
		View view = new View(this);
		view.setOnTouchListener(input);
		return view;
	}

	private void renderLoop() {
		boolean created = false;
		while (true) {
			boolean run, end;
			synchronized (lock) {
				run = resumed && !exiting && !destroyed;
				end = destroyed;
				if (!run && !end && paused) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
					continue;
				}
			}
			if (run) {
				if (!created) {
					listener.create();
					listener.resize(graphics.getWidth(), graphics.getHeight());
					created = true;
				} else if (paused) listener.resume();
				setPaused(false);
				input.frameStart();
				listener.render();
			} else {
				if (created && !paused) listener.pause();
				setPaused(true);
				if (end) {
					if (created) listener.dispose();
					return;
				}
			}
		}
	}

	private void setPaused(boolean p) {
		synchronized (lock) {
			paused = p;
			lock.notifyAll();
		}
	}

	/** Sets the activity's wish and waits (at most 2 s) until the render thread has paused. */
	private void stopRendering(boolean destroy) {
		synchronized (lock) {
			resumed = false;
			destroyed |= destroy;
			lock.notifyAll();
			long until = System.currentTimeMillis() + 2000;
			while (!paused && System.currentTimeMillis() < until) {
				try {
					lock.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		synchronized (lock) {
			resumed = true;
			lock.notifyAll();
		}
		if (renderThread == null && listener != null) {
			renderThread = new Thread(this::renderLoop, "GLThread");
			renderThread.start();
		}
	}

	@Override
	protected void onPause() {
		stopRendering(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopRendering(true);
		if (renderThread != null) {
			try {
				renderThread.join(2000);
			} catch (InterruptedException e) {
			}
		}
		super.onDestroy();
	}

	/** Back goes to the game, and not to the system, while the game catches it. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (input != null && input.key(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN)) return true;
		return super.dispatchKeyEvent(event);
	}

	public void log(String tag, String message) {
		Log.i(tag, message);
	}

	public void exit() {
		synchronized (lock) {
			exiting = true;
		}
		runOnUiThread(this::finish);
	}

	public Audio getAudio() {
		return audio;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public Preferences getPreferences(String name) {
		synchronized (preferences) {
			Preferences p = preferences.get(name);
			if (p == null) preferences.put(name, p = new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)));
			return p;
		}
	}
}
