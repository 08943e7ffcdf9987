/*
 * Runs one enemy kind as a pooled component. Once obtain binds it to a GameBoard, it places that
 * board past the right edge of a random row, attaches bite, animation and movement components, and
 * steers it through numbered phases stored on the board. update reads the board's ticks, the row
 * counters and the frame time to choose tick types. onTick maps the current phase and tick type to
 * the next phase and animation state, and draw picks the sprite array and tint from that same
 * phase. createPool must run before onReset or a pooled obtain uses the static list.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.TimedBiteBehavior;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;
import java.util.Random;

/**
 * Pooled melting virus role. It walks along a random row and changes its
 * phase through the state machine in {@link #onTick(GameBoard, int)}.
 */
public final class MeltingVirus extends GameComponent implements Finishable {
    /**
     * Reusable instances: obtain takes the entry at index 0 and onReset appends. The list is null
     * until createPool runs and becomes null again after clearPool.
     */
    private static ArrayList pool;
    /**
     * Count of pooled instances. obtain checks this count rather than pool.size(), so it relies on
     * the count matching the list's length.
     */
    private static int poolSize;
    private static int frameCounter;
    private static long elapsedTime;
    /**
     * Movement component whose per-frame distances update rewrites on every call.
     */
    private LinearMovement movement;
    /**
     * Animation component built in setUp. Its state picks the frame sequence, and draw reads its
     * current frame, so update, draw and onTick all need setUp to have run first.
     */
    private MultiAnimation animation;
    /**
     * Per-instance horizontal distance drawn once in setUp. Every frame starts by restoring
     * movement to it, so a phase that stops or slows the virus only holds while that phase lasts.
     */
    private float speedFactor;
    /**
     * Ability 3 from AbilityRegistry. Its rank is the countdown length for phases 14 and 15 and
     * for their later stages 32, 35, 38 and 41.
     */
    private PlayerProfile counter;
    /**
     * True makes the virus a quarter larger and doubles its ticks and cost, and draw then
     * stretches the sprite into the enlarged box.
     */
    private boolean scaled;
    private Role virusData;
    private Random random = new Random();
    /**
     * Set by every tick of type 3. It is cleared when the blocked sound plays at animation frame 4
     * in a standing phase, so each type 3 tick yields at most one play.
     */
    private boolean soundPending;
    /**
     * Both tracks come from the role's sound map, and every use checks them for null before
     * playing.
     */
    private SoundTrack blockedSound;
    private SoundTrack dyingSound;

    /**
     * Passes 3 to the GameComponent constructor. The instance stays unusable for update, draw or
     * onTick until setUp has assigned animation and movement.
     */
    public MeltingVirus() {
        super(3);
    }

