/*
 * Runs a pooled freeze tower on a GameBoard through a phase machine: 1 or 9 is idle, 10 is
 * attacking, 4 is exploding and 5 is finished. update reads the board and game state and moves
 * between phases by calling onTick with a code. draw picks the ice blaster frame that matches the
 * phase. obtain takes an instance from a static pool and initializes it, which attaches an
 * animator and a SniperTurret to the board, and onReset returns it to the pool. initPool must
 * create the list before onReset is used.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.SniperTurret;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class FreezeRay extends GameComponent implements Finishable {

	/**
	 * Attached to the board in initialize; its suppressed flag tints the sprite in draw.
	 */
	private SniperTurret torpedo;
	
	private MultiAnimation animator;
	private Role definition;
	private SoundTrack dyingState;

	/**
	 * Falls by g.lastUpdate on every update in every phase; in phase 10 a value at or below zero
	 * drains power and restarts the count from the role's delay.
	 */
	private int cooldown;

	/**
	 * Idle instances waiting for obtain; poolCount tracks the list's size and decides whether
	 * obtain takes from it.
	 */
	private static ArrayList pool;
	private static int poolCount;

	public FreezeRay() {
		super(3);
	}

	@Override
	public final void handleTouch(MotionEvent evenet, GameBoard plane,
			GameView root) {
	}

	@Override
	public final void update(float dt, GameBoard m, GameState g) {

		// Excluding phases 4 and 5 stops this from firing again once dying, because onTick moves
		// phases 1, 9 and 10 to 4, so the dying sound plays once.
		if (m.getTicks() <= 0 && m.getPhase() != 4 && m.getPhase() != 5) {
			onTick(m, 5);
			SoundManager2.play(dyingState.getName());
		}

		// Because the count keeps falling outside the attack, an attack that starts after a long
		// idle drains power on its first update; with a delay of 500 and lastUpdate 16, a drain
		// comes every 32 attack updates.
		cooldown -= g.lastUpdate;

		switch (m.getPhase()) {
		case 4:
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				onTick(m, 6);
			}
			break;
		case 5:
			// Phase 5 never changes here, so the board is added to effects again on every update
			// while in it.
			g.effects.add(m);
			break;
		case 10:
			// drain power each time the cooldown runs out
			if (cooldown <= 0) {
				cooldown = definition.getPowerConsumptionDelay();
				g.startTick -= definition.getPowerConsumption();
			}

			// One full attack cycle ends the attack: the frame is rewound to 0 and code 8 returns
			// to idle phase 9, so another code 7 is needed to attack again.
			if (animator.getCurrentAnimation().getFrame() == animator
					.getFrameCount() - 1) {
				animator.getCurrentAnimation().setFrame(0);
				onTick(m, 8);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void draw(Canvas canvas, GameBoard m) {

		Paint paint = PaintPool.getInstance().obtain();

		Bitmap frame = null;

		int index = animator.getCurrentAnimation().getFrame();

		switch (m.getPhase()) {

		case 1:
		case 9:
			// initialize sets phase 1 while the animator starts in state 9, so both phases draw
			// the idle frames.
			if (index < SpriteCache.iceBlasterIdle.length)
				frame = SpriteCache.iceBlasterIdle[index];
			else{
				// An index beyond the array leaves frame null, so nothing is drawn this time.
				Log.w("FreezeRay", "Current frame = " + index);
			}
			break;
		case 4:
		case 5:
			if (index < SpriteCache.iceBlasterExplosion.length)
				frame = SpriteCache.iceBlasterExplosion[index];
			else{
				Log.w("FreezeRay", "Current frame = " + index);
			}
			break;
		case 10:
			if (index < SpriteCache.iceBlasterAttack.length)
				frame = SpriteCache.iceBlasterAttack[index];
			else{
				Log.w("FreezeRay", "Current frame = " + index);
			}
			break;
		default:
			break;
		}

		if (WeaponRegistry.ready) {
			paint.setColorFilter(new LightingColorFilter(0xFF3366, 0x01));
		} else if (torpedo.suppressed) {
			paint.setColorFilter(new LightingColorFilter(0xFF3366, 0x01));
		}

		// The lock overrides any tint with a white filter and clears the flag, so the flash lasts
		// for one draw.
		if (m.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
			m.setLocked(false);
		}

		if (frame != null) {
			canvas.drawBitmap(frame, (int) m.cursorPosition.x,
					(int) m.cursorPosition.y, paint);
		}
		// The paint goes back to the pool even when no frame was drawn.
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void onTick(GameBoard m, int code) {
		switch (m.getPhase()) {
		case 10:
			if (code == 8) {
				m.setPhase(9);
				animator.setState(9);
			} else if (code == 5) {
				m.setPhase(4);
				animator.setState(4);
			}
			break;
		case 4:
			if (code == 6) {
				m.setPhase(5);
				animator.setState(4);
			}
			break;
		case 9:
		case 1:
			if (code == 7) {
				m.setPhase(10);
				animator.setState(10);
			} else if (code == 5) {
				m.setPhase(4);
				animator.setState(4);
			}
			break;

		default:
			break;
		}
	}

	public static void initPool() {
		pool = new ArrayList();
		poolCount = 10;
		for (int i = 0; i < poolCount; i++) {
			FreezeRay ll = new FreezeRay();
			pool.add(ll);
		}
	}

	/**
	 * An empty pool yields a new instance, so a result is always returned; a pooled instance is
	 * initialized and then removed from the head.
	 */
	public static GameComponent obtain(GameBoard m) {
		GameComponent ll = null;
		if (poolCount <= 0) {
			ll = new FreezeRay();
			((FreezeRay) ll).initialize(m);
		} else {
			ll = (GameComponent) pool.get(0);
			((FreezeRay) ll).initialize(m);
			pool.remove(0);
			--poolCount;
		}
		return ll;
	}

	private void initialize(GameBoard board) {
		SpriteCache.loadIceBlaster();
		definition = board.selection;

		board.setPhase(1);

		// Defence becomes the ticks that update treats as exhausted at zero or below, shield
		// becomes speed and attack becomes cost.
		board.setTicks(definition.getDefence());
		board.setSpeed(definition.getShield());
		board.setCost(definition.getAttack());

		board.levelNumber = 1;
		// The role's animation fps is stored as health and reused as the frame rate: idle runs at
		// a quarter by integer division, so 24 gives 6 for idle and 24 for attack and explosion.
		board.setHealth(definition.getAnimationFps());
		cooldown = definition.getPowerConsumptionDelay();

		dyingState = (SoundTrack) definition.soundTracks.get("DYING");

		animator = (MultiAnimation) MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.iceBlasterIdle.length,
				board.getHealth() / 4);
		animator.addState(10, SpriteCache.iceBlasterAttack.length,
				board.getHealth());
		animator.addState(4, SpriteCache.iceBlasterExplosion.length, board.getHealth());

		animator.setState(9);
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		torpedo = (SniperTurret) SniperTurret.obtain();

		// attach coponents
		board.addComponent(animator);
		board.addComponent(torpedo);

	}

	@Override
	public final void onReset(GameBoard resource, GameState g) {
		// The contains check keeps an instance from being pooled twice.
		if (!pool.contains(this)) {
			pool.add(this);
			++poolCount;
		}

	}

	@Override
	public final void onFinish() {
		SpriteCache.loadIceBlaster();
	}

	/**
	 * Disposes and drops every pooled instance, leaving pool null until initPool runs again.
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
