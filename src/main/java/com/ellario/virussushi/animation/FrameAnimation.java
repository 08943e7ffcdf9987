/*
 * Works out which frame of a looping clip should show, advancing a counter by elapsed milliseconds
 * and wrapping to zero after the last frame. It draws nothing itself, so its owners read getFrame
 * and pick a bitmap. Instances live in a shared static pool. initPool fills the pool and obtain
 * reinitialises and hands out the head entry. onReset puts an instance back, and releasePool
 * disposes the entries and drops the list. obtain and onReset keep poolSize in step with the list.
 */
package com.ellario.virussushi.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * @usage Performs Frame based animation
 */

public final class FrameAnimation extends GameComponent {

	private int frame;
	private int frameCount;
	private long frameInterval;
	/**
	 * Milliseconds left before the next advance, counted down by state.lastUpdate.
	 */
	private long timeToNextFrame;
	/**
	 * Current rate, where 0 freezes the frame while the timer keeps cycling; fps keeps the rate
	 * given at obtain so flash can restore it.
	 */
	private long speed;
	private long fps;
	private static ArrayList pool;
	private static int poolSize;

	public FrameAnimation() {
		super(1);
	}

	private void init(int numFrames, long fps) {
		this.fps = fps;
		this.speed = fps;

		// Integer division, so 4 fps gives 250 ms and 3 fps gives 333 ms; fps must be non-zero.
		frameInterval = 1000 / fps;
		timeToNextFrame = frameInterval;
		frameCount = numFrames;

		this.frame = 0;
	}

	/**
	 * Zero freezes the frame and skips the division, keeping the last interval. getLastUpdate still
	 * reports the fps given at obtain.
	 */
	public final void setLastUpdate(long fps) {
		speed = fps;

		if (speed != 0)
			frameInterval = 1000 / speed;
	}

	public final long getLastUpdate() {
		return this.fps;
	}

	public final void flash() {
		speed = fps;
		frameInterval = 1000 / speed;
	}

	@Override
	public final void update(float secondsElapsed, GameBoard target, GameState state) {
		// The timer must fall below zero, not to it, and is refilled without carrying the
		// overshoot. With a 250 ms interval and 100 ms ticks it reads 150, 50, -50, so the frame
		// advances on the third tick and the timer goes back to 250.
		timeToNextFrame -= state.lastUpdate;

		if (timeToNextFrame < 0) {
			if (speed != 0)
				frame++;
			timeToNextFrame = frameInterval;

			if (frame >= frameCount) {
				// at the end of an animation clip, reset the frame number back
				// to the start.
				frame = 0;
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, GameBoard target) {
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard target, GameView gameView) {
	}

	public final int getFrame() {
		return frame;
	}

	/**
	 * Returns the clip's frame count, which MultiAnimation uses as the wrap limit.
	 */
	public final int getAngle() {
		return frameCount;
	}

	/**
	 * No range check here; a value at or past frameCount is wrapped to 0 only at the next advance.
	 */
	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public static void initPool() {
		pool = new ArrayList();
		poolSize = 50;
		for (int i = 0; i < poolSize; i++) {

			FrameAnimation sprite = new FrameAnimation();

			pool.add(sprite);
		}
	}

	/**
	 * Reuses the head entry when poolSize is positive; otherwise it builds an instance that joins
	 * the pool only at its first onReset.
	 */
	public final static synchronized GameComponent obtain(int numFrames, int fps) {
		GameComponent o;
		if (poolSize <= 0) {
			o = new FrameAnimation();
			((FrameAnimation) o).init(numFrames, fps);
		} else {
			o = (GameComponent) pool.get(0);
			((FrameAnimation) o).init(numFrames, fps);
			pool.remove(0);
			poolSize--;
		}

		return o;
	}

	@Override
	public final synchronized void onReset(GameBoard target, GameState state) {
		// The contains check stops a second onReset from queuing the same instance twice; the list
		// must already exist, so initPool runs first.
		if (!pool.contains(this)) {
			this.frame = 0;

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
	}

}
