/*
 * Runs a two-way lane tower. When its cooldown expires it scans gameState.layers for a qualifying
 * board anywhere in its lane. If one is found and startTick is positive, it spawns two pooled
 * projectiles: one with a LaserAttack from near the sprite's right side, and one with a
 * ReverseLaserRole from the owner's own x. The firing sound plays once per projectile. A stun or
 * WeaponRegistry.ready halves the reload delay and doubles the setHealth value, a timer clears the
 * stun, and a static pool recycles instances.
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
import com.ellario.virussushi.roles.LaserAttack;
import com.ellario.virussushi.roles.ReverseLaserRole;

import java.util.ArrayList;

public final class TwinShooterTower extends GameComponent implements
		Stunnable {

	private long timer;

	private float cooldown;

	public boolean stunned;

	private static ArrayList pool;

	private static int poolSize;

	private PlayerProfile clock;

	private Role attack;

	private Weapon reload;

	private SoundTrack firingSound;

	public TwinShooterTower() {
		super(4);
		clock = AbilityRegistry.findAbility(1);
		timer = clock.getLastLevel();
		attack = RoleRegistry.getInstance().getRole(6);
		firingSound = (SoundTrack) attack.soundTracks.get("FIRING");
		reload = WeaponRegistry.findWeapon(4);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard owner) {
	}

	@Override
	public final void update(float dt, GameBoard owner,
			GameState gameState) {
		GameBoard o;
		boolean hasTarget = false;
		cooldown -= gameState.lastUpdate;
		// Strictly below zero; the cooldown is then overwritten, so any overshoot from a long
		// frame is discarded.
		if (cooldown < 0) {

			// With a fire delay of 600 the next cycle comes after 300 here; the stun timer is
			// refreshed only in the unstunned branch, so a stun runs out on its own.
			if (stunned || WeaponRegistry.ready) {
				owner.setHealth(attack.getAnimationFps() * 2);
				cooldown = reload.getFireDelay() / 2;
			} else {
				timer = clock.getLastLevel();
				owner.setHealth(attack.getAnimationFps());
				cooldown = reload.getFireDelay();
			}

			// determine if this tower has any targets
			for (int i = 0; i < gameState.layers.size(); i++) {
				o = (GameBoard) gameState.layers.get(i);
				if (o != owner) {
					// target is in the tower's lane
					if (o.cursorPosition.lane == owner.cursorPosition.lane) {
						if ((o.levelNumber == 3)
								&& (o.getPhase() != 5)
								&& (o.getPhase() != 4)) {
							// Boards within half a cell of the right screen edge are ignored.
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
			if (hasTarget) {

				// A found target with startTick not positive spawns nothing and does not tick the
				// owner, but the cooldown has already been reset.
				if (gameState.startTick > 0) {
					owner.tick(7);

					GameBoard twinProjectile = SpritePool.getInstance().obtain(2);
					// The width/1.17 and height/4.9 offsets put the forward projectile near the
					// sprite's right side.
					twinProjectile.cursorPosition.x = owner.cursorPosition.x
							+ (owner.dimensions.width / 1.17f);
					twinProjectile.cursorPosition.y = owner.cursorPosition.y
							+ (owner.dimensions.height / 4.9f);
					twinProjectile.cursorPosition.lane = owner.cursorPosition.lane;

					LaserAttack twinLaser = (LaserAttack) LaserAttack
							.obtain(twinProjectile);
					twinProjectile.addComponent(twinLaser);

					gameState.entities.add(twinProjectile);
					SoundManager2.play(firingSound.getName());

					GameBoard reverseProjectile = SpritePool.getInstance()
							.obtain(2);
					// Starts at the owner's x, with the same vertical offset as the forward
					// projectile.
					reverseProjectile.cursorPosition.x = owner.cursorPosition.x;
					reverseProjectile.cursorPosition.y = owner.cursorPosition.y
							+ (owner.dimensions.height / 4.9f);
					
					ReverseLaserRole reverseAttack = (ReverseLaserRole) ReverseLaserRole
							.obtain(reverseProjectile);
					reverseProjectile.cursorPosition.lane = owner.cursorPosition.lane;
					reverseProjectile.addComponent(reverseAttack);

					gameState.entities.add(reverseProjectile);
					SoundManager2.play(firingSound.getName());

				}
			} else {
				// With no target the owner gets tick(21) on each expired cooldown.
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
	 * Creates ten towers; obtain and onReset use this list, so it must exist first.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			TwinShooterTower returnCommand = new TwinShooterTower();
			pool.add(returnCommand);
		}
	}

	/**
	 * Hands out the front pooled tower, or a new one once the count reaches zero.
	 */
	public synchronized static GameComponent obtain() {
		GameComponent returnCommand;
		if (poolSize <= 0) {
			returnCommand = new TwinShooterTower();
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
