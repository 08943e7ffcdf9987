/*
 * Runs the game loop on its own thread. Each pass of run() does as many due update ticks as
 * allowed through step(), then draws the surface view under the same static lock. step() switches
 * on world.status. The setup state builds the UI boards, towers, side buttons and playfield
 * bonuses. The play states update every layer's components and add or remove actors. The end
 * states release effects, invalidate side views, post a message to the activity's handler or
 * finish the activity. Most one-shot states move to 12, which step() ignores, so they run only
 * once.
 */
package com.ellario.virussushi;

import android.graphics.Canvas;
import android.os.Message;
import android.util.Log;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.AbilityButton;
import com.ellario.virussushi.roles.ElectricCurrent;
import com.ellario.virussushi.roles.MessagePopup;
import com.ellario.virussushi.roles.StatusIcon;
import com.ellario.virussushi.roles.TechPointsRole;
import com.ellario.virussushi.roles.TimelineRole;
import com.ellario.virussushi.roles.ToggleButtonRole;
import com.ellario.virussushi.roles.Tower;
import com.ellario.virussushi.roles.TouchButtonRole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

final class GameThread extends Thread {

    /**
     * Shared monitor that step() and the draw in run() both hold, so a tick never runs during a
     * draw. Other threads that hold it while touching game data cannot interleave with either. It
     * is static, so it is one lock for every instance.
     */
    public static Object lock = new Object();

    /**
     * Side views passed in by the activity. Every invalidate loop in this class starts at index 1,
     * so the view at index 0 is never invalidated from here.
     */
    private ArrayList subViews;

    /**
     * Checked by both loops in run(). Clearing it, through setRunning(false) or state 4, ends the
     * thread after the current tick or frame.
     */
    private boolean running = false;
    private GameView view;
    private GameActivity activity;

    /**
     * Milliseconds left before updateWorld next invalidates the side views. It starts at 0, so the
     * first play tick refreshes them at once.
     */
    private long refreshTimer;

    /**
     * The GameState singleton, fetched again at the start of each outer loop pass.
     */
    private GameState world;

    /**
     * Only stores references and leaves running false, so setRunning(true) must come before
     * start(), or run() exits at once.
     */
    public GameThread(GameActivity _activity, GameView surfaceView, ArrayList views) {
        super();
        activity = _activity;
        view = surfaceView;
        running = false;
        subViews = views;
        setName("GameThread");
    }

    public final void setRunning(boolean run) {
        running = run;
    }

