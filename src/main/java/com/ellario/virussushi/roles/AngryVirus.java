/*
 * Runs one pooled character that starts past the right screen edge in a random lane, moves across
 * the board, attacks, can be frozen, slowed or paralyzed, and dies with a chance of drops. obtain
 * takes an instance from a static pool and init sets up both it and the given GameBoard, attaching
 * a TimedStrike, the MultiAnimation and a LinearMovement; onReset puts the instance back in the
 * pool. Each frame, update restores the base speed and attack delay and then acts on the board's
 * phase, counting down the freeze and paralysis timers. onTick is the state machine that moves the
 * board between phases on numbered events and switches the animation state to match. draw picks
 * the frame array and tint from the same phase, and once the sprite's centre passes the left edge,
 * update sets game status 6.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.TimedStrike;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements Finishable so that onFinish can reload the angry and teleport frames into
 * SpriteCache.
 */
public final class AngryVirus extends GameComponent implements Finishable {
	
	private static final String TAG = "AngryVirus";
	
	/**
	 * Ability 3 entry; init sets its coins to 3, and its rank is the countdown length for phases
	 * 14 and 15.
	 */
	private PlayerProfile profile;
	private Role role;
	private MultiAnimation animator;
	private LinearMovement movement;
	private Random random = new Random();
	private SoundTrack blockedSound;
	private SoundTrack dyingSound;
	/**
	 * Set by any event 3 in onTick and cleared when the blocked sound plays on frame 7 of an
	 * attack phase, so each arming plays the sound at most once.
	 */
	private boolean blockedSoundPending;
	/**
	 * Horizontal step picked at random in init; update writes it back into the movement at the
	 * start of every frame, before any phase case overrides it.
	 */
	private float speed;
	/**
	 * When set, init doubles ticks and cost and adds a quarter to the size, and draw stretches the
	 * bitmap to those dimensions.
	 */
	private boolean scaled;
	/**
	 * Shared free list of instances; it is null until initPool runs and after releasePool, and
	 * poolSize tracks its length.
	 */
	private static ArrayList pool;
	private static int poolSize;
	private static int frameCounter;
	private static long elapsed;

	public AngryVirus() {
		super(3);
	}
	
