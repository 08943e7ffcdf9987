/*
 * Runs a stationary attacker through idle, attack, alternate attack and explosion phases, each
 * shown by its own animation state. obtain takes an instance from the static pool, and setup reads
 * the role already stored in the board object's selection, so selection must be set before obtain.
 * update counts down timers and watches for animation ends, then reports them to onTick, which
 * alone changes phase and animation state. draw maps the phase to a sprite set and applies tints.
 * Phase 10 also drains power from the game state at a fixed interval while it lasts.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.TwinShooterTower;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class RevolvingBlaster extends GameComponent implements Finishable {

    private static ArrayList pool;
    private static int poolSize;
    private MultiAnimation animation;
    private Role objectData;
    /**
     * Counts down from 1000 by each update's lastUpdate while the blaster is in phase 23 or 24,
     * then fires the next transition.
     */
    private long timer;
    /**
     * Death sound taken from the role's DYING track. In update, the parameter named state hides
     * this field, so the field is reached there as this.state.
     */
    private SoundTrack state;
    private TwinShooterTower effects;
    /**
     * Time left until the next power charge in phase 10. It is decremented on every update,
     * whatever the phase.
     */
    private int countdown;

    public RevolvingBlaster() {
        super(3);
    }

    private void setup(final GameBoard object) {

        SpriteCache.loadRevolvingBlaster();

        // Uses the role placed on the board object before this call instead of looking one up, so
        // each blaster takes its stats from whatever selection was set.
        objectData = object.selection;

        object.setPhase(1);

        object.setTicks(objectData.getDefence());
        object.setCost(objectData.getAttack());

        object.levelNumber = 1;

        countdown = objectData.getPowerConsumptionDelay();

        if (objectData.getShieldState()) {
            object.setSpeed(objectData.getShield());
        }

        // The role's animation rate is stored as health and then used as the frame rate below. For
        // example, a rate of 12 gives the idle loop 3 and the other states 12.
        object.setHealth(objectData.getAnimationFps());

        state = (SoundTrack) objectData.soundTracks.get("DYING");
        timer = 1000;

        animation = (MultiAnimation) MultiAnimation.obtain(object);
        animation.addState(9, SpriteCache.revolvingBlasterIdle.length, object.getHealth() / 4);
        animation.addState(23, SpriteCache.revolvingBlasterAttack.length, object.getHealth());
        animation.addState(10, SpriteCache.revolvingBlasterAltAttack.length, object.getHealth());
        animation.addState(4, SpriteCache.revolvingBlasterExplosion.length, object.getHealth());
        animation.setState(9);

        object.dimensions.width = objectData.getWidth();
        object.dimensions.height = objectData.getHeight();

        // draw reads this tower component's stunned flag to tint the sprite.
        effects = (TwinShooterTower) TwinShooterTower.obtain();

        object.addComponent(animation);
        object.addComponent(effects);


    }

    @Override
    public final void update(final float delta, final GameBoard object, final GameState state) {

        // From phases 1, 9, 10, 23, 24 and 25, signal 5 moves the blaster to phase 4, which this
        // test excludes, so the death sound is not replayed on later updates.
        if (object.getTicks() <= 0 && object.getPhase() != 4 && object.getPhase() != 5) {
            onTick(object, 5);
            SoundManager2.play(this.state.getName());
        }

        countdown -= state.lastUpdate;

        switch (object.getPhase()) {
            case 10:
                // Each time the countdown runs out in phase 10, it is refilled from the role and
                // the role's power consumption is taken from startTick. With a delay of 500 and
                // lastUpdate of 16, this happens on every 32nd update.
                if (countdown <= 0) {
                    countdown = objectData.getPowerConsumptionDelay();
                    state.startTick -= objectData.getPowerConsumption();
                }
                // When the alternate attack reaches its last frame, the frame is rewound and
                // signal 21 moves the blaster to phase 24.
                if (animation.getCurrentAnimation().getFrame() == (animation.getFrameCount() - 1)) {
                    animation.getCurrentAnimation().setFrame(0);
                    onTick(object, 21);
                }
                break;

            case 4:

                // After the last explosion frame, signal 6 moves the blaster to phase 5, whose
                // next update adds the object to effects.
                if (animation.getFrame() == (animation.getFrameCount() - 1)) {
                    onTick(object, 6);
                }
                break;

            case 5:
                state.effects.add(object);
                break;

            case 23:
                // Phase 23 waits for the timer and then sends signal 22, which moves it to phase
                // 25. Phase 25 has no case here and waits for signal 7 or 21 passed to onTick.
                timer -= state.lastUpdate;
                if (timer <= 0) {
                    timer = 1000;
                    onTick(object, 22);
                }
                break;

            case 24:

                // When the timer runs out in phase 24, signal 8 returns the blaster to the idle
                // phase 9.
                timer -= state.lastUpdate;

                if (timer <= 0) {
                    timer = 1000;
                    onTick(object, 8);
                }
                break;
        }
    }

    @Override
    public final void draw(final Canvas canvas, final GameBoard object) {

        Bitmap draw = null;
        final Paint paint = PaintPool.getInstance().obtain();

        final int frame = animation.getCurrentAnimation().getFrame();

        switch (object.getPhase()) {

            case 23:
            case 24:
            case 25:

                if (frame < SpriteCache.revolvingBlasterAttack.length) {
                    draw = SpriteCache.revolvingBlasterAttack[frame];
                } else {
                    Log.w("RevolvingBlaster", "Current frame = " + frame);
                }
                break;

            case 10:
                if (frame < SpriteCache.revolvingBlasterAltAttack.length) {
                    draw = SpriteCache.revolvingBlasterAltAttack[frame];
                } else {
                    Log.w("RevolvingBlaster", "Current frame = " + frame);
                }
                break;

            case 1:
            case 9:
                if (animation.getFrame() < SpriteCache.revolvingBlasterIdle.length) {
                    draw = SpriteCache.revolvingBlasterIdle[frame];
                } else {
                    Log.w("RevolvingBlaster", "Current frame = " + frame);
                }
                break;

            case 4:
            case 5:
                if (frame < SpriteCache.revolvingBlasterExplosion.length) {
                    draw = SpriteCache.revolvingBlasterExplosion[frame];
                } else {
                    Log.w("RevolvingBlaster", "Current frame = " + frame);
                }
                break;

        }

        // LightingColorFilter multiplies each channel by the first colour and adds the second, so
        // 0xFF3366 keeps red and darkens green and blue. This gives a red tint while the registry
        // flag or the stun flag is set.
        if (WeaponRegistry.ready || effects.stunned) {
            paint.setColorFilter(new LightingColorFilter(0xFF3366, 1));
        }

        // A locked object is drawn with a full multiply and a full add, which pushes every channel
        // to white. Clearing the flag here limits the flash to a single draw.
        if (object.isLocked()) {
            paint.setColorFilter(null);
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
            object.setLocked(false);
        }

        if (draw != null) {
            canvas.drawBitmap(draw, (int) object.cursorPosition.x, (int) object.cursorPosition.y, paint);
        } else {
            Log.w("RevolvingBlaster", "Current frame = " + animation.getFrame());
        }

        PaintPool.getInstance().recycle(paint);

    }

    @Override
    public final void handleTouch(final MotionEvent event, final GameBoard object, final GameView owner) {
    }

    @Override
    public final void onTick(final GameBoard object, final int phase) {

        // Signals a phase does not list are ignored. Signal 5 starts the explosion from every
        // listed phase except 4.
        switch (object.getPhase()) {
            case 1:
            case 9:

                if (phase == 7) {
                    object.setPhase(23);
                    animation.setState(23);
                } else if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(4);
                }
                break;

            case 4:
                if (phase == 6) {
                    object.setPhase(5);
                    animation.setState(4);
                }
                break;

            case 23:
                if (phase == 22) {
                    object.setPhase(25);
                } else if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(4);
                }
                break;

            case 24:
                if (phase == 20) {
                    object.setPhase(23);
                    animation.setState(23);
                } else if (phase == 7) {
                    timer = 1000;
                    object.setPhase(10);
                    animation.setState(10);
                } else if (phase == 8) {
                    object.setPhase(9);
                    animation.setState(9);
                } else if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(4);
                }
                break;

            case 25:
                if (phase == 7) {
                    object.setPhase(10);
                    animation.setState(10);
                } else if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(4);
                }
                // falls through to the combat transitions

            case 10:
                // This case is reached from phase 10 and, through fall-through, from phase 25, so
                // signal 21 moves either one to phase 24 with the attack animation.
                if (phase == 21) {
                    object.setPhase(24);
                    animation.setState(23);
                } else if (phase == 5) {
                    object.setPhase(4);
                    animation.setState(4);
                }
                break;
        }
    }

    public static void initPool() {

        pool = new ArrayList();

        poolSize = 10;

        for (int i = 0; i < poolSize; i++) {
            final GameComponent object = new RevolvingBlaster();
            pool.add(object);
        }
    }

    public static synchronized GameComponent obtain(final GameBoard object) {

        GameComponent component;

        if (poolSize <= 0) {
            component = new RevolvingBlaster();
            ((RevolvingBlaster) component).setup(object);
        } else {
            // setup runs before the instance is removed, so the role read from selection is
            // applied to the instance handed out.
            component = (GameComponent) pool.get(0);
            ((RevolvingBlaster) component).setup(object);
            pool.remove(0);
            poolSize--;
        }

        return component;

    }

    @Override
    public final synchronized void onReset(final GameBoard object, final GameState state) {
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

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
        // Finishing reloads the blaster sprites through the same call that setup uses.
        SpriteCache.loadRevolvingBlaster();
    }
}
