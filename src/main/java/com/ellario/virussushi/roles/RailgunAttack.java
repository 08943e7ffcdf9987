/*
 * Plays a one-shot railgun animation, configured from role 35 and backed by a pool like the other
 * attacks. setUp loads the frames, writes id 35 onto the role object and sets phase 1. It
 * registers a single animation state 4. The first update in phase 1 sends tick 5, plays the dying
 * sound and moves to phase 4. At the last frame, tick 6 moves to phase 5, and the next update
 * queues the board into state.effects.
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
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Railgun attack.
 */
public final class RailgunAttack extends GameComponent implements Finishable{
	private static ArrayList pool;
	private static int poolCount;
	
	
	private MultiAnimation animator;	
	private Role definition;
	private SoundTrack dyingState;
	
	
	
	public RailgunAttack() {
		super(3);		
	}
	
	
	
	private void setUp(final GameBoard board){
		SpriteCache.loadRailgunAttackFrames();
		
	
		// Unlike the rifle, this ignores board.selection and always uses role 35.
		definition = RoleRegistry.getInstance().getRole(35);
		// Writes the id onto the object returned by the registry.
		definition.setRoleId(35);
		
		board.setPhase(1);		

		board.levelNumber = 5;
		
	
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");
		
		animator = (MultiAnimation)MultiAnimation.obtain(board);

		// The only animation state; phases 1, 4 and 5 all draw from railgunAttackFrames.
		animator.addState(4, SpriteCache.railgunAttackFrames.length, definition.getAnimationFps());
		animator.setState(4);
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		
		
		
		// Register components to the host
		board.addComponent(animator);
		
	}
	

	
	@Override
	public final void update(float interval, final GameBoard board, final GameState state){

		switch(board.getPhase()){
		
		case 5:
			state.effects.add(board);
			break;
		
		
			
		case 1:

			// In case 1 the phase is 1, so this branch runs on the first update.
			if(board.getPhase() != 4
					&& board.getPhase() != 5){
				onTick(board, 5);
				SoundManager2.play(dyingState.getName());
			}
			
		// Case 1 has no break, so after onTick moves the board to phase 4, the same call already
		// checks for the last frame.
		case 4:
			if(animator.getFrame() == animator.getFrameCount() - 1){
				
				this.onTick(board, 6);
			}
			break;
			
			
		}
		
		
		
	}
	
	
	
	@Override
	public final void draw(Canvas canvas, final GameBoard board){	
		

		Bitmap currentFrame = null;
		int i = animator.getCurrentAnimation().getFrame();
		// Phases other than 1, 4 and 5 draw nothing.
		switch(board.getPhase()){
		
		// 1 and 5 reuse 4 animation
		case 1:
		case 5 :
		case 4:
			if(i < SpriteCache.railgunAttackFrames.length) {
				currentFrame = SpriteCache.railgunAttackFrames[i];
			}else{
				Log.w("RailgunAttack", "Current Frame ="+i);
			}
			break;
	
		}
		
		

		if(currentFrame != null)
		canvas.drawBitmap(currentFrame, (int)board.cursorPosition.x, (int)board.cursorPosition.y, null);
		
	}
	

	
	/** No event conversion */
	@Override
	public final void handleTouch(MotionEvent event, final GameBoard board, final GameView view){
	}
	


	@Override
	public final void onTick(GameBoard board, int tickType){
		
		// Tick 5 only has an effect in phase 1, and tick 6 only in phase 4; other ticks are
		// ignored.
		switch(board.getPhase()){
		
		case 1:


		
			if(tickType == 5){

				board.setPhase(4);
				animator.setState(4);
				break;
			}
		
		
			break;
		
		case 4:
			if(tickType == 6){
				board.setPhase(5);
				// The animation stays in state 4 during phase 5, until update removes the board.
				animator.setState(4);
				break;
			}
			break;
		
		}
		
	}



	/**
	 * Creates 10 idle instances, replacing any earlier list.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolCount = 10;
		
		for(int i=0;i<poolCount ;i++){
			GameComponent item = new RailgunAttack();
			pool.add(item);
		}
	}



	/**
	 * Returns the front idle instance after setUp, or a new set-up instance when none is idle.
	 */
	public static synchronized GameComponent obtain(GameBoard checkpoint) {
		GameComponent component;
		if(poolCount <= 0){
			component = new RailgunAttack();
			((RailgunAttack)component).setUp(checkpoint);
		}else{
			
			component = (GameComponent) pool.get(0);
			((RailgunAttack)component).setUp(checkpoint);
			pool.remove(0);
			poolCount --;
		}
		return component;
		
	}



	@Override
	public final synchronized void onReset(GameBoard me, final GameState state) {
		// Prevents a second onReset from adding the same instance twice.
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
		// Loads the frames again, as setUp does.
		SpriteCache.loadRailgunAttackFrames();
		
	}
	
	
}
