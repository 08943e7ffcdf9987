/*
 * Drives one exploding virus enemy on a lane board, as a pooled component attached to a GameBoard.
 * obtain takes an instance from a static pool and runs initialize, which fills the board's health,
 * damage, size, lane and position and attaches a PulseBehavior, a MultiAnimation and a
 * LinearMovement. Each frame update resets movement, acts on the current phase and raises events
 * through onTick, the state machine that maps a phase and an event code to the next phase and
 * animator state. draw picks the frame array and tint from the same phase numbers, so the phase
 * sets in update, onTick and draw must stay in step. onReset puts the instance back in the pool
 * for reuse.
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
import com.ellario.virussushi.behavior.PulseBehavior;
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
 * Behaviour of the exploding virus: movement, animation, phase changes and the
 * explosion that damages nearby units. When it dies it drops tech points
 * ({@link TechPointsRole}) or, as the last one of its kind, a {@link RewardPickup}.
 */
public final class ExplodingVirusRole extends GameComponent implements Finishable {
	/**
	 * Static, so shared by every instance; each initialize sets it back to zero.
	 */
	private static int frameCounter;
	private static long elapsedTime;
	// Animation state
	private MultiAnimation animator;
	// General movement rate
	private LinearMovement motion;
	// Define movement speed
	private float speed;
	// Define virus role
	private Role virusType;
	/**
	 * Ability profile fetched with id 3; its rank is the countdown length used by phases 14 and
	 * 15.
	 */
	private PlayerProfile alternateType;
	
	// Object pool for this component
	private static ArrayList<GameComponent> pool;
	/**
	 * Count kept beside the pool list; obtain tests this count rather than the list, so both must
	 * change together.
	 */
	private static int poolSize;
	
	// Utility
	private Random random = new Random();
	/**
	 * Chosen at obtain time; picks doubled stats and a 125% size in initialize and stretched
	 * drawing in draw.
	 */
	private boolean scaled;
	
	// Sound effects
	private SoundTrack dyingState;
	/**
	 * Lets the dying sound play once per life; initialize sets it again because instances are
	 * reused from the pool.
	 */
	private boolean dyingSoundPending = true;
	
	/**
	 * Does no setup of its own; all per-virus state is set in initialize, which obtain always
	 * calls.
	 */
	public ExplodingVirusRole() {
		super(3);
	}

