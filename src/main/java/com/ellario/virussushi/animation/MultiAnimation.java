/*
 * Holds several FrameAnimation clips keyed by an integer state and forwards update and draw only
 * to the clip of the current state, so switching state changes which clip advances. Missile and
 * Teleporter call obtain, then addState for each clip, then setState. They then read the current
 * frame back to choose a bitmap. Clips come from FrameAnimation's pool and go back to it when this
 * object is reset. This object is pooled the same way through initPool, obtain, onReset and
 * releasePool.
 */
package com.ellario.virussushi.animation;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @usage handling various animations in the same time
 * 
 */

public final class MultiAnimation extends GameComponent {

	/**
	 * Maps a state number to its FrameAnimation; int keys are autoboxed, so lookups with
	 * this.state match the keys addState stores.
	 */
	private HashMap animations = new HashMap(5);

	private int state;
	private GameBoard target;
	private boolean paused;
	private boolean stopped;
	private static ArrayList pool;
	private static int poolSize;

	public MultiAnimation() {
		super(1);
	}

	private void init(GameBoard target) {
		this.target = target;
		paused = false;
		state = 0;
	}

	public final void addState(int type, int numFrame, int fps) {
		// A repeated type replaces the earlier clip in the map.
		animations.put(type, (FrameAnimation) FrameAnimation.obtain(numFrame, fps));
	}

	public final void setState(int state) {
		this.state = state;
		if (getCurrentAnimation() != null) {

			// Re-entering a state whose clip sits past its frame count starts it over, so frame 6
			// of a 6-frame clip becomes 0. A frame inside the range is kept, so switching back
			// resumes where the clip left off.
			if (((FrameAnimation) animations.get(this.state)).getFrame() >= ((FrameAnimation) animations
					.get(this.state)).getAngle())
				((FrameAnimation) animations.get(this.state)).setFrame(0);

		} else
			Log.w("MultiAnimation", "Current State = " + state);
	}

	public final FrameAnimation getCurrentAnimation() {
		return (FrameAnimation) animations.get(this.state);
	}

	public final int getState() {
		return state;
	}

	@Override
	public final void update(float secondsElapsed, GameBoard target, GameState state) {

		// A state with no clip is skipped silently here, while getFrame, setFrame and
		// getFrameCount log a warning.
		FrameAnimation a = (FrameAnimation) animations.get(this.state);
		if (a != null)
			a.update(secondsElapsed, target, state);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard target) {
		FrameAnimation a = (FrameAnimation) animations.get(this.state);
		if (a != null)
			a.draw(canvas, target);
	}

	public final void setFrame(int frame) {
		if (animations.get(state) != null)
			((FrameAnimation) animations.get(state)).setFrame(frame);
		else
			Log.w("MultiAnimation", "There is no any animation for :" + state);
	}

	/**
	 * Returns 0 both for a missing clip and for a real first frame, so the value alone can't tell
	 * them apart.
	 */
	public final int getFrame() {
		if (animations.get(state) != null)
			return ((FrameAnimation) animations.get(state)).getFrame();
		else
			Log.w("MultiAnimation", "There is no any animation for :" + state);
		return 0;
	}

	public final int getFrameCount() {
		if (animations.get(state) != null)
			return ((FrameAnimation) animations.get(state)).getAngle();
		else
			Log.w("MultiAnimation", "There is no any animation for :" + state);

		return 0;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard target, GameView gameView) {
	}

	public final void stop() {

		stopped = true;
	}

	public static void initPool() {
		pool = new ArrayList();
		poolSize = 50;
		for (int i = 0; i < poolSize; i++) {

			MultiAnimation sprite = new MultiAnimation();

			pool.add(sprite);
		}
	}

	public final static synchronized GameComponent obtain(GameBoard target) {
		GameComponent o;
		if (poolSize <= 0) {
			o = new MultiAnimation();
			((MultiAnimation) o).init(target);
		} else {
			o = (GameComponent) pool.get(0);
			((MultiAnimation) o).init(target);
			pool.remove(0);
			poolSize--;
		}

		return o;
	}

	@Override
	public final synchronized void onReset(GameBoard target, GameState state) {
		// The contains check keeps a second onReset from queuing this instance twice; the pool
		// list must exist, so initPool runs first.
		if (!pool.contains(this)) {
			if (animations.size() != 0 || animations != null) {
				// Each child clip goes back to FrameAnimation's pool before the map is cleared, so
				// later obtain calls can hand those clips out again.
				Iterator iter = animations.values().iterator();
				while (iter.hasNext())
					((FrameAnimation) iter.next()).onReset(target, state);

			}
			animations.clear();
			pool.add(this);
			poolSize++;
		}
	}

	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				((GameComponent) pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void dispose() {

		// addState needs the map, so an instance must not be handed out again after dispose;
		// releasePool calls this only on pooled instances.
		if (animations != null) {
			animations.clear();
			animations = null;
		}
		target = null;
	}
}
