/*
 * Follows SoundManager's music players under Robolectric's MediaPlayer shadow. Each created player
 * is collected in made, so the test can check which track is playing, looping or stopped as
 * playTrack, playLooped, toggleMute and stopTrack are called.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	/**
	 * Players in creation order: index 0 is the first bite, 1 is the win track and 2 is bite
	 * loaded again.
	 */
	private final ArrayList<MediaPlayer> made = new ArrayList<MediaPlayer>();

	@After
	public void tearDown() {
		SoundManager.release();
		SoundManager.muted = false;
	}

	@Test
	public void playsNothingWhileMutedAndResumesOnUnmute() {
		// Every source gets a 60000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		SoundManager.init(RuntimeEnvironment.getApplication());

		// Tracks are found by raw resource name; a missing name or none plays nothing.
		SoundManager.playTrack(null, true);
		SoundManager.playTrack("no_such_track", true);
		assertEquals(0, made.size());

		SoundManager.playTrack("bite", true);
		assertTrue(made.get(0).isPlaying());
		assertTrue(made.get(0).isLooping());

		SoundManager.toggleMute();
		assertTrue(SoundManager.isMuted());
		assertFalse(made.get(0).isPlaying());
		// While muted, neither a looped replay nor a new track starts.
		SoundManager.playLooped("bite");
		SoundManager.playTrack("win", false);
		assertFalse(made.get(0).isPlaying());
		assertFalse(made.get(1).isPlaying());

		SoundManager.toggleMute();
		SoundManager.playLooped("bite");
		assertTrue(made.get(0).isPlaying());

		// A stopped track is freed and loads again from the start.
		SoundManager.stopTrack("bite");
		SoundManager.playLooped("bite");
		// Stopping freed the first player, so the replay makes a third one.
		assertEquals(3, made.size());
		assertTrue(made.get(2).isPlaying());
	}
}
