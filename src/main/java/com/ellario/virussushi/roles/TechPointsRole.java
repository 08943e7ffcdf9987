package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.PlayerProfile;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

/**
 * Tech points role. This will collect tech points.
 * 
 */
public final class TechPointsRole extends GameComponent implements Finishable {
	/**
	 * Object pool
	 */
	private static ArrayList pool;
	
	/**
	 * Total number of objects pooled
	 */
	private static int poolSize;
	
	/**
	 * Maintain a tag for logging purposes
	 */
	private String tag;
		
	/**
	 * The animation to handle show
	 */
	private MultiAnimation animation;
		
	/**
	 * Role def for the tech points
	 */
	private Role sprite;
	
	/**
	 * Represents the sound to trigger when the tech points are touched
	 */
	private SoundTrack aliveEvent;
	
	/**
	 * Represents the movement of the tech points once touched
	 */
	private LinearMovement shot;
	
	/**
	 * Represents the time to live for the component
	 */
	private long lifetime;
	
	/**
	 * Represents the type of tech points (1, 5, 20 or 50), which is also the amount of
	 * tech points given away.
	 */
	private int type;

	/**
	 * The start X position of the tech points.
	 */
	private float startX;
	
	/**
	 * Represents the start Y position of the tech points
	 */
	private float startY;
	
	/**
	 * Represents the offset to be shifted in the X axis of the tile
	 */
	private float offsetX;
	
	/**
	 * Represents the offset that the tile has to move in the Y axis
	 */
	private float offsetY;
	
	/**
	 * Default constructor
	 */
	public TechPointsRole() {
		super(3);
		
		tag = "TechPoints";
	}
	
	/**
	 * Initialize the tech points with the type.
	 * The type increases the amount of tech points that this component can give away.
	 * 
	 * @param controller
	 * @param type
	 */
	private void init(GameBoard controller, int type) {
		this.type = type;

		// Setup the life time
		this.lifetime = 15000;
		this.shot = null;
		
		// find the sprite definition for the role
		sprite = RoleRegistry.getInstance().getRole(32);
		// aliveEvent comes from the role's "ALIVE" sound track and is played when the ready points
		// are touched.
		aliveEvent = (SoundTrack) sprite.soundTracks.get("ALIVE");
		controller.selection = sprite;
		controller.levelNumber = 4;
		controller.setPhase(1);
		
		// Setup the animation
		int animDelay = (int)(Math.random() * 11) + 10;
		
		// type must be 1, 5, 20 or 50. Any other value skips this switch, so this call sets no
		// animation for it and draw finds no frames.
		switch (this.type) {
			case 1:
				animation = (MultiAnimation) MultiAnimation.obtain(controller);
				animation.addState(9, SpriteCache.copperFramesA.length, sprite.getAnimationFps());
				
				// animDelay is 10 to 20 inclusive: Math.random() * 11 is below 11, truncates to
				// 0..10, then 10 is added. It is written to the role after the first state is
				// added, so only the ready state uses it.
				sprite.setAnimationFps(animDelay);
				animation.addState(43, SpriteCache.copperFramesB.length, sprite.getAnimationFps());
				animation.setState(9);
				
				break;
				
			case 5:
				animation = (MultiAnimation) MultiAnimation.obtain(controller);
				animation.addState(9, SpriteCache.silverFramesA.length, sprite.getAnimationFps());
				
				sprite.setAnimationFps(animDelay);
				animation.addState(43, SpriteCache.silverFramesB.length, sprite.getAnimationFps());
				animation.setState(9);
				
				break;
				
			case 20:
				animation = (MultiAnimation) MultiAnimation.obtain(controller);
				animation.addState(9, SpriteCache.goldFramesA.length, sprite.getAnimationFps());
				
				sprite.setAnimationFps(animDelay);
				animation.addState(43, SpriteCache.goldFramesB.length, sprite.getAnimationFps());
				animation.setState(9);
				
				break;
				
			case 50:
				animation = (MultiAnimation) MultiAnimation.obtain(controller);
				animation.addState(9, SpriteCache.diamondFramesA.length, sprite.getAnimationFps());
				
				sprite.setAnimationFps(animDelay);
				// Type 50 runs its ready animation at twice that rate.
				animation.addState(43, SpriteCache.diamondFramesB.length, sprite.getAnimationFps() * 2);
				animation.setState(9);

				break;
		}
		
		startX = controller.cursorPosition.x;
		startY = controller.cursorPosition.y;

		// The offsets point from the start position to (525, 470). A start of (100, 200) gives
		// (425, 270). They are taken before the snap below, so they measure from the unsnapped
		// position.
		offsetX = 525 - startX;
		offsetY = 470 - startY;
		
		controller.dimensions.width = sprite.getWidth();
		controller.dimensions.height = sprite.getHeight();
		
		// Snap this component to one of the tiles in the field
		int column = (int) controller.cursorPosition.x / GameState.getInstance().cellHeight;
		// The cast applies to cursorPosition.x before the divide, so this is integer division.
		// With x = 130 and a cell size of 48, column is 2 and x becomes 96.
		controller.cursorPosition.x = column * GameState.getInstance().cellHeight;
		
		// This rounds y down to a cell and adds one cell, giving that cell's lower edge. With y =
		// 130 and 48, row is 144.
		int row = (int) controller.cursorPosition.y / GameState.getInstance().cellWidth * GameState.getInstance().cellWidth
				+ GameState.getInstance().cellWidth;
		// Subtracting GameState.bottomMargin and the height sits the sprite's bottom that far above the
		// edge. dimensions.y must be set before this line, which is why it is assigned above.
		controller.cursorPosition.y = row - GameState.getInstance().bottomMargin - controller.dimensions.height;

		controller.addComponent(animation);
	}
	
