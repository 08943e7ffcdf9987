/*
 * A pooled projectile component: obtain hands out a recycled or new instance and configures the
 * board object from role 19, attaching stomp behaviour, animation and linear movement. Each update
 * checks whether the bolt is spent or past the right edge and, if so, adds its board object to the
 * effects list. draw shows the current laser frame. onReset puts the instance back into the shared
 * pool, so a later obtain can reuse it.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.StompBehavior;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;

public final class LightningBolt extends GameComponent implements Finishable {

    private Role objectData;
    private LinearMovement mover;
    private MultiAnimation animation;

    public LightningBolt() {
        super(3);
    }

    /**
     * Runs on every obtain, including reuse, so all per-use fields are rebuilt here rather than in
     * the constructor.
     */
    private void setup(final GameBoard object) {

        objectData = RoleRegistry.getInstance().getRole(19);
        objectData.setRoleId(19);

        object.setPhase(1);
        object.levelNumber = 2;
        
        // Ticks start at the role's defence value, and update treats ticks at or below zero as the
        // bolt being used up.
        object.setTicks(objectData.getDefence());
        object.setCost(objectData.getAttack());

        mover = (LinearMovement) LinearMovement.obtain(objectData.getSpeedX(), objectData.getSpeedY(), GameState.getInstance().getBaseColumns());

        animation = (MultiAnimation) MultiAnimation.obtain(object);
        animation.addState(2, SpriteCache.lightningLaser.length, objectData.getAnimationFps());
        animation.setState(2);

        object.dimensions.width = objectData.getWidth();
        object.dimensions.height = objectData.getHeight();

        object.addComponent((StompBehavior) StompBehavior.obtain());
        
        object.addComponent(animation);

        object.addComponent(mover);

    }

    @Override
    public final void update(final float delta, final GameBoard object, final GameState state) {

        switch (object.getPhase()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The bolt is added to effects if its ticks reach zero or its x passes the screen
                // width. For example, with a width of 800, an x of 801 triggers this even with
                // ticks left.
                if (object.getTicks() <= 0) {
                    state.effects.add(object);

                } else {
                    if (object.cursorPosition.x > state.getScreenWidth()) {
                        state.effects.add(object);
                    }
                }
                break;
        }

    }

    @Override
    public final void draw(final Canvas canvas, final GameBoard object) {

        Bitmap bitmap = null;
        final int frame = animation.getCurrentAnimation().getFrame();

        // Only phases 1 to 5 have a sprite; in any other phase nothing is drawn.
        switch (object.getPhase()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:

                if (frame < SpriteCache.lightningLaser.length) {
                    bitmap = SpriteCache.lightningLaser[frame];
                } else {
                    Log.w("LightningBolt", "Current frame = " + frame);
                }
                break;
        }

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (int) object.cursorPosition.x, (int) object.cursorPosition.y, null);
        }

    }

    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard object, final GameView owner) {

    }


    /**
     * Pool storage shared by every instance; poolSize tracks its length and has to change with
     * each add and remove.
     */
    private static ArrayList pool;
    private static int poolSize;

    public static void initPool() {

        pool = new ArrayList();

        poolSize = 10;

        for (int i = 0; i < poolSize; i++) {
            final GameComponent object = new LightningBolt();
            pool.add(object);
        }

    }

    /**
     * If initPool has not run, poolSize is 0 and every call creates a fresh instance. In both
     * branches, setup runs before the instance is handed out.
     */
    public static synchronized GameComponent obtain(final GameBoard object) {

        GameComponent component;

        if (poolSize <= 0) {
            component = new LightningBolt();
            ((LightningBolt) component).setup(object);
        } else {
            component = (GameComponent) pool.get(0);
            ((LightningBolt) component).setup(object);
            pool.remove(component);
            poolSize--;
        }

        return component;
    }

    @Override
    public final synchronized void onReset(final GameBoard object, final GameState state) {
        // The contains check keeps an instance from being pooled twice if it is reset more than
        // once. The list must already exist from initPool.
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    /**
     * Disposes each pooled instance and drops the list, so initPool must run again before
     * instances are returned through onReset.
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
    public final void dispose() {
    }

    @Override
    public final void onFinish() {
    }
}
