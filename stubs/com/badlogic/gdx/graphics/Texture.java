package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for libGDX's Texture: nothing goes to a GPU, but the image file is read (javax.imageio)
 * for its real size, and a missing or unreadable file fails as it would in libGDX.
 */
public class Texture {
	public enum TextureFilter {
		Nearest, Linear
	}

	static {
		ImageIO.setUseCache(false);
	}

	private final int width, height;

	public Texture(FileHandle file) {
		this(file, false);
	}

	public Texture(FileHandle file, boolean useMipMaps) {
		try (InputStream in = file.read(); ImageInputStream image = ImageIO.createImageInputStream(in)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(image);
			if (!readers.hasNext()) throw new IOException("not an image");
			ImageReader reader = readers.next();
			reader.setInput(image);
			width = reader.getWidth(0);
			height = reader.getHeight(0);
			reader.dispose();
		} catch (IOException | RuntimeException e) {
			throw new GdxRuntimeException("Couldn't load file: " + file, e);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void dispose() {
	}

	/** Forgets the textures managed for the application (reloaded after a GL context loss): none here. */
	public static void clearAllTextures(Application app) {
	}
}
