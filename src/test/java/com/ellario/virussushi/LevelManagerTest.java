/*
 * Loads the game's levels.xml through LevelManager on the Robolectric application and checks the
 * parsed level list as a whole. Level ids must run one apart from 101 up to the maximum. Each
 * level must have one pending entry, some enemies, Limiter counts between 1 and 14, and non-empty
 * projectile waves whose ItemInfo names all come from the fixed list. The counts won before index
 * 0 must cover 14 values. It then makes levels 101 and 104 current and checks the soundtrack, the
 * row count, the end time, and level 104's first event and first wave.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellario.virussushi.config.ItemInfo;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.config.Progress;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LevelManager parsing the game's levels.xml. */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
	private static final List<String> ATTACKERS = Arrays.asList("MeltingVirus", "MeltingToxicVirus",
			"MeltingShieldedVirus", "AngryVirus", "ShieldedVirus", "JetVirus", "ExplodingVirus", "CaptainVirus",
			"SlingShotVirus", "BruteVirus");

	@Test
	public void levelsXmlGivesPlayableLevelsEndingWithTheLast() {
		LevelManager.reset();
		LevelManager.initialize(RuntimeEnvironment.getApplication());
		assertTrue(LevelManager.loaded);
		// the list runs in reverse file order: index 0, the game's end, is the highest level
		assertEquals(LevelManager.getMaxLevel(), level(0).getTechpoints());
		// previous starts at 100, so the first level read (the list's last index) must have id
		// 101, and each level after it must be the one before plus 1.
		int previous = 100;
		// The set starts with 3 and then collects the Limiter counts of every level except index
		// 0.
		java.util.Set<Integer> won = new java.util.TreeSet<Integer>(Arrays.asList(3)); // 3: the default tower
		for (int i = LevelManager.levels.size() - 1; i >= 0; i--) {
			int id = level(i).getTechpoints();
			assertEquals("every level but the last has its successor, id + 1", previous + 1, id);
			previous = id;
			assertEquals("music of " + id, 1, level(i).pending.size());
			assertFalse("tech points of " + id, level(i).enemies.isEmpty());
			for (Object t : level(i).towers) {
				assertTrue("towers of " + id, ((Limiter) t).getCount() >= 1 && ((Limiter) t).getCount() <= 14);
				if (i > 0) won.add(((Limiter) t).getCount()); // the last level's win is the game's end
			}
			assertFalse("waves of " + id, level(i).projectiles.isEmpty());
			for (Object w : level(i).projectiles) {
				Progress wave = (Progress) w;
				// Each wave's getStars must exceed its getLevel, and getCoins must be positive.
				assertTrue("wave of " + id, wave.getStars() > wave.getLevel() && wave.getCoins() > 0);
				assertFalse("attackers of " + id, wave.levels.isEmpty());
				for (Object a : wave.levels) {
					assertTrue(((ItemInfo) a).getName(), ATTACKERS.contains(((ItemInfo) a).getName()));
					assertTrue(((ItemInfo) a).getId() >= 1);
				}
			}
		}

		// Every count lies in 1..14, so a set of size 14 means each value from 1 to 14 appears at
		// least once.
		assertEquals("every tower can be won before the game's end", 14, won.size());
		LevelManager.setCurrentLevel(101);
		assertEquals("tutorial_music", LevelManager.getSoundTrackName());
		assertEquals(1, LevelManager.getLevelRows());
		LevelManager.setCurrentLevel(104);
		assertEquals("level_music", LevelManager.getSoundTrackName());
		assertEquals(5, LevelManager.getLevelRows());
		// Level 104 is current here, and its end time must be 60000.
		assertEquals("the latest wave end", 60000, LevelManager.getLevelEndTime());
		// The loop looks for level 104 by its id rather than by an index, because the list runs in
		// reverse file order.
		for (int i = 0; i < LevelManager.levels.size(); i++) {
			if (level(i).getTechpoints() != 104) continue;
			MenuItem message = (MenuItem) level(i).events.get(0);
			assertEquals("Here they come!", message.getIcon());
			assertEquals(3000, message.getIndex());
			assertTrue("the last wave marks the timeline", ((Progress) level(i).projectiles.get(0)).getCompleted());
		}
	}

	private static com.ellario.virussushi.config.GameState level(int i) {
		return (com.ellario.virussushi.config.GameState) LevelManager.levels.get(i);
	}
}
