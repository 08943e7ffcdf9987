/*
 * Runs a burst-firing lane tower. On each expired cooldown it scans gameState.layers for a
 * qualifying board in its lane, at or to the right of it. When one is found and the owner's phase
 * is 10 after tick(7), it spawns a pooled projectile with a LaserAttack. Shots come in groups of
 * four, with a short gap between shots and a long gap after the fourth; a stun or
 * WeaponRegistry.ready halves both gaps. A timer ends the stun, and a static pool recycles
 * instances through initPool, obtain, onReset and releasePool.
 */
package com.ellario.virussushi.enemies;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.LaserAttack;

import java.util.ArrayList;

public final class CycleTower extends GameComponent implements Stunnable {

	private long timer;

	private float cooldown;

	/**
	 * Position within the current four-shot burst, 1 to 4; it only advances when a projectile is
	 * actually spawned.
	 */
	private int burstCount;

	public boolean stunned;

	private static ArrayList pool;

	private static int poolSize;

	private PlayerProfile clock;

	private Role attack;

	private SoundTrack firingSound;
	
	public CycleTower() {
		super(4);
		clock = AbilityRegistry.findAbility(1);
		timer = clock.getLastLevel();

		attack = RoleRegistry.getInstance().getRole(5);
		firingSound = (SoundTrack) attack.soundTracks.get("FIRING");
		
		burstCount = 1;
	}

	@Override
	public final void draw(Canvas canvas, GameBoard owner) {
	}

	@Override
	public final void update(float dt, GameBoard owner,
			GameState gameState) {
		boolean hasTarget = false;
		cooldown -= gameState.lastUpdate;
		// Strictly below zero, unlike BasicTower, so a cooldown landing exactly on 0 waits one
		// more update.
		if (cooldown < 0) {
		
			if (stunned || WeaponRegistry.ready) {
				owner.setHealth(attack.getAnimationFps() * 2);
				// The gap is chosen from the shot about to fire: normally shots 1 to 3 are
				// followed by 200 and shot 4 by 700, and here they are halved to 100 and 350.
				if (burstCount == 4) {
					cooldown = 350;
				} else {
					cooldown = 100;
				}
			} else {
				// Refreshing the stun timer only on unstunned cycles lets an active stun run down
				// and expire.
				timer = clock.getLastLevel();
				owner.setHealth(attack.getAnimationFps());
				if (burstCount == 4) {
					cooldown = 700;
				} else {
					cooldown = 200;
				}
			}
				
			
			GameBoard o;
			// determine if this tower has any targets
			for (int i = 0; i < gameState.layers.size(); i++) {
				o = (GameBoard) gameState.layers.get(i);
				if (o != owner) {
					// target is in the tower's lane
					if (o.cursorPosition.lane == owner.cursorPosition.lane) {
						// target is to the right of the tower
						if ((o.cursorPosition.getColumn()) >= (owner.cursorPosition
								.getColumn())) {
							if ((o.levelNumber == 3)
									&& (o.getPhase() != 5)
									&& (o.getPhase() != 4)) {

								if (o.cursorPosition.x > (gameState.getScreenWidth() - (gameState.cellHeight / 2))) {
								} else {
									// target found
									hasTarget = true;
									break;
								}
							}
						}
					}
				}
			}

			// When there is no target, or startTick is not positive, the owner gets tick(21); the
			// cooldown has still been reset, and the burst position does not change.
			if (hasTarget && gameState.startTick > 0) {
				owner.tick(7);
				// Only spawns when the owner's phase is 10 after tick(7); otherwise the cooldown
				// passes without a shot and burstCount stays put.
				if (owner.getPhase() == 10) {
					GameBoard arrow = SpritePool.getInstance().obtain(2);
					arrow.cursorPosition.x = owner.cursorPosition.x
							+ (owner.dimensions.width / 1.20f);
					arrow.cursorPosition.y = owner.cursorPosition.y
							+ (owner.dimensions.height / 4.9f);
					arrow.cursorPosition.lane = owner.cursorPosition.lane;
					LaserAttack arrowAttack = (LaserAttack) LaserAttack
							.obtain(arrow);
					arrow.addComponent(arrowAttack);

					gameState.entities.add(arrow);
					SoundManager2.play(firingSound.getName());
					// Wraps the burst 1, 2, 3, 4, then back to 1, so the fourth shot is the one
					// that set the long gap.
					if (burstCount == 4) {
						burstCount = 1;
					} else {
						burstCount++;
					}
				}
			} else {
				owner.tick(21);
			}
		}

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
	 * Creates ten towers up front; obtain and onReset depend on this list existing.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			CycleTower returnCommand = new CycleTower();
			pool.add(returnCommand);
		}
	}

	/**
	 * Hands out the front pooled tower, or a new one once the count reaches zero.
	 */
	public synchronized static GameComponent obtain() {
		GameComponent returnCommand;
		if (poolSize <= 0) {
			returnCommand = new CycleTower();
		} else {
			returnCommand = (GameComponent) pool.get(0);
			pool.remove(0);
			poolSize--;
		}

		return returnCommand;
	}

	/**
	 * Re-pools this tower on reset, skipping it if it is already listed, so the same instance is
	 * not counted twice.
	 */
	@Override
	public final synchronized void onReset(GameBoard owner, GameState gameState) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}

	/**
	 * Disposes pooled towers and discards the list, so initPool must be called again before reuse.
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
