/*
 * Drives one pooled enemy on a GameBoard. init sets the board's stats, size, lane and randomised
 * speed, then attaches a PulseStrike, the MultiAnimation and a LinearMovement. update runs each
 * frame: it restores base motion and then, by board phase, stops or slows motion, counts down
 * freeze and paralysis timers and fires events. onTick maps phase and event pairs to a new phase
 * and animation state, and draw picks frames and a tint from the phase. Instances come from obtain
 * and go back through onReset; update and draw need init to have run first, since animator, motion
 * and stats stay null until then.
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
import com.ellario.virussushi.behavior.PulseStrike;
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
 * This class is the behavioral implementation of a 
 * brute virus sprite. 
 * Type: 3
 */
public final class BruteVirusRole extends GameComponent implements Finishable {
	
	/**
	 * Tracks how many instances the pool holds; obtain checks this count, not pool.size(), to
	 * decide whether to allocate a new instance.
	 */
	private static int poolSize = 0;
	private static ArrayList pool;
	private LinearMovement motion;
	private MultiAnimation animator;
	private Random random = new Random();
	private static int frameCounter = 0;
	private static long elapsedTime = 0;
	private PlayerProfile timer;
	private Role stats;
	/**
	 * Set by init; draw uses it to stretch the frame into the board's enlarged dimensions instead
	 * of drawing at bitmap size.
	 */
	private boolean mirrored;	
	/**
	 * Armed by event 3 in onTick and cleared when the blocked sound plays at animation frame 7, so
	 * the sound plays once per arming, not on every frame that shows frame 7.
	 */
	private boolean soundPending;
	private SoundTrack blockedState, dyingState;
	/**
	 * Randomised once per init and written back into motion at the start of every update.
	 */
	private float speed;
	
	/**
	 * Default constructor
	 */
	public BruteVirusRole() {
		super(3);	
		
	}	
	
