/*
 * applyHit spends the owning board's whole charge on one target. If board has ticks left, it locks
 * the target and takes board.getCost() off the target's speed, or off its ticks once speed is not
 * positive. It then zeroes board's ticks and adds board to state.effects. Instances are recycled
 * through a static pool like the other behaviors.
 */
package com.ellario.virussushi.behavior;

import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class InstantHit extends ContactBehavior {

    private static int poolCount;
    private static ArrayList pool;

    @Override
    public final void applyHit(GameBoard board, GameBoard current, GameState state) {
        // Zeroing ticks below makes this guard fail on later calls, so board hits at most once
        // until its ticks are set again.
        if (board.getTicks() > 0) {
            current.setLocked(true);
            if (current.getSpeed() > 0) {
                current.setSpeed(current.getSpeed() - board.getCost());
            } else {
                current.setTicks(current.getTicks() - board.getCost());
            }
            board.setTicks(0);
            state.effects.add(board);
        }
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
    }


    public static void initPool() {
        pool = new ArrayList();
        poolCount = 5;
        for (int i = 0; i < poolCount; i++) {
            InstantHit component = new InstantHit();
            pool.add(component);
        }
    }

    public static synchronized GameComponent obtain() {

        if (poolCount <= 0) {
            return new InstantHit();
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
        // Re-adding is skipped when the instance is already pooled, which keeps poolCount in step
        // with pool's size. The inherited hit flag is cleared either way.
        if (!pool.contains(this)) {
            pool.add(this);
            poolCount++;

        }
    }

    public static void clearPool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                GameComponent component = (GameComponent) pool.get(i);
                component.dispose();
            }
            pool.clear();
            pool = null;
        }
    }

    @Override
    public final void dispose() {

    }

}
