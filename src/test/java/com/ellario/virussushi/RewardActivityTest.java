/*
 * Opens RewardActivity for a chosen current level and pending value and checks what it grants and
 * shows. Before each test Screens is reset, a player named Alice is set, and RoleRegistry is
 * loaded. A first win of 101 adds tower 1 and 100 tech points, and both survive a reset and
 * reload. A replay grants nothing. Level 102 with value 4 shows the lose view with retry and back.
 * The maximum level shows the game's end. The level below the maximum that holds Limiter count 11
 * grants tower 11.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.RoleRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

	@Before
	public void fresh() throws Exception {
		Screens.reset();
		Screens.player("Alice");
		RoleRegistry.getInstance().load(RuntimeEnvironment.getApplication());
	}

	/**
	 * Sets the current level and pending value before opening, so each call picks which case the
	 * activity shows.
	 */
	private static RewardActivity reward(final int level, final int pending) {
		LevelManager.setCurrentLevel(level);
		LevelManager.setPendingValue(pending);
		return Screens.open(RewardActivity.class).get();
	}

	private static String text(final RewardActivity r, final int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}

	/**
	 * A button counts as shown when its ImageView has a drawable; the checks use that, not
	 * visibility.
	 */
	private static boolean shown(final RewardActivity r, final int id) {
		return ((ImageView) r.findViewById(id)).getDrawable() != null;
	}

	@Test
	public void firstWinGrantsTheLevelsTowerAndTechPointsAndSurvivesAReopen() throws Exception {
		int before = PlayerProfile.getTechPoints();
		RewardActivity r = reward(101, 3);
		assertTrue(PlayerProfile.towerIds.contains(1));
		assertEquals(before + 100, PlayerProfile.getTechPoints());
		assertTrue(text(r, R.id.reward_tower_title).endsWith("unlocked"));
		assertTrue(text(r, R.id.reward_techpoints_title).contains("100"));
		assertTrue(shown(r, R.id.next_level) && shown(r, R.id.Reward_Back_Button));
		Screens.tap(r, R.id.next_level);
		assertTrue(r.isFinishing());
		// Tapping next_level finishes the activity and leaves the pending value at 3.
		assertEquals("next level keeps the won value", 3, LevelManager.getPendingValue());

		// The game records the ranking and saves the profile; closing and reopening keeps it all.
		PlayerProfile.updateLevel(101, 2);
		PlayerProfile.saveProfile();
		// After the reset and re-initialize, loadCurrentProfile reads profile 1 back, so the
		// tower, the tech points and the 101 ranking are checked from storage.
		Screens.reset();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		assertEquals(1, PlayerProfile.loadCurrentProfile());
		assertTrue(PlayerProfile.towerIds.contains(1));
		assertEquals(before + 100, PlayerProfile.getTechPoints());
		assertTrue(PlayerProfile.hasLevelRanking(101));
	}

	@Test
	public void secondWinShowsAlreadyPlayedAndGrantsNothing() {
		// With a ranking already on 101, the win is a replay: tech points stay the same and tower
		// 1 is not added.
		PlayerProfile.updateLevel(101, 2);
		int before = PlayerProfile.getTechPoints();
		RewardActivity r = reward(101, 3);
		TextView already = (TextView) r.findViewById(R.id.already_played__level_title);
		assertEquals(View.VISIBLE, already.getVisibility());
		assertEquals(r.getString(R.string.level_already_played_text), already.getText().toString());
		assertEquals(before, PlayerProfile.getTechPoints());
		assertFalse(PlayerProfile.towerIds.contains(1));
	}

	@Test
	public void losingOffersRetryAndBack() {
		RewardActivity r = reward(102, 4);
		assertTrue(shown(r, R.id.retry) && shown(r, R.id.Reward_Back_Button) && shown(r, R.id.lose_view_title));
		assertFalse(shown(r, R.id.next_level));
		Screens.tap(r, R.id.retry);
		assertTrue(r.isFinishing());
		assertEquals("retry keeps the lost value", 4, LevelManager.getPendingValue());

		RewardActivity back = reward(102, 4);
		Screens.tap(back, R.id.Reward_Back_Button);
		assertTrue(back.isFinishing());
		// Back from the lose screen sets the pending value to 8, whereas retry kept it at 4.
		assertEquals(8, LevelManager.getPendingValue());
	}

	@Test
	public void lastLevelShowsTheGamesEnd() {
		// At the maximum level, the tech points title holds stage_end_text and only the back
		// button has a drawable. No activity starts, and view 2300000 is found in the reward ads
		// layout.
		RewardActivity r = reward(LevelManager.getMaxLevel(), 9);
		assertEquals(r.getString(R.string.stage_end_text), text(r, R.id.reward_techpoints_title));
		assertTrue(shown(r, R.id.Reward_Back_Button));
		assertFalse(shown(r, R.id.next_level) || shown(r, R.id.retry));
		assertNull(Screens.started(r));
		assertNotNull(r.findViewById(R.id.reward_adds_layout).findViewById(2300000));
	}

	@Test
	public void aLevelBeforeTheLastGrantsTheQuarantineTeleporterOnItsWin() {
		// Looks for a level below the maximum whose towers include Limiter count 11. If several
		// match, the last one in list order is kept; if none does, level stays 0.
		int level = 0;
		for (Object o : LevelManager.levels) {
			com.ellario.virussushi.config.GameState s = (com.ellario.virussushi.config.GameState) o;
			for (Object t : s.towers)
				if (((Limiter) t).getCount() == 11 && s.getTechpoints() < LevelManager.getMaxLevel()) level = s.getTechpoints();
		}
		reward(level, 3);
		assertTrue(PlayerProfile.towerIds.contains(11));
	}
}
