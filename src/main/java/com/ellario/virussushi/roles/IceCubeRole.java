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
import com.ellario.virussushi.behavior.InstantHitReload;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

/**
 * Ice cube role. It moves across the board at a fixed rate and is removed once it is
 * used up or leaves the screen.
 * 
 */
public final class IceCubeRole extends GameComponent implements Finishable {
	/**
	 * Object pool
	 */
	private static ArrayList pool;

	/**
	 * Total number of objects pooled
	 */
	private static int poolSize;
	
	/**
	 * The linear move the ice cube has
	 */
	private LinearMovement effect;
	
	/**
	 * The ice cube animation
	 */
	private MultiAnimation animation;

	/**
	 * The role sprite definition
	 */
	private Role sprite;
	
	/**
	 * Soundclip to play when the ice cube is used up
	 */
	private SoundTrack hitEvent;
	
	/**
	 * Default constructor
	 */
	public IceCubeRole() {
		// The value 3 passed to the superclass is the same one the other pooled roles in this
		// package use.
		super(3);
	}
	
	/**
	 * Initialize the ice cube with some default variables
	 * 
	 * @param controller
	 */
	private void init(GameBoard controller) {
		// Find the type from the catalog
		controller.selection = RoleRegistry.getInstance().getRole(18);
		// The role is stored on the controller before it is read back here. hitEvent comes from
		// its "HIT" sound track, so the role needs that entry for update to play it.
		sprite = controller.selection;
		hitEvent = (SoundTrack) sprite.soundTracks.get("HIT");
		
		controller.levelNumber = 2;
		controller.setPhase(1);
		// Ticks start at the role's defence value and count the cube's remaining use. update
		// queues the cube for removal once they reach zero or below.
		controller.setTicks(sprite.getDefence());
		controller.setCost(sprite.getAttack());
		
		// The movement rate comes from the role's X and Y speeds. This class never moves the cube
		// itself.
		effect = (LinearMovement) LinearMovement.obtain(sprite.getSpeedX(), sprite.getSpeedY(), GameState.getInstance().getBaseColumns());
		
		// Setup the animation
		animation = (MultiAnimation) MultiAnimation.obtain(controller);
		animation.addState(2, SpriteCache.iceCube.length, sprite.getAnimationFps());
		animation.setState(2);
		controller.dimensions.width = sprite.getWidth();
		controller.dimensions.height = sprite.getHeight();

		// All three components are attached on every init, including when a pooled instance is
		// reused.
		controller.addComponent((InstantHitReload) InstantHitReload.obtain());
		controller.addComponent(animation);
		controller.addComponent(effect);
	}
	
	/**
	 * Update the ice cube position
	 * 
	 * @param elapsedTime
	 * @param component
	 * @param gameState
	 */
	@Override
	public final void update(float elapsedTime, GameBoard component, GameState gameState) {
		// Phases 1 through 5 are all handled alike. Any other phase leaves the cube untouched.
		switch(component.getPhase()) {
		case 1:	
		case 2:
		case 3:
		case 4:
		case 5:
			//check if the ice cube is totally used
			if (component.getTicks() <= 0) {
				// Exhaustion is checked first, so a used-up cube that is also off screen still
				// plays the hit sound.
				SoundManager2.play(hitEvent.getName());
				gameState.effects.add(component);
			} else {
				// check out of bounds
				if (component.cursorPosition.x > gameState.getScreenWidth() + 44) {
					// Removal only happens past the right edge, when x exceeds the screen width by
					// more than 44. Nothing here removes the cube at the left, top or bottom.
					gameState.effects.add(component);
				}
			}
			break;
		}
	}
	
	/**
	 * Render the ice cube
	 * 
	 * @param canvas
	 * @param component
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard component) {
		Bitmap image = null;
		int currentFrame = animation.getCurrentAnimation().getFrame();
		
		switch (component.getPhase()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// A frame index past the cached frames is logged and nothing is drawn, instead of
			// throwing.
			if (currentFrame < SpriteCache.iceCube.length)
				image = SpriteCache.iceCube[currentFrame];
			else
				Log.w("IceCube", "Current frame = " + currentFrame);
			break;
		}
		
		if (image != null) {
			canvas.drawBitmap(image, (int)component.cursorPosition.x, (int)component.cursorPosition.y, null);
		}
	}
	
	/**
	 * This role doesn't handle user interaction
	 */
	@Override
	public final void handleTouch(MotionEvent e, GameBoard component, GameView view) {}
	
	/**
	 * Initialize the object pool.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		for (int i=0; i < poolSize; i++) {
			IceCubeRole m = new IceCubeRole();
			pool.add(m);
		}
	}
	
	/**
	 * Get an object from the pool. If no object is present, then create one. The returned
	 * object will be properly initialized to contain the default variables.
	 * 
	 * @param controller
	 * @return
	 */
	public static GameComponent obtain(GameBoard controller) {
		GameComponent m;
		
		// When the pool is empty a new instance is built, so obtain never returns null. The extra
		// instance can join the pool later through onReset.
		if (poolSize <= 0) {
			m = new IceCubeRole();
			((IceCubeRole)m).init(controller);
		} else {
			// init runs before the instance is removed, so if init throws, the instance stays at
			// the head of the pool.
			m = (GameComponent)pool.get(0);
			((IceCubeRole)m).init(controller);
			pool.remove(0);
			--poolSize;
		}
		
		return m;
	}
	
	/**
	 * Recycle the component by returning it to the pool.
	 */
	@Override
	public final void onReset(GameBoard component, GameState state) {
		// The contains check keeps a repeated reset from pooling one instance twice and inflating
		// poolSize. initPool must have run first, since pool is read here.
		if (!pool.contains(this)) {
			pool.add(this);
			++poolSize;
		}
	}
	
	/**
	 * Release all the objects from the pool.
	 */
	public static void releasePool() {
		// After this, pool is null, so initPool has to run again before onReset or a pooled
		// obtain.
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
	 * Dispose of any updated state information.
	 */
	@Override
	public final void dispose() {}
	
	/**
	 * Get called when this role is completely used.
	 */
	@Override
	public final void onFinish() {}
}
