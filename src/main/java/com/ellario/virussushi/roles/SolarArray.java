/*
 * A placed generator that charges in three steps, explodes when its health in board ticks runs
 * out, and pays its charge out on a tap. A paid-out tap adds power to the shared total
 * state.startTick and launches a Missile. initialize resets the charge, adds the board to the
 * shared tiles list, builds a panel animator for the body and explosion and a beam animator for
 * the charge level, and may advance stages on levels 102 and 103. update advances the charge on a
 * timer while the board is in phase 1 or 9, and handleTouch spends it. draw layers the beam sprite
 * over the body. Dying runs through phases 4 and 5 via onTick, and instances are pooled in a
 * static list.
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
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/** Solar Array, provides power to base to help fight off units */
public final class SolarArray extends GameComponent implements Finishable {

    /** our participants */
    private Role definition;

    /** power ready to be collected */
    private int power;

    /** time left until the next charge step */
    private long timer;

    /** accumulated charge time */
    private int elapsed;

    /** phase of panel recharge */
    private int phase;

    /**
     * Sound names read from GameConfig in initialize. collectSound plays on a payout, and
     * emptySound plays on a tap made with no charge.
     */
    private String collectSound = null;
    private String emptySound = null;
    
    /** Animation*/
    private MultiAnimation panelAnimator;
    /**
     * Its state, 0 to 3, is set alongside phase so the beam drawn matches the charge step.
     */
    private MultiAnimation beamAnimator;
    
    /** Unit's dying sound track*/
    private SoundTrack dyingState;
    
    /** Static Cache, etc. */
    private static ArrayList pool;
    /**
     * Count of idle instances that obtain checks.
     */
    private static int poolSize;

    public SolarArray() {
    	super(3);
    }

    /**
     * Run by obtain each time an instance is handed out, so the charge fields are reset here.
     * definition is read from board.selection.
     */
    private void initialize(GameBoard board) {
		SpriteCache.loadSolarAndPowerBitmaps();
		
		this.power = 0;
		this.elapsed = 0;
		this.phase = 0;
		this.definition = board.selection;
		this.timer = definition.getPowerupDelay();
		board.setPhase(1);
		board.setTicks(definition.getDefence());// Health of the solar array
		board.setCost(definition.getAttack());
		
		if (this.definition.getShieldState()) {
		    board.setSpeed(this.definition.getShield());
		}
		board.levelNumber = 1;
	
		/* Sounds */
		dyingState = (SoundTrack) definition.soundTracks.get("DYING");
		
		/* Animation */
		this.panelAnimator = (MultiAnimation) MultiAnimation.obtain(board);
		// Panel state 9 is the idle body at a quarter of the frame rate; state 4 is the explosion.
		this.panelAnimator.addState(9, SpriteCache.bubbleFrames.length, definition.getAnimationFps()/4);
		this.panelAnimator.addState(4, SpriteCache.cometFrames.length, definition.getAnimationFps());
		this.panelAnimator.setState(9);
		
		this.beamAnimator = (MultiAnimation) MultiAnimation.obtain(board);
		this.beamAnimator.addState(0, SpriteCache.haloFrames.length, definition.getAnimationFps()/4);
		this.beamAnimator.addState(1, SpriteCache.arcFrames.length, definition.getAnimationFps()/4);
		this.beamAnimator.addState(2, SpriteCache.mistFrames.length, definition.getAnimationFps()/4);
		this.beamAnimator.addState(3, SpriteCache.powerLevel4Rays.length, definition.getAnimationFps()/4);
		this.beamAnimator.setState(0);
	
		board.dimensions.width = definition.getWidth();
		board.dimensions.height = definition.getHeight();
		board.addComponent(this.panelAnimator);
		board.addComponent(this.beamAnimator);
	
		// Adds the board to the shared tiles list on every placement.
		GameState.getInstance().tiles.add(board);
	
		this.collectSound = GameConfig.getInteractionSound();
		this.emptySound = GameConfig.getErrorSound();
		
		// Placing an array advances the stage by one and zeroes combo on level 102 at stage 9 or
		// 11, and on level 103 at stage 3 or 4. The checks run in order, so stage 9 becomes 10 and
		// the stage 11 check then fails.
		if ((LevelManager.getCurrentLevel() == 102) && GameState.getInstance().getStage() == 9) {
		    GameState.getInstance().setStage(GameState.getInstance().getStage() + 1);
		    GameState.getInstance().combo = 0;
		}
		
		if ((LevelManager.getCurrentLevel() == 102) && GameState.getInstance().getStage() == 11) {
		    GameState.getInstance().setStage(GameState.getInstance().getStage() + 1);
		    GameState.getInstance().combo = 0;
		}
		
		if ((LevelManager.getCurrentLevel() == 103) && (GameState.getInstance().getStage() == 3 || GameState.getInstance().getStage() == 4)) {
		    GameState.getInstance().setStage(GameState.getInstance().getStage() + 1);
		    GameState.getInstance().combo = 0;
		}
    }

