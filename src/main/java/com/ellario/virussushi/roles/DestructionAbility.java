/*
 * Plays a one-shot destruction effect sprite on its board and moves the board through phases 1, 4
 * and 5. obtain takes a pooled instance, and init loads the frames, sets the board to role 39 and
 * attaches one MultiAnimation. update then changes the phase according to the animation's frame,
 * and partway through it halves the ticks of qualifying layers and locks them once. draw paints
 * the current frame. onReset puts the instance back into the static pool that all instances share.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.RectPool;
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

public final class DestructionAbility extends GameComponent implements Finishable {
	
	/**
	 * Role configuration object.
	 */
	private Role config;

	/**
	 * Has a single state 4, whose frame index drives both the bitmap that is drawn and the phase
	 * changes in update.
	 */
	private MultiAnimation frameAnimation;
	
	/**
	 * Dying sound effect.
	 */
	private SoundTrack dyingState;
	
	/**
	 * Destination bounds of the effect sprite.
	 */
	private int x, y, width, height;
	
	/**
	 * Guards the layer-halving step so it runs once per init, even if the trigger frame stays
	 * current over several updates.
	 */
	private boolean fired;
	
	public DestructionAbility(){
		super(3);
	}
	
	/**
	 * Initializes the role with the destruction role
	 * @param board the game board
	 */
	private void init(GameBoard board){
		SpriteCache.loadDestructionAttackFrames();
		// The id 39 is written back onto the Role returned by the registry.
		config = RoleRegistry.getInstance().getRole(39);
		config.setRoleId(39);
		board.setPhase(1);

		board.levelNumber = 5;		
		
		dyingState = (SoundTrack) config.soundTracks.get("DYING");
		
		board.dimensions.width = config.getWidth();
		board.dimensions.height = config.getHeight();
		
		x = 0;
		y = 0;
		// The sprite's right and bottom edges are four times the role size, and it is drawn from
		// the origin because x and y are 0. For example, a 40×30 role gives a box ending at
		// 160×120.
		width = (int) (4 * board.dimensions.width);
		height = (int) (4 * board.dimensions.height);
		
		fired = false;
		
		frameAnimation = (MultiAnimation)MultiAnimation.obtain(board);
		frameAnimation.addState(4, SpriteCache.destructionAttackFrames.length, config.getAnimationFps());
		frameAnimation.setState(4);

		// The animation becomes a component of the board; this class only reads its frame and sets
		// its state.
		board.addComponent(frameAnimation);
	}
	
	@Override
	public final void update(final float delta, final GameBoard board,
			final GameState state) {
		switch(board.getPhase()){
		case 1:
			if (board.getPhase() != 4 && board.getPhase() != 5){
				// Runs only on the first update after init, because onTick switches the phase to 4
				// and case 1 is not reached again, so the dying sound plays once.
				onTick(board, 5);
				// play dying sound
				SoundManager2.play(dyingState.getName());
			}
		// Case 1 has no break and falls into this case, so these frame checks also run on that
		// first update, after the phase is already 4.
		case 4:
			if (frameAnimation.getFrame() == 1){
				state.running = true;
			}
			
			// halve the ticks of matching layers on screen once
			if (frameAnimation.getFrame() == frameAnimation.getFrameCount() - 3){
				if (!fired){
					for (int i=0; i < state.layers.size(); i++){
						final GameBoard layer = (GameBoard) state.layers.get(i);
						// Only layers with levelNumber 3 whose cursor x is at or left of the
						// screen width are hit; for example, ticks of 10 become 5. Each hit layer
						// also gets its locked flag set.
						if (layer.levelNumber == 3){
							if (layer.cursorPosition.x <= state.getScreenWidth()){
								layer.setTicks(layer.getTicks() / 2);
								layer.setLocked(true);
							}
						} 
					}
					fired = true;
				}
			}
			
			// The last frame sends tick 6 and moves the phase to 5, where update adds the board to
			// state.effects on each update.
			if (frameAnimation.getFrame() == frameAnimation.getFrameCount() - 1){
				onTick(board, 6);
			}
			break;
		case 5:
			// notify the game state that we're dead now
			state.effects.add(board);
			break;
		}
		
	}

	@Override
	public final void draw(final Canvas canvas, final GameBoard board) {
		
		Bitmap rowScan = null;
		
		// The frame is read in every phase. Phases other than 1, 4 and 5 leave rowScan null, so
		// nothing is drawn.
		final int currentFrame = frameAnimation.getCurrentAnimation().getFrame();
		
		switch (board.getPhase()){
		case 1:
		case 4:
		case 5:
			// A frame index past the end of the frame array is logged instead of drawn.
			if (currentFrame < SpriteCache.destructionAttackFrames.length){
				rowScan = SpriteCache.destructionAttackFrames[currentFrame];			
			} else {
				Log.w("DestructionAbility", "Current Frame =" + currentFrame);
			}
		}
		
		// The Rect comes from a shared pool and is recycled on every path, including when no
		// bitmap is drawn.
		final Rect clipper = RectPool.getInstance().obtainRect();
		if (rowScan != null){
			// Rect.set takes left, top, right and bottom, so width and height act as far edges
			// rather than sizes. The whole bitmap (null source rect) is scaled into that box.
			clipper.set(x, y, width, height);
			canvas.drawBitmap(rowScan, null, clipper, null);
		}
		RectPool.getInstance().recycleRect(clipper);
	}

	@Override
	public final void handleTouch(final MotionEvent event, final GameBoard board,
			final GameView view) {
		
	}

	@Override
	public final void onTick(final GameBoard board, final int tick) {
		switch(board.getPhase()){
		case 1:
			if (tick == 5){
				board.setPhase(4);
				// State 4 is the only animation state, so this reapplies it.
				frameAnimation.setState(4);
			}
			break;
		case 4:
			if (tick == 6){
				board.setPhase(5);
				frameAnimation.setState(4);
			}
			break;
		}
	}
	
	/**
	 * Pool of component instances.
	 */
	private static ArrayList pool;

	/**
	 * Count of component instances.
	 */
	private static int poolSize;
	
	/**
	 * Creates the component pool.
	 */
	public static void initPool(){
		// initPool must run before onReset, which adds to this list directly; obtain only reads
		// the list while poolSize is positive.
		pool = new ArrayList();
		poolSize = 10;
		for (int i=0; i < poolSize; i++){
			GameComponent component = new DestructionAbility();
			pool.add(component);
		}
	} 
	
	/**
	 * Obtain an instance.
	 * @param board the game board
	 * @return an item
	 */
	public synchronized static GameComponent obtain(final GameBoard board){
		GameComponent component;
		// When the pool is empty, obtain builds a fresh instance that is not counted; it joins the
		// pool later through onReset.
		if (poolSize <= 0){
			component = new DestructionAbility();
			 ((DestructionAbility)component).init(board);
		} else {
			// init runs before the instance is removed from the pool, so a reused instance is
			// reinitialised for the new board each time.
			component = (GameComponent)pool.get(0);
			((DestructionAbility)component).init(board);
			pool.remove(0);
			poolSize--;
		}
		return component;
	}

	@Override
	public final synchronized void onReset(final GameBoard board, final GameState state) {
		// The contains check keeps an instance from being pooled twice, which would let obtain
		// hand it to two boards.
		if (!pool.contains(this)){
			pool.add(this);
			poolSize++;
		}
	}
	
	/**
	 * Release the pool.
	 */
	public static void releasePool(){
		// After this runs, pool stays null until initPool is called again.
		if (pool != null){
			for (int i=0; i < pool.size(); i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
		
	}
	
	@Override
	public final void dispose(){
	}

	@Override
	public final void onFinish() {
		// rebuild any necessary cache items
		SpriteCache.loadDestructionAttackFrames();
	}

}
