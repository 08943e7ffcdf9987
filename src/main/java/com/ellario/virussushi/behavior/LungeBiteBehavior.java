package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Pooled behavior like the other bites but with the widest reach, 80 left and 40 right of center.
 * initPool must run before onReset touches the pool.
 */
public final class LungeBiteBehavior extends GameComponent {
    private static ArrayList pool;
    private static int poolSize;

    private boolean hitThisFrame = false;
    private long cooldown;

    public LungeBiteBehavior() {
        super(2);
    }

    @Override
    public synchronized void onReset(GameBoard gameboard, GameState gameState) {
        hitThisFrame = false;
        // Keeps a returned instance from being queued twice and obtained by two owners.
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
                // This center 130 accepts target centers strictly inside (50, 170).
                x = gameBoard.cursorPosition.x + (gameBoard.dimensions.width / 2f);
                xCenter = board.cursorPosition.x + (board.dimensions.width / 2f);
                // check to see if we have hit the target
                if (xCenter > x - 80 && xCenter < x + 40) {
                    // keep track that we connected with the target
                    hitThisFrame = true;
                    // only act once the cooldown has run out
                    cooldown -= gameState.lastUpdate;
                    // Strictly below zero; several in-range targets each subtract lastUpdate in
                    // one frame, shortening the wait.
                    if (cooldown < 0) {
                        // Reset ahead of the tick and phase checks, so a blocked strike still
                        // restarts the wait.
                        cooldown = gameBoard.getAngle();
                        // if this board has ticks left:
                        if (gameBoard.getTicks() > 0) {
                            // these phases of this board do not strike
                            switch (gameBoard.getPhase()) {
                                case 17:
                                case 18:
                                case 33:
                                case 36:
                                case 37:
                                case 40:
                                    break;
                                default:
                                    // the struck target loses speed while it has any, otherwise ticks.
                                    board.setLocked(true);
                                    gameBoard.tick(3);
                                    // Speed takes the cost first and may go negative: 2 minus cost
                                    // 5 gives -3. Ticks fall only after that.
                                    if (board.getSpeed() > 0) {
                                        board.setSpeed(board.getSpeed() - gameBoard.getCost());
                                    } else {
                                        board.setTicks(board.getTicks() - gameBoard.getCost());
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Being in range is enough to skip tick(4), even while the cooldown blocks the strike.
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
        // Five instances are prebuilt; obtain creates new ones once poolSize reaches zero.
        poolSize = 5;
        for (int i = 0; i < poolSize; i++) {
            GameComponent creature = new LungeBiteBehavior();
            pool.add(creature);
        }
    }

    public static synchronized GameComponent obtain() {
        GameComponent creature;
        if (poolSize <= 0) {
            creature = new LungeBiteBehavior();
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
