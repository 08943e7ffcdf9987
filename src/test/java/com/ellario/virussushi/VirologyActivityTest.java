/*
 * Robolectric tests drive the virology menu and its two list screens against a rebuilt player
 * profile. Each test adds tower or attacker ids to the profile's static lists before it builds a
 * screen, so the screen sees them when it is set up. The first test expects nothing to be owned
 * right after setUp. Helpers build a screen through its lifecycle and give it window focus, send a
 * tap, read a text view, and check that an image's background animation has frames and is running.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The virology screens: the lists open only when something is owned; an entry shows its name,
 * figures and animation.
 */
@RunWith(RobolectricTestRunner.class)
public class VirologyActivityTest {

	@Before
	public void setUp() throws Exception {
		// Release, fetch, initialize and load run in this order so the profile is rebuilt and tied
		// to the test application before loadProfile reads the named profile; state from an
		// earlier test would otherwise reach this one.
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		PlayerProfile.loadProfile("virology");
	}

	/**
	 * setup() runs create, start and resume, and the focus change is sent after it so any work a
	 * screen does on gaining focus has run before the test inspects it.
	 */
	private static <T extends Activity> T show(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/**
	 * A DOWN followed by an UP at (0,0) forms a minimal tap, so a listener that acts on the
	 * release sees a complete gesture.
	 */
	private static void touchUp(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The cast throws unless the background is an AnimationDrawable, and the asserts fail unless
	 * it has at least one frame and is already running.
	 */
	private static AnimationDrawable animation(Activity a, int id) {
		AnimationDrawable anim = (AnimationDrawable) ((ImageView) a.findViewById(id)).getBackground();
		assertTrue(anim.getNumberOfFrames() > 0);
		assertTrue(anim.isRunning());
		return anim;
	}

	@Test
	public void opensTheListsOnlyWhenSomethingIsOwned() {
		// With nothing owned, neither tap may start a screen; getNextStartedActivity returns null
		// when no intent was queued.
		VirologyActivity menu = show(VirologyActivity.class);
		touchUp(menu.findViewById(R.id.weapon_button));
		touchUp(menu.findViewById(R.id.virus_button));
		assertFalse(menu.findViewById(R.id.weapon_button).isEnabled());
		assertNull(shadowOf(menu).getNextStartedActivity());

		PlayerProfile.towerIds.add(3);
		PlayerProfile.attackerIds.add(21);
		// A new menu is built so it sees the ids added after the first one was set up.
		menu = show(VirologyActivity.class);
		touchUp(menu.findViewById(R.id.weapon_button));
		assertEquals(WeaponsVirologyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so this check sees only the virus
		// screen's intent.
		touchUp(menu.findViewById(R.id.virus_button));
		assertEquals(VirusesVirologyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAVirusShowsItsNameFiguresAndAnimation() {
		// 24 is added twice but the grid shows two tiles, so duplicate owned ids give a single
		// entry; 21 comes first and is shown on arrival.
		PlayerProfile.attackerIds.addAll(Arrays.asList(21, 24, 24));
		VirusesVirologyActivity viruses = show(VirusesVirologyActivity.class);
		GridView grid = (GridView) viruses.findViewById(R.id.attacker_viro_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Melting Virus", text(viruses, R.id.attacker_viro_dialog_title));

		// Position 1 selects the second tile, attacker 24; the item id passed is simply the
		// position.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("Angry Virus", text(viruses, R.id.attacker_viro_dialog_title));
		// The info text is five newline-separated lines, and the description is the last.
		assertEquals("15 HP\n100 HP\n0 HP\n3 s\nA fast and angry virus.", text(viruses, R.id.attacker_info_value));
		// The frame count must match SpriteCache's angry walk frames, which ties the dialog image
		// to that sprite set.
		assertEquals(SpriteCache.angryWalkFrames.length, animation(viruses, R.id.attacker_viro_dialog_image).getNumberOfFrames());
	}

	@Test
	public void tappingAWeaponShowsItsNameFiguresAndAnimation() {
		// The EMP turret comes first, so it is shown on arrival.
		PlayerProfile.towerIds.addAll(Arrays.asList(8, 3));
		WeaponsVirologyActivity weapons = show(WeaponsVirologyActivity.class);
		GridView grid = (GridView) weapons.findViewById(R.id.defender_viro_grid);
		assertEquals("EMP Turret", text(weapons, R.id.defender_viro_dialog_title));
		assertEquals("175 energy\n20 HP\n120 HP\n5 s\n1 energy/s\nShocks every virus close to it.", text(weapons, R.id.defender_info_value));
		// The return value is ignored because the helper's own asserts do the checking.
		animation(weapons, R.id.defender_viro_dialog_image);

		// The laser blaster's attack is its laser's.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("Laser Blaster", text(weapons, R.id.defender_viro_dialog_title));
		// Only the first four lines are fixed; the attack figures that follow are not compared.
		assertTrue(text(weapons, R.id.defender_info_value).startsWith("100 energy\n20 HP\n100 HP\n3 s\n"));
		animation(weapons, R.id.defender_viro_dialog_image);
	}
}