	/**
	 * This method implements the initialization of the game component.
	 * @param virus The board of this virus.
	 * @param mirror Whether the virus is drawn enlarged and with doubled stats.
	 */
	private void init(GameBoard virus, boolean mirror) {
		
		/* loading frames */
		SpriteCache.loadBruteAndTeleportFrames();
		
		mirrored = mirror;
		frameCounter = 0;
		elapsedTime = 0;
		
		virus.setPhase(1);		
		virus.levelNumber = 3;
		
		/* ability providing the slow duration */
		timer = AbilityRegistry.findAbility(3);
		
		// timer is kept for its getRank(), which seeds the countdowns of phases 14 and 15 in
		// update.
		timer.setCoins(3);
		
		/* defining the basic virus characteristics. */
		virus.selection = RoleRegistry.getInstance().getRole(30);
		stats = virus.selection;
		// Either track may be null; every place that plays them checks for null first.
		blockedState = (SoundTrack)stats.soundTracks.get("BLOCKED");
		dyingState = (SoundTrack)stats.soundTracks.get("DYING");
		// The board carries three countdown seeds: freeze time in lastUpdate, attack delay in
		// angle and paralysis time in timestamp, which update later reloads and decrements.
		virus.setLastUpdate(stats.getFreezeTime());
		virus.setAngle(stats.getAttackDelay());
		virus.setTimestamp(stats.getParalysisTime());
		
		if(stats.getShieldState()) {
			virus.setSpeed(stats.getShield());	
		}
		
		/* Providing this component with animation  */
		animator = (MultiAnimation)MultiAnimation.obtain(virus);

		/* Define the animation states */
		animator.addState(2, SpriteCache.bruteWalkFrames.length, stats.getAnimationFps());
		animator.addState(3, SpriteCache.bruteAttackFrames.length, stats.getAnimationFps());
		animator.addState(4, SpriteCache.bruteDyingFrames.length, 8);
		animator.addState(13, SpriteCache.teleportFrames.length, stats.getAnimationFps());
		
		
		animator.setState(2);
				
		// Mirrored viruses get double ticks and cost and a quarter more size: a width of 80
		// becomes 80 + 80/4 = 100.
		if(mirror) {
			virus.setTicks(GameState.getInstance().getScore()*stats.getDefence()*2);
			virus.setCost(GameState.getInstance().getLives()*stats.getAttack()*2);
			
			virus.dimensions.width = stats.getWidth()+stats.getWidth()/4;
			virus.dimensions.height = stats.getHeight()+stats.getHeight()/4;
		} else {
			virus.setTicks(GameState.getInstance().getScore()*stats.getDefence());
			virus.setCost(GameState.getInstance().getLives()*stats.getAttack());
			
			virus.dimensions.width = stats.getWidth();
			virus.dimensions.height = stats.getHeight();
		}	
		
		/* setting up the position on the screen */
		virus.cursorPosition.x = GameState.getInstance().getScreenWidth() + random.nextInt(8) * 20;
		// The x just above starts off the right edge by 0 to 140 pixels, since nextInt(8) gives
		// 0..7 times 20.
		int blocks = 0;
		
		// Lane choice: three rows give lanes 1 to 3, one row fixes lane 2, any other count picks 0
		// to 4.
		switch(LevelManager.getLevelRows()) {
			case 3: blocks = random.nextInt(3)+1; break;
			case 1: blocks = 2; break;
			default: blocks = random.nextInt(5); break;
		}
		
		virus.cursorPosition.lane = blocks;
		// y is the bottom of the lane row, (lane + 1) * cellWidth.
		int y = blocks*GameState.getInstance().cellWidth + GameState.getInstance().cellWidth;
		
		// Puts the board's top so its bottom sits just under y plus 74: lane 2, cellWidth 100 and
		// height 120 give 300 - 1 - 120 + 74 = 253.
		virus.cursorPosition.y = y-1 - virus.dimensions.height + 74;
		
		/* setup speed with additional modifier value */
		float xSpeedVar = stats.getSpeedX()*GameState.getInstance().getCellScale();
		float top = (stats.getSpeedX()+xSpeedVar)*100;
		float bottom = (stats.getSpeedX()-xSpeedVar)*100;
		// scale equals |2 * speedX * cellScale * 100|, truncated to int: speedX -2 and cellScale
		// 0.5 give top -300, bottom -100, scale 200.
		int scale = (int)(top-bottom);
		if(scale<0) {
			scale = -scale;
		}
		
		// Adds 0 to scale-1 hundredths, so the example speed lands in -2.00..-0.01; Random.nextInt
		// requires scale above zero, so a zero speedX or cellScale makes this throw.
		speed = stats.getSpeedX() + (float)random.nextInt(scale)/100;
		
		/* Implements the basic movement behavior of a virus */
		motion = (LinearMovement)LinearMovement.obtain(speed, stats.getSpeedY(), stats.getStepsPerSeconds());
		
		/* importing behavior compoleent that allows parasite to attack */
		PulseStrike frostAttack = (PulseStrike)PulseStrike.obtain();
		// The strike's cooldown comes from the attack delay stored in the board's angle above.
		frostAttack.setCooldown(virus.getAngle());
		virus.addComponent(frostAttack);
		
		/* This compoleent allows virus to show the animation frames */
		virus.addComponent(animator);
		
		/* This compoleent allows virus to move on the screen */
		virus.addComponent(motion);		
		
	}

	@Override
	public final void update(float updateTime, GameBoard virus, GameState gameState) {
		
		// Each frame first restores base speed, unpaused animation and attack delay; the phase
		// switch below then overrides these, so a slow or stop lasts only while its phase holds.
		motion.setDistanceX(speed);
		motion.setDistanceY(stats.getSpeedY());
		animator.getCurrentAnimation().flash();
		animator.setPaused(false);
		virus.setAngle(stats.getAttackDelay());
		
		// Event 5 starts dying once; excluding phases 4, 5 and 13 keeps the dying sound from
		// replaying, and the sound plays only when event 5 has moved the virus to phase 4, which
		// the paralysed phases 17 and 18 do not.
		if(virus.getTicks()<=0 && virus.getPhase()!=13 && virus.getPhase()!=4 && virus.getPhase()!=5) {
			onTick(virus, 5);
			if(dyingState!=null && virus.getPhase()==4) {
				SoundManager2.play(dyingState.getName());
			}				
		}
		
		/* determining the current state of the virus and providing a suitable
		 * behavior appropriate to its state */
		switch(virus.getPhase()) {
			case 4: 
				// When the last dying frame shows, event 6 moves the board to phase 5.
				if(animator.getFrame()==animator.getFrameCount()-1) {
					onTick(virus, 6);
				}
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);
				}
				break;
							
