/*
 * Shows a fixed-size message box whose background bitmap depends on the current level and stage.
 * It draws its text word-wrapped inside that box. setUp plays a sound, stores the text and sizes
 * the board. A touch-down during certain game statuses closes the popup by moving its board from
 * tiles into effects. Instances come from a 20-entry pool and go back to it in onReset.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

/**
 * Popup message box with wrapped text.
 */
public final class PopupMessage extends GameComponent{
	private String text;


	private static ArrayList pool;
	private static int poolCount;
	
	
	public PopupMessage() {
		super(3);		
	}

	private void setUp(final GameBoard board, String text){
		SoundManager2.play("popup");
		this.text = text;
	
		// The box is fixed at 492 by 249, and draw wraps the text to this width.
		board.dimensions.height = 249.0F;
		board.dimensions.width = 492.0F;
		
	}
	
	
	@Override
	public final void update(float interval, final GameBoard board, final GameState state){
	}
	

	
	@Override
	public final void handleTouch(MotionEvent event, GameBoard board, GameView view){
		// Only statuses 2, 3 and 7 react. A touch-down sets the status to 2, queues the board for
		// effects and takes it off tiles.
		switch(GameState.getInstance().status){
		case 2:
		case 3:
		case 7:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				GameState.getInstance().status = 2;
				GameState.getInstance().effects.add(board);
				GameState.getInstance().tiles.remove(board);
				break;
			}
			break;
		}
		
	}
	
	@Override
	public final void draw(Canvas canvas, GameBoard board){	
		Bitmap currentFrame = null;
		// delta is the vertical offset of the first text line below the box's top edge. For levels
		// other than 101 to 103 it stays at 60 and no background is drawn.
		int delta = 60;
		// Each level maps some stages to the logo with delta 80 and others to the splash, and
		// falls back to the title image. For example, level 102 at stage 17 draws the splash with
		// the text starting 60 below the top.
		switch(LevelManager.getCurrentLevel()){
		
		case 101:
			switch (GameState.getInstance().getStage()) {
			case 8:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;

			case 9:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			case 10:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			case 11:
				currentFrame =  SpriteCache.splashBitmap;
				delta = 60;
				break;
			default:
				currentFrame =  SpriteCache.titleBitmap;
				delta = 60;
			}
		
		break;
		case 102:
			switch (GameState.getInstance().getStage()) {
			case 2:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;

			case 14:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			case 17:
				currentFrame =  SpriteCache.splashBitmap;
				delta = 60;
				break;
			default:
				currentFrame =  SpriteCache.titleBitmap;
				delta = 60;
			}
		
		break;
		case 103:
			switch (GameState.getInstance().getStage()) {
			case 2:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;

			case 3:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			case 4:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			case 9:
				currentFrame = SpriteCache.logoBitmap;
				delta = 80;
				break;
			default:
				currentFrame =  SpriteCache.titleBitmap;
				delta = 60;
			}

		break;
		
		}
		
		if (currentFrame != null) {
			canvas.drawBitmap(currentFrame, board.cursorPosition.x, board.cursorPosition.y,
					null);
		}
		
		CharSequence str = text;
		Paint textPainter = PaintPool.getInstance().obtain();

        textPainter.setTextSize(25);
        textPainter.setARGB(255, 60, 42, 41);
        textPainter.setFakeBoldText(false);
		
        
        int start = 0;
        // end is the last index. Empty text gives end -1, so the loop below never runs.
        int end = str.length() - 1;
        float y = delta + board.cursorPosition.y;
        // Width minus the 10 px left inset used in drawText; for the 492 box, lines may be up to
        // 482 px wide.
        int wid = (int)board.dimensions.width - 10;
        
        // Line height
        int fm = textPainter.getFontMetricsInt(null);
        
        // Each pass lays out one line. It shrinks the character count until the measured width
        // fits, backs up to whitespace if the line was cut, and stops early at a newline.
        while (start <= end) {
        	
            int remaining = end - start + 1;
            int count = remaining;
            
            // Shrink until the line fits the width
            while (count > 0 && textPainter.measureText(str, start, start + count) > wid) {
                count--;
            }
            
            int paraWidth;
            if (count < remaining) {
                // Do not separate inside a word
                paraWidth = count;
                // After the loop, the line ends just after the last whitespace that fits, and that
                // space is drawn too. If the fitting part holds no whitespace, paraWidth falls to
                // 0 and the text ends at that word.
                while (paraWidth > 0 && !Character.isWhitespace(str.charAt(start + paraWidth - 1))) {
                    paraWidth--;
                }
            } else {
                paraWidth = count;
            }
            
            // Break further at a line feed
            int g = 0;
            while (g < paraWidth && str.charAt(start + g) != '\n') g++;
            // The newline itself is consumed but not drawn. For "ab\ncd", g is 2, "ab" is drawn
            // and the next pass starts at index 3.
            int lineFeed = g < paraWidth ? 1 : 0;

            // Write text and
            // Go to the next paragraph
            if (g > 0) {
                canvas.drawText(str, start, start + g, 10
                        +board.cursorPosition.x, y, textPainter);
                textPainter.setTextSize(23);
            }
            

            start += g + lineFeed;
            y += fm;
            // Stops when a pass consumed nothing, as with a word too wide for the box, which would
            // otherwise loop forever. A line that is only "\n" still advances by one and leaves a
            // blank line.
            if (g + lineFeed <= 0) {
            	// The paint goes back to the pool before the early return as well.
            	PaintPool.getInstance().recycle(textPainter);
            	return;
            }
 
        }
		
		PaintPool.getInstance().recycle(textPainter);
	}

	/**
	 * Creates 20 idle instances, replacing any earlier list.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolCount = 20;
		
		for(int i=0;i<poolCount ;i++){
			
			GameComponent item = new PopupMessage();
			pool.add(item);
		}
	}



	/**
	 * Runs setUp, and so plays the popup sound, on a pooled or new instance.
	 */
	public static synchronized GameComponent obtain(GameBoard checkpoint, String text) {
		GameComponent component;
		if(poolCount <= 0){
			component = new PopupMessage();
			((PopupMessage)component).setUp(checkpoint, text);
		}else{
			component = (GameComponent) pool.get(0);
			((PopupMessage)component).setUp(checkpoint, text);
			pool.remove(0);
			poolCount --;
		}
		return component;
	}



	@Override
	public final synchronized void onReset(GameBoard me, final GameState state) {
		// The contains check keeps poolCount equal to the list size when onReset runs twice.
		if(!pool.contains(this)){
			
			pool.add(this);
			poolCount ++;
		}
	}



	/**
	 * Disposes and drops only the idle instances.
	 */
	public static void releasePool() {
		if(pool != null){
		
			for(int i=0;i< pool.size();i++){
				((GameComponent)pool.get(i)).dispose();
			}
			pool.clear();
			pool = null;
		}
		
		
	}



	@Override
	public final void dispose() {
	}
}
