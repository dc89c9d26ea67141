package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's SpriteBatch: draws nothing (there is no renderer), but keeps its state:
 * begin/end (draw only between them, as libGDX demands), colour and blending.
 */
public class SpriteBatch {
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing, blending = true;

	public void begin() {
		if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void end() {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	public boolean isDrawing() {
		return drawing;
	}

	public void setProjectionMatrix(Matrix4 matrix) {
	}

	public void setTransformMatrix(Matrix4 matrix) {
	}

	public void enableBlending() {
		blending = true;
	}

	public void disableBlending() {
		blending = false;
	}

	public boolean isBlendingEnabled() {
		return blending;
	}

	public void setColor(Color tint) {
		color.set(tint.r, tint.g, tint.b, tint.a);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public Color getColor() {
		return color;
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
