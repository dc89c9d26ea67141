package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

/** Stand-in for libGDX's Files: internal paths are the game's assets, absolute paths plain files. */
public interface Files {
	public FileHandle internal(String path);

	public default FileHandle absolute(String path) {
		return new FileHandle(path);
	}
}
