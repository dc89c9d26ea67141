package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** Stand-in for libGDX's TextureRegion: a rectangle of a texture in pixels; only its size is kept, as nothing is drawn. */
public class TextureRegion {
	protected int width, height;

	public TextureRegion(Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		setRegion(x, y, width, height);
	}

	public void setRegion(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Nothing is drawn, so a flip changes nothing here. */
	public void flip(boolean x, boolean y) {
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}

	/** Cuts the texture into tiles of tileWidth x tileHeight: [rows][columns], from the top left. */
	public static TextureRegion[][] split(Texture texture, int tileWidth, int tileHeight) {
		TextureRegion[][] tiles = new TextureRegion[texture.getHeight() / tileHeight][texture.getWidth() / tileWidth];
		for (int row = 0; row < tiles.length; row++)
			for (int col = 0; col < tiles[row].length; col++)
				tiles[row][col] = new TextureRegion(texture, col * tileWidth, row * tileHeight, tileWidth, tileHeight);
		return tiles;
	}
}
