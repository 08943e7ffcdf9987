/*
 * Drives the level selector and part selector screens, opened through Screens. Before each test
 * Screens is reset and a player named Alice is set; after each test Screens.settle() runs. The
 * level selector tests check three things: part buttons open PartSelectorActivity only once the
 * part before is played; a repeat tap during an opening starts nothing; and pausing plus losing
 * focus leaves no button on a recycled bitmap. The part selector test picks levels from its grid
 * by id. It checks that locked levels start nothing and that starting a level while another level
 * has a save asks first through a dialog.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {

	@After
	public void settle() throws Exception {
		Screens.settle();
	}

	@Before
	public void fresh() throws Exception {
		Screens.reset();
		Screens.player("Alice");
	}

	/**
	 * Finds a part's button inside the row layout, using the part number as the view id, so row(s,
	 * 1) is the first part's button.
	 */
	private static Button row(final LevelSelectorActivity selector, final int part) {
		return (Button) ((LinearLayout) selector.findViewById(R.id.main_level_sel_linear_layout)).findViewById(part);
	}

	@Test
	public void levelSelectorShowsOnePartButtonEachLockedUntilThePartBeforeIsPlayed() throws Exception {
		LevelSelectorActivity selector = Screens.open(LevelSelectorActivity.class).get();
		LinearLayout rows = (LinearLayout) selector.findViewById(R.id.main_level_sel_linear_layout);
		assertEquals(2, rows.getChildCount());
		assertEquals("1", row(selector, 1).getText().toString());
		row(selector, 2).performClick();
		// Screens.started gives null here: tapping part 2 before part 1 is played starts no
		// activity.
		assertNull("a locked part opens nothing", Screens.started(selector));
		row(selector, 1).performClick();
		assertEquals(PartSelectorActivity.class.getName(), Screens.startedClass(selector));
		assertEquals(1, LevelManager.getSelectedTower());
		row(selector, 1).performClick();
		assertNull("no second opening while the first is under way", Screens.started(selector));

		// Level 199 is recorded with value 1 and the profile is saved. A newly opened selector
		// then lets part 2 start PartSelectorActivity and selects tower 2.
		PlayerProfile.updateLevel(199, 1);
		PlayerProfile.saveProfile();
		LevelSelectorActivity again = Screens.open(LevelSelectorActivity.class).get();
		row(again, 2).performClick();
		assertEquals(PartSelectorActivity.class.getName(), Screens.startedClass(again));
		assertEquals(2, LevelManager.getSelectedTower());
	}

	@Test
	public void leftSelectorKeepsNoButtonOnARecycledBitmapAndRedrawsThemOnReturn() throws Exception {
		ActivityController<LevelSelectorActivity> shown = Screens.open(LevelSelectorActivity.class);
		LinearLayout rows = (LinearLayout) shown.get().findViewById(R.id.main_level_sel_linear_layout);
		// The pause comes first, then focus loss. After both, no row background may be a
		// BitmapDrawable whose bitmap is recycled.
		shown.pause();
		shown.windowFocusChanged(false);
		for (int i = 0; i < rows.getChildCount(); i++) {
			Drawable back = rows.getChildAt(i).getBackground();
			assertFalse(back instanceof BitmapDrawable && ((BitmapDrawable) back).getBitmap().isRecycled());
		}
		// After resuming and regaining focus, the first button must have its text again and a
		// BitmapDrawable background.
		shown.resume();
		shown.windowFocusChanged(true);
		assertEquals("1", row(shown.get(), 1).getText().toString());
		assertTrue(row(shown.get(), 1).getBackground() instanceof BitmapDrawable);
	}

	/**
	 * Measures and lays out the grid at 800 by 480. It then asks the adapter for each cell with no
	 * view to reuse and returns the TextView whose id equals the level id, or null if none
	 * matches.
	 */
	private static TextView level(final PartSelectorActivity parts, final int id) {
		GridView grid = (GridView) parts.findViewById(R.id.grid);
		grid.measure(800, 480);
		grid.layout(0, 0, 800, 480);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView v = (TextView) grid.getAdapter().getView(i, null, grid);
			if (v.getId() == id) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Clicks a level's cell. The position passed is the level's index in the activity's levelIds
	 * list, and the row id passed is the level id itself.
	 */
	private static void pick(final PartSelectorActivity parts, final int id) {
		GridView grid = (GridView) parts.findViewById(R.id.grid);
		TextView v = level(parts, id);
		grid.performItemClick(v, ((java.util.List<?>) parts.levelIds).indexOf(id), id);
	}

	@Test
	public void lockedLevelCannotStartAndOpenOneStartsAskingAboutAnotherLevelsSave() throws Exception {
		LevelManager.setSelectedTower(1);
		PartSelectorActivity parts = Screens.open(PartSelectorActivity.class).get();
		assertTrue(level(parts, 101).isEnabled());
		assertFalse(level(parts, 102).isEnabled());
		pick(parts, 102);
		assertNull(Screens.started(parts));

		pick(parts, 101);
		Intent game = Screens.started(parts);
		assertEquals(MasterGameActivity.class.getName(), game.getComponent().getClassName());
		// Picking level 101 makes it current and sets the pending value to 1.
		assertEquals(101, LevelManager.getCurrentLevel());
		assertEquals(1, LevelManager.getPendingValue());

		// Winning 101 opens 102; a save of 101 makes starting 102 ask first.
		PlayerProfile.updateLevel(101, 3);
		PlayerProfile.getInstance();
		PlayerProfile.saveProfile();
		// Level 101 is made current and a GameState is created before saveGame, so the save
		// belongs to 101 and not to the 102 picked below.
		LevelManager.setCurrentLevel(101);
		GameState.getInstance();
		PlayerProfile.saveGame();
		assertTrue(PlayerProfile.hasAnySavedGame());
		parts = Screens.open(PartSelectorActivity.class).get();
		assertTrue(level(parts, 102).isEnabled());
		pick(parts, 102);
		// With a save present, picking 102 starts nothing yet and shows the dialog. Its continue
		// button then starts MasterGameActivity for 102 and drops the save.
		assertNull(Screens.started(parts));
		assertTrue(Screens.dialog().isShowing());
		Screens.tapInDialog(R.id.level_selector_dailog_continue_button);
		assertEquals(MasterGameActivity.class.getName(), Screens.startedClass(parts));
		assertEquals(102, LevelManager.getCurrentLevel());
		assertFalse("the other level's save is dropped", PlayerProfile.hasAnySavedGame());
	}
}
