/*
 * Runs a pooled lightning tower on a GameBoard with the phase machine that update and onTick
 * share: 1 or 9 is idle, 10 is attacking, 4 is exploding and 5 is finished. Each attack cycle
 * drains the game's power, and a board that runs out of ticks explodes and is then added to the
 * game's effects. obtain copies the role's stats onto the board, attaches an animator and a
 * TurretGunner, and onReset puts the instance back in the static pool.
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
import com.ellario.virussushi.enemies.TurretGunner;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class LightningTower extends GameComponent implements Finishable {

	private static final String TAG = "LightningTower";

	private TurretGunner torpedo;
	/**
	 * Controls animation speed and frame
	 */
	private MultiAnimation animator;

	private Role definition;
	/**
	 * Falls by g.lastUpdate on every update; it is tested and restarted only during attack phase
	 * 10.
	 */
	private int cooldown;
	private SoundTrack dyingState;

	/**
	 * Idle instances for obtain; poolCount tracks the list's size.
	 */
	private static ArrayList pool;
	private static int poolCount;

	public LightningTower() {
		super(3);
	}

	@Override
	public final void handleTouch(MotionEvent evenet, GameBoard plane,
			GameView root) {
	}

	@Override
	public final void update(float dt, GameBoard m, GameState g) {

		// Excluding phases 4 and 5 makes dying start once and the dying sound play once.
		if (m.getTicks() <= 0 && m.getPhase() != 4 && m.getPhase() != 5) {
			onTick(m, 5);
			SoundManager2.play(dyingState.getName());
		}

		cooldown -= g.lastUpdate;

		switch (m.getPhase()) {
		case 4:
			// When the explosion reaches its last frame, code 6 moves to phase 5.
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				onTick(m, 6);
			}
			break;
		case 5:
			g.effects.add(m);
			break;
		case 10:
			// drain power each time the cooldown runs out
			if (cooldown <= 0) {
				cooldown = definition.getPowerConsumptionDelay();
				g.startTick -= definition.getPowerConsumption();
			}

			// At the end of the attack cycle the frame is rewound and code 8 returns to idle 9.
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

		case 4:
		case 5:
			if (index < SpriteCache.lightningExplosion.length)
				frame = SpriteCache.lightningExplosion[index];
			else {
				Log.w(TAG, "Current Frame =" + index);
			}
			break;
		// Attack and idle phases both draw beacon frames, so the index is checked against
		// beaconFrames; out of range, it logs and draws nothing.
		case 10:
		case 1:
		case 9:
			if (index < SpriteCache.beaconFrames.length)
				frame = SpriteCache.beaconFrames[index];
			else
				Log.w(TAG, "Current Frame =" + index);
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
		// one draw.
		if (m.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
			m.setLocked(false);
		}

		if (frame != null) {
			canvas.drawBitmap(frame, (int) m.cursorPosition.x,
					(int) m.cursorPosition.y, paint);
		}
		// The paint goes back to the pool whether or not a frame was drawn.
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
			LightningTower ll = new LightningTower();
			pool.add(ll);
		}
	}

	/**
	 * Synchronized on the class, so two obtain calls can't take the same pooled instance; an empty
	 * pool yields a new one.
	 */
	public static synchronized GameComponent obtain(GameBoard m) {
		GameComponent ll = null;
		if (poolCount <= 0) {
			ll = new LightningTower();
			((LightningTower) ll).initialize(m);
		} else {
			ll = (GameComponent) pool.get(0);
			((LightningTower) ll).initialize(m);
			pool.remove(0);
			--poolCount;
		}
		return ll;
	}

	private void initialize(GameBoard board) {
		SpriteCache.loadLighteningTowerBitmaps();
		definition = board.selection;

		board.setPhase(1);

		board.setTicks(definition.getDefence());
		board.setCost(definition.getAttack());
		cooldown = definition.getPowerConsumptionDelay();
		// Speed is set only when the role's shield state is on; otherwise the board keeps its
		// current speed.
		if (definition.getShieldState()) {
			board.setSpeed(definition.getShield());
		}

		board.levelNumber = 1;
		// Animation fps doubles as the frame rate: idle uses a quarter of it, so 20 gives 5, while
		// attack and explosion use the full 20.
		board.setHealth(definition.getAnimationFps());

		dyingState = (SoundTrack) definition.soundTracks.get("DYING");

		animator = (MultiAnimation) MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.beaconFrames.length,
				board.getHealth() / 4);
		animator.addState(10, SpriteCache.lightningTowerAttack.length,
				board.getHealth());
		animator.addState(4, SpriteCache.lightningExplosion.length,
				board.getHealth());

		animator.setState(9);

		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		
		torpedo = (TurretGunner) TurretGunner.obtain();

		board.addComponent(animator);
		board.addComponent(torpedo);

	}

	@Override
	public final synchronized void onReset(GameBoard resource, GameState g) {
		// The contains check keeps an instance from being pooled twice.
		if (!pool.contains(this)) {
			pool.add(this);
			++poolCount;

		}
	}

	@Override
	public final void onFinish() {
		SpriteCache.loadLighteningTowerBitmaps();
	}

	/**
	 * Disposes every pooled instance and sets pool to null until initPool runs again.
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
