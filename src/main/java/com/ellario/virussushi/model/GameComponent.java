/*
 * Base for everything a GameBoard holds. The board passes draw, touch and reset to every component
 * but onTick only to those with kind 3. onTick and onReset do nothing by default, so subclasses
 * override only what they need.
 */
package com.ellario.virussushi.model;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;

import java.io.Serializable;

public abstract class GameComponent implements Serializable {
    public int kind;

    public GameComponent(final int kind) {
        this.kind = kind;
    }

    public void onTick(GameBoard board, int delta) {
    }

    public void onReset(GameBoard board, GameState state) {
    }

    public abstract void update(float millis, GameBoard board, GameState state);

    public abstract void draw(Canvas canvas, GameBoard board);

    public abstract void handleTouch(MotionEvent event, GameBoard board, GameView view);

    public abstract void dispose();
}
