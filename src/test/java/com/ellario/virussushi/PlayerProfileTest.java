/*
 * Checks PlayerProfile's profile storage on the Robolectric application. Before each test,
 * GameConfig is loaded and PlayerProfile is released, re-instanced and initialized. After each
 * test, PlayerProfile is released and AbilityRegistry is loaded again. The tests create, switch
 * and delete named profiles. They save progress and read it back after a release and
 * re-initialize. They also check that loading the game version clears SessionState's enabled flag
 * for a new player.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.storage.SessionState;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Player profiles in the game's SQLite database, through the root PlayerProfile. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void open() {
		GameConfig.load(ctx);
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(ctx);
	}

	@After
	public void close() {
		PlayerProfile.release();
		AbilityRegistry.load(ctx);
	}

	@Test
	public void createSelectAndDeleteProfiles() throws Exception {
		// With no profiles, loadCurrentProfile returns -1 and getProfileNames returns null rather
		// than an empty list.
		assertEquals(-1, PlayerProfile.loadCurrentProfile());
		assertNull(PlayerProfile.getProfileNames());

		assertTrue(PlayerProfile.loadProfile("Ann"));
		assertEquals("Ann", PlayerProfile.getUserName());
		assertEquals(101, PlayerProfile.getCurrentLevel());
		assertTrue(PlayerProfile.loadProfile("Bob"));
		assertEquals("Bob", PlayerProfile.getUserName());
		// selecting an existing name switches to it without a new row
		assertTrue(PlayerProfile.loadProfile("Ann"));
		assertEquals(1, PlayerProfile.loadCurrentProfile());
		assertEquals("Ann", PlayerProfile.getUserName());
		assertEquals(Arrays.asList("Ann", "Bob"), PlayerProfile.getProfileNames());

		// deleteProfile returns 1 for each name removed. Once the last one is deleted,
		// loadCurrentProfile is back to -1.
		assertEquals(1, PlayerProfile.deleteProfile("Bob"));
		assertEquals(Arrays.asList("Ann"), PlayerProfile.getProfileNames());
		assertEquals(1, PlayerProfile.deleteProfile("Ann"));
		assertEquals(-1, PlayerProfile.loadCurrentProfile());
	}

	@Test
	public void progressSurvivesClosingTheApp() throws Exception {
		PlayerProfile.loadProfile("Ann");
		// Two rankings for 101 leave one entry whose row is the later 3. Level 102, recorded after
		// the first save, is stored by the second save.
		PlayerProfile.updateLevel(101, 2);
		PlayerProfile.updateLevel(101, 3);
		PlayerProfile.techPoints = 250;
		PlayerProfile.towerIds.add(1);
		// disabledIds is a static set changed here; close() loads AbilityRegistry again after each
		// test.
		AbilityRegistry.disabledIds.add(16);
		PlayerProfile.saveProfile();
		PlayerProfile.updateLevel(102, 1);
		PlayerProfile.saveProfile();

		// Right after re-initializing, tech points read 0 until loadCurrentProfile brings back
		// profile 1 with its 250.
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(ctx);
		assertEquals(0, PlayerProfile.getTechPoints());
		assertEquals(1, PlayerProfile.loadCurrentProfile());
		assertEquals(250, PlayerProfile.getTechPoints());
		assertEquals(2, PlayerProfile.levelRankings.size());
		assertEquals(3, ((GridCell) findRanking(101)).getRow());
		assertEquals(102, PlayerProfile.getHighestLevel());
		assertEquals(Arrays.asList(1), PlayerProfile.towerIds);
		assertEquals(6, PlayerProfile.getMaxTowerCount());
	}

	@Test
	public void newPlayerIsNotPro() throws Exception {
		PlayerProfile.loadProfile("Ann");
		SessionState.setEnabled(true);
		PlayerProfile.loadGameVersion();
		assertFalse(SessionState.isEnabled());
	}

	/**
	 * Returns the GridCell in levelRankings whose column equals the level id, or null if there is
	 * none. Its row holds the recorded value.
	 */
	private static Object findRanking(int level) {
		for (Object o : PlayerProfile.levelRankings) {
			if (((GridCell) o).getColumn() == level) return o;
		}
		return null;
	}
}
