/** Stand-in for libGDX's FixtureDef: the shape and density Body.createFixture hands on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public Shape shape;
	public float density;
}
