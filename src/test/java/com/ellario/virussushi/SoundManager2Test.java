/*
 * Checks that SoundManager2.play returns 0, playing nothing, while SoundManager.muted is set or
 * for an unknown or null name, and returns a positive value for a known sound.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManager2Test {
	/**
	 * Resets the shared mute flag and releases the player so later tests start unmuted.
	 */
	@After
	public void tearDown() {
		SoundManager.muted = false;
		SoundManager2.release();
	}

	@Test
	public void playsNothingWhileMutedOrForAnUnknownName() {
		SoundManager2.getInstance();
		SoundManager2.init(RuntimeEnvironment.getApplication());
		SoundManager.muted = true;
		assertEquals(0, SoundManager2.play("button_click"));
		SoundManager.muted = false;
		assertTrue(SoundManager2.play("button_click") > 0);
		assertEquals(0, SoundManager2.play("no_such_sound"));
		assertEquals(0, SoundManager2.play(null));
	}
}
