/*
 * A projectile that starts at the board's cursor and moves toward the top-left each update. Each
 * step depends on its position and the screen size. The target goes to state.effects once x or y
 * drops below 10. launch must run before draw, because it creates the MultiAnimation whose current
 * frame picks the blast bitmap.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

public final class Missile extends GameComponent implements Finishable {

	private MultiAnimation animation;
	private static final String tag = null;
	private float x;
	private float y;
	private int stepX;
	private int stepY;

	public Missile() {
		super(3);
	}

	public final void launch(GameBoard target) {
		SpriteCache.loadFlyingBoltBitmap();

		// Phase 1 is one of the two phases draw renders.
		target.setPhase(1);
		target.levelNumber = 5;

		// The position is copied, so the missile then moves apart from cursorPosition.
		x = target.cursorPosition.x;
		y = target.cursorPosition.y;

		animation = (MultiAnimation) MultiAnimation.obtain(target);

		// SET CURRENT FRAME ANIMATION
		animation.addState(9, SpriteCache.blastFrames.length, 2);
		animation.setState(9);

		target.addComponent(animation);

	}

	@Override
	public final void update(float secondsElapsed, GameBoard target, GameState state) {

		// Width 806 and x = 400 give (806 + 44 - 400) = 450 over (int)(8.0 + 17) = 25, so 18 and
		// stepX = 32. Height 424 and y = 300 give 180 over 26, so 6 and stepY = 24.
		stepX = 50 - (int) (state.getScreenWidth() + 44 - x) / (int) (x / 50.0F + (state.getScreenWidth() + 44) / 50);
		stepY = 30 - (int) (state.getScreenHeight() + 56 - y) / (int) (y / 30.0F + (state.getScreenHeight() + 56) / 30);

		// Steps are applied only while both coordinates are positive.
		if (x > 0 && y > 0) {

			x -= stepX;
			y -= stepY;

		}

		// Falling below 10 on either axis queues the target in state.effects.
		if (x < 10 || y < 10) {

			state.effects.add(target);
		}

	}

	@Override
	public final void draw(Canvas canvas, GameBoard target) {
		int currentFrame = animation.getCurrentAnimation().getFrame();

		Bitmap missile = null;
		switch (target.getPhase()) {

		case 1:
		case 9:

			if (currentFrame < SpriteCache.blastFrames.length) {

				missile = SpriteCache.blastFrames[currentFrame];

			} else
				Log.w(tag, "Current frame = " + currentFrame);

			break;

		}

		if (missile != null)
			canvas.drawBitmap(missile, x, y, null);

	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard target, GameView gameView) {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void onFinish() {
		SpriteCache.loadFlyingBoltBitmap();
	}
}
