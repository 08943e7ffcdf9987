/*
 * A placed field whose board phase follows its health, held in board ticks, and the shared power
 * total state.startTick. Each update drains startTick on a cooldown, then sends itself tick codes:
 * 5 when health runs out, 18 while health is above half, 23 when power is gone, 24 when it
 * returns, and 19 when health drops to half or less. onTick maps each code to a phase change and
 * the matching animator state. Phases 9, 26 and 22 show the normal, unpowered and weakened looks,
 * and phases 4 then 5 show the explosion. Draw picks bitmaps by phase, and instances are pooled in
 * a static list as in BombAbility.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/** Heavy Force Field Ability */
public final class HeavyForceField extends GameComponent implements Finishable {

    /** our role definition */
    private Role definition;

    /** Health at or below which the field switches to its weakened state. */
    private int halfHealth;

    /** Cooldown for consuming power. */
    private float cooldown;

    /** Unit's dying sound track*/
    private SoundTrack dyingState;
    
    /**
     * Its four states use the same numbers as the phases they are drawn in, so onTick sets both
     * together.
     */
    private MultiAnimation animator;

    /** Static cache etc. */
    private static ArrayList pool;
    /**
     * Count of idle instances; obtain decides from this count, not from the list.
     */
    private static int poolSize;
    
    public HeavyForceField() {
    	super(3);
    }

    /**
     * Run on each handout from obtain. It reads the role from board.selection, so the caller must
     * set that first.
     */
    private void initialize(GameBoard board) {
	SpriteCache.loadHeavyFieldFrames();
	this.definition = board.selection;
	board.setPhase(1);
	board.setTicks(definition.getDefence()); // Health of the heavy field
	board.setCost(definition.getAttack());
	board.levelNumber = 1;
	
	if (this.definition.getShieldState()) {
	    board.setSpeed(this.definition.getShield());
	}
	
	// Integer half of the starting health. For example, defence 75 gives 37, so the field weakens
	// at 37 or less.
	this.halfHealth = board.getTicks() / 2;

	/* Sounds */
	dyingState = (SoundTrack) definition.soundTracks.get("DYING");
	
	/* Animation */
	this.animator = (MultiAnimation) MultiAnimation.obtain(board);
	// The idle state animates at a quarter of the role's frame rate; the other three states run at
	// the full rate.
	this.animator.addState(9, SpriteCache.heavyFieldFrames.length, definition.getAnimationFps()/4);
	this.animator.addState(26, SpriteCache.heavyFieldSingleFrame.length, definition.getAnimationFps());
	this.animator.addState(22, SpriteCache.heavyFieldAltFrames.length, definition.getAnimationFps());
	this.animator.addState(4, SpriteCache.heavyExplodingAttackFrames.length, definition.getAnimationFps());
	 // The board starts in phase 1 while the animator shows state 9; every switch treats phases 1
	 // and 9 alike.
	 this.animator.setState(9);
	 
	board.dimensions.width = definition.getWidth();
	board.dimensions.height = definition.getHeight();
	board.addComponent(this.animator);
    }

    // ~ Methods
    // ================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public final void update(final float secondsPerFrame, final GameBoard board, final GameState state) {
	// Consume power periodically
	this.cooldown = this.cooldown - state.lastUpdate;
	// initialize never resets cooldown, so a fresh instance drains power on its first update with
	// a positive lastUpdate, and a reused one keeps its old count. Draining can push startTick
	// below zero: 3 minus a consumption of 5 leaves -2.
	if (cooldown < 0) {
	    cooldown = this.definition.getPowerConsumptionDelay();
	    if (state.startTick > 0) {
		state.startTick -= this.definition.getPowerConsumption();
	    }
	}

	// Dying is triggered once, because after tick 5 the board is in phase 4 and the sound is not
	// replayed.
	if (board.getTicks() <= 0) {
	    if (board.getPhase() != 4 && board.getPhase() != 5) {
		onTick(board, 5);
		SoundManager2.play(dyingState.getName());
	    }
	}
	// Sent on every update while health is above half. It returns phase 26 or 22 to phase 9, and
	// the switch below may move the board on again in the same update.
	if (board.getTicks() > this.halfHealth) {
	    onTick(board, 18);
	}

