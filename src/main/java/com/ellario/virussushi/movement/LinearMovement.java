/*
 * Moves a GameBoard's cursorPosition by a fixed offset per step, taking a step whenever a
 * millisecond countdown drops below zero, so the board slides in a straight line. init turns a
 * distance and a step count into the per-step offset, sized from the shared GameState cell
 * dimensions. The setDistance and setVelocity methods change that offset later. Instances are
 * pooled through initPool, obtain, onReset and releasePool, and onReset zeroes both velocities
 * before returning one to the pool.
 */
package com.ellario.virussushi.movement;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * @usage simple linear movement
 * 
 */

public final class LinearMovement extends GameComponent {

	/**
	 * Countdown in milliseconds, refilled to stepInterval after each step.
	 */
	private long timeToNextStep;
	private long stepInterval;
	private long stepCount;
	private float velocityX;
	private float velocityY;
	private static ArrayList pool;
	private static int poolSize;

	public LinearMovement() {
		super(2);
	}

	private void init(float distanceX, float distanceY, int stepAttempt) {

		kind = 2;

		if (distanceX != 0) {
			// The per-step offset is cellHeight / |distance| / steps, carrying the distance's
			// sign. For example, cellHeight 60, distanceX -2 and stepAttempt 10 give 60 / 2 / 10 =
			// 3, stored as -3. A zero distance leaves the earlier velocity, which is 0 for fresh
			// or reset instances.
			velocityX = GameState.getInstance().cellHeight / Math.abs(distanceX) / (float) stepAttempt;

			if (distanceX < 0) {
				velocityX = -velocityX;
			}

		}

		if (distanceY != 0) {
			// The Y offset is sized from cellWidth, where the X offset uses cellHeight.
			velocityY = GameState.getInstance().cellWidth / Math.abs(distanceY) / (float) stepAttempt;

			if (distanceY < 0) {
				velocityY = -velocityY;
			}

		}
		stepCount = stepAttempt;
		// stepAttempt must be non-zero because this long division throws on 0; ten steps give one
		// step every 100 ms.
		stepInterval = 1000 / stepCount;

	}

	public final void setDistanceX(float distance) {
		if (distance != 0) {
			// Divides by the stepCount set in init, so call it only after obtain.
			velocityX = GameState.getInstance().cellHeight / Math.abs(distance) / stepCount;

			if (distance < 0) {
				velocityX = -velocityX;
			}

		} else
			velocityX = 0;
	}

	public final void setDistanceY(float distance) {
		if (distance != 0) {
			velocityY = GameState.getInstance().cellWidth / Math.abs(distance) / stepCount;
			if (distance < 0) {
				velocityY = -velocityY;

			}

		} else
			velocityY = 0;
	}

	/**
	 * Sets the per-step offset directly, without the cell-size formula.
	 */
	public final void setVelocityX(float velocity) {
		if (velocity != 0) {
			velocityX = velocity;

		} else
			velocityX = 0;
	}

	public final void setVelocityY(float velocity) {
		if (velocity != 0) {
			velocityY = velocity;

		} else
			velocityY = 0;
	}

	@Override
	public final void update(float secondsElapsed, GameBoard target, GameState state) {

		timeToNextStep -= state.lastUpdate;

		if (timeToNextStep < 0) {

			// Moves the board this component is attached to; Teleporter draws its laser at this
			// position.
			target.cursorPosition.x += velocityX;
			target.cursorPosition.y += velocityY;

			timeToNextStep = stepInterval;
		}
	}

	@Override
	public final void draw(Canvas canvas, GameBoard target) {
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard target, GameView gameView) {
	}

	public static void initPool() {
		pool = new ArrayList();
		poolSize = 50;
		for (int i = 0; i < poolSize; i++) {

			LinearMovement sprite = new LinearMovement();

			pool.add(sprite);
		}
	}

	public final static synchronized GameComponent obtain(float distanceX, float distanceY, int stepAttempt) {
		GameComponent o;
		if (poolSize <= 0) {
			o = new LinearMovement();
			((LinearMovement) o).init(distanceX, distanceY, stepAttempt);
		} else {
			o = (GameComponent) pool.get(0);
			((LinearMovement) o).init(distanceX, distanceY, stepAttempt);
			pool.remove(0);
			poolSize--;
		}

		return o;
	}

	@Override
	public final synchronized void onReset(GameBoard target, GameState state) {
		// Zeroing the velocities first means a later init with a zero distance doesn't inherit
		// this instance's old velocity.
		setDistanceX(0);
		setDistanceY(0);

		// The contains check keeps a repeated onReset from adding the instance twice.
		if (!pool.contains(this)) {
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
