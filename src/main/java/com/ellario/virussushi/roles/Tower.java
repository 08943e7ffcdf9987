/*
 * Draws and runs one build-menu button for the tower type given by towerId, whose Role supplies
 * the cooldown and the cost. The constructor registers the board in GameState.tileMap under
 * towerId. draw picks the button bitmap while GameState.status is 2, 3 or 7, and handleTouch makes
 * this tower the selection in GameState.phase. update runs the cooldown and recomputes powered
 * from the available startTick. While the tower is inactive, a translucent pie over the button
 * shrinks as the cooldown passes.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

public final class Tower extends GameComponent {

	private MultiAnimation			animator;
	/**
	 * Half-second countdown; each time it expires the cooldown arc advances one step.
	 */
	private long				tick;
	private long				remainingTime;
	private long				maxTime;
	private float				startAngle;
	private float				sweepAngle;
	private long				rotationStep;
	private int					towerId;
	private String				typeName	= "Towers";
	private Role				definition;
	/**
	 * Set when startTick is below the Role's tower cost; it blocks selection and chooses the third
	 * button frame.
	 */
	private boolean				powered		= false;
	/**
	 * While false, update counts the cooldown down and draw overlays the arc; update sets it back
	 * to true when the cooldown ends.
	 */
	public boolean				active		= true;

	public Tower(GameBoard board, int towerId) {
		super(5);
		remainingTime = maxTime;
		tick = 500;
		this.towerId = towerId;
		definition = RoleRegistry.getInstance().getRole(this.towerId);
		// The cooldown must be at least 1000 ms, since maxTime / 1000 is a long division and a
		// zero divisor throws ArithmeticException. At 10000 ms the step is 360 / 10 / 2 = 18
		// degrees, and 20 half-second steps take the sweep from -360 to 0. At 7000 ms the step
		// truncates to 25, so 14 steps reach only -10 before the reset.
		maxTime = definition.getCoolDownTime();
		remainingTime = maxTime;
		// Degrees the cooldown arc advances every half second.
		rotationStep = 360 / (maxTime / 1000) / 2;
		startAngle = 0;
		sweepAngle = -360;
		animator = (MultiAnimation) MultiAnimation.obtain(board);
		animator.addState(9, SpriteCache.laserBlasterIcons.length, 2);
		animator.addState(21, SpriteCache.solarPanelIcons.length, 2);

		board.dimensions.height = 64f;
		board.dimensions.width = 61f;
		board.addComponent(animator);
		GameState.getInstance().tileMap.put(towerId, board);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard board) {
		Bitmap bitmap;
		switch (GameState.getInstance().status) {
		case 2:
		case 3:
		case 7:
			// Towers 1 and 3 switch to an animated icon when combo equals their id, startTick
			// reaches 50 or 100 and they are active; every other id shows a static frame from
			// pickFrame.
			switch (towerId) {
			case 1:
				animator.setState(21);
				if (GameState.getInstance().combo == 1 && GameState.getInstance().startTick >= 50 && active) {
					bitmap = SpriteCache.solarPanelIcons[animator.getCurrentAnimation().getFrame()];
				} else {
					bitmap = pickFrame(SpriteCache.solarPanelButtons);
				}
				break;
			case 2:
				bitmap = pickFrame(SpriteCache.solarUpgradeButtons);
				break;
			case 3:
				animator.setState(9);
				if (GameState.getInstance().combo == 3 && GameState.getInstance().startTick >= 100 && active) {
					bitmap = SpriteCache.laserBlasterIcons[animator.getCurrentAnimation().getFrame()];
				} else {
					bitmap = pickFrame(SpriteCache.laserBlasterButtons);
				}
				break;
			case 4:
				bitmap = pickFrame(SpriteCache.laserRifleButtons);
				break;
			case 5:
				bitmap = pickFrame(SpriteCache.laserMachineButtons);
				break;
			case 6:
				bitmap = pickFrame(SpriteCache.revolvingBlasterButtons);
				break;
			case 7:
				bitmap = pickFrame(SpriteCache.iceBlasterButtons);
				break;
			case 8:
				bitmap = pickFrame(SpriteCache.empTurretButtons);
				break;
			case 9:
				bitmap = pickFrame(SpriteCache.lightningTowerButtons);
				break;
			case 10:
				bitmap = pickFrame(SpriteCache.humidifierButtons);
				break;
			case 11:
				bitmap = pickFrame(SpriteCache.quarantineTeleporterButtons);
				break;
			case 12:
				bitmap = pickFrame(SpriteCache.forceFieldButtons);
				break;
			case 13:
				bitmap = pickFrame(SpriteCache.heavyFieldButtons);
				break;
			case 14:
				bitmap = pickFrame(SpriteCache.mineButtons);
				break;
			default:
				bitmap = null;
				break;
			}
			canvas.drawBitmap(bitmap, board.cursorPosition.x, board.cursorPosition.y, null);
			// An inactive button gets a translucent pie the size of the button, starting at 0
			// degrees and sweeping sweepAngle, which update moves toward zero.
			if (!active) {
				Paint paint = PaintPool.getInstance().obtain();
				RectF rect = RectPool.getInstance().obtainRectF();
				paint.setAlpha(150);
				rect.set(board.cursorPosition.x, board.cursorPosition.y, board.cursorPosition.x + 61f,
						board.cursorPosition.y + 64f);
				canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
				PaintPool.getInstance().recycle(paint);
				RectPool.getInstance().recycleRectF(rect);
			}
		}
	}

	/**
	 * Calculate which tower base to use.
	 */
	private Bitmap pickFrame(Bitmap[] frames) {
		// Selection overrides everything and shows the second frame; otherwise powered picks the
		// third frame and the first is the default.
		Bitmap frame = powered ? frames[2] : frames[0];
		if (towerId == GameState.getInstance().phase) {
			frame = frames[1];
		}
		return frame;
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
		// Selection is accepted only while status is 2 or 7, although draw also shows the button
		// in status 3; an inactive or powered tower plays the error sound instead.
		switch (GameState.getInstance().status) {
		case 2:
		case 7:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!active || powered) {
					SoundManager2.play("error");
				} else {
					GameState.getInstance().phase = towerId;
				}
			}
			break;
		}

	}

	@Override
	public final void update(float deltaTime, GameBoard board, GameState state) {
		// Cooldown and the powered flag change only in statuses 1, 2, 3 and 7.
		switch (state.status) {
		case 1:
		case 2:
		case 3:
		case 7:
			if (!active) {
				remainingTime -= state.lastUpdate;
				// On expiry the arc resets to a full -360 sweep and the tower becomes active
				// again; the half-second countdown keeps whatever value it had.
				if (remainingTime <= 0) {
					remainingTime = maxTime;
					active = true;
					sweepAngle = -360;
				} else {
					tick -= state.lastUpdate;
					if (tick <= 0) {
						tick = 500;
						sweepAngle += rotationStep;
					}
				}
			}
			if (state.startTick < definition.getTowerCost()) {
				powered = true;
			} else {
				powered = false;
			}
			break;
		}

	}

}
