/** Stand-in for libGDX's BodyDef: where World.createBody puts a new JBox2D body. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {
	/** Same order as JBox2D's BodyType (STATIC, KINEMATIC, DYNAMIC). */
	public enum BodyType {
		StaticBody, KinematicBody, DynamicBody
	}

	public final Vector2 position = new Vector2();
}
