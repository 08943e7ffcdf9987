package com.ellario.virussushi.behavior;

import android.graphics.Canvas;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

/**
 * Base for behaviors that act on level 3 boards within 20 of their center in the same column;
 * update is final, so subclasses supply only applyHit.
 */
public abstract class ContactBehavior extends GameComponent {

    protected boolean hit = false;

    public ContactBehavior() {
        super(2);
    }

    @Override
    public void dispose() {

    }

    @Override
    public final void update(float timeElapsed, GameBoard attacker, GameState gameState) {
        // loop through all of the game board layers, and if any happens to be a level 3 game board
        // in the same column, interact with it.
        hit = false;
        float x, xCenter;
        for (int i = 0; i < gameState.layers.size(); i++) {
            GameBoard board = (GameBoard)gameState.layers.get(i);
            // check to see if we are on the proper level and the right column.
            if (board.levelNumber == 3 && attacker.cursorPosition.lane == board.cursorPosition.lane) {
                x = attacker.cursorPosition.x + (attacker.dimensions.width / 2f);
                xCenter = board.cursorPosition.x + (board.dimensions.width / 2f);
                // check to see if we have hit the target
                if (x > xCenter - 20 && x < xCenter + 20) {
                    hit = true;
                    // applyHit runs once per overlapping board, but the tick below happens once
                    // per frame: tick(3) if any hit, else tick(4).
                    applyHit(attacker, board, gameState);
                }
            }
        }
        if (!hit) {
            attacker.tick(4);
        } else {
            attacker.tick(3);
        }
    }

    public abstract void applyHit(GameBoard attacker, GameBoard opponent, GameState gameState);

    @Override
    public final void draw(Canvas canvas, GameBoard dish) {

    }
}
