/*
 * Sets up a teleporter effect on a GameBoard from registry role 20. setup copies the role's stats
 * onto the board and attaches a range sensor, a laser MultiAnimation and a LinearMovement. The
 * movement shifts the board's cursorPosition, and draw reads that position to place the current
 * laser frame. update queues the board in state.effects when the animation reaches the role's last
 * bolt frame. Instances are pooled, and obtain runs setup on each hand-out.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.RangeSensor;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

public final class Teleporter extends GameComponent implements Finishable {

	private MultiAnimation animation;
	private Role spawnInfo;
	private LinearMovement movement;
	private static ArrayList pool;
	private static int poolSize;

	public Teleporter() {
		super(3);
	}

	private void setup(GameBoard target) {
		// The board's selection and this object's spawnInfo refer to the same role.
		target.selection = RoleRegistry.getInstance().getRole(20);
		spawnInfo = target.selection;

		target.setPhase(1);
		target.levelNumber = 2;
		// Ticks take the role's getDefence value and cost takes its getAttack value.
		target.setTicks(spawnInfo.getDefence());
		target.setCost(spawnInfo.getAttack());
		// Role speeds are passed as distances with one step per base column, so each step moves
		// cellHeight / |speedX| / baseColumns on X.
		movement = (LinearMovement) LinearMovement.obtain(spawnInfo.getSpeedX(), spawnInfo.getSpeedY(),
				GameState.getInstance().getBaseColumns());

		target.dimensions.width = spawnInfo.getWidth();
		target.dimensions.height = spawnInfo.getHeight();

		animation = (MultiAnimation) MultiAnimation.obtain(target);
		// The frame count comes from the laser sprite array, while update's end test uses
		// getTotalBoltFrames.
		animation.addState(2, SpriteCache.teleporterLaser.length, spawnInfo.getAnimationFps());

		// SET CURRENT FRAME ANIMATION
		animation.setState(2);

		// Components are added in this order: sensor, animation, movement.
		target.addComponent((RangeSensor) RangeSensor.obtain());
		target.addComponent(animation);
		target.addComponent(movement);

	}

	@Override
	public final void draw(Canvas canvas, GameBoard target) {

		int currentFrame = animation.getCurrentAnimation().getFrame();

		Bitmap teleporter = null;

		switch (target.getPhase()) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// The bounds check guards the array index; an out-of-range frame is logged and nothing
			// is drawn.
			if (currentFrame < SpriteCache.teleporterLaser.length) {
				teleporter = SpriteCache.teleporterLaser[currentFrame];

			} else
				Log.w("Teleporter", "Current frame = " + currentFrame);

			break;

		}

		// Casting to int puts the bitmap on whole pixels at the position LinearMovement keeps
		// shifting.
		if (teleporter != null)
			canvas.drawBitmap(teleporter, (int) target.cursorPosition.x, (int) target.cursorPosition.y, null);

	}

	@Override
	public final void update(float secondsElapsed, GameBoard target, GameState state) {

		// Only phases 1 to 5 are checked, and setup sets phase 1. Frames count from 0, so with 8
		// bolt frames the board is queued while frame 7 shows.
		switch (target.getPhase()) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// IF LAST FRAME
			if (animation.getFrame() == spawnInfo.getTotalBoltFrames() - 1)
				state.effects.add(target);
			break;

		}

	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard target, GameView gameView) {
	}

	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {

			Teleporter sprite = new Teleporter();

			pool.add(sprite);
		}
	}

	/**
	 * setup runs on every hand-out, so a pooled instance gets fresh animation and movement
	 * objects.
	 */
	public final static synchronized GameComponent obtain(GameBoard target) {
		GameComponent o;
		if (poolSize <= 0) {
			o = new Teleporter();
			((Teleporter) o).setup(target);
		} else {
			o = (GameComponent) pool.get(0);
			((Teleporter) o).setup(target);
			pool.remove(0);
			poolSize--;
		}

		return o;
	}

	@Override
	public final synchronized void onReset(GameBoard target, GameState state) {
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
	public final void onFinish() {
	}

	@Override
	public final void dispose() {
	}

}
