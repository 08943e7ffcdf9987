/*
 * Each update strikes boards in state.layers with levelNumber 1, outside phase 26, in the owning
 * board's lane and with a horizontal center inside a window around the owning board's center that
 * reaches farther left than right. One cooldown, drained by state.lastUpdate and reloaded from
 * board.getAngle(), paces the strikes. Each strike locks the target and takes board.getCost() off
 * its speed, or off its ticks once speed is not positive. Instances cycle through a static pool.
 */
package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class WideStrike extends GameComponent {

    private static ArrayList pool;
    private static int poolCount;
    private boolean hit = false;
    /**
     * All targets use this one countdown, so it drains once per in-range target in each update. A
     * new instance starts at 0 and fires on its first in-range frame once lastUpdate is positive.
     */
    private long cooldown;

    public WideStrike() {
        super(2);
    }

    @Override
    public final void update(float delta, GameBoard board, GameState state) {

        hit = false;

        for (int i = 0; i < state.layers.size(); i++) {

            GameBoard current = (GameBoard) state.layers.get(i);

            if (current.levelNumber == 1 && current.getPhase() != 26) {

                // are both targets in the same lane?
                if (board.cursorPosition.lane == current.cursorPosition.lane) {

                    // center of sensor
                    float boardCenterX = board.cursorPosition.x + board.dimensions.width / 2.0F;

                    // center of target
                    float targetCenterX = current.cursorPosition.x + current.dimensions.width / 2.0F;

                    // if sensor overlaps target
                    boolean targetInRange = targetCenterX > boardCenterX - 60F && targetCenterX < boardCenterX + 40F;

                    // Both bounds are strict. With a board center of 200, target centers strictly
                    // between 140 and 240 hit, so the window reaches 60 to the left and 40 to the
                    // right.
                    if (targetInRange) {

                        hit = true;

                        cooldown -= state.lastUpdate;

                        if (cooldown < 0) {
                            // The reload precedes the ticks and phase checks, so a strike that
                            // those checks skip still spends the whole interval.
                            cooldown = board.getAngle();

                            if (board.getTicks() > 0) {
                                switch (board.getPhase()) {
                                    case 17:
                                    case 18:
                                    case 33:
                                    case 36:
                                    case 37:
                                    case 40: {
                                        break;

                                    }
                                    default: {
                                        current.setLocked(true);
                                        board.tick(3);
                                        // Example with cost 3: speed 5 drops to 2 and then to -1,
                                        // after which each strike lowers ticks by 3.
                                        if (current.getSpeed() > 0) {
                                            current.setSpeed(current.getSpeed() - board.getCost());
                                        } else {
                                            current.setTicks(current.getTicks() - board.getCost());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A target in range but still cooling down keeps hit true, so tick(4) runs only when no
        // candidate was in range.
        if (!hit) {
            board.tick(4);
        }
    }

    @Override
    public final void draw(Canvas canvas, GameBoard board) {
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
    }

    @Override
    public final void dispose() {
    }


    public static void initPool() {
        pool = new ArrayList();
        poolCount = 5;
        for (int i = 0; i < poolCount; i++) {
            WideStrike component = new WideStrike();
            pool.add(component);
        }
    }

    public static synchronized GameComponent obtain() {

        // An empty pool yields a fresh instance, so obtain never returns null, and resetting such
        // instances can grow the pool past 5.
        if (poolCount <= 0) {
            return new WideStrike();
        } else {

            GameComponent component = (GameComponent) pool.get(0);
            pool.remove(0);
            poolCount--;
            return component;
        }
    }

    @Override
    public final synchronized void onReset(GameBoard board, GameState state) {

        hit = false;

        // The contains check stops a repeated reset from adding this instance twice and inflating
        // poolCount.
        if (!pool.contains(this)) {

            pool.add(this);
            poolCount++;

        }
    }

    public static void clearPool() {
        if (pool != null) {
            pool.clear();
            pool = null;
        }
    }

    public final void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

}
