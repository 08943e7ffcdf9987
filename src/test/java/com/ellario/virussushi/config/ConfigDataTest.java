/*
 * Robolectric tests load the game's data files through GameConfig, RoleRegistry, WeaponRegistry
 * and AbilityRegistry with the test application context, then check the values other code looks
 * up. GameConfig, RoleRegistry and WeaponRegistry are reset before loading, so earlier loads do
 * not decide the result.
 */
package com.ellario.virussushi.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's data files as GameConfig and the three registries read them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void gameConfigReadsGameXml() {
		// Nulling the instance and calling getInstance shows that creating the config leaves it
		// unloaded; only load(ctx) sets the flag.
		GameConfig.instance = null;
		GameConfig.getInstance();
		assertFalse(GameConfig.loaded);
		GameConfig.load(ctx);
		assertTrue(GameConfig.loaded);
		assertTrue(GameConfig.getSfxVolume() > 0);
		assertEquals(1000, GameConfig.getPowerLimit());
		assertEquals("button_click", GameConfig.getInteractionSound());
		assertEquals("error", GameConfig.getErrorSound());
		assertEquals("menu_music", GameConfig.getMenuSoundtrack());
		assertFalse("DBFlag would hand every tower and ability to a new player", GameConfig.isDbFlag());
		assertFalse(GameConfig.isUnlockFlag());
	}

	@Test
	public void registriesHoldEveryIdTheCodeLooksUp() {
		RoleRegistry.getInstance().clear();
		RoleRegistry roles = RoleRegistry.getInstance();
		roles.load(ctx);
		// Every id from 1 to 40 must resolve to a role with a positive size and frame rate.
		for (int id = 1; id <= 40; id++) {
			Role r = roles.getRole(id);
			assertNotNull("role " + id, r);
			assertTrue("size of role " + id, r.getWidth() > 0 && r.getHeight() > 0);
			assertTrue("fps of role " + id, r.getAnimationFps() > 0);
		}
		for (int id = 1; id <= 14; id++) {
			assertTrue("cooldown of tower " + id, roles.getRole(id).getCoolDownTime() >= 1000);
			assertTrue("fps of tower " + id, roles.getRole(id).getAnimationFps() >= 4);
		}
		// Roles 21 to 30 must move left (negative X speed) with a positive step rate, and must
		// have a DYING sound.
		for (int id = 21; id <= 30; id++) {
			Role v = roles.getRole(id);
			assertTrue("virus " + id + " walks left", v.getSpeedX() < 0 && v.getStepsPerSeconds() > 0);
			assertNotNull("dying sound of virus " + id, v.soundTracks.get("DYING"));
		}
		// Parent links: role 2 derives from 1 and role 5 from 4.
		assertEquals(1, roles.getRole(2).getParent());
		assertEquals(4, roles.getRole(5).getParent());
		assertEquals("laser_fire", ((SoundTrack) roles.getRole(3).soundTracks.get("FIRING")).getName());
		assertTrue(roles.getRole(20).getAttackRange() > 0);

		WeaponRegistry.release();
		WeaponRegistry.load(ctx);
		// Only these six weapon ids are required to have a positive fire delay.
		for (int id : new int[] {1, 2, 4, 5, 7, 8}) {
			assertTrue("weapon " + id, WeaponRegistry.findWeapon(id).getFireDelay() > 0);
		}

		AbilityRegistry.load(ctx);
		// Ids 35 and 36 are skipped. Every other id's getCoins must equal the id, and getPremium
		// is true exactly for ids above 9. That leaves ids 10 to 37, 28 in all, minus the 2
		// skipped, which makes the 26 that countUpgrades must return.
		for (int id = 1; id <= 37; id++) {
			if (id == 35 || id == 36) continue;
			PlayerProfile a = AbilityRegistry.findAbility(id);
			assertNotNull("ability " + id, a);
			assertEquals(id, a.getCoins());
			assertTrue("recharge of ability " + id, a.getStars() >= 1000);
			assertEquals("ability " + id + " is an upgrade", id > 9, a.getPremium());
		}
		assertEquals(5000, AbilityRegistry.findAbility(3).getRank());
		assertEquals(26, AbilityRegistry.countUpgrades());
	}
}
