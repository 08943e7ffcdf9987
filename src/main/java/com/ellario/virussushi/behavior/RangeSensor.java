/*
 * Each update looks for boards in state.layers with levelNumber 3, in the owning board's lane,
 * whose column runs from the board's own column up to role 20's attack range beyond it. Matches
 * are remembered in targets. While the owning board has ticks, the first match not in phase 13 is
 * locked and ticked with 12, and the board's ticks are zeroed. Instances are recycled through a
 * static pool.
 */
package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class RangeSensor extends GameComponent {

    private static ArrayList pool;
    private static int poolCount;
    private ArrayList targets;
    /**
     * Role 20 is fetched from RoleRegistry at construction, and update reads only its attack
     * range.
     */
    private Role sensor;

    public RangeSensor() {
        super(2);
        targets = new ArrayList(5);
        sensor = RoleRegistry.getInstance().getRole(20);
        sensor.setRoleId(20);
    }

    @Override
    public final void update(float delta, GameBoard board, GameState state) {

        for (int i = 0; i < state.layers.size(); i++) {

            GameBoard current = (GameBoard) state.layers.get(i);

            // are both in the same lane?
            if (board.cursorPosition.lane == current.cursorPosition.lane) {

                // is target is in sensors range?
                if (current.levelNumber == 3) {
                    // With a positive cellHeight the multiplication cancels out. For example,
                    // board column 2 and range 3 accept columns 2 through 5, and targets in lower
                    // columns are never in range.
                    boolean targetWithinRange = current.cursorPosition.getColumn() >= board.cursorPosition.getColumn()
                            && current.cursorPosition.getColumn() * state.cellHeight <=
                            (board.cursorPosition.getColumn() + sensor.getAttackRange()) * state.cellHeight;

                    if (targetWithinRange) {

                        // contains keeps each target listed once across updates, and only onReset
                        // empties the list.
                        if (!targets.contains(current)) {
                            if(current.levelNumber != 2) {
                                targets.add(current);
                            }
                        }

                        if (current.getPhase() != 13) {
                            // Because board's ticks are zeroed, at most one target is locked per
                            // charge, and later matches in the same loop fail this check.
                            if(board.getTicks() > 0) {
                                current.setLocked(true);
                                current.tick(12);
                                board.setTicks(0);
                            }
                        }

                    }
                }
            }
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
            RangeSensor component = new RangeSensor();
            pool.add(component);
        }
    }

    public static synchronized GameComponent obtain() {

        // An empty pool yields a new instance, whose constructor looks up role 20 again.
        if (poolCount <= 0) {
            return new RangeSensor();
        } else {

            GameComponent component = (GameComponent) pool.get(0);
            pool.remove(0);
            poolCount--;
            return component;
        }
    }

    @Override
    public final synchronized void onReset(GameBoard board, GameState state) {
        targets.clear();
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


}
