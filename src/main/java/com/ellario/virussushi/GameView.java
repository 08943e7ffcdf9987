/*
 * Draws the game frame by frame on a SurfaceView and passes touches to the shared controller.
 * onDraw picks what to draw from GameState.status: a touch-to-play image during loading, only the
 * background, or the background with the overlay; in statuses 2, 5, 6 and 7 it can tilt the canvas
 * in a four-frame cycle. drawOverlay tints the hovered grid cell and ability lane, then draws
 * GameState layers in fixed passes by levelNumber. The activity supplies the render thread through
 * setRenderThread; surfaceCreated starts it, surfaceDestroyed joins it, and touch handling holds
 * GameThread.lock.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;

import java.util.HashMap;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * This context must be a GameActivity, because surfaceCreated casts it to call
     * createGameThread.
     */
    public Context context;

    private GameThread renderThread;
    private Paint paint;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // This context must be a GameActivity, since surfaceCreated casts it to call
        // createGameThread.
        this.context = context;

        // Callback to receive updates on the Surface
        getHolder().addCallback(this);

        // Allow Keypad Events from onKeyDown()
        setFocusable(true);

        // This paint is used only for the touch-to-play image in status 1.
        paint = new Paint();
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(60);
        paint.setARGB(255, 255, 204, 0);
        paint.setFakeBoldText(true);
        // The typeface is read once, at construction, so a later setPrimaryTypeface call does not
        // change this paint.
        paint.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Status values follow the list in GameActivity: 1 loading, 2 playing, 3 paused. Unlisted
        // values draw nothing.
        switch (GameState.getInstance().status) {

            case 1:
                // The touch-to-play image is drawn at a fifth of the width and a third of the height, e.g.
                // (160, 160) on 800x480.
                GameView.drawBackground( canvas );
                    canvas.drawBitmap(SpriteCache.touchToPlayBitmap,
                            GameState.getInstance().getScreenWidth()/5,
                            GameState.getInstance().getScreenHeight()/3,
                            paint);

                    break;

            case 2:
            case 5:
            case 6:
            case 7:
                 // While paused or running, the canvas turns +1, +1, -1, -1 degrees on successive
                 // frames as stage or stageB cycles through 1, 2, 3, 4, back to 1. The pivot is
                 // ((width + 44) / 2, (height + 56) / 2), which is (422, 268) on 800x480.
                 if( GameState.getInstance().paused ) {
                    // save and restore keep the rotation from affecting later draws on the same
                    // canvas.
                    canvas.save();
                    switch( GameState.getInstance().mainRole.stage ) {
                        case 1:
                        case 2:
                            canvas.rotate( 1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                            GameState.getInstance().mainRole.stage++;
                            break;

                        case 3:
                            canvas.rotate( -1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                            GameState.getInstance().mainRole.stage++;
                            break;

                        case 4:
                            canvas.rotate( -1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                            GameState.getInstance().mainRole.stage = 1;
                            break;

                        default:
                            break;
                    }
                    GameView.drawBackground( canvas );
                    GameView.drawOverlay( canvas );
                    canvas.restore();
                 } else if( GameState.getInstance().running ) {
                     canvas.save();
                     switch( GameState.getInstance().mainRole.stageB ) {
                         case 1:
                         case 2:
                             canvas.rotate( 1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                             GameState.getInstance().mainRole.stageB++;
                         break;

                       case 3:
                           canvas.rotate( -1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                           GameState.getInstance().mainRole.stageB++;
                       break;

                       case 4:
                           canvas.rotate( -1, (GameState.getInstance().getScreenWidth() + 44) / 2, (GameState.getInstance().getScreenHeight() + 56) / 2 );
                           GameState.getInstance().mainRole.stageB = 1;
                       break;

                       default:
                           break;
                    }
                    GameView.drawBackground( canvas );
                    GameView.drawOverlay( canvas );
                    canvas.restore();
                 } else {
                    GameView.drawBackground( canvas );
                    GameView.drawOverlay( canvas );
                 }

                 break;
            case 3:
            case 8:
            case 11:
                 GameView.drawBackground( canvas );
                 GameView.drawOverlay( canvas );
                 break;
            // Status 4 draws only the background, without entities or HUD.
            case 4:
                 GameView.drawBackground( canvas );
                 break;
            case 12:
                 GameView.drawBackground( canvas );
                 GameView.drawOverlay( canvas );
                 break;

            default:
                break;
        }
    }

    // Draw overlay related data points
    private static void drawOverlay( Canvas canvas ) {
        // The pooled paint is recycled at the end of this method, and no path returns early.
        Paint paint = PaintPool.getInstance().obtain();
        int row, col;

        // setColor also resets alpha to opaque, so setAlpha(50) is applied after every color
        // change below.
        paint.setColor(Color.GREEN);
        paint.setAlpha(50);

        // The background is drawn again here, on top of anything the caller drew before.
        GameView.drawBackground( canvas );

        // Draw Grid Hover
        if( GameState.controller.getPlacementRect() != null && GameState.controller.getHighlightRect() != null ) {
               // The grid origin is at (56, 74). With an assumed cellHeight of 80, a placement
               // rect with top 234 gives row (234 - 74) / 80 = 2.
               if( (GameState.controller.getPlacementRect().top >= 74) && (GameState.controller.getHighlightRect().left >= 56) ) {
                row = (GameState.controller.getPlacementRect().top - 74) / GameState.getInstance().cellHeight;
                col = (GameState.controller.getHighlightRect().left - 56) / GameState.getInstance().cellWidth;
                
                // The origin check above makes row and col non-negative. As in CellGrid, columns
                // holds the lane count and rows the cells per lane.
                if( (row < GameState.getInstance().columns) && (col < GameState.getInstance().rows) ) {
                    // On a highlighted cell, a layer-1 board at the same cell turns the tint white
                    // when its selection matches the phase (role 4 in phase 5, or role 1 in phase
                    // 2), and red otherwise. With no such board the tint stays green, and an
                    // active wave or wave 7, 5 or 9 forces white.
                    if( ((Cell)((HashMap)GameState.getInstance().grid.cells.get(row)).get(col)).isHighlighted() ) {
                         GameBoard cursor;
                         for( int i = 0; i < GameState.getInstance().layers.size(); i++ ) {
                             cursor = (GameBoard)GameState.getInstance().layers.get(i);
                             if( ((cursor.cursorPosition.getRow() == row) && cursor.cursorPosition.getColumn() == col) && cursor.levelNumber == 1 ) {
                                 if( (cursor.selection.getRoleId() == 4 && GameState.getInstance().phase == 5) || (cursor.selection.getRoleId() == 1 && GameState.getInstance().phase == 2) ) {
                                     paint.setColor(Color.WHITE);
                                 }
                                 else {
                                     paint.setColor(Color.RED);
                                 }
                             }
                         }
                         if( GameState.getInstance().waveActive || 
                             GameState.getInstance().wave == 7 ||
                             GameState.getInstance().wave == 5 ||
                             GameState.getInstance().wave == 9 ) {

                            paint.setColor(Color.WHITE);
                        }
                        paint.setAlpha(50);
                    } else {
                        // On a cell that is not highlighted, an active wave, phase 5, phase 2 or
                        // wave 7 gives red. Otherwise the level's row setting decides: 3 allows
                        // rows 1 to 3, 1 allows only row 2, and any other value allows all rows.
                        if( GameState.getInstance().waveActive || (GameState.getInstance().phase == 5) || (GameState.getInstance().phase == 2) || GameState.getInstance().wave == 7 ) {
                            paint.setColor(Color.RED);
                        } else {
                            switch( LevelManager.getLevelRows() ) {
                                case 3:
                                   if( row == 1 || row == 2 || row == 3 )
                                      paint.setColor(Color.WHITE);
                                   else
                                      paint.setColor(Color.RED);
                                   break;
                                case 1:
                                   if( row == 2 )
                                      paint.setColor(Color.WHITE);
                                   else
                                      paint.setColor(Color.RED);
                                   break;
                                default:
                                   paint.setColor(Color.WHITE);
                                   break;
                            }
                         }
                        paint.setAlpha(50);
                    }
                }
                // Both rects are drawn whenever the origin check passes, even when row or col is
                // out of range, in which case they stay green.
                canvas.drawRect( GameState.controller.getPlacementRect(), paint);
                canvas.drawRect( GameState.controller.getHighlightRect(), paint );
            }
        }

        // The ability lane is white when its timestamp is negative or the wave is not 1, provided
        // WeaponRegistry is not ready; otherwise it is red.
        if( GameState.controller.abilityRect != null && GameState.controller.abilityRect.top >= 74 ) {
            row = (GameState.controller.abilityRect.top - 74) / GameState.getInstance().cellHeight;
            if( (GameState.getInstance().timestamps[row] < 0 || GameState.getInstance().wave != 1) && WeaponRegistry.ready == false ) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(50);
            } else {
                paint.setColor(Color.RED);
                paint.setAlpha(50);
            }
            canvas.drawRect( GameState.controller.abilityRect, paint);
        }
        
        // Draw Level Entities
        GameBoard overlay;
        // Layers are drawn in three passes, so entities (level 1) lie under ambient components
        // (level 3), and those lie under the HUD levels 5, 4, 7 and 2. Within a pass, list order
        // decides.
        for (int i = 0; i < GameState.getInstance().layers.size(); i++) {
            overlay = (GameBoard) GameState.getInstance().layers.get(i);
            if (overlay.levelNumber == 1) {
                overlay.draw(canvas);
            }
        }

        // Draw Ambient Components
        for (int i = 0; i < GameState.getInstance().layers.size(); i++) {
            overlay = (GameBoard) GameState.getInstance().layers.get(i);
            if (overlay.levelNumber == 3) {
                overlay.draw(canvas);
            }
        }

        //Draw Hud
        for (int i = 0; i < GameState.getInstance().layers.size(); i++) {
            overlay = (GameBoard) GameState.getInstance().layers.get(i);
            if ((overlay.levelNumber == 5) ||
                (overlay.levelNumber == 4) ||
                (overlay.levelNumber == 7) ||
                (overlay.levelNumber == 2)) {
                overlay.draw(canvas);
            }
        }

        // The counter text uses the pooled paint with size 30 at fixed position (600, 400).
        if( GameConfig.isShowFps() ) {
           paint.setColor(Color.GREEN);
           paint.setTextSize(30);
           canvas.drawText( "FPS = " + GameState.getInstance().spawnCount, 600, 400, paint );
        }

        PaintPool.getInstance().recycle(paint);
    }

    // Draw Background and Attack Effects
    private static void drawBackground( Canvas canvas ) {
        GameBoard hit;
        
        // The backdrop goes first; each board in hits is then drawn over it in list order.
        GameState.getInstance().backdrop.draw(canvas);
        
        for( int i = 0; i < GameState.getInstance().hits.size(); i++ ) {
            hit = (GameBoard)GameState.getInstance().hits.get(i);
            hit.draw( canvas );
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // An unstarted thread also reports not alive, so the first surface creation replaces the
        // thread made in onCreate as well. setRenderThread must have been called before this
        // point, because renderThread is dereferenced here.
        if( renderThread.isAlive() != true ) {
            renderThread = ((GameActivity) context).createGameThread();
        }

        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop repeats join until it returns normally, so an interrupt cannot let the surface
        // be released while the thread still runs.
        boolean retry = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handed to the controller while holding GameThread.lock, so they do not
        // interleave with other code that synchronizes on that lock.
        synchronized( GameThread.lock ) {
            GameState.controller.onTouch(this, event);
            if( event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE ) {
                event.getAction();
            }
        }

        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }


    /**
     * GameActivity.onCreate calls this right after constructing the thread, before any surface
     * callback can use it.
     */
    public final void setRenderThread(GameThread renderThread) {
        this.renderThread = renderThread;
    }

}
