/*
 * Runs a lane turret as a pooled GameComponent that shoots LightningBolt projectiles. Its range
 * and damage double when the turret stands on a marked Cell. Each update drains a fire cooldown;
 * when it is used up, the turret looks up its own Cell in state.grid and scans state.layers for a
 * target within range. Only a found target resets the cooldown, and only then, with a positive
 * startTick, does it spawn a projectile into state.entities with a cost set from the damage
 * values. stun sets suppressed, and cooldownEnd clears it. A static pool filled by initPool serves
 * obtain and takes instances back in onReset.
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
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.LightningBolt;

import java.util.ArrayList;
import java.util.HashMap;

public final class TurretGunner extends GameComponent implements Stunnable {
    private float fireCooldown = 0.0F;
    public boolean suppressed;
    private PlayerProfile clock;
    private long cooldownEnd;
    private Role animSet;
    private SoundTrack firingState;
    private Role stats;
    /**
     * offsetX holds the base attack range in columns and offsetY twice it; both are read once from
     * role 19 in the constructor.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Damage written onto each projectile with setCost: the role's attack, or double it on a
     * marked cell.
     */
    private int shotDamageLow;
    private int shotDamageHigh;
    private Weapon rateRange;
    private static ArrayList pool;
    private static int poolSize;

    public TurretGunner() {
        super(4);
        this.clock = AbilityRegistry.findAbility(1);
        this.cooldownEnd = this.clock.getLastLevel();
        this.animSet = RoleRegistry.getInstance().getRole(9);
        this.firingState = (SoundTrack) this.animSet.soundTracks.get("FIRING");
        this.stats = RoleRegistry.getInstance().getRole(19);
        stats.setRoleId(19);
        this.rateRange = WeaponRegistry.findWeapon(7);
        this.offsetX = stats.getAttackRange();
        this.offsetY = stats.getAttackRange() * 2.0F;
        this.shotDamageLow = stats.getAttack();
        this.shotDamageHigh = stats.getAttack() * 2;
    }

    @Override
	public final void update(float delta, GameBoard container, GameState state) {
        this.fireCooldown -= (float) state.lastUpdate;
        // Unlike the range check, this test uses <=, so the first update fires even with a zero
        // lastUpdate.
        if (this.fireCooldown <= 0.0F) {
            boolean targetFound = false;
            // A Cell must exist for this lane and column, or this throws. A turret on a marked cell
            // reaches double range and deals double damage.
            boolean marked = ((Cell) ((HashMap) state.grid.cells.get(container.cursorPosition.lane)).get(container.cursorPosition.getColumn())).isMarked();
            float attackRange = marked ? this.offsetY : this.offsetX;

            // Look for a target in the same lane, ahead of this turret and within its attack range.
            for (int index = 0; index < state.layers.size(); ++index) {
                GameBoard other = (GameBoard) state.layers.get(index);
                if (other != container && other.cursorPosition.lane == container.cursorPosition.lane
                        && other.cursorPosition.getColumn() >= container.cursorPosition.getColumn()
                        && other.levelNumber == 3 && other.getPhase() != 5 && other.getPhase() != 4) {
                    if (other.cursorPosition.x <= state.getScreenWidth() - state.cellHeight / 2) {
                        // Both sides scale by cellHeight, so for a positive cellHeight this
                        // compares columns. Example: column 2 with range 3 reaches columns 2 to 5,
                        // and on a marked cell, with range 6, it reaches columns 2 to 8.
                        if (other.cursorPosition.getColumn() * state.cellHeight <= (container.cursorPosition.getColumn() + attackRange) * state.cellHeight) {
                            targetFound = true;
                            break;
                        }
                    }
                }
            }

            // The cooldown resets only when a target is found, so with nothing in range the scan
            // repeats on every update.
            if (targetFound == true) {
                // While suppressed or while WeaponRegistry.ready is set, the turret passes twice
                // the animation fps to setHealth and waits half the delay; only the normal branch
                // refreshes cooldownEnd.
                if (!this.suppressed && !WeaponRegistry.ready) {
                    this.cooldownEnd = this.clock.getLastLevel();
                    container.setHealth(this.animSet.getAnimationFps());
                    this.fireCooldown = this.rateRange.getFireDelay();
                } else {
                    container.setHealth(this.animSet.getAnimationFps() * 2);
                    this.fireCooldown = this.rateRange.getFireDelay() / 2;
                }

                // The cooldown is already reset, so a zero or negative startTick skips this shot
                // without rescanning until the delay passes.
                if (state.startTick > 0) {
                    container.tick(7);
                    GameBoard projectile = SpritePool.getInstance().obtain(2);
                    // The bolt starts at fixed fractions of the turret's width and height and
                    // shares its lane.
                    projectile.cursorPosition.x = container.cursorPosition.x + container.dimensions.width / 1.5F;
                    projectile.cursorPosition.y = container.cursorPosition.y + container.dimensions.height / 4.9F;
                    projectile.cursorPosition.lane = container.cursorPosition.lane;
                    LightningBolt bolt = (LightningBolt) LightningBolt.obtain(projectile);
                    // The marked flag read before the scan decides the damage, so range and damage
                    // always double together.
                    if (marked) {
                        projectile.setCost(this.shotDamageHigh);
                    } else {
                        projectile.setCost(this.shotDamageLow);
                    }

                    projectile.addComponent(bolt);
                    state.entities.add(projectile);
                    SoundManager2.play(this.firingState.getName());
                }
            } else {
                container.tick(8);
            }
        }

        // Example: getLastLevel of 3000 with lastUpdate 16 clears suppression after 188 updates.
        // Once the value is pinned at -1, a later stun is lifted on the next update unless an
        // unsuppressed shot has refreshed the countdown.
        this.cooldownEnd -= state.lastUpdate;
        if (this.cooldownEnd <= 0L) {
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
     * Builds ten gunners, each reading the role and weapon registries, and sets poolSize to ten.
     */
    public static void initPool() {
        pool = new ArrayList();
        poolSize = 10;

        for (int count = 0; count < poolSize; count++) {
            TurretGunner e = new TurretGunner();
            pool.add(e);
        }

    }

    /**
     * Returns the first pooled gunner, or a new one when poolSize is zero or less.
     */
    public static synchronized GameComponent obtain() {
        GameComponent component;
        if (poolSize <= 0) {
            component = new TurretGunner();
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
     * Disposes each pooled gunner, then clears the list and sets pool to null.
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
