package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's early scene2d Group: an actor holding children in draw order, acting and
 * drawing them, finding them by name, and offering touches to them top-most first.
 */
public class Group extends Actor {
	protected final List<Actor> children = new ArrayList<Actor>();

	public Group() {
		this(null);
	}

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		if (actor.parent != null) actor.parent.removeActor(actor);
		children.add(actor);
		actor.parent = this;
	}

	public void removeActor(Actor actor) {
		if (children.remove(actor)) actor.parent = null;
	}

	public void clear() {
		for (Actor child : children) child.parent = null;
		children.clear();
	}

	/** The children in draw order (the live list). */
	public List<Actor> getActors() {
		return children;
	}

	/** The children that are groups. */
	public List<Group> getGroups() {
		List<Group> groups = new ArrayList<Group>();
		for (Actor child : children)
			if (child instanceof Group) groups.add((Group) child);
		return groups;
	}

	/** The first actor of that name, searching the children and then the groups below them. */
	public Actor findActor(String name) {
		for (Actor child : children)
			if (name.equals(child.name)) return child;
		for (Actor child : children) {
			Actor found = child instanceof Group ? ((Group) child).findActor(name) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Swaps the draw order of two children; false if either is not a child. */
	public boolean swapActor(Actor a, Actor b) {
		int i = children.indexOf(a), j = children.indexOf(b);
		if (i < 0 || j < 0) return false;
		children.set(i, b);
		children.set(j, a);
		return true;
	}

	public void act(float delta) {
		super.act(delta);
		for (Actor child : children.toArray(new Actor[0]))
			if (child.parent == this) child.act(delta);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		for (Actor child : children.toArray(new Actor[0]))
			if (child.visible) child.draw(batch, parentAlpha * color.a);
	}

	/**
	 * Offers a touch at x, y (this group's coordinates) to the visible, touchable children, top-most
	 * first, each in its own coordinates; returns the actor (a leaf) that took it, or null.
	 */
	Actor touchDownLeaf(float x, float y, int pointer) {
		Actor[] all = children.toArray(new Actor[0]);
		for (int i = all.length - 1; i >= 0; i--) {
			Actor child = all[i];
			if (!child.visible || !child.touchable) continue;
			float[] p = { x, y };
			child.toLocal(p);
			Actor leaf = child instanceof Group ? ((Group) child).touchDownLeaf(p[0], p[1], pointer)
				: child.hit(p[0], p[1]) != null && child.touchDown(p[0], p[1], pointer) ? child : null;
			if (leaf != null) return leaf;
		}
		return null;
	}
}
