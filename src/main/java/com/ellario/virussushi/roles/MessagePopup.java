/*
 * Shows a word-wrapped, horizontally centred text message on a game board that fades in, holds for
 * a timed period, fades out and may repeat. obtain takes an instance from a static pool filled by
 * initPool, or creates one when the pool is empty, and calls setup. setup takes the colour,
 * typeface, sound, timer and repeat count from the MenuItem, and counts the wrapped lines to pick
 * a starting y. update moves the public state field between fade-in, in-effect and fade-out, using
 * a frame delay of 75 counted down by state.lastUpdate, while draw re-wraps the text each frame
 * with the same width rule as setup. onReset returns the instance to the pool, and releasePool
 * disposes every pooled instance and drops the list.
 */
package com.ellario.virussushi.roles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ellario.virussushi.GameActivity;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.TypefaceHolder;
import com.ellario.virussushi.AchievementChecker;
import com.ellario.virussushi.GameState;
import com.ellario.virussushi.SoundManager;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class MessagePopup extends GameComponent {

    /**
     * Shared by all instances. poolSize is tracked separately from pool.size(): obtain decrements
     * it and onReset increments it, and obtain decides whether to create a new instance from
     * poolSize alone.
     */
    private static ArrayList pool;
    private static int poolSize;

    private String tag = "MessageHandler";
    /**
     * update has no case for STATE_IDLE, so an idle popup only counts down its timers. setup does
     * not change this field.
     */
    public int state = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_FADE_IN = 1;
    private static final int STATE_FADE_OUT = 2;
    private static final int STATE_IN_EFFECT = 3;

    private String waveSound;
    private String popupSound;
    private MenuItem message;
    private long timer;
    private int repeats;
    private int textSize;
    private Paint.Align align;
    private int color;
    private int alpha;
    /**
     * Countdown between alpha steps; each fade step resets it to 75.
     */
    private int frameDelay = 75;

    public MessagePopup() {
        super(5);
    }
 
    @Override
    public final void dispose() {
        // Drops the MenuItem reference; releasePool calls this on every pooled instance.
        message = null;
    }

    @Override
    public final synchronized void onReset(GameBoard self, GameState state) {
        // The contains check stops a repeated onReset from adding the same instance twice and
        // inflating poolSize.
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    /**
     * Prepares a pooled or new instance for one message. It sets style and sound from the item,
     * then measures the wrapped text so draw can start at a y that places the block around the
     * middle (enabled) or lower on the screen (disabled).
     */
    private void setup(GameBoard self, MenuItem item) {
        this.message = item;
        self.setPhase(1);
        waveSound = GameConfig.getWaveWarningSound();
        popupSound = "popup";

        // The item's priority value is used directly as the text size in pixels.
        this.textSize = item.getPriority();
        this.align = Paint.Align.CENTER;
        this.alpha = 0;

        Paint temp = PaintPool.getInstance().obtain();
        temp.setTextSize(textSize);
        temp.setTextAlign(align);
        temp.setAlpha(alpha);
        temp.setFakeBoldText(false);

        // Enabled items are drawn red and may play a sound chosen by the tooltip string: "warning"
        // plays the popup effect and "wave" plays the wave warning track. Disabled items use the
        // colour (255, 204, 0) and play nothing.
        if (item.getEnabled()) {
            this.color = Color.RED;
            temp.setColor(color);
            temp.setTypeface(TypefaceHolder.getInstance().getSecondaryTypeface());

            if (item.getTooltip()!=null) {
                if (item.getTooltip().equals("warning")) {
                    SoundManager2.play(popupSound);
                } else if (item.getTooltip().equals("wave")) {
                    SoundManager.playTrack(waveSound, false);
                }
            }
        } else {
            this.color = Color.argb(255,255, 204, 0);
            temp.setColor(color);
            temp.setTypeface(TypefaceHolder.getInstance().getSecondaryTypeface());
        }

        // With align CENTER, this x is the midpoint of every line. Example: screen width 1280
        // gives (1280 + 44) / 2 = 662.
        int centerX = (GameState.getInstance().getScreenWidth() + 44) / 2;
        self.cursorPosition.x = centerX;

        //centering the text vertically code below

        Paint textPaint = PaintPool.getInstance().obtain();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(align);
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
        textPaint.setFakeBoldText(false);

        if (message.getEnabled()) {
            textPaint.setTypeface(TypefaceHolder.getInstance().getSecondaryTypeface());
        } else {
            textPaint.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
        }
        // The item's icon holds the message text that is wrapped and drawn.
        CharSequence text = item.getIcon();
        int startPos = 0;
        final int endPos = text.length() - 1;
        int textStart = startPos;
        int textEnd = endPos;
        // Auto line-break code
        int totalHeight = GameState.getInstance().getScreenHeight() + 56;
        // Usable line width. Example: width 1280 and cellHeight 100 give 1280 + 44 - 200 = 1124.
        float maxWidth = GameState.getInstance().getScreenWidth() + 44 - GameState.getInstance().cellHeight * 2;
        // Measure the initial length of text
        int breakText = textEnd - textStart + 1;
        // Measure the text length-by-length
        while (breakText > 0 &&
                textPaint.measureText(text, textStart, textStart + breakText) > maxWidth) {
            breakText--;
        }

        /**
         * measure the height total number of lines
         */
        int textStyleHeightOfText = textPaint.getFontMetricsInt(null);
        final int endPosForTextLines = text.length() - 1;
        int textStartForTextLines = startPos;
        int textEndForTextLines = endPosForTextLines;
        float maxWidthForTextLines = GameState.getInstance().getScreenWidth() + 44 - GameState.getInstance().cellHeight * 2;


        double numberOfLinesForMessagePopup =0;
        // Counts lines with the same wrapping steps draw uses, so the centring matches what is
        // drawn. Example: "Wave 1\nGet ready", if it fits, gives "Wave 1" (the '\n' is skipped),
        // then "Get ready", so two lines.
        while (textStartForTextLines <= endPosForTextLines) {

            // Measure the initial length of text
            int breakTextForTextLines = textEndForTextLines - textStartForTextLines + 1;

            // Measure the text length-by-length
            while (breakTextForTextLines > 0 &&
                    textPaint.measureText(text, textStartForTextLines, textStartForTextLines + breakTextForTextLines) > maxWidthForTextLines) {
                breakTextForTextLines--;
            }

            // Search break whitespace
            if (breakTextForTextLines < textEndForTextLines - textStartForTextLines + 1) {
                int whiteSpacePos = breakTextForTextLines;
                // Measure length until whitespace
                // Backward search
                while(whiteSpacePos > 0 &&
                        !Character.isWhitespace(text.charAt(textStartForTextLines + whiteSpacePos - 1))
                        ) {
                    whiteSpacePos--;
                }
                breakTextForTextLines = whiteSpacePos;
            }
            // Search break token
            int skipLengthForTextLines = 0;
            int line1BreakPos = 0;
            // A '\n' inside the fitting slice ends the line there, and skipLength makes the next
            // line start after it.
            while(line1BreakPos < breakTextForTextLines) {
                if(text.charAt(textStartForTextLines + line1BreakPos) == '\n') {
                    skipLengthForTextLines = 1; // Skip breaking token (\n)
                    break;
                }
                line1BreakPos++;
            }
            breakTextForTextLines = line1BreakPos;


            // Update positions
            textStartForTextLines += breakTextForTextLines + skipLengthForTextLines;
            numberOfLinesForMessagePopup++;
            // When a line advances by zero characters, as with a single word wider than maxWidth,
            // the loop stops. That line has already been counted.
            if (breakTextForTextLines + skipLengthForTextLines <= 0) {
                break;
            }
        }

        int numberOfLinesForMessagePopupFinal = (int)numberOfLinesForMessagePopup;
        float y;
        // Odd and even line counts are offset differently so the block sits around the vertical
        // midpoint.
        boolean oddEvenForNumberOfLinesMessagePopupFinal = numberOfLinesForMessagePopupFinal % 2 == 1;

        if (oddEvenForNumberOfLinesMessagePopupFinal){
            if (item.getEnabled()) {
                // Example: height 720 gives totalHeight 776, and line height 40 with 3 lines gives
                // 388 - 1 × 40 = 348, before the shift below.
                y = (float)(((float) totalHeight / 2.0f) - ((numberOfLinesForMessagePopupFinal-1) / 2.0) * textStyleHeightOfText);
            }
            else{

                // Disabled messages are anchored at totalHeight / 1.24, below the middle, minus
                // half the line count (integer division) times the line height.
                y = ((float) totalHeight / 1.24f) -  (numberOfLinesForMessagePopupFinal/2)*textStyleHeightOfText;

            }

        }
        else {

            if (item.getEnabled()) {
                // Example: 2 lines with totalHeight 776 and line height 40 give 388 - 1 × 40 =
                // 348.
                y = ((float) totalHeight / 2.0f) -  (numberOfLinesForMessagePopupFinal/2)*textStyleHeightOfText;
            }
            else{
                y = ((float) totalHeight / 1.24f) -  (numberOfLinesForMessagePopupFinal/2)*textStyleHeightOfText;

            }

        }
        PaintPool.getInstance().recycle(textPaint);


        // Enabled messages are shifted down by one full line for exactly two lines, otherwise by
        // half a line (integer division). This turns the 348 examples above into 388 for two lines
        // and 368 for three.
        if (item.getEnabled()) {
            if (numberOfLinesForMessagePopupFinal == 2){
                y = y + textStyleHeightOfText ;
            }
            else{
                y = y + (textStyleHeightOfText/2) ;
            }

        }

        // Main changing y value (centering the text code ends here)
        self.cursorPosition.y = y;
        // timer is how long STATE_IN_EFFECT holds full alpha. repeats is the group value: positive
        // counts extra cycles, -1 cycles again, and 0 ends the popup.
        timer = item.getSlot();
        repeats = item.getGroup();

        PaintPool.getInstance().recycle(temp);
    }

    @Override
    public final void update(float deltaTime, GameBoard self, GameState state) {
        // The paint here is only used to read back the alpha after each fade step.
        Paint temp = PaintPool.getInstance().obtain();
        temp.setTextSize(textSize);
        temp.setTextAlign(align);
        temp.setColor(color);
        temp.setAlpha(alpha);
        temp.setFakeBoldText(false);


        if (message.getEnabled()  ) {
            temp.setTypeface(TypefaceHolder.getInstance().getSecondaryTypeface());
        } else {
            temp.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
        }
        // Both countdowns run on every update, whatever the state.
        this.timer-= state.lastUpdate;
        this.frameDelay-= state.lastUpdate;

        switch (this.state) {

            case STATE_FADE_IN:
                if (frameDelay <= 0) {
                    if (message.getSelected()) {
                        GameActivity.vibrator.vibrate(200);
                    }
                    // Adds 25 per step, so from 0 it reaches 250 after 10 steps and then holds.
                    alpha += 25;
                    temp.setAlpha(alpha);

                    if (temp.getAlpha() >= 250) {
                        this.state = MessagePopup.STATE_IN_EFFECT;
                    }
                    frameDelay = 75;
                }
                break;
            case STATE_FADE_OUT:
                if (frameDelay <= 0) {
                    // Removes 25 per step, so from 250 it reaches 0 after 10 steps.
                    alpha -= 25;
                    temp.setAlpha(alpha);
                    if (temp.getAlpha() <= 0) {
                        // On a positive count, one cycle is used up and the hold timer restarts
                        // from the slot value. With -1, fade-in restarts and the timer is left as
                        // is.
                        if (repeats > 0) {
                            repeats--;
                            this.state = MessagePopup.STATE_FADE_IN;
                            this.timer = message.getSlot();
                        } else if (repeats == -1) {
                            this.state = MessagePopup.STATE_FADE_IN;
                        } else if (repeats == 0) {
                            // Ending takes the board out of state.items. Labelled messages also
                            // queue the board in state.effects and unlock the item.
                            finish(self, state);
                            if (message.getLabel() != null) {
                                state.effects.add(self);
                                message.setLocked(false);
                            }
                        }
                        // When the message continues or has a label, AchievementChecker decides
                        // the outcome. True starts another fade-in. False unlocks the item,
                        // restores repeats from the group value and ends the board.
                        if (repeats != 0 || repeats == -1 || message.getLabel() != null) {

                            if (AchievementChecker.checkAchievement(message, state)) {
                                this.state = MessagePopup.STATE_FADE_IN;
                            }
                             else  {
                                message.setLocked(false);
                                repeats = message.getGroup();
                                finish(self, state);
                            }

                        }
                    }
                    frameDelay = 75;
                }
                break;
            case STATE_IN_EFFECT:
                // Holds at full alpha until the slot-based timer has run out.
                if (timer <= 0) {
                    this.state = MessagePopup.STATE_FADE_OUT;

                }
                break;
        }

        PaintPool.getInstance().recycle(temp);
    }

    /**
     * Removes the first entry in state.items that is this board and queues the board in
     * state.effects. Removal goes through a separate list after the loop, so the list is not
     * changed while it is being iterated.
     */
    private static void finish(GameBoard self, GameState state) {
        ArrayList temp = new ArrayList();
        for (GameBoard obj : (ArrayList<GameBoard>) state.items) {
            if (obj == self) {
                temp.add(obj);
                state.effects.add(self);
                break;
            }
        }
        state.items.removeAll(temp);
        temp.clear();
    }

    @Override
    public final void draw(Canvas canvas, GameBoard self) {
        GameState current = GameState.getInstance();
        // Text is drawn only while GameState.status is -3 or 1 to 7. Any other status draws
        // nothing.
        switch (current.status) {
            case -3:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                CharSequence sequence = message.getIcon();

                Paint temp = PaintPool.getInstance().obtain();

                temp.setTextSize(textSize);
                temp.setTextAlign(align);
                temp.setColor(color);
                temp.setAlpha(alpha);
                temp.setFakeBoldText(false);

                if (message.getEnabled() ) {
                    temp.setTypeface(TypefaceHolder.getInstance().getSecondaryTypeface());
                } else {
                    temp.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
                }

                int startPos = 0;
                final int endPos = sequence.length() - 1;
                int textStart = startPos;
                int textEnd = endPos;

                // The first line starts at the y worked out in setup, and each later line moves
                // down by the font's line height.
                float y = self.cursorPosition.y;
                final float maxWidth = GameState.getInstance().getScreenWidth() + 44 - GameState.getInstance().cellHeight * 2;

                int textStyleHeight = temp.getFontMetricsInt(null);

                while (textStart <= endPos) {

                    // Measure the initial length of text
                    int breakText = textEnd - textStart + 1;
                    // Measure the text length-by-length
                    while (breakText > 0 &&
                            temp.measureText(sequence, textStart, textStart + breakText) > maxWidth) {
                        breakText--;
                    }

                    // Search break whitespace
                    if (breakText < textEnd - textStart + 1) {
                        int whiteSpacePos = breakText;
                        // Measure length until whitespace
                        while(whiteSpacePos > 0 &&
                                !Character.isWhitespace(sequence.charAt(textStart + whiteSpacePos - 1))
                                ) {
                            whiteSpacePos--;
                        }
                        breakText = whiteSpacePos;
                    }
                    // Search break token
                    int skipLength = 0;
                    int breakPos = 0;
                    while(breakPos < breakText) {
                        if(sequence.charAt(textStart + breakPos) == '\n') {
                            skipLength = 1; // Skip breaking token (\n)
                            break;
                        }
                        breakPos++;
                    }
                    breakText = breakPos;

                    // Draw current text
                    if (breakText > 0) {
                        canvas.drawText(sequence, textStart, textStart + breakText, self.cursorPosition.x, y, temp);
                    }

                    // Update positions
                    textStart += breakText + skipLength;
                    y += textStyleHeight;
                    // If no progress was made, the paint is recycled before returning, so it goes
                    // back to PaintPool on both exits.
                    if (breakText + skipLength <= 0) {
                        PaintPool.getInstance().recycle(temp);
                        return;
                    }
                }
                PaintPool.getInstance().recycle(temp);
                break;

        }

    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard self, GameView renderer) {
    }

    /**
     * Must run before obtain or onReset, since both use pool without a null check. It pre-creates
     * 20 instances.
     */
    public static void initPool() {
        pool = new ArrayList();
        poolSize = 20;

        for (int i = 0; i < poolSize; i++) {
            MessagePopup cell = new MessagePopup();
            pool.add(cell);
        }
    }

	/**
	 * Takes the instance at index 0 when poolSize is positive, otherwise creates a new one. Either
	 * way setup runs before it is returned.
	 */
	public static synchronized GameComponent obtain(GameBoard self, MenuItem message) {

        GameComponent movable = null;

        if (poolSize <= 0) {
            MessagePopup cell = new MessagePopup();
            cell.setup(self, message);
            movable = cell;
        } else {
            movable = (GameComponent) pool.get(0);
            ((MessagePopup) movable).setup(self, message);

            pool.remove(0);
            poolSize--;
        }

        return movable;
    }


    /**
     * Disposes each pooled instance and sets pool to null; initPool has to run again before the
     * pool is reused.
     */
    public static void releasePool() {
        if (pool != null) {
            for (int i = 0; i < pool.size(); i++) {
                GameComponent cell = (GameComponent) pool.get(i);
                cell.dispose();
            }
            pool.clear();
            pool = null;
        }
    }
}
