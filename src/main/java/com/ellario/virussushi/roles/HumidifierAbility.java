/*
 * Runs one board's ability. While state.startTick is positive, it drains startTick on a timer and
 * marks grid cells around the board's cursor; when the board's ticks run out, it explodes. setUp
 * copies stats from the board's selection and registers a MultiAnimation with ember (9), idle (26)
 * and explosion (4) states. update tests startTick and ticks and then sends signals to onTick,
 * which is the only place that switches phase and animation state together. The mark patterns that
 * apply, and the size of the drain, depend on AbilityRegistry.isDisabled for abilities 10, 11 and
 * 12. onReset clears those marks before pooling.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;
import java.util.HashMap;

public final class HumidifierAbility extends GameComponent implements Finishable {
	
	private MultiAnimation animation;
	/**
	 * Static pool shared by all instances: obtain takes from index 0 and onReset appends, keeping
	 * poolSize in step. onReset reads it, so initPool must run first.
	 */
	private static ArrayList pool;
	private static int poolSize;
	private Role data;
	private SoundTrack dyingState;
	/**
	 * Counts down by state.lastUpdate. setUp never resets it, so a new instance starts at 0 and
	 * drains on its first update with positive lastUpdate, while a reused one keeps its leftover
	 * value.
	 */
	private float timer;
	/**
	 * Amount taken from state.startTick per drain. update raises it to 2x, 4x or 8x the power
	 * consumption as patterns are enabled.
	 */
	private int damage;

	public HumidifierAbility() {
		super(3);
	}
	
	private void setUp(GameBoard parent) {
		SpriteCache.loadHumidifierBitmaps();
		data = parent.selection;
        parent.setPhase(1);
		// Ticks start at the role's defence. update starts the explosion once they are 0 or below.
		parent.setTicks(data.getDefence());
		parent.setCost(data.getAttack());
		parent.levelNumber = 1;
		// Speed is set only when the shield state is on; otherwise the board keeps whatever speed
		// it had.
		if(data.getShieldState()) parent.setSpeed(data.getShield());
		dyingState = (SoundTrack) data.soundTracks.get("DYING"); 
		damage = data.getPowerConsumption();
		
		animation = (MultiAnimation) MultiAnimation.obtain(parent);
		// Ember frames run at a quarter of the role fps, e.g. 12 fps becomes 3.
		animation.addState(9, SpriteCache.emberFrames.length, data.getAnimationFps() / 4);
		animation.addState(26, SpriteCache.humidifierIdleDown.length, data.getAnimationFps());
		animation.addState(4, SpriteCache.humidifierExplosion.length, data.getAnimationFps());
		
		// The phase starts at 1 with the ember animation. draw and onTick treat phases 1 and 9
		// alike.
		animation.setState(9);
		parent.dimensions.width = data.getWidth();
		parent.dimensions.height = data.getHeight();
		
		parent.addComponent(animation);
	}
	
	@Override
	public void update(float dt, GameBoard parent, GameState state) {
		// When the timer drops below 0 it restarts at the power consumption delay. startTick then
		// drops by damage only while it is positive and the board is not exploding. For example,
		// startTick 10 with damage 4 goes to 6, then 2, then -2.
		timer-=state.lastUpdate;
		if(timer < 0) {
            timer = data.getPowerConsumptionDelay();
			if(state.startTick > 0 && parent.getPhase() != 4 && parent.getPhase() != 5) {
				state.startTick-=damage;
			}
		}
		
		// Once startTick is used up, the pattern cells are unmarked and signal 23 moves phase 1 or
		// 9 to idle phase 26. This repeats on every update while startTick stays at or below 0,
		// but signal 23 does nothing in phase 26.
		if(state.startTick <= 0) {
			markHorizontal(parent, false, state);
			if(AbilityRegistry.isDisabled(
					AbilityRegistry.findAbility(10).getCoins())) {
				markVertical(parent, false, state);
			}
			if(AbilityRegistry.isDisabled(
							AbilityRegistry.findAbility(11).getCoins())) {
				markDiagonal(parent, false, state);
			}
			if(AbilityRegistry.isDisabled(
							AbilityRegistry.findAbility(12).getCoins())) {
				markWide(parent, false, state);
			}
			onTick(parent, 23);
		}
		// Runs on every update while startTick is positive and the explosion has not started, so
		// the marks are reapplied each frame.
		// Signal 24 only acts in phase 26, where it returns to ember phase 9.
		if(state.startTick > 0 && parent.getPhase() != 4 && parent.getPhase() != 5) {
			if(parent.getPhase() != 9) onTick(parent, 24);
			markHorizontal(parent, true, state);
			// Each enabled pattern overwrites damage, so the last enabled one wins. With 10 and 11
			// enabled and a power consumption of 3, damage ends at 12, not 6.
			if(AbilityRegistry.isDisabled(
					AbilityRegistry.findAbility(10).getCoins())) {
				damage = data.getPowerConsumption() * 2;
				markVertical(parent, true, state);
			}
			if(AbilityRegistry.isDisabled(
                    AbilityRegistry.findAbility(11).getCoins())) {
				damage = data.getPowerConsumption() * 4;
				markDiagonal(parent, true, state);
			}
			if(AbilityRegistry.isDisabled(
                    AbilityRegistry.findAbility(12).getCoins())) {
				damage = data.getPowerConsumption() * 8;
				markWide(parent, true, state);
			}
		}
		// This runs after the marking block, so cells marked earlier in this update are unmarked
		// again before signal 5 starts the explosion. The phase check keeps the dying sound from
		// replaying once phase 4 or 5 is reached.
		if(parent.getTicks() <= 0) {
			if(parent.getPhase() != 4 && parent.getPhase() != 5) {
				markHorizontal(parent, false, state);
				if(AbilityRegistry.isDisabled(
                        AbilityRegistry.findAbility(10).getCoins())) {
					markVertical(parent, false, state);
				}
				if(AbilityRegistry.isDisabled(
                        AbilityRegistry.findAbility(11).getCoins())) {
					markDiagonal(parent, false, state);
				}
				if(AbilityRegistry.isDisabled(
                        AbilityRegistry.findAbility(12).getCoins())) {
					markWide(parent, false, state);
				}
				onTick(parent, 5);
				SoundManager2.play(dyingState.getName());
			}
		}
		// Phase 4 moves to 5 on the explosion's last frame. In phase 5 the board is added to
		// state.effects on every update.
		switch(parent.getPhase()) {
		case 4:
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
		// The Paint comes from a pool and is returned at the end, even when nothing is drawn.
		Paint p = PaintPool.getInstance().obtain();
		Bitmap bitmap = null;
		int frame = animation.getCurrentAnimation().getFrame();
		// Frames are chosen by phase. An out-of-range frame, or a phase not listed here, leaves
		// bitmap null so nothing is drawn.
		switch(parent.getPhase()) {
		case 26:
			if(frame < SpriteCache.humidifierIdleDown.length)
				bitmap = SpriteCache.humidifierIdleDown[frame];
			else Log.w("Humidifier", "Current frame = " + frame);
			break;
		case 4:
		case 5:
			if(frame < SpriteCache.humidifierExplosion.length)
				bitmap = SpriteCache.humidifierExplosion[frame];
			else Log.w("Humidifier", "Current frame = " + frame);
			break;
		case 1:
		case 9:
			if(frame < SpriteCache.emberFrames.length)
				bitmap = SpriteCache.emberFrames[frame];
			else Log.w("Humidifier", "Current frame = " + frame);
			break;
		
		}
		// A locked board is drawn once with a LightingColorFilter that adds white to every
		// channel, which saturates the colours to white. The lock is then cleared, so the flash
		// lasts one draw. Otherwise the filter is set to null, because the pooled Paint may still
		// carry one.
		if(parent.isLocked()) {
			p.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
			parent.setLocked(false);
		} else p.setColorFilter(null);
		if(bitmap != null) {
			// The bitmap is drawn with its own size, at the cursor position cast to int.
			canvas.drawBitmap(bitmap, (int)parent.cursorPosition.x, (int)parent.cursorPosition.y, p);
		}
		PaintPool.getInstance().recycle(p);
	}

	@Override
	public void handleTouch(MotionEvent evt, GameBoard parent, GameView parentView) {
		
	}

	@Override
	public void onTick(GameBoard src, int data) {
		// Only these transitions exist: 23 moves 1 or 9 to 26, 24 moves 26 back to 9, 5 moves 1, 9
		// or 26 to 4, and 6 moves 4 to 5. Other signals are ignored. Phase 5 keeps animation state
		// 4, so the explosion frames stay selected.
		switch(src.getPhase()) {
		case 1:
		case 9:
			if(data == 23) {
				src.setPhase(26);
				animation.setState(26);
			} else if(data == 5) {
				src.setPhase(4);
				animation.setState(4);
			}
			break;
		case 26:
			if(data == 24) {
				src.setPhase(9);
				animation.setState(9);
			} else if(data == 5) {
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
		HumidifierAbility comp;
		for(int i=0; i<poolSize; i++) {
			comp = new HumidifierAbility();
			pool.add(comp);
		}
	}

	/**
	 * Builds a new instance when poolSize is 0 or below; otherwise it takes the first pooled one.
	 * Either way setUp runs before the instance is returned.
	 */
	public synchronized static GameComponent obtain(GameBoard parent) {
		if(poolSize <= 0) {
			HumidifierAbility comp = new HumidifierAbility();
			comp.setUp(parent);
			return comp;
		} else {
			GameComponent comp = (GameComponent) pool.get(0);
			((HumidifierAbility)comp).setUp(parent);
			pool.remove(0);
			poolSize--;
			return comp;
		}
	}

	@Override
	public synchronized  void onReset(GameBoard parent, GameState state) {
		// Marks are cleared before pooling so a reset board leaves no marked cells behind. Which
		// patterns get unmarked is decided by AbilityRegistry at the time of the reset. The
		// contains check stops a double reset from pooling the instance twice.
		if(!pool.contains(this)) {
			markHorizontal(parent, false, state);
			if(AbilityRegistry.isDisabled(
					AbilityRegistry.findAbility(10).getCoins())) {
				markVertical(parent, false, state);
			}
			if(AbilityRegistry.isDisabled(
					AbilityRegistry.findAbility(11).getCoins())) {
				markDiagonal(parent, false, state);
			}
			if(AbilityRegistry.isDisabled(
					AbilityRegistry.findAbility(12).getCoins())) {
				markWide(parent, false, state);
			}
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
	
	/**
	 * Marks the cells one row before and after the selected cell, in the same column.
	 * @param parent The cell to use as reference.
	 * @param value True to mark the cells, false to unmark them.
	 */
	private static void markHorizontal(final GameBoard parent, final boolean value, GameState state) {
		// Cells are looked up as state.grid.cells.get(lane).get(column). lane is bounded by
		// state.columns and column by state.rows. At column 0, for example, only column 1 is
		// touched.
		if(parent.cursorPosition.lane < state.columns && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
		if(parent.cursorPosition.lane < state.columns && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
	}
	/**
	 * Marks the cells one column before and after the selected cell, in the same row.
	 * @param parent The cell to use as reference.
	 * @param value True to mark the cells, false to unmark them.
	 */
	private static void markVertical(final GameBoard parent, final boolean value, GameState state) {
		// At lane 0 only lane 1 is touched, and at the last lane only lane - 1.
		if(parent.cursorPosition.lane + 1 < state.columns && parent.cursorPosition.getColumn() < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane+1)).get(parent.cursorPosition.getColumn())).setMarked(value);
		if(parent.cursorPosition.lane - 1 >= 0 && parent.cursorPosition.getColumn() < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 1)).get(parent.cursorPosition.getColumn())).setMarked(value);
	}
	/**
	 * Marks the cells in the diagonal directions of the selected cell.
	 * @param parent The cell to use as reference.
	 * @param value True to mark the cells, false to unmark them.
	 */
	private static void markDiagonal(final GameBoard parent, final boolean value, GameState state) {
		// Each of the four corner neighbours is skipped if either its lane or its column would
		// fall outside the grid.
		if(parent.cursorPosition.lane - 1 >= 0 && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 1)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
		if(parent.cursorPosition.lane - 1 >= 0 && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 1)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
		if(parent.cursorPosition.lane + 1 < state.columns && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 1)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
		if(parent.cursorPosition.lane + 1 < state.columns && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 1)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
	}
	/**
	 * Marks the cells two steps away from the selected cell.
	 * @param parent The cell to use as reference.
	 * @param value True to mark the cells, false to unmark them.
	 */
	private static void markWide(final GameBoard parent, final boolean value, GameState state) {
		// Covers the 16 cells on the border of the 5x5 square centred on the cursor. Each cell is
		// guarded by the same bounds checks as the other patterns.
		if(parent.cursorPosition.lane - 2 >= 0 && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 2)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane - 2 >= 0 && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 2)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
		if(parent.cursorPosition.lane - 2 >= 0 && parent.cursorPosition.getColumn() < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 2)).get(parent.cursorPosition.getColumn())).setMarked(value);
		if(parent.cursorPosition.lane - 2 >= 0 && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 2)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
		if(parent.cursorPosition.lane - 2 >= 0 && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 2)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
		if(parent.cursorPosition.lane - 1 >= 0 && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 1)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane - 1 >= 0 && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane - 1)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
		if(parent.cursorPosition.lane < state.columns && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane < state.columns && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
		if(parent.cursorPosition.lane + 1 < state.columns && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 1)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane + 1 < state.columns && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 1)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn())).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() - 2 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() - 2)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() - 1 >= 0)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() - 1)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn())).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() + 1 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() + 1)).setMarked(value);
		if(parent.cursorPosition.lane + 2 < state.columns && parent.cursorPosition.getColumn() + 2 < state.rows)
			((Cell) ((HashMap) state.grid.cells.get(parent.cursorPosition.lane + 2)).get(parent.cursorPosition.getColumn() + 2)).setMarked(value);
	}

	@Override
	public void onFinish() {
		SpriteCache.loadHumidifierBitmaps();
	}
	
}
