/*
 * A fixed on-screen button: the constructor sizes and places its board, handleTouch tracks the
 * pressed state and on release opens dialog 1 and pauses all sounds, and draw shows the pressed or
 * normal bitmap only while status is 2, 3 or 7.
 */
package com.ellario.virussushi.roles;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameActivity;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

/**
 * The component delegate class for the onscreen button of the game.
 */
public final class TouchButtonRole extends GameComponent {
	
	private boolean pressed = false;
	/**
	 * Read once when the button is built.
	 */
	private String pressSoundKey = GameConfig.getInteractionSound();
	
	public TouchButtonRole(GameBoard button) {
		super(5);
		
		// The constructor writes size and position directly onto the passed board.
		button.dimensions.height = 69.0F;
		button.dimensions.width = 64.0F;
		button.cursorPosition.x = 735.0F;
		button.cursorPosition.y = 0.0F;
		
	}

	@Override
	public final void update(float updateTime, GameBoard button, GameState gameState) { }

	@Override
	public final void draw(Canvas canvas, GameBoard button) {
		// Any other status draws nothing.
		switch(GameState.getInstance().status) {
			case 2:
			case 3:
			case 7:
				if (pressed) {
					canvas.drawBitmap(SpriteCache.mainMenuButtons[1], button.cursorPosition.x, button.cursorPosition.y, null);
				} else {
					canvas.drawBitmap(SpriteCache.mainMenuButtons[0], button.cursorPosition.x, button.cursorPosition.y, null);	
				}
			break;
		}

	}
	

	@Override
	public final void handleTouch(MotionEvent currentEvent, GameBoard button, GameView currentView) {

		switch (currentEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// No break here, so ACTION_DOWN plays the sound and then also sets pressed.
				SoundManager2.play(pressSoundKey);
			case MotionEvent.ACTION_MOVE:
				pressed = true; 
				break;
				
			case MotionEvent.ACTION_UP:
				((GameActivity)currentView.context).showDialog(1);
				SoundManager.pauseAll();
				pressed = false; 
				break;
				
			default: break;
		}

	}

	@Override
	public final void dispose() { }

}
