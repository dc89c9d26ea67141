package com.badlogic.gdx.files;

/** Stand-in for libGDX's FileHandleStream: a handle over a stream; the game only declares it. */
public class FileHandleStream extends FileHandle {
	public FileHandleStream(String path) {
		super(path);
	}
}
