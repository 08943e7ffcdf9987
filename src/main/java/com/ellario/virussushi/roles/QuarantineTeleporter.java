/*
 * Runs a board's unit as a phase machine: idle (1 and 9), attack (10) and explosion (4, then 5).
 * obtain reinitialises a pooled instance from the board's selected role and attaches a
 * MultiAnimation and a ShooterTower to the board. The board's ticks act as a life count, and its
 * health field holds the animation speed. update spends power while attacking, returns to idle at
 * the end of each attack cycle and starts the explosion when ticks reach zero, while onTick makes
 * the phase and animation-state changes. draw picks the frame array that matches the phase and
 * tints the sprite red or flashes it white.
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
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.ShooterTower;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class QuarantineTeleporter extends GameComponent implements Finishable {
	
	/**
	 * Role configuration object.
	 */
	private Role config;
	
	/**
	 * Dying sound effect.
	 */
	private SoundTrack dyingState;

	/**
	 * This pooled ShooterTower is added to the board; draw reads only its stunned flag.
	 */
	private ShooterTower tint;

	private MultiAnimation frameAnimation;

	/**
	 * Counts down in the same units as state.lastUpdate. It runs in every phase but is only
	 * checked in phase 10.
	 */
	private int timer;
	
	public QuarantineTeleporter(){
		super(3);
	}
	
	/**
	 * Initializes the role with the last selected role
	 * @param board the game board
	 */
	private void init(GameBoard board){
		SpriteCache.loadQuarantineTeleporterBitmaps();
		config = board.selection;
		board.setPhase(1);
		// Defence becomes the board's ticks, which update treats as remaining life: at zero or
		// below, the explosion starts.
		board.setTicks(config.getDefence());
		board.setCost(config.getAttack());
		board.levelNumber = 1;
		
		timer = config.getPowerConsumptionDelay();
		
		// Speed is set only when the shield state is on; otherwise the board keeps its current
		// speed.
		if (config.getShieldState()){
			board.setSpeed(config.getShield());
		}
		
		// use health as animation's controller FPS
		board.setHealth(config.getAnimationFps());
		
		dyingState = (SoundTrack) config.soundTracks.get("DYING");

		frameAnimation = (MultiAnimation)MultiAnimation.obtain(board);
		// Idle plays at a quarter of the role fps (for example, 24 fps gives 6), while attack and
		// explosion use the full rate.
		frameAnimation.addState(9, SpriteCache.teleporterIdle.length, board.getHealth() / 4);
		frameAnimation.addState(10, SpriteCache.teleporterAttack.length, board.getHealth());
		frameAnimation.addState(4, SpriteCache.teleporterExplosion.length, board.getHealth());
		frameAnimation.setState(9);
		
		board.dimensions.width = config.getWidth();
		board.dimensions.height = config.getHeight();
		
		tint = (ShooterTower) ShooterTower.obtain();
		
		board.addComponent(frameAnimation);
		board.addComponent(tint);
		
	}

	@Override
	public final void update(final float delta, final GameBoard board,
			final GameState state) {
		// This check comes before the phase switch, so a phase 1, 9 or 10 board that reaches zero
		// ticks enters phase 4 in the same update. The phase guard stops the sound from replaying
		// on later updates.
		if (board.getTicks() <= 0){
			if (board.getPhase() != 4 && board.getPhase() != 5){
				onTick(board, 5);
				// play dying sound
				SoundManager2.play(dyingState.getName());
			}
		}
		// For example, with a delay of 1000 and lastUpdate 16, the timer reaches zero after 63
		// updates. Because it also counts down outside phase 10, the first attack update after a
		// long idle spends power at once.
		timer = (int) (timer - state.lastUpdate);
		switch(board.getPhase()){
		case 4:
			if (frameAnimation.getFrame() == frameAnimation.getFrameCount() - 1){
				onTick(board, 6);
			}
			break;
		case 5:
			// notify the game state that we're dead now
			state.effects.add(board);
			break;
		case 10:
			if (timer <= 0){
				// reset the timer
				timer = config.getPowerConsumptionDelay();
				// consume additional power in this mode
				state.startTick -= config.getPowerConsumption();
			}
			// On the last attack frame, the frame is rewound to 0 so the next attack starts from
			// the beginning, and tick 8 returns the phase to idle 9.
			if (frameAnimation.getCurrentAnimation().getFrame() == frameAnimation.getFrameCount() - 1){
				frameAnimation.getCurrentAnimation().setFrame(0);
				onTick(board, 8);
			}
			break;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final GameBoard board) {
		Bitmap rowScan = null;

		final Paint paint = PaintPool.getInstance().obtain();
		
		final int currentFrame = frameAnimation.getCurrentAnimation().getFrame();

		// Phases 1 and 9 draw idle frames, phase 10 draws attack frames, and phases 4 and 5 draw
		// explosion frames. Any other phase, or a frame index past the end of its array, leaves
		// rowScan null and nothing is drawn.
		switch (board.getPhase()){
		case 10:
			if (currentFrame < SpriteCache.teleporterAttack.length){
				rowScan = SpriteCache.teleporterAttack[currentFrame];
			} else {
				Log.w("QuarantineTeleporter", "Current frame = " + currentFrame);
			}
			break;
		case 1:
		case 9:
			if (currentFrame < SpriteCache.teleporterIdle.length){
				rowScan = SpriteCache.teleporterIdle[currentFrame];
			} else {
				Log.w("QuarantineTeleporter", "Current frame = " + currentFrame);
			}
			break;
		case 4:
		case 5:
			if (currentFrame < SpriteCache.teleporterExplosion.length){
				rowScan = SpriteCache.teleporterExplosion[currentFrame];
			} else {
				Log.w("QuarantineTeleporter", "Current frame = " + currentFrame);
			}
			break;
		}
		
		// tint the sprite red
		if (WeaponRegistry.ready || tint.stunned){
			// The multiply color keeps full red and damps green and blue, and 1 is added to blue.
			paint.setColorFilter(new LightingColorFilter(0xFF3366, 1));
		}
		
		// flash the sprite white once
		if (board.isLocked()){
			paint.setColorFilter(null);
			// With -1 (0xFFFFFFFF) as both the multiply and add color, every channel saturates and
			// the sprite is drawn white; this replaces any red tint set above.
			paint.setColorFilter(new LightingColorFilter(-1, -1));
			// Clearing the flag makes the flash last for a single draw.
			board.setLocked(false);
		}

		if (rowScan != null){
			// The sprite is drawn unscaled, with its top-left corner at the board's cursor
			// position.
			canvas.drawBitmap(rowScan, (int) board.cursorPosition.x, (int) board.cursorPosition.y, paint);
		}
		
		PaintPool.getInstance().recycle(paint);
	}

	@Override
	public final void handleTouch(final MotionEvent event, final GameBoard board,
			final GameView view) {
		
	}

	@Override
	public final void onTick(final GameBoard board, final int tick) {
		switch(board.getPhase()){
		case 1:
		case 9:
			// Tick 7 starts an attack from either idle phase, and tick 5 starts the explosion from
			// idle or attack.
			if (tick == 7){
				board.setPhase(10);
				frameAnimation.setState(10);
			} else if (tick == 5){
				board.setPhase(4);
				frameAnimation.setState(4);
			}
			break;
		case 4:
			if (tick == 6){
				board.setPhase(5);
				frameAnimation.setState(4);
			}
			break;
		case 10:
			if (tick == 8){
				board.setPhase(9);
				frameAnimation.setState(9);
			} else if (tick == 5){
				board.setPhase(4);
				frameAnimation.setState(4);
			}
			break;
		}
	}
	
	/**
	 * Pool of component instances.
	 */
	private static ArrayList pool;

	/**
	 * Count of component instances.
	 */
	private static int poolSize;
	
	/**
	 * Creates the component pool.
	 */
	public static void initPool(){
		pool = new ArrayList();
		poolSize = 10;
		for (int i=0; i < poolSize; i++){
			GameComponent component = new QuarantineTeleporter();
			pool.add(component);
		}
	} 
	
	/**
	 * Obtain an instance.
	 * @param board the game board
	 * @return an item
	 */
	public synchronized static GameComponent obtain(final GameBoard board){
		GameComponent component;
		// When the pool is empty, a new, uncounted instance is built; it enters the pool later
		// through onReset.
		if (poolSize <= 0){
			component = new QuarantineTeleporter();
			 ((QuarantineTeleporter)component).init(board);
		} else {
			component = (GameComponent)pool.get(0);
			((QuarantineTeleporter)component).init(board);
			pool.remove(0);
			poolSize--;
		}
		return component;
	}

	@Override
	public final synchronized void onReset(final GameBoard board, final GameState state) {
		// The contains check keeps one instance from sitting in the pool twice.
		if (!pool.contains(this)){
			pool.add(this);
			poolSize++;
		}
	}
	
	/**
	 * Release the pool.
	 */
	public static void releasePool(){
		// Disposes each pooled instance and drops the list; instances still handed out are not
		// reached.
		if (pool != null){
			for (int i=0; i < pool.size(); i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
		
	}
	
	@Override
	public final void dispose(){
	}

	@Override
	public final void onFinish() {
		// rebuild any necessary cache items
		SpriteCache.loadQuarantineTeleporterBitmaps();
		
	}

}
