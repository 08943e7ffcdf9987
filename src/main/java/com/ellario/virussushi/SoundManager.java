package com.ellario.virussushi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Music tracks, one MediaPlayer per track name. The names come from the game and level data and
 * name raw resources. Nothing starts while muted; SoundManager2 reads muted for the sound effects.
 */
public final class SoundManager {

	private static SoundManager instance;
	public static boolean initialized;
	public static boolean muted;
	private static Context context;
	private static HashMap tracks;
	private static float volume = 1.0f;

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * The volume starts at the device music volume as a fraction of its maximum.
	 */
	public static void init(final Context ctx) {
		context = ctx.getApplicationContext();
		tracks = new HashMap();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		initialized = true;
	}

	/**
	 * Returns the track's player, creating it from the raw resource of that name the first time.
	 * Null when there is no name, no such resource, or init has not run.
	 */
	private static MediaPlayer getTrack(final String name, final boolean loop) {
		if (name == null || tracks == null)
			return null;
		MediaPlayer player = (MediaPlayer) tracks.get(name);
		if (player == null) {
			int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
			if (id == 0) {
				Log.w("SoundManager", "No sound track named " + name);
				return null;
			}
			player = MediaPlayer.create(context, id);
			if (player == null) {
				Log.w("SoundManager", "Unable to load sound track " + name);
				return null;
			}
			player.setVolume(volume, volume);
			tracks.put(name, player);
		}
		player.setLooping(loop);
		return player;
	}

	public static void loadTrack(final String name, final boolean loop) {
		getTrack(name, loop);
	}

	public static void playTrack(final String name, final boolean loop) {
		MediaPlayer player = getTrack(name, loop);
		if (player != null && !muted && !player.isPlaying())
			player.start();
	}

	/**
	 * Starts the track looping, or resumes it where it was paused.
	 */
	public static void playLooped(final String name) {
		playTrack(name, true);
	}

	public static void pauseTrack(final String name) {
		if (name == null || tracks == null)
			return;
		MediaPlayer player = (MediaPlayer) tracks.get(name);
		if (player != null && player.isPlaying())
			player.pause();
	}

	/**
	 * Stops the track and frees its player; the next play loads it again from the start.
	 */
	public static void stopTrack(final String name) {
		if (name == null || tracks == null)
			return;
		MediaPlayer player = (MediaPlayer) tracks.remove(name);
		if (player != null) {
			player.stop();
			player.release();
		}
	}

	public static void pauseAll() {
		if (tracks == null)
			return;
		Iterator it = tracks.values().iterator();
		while (it.hasNext()) {
			MediaPlayer player = (MediaPlayer) it.next();
			if (player.isPlaying())
				player.pause();
		}
	}

	/**
	 * Stops and frees every track.
	 */
	public static void clearTracks() {
		if (tracks == null)
			return;
		Iterator it = tracks.values().iterator();
		while (it.hasNext()) {
			MediaPlayer player = (MediaPlayer) it.next();
			player.stop();
			player.release();
		}
		tracks.clear();
	}

	public static boolean isMuted() {
		return muted;
	}

	/**
	 * Muting pauses whatever plays; after unmuting, the callers start their track again.
	 */
	public static void toggleMute() {
		muted = !muted;
		if (muted)
			pauseAll();
	}

	public static void unmute() {
		muted = false;
	}

	public static void setVolume(final float ratio) {
		volume = ratio;
		if (tracks == null)
			return;
		Iterator it = tracks.values().iterator();
		while (it.hasNext()) {
			((MediaPlayer) it.next()).setVolume(volume, volume);
		}
	}

	public static void release() {
		clearTracks();
		tracks = null;
		context = null;
		initialized = false;
		instance = null;
	}
}
