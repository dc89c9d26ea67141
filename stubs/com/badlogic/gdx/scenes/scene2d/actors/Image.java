package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for libGDX's early scene2d Image: an actor showing a texture region, sized by it, its
 * origin in its centre; it takes every touch that hits it.
 */
public class Image extends Actor {
	public TextureRegion region;

	public Image(String name) {
		super(name);
	}

	public Image(String name, Texture texture) {
		this(name, new TextureRegion(texture));
	}

	public Image(String name, TextureRegion region) {
		super(name);
		this.region = region;
		width = Math.abs(region.getRegionWidth());
		height = Math.abs(region.getRegionHeight());
		originX = width / 2;
		originY = height / 2;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (region == null) return;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	public boolean touchDown(float x, float y, int pointer) {
		return true;
	}
}
