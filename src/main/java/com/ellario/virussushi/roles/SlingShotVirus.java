/*
 * Drives one slingshot virus enemy on a GameBoard. obtain takes an instance from a static pool and
 * runs init, which configures the board from role 29, picks a lane and a random speed, and
 * attaches a tracker, an animator and a linear movement. Each frame, update runs logic keyed on
 * board.getPhase(), and timers or conditions call onTick to move to the next phase. onTick is the
 * state machine that maps a phase and an event code to a new phase and animation state, and draw
 * chooses sprite frames and a tint from the same phase. onReset returns the instance to the pool.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.TargetTracker;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;
import java.util.Random;

/**
 * Pooled component: obtain hands instances out, and onReset puts them back into the shared static
 * list.
 */
public final class SlingShotVirus extends GameComponent implements Finishable 
{
	/**
	 * Static, so it is shared by every instance, and each init resets it for all of them.
	 */
	private static int spawnCount;
	private static long lastTick;
	@SuppressWarnings("rawtypes")
	private static ArrayList pool;
	/**
	 * Kept separately from pool.size(). obtain and onReset change it in step with removals and
	 * additions.
	 */
	private static int poolSize;
	private float baseOffset = 15f;
	/**
	 * Horizontal offset from anchorX during a jump arc. It starts at baseOffset and grows by
	 * swingStep on every arc frame.
	 */
	private float swingOffset = baseOffset;
	private float swingRadius = baseOffset;
	/**
	 * Arc progress in whole degrees. The arc runs while it is below 180, so each jump spans 180
	 * arc frames.
	 */
	private int swingAngle = 0;
	private double swingDelta = 0;
    /**
     * Peak height of the jump arc. At swingAngle 90 the sine is about 1, so the sprite sits about
     * 25 above anchorY.
     */
    private float swingDistance = 25f;
    private MultiAnimation animator;
    private Random random;
    private LinearMovement trail;
    /**
     * Horizontal speed chosen once in init and written back to the movement at the start of every
     * update.
     */
    private float speedFactor;
    /**
     * Set by onTick when a jump starts, and read when the jump ends to choose the phase to
     * restore.
     */
    private int reboundType;
    private float anchorX;
    private float anchorY; 
    /**
     * Per-frame horizontal step of the arc, from computeSwing.
     */
    private float swingStep;
    /**
     * When true, init enlarges the board and doubles its ticks and cost, and draw stretches the
     * sprite to the board size.
     */
    private boolean scaled;
    /**
     * Either may be null. Every use checks for null, so a role without these entries plays no
     * sound.
     */
    private SoundTrack blockedState, dyingState;
    /**
     * Profile of ability 3. Its getRank value is the freeze duration used in phases 14 and 15.
     */
    private PlayerProfile stateTable;
    private Role config;
    /**
     * Makes the dying sound play once per spawn, even though both the ticks check and phase 4 try
     * to play it.
     */
    private boolean deathSoundPlayed;
    
	public SlingShotVirus() 
	{
		// Builds a bare instance. It is only usable after init, which only obtain calls.
		super(3);
	}
	