	/**
	 * Must run before the component is used, because update, draw and onTick all dereference the
	 * role, animator and movement assigned here.
	 */
	private void init(final GameBoard board, final boolean scaled) {
		SpriteCache.loadAngryAndTeleportFrames();
		this.scaled = scaled;
		frameCounter = 0;
		elapsed = 0;
		// Phase 1 is drawn with walk frames, and onTick treats it exactly like phase 2.
		board.setPhase(1);
		board.levelNumber = 3;
		this.profile = AbilityRegistry.findAbility(3);
		this.profile.setCoins(3);
		board.selection = RoleRegistry.getInstance().getRole(24);
		this.role = board.selection;	
		// Either lookup may give null; update checks dyingSound before playing it, and phases 7
		// and 15 check blockedSound.
		blockedSound = (SoundTrack) this.role.soundTracks.get("BLOCKED");
		dyingSound = (SoundTrack) this.role.soundTracks.get("DYING");
		// Seeds the board values that update counts down or resets: lastUpdate holds the freeze
		// time, angle the attack delay and timestamp the paralysis time.
		board.setLastUpdate(this.role.getFreezeTime());
		board.setAngle(this.role.getAttackDelay());
		board.setTimestamp(this.role.getParalysisTime());
		
		if (this.role.getShieldState())
			board.setSpeed(this.role.getShield());
		
		// The four states match the arrays draw chooses from (2 walk, 3 attack, 4 dying, 13
		// teleport), and each state uses its array length as the frame count.
		this.animator = (MultiAnimation) MultiAnimation.obtain(board);
		this.animator.addState(2, SpriteCache.angryWalkFrames.length, this.role.getAnimationFps());
		this.animator.addState(3, SpriteCache.angryAttackFrames.length, this.role.getAnimationFps());
		this.animator.addState(4, SpriteCache.angryDyingFrames.length, this.role.getAnimationFps());
		this.animator.addState(13, SpriteCache.teleportFrames.length, this.role.getAnimationFps());
		this.animator.setState(2);
			
		// Scaled boards get twice the ticks, which update treats as used up at zero or below, and
		// twice the cost; with integer sizes, a role width of 80 becomes 80 + 20 = 100.
		if (scaled) {
			board.setTicks(role.getDefence() * GameState.getInstance().getScore() * 2);
			board.setCost(role.getAttack() * GameState.getInstance().getLives() * 2);
			board.dimensions.width = role.getWidth() + (role.getWidth() / 4);
			board.dimensions.height = role.getHeight() + (role.getHeight() / 4);
		} else {
			board.setTicks(role.getDefence() * GameState.getInstance().getScore());
			board.setCost(role.getAttack() * GameState.getInstance().getLives());
			board.dimensions.width = role.getWidth();
			board.dimensions.height = role.getHeight();
		}
		
		// Starts 0 to 140 pixels past the right screen edge, in steps of 20.
		board.cursorPosition.x = GameState.getInstance().getScreenWidth() + (random.nextInt(8) * 20);
		int row = 0;
		
		// One-row levels always use lane 2, three-row levels use lanes 1 to 3, and any other row
		// count uses lanes 0 to 4.
		switch (LevelManager.getLevelRows()) {
		case 1:
			row = 2;
			break;
			
		case 3:
			row = 1 + random.nextInt(3);
			break;
			
		default:
			row = random.nextInt(5);
			break;
		}
		
		board.cursorPosition.lane = row;
		final int incr = GameState.getInstance().cellWidth;
		// Puts the sprite's bottom one pixel above the lane's lower cell edge and then shifts it
		// down 74; with cellWidth 100, lane 2 and height 80, tempY is 299 and y = 219 + 74 = 293.
		final int tempY = ((row * incr) + incr) - 1;
		board.cursorPosition.y = (tempY - board.dimensions.height);
		board.cursorPosition.y += (74.0f);
		final float speedX = role.getSpeedX() * GameState.getInstance().getCellScale();
		// Works out to 200 times the scaled speed, and the sign is dropped below; with getSpeedX 2
		// and cell scale 1.5, speedX is 3, distance = 500 - (-100) = 600, and speed falls between
		// 2.00 and 7.99.
		int distance = (int) ((role.getSpeedX() + speedX) * 100.0f - (role.getSpeedX() - speedX) * 100.0f);
		
		if (distance < 0) {
			distance = -distance;
		}
		
		// Random.nextInt needs a positive bound, so a scaled speed of zero makes this call throw
		// IllegalArgumentException.
		speed = random.nextInt(distance) / 100.0f + role.getSpeedX();
		movement = (LinearMovement) LinearMovement.obtain(
			speed,	role.getSpeedY(), role.getStepsPerSeconds()
		);
	
		// The cooldown starts at the attack delay stored in angle; update rewrites angle every
		// frame and doubles or triples it in phase 7.
		final TimedStrike attack = (TimedStrike) TimedStrike.obtain();
		attack.setCooldown(board.getAngle());
		board.addComponent(attack);
		board.addComponent(animator);
		board.addComponent(movement);
	}
	
