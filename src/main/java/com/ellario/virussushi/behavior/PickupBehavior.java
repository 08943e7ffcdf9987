/*
 * Pooled behavior that, on each update, scans every game board layer for a level 3 board in the
 * pickup's lane whose horizontal center is strictly within 20 of the pickup's center. Each match
 * ticks the pickup with 3, locks that board and zeroes its ticks. Instances come from a static
 * pool filled by initPool and handed out first-in by obtain. They return to the pool through
 * onReset, which reads the pool, so initPool must run first.
 */
package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class PickupBehavior extends GameComponent {
    /**
     * Holds idle instances, with poolSize kept in step by obtain and onReset.
     */
    private static ArrayList pool;
    private static int poolSize;

    public PickupBehavior() {
        super(4);
    }

    /**
     * The contains check stops an instance reset more than once from entering the pool twice.
     */
    @Override
    public synchronized void onReset(GameBoard gameboard, GameState gameState) {
        // if this is not already in the pool, add it.
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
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

    @Override
    public void update(float timeElapsed, GameBoard pickup, GameState gameState) {
        for (int i = 0; i < gameState.layers.size(); i++) {
            GameBoard board = (GameBoard)gameState.layers.get(i);
            // if the board is a level 3 board in the same column as the pickup, and the pickup's
            // center lies within 20 of the board's center.
            if (pickup.cursorPosition.lane == board.cursorPosition.lane && board.levelNumber == 3 &&
                    (pickup.cursorPosition.x + pickup.dimensions.width / 2f) > (board.cursorPosition.x + board.dimensions.width / 2f - 20) &&
                    (pickup.cursorPosition.x + pickup.dimensions.width / 2f) < (board.cursorPosition.x + board.dimensions.width / 2f + 20)) {
                // Example: pickup x 100 and width 40 give center 120, and a board center of 105
                // gives bounds 85 and 125, so it matches. A board center of 100 gives an upper
                // bound of 120, which fails because both bounds are strict.
                pickup.tick(3);
                board.setLocked(true);
                board.setTicks(0);
            }
        }
    }

    public static void initPool() {
        pool = new ArrayList();
        poolSize = 10;
        for (int i = 0; i < poolSize; i++) {
            GameComponent creature = new PickupBehavior();
            pool.add(creature);
        }
    }

    public static synchronized GameComponent obtain() {
        GameComponent creature;
        // When the pool is empty, a new instance is built, and it joins the pool only once its
        // onReset runs.
        if (poolSize <= 0) {
            creature = new PickupBehavior();
        } else {
            creature = (GameComponent)pool.get(0);
            pool.remove(0);
            poolSize--;
        }
        return creature;
    }

    public static void releasePool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                ((GameComponent)pool.get(i)).dispose();
            }
            pool.clear();
            pool = null;
        }
    }
}
