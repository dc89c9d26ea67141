package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for libGDX's BitmapFont: reads an AngelCode text .fnt for its line height and each
 * character's xadvance (and loads its page image, so a missing page fails); text width is the sum
 * of the xadvances, height is lines * line height. Drawing does nothing.
 */
public class BitmapFont {
	public enum HAlignment {
		CENTER
	}

	/** A text's size. */
	public static class TextBounds {
		public float width, height;
	}

	private final Map<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private final float lineHeight;
	private final Texture page;

	public BitmapFont(FileHandle fontFile, boolean flip) {
		String fnt = fontFile.readString();
		Matcher common = Pattern.compile("(?m)^common .*?\\blineHeight=(\\d+)").matcher(fnt);
		Matcher file = Pattern.compile("(?m)^page .*?\\bfile=\"([^\"]+)\"").matcher(fnt);
		if (!common.find() || !file.find()) throw new GdxRuntimeException("Invalid font file: " + fontFile);
		lineHeight = Integer.parseInt(common.group(1));
		page = new Texture(fontFile.sibling(file.group(1)));
		Matcher chars = Pattern.compile("(?m)^char .*?\\bid=(\\d+).*?\\bxadvance=(-?\\d+)").matcher(fnt);
		while (chars.find()) advances.put(Integer.valueOf(chars.group(1)), Integer.valueOf(chars.group(2)));
	}

	/** One line: the sum of the xadvances, one line high. */
	public TextBounds getBounds(CharSequence text) {
		TextBounds bounds = new TextBounds();
		for (int i = 0; i < text.length(); i++) {
			Integer advance = advances.get((int) text.charAt(i));
			if (advance != null) bounds.width += advance;
		}
		bounds.height = lineHeight;
		return bounds;
	}

	/** Lines split at '\n': the widest line, lines * line height. */
	public TextBounds getMultiLineBounds(CharSequence text) {
		return getWrappedBounds(text, Float.MAX_VALUE);
	}

	/** Words wrapped within wrapWidth (and at '\n'): the widest line, lines * line height. */
	public TextBounds getWrappedBounds(CharSequence text, float wrapWidth) {
		TextBounds bounds = new TextBounds();
		float space = getBounds(" ").width;
		for (String paragraph : text.toString().split("\n", -1)) {
			float line = -1;
			for (String word : paragraph.split(" ", -1)) {
				float w = getBounds(word).width;
				if (line >= 0 && line + space + w <= wrapWidth) line += space + w;
				else {
					if (line >= 0) bounds.width = Math.max(bounds.width, line);
					bounds.height += lineHeight;
					line = w;
				}
			}
			bounds.width = Math.max(bounds.width, line);
		}
		return bounds;
	}

	public void draw(SpriteBatch batch, CharSequence text, float x, float y) {
	}

	public void dispose() {
		page.dispose();
	}
}
