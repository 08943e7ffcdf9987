/*
 * Drives a pooled board component through a numbered phase machine. It keeps its MultiAnimation
 * state matched to the board phase and draws the SpriteCache frame that belongs to each phase.
 * init copies the selected Role's stats onto the board, update turns elapsed time, animation ends
 * and zero ticks into tick codes, and onTick is the only place phases change. From phase 23 a
 * one-second timer moves to 25, tick 7 moves 25 to 10, the last firing frame moves 10 to 24, and
 * one more second returns 24 to 9. obtain and onReset share a static pool, and onReset needs
 * initPool to have run.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.CycleTower;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class LaserMachineGun extends GameComponent implements Finishable {

	/**
	 * Counts free instances separately from pool.size(); obtain reads only this counter to decide
	 * between reusing an instance and constructing one.
	 */
	private static int					poolSize;
	private static ArrayList<GameComponent> pool;
	/**
	 * Milliseconds left before the next power drain; it decreases on every update in every phase,
	 * so the first drain after entering phase 10 can come at once.
	 */
	private int						cooldown;
	private Role						definition;
	private MultiAnimation					animator;
	private SoundTrack				dyingState;
	/**
	 * One-second countdown used by phases 23 and 24; it is reset to 1000 whenever it fires and
	 * when tick 7 moves phase 24 to 10.
	 */
	private long					timer;
	private CycleTower				glowEffect;

	public LaserMachineGun() {
		super(3);
	}

	/**
	 * Board health is set to the Role's animation fps before the animator states are added,
	 * because those states read their rate back from getHealth(); idle runs at a quarter of it, so
	 * 12 gives 3.
	 */
	private void init(GameBoard board) {
		SpriteCache.loadLaserMachine();
		definition = board.selection;
		board.setPhase(1);
		board.setTicks(definition.getDefence());
		board.setCost(definition.getAttack());
		board.levelNumber = 1;

		// Speed comes from the shield value only when the Role's shield flag is set; otherwise the
		// board keeps the speed it already had.
		if (definition.getShieldState()) {
			board.setSpeed(definition.getShield());
		}

		board.setHealth(definition.getAnimationFps());
		cooldown = definition.getPowerConsumptionDelay();
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");
		timer = 1000l;
		animator = (MultiAnimation) MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.laserMachineIdle.length, board.getHealth() / 4); //idle
		animator.addState(23, SpriteCache.laserMachineAttack.length, board.getHealth());
		animator.addState(10, SpriteCache.laserMachineAltAttack.length, board.getHealth());
		animator.addState(4, SpriteCache.laserMachineExplosion.length, board.getHealth()); //destroyed
		animator.setState(9);
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		glowEffect = (CycleTower) CycleTower.obtain();
		board.addComponent(animator);
		board.addComponent(glowEffect);
	}

	@Override
	public final void update(float deltaTime, GameBoard board, GameState state) {

		// Once ticks reach zero, tick 5 sends the current phase to 4 and the dying sound plays;
		// skipping phases 4 and 5 stops this from repeating on later updates.
		if (board.getTicks() <= 0) {
			if (board.getPhase() != 4 && board.getPhase() != 5) {
				onTick(board, 5);
				SoundManager2.play(dyingState.getName());
			}
		}
		cooldown -= state.lastUpdate;

		switch (board.getPhase()) {
		case 4:
			// The explosion waits for the animator's last frame, then tick 6 moves the board to
			// phase 5.
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				onTick(board, 6);
			}
			break;
		case 5:
			// Phase 5 adds the board to state.effects on each update while it stays there.
			state.effects.add(board);
			break;
		// With lastUpdate at 16 ms the timer crosses zero after 63 updates (1000 - 63 × 16 = -8),
		// then tick 22 moves 23 to 25, which update leaves alone.
		case 23:
			timer -= state.lastUpdate;
			if (timer <= 0l) {
				timer = 1000l;
				onTick(board, 22);
			}
			break;
		case 24:
			timer -= state.lastUpdate;
			if (timer <= 0l) {
				timer = 1000l;
				onTick(board, 8);
			}
			break;
		case 10:
			// Drain power while firing.
			if (cooldown <= 0) {
				// A delay of 500 ms at 16 ms per update drains once every 32 updates, since 31
				// updates leave 4 ms and the overshoot is dropped on reset.
				cooldown = definition.getPowerConsumptionDelay();
				state.startTick -= definition.getPowerConsumption();
			}
			// The firing animation is rewound to frame 0 before tick 21 moves the board to phase
			// 24, where the attack animation plays again.
			if (animator.getCurrentAnimation().getFrame() == animator.getFrameCount() - 1) {
				animator.getCurrentAnimation().setFrame(0);
				onTick(board, 21);
			}
			break;
		}

	}

	@Override
	public final void draw(Canvas canvas, GameBoard board) {
		Paint paint = PaintPool.getInstance().obtain();
		Bitmap bitmap;
		// The frame index comes from the animator's current state, so the array chosen by phase
		// must match the state onTick set; an index past that array logs a warning and nothing is
		// drawn.
		int frame = animator.getCurrentAnimation().getFrame();
		switch (board.getPhase()) {
		case 1:
		case 9:
			if (frame < SpriteCache.laserMachineIdle.length) {
				bitmap = SpriteCache.laserMachineIdle[frame];
			} else {
				Log.w("LaserMachineGun", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		case 4:
		case 5:
			if (frame < SpriteCache.laserMachineExplosion.length) {
				bitmap = SpriteCache.laserMachineExplosion[frame];
			} else {
				Log.w("LaserMachineGun", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		case 24:
		case 23:
		case 25:
			if (frame < SpriteCache.laserMachineAttack.length) {
				bitmap = SpriteCache.laserMachineAttack[frame];
			} else {
				Log.w("LaserMachineGun", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		case 10:
			if (frame < SpriteCache.laserMachineAltAttack.length) {
				bitmap = SpriteCache.laserMachineAltAttack[frame];
			} else {
				Log.w("LaserMachineGun", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		default:
			bitmap = null;
		}

		if (WeaponRegistry.ready || glowEffect.stunned) {
			paint.setColorFilter(new LightingColorFilter(0xFF3366, 1));
		}

		// A locked board replaces any tint with the white filter and clears the lock, so the flash
		// lasts a single draw.
		if (board.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(Color.WHITE, -1));
			board.setLocked(false);
		}

		if (bitmap != null) {
			// Coordinates are truncated to whole pixels before drawing.
			canvas.drawBitmap(bitmap, (int) board.cursorPosition.x, (int) board.cursorPosition.y, paint);
		}

		PaintPool.getInstance().recycle(paint);

	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
		// NO-OP
	}

	/**
	 * Only the listed phase and tick pairs change state; any other pair is ignored. Ticks 7 and 20
	 * are never issued by update, so they reach onTick only from other callers.
	 */
	@Override
	public final void onTick(GameBoard board, int tick) {
		switch (board.getPhase()) {
		case 1:
		case 9:
			if (tick == 7) {
				board.setPhase(23);
				animator.setState(23);
			} else if (tick == 5) {
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		case 4:
			if (tick == 6) {
				board.setPhase(5);
				animator.setState(4);
			}
			break;
		case 23:
			if (tick == 22) {
				board.setPhase(25);
			} else if (tick == 5) {
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		case 25:
			if (tick == 7) {
				board.setPhase(10);
				animator.setState(10);
			} else if (tick == 5) {
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		case 10:
			if (tick == 21) {
				board.setPhase(24);
				animator.setState(23);
			} else if (tick == 5) {
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		case 24:
			if (tick == 20) {
				board.setPhase(23);
				animator.setState(23);
			} else if (tick == 7) {
				timer = 1000l;
				board.setPhase(10);
				animator.setState(10);
			} else if (tick == 8) {
				board.setPhase(9);
				animator.setState(9);
			} else if (tick == 5) {
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		}

	}

	/**
	 * Prefills ten instances without init; each is initialised only when obtain hands it out.
	 */
	public static void initPool() {
		pool = new ArrayList<GameComponent>();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			GameComponent component = new LaserMachineGun();
			pool.add(component);
		}
	}

	/**
	 * Takes the first free instance, initialises it for the board and removes it; once poolSize
	 * reaches zero a new instance is built and initialised instead.
	 */
	public static synchronized GameComponent obtain(GameBoard board) {

		if (poolSize <= 0) {
			GameComponent component = new LaserMachineGun();
			((LaserMachineGun) component).init(board);
			return component;
		} else {
			GameComponent component = pool.get(0);
			((LaserMachineGun) component).init(board);
			pool.remove(0);
			poolSize--;
			return component;

		}

	}

	@Override
	public final synchronized void onReset(GameBoard board, GameState state) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}

	}

	/**
	 * Disposes every free instance and drops the list, so initPool must run again before instances
	 * can be returned.
	 */
	public static void clearPool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				GameComponent component = pool.get(i);
				component.dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void onFinish() {
		SpriteCache.loadLaserMachine();
	}

}
