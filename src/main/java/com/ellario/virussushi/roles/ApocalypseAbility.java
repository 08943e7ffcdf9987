/*
 * Plays a one-shot attack animation for role 39 and, partway through, sets the ticks of on-screen
 * level-3 boards to 0. obtain runs setUp on a pooled instance, which sizes the board and attaches
 * a MultiAnimation in state 4. update and onTick then move the phase from 1 to 4 to 5, and onReset
 * returns the instance to the static pool.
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

public final class ApocalypseAbility extends GameComponent implements Finishable {

	private MultiAnimation animation;
	/**
	 * Shared by all instances: obtain takes from index 0 and onReset appends, with poolSize kept
	 * in step. onReset reads it, so initPool must run first.
	 */
	private static ArrayList pool;
	private static int poolSize;
	private Role data;
	private int left, top, right, bottom;
	/**
	 * Cleared only in setUp, so each reuse from the pool fires the one-time tick reset again.
	 */
	private boolean triggered;
	private SoundTrack dyingState;
	
	public ApocalypseAbility() {
		super(3);
	}
	
	private void setUp(GameBoard parent) {
		SpriteCache.loadApocalypseAttackFrames();
		data = RoleRegistry.getInstance().getRole(39);
		data.setRoleId(39);
		parent.setPhase(1);
		parent.levelNumber = 5;
		dyingState = (SoundTrack) data.soundTracks.get("DYING"); 
		
		parent.dimensions.width = data.getWidth();
		parent.dimensions.height = data.getHeight();
		left = 0;
		top = 0;
		// The drawn area starts at the origin and is four times the role size, e.g. a 60x40 role
		// draws into (0,0)-(240,160).
		right = (int) (4f * parent.dimensions.width);
		bottom = (int) (4f * parent.dimensions.height);
		triggered = false;
		
		animation = (MultiAnimation) MultiAnimation.obtain(parent);
		animation.addState(4, 
						   SpriteCache.apocalypseAttackFrames.length, 
						   data.getAnimationFps());
		animation.setState(4);
		parent.addComponent(animation);
	}
	
	@Override
	public void update(float dt, GameBoard parent, GameState state) {
		switch(parent.getPhase()) {
		// There is no break, so after onTick moves the phase to 4, control falls into the case 4
		// checks in the same update.
		case 1:
			if(parent.getPhase() != 4 && parent.getPhase() != 5) {
				onTick(parent, 5);
				SoundManager2.play(dyingState.getName());
			}
		case 4:
			if(animation.getFrame() == 1) {
				state.paused = true;
			}
			// Three frames before the end, and once per use, every layer with levelNumber 3 and x
			// within the screen width gets ticks 0. The cast assumes every layer is a GameBoard.
			if(animation.getFrame() == animation.getFrameCount() - 3
					&& !triggered) {
				for(int i=0; i<state.layers.size(); i++) {
					GameBoard b = (GameBoard) state.layers.get(i);
					if(b.levelNumber == 3
							&& b.cursorPosition.x <= state.getScreenWidth()) {
						b.setTicks(0);
					}
				}
				triggered = true;
			}
			if(animation.getFrame() == animation.getFrameCount() - 1) {
				onTick(parent, 6);
			}
			break;
		case 5:
			state.effects.add(parent);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, GameBoard parent) {
		int frame = animation.getCurrentAnimation().getFrame();
		Bitmap bitmap = null;
		switch(parent.getPhase()) {
		case 1:
		case 4:
		case 5:
			// An out-of-range frame only logs, which leaves bitmap null so nothing is drawn. The
			// pooled Rect is still recycled.
			if(frame < SpriteCache.apocalypseAttackFrames.length) {
				bitmap = SpriteCache.apocalypseAttackFrames[frame];
			} else Log.w("ApocalypseAbility", "Current Frame =" + frame);
			break;
		}
		Rect r = RectPool.getInstance().obtainRect();
		if(bitmap != null) {
			r.set(left, top, right, bottom);
			canvas.drawBitmap(bitmap, null, r, null);
		}
		RectPool.getInstance().recycleRect(r);
	}

	@Override
	public void handleTouch(MotionEvent evt, GameBoard parent, GameView parentView) {
		
	}

	@Override
	public void onTick(GameBoard src, int data) {
		switch(src.getPhase()) {
		case 1:
			if(data == 5) {
				src.setPhase(4);
				animation.setState(4);
			}
			break;
		case 4:
			if(data == 6) {
				src.setPhase(5);
				animation.setState(4);
			}
			break;
		}
	}

	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		ApocalypseAbility comp;
		for(int i=0; i<poolSize; i++) {
			comp = new ApocalypseAbility();
			pool.add(comp);
		}
	}

	/**
	 * Builds a new instance when poolSize is 0 or below; otherwise it takes the first pooled one.
	 * Either way setUp runs before the instance is returned.
	 */
	public synchronized static GameComponent obtain(GameBoard parent) {
		if(poolSize <= 0) {
			ApocalypseAbility comp = new ApocalypseAbility();
			comp.setUp(parent);
			return comp;
		} else {
			GameComponent comp = (GameComponent) pool.get(0);
			((ApocalypseAbility)comp).setUp(parent);
			pool.remove(0);
			poolSize--;
			return comp;
		}
	}

	@Override
	public synchronized  void onReset(GameBoard parent, GameState state) {
		// The contains check keeps a twice-reset component from entering the pool twice and
		// inflating poolSize.
		if(!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}

	public static void clearPool() {
		if(pool != null) {
			for(int i=0; i<pool.size(); i++) {
				GameComponent comp = (GameComponent)pool.get(i);
				comp.dispose();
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
		SpriteCache.loadApocalypseAttackFrames();
	}

}
