/*
 * Runs one shielded pirate enemy as a phase-driven state machine on its GameBoard. A pooled
 * instance is set up by obtain, which sizes and places the board, picks a lane and speed, and
 * attaches a WideStrike, a MultiAnimation and a LinearMovement. Each frame, update reads board
 * counters (speed, ticks, timers) and the per-lane counters in GameState, sends numbered events to
 * onTick, and runs the work of the current phase. onTick alone maps an event and the current phase
 * to a new phase and sprite state, while draw picks a frame array and tint from that phase.
 * Instances go back to a shared static pool through onReset.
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
import com.ellario.virussushi.behavior.WideStrike;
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

public final class ShieldedPirate extends GameComponent implements Finishable {
	private Random rng = new Random();
	private float speed;
	/**
	 * Ability 3 from AbilityRegistry; its getRetries() value is the countdown length for phases 14
	 * and 15.
	 */
	private PlayerProfile cooldown; 
	private static int poolSize;
	/**
	 * Static pool shared by every ShieldedPirate; poolSize is kept beside it by hand and must
	 * match the list size for obtain to index safely.
	 */
	private static ArrayList pool;
	private MultiAnimation sprite;
	private LinearMovement effect;
	private Role profile;
	private SoundTrack dyingAnim;
	private SoundTrack blockedAnim;
	/**
	 * Phase that was current when the shield broke; phase 8 returns to it once the shield-disable
	 * animation ends.
	 */
	private int savedState;
	private static long elapsedTime;
	private long timeout;
	private static int spawnCount;
	/**
	 * Set when board speed first drops to zero or below, so event 9 (shield break) is sent only
	 * once per pirate.
	 */
	private boolean dead;
	/**
	 * True for the enlarged variant; draw then stretches the bitmap into the board's dimensions
	 * instead of drawing at native size.
	 */
	private boolean scaled;
	/**
	 * Armed by event 3 in onTick and cleared once the blocked sound plays, so each event 3 gives
	 * at most one sound.
	 */
	private boolean blockedPlayed;
	
	public ShieldedPirate(){
		super(3);
	}
	
	/**
	 * Fills a fresh or pooled instance and writes its starting values into the board; obtain calls
	 * it before the instance is returned.
	 */
	private void initialize(GameBoard board, Boolean shielded){
		SpriteCache.loadShieldedFrames();
		this.scaled = shielded;
		this.dead = false;
		this.timeout = 3000;
		// These counters are static, so each spawn resets them for every ShieldedPirate at once.
		ShieldedPirate.spawnCount = 0;
		ShieldedPirate.elapsedTime = 0;
		this.cooldown = AbilityRegistry.findAbility(3);
		this.cooldown.setCoins(3);
		
		// Role 25 is stored on the board as well as in profile; its sound tracks may be missing,
		// which is why later plays check for null.
		board.selection = RoleRegistry.getInstance().getRole(25);
		this.profile = board.selection;
		this.blockedAnim = (SoundTrack) this.profile.soundTracks.get("BLOCKED");
		this.dyingAnim  = (SoundTrack) this.profile.soundTracks.get("DYING");
		
		board.setPhase(1);
		board.levelNumber = 3;
		board.setLastUpdate(this.profile.getFreezeTime());
		board.setAngle(this.profile.getAttackDelay());
		board.setTimestamp(this.profile.getParalysisTime());
	
		// The board's speed value doubles as the shield amount; update treats it reaching zero as
		// the shield breaking.
		if (this.profile.getShieldState()) {
			board.setSpeed(this.profile.getShield());
		}

		// Registers one animation state per frame array, each with its frame count, so sprite
		// state numbers line up with the arrays draw reads.
		this.sprite = (MultiAnimation) MultiAnimation.obtain(board);
		this.sprite.addState(2, SpriteCache.shieldedWalkFrames.length, this.profile.getAnimationFps());
		this.sprite.addState(3, SpriteCache.shieldedAttackFrames.length, this.profile.getAnimationFps());
		this.sprite.addState(8, SpriteCache.shieldDisableFrames.length, this.profile.getAnimationFps());
		this.sprite.addState(4, SpriteCache.shieldedDyingFrames.length,this.profile.getAnimationFps());
		this.sprite.addState(13, SpriteCache.teleportFrames.length,this.profile.getAnimationFps());	
		this.sprite.setState(2);
		
		// The shielded variant doubles ticks and cost and adds a quarter to each side, e.g.
		// defence 4, shield 2, score 3 gives ticks (4+2)*3*2 = 36, and width 100 becomes 100 + 25
		// = 125.
		if (shielded) {
			board.setTicks((profile.getDefence() + profile.getShield()) * GameState.getInstance().getScore() *2);
			board.setCost((profile.getAttack() * GameState.getInstance().getLives()) *2);
			
			board.dimensions.width = this.profile.getWidth() + this.profile.getWidth() / 4;
			board.dimensions.height = this.profile.getHeight() + this.profile.getHeight() / 4;
		} else {
			board.setTicks(profile.getDefence() * GameState.getInstance().getScore());
			board.setCost(profile.getAttack() * GameState.getInstance().getLives());
			
			board.dimensions.width = this.profile.getWidth();
			board.dimensions.height = this.profile.getHeight();
		}
		
		// Starts past the right screen edge by 0 to 140 pixels in steps of 20, so pirates spawned
		// together are staggered.
		board.cursorPosition.x = GameState.getInstance().getScreenWidth() + rng.nextInt(8) * 20;
		
		int enemyTrack;
		
		// One row always uses lane 2, three rows use lanes 1 to 3, and any other row count uses
		// lanes 0 to 4.
		switch(LevelManager.getLevelRows()) {
			case 1: {
				enemyTrack = 2;
				break;
			}
			
			case 3: {
				enemyTrack = rng.nextInt(3) + 1;
				break;
			}
			
			default: {
				enemyTrack = rng.nextInt(5);
				break;
			}
		}
		
		board.cursorPosition.lane = enemyTrack;
		// Places the sprite so its bottom sits near the lane's lower edge, e.g. lane 2, cellWidth
		// 100, height 80 gives 300 - 1 - 80 + 74 = 293.
		board.cursorPosition.y = ((enemyTrack * GameState.getInstance().cellWidth) + GameState.getInstance().cellWidth) -1 - board.dimensions.height + 74; 
		
		// random speed spread around the base horizontal speed
		float deltaMin = profile.getSpeedX() * GameState.getInstance().getCellScale();
		// The spread is speedX plus or minus speedX*cellScale, kept in hundredths: speedX 2 and
		// scale 0.5 give 300 and 100, a range of 200, and a speed from 2.00 to 3.99.
		float deltaMax = profile.getSpeedX() + deltaMin;
		deltaMax *= 100;
		deltaMin = profile.getSpeedX() - deltaMin;
		deltaMin *= 100;
		int range = (int) (deltaMax - deltaMin);
		
		if (range < 0) {
			range = -range;
		}
		// Random.nextInt needs a positive bound, so this relies on range being at least 1 after
		// the sign flip.
		this.speed = ((float) rng.nextInt(range) / 100) + profile.getSpeedX();
		
		// The WideStrike cooldown is read from the board's angle, which was set to the role's
		// attack delay above.
		this.effect = (LinearMovement) LinearMovement.obtain(speed, profile.getSpeedY(), profile.getStepsPerSeconds());
		WideStrike trait = (WideStrike) WideStrike.obtain();
		trait.setCooldown(board.getAngle());
		board.addComponent(trait);
		board.addComponent(sprite);
		board.addComponent(effect);
	}

	/**
	 * Runs once per frame: it restores default motion, checks for shield break and death, runs the
	 * current phase's case, then checks for leaving the board on the left.
	 */
	@Override
	public final void update(float deltaTime, GameBoard board, GameState state) {
		// Movement and animation are reset to normal here so that phase cases below only override
		// them for this frame.
		if (this.effect != null) {
			effect.setDistanceX(speed);
			effect.setDistanceY(this.profile.getSpeedY());
		}
		
		if (this.sprite != null) {
			sprite.getCurrentAnimation().flash();
			sprite.setPaused(false);
		}
		
		
		// The shield break always sends event 9 first; onTick moves phases 1, 2, 3, 6, 7, 14 and
		// 15 to phase 8, while other phases ignore it.
		if (board.getSpeed() <= 0 && this.dead == false) {
			this.dead = true;
			this.savedState = board.getPhase();
			this.onTick(board, 9);
		}
		
		// Event 5 starts dying; phases 8, 17 and 18 have no branch for it in onTick, so the sound
		// check after it only plays when the phase really became 4.
		if (board.getTicks() <= 0 && board.getPhase() != 13 && 
				board.getPhase() != 4 &&
				board.getPhase() != 5) {
			this.onTick(board, 5);
			if (board.getPhase() == 4 && this.dyingAnim != null) {
				SoundManager2.play(this.dyingAnim.getName());
			}
		}
		
		switch(board.getPhase()) {
			case 3: {
				// The blocked sound is tied to frame 3 of the attack animation and needs
				// blockedPlayed to have been armed by event 3.
				if(this.sprite != null && this.sprite.getFrame() == 3 && this.blockedAnim != null) {
					if(this.blockedPlayed == true) {
						this.blockedPlayed = false;
						SoundManager2.play(this.blockedAnim.getName());
					}
				}
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				break;
			}
			
			case 4: {
				// When the dying animation reaches its last frame, event 6 moves phase 4 on to
				// phase 5.
				if (this.sprite.getFrameCount() - 1 == this.sprite.getFrame()) {
					this.onTick(board, 6);
				}
				
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				break;
			}
			
			case 5: {
				// Phase 5 runs every frame, so the board is added to effects and the drop rolls
				// below repeat each frame while it stays in this phase.
				state.effects.add(board);
				int count = 0;
				for (int i = 0; i < state.layers.size(); i++) {
					GameBoard nextBoard = (GameBoard) state.layers.get(i);
					if (nextBoard.levelNumber == 3 && nextBoard != board) {
						if (nextBoard.getPhase() != 5 && state.status == 7) {
							count++;
						}
					}
				}
				// the last pirate of the wave drops the reward
				if (count == 0 && state.status == 7 && state.ready) {
					// Clearing ready means only one board can drop the reward until something sets
					// it again.
					state.ready = false;
					GameBoard item = SpritePool.getInstance().obtain(4);
					item.cursorPosition.x = board.cursorPosition.x + board.dimensions.width / 2;
					item.cursorPosition.y =  board.cursorPosition.y +  board.dimensions.height / 2;
					item.addComponent(RewardPickup.obtain(item));
					state.tiles.add(item);
					state.entities.add(item);
				} else {
					// Independent rolls per frame: 1 in 20 for a value 1 drop, 1 in 100 for 5, 1
					// in 200 for 20 and 1 in 1000 for 50, so one frame can spawn several.
					int odds = rng.nextInt(20);
					if (odds == 5) {
						spawnChild(board, 1, state);
					} 
					
					odds = rng.nextInt(100);
					if (odds == 10) {
						spawnChild(board, 5, state);
					}
					
					odds = rng.nextInt(200);
					if (odds == 50) {
						spawnChild(board, 20, state);
					}
					
					odds = rng.nextInt(1000);
					if (odds == 500) {
						spawnChild(board, 50, state);
					}
				}
				
				break;
			}
			
			case 6: {
				// The lane counter scales the effect: 1 halves the animation's update value and
				// uses the frozen speeds, 2 or more divides by three and doubles the frozen
				// speeds.
				if (state.counters[board.cursorPosition.lane] == 1) {
					if (this.sprite != null) {
						if (board.getSpeed() > 0) {
							sprite.getCurrentAnimation().setLastUpdate(sprite.getCurrentAnimation().getLastUpdate() / 2);
						}
						sprite.setPaused(true);
					}
					
					if (this.effect != null) {
						effect.setDistanceX(this.profile.getFrozenSpeedX());
						effect.setDistanceY(this.profile.getFrozenSpeedY());
					}
				} else if (state.counters[board.cursorPosition.lane] >= 2) {
					if (this.sprite != null) {
						if (board.getSpeed() > 0) {
							sprite.getCurrentAnimation().setLastUpdate(sprite.getCurrentAnimation().getLastUpdate() / 3);
						}
						sprite.setPaused(true);
					}
					
					if (this.effect != null) {
						effect.setDistanceX(this.profile.getFrozenSpeedX() * 2);
						effect.setDistanceY(this.profile.getFrozenSpeedY() * 2);
					}
				}
				
				// isRunning marks a newly entered phase; stopping it loads a full freeze time
				// once, and later frames only count down.
				if (board.isRunning()) {
					board.stop();
					board.setLastUpdate(this.profile.getFreezeTime());
				}
				
				// Counts down by the frame time, e.g. a freeze time of 2000 with 16 per frame
				// lasts 125 frames before event 2 returns the pirate to phase 2.
				board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
				
				if (board.getLastUpdate() < 0) {
					this.onTick(board, 2);
					board.setLastUpdate(this.profile.getFreezeTime());
				}
				
				break;
			}
			
			case 7: {
				// Like phase 6, but the pirate holds still, and event 2 sends it back to phase 3
				// when the timer runs out.
				if (state.counters[board.cursorPosition.lane] == 1) {
					if (this.sprite != null) {
						this.sprite.getCurrentAnimation().setLastUpdate(this.sprite.getCurrentAnimation().getLastUpdate() / 2);
						if(sprite.getFrame() == 3 && this.blockedAnim != null) {
							if(this.blockedPlayed == true) {
								this.blockedPlayed = false;
								SoundManager2.play(this.blockedAnim.getName());
							}
						}
						this.sprite.setPaused(true);
					}
					// The attack delay stored in the board's angle grows two- or threefold with
					// the lane counter.
					board.setAngle(this.profile.getAttackDelay() * 2);
				} else if (state.counters[board.cursorPosition.lane] >= 2) {
					if (this.sprite != null) {
						this.sprite.getCurrentAnimation().setLastUpdate(this.sprite.getCurrentAnimation().getLastUpdate() / 3);
						if(sprite.getFrame() == 3 && this.blockedAnim != null) {
							if(this.blockedPlayed == true) {
								this.blockedPlayed = false;
								SoundManager2.play(this.blockedAnim.getName());
							}
						}
						this.sprite.setPaused(true);
					}
					board.setAngle(this.profile.getAttackDelay() * 3);
				}
				
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				
				if (board.isRunning()) {
					board.stop();
					board.setLastUpdate(this.profile.getFreezeTime());
				}
				
				board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
				
				if (board.getLastUpdate() < 0) {
					this.onTick(board, 2);
					board.setLastUpdate(this.profile.getFreezeTime());
				}
				break;
			}
			
			case 8: {
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				
				// Shows the shield-disable frames; on their last frame the saved phase comes back,
				// with the attack animation for phases 3, 7, 15 and 18 and the walk animation for
				// others.
				sprite.setState(8);
				if (sprite.getFrameCount() - 1 == sprite.getFrame()) {
					board.setPhase(this.savedState);
					sprite.setState((savedState == 3 || savedState == 7 || savedState == 15 || savedState == 18) ? 3 : 2);
				}
				
				break;
			}
			
			case 13: {
				// Zeroing speed and ticks keeps the shield-break and death checks above from
				// firing during phase 13.
				board.setSpeed(0);
				board.setTicks(0);
				
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				
				// The end frame is taken as the current animation's getAngle() minus one; reaching
				// it sends event 6, which moves phase 13 to 5.
				if (sprite.getCurrentAnimation().getFrame() == sprite.getCurrentAnimation().getAngle() -1) {
					this.onTick(board, 6);
				}
				break;
			}
			
			case 14: {
				// Same freeze countdown as phase 6, but the length comes from the ability's
				// retries rather than the role's freeze time.
				if (this.sprite != null) {
					sprite.getCurrentAnimation().setLastUpdate(sprite.getCurrentAnimation().getLastUpdate() / 2);
					sprite.setPaused(true);
				}
				
				if (this.effect != null) {
					effect.setDistanceX(this.profile.getFrozenSpeedX());
					effect.setDistanceY(this.profile.getFrozenSpeedY());
				}
				
				if (board.isRunning()) {
					board.stop();
					// Reloaded when the timer first starts and again after event 2, so a later
					// entry into phase 14 begins with a full countdown.
					board.setLastUpdate(this.cooldown.getRetries());
				}
				
				board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
				
				if (board.getLastUpdate() < 0) {
					this.onTick(board, 2);
					board.setLastUpdate(this.cooldown.getRetries());
				}
				break;
			}
			
			case 15: {
				if (this.sprite != null) {
					sprite.getCurrentAnimation().setLastUpdate(sprite.getCurrentAnimation().getLastUpdate() / 2);
					if(sprite.getFrame() == 3 && this.blockedAnim != null) {
						if(this.blockedPlayed == true) {
							this.blockedPlayed = false;
							SoundManager2.play(this.blockedAnim.getName());
						}
					}
					
					sprite.setPaused(true);
				}
				
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				
				if (board.isRunning()) {
					board.stop();
					board.setLastUpdate(this.cooldown.getRetries());
				}
				
				board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
				
				if (board.getLastUpdate() < 0) {
					this.onTick(board, 2);
					board.setLastUpdate(this.cooldown.getRetries());
				}
				break;
			}
			
			case 17:
			case 18: {
				// The animation is stopped and motion zeroed until the paralysis timer runs out
				// and event 16 returns to phase 2 or 3.
				if (this.sprite != null) {
					this.sprite.getCurrentAnimation().setLastUpdate(0);
					this.sprite.stop();
				}
				
				if (this.effect != null) {
					effect.setDistanceX(0);
					effect.setDistanceY(0);
				}
				
				// isFlashing marks a newly entered phase here, the same way isRunning does for the
				// freeze timers.
				if (board.isFlashing()) {
					board.stopFlashing();
					board.setTimestamp(this.profile.getParalysisTime());
				}
				
				board.setTimestamp(board.getTimestamp() - state.lastUpdate);
				
				if (board.getTimestamp() < 0) {
					this.onTick(board, 16);
					board.setTimestamp(this.profile.getParalysisTime());
				}
				break;
			}
			
			default:
				break;
		}
		
		// the pirate walked off the left edge of the board
		if (board.cursorPosition.x + board.dimensions.width / 2 < 0) {
			// The check uses the sprite's centre; event 6 only changes the phase when the pirate
			// is in phase 4 or 13, while status 6 is always set.
			this.onTick(board, 6);
			state.status = 6;
		}

	}

	/**
	 * Creates a pooled board of type 4 centred on the pirate, gives it a TechPointsRole worth
	 * value, and adds it to both tiles and entities.
	 */
	private static void spawnChild(GameBoard board, int value, GameState state) {
		GameBoard child = SpritePool.getInstance().obtain(4);
		child.cursorPosition.x = board.cursorPosition.x + board.dimensions.width / 2;
		child.cursorPosition.y =  board.cursorPosition.y +  board.dimensions.height / 2;
		
		TechPointsRole techPoints = (TechPointsRole) TechPointsRole.obtain(child, value);
		techPoints.setType(value);
		child.addComponent(techPoints);
		state.tiles.add(child);
		state.entities.add(child);
	}

	/**
	 * Picks the bitmap from the phase and current frame, picks a tint from the phase, and draws
	 * with a pooled Paint that is recycled before returning.
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard board) {
		Bitmap sprite = null;
		
		Paint paint = PaintPool.getInstance().obtain();
		int currentFrame = this.sprite.getCurrentAnimation().getFrame();
		switch (board.getPhase()) {
			case 1:
			case 2:
			case 6:
			case 14:
			case 17: {
				// A board speed above zero selects the shielded frames; zero or less selects the
				// Alt frame arrays used once the shield is gone.
				if (board.getSpeed() > 0) {
					if (currentFrame < SpriteCache.shieldedWalkFrames.length) {
						sprite = SpriteCache.shieldedWalkFrames[this.sprite.getCurrentAnimation().getFrame()];
					} else {
						Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
					}
				} else {
					if (currentFrame < SpriteCache.shieldedWalkAltFrames.length) {
						sprite = SpriteCache.shieldedWalkAltFrames[this.sprite.getCurrentAnimation().getFrame()];
					} else {
						Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
					}
				}
				break;
			}
			
			case 3:
			case 7:
			case 15:
			case 18: {
				if (board.getSpeed() > 0) {
					if (currentFrame < SpriteCache.shieldedAttackFrames.length) {
						sprite = SpriteCache.shieldedAttackFrames[currentFrame];
					} else {
						Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
					}
				} else {
					if (currentFrame < SpriteCache.shieldedAttackAltFrames.length) {
						sprite = SpriteCache.shieldedAttackAltFrames[currentFrame];
					} else {
						Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
					}
				}
				break;
			}
			
			case 4:
			case 5: {
				// Phases 4 and 5 both show the dying frames; phase 5 keeps the sprite in state 4
				// through onTick.
				sprite = SpriteCache.shieldedDyingFrames[currentFrame];
				break;
			}
			
			case 8: {
				if (currentFrame < SpriteCache.shieldDisableFrames.length) {
					sprite = SpriteCache.shieldDisableFrames[currentFrame];
				} else {
					Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
				}
				break;
			}
			
			case 13: {
				if (currentFrame < SpriteCache.teleportFrames.length) {
					sprite = SpriteCache.teleportFrames[currentFrame];
				} else {
					Log.w("ShieldedPirate", "Current Frame =" + currentFrame);
				}
				break;
			}
			
			default:
				break;
		} 
		
		// Phases 6, 7, 14, 15 and 16 get a blue lighting tint, and 17 and 18 multiply the colour
		// channels to zero before adding a tiny offset.
		switch(board.getPhase()) {
			case 6:
			case 7:
			case 14:
			case 15:
			case 16: {
				paint.setColorFilter(new LightingColorFilter(0x357EC7, 0x0001));
				break;
			}
			
			case 17:
			case 18:{
				paint.setColorFilter(new LightingColorFilter(0xff000000, 0x0001));
				break;
			}
			
			default:
				break;
		}
		
		// A locked board is drawn pure white for one frame, because the flag is cleared straight
		// after the filter is set.
		if (board.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(0xffffffff, 0xffffffff));
			board.setLocked(false);
		}
		
		if (sprite != null) {
			// The rect comes from RectPool and must be recycled after the draw so the pool can
			// reuse it.
			if (scaled) {
				Rect rect = RectPool.getInstance().obtainRect();
				rect.set((int)board.cursorPosition.x,(int)board.cursorPosition.y,(int)board.cursorPosition.x + (int)board.dimensions.width,(int)board.cursorPosition.y + (int)board.dimensions.height);
				canvas.drawBitmap(sprite, null, rect, paint);
				RectPool.getInstance().recycleRect(rect);
			} else {
				canvas.drawBitmap(sprite, (int)board.cursorPosition.x, (int)board.cursorPosition.y, paint);
			}
		}
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
		
	}

	/**
	 * Changes phase and sprite state in pairs from the current phase and the event number; any
	 * pair without a branch leaves both unchanged.
	 */
	@Override
	public final void onTick(GameBoard board, int event) {
		// Arming the blocked sound happens before the switch, so it takes effect in every phase,
		// even one that ignores event 3.
		if (event == 3) {
			this.blockedPlayed = true;
		}
		
		switch(board.getPhase()) {
			case 1:
			case 2: {
				if (event == 1) {
					board.setPhase(6);
					sprite.setState(2);
				} else if (event == 3) {
					board.setPhase(3);
					sprite.setState(3);
				} else if (event == 9) {
					sprite.setState(8);
					board.setPhase(8);
				} else if (event == 5) {
					sprite.setState(4);
					board.setPhase(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 13) {
					board.setPhase(14);
					sprite.setState(2);
				} else if (event == 15) {
					board.setPhase(17);
					sprite.setState(2);
				}
				break;
			}
			
			case 3: {
				if (event == 1) {
					board.setPhase(7);
					sprite.setState(3);
				} else if (event == 4) {
					board.setPhase(2);
					sprite.setState(2);
				} else if (event == 9) {
					board.setPhase(8);
					sprite.setState(8);
				} else if (event == 5) {
					board.setPhase(4);
					sprite.setState(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 13) {
					board.setPhase(15);
					sprite.setState(3);
				} else if (event == 15) {
					board.setPhase(18);
					sprite.setState(3);
				}
				break;
			}
			
			case 4: {
				if (event == 6) {
					board.setPhase(5);
					sprite.setState(4);
				}
				break;
			}
			
			case 5: {
				sprite.setState(4);
				break;
			}
			
			case 6: {
				if (event == 3) {
					board.setPhase(7);
					sprite.setState(2);
				} else if (event == 2) {
					board.setPhase(2);
					sprite.setState(2);
				} else if (event == 9) {
					board.setPhase(8);
					sprite.setState(8);
				} else if (event == 5) {
					board.setPhase(4);
					sprite.setState(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 15) {
					board.setPhase(17);
					sprite.setState(2);
				}
				break;
			}
			
			case 7: {
				if (event == 4) {
					board.setPhase(6);
					sprite.setState(2);
				} else if (event == 2) {
					board.setPhase(3);
					sprite.setState(3);
				} else if (event == 9) {
					board.setPhase(8);
					sprite.setState(8);
				} else if (event == 5) {
					board.setPhase(4);
					sprite.setState(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 15) {
					board.setPhase(18);
					sprite.setState(3);
				}
				break;
			}
			
			case 8: {
				// while the shield breaks, remember the state to return to
				if (event == 13) {
					// Event 13 moves a saved phase 2 or 3 to 14 or 15, and event 15 moves it to 17
					// or 18, so the effect starts when phase 8 ends.
					if (this.savedState == 2) {
						this.savedState = 14;
					} else if (this.savedState == 3) {
						this.savedState = 15;
					}
				} else if (event == 15) {
					if (this.savedState == 2) {
						this.savedState = 17;
					} else if (this.savedState == 3) {
						this.savedState = 18;
					}
				}
				break;
			}
			
			case 13: {
				// Phase 13 goes to phase 5 but keeps the teleport animation state rather than the
				// dying one.
				if (event == 6) {
					board.setPhase(5);
					sprite.setState(13);
				}
				break;
			}
			
			case 14: {
				if (event == 3) {
					board.setPhase(7);
					sprite.setState(3);
				} else if (event == 2) {
					board.setPhase(2);
					sprite.setState(2);
				} else if (event == 5) {
					board.setPhase(4);
					sprite.setState(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 9) {
					board.setPhase(8);
					sprite.setState(8);
				} else if (event == 15) {
					board.setPhase(17);
					sprite.setState(2);
				}
				break;
			}
			
			case 15: {
				if (event == 4) {
					board.setPhase(6);
					sprite.setState(2);
				} else if (event == 2) {
					board.setPhase(3);
					sprite.setState(3);
				} else if (event == 5) {
					board.setPhase(4);
					sprite.setState(4);
				} else if (event == 12) {
					board.setPhase(13);
					sprite.setState(13);
				} else if (event == 9) {
					board.setPhase(8);
					sprite.setState(8);
				} else if (event == 15) {
					board.setPhase(18);
					sprite.setState(3);
				}
				break;
			}
			
			case 17: {
				if (event == 16) {
					board.setPhase(2);
					sprite.setState(2);
				}
				break;
			}
			
			case 18: {
				if (event == 16) {
					board.setPhase(3);
					sprite.setState(3);
				}
				break;
			}
			
			default:
				break;
		}
	}
	
	/**
	 * Fills the static pool with ten instances and sets poolSize to match; obtain expects this to
	 * have run first.
	 */
	public static void initPool() {
		ShieldedPirate.pool = new ArrayList();
		ShieldedPirate.poolSize = 10;
		for (int i = 0; i < poolSize; ++i) {
			ShieldedPirate instance = new ShieldedPirate();
			ShieldedPirate.pool.add(instance);
		}
	}

	// takes a pooled instance if one is left, otherwise creates a new one
	public static synchronized GameComponent obtain(GameBoard board, boolean shielded) {
		GameComponent instance;
		
		if (poolSize <= 0) {
			instance = new ShieldedPirate();
			((ShieldedPirate)instance).initialize(board, shielded);
		} else {
			// initialize runs on the pooled instance before it leaves the list, then poolSize
			// drops by one.
			instance = (GameComponent) ShieldedPirate.pool.get(0);
			((ShieldedPirate)instance).initialize(board, shielded);
			ShieldedPirate.pool.remove(0);
			poolSize--;
		}
		return instance;
	}
	
	/**
	 * The contains check stops an instance from being added twice, which would hand one object to
	 * two boards.
	 */
	@Override
	public final synchronized void onReset(GameBoard board, GameState state) {
		if (!ShieldedPirate.pool.contains(this)) {
			ShieldedPirate.pool.add(this);
			poolSize++;
		}
	}
	
	/**
	 * Disposes every pooled instance and then drops the list, so initPool has to run again before
	 * the next obtain.
	 */
	public static void releasePool() {
		if (ShieldedPirate.pool != null) {
			for (int i = 0; i < ShieldedPirate.pool.size(); ++i) {
				((GameComponent) ShieldedPirate.pool.get(i)).dispose();
			}
			ShieldedPirate.pool.clear();
			ShieldedPirate.pool = null;
		}
	}
	
	@Override
	public final void dispose() {
	}

	/**
	 * Reloads the shielded frame arrays, the same call initialize makes before reading their
	 * lengths.
	 */
	@Override
	public final void onFinish() {
		SpriteCache.loadShieldedFrames();
	}
}
