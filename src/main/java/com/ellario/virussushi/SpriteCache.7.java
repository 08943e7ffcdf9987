package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static holder for animation frames. Each load method decodes only the arrays that are still
 * null. Each recycle method frees every bitmap in its arrays and nulls the fields, so a load after
 * a recycle decodes again from resources.
 */
public final class SpriteCache {

	public static Bitmap[] revolvingBlasterIdleFrames;
	public static Bitmap[] revolvingBlasterAttack1Frames;
	public static Bitmap[] revolvingBlasterExplosionFrames;
	public static Bitmap[] revolvingBlasterLaserFrames;
	public static Bitmap[] iceBlasterIdleFrames;
	public static Bitmap[] extraGunFrames;

	public static Bitmap[] explodingWalkFrames;
	public static Bitmap[] explodingAttackFrames2;
	public static Bitmap[] captainWalkFrames;
	public static Bitmap[] captainAttackFrames;
	public static Bitmap[] captainDyingFrames;
	public static Bitmap[] slingshotWalkFrames;
	public static Bitmap[] slingshotJumpFrames;
	public static Bitmap[] slingshotAttackFrames;
	public static Bitmap[] slingshotDyingFrames;
	// Shared by the exploding, captain and slingshot sets; whichever loads first decodes it
	public static Bitmap[] teleportFrames;

	/**
	 * Must be set before any load method runs. Every decode line dereferences it, so a null here
	 * throws on the first frame.
	 */
	private static Context appContext;

	public static Bitmap[] debrisFrames;
	
	/**
	 * Used for every decode in this class. ARGB_4444 stores 2 bytes per pixel against 4 for
	 * ARGB_8888, with 4 bits per channel. A 100 x 100 frame takes 20,000 bytes instead of 40,000.
	 */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;


