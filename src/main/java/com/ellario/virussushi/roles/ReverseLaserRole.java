/*
 * Runs a pooled projectile on a GameBoard. init forces the board's selection to role 17, sets
 * levelNumber 2, and attaches an InstantHit, a single-state MultiAnimation and a LinearMovement
 * built from the role's speeds and the game's base column count. update never changes the phase;
 * in phases 1 to 5 it adds the board to state.effects once its ticks are used up, playing the HIT
 * sound, or once it has moved past the left edge. draw shows the revolvingLaserShot frame chosen
 * by the animator.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.InstantHit;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

public final class ReverseLaserRole extends GameComponent implements Finishable {
	private MultiAnimation animator;
	private LinearMovement beam;
	private Role definition;
	private SoundTrack dyingAction;

	private static ArrayList pool;
	private static int poolCount;
	
	public ReverseLaserRole() {
		super(3);
	}
	
	private void init(GameBoard owner) {

		// Whatever selection the board had is overwritten, so this role always reads entry 17.
		owner.selection = RoleRegistry.getInstance().getRole(17);
		definition = owner.selection;
		// dyingAction holds the HIT track in this class.
		dyingAction = (SoundTrack) definition.soundTracks.get("HIT");
		owner.setPhase(1);
		owner.levelNumber = 2;
		owner.setTicks(definition.getDefence());
		owner.setCost(definition.getAttack());
		// The speed comes from the role and the column count from the game state, both read when
		// the instance is handed out.
		beam = (LinearMovement) LinearMovement.obtain(definition.getSpeedX(), definition.getSpeedY(), GameState.getInstance().getBaseColumns());
		owner.dimensions.width = definition.getWidth();
		owner.dimensions.height = definition.getHeight();

		animator = (MultiAnimation) MultiAnimation.obtain(owner);
		animator.addState(2, SpriteCache.revolvingLaserShot.length, definition.getAnimationFps());
		animator.setState(2);
		
		owner.addComponent((InstantHit) InstantHit.obtain());
		owner.addComponent(animator);
		owner.addComponent(beam);
	}

	@Override
	public final void dispose() {
	}

	
	@Override
	public final void draw(Canvas g, GameBoard owner) {
		if (currentFrame(owner) != null) {
			// Drawn with a null paint, so no color filter or lock flash applies, unlike the tower
			// and the mine.
			g.drawBitmap(currentFrame(owner), (int) owner.cursorPosition.x,	(int) owner.cursorPosition.y, null);
		} else {
			Log.w("ReverseLaser", "Current frame = " + animator.getFrame());
		}
	}

	@Override
	public final void onFinish() {
		
	}

	@Override
	public final void handleTouch(MotionEvent e, GameBoard owner, GameView v) {
		
	}

	// Returns this instance to the shared pool
	@Override
	public final synchronized void onReset(GameBoard owner, GameState state) {
		// The contains check stops a double reset from adding the instance twice and letting two
		// boards share it.
		if (!pool.contains(this)) {
			pool.add(this);
			poolCount++;
		}
	}

	@Override
	public final void update(float dt, GameBoard owner, GameState state) {
		
		switch (owner.getPhase()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// The phase is not changed here, so this check repeats on every update while the
			// condition holds.
			if (owner.getTicks() <= 0) {
				SoundManager2.play(dyingAction.getName());
				state.effects.add(owner);
			} else
			{
				// A board whose x has gone below zero is added to effects without playing the
				// sound.
				if (owner.cursorPosition.x < 0)
					state.effects.add(owner);
			}
			break;
		}
	}

	private Bitmap currentFrame(GameBoard owner) {
		Bitmap frame = null;
		switch (owner.getPhase()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// An out-of-range frame leaves frame null, and draw then logs a warning instead of
			// drawing.
			if (animator.getFrame() < SpriteCache.revolvingLaserShot.length) {
				frame = SpriteCache.revolvingLaserShot[animator.getFrame()];
			} else {
				Log.w("ReverseLaser", "Current frame = " + animator.getFrame());
			}
			break;
		
		}
		return frame;
	}
	
	/**
	 * Builds ten instances without calling init; must run before any onReset.
	 */
	public static void initPool(){
		pool = new ArrayList();
		poolCount = 10;
		for (int i=0; i<poolCount; i++){
			ReverseLaserRole rl = new ReverseLaserRole();
			pool.add(rl);
		}
	}
	
	/**
	 * Takes the first pooled instance, or makes a new one when the counter is at zero; init runs
	 * before removal from the list.
	 */
	public static synchronized GameComponent obtain(GameBoard owner){
		if (poolCount <= 0 ){
			ReverseLaserRole rl = new ReverseLaserRole();
			rl.init(owner);
			return rl;
		}
		else{
			ReverseLaserRole rl = (ReverseLaserRole)pool.get(0);
			rl.init(owner);
			pool.remove(0);
			poolCount--;
			return rl;
		}
	}
	
	public static void clearPool(){
		// Disposes each pooled instance and drops the list; projectiles currently on boards are
		// not touched.
		if (pool != null){
			for (int i=0; i<pool.size(); i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
	}
}
