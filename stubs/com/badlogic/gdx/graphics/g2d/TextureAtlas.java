package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** Stand-in for libGDX's TextureAtlas: regions of textures, added by hand; nothing looks them up by name. */
public class TextureAtlas {
	public static class AtlasRegion extends TextureRegion {
		public AtlasRegion(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
		}
	}

	public AtlasRegion addRegion(String name, Texture texture, int x, int y, int width, int height) {
		return new AtlasRegion(texture, x, y, width, height);
	}

	/** The textures were made by the caller, who disposes of them. */
	public void dispose() {
	}
}
