/*
 * Runs a pooled shield component whose phase follows two inputs: the board's remaining ticks and
 * the shared power in GameState.startTick. Each update drains power on a cooldown and raises
 * onTick events from those inputs. onTick switches phase and MultiAnimation state together, and
 * draw picks the bitmap array for the phase. Phase 9 is shown above the tick threshold, 22 at or
 * below it, 26 while power is gone, 4 during the explosion, and 5 is final. Instances come from
 * obtain and go back through onReset, so initPool must run first.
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
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class ForceFieldAbility extends GameComponent implements Finishable {
	
	private Role template;
	
	private SoundTrack dyingState;
	
	private MultiAnimation animation;
	
	/**
	 * Countdown to the next power charge. A new instance starts at zero, so it charges on its
	 * first update with a positive lastUpdate.
	 */
	private float cooldown;
	
	/**
	 * Half of the starting ticks; at or below this value the board switches to phase 22.
	 */
	private int threshold;
	
	public ForceFieldAbility() {
		super(3);
	}
	
	private void setup(GameBoard container) {
		SpriteCache.loadForceFieldBitmaps();
		
		template = container.selection;
		container.setPhase(1);
		container.setTicks(template.getDefence());
		container.setCost(template.getAttack());
		container.levelNumber = 1;
		
		if (template.getShieldState()) {
			container.setSpeed(template.getShield());
		}
		
		// Integer division, so defence 100 gives 50 and defence 7 gives 3.
		threshold = container.getTicks() / 2;
		
		dyingState = (SoundTrack)template.soundTracks.get("DYING");
		
		animation = (MultiAnimation)MultiAnimation.obtain(container);
		// The phase 9 state runs at a quarter of the role's animation rate; the other states run
		// at the full rate.
		animation.addState(9, SpriteCache.forceFieldFrames.length, template.getAnimationFps() / 4);
		animation.addState(26, SpriteCache.forceFieldSingleFrame.length, template.getAnimationFps());
		animation.addState(22, SpriteCache.forceFieldAltFrames.length, template.getAnimationFps());
		animation.addState(4, SpriteCache.explodingAttackFrames.length, template.getAnimationFps()); // Exploding
		animation.setState(9);
		
		container.dimensions.width = template.getWidth();
		container.dimensions.height = template.getHeight();
		
		container.addComponent(animation);
	}
	
	public void update(float gameTime, GameBoard container, GameState rootContainer) {
		cooldown -= rootContainer.lastUpdate;
		
		// Power is only deducted while startTick is positive. One charge can push it below zero,
		// but later charges then wait until it rises again.
		if (cooldown < 0) {
			cooldown = template.getPowerConsumptionDelay();
			if (rootContainer.startTick > 0) {
				rootContainer.startTick -= template.getPowerConsumption();	
			}
		}
		
		// Excluding phases 4 and 5 makes death fire, and the dying sound play, only once.
		if (container.getTicks() <= 0 && container.getPhase() != 4 && container.getPhase() != 5) {
			onTick(container, 5);
			
			SoundManager2.play(dyingState.getName());
		}
		
		// Event 18 returns phases 22 and 26 to 9 and is ignored in phases 1 and 9.
		if (container.getTicks() > threshold) {
			onTick(container, 18);
		}
		
		switch (container.getPhase()) {
			case 1:
			case 9:
				// Both checks can fire in one update. With startTick 0 and ticks 40 against a
				// threshold of 50, the first moves the board to 26, and the second, handled by the
				// case for 26, then moves it to 22.
				if (rootContainer.startTick <= 0) {
					onTick(container, 23);
				}
				
				if (container.getTicks() <= threshold) {
					// Low shield state
					onTick(container, 19);
				}
				break;
				
			case 22:
				if (rootContainer.startTick <= 0) {
					onTick(container, 23);
				}
				
				break;
			
			case 26:
				// When power returns, event 24 sends the board back to phase 9. A low shield then
				// moves it to 22 again on the next update.
				if (rootContainer.startTick > 0) {
					onTick(container, 24);
				}
				
				break;
			
			case 4:
				// At the explosion's last frame the board moves to phase 5 but keeps animation
				// state 4.
				if (animation.getFrame() == (animation.getFrameCount() - 1)) {
					onTick(container, 6);	
				}
				break;
				
			case 5:
				// The board is added to the effects list on every update it stays in phase 5.
				rootContainer.effects.add(container);
				break;
		}
	}
	
	public void draw(Canvas canvas, GameBoard container) {
		Bitmap currentGraphic = null;
		Paint paint = PaintPool.getInstance().obtain();
		int currentFrame = animation.getCurrentAnimation().getFrame();
		
		switch (container.getPhase()) {
			case 1:
			case 9:
				// A frame past the array end logs a warning and draws nothing that time.
				if (currentFrame >= SpriteCache.forceFieldFrames.length) {
					Log.w("ForceField", "Current frame = "+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.forceFieldFrames[currentFrame];
				break;
				
			case 22:
				if (currentFrame >= SpriteCache.forceFieldAltFrames.length) {
					Log.w("ForceField", "Current frame = "+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.forceFieldAltFrames[currentFrame];
				break;
				
			case 26:
				if (currentFrame >= SpriteCache.forceFieldSingleFrame.length) {
					Log.w("ForceField", "Current frame = "+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.forceFieldSingleFrame[currentFrame];
				break;
				
			case 4:
			case 5:
				if (currentFrame >= SpriteCache.explodingAttackFrames.length) {
					Log.w("ForceField", "Current frame = "+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.explodingAttackFrames[currentFrame];
				break;
		}

		// A locked board is drawn solid white for this one draw and the flag is cleared. Otherwise
		// the filter is set to null, so the pooled paint carries no earlier filter.
		if (container.isLocked()) {
			paint.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
			container.setLocked(false);
		} else {
			paint.setColorFilter(null);
		}
		
		if (currentGraphic != null) {
			canvas.drawBitmap(currentGraphic, (int)container.cursorPosition.x, (int)container.cursorPosition.y, paint);
		}
		PaintPool.getInstance().recycle(paint);
	}

	public void handleTouch(MotionEvent event, GameBoard container, GameView currentView) {
		
	}
	
	public void onTick(GameBoard container, int data) {
		switch (container.getPhase()) {
			case 1:
			case 9:
				if (data == 19) {
					container.setPhase(22);
					animation.setState(22);
				} else if (data == 23) {
					container.setPhase(26);
					animation.setState(26);
				} else if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				}
				
				break;
				
			case 22:
				if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				} else if (data == 18) {
					container.setPhase(9);
					animation.setState(9);
				} else if (data == 23) {
					container.setPhase(26);
					animation.setState(26);
				}
				
				break;
				
			case 26:
				if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				} else if (data == 24) {
					container.setPhase(9);
					animation.setState(9);
				} else if (data == 18) {
					container.setPhase(9);
					animation.setState(9);
				} else if (data == 19) {
					container.setPhase(22);
					animation.setState(22);
				}
				
				break;
				
			case 4:
				if (data == 6) {
					container.setPhase(5);
					animation.setState(4);
				}
				break;
		}
	}
	
	
	//--------------------------------------
	// Pooling methods
	//--------------------------------------
	private static ArrayList pool;
	private static int poolSize;
	
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		ForceFieldAbility i = null;
		for (int index = 0; index < poolSize; index++) {
			i = new ForceFieldAbility();
			pool.add(i);
		}
	}
	
	/**
	 * Reuses the pool head while the counter is positive, otherwise creates an instance. setup
	 * runs in both cases.
	 */
	public static synchronized GameComponent obtain(GameBoard param) {
		GameComponent i;
		if (poolSize > 0) {
			i = (GameComponent)pool.get(0);
			((ForceFieldAbility)i).setup(param);
			pool.remove(0);
			poolSize--;	
		}
		else {
			i = new ForceFieldAbility();
			((ForceFieldAbility)i).setup(param);
		}
		return i;
	}
	
	/**
	 * The contains check stops a second reset from adding the instance twice.
	 */
	public synchronized void onReset(GameBoard container, GameState rootContainer) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}
	
	/**
	 * Disposes only the instances currently in the pool, then drops the list.
	 */
	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
	
	//----------------------------------------
	// Reusable methods
	//----------------------------------------
	public void dispose() {
		
	}

	public void onFinish() {
		SpriteCache.loadForceFieldBitmaps();
	}
}
