/*
 * Drives one pooled enemy sprite built from role 28, moving it right to left along a lane and
 * switching its behaviour by phase. initSprite sets up the sprite, a four-state MultiAnimation, a
 * LinearMovement and a ChargeAttackBehavior. Each frame, update first resets speed and attack
 * delay, then runs the logic for the current phase. onTick is the phase state machine, and draw
 * picks frames and tints from the phase. The static pool methods share one list, and initPool must
 * run before obtain or onReset.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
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
import com.ellario.virussushi.behavior.ChargeAttackBehavior;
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

public final class CaptainVirus extends GameComponent implements Finishable {

	private LinearMovement shadow;
	private MultiAnimation animator;
	private Role template;

	private SoundTrack dyingSound;
	private SoundTrack blockedSound;
	private boolean blockedSoundPending;

	/**
	 * Free instances waiting to be reused; poolSize counts them and is kept in step by obtain and
	 * onReset.
	 */
	private static ArrayList pool;
	private static long elapsed;
	private static int poolSize;
	private static int poolCount;

	private PlayerProfile timer;

	// speed randomizer
	private Random random = new Random();
	private float speed;
	private boolean doubleSize;

	public CaptainVirus() {
		super(3);
	}

	/**
	 * Resets this instance for a new sprite, so a pooled object carries nothing over from earlier
	 * use; obtain calls it before handing the component out.
	 */
	private void initSprite(GameBoard sprite, boolean doubles) {

		SpriteCache.loadCaptainFrames();
		
		doubleSize = doubles;
		
		poolCount = 0;
		elapsed = 0;
		
		// Ability 3 supplies the countdown length for phases 14 and 15 through timer.getRank().
		timer = AbilityRegistry.findAbility(3);
		timer.setCoins(3);

		sprite.selection = RoleRegistry.getInstance().getRole(28);
		template = sprite.selection;

		blockedSound = (SoundTrack) template.soundTracks.get("BLOCKED");
		dyingSound = (SoundTrack) template.soundTracks.get("DYING");

		sprite.setPhase(1);
		sprite.levelNumber = 3;
		sprite.setLastUpdate(template.getFreezeTime());
		sprite.setAngle(template.getAttackDelay());
		sprite.setTimestamp(template.getParalysisTime());
		
		if (template.getShieldState()) {
			sprite.setSpeed(template.getShield());
		}
		
		animator = (MultiAnimation) MultiAnimation.obtain(sprite);
		animator.addState(2, SpriteCache.captainWalkFrames.length,
				template.getAnimationFps());
		animator.addState(3, SpriteCache.captainAttackFrames.length,
				template.getAnimationFps());
		animator.addState(4, SpriteCache.captainDyingFrames.length,
				template.getAnimationFps());
		animator.addState(13, SpriteCache.teleportFrames.length,
				template.getAnimationFps());
		animator.setState(2);

		// The doubled variant triples ticks and cost and is 1.5 times as large: a template width
		// of 60 becomes 60 + 30 = 90, and draw scales the bitmap to fit.
		if (doubleSize) {
			
			sprite.setTicks(template.getDefence()
					* GameState.getInstance().getScore() * 3);
			sprite.setCost(template.getAttack()
					* GameState.getInstance().getLives() * 3);

			sprite.dimensions.width = template.getWidth()
					+ template.getWidth() / 2;
			sprite.dimensions.height = template.getHeight()
					+ template.getHeight() / 2;
			
		} else {
			
			sprite.setTicks(template.getDefence()
					* GameState.getInstance().getScore());
			sprite.setCost(template.getAttack()
					* GameState.getInstance().getLives());

			sprite.dimensions.width = template.getWidth();
			sprite.dimensions.height = template.getHeight();
			
		}

		// Starts off the right edge by 0 to 140 pixels in steps of 20, because nextInt(8) yields
		// 0..7, so sprites spawned together do not overlap.
		sprite.cursorPosition.x = GameState.getInstance().getScreenWidth()
				+ (random.nextInt(8) * 20);

		int row = 0;

		// With a one-row level the sprite always uses lane 2, with three rows it uses lanes 1..3,
		// and otherwise it uses any of lanes 0..4.
		switch (LevelManager.getLevelRows()) {

		case 1: {

			row = 2;

			break;
		}

		case 3: {

			row = 1 + random.nextInt(3);

			break;
		}

		default: {

			row = random.nextInt(5);

			break;
		}

		}

		sprite.cursorPosition.lane = row;
		// Aligns the sprite's bottom with its lane, offset by 74; for example row 2, cellWidth 100
		// and height 90 give 300 - 1 - 90 + 74 = 283.
		sprite.cursorPosition.y = (row * GameState.getInstance().cellWidth
				+ GameState.getInstance().cellWidth)
				- 1 - sprite.dimensions.height
				+ 74.0F;

		// chance works out to 200 * speedX * cellScale, so speedX 0.5 with scale 0.2 gives 60 - 40
		// = 20 and a speed in 0.50..0.69.
		float randomness = template.getSpeedX()
				* GameState.getInstance().getCellScale();
		int chance = (int) ((template.getSpeedX() + randomness) * 100 - (template
				.getSpeedX() - randomness) * 100);

		// A negative template speed gives a negative span, and nextInt needs a positive bound.
		if (chance < 0) {
			chance = -chance;
		}

		speed = random.nextInt(chance) / 100f + template.getSpeedX();

		shadow = (LinearMovement) LinearMovement.obtain(speed,
				template.getSpeedY(), template.getStepsPerSeconds());

		ChargeAttackBehavior behavior = (ChargeAttackBehavior) ChargeAttackBehavior.obtain();
		// The charge cooldown starts from the sprite's angle, which was just set to the template's
		// attack delay.
		behavior.setCooldown(sprite.getAngle());
		sprite.addComponent(behavior);

		sprite.addComponent(animator);
		sprite.addComponent(shadow);
	}

	@Override
	public final void update(float delta, GameBoard sprite, GameState state) {

		// Base movement is restored every frame, and the phases below override it when the sprite
		// is stopped or slowed.
		shadow.setDistanceX(speed);
		shadow.setDistanceY(template.getSpeedY());

		// Unpauses every frame; the slowed and attack phases pause the animation again within the
		// same call.
		animator.getCurrentAnimation().flash();
		animator.setPaused(false);

		sprite.setAngle(template.getAttackDelay());

		// Teleporting, dying and dead sprites are excluded, so tick 5 and the dying sound fire
		// once, on the frame the sprite first reaches zero ticks.
		if ((sprite.getTicks() <= 0) && (sprite.getPhase() != 13)
				&& (sprite.getPhase() != 4) && (sprite.getPhase() != 5)) {

			onTick(sprite, 5);

			if (dyingSound != null) {
				SoundManager2.play(dyingSound.getName());
			}
		}

		switch (sprite.getPhase()) {

		// While attacking, the blocked sound plays once each time tick 3 arms blockedSoundPending
		// and the attack animation reaches frame 0.
		case 3: {

			if (animator != null) {
				if ((animator.getCurrentAnimation().getFrame() == 0)
						&& (blockedSound != null) && (blockedSoundPending)) {
					blockedSoundPending = false;
					SoundManager2.play(blockedSound.getName());
				}
			}

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			break;
		}

		case 4: {

			// When the dying animation shows its last frame, tick 6 moves the sprite to phase 5.
			if (animator.getFrame() == (animator.getFrameCount() - 1)) {
				onTick(sprite, 6);
			}

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			break;
		}

		case 5: {

			// A dead sprite is queued in state.effects on every frame it stays in this phase.
			state.effects.add(sprite);

			int remaining = 0;

			// Counts other sprites of level 3 not yet in phase 5; when state.status is not 7, the
			// count stays 0.
			for (int counter = 0; counter < state.layers.size(); counter++) {

				GameBoard element = (GameBoard) state.layers.get(counter);

				if ((element.levelNumber == 3) && (element != sprite)
						&& (element.getPhase() != 5)
						&& (state.status == 7)) {
					remaining++;
				}
			}

			// The last of these sprites to die drops one reward pickup at its centre, and clearing
			// state.ready stops a second drop.
			if ((remaining == 0) && (state.status == 7) && (state.ready)) {

				state.ready = false;

				GameBoard target = SpritePool.getInstance()
						.obtain(4);

				target.cursorPosition.x = sprite.cursorPosition.x
						+ (sprite.dimensions.width / 2f);
				target.cursorPosition.y = sprite.cursorPosition.y
						+ (sprite.dimensions.height / 2f);

				RewardPickup behavior = (RewardPickup) RewardPickup.obtain(target);
				target.addComponent(behavior);

				state.tiles.add(target);
				state.entities.add(target);

				break;
			}

			// The drops are rolled independently every frame: 1 in 20 for type 1, 1 in 100 for 5,
			// 1 in 200 for 20, and 1 in 1000 for 50.
			if ((random.nextInt(20)) == 5) {
				spawnTechPoints(sprite, 1, state);
			}

			if ((random.nextInt(100)) == 10) {
				spawnTechPoints(sprite, 5, state);
			}

			if ((random.nextInt(200)) == 50) {
				spawnTechPoints(sprite, 20, state);
			}

			if ((random.nextInt(1000)) == 500) {
				spawnTechPoints(sprite, 50, state);
			}

			break;
		}

		case 6: {

			// One effect on the lane halves the animation's last-update value and uses the frozen
			// speed, while two or more divide it by 3 and double that speed.
			if (state.counters[sprite.cursorPosition.lane] == 1) {

				if (animator != null) {
					animator.getCurrentAnimation().setLastUpdate(
							animator.getCurrentAnimation().getLastUpdate() / 2);
					animator.setPaused(true);
				}

				if (shadow != null) {
					shadow.setDistanceX(template.getFrozenSpeedX());
					shadow.setDistanceY(template.getFrozenSpeedY());
				}
			} else if (state.counters[sprite.cursorPosition.lane] >= 2) {

				if (animator != null) {
					animator.getCurrentAnimation().setLastUpdate(
							animator.getCurrentAnimation().getLastUpdate() / 3);
					animator.setPaused(true);
				}

				if (shadow != null) {
					shadow.setDistanceX(template.getFrozenSpeedX() * 2f);
					shadow.setDistanceY(template.getFrozenSpeedY() * 2f);
				}
			}

			// On the first frame of this phase the countdown is armed from the freeze time;
			// elapsed time is subtracted each frame, and once it drops below zero tick 2 returns
			// the sprite to phase 2.
			if (sprite.isRunning()) {

				sprite.stop();
				sprite.setLastUpdate(template.getFreezeTime());
			}

			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);

			if (sprite.getLastUpdate() < 0l) {

				onTick(sprite, 2);
				sprite.setLastUpdate(template.getFreezeTime());
			}

			break;
		}

		case 7: {

			if (animator != null) {

				if (animator.getFrame() == 0) {
					if (blockedSound != null && blockedSoundPending) {
						blockedSoundPending = false;
						SoundManager2.play(blockedSound.getName());
					}
				}

				animator.setPaused(true);
			}

			if (state.counters[sprite.cursorPosition.lane] == 1) {
				if (animator != null) {
					animator.getCurrentAnimation().setLastUpdate(
							animator.getCurrentAnimation().getLastUpdate() / 2);
				}
				sprite.setAngle(template.getAttackDelay() * 2);
			} else if (state.counters[sprite.cursorPosition.lane] >= 2) {
				if (animator != null) {
					animator.getCurrentAnimation().setLastUpdate(
							animator.getCurrentAnimation().getLastUpdate() / 3);
				}
				sprite.setAngle(template.getAttackDelay() * 3);
			}

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			if (sprite.isRunning()) {

				sprite.stop();
				sprite.setLastUpdate(template.getFreezeTime());
			}

			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);

			if (sprite.getLastUpdate() < 0l) {

				onTick(sprite, 2);
				sprite.setLastUpdate(template.getFreezeTime());
			}

			break;
		}

		case 13: {

			// Ticks are held at 0 during the teleport, and the death check above skips phase 13,
			// so this cannot trigger a second death.
			sprite.setTicks(0);

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			// At the last teleport frame (getAngle() - 1 of the current animation), tick 6 moves
			// the sprite to phase 5.
			if (animator.getCurrentAnimation().getFrame() == (animator
					.getCurrentAnimation().getAngle() - 1)) {
				onTick(sprite, 6);
			}

			break;
		}

		case 14: {

			if (animator != null) {
				animator.getCurrentAnimation().setLastUpdate(
						animator.getCurrentAnimation().getLastUpdate() / 2);
				animator.setPaused(true);
			}

			if (shadow != null) {
				shadow.setDistanceX(template.getFrozenSpeedX());
				shadow.setDistanceY(template.getFrozenSpeedY());
			}

			if (sprite.isRunning()) {

				sprite.stop();
				// The countdown for phases 14 and 15 uses the ability's rank, while phases 6 and 7
				// use the template's freeze time.
				sprite.setLastUpdate(timer.getRank());
			}

			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);

			if (sprite.getLastUpdate() < 0l) {

				onTick(sprite, 2);
				sprite.setLastUpdate(timer.getRank());
			}

			break;
		}

		case 15: {

			if (animator != null) {

				animator.getCurrentAnimation().setLastUpdate(
						animator.getCurrentAnimation().getLastUpdate() / 2);

				if (animator.getFrame() == 0) {
					if (blockedSound != null && blockedSoundPending) {
						blockedSoundPending = false;
						SoundManager2.play(blockedSound.getName());
					}
				}

				animator.setPaused(true);
			}

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			if (sprite.isRunning()) {

				sprite.stop();
				sprite.setLastUpdate(timer.getRank());
			}

			sprite.setLastUpdate(sprite.getLastUpdate() - state.lastUpdate);

			if (sprite.getLastUpdate() < 0l) {

				onTick(sprite, 2);
				sprite.setLastUpdate(timer.getRank());
			}

			break;
		}

		case 17:
		case 18: {

			// Paralysis resets and stops the animation and holds the sprite still; after the
			// paralysis time runs out, tick 16 returns it to phase 2 or 3.
			if (animator != null) {
				animator.getCurrentAnimation().setLastUpdate(0);
				animator.stop();
			}

			if (shadow != null) {
				shadow.setDistanceX(0f);
				shadow.setDistanceY(0f);
			}

			if (sprite.isFlashing()) {

				sprite.stopFlashing();
				sprite.setTimestamp(template.getParalysisTime());
			}

			sprite.setTimestamp(sprite.getTimestamp() - state.lastUpdate);

			if (sprite.getTimestamp() < 0l) {

				onTick(sprite, 16);
				sprite.setTimestamp(template.getParalysisTime());
			}

			break;
		}

		}

		// Once the sprite's horizontal centre passes the left edge, tick 6 is sent and
		// state.status becomes 6.
		if ((sprite.cursorPosition.x + sprite.dimensions.width / 2f) < 0f) {

			onTick(sprite, 6);
			state.status = 6;
		}
	}

	/**
	 * Drops a pickup of the given type at the sprite's centre.
	 */
	private static void spawnTechPoints(GameBoard sprite, int type, GameState state) {

		// The pickup comes from the shared sprite pool with type 4 and is added to both
		// state.tiles and state.entities, like the reward drop in phase 5.
		GameBoard element = SpritePool.getInstance().obtain(4);

		element.cursorPosition.x = sprite.cursorPosition.x
				+ (sprite.dimensions.width / 2f);
		element.cursorPosition.y = sprite.cursorPosition.y
				+ (sprite.dimensions.height / 2f);

		TechPointsRole behavior = (TechPointsRole) TechPointsRole
				.obtain(element, type);

		behavior.setType(type);
		element.addComponent(behavior);

		state.tiles.add(element);
		state.entities.add(element);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard sprite) {

		Paint paint = PaintPool.getInstance().obtain();

		Bitmap image = null;

		int index = animator.getCurrentAnimation().getFrame();

		if (animator != null) {
			// Walking, slowed and paralysed phases use the walk frames, and the attack variants
			// use the attack frames. Phases 4 and 5 use the dying frames, and phase 13 uses the
			// teleport frames. An index beyond the chosen array only logs, and nothing is drawn.
			switch (sprite.getPhase()) {

			case 1:
			case 2:
			case 6:
			case 14:
			case 17: {

				if (index < SpriteCache.captainWalkFrames.length) {
					image = SpriteCache.captainWalkFrames[index];
				} else {
					Log.w("Captain Virus", "Current Frame =" + index);
				}

				break;
			}

			case 3:
			case 7:
			case 15:
			case 18: {

				if (index < SpriteCache.captainAttackFrames.length) {
					image = SpriteCache.captainAttackFrames[index];
				} else {
					Log.w("Captain Virus", "Current Frame =" + index);
				}

				break;
			}

			case 4:
			case 5: {

				if (index < SpriteCache.captainDyingFrames.length) {
					image = SpriteCache.captainDyingFrames[index];
				} else {
					Log.w("Captain Virus", "Current Frame =" + index);
				}

				break;
			}

			case 13: {

				if (index < SpriteCache.teleportFrames.length) {
					image = SpriteCache.teleportFrames[index];
				} else {
					Log.w("Captain Virus", "Current Frame =" + index);
				}

				break;
			}

			}
		}

		switch (sprite.getPhase()) {

		case 6:
		case 7:
		case 14:
		case 15:
		case 16: {

			// LightingColorFilter multiplies each channel by the mul colour and adds the add
			// colour, which tints the slowed phases blue.
			ColorFilter filter = new LightingColorFilter(0x357ec7, 1);
			paint.setColorFilter(filter);

			break;
		}

		case 17:
		case 18: {

			// The mul colour has zero RGB channels, so the output is just the add value of 1 and
			// the paralysed sprite draws almost black.
			ColorFilter filter = new LightingColorFilter(0xff000000, 1);
			paint.setColorFilter(filter);

			break;
		}

		}

		// Locking replaces any tint with solid white for a single draw, because the flag is
		// cleared right away.
		if (sprite.isLocked()) {

			paint.setColorFilter(null);

			ColorFilter filter = new LightingColorFilter(0xffffffff, 0xffffffff);
			paint.setColorFilter(filter);

			sprite.setLocked(false);
		}

		if (image != null) {

			if (doubleSize) {

				// The doubled sprite is stretched into a rectangle of its enlarged dimensions,
				// while the normal one is drawn at the bitmap's own size.
				Rect rect = RectPool.getInstance()
						.obtainRect();

				rect.set((int) sprite.cursorPosition.x,
						(int) sprite.cursorPosition.y, (int) sprite.cursorPosition.x+ (int)sprite.dimensions.width,
						(int) sprite.cursorPosition.y
								+(int) sprite.dimensions.height);

				canvas.drawBitmap(image, null, rect, paint);

				RectPool.getInstance().recycleRect(rect);
				
			} else {
				canvas.drawBitmap(image, (int) sprite.cursorPosition.x,
						(int) sprite.cursorPosition.y, paint);
			}
		}

		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void onTick(GameBoard sprite, int tick) {

		// Tick 3 arms the blocked sound in every phase, even phases where it causes no transition.
		if (tick == 3) {
			blockedSoundPending = true;
		}

		// Each phase accepts only certain ticks, and any other tick is ignored. Ticks 1 and 13
		// lead into slowed phases (6/7 or 14/15), 3 and 4 switch between walking and attacking,
		// and 5 starts dying. Tick 12 teleports, 15 paralyses (17 or 18), and 2 or 16 end a timed
		// phase. Phase 14 on tick 3 goes to phase 7, not 15.
		switch (sprite.getPhase()) {

		case 1:
		case 2: {

			if (tick == 1) {

				sprite.setPhase(6);
				animator.setState(2);

			} else if (tick == 3) {

				sprite.setPhase(3);
				animator.setState(3);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 13) {

				sprite.setPhase(14);
				animator.setState(2);

			} else if (tick == 15) {

				sprite.setPhase(17);
				animator.setState(2);

			}

			break;
		}

		case 3: {

			if (tick == 1) {

				sprite.setPhase(7);
				animator.setState(3);

			} else if (tick == 4) {

				sprite.setPhase(2);
				animator.setState(2);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 13) {

				sprite.setPhase(15);
				animator.setState(3);

			} else if (tick == 15) {

				sprite.setPhase(18);
				animator.setState(3);
			}

			break;
		}

		case 4: {

			if (tick == 6) {

				sprite.setPhase(5);
				animator.setState(4);
			}

			break;
		}

		case 6: {

			if (tick == 3) {

				sprite.setPhase(7);
				animator.setState(3);

			} else if (tick == 2) {

				sprite.setPhase(2);
				animator.setState(2);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 15) {

				sprite.setPhase(17);
				animator.setState(2);
			}

			break;
		}

		case 7: {

			if (tick == 4) {

				sprite.setPhase(6);
				animator.setState(2);

			} else if (tick == 2) {

				sprite.setPhase(3);
				animator.setState(3);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 15) {

				sprite.setPhase(18);
				animator.setState(3);

			}

			break;
		}

		case 13: {

			if (tick == 6) {

				sprite.setPhase(5);
				animator.setState(13);
			}

			break;
		}

		case 14: {

			if (tick == 3) {

				sprite.setPhase(7);
				animator.setState(3);

			} else if (tick == 2) {

				sprite.setPhase(2);
				animator.setState(2);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 15) {

				sprite.setPhase(17);
				animator.setState(2);
			}

			break;
		}

		case 15: {

			if (tick == 4) {

				sprite.setPhase(6);
				animator.setState(2);

			} else if (tick == 2) {

				sprite.setPhase(3);
				animator.setState(3);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);

			} else if (tick == 12) {

				sprite.setPhase(13);
				animator.setState(13);

			} else if (tick == 15) {

				sprite.setPhase(18);
				animator.setState(3);

			}

			break;
		}

		case 17: {

			if (tick == 16) {

				sprite.setPhase(2);
				animator.setState(2);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);
			}

			break;
		}

		case 18: {

			if (tick == 16) {

				sprite.setPhase(3);
				animator.setState(3);

			} else if (tick == 5) {

				sprite.setPhase(4);
				animator.setState(4);
			}

			break;
		}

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
		poolSize = 10;

		for (int counter = 0; counter < poolSize; counter++) {

			CaptainVirus element = new CaptainVirus();
			pool.add(element);
		}
	}

	/**
	 * Reuses the head of the pool when one is free and builds a new instance otherwise. In both
	 * cases initSprite runs before the component is returned.
	 */
	public static synchronized GameComponent obtain(GameBoard sprite, boolean doubles) {

		GameComponent object;

		if (poolSize <= 0) {

			object = new CaptainVirus();
			((CaptainVirus) object).initSprite(sprite, doubles);

		} else {

			object = (GameComponent) pool.get(0);
			((CaptainVirus) object).initSprite(sprite, doubles);

			pool.remove(0);
			poolSize--;
		}

		return object;
	}

	@Override
	public final synchronized void onReset(GameBoard sprite, GameState state) {
		// The contains check means a repeated reset does not add the instance twice or inflate
		// poolSize.
		if (!pool.contains(this)) {

			pool.add(this);
			poolSize++;
		}
	}

	@Override
	public final void onFinish() {
		
		// Reloads the sprite frames when the animation finishes, the same call initSprite makes
		// first.
		SpriteCache.loadCaptainFrames();
	}

	/**
	 * Disposes and drops every pooled instance, so initPool must run again before the next obtain
	 * or onReset.
	 */
	public static void releasePool() {

		if (pool != null) {
			for (int counter = 0; counter < pool.size(); counter++) {
				((GameComponent) pool.get(counter)).dispose();
			}

			pool.clear();
			pool = null;
		}
	}
}
