package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for libGDX's early scene2d Label: text in a bitmap font, sized from the font's metrics
 * (or wrapped within its width); a touch on it falls through.
 */
public class Label extends Actor {
	public BitmapFont font;
	public String text;
	public TextBounds bounds = new TextBounds();
	private HAlignment wrapAlignment;

	public Label(String name, BitmapFont font) {
		this(name, font, "");
	}

	public Label(String name, BitmapFont font, String text) {
		super(name);
		this.font = font;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	/** Wraps the text within the current width; the height becomes lines * line height. */
	public void setWrappedText(String text, HAlignment alignment) {
		wrapAlignment = alignment;
		setText(text);
	}

	/** Measures the text again and takes its size (wrapped text keeps the width). */
	public void invalidate() {
		bounds = wrapAlignment != null ? font.getWrappedBounds(text, width) : font.getMultiLineBounds(text);
		if (wrapAlignment == null) width = bounds.width;
		height = bounds.height;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		font.draw(batch, text, x, y);
	}
}
