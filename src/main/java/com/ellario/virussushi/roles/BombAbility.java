/*
 * An explosion component that sizes and places its board around the placement point and starts a
 * one-shot blast animation. On the first update it plays the dying sound and moves the board from
 * phase 1 to phase 4. Once the animator shows its last frame the board moves to phase 5, after
 * which each update hands the board to state.effects. Draw shows the mine attack bitmap matching
 * the animator's current frame. Instances are recycled through a static list: obtain takes one and
 * initializes it, and onReset puts it back.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameView;
import com.ellario.virussushi.GameState;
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
 * Bomb ability that explodes as soon as it is placed.
 */

public final class BombAbility extends GameComponent implements Finishable {

    /**
     * Unit's dying sound track*
     */
    private SoundTrack dyingState;
    /**
     * our participants
     */
    private Role definition;
    
    /**
     * Obtained from MultiAnimation's pool and added to the board in initialize. Its frame decides
     * both when the blast ends and which bitmap is drawn.
     */
    private MultiAnimation animator;

    /**
     * Cache etc.
     */
    private static ArrayList pool;
    /**
     * Count of instances waiting in pool; obtain decides from this count, not from the list's
     * size.
     */
    private static int poolSize;
    
    public BombAbility() {
    	super(3);
    }

    /**
     * Called by obtain on every handout, so all per-use state is rebuilt here.
     */
    private void initialize(GameBoard board) {
    	SpriteCache.loadMineAttackFrames();
    	this.definition = RoleRegistry.getInstance().getRole(36);
    	this.definition.setRoleId(36);
		board.dimensions.width = this.definition.getWidth();
		board.dimensions.height = this.definition.getHeight();
		// Moves the draw origin so the sprite is centred horizontally on the placement point and
		// starts two thirds of its height above it. For example, a 60x90 sprite placed at
		// (200,300) draws from (170,240).
		board.cursorPosition.x = board.cursorPosition.x
			- (board.dimensions.width / 2.0F);
		board.cursorPosition.y = (float) (board.cursorPosition.y
			- board.dimensions.height / 1.5);
		board.setPhase(1);
		board.levelNumber = 5;
		
		/* Sounds */
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");
		
		/* Animations */
		this.animator = (MultiAnimation) MultiAnimation.obtain(board);
		// A single animation state 4 covers the whole blast. Its frame count comes from
		// mineAttackFrames2, so draw can index that array with the animator's frame.
		this.animator.addState(4, SpriteCache.mineAttackFrames2.length, definition.getAnimationFps());
		this.animator.setState(4);
		board.addComponent(this.animator);
    }

    // ~ Methods
    // ================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public final void update(final float secondsPerFrame, final GameBoard board, final GameState state) {

	switch (board.getPhase()) {
	case 1: {
	    // In phase 1 this test always passes, so the first update starts the blast and its sound.
	    // Execution then falls into case 4 with the board already in phase 4.
	    if (board.getPhase() != 4 && board.getPhase() != 5) {
		onTick(board, 5);
		SoundManager2.play(dyingState.getName());
	    }
	}
	// falls through
	case 4: {
	    // Wait until die frame is complete.
	    if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
		// onTick sees phase 4 here, so tick 6 moves the board to phase 5.
		onTick(board, 6);
	    }
	    break;
	}
	case 5: {
	    // Runs on every update while the board stays in phase 5.
	    state.effects.add(board);
	    break;
	}
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(final Canvas canvas, final GameBoard board) {
		Bitmap bitmap = null;
		int frameIndex = this.animator.getCurrentAnimation().getFrame();
		
		switch (board.getPhase()) {
		case 1:
		case 4:
		case 5: {
			
			// If the animator reports a frame past the bitmap array, nothing is drawn for that
			// frame and a warning is logged.
			if (frameIndex  < SpriteCache.mineAttackFrames2.length)
			{
				bitmap = SpriteCache.mineAttackFrames2[frameIndex];
			}
			else
			{
				Log.w("BombAbility", "Current Frame =" + frameIndex);
			}
			break;
		}
		}
	
		if (bitmap != null) {
		    canvas.drawBitmap(bitmap, (int) board.cursorPosition.x,
	    		(int) board.cursorPosition.y, null);
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard board, final GameView gameView) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTick(final GameBoard board, final int tick) {
	// Only tick 5 in phase 1 and tick 6 in phase 4 change anything; every other pair is ignored.
	switch (board.getPhase()) {
	case 1: {
	    if (tick == 5) {
		board.setPhase(4);
		this.animator.setState(4);
	    }
	    break;
	}
	case 4: {
	    if (tick == 6) {
		board.setPhase(5);
		this.animator.setState(4);
	    }
	    break;
	}
	}
    }

    //
    // Pooling
    //

    /**
     * Init the pool with 10 game componets.
     */
    public static void initPool() {
	pool = new ArrayList();
	poolSize = 10;
	for (int i = 0; i < poolSize; i++) {
	    GameComponent component = new BombAbility();
	    pool.add(component);
	}
    }

    /** Allocate */
    public static synchronized GameComponent obtain(GameBoard board) {
	// Takes the head of the list. When the count is zero it builds a fresh instance, which joins
	// the list only when onReset adds it.
	if (poolSize > 0) {
	    GameComponent component = (GameComponent) pool.get(0);
	    ((BombAbility) component).initialize(board);
	    pool.remove(0);
	    poolSize--;

	    return component;
	} else {
	    GameComponent component = new BombAbility();	
	    ((BombAbility) component).initialize(board);
	    return component;
	}
    }

    /**
     * Release
     */
    @Override
    public final synchronized void onReset(final GameBoard board, final GameState state) {

	// The contains check keeps a component released twice from appearing twice in the list.
	if (!pool.contains(this)) {
	    pool.add(this);
	    poolSize++;
	}
    }

    /**
     * Clear.
     */
    public static void clearPool() {
	if (pool != null) {
	    // dispose does nothing here, so this loop and the null assignment only drop the pooled
	    // references.
	    for (int i = 0; i < pool.size(); i++) {
		((GameComponent) pool.get(i)).dispose();
	    }

	    pool.clear();
	    pool = null;
	}
    }
    
    @Override
    public void dispose()
    {
    	
    }

	@Override
	public void onFinish() {
		// Reloads the blast frames into SpriteCache.
		SpriteCache.loadMineAttackFrames();
	}
}