    /**
     * One update tick of the status machine, under the lock. run() calls it for every due tick.
     */
    final void step(GameState world, long timeNow) {
                // use a semaphore to stop other threads from modifying data
                // while the gamestate updates
                synchronized (lock) {
                    // Status codes handled here: -3 is setup; 2 and 7 advance play; 3 and 8 free
                    // effects; 6 and 11 post a result message; 9 rebuilds the field; 4 stops and
                    // finishes. Every other value, 1 and 12 included, does nothing in step().
                    switch (world.status) {

                        case -3:
                            Log.i("GameThread", "World INIT state");
                            // Four UI boards from the pool, each given one role. All of them join
                            // world.layers so they get updated, but only the toggle and touch
                            // buttons also go into world.tiles.
                            GameBoard timeline = SpritePool.getInstance().obtain(5);
                            GameBoard toggleButton = SpritePool.getInstance().obtain(5);
                            GameBoard statusIcon = SpritePool.getInstance().obtain(7);
                            GameBoard touchButton = SpritePool.getInstance().obtain(5);
                            TimelineRole timelineRole = new TimelineRole(timeline);
                            ToggleButtonRole toggleRole = new ToggleButtonRole(toggleButton);
                            StatusIcon statusRole = new StatusIcon(statusIcon);
                            TouchButtonRole touchRole = new TouchButtonRole(touchButton);
                            timeline.addComponent(timelineRole);
                            toggleButton.addComponent(toggleRole);
                            statusIcon.addComponent(statusRole);
                            touchButton.addComponent(touchRole);
                            world.layers.add(timeline);
                            world.layers.add(toggleButton);
                            world.layers.add(statusIcon);
                            world.layers.add(touchButton);
                            world.tiles.add(toggleButton);
                            world.tiles.add(touchButton);

                            // Setup goes on only when both the tower count and the side-ability
                            // count are within the profile's limits. Otherwise the handler gets
                            // message 5 and the status becomes 12, with no towers or buttons
                            // spawned. For example, 4 tower ids against a maximum of 3 takes the
                            // outer else branch.
                            if (PlayerProfile.towerIds.size() <= PlayerProfile.getMaxTowerCount()) {
                                if (getTotalMainAttackers() <= PlayerProfile.getMaxAttackerCount()) {
                                    for (int i = 0; i < PlayerProfile.towerIds.size(); i++) {
                                        int towerId = (Integer) PlayerProfile.towerIds.get(i);

                                        // One Limiter per tower id, carrying the id as its count.
                                        // spawnHeads later makes one Tower per entry in
                                        // world.events, so this list sets how many towers appear.
                                        Limiter limiter = new Limiter();
                                        limiter.setEnabled(true);
                                        limiter.setCount(towerId);
                                        world.events.add(limiter);
                                    }

                                    // The filter is the same one getTotalMainAttackers uses, so
                                    // the count checked above equals the number of side buttons.
                                    for (int i = 0; i < AbilityRegistry.abilities.size(); i++) {
                                        com.ellario.virussushi.config.PlayerProfile profile = (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get(i);
                                        // Each matching entry queued in world.messages becomes one
                                        // AbilityButton in spawnSideItems.
                                        if (AbilityRegistry.isDisabled(profile.getCoins()) && !profile.getPremium()) {
                                            world.messages.add(profile);
                                        }
                                    }

                                    // 1. spawn towers
                                    spawnHeads(world);
                                    // 2. init the play field
                                    initPlayfield(world);
                                    // 3. spawn side items
                                    spawnSideItems(world);

                                    // Status 1 hits the default branch, so step() does nothing
                                    // further until something else changes the status.
                                    world.status = 1;
                                } else {
                                    activity.handler.sendMessage(Message.obtain(activity.handler, 5));
                                    world.status = 12;
                                }
                            } else {
                                activity.handler.sendMessage(Message.obtain(activity.handler, 5));
                                world.status = 12;
                            }

                            // Set on both the success and the limit-failure paths.
                            AppConfig.enabled = true;
                            break;

                        case 2:
                            // pausedTime sums tick lengths. spawnQueuedMessages compares item
                            // indexes against it.
                            world.pausedTime += world.lastUpdate;
                            LevelManager.update(timeNow, world);
                            // Popups spawned here are added to world.layers before updateWorld
                            // runs, so their components update in this same tick.
                            spawnQueuedMessages(world);
                            updateWorld(world);
                            break;

                        case 3:
                        case 8:
                            // Every effect board is returned to the pool, then removed from the
                            // layers. The list is cleared only after both passes, because each
                            // pass walks it by index.
                            for (int i = 0; i < world.effects.size(); i++) {
                                GameBoard entity = (GameBoard) world.effects.get(i);
                                SpritePool.getInstance().release(entity, world);
                            }
                            for (int i = 0; i < world.effects.size(); i++) {
                                world.layers.remove(world.effects.get(i));
                            }
                            world.effects.clear();
                            break;

                        case 6:
                            // State 6 invalidates the side views, posts message 4, then moves to
                            // 12 so this runs once.
                            for (int i = 1; i < subViews.size(); i++) {
                                SubView subView = (SubView) subViews.get(i);
                                subView.postInvalidate();
                            }
                            activity.handler.sendMessage(Message.obtain(activity.handler, 4));
                            world.status = 12;
                            break;

                        case 7:
                            // Like state 2 but without LevelManager.update. It also pauses all
                            // sounds and clears trackPlaying on every tick spent in this state.
                            world.pausedTime += world.lastUpdate;
                            spawnQueuedMessages(world);
                            updateWorld(world);
                            SoundManager.pauseAll();
                            world.mainRole.trackPlaying = false;
                            break;

                        case 9:
                            // Rebuilds from whatever world.events and world.messages still hold
                            // from setup; neither list is refilled here.
                            spawnHeads(world);
                            initPlayfield(world);
                            spawnSideItems(world);
                            world.status = 1;
                            break;

                        case 4:
                            Log.i("GameThread", "World Stopped state");
                            // Each tile board of levelNumber 4 that has a TechPointsRole adds that
                            // role's getType() to the profile's tech points. The board then moves
                            // from world.tiles to world.effects.
                            for (int i = 0; i < world.tiles.size(); i++) {
                                GameBoard entity = (GameBoard) world.tiles.get(i);
                                if (entity.levelNumber == 4) {
                                    for (int j = 0; j < entity.components.size(); j++) {
                                        GameComponent component = (GameComponent) entity.components.get(j);
                                        if (component instanceof TechPointsRole) {
                                            TechPointsRole role2 = (TechPointsRole) component;
                                            PlayerProfile.techPoints += role2.getType();
                                            world.effects.add(entity);
                                            world.tiles.remove(entity);
                                            i--;
                                        }
                                    }
                                }
                            }
                            // Ends both loops in run(). run() also skips drawing while the status
                            // is 4, and the activity finishes with LevelManager's pending value as
                            // its result.
                            running = false;
                            AppConfig.enabled = true;
                            activity.setResult(LevelManager.getPendingValue());
                            activity.restarting = true;
                            activity.exiting = true;
                            activity.finish();
                            break;

                        case 11:
                            for (int i = 1; i < subViews.size(); i++) {
                                SubView subView = (SubView) subViews.get(i);
                                subView.postInvalidate();
                            }

                            // When the current level equals the techpoints value of the first
                            // level entry, message 9 is posted and 9 is stored as pending.
                            // Otherwise 3 is used for both. Either way the status then moves to
                            // 12.
                            if (LevelManager.getCurrentLevel() == ((com.ellario.virussushi.config.GameState) LevelManager.levels.get(0)).getTechpoints()) {
                                activity.handler.sendMessage(Message.obtain(activity.handler, 9));
                                LevelManager.setPendingValue(9);
                            } else {
                                LevelManager.setPendingValue(3);
                                activity.handler.sendMessage(Message.obtain(activity.handler, 3));
                            }

                            world.status = 12;
                            break;

                        default:
                            break;
                    }
                }
    }

    @Override
    public final void run() {
        // Frame-rate sampling state: the time of the previous pass, the number of frames in the
        // current batch, the last computed rate, and the milliseconds summed for the batch.
        long sampleStartTime = 0;
        int frameSample = 0;
        int currentFrameSample = 0;
        long frameSampleTime = 0;
        // Time at which the next tick is due. Each tick pushes it forward by world.timeLeft.
        long sleepTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();

        while (running) {
            world = GameState.getInstance();

            // if we've run out of time, run a simulation to catch-up
            int loops = 0;
            // Catch-up loop: it ticks while the clock is past sleepTime, capped at world.maxLives
            // ticks per frame so a long stall still lets a frame draw. For example, with sleepTime
            // 1000, the time now 1050 and timeLeft 20, sleepTime moves to 1020, 1040 and then
            // 1060, giving three ticks if the cap allows.
            while (System.currentTimeMillis() > sleepTime && loops < world.maxLives && running) {
                // set the elapsed timestep
                long timeNow = System.currentTimeMillis();
                world.startTime = startTime;
                world.elapsed = timeNow;
                // lastUpdate is the milliseconds since the previous tick began. The first tick
                // measures from the thread's start.
                world.lastUpdate = world.elapsed - world.startTime;

                step(world, timeNow);
                sleepTime += world.timeLeft;
                yield();

                // trigger another loop
                loops += 1;
                // The next tick's lastUpdate is measured from this tick's start.
                startTime = timeNow;
            }

            if (running) {
                switch (world.status) {
                    // No frame is drawn in state 4, since step() has already finished the
                    // activity.
                    case 4:
                        break;

                    default:
                        Canvas c = null;

                        try {
                            // lockCanvas returns null when the surface is not available. In that
                            // case drawing is skipped and nothing is unlocked.
                            c = view.getHolder().lockCanvas(null);
                            synchronized (lock) {
                                if (c != null) {
                                    view.onDraw(c);
                                }
                            }
                        } finally {
                            if (c != null) {
                                view.getHolder().unlockCanvasAndPost(c);
                            }
                        }
                        break;
                }
            }

            // sample the frame rate over every 10 frames
            long timeNow = System.currentTimeMillis();
            // Skipped on the first pass, since there is no earlier timestamp to diff against.
            if (sampleStartTime != 0) {
                long diff = timeNow - sampleStartTime;
                frameSampleTime += (int) diff;
                frameSample++;
                if (frameSample == 10) {
                    if (frameSampleTime == 0) {
                        Log.w("GameThread", "frameSampleTime is Zero! This should never have happened!");
                    } else {
                        // The rate is 10 frames over the summed milliseconds, scaled to per
                        // second. For example, 10 frames in 500 ms gives 10000 / 500 = 20.
                        currentFrameSample = (int) (10000L / frameSampleTime);
                    }
                    frameSample = 0;
                    frameSampleTime = 0;
                }
                // Gets the last computed rate on every pass, and stays 0 until the first batch of
                // 10 completes.
                world.spawnCount = currentFrameSample;
            }
            sampleStartTime = timeNow;
        }
    }

    /**
     * One play tick. Each layer board's components are updated, then the board's queued events
     * join its components and its queued effects join its sprites. Next the removed and pending
     * actors are handled, the side views are refreshed once per 1000 ms, and world.effects is
     * emptied.
     */
    private void updateWorld(GameState world) {
        // 1. update the components of the actors
        for (int i = 0; i < world.layers.size(); i++) {
            final GameBoard actor = (GameBoard) world.layers.get(i);
            // Passes world.elapsed, the absolute current time in milliseconds, not the tick
            // length.
            float elapsed = world.elapsed;

            for (int j = 0; j < actor.components.size(); j++) {
                GameComponent component = (GameComponent) actor.components.get(j);
                component.update(elapsed, actor, world);
            }

            // Merged only after the component loop, so the list is not growing while it is walked.
            // The new components first run on the next tick.
            for (int k = 0; k < actor.events.size(); k++) {
                actor.components.add(actor.events.get(k));
            }

            actor.events.clear();

            for (int l = 0; l < actor.effects.size(); l++) {
                actor.sprites.add(actor.effects.get(l));
            }

            actor.effects.clear();
        }

        dismantleActors(world);

        // Countdown by tick length. With 20 ms ticks, the side views refresh every 50 ticks.
        refreshTimer -= world.lastUpdate;
        if (refreshTimer <= 0) {
            refreshTimer = 1000;
            for (int i = 1; i < subViews.size(); i++) {
                SubView subView = (SubView) subViews.get(i);
                subView.postInvalidate();
            }
        }

        // Cleared after dismantleActors has released these boards, so none is released twice on
        // the next tick.
        world.effects.clear();
    }

    /**
     * Works in three phases, in a fixed order. First it clears the grid highlight of each removed
     * board in world.effects. Then it highlights the cells of pending boards in world.entities and
     * adds those boards to the layers. Last it returns the removed boards to the pool and takes
     * them out of the layers.
     */
    private void dismantleActors(GameState world) {
        // 1. free the cells of removed actors
        for (int i = 0; i < world.effects.size(); i++) {
            final GameBoard actor = (GameBoard) world.effects.get(i);

            switch (actor.levelNumber) {

                case 1:
                    // grid.cells maps a row to a map from column to Cell. A removed board of
                    // levelNumber 1 un-highlights its cell, and a missing cell is skipped.
                    Cell cell = (Cell) ((HashMap) world.grid.cells.get(actor.getCursor().getRow())).get(actor.getCursor().getColumn());
                    if (cell != null) {
                        cell.setHighlighted(false);
                    }
                    break;
            }
        }

        // 2. add pending actors
        for (int i = 0; i < world.entities.size(); i++) {
            final GameBoard actor = (GameBoard) world.entities.get(i);

            switch (actor.levelNumber) {
                case 1:
                    HashMap row = (HashMap) world.grid.cells.get(actor.getCursor().getRow());
                    int newPos = actor.getCursor().getColumn();
                    Cell cell = (Cell) row.get(newPos);
                    cell.setHighlighted(true);
                    break;
            }

            // Every pending board joins the layers, whatever its levelNumber.
            world.layers.add(actor);
        }

        // Cleared so each pending board is added only once.
        world.entities.clear();

        // 3. release removed actors
        for (int i = 0; i < world.effects.size(); i++) {
            final GameBoard actor = (GameBoard) world.effects.get(i);
            SpritePool.getInstance().release(actor, world);
            world.layers.remove(world.effects.get(i));
        }
    }

    /**
     * Counts ability entries whose coin value passes isDisabled and that are not premium. This is
     * the same filter that step() uses to fill world.messages.
     */
    private int getTotalMainAttackers() {
        int totalMainAttackers = 0;

        for (int i = 0; i < AbilityRegistry.abilities.size(); i++) {
            com.ellario.virussushi.config.PlayerProfile profile = (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get(i);
            if (AbilityRegistry.isDisabled(profile.getCoins()) && !profile.getPremium()) {
                totalMainAttackers++;
            }
        }

        return totalMainAttackers;
    }

    /**
     * Handles two kinds of level item. A timed item, with an index set and no label, fires once
     * the summed play time reaches its index. An achievement item, with index -1 and a label,
     * fires when AchievementChecker passes it. Each firing attaches a MessagePopup in state 1 to a
     * new board, adds the board to items and layers, and locks the item. For example, an index of
     * 5000 fires after 5000 ms spent in states 2 or 7.
     */
    private static void spawnQueuedMessages(GameState world) {
        for (int i = 0; i < world.levelItems.size(); i++) {
            MenuItem item = (MenuItem) world.levelItems.get(i);
            if (item.getIndex() != -1 && item.getLabel() == null) {
                if (world.pausedTime >= item.getIndex()) {
                    final GameBoard popup = SpritePool.getInstance().obtain(5);
                    world.items.add(popup);
                    final MessagePopup popupRole = (MessagePopup) MessagePopup.obtain(popup, item);
                    popupRole.state = 1;

                    popup.addComponent(popupRole);
                    world.layers.add(popup);
                    item.setLocked(true);
                    // Only timed items are queued for removal from levelItems; achievement items
                    // stay in the list.
                    world.pendingItems.add(item);
                }
            } else if (item.getIndex() == -1 && item.getLabel() != null) {
                if (AchievementChecker.checkAchievement(item, world)) {
                    final GameBoard popup = SpritePool.getInstance().obtain(5);
                    world.items.add(popup);
                    final MessagePopup popupRole = (MessagePopup) MessagePopup.obtain(popup, item);
                    popupRole.state = 1;

                    popup.addComponent(popupRole);
                    world.layers.add(popup);
                    item.setLocked(true);
                }
            }
        }

        // Removed after the loop so the by-index walk above is not shifted.
        for (int i = 0; i < world.pendingItems.size(); i++) {
            MenuItem item = (MenuItem) world.pendingItems.get(i);
            world.levelItems.remove(item);
        }
    }

    /**
     * Makes one Tower board per Limiter, at y = 3. The first goes at x = 80. Each later one goes
     * 65 past the largest x found in world.tileMap, or at 65 if tileMap is empty. For example, a
     * largest x of 100 gives 165. The boards are added to layers and tiles, not to tileMap.
     */
    private static void spawnHeads(GameState world) {
        for (int i = 0; i < world.events.size(); i++) {
            final Limiter limiter = (Limiter) world.events.get(i);

            final GameBoard head = SpritePool.getInstance().obtain(5);
            Tower role = new Tower(head, limiter.getCount());
            head.addComponent(role);
            head.cursorPosition.y = 3.0F;

            if (i == 0) {
                head.cursorPosition.x = 80.0F;
            } else {
                float x = 0.0F;
                if (world.tileMap.size() == 0 || world.tileMap == null) {
                    x = 0.0F;
                } else {
                    for (GameBoard actor : (Collection<GameBoard>) world.tileMap.values()) {
                        if (actor.cursorPosition.x > x) {
                            x = actor.cursorPosition.x;
                        }
                    }
                }
                head.cursorPosition.x = (x + 30.0F) + 35.0F;
            }

            world.layers.add(head);
            world.tiles.add(head);
        }
    }

    /**
     * Makes one AbilityButton per queued profile entry, at x = 0. The first goes at y = 80, and
     * each later one goes 70 below the largest y found in world.cache. For example, a largest y of
     * 80 gives 150.
     */
    private static void spawnSideItems(GameState world) {
        for (int i = 0; i < world.messages.size(); i++) {
            final GameBoard button = SpritePool.getInstance().obtain(5);
            AbilityButton role = new AbilityButton(button, ((com.ellario.virussushi.config.PlayerProfile) world.messages.get(i)).getCoins());

            button.addComponent(role);
            button.cursorPosition.x = 0.0F;

            if (i == 0) {
                button.cursorPosition.y = 80.0F;
            } else {
                float y = 0.0F;
                if (world.cache.size() == 0 && world.cache == null) {
                    y = 0.0F;
                } else {
                    for (GameBoard actor : (Collection<GameBoard>) world.cache.values()) {
                        if (actor.cursorPosition.y > y) {
                            y = actor.cursorPosition.y;
                        }
                    }
                }
                button.cursorPosition.y = (y + 35.0F) + 35.0F;
            }

            world.layers.add(button);
            world.tiles.add(button);
        }
    }

    private static void initPlayfield(GameState world) {
        // The tile limit starts from the configured power limit and gains only the highest bonus
        // tier that passes the check, from 29 down to 25.
        world.maxTiles = GameConfig.getPowerLimit();

        // only the highest unlocked tier of each bonus applies
        if (AbilityRegistry.isDisabled(29)) {
            world.maxTiles += AbilityRegistry.findAbility(29).getRetries();
        } else if (AbilityRegistry.isDisabled(28)) {
            world.maxTiles += AbilityRegistry.findAbility(28).getRetries();
        } else if (AbilityRegistry.isDisabled(27)) {
            world.maxTiles += AbilityRegistry.findAbility(27).getRetries();
        } else if (AbilityRegistry.isDisabled(26)) {
            world.maxTiles += AbilityRegistry.findAbility(26).getRetries();
        } else if (AbilityRegistry.isDisabled(25)) {
            world.maxTiles += AbilityRegistry.findAbility(25).getRetries();
        }

        // Level 101 starts at 150; every other level starts at the configured starting balance.
        if (LevelManager.getCurrentLevel() == 101) {
            world.startTick = 150;
        } else {
            world.startTick = GameConfig.getStartingBalance();
        }

        // Same pattern as above: only the highest passing tier from 34 down to 30 adds to the
        // start value. If both 32 and 30 pass, only 32's amount is added.
        if (AbilityRegistry.isDisabled(34)) {
            world.startTick += AbilityRegistry.findAbility(34).getRetries();
        } else if (AbilityRegistry.isDisabled(33)) {
            world.startTick += AbilityRegistry.findAbility(33).getRetries();
        } else if (AbilityRegistry.isDisabled(32)) {
            world.startTick += AbilityRegistry.findAbility(32).getRetries();
        } else if (AbilityRegistry.isDisabled(31)) {
            world.startTick += AbilityRegistry.findAbility(31).getRetries();
        } else if (AbilityRegistry.isDisabled(30)) {
            world.startTick += AbilityRegistry.findAbility(30).getRetries();
        }

        if (AbilityRegistry.isDisabled(37)) {
            // One current per lane, chosen by row count. 1 row uses grid row 3 (lane 2), 3 rows
            // use rows 2-4, and 5 rows use rows 1-5. Any other count gets none.
            switch (LevelManager.getLevelRows()) {
                case 1:
                    // top is the row's upper edge, the row index times cellWidth, and bot is its
                    // lower edge. The current is centred vertically on bot minus 10 and
                    // horizontally on x = 0. For example, with cellWidth 60 and a 40×20 frame: top
                    // 180, bot 240, y = 240 − 10 − 10 = 220, x = −20.
                    int top = 3 * GameState.getInstance().cellWidth;
                    int bot = (top + GameState.getInstance().cellWidth);
                    final GameBoard hit = SpritePool.getInstance().obtain(6);
                    hit.cursorPosition.x = -(SpriteCache.electricCurrentFrames[0].getWidth() / 2);
                    hit.cursorPosition.y = bot - (SpriteCache.electricCurrentFrames[0].getHeight() / 2) - 10;
                    hit.cursorPosition.lane = 2;
                    ElectricCurrent role = new ElectricCurrent(hit);
                    hit.addComponent(role);

                    world.hits.add(hit);
                    world.layers.add(hit);
                    break;

                case 3:
                    for (int i = 2; i <= 4; i++) {
                        top = i * GameState.getInstance().cellWidth;
                        bot = (top + GameState.getInstance().cellWidth);
                        final GameBoard hits = SpritePool.getInstance().obtain(6);
                        hits.cursorPosition.x = -(SpriteCache.electricCurrentFrames[0].getWidth() / 2);
                        hits.cursorPosition.y = bot - (SpriteCache.electricCurrentFrames[0].getHeight() / 2) - 10;
                        // Lanes count from 0, so a grid row maps to lane row − 1.
                        hits.cursorPosition.lane = i - 1;

                        ElectricCurrent roles = new ElectricCurrent(hits);
                        hits.addComponent(roles);

                        world.hits.add(hits);
                        world.layers.add(hits);
                    }
                    break;

                case 5:
                    for (int i = 1; i <= 5; i++) {
                        top = i * GameState.getInstance().cellWidth;
                        bot = (top + GameState.getInstance().cellWidth);
                        final GameBoard hits = SpritePool.getInstance().obtain(6);
                        hits.cursorPosition.x = -(SpriteCache.electricCurrentFrames[0].getWidth() / 2);
                        hits.cursorPosition.y = bot - (SpriteCache.electricCurrentFrames[0].getHeight() / 2) - 10;
                        hits.cursorPosition.lane = i - 1;

                        ElectricCurrent roles = new ElectricCurrent(hits);
                        hits.addComponent(roles);

                        world.hits.add(hits);
                        world.layers.add(hits);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
