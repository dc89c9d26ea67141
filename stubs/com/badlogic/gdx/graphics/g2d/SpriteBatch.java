package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's SpriteBatch: draws nothing (there is no renderer), but keeps begin/end
 * paired (draw only between them, as libGDX demands).
 */
public class SpriteBatch {
	private boolean drawing;

	public void begin() {
		if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void end() {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	/**
	 * Ignored here; libGDX keeps this matrix for later draws.
	 */
	public void setProjectionMatrix(Matrix4 matrix) {
	}

	public void setTransformMatrix(Matrix4 matrix) {
	}

	public void enableBlending() {
	}

	public void disableBlending() {
	}

	/**
	 * The tint is ignored here; libGDX applies it to later draws.
	 */
	public void setColor(Color tint) {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void draw(Texture texture, float x, float y, float width, float height) {
		check();
	}

	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth,
		int srcHeight, boolean flipX, boolean flipY) {
		check();
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
		float scaleX, float scaleY, float rotation) {
		check();
	}

	private void check() {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
	}

	public void dispose() {
	}
}
