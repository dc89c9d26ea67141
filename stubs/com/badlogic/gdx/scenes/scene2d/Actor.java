package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's early scene2d Actor: public position, size, origin, scale, rotation and
 * colour; runs its actions; takes touches in its own coordinates (0,0 at its lower left corner).
 */
public abstract class Actor {
	public String name;
	public float x, y, width, height, originX, originY, rotation;
	public float scaleX = 1, scaleY = 1;
	public Color color = new Color(1, 1, 1, 1);
	public boolean visible = true, touchable = true;
	public Group parent;
	protected final List<Action> actions = new ArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Runs the actions; finished ones are removed and finish()ed. Actions may come and go meanwhile. */
	public void act(float delta) {
		for (Action action : actions.toArray(new Action[0])) {
			if (!actions.contains(action)) continue;
			action.act(delta);
			if (action.isDone() && actions.remove(action)) action.finish();
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchUp(float x, float y, int pointer) {
	}

	/** Turns p from the parent's coordinates into this actor's (position, origin, rotation, scale). */
	void toLocal(float[] p) {
		float lx = p[0] - x - originX, ly = p[1] - y - originY;
		if (rotation != 0) {
			double r = Math.toRadians(-rotation);
			float cos = (float) Math.cos(r), sin = (float) Math.sin(r), t = lx * cos - ly * sin;
			ly = lx * sin + ly * cos;
			lx = t;
		}
		p[0] = lx / scaleX + originX;
		p[1] = ly / scaleY + originY;
	}
}