	/**
	 * Precondition: the board is fresh for this virus. init overwrites its phase, level number,
	 * timers, size, position and lane, and appends three components to it.
	 */
	private void init(GameBoard board, boolean scaled)
	{
		// Must come before the addState calls below, which read the lengths of these frame arrays.
		SpriteCache.loadSlingshotFrames();
		this.scaled = scaled;
		spawnCount = 0;
		lastTick = 0;
		deathSoundPlayed = false;
		random = new Random();
		stateTable = AbilityRegistry.findAbility(3);
		stateTable.setCoins(3);
		
		// Load config and sounds
		board.selection = RoleRegistry.getInstance().getRole(29);
		// Stored on both the board and this instance. update reads speeds, freeze times and sounds
		// from the local copy.
		config = board.selection;
		blockedState = (SoundTrack) config.soundTracks.get("BLOCKED");
		dyingState = (SoundTrack) config.soundTracks.get("DYING");
		
		// Set properties
		board.setPhase(1);
		board.levelNumber = 3;
		// These three board fields act as timers or limits later. lastUpdate is reloaded with the
		// freeze time in phases 6 and 7, angle is passed to the tracker as its cooldown, and
		// timestamp counts down in phases 17 and 18.
		board.setLastUpdate((long) config.getFreezeTime());
		board.setAngle((int) config.getAttackRange());
		board.setTimestamp((long) config.getAttackDelay());
		if (config.getShieldState() == true)
		{
			board.setSpeed(config.getShield());
		}
		
		animator = (MultiAnimation) MultiAnimation.obtain(board);
		// Animation state ids used by onTick: 2 walk, 20 jump, 3 attack, 4 dying, 13 teleport.
		// Only the dying animation has a fixed rate of 8 instead of the role's fps.
		animator.addState(2, SpriteCache.slingshotWalkFrames.length, config.getAnimationFps());
		animator.addState(20, SpriteCache.slingshotJumpFrames.length, config.getAnimationFps());
		animator.addState(3, SpriteCache.slingshotAttackFrames.length, config.getAnimationFps());
		animator.addState(4, SpriteCache.slingshotDyingFrames.length, 8);
		animator.addState(13, SpriteCache.teleportFrames.length, config.getAnimationFps());
		animator.setState(2);
		
		// Determine if scale increment is selected or not
		if(scaled == true)
		{
			// Ticks scale with score, and update treats ticks at or below zero as death. Scaling
			// doubles both values and adds a quarter to each side. For example, a width of 80
			// gives 80 + 20 = 100.
			board.setTicks(config.getDefence() * GameState.getInstance().getScore() * 2);
			board.setCost(config.getAttack() * GameState.getInstance().getLives() * 2);
			board.dimensions.width = config.getWidth() + config.getWidth() / 4;
			board.dimensions.height = config.getHeight() + config.getHeight() / 4;
		}
		else
		{
			board.setTicks(config.getDefence() * GameState.getInstance().getScore());  
			board.setCost(config.getAttack() * GameState.getInstance().getLives());  
			board.dimensions.width = config.getWidth();
			board.dimensions.height = config.getHeight();
		}
		
		// Starts off the right edge by 0 to 140 in steps of 20, because nextInt(8) gives 0 to 7.
		// Spawns are therefore staggered and not stacked.
		board.cursorPosition.x = GameState.getInstance().getScreenWidth() + random.nextInt(8) * 20;
		
		// Determine which row the sprite will appear in depending on level rows
		int row;
		int totalRows = LevelManager.getLevelRows();
		// With 3 rows the lane is 1 to 3, with 1 row it is always 2, and any other count picks 0
		// to 4.
		switch (totalRows)
		{
			case 3:
				row = random.nextInt(3) + 1;
			break;
			case 1:
				row = 2;
			break;
				default:
					row = random.nextInt(5);
				break;
		}
		
		board.cursorPosition.lane = row;
	    // startY is the bottom of the chosen row. For example, with row 2, cellWidth 100 and
	    // height 80, startY is 300 and y is 300 - 1 - 80 + 74 = 293.
	    int startY = (row * GameState.getInstance().cellWidth) + GameState.getInstance().cellWidth;
		board.cursorPosition.y = startY - 1 - board.dimensions.height + 74;
		float d1 = config.getSpeedX() * GameState.getInstance().getCellScale();
		// d2 works out to 200 times d1, truncated to an int. For example, speedX -2 and scale 0.5
		// give d1 = -1 and d2 = -300 - (-100) = -200, which becomes 200 after the sign flip below.
		int d2 = (int)(((config.getSpeedX() + d1) * 100f) - ((config.getSpeedX() - d1) * 100f));
		if (d2 < 0) d2 = -d2;
		// Adds 0 to d2 - 1 hundredths to speedX. In the example above the result lies between -2
		// and -0.01. Random.nextInt rejects 0, so d2 must come out at least 1.
		speedFactor = random.nextInt(d2) / 100f + config.getSpeedX();
		
		// Set movement rate - see config file
		trail = (LinearMovement) LinearMovement.obtain(speedFactor, config.getSpeedY(), config.getStepsPerSeconds());
		
		TargetTracker targetTracker = (TargetTracker) TargetTracker.obtain();
		// The tracker's cooldown is the attack range stored on the board a few lines above.
		targetTracker.setCooldown(board.getAngle());
		
		board.addComponent(targetTracker);
		board.addComponent(animator);
		board.addComponent(trail);       	
	}
	