    // ~ Methods
    // ================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public final void update(final float secondsPerFrame, final GameBoard board, final GameState state) {
	// Triggers the explosion once; in phases 4 and 5 it is skipped, so the sound plays a single
	// time.
	if (board.getTicks() <= 0) {
	    if (board.getPhase() != 4 && board.getPhase() != 5) {
		onTick(board, 5);
		SoundManager2.play(dyingState.getName());
	    }
	}
	switch (board.getPhase()) {
	case 1:
	case 9:
	{
	    if (board.getTicks() > 0) {

			// Each time the timer runs out it restarts from the powerup delay and adds a fixed
			// 1000 to elapsed. elapsed therefore counts expiries, not real milliseconds: 10
			// expiries reach charge phase 1, 20 reach phase 2, and 30 reach phase 3.
			this.timer = this.timer - state.lastUpdate;
			if (this.timer < 0) {
			    this.timer = this.definition.getPowerupDelay();
			    this.elapsed += 1000;
			    // The charge phase rises at most one step per expiry. With a powerup value of 100,
			    // the power on offer goes 20, then 50, then 100; integer division turns a value of
			    // 7 into 1, 3, 7.
			    switch (this.phase) {
			    case 0: {
				if (this.elapsed >= 10000) {
				    this.power = this.definition.getPowerupValue() / 5;
				    this.phase = 1;
				    this.beamAnimator.setState(1);
				}
				break;
			    }
			    case 1: {
				if (this.elapsed >= 20000) {
				    this.power = this.definition.getPowerupValue() / 2;
				    this.phase = 2;
				    this.beamAnimator.setState(2);
				}
				break;
			    }
			    case 2: {
				if (this.elapsed >= 30000) {
				    this.power = this.definition.getPowerupValue();
				    this.phase = 3;
				    this.beamAnimator.setState(3);
				    // Reaching full charge on level 102 at stage 6 advances the stage.
				    if (LevelManager.getCurrentLevel() == 102 && state.getStage() == 6) {
					state.setStage(state.getStage() + 1);
				    }
				}
				break;
			    }
			    }
	
			}
	    }
	    break;
	}
	case 4:
	{
	    if (this.panelAnimator.getFrame() == this.panelAnimator.getFrameCount() - 1) {
		// When the panel animator shows its last explosion frame, tick 6 is sent through
		// board.tick.
		board.tick(6);
	    }
	    break;
	}
	case 5:
	    state.effects.add(board);
	    break;
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard board, final GameView gameView) {
        boolean valid;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	
    		Log.i("SolarArray", "Collecting Power");
    	
    		// While startTick is already at or above maxTiles, a tap does nothing and the charge
    		// is kept.
    		valid = GameState.getInstance().startTick < GameState.getInstance().maxTiles;
    		// Collect power while the base can still take it.
    		if (valid) {
    		    int spare = GameState.getInstance().maxTiles - GameState.getInstance().startTick;
    	
    		    // The payout is capped at the room left, so this never raises startTick past
    		    // maxTiles. For example, max 100, current 90 and power 20 give spare 10, so 10 is
    		    // added and startTick reaches 100.
    		    if (spare > this.power) {
    		    	GameState.getInstance().startTick += this.power;
    		    } else {
    		    	this.power = spare;
    		    	GameState.getInstance().startTick += this.power;
    		    }

    			// At full charge during stage 8, the tap also queues input 2 on the game state.
    			if (this.phase == 3 && GameState.getInstance().getStage() == 8) {
    			    GameState.getInstance().enqueueInput(2);
    			}
    	
    		    switch (this.phase) {
    		    // Charge phase 0 means power is still 0, so nothing was added and only the error
    		    // sound plays.
    		    case 0: {
    				SoundManager2.play(this.emptySound);
    		    	break;
    		    }
    		    case 1:
    		    case 2:
    		    case 3: {
    		    	// A charged tap launches a Missile from a type 5 board, placed at the array's
    		    	// position and added to the state's layers.
    		    	GameBoard missileBoard = SpritePool.getInstance().obtain(5);
    	
    		    	missileBoard.cursorPosition.x = board.cursorPosition.x;
    		    	missileBoard.cursorPosition.y = board.cursorPosition.y;
    	
    		    	Missile missile = new Missile();
    		    	missile.launch(missileBoard);
    	
    		    	missileBoard.addComponent(missile);
    				GameState.getInstance().layers.add(missileBoard);
    	    		SoundManager2.play(this.collectSound);
    		    	break;
    		    }
    		    default:
    		    	break;
    		    }
    		    // The charge is cleared after every accepted tap, so any power beyond the spare
    		    // room is lost.
    		    this.phase = 0;
    		    this.beamAnimator.setState(0);
    		    this.power = 0;
    		    this.elapsed = 0;
    		}
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
    	    // Releasing the touch returns the panel to idle state 9.
    	    panelAnimator.setState(9);
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(final Canvas canvas, final GameBoard board) {
        // The paint comes from PaintPool and is returned at the end of draw.
        Paint paint = PaintPool.getInstance().obtain();
        int frame = this.panelAnimator.getCurrentAnimation().getFrame();
        Bitmap bitmap = null;
        
        switch (board.getPhase()) {
        case 1:
        case 9:
	        	if (frame < SpriteCache.bubbleFrames.length)
	        	{
	        		bitmap = SpriteCache.bubbleFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
	        	}
            break;
        case 4:
        case 5:
	        	if (frame < SpriteCache.cometFrames.length)
	        	{
	        		bitmap = SpriteCache.cometFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
	        	}
            break;
        }
        
        // The beam bitmap follows this.phase, the charge step, not the board phase.
        frame = this.beamAnimator.getCurrentAnimation().getFrame();
        Bitmap beamBitmap = null;
        switch (this.phase) {
	        case 0: {
	        	if (frame < SpriteCache.haloFrames.length)
	        	{
	        		beamBitmap = SpriteCache.haloFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
	        	}
	            break;
	        }
	        case 1: {
	        	if (frame < SpriteCache.arcFrames.length)
	        	{
	        		beamBitmap = SpriteCache.arcFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
	        	}
	        	break;
	        }
	        case 2: {
	        	if (frame < SpriteCache.mistFrames.length)
	        	{
	        		beamBitmap = SpriteCache.mistFrames[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
	        	}
	        	break;
	        }
	        case 3: {
	        	if (frame < SpriteCache.powerLevel4Rays.length)
	        	{
	        		beamBitmap = SpriteCache.powerLevel4Rays[frame];
	        	}
	        	else
	        	{
	        		Log.w("SolarArray", "Current frame = " + frame);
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
		canvas.drawBitmap(bitmap, board.cursorPosition.x, board.cursorPosition.y, paint);
	    }
	    if (beamBitmap != null) {
	    	// The beam is drawn 1 unit right and 40 units below the panel's origin, using the same
	    	// paint.
	    	canvas.drawBitmap(beamBitmap, board.cursorPosition.x + 1f, board.cursorPosition.y + 40f, paint);
	    }
	    PaintPool.getInstance().recycle(paint);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTick(final GameBoard board, final int tick) {
	// Only tick 5 in phase 1 or 9 and tick 6 in phase 4 cause a change.
	switch (board.getPhase()) {
	case 1:
	case 9: {
	    if (tick == 5) {
		board.setPhase(4);
		this.panelAnimator.setState(4);
	    }
	    break;
	}
	case 4: {
	    if (tick == 6) {
		board.setPhase(5);
		this.panelAnimator.setState(4);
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
	    GameComponent component = new SolarArray();
	    pool.add(component);
	}
    }

    public static synchronized GameComponent obtain(GameBoard board) {
	// Takes the head of the list while the count is positive. Otherwise it builds a fresh instance
	// that joins the list only through onReset.
	if (poolSize > 0) {
	    GameComponent component = (GameComponent) pool.get(0);
	    ((SolarArray) component).initialize(board);
	    pool.remove(0);
	    poolSize--;

	    return component;
	} else {
	    GameComponent component = new SolarArray();	
	    ((SolarArray) component).initialize(board);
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
     * dispose is empty, so this only drops the pooled instances.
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
    	// Reloads the solar and power bitmaps into SpriteCache.
    	SpriteCache.loadSolarAndPowerBitmaps();
    }
}
