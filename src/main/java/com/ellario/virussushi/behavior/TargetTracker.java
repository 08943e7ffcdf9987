/*
 * Tracks boards with levelNumber 1, outside phase 26, in the owning board's lane, and picks up
 * those in the board's own column (or, for a role-13 target, the column one less). Picked-up
 * targets stay in targets across updates until they leave state.layers, reach a column beyond the
 * board's, or enter phase 26. While the owning board is in phase 3 or 7, the held target with the
 * highest column is struck on a cooldown that state.lastUpdate drains and board.getAngle()
 * reloads. The board is then ticked according to whether targets remain and whether this is its
 * first engagement.
 */
package com.ellario.virussushi.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class TargetTracker extends GameComponent {

    private static ArrayList pool;
    private static int poolCount;
    private ArrayList targets;
    /**
     * This scratch list is rebuilt each update so stale targets are removed after the scan,
     * because removing them inside the index loop would shift entries and skip some.
     */
    private ArrayList lost;
    /**
     * Selects a one-off tick code for the first update that still holds targets; later non-empty
     * updates tick with 3.
     */
    private boolean first = true;
    private boolean hit = false;
    private long cooldown;

    /**
     * True when the latest match came from the role-13 offset rather than the same column. It is
     * read only for the first-engagement tick.
     */
    private boolean reversed;

    public TargetTracker() {
        super(2);
        targets = new ArrayList();
        lost = new ArrayList();
    }

    @Override
    public final void update(float delta, GameBoard board, GameState state) {

        for (int i = 0; i < state.layers.size(); i++) {

            GameBoard current = (GameBoard) state.layers.get(i);

            if (current.levelNumber == 1 && current.getPhase() != 26
                    && board.cursorPosition.lane == current.cursorPosition.lane) {

                // hit only ever turns true in this method. After the first match, a role-13
                // target takes the else branch and is compared on the same row like any other.
                boolean inLane = false;

                // a target whose role is 13 (heavy force field) is matched one row behind the cursor
                if (current.selection.getRoleId() == 13 && !hit) {
                    // Example: while hit is false, a board in column 4 matches a role-13 target in
                    // column 3 but not one in column 4.
                    if (board.cursorPosition.getColumn() == current.cursorPosition.getColumn() + 1) {
                        hit = true;
                        reversed = true;
                        inLane = true;
                    }
                } else {

                    //hit target
                    if (board.cursorPosition.getColumn() == current.cursorPosition.getColumn()) {
                        hit = true;
                        reversed = false;
                        inLane = true;
                    }
                }

                if (inLane) {
                    if (!targets.contains(current)) {
                        if (current.levelNumber != 3 || current.getPhase() != 26) {
                            targets.add(current);
                        }
                    }
                }
            }
        }

        lost.clear();

        GameBoard highestTarget = null;

        // check if targets are still in lane and still active

        for (int i = 0; i < targets.size(); i++) {

            GameBoard current = (GameBoard) targets.get(i);

            // Example: a board in column 5 holding targets in columns 2, 4 and 6 keeps 4 as
            // highestTarget and moves 6 to lost.
            if (state.layers.contains(current) && board.cursorPosition.getColumn() >= current.cursorPosition.getColumn()
                    && current.getPhase() != 26) {
                if (highestTarget == null
                        || highestTarget.cursorPosition.getColumn() < current.cursorPosition.getColumn()) {
                    highestTarget = current;
                }

            } else {
                lost.add(current);
            }
        }


        if (board.getPhase() == 3 || board.getPhase() == 7) {
            if (highestTarget != null) {
                // The cooldown drains once per update, however many targets are held.
                cooldown -= state.lastUpdate;
                if (cooldown < 0) {
                    cooldown = board.getAngle();
                    if (board.getTicks() > 0) {
                        switch (board.getPhase()) {
                            case 18:
                            case 37:
                            case 40: {
                                break;
                            }
                            default:
                            // Only the highest target is struck. setDirty(true) marks the owning
                            // board on each strike, and the cost comes off speed while it is
                            // positive, then off ticks.
                            highestTarget.setLocked(true);
                                board.setDirty(true);
                                if(highestTarget.getSpeed() > 0){
                                    highestTarget.setSpeed(highestTarget.getSpeed() - board.getCost());
                                } else {
                                    highestTarget.setTicks(highestTarget.getTicks() - board.getCost());
                                }
                                break;
                        }
                    }
                }
            }
        }


        for (int i = 0; i < lost.size(); i++) {
            targets.remove(lost.get(i));
        }

        // Nothing left after pruning means tick(4) runs for that update. first stays false from
        // then on until onReset returns this instance to the pool.
        if (targets.size() == 0) {

            board.tick(4);
        } else {
            if (first) {
                first = false;

                // hit and reversed keep their last values between updates, so the first engagement
                // ticks 17 when the latest match was a role-13 offset and 14 otherwise.
                if (hit && reversed) {
                    board.tick(17);
                } else if (hit) {
                    board.tick(14);
                } else {
                    board.tick(10);
                }
            } else {
                board.tick(3);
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
            TargetTracker component = new TargetTracker();
            pool.add(component);
        }
    }

    public static synchronized GameComponent obtain() {

        if (poolCount <= 0) {
            return new TargetTracker();
        } else {

            GameComponent component = (GameComponent) pool.get(0);
            pool.remove(0);
            poolCount--;
            return component;
        }
    }

    /**
     * targets is cleared on every call, but first, hit and reversed are re-armed only when this
     * instance is newly returned to the pool.
     */
    @Override
    public final synchronized void onReset(GameBoard board, GameState state) {
        targets.clear();
        if (!pool.contains(this)) {

            pool.add(this);
            poolCount++;
            first = true;
            hit = false;
            reversed = false;
        }
    }

    public static void clearPool() {
        if (pool != null) {
            pool.clear();
            pool = null;
        }
    }

    /**
     * Seeds the countdown. A new instance starts at 0, so without this call the first held target
     * is struck as soon as lastUpdate drives the countdown negative.
     */
    public final void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }
}
