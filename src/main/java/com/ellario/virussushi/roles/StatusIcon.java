/*
 * Provides a fixed 744 by 79 bar anchored at the top-left corner. It draws the tower bar
 * background only while the game status is 2, 3 or 7, and it ignores updates and touches.
 */
package com.ellario.virussushi.roles;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

public final class StatusIcon extends GameComponent {

    public StatusIcon(final GameBoard object) {

        super(7);

        object.dimensions.width = 744.0F;
        object.dimensions.height = 79.0F;

        object.cursorPosition.x = 0;
        object.cursorPosition.y = 0;

        object.setPhase(1);

    }

    @Override
    public final void update(final float delta, final GameBoard object, final GameState state) {
    }

    @Override
    public final void draw(final Canvas canvas, final GameBoard object) {
     
    	// Any other status draws nothing, so the bar stays on the board but shows no image.
    	switch (GameState.getInstance().status) {
            case 2:
            case 3:
            case 7:
            	 canvas.drawBitmap(SpriteCache.towerBarBackground, object.cursorPosition.x, object.cursorPosition.y, null);
             	break;
    	}
       
    }

    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard object, final GameView owner) {
    }

    @Override
    public final void dispose() {	
    }
}
