package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Pooled behavior that only ticks its own board on contact; it never locks or damages the level 1
 * target. Window is 60 left, 40 right of center.
 */
public final class PulseBehavior extends GameComponent {
    private static ArrayList pool;
    private static int poolSize;

    private boolean hitThisFrame = false;
    private long cooldown;

    public PulseBehavior() {
        super(2);
    }

    @Override
    public synchronized void onReset(GameBoard gameboard, GameState gameState) {
        hitThisFrame = false;
        // Prevents one instance being pooled twice and later obtained by two owners.
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    @Override
    public void update(float timeElapsed, GameBoard gameBoard, GameState gameState) {
        // loop through all of the game board layers, and if any happens to be a level 1 game board
        // in the same column that's not in phase 26, interact with it.
        hitThisFrame = false;
        float x, xCenter;
        for (int i = 0; i < gameState.layers.size(); i++) {
            GameBoard board = (GameBoard)gameState.layers.get(i);
            // check the level, the column and the phase of the target.
            if (board.levelNumber == 1 && board.getPhase() != 26 && gameBoard.cursorPosition.lane == board.cursorPosition.lane) {
                // With this center at 130, target centers strictly inside (70, 170) count as
                // contact.
                x = gameBoard.cursorPosition.x + (gameBoard.dimensions.width / 2f);
                xCenter = board.cursorPosition.x + (board.dimensions.width / 2f);
                // check to see if we have hit the target
                if (xCenter > x - 60 && xCenter < x + 40) {
                    // keep track that we connected with the target
                    hitThisFrame = true;
                    // only act once the cooldown has run out
                    cooldown -= gameState.lastUpdate;
                    // Each overlapping target drains lastUpdate again; exactly 0 still waits a
                    // frame.
                    if (cooldown < 0) {
                        // Restarted before the ticks check, so a board without ticks still
                        // consumes the cooldown.
                        cooldown = gameBoard.getAngle();
                        // if this board has ticks left:
                        if (gameBoard.getTicks() > 0) {
                            gameBoard.tick(3);
                        }
                    }
                }
            }
        }
        // Contact in range, even during cooldown, skips tick(4).
        if (!hitThisFrame) {
            gameBoard.tick(4);
        }
    }


    @Override
    public void dispose() {

    }

    @Override
    public void handleTouch(MotionEvent event, GameBoard dish, GameView gameView) {

    }

    @Override
    public void draw(Canvas canvas, GameBoard dish) {

    }

    public static void initPool() {
        pool = new ArrayList();
        poolSize = 5;
        for (int i = 0; i < poolSize; i++) {
            GameComponent creature = new PulseBehavior();
            pool.add(creature);
        }
    }

    public static synchronized GameComponent obtain() {
        GameComponent creature;
        if (poolSize <= 0) {
            creature = new PulseBehavior();
        } else {
            creature = (GameComponent)pool.get(0);
            pool.remove(0);
            poolSize--;
        }
        return creature;
    }

    public static void releasePool() {
        if (pool != null) {
            pool.clear();
            pool = null;
        }
    }
}
