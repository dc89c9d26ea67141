/*
 * A scene2d action that waits a set time, then writes a boolean into the target MOwlElement's
 * justAnimating flag and fires its completion listener once. Instances come from a shared pool
 * through $ and go back to it in finish.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

/** Sets the target element's justAnimating flag once the duration has passed. */

public class MowlGdxActionAnimating extends Action {
	static final ActionResetingPool<MowlGdxActionAnimating> pool = new ActionResetingPool<MowlGdxActionAnimating>(4, 100) {
		@Override
		protected MowlGdxActionAnimating newObject () {
			return new MowlGdxActionAnimating();
		}
	};

	protected float duration;
	protected float taken;
	protected Actor actor;
	protected boolean listenerFired=false;
	protected boolean newvalue=false;

	public static MowlGdxActionAnimating $ (boolean newvalue,float duration) {
		MowlGdxActionAnimating action = pool.obtain();
		action.duration = duration;
		action.newvalue=newvalue;
		return action;
	}

	@Override
	public void reset () {
		listenerFired=false;
		super.reset();
	}

	@Override
	public void setTarget (Actor actor) {
		this.actor = actor;
		// Restarts the elapsed time whenever the action is attached, so a pooled instance starts
		// counting from zero.
		taken = 0;
	}

	/**
	 * Once taken exceeds duration, the flag is written again on every later act call. The target
	 * must be a MOwlElement or the cast fails.
	 */
	public void act (float delta) {
		taken += delta;
		
		if (taken > duration){
			if(!listenerFired && listener!=null){
				listener.completed(this);
				listenerFired=true;
			}
			MOwlElement targetElement=(MOwlElement)getTarget();
			targetElement.justAnimating=newvalue;
		}
	}

	public boolean isDone () {
		return taken > duration;
	}

	public void finish () {
		if(!listenerFired) super.finish();
		// Returns this instance to the pool, so it must not be used after finish.
		pool.free(this);
	}

	public Action copy () {
		return MowlGdxActionAnimating.$(newvalue,duration);
	}

	public Actor getTarget () {
		return actor;
	}
}
