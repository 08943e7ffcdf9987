/*
 * Holds the state of one level's play: a list of GameComponents plus counters, flags, cursor data
 * and lists of events, effects and sprites. Drawing and touch handling go to every component in
 * list order, while tick delivers onTick only to components whose kind is 3. reset first lets each
 * component react through onReset, then empties all four lists and returns the per-run counters to
 * their starting values; start and stop toggle the running flag.
 */
package com.ellario.virussushi.model;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.config.Role;

import java.io.Serializable;
import java.util.ArrayList;

public final class GameBoard implements Serializable {
    private Cell cursor;
    public int levelNumber;

    public ArrayList components;
    private int ticks = 0;
    private int cost = 0;
    private float scale;
    private int angle;
    private boolean running = false;
    private int speed;
    private boolean locked;
    private long timestamp;
    private long lastUpdate;
    private boolean flashing;
    private int health;
    private boolean dirty;
    private int phase;
    private int step;

    public CursorPosition cursorPosition;
    public Dimensions dimensions;
    public ArrayList effects;
    public ArrayList sprites;
    public ArrayList events;
    public Role selection;

    /**
     * CursorPosition keeps a reference to this board and reads dimensions only when its row or
     * column is asked for, so building it before dimensions is assigned is harmless.
     */
    public GameBoard(final int level) {
        this.levelNumber = level;
        components = new ArrayList(5);
        events = new ArrayList(5);
        effects = new ArrayList(5);
        sprites = new ArrayList(5);
        cursorPosition = new CursorPosition(this);
        dimensions = new Dimensions();
        cursor = new Cell();
    }

    /**
     * Components of any other kind are skipped. The list size is read on every pass, so a
     * component that onTick adds is visited in the same tick, and any element that is not a
     * GameComponent throws ClassCastException.
     */
    public void tick(int delta) {
        for (int i = 0; i < components.size(); i++) {
            GameComponent component = (GameComponent)components.get(i);
            if (component.kind == 3)
                component.onTick(this, delta);
        }
    }

    /**
     * onReset runs before the lists are cleared, so each component still sees the populated board.
     * Only the fields set below are reset; speed, locked, timestamp, lastUpdate, health, flashing,
     * dirty, scale, angle and step keep their values.
     */
    public void reset(GameState state) {
        for (int i = 0; i < components.size(); i++) {
            GameComponent component = (GameComponent)components.get(i);
            component.onReset(this, state);
        }
        components.clear();
        events.clear();
        effects.clear();
        sprites.clear();
        phase = 1;
        cursorPosition.x = 0;
        cursorPosition.y = 0;
        dimensions.width = 0;
        dimensions.height = 0;
        running = false;
        ticks = 0;
        cost = 0;
        cursor.setRow(0);
        cursor.setColumn(0);
        selection = null;
    }

    public void addComponent(GameComponent component) {
        components.add(component);
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < components.size(); i++) {
            GameComponent component = (GameComponent)components.get(i);
            component.draw(canvas, this);
        }
    }

    public void handleTouch(MotionEvent event, GameView view) {
        for (int i = 0; i < components.size(); i++) {
            GameComponent component = (GameComponent)components.get(i);
            component.handleTouch(event, this, view);
        }
    }

    /**
     * Sets running true; reset and stop set it false again.
     */
    public void start() {
        step = 1;
        running = true;
    }

    /**
     * Runs one tick with a delta of 15 before raising the flag, so kind-3 components see that
     * delta; stopFlashing clears the flag.
     */
    public void flash() {
        tick(15);
        flashing = true;
    }

    public void setTicks(final int ticks) {
        this.ticks = ticks;
    }

    public int getTicks() {
        return ticks;
    }

    public void setCost(final int cost) {
        this.cost = cost;
    }

    public int getCost() {
        return cost;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public void setAngle(final int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void stop() {
        this.running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public Cell getCursor() {
        return cursor;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(final int speed) {
        this.speed = speed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFlashing() {
        return flashing;
    }

    public void stopFlashing() {
        this.flashing = false;
    }

    public void setHealth(final int health) {
        this.health = health;
    }

    public int getHealth() {
        return health;
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(final int phase) {
        this.phase = phase;
    }
}
