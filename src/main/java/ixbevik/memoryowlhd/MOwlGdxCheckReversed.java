package ixbevik.memoryowlhd;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

/**
 * Pooled scene2d action that changes nothing on its actor and only waits. Each act adds delta to
 * taken; once taken passes duration (1), the listener is called a single time and isDone turns
 * true.
 */
public class MOwlGdxCheckReversed extends Action {

	static final ActionResetingPool<MOwlGdxCheckReversed> pool = new ActionResetingPool<MOwlGdxCheckReversed>(4, 100) {
		protected MOwlGdxCheckReversed newObject () {
			return new MOwlGdxCheckReversed();
		}
	};
	
	
	public static MOwlGdxCheckReversed $() {
		return pool.obtain();
	}
	
	
	protected Actor actor;
	
	protected float taken;
	protected float duration=1;
	protected boolean listenerFired=false;
	
	public void reset () {
		listenerFired = false;
		super.reset();
	}

	public void setTarget (Actor actor) {
		this.actor = actor;
		// A reused instance gets taken back to 0 here, not in reset, so it waits the full duration
		// again.
		taken=0;
	}

	public void act (float delta) {
		
		taken += delta;
		if (taken > duration) {
			
			 
			if (!listenerFired && listener != null) {
				listener.completed(this);
				listenerFired = true;
			}
			
		}
		
		
	}

	public boolean isDone () {
		return taken > duration;
	}

	/**
	 * Goes back to the pool first; the parent finish runs only if the listener has not fired.
	 */
	public void finish () {
		pool.free(this);
		if (!listenerFired) super.finish();
	}
	
	public Action copy () {
		return $();
	}

	public Actor getTarget () {
		return actor;
	}
	
}
