/*
 * An on-screen ability button. The constructor reads the ability's settings from AbilityRegistry,
 * writes its size into the board's dimensions and stores the board in the GameState cache under
 * the button index. Each update sets the pressed flag from the game tick and runs the button's
 * cooldown, which moves the overlay's right edge once per second. Buttons 1 and 2 also count down
 * the state's timestamps and the shared weapon cooldown. A touch while ready and not pressed makes
 * this button the state's wave, and draw picks a sprite by index and shades the cooldown area.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

public final class AbilityButton extends GameComponent {
	/**
	 * Static, so each constructor overwrites it with its ability's value and the last button built
	 * wins; only button 2 counts it down.
	 */
	public static long sharedCooldown;
	private String tag = "AbilityButton";
	private boolean pressed = false;
	private PlayerProfile ability;
	private int idx;
	private long cd, tick, time;
	public boolean ready;
	private String name;
	private float left;
	private float bottom;
	private float top;
	private float right;
	private float step;

	public AbilityButton(GameBoard board, int index) {
		super(5);
		idx = index;
		name = GameConfig.getErrorSound();
		ability = AbilityRegistry.findAbility(idx);
		board.dimensions.width = ability.getLives();
		board.dimensions.height = ability.getHiScore();
		ready = true;
		cd = ability.getStars();
		tick = 1000;
		time = cd;
		sharedCooldown = ability.getLastLevel();
		left = board.cursorPosition.x;
		bottom = ability.getHiScore();
		top = board.cursorPosition.y;
		right = ability.getLives();
		// Overlay pixels removed per whole second of cooldown; e.g. width 100 and cd 5000 ms give
		// 100 / 5 = 20 per second.
		step = (float)ability.getLives() / (cd / 1000);
		GameState.getInstance().cache.put(idx, board);
	}

	@Override
	public void update(float timeDelta, GameBoard board, GameState state) {
		// Updates run in statuses 1, 2, 3 and 7, while touch and draw only react to 2, 3 and 7.
		if (state.status != 1 && state.status != 2 &&
				state.status != 3 && state.status != 7) return;
		// update button state
		switch (ability.getCoins()) {
		case 4: case 8:
			// Coin types 4 and 8 scale the pressed window by the power limit percentage; e.g.
			// frames 200 and limit 50 give 200 * 50 / 100 = 100 ticks.
			if (state.startTick < ability.getFrames() * GameConfig.getPowerLimit() / 100) 
				pressed = true;
			else 
				pressed = false;
			break;
		default:
			if (state.startTick < ability.getFrames()) pressed = true; 
			else pressed = false;
		}
		// update cool-down
		if (!ready) {
			time -= state.lastUpdate;
			if (time <= 0) {
				// Expiry restores the full cooldown and the overlay's right edge, so the next use
				// starts over.
				time = cd;
				// time expired, reset state
				ready = true;
				right = ability.getLives();
			} else {
				// The overlay shrinks by step only when a full 1000 ms has built up, so it moves
				// in one-second jumps rather than smoothly.
				tick -= state.lastUpdate;
				if (tick <= 0) {
					tick = 1000;
					if (right <= left + ability.getLives()) right -= step;
				}
			}
		}
		// update shared cool-down
		if (idx == 2 && WeaponRegistry.ready) {
			sharedCooldown -= state.lastUpdate;
			if (sharedCooldown <= 0) {
				// -1 marks the shared cooldown as spent, and clearing WeaponRegistry.ready stops
				// further countdown.
				sharedCooldown = -1;
				WeaponRegistry.ready = false;
			}
		}
		// count down the timestamps, -1 once expired
		if (idx == 1) {
			// Only button 1 does this, so the timestamps drop once per update rather than once per
			// button.
			for (int i = 0; i < state.timestamps.length; i++) {
				state.timestamps[i] -= state.lastUpdate;
				if (state.timestamps[i] <= 0) 
					state.timestamps[i] = -1; 
			}
		}
	}

	@Override
	public void handleTouch(MotionEvent event, GameBoard board, GameView view) {
		switch (GameState.getInstance().status) {
		case 2: case 3: case 7:
			// raise wave flag
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				if (ready && !pressed) 
					GameState.getInstance().wave = idx;
				else SoundManager2.play(name);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, GameBoard board) {
		Bitmap bmp = null;
		switch (GameState.getInstance().status) {
		case 2:
		case 3:
		case 7:
			switch (idx) {
			case 1:
				bmp = pickBitmap(SpriteCache.overloadButtons);
				break;
			case 2:
				bmp = pickBitmap(SpriteCache.overloadUnlimitedButtons);
				break;
			case 3:
				bmp = pickBitmap(SpriteCache.neutronExplosionButtons);
				break;
			case 4:
				bmp = pickBitmap(SpriteCache.destructionButtons);
				break;
			case 5:
				bmp = pickBitmap(SpriteCache.bombButtons);
				break;
			case 6:
				bmp = pickBitmap(SpriteCache.railgunButtons);
				break;
			case 7:
				bmp = pickBitmap(SpriteCache.nanobotButtons);
				break;
			case 8:
				bmp = pickBitmap(SpriteCache.apocalypseButtons);
				break;
			case 9:
				bmp = pickBitmap(SpriteCache.ionCannonButtons);
				break;
			}
			// bmp stays null for an index outside 1 to 9.
			canvas.drawBitmap(bmp, board.cursorPosition.x, board.cursorPosition.y, null);
			// draw cool-down overlay
			if (!ready) {
				Paint fc = PaintPool.getInstance().obtain();
				fc.setAlpha(100);
				// left, top and bottom follow the current cursor, while right comes from the
				// countdown in update.
				left = board.cursorPosition.x;
				top = board.cursorPosition.y;
				bottom = board.cursorPosition.y + ability.getHiScore();
				canvas.drawRect(left, top, right, bottom, fc);
				PaintPool.getInstance().recycle(fc);
			}
		}
	}
	
	@Override
	public void dispose() {
	}

	private Bitmap pickBitmap(Bitmap[] buttons) {
		Bitmap bmp = null;
		// Sprite 0 is normal and 2 is pressed; being the current wave overrides both with sprite
		// 1.
		bmp = pressed ? buttons[2] : buttons[0];
		bmp = (idx == GameState.getInstance().wave) ? buttons[1] : bmp;
		return bmp;
	}

}