    /**
     * Binds this instance to layer for a new life. It reads role 22, writes the starting phase,
     * timers, size, row, position and speed onto layer, and attaches fresh bite, animation and
     * movement components. obtain calls it on both its pooled path and its newly built path.
     */
    private void setUp(GameBoard layer, boolean scaled) {
        // The frame arrays are loaded here, before the addState calls below read their lengths.
        SpriteCache.loadMeltingToxicFrames();
        this.scaled = scaled;
        frameCounter = 0;
        elapsedTime = 0;
        // The ability's coins are reset to 3 each time a virus is set up.
        counter = AbilityRegistry.findAbility(3);
        counter.setCoins(3);
        // The role is also stored on layer.selection, so the board carries the role it was built
        // from.
        layer.selection = RoleRegistry.getInstance().getRole(22);
        virusData = layer.selection;
        blockedSound = (SoundTrack) virusData.soundTracks.get("BLOCKED");
        dyingSound = (SoundTrack) virusData.soundTracks.get("DYING");

        // Phase 1 is handled like phase 2 in update, onTick and draw, and no transition in this
        // class returns to 1.
        layer.setPhase(1);
        // Marks the board as this virus kind. The live-virus count in phase 5 looks for
        // levelNumber 3.
        layer.levelNumber = 3;
        // Preloads the three countdowns: lastUpdate for freeze phases, angle for the attack delay
        // (read below as the bite cooldown), and timestamp for paralysis.
        layer.setLastUpdate((long) virusData.getFreezeTime());
        layer.setAngle(virusData.getAttackDelay());
        layer.setTimestamp((long) virusData.getParalysisTime());
        if (virusData.getShieldState() == true) {
            layer.setSpeed(virusData.getShield());
        }
        // Each addState pairs an animation state with the length of the array draw uses for it: 2
        // with A, 3 with B, 27 to 30 with C to F, 4 with G and 13 with teleport frames. Frame
        // indices therefore fit the drawn array while state and phase agree.
        animation = (MultiAnimation) MultiAnimation.obtain(layer);
        animation.addState(2, SpriteCache.bodyFramesA.length, virusData.getAnimationFps());
        animation.addState(3, SpriteCache.bodyFramesB.length, virusData.getAnimationFps());
        animation.addState(27, SpriteCache.bodyFramesC.length, virusData.getAnimationFps());
        animation.addState(28, SpriteCache.bodyFramesD.length, virusData.getAnimationFps());
        animation.addState(29, SpriteCache.bodyFramesE.length, virusData.getAnimationFps());
        animation.addState(30, SpriteCache.bodyFramesF.length, virusData.getAnimationFps());
        animation.addState(4, SpriteCache.bodyFramesG.length, virusData.getAnimationFps());
        animation.addState(13, SpriteCache.teleportFrames.length, virusData.getAnimationFps());
        animation.setState(2);
        // Scaled example: width 80 becomes 80 + 80 / 4 = 100, and ticks become defence × score × 2
        // instead of defence × score. Cost scales the same way with lives.
        if (scaled) {
            layer.setTicks(virusData.getDefence() * GameState.getInstance().getScore() * 2);
            layer.setCost(virusData.getAttack() * GameState.getInstance().getLives() * 2);
            layer.dimensions.width = virusData.getWidth() + (virusData.getWidth() / 4);
            layer.dimensions.height = virusData.getHeight() + (virusData.getHeight() / 4);
        } else {
            layer.setTicks(virusData.getDefence() * GameState.getInstance().getScore());
            layer.setCost(virusData.getAttack() * GameState.getInstance().getLives());
            layer.dimensions.width = virusData.getWidth();
            layer.dimensions.height = virusData.getHeight();
        }
        // Starts past the right edge by 0 to 140 in steps of 20, so viruses spawned together are
        // staggered. With a screen width of 800, x is one of 800, 820 … 940.
        layer.cursorPosition.x = GameState.getInstance().getScreenWidth() + random.nextInt(8) * 20;
        int row;
        // One-row levels always use row 2, three-row levels use rows 1 to 3, and all other levels
        // use rows 0 to 4. The chosen lane later indexes state.counters.
        switch (LevelManager.getLevelRows()) {
            case 1:
                row = 2;
                break;
            case 3:
                row = random.nextInt(3) + 1;
                break;
            default:
                row = random.nextInt(5);
                break;
        }
        layer.cursorPosition.lane = row;
        // (row + 1) × cellWidth is the bottom of the row. The sprite is raised by the bottom
        // margin and its own height, then shifted down by 74. Row 2, cellWidth 100, margin 20 and
        // height 100 give 300 − 20 − 100 + 74 = 254.
        int cell = (row * GameState.getInstance().cellWidth) + GameState.getInstance().cellWidth;
        layer.cursorPosition.y = cell - GameState.getInstance().bottomMargin - layer.dimensions.height + 74.0F;
        // random speed within the base speed scaled by the cell scale
        float speed = virusData.getSpeedX() * GameState.getInstance().getCellScale();
        // The expression reduces to 200 × speedX × cellScale, counted in hundredths. With speedX
        // 1.5 and cellScale 1, bound is 300 and speedFactor falls between 1.5 and 4.49.
        // Random.nextInt throws IllegalArgumentException for a bound of 0, so a speedX or
        // cellScale of 0 makes setUp throw here.
        int bound = (int) ((virusData.getSpeedX() + speed) * 100.0F - (virusData.getSpeedX() - speed) * 100.0F);
        // The sign flip keeps bound positive when speedX is negative. The added random part is
        // therefore never below zero.
        if (bound < 0) {
            bound *= -1;
        }
        speedFactor = virusData.getSpeedX() + (random.nextInt(bound) / 100F);
        movement = (LinearMovement) LinearMovement.obtain(speedFactor, virusData.getSpeedY(), virusData.getStepsPerSeconds());
        // The cooldown is read from layer.getAngle(), which was set to the attack delay just
        // above.
        TimedBiteBehavior bite = (TimedBiteBehavior) TimedBiteBehavior.obtain();
        bite.setCooldown(layer.getAngle());
        // Components go onto layer in the order bite, animation, movement.
        layer.addComponent(bite);
        layer.addComponent(animation);
        layer.addComponent(movement);
    }

