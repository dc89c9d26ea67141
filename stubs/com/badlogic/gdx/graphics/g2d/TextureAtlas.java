package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** Stand-in for libGDX's TextureAtlas: named regions of textures, added by hand. */
public class TextureAtlas {
	public static class AtlasRegion extends TextureRegion {
		public String name;

		public AtlasRegion(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
		}
	}

	public AtlasRegion addRegion(String name, Texture texture, int x, int y, int width, int height) {
		AtlasRegion region = new AtlasRegion(texture, x, y, width, height);
		region.name = name;
		return region;
	}

	/** The textures were made by the caller, who disposes of them. */
	public void dispose() {
	}
}
