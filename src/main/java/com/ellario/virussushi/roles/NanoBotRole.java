package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Nano bot role. It restores the ticks of its target to the defence value of the target's
 * role, plays its animation once and is then removed.
 * 
 */
public final class NanoBotRole extends GameComponent implements Finishable {
	/**
	 * Object pool
	 */
	private static ArrayList pool;
	
	/**
	 * Total number of objects in the pool
	 */
	private static int poolSize;
	
	/**
	 * The nano bot animation
	 */
	private MultiAnimation animation;
	
	/**
	 * Represents the target
	 */
	private GameBoard target;
	
	/**
	 * The role definition
	 */
	private Role sprite;
	
	/**
	 * The role definition of the target
	 */
	private Role targetSprite;
		
	/**
	 * Constructor for nanobot
	 */
	public NanoBotRole() {
		super(3);
	}
	
	/**
	 * Initialize the object with the sprite definition, the animation and the given
	 * target.
	 * 
	 * @param controller
	 * @param target
	 */
	private void init(GameBoard controller, GameBoard target) {
		// The frames are loaded before nanobotIdleFrames.length is read below to size the
		// animation state.
		SpriteCache.loadNanobotIdleFrames();
		
		// Find the type from the catalog
		controller.selection = RoleRegistry.getInstance().getRole(31);
		sprite = controller.selection;

		this.target = target;
		// target and its selection must be non-null. The target's role is cached here, so update
		// compares against the defence of the role the target had at init.
		this.targetSprite = target.selection;

		// default phase
		controller.setPhase(1);
		controller.levelNumber = 5;
		
		// Setup the animation
		animation = (MultiAnimation) MultiAnimation.obtain(controller);
		animation.addState(4, SpriteCache.nanobotIdleFrames.length, sprite.getAnimationFps());
		// Phases 1, 4 and 5 all use animation state 4. Only the phase changes as the bot runs.
		animation.setState(4);
		controller.dimensions.width = sprite.getWidth();
		controller.dimensions.height = sprite.getHeight();
		
		// add the update components to the board
		controller.addComponent(animation);
	}
	
	/**
	 * Update the board components
	 * 
	 * @param elapsedTime
	 * @param component
	 * @param gameState
	 */
	@Override
	public final void update(float elapsedTime, GameBoard component, GameState gameState) {
		switch(component.getPhase()) {
		case 1:
			// if the target health is less than the role, set it to the max life again
			if (target.getTicks() < targetSprite.getDefence()) {
				// Ticks are only ever raised here. A target already at or above its role's defence
				// keeps its value.
				target.setTicks(targetSprite.getDefence());
			}
			
			// Phase 1 lasts a single update. onTick moves the bot to phase 4, and the fall-through
			// runs the phase 4 check in the same update.
			onTick(component, 5);
			// falls through

		case 4:
			// The last frame is index frameCount - 1; with 8 frames, that is index 7. The bot then
			// goes to phase 5 and is queued for removal on the next update.
			if (animation.getFrame() == (animation.getFrameCount()-1)) {
				onTick(component, 6);
			}
			
			break;
			
		case 5:
			gameState.effects.add(component);
			break;
		}
	}
	
	/**
	 * Render the nano bot to the screen
	 * 
	 * @param canvas
	 * @param component
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard component) {
		Bitmap image = null;
		int currentFrame = animation.getCurrentAnimation().getFrame();
	
		switch(component.getPhase()) {
		case 1:
		case 4:
		case 5:
			if (currentFrame < SpriteCache.nanobotIdleFrames.length)
				image = SpriteCache.nanobotIdleFrames[currentFrame];
			else
				Log.w("NanoBot", "Current Frame =" + currentFrame);
			
			break;
		}

		if (image != null) {
			canvas.drawBitmap(image, (int)component.cursorPosition.x, (int)component.cursorPosition.y, null);
		}
	}
	
	/**
	 * This role does not implement any user interaction.
	 */
	@Override
	public final void handleTouch(MotionEvent e, GameBoard component, GameView view) {}
	
	/* (non-Javadoc)
	 * @see com.ellario.virussushi.model.GameComponent#onTick(com.ellario.virussushi.model.GameBoard, int)
	 */
	@Override
	public final void onTick(GameBoard component, int type) {
		// A type only acts when it matches the current phase: 5 in phase 1, and 6 in phase 4.
		// Other pairs are ignored, so phases only go 1, then 4, then 5.
		switch(component.getPhase()) {	
		case 1:
			if (type == 5) {
				component.setPhase(4);
				animation.setState(4);
			}
			break;

		case 4:
			if (type == 6) {
				component.setPhase(5);
				// The animation stays on state 4, so the last idle frames keep showing through
				// phase 5.
				animation.setState(4);
			}
			break;
		}
	}
	
	/**
	 * Initialize one of the objects in the pool.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		for (int i=0; i < poolSize; i++) {
			NanoBotRole m = new NanoBotRole();
			pool.add(m);
		}
	}
	
	/**
	 * Obtain an instance of NanoBotRole that has been initialized with the role definition and
	 * target.
	 * 
	 * @param controller
	 * @param target
	 * @return
	 */
	public synchronized static GameComponent obtain(GameBoard controller, GameBoard target) {
		GameComponent m;
		
		// When the pool is empty a new instance is built. init runs before the pooled instance is
		// removed.
		if (poolSize <= 0) {
			m = new NanoBotRole();
			((NanoBotRole)m).init(controller, target);
		} else {
			m = (GameComponent)pool.get(0);
			((NanoBotRole)m).init(controller, target);
			pool.remove(0);
			--poolSize;
		}
		
		return m;
	}
	
	/**
	 * Recycle the object by returning it to the pool.
	 */
	@Override
	public synchronized final void onReset(GameBoard component, GameState state) {
		// The contains check keeps one instance from being pooled twice.
		if (!pool.contains(this)) {
			pool.add(this);
			++poolSize;
		}
	}
	
	/**
	 * Release objects from the pool.
	 */
	public static void releasePool() {
		if (pool != null) {
			for (int i=0; i < pool.size(); i++) {
				GameComponent m = (GameComponent)pool.get(i);
				m.dispose();
			}
			
			pool.clear();
			pool = null;
		}
	}
	
	/**
	 * Dispose off any intermediate data.
	 */
	@Override
	public final void dispose() {
		// init assigns target again on every reuse, so clearing it here costs the next obtain
		// nothing.
		target = null;
	}
	
	/**
	 * Get called when the role has finished its usage.
	 */
	@Override
	public final void onFinish() {
		SpriteCache.loadNanobotIdleFrames();
	}
}
