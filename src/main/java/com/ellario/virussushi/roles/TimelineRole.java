/*
 * Draws a level progress bar at a fixed spot on screen. The constructor places the board, collects
 * completed wave markers for the current level, and turns the level's length into pixels per
 * second of bar. update grows the bar's right edge with elapsed paused time once the start time is
 * reached, and draw stretches the border into that width, then draws the bar, a pointer for each
 * marker and an end symbol.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ellario.virussushi.CanvasPool;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.config.Progress;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class TimelineRole extends GameComponent
{
    private boolean started;
    private float barLeft, barRight;
    private float barTop, barBottom;
    private double pixelsPerMs;
    private int startTime;
    private float offset;
    /**
     * Level length in seconds measured from startTime. It is static, so every timeline shares it.
     */
    private static double speedFactor;
    private int currentIndex;
    /**
     * Holds only the waves whose getCompleted is true; dispose clears it and sets it to null.
     */
    private ArrayList markers;

    /**
     * loadMarkers must run before speedFactor, because it sets startTime. An end time of 120000
     * with startTime 0 gives 120 seconds, so a width of 233 gives about 1.94 pixels per second.
     */
    public TimelineRole(GameBoard parent)
    {
        super(5);
        parent.cursorPosition.x = 523;
        parent.cursorPosition.y = 422;

        parent.dimensions.width = 233;
        parent.dimensions.height = 35;

        started = false;
        startTime = 0;
        this.markers = new ArrayList();
        this.loadMarkers();
        speedFactor = (LevelManager.getLevelEndTime()-startTime)/1000.0;
        this.barLeft = 4;
        this.barTop = 11;
        this.barBottom = parent.dimensions.height - 11;
        this.barRight = this.barLeft;
        this.pixelsPerMs = parent.dimensions.width / speedFactor;
    }

    @Override
	public final void update(float secondsElaped, GameBoard board, GameState state) {
        // A startTime of 0 never starts the bar here; only reset can start it then.
        if (this.started == false &&
                this.startTime > 0 &&
                this.startTime <= state.pausedTime){
            started = true;
        }
        if (started){
            switch (state.status){
                case 1:
                case 2:
                case 7:
                    if (this.barRight <= board.dimensions.width - state.getDensityScale()){
                        // Elapsed time is cut to whole seconds: a pausedTime of 45500 with
                        // startTime 0 gives 45 * 1.94, about 87 pixels. Growth stops once the edge
                        // passes the width minus the density scale.
                        this.barRight = (float) ( pixelsPerMs * ((state.pausedTime-startTime)/1000L) );
                        if (this.barRight <= this.barLeft){
                            this.barRight = this.barLeft;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, GameBoard board) {
        // The rect is returned to the pool after the switch, whatever the status.
        Rect rect = RectPool.getInstance().obtainRect();
        switch (GameState.getInstance().status){
            case 2:
            case 3:
            case 7:
                //Set up our single Canvas from the CanvasPool
                Bitmap borders = SpriteCache.levelBarBorder;
                Bitmap bar = SpriteCache.levelBar;

                Bitmap token = SpriteCache.levelPointer;
                Bitmap EOL = SpriteCache.virusSymbol;
                Canvas wrapper = CanvasPool.getInstance().obtain(bar);

                // The border is drawn into the canvas obtained for the bar bitmap, and only then
                // is the bar drawn to the screen.
                if (this.started == true){
                    rect.set((int) this.barLeft,
                            (int) this.barTop,
                            (int) this.barRight,(int) this.barBottom);
                    wrapper.drawBitmap(borders, null, rect, null);
                    canvas.drawBitmap(bar, board.cursorPosition.x, board.cursorPosition.y, null);

                        if (markers != null && markers.size() != 0) {
                            for (int i = 0; i < markers.size(); i++) {
                                // Reset for each marker, so every pointer is drawn at the board's
                                // top edge.
                                currentIndex = 0;
                                    offset = (float) (pixelsPerMs * ((((Progress)markers.get(i)).getLevel()-startTime)/1000));
                                    // Pointers at or past width / 1.09 (about 214 of 233) are
                                    // moved 8 pixels left, twice barLeft, to keep them inside the
                                    // bar.
                                    if (offset >= (board.dimensions.width / 1.09f)) {
                                        offset -= (barLeft + barLeft);
                                    }
                                canvas.drawBitmap(token, (board.cursorPosition.x + offset), (board.cursorPosition.y + currentIndex), null);
                            }
                        }
                    canvas.drawBitmap(EOL, 488 + 267, 416, null);
                    }
                //Recycling
                CanvasPool.getInstance().recycle(wrapper);
                break;
            default:
                break;
        }
        RectPool.getInstance().recycleRect(rect);
    }

    /**
     * Scans only levels whose techpoints match the current level. startTime becomes the getLevel
     * value of the last wave, and completed waves are kept as markers.
     */
    private void loadMarkers()
    {
        for (int n = 0; n < LevelManager.levels.size(); n++) {
            com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)LevelManager.levels.get(n);
            if (level.getTechpoints() == LevelManager.getCurrentLevel()) {
                for (int m = 0; m < level.projectiles.size(); m++) {
                    Progress wave = (Progress)level.projectiles.get(m);
                    startTime = (((Progress)level.projectiles.get(level.projectiles.size() - 1)).getLevel());
                    if (wave.getCompleted()) {
                        markers.add(wave);
                    }
                }
            }
        }
    }


    /**
     * Raises the matching level's getLevel to the highest wave star count, rescales the bar from
     * that length, starts it and rewinds pausedTime to startTime.
     */
    public final void reset(GameBoard parent)
    {
        for (int n = 0; n < LevelManager.levels.size(); n++)   {
            com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)LevelManager.levels.get(n);
            if (level.getTechpoints() == LevelManager.getCurrentLevel()) {
                for (int m = 0; m < level.projectiles.size(); m++) {
                    Progress wave = (Progress)level.projectiles.get(m);
                    if (wave.getStars() > level.getLevel()) {
                        level.setLevel(wave.getStars());
                    }
                    pixelsPerMs = parent.dimensions.width / (level.getLevel()/1000);
                    started = true;
                    GameState.getInstance().pausedTime = startTime;
                }
            }
        }
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard parent, GameView view){ }

    /**
     * Setting markers to null matters because draw skips markers only when the list is null or
     * empty.
     */
    @Override
    public final void dispose(){
        if(markers !=null) {
            markers.clear();
            markers = null;
        }
    }
}