	/**
	 * Sets up this role and the given sprite for a new exploding virus.
	 */
	private void initialize(GameBoard state, boolean scaled) {
		// Frames must be loaded before the animator states below read the lengths of the
		// SpriteCache arrays.
		SpriteCache.loadExplodingFrames();
		
		this.scaled = scaled;
		dyingSoundPending = true;
		// Reset static variables
		frameCounter = 0;
		elapsedTime = 0;
		
		// Sets the coins to 3 on the profile object that findAbility(3) returns.
		alternateType = AbilityRegistry.findAbility(3);
		alternateType.setCoins(3);
		
		// Define virus behavior
		state.selection = RoleRegistry.getInstance().getRole(27);
		// The board's selection and this role now refer to the same role 27 object.
		virusType = state.selection;
		
		// Sound effect for dying state animation
		dyingState = (SoundTrack) virusType.soundTracks.get("DYING");
		
		// Initialize state fields of this component
		state.setPhase(1);
		// Level number 3 tags this board as an exploding virus; update counts boards with this tag
		// to find the last one alive, and treats level number 1 as units the explosion can hit.
		state.levelNumber = 3;
		// The board's lastUpdate holds the freeze countdown, its angle the attack delay (later the
		// pulse cooldown) and its timestamp the paralysis countdown.
		state.setLastUpdate((long) virusType.getFreezeTime());
		state.setAngle(virusType.getAttackDelay());
		state.setTimestamp((long) virusType.getParalysisTime());
		// Only roles with a shield get a speed from the shield value.
		if(virusType.getShieldState() == true)
			state.setSpeed(virusType.getShield());
		
		// Add Components
		animator = (MultiAnimation) MultiAnimation.obtain(state);
		// State keys 2 (walk), 4 (attack) and 13 (teleport) are the values onTick passes to
		// setState, and draw picks the matching frame arrays.
		animator.addState(2, SpriteCache.explodingWalkFrames.length, virusType.getAnimationFps()); // Animation speed
		animator.addState(4, SpriteCache.explodingAttackFrames2.length, virusType.getAnimationFps());
		animator.addState(13, SpriteCache.teleportFrames.length, virusType.getAnimationFps());
		animator.setState(2);
		
		// Scaled viruses are tougher, stronger and a quarter bigger
		if (scaled == true) {
			// Ticks work as health and cost as explosion damage; for example defence 10 and score
			// 4 give 80 ticks when scaled and 40 when not.
			state.setTicks(virusType.getDefence() * GameState.getInstance().getScore() * 2);
			state.setCost(virusType.getAttack() * GameState.getInstance().getLives() * 2);
			// Integer division adds a quarter, for example width 64 becomes 64 + 16 = 80.
			state.dimensions.width = virusType.getWidth() + (virusType.getWidth() / 4);
			state.dimensions.height = (virusType.getHeight() + (virusType.getHeight() / 4));
		}
		else {
			state.setTicks(virusType.getDefence() * GameState.getInstance().getScore());
			state.setCost(virusType.getAttack() * GameState.getInstance().getLives());
			state.dimensions.width = virusType.getWidth();
			state.dimensions.height = virusType.getHeight();
		}
		int row;
		// Start off the right edge of the screen
		state.cursorPosition.x = GameState.getInstance().getScreenWidth() + (random.nextInt(8) * 20);
		// One row always uses lane 2; three rows give nextInt(3) + 1, so lanes 1 to 3; any other
		// count gives lanes 0 to 4.
		switch (LevelManager.getLevelRows()) {
		case 1:
			row = 2;
			break;
		case 3:
			row = random.nextInt(4-1) +1;
			break;
		default:
			row = random.nextInt(5);
			break;
		}
		// The y below puts the sprite's bottom on the lane; for example cellWidth 100, lane 2 and
		// height 80 give 100 + 200 - 1 - 80 + 74 = 293.
		state.cursorPosition.lane = row;
		// Stand on the bottom edge of the chosen lane
		state.cursorPosition.y = GameState.getInstance().cellWidth 
				+ (state.cursorPosition.lane * GameState.getInstance().cellWidth)
				- 1
				- state.dimensions.height
				+ 74.0F;
		
		// Pick a random speed around the role's base speed
		float speedX = virusType.getSpeedX() * GameState.getInstance().getCellScale();
		// The base terms cancel, so diff is 200 times speedX; base 1.5 at cell scale 1 gives diff
		// 300 and a speed from 1.5 to 4.49. Random.nextInt throws IllegalArgumentException when
		// diff is 0.
		int diff = (int)((virusType.getSpeedX() + speedX) * 100- (virusType.getSpeedX() - speedX) * 100);
		if(diff < 0) 
			diff = -diff;
		speed = (random.nextInt(diff) / 100f) + virusType.getSpeedX();
		// The picked speed is kept in the field because update writes it back into the movement
		// every frame.
		motion = (LinearMovement) LinearMovement.obtain(speed, virusType.getSpeedY(), virusType.getStepsPerSeconds());
		
		PulseBehavior behaviour = (PulseBehavior) PulseBehavior.obtain();
		// The pulse cooldown comes from the angle set above from the role's attack delay.
		behaviour.setCooldown(state.getAngle());
		
		state.addComponent(behaviour);
		state.addComponent(animator);
		state.addComponent(motion);
	}

