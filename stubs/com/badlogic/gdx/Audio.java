package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Stand-in for libGDX's Audio: there is no audio device, so sounds and music play nothing, but a
 * missing file is refused as the real ones would refuse it.
 */
public class Audio {
	public Sound newSound(FileHandle file) {
		check(file);
		return new Sound() {
			public void play(float volume) {}
			public void dispose() {}
		};
	}

	public Music newMusic(FileHandle file) {
		check(file);
		return new Music() {
			boolean playing;
			public void play() { playing = true; }
			public void stop() { playing = false; }
			public void setLooping(boolean isLooping) {}
			public boolean isPlaying() { return playing; }
			public void dispose() { playing = false; }
		};
	}

	private static void check(FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Couldn't load audio file: " + file.path());
	}
}
