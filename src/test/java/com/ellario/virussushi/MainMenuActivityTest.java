/*
 * Exercises the main menu through Screens. Each test starts from Screens.reset() and ends with
 * Screens.settle(). Most tests first create a player named Alice and then open the menu. They tap
 * menu images and dialog buttons, then check the dialogs shown and the activities started. They
 * also check LevelManager and PlayerProfile state, SoundManager's mute flag, and whether the menu
 * music is playing. The first test starts with no profile and walks through creating, selecting
 * and deleting players.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@After
	public void settle() throws Exception {
		Screens.settle();
	}

	@Before
	public void fresh() {
		Screens.reset();
	}

	/**
	 * Creates Alice before opening the menu. createsSelectsAndDeletesPlayers opens with no profile
	 * and meets the create dialog first.
	 */
	private static MainMenuActivity menuWithPlayer() throws Exception {
		Screens.player("Alice");
		return Screens.open(MainMenuActivity.class).get();
	}

	@Test
	public void createsSelectsAndDeletesPlayers() throws Exception {
		MainMenuActivity menu = Screens.open(MainMenuActivity.class).get();
		// No profile yet: the create dialog asks for a name, and create stays off while it is empty.
		Dialog add = Screens.dialog();
		assertTrue(add.isShowing());
		Button create = (Button) add.findViewById(R.id.create_player);
		EditText name = (EditText) add.findViewById(R.id.player_entry);
		assertFalse(create.isEnabled());
		// Tapping create with an empty name leaves the dialog open. The button's enabled state
		// follows the text: on for "Bob", off for "", and on again.
		Screens.tap(create);
		assertTrue(add.isShowing());
		name.setText("Bob");
		assertTrue(create.isEnabled());
		name.setText("");
		assertFalse(create.isEnabled());
		name.setText("Bob");
		Screens.tap(create);
		assertFalse(add.isShowing());
		// loadCurrentProfile returns 1 for this first profile, and Bob is the user.
		assertEquals(1, PlayerProfile.loadCurrentProfile());
		assertEquals("Bob", PlayerProfile.getUserName());

		// A second player through the profile button and the list's "new" button.
		Screens.tap(menu, R.id.here_image);
		Screens.tapInDialog(R.id.new_player);
		((EditText) Screens.dialog().findViewById(R.id.player_entry)).setText("Alice");
		Screens.tapInDialog(R.id.create_player);
		assertEquals("Alice", PlayerProfile.getUserName());

		// Select Bob from the list, then delete Alice.
		Screens.tap(menu, R.id.here_image);
		ListView list = (ListView) Screens.dialog().findViewById(R.id.player_list_userlist);
		// The list item is clicked by Bob's index in PlayerProfile.profileNames, used as both
		// position and id, so the test does not depend on the list's order.
		list.performItemClick(null, PlayerProfile.profileNames.indexOf("Bob"), PlayerProfile.profileNames.indexOf("Bob"));
		Screens.tapInDialog(R.id.player_yes);
		// loadCurrentProfile runs after player_yes and before the name check, so the name is read
		// from the profile now current.
		PlayerProfile.loadCurrentProfile();
		assertEquals("Bob", PlayerProfile.getUserName());
		Screens.tap(menu, R.id.here_image);
		list = (ListView) Screens.dialog().findViewById(R.id.player_list_userlist);
		list.performItemClick(null, PlayerProfile.profileNames.indexOf("Alice"), PlayerProfile.profileNames.indexOf("Alice"));
		Screens.tapInDialog(R.id.player_remove);
		// getProfileNames is called so that profileNames is read after the delete; only Bob
		// remains.
		PlayerProfile.getProfileNames();
		assertEquals(1, PlayerProfile.profileNames.size());
		assertEquals("Bob", PlayerProfile.profileNames.get(0));
	}

	@Test
	public void cancellingTheFirstPlayerOffersToLeave() {
		Screens.open(MainMenuActivity.class);
		Dialog add = Screens.dialog();
		// Cancelling the first-run create dialog closes it. The next dialog contains the exit yes
		// button.
		Screens.tapInDialog(R.id.ad_player_cancel);
		assertFalse(add.isShowing());
		assertTrue(Screens.dialog().findViewById(R.id.main_exit_yes_button) != null);
	}

	@Test
	public void continueStartsTheNextLevelThroughTheLoadingScreen() throws Exception {
		MainMenuActivity menu = menuWithPlayer();
		Screens.tap(menu, R.id.continue_image);
		// The loading dialog shows and MasterGameActivity starts. A new player continues at level
		// 101 with pending value 10.
		assertTrue(Screens.dialog().findViewById(R.id.Loading_image) != null);
		assertEquals(MasterGameActivity.class.getName(), Screens.startedClass(menu));
		assertEquals(101, LevelManager.getCurrentLevel());
		assertEquals(10, LevelManager.getPendingValue());

		// With rankings recorded for 101 and 102, continue goes to 103, the level after the
		// highest recorded.
		PlayerProfile.updateLevel(101, 2);
		PlayerProfile.updateLevel(102, 1);
		Screens.tap(menu, R.id.continue_image);
		assertEquals(MasterGameActivity.class.getName(), Screens.startedClass(menu));
		assertEquals(103, LevelManager.getCurrentLevel());
	}

	@Test
	public void soundButtonMutesAndUnmutesTheMusic() throws Exception {
		final ArrayList<MediaPlayer> tracks = new ArrayList<MediaPlayer>();
		// Every media player reports a 60000 ms track with no preparation delay. Each player
		// created is collected, so tracks.get(0) is the first one made, the menu music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tracks.add(player));
		MainMenuActivity menu = menuWithPlayer();
		assertFalse(SoundManager.isMuted());
		assertTrue("the menu music plays", tracks.get(0).isPlaying());
		// One tap mutes and stops that track; the second tap unmutes it and it plays again.
		Screens.tap(menu, R.id.sound_image);
		assertTrue(SoundManager.isMuted());
		assertFalse(tracks.get(0).isPlaying());
		Screens.tap(menu, R.id.sound_image);
		assertFalse(SoundManager.isMuted());
		assertTrue(tracks.get(0).isPlaying());
	}

	@Test
	public void creditsAndSurvivalDialogsOpenAndClose() throws Exception {
		MainMenuActivity menu = menuWithPlayer();
		Screens.tap(menu, R.id.help_image);
		Dialog credits = Screens.dialog();
		assertTrue(credits.isShowing());
		assertTrue(credits.findViewById(R.id.credit_attr_title) != null);
		Screens.tapInDialog(R.id.credit_attr_back);
		assertFalse(credits.isShowing());

		// red_buuton_image opens the survival dialog, and its continue button closes it.
		Screens.tap(menu, R.id.red_buuton_image);
		Dialog survival = Screens.dialog();
		assertTrue(survival.isShowing());
		Screens.tapInDialog(R.id.survival_mode_continue_btn);
		assertFalse(survival.isShowing());
	}

	@Test
	public void exitDialogLeavesOrStays() throws Exception {
		MainMenuActivity menu = menuWithPlayer();
		Screens.tap(menu, R.id.power_off_image);
		Dialog exit = Screens.dialog();
		Screens.tapInDialog(R.id.main_exit_back_button);
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		// The back key opens the same exit dialog. Its yes button finishes the menu and clears the
		// initialized flags of PlayerProfile and SoundManager.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit = Screens.dialog();
		assertTrue(exit.isShowing());
		Screens.tapInDialog(R.id.main_exit_yes_button);
		assertTrue(menu.isFinishing());
		assertFalse(PlayerProfile.initialized);
		assertFalse(SoundManager.initialized);
	}

	@Test
	public void unpaidPlayerSeesAdsAndBuyProWhichOpensTheStore() throws Exception {
		MainMenuActivity menu = menuWithPlayer();
		RelativeLayout layout = (RelativeLayout) menu.findViewById(R.id.relative);
		// The view under id 2300000 is the one clicked as buyPro, and the view under id 1000000
		// must be an AdView.
		View buyPro = layout.findViewById(2300000);
		assertTrue(buyPro != null && layout.findViewById(1000000) instanceof com.google.ads.AdView);
		buyPro.performClick();
		assertEquals(TechStoreActivity.class.getName(), Screens.startedClass(menu));
		// After the store starts, the buy-pro view may be visible or invisible but not GONE.
		assertNotEquals(View.GONE, buyPro.getVisibility());
	}
}
