/*
 * Draws SpriteCache.ringBitmap rotating about its own centre, one degree per draw call. The
 * constructor sizes and positions the board. Update, touch and dispose do nothing.
 */
package com.ellario.virussushi.roles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

public final class SpinningIcon extends GameComponent {

	private float angle = 0f;
	/**
	 * SpriteCache.ringBitmap must be loaded before this runs. The board takes the ring's size and
	 * is parked at (-20, -20).
	 */
	public SpinningIcon(GameBoard component) {
		super(6);
		component.dimensions.width = SpriteCache.ringBitmap.getWidth();
		component.dimensions.height = SpriteCache.ringBitmap.getHeight();
		component.cursorPosition.x = -20;
		component.cursorPosition.y = -20;
		component.setPhase(1);
	}

	@Override
	public final void update(final float interval, final GameBoard component,
			final GameState board) {
	}

	@Override
	public final void draw(final Canvas canvas, GameBoard component) {
	
		Paint p = PaintPool.getInstance().obtain();
		p.setColor(Color.BLACK);
		// The angle advances per draw call, so the spin speed follows the frame rate. Past 360 it
		// restarts at 1.
		angle += 1f;
		
		
		// save and restore confine the rotation to the ring, so later drawing on the canvas is not
		// rotated.
		canvas.save();
		if(angle > 360f)
			angle = 1f;
		p.setColor(Color.BLACK);
		// The pivot is the bitmap's centre at the board's position: a 64 px ring at (-20, -20)
		// turns about (12, 12).
		canvas.rotate(angle, component.cursorPosition.x + SpriteCache.ringBitmap.getWidth()/2, component.cursorPosition.y + SpriteCache.ringBitmap.getHeight()/2);
		if(SpriteCache.ringBitmap != null) {
		canvas.drawBitmap(SpriteCache.ringBitmap, component.cursorPosition.x, component.cursorPosition.y, null);
		}
		canvas.restore();
		p.setColor(Color.BLACK);
		PaintPool.getInstance().recycle(p);
		
		
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard me, GameView view) {
	}

	@Override
	public final void dispose() {
	}
	
}
