package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Pooled behavior that strikes a level 1 board sharing its column. initPool must run before
 * onReset, which uses pool without a null check.
 */
public final class TimedBiteBehavior extends GameComponent {
    private static ArrayList pool;
    private static int poolSize;

    private boolean hitThisFrame = false;
    private long cooldown;

    public TimedBiteBehavior() {
        super(2);
    }

    @Override
    public synchronized void onReset(GameBoard gameBoard, GameState gameState) {
        hitThisFrame = false;
        // Without this guard one instance could be queued twice and handed out twice by obtain.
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
                // The window is lopsided: the target center must lie strictly between 50 left and
                // 40 right of this center, so center 130 accepts (80, 170).
                x = gameBoard.cursorPosition.x + (gameBoard.dimensions.width / 2f);
                xCenter = board.cursorPosition.x + (board.dimensions.width / 2f);
                // check to see if we have hit the target
                if (xCenter > x - 50 && xCenter < x + 40) {
                    // keep track that we connected with the target
                    hitThisFrame = true;
                    // only act once the cooldown has run out
                    cooldown -= gameState.lastUpdate;
                    // Each in-range target subtracts lastUpdate again, and a cooldown of exactly 0
                    // waits another frame.
                    if (cooldown < 0) {
                        // Restarted before the ticks and phase checks, so a skipped strike still
                        // waits a full cooldown.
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
                                    // Speed can go negative: speed 2 with cost 5 leaves -3, and
                                    // ticks drop only on later strikes.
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
        // Range alone counts as contact, even while the cooldown holds the strike back.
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
            GameComponent creature = new TimedBiteBehavior();
            pool.add(creature);
        }
    }

    public static synchronized GameComponent obtain() {
        GameComponent creature;
        if (poolSize <= 0) {
            creature = new TimedBiteBehavior();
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
