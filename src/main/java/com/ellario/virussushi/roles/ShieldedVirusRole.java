/*
 * Drives one shielded virus entity on a GameBoard. setup fills the board's stats, size, lane and
 * start position from role 23, then attaches a strike, a multi-state animation and a linear
 * movement. update runs each frame and adjusts movement, animation and timers for the current
 * phase. onTick is the state machine that maps an event number to the next phase and animation
 * state, and draw picks the bitmap and tint for the phase. Phases form three tiers chosen by
 * comparing the board's getSpeed value against spec.getShield(): above half, at most half, and at
 * most zero. Instances come from a static pool: obtain always runs setup, and onReset returns the
 * instance.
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
import com.ellario.virussushi.behavior.DelayedStrike;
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

public final class ShieldedVirusRole extends GameComponent implements Finishable {
	/**
	 * Each instance has its own generator, used for the spawn offset, the lane, the speed jitter
	 * and the drop rolls in phase 5.
	 */
	private Random	random;
	private MultiAnimation animation;
	
	/**
	 * Set once in setup. update copies it back into the movement every frame, before any phase
	 * handler overrides it.
	 */
	private float	speed;
	/**
	 * Role 23 from the registry, also stored in context.selection. It supplies every tuning value
	 * read here.
	 */
	private Role spec;

	private SoundTrack dyingAnim;
	private SoundTrack blockedAnim;
	/**
	 * Ability 3 from AbilityRegistry. Its rank, not the role's freeze time, times phases 14 and 15
	 * and their tier variants.
	 */
	private PlayerProfile counter;
	private LinearMovement motion;
	/**
	 * When true, the virus gets doubled ticks and cost and a quarter more size, and draw stretches
	 * the bitmap into that box.
	 */
	private boolean scaled;
	/**
	 * These are static, so the reset in setup zeroes them for every instance at once.
	 */
	private static int tickCount;
	private static long elapsedTime;
	
    private static int pooledCount;

    /**
     * Null until initPool runs. It holds idle instances, and pooledCount tracks how many it holds.
     */
    private static ArrayList<GameComponent> pool;
	
	public ShieldedVirusRole() {
		super(3);

		random = new Random();
	}

	/**
	 * obtain calls this every time it hands out an instance, so it must rebuild all per-use state.
	 * update and draw read animation, motion and spec, so it must run before either of them.
	 */
	private void setup(GameBoard context, boolean scaled) {
		SpriteCache.loadMeltingFrames2();
		
        this.scaled = scaled;

        tickCount = 0;
		elapsedTime = 0;

		// Fetches ability 3 and sets its coins to 3 on every setup.
		counter = AbilityRegistry.findAbility(3);
		counter.setCoins(3);
		
		context.selection = RoleRegistry.getInstance().getRole(23);
		spec = context.selection;
		
		// Either track may be missing. The death check and the blocked-sound checks test for null
		// before playing.
		blockedAnim = (SoundTrack) spec.soundTracks.get("BLOCKED");
		dyingAnim = (SoundTrack) spec.soundTracks.get("DYING");
		
		// update, onTick and draw treat phase 1 like phase 2. The phase 5 count of remaining
		// viruses matches boards by levelNumber 3.
		context.setPhase(1);
		context.levelNumber = 3;
		// The board's lastUpdate, angle and timestamp fields hold the freeze countdown, the attack
		// delay and the paralysis countdown.
		context.setLastUpdate(spec.getFreezeTime());
		context.setAngle(spec.getAttackDelay());
		context.setTimestamp(spec.getParalysisTime());

		// Without a shield state, the board keeps its existing getSpeed value, and the tier checks
		// in update compare that value against half of spec.getShield().
		if(spec.getShieldState()) {
			context.setSpeed(spec.getShield());
		}
		
		// Each state id gets the frame count of the sprite array that draw uses for the phases
		// showing it. This keeps the frame index inside that array while the state is current.
		animation = (MultiAnimation) MultiAnimation.obtain(context);
		animation.addState(2,
				SpriteCache.meltingShieldWalkFrames.length,
				spec.getAnimationFps());
		animation.addState(3,
				SpriteCache.meltingShieldAttackFrames.length,
				spec.getAnimationFps());
		animation.addState(27,
				SpriteCache.meltingMixedWalkFrames.length,
				spec.getAnimationFps());
		animation.addState(28,
				SpriteCache.meltingMixedAttackFrames.length,
				spec.getAnimationFps());
		animation.addState(29,
				SpriteCache.meltingWalkFrames2.length,
				spec.getAnimationFps());
		animation.addState(30,
				SpriteCache.meltingAttackFrames2.length,
				spec.getAnimationFps());
		animation.addState(4,
				SpriteCache.meltingDyingFrames2.length,
				spec.getAnimationFps());
		animation.addState(13,
				SpriteCache.teleportFrames.length,
				spec.getAnimationFps());
		animation.setState(2);
		
		// Scaling doubles both stats. Example: defence 5 and score 3 give 30 ticks when scaled and
		// 15 when not. When ticks reach zero, the virus dies in update. Width and height grow by a
		// quarter, so a width of 80 becomes 100.
		if(scaled) {
			context.setTicks(spec.getDefence()
					* GameState.getInstance().getScore() * 2);
			context.setCost(spec.getAttack()
					* GameState.getInstance().getLives() * 2);

			context.dimensions.width = spec.getWidth() + spec.getWidth() / 4;
			context.dimensions.height = spec.getHeight() + spec.getHeight() / 4;
		} else {
			context.setTicks(spec.getDefence()
					* GameState.getInstance().getScore());
			context.setCost(spec.getAttack()
					* GameState.getInstance().getLives());

			context.dimensions.width = spec.getWidth();
			context.dimensions.height = spec.getHeight();
		}

		// The virus starts past the right edge by 0, 20, 40 and so on, up to 140 pixels.
		context.cursorPosition.x = GameState.getInstance().getScreenWidth()
				+ (random.nextInt(8) * 20);

		int lane;
		
		// One-row levels always use lane 2, three-row levels use lanes 1 to 3, and any other row
		// count uses lanes 0 to 4.
		switch (LevelManager.getLevelRows()) {
		default:
		lane = random.nextInt(5);
		break;
		
		case 1:
	    lane = 2;
        break;
        
		case 3:
        lane = random.nextInt(3) + 1;
		break;
		}
		
		context.cursorPosition.lane = lane;
		// This makes y + height equal (lane + 1) * cellWidth - bottomMargin + 74. Example: lane 2,
		// cellWidth 100, bottomMargin 20 and height 80 give y = 300 - 20 - 80 + 74 = 274.
		context.cursorPosition.y = (lane * GameState.getInstance().cellWidth + 
				GameState.getInstance().cellWidth)
				- GameState.getInstance().bottomMargin
				- context.dimensions.height + 74;

		float forwardSpeed = spec.getSpeedX()*GameState.getInstance().getCellScale();
		
		// The expression reduces to the int part of |200 * speedX * cellScale|. Example: speedX 2
		// and cellScale 0.5 give forwardSpeed 1 and diff 300 - 100 = 200, so speed falls between
		// 2.00 and 3.99. Random.nextInt throws IllegalArgumentException for a bound of 0, so
		// speedX * cellScale must be at least 0.005 in size.
		int diff = (int) ( (forwardSpeed + spec.getSpeedX()) * 100f - (spec.getSpeedX() - forwardSpeed) * 100f );
		if (diff < 0) diff = -diff;
		
		speed = spec.getSpeedX() +
				(random.nextInt(diff) / 100f);
		
		// update rewrites the movement's distances every frame, so the values passed here only
		// hold until the first update.
		motion = (LinearMovement) LinearMovement.obtain(speed, spec.getSpeedY(), spec.getStepsPerSeconds());
		
		DelayedStrike delayedStrike = (DelayedStrike) DelayedStrike.obtain();
		// The cooldown copies the attack delay once, from the board's angle set above.
		delayedStrike.setCooldown(context.getAngle());
		
		context.addComponent(delayedStrike);
		context.addComponent(animation);
		context.addComponent(motion);
	}
	
	/**
	 * Each frame begins by restoring full movement, unpausing and flashing the animation and
	 * resetting the attack delay. Each phase handler below then changes only what its phase needs.
	 * A phase with no handler, or a frozen walk phase with a lane counter of 0, therefore moves at
	 * full speed.
	 */
	@Override
	public final void update(float delta, final GameBoard context,
			final GameState screen) {
		
		motion.setDistanceX(speed);
		motion.setDistanceY(spec.getSpeedY());
		
		animation.getCurrentAnimation().flash();
		animation.setPaused(false);
		
		context.setAngle(spec.getAttackDelay());
		
		// Phases 13, 4 and 5 are skipped so that teleporting or dying viruses are not sent the
		// death event again, and the paralysed phases, which ignore it, so the dying sound does
		// not replay; a paralysed virus dies once its paralysis ends. Event 5 moves every phase
		// that handles it to phase 4, which shows the dying frames.
		if (context.getTicks() <= 0
				&& context.getPhase() != 13
				&& context.getPhase() != 4
				&& context.getPhase() != 5
				&& context.getPhase() != 17 && context.getPhase() != 18
				&& context.getPhase() != 33 && context.getPhase() != 36
				&& context.getPhase() != 37 && context.getPhase() != 40) {
			
			onTick(context, 5);
			
			if(dyingAnim != null) {
				SoundManager2.play(dyingAnim.getName());
			}
		}
		
		// Once half the sprite is past the left edge, this sends event 6 and sets screen.status to
		// 6. Event 6 changes the phase only from 4 or 13; in phase 5 it resets the animation to
		// state 4, and every other phase ignores it.
		if (context.cursorPosition.x + (context.dimensions.width / 2) < 0) {
			onTick(context, 6);
			screen.status = 6;
		}

		switch (context.getPhase()) {
		
		case 1:
		// First tier: when the value is at or below half the shield, event 25 moves the virus to
		// phase 27. Example: with shield 10, a value of 5 switches.
		case 2: {
			if (context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 25);
		}
			break;
			
		case 3:
		case 28:
		case 30: {
			// Attack phases: phase 3 drops to 28 at half shield, 28 drops to 30 at zero, and 30 is
			// the last tier.
			if (context.getPhase() != 30
					&& context.getPhase() == 28
					&& context.getSpeed() <= 0)
				onTick(context, 28);
			
			if (context.getPhase() != 28
					&& context.getPhase() == 3
					&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 26);
			
			// Plays the blocked sound once per attack. Event 3 sets blockedPending, and the first
			// update that reaches frame 4 clears it.
			if (animation != null && animation.getFrame() == 4 && blockedAnim != null && blockedPending) {
				blockedPending = false;
				SoundManager2.play(blockedAnim.getName());
			}
			
			// An attacking virus stands still.
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
		}
			break;
		case 4:
			
			// Dying lasts until the animation shows its last frame; event 6 then moves the virus
			// to phase 5.
			if (animation.getFrame() == (animation.getFrameCount() - 1)) {
				onTick(context, 6);
			}
			
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			break;
			
		case 5: {
			
			// The board is added to screen.effects on every update it spends in phase 5.
			screen.effects.add(context);
			
			int remaining = 0;
			
			// Counts other level-3 boards in screen.layers that are not yet in phase 5. The count
			// stays 0 whenever screen.status is not 7. The reward branch also needs status 7, so
			// in that case drops are rolled instead.
			for (int i = 0; i < screen.layers.size(); i++) {
				GameBoard obj = (GameBoard) screen.layers.get(i);

				if (obj.levelNumber == 3 && obj != context && obj.getPhase() != 5
						&& screen.status == 7) {
					remaining++;
				}
			}
			
			// the last virus of the level drops the reward
			if (remaining == 0 && screen.status == 7 && screen.ready) {
				// Clearing screen.ready makes the reward drop only once. A later virus in phase 5
				// sees ready as false and rolls drops instead.
				screen.ready = false;
				
				// The pickup is centred on the dead virus and added to both tiles and entities.
				GameBoard pickup = SpritePool.getInstance().obtain(4);
				
				pickup.cursorPosition.x = context.cursorPosition.x + (context.dimensions.width / 2);
				pickup.cursorPosition.y = context.cursorPosition.y + (context.dimensions.height / 2);
				
				RewardPickup rewardHandler = (RewardPickup) RewardPickup.obtain(pickup);
				
				pickup.addComponent(rewardHandler);
				
				screen.tiles.add(pickup);
				screen.entities.add(pickup);
				
			} else {
				
				// The four rolls are independent and repeat on every update in phase 5. The
				// chances are 1 in 20 for a type 1 child, 1 in 100 for type 5, 1 in 200 for type
				// 20 and 1 in 1000 for type 50.
				if (random.nextInt(20) == 5) {
					spawnChild(context, 1, screen);
				}

				if (random.nextInt(100) == 10) {
					spawnChild(context, 5, screen);
				}
				
				if (random.nextInt(200) == 50) {
					spawnChild(context, 20, screen);
				}
				
				if (random.nextInt(1000) == 500) {
					spawnChild(context, 50, screen);
				}
			}
			break;
		}
		case 6:
		case 31:
		case 34: {
			
			// Frozen walk phases: phase 6 drops to 31 at half shield, and 31 drops to 34 at zero.
			if (context.getPhase() != 34
					&& context.getPhase() == 31
							&& context.getSpeed() <= 0)
				onTick(context, 32);
			
			if (context.getPhase() != 31
					&& context.getPhase() == 6
							&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 29);

			// The lane's counter sets the strength. A value of 1 halves the current animation's
			// lastUpdate, pauses it and uses the frozen speed. A value of 2 or more divides by 3
			// and doubles the frozen speed. A value of 0 keeps the defaults from the top of
			// update.
			if (screen.counters[context.cursorPosition.lane] == 1) {
				if (animation != null) {
					animation.getCurrentAnimation().
					setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
					
					animation.setPaused(true);
				}
				
				if (motion != null) {
					motion.setDistanceX(spec.getFrozenSpeedX());
					motion.setDistanceY(spec.getFrozenSpeedY());
				}
				
			} else if (screen.counters[context.cursorPosition.lane] >= 2) {
				if (animation != null) {
					animation.getCurrentAnimation().
					setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3);
					
					animation.setPaused(true);
				}
				
				if (motion != null) {
					motion.setDistanceX(spec.getFrozenSpeedX() * 2.0F);
					motion.setDistanceY(spec.getFrozenSpeedY() * 2.0F);
				}
			}
			
			// Whenever the board reports running, it is stopped and the countdown is refilled. A
			// board that starts running again therefore restarts the full freeze time.
			if (context.isRunning()) {
				context.stop();
				context.setLastUpdate(spec.getFreezeTime());
			}

			// Counts down by screen.lastUpdate each frame. Example: a freeze time of 3000 at 16
			// per frame sends event 2 on the 188th frame. Event 2 returns 6 to 2, 31 to 27 and 34
			// to 27.
			context.setLastUpdate(context.getLastUpdate() - screen.lastUpdate);
			
			if (context.getLastUpdate() < 0) {
				onTick(context, 2);
				context.setLastUpdate(spec.getFreezeTime());
			}
		}
			break;
		case 7:
		case 39:
		case 42:
			
			// Frozen attack phases: phase 7 drops to 39 at half shield, and 39 drops to 42 at
			// zero.
			if (context.getPhase() != 42
					&& context.getPhase() == 39
							&& context.getSpeed() <= 0)
				onTick(context, 33);
			
			if (context.getPhase() != 39
					&& context.getPhase() == 7
							&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 34);
			
			if (animation != null) {
	
				if (animation.getFrame() == 4 && blockedAnim != null
					&& blockedPending) {
					blockedPending = false;
					SoundManager2.play(blockedAnim.getName());
				}
				
				// Here the animation stays paused whatever the lane counter is, unlike in the
				// frozen walk phases.
				animation.setPaused(true);
			}

			if (screen.counters[context.cursorPosition.lane] == 1) {
				if (animation != null) {
					animation.getCurrentAnimation().
					setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
				}
				
				// The lane counter stretches the attack delay held in the board's angle to 2 or 3
				// times. The reset at the top of update restores it once the phase changes.
				context.setAngle(spec.getAttackDelay()*2);
				
			} else if (screen.counters[context.cursorPosition.lane] >= 2) {
				if (animation != null) {
					animation.getCurrentAnimation().
					setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3);
				}
				
				context.setAngle(spec.getAttackDelay()*3);
			}
			
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Uses the same freeze countdown as the walk phases. Event 2 returns 7 to 3, 39 to 28
			// and 42 to 30.
			if (context.isRunning()) {
				context.stop();
				context.setLastUpdate(spec.getFreezeTime());
			}
	
			context.setLastUpdate(context.getLastUpdate() - screen.lastUpdate);
			
			if (context.getLastUpdate() < 0) {
				onTick(context, 2);
				context.setLastUpdate(spec.getFreezeTime());
			}
			break;
		case 13:
			// Phase 13 is left out of the death check, so zeroing ticks here does not send event
			// 5.
			context.setTicks(0);
			
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// When the current animation's frame reaches its getAngle() minus one, event 6 moves
			// the virus to phase 5 and keeps animation state 13.
			if (animation.getCurrentAnimation().getFrame() == animation.getCurrentAnimation().getAngle() - 1) {
				onTick(context, 6);
			}
			break;
		case 14:
		case 32:
		case 35:
			
			// Slowed walk phases, entered by event 13: phase 14 drops to 32 at half shield, and 32
			// drops to 35 at zero.
			if (context.getPhase() != 35
					&& context.getPhase() == 32
							&& context.getSpeed() <= 0)
				onTick(context, 31);
			
			if (context.getPhase() != 32
					&& context.getPhase() == 14
							&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 30);
			
			// These phases always halve and pause the animation and use the frozen speed. No lane
			// counter is involved.
			if (animation != null) {
				animation.getCurrentAnimation().
				setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
				
				animation.setPaused(true);
			}
			
			if (motion != null) {
				motion.setDistanceX(spec.getFrozenSpeedX());
				motion.setDistanceY(spec.getFrozenSpeedY());
			}
			
			// Timed by the ability's rank instead of the role's freeze time. Event 2 returns 14 to
			// 2, 32 to 27 and 35 to 29.
			if (context.isRunning()) {
				context.stop();
				context.setLastUpdate(counter.getRank());
			}
	
			context.setLastUpdate(context.getLastUpdate() - screen.lastUpdate);
			
			if (context.getLastUpdate() < 0) {
				onTick(context, 2);
				context.setLastUpdate(counter.getRank());
			}
			break;
		case 15:
		case 38:
		case 41:
			
			// Slowed attack phases: phase 15 drops to 38 at half shield, and 38 drops to 41 at
			// zero. On expiry, event 2 returns 15 to 3, 38 to 28 and 41 to 30.
			if (context.getPhase() != 41
					&& context.getPhase() == 38
							&& context.getSpeed() <= 0)
				onTick(context, 36);
			
			if (context.getPhase() != 38
					&& context.getPhase() == 15
							&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 35);
			
			if (animation != null) {
				animation.getCurrentAnimation().
				setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
	
				if (animation.getFrame() == 4 && blockedAnim != null
					&& blockedPending) {
					blockedPending = false;
					SoundManager2.play(blockedAnim.getName());
				}
				
				animation.setPaused(true);
			}
			
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			if (context.isRunning()) {
				context.stop();
				context.setLastUpdate(counter.getRank());
			}
	
			context.setLastUpdate(context.getLastUpdate() - screen.lastUpdate);
			
			if (context.getLastUpdate() < 0) {
				onTick(context, 2);
				context.setLastUpdate(counter.getRank());
			}
			break;
		case 17:
		case 18:
		case 33:
		case 36:
		case 37:
		case 40: {
			
			// Paralysed phases: phase 17 drops to 33 at half shield, and 33 drops to 36 at zero.
			// The animation stops with its lastUpdate zeroed, and the virus stands still.
			if (context.getPhase() != 36
					&& context.getPhase() == 33
							&& context.getSpeed() <= 0)
				onTick(context, 38);
			
			if (context.getPhase() != 33
					&& context.getPhase() == 17
							&& context.getSpeed() <= spec.getShield() / 2)
				onTick(context, 37);
			
			if (animation != null) {
				animation.getCurrentAnimation().setLastUpdate(0);
				animation.stop();
			}
			
			if (motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Paralysis uses the flashing flag and timestamp the same way the freeze phases use
			// running and lastUpdate. On expiry, event 16 returns 17 to 2, 18 to 3, 33 to 27, 36
			// to 29, 37 to 28 and 40 to 30.
			if (context.isFlashing()) {
				context.stopFlashing();
				context.setTimestamp(spec.getParalysisTime());
			}
			
			context.setTimestamp(context.getTimestamp() - screen.lastUpdate);
			
			if (context.getTimestamp() < 0) {
				onTick(context, 16);
				context.setTimestamp(spec.getParalysisTime());
			}
		}
			break;
		case 27: {
	        // Middle-tier walking drops to phase 29 once the value reaches zero.
	        if (context.getSpeed() <= 0) {
	            onTick(context, 27);
	        }
		}
		    break;
		default:
			break;
		}
	}

	/**
	 * Makes a pooled board of kind 4 centred on the virus, attaches a TechPointsRole of the given
	 * type, and adds the board to tiles and entities the same way as the reward pickup.
	 */
	private static void spawnChild(final GameBoard context, final int type, final GameState screen) {
		GameBoard child = SpritePool.getInstance().obtain(4);
		
		child.cursorPosition.x = context.cursorPosition.x + (context.dimensions.width / 2);
		child.cursorPosition.y = context.cursorPosition.y + (context.dimensions.height / 2);
		
		TechPointsRole techPoints = (TechPointsRole) TechPointsRole.obtain(child, type);
		techPoints.setType(type);
		
		child.addComponent(techPoints);
		
		screen.tiles.add(child);
		screen.entities.add(child);
		
	}

	@Override
	public final void draw(Canvas c, final GameBoard context) {
		Paint p = PaintPool.getInstance().obtain();
		// The index comes from whichever animation state is current, not from the phase.
		final int i = animation.getCurrentAnimation().getFrame();
		Bitmap img;

		switch (context.getPhase()) {
		case 1:
		case 2:
		case 6:
		case 14:
		case 17: {
			// The current state need not match this array; for example, phase 5 reached from 13
			// keeps teleport state 13. An index past the end therefore logs a warning and draws
			// nothing instead of throwing.
			if (i < SpriteCache.meltingShieldWalkFrames.length) {
				img = SpriteCache.meltingShieldWalkFrames[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 3:
		case 7:
		case 15:
		case 18: {
			if (i < SpriteCache.meltingShieldAttackFrames.length) {
				img = SpriteCache.meltingShieldAttackFrames[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 4:
		case 5: {
			if (i < SpriteCache.meltingDyingFrames2.length) {
				img = SpriteCache.meltingDyingFrames2[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 13: {
			if (i < SpriteCache.teleportFrames.length) {
				img = SpriteCache.teleportFrames[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 27:
		case 31:
		case 32:
		case 33: {
			if (i < SpriteCache.meltingMixedWalkFrames.length) {
				img = SpriteCache.meltingMixedWalkFrames[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 28:
		case 37:
		case 38:
		case 39: {
			if (i < SpriteCache.meltingMixedAttackFrames.length) {
				img = SpriteCache.meltingMixedAttackFrames[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 29:
		case 34:
		case 35:
		case 36: {
			if (i < SpriteCache.meltingWalkFrames2.length) {
				img = SpriteCache.meltingWalkFrames2[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		case 30:
		case 40:
		case 41:
		case 42: {
			if (i < SpriteCache.meltingAttackFrames2.length) {
				img = SpriteCache.meltingAttackFrames2[i];
			} else {
				Log.w("Melting Shielded Virus", "Current Frame =" + i);
				img = null;
			}
		}
			break;
		default:
			img = null;
			break;
		}

		// Frozen and slowed phases get one filter and paralysed phases get another. Other phases
		// are given no filter here.
		switch (context.getPhase()) {
		case 6:
		case 7:
		case 14:
		case 15:
		case 16:
		case 31:
		case 32:
		case 34:
		case 35:
		case 38:
		case 39:
		case 41:
		case 42: {
			p.setColorFilter(new LightingColorFilter(3505863, 1));
		}
			break;
			
		case 17:
		case 18:
		case 33:
		case 36:
		case 37:
		case 40: {
			p.setColorFilter(new LightingColorFilter(0xFF000000, 1));
		}
			break;
		default:
			break;
		}

		// The flag is cleared right after, so this override of any tint lasts for a single draw.
		if (context.isLocked()) {
			p.setColorFilter(null);
			p.setColorFilter(new LightingColorFilter(-1, -1));

			context.setLocked(false);
		}

		if (img != null) {
			// A scaled virus stretches its bitmap into the enlarged box from setup. An unscaled
			// one draws at natural size, with its top-left corner at the cursor position.
			if (scaled) {
				Rect rect = RectPool.getInstance().obtainRect();
				
				rect.set((int) context.cursorPosition.x,
						(int) context.cursorPosition.y,
						(int) context.cursorPosition.x + (int) context.dimensions.width,
						(int) context.cursorPosition.y + (int) context.dimensions.height);
				
				c.drawBitmap(img, null, rect, p);
				RectPool.getInstance().recycleRect(rect);
			} else {
				c.drawBitmap(img, (int) context.cursorPosition.x,
						(int) context.cursorPosition.y, p);
			}
		}
		// The paint goes back to its pool on every path, including when no bitmap was found.
		PaintPool.getInstance().recycle(p);
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard context,
			GameView view) {
		return;
	}

	@Override
	public final void dispose() {
	}

	/**
	 * onTick sets this on any event 3 before its phase switch, so each attack start arms one
	 * blocked sound for update to play and clear at frame 4.
	 */
	private boolean	blockedPending	= false;

	@Override
	public final void onFinish() {
		// Loads the same frames that setup loads.
		SpriteCache.loadMeltingFrames2();
	}

	/**
	 * For the current phase, the first matching event sets the new phase and, in most cases, the
	 * animation state, then returns; unmatched events change nothing. Event 5 in any phase that
	 * lists it, event 6 in phase 4 and any event in phase 5 leave the switch and reach the shared
	 * setState(4) at the end.
	 */
	@Override
	public final void onTick(final GameBoard context, int event) {
		
		// This runs before the switch, so the sound is armed even in phases that ignore event 3.
		if(event == 3) {
			blockedPending = true;
		}
		
		switch (context.getPhase()) {
		case 1:
		case 2:
			if (event == 25) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			// Across the walk and attack phases of each tier, event 1 freezes, 3 attacks, 4 ends
			// an attack, 12 teleports, 13 slows and 15 paralyses, each into that tier's phase ids.
			if (event == 1) {
				context.setPhase(6);
				animation.setState(2);
				return;
			}
			if (event == 3) {
				context.setPhase(3);
				animation.setState(3);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(14);
				animation.setState(2);
				return;
			}
			if (event == 15) {
				context.setPhase(17);
				animation.setState(2);
			}
			return;
		case 3:
			if (event == 1) {
				context.setPhase(7);
				animation.setState(3);
				return;
			}
			if (event == 4) {
				context.setPhase(2);
				animation.setState(2);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(18);
				animation.setState(3);
				return;
			}
			if (event == 26) {
				context.setPhase(28);
				animation.setState(28);
			}
			return;
		case 4:
			if (event == 6) {
				context.setPhase(5);
				break;
			}
			return;
		// Any event in phase 5 falls through to the final setState(4).
		case 5:
			break;
		case 6:
			if (event == 3) {
				context.setPhase(7);
				animation.setState(3);
				return;
			}
			if (event == 2) {
				context.setPhase(2);
				animation.setState(2);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(15);
				animation.setState(3);
				return;
			}
			if (event == 15) {
				context.setPhase(17);
				animation.setState(2);
				return;
			}
			if (event == 29) {
				context.setPhase(31);
				animation.setState(27);
			}
			return;
		case 7:
			if (event == 4) {
				context.setPhase(6);
				animation.setState(2);
				return;
			}
			if (event == 2) {
				context.setPhase(3);
				animation.setState(3);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(18);
				animation.setState(3);
				return;
			}
			if (event == 34) {
				context.setPhase(39);
				animation.setState(28);
			}
			return;
		case 13:
			// Teleporting ends in phase 5 but returns with state 13, so it skips setState(4).
			if (event == 6) {
				context.setPhase(5);
				animation.setState(13);
			}
			return;
		case 14:
			if (event == 3) {
				context.setPhase(7);
				animation.setState(3);
				return;
			}
			if (event == 2) {
				context.setPhase(2);
				animation.setState(2);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(17);
				animation.setState(2);
				return;
			}
			if (event == 30) {
				context.setPhase(32);
				animation.setState(27);
			}
			return;
		case 15:
			if (event == 4) {
				context.setPhase(6);
				animation.setState(2);
				return;
			}
			if (event == 2) {
				context.setPhase(3);
				animation.setState(3);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(18);
				animation.setState(3);
				return;
			}
			if (event == 35) {
				context.setPhase(38);
				animation.setState(28);
			}
			return;
		case 17:
			if (event == 16) {
				context.setPhase(2);
				animation.setState(2);
				return;
			}
			if (event == 37) {
				context.setPhase(33);
				animation.setState(27);
			}
			return;
		case 18:
			if (event == 16) {
				context.setPhase(3);
				animation.setState(3);
				return;
			}
			if (event == 39) {
				context.setPhase(37);
				animation.setState(28);
			}
			return;
		// Middle tier: walk 27 freezes to 31, attacks to 28, slows to 32 and paralyses to 33.
		case 27:
			if (event == 27) {
				context.setPhase(29);
				animation.setState(29);
				return;
			}
			if (event == 1) {
				context.setPhase(31);
				animation.setState(27);
				return;
			}
			if (event == 3) {
				context.setPhase(28);
				animation.setState(28);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(32);
				animation.setState(27);
				return;
			}
			if (event == 15) {
				context.setPhase(33);
				animation.setState(27);
			}
			return;
		case 28:
			if (event == 1) {
				context.setPhase(39);
				animation.setState(28);
				return;
			}
			if (event == 4) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(18);
				animation.setState(28);
				return;
			}
			if (event == 28) {
				context.setPhase(30);
				animation.setState(30);
			}
			return;
		// Last tier: walk 29 freezes to 34, attacks to 30, slows to 35 and paralyses to 36.
		case 29:
			if (event == 1) {
				context.setPhase(34);
				animation.setState(29);
				return;
			}
			if (event == 3) {
				context.setPhase(30);
				animation.setState(30);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(35);
				animation.setState(29);
				return;
			}
			if (event == 15) {
				context.setPhase(36);
				animation.setState(29);
			}
			return;
		case 30:
			if (event == 1) {
				context.setPhase(42);
				animation.setState(30);
				return;
			}
			if (event == 4) {
				context.setPhase(29);
				animation.setState(29);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(18);
				animation.setState(30);
			}
			return;
		case 31:
			if (event == 3) {
				context.setPhase(39);
				animation.setState(28);
				return;
			}
			if (event == 2) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(38);
				animation.setState(28);
				return;
			}
			if (event == 15) {
				context.setPhase(33);
				animation.setState(27);
				return;
			}
			if (event == 32) {
				context.setPhase(34);
				animation.setState(29);
			}
			return;
		case 32:
			if (event == 3) {
				context.setPhase(39);
				animation.setState(28);
				return;
			}
			if (event == 2) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(33);
				animation.setState(27);
				return;
			}
			if (event == 31) {
				context.setPhase(35);
				animation.setState(29);
			}
			return;
		case 33:
			if (event == 16) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			if (event == 38) {
				context.setPhase(36);
				animation.setState(29);
			}
			return;
		case 34:
			if (event == 3) {
				context.setPhase(42);
				animation.setState(30);
				return;
			}
			if (event == 2) {
				context.setPhase(27);
				animation.setState(27);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 13) {
				context.setPhase(41);
				animation.setState(30);
				return;
			}
			if (event == 15) {
				context.setPhase(36);
				animation.setState(29);
			}
			return;
		case 35:
			if (event == 3) {
				context.setPhase(42);
				animation.setState(30);
				return;
			}
			if (event == 2) {
				context.setPhase(29);
				animation.setState(29);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(36);
				animation.setState(29);
			}
			return;
		case 36:
			if (event == 16) {
				context.setPhase(29);
				animation.setState(29);
			}
			return;
		case 37:
			if (event == 16) {
				context.setPhase(28);
				animation.setState(28);
				return;
			}
			if (event == 40) {
				context.setPhase(40);
				animation.setState(30);
			}
			return;
		case 38:
			if (event == 4) {
				context.setPhase(31);
				animation.setState(27);
				return;
			}
			if (event == 2) {
				context.setPhase(28);
				animation.setState(28);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(37);
				animation.setState(28);
				return;
			}
			if (event == 36) {
				context.setPhase(41);
				animation.setState(30);
			}
			return;
		case 39:
			if (event == 4) {
				context.setPhase(31);
				animation.setState(27);
				return;
			}
			if (event == 2) {
				context.setPhase(28);
				animation.setState(28);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(37);
				animation.setState(28);
				return;
			}
			if (event == 33) {
				context.setPhase(42);
				animation.setState(30);
			}
			return;
		case 40:
			if (event == 16) {
				context.setPhase(30);
				animation.setState(30);
			}
			return;
		case 41:
			if (event == 4) {
				context.setPhase(34);
				animation.setState(29);
				return;
			}
			if (event == 2) {
				context.setPhase(30);
				animation.setState(30);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(40);
				animation.setState(30);
			}
			return;
		case 42:
			if (event == 4) {
				context.setPhase(34);
				animation.setState(29);
				return;
			}
			if (event == 2) {
				context.setPhase(30);
				animation.setState(30);
				return;
			}
			if (event == 5) {
				context.setPhase(4);
				break;
			}
			if (event == 12) {
				context.setPhase(13);
				animation.setState(13);
				return;
			}
			if (event == 15) {
				context.setPhase(40);
				animation.setState(30);
			}
			return;
		default:
			return;
		}
		
		// transitions into the dying phases end here
		animation.setState(4);
	}
	
    /**
     * Replaces any existing pool with 10 new instances and sets the count to match. onReset
     * dereferences pool, so this must run before it.
     */
    public static void initPool() {
        pool = new ArrayList<GameComponent>();

        pooledCount = 10;

        for (int i = 0; i < pooledCount; i++) {
            ShieldedVirusRole component = new ShieldedVirusRole();
            pool.add(component);
        }
    }

    /**
     * Takes the first idle instance, or builds a new one when the count is zero or below, and runs
     * setup either way. setup runs before the removal, so if it throws, the instance stays pooled
     * and the count is unchanged.
     */
    public static synchronized GameComponent obtain(GameBoard context, boolean scaled) {
        GameComponent component;
        if (pooledCount <= 0) {
            component = new ShieldedVirusRole();
            ((ShieldedVirusRole)component).setup(context, scaled);
        } else {
            component = pool.get(0);
            ((ShieldedVirusRole)component).setup(context, scaled);
            pool.remove(0);
            pooledCount--;
        }

        return component;
    }

    @Override
    public final synchronized void onReset(GameBoard context, GameState screen) {
        // Skipping an instance that is already pooled keeps repeated resets from adding duplicates
        // or raising the count.
        if (!pool.contains(this)) {
            pool.add(this);
            pooledCount++;
        }
    }

    /**
     * Calls dispose on each pooled instance, which does nothing in this class, then empties the
     * list and drops it.
     */
    public static void releasePool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
            	GameComponent component = pool.get(i);
                component.dispose();
            }
            pool.clear();
            pool = null;
        }
    }
}