    /**
     * Runs once per frame. It restores walking defaults, sends tick 5 when ticks run out and tick
     * 6 when the virus passes the left edge, then applies the rules of the resulting phase, which
     * may send more ticks in the same call. Every countdown below subtracts state.lastUpdate as
     * the elapsed frame time.
     */
    @Override
    public final void update(float delta, GameBoard layer, GameState state) {
        // These are the defaults for this frame. The phase cases below overwrite distances, pause
        // state and angle where needed, so those effects stop as soon as the phase changes.
        movement.setDistanceX(speedFactor);
        movement.setDistanceY(virusData.getSpeedY());
        animation.getCurrentAnimation().flash();
        animation.setPaused(false);
        layer.setAngle(virusData.getAttackDelay());
        // Zero or negative ticks sends tick 5. Phases 4, 5 and 13 are skipped, so the dying sound
        // and the move to phase 4 happen once rather than on every later frame. The paralysed
        // phases ignore tick 5 and are skipped too; the virus dies once its paralysis ends.
        if (layer.getTicks() <= 0) {
            switch (layer.getPhase()) {
                case 13:
                    break;
                case 17:
                case 18:
                case 33:
                case 36:
                case 37:
                case 40:
                    break;
                case 5:
                    break;
                case 4:
                    break;
                default:
                    onTick(layer, 5);
                    if (dyingSound != null) {
                        SoundManager2.play(dyingSound.getName());
                    }
                    break;
            }
        }
        // Once the sprite's centre is left of x = 0, the board status becomes 6. Width 100 with x
        // at −51 gives −51 + 50 = −1 < 0. Tick 6 moves only phases 4 and 13, both to phase 5.
        if (layer.cursorPosition.x + (layer.dimensions.width / 2) < 0) {
            onTick(layer, 6);
            state.status = 6;
        }
        // Walking phases 1, 2, 27 and 29 keep the default movement; 29 has no case here and just
        // walks.
        switch (layer.getPhase()) {
            case 1:
            case 2:
                // First melt step: phase 2 becomes 27 once ticks drop to defence − 20. With
                // defence 100, the switch happens at ticks 80.
                if (layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 25);
                }
                break;
            case 3:
            case 28:
            case 30:
                // Each test reduces to a single phase. 28 moves to 30 once ticks reach defence /
                // 20, and 3 moves to 28 once ticks reach defence − 20. The 28 test runs first, so
                // going from 3 to 30 takes at least two frames. Phase 30 only stands.
                if (layer.getPhase() != 30 && layer.getPhase() == 28 && layer.getTicks() <= (virusData.getDefence() / 20)) {
                    onTick(layer, 28);
                }
                if (layer.getPhase() != 28 && layer.getPhase() == 3 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 26);
                }

