/*
 * Builds up power in four stages while its board still has ticks, and hands that power to
 * GameState.startTick when the player touches it. init copies the selected Role's stats onto the
 * board and registers the board in GameState.tiles. It also sets up two animators: one for the
 * body, keyed by board phase, and one for the stage overlay, kept in step with stage by update and
 * handleTouch. A touch pays out up to maxTiles, launches a Missile for stages 1 to 3 and restarts
 * collection at stage 0. When ticks reach zero the board moves through phases 4 and 5 while the
 * explosion plays, and instances come from and return to a static pool.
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
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class SolarArrayUpgrade extends GameComponent implements Finishable {

	private MultiAnimation	animator;
	private MultiAnimation	upgradeAnimator;
	private Role		definition;
	/**
	 * Power paid out on the next touch: zero at stage 0, then a fifth, a half and all of the
	 * Role's powerup value at stages 1, 2 and 3.
	 */
	private int			powerCollected;
	/**
	 * Grows by 1000 per timer expiry whatever the real powerup delay is, so the thresholds count
	 * expiries: stage 1 after 10, stage 2 after 20, stage 3 after 30.
	 */
	private int			elapsed;
	private long		timer;
	/**
	 * Runs from 0 to 3 and selects both the overlay sprite in draw and the payout path in
	 * handleTouch.
	 */
	private int			stage;
	private SoundTrack	dyingState;
	private String		collectSound	= null;
	private String		lostSound		= null;

	//Pooling Components
	private static ArrayList<GameComponent>	pool;
	private static int	poolSize;

	public SolarArrayUpgrade() {
		super(3);
	}

	/**
	 * The counters are reset here because a pooled instance keeps its field values from earlier
	 * use. Every animator state runs at a quarter of the animation fps except the explosion, which
	 * runs at the full rate.
	 */
	private void init(GameBoard board) {
		SpriteCache.loadPowerUpgradeBitmaps();
		powerCollected = 0;
		elapsed = 0;
		stage = 0;
		definition = board.selection;
		timer = definition.getPowerupDelay();
		board.setPhase(1);
		board.setTicks(definition.getDefence());
		board.setCost(definition.getAttack());
		if (definition.getShieldState()) {
			board.setSpeed(definition.getShield());
		}
		board.levelNumber = 1;
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");

		animator = (MultiAnimation) MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.fragmentFrames.length, definition.getAnimationFps() / 4);
		animator.addState(4, SpriteCache.explosionLow.length, definition.getAnimationFps());
		animator.setState(9);

		upgradeAnimator = (MultiAnimation) MultiAnimation.obtain(board);
		upgradeAnimator.addState(0, SpriteCache.auxiliaryBitmaps.length, definition.getAnimationFps() / 4);
		upgradeAnimator.addState(1, SpriteCache.coreFrames2.length, definition.getAnimationFps() / 4);
		upgradeAnimator.addState(2, SpriteCache.powerLevelUpgrade3.length, definition.getAnimationFps() / 4);
		upgradeAnimator.addState(3, SpriteCache.powerLevelUpgrade4Rays.length, definition.getAnimationFps() / 4);
		upgradeAnimator.setState(0);

		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		board.addComponent(animator);
		board.addComponent(upgradeAnimator);
		GameState.getInstance().tiles.add(board);
		collectSound = GameConfig.getInteractionSound();
		lostSound = GameConfig.getErrorSound();
	}

	@Override
	public final void update(float deltaTime, GameBoard board, GameState state) {
		// Zero ticks send phases 1 and 9 to 4 through tick 5 and play the dying sound; skipping
		// phases 4 and 5 keeps that from repeating.
		if (board.getTicks() <= 0) {
			if (board.getPhase() != 4 && board.getPhase() != 5) {
				onTick(board, 5);
				SoundManager2.play(dyingState.getName());
			}
		}

		switch (board.getPhase()) {
		case 9:
		case 1:
			if (board.getTicks() > 0) {
				timer -= state.lastUpdate;

				// The strict comparison means a timer that lands exactly on zero waits one more
				// update before firing.
				if (timer < 0l) {
					timer = definition.getPowerupDelay();
					elapsed += 1000;

					// Stored power grows in stages as elapsed time accumulates.
					switch (stage) {
					// Each expiry advances at most one stage. With a powerup value of 52, stage 1
					// stores 52 / 5 = 10, stage 2 stores 26 and stage 3 stores 52. Stage 3 has no
					// case, so the stored power stops growing until a touch resets it.
					case 0:
						if (elapsed >= 10000) {
							powerCollected = definition.getPowerupValue() / 5;
							stage = 1;
							upgradeAnimator.setState(1);
						}
						break;
					case 1:
						if (elapsed >= 20000) {
							powerCollected = definition.getPowerupValue() / 2;
							stage = 2;
							upgradeAnimator.setState(2);
						}
						break;
					case 2:
						if (elapsed >= 30000) {
							powerCollected = definition.getPowerupValue();
							stage = 3;
							upgradeAnimator.setState(3);
							// Reaching stage 3 while the game stage is 5 moves the game stage to
							// 6.
							if (state.getStage() == 5) {
								state.setStage(state.getStage() + 1);
							}
						}
						break;
					}
				}
			}
			break;
		case 4:
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				board.tick(6);
			}
			break;
		case 5:
			state.effects.add(board);
			break;
		}
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
		int difference;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("SolarArrayUpgrade", "Collecting Power");
			// Collection is capped at maxTiles. With max 200, startTick 180 and 50 collected, only
			// 20 is added. When startTick already reaches maxTiles, the touch does nothing and the
			// power is kept.
			if (GameState.getInstance().startTick < GameState.getInstance().maxTiles) {
				difference = GameState.getInstance().maxTiles - GameState.getInstance().startTick;
				if (difference > powerCollected) {
					GameState.getInstance().startTick += powerCollected;
				} else {
					powerCollected = difference;
					GameState.getInstance().startTick += powerCollected;
				}
				// Collecting a stage 3 charge while the game stage is 7 queues input 2 on the game
				// state.
				if (stage == 3 && GameState.getInstance().getStage() == 7) {
					GameState.getInstance().enqueueInput(2);
				}
				switch (stage) {
				// Stage 0 holds no power, so the touch only plays the error sound; the counters
				// are still reset below.
				case 0:
					SoundManager2.play(lostSound);
					break;
				case 1:
				case 2:
				case 3:
					// For stages 1 to 3 a board from SpritePool, placed at this board's position,
					// carries a new Missile and is added to GameState.layers.
					GameBoard board2 = SpritePool.getInstance().obtain(5);
					board2.cursorPosition.x = board.cursorPosition.x;
					board2.cursorPosition.y = board.cursorPosition.y;
					Missile m = new Missile();
					m.launch(board2);
					board2.addComponent(m);

					GameState.getInstance().layers.add(board2);
					SoundManager2.play(collectSound);
					break;
				}
				// Each touch that gets past the cap check restarts collection from stage 0, but
				// the timer keeps its current countdown, so the first new expiry can come sooner
				// than a full delay.
				stage = 0;
				upgradeAnimator.setState(0);
				powerCollected = 0;
				elapsed = 0;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing the touch sets the body animator back to state 9.
			animator.setState(9);
		}
	}

	@Override
	public final void draw(Canvas canvas, GameBoard board) {
		Paint paint = PaintPool.getInstance().obtain();
		Bitmap bitmap;
		// The body frame comes from animator and the overlay frame from upgradeAnimator; an index
		// past the chosen array logs a warning and skips that bitmap.
		int frame = animator.getCurrentAnimation().getFrame();
		switch (board.getPhase()) {
		case 1:
		case 9:
			if (frame < SpriteCache.fragmentFrames.length) {
				bitmap = SpriteCache.fragmentFrames[frame];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		case 4:
		case 5:
			if (frame < SpriteCache.explosionLow.length) {
				bitmap = SpriteCache.explosionLow[frame];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame);
				bitmap = null;
			}
			break;
		default:
			bitmap = null;
		}

		Bitmap upgrade;
		int frame2 = upgradeAnimator.getCurrentAnimation().getFrame();
		switch (stage) {
		case 0:
			if (frame2 < SpriteCache.auxiliaryBitmaps.length) {
				upgrade = SpriteCache.auxiliaryBitmaps[frame2];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame2);
				upgrade = null;
			}
			break;
		case 1:
			if (frame2 < SpriteCache.coreFrames2.length) {
				upgrade = SpriteCache.coreFrames2[frame2];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame2);
				upgrade = null;
			}
			break;
		case 2:
			if (frame2 < SpriteCache.powerLevelUpgrade3.length) {
				upgrade = SpriteCache.powerLevelUpgrade3[frame2];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame2);
				upgrade = null;
			}
			break;
		case 3:
			if (frame2 < SpriteCache.powerLevelUpgrade4Rays.length) {
				upgrade = SpriteCache.powerLevelUpgrade4Rays[frame2];
			} else {
				Log.w("SolarArrayUpgrade", "Current frame = " + frame2);
				upgrade = null;
			}
			break;
		default:
			upgrade = null;
			break;
		}

		// A locked board gets the white filter for one draw and the lock is cleared; otherwise any
		// filter on the pooled Paint is removed, and both bitmaps use the same Paint.
		if (board.isLocked()) {
			paint.setColorFilter(new LightingColorFilter(Color.WHITE, -1));
			board.setLocked(false);
		} else {
			paint.setColorFilter(null);
		}

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, board.cursorPosition.x, board.cursorPosition.y, paint);
		}

		if (upgrade != null) {
			// The overlay is drawn 11 px right of and 44 px below the body's top-left corner.
			canvas.drawBitmap(upgrade, board.cursorPosition.x + 11, board.cursorPosition.y + 44, paint);
		}

		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void onTick(GameBoard board, int tick) {
		switch (board.getPhase()) {
		case 1:
		case 9:
			if (tick == 5) {
				board.setPhase(4);
				this.animator.setState(4);
			}
			break;
		case 4:
			if (tick == 6) {
				board.setPhase(5);
				this.animator.setState(4);
			}
			break;
		}
	}

	@Override
	public final void dispose() {
	}

	/**
	 * Prefills ten uninitialised instances; obtain initialises each one when handing it out.
	 */
	public static void initPool() {
		pool = new ArrayList<GameComponent>();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			GameComponent component = new SolarArrayUpgrade();
			pool.add(component);
		}
	}

	/**
	 * Takes and initialises the first free instance, or builds a new one once poolSize reaches
	 * zero.
	 */
	public static synchronized GameComponent obtain(GameBoard board) {

		if (poolSize <= 0) {
			GameComponent component = new SolarArrayUpgrade();
			((SolarArrayUpgrade) component).init(board);
			return component;
		} else {
			GameComponent component = pool.get(0);
			((SolarArrayUpgrade) component).init(board);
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

	@Override
	public final void onFinish() {
		SpriteCache.loadPowerUpgradeBitmaps();
	}

}
