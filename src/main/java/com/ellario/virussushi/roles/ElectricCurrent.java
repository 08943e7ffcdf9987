/*
 * Drives a board object through a short life: it waits still, travels at its role speed once told
 * to move, and is handed off after it leaves the screen. The constructor loads role 34, copies its
 * stats and size onto the board object, and attaches pickup, animation and movement components.
 * update acts on the current phase each frame, and onTick alone changes the phase, moving it from
 * 1 or 9 to 3, then to 4, then to 5. update itself sends the signals 5 and 6 that move phase 3 to
 * 4 and phase 4 to 5.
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
import com.ellario.virussushi.behavior.PickupBehavior;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.Random;

public final class ElectricCurrent extends GameComponent implements Finishable {

    private MultiAnimation animation;
    private LinearMovement mover;
    private Role objectData;
    private Random random;

    public ElectricCurrent(GameBoard object) {
        super(3);

        // The role is stored on the board object as its selection, so other components that read
        // selection see role 34 with its id set.
        objectData = RoleRegistry.getInstance().getRole(34);
        objectData.setRoleId(34);
        object.selection = objectData;

        object.setPhase(1);

        object.setTicks(objectData.getDefence());
        object.setCost(objectData.getAttack());
        object.setAngle(objectData.getAttackDelay());
        object.setScale(objectData.getAttackRange());

        object.dimensions.width = objectData.getWidth();
        object.dimensions.height = objectData.getHeight();

        object.levelNumber = 2;

        random = new Random();

        mover = (LinearMovement) LinearMovement.obtain(objectData.getSpeedX(), objectData.getSpeedY(), GameState.getInstance().getBaseColumns());

        animation = (MultiAnimation) MultiAnimation.obtain(object);
        animation.addState(9, SpriteCache.electricCurrentFrames.length, objectData.getAnimationFps());
        animation.setState(9);
        // Starts at a random frame, so currents built at the same moment do not all show the same
        // image.
        animation.setFrame(random.nextInt(SpriteCache.electricCurrentFrames.length));

        object.addComponent((PickupBehavior) PickupBehavior.obtain());
        object.addComponent(animation);
        object.addComponent(mover);

    }

    @Override
    public final void update(final float delta, final GameBoard object, final GameState state) {

        // Phases 1 and 9 hold the object still by zeroing the mover on every update; only phase 3
        // restores the role speed.
        switch (object.getPhase()) {
            case 1:
            case 9:
                if (mover != null) {
                    mover.setDistanceX(0);
                    mover.setDistanceY(0);
                }
                break;

            case 3:
                if (mover != null) {
                    mover.setDistanceX(objectData.getSpeedX());
                    mover.setDistanceY(objectData.getSpeedY());
                }

                // With a screen width of 800, signal 5 is sent once x reaches 844, which moves the
                // current to phase 4.
                if (object.cursorPosition.x >= (state.getScreenWidth() + 44)) {
                    onTick(object, 5);
                }

                break;

            case 4:
                if (mover != null) {
                    mover.setDistanceX(0);
                    mover.setDistanceY(0);
                }
                // Phase 4 lasts one update: the mover is stopped and signal 6 moves the current
                // straight on to phase 5.
                onTick(object, 6);

                break;

            case 5:

                // In phase 5 the object is taken out of the hits list and added to the effects
                // list.
                state.hits.remove(object);
                state.effects.add(object);

                break;
        }

    }

    @Override
    public final void draw(final Canvas canvas, final GameBoard object) {

        Bitmap bitmap = null;
        final int frame = animation.getCurrentAnimation().getFrame();

        // A frame beyond the sprite array is logged and nothing is drawn for that update.
        if (frame < SpriteCache.electricCurrentFrames.length) {
            bitmap = SpriteCache.electricCurrentFrames[frame];
        } else {
            Log.w("GameViewElectricCurrent", "Current frame = " + frame);
        }

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, object.cursorPosition.x, object.cursorPosition.y, null);
        }
    }

    @Override
    public final void onTick(final GameBoard object, final int phase) {

        // Each phase accepts a single signal and ignores every other one. The animation is set
        // back to state 9 on each change because that is the only state added in the constructor.
        switch (object.getPhase()) {
            case 1:
            case 9:

                if (phase == 3) {
                    object.setPhase(3);
                    animation.setState(9);
                }
                break;

            case 3:

                if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(9);
                }
                break;

            case 4:
                if (phase == 6) {
                    object.setPhase(5);
                    animation.setState(9);
                }
                break;
        }

    }

    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard object, final GameView owner) {

    }
    @Override
    public final void dispose() {

    }

    @Override
    public final void onFinish() {

    }
}
