/*
 * Wraps a Box2D World and records each body made through it, so clearWorld can destroy them all
 * and dispose can then release the world. Bodies made here are dynamic with density 1; tick
 * advances the simulation one step.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Vector;

public class MaBox2D
{
	public World world;
	public Vector<Body> bodies=new Vector<Body>();
	
	public MaBox2D(float gx,float gy,boolean sleep)
	{
        Vector2 gravity = new Vector2(gx,gy);
		world=new World(gravity,sleep);
	}
	
	public void clearForces()
	{
		world.clearForces();
	}
	
	public void clearWorld()
	{
		for(Body b:bodies)
		{
			if(b!=null)
				world.destroyBody(b);
		}
		bodies.clear();
	}

	/**
	 * Bodies are destroyed before the world itself is disposed.
	 */
	public void dispose()
	{
		clearWorld();
		world.dispose();
	}
	
	public Body addRectangle(float x,float y,float width,float height,float mass)
	{
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so a width of 2 spans x-1 to x+1.
		shape.setAsBox(width/2, height/2);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density=1f;
		BodyDef bd=new BodyDef();
		bd.position.set(x,y);
		Body body=world.createBody(bd);
		body.createFixture(fdef);
		// The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
		// exists.
		shape.dispose();
		body.setType(BodyDef.BodyType.DynamicBody);
		bodies.add(body);
		return body;
	}

	public Body addCircle(float x,float y,float radius,float mass)
	{
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density=1f;
		BodyDef bd=new BodyDef();
		bd.position.set(x,y);
		Body body=world.createBody(bd);
		body.createFixture(fdef);
		shape.dispose();
		body.setType(BodyDef.BodyType.DynamicBody);
		bodies.add(body);
		return body;
	}

	
	public void tick(float time,int ivelocity,int iposition)
	{
		world.step(time,ivelocity,iposition);		
	}

}
