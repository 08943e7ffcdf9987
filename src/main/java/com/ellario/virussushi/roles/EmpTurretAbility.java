/*
 * Runs a pooled turret component that steps a GameBoard through numbered phases, with a
 * MultiAnimation state kept in step with each phase. setup copies the board's selected Role onto
 * the board and builds the animation and a SplashTower effect. Each update counts down timers,
 * drains power from the shared GameState and raises onTick events. onTick alone changes phase and
 * animation state together, and draw picks the bitmap array for the current phase and tints it.
 * Instances come from obtain and go back through onReset, so initPool must run first because the
 * pool list starts null.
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
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.SplashTower;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;
import java.util.HashMap;

public final class EmpTurretAbility extends GameComponent implements Finishable {
	
	private SoundTrack dyingState;
	
	private Role template;
	
	private long timer;
	
	private int delayTicks;
	
	private MultiAnimation animation;
	
	private SplashTower effect;
	
	public EmpTurretAbility() {
		super(3);
	}
	
	/**
	 * Binds a pooled or new instance to a board and starts it in phase 1. All six instance fields
	 * are reassigned here, so a reused instance carries no earlier values into the new board.
	 */
	private void setup(GameBoard container) {
		SpriteCache.loadEmpTurretBitmaps();
		template = container.selection;
		
		container.setPhase(1);
		// Role stats land on board slots: defence becomes the tick count that update treats as
		// remaining life, attack the cost, attack delay the angle and attack range the scale.
		container.setTicks(template.getDefence());
		container.setCost(template.getAttack());
		container.setAngle(template.getAttackDelay());
		container.setScale(template.getAttackRange());
		
		delayTicks = template.getPowerConsumptionDelay();
		
		if (template.getShieldState()) {
			container.setSpeed(template.getShield());
		}
		
		container.levelNumber = 1;
		// The role's animation rate is stored as the board's health and read back below. The two
		// opening states run at half of it, so a rate of 12 gives 6 for states 21 and 9, and 12
		// for states 10 and 4.
		container.setHealth(template.getAnimationFps());
		
		dyingState = (SoundTrack)template.soundTracks.get("DYING");
		timer = template.getAttackDelay();
		
		animation = (MultiAnimation)MultiAnimation.obtain(container);
		animation.addState(21, SpriteCache.empTurretAttackFirst.length, container.getHealth() / 2);
		animation.addState(9, SpriteCache.empTurretIdle.length, container.getHealth() / 2);
		animation.addState(10, SpriteCache.empTurretAttack.length, container.getHealth());
		animation.addState(4, SpriteCache.explodingAttack.length, container.getHealth());
		animation.setState(21);
		
		container.dimensions.width = template.getWidth();
		container.dimensions.height = template.getHeight();
		
		effect = (SplashTower)SplashTower.obtain();
		
		container.addComponent(animation);
		container.addComponent(effect);
	}
	
	public void update(float gameTime, GameBoard container, GameState rootContainer) {
		// A marked cell doubles cost and scale from the role's base values, so attack 5 gives cost
		// 10. An unmarked cell restores the base values, so the doubling never compounds across
		// updates.
		if (((Cell)((HashMap)rootContainer.grid.cells.get(container.cursorPosition.lane)).get(container.cursorPosition.getColumn())).isMarked()) {
			container.setCost(template.getAttack() * 2);
			container.setScale(template.getAttackRange() * 2.0F);
		} else if (!((Cell)((HashMap)rootContainer.grid.cells.get(container.cursorPosition.lane)).get(container.cursorPosition.getColumn())).isMarked()) {
			container.setCost(template.getAttack());
			container.setScale(template.getAttackRange());
		}
		
		// Excluding phases 4 and 5 makes death fire, and the dying sound play, only once, because
		// event 5 moves every other phase to 4.
		if (container.getTicks() <= 0 && container.getPhase() != 4 && container.getPhase() != 5) {
			onTick(container, 5);
			
			SoundManager2.play(dyingState.getName());
		}
		
		// This is lowered in every phase, so delayTicks may already be at or below zero when phase
		// 10 begins, and the first power charge then happens on entry.
		delayTicks -= rootContainer.lastUpdate;
		
		switch (container.getPhase()) {
			case 1:
			case 21:
				timer -= GameState.getInstance().lastUpdate;
				if (timer <= 0) {
					timer = template.getAttackDelay();
					// Event 18 moves phases 1 and 21 to phase 9. update has no case for 9, so the
					// board waits there until onTick receives 7 (to phase 10) or 5 (death).
					onTick(container, 18);
				}
				break;
				
			case 10:
				if (delayTicks <= 0) {
					delayTicks = template.getPowerConsumptionDelay();
					rootContainer.startTick -= template.getPowerConsumption();	
				}
				
				// At the attack animation's last frame, the frame is rewound to 0 and event 8
				// returns the board to phase 21, so the cycle 21, 9, 10 repeats. The role is also
				// flagged as having consumed power.
				if (animation.getCurrentAnimation().getFrame() == (animation.getFrameCount() - 1)) {
					animation.getCurrentAnimation().setFrame(0);
					onTick(container, 8);
					
					template.setPowerConsumed(true);
				}
				
				break;
				
			case 4:
				// At the explosion's last frame the board moves to phase 5 while keeping animation
				// state 4.
				if (animation.getFrame() == (animation.getFrameCount() - 1)) {
					onTick(container, 6);
				}
				
				break;
				
			case 5:
				rootContainer.effects.add(container);
				break;
		}
	}
	
	/**
	 * A frame index past the array end logs a warning and leaves the bitmap null, so nothing is
	 * drawn that time.
	 */
	public void draw(Canvas canvas, GameBoard container) {
		Bitmap currentGraphic = null;
		int currentFrame = animation.getCurrentAnimation().getFrame();
		Paint paint = PaintPool.getInstance().obtain();
		
		switch (container.getPhase()) {
			case 1:
			case 21:
				if (currentFrame >= SpriteCache.empTurretAttackFirst.length) {
					Log.w("EmpTurret", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.empTurretAttackFirst[currentFrame];
				break;
				
			case 9:
				if (currentFrame >= SpriteCache.empTurretIdle.length) {
					Log.w("EmpTurret", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.empTurretIdle[currentFrame];
				break;
				
			case 10:
				if (currentFrame >= SpriteCache.empTurretAttack.length) {
					Log.w("EmpTurret", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.empTurretAttack[currentFrame];
				break;
				
			case 4:
				if (currentFrame >= SpriteCache.explodingAttack.length) {
					Log.w("EmpTurret", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.explodingAttack[currentFrame];
				break;
				
			case 5:
				// Display explosion
				if (currentFrame >= SpriteCache.explodingAttack.length) {
					Log.w("EmpTurret", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.explodingAttack[currentFrame];
				break;
		}
		
		// LightingColorFilter multiplies each channel by the first colour and adds the second,
		// which gives a reddish tint.
		if (WeaponRegistry.ready || effect.stunned) {
			paint.setColorFilter(new LightingColorFilter(0xFF3366, 1));
		}
		
		// A white multiply plus a white add saturates every channel, drawing the sprite solid
		// white. Clearing the flag limits that flash to one draw.
		if (container.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
			container.setLocked(false);
		}
		
		if (currentGraphic != null) {
			canvas.drawBitmap(currentGraphic, (int)container.cursorPosition.x, (int)container.cursorPosition.y, paint);
		}
		PaintPool.getInstance().recycle(paint);
	}

	public void handleTouch(MotionEvent event, GameBoard container, GameView currentView) {
		
	}

	/**
	 * Only events listed for the current phase change anything, so event 18 during phase 10 does
	 * nothing. Phase 5 lists no events, so it is final.
	 */
	public void onTick(GameBoard container, int data) {
		switch (container.getPhase()) {
			case 1:
			case 21:
				if (data == 18) {
					container.setPhase(9);
					animation.setState(9);
				} else if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				}
				break;
				
			case 9:
				if (data == 7) {
					container.setPhase(10);
					animation.setState(10);
				} else if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				}
				break;
				
			case 10:
				if (data == 8) {
					container.setPhase(21);
					animation.setState(21);
				}  else if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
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
	
	
	//---------------------------------
	// Pooling methods
	//---------------------------------
	private static ArrayList pool;
	private static int poolSize;
	
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		EmpTurretAbility i = null;
		for (int index = 0; index < poolSize; index++) {
			i = new EmpTurretAbility();
			pool.add(i);
		}
	}
	
	/**
	 * Takes the head of the pool while the counter is positive, otherwise makes a new instance.
	 * Either way setup binds it to the board before it is returned.
	 */
	public static synchronized GameComponent obtain(GameBoard param) {
		GameComponent i;
		if (poolSize > 0) {
			i = (GameComponent)pool.get(0);
			((EmpTurretAbility)i).setup(param);
			pool.remove(0);
			poolSize--;	
		}
		else {
			i = new EmpTurretAbility();
			((EmpTurretAbility)i).setup(param);
		}
		return i;
	}
	
	/**
	 * The contains check keeps a repeated reset from adding the instance twice or pushing the
	 * counter past the list size.
	 */
	public synchronized void onReset(GameBoard container, GameState rootContainer) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}
	
	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
	
	
	// --------------------------------
	// Reusable methods
	// --------------------------------
	public void dispose() {
		
	}

	public void onFinish() {
		SpriteCache.loadEmpTurretBitmaps();	
	}
}
