/*
 * Pooled scene2d action that waits a given time and then replaces the target Image's texture
 * region with a stored one. Instances come from a shared pool through $. setTarget restarts the
 * clock, act accumulates elapsed time, and finish returns the instance to the pool.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class MaGdxActionSwap extends Action {
	
	/**
	 * The pool starts with room for 4 instances and keeps at most 100 free ones.
	 */
	static final ActionResetingPool<MaGdxActionSwap> pool = new ActionResetingPool<MaGdxActionSwap>(4, 100) {
		@Override
		protected MaGdxActionSwap newObject () {
			return new MaGdxActionSwap();
		}
	};
	
	static public MaGdxActionSwap $ (TextureRegion region, float duration) {
		MaGdxActionSwap action = pool.obtain();
		action.duration = duration;
                action.newRegion = region;
		return action;
	}

	protected float duration;
        protected TextureRegion newRegion;
	protected float taken;
	protected boolean listenerFired = false;	
	protected Actor actor;

        @Override
	public void reset () {
		listenerFired = false;
		super.reset();
	}

	@Override
	public void setTarget (Actor actor) {
		this.actor = actor;
		taken = 0;
	}

	@Override
	public void act (float delta) {
		taken += delta;
		// The comparison is strict, so with duration 0 the swap happens on the first act call with
		// a positive delta. After that the region is reassigned on every later call, while the
		// listener fires only once.
		if (taken > duration) {
			if (!listenerFired && listener != null) {
				listener.completed(this);
				listenerFired = true;
			}
                        
                        // The target must be an Image; any other actor fails this cast.
                        Image image = (Image)getTarget();
                        image.region = newRegion;
		}
	}

	@Override
	public boolean isDone () {
		return taken > duration;
	}

	@Override
	public void finish () {
		pool.free(this);
		if (!listenerFired) super.finish();
	}

	@Override
	public Action copy () {
		return MaGdxActionSwap.$(newRegion, duration);
	}

	@Override
	public Actor getTarget () {
		return actor;
	}	
}
