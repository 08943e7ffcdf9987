package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellario.virussushi.config.ItemInfo;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.config.Progress;
import com.ellario.virussushi.config.SoundTrack;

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
		// the list runs in reverse file order: index 0 is the game's last level
		com.ellario.virussushi.config.GameState last = (com.ellario.virussushi.config.GameState) LevelManager.levels.get(0);
		assertEquals(LevelManager.getMaxLevel(), last.getTechpoints());
		int previous = 0;
		for (int i = LevelManager.levels.size() - 1; i >= 0; i--) {
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState) LevelManager.levels.get(i);
			int id = level.getTechpoints();
			assertTrue("level " + id + " follows " + previous,
					previous == 0 ? id == 101 : id == previous + 1 || (id % 100 == 1 && id / 100 == previous / 100 + 1));
			previous = id;
			assertEquals("music of " + id, 1, level.pending.size());
			assertFalse("towers of " + id, level.towers.isEmpty());
			for (Object t : level.towers) {
				int tower = ((Limiter) t).getCount();
				assertTrue("tower " + tower + " of " + id, tower >= 1 && tower <= 14);
			}
			assertFalse("tech points of " + id, level.enemies.isEmpty());
			assertFalse("waves of " + id, level.projectiles.isEmpty());
			for (Object w : level.projectiles) {
				Progress wave = (Progress) w;
				assertTrue("wave of " + id, wave.getStars() > wave.getLevel() && wave.getCoins() > 0);
				assertFalse("attackers of " + id, wave.levels.isEmpty());
				for (Object a : wave.levels) {
					assertTrue(((ItemInfo) a).getName(), ATTACKERS.contains(((ItemInfo) a).getName()));
					assertTrue(((ItemInfo) a).getId() >= 1);
				}
			}
		}

		LevelManager.setCurrentLevel(104);
		assertEquals(60000, LevelManager.getLevelEndTime());
		assertEquals("level_music", LevelManager.getSoundTrackName());
		assertEquals(5, LevelManager.getLevelRows());
		com.ellario.virussushi.config.GameState level104 = null;
		for (Object o : LevelManager.levels) {
			if (((com.ellario.virussushi.config.GameState) o).getTechpoints() == 104) level104 = (com.ellario.virussushi.config.GameState) o;
		}
		MenuItem message = (MenuItem) level104.events.get(0);
		assertEquals("Here they come!", message.getIcon());
		assertEquals(3000, message.getIndex());
		assertTrue(((Progress) level104.projectiles.get(0)).getCompleted());
		LevelManager.setCurrentLevel(101);
		assertEquals(1, LevelManager.getLevelRows());
		assertEquals("tutorial_music", ((SoundTrack) ((com.ellario.virussushi.config.GameState) LevelManager.levels.get(LevelManager.levels.size() - 1)).pending.get(0)).getName());
	}
}
