/*
 * Robolectric tests for the loadout screen, built once per test after the profile, registries and
 * level cache are set and the game state's event and message lists are cleared. Tests tap tiles in
 * the available grid, the tower bar or the ability grid. They then read back each tile's type, id
 * and size, the latest dialog, or what continue leaves in GameState. The fields hold the
 * controller, the activity and three views looked up once, so later clicks update the same objects
 * the test reads. Helpers fetch a fresh tile view from an adapter, click it through its grid, or
 * tap a button.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loadout screen: owned towers and abilities in, the chosen ones handed to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class WeaponSelectionActivityTest {

	/**
	 * Kept so a test can later pause and resume the same screen.
	 */
	private ActivityController<WeaponSelectionActivity> controller;
	private WeaponSelectionActivity activity;
	private GridView grid;
	private GridView abilities;
	private LinearLayout bar;

	@Before
	public void setUp() throws Exception {
		// Same reset order as elsewhere: release, fetch and initialize come before loadProfile so
		// no earlier test's owned ids remain.
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		PlayerProfile.loadProfile("loadout");
		// Six owned towers for five slots, two owned abilities for one slot, start-power upgrades 1 and 2.
		PlayerProfile.towerIds.addAll(Arrays.asList(1, 3, 4, 5, 7, 9));
		AbilityRegistry.disabledIds.addAll(Arrays.asList(1, 5, 30, 31));
		// What the game has loaded before it opens the loadout.
		RoleRegistry.getInstance().load(RuntimeEnvironment.getApplication());
		WeaponRegistry.load(RuntimeEnvironment.getApplication());
		// A new map with one entry at key 0 matches the single child the preview test expects in
		// attacker_grid.
		MasterGameActivity.levelCache = new HashMap();
		MasterGameActivity.levelCache.put(0, "MeltingVirus");
		// Both lists live on the GameState singleton; clearing them keeps earlier entries out of
		// the counts checked after continue.
		GameState.getInstance().events.clear();
		GameState.getInstance().messages.clear();
		controller = Robolectric.buildActivity(WeaponSelectionActivity.class).setup();
		activity = controller.get();
		grid = (GridView) activity.findViewById(R.id.available_Tower_grid);
		abilities = (GridView) activity.findViewById(R.id.selected_ability_grid);
		bar = (LinearLayout) activity.findViewById(R.id.Selected_Tower_RLayout);
	}

	/**
	 * Passing a null convertView asks the adapter for a new view, so a tile read after a tap
	 * reflects the adapter's current data.
	 */
	private SlotImageView tile(GridView g, int position) {
		return (SlotImageView) g.getAdapter().getView(position, null, g);
	}

	/**
	 * The position doubles as the item id given to the click.
	 */
	private void tap(GridView g, int position) {
		g.performItemClick(tile(g, position), position, position);
	}

	private static void touchUp(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Fails unless the most recent dialog is still showing, then returns its message text.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.tower_selection_dialog_text)).getText().toString();
	}

	@Test
	public void listsOwnedTowersAndAbilitiesAndTheAttackerPreview() {
		// 8 tiles are the six owned towers (type 3), in towerIds order, followed by two abilities
		// (type 2).
		assertEquals(8, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(3, tile(grid, i).type);
			assertEquals(((Integer) PlayerProfile.towerIds.get(i)).intValue(), tile(grid, i).getId());
		}
		assertEquals(2, tile(grid, 6).type);
		assertEquals(2, tile(grid, 7).type);
		// Five empty tower slots after the label, one empty ability slot.
		assertEquals(6, bar.getChildCount());
		assertEquals(1, abilities.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.attacker_grid)).getChildCount());
		// The bar's background must be a BitmapDrawable holding a bitmap.
		assertTrue(((BitmapDrawable) bar.getBackground()).getBitmap() != null);
		// Only the highest owned start-power upgrade counts.
		assertEquals("" + (GameState.getInstance().startTick + 100),
				((TextView) activity.findViewById(R.id.tower_selection_power_display)).getText().toString());
	}

	@Test
	public void movesATowerIntoTheBarAndBack() {
		// Tile 1 is tower 3. It lands in bar child 1 because child 0 is the label, and the tile's
		// size drops from 5 to 4, marking it taken.
		tap(grid, 1);
		assertEquals(3, bar.getChildAt(1).getId());
		assertEquals(4, tile(grid, 1).size);
		// A taken tile can't be picked twice.
		tap(grid, 1);
		assertEquals(View.NO_ID, bar.getChildAt(2).getId());

		// Clicking the slot returns the tower. The bar keeps six children, slot 1 empties, and
		// tile 1 gets size 5 back with id 3 unchanged.
		bar.getChildAt(1).performClick();
		assertEquals(6, bar.getChildCount());
		assertEquals(View.NO_ID, bar.getChildAt(1).getId());
		assertEquals(5, tile(grid, 1).size);
		assertEquals(3, tile(grid, 1).getId());
	}

	@Test
	public void movesAnAbilityIntoTheSlotAndBack() {
		// Tile 6 is the first ability; tapping it copies its id into the single ability slot.
		tap(grid, 6);
		int id = tile(abilities, 0).getId();
		assertEquals(tile(grid, 6).getId(), id);
		assertEquals(4, tile(grid, 6).size);

		// Tapping the filled slot empties it rather than removing it, so the count stays 1 and
		// tile 6 returns to size 5.
		tap(abilities, 0);
		assertEquals(1, abilities.getAdapter().getCount());
		assertEquals(View.NO_ID, tile(abilities, 0).getId());
		assertEquals(5, tile(grid, 6).size);
	}

	@Test
	public void refusesMoreThanTheSlotsAndAnEmptyBar() {
		// Continuing with an empty bar shows the no-weapon dialog and leaves the screen open.
		touchUp(activity.findViewById(R.id.Tower_Selection_contButton));
		assertEquals(activity.getString(R.string.no_weapon_select_text), dialogText());
		assertFalse(activity.isFinishing());

		// The first five taps fill the slots; the sixth is refused with the max-towers dialog, and
		// tile 5 keeps size 5.
		for (int i = 0; i < 6; i++) {
			tap(grid, i);
		}
		assertEquals(activity.getString(R.string.max_selected_tower_text), dialogText());
		assertEquals(5, tile(grid, 5).size);

		// Tapping the second ability while the first fills the slot is refused in the same way.
		tap(grid, 6);
		tap(grid, 7);
		assertEquals(activity.getString(R.string.max_selected_abilities_text), dialogText());
		assertEquals(5, tile(grid, 7).size);
	}

	@Test
	public void continueHandsTheChoiceToTheGame() {
		// Tiles 1 and 3 are towers 3 and 5 (towerIds [1,3,4,5,7,9]); tile 7 is the second ability.
		tap(grid, 1);
		tap(grid, 3);
		tap(grid, 7);
		int ability = tile(abilities, 0).getId();
		touchUp(activity.findViewById(R.id.Tower_Selection_contButton));

		assertTrue(activity.isFinishing());
		// One Limiter event is recorded per chosen tower, in bar order, and getCount carries the
		// tower id: 3, then 5.
		assertEquals(2, GameState.getInstance().events.size());
		assertEquals(3, ((Limiter) GameState.getInstance().events.get(0)).getCount());
		assertEquals(5, ((Limiter) GameState.getInstance().events.get(1)).getCount());
		assertEquals(1, GameState.getInstance().messages.size());
		// The single message is a config.PlayerProfile, a class separate from the profile
		// singleton, whose getCoins carries the chosen ability's id.
		assertEquals(ability, ((com.ellario.virussushi.config.PlayerProfile) GameState.getInstance().messages.get(0)).getCoins());
	}

	@Test
	public void offersAnAbilityBoughtInTheLabOpenedFromIt() {
		// Ability 3 shares its id with the owned tower 3.
		PlayerProfile.setTechPoints(650);
		// The lab button queues an intent; the lab is built from that intent, then given focus
		// before its grid is read.
		touchUp(activity.findViewById(R.id.Tech_Lab_Button));
		TechLabActivity lab = Robolectric.buildActivity(TechLabActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		GridView labAbilities = (GridView) lab.findViewById(R.id.ability_grid);
		// The grid is scanned for id 3 because the test does not rely on that ability's position.
		for (int i = 0; i < labAbilities.getAdapter().getCount(); i++) {
			View b = labAbilities.getAdapter().getView(i, null, labAbilities);
			if (b.getId() == 3) labAbilities.performItemClick(b, i, 3);
		}
		touchUp(ShadowDialog.getLatestDialog().findViewById(R.id.research_purchase_button));
		// 650 falling to 450 means the purchase cost 200 points.
		assertEquals(450, PlayerProfile.getTechPoints());

		// After pause and resume the grid must include the purchase as a ninth tile: type 2, id 3,
		// separate from tower 3's tile.
		controller.pause().resume();
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(2, tile(grid, 8).type);
		assertEquals(3, tile(grid, 8).getId());
	}
}
