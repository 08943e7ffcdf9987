/*
 * Plays a one-shot pooled explosion on a GameBoard, stretched over a rectangle worked out from the
 * board's position and lane. setup fetches role 37 from RoleRegistry, fixes the rectangle and
 * builds a single-state MultiAnimation. update moves the board from phase 1 straight into the
 * explosion in phase 4, then to the final phase 5 at the last frame, and onTick makes those phase
 * changes. Instances come from obtain and go back through onReset, so initPool must run first.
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
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class IonCannonAbility extends GameComponent implements Finishable {
	
	private Role template;
	
	private SoundTrack dyingState;
	
	private MultiAnimation animation;
	
	private int size;
	
	/**
	 * These rectangle edges are fixed in setup, so later cursor moves do not shift the drawing.
	 */
	private int originX, bottom;
	
	private int originY, right;
	
	public IonCannonAbility() {
		super(3);
	}
	
	/**
	 * Uses role 37 regardless of the board's selection and marks the board with level number 5.
	 */
	private void setup(GameBoard container) {
		SpriteCache.loadIonCannonAttackFrames();
		template = RoleRegistry.getInstance().getRole(37);
		template.setRoleId(37);
		
		container.setPhase(1);
		container.levelNumber = 5;
		
		dyingState = (SoundTrack)template.soundTracks.get("DYING");
		
		size = GameState.getInstance().cellWidth;
		originX = (int)container.cursorPosition.x;
		originY = (int)container.cursorPosition.y;
		// The right edge is x plus the cell height plus 44. The bottom depends on lane and cell
		// width only: with cellWidth 70 and lane 2, 2*(70+10) + (70+14) + 74 = 318.
		right = (int)container.cursorPosition.x + GameState.getInstance().cellHeight + 44;
		bottom = ((container.cursorPosition.lane * (size + (size / 7)) + (size + (size / 5))) + 74);
		
		animation = (MultiAnimation)MultiAnimation.obtain(container);
		animation.addState(4, SpriteCache.ionCannonAttackFrames.length, template.getAnimationFps());
		animation.setState(4);
		
		container.dimensions.width = template.getWidth();
		container.dimensions.height = template.getHeight();
		
		container.addComponent(animation);
	}
	
	public void update(float gameTime, GameBoard container, GameState rootContainer) {
		
		switch (container.getPhase()) {
			case 1:
				// In phase 1 this check passes, so the first update starts the explosion and plays
				// the dying sound. With no break, it then runs the phase 4 frame check in the same
				// call.
				if (container.getPhase() != 4 && container.getPhase() != 5) {
					onTick(container, 5);
					
					SoundManager2.play(dyingState.getName());
				}
			
			case 4:
				// At the last frame the board moves to phase 5 but keeps animation state 4.
				if (animation.getFrame() == (animation.getFrameCount() - 1)) {
					onTick(container, 6);
				}
				
				break;
				
			case 5:
				// The board is added to the effects list on every update it stays in phase 5.
				rootContainer.effects.add(container);
				break;
		}
	}
	
	public void draw(Canvas canvas, GameBoard container) {
		Bitmap currentGraphic = null;
		int currentFrame = animation.getCurrentAnimation().getFrame();
		
		switch (container.getPhase()) {
			case 1:
			case 4:
			case 5:
				// A frame past the array end logs a warning and leaves nothing to draw.
				if (currentFrame >= SpriteCache.ionCannonAttackFrames.length) {
					Log.w("IonCannonAbility", "Current Frame ="+currentFrame);
					break;
				}
				currentGraphic = SpriteCache.ionCannonAttackFrames[currentFrame];
				break;
		}
		
		// With a null source rect, the whole frame is scaled to fill the rectangle. The pooled
		// Rect is returned even when nothing is drawn.
		Rect bounds = RectPool.getInstance().obtainRect();
		if (currentGraphic != null) {
			bounds.set(originX, originY, right, bottom);
			canvas.drawBitmap(currentGraphic, null, bounds, null);
		}
		RectPool.getInstance().recycleRect(bounds);
	}
	
	public void handleTouch(MotionEvent event, GameBoard container, GameView currentView) {
		
	}
	
	
	/**
	 * Event 5 starts the explosion from phase 1 and event 6 finishes it from phase 4; every other
	 * event is ignored.
	 */
	public void onTick(GameBoard container, int data) {
		switch (container.getPhase()) {
			case 1:
				if (data == 5) {
					container.setPhase(4);
					animation.setState(4);
				}
				break;
				
			case 4:
				if (data == 6) {
					container.setPhase(5);
					animation.setState(4);
				}
				break;
		}
	}
	
	
	//--------------------------------
	// Pooling methods
	//--------------------------------
	private static ArrayList pool;
	private static int poolSize;
	
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		
		IonCannonAbility i = null;
		for (int index = 0; index < poolSize; index++) {
			i = new IonCannonAbility();
			pool.add(i);
		}
	}
	
	/**
	 * Reuses the pool head while the counter is positive, otherwise creates an instance. setup
	 * runs in both cases.
	 */
	public static synchronized GameComponent obtain(GameBoard param) {
		GameComponent i;
		if (poolSize > 0) {
			i = (GameComponent)pool.get(0);
			((IonCannonAbility)i).setup(param);
			pool.remove(0);
			poolSize--;	
		}
		else {
			i = new IonCannonAbility();
			((IonCannonAbility)i).setup(param);
		}
		return i;
	}

	/**
	 * The contains check stops a second reset from adding the instance twice or raising the
	 * counter past the list size.
	 */
	public synchronized void onReset(GameBoard container, GameState rootContainer) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}
	
	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
	
	//-----------------------------------------
	// Reusable methods
	//-----------------------------------------
	public void dispose() {
		
	}

	public void onFinish() {
		SpriteCache.loadIonCannonAttackFrames();
	}
}
