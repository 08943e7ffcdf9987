/*
 * Places a tappable reward on the board. obtain takes a pooled or new instance, and setup sizes
 * the board object from role 33, snaps it into its grid cell, starts a looping button animation
 * and pauses all sound. The pickup has no update logic and stays drawn in phase 1 or 2 until it is
 * touched. A touch-down sets the game status to 11, adds the object to effects and removes it from
 * tiles, and onReset returns the instance to the pool.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class RewardPickup extends GameComponent implements Finishable {

    private MultiAnimation animation;

    private String tag = "Rewad";

    public RewardPickup() {
        super(3);
    }

    private void setup(GameBoard object) {
        object.levelNumber = 4;
        object.setPhase(1);

        animation = (MultiAnimation) MultiAnimation.obtain(object);
        // Loops the partButtons frames at a rate of 12 under animation state 2.
        animation.addState(2, SpriteCache.partButtons.length, 12);
        animation.setState(2);

        object.dimensions.width = RoleRegistry.getInstance().getRole(33).getWidth();
        object.dimensions.height = RoleRegistry.getInstance().getRole(33).getHeight();

        // Snap the pickup to the bottom of the grid cell it was dropped in
        int col = (int) object.cursorPosition.x / GameState.getInstance().cellHeight;
        // The column uses cellHeight as its width, so with x = 150 and cellHeight = 64 the column
        // is 2 and x becomes 128.
        object.cursorPosition.x = col * GameState.getInstance().cellHeight;

        int row = (int) object.cursorPosition.y / GameState.getInstance().cellWidth;
        // With y = 150 and cellWidth = 64, row is 2 and y becomes 128 + 64 − bottomMargin − height. The
        // height must already be set above this line.
        object.cursorPosition.y = (row * GameState.getInstance().cellWidth)
                + GameState.getInstance().cellWidth - GameState.getInstance().bottomMargin - object.dimensions.height;

        object.addComponent(animation);


        // All sound is paused every time a pickup is set up, including each reuse from the pool.
        SoundManager.pauseAll();

    }

    /**
     * Empty: the pickup neither moves nor changes phase on its own.
     */
    @Override
    public final void update(final float delta, final GameBoard object, final GameState state) {

    }

    @Override
    public final void draw(final Canvas canvas, final GameBoard object) {
        Bitmap draw = null;
        final int frame = animation.getCurrentAnimation().getFrame();

        // Only phases 1 and 2 draw anything; setup sets phase 1 and nothing in this class changes
        // it.
        switch (object.getPhase()) {

            case 1:
            case 2:
                if (frame < SpriteCache.partButtons.length) {
                    draw = SpriteCache.partButtons[frame];
                } else {
                    Log.w(tag, "Current Frame =" + frame);
                }

                break;
        }

        if (draw != null) {
            canvas.drawBitmap(draw, (int) object.cursorPosition.x, (int) object.cursorPosition.y, null);
        }
    }

    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard object,
                            final GameView owner) {

        // Only ACTION_DOWN acts and move and up events are ignored, so a single press collects the
        // pickup.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GameState.getInstance().status = 11;

            GameState.getInstance().effects.add(object);

            GameState.getInstance().tiles.remove(object);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
    }

    @Override
    public final void dispose() {

    }

    private static ArrayList pool;
    private static int poolSize;

    public static void initPool() {

        pool = new ArrayList();

        poolSize = 10;

        for (int i = 0; i < poolSize; i++) {
            final GameComponent object = new RewardPickup();
            pool.add(object);
        }

    }

    public static synchronized GameComponent obtain(final GameBoard object) {

        GameComponent component;

        // If initPool has not run, poolSize stays 0 and each call builds a new instance. Otherwise
        // the first pooled instance is set up and then removed by index.
        if (poolSize <= 0) {
            component = new RewardPickup();
            ((RewardPickup) component).setup(object);
        } else {
            component = (GameComponent) pool.get(0);
            ((RewardPickup) component).setup(object);
            pool.remove(0);
            poolSize--;
        }

        return component;

    }

    @Override
    public final synchronized void onReset(final GameBoard object, final GameState state) {
        // The contains check keeps a pickup from entering the pool twice. The list must already
        // exist from initPool.
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    /**
     * After clearPool, initPool must run again before pickups are reset into the pool.
     */
    public static void clearPool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                ((GameComponent) pool.get(i)).dispose();
            }

            pool.clear();
            pool = null;
        }
    }

    @Override
    public final void onFinish() {

    }
}
