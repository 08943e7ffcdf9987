/*
 * Runs an area-effect tower that hits boards around its own cell instead of firing projectiles.
 * The cooldown is taken from the owner's angle value. When it expires and the owner's phase is 9
 * or 10, the tower walks every board in gameState.layers and applies an effect to each qualifying
 * board inside an eleven-cell pattern. The effect locks the board and either zeroes its speed or
 * subtracts a cost from its ticks, with the cost picked from abilities 15, 14 and 13. Stun
 * handling and the static pool follow the same pattern as the other towers.
 */
package com.ellario.virussushi.enemies;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class SplashTower extends GameComponent implements Stunnable {

	public boolean stunned;

	private long timer;

	private static ArrayList pool;

	private float cooldown;

	private PlayerProfile clock;

	private static int poolSize;

	private Role attack;

	private SoundTrack firingSound;

	public SplashTower() {
		super(4);
		clock = AbilityRegistry.findAbility(1);
		timer = clock.getLastLevel();

		attack = RoleRegistry.getInstance().getRole(8);
		firingSound = (SoundTrack) attack.soundTracks.get("FIRING");
	}

	@Override
	public final void draw(Canvas canvas, GameBoard owner) {
	}

	@Override
	public final void update(float dt, GameBoard owner,
			GameState gameState) {
		cooldown -= gameState.lastUpdate;
		GameBoard o;
		if (cooldown <= 0) {
			if (stunned || WeaponRegistry.ready) {
				owner.setHealth(attack.getAnimationFps() * 2);
				// The delay comes from owner.getAngle(), so each owning board sets its own rate; a
				// stun or WeaponRegistry.ready halves it, for example 800 becomes 400.
				cooldown = owner.getAngle() / 2;
			} else {
				owner.setHealth(attack.getAnimationFps());
				cooldown = owner.getAngle();
				timer = clock.getLastLevel();
			}

			// There is no break, so every qualifying board in the pass is affected, and each one
			// triggers its own tick(7) and firing sound.
			for (int i = 0; i < gameState.layers.size(); i++) {
				o = (GameBoard) gameState.layers.get(i);
				if (o.getPhase() != 4) {
					if (((owner.getPhase() == 9) || (owner
							.getPhase() == 10))) {
						// Skips boards whose x plus half their width is past the screen width;
						// with width 1080, a board at x 1000 with width 200 reaches 1100 and is
						// skipped.
						if (o.cursorPosition.x + (o.dimensions.width / 2) > gameState.getScreenWidth()) {
						} else {
							if (o.levelNumber == 3) {
								boolean result = false;
								// Matches an eleven-cell pattern: the 3x3 block centred on the
								// tower plus two cells further left and right in its own lane. A
								// tower at lane 2, column 4 reaches lanes 1 to 3 across columns 3
								// to 5, and lane 2 at columns 2 and 6.
								if (((owner.cursorPosition.lane == o.cursorPosition.lane) && (owner.cursorPosition
										.getColumn() == o.cursorPosition.getColumn()))
										|| ((owner.cursorPosition.lane == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() + 1))
										|| ((owner.cursorPosition.lane == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() - 1))
										|| (((owner.cursorPosition.lane + 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition.getColumn()))
										|| (((owner.cursorPosition.lane - 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition.getColumn()))
										|| (((owner.cursorPosition.lane - 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() - 1))
										|| (((owner.cursorPosition.lane + 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() - 1))
										|| (((owner.cursorPosition.lane - 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() + 1))
										|| (((owner.cursorPosition.lane + 1) == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() + 1))
										|| ((owner.cursorPosition.lane == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() + 2))
										|| ((owner.cursorPosition.lane == o.cursorPosition.lane) && (owner.cursorPosition
												.getColumn() == o.cursorPosition
												.getColumn() - 2))) {
									result = true;
								}
								if (result) {
									// Effects apply only while startTick is positive, even though
									// the cooldown has already been reset.
									if (gameState.startTick > 0) {
										owner.tick(7);
										SoundManager2.play(firingSound.getName());
										
										// When the owner's ticks are positive, a target whose
										// selection role id is 27 is locked and has its ticks set
										// to 0 before the tier checks below run.
										if (owner.getTicks() > 0) {
											if (o.selection.getRoleId() == 27) {
												o.setLocked(true);
												o.setTicks(0);
											}
										}

										// Tiers are tested from 15 down to 13, and the first whose
										// coins value isDisabled accepts wins, setting the owner's
										// cost to 6, 4 or 2. For example, with the 14 tier and
										// positive owner ticks, a target with speed 0 and ticks 10
										// drops to 6.
										if (AbilityRegistry.isDisabled(AbilityRegistry
												.findAbility(15)
												.getCoins())) {
											owner.setCost(6);

											if (owner.getTicks() > 0) {
												o.setLocked(true);

												if (o.getSpeed() > 0) {
													o.setSpeed(0);
												} else {
													o.setTicks(o.getTicks()
															- owner.getCost());
												}
											}
											// The lock is applied whether or not the owner has
											// ticks left; only the speed and tick changes depend
											// on them.
											o.setLocked(true);
										} else if (AbilityRegistry.isDisabled(AbilityRegistry
												.findAbility(14)
												.getCoins())) {
											owner.setCost(4);

											if (owner.getTicks() > 0) {
												o.setLocked(true);

												if (o.getSpeed() > 0) {
													o.setSpeed(0);
												} else {
													o.setTicks(o.getTicks()
															- owner.getCost());
												}
											}
											o.setLocked(true);
										} else if (AbilityRegistry.isDisabled(AbilityRegistry
												.findAbility(13)
												.getCoins())) {
											owner.setCost(2);

											if (owner.getTicks() > 0) {
												o.setLocked(true);

												if (o.getSpeed() > 0) {
													o.setSpeed(0);
												} else {
													o.setTicks(o.getTicks()
															- owner.getCost());
												}
											}
											o.setLocked(true);
										} else {
											// With no tier matched, only moving targets are
											// affected: they are locked and their speed is zeroed,
											// and their ticks are left alone.
											if (o.getSpeed() > 0) {
												o.setLocked(true);
												o.setSpeed(0);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The stun timer is refreshed only on unstunned cooldown resets, so a stun ends once this
		// countdown reaches zero.
		timer = timer - gameState.lastUpdate;
		if (timer <= 0) {
			timer = -1;
			stunned = false;
		}
	}

	@Override
	public final void dispose() {

	}

	@Override
	public final void handleTouch(MotionEvent event, GameBoard owner,
			GameView view) {
	}

	/**
	 * Creates ten towers; obtain and onReset use this list, so it must exist first.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			SplashTower returnCommand = new SplashTower();
			pool.add(returnCommand);
		}
	}

	/**
	 * Hands out the front pooled tower, or a new one once the count reaches zero.
	 */
	public synchronized static GameComponent obtain() {
		GameComponent returnCommand;
		if (poolSize <= 0) {
			returnCommand = new SplashTower();
		} else {
			returnCommand = (GameComponent) pool.get(0);
			pool.remove(0);
			poolSize--;
		}

		return returnCommand;
	}

	/**
	 * Puts this tower back on reset unless it is already listed, so no instance is counted twice.
	 */
	@Override
	public final synchronized void onReset(GameBoard owner, GameState gameState) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}

	/**
	 * Disposes the pooled towers and discards the list; initPool is needed again before reuse.
	 */
	public static void releasePool() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				GameComponent returnCommand = (GameComponent) pool.get(i);
				returnCommand.dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	@Override
	public final void stun() {
		stunned = true;
	}
}