                // All three standing phases play the blocked sound at frame 4, once per type 3
                // tick, and hold still.
                if (animation != null && animation.getFrame() == 4 && blockedSound != null && soundPending) {
                    soundPending = false;
                    SoundManager2.play(blockedSound.getName());
                }
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }
                break;
            case 4:
                // Dying animation: reaching the last frame sends tick 6, which moves the virus to
                // phase 5.
                if (animation.getFrame() == animation.getFrameCount() - 1) {
                    onTick(layer, 6);
                }
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }
                break;
            case 5: {
                // dead: the last virus of the level spawns the final one, others may drop points
                state.effects.add(layer);
                // Counts other boards of this kind that are not yet in phase 5. Because the status
                // test sits inside the loop, nothing is counted unless status is 7.
                int alive = 0;
                for (int k = 0; k < state.layers.size(); k++) {
                    GameBoard other = (GameBoard) state.layers.get(k);
                    if (other.levelNumber == 3 && other != layer && other.getPhase() != 5 && state.status == 7) {
                        alive++;
                    }
                }
                // ready is cleared, so the RewardPickup appears at most once until the
                // flag is set again. Its break skips the point drops.
                if (alive == 0 && state.status == 7 && state.ready) {
                    state.ready = false;
                    // The pickup is placed at the virus centre: x + width / 2 and y + height / 2.
                    GameBoard tile = SpritePool.getInstance().obtain(4);
                    tile.cursorPosition.x = layer.cursorPosition.x + (layer.dimensions.width / 2.0F);
                    tile.cursorPosition.y = layer.cursorPosition.y + (layer.dimensions.height / 2.0F);
                    tile.addComponent((RewardPickup) RewardPickup.obtain(tile));
                    state.tiles.add(tile);
                    state.entities.add(tile);
                    break;
                }
                // Otherwise each call in phase 5 rolls four independent chances for point drops: 1
                // in 20 for type 1, 1 in 100 for type 5, 1 in 200 for type 20 and 1 in 1000 for
                // type 50. A single frame can therefore drop several.
                if (random.nextInt(20) == 5) {
                    spawnChild(layer, 1, state);
                }
                if (random.nextInt(100) == 10) {
                    spawnChild(layer, 5, state);
                }
                if (random.nextInt(200) == 50) {
                    spawnChild(layer, 20, state);
                }
                if (random.nextInt(1000) == 500) {
                    spawnChild(layer, 50, state);
                }
                break;
            }
            case 6:
            case 31:
            case 34:
                // Again each test reduces to one phase: 31 goes to 34 once ticks reach defence /
                // 2, and 6 goes to 31 once ticks reach defence − 20. With a row counter of 0, the
                // virus keeps the default walk in these phases.
                if (layer.getPhase() != 34 && layer.getPhase() == 31 && layer.getTicks() <= (virusData.getDefence() / 2)) {
                    onTick(layer, 32);
                }
                if (layer.getPhase() != 31 && layer.getPhase() == 6 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 29);
                }
                // The row's counter level picks the slowdown. At 1 the animation time is halved
                // and frozen speed is used. At 2 or more the time is divided by three and frozen
                // speed is doubled. cursorPosition.lane must be a valid index into state.counters.
                if (state.counters[layer.cursorPosition.lane] == 1) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2L);
                        animation.setPaused(true);
                    }
                    if (movement != null) {
                        movement.setDistanceX(virusData.getFrozenSpeedX());
                        movement.setDistanceY(virusData.getFrozenSpeedY());
                    }
                } else if (state.counters[layer.cursorPosition.lane] >= 2) {

                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3L);
                        animation.setPaused(true);
                    }
                    if (movement != null) {
                        movement.setDistanceX(virusData.getFrozenSpeedX() * 2.0F);
                        movement.setDistanceY(virusData.getFrozenSpeedY() * 2.0F);
                    }
                }
                // The countdown is reloaded with the role's freeze time only while layer reports
                // running, and stop is called just before.
                if (layer.isRunning()) {
                    layer.stop();
                    layer.setLastUpdate((long) virusData.getFreezeTime());
                }
                // Each frame subtracts the frame time. When the countdown goes below zero, tick 2
                // ends the freeze (6 to 2, 31 to 27, 34 to 27). A freeze time of 3000 at 16 per
                // frame lasts 188 frames: 3000 − 188 × 16 = −8.
                layer.setLastUpdate(layer.getLastUpdate() - state.lastUpdate);
                if (layer.getLastUpdate() < 0L) {
                    onTick(layer, 2);
                    layer.setLastUpdate((long) virusData.getFreezeTime());
                }
                break;
            case 7:
            case 39:
            case 42:
                // 39 goes to 42 once ticks reach defence / 20, and 7 goes to 39 once ticks reach
                // defence − 20. These standing freeze phases never move.
                if (layer.getPhase() != 42 && layer.getPhase() == 39 && layer.getTicks() <= (virusData.getDefence() / 20)) {
                    onTick(layer, 33);
                }
                if (layer.getPhase() != 39 && layer.getPhase() == 7 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 34);
                }
                // The blocked sound plays at frame 4 before the animation is paused for this
                // frame.
                if (animation != null) {
                    if (animation.getFrame() == 4 && blockedSound != null && soundPending) {
                        soundPending = false;
                        SoundManager2.play(blockedSound.getName());
                    }
                    animation.setPaused(true);
                }
                // A row counter of 1 halves animation time and doubles the angle, and 2 or more
                // divides the time by three and triples it. Angle returns to the plain attack
                // delay at the top of the next update unless this case runs again.
                if (state.counters[layer.cursorPosition.lane] == 1) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2L);
                    }
                    layer.setAngle(virusData.getAttackDelay() * 2);
                } else if (state.counters[layer.cursorPosition.lane] >= 2) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3L);
                    }
                    layer.setAngle(virusData.getAttackDelay() * 3);
                }
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }

                if (layer.isRunning()) {
                    layer.stop();
                    layer.setLastUpdate((long) virusData.getFreezeTime());
                }
                // On expiry, tick 2 returns 7 to 3, 39 to 28 and 42 to 30, and the freeze time is
                // reloaded.
                layer.setLastUpdate(layer.getLastUpdate() - state.lastUpdate);
                if (layer.getLastUpdate() < 0L) {
                    onTick(layer, 2);
                    layer.setLastUpdate((long) virusData.getFreezeTime());
                }
                break;
            case 13:
                // Teleport: ticks are pinned to 0 and the virus is held still. When the current
                // animation's frame reaches its getAngle() − 1, tick 6 moves it to phase 5.
                layer.setTicks(0);
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }
                if (animation.getCurrentAnimation().getFrame() == animation.getCurrentAnimation().getAngle() - 1) {
                    onTick(layer, 6);
                }
                break;
            case 14:
            case 32:
            case 35:
                // 32 goes to 35 once ticks reach defence / 2, and 14 goes to 32 once ticks reach
                // defence − 20. Unlike phase 6, these phases always halve animation time and move
                // at frozen speed, whatever the row counter.
                if (layer.getPhase() != 35 && layer.getPhase() == 32 && layer.getTicks() <= (virusData.getDefence() / 2)) {
                    onTick(layer, 31);
                }
                if (layer.getPhase() != 32 && layer.getPhase() == 14 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 30);
                }
                if (animation != null) {
                    animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2L);
                    animation.setPaused(true);
                }
                if (movement != null) {
                    movement.setDistanceX(virusData.getFrozenSpeedX());
                    movement.setDistanceY(virusData.getFrozenSpeedY());
                }
                if (layer.isRunning()) {
                    layer.stop();
                    // This countdown is loaded from the ability's rank, not the role's freeze
                    // time. On expiry, tick 2 returns 14 to 2, 32 to 27 and 35 to 29.
                    layer.setLastUpdate((long) counter.getRank());
                }
                layer.setLastUpdate(layer.getLastUpdate() - state.lastUpdate);
                if (layer.getLastUpdate() < 0L) {
                    onTick(layer, 2);
                    layer.setLastUpdate((long) counter.getRank());
                }
                break;
            case 15:
            case 38:
            case 41:
                // 38 goes to 41 once ticks reach defence / 2, and 15 goes to 38 once ticks reach
                // defence − 20. The virus stands still, and expiry returns 15 to 3, 38 to 28 and
                // 41 to 30.
                if (layer.getPhase() != 41 && layer.getPhase() == 38 && layer.getTicks() <= (virusData.getDefence() / 2)) {
                    onTick(layer, 36);
                }
                if (layer.getPhase() != 38 && layer.getPhase() == 15 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 35);
                }
                if (animation != null) {
                    animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2L);
                    if (animation.getFrame() == 4 && blockedSound != null && soundPending) {
                        soundPending = false;
                        SoundManager2.play(blockedSound.getName());
                    }
                    animation.setPaused(true);
                }
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }
                if (layer.isRunning()) {
                    layer.stop();
                    layer.setLastUpdate((long) counter.getRank());
                }
                layer.setLastUpdate(layer.getLastUpdate() - state.lastUpdate);
                if (layer.getLastUpdate() < 0L) {
                    onTick(layer, 2);
                    layer.setLastUpdate((long) counter.getRank());
                }
                break;
            case 17:
            case 18:
            case 33:
            case 36:
            case 37:
            case 40:
                // Paralysed: 33 goes to 36 once ticks reach defence / 20, and 17 goes to 33 once
                // ticks reach defence − 20. Phases 18, 36, 37 and 40 get no melt step here.
                if (layer.getPhase() != 36 && layer.getPhase() == 33 && layer.getTicks() <= (virusData.getDefence() / 20)) {
                    onTick(layer, 38);
                }
                if (layer.getPhase() != 33 && layer.getPhase() == 17 && layer.getTicks() <= (virusData.getDefence() - 20)) {
                    onTick(layer, 37);
                }
                if (animation != null) {
                    // The animation is stopped and movement zeroed for the whole paralysis.
                    animation.getCurrentAnimation().setLastUpdate(0L);
                    animation.stop();
                }
                if (movement != null) {
                    movement.setDistanceX(0.0f);
                    movement.setDistanceY(0.0f);
                }
                // The paralysis time is loaded into timestamp while layer reports flashing, then
                // counts down by frame time. On expiry, tick 16 returns 17 to 2, 18 to 3, 33 to
                // 27, 36 to 29, 37 to 28 and 40 to 30.
                if (layer.isFlashing()) {
                    layer.stopFlashing();
                    layer.setTimestamp((long) virusData.getParalysisTime());
                }
                layer.setTimestamp(layer.getTimestamp() - state.lastUpdate);
                if (layer.getTimestamp() < 0L) {
                    onTick(layer, 16);
                    layer.setTimestamp((long) virusData.getParalysisTime());
                }
                break;
            case 27:
                // Second walking melt step: 27 becomes 29 once ticks reach half of defence, for
                // example 50 when defence is 100.
                if (layer.getTicks() <= (virusData.getDefence() / 2)) {
                    onTick(layer, 27);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places a TechPointsRole of the given type on a board from SpritePool.obtain(4), centred on
     * the virus. It registers that board in both state.tiles and state.entities, and type is
     * passed to obtain and to setType.
     */
    private static void spawnChild(GameBoard layer, int type, GameState state) {
        GameBoard tile = SpritePool.getInstance().obtain(4);
        tile.cursorPosition.x = layer.cursorPosition.x + (layer.dimensions.width / 2.0F);
        tile.cursorPosition.y = layer.cursorPosition.y + (layer.dimensions.height / 2.0F);
        TechPointsRole techPoints = (TechPointsRole) TechPointsRole.obtain(tile, type);
        techPoints.setType(type);
        tile.addComponent(techPoints);
        state.tiles.add(tile);
        state.entities.add(tile);
    }


    /**
     * Draws the current frame at the board's position, with the frame array chosen by phase family
     * and a tint chosen by phase. Nothing is drawn when the phase has no case or the frame index
     * falls outside the chosen array.
     */
    @Override
    public final void draw(Canvas canvas, GameBoard layer) {
        Paint paint = PaintPool.getInstance().obtain();
        Bitmap bitmap = null;
        int currentFrame = animation.getCurrentAnimation().getFrame();
        // Arrays follow the melt stage. A, C and E serve the three walking stages and their frozen
        // and paralysed forms, B, D and F the standing ones, G dying and dead, and teleportFrames
        // phase 13. Phase 5 reached from 13 keeps animation state 13 while bodyFramesG is drawn,
        // which is why each index is bounds-checked.
        switch (layer.getPhase()) {
            case 1:
            case 2:
            case 6:
            case 14:
            case 17:
                if (currentFrame < SpriteCache.bodyFramesA.length) {
                    bitmap = SpriteCache.bodyFramesA[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 3:
            case 7:
            case 15:
            case 18:
                if (currentFrame < SpriteCache.bodyFramesB.length) {
                    bitmap = SpriteCache.bodyFramesB[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 4:
            case 5:
                if (currentFrame < SpriteCache.bodyFramesG.length) {
                    bitmap = SpriteCache.bodyFramesG[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 13:
                if (currentFrame < SpriteCache.teleportFrames.length) {
                    bitmap = SpriteCache.teleportFrames[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 27:
            case 31:
            case 32:
            case 33:
                if (currentFrame < SpriteCache.bodyFramesC.length) {
                    bitmap = SpriteCache.bodyFramesC[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 28:
            case 37:
            case 38:
            case 39:
                if (currentFrame < SpriteCache.bodyFramesD.length) {
                    bitmap = SpriteCache.bodyFramesD[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 29:
            case 34:
            case 35:
            case 36:
                if (currentFrame < SpriteCache.bodyFramesE.length) {
                    bitmap = SpriteCache.bodyFramesE[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            case 30:
            case 40:
            case 41:
            case 42:
                if (currentFrame < SpriteCache.bodyFramesF.length) {
                    bitmap = SpriteCache.bodyFramesF[currentFrame];
                } else {
                    Log.w("Melting Virus", "Current Frame =" + currentFrame);
                }
                break;
            default:
                break;
        }
        switch (layer.getPhase()) {
            case 6:
            case 7:
            case 14:
            case 15:
            case 16:
            case 31:
            case 32:
            case 34:
            case 35:
            case 38:
            case 39:
            case 41:
            case 42:
                // Freeze and slow phases share one lighting filter. LightingColorFilter multiplies
                // each RGB channel by its first argument and adds its second.
                paint.setColorFilter(new LightingColorFilter(0x00357EC7, 0x00000001));
                break;
            case 17:
            case 18:
            case 33:
            case 36:
            case 37:
            case 40:
                // Paralysed phases use a second filter.
                paint.setColorFilter(new LightingColorFilter(0xFF000000, 0x00000001));
                break;
            default:
                break;
        }
        // A locked board replaces the phase tint for this draw. The flag is then cleared, so the
        // override lasts one frame until it is set again.
        if (layer.isLocked()) {
            paint.setColorFilter(null);
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
            layer.setLocked(false);
        }
        if (bitmap != null) {
            // Scaled viruses are stretched into a pooled Rect sized by dimensions, and the Rect is
            // recycled right after drawing. Coordinates are truncated to int.
            if (scaled) {
                Rect rectangle = RectPool.getInstance().obtainRect();
                rectangle.set((int) layer.cursorPosition.x, (int) layer.cursorPosition.y, (int) layer.cursorPosition.x + (int) layer.dimensions.width, (int) layer.cursorPosition.y + (int) layer.dimensions.height);
                canvas.drawBitmap(bitmap, null, rectangle, paint);
                RectPool.getInstance().recycleRect(rectangle);
            } else {
                // Unscaled sprites are drawn at native bitmap size, with the top-left corner at
                // the cursor.
                canvas.drawBitmap(bitmap, (int) layer.cursorPosition.x, (int) layer.cursorPosition.y, paint);
            }
        }
        // The pooled Paint goes back even when nothing was drawn.
        PaintPool.getInstance().recycle(paint);
    }

    /**
     * Returns this instance to the pool at most once. The contains check stops a repeated reset
     * from adding it twice or raising poolSize. pool must be non-null here, so createPool has to
     * run first.
     */
    @Override
    public final void onReset(GameBoard layer, GameState state) {
        synchronized (this) {
            if (pool.contains(this) == false) {
                pool.add(this);
                poolSize++;
            }
        }
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard target, GameView view) {

    }

    /**
     * Phase transition table: for the current phase a tick type selects the
     * next phase and the animation state to show.
     */
    @Override
    public final void onTick(GameBoard layer, int type) {
        // Type 3 arms the blocked sound in every phase, including phases where the switch below
        // ignores it.
        if (type == 3) {
            soundPending = true;
        }
        // Phases missing from the switch ignore ticks. Within the table, tick 1 enters a freeze
        // phase, 2 ends a timed phase, 3 and 4 switch between walking and standing forms, 5 starts
        // dying and 12 teleports. Tick 13 enters the phases timed by the ability rank, 15
        // paralyses and 16 ends paralysis. The remaining types are melt steps that update sends.
        switch (layer.getPhase()) {
            case 1:
            case 2:
                if (type == 25) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 1) {
                    layer.setPhase(6);
                    animation.setState(2);
                } else if (type == 3) {
                    layer.setPhase(3);
                    animation.setState(3);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(14);
                    animation.setState(2);
                } else if (type == 15) {
                    layer.setPhase(17);
                    animation.setState(2);
                }
                break;
            case 3:
                if (type == 1) {
                    layer.setPhase(7);
                    animation.setState(3);
                } else if (type == 4) {
                    layer.setPhase(2);
                    animation.setState(2);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(18);
                    animation.setState(3);
                } else if (type == 26) {
                    layer.setPhase(28);
                    animation.setState(28);
                }
                break;
            // Dying: only tick 6 moves on, to phase 5, and the dying animation is kept.
            case 4:
                if (type == 6) {
                    layer.setPhase(5);
                    animation.setState(4);
                }
                break;
            // Dead: any tick just resets the animation state to 4.
            case 5:
                animation.setState(4);
                break;
            case 6:
                if (type == 3) {
                    layer.setPhase(7);
                    animation.setState(3);
                } else if (type == 2) {
                    layer.setPhase(2);
                    animation.setState(2);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(15);
                    animation.setState(3);
                } else if (type == 15) {
                    layer.setPhase(17);
                    animation.setState(2);
                } else if (type == 29) {
                    layer.setPhase(31);
                    animation.setState(27);
                }
                break;
            case 7:
                if (type == 4) {
                    layer.setPhase(6);
                    animation.setState(2);
                } else if (type == 2) {
                    layer.setPhase(3);
                    animation.setState(3);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(18);
                    animation.setState(3);
                } else if (type == 34) {
                    layer.setPhase(39);
                    animation.setState(28);
                }
                break;
            // Teleport ends in phase 5 with the teleport animation state kept.
            case 13:
                if (type == 6) {
                    layer.setPhase(5);
                    animation.setState(13);
                }
                break;
            case 14:
                if (type == 3) {
                    layer.setPhase(7);
                    animation.setState(3);
                } else if (type == 2) {
                    layer.setPhase(2);
                    animation.setState(2);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(17);
                    animation.setState(2);
                } else if (type == 30) {
                    layer.setPhase(32);
                    animation.setState(27);
                }
                break;
            case 15:
                if (type == 4) {
                    layer.setPhase(6);
                    animation.setState(2);
                } else if (type == 2) {
                    layer.setPhase(3);
                    animation.setState(3);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(18);
                    animation.setState(3);
                } else if (type == 35) {
                    layer.setPhase(38);
                    animation.setState(28);
                }
                break;
            // Paralysed phases leave only through tick 16 or, for 17, 18, 33 and 37, a melt-step
            // type.
            case 17:
                if (type == 16) {
                    layer.setPhase(2);
                    animation.setState(2);
                } else if (type == 37) {
                    layer.setPhase(33);
                    animation.setState(27);
                }
                break;
            case 18:
                if (type == 16) {
                    layer.setPhase(3);
                    animation.setState(3);
                } else if (type == 39) {
                    layer.setPhase(37);
                    animation.setState(28);
                }
                break;
            // Phase 27 mirrors phase 2 one melt stage later. Ticks 1, 3, 13 and 15 lead to the
            // stage-two counterparts 31, 28, 32 and 33, and tick 27 melts it further to 29.
            case 27:
                if (type == 27) {
                    layer.setPhase(29);
                    animation.setState(29);
                } else if (type == 1) {
                    layer.setPhase(31);
                    animation.setState(27);
                } else if (type == 3) {
                    layer.setPhase(28);
                    animation.setState(28);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(32);
                    animation.setState(27);
                } else if (type == 15) {
                    layer.setPhase(33);
                    animation.setState(27);
                }
                break;
            case 28:
                if (type == 1) {
                    layer.setPhase(39);
                    animation.setState(28);
                } else if (type == 4) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(18);
                    animation.setState(28);
                } else if (type == 28) {
                    layer.setPhase(30);
                    animation.setState(30);
                }
                break;
            // Phase 29 is the third walking stage; ticks 1, 3, 13 and 15 lead to 34, 30, 35 and
            // 36.
            case 29:
                if (type == 1) {
                    layer.setPhase(34);
                    animation.setState(29);
                } else if (type == 3) {
                    layer.setPhase(30);
                    animation.setState(30);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(35);
                    animation.setState(29);
                } else if (type == 15) {
                    layer.setPhase(36);
                    animation.setState(29);
                }
                break;
            case 30:
                if (type == 1) {
                    layer.setPhase(42);
                    animation.setState(30);
                } else if (type == 4) {
                    layer.setPhase(29);
                    animation.setState(29);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(18);
                    animation.setState(30);
                }
                break;
            case 31:
                if (type == 3) {
                    layer.setPhase(39);
                    animation.setState(28);
                } else if (type == 2) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(38);
                    animation.setState(28);
                } else if (type == 15) {
                    layer.setPhase(33);
                    animation.setState(27);
                } else if (type == 32) {
                    layer.setPhase(34);
                    animation.setState(29);
                }
                break;
            case 32:
                if (type == 3) {
                    layer.setPhase(39);
                    animation.setState(28);
                } else if (type == 2) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(33);
                    animation.setState(27);
                } else if (type == 31) {
                    layer.setPhase(35);
                    animation.setState(29);
                }
                break;
            case 33:
                if (type == 16) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 38) {
                    layer.setPhase(36);
                    animation.setState(29);
                }
                break;
            case 34:
                if (type == 3) {
                    layer.setPhase(42);
                    animation.setState(30);
                } else if (type == 2) {
                    layer.setPhase(27);
                    animation.setState(27);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 13) {
                    layer.setPhase(41);
                    animation.setState(30);
                } else if (type == 15) {
                    layer.setPhase(36);
                    animation.setState(29);
                }
                break;
            case 35:
                if (type == 3) {
                    layer.setPhase(42);
                    animation.setState(30);
                } else if (type == 2) {
                    layer.setPhase(29);
                    animation.setState(29);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(36);
                    animation.setState(29);
                }
                break;
            case 36:
                if (type == 16) {
                    layer.setPhase(29);
                    animation.setState(29);
                }
                break;
            case 37:
                if (type == 16) {
                    layer.setPhase(28);
                    animation.setState(28);
                } else if (type == 40) {
                    layer.setPhase(40);
                    animation.setState(30);
                }
                break;
            case 38:
                if (type == 4) {
                    layer.setPhase(31);
                    animation.setState(27);
                } else if (type == 2) {
                    layer.setPhase(28);
                    animation.setState(28);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(37);
                    animation.setState(28);
                } else if (type == 36) {
                    layer.setPhase(41);
                    animation.setState(30);
                }
                break;
            case 39:
                if (type == 4) {
                    layer.setPhase(31);
                    animation.setState(27);
                } else if (type == 2) {
                    layer.setPhase(28);
                    animation.setState(28);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(37);
                    animation.setState(28);
                } else if (type == 33) {
                    layer.setPhase(42);
                    animation.setState(30);
                }
                break;
            case 40:
                if (type == 16) {
                    layer.setPhase(30);
                    animation.setState(30);
                }
                break;
            case 41:
            case 42:
                if (type == 4) {
                    layer.setPhase(34);
                    animation.setState(29);
                } else if (type == 2) {
                    layer.setPhase(30);
                    animation.setState(30);
                } else if (type == 5) {
                    layer.setPhase(4);
                    animation.setState(4);
                } else if (type == 12) {
                    layer.setPhase(13);
                    animation.setState(13);
                } else if (type == 15) {
                    layer.setPhase(40);
                    animation.setState(30);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh list of 10 unbound instances and sets poolSize to match, replacing any
     * earlier list.
     */
    public static void createPool() {
        int initialSize = 10;
        pool = new ArrayList();
        poolSize = initialSize;
        for (int i = 0; i < poolSize; i++) {
            GameComponent object = new MeltingVirus();
            pool.add(object);
        }
    }

    /**
     * Hands out a pooled instance, or a new one when the count is zero, after running setUp on it.
     * The method is static synchronized, so concurrent obtain calls run one at a time.
     */
    public static synchronized GameComponent obtain(GameBoard layer, boolean scaled) {
        GameComponent object;
        if (poolSize <= 0) {
            object = new MeltingVirus();
            ((MeltingVirus) object).setUp(layer, scaled);
            return object;
        }
        // setUp runs before the entry is removed, so if setUp throws, the instance stays in the
        // pool.
        object = (GameComponent) pool.get(0);
        ((MeltingVirus) object).setUp(layer, scaled);
        pool.remove(0);
        poolSize--;
        return object;
    }

    @Override
    public final void dispose() {

    }

    /**
     * Calls dispose on each pooled instance, which does nothing in this class, then drops the
     * list. createPool must run again before onReset or a pooled obtain.
     */
    public static void clearPool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                GameComponent object = (GameComponent) pool.get(i);
                object.dispose();
            }
            pool.clear();
            pool = null;
        }
    }

    /**
     * When this Finishable callback fires, the melting sprite frames are loaded again, the same
     * call setUp makes.
     */
    @Override
    public final void onFinish() {
        SpriteCache.loadMeltingToxicFrames();
    }
}
