/*
 * Turns a pooled board into a straight-moving laser shot configured from role 15. setUp writes
 * that role into the board and derives the board's ticks, cost, size and speeds from it. It then
 * registers an instant-hit component, one animation and a linear movement on the board. update
 * queues the board into state.effects once its ticks run out or it passes the right screen edge.
 * obtain hands out an idle instance or a new one. onReset puts an instance back and needs the list
 * made by initPool; releasePool sets that list back to null.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.InstantHit;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

/**
 * Laser.
 */
public final class LaserAttack extends GameComponent implements Finishable{
	/**
	 * Animation obtained for the board on each setUp; draw uses its current frame as an index into
	 * SpriteCache.laserShot.
	 */
	private MultiAnimation animator;

	/**
	 * Count of idle instances; obtain and onReset keep it equal to the pool's size.
	 */
	private static int poolCount;
	private static ArrayList pool;
	private LinearMovement beam;
	private SoundTrack hitState;
	
	private Role definition;
	
	public LaserAttack() {
		super(3);		
	}
	
	
	
	/**
	 * Overwrites board.selection with role 15, so the board's previous selection is lost.
	 * definition must be set before the movement and animation are built, because both read their
	 * values from it.
	 */
	private void setUp(final GameBoard board){
		board.selection = RoleRegistry.getInstance().getRole(15);
		definition = board.selection;
		hitState = (SoundTrack)definition.soundTracks.get("HIT");
		board.setPhase(1);

		board.levelNumber = 2;
		board.setTicks(definition.getDefence());
		board.setCost(definition.getAttack());
		
		
		// The third argument is the base column count taken from GameState, not a value of the
		// role.
		beam = (LinearMovement)LinearMovement.obtain(definition.getSpeedX(), 
				definition.getSpeedY(), GameState.getInstance().getBaseColumns());
		
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		
		animator = (MultiAnimation)MultiAnimation.obtain(board);
		// The frame count equals the length of laserShot, so frame indices normally stay inside
		// the array that draw reads.
		animator.addState(2, SpriteCache.laserShot.length, definition.getAnimationFps());
		animator.setState(2);
		

		
		// Register components to the host
		board.addComponent((InstantHit)InstantHit.obtain());
		board.addComponent(animator);
		board.addComponent(beam);
		
		
	}
	

	
	/** Removes the laser when it is spent or has left the screen. */
	@Override
	public final void update(float interval, final GameBoard board, final GameState state){
		// Phases 1 to 5 are handled alike; any other phase leaves the board alone.
		switch(board.getPhase()){
		
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// The break skips the screen-edge test, so a spent laser is added to effects only once
			// in this call.
			if(board.getTicks() <= 0){
				
				SoundManager2.play(hitState.getName());
				state.effects.add(board);
				break;
			
			}
			
			// The margin of 44 lets the sprite leave fully: with a screen width of 800 the board
			// is removed once x exceeds 844.
			if(board.cursorPosition.x > state.getScreenWidth() + 44){
				state.effects.add(board);
			}
			
			
			break;
		}
		
		
		
	}
	
	
	
	@Override
	public final void draw(Canvas canvas, final GameBoard board){	
		
		Bitmap currentFrame = null;
		int i = animator.getCurrentAnimation().getFrame();
		switch(board.getPhase()){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// A frame past the array is logged, and nothing is drawn for that call.
			if(i < SpriteCache.laserShot.length)
				currentFrame = SpriteCache.laserShot[i];
			else
				Log.w("Laser", "Current frame = " + i);
			break;
			
		}
		

		if(currentFrame != null)
		canvas.drawBitmap(currentFrame, (int)board.cursorPosition.x, (int)board.cursorPosition.y, null);
		
	
	}
	

	/** No event conversion */
	@Override
	public final void handleTouch(MotionEvent event, final GameBoard board, final GameView view){
	}



	/**
	 * Replaces any earlier list with 10 fresh idle instances.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolCount = 10;
		
		for(int i=0;i<poolCount ;i++){
			
			GameComponent item = new LaserAttack();
			pool.add(item);
		}
	}



	/**
	 * Takes the front entry and sets it up before removing it. When no entry is idle, a new
	 * instance is built; it joins the pool only when onReset is later called on it.
	 */
	public static synchronized GameComponent obtain(GameBoard checkpoint) {
		GameComponent component;
		if(poolCount <= 0){
			component = new LaserAttack();
			((LaserAttack)component).setUp(checkpoint);
		}else{
			
			component = (GameComponent) pool.get(0);
			((LaserAttack)component).setUp(checkpoint);
			pool.remove(0);
			poolCount --;
		}
		return component;
		
	}



	@Override
	public final synchronized void onReset(GameBoard me, final GameState state) {
		// The contains check stops a second onReset on the same instance from adding a duplicate
		// and pushing poolCount above the list size.
		if(!pool.contains(this)){
		
			pool.add(this);
			poolCount ++;
		}
	}



	/**
	 * Disposes only the idle instances; instances still on boards are not touched.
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

	}
}
