/*
 * Runs a lane turret as a pooled GameComponent that fires IceCubeRole projectiles. A fire
 * cooldown, drained by state.lastUpdate, gates each shot. When it expires, the turret resets it at
 * full or half delay depending on suppression. It then searches state.layers for a target in its
 * lane at or beyond its column. A match spawns a projectile into state.entities with a sound; no
 * match calls tick(8). stun raises suppressed until the separate cooldownEnd countdown runs out. A
 * static pool, filled by initPool, supplies instances through obtain and takes them back in
 * onReset.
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
import com.ellario.virussushi.roles.IceCubeRole;

import java.util.ArrayList;

public final class SniperTurret extends GameComponent implements Stunnable {
    private float fireCooldown;
    public boolean suppressed;
    private PlayerProfile clock;
    /**
     * Refreshed from clock.getLastLevel() on each unsuppressed shot and decremented by lastUpdate
     * every update; reaching zero or below pins it at -1 and lifts suppression.
     */
    private long cooldownEnd;
    private Role animSet;
    private SoundTrack firingState;
    private Weapon rateRange;
    private static ArrayList pool;
    private static int poolSize;

    public SniperTurret() {
        super(4);
        this.fireCooldown = 0.0F;
        this.clock = AbilityRegistry.findAbility(1);
        this.cooldownEnd = this.clock.getLastLevel();
        this.animSet = RoleRegistry.getInstance().getRole(7);
        this.firingState = (SoundTrack) this.animSet.soundTracks.get("FIRING");
        this.rateRange = WeaponRegistry.findWeapon(5);
    }

    @Override
	public final void update(float delta, GameBoard container, GameState state) {
        // Because fireCooldown starts at 0 and the test is strict, the first shot happens on the
        // first update whose lastUpdate is positive.
        this.fireCooldown -= (float) state.lastUpdate;
        if (this.fireCooldown < 0.0F) {
            // The suppressed or WeaponRegistry.ready branch doubles the value passed to setHealth
            // and halves the delay, and it leaves cooldownEnd counting down instead of refreshing
            // it.
            if (!this.suppressed && !WeaponRegistry.ready) {
                this.cooldownEnd = this.clock.getLastLevel();
                container.setHealth(this.animSet.getAnimationFps());
                this.fireCooldown = this.rateRange.getFireDelay();
            } else {
                container.setHealth(this.animSet.getAnimationFps() * 2);
                this.fireCooldown = this.rateRange.getFireDelay() / 2;
            }

            // Look for a target in the same lane, ahead of this turret.
            boolean targetFound = false;
            // The scan runs after the cooldown reset, so an idle turret only rechecks once per
            // delay.
            for (int index = 0; index < state.layers.size(); ++index) {
                GameBoard other = (GameBoard) state.layers.get(index);
                if (other.cursorPosition.lane == container.cursorPosition.lane
                        && other.cursorPosition.getColumn() >= container.cursorPosition.getColumn()
                        && other.levelNumber == 3 &&other.getPhase() != 5 && other.getPhase() != 4) {
                    // Only targets whose x coordinate sits at least half a cell short of the
                    // screen width count.
                    if (other.cursorPosition.x <= state.getScreenWidth() - state.cellHeight / 2) {
                        targetFound = true;
                        break;
                    }
                }
            }

            if (targetFound == true) {
                // A found target produces no projectile while state.startTick is zero or less, yet
                // the delay is already spent.
                if (state.startTick > 0) {
                    container.tick(7);
                    GameBoard projectile = SpritePool.getInstance().obtain(2);
                    // Spawn point is a fixed fraction into the turret's sprite; the copied lane
                    // keeps the ice cube on the turret's row.
                    projectile.cursorPosition.x = container.cursorPosition.x + container.dimensions.width / 1.61F;
                    projectile.cursorPosition.y = container.cursorPosition.y + container.dimensions.height / 2.75F;
                    projectile.cursorPosition.lane = container.cursorPosition.lane;
                    IceCubeRole iceCube = (IceCubeRole) IceCubeRole.obtain(projectile);
                    projectile.addComponent(iceCube);
                    state.entities.add(projectile);
                    SoundManager2.play(this.firingState.getName());
                }
            } else {
                container.tick(8);
            }
        }

        // Example: getLastLevel of 2000 with lastUpdate 20 clears suppression after 100 updates.
        this.cooldownEnd -= state.lastUpdate;
        if (this.cooldownEnd <= 0L) {
            // Staying at -1 means a stun landing before the next unsuppressed shot lasts only
            // until the next update.
            this.cooldownEnd = -1L;
            this.suppressed = false;
        }

    }

    @Override
    public final void draw(Canvas canvas, GameBoard board) {
    }

    @Override
    public final void handleTouch(MotionEvent event, GameBoard board, GameView view) {
    }

    /**
     * Creates ten turrets up front and sets poolSize to that count.
     */
    public static void initPool() {
        pool = new ArrayList();
        poolSize = 10;

        for (int count = 0; count < poolSize; count++) {
            SniperTurret e = new SniperTurret();
            pool.add(e);
        }

    }

    /**
     * Hands out the first pooled turret, or constructs one when poolSize is zero or less.
     */
    public static synchronized GameComponent obtain() {
        GameComponent component;
        if (poolSize <= 0) {
            component = new SniperTurret();
        } else {
            component = (GameComponent) pool.get(0);
            pool.remove(0);
            --poolSize;
        }

        return component;
    }

    // Returns this instance to the pool.
    @Override
	public final synchronized void onReset(GameBoard board, GameState state) {
        if (!pool.contains(this)) {
            pool.add(this);
            ++poolSize;
        }

    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void stun() {
        this.suppressed = true;
    }

    /**
     * Calls dispose on each pooled entry, then clears and nulls the list.
     */
    public static void releasePool() {
        if (pool != null) {
            for (int count = 0; count < pool.size(); count++) {
                ((GameComponent) pool.get(count)).dispose();
            }

            pool.clear();
            pool = null;
        }
    }
}