	@Override
	public final void update(float lastUpdate, GameBoard board, GameState state) 
	{
		// Restores normal movement every frame. The phase cases below override it when the virus
		// must stand still or crawl, and phases without a case keep moving at speedFactor.
		trail.setDistanceX(speedFactor);
		trail.setDistanceY(config.getSpeedY());
    	
		animator.getCurrentAnimation().flash();
		// Unpauses every frame. The freeze phases pause again below, so a pause only lasts while
		// the phase keeps asking for it.
		animator.setPaused(false);
		
		if (board.getTicks() <= 0) 
		{
			// Event 5 sends most phases to dying phase 4. It is skipped once the virus is already
			// teleporting (13), dying (4) or dead (5), so death is not restarted every frame.
			if (board.getPhase() != 13 && board.getPhase() != 4 && board.getPhase() != 5)
			{		
				onTick(board, 5);
				
				if (dyingState != null && deathSoundPlayed == false)
				{
					SoundManager2.play(dyingState.getName());
					deathSoundPlayed = true;
				}
			}
		}
	
		switch (board.getPhase()) {
			case 3:
				// The dirty flag limits the blocked sound to once per time the flag is set, even
				// though frame 3 can last several updates.
				if (animator != null && animator.getCurrentAnimation().getFrame() == 3 && blockedState != null && board.isDirty())
				{
					board.setDirty(false);
					SoundManager2.play(blockedState.getName());
				}
				
				if (trail != null) 
				{
					trail.setDistanceX(0);
					trail.setDistanceY(0);
				}
				
				break;
			case 4:
				if (animator.getState() == 0 && dyingState != null && deathSoundPlayed == false)
				{
					SoundManager2.play(dyingState.getName());
					deathSoundPlayed = true;
				}
				// Fires when the current frame equals getAngle() - 1 on the current animation,
				// that is, once the dying animation reaches that frame.
				if (animator.getCurrentAnimation().getFrame() == animator.getCurrentAnimation().getAngle() - 1) 
				{
		            board.tick(6);
		        }
	        
		        if (trail != null) 
		        {
		            trail.setDistanceX(0);
		            trail.setDistanceY(0);
		        }
		        
		        break;
			case 5: 
		    	// Runs on every update while the board stays in phase 5, so the board is added to
		    	// effects again each frame.
		    	state.effects.add(board);
		    	int remaining = 0;
		    	// Count the other viruses still alive during gameplay
		    	for (int i = 0; i < state.layers.size(); i++) {
		    		GameBoard component = (GameBoard) state.layers.get(i);
		    		if (component.levelNumber == 3
		    				&& component != board
		    				&& component.getPhase() != 5
		    				&& state.status == 7)
		    			remaining += 1;
		    	}
		    	
		    	if (remaining == 0 
		    			&& state.status == 7
		    			&& state.ready == true) 
		    	{
		    		// Clearing ready means only one reward drops, even if several viruses reach
		    		// phase 5 in the same state.
		    		state.ready = false;
		            GameBoard reward = SpritePool.getInstance().obtain(4);
		            
		            reward.cursorPosition.x = board.cursorPosition.x + board.dimensions.width / 2f;
		            reward.cursorPosition.y = board.cursorPosition.y + board.dimensions.height / 2f;
		            reward.addComponent((RewardPickup) RewardPickup.obtain(reward));
		            state.tiles.add(reward);
		            state.entities.add(reward);  
		        } else {
		        	// Each roll is independent and repeats every frame: 1 in 20 for type 1, 1 in
		        	// 100 for type 5, 1 in 200 for type 20 and 1 in 1000 for type 50. A single
		        	// frame can spawn several children.
		        	if (random.nextInt(20) == 5) 
		        	{
		        		spawnChild(board, 1, state);
		        	} 
		        	
		        	if (random.nextInt(100) == 10) 
		        	{
		        		spawnChild(board, 5, state);        		
		        	}
		        	
		        	if (random.nextInt(200) == 50) 
		        	{
		        		spawnChild(board, 20, state);           		
		        	}
		        	
		        	if (random.nextInt(1000) == 500) 
		        	{
		        		spawnChild(board, 50, state);            		
		        	}           	
		        }
		        	
		        break;
			case 6:
				// counters is indexed by lane, which init sets from 0 to 4, so the array needs at
				// least 5 entries. A value of 1 halves the frame delay; 2 or more divides it by 3
				// and doubles the frozen speed.
				if (state.counters[board.cursorPosition.lane] == 1)
				{
					if (animator != null)
					{
						// The division applies to the current value on every frame, so it
						// compounds. For example, 100 becomes 50, then 25, then 12 on later
						// frames.
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2l);
						animator.setPaused(true);
					}
					
					if (trail != null)
					{
						trail.setDistanceX(config.getFrozenSpeedX());
						trail.setDistanceY(config.getFrozenSpeedY());
					}
				}
				else if (state.counters[board.cursorPosition.lane] >= 2)
				{
					if (animator != null)
					{
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 3l);
						animator.setPaused(true);
					}
					
					if (trail != null)
					{
						trail.setDistanceX(config.getFrozenSpeedX() * 2f);
						trail.setDistanceY(config.getFrozenSpeedY() * 2f);
					}
				}

		        // The first frame of the freeze stops the board and loads the freeze time, and
		        // isRunning then stays false so the timer is not reloaded.
		        if (board.isRunning()) 
		        {
		            board.stop();
		            board.setLastUpdate((long) config.getFreezeTime());
		        }

