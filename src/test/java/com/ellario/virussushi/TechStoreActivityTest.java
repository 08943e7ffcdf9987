/*
 * Checks the tech store. The buy-pro button on each listed screen and the tech lab's points button
 * must open TechStoreActivity. TechStoreService.answerPaid decides whether a purchase credits 500
 * tech points and enables SessionState, or leaves the profile alone and shows the
 * billing-not-supported dialog. Results are read back from storage through reload.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.ellario.virussushi.billing.TechStoreService;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.storage.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TechStoreActivityTest {

	@Before
	public void fresh() throws Exception {
		Screens.reset();
		Screens.player("Alice");
	}

	/**
	 * answerPaid and SessionState are static, so they are put back after each test.
	 */
	@After
	public void unpaidAgain() {
		TechStoreService.answerPaid(false);
		SessionState.reset();
	}

	@Test
	public void buyProButtonsOpenTheStore() throws Exception {
		// The level, pending value, owned virus and tower, and levelCache are all set before any
		// screen opens.
		RoleRegistry.getInstance().load(RuntimeEnvironment.getApplication());
		LevelManager.setCurrentLevel(101);
		LevelManager.setPendingValue(4);
		// a virus and a tower owned, as the virology lists need
		PlayerProfile.attackerIds.add(21);
		PlayerProfile.towerIds.add(3);
		PlayerProfile.saveProfile();
		MasterGameActivity.levelCache = new java.util.HashMap(); // the loading screen's, read by the loadout
		for (Class<? extends Activity> screen : new Class[] {LevelSelectorActivity.class, PartSelectorActivity.class, RewardActivity.class,
				TechLabActivity.class, VirologyActivity.class, VirusesVirologyActivity.class, WeaponsVirologyActivity.class, WeaponSelectionActivity.class}) {
			Activity a = Screens.open(screen).get();
			// Each screen's view with id 2300000 is clicked and must start the store; the failure
			// message names the screen.
			View buyPro = a.findViewById(2300000);
			buyPro.performClick();
			assertEquals(screen.getSimpleName(), TechStoreActivity.class.getName(), Screens.startedClass(a));
		}
		TechLabActivity lab = Screens.open(TechLabActivity.class).get();
		Screens.tap(lab, R.id.purchaseTechPointBtn);
		assertEquals(TechStoreActivity.class.getName(), Screens.startedClass(lab));
	}

	private static void buy(final TechStoreActivity store, final int id) {
		Screens.tap(store, id);
	}

	/**
	 * Reads the profile and game version back from storage, so the asserts see what the store
	 * saved rather than what is in memory.
	 */
	private static void reload() throws Exception {
		PlayerProfile.loadCurrentProfile();
		PlayerProfile.loadGameVersion();
	}

	@Test
	public void unpaidAnswerChangesNothingAndTheStoreSaysSo() throws Exception {
		int before = PlayerProfile.getTechPoints();
		TechStoreActivity store = Screens.open(TechStoreActivity.class).get();
		// purchaseInProgress is already true after opening, before any tap.
		assertTrue("billing reported ready", store.purchaseInProgress);
		buy(store, R.id.techpoints500);
		Dialog told = Screens.dialog();
		assertTrue(told instanceof AlertDialog && told.isShowing());
		assertEquals(store.getString(R.string.billing_not_supported_title), shadowOf((AlertDialog) told).getTitle().toString());
		told.dismiss();
		buy(store, R.id.proversion);
		assertTrue(Screens.dialog().isShowing());
		// With the unpaid answer, neither tap changed the saved points or SessionState.
		reload();
		assertEquals(before, PlayerProfile.getTechPoints());
		assertFalse(SessionState.isEnabled());
	}

	@Test
	public void paidAnswerFromTheTestCreditsPointsAndProRemovesAds() throws Exception {
		int before = PlayerProfile.getTechPoints();
		TechStoreActivity store = Screens.open(TechStoreActivity.class).get();
		// answerPaid is switched on only after the store opened, and it holds for both purchases
		// below.
		TechStoreService.answerPaid(true);
		buy(store, R.id.techpoints500);
		Screens.idle(100);
		assertTrue(Screens.dialog().findViewById(R.id.confirmation_ok) != null);
		Screens.tapInDialog(R.id.confirmation_ok);
		// The 500 points are credited after the confirmation's OK and show in the reloaded
		// profile.
		reload();
		assertEquals(before + 500, PlayerProfile.getTechPoints());

		buy(store, R.id.proversion);
		Screens.idle(100);
		assertTrue(Screens.dialog().findViewById(R.id.pro_confirmation_ok) != null);
		// SessionState is reset before reload, so the enabled flag must come from what the pro
		// purchase stored.
		SessionState.reset();
		reload();
		assertTrue(SessionState.isEnabled());

		// With pro enabled, the main menu and the level selector show neither view 2300000 nor
		// view 1000000.
		MainMenuActivity menu = Screens.open(MainMenuActivity.class).get();
		assertNull(menu.findViewById(2300000));
		assertNull(menu.findViewById(1000000));
		LevelSelectorActivity selector = Screens.open(LevelSelectorActivity.class).get();
		assertNull(selector.findViewById(2300000));
		assertNull(selector.findViewById(1000000));
	}
}
