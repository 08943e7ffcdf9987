/*
 * Runs a pooled projectile sprite built from role 16 that moves in a straight line with a
 * one-state animation. initSprite attaches an InstantHit, the animation and a LinearMovement, and
 * update queues the sprite in state.effects once it has no ticks left or has left the screen. The
 * static pool methods share one list, and initPool must run before obtain or onReset.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.InstantHit;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

public final class DoubleLaser extends GameComponent implements Finishable {

	private static ArrayList pool;
	/**
	 * Counts free instances in pool, so it must change whenever the list does.
	 */
	private static int poolCount;

	private LinearMovement shadow;
	private MultiAnimation animator;
	private Role template;
	private SoundTrack hitSound;

	public DoubleLaser() {
		super(3);
	}

	/**
	 * Resets a reused instance for a new sprite before obtain returns it.
	 */
	private void initSprite(GameBoard sprite) {

		sprite.selection = RoleRegistry.getInstance().getRole(16);
		template = sprite.selection;

		hitSound = (SoundTrack) template.soundTracks.get("HIT");

		sprite.setPhase(1);
		sprite.levelNumber = 2;
		sprite.setTicks(template.getDefence());
		sprite.setCost(template.getAttack());

		// The third movement argument is the game's base column count, not a value from the role
		// template.
		shadow = (LinearMovement) LinearMovement.obtain(template.getSpeedX(),
				template.getSpeedY(), GameState.getInstance()
						.getBaseColumns());

		sprite.dimensions.width = template.getWidth();
		sprite.dimensions.height = template.getHeight();

		animator = (MultiAnimation) MultiAnimation.obtain(sprite);
		animator.addState(2, SpriteCache.doubleLaserShot.length,
				template.getAnimationFps());
		animator.setState(2);

		// Attaches components in the order InstantHit, then animation, then movement.
		sprite.addComponent((InstantHit) InstantHit.obtain());
		sprite.addComponent(animator);
		sprite.addComponent(shadow);
	}

	@Override
	public final void update(float delta, GameBoard sprite, GameState state) {

		switch (sprite.getPhase()) {

		case 1:
		case 2:
		case 3:
		case 4:
		// Phases 1 to 5 all behave the same, and any other phase does nothing.
		case 5: {
			
			// A shot with no ticks left plays its hit sound and is queued in state.effects.
			// Otherwise it is queued once it is more than 44 pixels past the right edge. Either
			// way it is queued again on each frame the condition holds.
			if (sprite.getTicks() <= 0) {
			
				SoundManager2.play(hitSound.getName());
				state.effects.add(sprite);
			
			} else if (sprite.cursorPosition.x > state.getScreenWidth() + 44){
				
				state.effects.add(sprite);
			}

			break;
		}

		}
	}

	@Override
	public final void draw(Canvas canvas, GameBoard sprite) {
		
		 int index = animator.getCurrentAnimation().getFrame();

		Bitmap image = null;

		switch (sprite.getPhase()) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {

			// A frame index past the end of the shot array only logs a warning, and nothing is
			// drawn that frame.
			if (index < SpriteCache.doubleLaserShot.length) {
				image = SpriteCache.doubleLaserShot[index];
			} else {
				Log.w("DoubleLaser", "Current frame = " + index);
			}

			break;
		}

		}

		if (image != null) {
			// Drawn at the bitmap's own size with no paint, so no tint or scaling applies.
			canvas.drawBitmap(image, (int) sprite.cursorPosition.x,
					(int) sprite.cursorPosition.y, null);
		}
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard sprite,
			GameView view) {
	}

	@Override
	public final void dispose() {
	}

	public static void initPool() {

		pool = new ArrayList();
		poolCount = 10;

		for (int count = 0; count < poolCount; count++) {
			DoubleLaser element = new DoubleLaser();
			pool.add(element);
		}
	}

	/**
	 * Takes the head of the pool when poolCount is positive and builds a new instance otherwise,
	 * and initSprite runs in both cases.
	 */
	public static synchronized GameComponent obtain(GameBoard sprite) {

		GameComponent object;

		if (poolCount <= 0) {
			object = new DoubleLaser();
			((DoubleLaser) object).initSprite(sprite);
		} else {
			object = (GameComponent) pool.get(0);
			((DoubleLaser) object).initSprite(sprite);
			pool.remove(0);
			poolCount--;
		}

		return object;
	}

	@Override
	public final synchronized void onReset(GameBoard sprite, GameState state) {
		// The contains check keeps a repeated reset from adding the instance twice or raising
		// poolCount.
		if (!pool.contains(this)) {
			pool.add(this);
			poolCount++;
		}
	}

	@Override
	public final void onFinish() {
	}

	/**
	 * Disposes and drops every pooled instance, so initPool must run again before the pool is
	 * used.
	 */
	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				((GameComponent) pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
}