	/**
	 * Advances the virus each frame according to its current phase.
	 * @param sprite 
	 */
	@Override
	public final void update(float milliseconds, GameBoard sprite, GameState game) {
		// Update the movement speed
		motion.setDistanceX(speed);
		// Normal speed is restored before the phase switch, so any phase that stops or slows the
		// virus has to set that again each frame, and leaving such a phase gives normal speed back
		// at once.
		motion.setDistanceY(virusType.getSpeedY());
		
		// Allow flashing animation
		animator.getCurrentAnimation().flash();
		// Unpaused every frame; phases 6, 7, 14 and 15 pause it again in the switch below.
		animator.setPaused(false);
		
		// Teleporting, dying and dead are left out so a spent health value cannot raise the dying
		// event again. Phases 3 and 7 set ticks to 0, so the virus enters dying on the next frame.
		if (sprite.getTicks() <= 0 && sprite.getPhase() != 13 && sprite.getPhase() != 4 && sprite.getPhase() != 5) {
			onTick(sprite, 5);
		}
		
		switch(sprite.getPhase()) {
		case 3:
			if (this.animator != null)
				sprite.setTicks(0);
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			break;
		case 4: // Dying
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Play the dying sound once
			if(animator.getCurrentAnimation().getFrame() == 13) {
				// Frame 13 can last several updates, so the flag stops the sound repeating within
				// one life.
				if(dyingState != null && dyingSoundPending == true) {
					dyingSoundPending = false;
					SoundManager2.play(dyingState.getName());
				}
			}
			
			// The explosion runs on the last attack frame; event 6 then moves the phase to 5, so
			// it runs once.
			if (animator.getFrame() == animator.getFrameCount()-  1) { // Ensures animation completes
				// Damage every dude in the neighbouring rows and lanes
				for (int i = 0; i < game.layers.size(); i++) {
					GameBoard dude = (GameBoard) game.layers.get(i);
					// Only level 1 boards are checked; a hit needs a column and a lane each within
					// one of this virus, a 3 by 3 block.
					if (dude.levelNumber == 1) {
						// A unit is hit when its column is within 1 of this virus and its lane is at
						// most one away. Only components with levelNumber 1 are checked.
						if ((dude.cursorPosition.getColumn() == sprite.cursorPosition.getColumn() || dude.cursorPosition.getColumn() == sprite.cursorPosition.getColumn() -1 || dude.cursorPosition.getColumn() == sprite.cursorPosition.getColumn() +1) &&
								(dude.cursorPosition.lane == sprite.cursorPosition.lane || dude.cursorPosition.lane == sprite.cursorPosition.lane -1 || dude.cursorPosition.lane == sprite.cursorPosition.lane+1)) { 
							// The locked flag makes draw show that unit white for one frame; its
							// ticks drop by this virus's cost.
							dude.setLocked(true);
							dude.setTicks(dude.getTicks() - sprite.getCost());
						}
					}
				}
				onTick(sprite, 6);
			}
			break;
		case 5: // Dead
			game.effects.add(sprite);
		
				// Counts other exploding viruses not yet dead; while status is not 7 the count
				// stays 0, but the reward test below then fails too, so tech points are rolled
				// instead.
				int explodingVirusCount = 0;
				for (int i = 0; i < game.layers.size(); i++) {
					GameBoard gs = (GameBoard) game.layers.get(i);
					if (gs.levelNumber == 3 && gs != sprite && gs.getPhase() != 5 && game.status == 7) {
						explodingVirusCount++;
					}
				}
				// The last exploding virus drops a reward, the others may drop tech points
				if (explodingVirusCount == 0 && game.status == 7 && game.ready) {
					// Clearing ready allows only one reward until something sets it again.
					game.ready = false;
					
					GameBoard powerupSpawn = SpritePool.getInstance().obtain(4);
					powerupSpawn.cursorPosition.x = sprite.cursorPosition.x + (float) sprite.dimensions.width / 2;
					powerupSpawn.cursorPosition.y = sprite.cursorPosition.y + (float) sprite.dimensions.height / 2;
					
					RewardPickup reward = (RewardPickup) RewardPickup.obtain(powerupSpawn);
					powerupSpawn.addComponent(reward);
					
					game.tiles.add(powerupSpawn);
					game.entities.add(powerupSpawn);
				}
				else {
					// Independent rolls: 1 in 20 for value 1, 1 in 100 for 5, 1 in 200 for 20, 1
					// in 1000 for 50, so one death can drop several.
					if (random.nextInt(20) == 5)
						ExplodingVirusRole.spawnChild(sprite, 1, game);
					if (random.nextInt(100) == 10)
						ExplodingVirusRole.spawnChild(sprite, 5, game);
					if (random.nextInt(200) == 50)
						ExplodingVirusRole.spawnChild(sprite, 20, game);
					if (random.nextInt(1000) == 500)
						ExplodingVirusRole.spawnChild(sprite, 50, game);
				}
			
			
			break;
		case 6:
			
			// A lane counter of 1 halves the frame timer and uses the frozen speed; 2 or more
			// divides it by 3 and doubles the frozen speed.
			if (game.counters[sprite.cursorPosition.lane] == 1) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2);
					this.animator.setPaused(true);
				}
				if (this.motion != null) {
					motion.setDistanceX(virusType.getFrozenSpeedX());
					motion.setDistanceY(virusType.getFrozenSpeedY());
				}
			}
			else if (game.counters[sprite.cursorPosition.lane] >= 2) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 3);
					this.animator.setPaused(true);
				}
				if (this.motion != null) {
					motion.setDistanceX(virusType.getFrozenSpeedX() * 2);
					motion.setDistanceY(virusType.getFrozenSpeedY() * 2);
				}
			}
			// Count down the freeze time
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate((long) virusType.getFreezeTime());
			}
			sprite.setLastUpdate(sprite.getLastUpdate() - game.lastUpdate);
			if(sprite.getLastUpdate() < 0) {
				this.onTick(sprite, 2);
				sprite.setLastUpdate((long) virusType.getFreezeTime());
			}
			
	        
			break;
		case 7:
			if (game.counters[sprite.cursorPosition.lane] == 1) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2);
				}
			}
			else if (game.counters[sprite.cursorPosition.lane] >= 2) {
				if (this.animator != null) {
					this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 3);
				}
			}
			// Stop movement and pause the animation
			if (this.animator != null) {
				sprite.setTicks(0);
				this.animator.setPaused(true);
			}
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}

			// Count down the freeze time
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate((long) virusType.getFreezeTime());
			}
			// The attack delay is doubled while in this frozen attack phase.
			sprite.setAngle(virusType.getAttackDelay() * 2);
			// When the countdown drops below zero, event 2 sends phase 7 back to phase 3.
			sprite.setLastUpdate(sprite.getLastUpdate() - game.lastUpdate);
			if(sprite.getLastUpdate() < 0) {
				this.onTick(sprite, 2);
				sprite.setLastUpdate((long) virusType.getFreezeTime());
			}
			break;
		case 13:
			// Ticks are set to 0 here, but the health check skips phase 13, so the teleport still
			// plays to its end.
			sprite.setTicks(0);
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Trigger finish update only after animate completion
			if(animator.getCurrentAnimation().getFrame() == animator.getCurrentAnimation().getAngle() - 1) {
				// The current animation's angle is compared as its frame count, so event 6 fires
				// on the last teleport frame and moves the phase to 5.
				this.onTick(sprite, 6);
			}
			break;
		case 14:
			if (this.animator != null) {
				this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2);
				this.animator.setPaused(true);
			}
			if (this.motion != null) {
				motion.setDistanceX(virusType.getFrozenSpeedX());
				motion.setDistanceY(virusType.getFrozenSpeedY());
			}
			// Same countdown as phase 6, but its length comes from the ability rank instead of the
			// role's freeze time.
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate((long) alternateType.getRank());
			}
			sprite.setLastUpdate(sprite.getLastUpdate() - game.lastUpdate);
			if(sprite.getLastUpdate() < 0) {
				this.onTick(sprite, 2);
				sprite.setLastUpdate((long) alternateType.getRank());
			}
			break;
		case 15:
			if (this.animator != null) {
				this.animator.getCurrentAnimation().setLastUpdate(this.animator.getCurrentAnimation().getLastUpdate() / 2);
				this.animator.setPaused(true);
			}
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Stops the virus, then counts down the ability rank; event 2 returns it to phase 3.
			if (sprite.isRunning()) {
				sprite.stop();
				sprite.setLastUpdate((long) alternateType.getRank());
			}
			sprite.setLastUpdate(sprite.getLastUpdate() - game.lastUpdate);
			if(sprite.getLastUpdate() < 0) {
				this.onTick(sprite, 2);
				sprite.setLastUpdate((long) alternateType.getRank());
			}
			
			break;
		case 17:
			if (this.animator != null) {
				// Paralysis holds the animation still and stops all motion.
				this.animator.getCurrentAnimation().setLastUpdate(0);
				this.animator.stop();
			}
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			// The flashing flag marks the first paralysed frame and loads the paralysis time; when
			// it runs out, event 16 returns phase 17 to 2.
			if (sprite.isFlashing()) {
				sprite.stopFlashing();
				sprite.setTimestamp((long) virusType.getParalysisTime());
			}
			sprite.setTimestamp(sprite.getTimestamp() - game.lastUpdate);
			if(sprite.getTimestamp() < 0) {
				this.onTick(sprite, 16);
				sprite.setTimestamp((long) virusType.getParalysisTime());
			}
			break;
		case 18:
			if (this.animator != null) {
				this.animator.getCurrentAnimation().setLastUpdate(0);
				this.animator.stop();
			}
			if (this.motion != null) {
				motion.setDistanceX(0);
				motion.setDistanceY(0);
			}
			
			// Same as phase 17, except event 16 returns phase 18 to 3.
			if (sprite.isFlashing()) {
				sprite.stopFlashing();
				sprite.setTimestamp((long) virusType.getParalysisTime());
			}
			sprite.setTimestamp(sprite.getTimestamp() - game.lastUpdate);
			if(sprite.getTimestamp() < 0) {
				this.onTick(sprite, 16);
				sprite.setTimestamp((long) virusType.getParalysisTime());
			}
			break;
		default:
			break;
		}
		
		
		// Check for when the virus reaches the left edge of the screen
		if(sprite.cursorPosition.x + ((float) sprite.dimensions.width / 2) < 0) {
			// Fires when the sprite's centre passes x < 0. Event 6 changes the phase only in
			// phases 4 and 13, while game status 6 is always set.
			onTick(sprite, 6);
			game.status = 6;
		}
	}



	/**
	 * Spawns a tech point at the centre of the given sprite.
	 * @param sprite
	 * @param i
	 * @param game
	 */
	static private void spawnChild(GameBoard sprite, int i, GameState game) {
		// The board comes from sprite pool type 4 and is centred on the dead virus.
		GameBoard techPointSpawn = SpritePool.getInstance().obtain(4);
		techPointSpawn.cursorPosition.x = sprite.cursorPosition.x + (float) sprite.dimensions.width / 2;
		techPointSpawn.cursorPosition.y = sprite.cursorPosition.y + (float) sprite.dimensions.height / 2;
		
		// The value i (1, 5, 20 or 50) is passed to both obtain and setType.
		TechPointsRole techPoints = (TechPointsRole) TechPointsRole.obtain(techPointSpawn, i);
		techPoints.setType(i);
		techPointSpawn.addComponent(techPoints);
		
		// Added to both tiles and entities, the same lists the reward pickup is added to.
		game.tiles.add(techPointSpawn);
		game.entities.add(techPointSpawn);
	}

	/** Renders the current animation frame at the virus's position. */
	@Override
	public final void draw(Canvas canvas, GameBoard sprite) {
		// The pooled paint is recycled at the end of the method.
		Paint paint = PaintPool.getInstance().obtain();
		Bitmap image = null;
		int currentFrame;
		// The frame is read before the animator null check below, so the animator must already be
		// set by initialize.
		int animationFrame = animator.getCurrentAnimation().getFrame();
		
		if (this.animator != null) {
			// Phases using walk state 2 in onTick draw walk frames, those using state 4 draw
			// attack frames, and 13 draws teleport frames; a frame past the array end only logs,
			// and nothing is drawn.
			switch(sprite.getPhase()) {
			case 1:
			case 2:
			case 6:
			case 14:
			case 17:
				currentFrame = (animationFrame);
				if (currentFrame < SpriteCache.explodingWalkFrames.length) {
					image = SpriteCache.explodingWalkFrames[currentFrame];
					break;
				}
				else {
					Log.w("Exploding Virus", "Current frame = " + animationFrame);
					break;
				}
			case 3:
			case 4:
			case 5:
			case 7:
			case 15:
			case 18:
				currentFrame = (animationFrame);
				if (currentFrame < SpriteCache.explodingAttackFrames2.length) {
					image = SpriteCache.explodingAttackFrames2[currentFrame];
					break;
				}
				else {
					Log.w("Exploding Virus", "Current frame = " + animationFrame);
					break;
				}
			case 13:
				currentFrame = (animationFrame);
				if (currentFrame < SpriteCache.teleportFrames.length) {
					image = SpriteCache.teleportFrames[currentFrame];
					break;
				}
				else {
					Log.w("Exploding Virus", "Current Frame =" + animationFrame);
					break;
				}
			default:
				break;
			}
		} 
		
		// Tint by phase: blue or black
		switch(sprite.getPhase()) {
		// Multiplying by 0xFF0000FF zeroes red and green, leaving a blue tint for the frozen
		// phases.
		case 6:
		case 7:
		case 14:
		case 15:
		case 16:
			paint.setColorFilter(new LightingColorFilter(0xFF0000FF, 1));
			break;
		case 17:
		case 18:
			// Multiplying by zero leaves only the add value of 1, so paralysed phases draw almost
			// black.
			paint.setColorFilter(new LightingColorFilter(0xFF000000, 1));
			break;
		default:
			break;
		}
		
		// Flash white once when hit
		if (sprite.isLocked()) {
			// Multiplier -1 keeps every channel and add -1 saturates them, drawing the sprite
			// white over any tint; clearing the flag limits the flash to one drawn frame.
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(-1, -1));
			sprite.setLocked(false);
		}
			
		
		if (image != null){
			// Scaled viruses are stretched into a rect of their enlarged size; unscaled ones draw
			// the bitmap at its own size.
			if(scaled == true)
			{
				Rect rect = RectPool.getInstance().obtainRect();
				rect.set((int)sprite.cursorPosition.x, (int)sprite.cursorPosition.y, (int)sprite.cursorPosition.x + (int)sprite.dimensions.width, (int)sprite.cursorPosition.y+ (int)sprite.dimensions.height);
				canvas.drawBitmap(image, null, rect, paint);
				
				RectPool.getInstance().recycleRect(rect);
			}
			else
				canvas.drawBitmap(image, (int)sprite.cursorPosition.x, (int)sprite.cursorPosition.y, paint);
		}
		
		PaintPool.getInstance().recycle(paint);
	}


	@Override
	public final void handleTouch(MotionEvent event, GameBoard sprite, GameView touch) {
	}


	/**
	 * Moves the virus to its next phase and animation state for the given event.
	 * @param sprite the sprite instance
	 * @param tick the event key code
	 */
	@Override
	public final void onTick(GameBoard sprite, int tick) {
		// Walk-family phases 1, 2, 6, 14 and 17 and attack-family phases 3, 7, 15 and 18 pair with
		// animator states 2 and 4. Events: 1 freeze, 3 attack, 4 end attack, 5 die, 12 teleport,
		// 13 and 15 to the slower or paralysed phases, 2 and 16 end those. Unlisted events change
		// nothing.
		switch(sprite.getPhase()) {
		case 1:
		case 2:
			if(tick == 1) {
				sprite.setPhase(6);
				this.animator.setState(2);
			}
			else if(tick == 3) {
				sprite.setPhase(3);
				this.animator.setState(4);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if(tick == 13) {
				sprite.setPhase(14);
				this.animator.setState(2);
			}
			else if (tick == 15) {
				sprite.setPhase(17);
				this.animator.setState(2);
			}
			break;
		case 3:
			if(tick == 1) {
				sprite.setPhase(7);
				this.animator.setState(4);
			}
			else if(tick == 4) {
				sprite.setPhase(2);
				this.animator.setState(2);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if (tick == 13) {
				sprite.setPhase(15);
				this.animator.setState(4);
			}
			else if(tick == 15) {
				sprite.setPhase(18);
				this.animator.setState(4);
			}
			break;
		case 4: // Dying
			// Dying leaves only on event 6, raised from update on the last attack frame.
			if(tick == 6) {
				sprite.setPhase(5); // Dead
				this.animator.setState(4);
			}
			break;
		case 6:
			if(tick == 3) {
				sprite.setPhase(7);
				this.animator.setState(4);
			}
			else if(tick == 2) {
				sprite.setPhase(2);
				this.animator.setState(2);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if(tick == 13) {
				sprite.setPhase(14);
				this.animator.setState(2);
			}
			else if (tick == 15) {
				sprite.setPhase(17);
				this.animator.setState(2);
			}
			break;
		case 7:
			if(tick == 4) {
				sprite.setPhase(6);
				this.animator.setState(2);
			}
			else if(tick == 2) {
				sprite.setPhase(3);
				this.animator.setState(4);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if(tick == 15) {
				sprite.setPhase(18);
				this.animator.setState(4);
			}
			break;		
		case 13:
			if(tick == 6) {
				// Keeps the teleport state so the dead sprite's frames still come from the
				// teleport array.
				sprite.setPhase(5); // Dead
				this.animator.setState(13);
			}
			break;
		case 14:
			if(tick == 3) {
				sprite.setPhase(7);
				this.animator.setState(4);
			}
			else if(tick == 2) {
				sprite.setPhase(2);
				this.animator.setState(2);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if (tick == 15) {
				sprite.setPhase(17);
				this.animator.setState(2);
			}
			break;
		case 15:
			if(tick == 4) {
				sprite.setPhase(6);
				this.animator.setState(2);
			}
			else if(tick == 2) {
				sprite.setPhase(3);
				this.animator.setState(4);
			}
			else if(tick == 5) {
				sprite.setPhase(4); // Dying
				this.animator.setState(4);
			}
			else if(tick == 12) {
				sprite.setPhase(13);
				this.animator.setState(13);
			}
			else if(tick == 15) {
				sprite.setPhase(18);
				this.animator.setState(4);
			}
			break;
		case 17:
			// Paralysis ends only on event 16, raised when the paralysis countdown in update runs
			// out.
			if(tick == 16) { 
				sprite.setPhase(2);
				this.animator.setState(2);
			}
			break;
		case 18:
			if(tick == 16) {
				sprite.setPhase(3);
				this.animator.setState(4);
			}
			break;
		default:
			break;
		}
	}



    /** Fills the pool with fresh instances. */
	public static void initPool() {
		// Ten instances are built but not initialized; obtain initializes each one as it is handed
		// out.
		pool = new ArrayList<GameComponent>();
		poolSize = 10;
		ExplodingVirusRole prefilled;
		for(int i = 0; i < poolSize; i++) {
			prefilled = new ExplodingVirusRole();
			pool.add(prefilled);
		}
	}
	
	/**
	 * Takes an instance from the pool, or creates one when the pool is empty, and initializes it.
	 * @param scaled 
	 */
	public static GameComponent obtain(GameBoard sprite, boolean scaled) {
		ExplodingVirusRole instance;
		// A count of 0 or less creates a fresh instance, as when the pool is empty.
		if(poolSize <= 0) {
			instance = new ExplodingVirusRole();
			instance.initialize(sprite, scaled);
		}
		else {
			instance = (ExplodingVirusRole) pool.get(0);
			// Initialize runs before removal, so a failure in it leaves the instance in the pool.
			instance.initialize(sprite, scaled);
			pool.remove(0);
			poolSize--;
		}
		return instance;
	}
	
	/**
	 * Returns this instance to the pool.
	 * @param sprite
	 * @param game
	 */
	@Override
	public final void onReset(GameBoard sprite, GameState game) {
		// The contains check stops a second reset from adding the same instance twice.
		if(pool.contains(this) == false) {
			pool.add(this);
			poolSize++;
		}
	}
	
	// Clear the pool
	public static void releasePool() {
		// Disposes every pooled instance, then drops the list.
		if(pool != null) {
			for(int i=0; i < pool.size(); i++) { 
				pool.get(i).dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void dispose() {

	}
	
	/**
	 * The Finishable callback only reloads the exploding frames into SpriteCache.
	 */
	@Override
	public final void onFinish() {
		SpriteCache.loadExplodingFrames();
		
	}
}
