/*
 * Controls a ranged lane tower. Every update it scans the shared layers for a qualifying board in
 * its lane, between its own column and its column plus the range role's attack range. While such a
 * target exists and the cooldown has expired, it spawns a pooled projectile carrying a Teleporter.
 * Unlike the other towers here, the scan runs every frame and the cooldown is reset only when a
 * shot is due, so a target that appears after an idle spell is fired at on that same update. Stun
 * handling and the static pool follow the same pattern as the other towers.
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
import com.ellario.virussushi.config.Weapon;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.Teleporter;

import java.util.ArrayList;

public final class ShooterTower extends GameComponent implements Stunnable {

	private long timer;

	private float cooldown;

	public boolean stunned;

	private static ArrayList pool;

	private static int poolSize;

	private PlayerProfile clock;

	/**
	 * attack supplies the firing sound and the setHealth value; range supplies getAttackRange for
	 * the target scan.
	 */
	private Role attack, range;

	private Weapon reload;

	private SoundTrack firingSound;

	public ShooterTower() {
		super(4);
		clock = AbilityRegistry.findAbility(1);
		timer = clock.getLastLevel();
		attack = RoleRegistry.getInstance().getRole(11);
		firingSound = (SoundTrack) attack.soundTracks.get("FIRING");
		range = RoleRegistry.getInstance().getRole(20);
		range.setRoleId(20);
		reload = WeaponRegistry.findWeapon(8);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard owner) {

	}

	@Override
	@SuppressWarnings("unused")
	public final void update(float dt, GameBoard owner,
			GameState gameState) {
		GameBoard o;
		boolean hasTarget = false;
		// Counts down every frame, target or not, and keeps going negative while the tower is
		// idle.
		cooldown -= gameState.lastUpdate;

		// determine if this tower has any targets
		for (int i = 0; i < GameState.getInstance().layers.size(); i++) {
			o = (GameBoard) GameState.getInstance().layers.get(i);
			if (o != owner) {
				// target is in the tower's lane
				if (o.cursorPosition.lane == owner.cursorPosition.lane) {
					// target is to the right of the tower
					if ((o.cursorPosition.getColumn()) >= (owner.cursorPosition
							.getColumn())) {
						// target is within tower's range
						if ((o.levelNumber == 3)
								&& (o.getPhase() != 5)
								&& (o.getPhase() != 4)) {
							if (o.cursorPosition.x > (gameState.getScreenWidth() - (gameState.cellHeight / 2))) {
							} else {
								// Both sides are multiplied by the same cellHeight, so for a
								// positive cellHeight this reduces to a column comparison: a tower
								// in column 2 with attack range 3 accepts targets in columns 2 to
								// 5.
								if ((o.cursorPosition.getColumn() * GameState
										.getInstance().cellHeight) <= ((owner.cursorPosition
										.getColumn() + range.getAttackRange()) * GameState
										.getInstance().cellHeight)) {
									// target found
									hasTarget = true;
									break;
								}
							}
						}
					}
				}
			}
		}

		if (hasTarget) {
			// The cooldown is reset only here, so with a fire delay of 1000 the next shot needs
			// another 1000 of update time, or 500 when stunned or WeaponRegistry.ready is set.
			if (cooldown < 0) {
				if (stunned || WeaponRegistry.ready) {
					owner.setHealth(attack.getAnimationFps() * 2);
					cooldown = reload.getFireDelay() / 2;
				} else {
					// Unstunned shots refresh the stun timer; stunned shots leave it to run out
					// and clear the stun.
					timer = clock.getLastLevel();
					owner.setHealth(attack.getAnimationFps());
					cooldown = reload.getFireDelay();
				}

				if (gameState.startTick > 0) {
					owner.tick(7);

					GameBoard projectile = SpritePool.getInstance().obtain(2);
					projectile.cursorPosition.x = owner.cursorPosition.x
							+ (owner.dimensions.width / 1.2f);
					// Spawned a fixed 15 units above the tower's y rather than at a fraction of
					// its height.
					projectile.cursorPosition.y = owner.cursorPosition.y - 15;
					projectile.cursorPosition.lane = owner.cursorPosition.lane;

					Teleporter teleporter = (Teleporter) Teleporter
							.obtain(projectile);
					projectile.addComponent(teleporter);

					gameState.entities.add(projectile);
					SoundManager2.play(firingSound.getName());
				}
			}
		} else {
			// With no target the owner gets tick(8) on every update until one appears.
			owner.tick(8);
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
	 * Creates ten towers; obtain and onReset use this list, so it must exist first.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			ShooterTower returnCommand = new ShooterTower();
			pool.add(returnCommand);
		}
	}

	/**
	 * Hands out the front pooled tower, or a new one once the count reaches zero.
	 */
	public synchronized static GameComponent obtain() {
		GameComponent returnCommand;
		if (poolSize <= 0) {
			returnCommand = new ShooterTower();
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
