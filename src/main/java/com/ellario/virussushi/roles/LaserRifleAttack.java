/*
 * Drives a laser-rifle weapon as a phase machine, switched by onTick. setUp reads its role from
 * board.selection, so the caller must set the selection before obtain. setUp then registers an
 * animation with three states and a CannonTurret on the board. Phases 1 and 9 draw idle frames.
 * Tick 7 moves to phase 10, which draws attack frames. Tick 8 at the end of the attack animation
 * returns to phase 9. Tick 5, sent when ticks run out, switches to the explosion in phase 4. Tick
 * 6 at its last frame moves to phase 5, and update then queues the board into state.effects. While
 * in phase 10 the weapon also draws down state.startTick.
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
import com.ellario.virussushi.enemies.CannonTurret;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Laser rifle attack.
 */
public final class LaserRifleAttack extends GameComponent implements Finishable{
	private static ArrayList pool;
	private static int poolCount;
	
	
	private MultiAnimation animator;	
	/**
	 * Obtained in setUp and registered on the board; draw checks its suppressed flag to decide on
	 * the tint.
	 */
	private CannonTurret flash;
	private Role definition;
	private SoundTrack dyingState;
	
	/** Time left to update score power. */
	private int timeLeft;
	
	
	public LaserRifleAttack() {
		super(3);		
	}
	
	
	
	/**
	 * Sprites are loaded first because addState needs their array lengths. The role's animation
	 * fps is stored in the board's health and read back for each state. The idle state runs at a
	 * quarter of it: with fps 12 the idle frames run at 3 and the attack and explosion at 12.
	 * Speed is taken from the shield value only when the role's shield state is true.
	 */
	private void setUp(final GameBoard board){
		SpriteCache.loadLaserRifle();
		
		definition = board.selection;
		
		board.setPhase(1);		
		board.setTicks(definition.getDefence());
		board.setCost(definition.getAttack());
		
		board.levelNumber = 1;
		timeLeft = definition.getPowerConsumptionDelay();
		
		if(definition.getShieldState()) {
			board.setSpeed(definition.getShield());
		}
		
		board.setHealth(definition.getAnimationFps());
		
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");
		
		animator = (MultiAnimation)MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.laserRifleIdle.length, board.getHealth() / 4);
		animator.addState(10, SpriteCache.laserRifleAttack.length, board.getHealth());
		animator.addState(4, SpriteCache.laserRifleExplosion.length, board.getHealth());
		animator.setState(9);
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		
		flash = (CannonTurret) CannonTurret.obtain();
		
