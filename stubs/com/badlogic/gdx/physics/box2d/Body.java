/** Stand-in for libGDX's Body: hands on to a JBox2D Body. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class Body {
	final org.jbox2d.dynamics.Body body;
	private final Vector2 position = new Vector2(), worldCenter = new Vector2();

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
	}

	public boolean isActive() {
		return body.isActive();
	}

	public void setActive(boolean active) {
		body.setActive(active);
	}

	public void setTransform(float x, float y, float angle) {
		body.setTransform(new Vec2(x, y), angle);
	}

	/** Like libGDX, the returned vector is reused by later calls. */
	public Vector2 getPosition() {
		Vec2 p = body.getPosition();
		return position.set(p.x, p.y);
	}

	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getWorldCenter() {
		Vec2 c = body.getWorldCenter();
		return worldCenter.set(c.x, c.y);
	}

	/**
	 * Returns nothing, unlike libGDX, which returns the new Fixture; only the shape and density
	 * are passed on.
	 */
	public void createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.shape;
		d.density = def.density;
		body.createFixture(d);
	}

	/** JBox2D recomputes the mass from the fixtures' density here. */
	public void setType(BodyDef.BodyType type) {
		body.setType(org.jbox2d.dynamics.BodyType.values()[type.ordinal()]);
	}

	public void setAngularDamping(float damping) {
		body.setAngularDamping(damping);
	}

	public void setLinearDamping(float damping) {
		body.setLinearDamping(damping);
	}

	public void applyLinearImpulse(Vector2 impulse, Vector2 point) {
		body.applyLinearImpulse(new Vec2(impulse.x, impulse.y), new Vec2(point.x, point.y));
	}
}