	switch (board.getPhase()) {
	case 1:
	case 9: {
	    // Both checks can fire in one update. Losing power moves the board to 26, and tick 19 then
	    // moves it from 26 on to 22 if health is low.
	    if (state.startTick <= 0) {
		onTick(board, 23);
	    }
	    if (board.getTicks() <= this.halfHealth) {
		onTick(board, 19);
	    }
	    break;
	}
	case 26: {
	    if (state.startTick > 0) {
		onTick(board, 24);
	    }
	    break;
	}
	// A weakened field that loses power goes to phase 26. When power returns it goes back to 9 on
	// tick 24, and if it is still weak it moves to 22 on the following update.
	case 22: {
	    if (state.startTick <= 0) {
		onTick(board, 23);
	    }
	    break;
	}
	case 4: {
	    // The explosion ends once the animator reaches its last frame.
	    if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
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
	// The paint is borrowed from PaintPool and is recycled at the end of draw.
	Paint paint = PaintPool.getInstance().obtain();
	int frame = this.animator.getCurrentAnimation().getFrame();
	Bitmap bitmap = null;

	switch (board.getPhase()) {
	case 1:
	case 9: {
		        	
	        	if (frame < SpriteCache.heavyFieldFrames.length)
	        	{
	        		bitmap = SpriteCache.heavyFieldFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("HeavyForceField", "Current frame = " + frame);
	        	}
	    break;
	}

	case 26: {
	        	if (frame < SpriteCache.heavyFieldSingleFrame.length)
	        	{
	        		bitmap = SpriteCache.heavyFieldSingleFrame[frame];
	        	}
	        	else
	        	{
	        		Log.w("HeavyForceField", "Current frame = " + frame);
	        	}
	    break;
	}

	case 22: {
	        	if (frame < SpriteCache.heavyFieldAltFrames.length)
	        	{
	        		bitmap = SpriteCache.heavyFieldAltFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("HeavyForceField", "Current frame = " + frame);
	        	}
	    break;
	}
	case 4:
	case 5: {
	        	if (frame < SpriteCache.heavyExplodingAttackFrames.length)
	        	{
	        		bitmap = SpriteCache.heavyExplodingAttackFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("HeavyForceField", "Current frame = " + frame);
	        	}
	    break;
	}
	}

	// Determine if we should blend.
	if (board.isLocked()) {
	    paint.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
	    board.setLocked(false);
	} else {
	    paint.setColorFilter(null);
	}

	if (bitmap != null) {
	    canvas.drawBitmap(bitmap, (int) board.cursorPosition.x, (int) board.cursorPosition.y, paint);
	}
	PaintPool.getInstance().recycle(paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard board, final GameView gameView) {
	// Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTick(final GameBoard board, final int tick) {
	// Phases 26 and 22 also accept tick 19 or 23 to move between the weakened and unpowered looks,
	// and any live phase goes to 4 on tick 5.
	switch (board.getPhase()) {
	case 1:
	case 9: {
	    if (tick == 23) {
		board.setPhase(26);
		this.animator.setState(26);
	    } else if (tick == 19) {
		board.setPhase(22);
		this.animator.setState(22);
	    } else if (tick == 5) {
		
		board.setPhase(4);
		this.animator.setState(4);
	    }
	    
	    break;
	}
	case 26: {
	    if (tick == 18) {
		board.setPhase(9);
		this.animator.setState(9);
	    } else if (tick == 24) {
		board.setPhase(9);	
		this.animator.setState(9);
	    } else if (tick == 19) {
		board.setPhase(22);
		this.animator.setState(22);
	    } else if (tick == 5) {
		
		board.setPhase(4);
		this.animator.setState(4);
	    }
	    break;
	}
	case 22: {
	    if (tick == 18) {
		board.setPhase(9);	
		this.animator.setState(9);
	    } else if (tick == 23) {
		board.setPhase(26);
		this.animator.setState(26);
	    } else if (tick == 5) {
		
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
	    GameComponent component = new HeavyForceField();
	    pool.add(component);
	}
    }

    public static synchronized GameComponent obtain(GameBoard board) {
	// Takes the head of the list while the count is positive. Otherwise it builds a fresh instance
	// that joins the list only through onReset.
	if (poolSize > 0) {
	    GameComponent component = (GameComponent) pool.get(0);
	    ((HeavyForceField) component).initialize(board);
	    pool.remove(0);
	    poolSize--;

	    return component;
	} else {
	    GameComponent component = new HeavyForceField();	
	    ((HeavyForceField) component).initialize(board);
	    return component;
	}
    }

    @Override
    public final synchronized void onReset(final GameBoard board, final GameState state) {

	// A second release of the same instance is ignored.
	if (!pool.contains(this)) {
	    pool.add(this);
	    poolSize++;
	}
    }

    /**
     * dispose is empty, so clearing the pool only drops the references.
     */
    public static void clearPool() {
	if (pool != null) {
	    for (int i = 0; i < pool.size(); i++) {
		((GameComponent) pool.get(i)).dispose();
	    }

	    pool.clear();
	    pool = null;
	}
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onFinish() {
	SpriteCache.loadHeavyFieldFrames();
    }
}
