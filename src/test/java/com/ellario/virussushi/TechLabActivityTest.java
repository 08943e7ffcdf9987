/*
 * Runs TechLabActivity against a profile named lab holding 250 tech points. Items are picked from
 * the two grids by id, which opens a purchase dialog. Its purchase button either spends the points
 * and records the item, or, when the points are short, leaves the dialog open and changes nothing.
 * A purchase is also read back from storage.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellario.virussushi.config.AbilityRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tech lab: what can be bought, buying with tech points, refusing when they are short.
 */
@RunWith(RobolectricTestRunner.class)
public class TechLabActivityTest {

	private ActivityController<TechLabActivity> controller;
	private GridView abilities;
	private GridView upgrades;

	@Before
	public void setUp() throws Exception {
		// The profile is released and loaded again, and its points are set, so each test starts
		// with 250 points.
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		PlayerProfile.loadProfile("lab");
		PlayerProfile.setTechPoints(250);
		controller = Robolectric.buildActivity(TechLabActivity.class).setup();
		showLab();
	}

	private void showLab() {
		// The grid fields are read again here, not only in setUp, so a test that buys an item sees
		// the grids the lab shows afterwards.
		controller.windowFocusChanged(true);
		abilities = (GridView) controller.get().findViewById(R.id.ability_grid);
		upgrades = (GridView) controller.get().findViewById(R.id.upgarde_grid);
	}

	private static TechLabButton item(GridView grid, int id) {
		// Builds each adapter view and clicks the first one whose id matches, which is what opens
		// the purchase dialog; returns null when no entry has that id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TechLabButton b = (TechLabButton) grid.getAdapter().getView(i, null, grid);
			if (b.getId() == id) {
				grid.performItemClick(b, i, id);
				return b;
			}
		}
		return null;
	}

	private static void touchUp(View v) {
		// The purchase is made through this press and release rather than a click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static Dialog purchaseDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void listsWhatCanBeBought() {
		// The nine abilities, and the first link of each upgrade chain.
		assertEquals(9, abilities.getAdapter().getCount());
		assertEquals(7, upgrades.getAdapter().getCount());
		assertEquals("$250", ((TextView) controller.get().findViewById(R.id.techPoints)).getText().toString());
		item(upgrades, 16);
		assertEquals("Tower Slot 6", ((TextView) purchaseDialog().findViewById(R.id.research_dialog_title)).getText().toString());
	}

	@Test
	public void buysAnItemWithTheTechPoints() throws Exception {
		item(upgrades, 16);
		touchUp(purchaseDialog().findViewById(R.id.research_purchase_button));

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 250 - 100 = 150, and the bought item's id now counts in AbilityRegistry.isDisabled.
		assertEquals(150, PlayerProfile.getTechPoints());
		assertTrue(AbilityRegistry.isDisabled(16));
		assertEquals(6, PlayerProfile.getMaxTowerCount());
		assertEquals("Tower Slot 6", TechLabButton.getLastTechName());
		// The next link of the chain is offered in its place.
		showLab();
		assertEquals(null, item(upgrades, 16));
		assertTrue(item(upgrades, 17) != null);

		// Initialising the profile again and loading it from storage gives back the same 150
		// points and item, so the purchase was saved.
		PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		PlayerProfile.loadCurrentProfile();
		assertEquals(150, PlayerProfile.getTechPoints());
		assertTrue(AbilityRegistry.isDisabled(16));
	}

	@Test
	public void refusesAnItemWhenThePointsAreShort() {
		TechLabButton apocalypse = item(abilities, 8);
		// With only 250 points, ability 8's button is in state 3, and its dialog stays open after
		// the tap.
		assertEquals(3, apocalypse.getState());
		touchUp(purchaseDialog().findViewById(R.id.research_purchase_button));

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(250, PlayerProfile.getTechPoints());
		assertFalse(AbilityRegistry.isDisabled(8));
	}
}
