/*
 * Plays short sound effects from a SoundPool loaded with a fixed set of named samples. init must
 * run before play, pause or resume. play records up to ten live streams in a ring of stream and
 * sample ids and stops the oldest when its slot is reused; pause and resume act on every recorded
 * stream of a named sample. Volume follows the system music volume scaled by the configured
 * effects percentage, and the mute flag is read from SoundManager. release stops, unloads and
 * frees everything and clears the singleton.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.ellario.virussushi.config.GameConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class SoundManager2 {

	private static SoundManager2 instance;
	private static SoundPool soundPool;
	/**
	 * Maps each sound name to the sample id returned by SoundPool.load.
	 */
	private static HashMap sounds;
	public static boolean loaded;
	private static final int MAX_STREAMS = 10;
	private static AudioManager audioManager;
	/**
	 * Ring of the last MAX_STREAMS stream ids; a value of 0 marks an empty slot.
	 */
	private static int[] streamIds;
	/**
	 * Parallel to streamIds: the sample each stream plays, so pause and resume can find streams by
	 * sound name.
	 */
	private static int[] sampleIds;
	/**
	 * Next ring slot to fill; wraps back to 0 once it reaches MAX_STREAMS.
	 */
	private static int nextStreamIndex;
	private static Context context;

	private SoundManager2() {
	}

	public static synchronized SoundManager2 getInstance() {
		if (instance == null) {
			instance = new SoundManager2();
			// loaded is cleared only when the singleton is first created; init sets it true on its
			// own.
			loaded = false;
		}
		return instance;
	}

	/**
	 * SoundPool loads samples asynchronously, so a play call made before a sample is ready can
	 * return 0 and only log a warning.
	 */
	public static void init(final Context ctx) {
		context = ctx;
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		loaded = true;
		streamIds = new int[MAX_STREAMS];
		sampleIds = new int[MAX_STREAMS];
		nextStreamIndex = 0;

		sounds.put("bite", soundPool.load(ctx, R.raw.bite, 1));
		sounds.put("melting_dying", soundPool.load(ctx, R.raw.melting_dying_001, 1));
		sounds.put("laser_fire", soundPool.load(ctx, R.raw.laser_fire, 1));
		sounds.put("laser_hit", soundPool.load(ctx, R.raw.laser_hit, 1));
		sounds.put("freeze_ray_fire", soundPool.load(ctx, R.raw.freeze_ray_fire_001, 1));
		sounds.put("freeze_ray_hit", soundPool.load(ctx, R.raw.freeze_ray_hit_001, 1));
		sounds.put("emp_fire", soundPool.load(ctx, R.raw.emp_fire_001, 1));
		sounds.put("lightening_fire", soundPool.load(ctx, R.raw.lightening_fire_001, 1));
		sounds.put("q_teleporter_fire", soundPool.load(ctx, R.raw.q_teleporter_fire_001, 1));

		sounds.put("button_click", soundPool.load(ctx, R.raw.click_001, 1));
		sounds.put("popup", soundPool.load(ctx, R.raw.popup_001, 1));
		sounds.put("tower_selected", soundPool.load(ctx, R.raw.tower_selected_001, 1));
		sounds.put("tower_deployed", soundPool.load(ctx, R.raw.tower_deployed_001, 1));
		sounds.put("explosion", soundPool.load(ctx, R.raw.explosion001, 1));
		sounds.put("error", soundPool.load(ctx, R.raw.error001, 1));
		sounds.put("lose", soundPool.load(ctx, R.raw.fail_001, 1));
		sounds.put("win", soundPool.load(ctx, R.raw.win, 1));
		sounds.put("techpoint_pickup", soundPool.load(ctx, R.raw.techpoint_pickup, 1));
		sounds.put("apocalypse", soundPool.load(ctx, R.raw.apocalypse, 1));
		sounds.put("railgun", soundPool.load(ctx, R.raw.railgun001, 1));
		sounds.put("ion_cannon", soundPool.load(ctx, R.raw.ion_cannon, 1));

	}

	public static int play(final String sound) {
		int streamId = 0;
		if (sounds != null) {
			if (sound == null) {
				Log.w("SfxSoundResources", "Unable to find Sound Index!");
			} else {
				if (sounds.get(sound) == null) {
					Log.w("SfxSoundResources", "Unable to find Sound Index in SoundPool!"
							+ sound);
				} else {
					if (!SoundManager.muted) {
						// Example: system music at 9 of 15 and an sfxVolume of 80 give 0.6 times
						// 0.8, a volume of 0.48.
						float volume = (float) audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC)
								/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						volume *= GameConfig.getSfxVolume() / 100.0f;
						// Full system volume with an sfxVolume of 100 gives exactly 1.0, which is
						// lowered to 0.99.
						if (volume >= 1.0f) {
							volume = 0.99f;
						}

						// the sound will play for ever if we put the loop
						// parameter
						// to -1
						streamId = soundPool.play((Integer) sounds.get(sound), volume, volume,
								1,
								0, 1.0f);
						// A stream id of 0 means SoundPool did not start the sound, and nothing is
						// recorded in the ring.
						if (streamId > 0) {
							// The wrap happens before writing, so after ten plays the eleventh
							// stops the first stream and takes slot 0.
							if (nextStreamIndex == MAX_STREAMS) {
								nextStreamIndex = 0;
							}
							// stop the oldest stream before reusing its slot
							if (sounds != null && streamIds != null) {
								if (streamIds[nextStreamIndex] > 0) {
									soundPool.stop(streamIds[nextStreamIndex]);
								}
							}

							streamIds[nextStreamIndex] = streamId;
							sampleIds[nextStreamIndex] = (Integer) sounds.get(sound);
							nextStreamIndex++;
						} else {
							Log.w("SfxSoundResources", "Error returned by mSoundPool.play()");
						}
					}
				}
			}
		}
		return streamId;
	}

	/**
	 * Pauses every recorded stream of the named sample, not only the latest; an unknown name is
	 * logged and changes nothing.
	 */
	public static void pause(final String sound) {

		if (sounds != null) {
			if (sound == null) {
				Log.w("SfxSoundResources", "Unable to find Sound Index!" + sound);
			} else {
				if (sounds.get(sound) != null) {
					final int sampleId = (Integer) sounds.get(sound);
					for (int i = 0; i < MAX_STREAMS; i++) {
						if (streamIds[i] > 0 && sampleIds[i] == sampleId) {
							soundPool.pause(streamIds[i]);
						}
					}
				} else {
					Log.w("SfxSoundResources",
							"Unable to find Sound Index in SoundPool!" + sound);
				}
			}
		}

	}

	/**
	 * Resumes every recorded stream of the named sample; null or unknown names are ignored without
	 * logging.
	 */
	public static void resume(final String sound) {
		if (sounds != null && sound != null && sounds.get(sound) != null) {
			final int sampleId = (Integer) sounds.get(sound);
			for (int i = 0; i < MAX_STREAMS; i++) {
				if (streamIds[i] > 0 && sampleIds[i] == sampleId) {
					soundPool.resume(streamIds[i]);
				}
			}
		}
	}

	/**
	 * Stops all ten slots, unloads every sample and releases the pool; afterwards play returns 0
	 * and pause and resume do nothing until init runs again.
	 */
	public static void release() {
		if (streamIds != null) {
			if (sounds != null) {

				if (streamIds != null) {
					for (int i = 0; i < streamIds.length; i++) {
						soundPool.stop(streamIds[i]);
					}
				}
				nextStreamIndex = 0;
			}
			streamIds = null;
		}
		if (sounds != null) {
			if (sounds.size() != 0) {
				final Collection c = sounds.values();
				final Iterator it = c.iterator();
				while (it.hasNext()) {
					final Integer id = (Integer) it.next();
					soundPool.unload(id.intValue());
				}
			}
			sounds.clear();
			sounds = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		if (audioManager != null) {
			audioManager.unloadSoundEffects();
			audioManager = null;
		}

		loaded = false;
		instance = null;
	}

}