	/**
	 * Runs every frame; the opening lines restore base movement, unpause the animation and reset
	 * the attack delay, so each phase case only overrides what differs and leaving a phase returns
	 * these to normal.
	 */
	@Override
	public final void update(final float dt, GameBoard sprite, GameState state) {
		movement.setDistanceX(speed);
		movement.setDistanceY(role.getSpeedY());
		this.animator.getCurrentAnimation().flash();
		this.animator.setPaused(false);
		// Reset here so that phase 7's doubled or tripled delay lasts only while that phase runs.
		sprite.setAngle(this.role.getAttackDelay());	
		
		// Phases 4, 5, 13, 17 and 18 are excluded so the death transition and the dying sound fire
		// once, not on every frame while ticks stay at or below zero.
		if (sprite.getTicks() <= 0 && sprite.getPhase() != 13 &&
			sprite.getPhase() != 4 && sprite.getPhase() != 5 &&
			sprite.getPhase() != 17 && sprite.getPhase() != 18) {
			onTick(sprite, 5);
			
			if (this.dyingSound != null)
				SoundManager2.play(this.dyingSound.getName());
		}
	
		switch (sprite.getPhase()) {
		// Attacking in place: if an event 3 armed it, the blocked sound fires on frame 7, and
		// movement is held at zero.
		case 3:
			if (this.animator != null && this.animator.getFrame() == 7 && blockedSoundPending) {
				blockedSoundPending = false;
				SoundManager2.play(blockedSound.getName());
			}
			
			if (movement != null) {
				movement.setDistanceX(0.0f);
				movement.setDistanceY(0.0f);
			}
			break;
			
		// Dying: once the last frame is showing, event 6 moves the board to phase 5.
		case 4:
			if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
				onTick(sprite, 6);
			}
			
			if (movement != null) {
				movement.setDistanceX(0.0f);
				movement.setDistanceY(0.0f);
			}
			break;	

		case 5:
			// Added again on every frame the board stays in phase 5.
			state.effects.add(sprite);
			
			int remaining = 0;
			
			// Counts other boards with level number 3 that are not yet in phase 5; the count only
			// grows while status is 7.
			for (int i = 0; i < state.layers.size(); ++i) {
				final GameBoard tile = (GameBoard) state.layers.get(i);
				
				if (tile.levelNumber == 3 && tile != sprite && tile.getPhase() != 5 &&
					state.status == 7) {
					remaining++;
				}
			}
			
			// The last dying virus of a finished level drops the reward
			if (remaining == 0 && state.status == 7 && state.ready) {
				state.ready = false;
				final GameBoard board = SpritePool.getInstance().obtain(4);
				
				board.cursorPosition.x = sprite.cursorPosition.x + sprite.dimensions.width / 2.0f;
				board.cursorPosition.y = sprite.cursorPosition.y + sprite.dimensions.height / 2.0f;
				
				final RewardPickup reward = (RewardPickup) 
					RewardPickup.obtain(board);
				
				board.addComponent(reward);
				state.tiles.add(board);
				state.entities.add(board);
				// Leaves the switch, so the frame that drops the reward rolls no tech drops.
				break;
			}
			
			// Four separate rolls run on each phase-5 frame: 1 in 20 for type 1, 1 in 100 for type
			// 5, 1 in 200 for type 20, and 1 in 1000 for type 50.
			if (random.nextInt(20) == 5) {
				spawnTechPoints(sprite, 1, state);
			}
			
			if (random.nextInt(100) == 10) {
				spawnTechPoints(sprite, 5, state);
			}
			
			if (random.nextInt(200) == 50) {
				spawnTechPoints(sprite, 20, state);
			}
			
			if (random.nextInt(1000) == 500) {
				spawnTechPoints(sprite, 50, state);
			}
			break;
			
		// Frozen while walking: a lane counter of 1 gives the role's frozen speed and halves the
		// animation's lastUpdate, and 2 or more doubles the frozen speed and divides lastUpdate by
		// three; at 0 neither branch runs and the base speed stays.
		case 6:
			if (state.counters[sprite.cursorPosition.lane] == 1) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2L);
					this.animator.setPaused(true);
				}
				
				if (movement != null) {
					movement.setDistanceX(role.getFrozenSpeedX());
					movement.setDistanceY(role.getFrozenSpeedY());
				}
			} else if (state.counters[sprite.cursorPosition.lane] >= 2) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 3L);
					this.animator.setPaused(true);
				}
				
				if (movement != null) {
					movement.setDistanceX(role.getFrozenSpeedX() * 2.0f);
					movement.setDistanceY(role.getFrozenSpeedY() * 2.0f);
				}
			}
			
			// Only while the board still reports running is it stopped and the countdown reset to
			// getFreezeTime; the subtraction below runs every frame.
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate(role.getFreezeTime());
			}
			
			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);
			
			// When the countdown drops below zero, event 2 thaws the board back to walking phase 2
			// and the timer is refilled.
			if (sprite.getLastUpdate() < 0) {
				onTick(sprite, 2);
				sprite.setLastUpdate(role.getFreezeTime());
			}
			break;	
			
		// Frozen while attacking: movement stays at zero, and the lane counter stretches the
		// attack delay instead of the speed (twice for 1, three times for 2 or more); on timeout,
		// event 2 returns to attack phase 3.
		case 7:
			if (this.animator != null) {
				if (this.animator.getFrame() == 7 && blockedSound != null && blockedSoundPending) {
					blockedSoundPending = false;
					SoundManager2.play(blockedSound.getName());
				}
				
				this.animator.setPaused(true);
			}
			
			if (state.counters[sprite.cursorPosition.lane] == 1) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2L);
				}
					
				sprite.setAngle(this.role.getAttackDelay() * 2);
			} else if (state.counters[sprite.cursorPosition.lane] >= 2) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 3L);
				}
				
				sprite.setAngle(this.role.getAttackDelay() * 3);
			}
			
			if (movement != null) {
				movement.setDistanceX(0.0f);
				movement.setDistanceY(0.0f);
			}
			
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate(role.getFreezeTime());
			}
			
			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);
			
			if (sprite.getLastUpdate() < 0) {
				onTick(sprite, 2);
				sprite.setLastUpdate(role.getFreezeTime());
			}
			break;	
			
		// Teleporting: ticks are forced to 0, and when the current animation's frame reaches its
		// getAngle() minus one, event 6 moves the board to phase 5.
		case 13:
			sprite.setTicks(0);
			
			if (this.animator.getCurrentAnimation().getFrame() == (this.animator.getCurrentAnimation().getAngle() - 1)) {
				onTick(sprite, 6);
			}
			break;
	
		// Works like phase 6 with a single slowdown level, but the countdown length comes from the
		// profile's rank instead of the freeze time.
		case 14:	
			if (animator != null) {
				animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2L);
				animator.setPaused(true);
			}
			
			if (movement != null) {
				movement.setDistanceX(role.getFrozenSpeedX());
				movement.setDistanceY(role.getFrozenSpeedY());
			}
			
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate(this.profile.getRank());
			}
			
			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);
			
			if (sprite.getLastUpdate() < 0) {
				onTick(sprite, 2);
				sprite.setLastUpdate(this.profile.getRank());
			}
			break;	
				
		// Attack counterpart of phase 14: the board is held in place, the blocked sound may play
		// on frame 7, and on timeout event 2 returns to phase 3.
		case 15:
			if (animator != null) {
				animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2L);
				
				if (this.animator.getFrame() == 7 && blockedSound != null && blockedSoundPending) {
					blockedSoundPending = false;
					SoundManager2.play(blockedSound.getName());
				}
				
				animator.setPaused(true);
			}
			
			if (movement != null) {
				movement.setDistanceX(0.0f);
				movement.setDistanceY(0.0f);
			}
			
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate(this.profile.getRank());
			}
			
			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);
			
			if (sprite.getLastUpdate() < 0) {
				onTick(sprite, 2);
				sprite.setLastUpdate(this.profile.getRank());
			}
			break;
			
		// Paralysis: the animation and movement stop, and the timestamp countdown restarts from
		// getParalysisTime while the board reports flashing; when it runs out, event 16 returns
		// phase 17 to 2 and phase 18 to 3.
		case 17:
		case 18:
			if (this.animator != null) {
				this.animator.getCurrentAnimation().setLastUpdate(0L);
				this.animator.stop();
			}
			
			if (movement != null) {
				movement.setDistanceX(0.0f);
				movement.setDistanceY(0.0f);
			}
			
			if (sprite.isFlashing()) {
				sprite.stopFlashing();
				sprite.setTimestamp(role.getParalysisTime());
			}
			
			sprite.setTimestamp(sprite.getTimestamp() - state.lastUpdate);
			
			if (sprite.getTimestamp() < 0) {
				onTick(sprite, 16);
				sprite.setTimestamp(role.getParalysisTime());
			}
			break;
			
		default:
			break;
		}
		
		/* Check for the left side of the screen. */
		if (sprite.cursorPosition.x + sprite.dimensions.width / 2.0f < 0.0f) {
			// In onTick, event 6 only changes phases 4 and 13, but status 6 is set whatever the
			// phase.
			onTick(sprite, 6);
			state.status = 6;
		}	
	}
	
	/**
	 * Places a type-4 pooled board at the virus's centre with a TechPointsRole of the given type,
	 * and registers it in both tiles and entities, the same way the reward is placed.
	 */
	private static void spawnTechPoints(GameBoard sprite, int type, GameState state) {
		final GameBoard board = SpritePool.getInstance().obtain(4);
		board.cursorPosition.x = sprite.cursorPosition.x + sprite.dimensions.width / 2.0f;
		board.cursorPosition.y = sprite.cursorPosition.y + sprite.dimensions.height / 2.0f;
		final TechPointsRole tech = (TechPointsRole) TechPointsRole.obtain(board, type);
		tech.setType(type);
		board.addComponent(tech);
		state.tiles.add(board);
		state.entities.add(board);
	}

	/**
	 * Picks the frame from the phase, then the tint, then draws; a frame index past the chosen
	 * array only logs a warning and draws nothing, which covers phase 5 reached from teleport
	 * while the animator is still in state 13.
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard sprite) {
		final Paint paint = PaintPool.getInstance().obtain();
		final int currentFrame = this.animator.getCurrentAnimation().getFrame();
		Bitmap frame = null;
	
		switch(sprite.getPhase()) {
		case 1:
		case 2:
		case 6:
		case 14:
		case 17:
			if (currentFrame < SpriteCache.angryWalkFrames.length) {
				frame = SpriteCache.angryWalkFrames[currentFrame];
			} else {
				Log.w(TAG, "Current frame = " + currentFrame);
			}
			
			break;			
		case 3:
		case 7:
		case 15:
		case 18:
			if (currentFrame < SpriteCache.angryAttackFrames.length) {
				frame = SpriteCache.angryAttackFrames[currentFrame];
			} else {
				Log.w(TAG, "Current frame = " + currentFrame);
			}
			
			break;	
		case 4:
		case 5:
			if (currentFrame < SpriteCache.angryDyingFrames.length) {
				frame = SpriteCache.angryDyingFrames[currentFrame];
			} else {
				Log.w(TAG, "Current frame = " + currentFrame);
			}
	
			break;		
		case 13:
			if (currentFrame < SpriteCache.teleportFrames.length) {
				frame = SpriteCache.teleportFrames[currentFrame];
			} else {
				Log.w(TAG, "Current Frame =" + currentFrame);
			}
			
			break;
		default:
			break;
		}
		
		// Tint frozen and paralyzed phases
		switch(sprite.getPhase()) {
		case 6:
		case 7:
		case 14:
		case 15:
		case 16:
			paint.setColorFilter(new LightingColorFilter(0x357EC7, 0x01));
			break;
			
		// LightingColorFilter multiplies each colour channel by its first argument and adds the
		// second, and this multiplier has zero colour channels, so the pixels come out almost
		// black.
		case 17:
		case 18:
			paint.setColorFilter(new LightingColorFilter(0xFF000000, 0x01));
			break;
		default:
			break;
		}
		
		// A locked board is drawn once with white as both multiply and add, which pushes every
		// channel to white, and is then unlocked so the flash lasts a single draw.
		if (sprite.isLocked()) {
			 paint.setColorFilter(null);
			 paint.setColorFilter( new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
			 sprite.setLocked(false);
		}
		
		if (frame != null) {
			// Scaled boards stretch the bitmap into the enlarged dimensions set in init; unscaled
			// boards draw it at its own size.
			if (this.scaled) {
				final Rect dest = RectPool.getInstance().obtainRect();
				dest.set((int) sprite.cursorPosition.x, (int) sprite.cursorPosition.y,
					(int) sprite.cursorPosition.x + (int) sprite.dimensions.width,
					(int) sprite.cursorPosition.y + (int) sprite.dimensions.height);
				canvas.drawBitmap(frame, null, dest, paint);
				RectPool.getInstance().recycleRect(dest);
			} else {
				canvas.drawBitmap(frame, (int) sprite.cursorPosition.x,
					(int) sprite.cursorPosition.y, paint);
			}
		}
		
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard sprite, GameView view) {
	}

	/**
	 * Phase state machine: each phase reacts only to the events listed for it and ignores the
	 * rest, and every transition also picks the animation state draw expects. From phases 1, 2, 3,
	 * 6, 7, 14 and 15, event 5 leads to dying phase 4, event 12 to teleport 13, and event 15 to
	 * paralysis 17 from walking phases or 18 from attacking ones.
	 */
	@Override
	public final void onTick(GameBoard entity, int event) {
		// Armed whatever the phase, even when event 3 causes no transition.
		if (event == 3) {
			blockedSoundPending = true;
		}
		
		switch (entity.getPhase()) {			
		// Walking: event 1 freezes the board into phase 6, event 3 starts an attack in phase 3,
		// and event 13 enters phase 14.
		case 1:
		case 2:
			if (event == 1) {
				entity.setPhase(6);
				animator.setState(2);
			} else if (event == 3) {
				entity.setPhase(3);
				animator.setState(3);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 13) {
				entity.setPhase(14);
				animator.setState(2);
			} else if (event == 15) {
				entity.setPhase(17);
				animator.setState(2);
			}
			
			break;
			
		// Attacking: event 1 freezes the board into phase 7, event 4 ends the attack back to phase
		// 2, and event 13 enters phase 15.
		case 3:
			if (event == 1) {
				entity.setPhase(7);
				animator.setState(3);
			} else if (event == 4) {
				entity.setPhase(2);
				animator.setState(2);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 13) {
				entity.setPhase(15);
				animator.setState(3);
			} else if (event == 15) {
				entity.setPhase(18);
				animator.setState(3);
			}
			
			break;

		// Dying can only finish, and only through event 6, into phase 5.
		case 4:
			if (event == 6) {
				entity.setPhase(5);
				animator.setState(4);
			}
			
			break;

		// Frozen walking: event 3 moves to frozen attack 7, and event 2 thaws back to phase 2.
		case 6:
			if (event == 3) {
				entity.setPhase(7);
				animator.setState(3);
			} else if (event == 2) {
				entity.setPhase(2);
				animator.setState(2);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 15) {
				entity.setPhase(17);
				animator.setState(2);
			}
			
			break;

		// Frozen attacking: event 4 drops to frozen walking 6, and event 2 thaws back to attack
		// phase 3.
		case 7:
			if (event == 4) {
				entity.setPhase(6);
				animator.setState(2);
			} else if (event == 2) {
				entity.setPhase(3);
				animator.setState(3);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 15) {
				entity.setPhase(18);
				animator.setState(3);
			}
		
			break;

		// The teleport ends in phase 5 but keeps animation state 13.
		case 13:
			if (event == 6) {
				entity.setPhase(5);
				animator.setState(13);
			}
			
			break;

		// Same transitions as phase 6.
		case 14:
			if (event == 3) {
				entity.setPhase(7);
				animator.setState(3);
			} else if (event == 2) {
				entity.setPhase(2);
				animator.setState(2);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 15) {
				entity.setPhase(17);
				animator.setState(2);
			}
			
			break;

		// Same transitions as phase 7.
		case 15:
			if (event == 4) {
				entity.setPhase(6);
				animator.setState(2);
			} else if (event == 2) {
				entity.setPhase(3);
				animator.setState(3);
			} else if (event == 5) {
				entity.setPhase(4);
				animator.setState(4);
			} else if (event == 12) {
				entity.setPhase(13);
				animator.setState(13);
			} else if (event == 15) {
				entity.setPhase(18);
				animator.setState(3);
			}
			
			break;
		
		// Paralysis ends only on event 16: phase 17 resumes walking in phase 2 and phase 18
		// resumes attacking in phase 3.
		case 17:
			if (event == 16) {
				entity.setPhase(2);
				animator.setState(2);
			}
			
			break;
		
		case 18:
			if (event == 16) {
				entity.setPhase(3);
				animator.setState(3);
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Fills the pool with ten instances that init has not yet set up; init runs only when an
	 * instance is obtained. This must run before onReset, which reads the list.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		for (int i = 0; i < poolSize; ++i) {
			final GameComponent entity = new AngryVirus();
			pool.add(entity);
		}
	}
	
	/**
	 * Takes the first pooled instance, or builds a new one while poolSize is 0, and runs init with
	 * the given board in both cases before returning it.
	 */
	public static synchronized GameComponent obtain(final GameBoard sprite, final boolean scaled) {
		GameComponent entity = null;
		
		if (poolSize <= 0) {
			entity = new AngryVirus();
			((AngryVirus) entity).init(sprite, scaled);
		} else {
			entity = (GameComponent) pool.get(0);
			((AngryVirus) entity).init(sprite, scaled);
			pool.remove(0);
			--poolSize;
		}
		
		return entity;
	}
	
	/**
	 * Returns this instance to the pool; the contains check stops repeated resets from adding
	 * duplicates and inflating poolSize.
	 */
	@Override
	public final synchronized void onReset(GameBoard sprite, GameState state) {
		if (!pool.contains(this)) {
			pool.add(this);
			++poolSize;
		}
	}
	
	/**
	 * Returns at once when no pool exists; otherwise it disposes each pooled instance and drops
	 * the list, and instances currently handed out are not in the list.
	 */
	public static void releasePool() {
		if (pool == null) {
			return;
		}
		
		for (int i = 0; i < pool.size(); ++i) {
			((GameComponent) pool.get(i)).dispose();
		}
		
		pool.clear();
		pool = null;
	}

	@Override
	public final void dispose() {
	}

	/**
	 * Reloads the angry and teleport frames into SpriteCache, as init does.
	 */
	@Override
	public final void onFinish() {
		SpriteCache.loadAngryAndTeleportFrames();
	}
}