		        // Counts down by each frame's time. With a freeze time of 3000 and frames of 16,
		        // the value first drops below zero after 188 frames (3000 - 188 × 16 = -8). Event
		        // 2 then returns phase 6 to phase 2.
		        board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
		        if (board.getLastUpdate() < 0l) {
		            onTick(board, 2);
		            board.setLastUpdate((long) config.getFreezeTime());
		        }
		        
		        break;
			case 7:
				if (animator != null) 
				{
					if (animator.getState() == 3 && blockedState != null && board.isDirty())
		    		{
		    			board.setDirty(false);
		    			SoundManager2.play(blockedState.getName());
		    		}
					
					animator.setPaused(true);
				}
				
				if (state.counters[board.cursorPosition.lane] == 1)
				{
					if (animator != null)
					{
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2l);
					}
					// Sets the board's angle to a multiple of the attack range. For example, a
					// range of 40 becomes 80 for one counter and 120 for two or more.
					board.setAngle((int) (config.getAttackRange() * 2));
				}
				else if (state.counters[board.cursorPosition.lane] >= 2)
				{
					if (animator != null)
					{
						animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 3l);
					}
					board.setAngle((int) (config.getAttackRange() * 3));
				}
		        
		        if (trail != null) 
		        {
		            trail.setDistanceX(0);
		            trail.setDistanceY(0);
		        }
	
		        if (board.isRunning()) 
		        {
		            board.stop();
		            board.setLastUpdate((long) config.getFreezeTime());
		        }
		
		        // Same countdown as phase 6. Here event 2 sends phase 7 back to attack phase 3.
		        board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
		        if (board.getLastUpdate() < 0l) {
		            onTick(board, 2);
		            board.setLastUpdate((long) config.getFreezeTime());
		        }
	        
		        break;
			case 11:
			case 16: 
				if (animator != null)
				{
					// Frame 5 is where the jump takes off. It records the anchor and computes a
					// step toward the previous column, while phases 12 and 19 target the current
					// column.
					if (animator.getCurrentAnimation().getFrame() == 5) 
					{
	    			    animator.getCurrentAnimation().setLastUpdate(1);
	    	            this.anchorX = board.cursorPosition.x;
	    	            this.anchorY = board.cursorPosition.y;
	    	            this.swingStep = computeSwing(board, anchorX, board.cursorPosition.getColumn() - 1, state);
	    	        } 
					else if (this.animator.getCurrentAnimation().getFrame() > 5)
					{
	    	            this.animator.getCurrentAnimation().setLastUpdate(1);
	    	            if (swingAngle < 180) 
	    	            {
	    	            	// angle in degrees to radians, approximated
	    		            swingDelta = Math.sin(swingAngle * 0.017444444444444446);
	    		            swingRadius = (float)(swingDelta * swingDistance);
	    		            board.cursorPosition.x = anchorX - swingOffset;
	    		            board.cursorPosition.y = anchorY - swingRadius;
	    		            swingOffset += swingStep;
	    		            swingAngle += 1;
						} 
					else 
					{
	    				// After 180 arc frames, the animation's normal rate is restored and event
	    				// 11 ends the jump through reboundType.
	    				animator.getCurrentAnimation().setLastUpdate((long) config.getAnimationFps());
	    				onTick(board, 11);
	            	}
	        	}
		    		   
		        }
		        
    			break;
			case 12:
			case 19:
				if (animator != null) 
				{
	    			if (animator.getCurrentAnimation().getFrame() == 5) 
	    			{
	    				animator.getCurrentAnimation().setLastUpdate(1);
	    	            anchorX = board.cursorPosition.x;
	    	            anchorY = board.cursorPosition.y;
	    	            // Same arc as phases 11 and 16, except that the target is the current
	    	            // column and not the one before it.
	    	            swingStep = computeSwing(board, anchorX, board.cursorPosition.getColumn(), state);
	    	        } 
	    			else if (animator.getCurrentAnimation().getFrame() > 5)
	    			{
	    	            animator.getCurrentAnimation().setLastUpdate(1);
	    	            if (swingAngle < 180) 
	    	            {
	    	            	// angle in degrees to radians, approximated
	    		            swingDelta = Math.sin(swingAngle * 0.017444444444444446);
	    		            swingRadius = (float)(swingDelta * swingDistance);
	    		            board.cursorPosition.x = anchorX - swingOffset;
	    		            board.cursorPosition.y = anchorY - swingRadius;
	    		            swingOffset += swingStep;
	    		            swingAngle += 1;
	    				} 
	    			else 
	    			{
	    				animator.getCurrentAnimation().setLastUpdate((long) config.getAnimationFps());
	    				onTick(board, 11);
	            	}
	        	}
		    		   
		        }
		        
	    			break;
			case 13:
				// Zeroing ticks does not fire event 5 again, because the check at the top of
				// update skips phase 13.
				board.setTicks(0);
				
				if (trail != null) {
					trail.setDistanceX(0);
					trail.setDistanceY(0);
				}
			
				// When the teleport animation reaches its last frame, event 6 moves phase 13 to
				// the dead phase 5.
				if (animator.getCurrentAnimation().getFrame() == animator.getCurrentAnimation().getAngle() - 1) 
				{
		            onTick(board, 6);
		        }
	        
		        break;
			case 14:
				if (animator != null) 
				{
					animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2l);
					animator.setPaused(true);
				}
		        
		        if (trail != null) 
		        {
		            trail.setDistanceX(config.getFrozenSpeedX());
		            trail.setDistanceY(config.getFrozenSpeedY());
		        }

		        if (board.isRunning()) 
		        {
		            board.stop();
		            // Phases 14 and 15 freeze for the ability profile's rank, not for the role's
		            // freeze time.
		            board.setLastUpdate((long) stateTable.getRank());
		        }

		        board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
		        if (board.getLastUpdate() < 0l) {
		            onTick(board, 2);
		            board.setLastUpdate((long) stateTable.getRank());
		        }
		        
		        break;
			case 15: 
				if (animator != null) 
				{
					animator.getCurrentAnimation().setLastUpdate(animator.getCurrentAnimation().getLastUpdate() / 2l);
					
					if (animator.getState() == 3 && blockedState != null && board.isDirty())
		    		{
		    			board.setDirty(false);
		    			SoundManager2.play(blockedState.getName());
		    		}
					
					animator.setPaused(true);	
				}
		        
		        if (trail != null) 
		        {
		            trail.setDistanceX(0);
		            trail.setDistanceY(0);
		        }
	
		        if (board.isRunning()) 
		        {
		            board.stop();
		            board.setLastUpdate((long) stateTable.getRank());
		        }
		
		        board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);
		        if (board.getLastUpdate() < 0l) {
		        	
		            onTick(board, 2);
		            board.setLastUpdate((long) stateTable.getRank());
		        }
	        
		        break;
			case 17:
			case 18:
    if (animator != null) 
    {
        // Phases 17 and 18 hold the sprite completely still. The timer below uses the attack delay
        // and event 16, which returns to phase 2 or 3.
        animator.getCurrentAnimation().setLastUpdate(0);
        animator.stop();
    }

    if (trail != null) 
    {
        trail.setDistanceX(0);
        trail.setDistanceY(0);
    }

    // While the board is flashing, the flashing is stopped and the attack delay reloaded, so the
    // countdown below starts again.
    if (board.isFlashing()) 
    {
        board.stopFlashing();
        board.setTimestamp((long) config.getAttackDelay());
    }

    board.setTimestamp(board.getTimestamp() - state.lastUpdate);
    if (board.getTimestamp() < 0l) 
    {
        onTick(board, 16);
        board.setTimestamp((long) config.getAttackDelay());
    }
    
    break;
			default:
				break;
		}
		
		// The virus has passed the left edge of the screen
		if ((board.cursorPosition.x + board.dimensions.width / 2f) < 0f) 
		{
			onTick(board, 6);
			state.status = 6;
		}
	}

	// Horizontal step per swing frame towards the given column
	private static float computeSwing(GameBoard board, 
										float nextX, 
										int y,
										GameState state) 
	{
		// The target x is the right edge of column y, minus half the width, and the step covers
		// nextX minus that target over 180 frames. For example, nextX 500, column 3, cellHeight
		// 100 and width 80 give a target of 359 and a step of 141/180 ≈ 0.78. When nextX equals
		// the target, the float division gives infinity and the step is 0.
		return 1f / (180f / (nextX - (((y * 
											state.cellHeight) + 
											state.cellHeight - 1) - 
											board.dimensions.width / 2f)));
	}

	private static void spawnChild(	GameBoard board, 
									int type, 
									GameState state) 
	{
		// The child is centered on the virus and added to both tiles and entities, the same way as
		// the phase 5 reward.
		GameBoard child = SpritePool.getInstance().obtain(4);
		child.cursorPosition.x = board.cursorPosition.x + board.dimensions.width / 2f;
		child.cursorPosition.y = board.cursorPosition.y + board.dimensions.height / 2f;
		TechPointsRole techPoints = (TechPointsRole) TechPointsRole.obtain(child, type);
		techPoints.setType(type);
		child.addComponent(techPoints);
	
		state.tiles.add(child);
		state.entities.add(child);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard board) {
		// The paint comes from a pool and is recycled at the end of every path, so no early return
		// may come before the recycle line.
		Paint paint = PaintPool.getInstance().obtain();
	    
		Bitmap sprite = null;
		// Fetch frame
        int frameCount = animator.getCurrentAnimation().getFrame();
        // Each group of phases maps to one frame array. A frame index past the array's end is
        // logged and draws nothing, and so does any phase not listed here.
        switch (board.getPhase()) 
        {
	        case 1:
	        case 2:
	        case 6:
	        case 14:
	        case 17:
	            if (frameCount < SpriteCache.slingshotWalkFrames.length) {
	                sprite = SpriteCache.slingshotWalkFrames[frameCount];
	            } else {
	                Log.w("SlingShotVirus", "Current frame = " + frameCount);
	                sprite = null;
	            }
	            break;
	        case 3:
	        case 7:
	        case 15:
	        case 18:
	            if (frameCount < SpriteCache.slingshotAttackFrames.length) {
	                sprite = SpriteCache.slingshotAttackFrames[frameCount];
	            } else {
	                Log.w("SlingShotVirus", "Current frame = " + frameCount);
	                sprite = null;
	            }
	            break;
	        case 4:
	        case 5:
	            if (frameCount < SpriteCache.slingshotDyingFrames.length) {
	                sprite = SpriteCache.slingshotDyingFrames[frameCount];
	            } else {
	                Log.w("SlingShotVirus", "Current frame = " + frameCount);
	                sprite = null;
	            }
	            break;
	        case 13:
	        	if (frameCount < SpriteCache.teleportFrames.length) 
	        	{
	                sprite = SpriteCache.teleportFrames[frameCount];
	            } else 
	            {
	                Log.w("SlingShotVirus", "Current Frame =" + frameCount);
	                sprite = null;
	            } 
	        	
	           break; 
	         case 11:
	         case 12:
	         case 16:
	         case 19:
	        	 if (frameCount < SpriteCache.slingshotJumpFrames.length) 
		           {
		              sprite = SpriteCache.slingshotJumpFrames[frameCount];
		           } else {
		               Log.w("SlingShotVirus", "Current frame = " + frameCount);
		               sprite = null;
		           }
	           break;
	         default:
	        	 sprite = null;
	        	 break;
	       }

        // LightingColorFilter multiplies each color channel by the first value and adds the
        // second. The frozen phases and phases 17 and 18 each get their own multiplier.
        switch (board.getPhase()) 
        {
	        case 6:
	        case 7:
	        case 14:
	        case 15:
	        case 16:
	            paint.setColorFilter(new LightingColorFilter(0x357ec7, 1));
	            break;
	        case 17:
	        case 18:
	            paint.setColorFilter(new LightingColorFilter(0xff000000, 1));
	            break;
	        default:
	        	break;
        }

        // The lock flag replaces the phase filter for a single draw, because it is cleared right
        // after use.
        if (board.isLocked()) 
        {
	        paint.setColorFilter(null);
	        paint.setColorFilter(new LightingColorFilter(0xffffffff, 0xffffffff));
	        board.setLocked(false);
        }

        if (sprite != null) 
        {
            // The scaled path stretches the bitmap into a pooled rect the size of the board. The
            // other path draws the bitmap at its natural size from the top-left corner.
            if (scaled == true) 
            {
                Rect destRect = RectPool.getInstance().obtainRect();
                destRect.set((int)board.cursorPosition.x, 
                				(int)board.cursorPosition.y, 
                				(int)board.cursorPosition.x + 
                				(int)board.dimensions.width, 
                				(int)board.cursorPosition.y + 
                				(int)board.dimensions.height);
                canvas.drawBitmap(sprite, null, destRect, paint);
                RectPool.getInstance().recycleRect(destRect);
            } else 
            {
                canvas.drawBitmap(sprite, 
                					(int)board.cursorPosition.x, 
                					(int)board.cursorPosition.y, 
                					paint);
            }
	    }
	
        PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void onTick(GameBoard board, int state) 
	{
		// The int parameter is an event code. Any pair of phase and event not listed leaves both
		// the phase and the animation unchanged.
		switch (board.getPhase()) 
		{
	        case 1:
	        case 2:
	        	// From walking, event 1 freezes (6), 3 attacks, 5 dies, 10, 14 and 17 start the
	        	// three jump kinds with rebound 2, 12 teleports, 13 enters the rank freeze (14)
	        	// and 15 enters the timed hold (17).
	        	if (state == 1) 
	        	{	        	
	        		board.setPhase(6);
	        		animator.setState(2);
	        	} 
	        	else if (state == 3)
	        	{
	        		board.setPhase(3);
	        		animator.setState(3);
	        	}  
	        	else if (state == 5)
	        	{
	        		board.setPhase(4);
	                animator.setState(4);
	        	} 
	        	else if (state == 10) 
	        	{
	        		reboundType = 2;
	        		board.setPhase(11);
	                animator.setState(20);
	        	}
	        	else if (state == 14) 
	        	{
	        		reboundType = 2;
	        		board.setPhase(12);
	                animator.setState(20);
	        	} 
	        	else if (state == 12)
	        	{
	        		board.setPhase(13);
	                animator.setState(13);
	        	}
	        	else if (state == 13)
	        	{
	        		board.setPhase(14);
	                animator.setState(2);
	        	}  
	        	else if (state == 15)
	        	{
	        		board.setPhase(17);
	                animator.setState(2);
	        	} 
	        	else if (state == 17)
	        	{
	        		reboundType = 2;
	        		board.setPhase(19);
	                animator.setState(20);
	        	}
	        	
	        	break;
	        case 3:
	        	// The attack phase mirrors the walking moves but uses the attack-side phases 7, 15
	        	// and 18 and keeps attack animation 3. Event 4 returns to walking.
	        	if (state == 1) 
	        	{
	        		board.setPhase(7);
	        		animator.setState(3);
	        	} 
	        	else if (state == 4)
	        	{
	        		board.setPhase(2);
	        		animator.setState(2);
	        	}
	        	else if (state == 5) 
	        	{
	        		board.setPhase(4);
	        		animator.setState(4);
	        	} 
	        	else if (state == 10)
	        	{
	        		board.setPhase(11);
	                animator.setState(20);
	        	} 
	        	else if (state == 12) 
	        	{
	        		board.setPhase(13);
	        		animator.setState(13);
	        	} 
	        	else if (state == 13) 
	        	{
	        		board.setPhase(15);
	        		animator.setState(3);
	        	} 
	        	else if (state == 15)
	        	{
	        		board.setPhase(18);
	        		animator.setState(3);
	        	}
	            
	            break;
	        case 4:
	            // Dying only ends through event 6, which the last frame of the dying animation in
	            // update provides.
	            if (state == 6) 
	            {
	                board.setPhase(5);
	                animator.setState(4);
	            } 
	            
	            break;
	        case 6:
	        	// From freeze phase 6, event 2 is the timer expiring back to walking, and jumps
	        	// record rebound 6 so the freeze resumes after landing.
	        	if (state == 3) 
	        	{
	        		board.setPhase(7);
	        		animator.setState(3);
	        	} 
	        	else if (state == 2)
	        	{
	        		board.setPhase(2);
	        		animator.setState(2);
	        	}
	        	else if (state == 5)
	        	{
	        		board.setPhase(4);
	        		animator.setState(4);
	        	} 
	        	else if (state == 10)
	        	{
	        		reboundType = 6;
	        		board.setPhase(11);
	        		animator.setState(20);
	        	} 
	        	else if (state == 14)
	        	{
	        		reboundType = 6;
	        		board.setPhase(12);
	        		animator.setState(20);
	        	} 
	        	else if (state == 12)
	        	{
	        		board.setPhase(13);
	        		animator.setState(13);
	        	} 
	        	else if (state == 13)
	        	{
	        		board.setPhase(14);
	        		animator.setState(2);
	        	} 
	        	else if (state == 15)
	        	{
	        		board.setPhase(17);
	        		animator.setState(2);
	        	} 
	        	else if (state == 17) 
	        	{
	        		reboundType = 6;
	        		board.setPhase(19);
	        		animator.setState(20);
	        	}
	        		
	        	break;
	        case 7:
	        	// From frozen attack, event 4 drops to walking freeze 6 and event 2, fired by the
	        	// timer, returns to attack 3.
	        	if (state == 4) 
	        	{
	        		board.setPhase(6);
	        		animator.setState(2);
	        	} 
	        	else if (state == 2)
	        	{
	        		board.setPhase(3);
	        		animator.setState(3);
	        	}
	        	else if (state == 5)
	        	{
	        		board.setPhase(4);
	        		animator.setState(4);
	        	} 
	        	else if (state == 10)
	        	{
	        		board.setPhase(11);
	        		animator.setState(20);
	        	} 
	        	else if (state == 12)
	        	{
	        		board.setPhase(13);
	        		animator.setState(13);
	        	} 
	        	else if (state == 13)
	        	{
	        		board.setPhase(15);
	        		animator.setState(3);
	        	} 
	        	else if (state == 15) 
	        	{
	        		board.setPhase(18);
	        		animator.setState(3);
	        	}
	        	
	        	break;
	        case 11:
	        case 12:
	        case 16:
	        case 19:
	        	// Return to the phase held before the jump
	        	if (state == 11)
	        	{
	        		// Any other reboundType leaves the phase as it is.
	        		if (reboundType == 2)
	        		{
	        			board.setPhase(2);
	        			animator.setState(2);
	        		} 
	        		else if (reboundType == 6)
	        		{
	        			board.setPhase(6);
	        			animator.setState(2);
	        		} 
	        		else if (reboundType == 14)
	        		{
	        			board.setPhase(14);
	        			animator.setState(2);
	        		}
	        	}
	        	
	        	break;
	        case 13:
	        	if (state == 6) 
	            {
	                board.setPhase(5);
	                // Keeps the teleport animation for the dead phase, unlike death from phase 4,
	                // which keeps the dying animation.
	                animator.setState(13);
	            } 
	            
	            break;
	        case 14:
	        	if (state == 3) 
	        	{
	        		board.setPhase(7);
	        		animator.setState(3);
	        	} 
	        	else if (state == 2)
	        	{
	        		board.setPhase(2);
	        		animator.setState(2);
	        	}
	        	else if (state == 5)
	        	{
	        		board.setPhase(4);
	        		animator.setState(4);
	        	} 
	        	else if (state == 10)
	        	{
	        		reboundType = 14;
	        		board.setPhase(11);
	        		animator.setState(20);
	        	} 
	        	else if (state == 14)
	        	{
	        		reboundType = 14;
	        		board.setPhase(12);
	        		animator.setState(20);
	        	} 
	        	else if (state == 12)
	        	{
	        		board.setPhase(13);
	        		animator.setState(13);
	        	} 
	        	else if (state == 15)
	        	{
	        		board.setPhase(17);
	        		animator.setState(2);
	        	} 
	        	else if (state == 17) 
	        	{
	        		reboundType = 14;
	        		board.setPhase(19);
	        		animator.setState(20);
	        	}
	        	
	        	break;
	        case 15:
	        	if (state == 4) 
	        	{
	        		board.setPhase(6);
	        		animator.setState(2);
	        	} 
	        	else if (state == 2)
	        	{
	        		board.setPhase(3);
	        		animator.setState(3);
	        	}
	        	else if (state == 5)
	        	{
	        		board.setPhase(4);
	        		animator.setState(4);
	        	} 
	        	else if (state == 12)
	        	{
	        		board.setPhase(13);
	        		animator.setState(13);
	        	} 
	        	else if (state == 15)
	        	{
	        		board.setPhase(18);
	        		animator.setState(3);
	        	} 
	        	else if (state == 10)
	        	{
	        		reboundType = 15;
	        		board.setPhase(11);
	        		animator.setState(20);
	        	} 
	        	else if (state == 14) 
	        	{
	        		reboundType = 15;
	        		board.setPhase(12);
	        		animator.setState(20);
	        	}
	        	
	        	break;
	        case 17:
	            // Event 16 comes from the attack-delay countdown in update and returns the hold to
	            // walking. Phase 18 returns to attack.
	            if (state == 16) 
	            {
	                board.setPhase(2);
	                animator.setState(2);
	            }
	            
	            break;
	        case 18:
	        	if (state == 16) 
	            {
	                board.setPhase(3);
	                animator.setState(3);
	            }
	            
	            break;
	        default:
	        	break;
        }
	}

	@Override
	public final void handleTouch(MotionEvent event, 
									GameBoard board, 
									GameView view) {
	}

	/**
	 * Must run before obtain or onReset, which both use the list. Running it again replaces the
	 * list and any instances it held.
	 */
	public static void initPool()
	{
		// Create pool
		pool = new ArrayList();
		
		// Set pool size
		poolSize = 10;
		
		for (int i = 0; i < poolSize; i++)
		{
			SlingShotVirus player = new SlingShotVirus();
			pool.add(player);
		}
	}
	
	/**
	 * Static and synchronized on the class. The first idle instance is initialised before it is
	 * removed. An empty pool creates a new instance that later joins the pool through onReset, so
	 * the pool can grow past 10.
	 */
	public synchronized static GameComponent obtain(GameBoard board, boolean scaled)
	{
		GameComponent instance;
		
		if (poolSize > 0)
		{
			instance = (GameComponent) pool.get(0);
			((SlingShotVirus) instance).init(board, scaled);
			pool.remove(0);
			poolSize -= 1;
		} 
		else
		{
			instance = new SlingShotVirus();
			((SlingShotVirus) instance).init(board, scaled);
		}
		
		return instance;
	}

	@Override
	public final synchronized void onReset(GameBoard board, GameState state) {
		
		// return object to pool
		if (!pool.contains(this))
		{
			pool.add(this);
			poolSize += 1;
		}		
	}
	
	public static void releasePool()
	{
		// Sets the list to null, so initPool must run again before the next obtain or onReset.
		if (pool != null )
		{
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void dispose() {
		
	}

	@Override
	public final void onFinish() {
		// Reloads the frame arrays the same way init does.
		SpriteCache.loadSlingshotFrames();
	}
}
