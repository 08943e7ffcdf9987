/*
 * Plays a pooled, enlarged explosion animation that hits on-screen boards near its end. setup
 * loads the cached frames, reads role 38 for size, frame rate and its DYING sound, and attaches a
 * MultiAnimation to the board. update and onTick move the board's phase from 1 to 4 to 5. Phase 1
 * plays the sound and switches to 4; phase 4 ticks level-3 boards on screen three frames before
 * the end and switches to 5 on the last frame; phase 5 queues the board in state.effects. The pool
 * works through initPool, obtain, onReset and releasePool.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameView;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class NeutronExplosion extends GameComponent implements Finishable {

    private static ArrayList pool;
    private static int poolSize;

    /**
     * Passed to Rect.set as left, top, right and bottom, so the explosion is drawn from the origin
     * to four times the role's size.
     */
    private int x, y;
    private int width, height;
    private Role animation;
    private MultiAnimation frames;
    private SoundTrack dyingClip;

    public NeutronExplosion() {
        super(3);
    }

    @Override
    public final void dispose() {

    }

    @Override
    public final void onFinish() {
        // Loads the cached explosion frames again when the animation reports that it has finished.
        SpriteCache.loadNeutronExplosionFrames();
    }

    @Override
    public final synchronized void onReset(GameBoard self, GameState state) {
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    private void setup(GameBoard self) {
        SpriteCache.loadNeutronExplosionFrames();
        this.animation = RoleRegistry.getInstance().getRole(38);
        this.animation.setRoleId(38);
        self.setPhase(1);
        // Level 5 is set on the explosion's own board; the damage loop in update only hits level-3
        // boards.
        self.levelNumber = 5;
        this.dyingClip = (SoundTrack) animation.soundTracks.get("DYING");

        self.dimensions.width = animation.getWidth();
        self.dimensions.height = animation.getHeight();
        this.x = 0;
        this.y = 0;
        this.width = (int) (self.dimensions.width * 4.0f);
        this.height = (int) (self.dimensions.height * 4.0f);

        this.frames = (MultiAnimation) MultiAnimation.obtain(self);
        // A single animation state with one frame per cached bitmap, played at the role's fps.
        this.frames.addState(NeutronExplosion.STATE_ANIM, SpriteCache.neutronExplosionFrames.length, animation.getAnimationFps());
        this.frames.setState(NeutronExplosion.STATE_ANIM);
        self.addComponent(frames);
    }

    private static final int STATE_ANIM = 4;

    @Override
    public final void update(float deltaTime, GameBoard self, GameState state) {
        // Phase 1 falls through to phase 4 after onTick moves it to 4, so the first update also
        // runs the frame checks.
        switch (self.getPhase()) {
            case 1:
                if (self.getPhase() != 4 && self.getPhase() != 5) {
                    onTick(self, 5);
                    SoundManager2.play(this.dyingClip.getName());
                }
                // falls through to the animating phase
            case 4:
                // Shortly before the blast ends, hit every level-3 board that is on screen
                if (frames.getFrame() == frames.getFrameCount()-3) {
                    for (int i = 0; i < state.layers.size(); i++) {
                        GameBoard temp = (GameBoard) state.layers.get(i);
                        if ((temp.levelNumber == 3) && temp.cursorPosition.x <= state.getScreenWidth()) {
                            temp.tick(13);

                        }

                    }
                }
               // On the last frame, onTick moves the board to phase 5.
               if (frames.getFrame() == frames.getFrameCount() - 1) {
                    onTick(self, 6);
                }
                break;
            case 5:
                // In phase 5 the board is added to state.effects on each update.
                state.effects.add(self);
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, GameBoard self) {
        Bitmap temp = null;
        // The frame index comes from getFrame(). An index past the cached frames is logged and
        // nothing is drawn.
        int i = frames.getCurrentAnimation().getFrame();
        switch (self.getPhase()) {
            case 1:
            case 4:
            case 5:
                if (i < SpriteCache.neutronExplosionFrames.length) {
                    temp = SpriteCache.neutronExplosionFrames[i];
                } else {
                    Log.w("NeutronExplosionAbility", "Current Frame =" + i);
                }
                break;
        }

        Rect r = RectPool.getInstance().obtainRect();
        if (temp != null) {
            // Example: a role 100 × 80 draws into Rect(0, 0, 400, 320), and the bitmap is scaled
            // to fill it.
            r.set(this.x, this.y, this.width, this.height);
            canvas.drawBitmap(temp, null, r, null);
        }
        RectPool.getInstance().recycleRect(r);
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard self, GameView renderer) {
    }

    @Override
    public final void onTick(GameBoard self, int type) {
        switch (self.getPhase()) {
            case 1:
                if (type == 5) {
                    self.setPhase(4);
                    frames.setState(NeutronExplosion.STATE_ANIM);
                }
                break;
            case 4:
                if (type == 6) {
                    self.setPhase(5);
                    frames.setState(NeutronExplosion.STATE_ANIM);
                }

                break;

        }
    }

    /**
     * Must run before obtain or onReset, since both use pool without a null check. It pre-creates
     * 10 instances.
     */
    public static void initPool() {
        pool = new ArrayList();
        poolSize = 10;

        for (int i = 0; i < poolSize; i++) {
            NeutronExplosion bullet = new NeutronExplosion();
            pool.add(bullet);
        }
    }

	/**
	 * Takes the instance at index 0 when poolSize is positive, otherwise creates a new one. setup
	 * runs either way, attaching a new animation to the given board.
	 */
	public static synchronized GameComponent obtain(GameBoard self) {
        GameComponent movable = null;

        if (poolSize <= 0) {
            NeutronExplosion bullet = new NeutronExplosion();
            bullet.setup(self);
            movable = bullet;
        } else {
            movable = (GameComponent) pool.get(0);
            ((NeutronExplosion) movable).setup(self);

            pool.remove(0);
            poolSize--;
        }

        return movable;
    }


    /**
     * Calls dispose on each pooled instance and sets pool to null; initPool must run before the
     * pool is used again.
     */
    public static void releasePool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                GameComponent bullet = (GameComponent) pool.get(i);
                bullet.dispose();
            }
            pool.clear();
            pool = null;
        }
    }
}
