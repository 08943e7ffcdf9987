/*
 * Runs a pooled mine on a GameBoard. init loads stats from the selected Role and starts animation
 * state 21. In phases 21 and 1 update counts down a lifetime and then sends tick 18, which moves
 * the board to phase 9 with the charging sprites. In phase 9 a locked board searches state.layers
 * for a target, damages it and starts the explosion through tick 5, the same path taken when the
 * mine's own ticks reach zero; tick 6 then leads to phase 5, where the board is added to
 * state.effects. Power is drained from state.startTick on a timer in every phase.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class MineRole extends GameComponent implements Finishable {
	private MultiAnimation animator;
	private Role definition;
	/**
	 * Not set in init: a new instance starts at 0 and drains power on its first update, while a
	 * pooled one keeps whatever was left from its last board.
	 */
	private float timer;
	private SoundTrack dyingAction;
	/**
	 * Counts down in the units of state.lastUpdate; set to 15000 in init, in onReset and after
	 * each expiry.
	 */
	private int lifeTime;

	private static ArrayList pool;
	private static int poolCount;
	
	public MineRole() {
		super(3);
	}
	
	/**
	 * Called by obtain for every instance handed out, so all per-board fields except timer are
	 * rewritten on reuse.
	 */
	private void init(GameBoard owner) {
		SpriteCache.loadMineBitmaps();
		lifeTime = 15000;
		definition = owner.selection;
		owner.setPhase(1);
		owner.setTicks(definition.getDefence());
		owner.setCost(definition.getAttack());
		owner.levelNumber = 1;
		if (definition.getShieldState())
			owner.setSpeed(definition.getShield());
		dyingAction = (SoundTrack) definition.soundTracks.get("DYING");

		animator = (MultiAnimation) MultiAnimation.obtain(owner);
		// All three states use the Role's animation rate, unlike the tower, which scales its idle
		// state.
		animator.addState(21, SpriteCache.mineIdleFrames.length,
				definition.getAnimationFps());
		animator.addState(9, SpriteCache.mineChargingFrames.length,
				definition.getAnimationFps());
		animator.addState(4, SpriteCache.mineAttackFrames.length,
				definition.getAnimationFps());
		animator.setState(21);
		owner.dimensions.width = definition.getWidth();
		owner.dimensions.height = definition.getHeight();
		owner.addComponent(animator);
	}

	@Override
	public final void draw(Canvas g, GameBoard owner) {
		Paint paint = PaintPool.getInstance().obtain();
		Bitmap frame = null;
		final int currentFrame = animator.getCurrentAnimation().getFrame();
		// Phases 21 and 1 share the idle frames and phases 4 and 5 share the attack frames; an
		// unknown phase or out-of-range frame leaves frame null and nothing is drawn.
		switch (owner.getPhase()) {
		case 21:
		case 1:
			if (currentFrame < SpriteCache.mineIdleFrames.length) {
				frame = SpriteCache.mineIdleFrames[currentFrame];
			} else {
				Log.w("Mine", "Current frame = " + currentFrame);
			}
			break;
		case 4:
		case 5:
			if (currentFrame < SpriteCache.mineAttackFrames.length) {
				frame = SpriteCache.mineAttackFrames[currentFrame];
			} else {
				Log.w("Mine", "Current frame = " + currentFrame);
			}
			break;
		case 9:
			if (currentFrame < SpriteCache.mineChargingFrames.length) {
				frame = SpriteCache.mineChargingFrames[currentFrame];
			} else {
				Log.w("Mine", "Current frame = " + currentFrame);
			}
			break;
		}

		// The white filter shows for one draw because the flag is cleared here; update's phase 9
		// search reads the same flag.
		if (owner.isLocked()) {
			paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
			owner.setLocked(false);
		} else {
			paint.setColorFilter(null);
		}
		if (frame != null) {
			g.drawBitmap(frame, (int) owner.cursorPosition.x,
					(int) owner.cursorPosition.y, paint);
		}
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void onFinish() {
		SpriteCache.loadMineBitmaps();
		
	}

	@Override
	public final void dispose() {
		
	}

	@Override
	public final void handleTouch(MotionEvent e, GameBoard owner, GameView v) {
	}

	// Returns this instance to the shared pool
	@Override
	public final synchronized void onReset(GameBoard owner, GameState state) 
	{
		// The contains check stops a double reset from adding the instance twice and letting two
		// boards share it.
		if (!pool.contains(this))
		{
			lifeTime = 15000;
			pool.add(this);
			poolCount++;
		}
	}

	@Override
	public final void update(float dt, GameBoard owner, GameState state) {
		// Drain power each time the delay runs out
		timer-=state.lastUpdate;
		// Strict less-than: with a delay of 300 and lastUpdate of 100 the timer goes 200, 100, 0,
		// then -100, so power drains on the fourth update.
		if(timer < 0) {
			timer = definition.getPowerConsumptionDelay();
			// Only a positive startTick is drained, but one drain may take it below zero, e.g. 3
			// minus a consumption of 5 gives -2.
			if (state.startTick > 0)
				state.startTick -= definition.getPowerConsumption();
		}
		
		// Phases 4 and 5 are skipped so the explosion and DYING sound start only once.
		if (owner.getTicks() <= 0) {
			if (owner.getPhase() != 4) {
				if (owner.getPhase() != 5) {
					onTick(owner, 5);
					SoundManager2.play(dyingAction.getName());
				}				
			}}
	
		switch (owner.getPhase()) {
		case 21:
		case 1:
			// With lastUpdate of 20, 15000 reaches 0 after 750 updates and expires on the 751st,
			// since the test is strictly below zero.
			lifeTime -= state.lastUpdate;
			if (lifeTime < 0)
			{
				lifeTime = 15000;
				onTick(owner, 18);
			}
			break;
		case 4:
			// The last explosion frame sends tick 6, moving the board to phase 5.
			if (animator.getFrame() == animator.getFrameCount() - 1) {
				onTick(owner, 6);
			}
			break;
		case	5:
			state.effects.add(owner);
			break;
		case 9:
			// Damage an enemy standing on the same or the next cell of this row
			if (owner.isLocked()) {
				for (int i=0;i<state.layers.size();i++) {
					final GameBoard target = (GameBoard) state.layers.get(i);
					// Matches boards with levelNumber 3 in the same lane whose column equals the
					// mine's or is one greater; a mine in column 4 hits a target in column 4 or 5.
					if (target.levelNumber == 3
							&& owner.cursorPosition.lane == target.cursorPosition.lane
							&& (owner.cursorPosition.getColumn() == target
									.cursorPosition.getColumn()
									|| owner.cursorPosition.getColumn() == target
											.cursorPosition.getColumn() - 1)) {
						// A moving target is stopped; a speed already at or below zero is left as
						// it is.
						if (target.getSpeed() > 0) {
							target.setSpeed(0);
						}
						// Damage equals the mine's cost. The loop stops once the mine dies, so
						// only the first matching target is hit.
						target.setTicks(target.getTicks() - owner.getCost());
						// The mine's own ticks go to zero and tick 5 moves it from phase 9 to
						// phase 4.
						owner.setTicks(0);
						onTick(owner, 5);
						SoundManager2.play(dyingAction.getName());
						break;
					}
				}
			}
			break;
		}
	}

	@Override
	public final void onTick(GameBoard owner, int tick) {
		// Only phases 21 and 1 accept tick 18, so a lifetime expiry cannot restart a mine that is
		// already charging or exploding.
		switch (owner.getPhase()) {
		case 21:
		case 1:
			if (tick == 18) {
				owner.setPhase(9);
				animator.setState(9);
			} else if (tick == 5) {
				owner.setPhase(4);
				animator.setState(4);
			}
			break;
		case 4:
			if (tick == 6) {
				owner.setPhase(5);
				animator.setState(4);
			}
			break;
		case 9:
			if (tick == 5) {
				owner.setPhase(4);
				animator.setState(4);
			}
			break;
		}

	}

	/**
	 * Builds ten instances without calling init; must run before any onReset.
	 */
	public static void initPool(){
		pool = new ArrayList();
		poolCount = 10;
		for (int i=0; i<poolCount; i++){
			MineRole rl = new MineRole(); 
			pool.add(rl);
		}
	}
	
	/**
	 * Takes the first pooled instance, or makes a new one when the counter is at zero; init runs
	 * before removal from the list.
	 */
	public static synchronized GameComponent obtain(GameBoard owner){
		if (poolCount <= 0 ){
			MineRole mr = new MineRole();
			mr.init(owner);
			return mr;
		}
		else{
			MineRole mr = (MineRole)pool.get(0);
			mr.init(owner);
			pool.remove(0);
			poolCount--;
			return mr;
		}
	}
	
	public static void clearPool(){
		// Disposes each pooled instance and drops the list; mines currently on boards are not
		// touched.
		if (pool != null){
			for (int i=0; i<pool.size(); i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
}