			case 3:
				// Frame 7 of the attack animation plays the blocked sound once per arming of
				// soundPending.
				if(animator != null && animator.getFrame() == 7 && blockedState != null && soundPending) {
					soundPending = false;
					SoundManager2.play(blockedState.getName());
				}
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);	
				}
				break;
				
			case 5:
				// Phase 5 runs on every update it lasts, so this block repeats each frame until
				// the board leaves play.
				gameState.effects.add(virus);
				
				int activeVirii = 0;
				
				// Counts other boards with levelNumber 3 that are not in phase 5, but only while
				// status is 7; under any other status the count stays 0.
				for(int i=0; i<gameState.layers.size(); i++) {
					GameBoard other = (GameBoard)gameState.layers.get(i);
					if(other.levelNumber == 3) {
						if(other!=virus) {
							if(other.getPhase()!=5) {
								if(gameState.status==7) {
									activeVirii++;
								}
							}
						}
					}
				}
				
				// A reward drops only from the last such virus while status is 7 and ready is set.
				if(activeVirii==0 && gameState.status==7 && gameState.ready==true) {
					gameState.ready = false;//preventing creation of two or more rewards
					GameBoard reward = SpritePool.getInstance().obtain(4);
					
					reward.cursorPosition.x = virus.cursorPosition.x + virus.dimensions.width/2;
					reward.cursorPosition.y = virus.cursorPosition.y + virus.dimensions.height/2;
					reward.addComponent( (RewardPickup) RewardPickup.obtain(reward) );
					gameState.tiles.add(reward);
					gameState.entities.add(reward);
				} else {
					// Otherwise each frame rolls independent drops: 1 in 20 for type 1, 1 in 100
					// for type 5, 1 in 200 for type 20, 1 in 1000 for type 50, so one frame can
					// spawn several.
					int chance = random.nextInt(20);
					boolean success = chance==5;
					if(success) {
						spawnChild(virus, 1, gameState);
					}
					
					chance = random.nextInt(100);
					success = chance==10;
					if(success) {
						spawnChild(virus, 5, gameState);
					}
					
					chance = random.nextInt(200);
					success = chance==50;
					if(success) {
						spawnChild(virus, 20, gameState);
					}
					
					chance = random.nextInt(1000);
					success = chance==500;
					if(success) {
						spawnChild(virus, 50, gameState);
					}
					
				}
				break;	
				
			case 6: 
				// Lane counter 1 halves the frame timer and uses the frozen speed; 2 or more
				// divides it by three and doubles the frozen speed; 0 keeps the normal speed set
				// at the top.
				if(gameState.counters[virus.cursorPosition.lane]==1) {
					if(animator!=null) {
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/2);
						animator.setPaused(true);
					}
					
					if(motion!=null) {
						motion.setDistanceX(stats.getFrozenSpeedX());
						motion.setDistanceY(stats.getFrozenSpeedY());	
					}
					
				} else if(gameState.counters[virus.cursorPosition.lane]>=2) {
					if(animator!=null) {
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/3);
						animator.setPaused(true);
					}
				
					if(motion!=null) {
						motion.setDistanceX(stats.getFrozenSpeedX()*2);
						motion.setDistanceY(stats.getFrozenSpeedY()*2);	
					}
				}
				
				
				// On entry the board is stopped and the freeze time loaded; each frame subtracts
				// the frame time, and below zero event 2 returns it to phase 2. Freeze 3000 at 16
				// per frame fires on the 188th update.
				if(virus.isRunning()) {
					virus.stop();
					virus.setLastUpdate(stats.getFreezeTime());
				}
					
				virus.setLastUpdate(virus.getLastUpdate()-gameState.lastUpdate);
					
				if(virus.getLastUpdate()<0) {
					onTick(virus, 2);
					virus.setLastUpdate(stats.getFreezeTime());
				}
				
				break;
				
			case 17:
			case 18:
				if(animator!=null) {
					animator.getCurrentAnimation().setLastUpdate(0);
					animator.stop();
				}
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);
				}
				if (virus.isFlashing()) {
					virus.stopFlashing();
					// Paralysis counts down the timestamp the same way; event 16 then returns
					// phase 17 to 2 and phase 18 to 3.
					virus.setTimestamp(stats.getParalysisTime());
				}
				
				virus.setTimestamp(virus.getTimestamp()-gameState.lastUpdate);
				if(virus.getTimestamp()<0) {
					onTick(virus, 16);
					virus.setTimestamp(stats.getParalysisTime());
				}
				break;
				
			case 14: 
				if(animator!=null) {
					animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/2);
					animator.setPaused(true);
				}
			
				if(motion!=null) {
					motion.setDistanceX(stats.getFrozenSpeedX());
					motion.setDistanceY(stats.getFrozenSpeedY());	
				}
				
				if(virus.isRunning()) {
					virus.stop();
					// Same countdown as phase 6 but seeded from timer.getRank() instead of the
					// freeze time.
					virus.setLastUpdate(timer.getRank());
				}
						
				virus.setLastUpdate(virus.getLastUpdate()-gameState.lastUpdate);
					
				if(virus.getLastUpdate()<0) {
					onTick(virus, 2);
					virus.setLastUpdate(timer.getRank());
				}
					
				break;
				
			case 13:
				// Zero ticks here cannot retrigger the death check above, which skips phase 13.
				virus.setTicks(0);
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);
				}
				
				// When the current animation's frame reaches its getAngle() minus one, event 6
				// moves the board to phase 5.
				if(animator.getCurrentAnimation().getFrame()==animator.getCurrentAnimation().getAngle()-1) {
					onTick(virus, 6);
				}
				
				break;
			
			case 15: 
				
				if(animator!=null) {
					// Like phase 14 but the virus holds still and can play the blocked sound.
					animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/2);
					
					if(animator.getFrame() == 7 && blockedState != null && soundPending) {
						soundPending = false;
						SoundManager2.play(blockedState.getName());
					}

					animator.setPaused(true);
				}
			
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);	
				}
				
				if(virus.isRunning()) {
					virus.stop();
					virus.setLastUpdate(timer.getRank());
				}
						
				virus.setLastUpdate(virus.getLastUpdate()-gameState.lastUpdate);
					
				if(virus.getLastUpdate()<0) {
					onTick(virus, 2);
					virus.setLastUpdate(timer.getRank());
				}
				
			break;
			
			case 7: 
				
				if(animator!=null) {
					if(animator.getFrame() == 7 && blockedState != null && soundPending) {
						soundPending = false;
						SoundManager2.play(blockedState.getName());
					}
					
					animator.setPaused(true);
				}
				
				// Lane counter 1 doubles the attack delay stored in angle and 2 or more triples
				// it; the top of update restores it next frame.
				if(gameState.counters[virus.cursorPosition.lane]==1) {
					if(animator!=null) {
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/2);
					}
					virus.setAngle(stats.getAttackDelay()*2);
				} else if(gameState.counters[virus.cursorPosition.lane]>=2) {
					if(animator!=null) {
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate()/3);
					}
					virus.setAngle(stats.getAttackDelay()*3);
				}
							
				if(motion!=null) {
					motion.setDistanceX(0);
					motion.setDistanceY(0);	
				}
				
				if(virus.isRunning()) {
					virus.stop();
					virus.setLastUpdate(stats.getFreezeTime());
				}
						
				virus.setLastUpdate(virus.getLastUpdate()-gameState.lastUpdate);
					
				if(virus.getLastUpdate()<0) {
					onTick(virus, 2);
					virus.setLastUpdate(stats.getFreezeTime());
				}
				
			break;
				
		}

		// Once the board's centre passes the left edge, for example width 100 at x -51, the virus
		// is finished and status becomes 6.
		if(virus.cursorPosition.x+virus.dimensions.width/2 < 0) {
			onTick(virus, 6);
			gameState.status = 6;
		} 

	}	
	
	/**
	 * This method allows other component to spawn a single sprite with certain virus type
	 * @param gameObject The object which is responsible for a spawning
	 * @param type A sprite type for creating
	 * @param gameState The current level state
	 */
	private static void spawnChild(GameBoard gameObject, int type, GameState gameState) {
		// Takes a board from sprite pool slot 4, centres it on the source virus and gives it a
		// TechPointsRole of the requested type; like the reward, it goes into both tiles and
		// entities.
		GameBoard child = SpritePool.getInstance().obtain(4);
		
		child.cursorPosition.x = gameObject.cursorPosition.x + gameObject.dimensions.width/2;
		child.cursorPosition.y = gameObject.cursorPosition.y + gameObject.dimensions.height/2;
		
		TechPointsRole techPoints = (TechPointsRole)TechPointsRole.obtain(child, type);
		techPoints.setType(type);
		child.addComponent(techPoints);
		gameState.tiles.add(child);
		gameState.entities.add(child);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard virus) {
		
		Bitmap currentFrame = null;
		// Taken from the pool here and recycled at the end on every path, whether or not a frame
		// is drawn.
		Paint currentPaint = PaintPool.getInstance().obtain();
		int currentIndex = animator.getCurrentAnimation().getFrame();

		
		// The phase picks the frame array; an index past its end only logs, and phases with no
		// case, such as 16, draw nothing.
		switch(virus.getPhase()) {
			case 1:
			case 2:
			case 6:
			case 14:
			case 17:
				if(currentIndex<SpriteCache.bruteWalkFrames.length) {
					currentFrame = SpriteCache.bruteWalkFrames[currentIndex];
				} else {
					Log.w("BruteVirus", "Current frame = "+currentIndex);						
				}				
			break;			
			
			case 3:
			case 7:
			case 15:
			case 18:
				if(currentIndex<SpriteCache.bruteAttackFrames.length) {
					currentFrame = SpriteCache.bruteAttackFrames[currentIndex];
				} else {
					Log.w("BruteVirus", "Current frame = "+currentIndex);						
				}				
			break;
			
			case 4:
			case 5:
				if(currentIndex<SpriteCache.bruteDyingFrames.length) {
					currentFrame = SpriteCache.bruteDyingFrames[currentIndex];
				} else {
					Log.w("BruteVirus", "Current frame = "+currentIndex);						
				}				
			break;
			
			case 13:
				if(currentIndex<SpriteCache.teleportFrames.length) {
					currentFrame = SpriteCache.teleportFrames[currentIndex];
				} else {
					Log.w("BruteVirus", "Current Frame ="+currentIndex);
				}			
			break;	
		}	
		
		// Slowed and frozen phases get one multiply tint, paralysed phases 17 and 18 another;
		// other phases draw untinted.
		switch(virus.getPhase()) {
			case 6:
			case 7:
			case 14:
			case 15:
			case 16:
				currentPaint.setColorFilter(new LightingColorFilter(0x00357EC7, 1) );			
				break;
				
			case 17:
			case 18:
				currentPaint.setColorFilter(new LightingColorFilter(0xFF000000, 1) );
				break;	
		}
		
		// The locked flag overrides any phase tint and is cleared here, so its filter applies to a
		// single draw.
		if(virus.isLocked()) {
			currentPaint.setColorFilter(null);
			currentPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF) );
			virus.setLocked(false);
		}
		
		if(currentFrame!=null) {
			if(mirrored) {
				
				// Borrowed rect sized to the board's dimensions, so the frame scales to the
				// enlarged size; it goes back to the pool right after drawing.
				Rect currentRect = RectPool.getInstance().obtainRect();
				currentRect.set(
					(int)virus.cursorPosition.x, 
					(int)virus.cursorPosition.y, 
					(int)virus.cursorPosition.x + (int)virus.dimensions.width,
					(int)virus.cursorPosition.y + (int)virus.dimensions.height
				);
				
				canvas.drawBitmap(
					currentFrame, 
					null,
					currentRect,
					currentPaint
				);				
				
				RectPool.getInstance().recycleRect(currentRect);
				
			} else {
				canvas.drawBitmap(
						currentFrame, 
						(int)virus.cursorPosition.x, 
						(int)virus.cursorPosition.y, 
						currentPaint	
				);				
			}
		}

		PaintPool.getInstance().recycle(currentPaint);
		
	}	

	@Override
	public final void handleTouch(MotionEvent currentEvent, GameBoard virus, GameView currentView) { }

	@Override
	public final void onTick(GameBoard virus, int currentTick) { 
		// Event 3 arms the blocked sound before and regardless of the phase change below.
		if(currentTick==3) {
			soundPending = true;
		}
		
		/* phase transitions and matching animation states for the given event */
		switch(virus.getPhase()) {
			// Walking phases 1 and 2 accept events 1, 3, 5, 12, 13 and 15; any other event leaves
			// the phase unchanged.
			case 1:
			case 2:
				if(currentTick == 1) {
					virus.setPhase(6); 
					animator.setState(2);
				} else if(currentTick == 3) {
					virus.setPhase(3); 
					animator.setState(3);
				} else if(currentTick == 5) {
					virus.setPhase(4); 
					animator.setState(4);
				} else if(currentTick == 12) {
					virus.setPhase(13); 
					animator.setState(13);
				} else if(currentTick == 13) {
					virus.setPhase(14); 
					animator.setState(2);
				} else if(currentTick == 15) {
					virus.setPhase(17); 
					animator.setState(2);
				}
				
				break;
				
			case 3:
				
				if(currentTick == 1) {
					virus.setPhase(7); 
					animator.setState(3);
				} else if(currentTick == 4) {
					virus.setPhase(2); 
					animator.setState(2);
				} else if(currentTick == 5) {
					virus.setPhase(4); 
					animator.setState(4);
				} else if(currentTick == 12) {
					virus.setPhase(13); 
					animator.setState(13);
				} else if(currentTick == 13) {
					virus.setPhase(15); 
					animator.setState(3);
				} else if(currentTick == 15) {
					virus.setPhase(18); 
					animator.setState(3);
				}
				
			break;
			
			// Dying only accepts event 6, so no other event can interrupt it.
			case 4:
				if(currentTick == 6) {
					virus.setPhase(5);
					animator.setState(4);
				}
				
				break;
				
			case 6:
			case 14:
				
				if(currentTick == 3) {
					virus.setPhase(7); 
					animator.setState(3);
				} else if(currentTick == 2) {
					virus.setPhase(2); 
					animator.setState(2);
				} else if(currentTick == 5) {
					virus.setPhase(4); 
					animator.setState(4);
				} else if(currentTick == 12) {
					virus.setPhase(13); 
					animator.setState(13);
				} else if(currentTick == 15) {
					virus.setPhase(17); 
					animator.setState(2);
				}
				
				break;
				
			case 7:
			case 15:
				
				if(currentTick == 4) {
					virus.setPhase(6); 
					animator.setState(2);
				} else if(currentTick == 2) {
					virus.setPhase(3); 
					animator.setState(3);
				} else if(currentTick == 5) {
					virus.setPhase(4); 
					animator.setState(4);
				} else if(currentTick == 12) {
					virus.setPhase(13); 
					animator.setState(13);
				} else if(currentTick == 15) {
					virus.setPhase(18); 
					animator.setState(3);
				}
				
				break;
				
			case 13:
				if(currentTick == 6) {
					virus.setPhase(5); 
					animator.setState(13);
				}	
			break;
			
			// Paralysed phases only accept event 16, which returns 17 to walking and 18 to
			// attacking.
			case 17:
				if(currentTick == 16) {
					virus.setPhase(2); 
					animator.setState(2);
				}
			break;
			
			case 18:
				if(currentTick == 16) {
					virus.setPhase(3); 
					animator.setState(3);
				}
			break;
				
		}		
	
	}
	
	/**
	 * Mehod of initialization of a pool with objects of the given class.
	 */
	public static void initPool() {
		// Fills the pool with 10 fresh, uninitialised instances; onReset needs this to have run,
		// because it reads pool.
		pool = new ArrayList();
		poolSize = 10;
		
		for(int i=0; i<poolSize; i++) {
			BruteVirusRole tempObj = new BruteVirusRole();
			pool.add(tempObj);
		}
	}
	
	/**
	 * Method for obtaining an initialized instance from the pool.
	 * @param virus The board of this virus.
	 * @param mirror Whether the virus is drawn enlarged and with doubled stats.
	 * @return A desired instance
	 */
	public static synchronized GameComponent obtain(GameBoard virus, boolean mirror) {
		BruteVirusRole tempObj;
		// With the pool empty a new instance is made; it joins the pool only once onReset is
		// called.
		if(poolSize<=0) {
			tempObj = new BruteVirusRole();
			tempObj.init(virus, mirror);
		} else {
			tempObj = (BruteVirusRole)pool.get(0);
			tempObj.init(virus, mirror);
			pool.remove(0);
			poolSize--;
		}
		return tempObj;
	}

	@Override
	public final synchronized void onReset(GameBoard virus, GameState gameState) {
		// The contains check keeps a second reset of the same instance from adding a duplicate
		// entry.
		if(!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}		
	}

	@Override
	public final void dispose() {	
	}
	
	/**
	 * Method for clearing the given pool.
	 */
	public static void clearPool() {
		// Disposes every pooled instance, then drops the list so obtain allocates until initPool
		// runs again.
		if(pool!=null) {
			int count = pool.size();
			for(int i=0; i<count; i++) {
				((GameComponent) pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void onFinish() {
		// Reloads the brute and teleport frames when the finish callback fires.
		SpriteCache.loadBruteAndTeleportFrames();
	}

}