	/**
	 * Update loop that will consume the tech points
	 * 
	 * @param elapsedTime
	 * @param component
	 * @param gameState
	 */
	@Override
	public final void update(float elapsedTime, GameBoard component, GameState gameState) {
		
		// The lifetime check and the collection check run independently on each update. The phase
		// switch still runs after either one queues the points for removal.
		lifetime -= GameState.getInstance().lastUpdate;
		if (lifetime <= 0 && component != null) {
			gameState.effects.add(component);
			gameState.tiles.remove(component);
		}
		
		// Reaching y of 400 or more credits type tech points and queues removal; a type 20 pickup
		// adds 20.
		if (component.cursorPosition.y >= 400) {
			String s = ("Y = " + component.cursorPosition.y);
			PlayerProfile.techPoints += type;
			
			gameState.effects.add(component);
			gameState.tiles.remove(component);
		}
		
		switch(component.getPhase()) {
		case 1:
		case 9:	
			// Reaching frame 5 of the idle animation moves the points to ready phase 43, where a
			// touch collects them.
			if (animation != null) {
				if (animation.getCurrentAnimation().getFrame() == 5)
					onTick(component, 41);
			}

			break;
		}
	}
	
	/**
	 * Render the object
	 * 
	 * @param canvas
	 * @param component
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard component) {
		Bitmap image = null;
		// The paint is recycled at the end on every path, since this method has no early return.
		Paint paint = PaintPool.getInstance().obtain();
		int currentFrame = animation.getCurrentAnimation().getFrame();
		
		// Phases 1 and 9 show the idle frames, and phase 43 shows the ready frames. Any other
		// phase draws nothing.
		switch(component.getPhase()) {
		case 1:
		case 9:
			switch (this.type) {
				case 1:
					if (currentFrame < SpriteCache.copperFramesA.length)
						image = SpriteCache.copperFramesA[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 5:
					if (currentFrame < SpriteCache.silverFramesA.length)
						image = SpriteCache.silverFramesA[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 20:
					if (currentFrame < SpriteCache.goldFramesA.length)
						image = SpriteCache.goldFramesA[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 50:
					if (currentFrame < SpriteCache.diamondFramesA.length)
						image = SpriteCache.diamondFramesA[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;
			}
			
			break;
			
		case 43:
			switch (this.type) {
				case 1:
					if (currentFrame < SpriteCache.copperFramesB.length)
						image = SpriteCache.copperFramesB[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 5:
					if (currentFrame < SpriteCache.silverFramesB.length)
						image = SpriteCache.silverFramesB[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 20:
					if (currentFrame < SpriteCache.goldFramesB.length)
						image = SpriteCache.goldFramesB[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;

				case 50:
					if (currentFrame < SpriteCache.diamondFramesB.length)
						image = SpriteCache.diamondFramesB[currentFrame];
					else
						Log.w(tag, "Current Frame =" + currentFrame);

					break;
			}
			
			break;
		}
		
		if (image != null) {			
			canvas.drawBitmap(image, component.cursorPosition.x, component.cursorPosition.y, paint);		
		}
		
		PaintPool.getInstance().recycle(paint);
	}
	
	/**
	 * Handle touch events with the tech points
	 * 
	 * @param e
	 * @param component
	 * @param view
	 */
	@Override
	public final void handleTouch(MotionEvent e, GameBoard component, GameView view) {
		switch (e.getAction()) {
		
			// Only a release in phase 43 starts the flight. Other actions, and touches in other
			// phases, are ignored.
			case MotionEvent.ACTION_UP:
				switch (component.getPhase()) {
				
					case 43:
						if (shot != null)
							break;
						shot = (LinearMovement) LinearMovement.obtain(2.0f, 2.0f, sprite.getAnimationFps());
						component.addComponent(shot);
						// The velocity is half the offset on each axis, so both axes move in step
						// along a straight line. An offset of (425, 270) gives (212.5, 135).
						shot.setVelocityX(offsetX / 2.0f);
						shot.setVelocityY(offsetY / 2.0f);
						SoundManager2.play(this.aliveEvent.getName());
						break;
				}
				
				break;
		}
	}
	
