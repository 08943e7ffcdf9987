/*
 * Supplies the strike for ContactBehavior's contact check, which calls applyHit for each level 3
 * board in the attacker's lane within 20 of its center. The opponent is locked, flashed and ticked
 * with 15, and loses the attacker's cost from its speed, or from its ticks once speed is not above
 * zero. Instances are pooled: initPool fills five, obtain takes the first or builds a new one, and
 * onReset returns one.
 */
package com.ellario.virussushi.behavior;

import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class StompBehavior extends ContactBehavior {
    private static ArrayList pool;
    private static int poolSize;
    @Override
    public void handleTouch(MotionEvent event, GameBoard dish, GameView gameView) {
    }

    @Override
    public synchronized void onReset(GameBoard gameboard, GameState gameState) {
        hit = false;
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    @Override
    public void applyHit(GameBoard attacker, GameBoard opponent, GameState gameState) {
        if (attacker.getTicks() > 0) {
            opponent.setLocked(true);
            // Example: a cost of 2 on an opponent with speed 5 leaves speed 3, while speed 0 and
            // ticks 10 leave ticks 8 instead.
            if (opponent.getSpeed() > 0) {
                opponent.setSpeed(opponent.getSpeed() - attacker.getCost());
                opponent.flash();
                opponent.tick(15);
            } else {
                opponent.setTicks(opponent.getTicks() - attacker.getCost());
                opponent.flash();
                opponent.tick(15);
            }
            // Reached only when the attacker had ticks above zero, and clears them after the
            // strike.
            attacker.setTicks(0);
        }
    }

    public static void initPool() {
        pool = new ArrayList();
        poolSize = 5;
        for (int i = 0; i < poolSize; i++) {
            GameComponent creature = new StompBehavior();
            pool.add(creature);
        }
    }

    public static synchronized GameComponent obtain() {
        GameComponent creature;
        if (poolSize <= 0) {
            creature = new StompBehavior();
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

    @Override
    public void dispose() {

    }
}
