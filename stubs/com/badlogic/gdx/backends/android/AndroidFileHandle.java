/*
 * Reads assets through the AssetManager; exists() opens and closes an asset to test it.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for libGDX's Android internal FileHandle: a file in the app's assets. */
class AndroidFileHandle extends FileHandle {
	private final AssetManager assets;

	AndroidFileHandle(AssetManager assets, String path) {
		super(path);
		this.assets = assets;
	}

	public FileHandle sibling(String name) {
		int slash = path.lastIndexOf('/');
		return new AndroidFileHandle(assets, slash < 0 ? name : path.substring(0, slash + 1) + name);
	}

	public boolean exists() {
		try {
			assets.open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public InputStream read() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path + " (Internal)", e);
		}
	}
}