	/**
	 * Handle ticks that get sent out
	 * 
	 * @param component
	 * @param type
	 */
	@Override
	public final void onTick(GameBoard component, int type) {
		// Only type 41, while in phase 1 or 9, switches to 43. Nothing here leads back out of 43.
		switch(component.getPhase()) {
		case 1:
		case 9:	
			if (type == 41) {
				component.setPhase(43);
				animation.setState(43);
			}
			break;
		}
	}
	
	/**
	 * Initialize the object pool.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		for (int i=0; i < poolSize; i++) {
			TechPointsRole m = new TechPointsRole();
			pool.add(m);
		}
	}
	
	/**
	 * Obtain an instance of TechPointsRole.
	 * 
	 * @param controller
	 * @param type
	 * @return
	 */
	public synchronized static GameComponent obtain(GameBoard controller, int type) {
		GameComponent m;
		
		// When the pool is empty a new instance is built. init runs before the pooled instance is
		// removed.
		if (poolSize <= 0) {
			m = new TechPointsRole();
			((TechPointsRole)m).init(controller, type);
		} else {
			m = (GameComponent)pool.get(0);
			((TechPointsRole)m).init(controller, type);
			pool.remove(0);
			--poolSize;
		}
		
		return m;
	}
	
	/**
	 * Recycle the tech points role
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
	 * Sets the type of the tech point.
	 * @param type
	 */
	public final void setType(int type){
		// This does not rebuild the animation. draw then picks frames for the new type from states
		// sized for the old one, and its bounds checks log instead of throwing.
		this.type = type;
	}
	
	/**
	 * Gets the type of the techpoint
	 * 
	 * @return
	 */
	public final int getType() {
		return this.type;
	}
	
	/**
	 * Dispose off all objects.
	 */
	@Override
	public final void dispose() {}
	
	/**
	 * Get called when the role has finished its usage.
	 */
	@Override
	public final void onFinish() {}
}
