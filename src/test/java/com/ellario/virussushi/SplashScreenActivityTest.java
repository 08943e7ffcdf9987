/*
 * Checks the three ways the splash hands over to MainMenuActivity: a timeout, a tap and the back
 * key. Each must finish the splash and start the menu once, and the timeout must wait while the
 * activity is paused.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private static final String MENU = MainMenuActivity.class.getName();

	@Before
	public void fresh() {
		Screens.reset();
	}

	@Test
	public void opensTheMenuAfterItsTimeoutOnATapAndOnBack() {
		SplashScreenActivity timeout = Screens.open(SplashScreenActivity.class).get();
		// Nothing must start by 4800 ms, and the menu must start by 5100 ms.
		Screens.idle(4800);
		assertNull(Screens.started(timeout));
		Screens.idle(300);
		assertEquals(MENU, Screens.startedClass(timeout));
		assertTrue(timeout.isFinishing());
		assertEquals("the splash's views are released", 0,
				((ViewGroup) timeout.findViewById(R.id.splash_layout)).getChildCount());

		SplashScreenActivity tapped = Screens.open(SplashScreenActivity.class).get();
		// The menu starts on the finger's release, not on the press.
		Screens.touch(tapped.getWindow().getDecorView(), MotionEvent.ACTION_DOWN);
		assertNull(Screens.started(tapped));
		Screens.touch(tapped.getWindow().getDecorView(), MotionEvent.ACTION_UP);
		assertEquals(MENU, Screens.startedClass(tapped));
		assertTrue(tapped.isFinishing());
		// 6000 ms is past the timeout, so a timeout still pending would have started the menu a
		// second time.
		Screens.idle(6000);
		assertNull("the timeout was cancelled", Screens.started(tapped));

		SplashScreenActivity back = Screens.open(SplashScreenActivity.class).get();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MENU, Screens.startedClass(back));
		assertTrue(back.isFinishing());
		Screens.idle(6000);
		assertNull(Screens.started(back));
	}

	@Test
	public void waitsWhileHiddenAndOpensTheMenuAfterItsTimeoutOnceBack() {
		ActivityController<SplashScreenActivity> hidden = Screens.open(SplashScreenActivity.class);
		// Paused for 6000 ms, past the usual timeout, the splash starts nothing; after resuming,
		// the menu starts within 5100 ms more.
		hidden.pause();
		Screens.idle(6000);
		assertNull(Screens.started(hidden.get()));
		hidden.resume();
		Screens.idle(5100);
		assertEquals(MENU, Screens.startedClass(hidden.get()));
	}
}
