/*
 * Drives a single-lane shooting tower attached to a GameBoard owner. Each update counts down a
 * fire cooldown, and when it expires the tower scans gameState.layers for a qualifying board in
 * the same lane, at or to the right of the tower. If it finds one, it spawns a pooled projectile
 * carrying a LaserAttack. A stun or WeaponRegistry.ready halves the cooldown and doubles the value
 * passed to owner.setHealth, and a separate timer clears the stun when it runs out. Instances are
 * recycled through a static pool filled by initPool, handed out by obtain, returned by onReset and
 * emptied by releasePool.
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

import java.util.ArrayList;

public final class BasicTower extends GameComponent implements Stunnable {

	/**
	 * Stun countdown: refilled from clock on each unstunned shot and decremented every update; at
	 * zero or below it is pinned to -1 and stunned is cleared.
	 */
	private long timer;

	private float cooldown;

	public boolean stunned;

	private static ArrayList pool;

	private static int poolSize;

	private Weapon reload;

	private PlayerProfile clock;

	private Role attack;

	private SoundTrack firingSound;

	public BasicTower() {
		super(4);
		clock = AbilityRegistry.findAbility(1);
		timer = clock.getLastLevel();
		attack = RoleRegistry.getInstance().getRole(3);
		firingSound = (SoundTrack) attack.soundTracks.get("FIRING");

		reload = WeaponRegistry.findWeapon(1);
	}

	@Override
	public final void draw(Canvas canvas, GameBoard owner) {
	}

	@Override
	public final void update(float dt, GameBoard owner,
			GameState gameState) {
		GameBoard o;
		boolean hasTarget = false;
		// The cooldown is overwritten when it expires, so any overshoot from a long frame is
		// discarded rather than carried into the next delay.
		cooldown -= gameState.lastUpdate;
		if (cooldown <= 0) {

			// Fast path: with a fire delay of 1000 the next check comes after 500 instead. The
			// stun timer is not refreshed here, so a stun wears off after its countdown even while
			// firing continues.
			if (stunned || WeaponRegistry.ready) {
				owner.setHealth(attack.getAnimationFps() * 2);
				cooldown = reload.getFireDelay() / 2;
			} else {
				owner.setHealth(attack.getAnimationFps());
				cooldown = reload.getFireDelay();
				timer = clock.getLastLevel();
			}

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

								// Boards within half a cell of the right screen edge are ignored;
								// with width 1080 and cellHeight 120 a target needs x at or below
								// 1020.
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
			if (hasTarget) {
				// Spawning is skipped while startTick is not positive, but the cooldown has
				// already been reset, so that cycle passes without a shot.
				if (gameState.startTick > 0) {
					owner.tick(7);
					GameBoard arrow = SpritePool.getInstance().obtain(2);
					// The offsets place the projectile partway across and down the tower sprite,
					// and it takes the tower's lane.
					arrow.cursorPosition.x = owner.cursorPosition.x
							+ (owner.dimensions.width / 1.63f);
					arrow.cursorPosition.y = owner.cursorPosition.y
							+ (owner.dimensions.height / 3.9f);
					arrow.cursorPosition.lane = owner.cursorPosition.lane;
					LaserAttack arrowAttack = (LaserAttack) LaserAttack
							.obtain(arrow);
					arrow.addComponent(arrowAttack);

					gameState.entities.add(arrow);
					SoundManager2.play(firingSound.getName());
				}
			} else {
				owner.tick(8);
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
	 * Fills the pool with ten fresh towers; onReset, and obtain while poolSize is positive, read
	 * this list, so this has to run first.
	 */
	public static void initPool() {
		pool = new ArrayList();
		poolSize = 10;
		for (int i = 0; i < poolSize; i++) {
			BasicTower returnCommand = new BasicTower();
			pool.add(returnCommand);
		}
	}

	/**
	 * Takes the front pooled tower, or builds a new one when the count is zero or less.
	 */
	public synchronized static GameComponent obtain() {
		GameComponent returnCommand;
		if (poolSize <= 0) {
			returnCommand = new BasicTower();
		} else {
			returnCommand = (GameComponent) pool.get(0);
			pool.remove(0);
			poolSize--;
		}

		return returnCommand;
	}

	/**
	 * Returns this tower to the pool when its owner is reset; the contains check keeps one
	 * instance from being listed twice.
	 */
	@Override
	public final synchronized void onReset(GameBoard owner, GameState gameState) {
		if (!pool.contains(this)) {
			pool.add(this);
			poolSize++;
		}
	}

	/**
	 * Disposes every pooled tower and drops the list; initPool must run again before the pool is
	 * reused.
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
