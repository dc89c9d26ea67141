package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

/**
 * Stand-in for libGDX's early scene2d Stage: a root group in width x height stage units (y up).
 * Touches come in screen pixels (y down, screen size from Gdx.graphics) and are mapped onto the
 * stage: with stretch each axis scales on its own, without it one scale keeps the aspect ratio
 * and the stage sits centred. The actor (leaf) that takes a touch-down also gets the touch-up.
 */
public class Stage {
	private final float width, height;
	private final boolean stretch;
	private final Group root = new Group("root");
	private final SpriteBatch batch = new SpriteBatch();
	private Actor lastTouched;

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
	}

	public void act(float delta) {
		root.act(delta);
	}

	/** Draws nothing itself, but walks the visible actors and calls their draw(batch, parentAlpha). */
	public void draw() {
		batch.begin();
		if (root.visible) root.draw(batch, 1);
		batch.end();
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	/** Removes the actor from whichever group holds it. */
	public void removeActor(Actor actor) {
		if (actor != null && actor.parent != null) actor.parent.removeActor(actor);
	}

	public Actor findActor(String name) {
		return root.findActor(name);
	}

	public List<Group> getGroups() {
		return root.getGroups();
	}

	public void clear() {
		root.clear();
	}

	public void dispose() {
		batch.dispose();
	}

	/** Offers a touch at screen pixels x, y down the tree; true if an actor took it. */
	public boolean touchDown(int x, int y, int pointer, int button) {
		float[] p = toStage(x, y);
		lastTouched = root.touchDownLeaf(p[0], p[1], pointer);
		return lastTouched != null;
	}

	/** Sends the touch-up, in its own coordinates, to the actor that took the last touch-down. */
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (lastTouched == null) return false;
		float[] p = toStage(x, y);
		toLocal(lastTouched.parent, p);
		lastTouched.toLocal(p);
		lastTouched.touchUp(p[0], p[1], pointer);
		return true;
	}

	/** The actor itself (not its top-level group) that took the last touch-down, or null. */
	public Actor getLastTouchedChild() {
		return lastTouched;
	}

	private float[] toStage(int x, int y) {
		float sw = Gdx.graphics.getWidth(), sh = Gdx.graphics.getHeight();
		float sx = sw / width, sy = sh / height;
		if (!stretch) sx = sy = Math.min(sx, sy);
		return new float[] { (x - (sw - width * sx) / 2) / sx, (sh - y - (sh - height * sy) / 2) / sy };
	}

	/** Turns p from stage coordinates into the group's own, through its ancestors below the root. */
	private void toLocal(Group group, float[] p) {
		if (group == null || group == root) return;
		toLocal(group.parent, p);
		group.toLocal(p);
	}
}
