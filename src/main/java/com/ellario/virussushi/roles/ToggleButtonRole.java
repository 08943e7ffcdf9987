package com.ellario.virussushi.roles;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

/**
 * Toggle button to start the wave.
 * 
 */
public final class ToggleButtonRole extends GameComponent {
	/*
	 * Set up the size and position of the button
	 */
	public ToggleButtonRole(GameBoard controller) {
		super(5);
		
		// The button covers 46 by 48, starting at (0, 430). draw uses this position.
		controller.dimensions.width = 46.0f;
		controller.dimensions.height = 48.0f;
		controller.cursorPosition.x = 0.0f;
		controller.cursorPosition.y = 430.0f;
	}
	
	/**
	 * Strategy method for updating the button
	 */
	@Override
	public final void update(float elapsed, GameBoard component, GameState gameState) {
		// Do nothing
	}
	
	/**
	 * Listen to the user generated events on the button.
	 */
	@Override
	public final void handleTouch(MotionEvent e, GameBoard component, GameView view) {
		// Only game statuses 2 and 7 accept the press. In any other status, touches are ignored.
		switch(GameState.getInstance().status) {
		case 2:
		case 7:
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// Nothing in this class clears waveActive, so after a press the button keeps
				// showing its second frame.
				GameState.getInstance().waveActive = true;
				GameState.getInstance().phase = 0;
			}
			break;
		}
	}
	
	/**
	 * Render the button.
	 */
	@Override
	public final void draw(Canvas canvas, GameBoard component) {
		canvas.drawBitmap((!GameState.getInstance().waveActive ? SpriteCache.removeButtonFrames[0] : SpriteCache.removeButtonFrames[1]), component.cursorPosition.x, component.cursorPosition.y, null);
	}
	
	/**
	 * UI component doesn't have anything to dispose.
	 */
	@Override
	public final void dispose() {}
}
