/*
 * While the owning board still has ticks, applyHit locks the target, takes board.getCost() off its
 * speed (or off its ticks once speed is not positive), and then calls start() and tick(1) on the
 * target. It then zeroes board's ticks and adds board to state.effects, so the board strikes once
 * per charge. Instances are recycled through a static pool.
 */
package com.ellario.virussushi.behavior;

import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class InstantHitReload extends ContactBehavior {

    private static ArrayList pool;
    private static int poolCount;

    @Override
    public final void applyHit(GameBoard board, GameBoard current, GameState state) {
        if (board.getTicks() > 0) {
            current.setLocked(true);
            if (current.getSpeed() > 0) {
                current.setSpeed(current.getSpeed() - board.getCost());
                // start() and tick(1) come after the reduction on both branches, so they see the
                // lowered value whichever field changed.
                current.start();
                current.tick(1);
            } else {
                current.setTicks(current.getTicks() - board.getCost());
                current.start();
                current.tick(1);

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
            InstantHitReload component = new InstantHitReload();
            pool.add(component);
        }
    }

    public static synchronized GameComponent obtain() {

        // With no idle instance, a new one is built, so obtain never returns null. Once that
        // instance is reset it joins the pool, which can then hold more than 5.
        if (poolCount <= 0) {
            return new InstantHitReload();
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
