/*
 * Checks SpriteCache's load, recycle and release steps. Loaders fill static bitmap arrays, recycle
 * methods recycle their frames and null the arrays, and releaseAllBitmaps clears enough that a
 * later load builds fresh arrays.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.ellario.virussushi.config.RoleRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteCacheTest {
	@Before
	public void setUp() {
		final Context ctx = RuntimeEnvironment.getApplication();
		// Roles are loaded so that role 6's width and height can be compared with the loaded
		// frames.
		RoleRegistry.getInstance().load(ctx);
		SpriteCache.getInstance();
		SpriteCache.init(ctx);
		// statics outlive a test class: start each test from an empty cache
		SpriteCache.releaseAllBitmaps();
	}

	@After
	public void tearDown() {
		SpriteCache.clearInstance();
	}

	@Test
	public void loaderGivesRoleSizedFramesThatRecycleFreesAndReloadRebuilds() {
		// Seven alternate attack frames must each have role 6's size. After recycling, the old
		// frames are recycled, and a reload must give frames that are not.
		SpriteCache.loadRevolvingBlaster();
		final Bitmap[] attack = SpriteCache.revolvingBlasterAltAttack;
		assertEquals(7, attack.length);
		assertEquals(RoleRegistry.getInstance().getRole(6).getWidth(), attack[6].getWidth());
		assertEquals(RoleRegistry.getInstance().getRole(6).getHeight(), attack[6].getHeight());
		SpriteCache.recycleRevolvingBlaster();
		assertNull(SpriteCache.revolvingBlasterAltAttack);
		assertNull(SpriteCache.revolvingBlasterIdle);
		assertTrue(attack[0].isRecycled());
		SpriteCache.loadRevolvingBlaster();
		assertFalse(SpriteCache.revolvingBlasterAltAttack[0].isRecycled());
	}

	@Test
	public void upgradeRecycleLeavesTheSolarArrayFramesAlone() {
		SpriteCache.loadSolarAndPowerBitmaps();
		SpriteCache.loadPowerUpgradeBitmaps();
		// haloFrames come with the solar bitmaps, and recycling the upgrade bitmaps must leave
		// them usable.
		final Bitmap halo = SpriteCache.haloFrames[0];
		final Bitmap upgradeRays = SpriteCache.powerLevelUpgrade4Rays[1];
		SpriteCache.recyclePowerUpgradeBitmaps();
		assertFalse(halo.isRecycled());
		assertTrue(upgradeRays.isRecycled());
		assertNull(SpriteCache.powerLevelUpgrade4Rays);
	}

	@Test
	public void releaseAllLetsTheNextLevelLoadItsOwnRewardAndButtons() {
		SpriteCache.loadPartButtons(4);
		// loadPartButtons gives 1 button for 4 and 4 buttons for 2. Once release has set the array
		// to null, the second call builds its own array instead of keeping the first.
		assertEquals(1, SpriteCache.partButtons.length);
		SpriteCache.loadSpecialButtons();
		final Bitmap ion = SpriteCache.ionCannonButtons[0];
		SpriteCache.releaseAllBitmaps();
		assertNull(SpriteCache.partButtons);
		assertTrue(ion.isRecycled());
		SpriteCache.loadPartButtons(2);
		assertEquals(4, SpriteCache.partButtons.length);
	}
}