	// CACHE METHODS
	public static void loadExplodingFrames() {
		// Each array is assigned before its slots are filled. If a decode throws partway, the
		// field stays non-null with null slots after the failure point. Later loads then skip that
		// array, and only a recycle clears it.
		if (explodingWalkFrames == null) {
			explodingWalkFrames = new Bitmap[7];

			explodingWalkFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0001), bitmapConfig, 27);
			explodingWalkFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0002), bitmapConfig, 27);
			explodingWalkFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0003), bitmapConfig, 27);
			explodingWalkFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0004), bitmapConfig, 27);
			// Slots 4 to 6 all use exploding_walk_0005, so that image shows for the last three
			// frames. Each slot is decoded as its own bitmap, so the recycle loop frees three
			// separate objects.
			explodingWalkFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
			explodingWalkFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
			explodingWalkFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
		}

		if (explodingAttackFrames2 == null) {
			explodingAttackFrames2 = new Bitmap[17];

			explodingAttackFrames2[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0001), bitmapConfig, 27);
			explodingAttackFrames2[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0002), bitmapConfig, 27);
			explodingAttackFrames2[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0003), bitmapConfig, 27);
			explodingAttackFrames2[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0004), bitmapConfig, 27);
			explodingAttackFrames2[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0005), bitmapConfig, 27);
			explodingAttackFrames2[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0006), bitmapConfig, 27);
			explodingAttackFrames2[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0007), bitmapConfig, 27);
			explodingAttackFrames2[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0008), bitmapConfig, 27);
			explodingAttackFrames2[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0009), bitmapConfig, 27);
			explodingAttackFrames2[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0010), bitmapConfig, 27);
			explodingAttackFrames2[10] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0011), bitmapConfig, 27);
			explodingAttackFrames2[11] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0012), bitmapConfig, 27);
			explodingAttackFrames2[12] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0013), bitmapConfig, 27);
			explodingAttackFrames2[13] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0014), bitmapConfig, 27);
			explodingAttackFrames2[14] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 27);
			explodingAttackFrames2[15] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 27);
			explodingAttackFrames2[16] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 27);
		}

		// If the captain or slingshot set has already filled teleportFrames, this block is
		// skipped. The frames then keep the third argument that set passed (28 or 29) instead of
		// 27.
		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 27);
			teleportFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 27);
			teleportFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 27);
			teleportFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 27);
			teleportFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 27);
			teleportFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 27);
			teleportFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 27);
			teleportFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 27);
			teleportFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 27);
			teleportFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 27);
		}
	}

	/**
	 * Frees the shared teleportFrames as well. A captain or slingshot set that still draws
	 * teleport frames must call its own load method again. That method sees the null field and
	 * decodes them afresh.
	 */
	public static void recycleExplodingFrames() {
		if (explodingWalkFrames != null) {
			// Slots are null-checked because a partly filled array can reach this point. Any
			// reference to the old array kept elsewhere still points at recycled bitmaps after
			// this, and drawing a recycled bitmap throws.
			for (int i = 0; i < explodingWalkFrames.length; ++i) {
				if (explodingWalkFrames[i] != null) {
					explodingWalkFrames[i].recycle();
				}
			}

			// Nulling the field is what lets the next load decode this array again. A recycled
			// array left in place would be skipped by the null check in the load method.
			explodingWalkFrames = null;
		}

		if (explodingAttackFrames2 != null) {
			for (int i = 0; i < explodingAttackFrames2.length; ++i) {
				if (explodingAttackFrames2[i] != null) {
					explodingAttackFrames2[i].recycle();
				}
			}

			explodingAttackFrames2 = null;
		}

		if (teleportFrames != null) {
			for (int i = 0; i < teleportFrames.length; ++i) {
				if (teleportFrames[i] != null) {
					teleportFrames[i].recycle();
				}
			}

			teleportFrames = null;
		}
	}

	/**
	 * Same lazy pattern as the exploding set: only null arrays are decoded, so calling this again
	 * while the frames are loaded does nothing.
	 */
	public static void loadCaptainFrames() {
		if (captainWalkFrames == null) {
			captainWalkFrames = new Bitmap[9];

			captainWalkFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0001), bitmapConfig, 28);
			captainWalkFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0002), bitmapConfig, 28);
			captainWalkFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0003), bitmapConfig, 28);
			captainWalkFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0004), bitmapConfig, 28);
			captainWalkFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0005), bitmapConfig, 28);
			captainWalkFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0006), bitmapConfig, 28);
			captainWalkFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0007), bitmapConfig, 28);
			captainWalkFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0008), bitmapConfig, 28);
			captainWalkFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_walk_0009), bitmapConfig, 28);
		}

		if (captainAttackFrames == null) {
			captainAttackFrames = new Bitmap[5];

			captainAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_attack_0001), bitmapConfig, 28);
			captainAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_attack_0002), bitmapConfig, 28);
			captainAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_attack_0003), bitmapConfig, 28);
			captainAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_attack_0004), bitmapConfig, 28);
			captainAttackFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_attack_0005), bitmapConfig, 28);
		}

		if (captainDyingFrames == null) {
			captainDyingFrames = new Bitmap[7];

			captainDyingFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0001), bitmapConfig, 28);
			captainDyingFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0002), bitmapConfig, 28);
			captainDyingFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0003), bitmapConfig, 28);
			captainDyingFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0004), bitmapConfig, 28);
			captainDyingFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0005), bitmapConfig, 28);
			captainDyingFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0006), bitmapConfig, 28);
			captainDyingFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.captain_dying_0007), bitmapConfig, 28);
		}

		// Skipped when the exploding or slingshot set already loaded teleportFrames. The frames
		// then carry that set's third argument rather than 28.
		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 28);
			teleportFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 28);
			teleportFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 28);
			teleportFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 28);
			teleportFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 28);
			teleportFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 28);
			teleportFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 28);
			teleportFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 28);
			teleportFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 28);
			teleportFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 28);
		}
	}

	/**
	 * Also frees teleportFrames, which the exploding and slingshot sets share. Either of them must
	 * reload before drawing teleport frames again.
	 */
	public static void recycleCaptainFrames() {
		if (captainWalkFrames != null) {
			for (int i = 0; i < captainWalkFrames.length; ++i) {
				if (captainWalkFrames[i] != null) {
					captainWalkFrames[i].recycle();
				}
			}

			captainWalkFrames = null;
		}

		if (captainAttackFrames != null) {
			for (int i = 0; i < captainAttackFrames.length; ++i) {
				if (captainAttackFrames[i] != null) {
					captainAttackFrames[i].recycle();
				}
			}

			captainAttackFrames = null;
		}

		if (captainDyingFrames != null) {
			for (int i = 0; i < captainDyingFrames.length; ++i) {
				if (captainDyingFrames[i] != null) {
					captainDyingFrames[i].recycle();
				}
			}

			captainDyingFrames = null;
		}

		if (teleportFrames != null) {
			for (int i = 0; i < teleportFrames.length; ++i) {
				if (teleportFrames[i] != null) {
					teleportFrames[i].recycle();
				}
			}

			teleportFrames = null;
		}
	}


	/**
	 * Same lazy pattern as the other sets. Walk and jump frames are decoded into separate arrays
	 * even where they come from the same drawables.
	 */
	public static void loadSlingshotFrames() {
		if (slingshotWalkFrames == null) {
			slingshotWalkFrames = new Bitmap[6];

			slingshotWalkFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0001), bitmapConfig, 29);
			slingshotWalkFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0002), bitmapConfig, 29);
			slingshotWalkFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0003), bitmapConfig, 29);
			slingshotWalkFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0004), bitmapConfig, 29);
			slingshotWalkFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0005), bitmapConfig, 29);
			slingshotWalkFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0006), bitmapConfig, 29);
		}

		if (slingshotJumpFrames == null) {
			slingshotJumpFrames = new Bitmap[10];

			// The first six jump frames reuse the walk drawables but are decoded again. This array
			// owns its own bitmaps, so recycling slingshotWalkFrames never touches them, and the
			// reverse holds too.
			slingshotJumpFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0001), bitmapConfig, 29);
			slingshotJumpFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0002), bitmapConfig, 29);
			slingshotJumpFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0003), bitmapConfig, 29);
			slingshotJumpFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0004), bitmapConfig, 29);
			slingshotJumpFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0005), bitmapConfig, 29);
			slingshotJumpFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0006), bitmapConfig, 29);
			// Jump-only images start at slot 6. The array length of 10 covers the six walk images
			// plus slingshot_jump_0007 to slingshot_jump_0010.
			slingshotJumpFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0007), bitmapConfig, 29);
			slingshotJumpFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0008), bitmapConfig, 29);
			slingshotJumpFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0009), bitmapConfig, 29);
			slingshotJumpFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0010), bitmapConfig, 29);
		}

		if (slingshotAttackFrames == null) {
			slingshotAttackFrames = new Bitmap[6];

			slingshotAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0001), bitmapConfig, 29);
			slingshotAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0002), bitmapConfig, 29);
			slingshotAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0003), bitmapConfig, 29);
			slingshotAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0004), bitmapConfig, 29);
			slingshotAttackFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0005), bitmapConfig, 29);
			// Slot 5 repeats slingshot_attack_0005 as a separate bitmap, so that image shows for
			// the last two frames.
			slingshotAttackFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0005), bitmapConfig, 29);
		}

		if (slingshotDyingFrames == null) {
			slingshotDyingFrames = new Bitmap[6];

			slingshotDyingFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0001), bitmapConfig, 29);
			slingshotDyingFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0002), bitmapConfig, 29);
			slingshotDyingFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0003), bitmapConfig, 29);
			slingshotDyingFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0004), bitmapConfig, 29);
			slingshotDyingFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0005), bitmapConfig, 29);
			slingshotDyingFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0006), bitmapConfig, 29);
		}

		// Skipped when the exploding or captain set already loaded teleportFrames. The frames then
		// carry that set's third argument rather than 29.
		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 29);
			teleportFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 29);
			teleportFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 29);
			teleportFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 29);
			teleportFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 29);
			teleportFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 29);
			teleportFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 29);
			teleportFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 29);
			teleportFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 29);
			teleportFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 29);
		}
	}

	/**
	 * Frees teleportFrames too, so the exploding and captain sets lose them until one of them
	 * calls its load method again.
	 */
	public static void recycleSlingshotFrames() {
		if (slingshotWalkFrames != null) {
			for (int i = 0; i < slingshotWalkFrames.length; ++i) {
				if (slingshotWalkFrames[i] != null) {
					slingshotWalkFrames[i].recycle();
				}
			}

			slingshotWalkFrames = null;
		}

		if (slingshotJumpFrames != null) {
			for (int i = 0; i < slingshotJumpFrames.length; ++i) {
				if (slingshotJumpFrames[i] != null) {
					slingshotJumpFrames[i].recycle();
				}
			}

			slingshotJumpFrames = null;
		}

		if (slingshotAttackFrames != null) {
			for (int i = 0; i < slingshotAttackFrames.length; ++i) {
				if (slingshotAttackFrames[i] != null) {
					slingshotAttackFrames[i].recycle();
				}
			}

			slingshotAttackFrames = null;
		}

		if (slingshotDyingFrames != null) {
			for (int i = 0; i < slingshotDyingFrames.length; ++i) {
				if (slingshotDyingFrames[i] != null) {
					slingshotDyingFrames[i].recycle();
				}
			}

			slingshotDyingFrames = null;
		}

		if (teleportFrames != null) {
			for (int i = 0; i < teleportFrames.length; ++i) {
				if (teleportFrames[i] != null) {
					teleportFrames[i].recycle();
				}
			}

			teleportFrames = null;
		}
	}


}