		// Register components to the host
		board.addComponent(animator);
		board.addComponent(flash);
		
	}
	

	
	@Override
	public final void update(float interval, final GameBoard board, final GameState state){
		// Phases 4 and 5 are excluded so that exhausted ticks send tick 5 and play the dying sound
		// only once, on the move into the explosion.
		if(board.getTicks() <= 0 && board.getPhase() != 4
				&& board.getPhase() != 5){
			onTick(board, 5);
			SoundManager2.play(dyingState.getName());
		}
		// The counter falls in every phase but is only tested and refilled in phase 10. After a
		// long stay in another phase it can already be at or below zero, in which case the first
		// update in phase 10 charges at once.
		timeLeft -= state.lastUpdate;

		switch(board.getPhase()){
		
		case 5:
			state.effects.add(board);
			break;
		
		case 10:
			// Example: with a delay of 500, a consumption of 2 and lastUpdate 100, startTick drops
			// by 2 on every fifth update in phase 10.
			if (timeLeft <= 0){
				// Reset time
				timeLeft = definition.getPowerConsumptionDelay();
				// Consume score power
				state.startTick -= definition.getPowerConsumption();
			}
			
				// Reset current animation to zero when finished
				if(animator.getCurrentAnimation().getFrame() == animator.getFrameCount() - 1 ){
					// At the last attack frame the animation is rewound to 0, and tick 8 sends the
					// board back to phase 9.
					animator.getCurrentAnimation().setFrame(0);
					this.onTick(board, 8);
				}
			break;
			
		case 4:
			// Checks the frame on the animator itself, while phase 10 reads it through
			// getCurrentAnimation.
			if(animator.getFrame() == animator.getFrameCount() - 1){
				this.onTick(board, 6);
			}
			break;
		}
		
		
		
	}
	
	
	
	@Override
	public final void draw(Canvas canvas, final GameBoard board){	
		// The pooled Paint carries the tint and flash filters for this one draw, and is recycled
		// at the end.
		Paint pnt = PaintPool.getInstance().obtain();
		Bitmap currentFrame = null;
		int f = animator.getCurrentAnimation().getFrame();
		
		switch(board.getPhase()){
			
		// 5 reuses 4 animation
		case 5:
		case 4:
			if(f < SpriteCache.laserRifleExplosion.length)
			currentFrame = SpriteCache.laserRifleExplosion[f];
			else
				Log.w("LaserRifle", "Current frame = " + f);
			break;
			
		case 1:
		case 9:
			if(f < SpriteCache.laserRifleIdle.length)
			currentFrame = SpriteCache.laserRifleIdle[f];
			else
				Log.w("LaserRifle", "Current frame = " + f);
			break;
		case 10:
			if(f < SpriteCache.laserRifleAttack.length)
			currentFrame = SpriteCache.laserRifleAttack[f];
			else
				Log.w("LaserRifle", "Current frame = " + f);
			break;
		}
		
		// When the board is locked, the block below replaces this tint, so the white flash takes
		// priority.
		if (WeaponRegistry.ready || flash.suppressed) {
			// Apply pink tint
			LightingColorFilter lighting = new LightingColorFilter(0xFF3366, 1);
			pnt.setColorFilter(lighting);
		}
		
		if(board.isLocked()){
			pnt.setColorFilter(null);
			// Flash white
			LightingColorFilter lighting = new LightingColorFilter(-1, -1);
			pnt.setColorFilter(lighting);
			board.setLocked(false);
			
		}
		
		if(currentFrame != null)
		canvas.drawBitmap(currentFrame, (int)board.cursorPosition.x, (int)board.cursorPosition.y, pnt);
		
		PaintPool.getInstance().recycle(pnt);
	}
	

	
	/** No event conversion */
	@Override
	public final void handleTouch(MotionEvent event, final GameBoard board, final GameView view){
	}
	


	@Override
	public final void onTick(GameBoard board, int tickType){
		
		// A tick type with no matching branch for the current phase leaves both the phase and the
		// animation unchanged.
		switch(board.getPhase()){
		case 9:
		case 1:

			// Tick 7 is tested first and breaks, so one call can start an attack or an explosion,
			// never both.
			if(tickType == 7){
				board.setPhase(10);
				animator.setState(10);
				break;
			}
		
			if(tickType == 5){
				board.setPhase(4);
				animator.setState(4);
			}
			break;
		case 10:
			if(tickType == 8){
				board.setPhase(9);
				animator.setState(9);
			}else
				if(tickType == 5){
					board.setPhase(4);
					animator.setState(4);
				}
			break;
		case 4:
			if(tickType == 6){
				board.setPhase(5);
				// Phase 5 keeps the explosion animation; only the phase changes, and update then
				// removes the board.
				animator.setState(4);
			}
			break;
		

		}
		
	}



	/**
	 * Replaces any earlier list with 10 fresh idle instances.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolCount = 10;
		
		for(int i=0;i<poolCount ;i++){
			GameComponent item = new LaserRifleAttack();
			pool.add(item);
		}
	}



	/**
	 * Hands out the front idle instance, or a new one when none is idle, and runs setUp on it in
	 * either case.
	 */
	public static synchronized GameComponent obtain(GameBoard checkpoint) {
		GameComponent component;
		if(poolCount <= 0){
			component = new LaserRifleAttack();
			((LaserRifleAttack)component).setUp(checkpoint);
		}else{
			
			component = (GameComponent) pool.get(0);
			((LaserRifleAttack)component).setUp(checkpoint);
			pool.remove(0);
			poolCount --;
		}
		return component;
		
	}



	@Override
	public final synchronized void onReset(GameBoard me, final GameState state) {
		// Prevents duplicate entries, which would let obtain hand the same instance out twice.
		if(!pool.contains(this)){
			
			pool.add(this);
			poolCount ++;
		}
	}



	/**
	 * Disposes and drops only the idle instances.
	 */
	public static void releasePool() {
		if(pool != null){
			for(int i=0;i< pool.size();i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
		
		
	}



	@Override
	public final void dispose() {

		
	}



	@Override
	public final void onFinish() {
		// Loads the rifle sprites again, as setUp also does.
		SpriteCache.loadLaserRifle();
		
	}
	
	
}
