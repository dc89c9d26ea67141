/** Stand-in for libGDX's Shape: holds the JBox2D shape a fixture is made from. */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	final org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	/** JBox2D holds nothing native, so there is nothing to free. */
	public void dispose() {
	}
}
