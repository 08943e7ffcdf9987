/*
 * Runs a pooled laser tower on a GameBoard: obtain hands out an instance, and init copies stats
 * from the board's selected Role, attaches a MultiAnimation and a BasicTower, and sets phase 1.
 * update and onTick move the board through numbered phases. Ticks reaching zero send tick 5 (phase
 * 4, explosion sprites), the last explosion frame sends tick 6 (phase 5), and phase 5 adds the
 * board to state.effects. A tick 7 from elsewhere switches to phase 10, where power is taken from
 * state.startTick on a timer. currentFrame picks the sprite array matching the phase for draw, and
 * onReset returns the instance to the shared pool.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.ellario.virussushi.enemies.BasicTower;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class LaserBlasterTowerRole extends GameComponent implements Finishable {
	private MultiAnimation animator;
	private BasicTower glow;
	private Role definition;
	/**
	 * Countdown reduced by state.lastUpdate on every update whatever the phase; set to the power
	 * consumption delay in init and again each time phase 10 spends power.
	 */
	private long fireTimer;
	private SoundTrack dyingAction;
	
	/**
	 * Free instances shared by every board; poolCount must stay equal to its size because obtain
	 * trusts the counter, not the list.
	 */
	private static ArrayList pool;
	private static int poolCount;
	
	
	public LaserBlasterTowerRole() {
		super(3);
	}
	
	/**
	 * Called by obtain for both new and pooled instances, so every field is overwritten on reuse;
	 * draw, update and onTick read animator, glow and definition without null checks, so this must
	 * run first.
	 */
	private void init(GameBoard owner) {
		
		SpriteCache.loadLaserBlaster();
		definition = owner.selection;
		owner.setPhase(1);
		owner.setTicks(definition.getDefence());
		owner.setCost(definition.getAttack());
		owner.levelNumber = 1;
		fireTimer = definition.getPowerConsumptionDelay();
		if (definition.getShieldState())
			owner.setSpeed(definition.getShield());
		owner.setHealth(definition.getAnimationFps());
		dyingAction = (SoundTrack) definition.soundTracks.get("DYING");

		animator = (MultiAnimation) MultiAnimation.obtain(owner);
		// Idle gets a quarter of the value given to the attack and explosion states, read back
		// from the health just set; with integer division a value of 12 gives 3 and a value of 10
		// gives 2.
		animator.addState(9, SpriteCache.laserBlasterIdle.length, owner.getHealth() / 4);
		animator.addState(10, SpriteCache.laserBlasterAttack.length, owner.getHealth());
		animator.addState(4, SpriteCache.laserBlasterExplosion.length, owner.getHealth());
		animator.setState(9);
		owner.dimensions.width = definition.getWidth();
		owner.dimensions.height = definition.getHeight();
		
		glow = (BasicTower) BasicTower.obtain();
		owner.addComponent(animator);
		owner.addComponent(glow);
	}

	@Override
	public final void dispose() {
	}

	
	@Override
	public final void draw(Canvas g, GameBoard owner) {

		Paint paint = PaintPool.getInstance().obtain();
		
		// The red tint applies when either flag is set, but the locked branch below replaces it
		// with the white filter and clears the flag, so the white look lasts one draw.
		if (WeaponRegistry.ready || glow.stunned){
			paint.setColorFilter(new LightingColorFilter(0xFF3366,1));
		}
		if (owner.isLocked()) {
			paint.setColorFilter(null);
			paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
			owner.setLocked(false);
		}
		// currentFrame returns null for a phase without a sprite set (anything but 1, 4, 5, 9, 10)
		// or an out-of-range frame; then only a warning is logged.
		if (currentFrame(owner) != null) {
			g.drawBitmap(currentFrame(owner), (int) owner.cursorPosition.x,	(int) owner.cursorPosition.y, paint);
		} else {
			Log.w("LaserBlasterTower", "Current frame = " + animator.getFrame());
		}
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void onFinish() {
		SpriteCache.loadLaserBlaster();
	}

	@Override
	public final void handleTouch(MotionEvent e, GameBoard owner, GameView v) {
		
	}

	// Returns this instance to the shared pool
	@Override
	public final synchronized void onReset(GameBoard owner, GameState state) {
		// The contains check stops a second reset from adding the instance twice, which would let
		// obtain hand one object to two boards; the list must already exist from initPool.
		if (!pool.contains(this)) {
			pool.add(this);
			poolCount++;
		}
	}

	@Override
	public final void update(float dt, GameBoard owner, GameState state) {
		// Phases 4 and 5 are skipped so the explosion starts, and the DYING sound plays, only
		// once.
		if (owner.getTicks() <= 0) {
			if (owner.getPhase() != 4) {
				if (owner.getPhase() != 5) {
					onTick(owner, 5);
					SoundManager2.play(dyingAction.getName());
				}
			
		}}
		// The timer runs in every phase, so it may already be at or below zero on entering phase
		// 10 and power is then spent on the first attack update.
		fireTimer -= state.lastUpdate;
	
		switch (owner.getPhase()) {
		
		case 4:
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				onTick(owner, 6);
			}
			break;
		case 10:
			// Consume power each time the delay runs out
			if (fireTimer<=0){
				// With a delay of 500 and lastUpdate of 100 the timer goes 400, 300, 200, 100, 0,
				// so the next charge falls on the fifth update.
				fireTimer = definition.getPowerConsumptionDelay();
				state.startTick -= definition.getPowerConsumption();
			}
			// The end of one attack cycle rewinds the frame and sends tick 8, which returns the
			// board to phase 9.
			if (animator.getCurrentAnimation().getFrame()==animator.getFrameCount()-1){
				animator.getCurrentAnimation().setFrame(0);
				onTick(owner, 8);
			}
			break;
		case 5:
			// Runs on each update while the board stays in phase 5.
			state.effects.add(owner);
			break;
		}
	}
	
	private Bitmap currentFrame(GameBoard owner) {
		Bitmap frame = null;
		final int currentFrame = animator.getCurrentAnimation().getFrame();
		switch (owner.getPhase()) {
		case 1:
		case 9:
			if (currentFrame < SpriteCache.laserBlasterIdle.length) {
				frame = SpriteCache.laserBlasterIdle[currentFrame];
			} else {
				Log.w("LaserBlasterTower", "Current frame = " + currentFrame);
			}
			break;
		case 4:
		case 5:
			if (currentFrame < SpriteCache.laserBlasterExplosion.length) {
				frame = SpriteCache.laserBlasterExplosion[currentFrame];
			} else {
				Log.w("LaserBlasterTower", "Current frame = " + currentFrame);
			}
			break;
		case 10:
			if (currentFrame < SpriteCache.laserBlasterAttack.length) {
				frame = SpriteCache.laserBlasterAttack[currentFrame];
			} else {
				Log.w("LaserBlasterTower", "Current frame = " + currentFrame);
			}
			break;
		
		}
		return frame;
	}
	@Override
	public final void onTick(GameBoard owner, int tick) {
		// Each transition depends on both the current phase and the tick; any other pair is
		// ignored. Phase 4 moving to 5 keeps animation state 4, so the explosion sprites stay
		// selected.
		switch (owner.getPhase()) {
		case 9:
		case 1:
			if (tick == 7) {
				owner.setPhase(10);
				animator.setState(10);
			} else if (tick == 5) {
				owner.setPhase(4);
				animator.setState(4);
			}
			break;
		case 4:
			if (tick == 6) {
				owner.setPhase(5);
				animator.setState(4);
			}
			break;
		case 10:
			if (tick == 8) {
				owner.setPhase(9);
				animator.setState(9);
			} else if (tick == 5) {
				owner.setPhase(4);
				animator.setState(4);
			}
			break;
		}
	}
	
	/**
	 * Builds ten instances without calling init; must run before any onReset.
	 */
	public static void initPool(){
		pool = new ArrayList();
		poolCount = 10;
		for (int i=0; i<poolCount; i++){
			LaserBlasterTowerRole rl = new LaserBlasterTowerRole(); 
			pool.add(rl);
		}
	}
	
	/**
	 * Takes the first pooled instance, or makes a new one when the counter is at zero; init runs
	 * before removal, so if init throws the instance and counter stay unchanged.
	 */
	public static synchronized GameComponent obtain(GameBoard owner){
		if (poolCount <= 0 ){
			LaserBlasterTowerRole mr = new LaserBlasterTowerRole();
			mr.init(owner);
			return mr;
		}
		else{
			LaserBlasterTowerRole mr = (LaserBlasterTowerRole)pool.get(0);
			mr.init(owner);
			pool.remove(0);
			poolCount--;
			return mr;
		}
	}
	
	public static void clearPool(){
		// Disposes each pooled instance and drops the list; instances currently on boards are not
		// touched.
		if (pool != null){
			for (int i=0; i<pool.size(); i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
}
