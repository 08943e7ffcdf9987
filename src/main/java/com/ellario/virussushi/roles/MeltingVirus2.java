/*
 * Runs one lane-walking unit as a pooled GameComponent attached to a GameBoard. obtain takes an
 * instance from a static pool, and initialize sets up the board from role 21 and attaches a
 * ChargedStrike, a MultiAnimation with walk, attack, dying and teleport states, and a
 * LinearMovement. Each frame, update first restores normal speed and attack delay, then lets the
 * board's current phase override them, run countdowns and drop rewards. onTick is the transition
 * table: it maps an event number and the current phase to a new phase plus a matching animation
 * state. draw picks the frame array and colour filter from that same phase, and onReset returns
 * the instance to the pool.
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
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.ChargedStrike;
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

public final class MeltingVirus2 extends GameComponent implements Finishable {
    /**
     * Shared list of idle instances; initPool must fill it before onReset runs, because onReset
     * dereferences it.
     */
    private static ArrayList pool;
    /**
     * Tracks the size of pool; obtain checks only this count before calling pool.get(0), so it has
     * to stay equal to pool.size().
     */
    private static int poolSize;
    /**
     * Holds the walk (2), attack (3), dying (4) and teleport (13) states registered in initialize;
     * onTick switches between them.
     */
    private MultiAnimation animation;
    private Random random = new Random();
    private static long elapsedTime;
    private static int spawnCount;
    /**
     * When true, the board dimensions are a quarter larger and draw stretches the bitmap to fit
     * them.
     */
    private boolean scaled;
    /**
     * Played when an attack animation reaches frame 4 after event 3; null if the role has no
     * BLOCKED track, and then nothing plays.
     */
    private SoundTrack blockedState;
    /**
     * Played on the frame the dying event is sent because ticks ran out; may be null.
     */
    private SoundTrack dyingState;
    /**
     * Set by onTick event 3 and cleared when the blocked sound plays, so each event 3 plays that
     * sound at most once.
     */
    private boolean pendingBlock;
    /**
     * update rewrites its X and Y distances every frame: first to normal speed, then to zero or to
     * frozen speed, depending on the phase.
     */
    private LinearMovement motion;
    /**
     * Role 21, also stored in board.selection; it supplies every stat, timing and sound used here.
     */
    private Role template;
    /**
     * Horizontal distance per step, chosen once in initialize by adding a random amount to the
     * role's X speed.
     */
    private float speed;
    /**
     * Ability profile 3; its rank sets the countdown length of phases 14 and 15.
     */
    private PlayerProfile stateTimer;

    public MeltingVirus2() {
        super(3);
    }

    /**
     * Must run before update or draw, because it creates animation and motion; obtain calls it on
     * every new or reused instance, so per-board fields are reset here.
     */
    private void initialize(GameBoard board, boolean scale) {
    	// The frame arrays must be loaded before their lengths are read for the animation states
    	// below.
    	SpriteCache.loadMeltingFrames();
        scaled = scale;
        spawnCount = 0;
        elapsedTime = 0;
        stateTimer = AbilityRegistry.findAbility(3);
        stateTimer.setCoins(3);
        board.selection = RoleRegistry.getInstance().getRole(21);
        this.template = board.selection;
        // Either lookup can return null when the role lacks that track; update checks for null
        // before playing.
        blockedState = (SoundTrack) template.soundTracks.get("BLOCKED");
        dyingState = (SoundTrack) template.soundTracks.get("DYING");
        // levelNumber 3 marks the board as this kind of unit; the phase-5 survivor count in update
        // matches on it.
        board.setPhase(1);
        board.levelNumber = 3;
        // Loads three countdowns: lastUpdate for the freeze phases, angle for the attack delay,
        // and timestamp for paralysis.
        board.setLastUpdate((long) template.getFreezeTime());
        board.setAngle(template.getAttackDelay());
        board.setTimestamp((long) template.getParalysisTime());
        // Speed is set only when the role's shield state is on; otherwise the board keeps its
        // existing speed.
        if (template.getShieldState() == true) {
            board.setSpeed(template.getShield());
        }
        // Each state's frame count is the length of its SpriteCache array, so draw's index checks
        // line up with the states; all states use the role's fps.
        animation = (MultiAnimation) MultiAnimation.obtain(board);
        animation.addState(2, SpriteCache.meltingWalkFrames.length, template.getAnimationFps());
        animation.addState(3, SpriteCache.meltingAttackFrames.length, template.getAnimationFps());
        animation.addState(4, SpriteCache.meltingDyingFrames.length, template.getAnimationFps());
        animation.addState(13, SpriteCache.teleportFrames.length, template.getAnimationFps());
        // Starts in the walk state to match phase 1.
        animation.setState(2);

        // Scaled units get double ticks and cost and a quarter more size; for example, width 80
        // becomes 80 + 20 = 100.
        if (scale == true) {

            // Ticks equal defence times the current score; once they are zero or below, update
            // sends the dying event. Example: defence 2 and score 5 give 10, or 20 when scaled.
            board.setTicks(template.getDefence() * GameState.getInstance().getScore() * 2);
            board.setCost(template.getAttack() * GameState.getInstance().getLives() * 2);
            board.dimensions.width = (template.getWidth() + (template.getWidth() / 4));
            board.dimensions.height = (template.getHeight() + (template.getHeight() / 4));
        } else {
            board.setTicks(template.getDefence() * GameState.getInstance().getScore());
            board.setCost(template.getAttack() * GameState.getInstance().getLives());
            board.dimensions.width = (template.getWidth());
            board.dimensions.height = (template.getHeight());
        }

        // nextInt(8) gives 0..7, so spawn X lies 0 to 140 pixels past the screen width in steps of
        // 20, which staggers units spawned together.
        board.cursorPosition.x = GameState.getInstance().getScreenWidth() + random.nextInt(8) * 20;
        int lvl = 0;
        // The lane range follows the level's row count: one row always gives lane 2, three rows
        // give lanes 1 to 3, and any other count gives lanes 0 to 4.
        switch (LevelManager.getLevelRows()) {
            case 1:
                lvl = 2;
                break;
            case 3:
                lvl = random.nextInt(3) + 1;
                break;
            default:
                lvl = random.nextInt(5);
                break;
        }

        board.cursorPosition.lane = lvl;
        int row = 0;

        // The row bottom is (lane + 1) * cellWidth, and y places the top a height above it, less
        // bottomMargin, plus 74. Example: lane 2, cellWidth 100, bottomMargin 30 and height 80
        // give 300 - 30 - 80 + 74 = 264.
        row = lvl * GameState.getInstance().cellWidth + GameState.getInstance().cellWidth;
        board.cursorPosition.y = row - GameState.getInstance().bottomMargin - board.dimensions.height + 74;
        // Simplifies to 200 * speedX * cellScale, the width of a band of plus or minus cellScale
        // around speedX, in hundredths. Example: speedX 1.5 and cellScale 0.2 give 180 - 120 = 60.
        float varianceX = ((template.getSpeedX() + template.getSpeedX() * GameState.getInstance().getCellScale()) * 100) - ((template.getSpeedX() - template.getSpeedX() * GameState.getInstance().getCellScale()) * 100);

        // A negative speed or scale gives a negative spread; flipping the sign keeps the bound for
        // nextInt positive.
        if (varianceX < 0) {
            varianceX *= -1;
        }
        // Adds 0 to (spread - 1) / 100 to speedX, so a spread of 60 puts speed between 1.5 and
        // 2.09. nextInt rejects a bound below 1, so the spread must truncate to at least 1.
        speed = random.nextInt((int) varianceX) / 100f + template.getSpeedX();
        motion = (LinearMovement) LinearMovement.obtain(speed,
                template.getSpeedY(),
                template.getStepsPerSeconds());
        ChargedStrike acidAttack = (ChargedStrike) ChargedStrike.obtain();

        // The strike cooldown is taken from the board angle, which was just set to the attack
        // delay.
        acidAttack.setCooldown(board.getAngle());
        board.addComponent(acidAttack);
        board.addComponent(animation);
        board.addComponent(motion);

    }

    /**
     * Called once per frame; state.lastUpdate is subtracted from the board's countdowns, so it is
     * the time step for every timed phase.
     */
    @Override
    public final void update(float delta, GameBoard board, GameState state) {

        // Normal speed, an unpaused animation and the base attack delay are restored first on
        // every frame. The phase cases below then override them, so when a phase ends, the next
        // frame is back to normal without extra reset code.
        motion.setDistanceX(speed);
        motion.setDistanceY(template.getSpeedY());
        animation.getCurrentAnimation().flash();
        animation.setPaused(false);
        board.setAngle(template.getAttackDelay());

        // Phases 4, 5 and 13 are skipped, so a unit that is already dying, dead or teleporting is
        // not sent the dying event again. Event 5 moves every other handled phase to 4.
        if (board.getTicks() <= 0 && board.getPhase() != 13 && board.getPhase() != 4 && board.getPhase() != 5) {
            onTick(board, 5);
            if (dyingState != null) {
                SoundManager2.play(dyingState.getName());
            }
        }
        switch (board.getPhase()) {
            case 3: {
            	
                // In the attacking phase, the blocked sound plays on attack frame 4 only if event
                // 3 armed pendingBlock, and the unit stands still.
                if (animation != null) {
                    if (animation.getFrame() == 4) {
                        if (blockedState != null) {
                            if (pendingBlock == true) {
                                pendingBlock = false;
                                SoundManager2.play(blockedState.getName());
                            }
                        }
                    }
                }
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }
                break;
            }
            case 4: { //DYING
                // When the dying animation shows its last frame, event 6 moves the board to phase
                // 5.
                if (animation.getFrame() == (animation.getFrameCount() - 1)) {
                    onTick(board,
                            6);

                }
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }
                break;
            }
            case 5: { //DEAD
                // The dead board is added to state.effects; the reward rules then depend on the
                // current level number.
                state.effects.add(board);
                // On level 101, every death advances the stage and drops a RewardPickup.
                if (LevelManager.getCurrentLevel() == 101) {

                    state.setStage(state.getStage() + 1);
                    spawnReward(board, state);
                } else if (LevelManager.getCurrentLevel() == 102) {
                    if (state.getStage() == 23) {
                        spawnReward(board, state);
                        state.setStage(state.getStage() + 1);
                    }
                } else if (LevelManager.getCurrentLevel() == 103) {
                    if (state.getStage() == 19) {
                        spawnReward(board, state);
                    }
                    state.setStage(state.getStage() + 1);
                } else {

                    // Count the other boards of this kind that are still alive
                    int remaining = 0;
                    // Another board counts only if it has levelNumber 3 and is not in phase 5, and
                    // only while state.status is 7; with any other status the count stays 0.
                    for (int i = 0; i < state.layers.size(); i++) {
                        GameBoard cursor = (GameBoard) state.layers.get(i);
                        if ((cursor.levelNumber == 3) && (cursor != board) && (cursor.getPhase() != 5) && (state.status == 7)) {
                            remaining++;
                        }
                    }
                    // The last such unit dying while status is 7 and ready is set drops the
                    // reward. Clearing ready keeps later deaths out of this branch until ready is
                    // set again.
                    if ((remaining == 0) && (state.status == 7) && (state.ready == true)) {
                        state.ready = false;

                        spawnReward(board, state);
                    } else {
                        // Otherwise, four independent rolls can each drop tech points: 1 in 20 for
                        // 1, 1 in 100 for 5, 1 in 200 for 20, and 1 in 1000 for 50. Several can
                        // drop at once.
                        if (random.nextInt(20) == 5) {

                            spawnTechPoints(board, 1, state);
                        }
                        if (random.nextInt(100) == 10) {

                            spawnTechPoints(board, 5, state);
                        }
                        if (random.nextInt(200) == 50) {

                            spawnTechPoints(board, 20, state);
                        }
                        if (random.nextInt(1000) == 500) {

                            spawnTechPoints(board, 50, state);
                        }
                    }
                }
                break;
            }
            case 6: {
                // Slowed walking: state.counters for the lane sets the strength. A count of 1
                // halves the frame timer and uses the frozen speed; 2 or more divides the timer by
                // 3 and doubles the frozen speed. At 0 neither branch runs, and the normal values
                // set at the top of update stay.
                if (state.counters[board.cursorPosition.lane] == 1) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
                        animation.setPaused(true);
                    }
                    if (motion != null) {
                        motion.setDistanceX(template.getFrozenSpeedX());
                        motion.setDistanceY(template.getFrozenSpeedY());
                    }
                } else if (state.counters[board.cursorPosition.lane] >= 2) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3);
                        animation.setPaused(true);
                    }
                    if (motion != null) {
                        motion.setDistanceX(2 * template.getFrozenSpeedX());
                        motion.setDistanceY(2 * template.getFrozenSpeedY());
                    }
                }
                // If the board reports running, it is stopped and the countdown is loaded with
                // freezeTime; on frames where it does not, the countdown only runs down.
                if (board.isRunning() == true) {
                    board.stop();
                    board.setLastUpdate((long) template.getFreezeTime());
                }
                // Example: freezeTime 3000 with lastUpdate 16 per frame reaches -8 after 188
                // frames. Event 2 then returns phase 6 to walking phase 2 and the countdown is
                // reloaded.
                board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);

                if (board.getLastUpdate() < 0) {
                    onTick(board, 2);
                    board.setLastUpdate((long) template.getFreezeTime());
                }
                break;
            }
            case 7: {
                if (animation != null) {
                    if (animation.getFrame() == 4) {
                        if (blockedState != null) {
                            if (pendingBlock == true) {
                                pendingBlock = false;
                                SoundManager2.play(blockedState.getName());
                            }
                        }
                    }
                    animation.setPaused(true);
                }
                // Slowed attacking: the lane counter stretches the attack delay, doubling it at 1
                // and tripling it at 2 or more, while the unit stays in place.
                if (state.counters[board.cursorPosition.lane] == 1) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
                    }
                    board.setAngle(template.getAttackDelay() * 2);
                } else if (state.counters[board.cursorPosition.lane] >= 2) {
                    if (animation != null) {
                        animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 3);
                    }

                    board.setAngle(template.getAttackDelay() * 3);
                }
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }

                if (board.isRunning() == true) {
                    board.stop();
                    board.setLastUpdate((long) template.getFreezeTime());
                }
                board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);

                if (board.getLastUpdate() < 0) {
                    // On expiry, event 2 moves phase 7 back to attacking phase 3.
                    onTick(board, 2);
                    board.setLastUpdate((long) template.getFreezeTime());
                }
                break;
            }
            case 13: {
                // Teleporting: ticks are zeroed and the unit is held still until the frame equals
                // getAngle() - 1 of the current animation. Event 6 then moves it to phase 5.
                board.setTicks(0);
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }

                if (animation.getCurrentAnimation().getFrame() == (animation.getCurrentAnimation().getAngle() - 1)) {

                    onTick(board,
                            6);

                }
                break;
            }
            case 14: {
                // Same slowing as phase 6 with a counter of 1, but the countdown length comes from
                // stateTimer's rank instead of freezeTime; on expiry, event 2 returns to phase 2.
                if (animation != null) {
                    animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
                    animation.setPaused(true);
                }
                if (motion != null) {
                    motion.setDistanceX(template.getFrozenSpeedX());
                    motion.setDistanceY(template.getFrozenSpeedY());
                }

                if (board.isRunning() == true) {
                    board.stop();
                    board.setLastUpdate((long) stateTimer.getRank());
                }
                board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);

                if (board.getLastUpdate() < 0) {
                    onTick(board, 2);
                    board.setLastUpdate((long) stateTimer.getRank());
                }
                break;
            }
            case 15: {
                // Attacking counterpart of phase 14: the unit stands still, event 3 still arms the
                // blocked sound, and the countdown uses the rank; event 2 returns to phase 3.
                if (animation != null) {
                    animation.getCurrentAnimation().setLastUpdate(animation.getCurrentAnimation().getLastUpdate() / 2);
                    if (animation.getFrame() == 4) {
                        if (blockedState != null) {
                            if (pendingBlock == true) {
                                pendingBlock = false;
                                SoundManager2.play(blockedState.getName());
                            }
                        }
                    }
                    animation.setPaused(true);
                }
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }

                if (board.isRunning() == true) {
                    board.stop();
                    board.setLastUpdate((long) stateTimer.getRank());
                }
                board.setLastUpdate(board.getLastUpdate() - state.lastUpdate);

                if (board.getLastUpdate() < 0) {
                    onTick(board, 2);
                    board.setLastUpdate((long) stateTimer.getRank());
                }
                break;
            }
            case 17:
            case 18: {
                // Paralysed, 17 from walking and 18 from attacking: the animation stops with its
                // timer at 0 and motion is zeroed. The timestamp countdown uses paralysisTime,
                // with flashing playing the role that running plays in the freeze phases. On
                // expiry, event 16 returns to phase 2 or 3.
                if (animation != null) {
                    animation.getCurrentAnimation().setLastUpdate((long) 0);
                    animation.stop();
                }
                if (motion != null) {
                    motion.setDistanceX(0);
                    motion.setDistanceY(0);
                }
                if (board.isFlashing() == true) {
                    board.stopFlashing();
                    board.setTimestamp((long) template.getParalysisTime());
                }
                board.setTimestamp(board.getTimestamp() - state.lastUpdate);
                if (board.getTimestamp() < 0) {
                    onTick(board, 16);
                    board.setTimestamp((long) template.getParalysisTime());
                }
                break;
            }
        }

        // The test uses the horizontal centre; for example, x -50 with width 80 gives -10, which
        // sets state.status to 6 and sends event 6. Event 6 changes the phase only from 4 or 13.
        if (board.cursorPosition.x + (board.dimensions.width / 2) < 0) {
            onTick(board, 6);
            state.status = 6;
        }
    }

    /**
     * Takes a type-4 board from SpritePool, centres it on this unit, attaches a TechPointsRole
     * carrying the amount, and adds the board to both state.tiles and state.entities; callers here
     * pass 1, 5, 20 or 50.
     */
    private static void spawnTechPoints(GameBoard me, int type, GameState state) {
        GameBoard target = SpritePool.getInstance().obtain(4);
        // Centre of the source unit: x + width / 2 and y + height / 2. For example, x 300 with
        // width 100 gives 350.
        target.cursorPosition.x = me.cursorPosition.x + (me.dimensions.width / 2);
        target.cursorPosition.y = me.cursorPosition.y + (me.dimensions.height / 2);

        final TechPointsRole rewardComponent;
        rewardComponent = (TechPointsRole) TechPointsRole.obtain(target,
                type);
        rewardComponent.setType(type);

        target.addComponent(rewardComponent);

        state.tiles.add(target);
        state.entities.add(target);
    }

    /**
     * Placed the same way as spawnTechPoints, but carries a RewardPickup.
     */
    private static void spawnReward(GameBoard me, GameState state) {
        GameBoard target = SpritePool.getInstance().obtain(4);
        target.cursorPosition.x = me.cursorPosition.x + (me.dimensions.width / 2);
        target.cursorPosition.y = me.cursorPosition.y + (me.dimensions.height / 2);
        final RewardPickup rewardComponent;
        rewardComponent = (RewardPickup) RewardPickup.obtain(target);
        target.addComponent(rewardComponent);
        state.tiles.add(target);
        state.entities.add(target);

    }

    /**
     * The phase picks the frame array: phases 1, 2, 6, 14 and 17 use walk frames; 3, 7, 15 and 18
     * use attack frames; 4 and 5 use dying frames; 13 uses teleport frames. Any other phase leaves
     * mask null and nothing is drawn.
     */
    @Override
    public final void draw(Canvas canvas, GameBoard board) {

        Paint pipe = PaintPool.getInstance().obtain();

        Bitmap mask = null;

        int frame = animation.getCurrentAnimation().getFrame();

        switch (board.getPhase()) {
            case 1:
            case 2:
            case 6:
            case 14:
            case 17:
            {
                // The frame index comes from whichever animation state is active; an index past
                // the chosen array is logged and skipped instead of throwing.
                if (frame < SpriteCache.meltingWalkFrames.length) {
                    mask = SpriteCache.meltingWalkFrames[frame];
                } else {
                    Log.w("Melting Virus",
                            "Current Frame =" + frame);
                }
                break;
            }
            case 7:
            case 3:
            case 15:
            case 18: {
                if (frame < SpriteCache.meltingAttackFrames.length) {
                    mask = SpriteCache.meltingAttackFrames[frame];
                } else {
                    Log.w("Melting Virus",
                            "Current Frame =" + frame);
                }
                break;
            }
            case 4: // DYING
            case 5: //DEAD
                if (frame < SpriteCache.meltingDyingFrames.length) {
                    mask = SpriteCache.meltingDyingFrames[frame];
                } else {
                    Log.w("Melting Virus",
                            "Current Frame =" + frame);
                }
                break;

            case 13: {
                if (frame < SpriteCache.teleportFrames.length) {
                    mask = SpriteCache.teleportFrames[frame];
                } else {
                    Log.w("Melting Virus",
                            "Current Frame =" + frame);
                }
            }
                break;
        }
        // The tint is chosen separately from the frame: phases 17 and 18 get one
        // LightingColorFilter, and phases 6, 7, 14, 15 and 16 get another. Other phases leave the
        // Paint's filter as it was obtained.
        switch (board.getPhase()) {
            case 17:
            case 18: {
                pipe.setColorFilter(new LightingColorFilter(-16777216,
                        1));
                break;
            }
            case 6:
            case 7:
            case 14:
            case 15:
            case 16:
            {
                pipe.setColorFilter(new LightingColorFilter(3505863,
                        1));
                break;
            }
        }

        // A locked board overrides the phase tint for a single draw; the lock is cleared here, so
        // the next frame falls back to the phase tint unless the board is locked again.
        if (board.isLocked() == true) {
            pipe.setColorFilter(null);
            pipe.setColorFilter(new LightingColorFilter(-1,
                    -1));
            board.setLocked(false);
        }

        if (mask != null) {
            // Scaled units stretch the bitmap into a rect the size of the enlarged board; unscaled
            // units draw at natural size with the top-left corner at the cursor position. The Rect
            // is borrowed from RectPool and returned right after drawing.
            if (scaled == true) {
                final Rect farm;
                farm = RectPool.getInstance().obtainRect();
                farm.set((int) board.cursorPosition.x,
                        (int) board.cursorPosition.y,
                        ((int) board.cursorPosition.x + (int) board.dimensions.width),
                        ((int) board.cursorPosition.y + (int) board.dimensions.height));
                canvas.drawBitmap(mask,
                        null,
                        farm,
                        pipe);
                RectPool.getInstance().recycleRect(farm);
            } else {

                canvas.drawBitmap(mask,
                        (int) board.cursorPosition.x,
                        (int) board.cursorPosition.y,
                        pipe);
            }
        }
        // The Paint goes back to its pool on every path, including when no bitmap was drawn.
        PaintPool.getInstance().recycle(pipe);
    }

    /**
     * Touch input has no effect on this unit.
     */
    @Override
    public final void handleTouch(MotionEvent motionevent, GameBoard board, GameView view) {
    }

    /**
     * Each case pairs the new phase with the animation state that draw expects for it. An event
     * not listed under the current phase is ignored.
     */
    @Override
    public final void onTick(GameBoard board, int i) {
        // Recorded before the phase switch, so event 3 arms the blocked sound even in phases where
        // it causes no transition.
        if (i == 3) {
            pendingBlock = true;
        }

        switch (board.getPhase()) {
            // From walking: event 1 slows to 6, 3 starts attacking (3), 5 starts dying (4), 12
            // teleports (13), 13 enters the rank-timed slow (14), and 15 paralyses (17).
            case 1:
            case 2: {
                switch (i) {
                    case 1: {
                        board.setPhase(6);
                        animation.setState(2);
                        break;
                    }

                    case 3: {
                        board.setPhase(3);
                        animation.setState(3);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 13: {
                        board.setPhase(14);
                        animation.setState(2);
                        break;
                    }

                    case 15: {
                        board.setPhase(17);
                        animation.setState(2);
                        break;
                    }

                }
                break;
            }
            // Attacking keeps the attack frames in its slowed (7) and paralysed (18) forms; event
            // 4 returns to walking.
            case 3: {
                switch (i) {
                    case 1: {
                        board.setPhase(7);
                        animation.setState(3);
                        break;
                    }

                    case 4: {
                        board.setPhase(2);
                        animation.setState(2);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 15: {
                        board.setPhase(18);
                        animation.setState(3);
                        break;
                    }

                }
                break;
            }
            // Only event 6, sent when the dying animation ends, moves the board from dying to
            // dead.
            case 4: // DYING
            {
                switch (i) {

                    case 6: {
                        board.setPhase(5);
                        animation.setState(4);
                        break;
                    }

                }
                break;
            }
            // Dead has no way out here; any event only re-selects the dying animation state.
            case 5: {
                animation.setState(4);
                break;
            }
            // From slowed walking: event 2 from the expired countdown resumes walking, and event
            // 13 switches to the rank-timed phase 15, which uses attack frames.
            case 6: {
                switch (i) {
                    case 3: {
                        board.setPhase(7);
                        animation.setState(3);
                        break;
                    }

                    case 2: {
                        board.setPhase(2);
                        animation.setState(2);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 13: {
                        board.setPhase(15);
                        animation.setState(3);
                        break;
                    }

                    case 15: {
                        board.setPhase(17);
                        animation.setState(2);
                        break;
                    }

                }
                break;
            }
            // From slowed attacking: event 4 keeps the slow but returns to walking (6), and event
            // 2 ends the slow and resumes attacking (3).
            case 7: {
                switch (i) {
                    case 4: {
                        board.setPhase(6);
                        animation.setState(2);
                        break;
                    }

                    case 2: {
                        board.setPhase(3);
                        animation.setState(3);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 15: {
                        board.setPhase(18);
                        animation.setState(3);
                        break;
                    }

                }
                break;
            }
            // Teleporting ends in dead, keeping the teleport animation state.
            case 13: {

                switch (i) {

                    case 6: {
                        board.setPhase(5);
                        animation.setState(13);
                        break;
                    }

                }
                break;
            }
            case 14: {
                switch (i) {
                    case 3: {
                        board.setPhase(7);
                        animation.setState(3);
                        break;
                    }

                    case 2: {
                        board.setPhase(2);
                        animation.setState(2);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 15: {
                        board.setPhase(17);
                        animation.setState(2);
                        break;
                    }

                }
                break;
            }
            case 15: {
                switch (i) {
                    case 4: {
                        board.setPhase(6);
                        animation.setState(2);
                        break;
                    }

                    case 2: {
                        board.setPhase(3);
                        animation.setState(3);
                        break;
                    }

                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 12: {
                        board.setPhase(13);
                        animation.setState(13);
                        break;
                    }

                    case 15: {
                        board.setPhase(18);
                        animation.setState(3);
                        break;
                    }

                }
                break;
            }
            // Paralysed phases leave only by event 5, which starts dying, or event 16 from the
            // expired paralysis countdown, which returns to the phase the unit came from.
            case 17: {
                switch (i) {
                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 16: {
                        board.setPhase(2);
                        animation.setState(2);
                        break;
                    }

                }
                break;
            }
            case 18: {
                switch (i) {
                    case 5: {
                        board.setPhase(4);
                        animation.setState(4);
                        break;
                    }

                    case 16: {
                        board.setPhase(3);
                        animation.setState(3);
                        break;
                    }

                }
                break;
            }
        }
    }

    /**
     * Preallocates 10 instances and sets poolSize to match, so obtain hands these out before
     * creating new ones.
     */
    public static void initPool() {
        pool = new java.util.ArrayList();
        poolSize = 10;

        for (int i = 0; i < poolSize; i++) {
            MeltingVirus2 component = new MeltingVirus2();
            pool.add(component);
        }
    }

    /**
     * Reuses the instance at index 0 when poolSize is positive and otherwise builds a new one;
     * either way, initialize configures it for this board and scale before it is returned.
     */
    public static synchronized GameComponent obtain(GameBoard board, boolean scale) {
        MeltingVirus2 component = null;
        if (poolSize <= 0) {
            component = new MeltingVirus2();
            component.initialize(board,
                    scale);
        } else {

            component = (MeltingVirus2) pool.get(0);
            component.initialize(board,
                    scale);
            // Removed only after initialize, so if initialize throws, the instance stays in the
            // pool.
            pool.remove(0);
            --poolSize;
        }
        return component;
    }

    @Override
    public final synchronized void onReset(GameBoard board, GameState state) {
        if (pool.contains(this) == false) {
            pool.add(this);
            ++poolSize;
        }
    }

    /**
     * Disposes each idle instance and nulls the list; initPool must run again before the next
     * onReset.
     */
    public static void releasePool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                GameComponent component = (GameComponent) pool.get(i);
                component.dispose();
            }
            pool.clear();
            pool = null;
        }
    }

    /**
     * This component holds no resources of its own to free.
     */
    @Override
    public final void dispose() {
    }

	/**
	 * As a Finishable, this reloads the shared melting frame arrays.
	 */
	@Override
	public final void onFinish() {
		SpriteCache.loadMeltingFrames();
		
	}


}
