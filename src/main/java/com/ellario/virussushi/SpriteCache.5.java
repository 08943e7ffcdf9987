package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A utility class for loading and storing bitmaps of animation frames and other
 * sprites. Use the static variables in this class to access the images.
 * 
 * Frames are only loaded when their array is still null, and must be released
 * with the matching recycle method when the memory is no longer needed.
 */
public final class SpriteCache {
	/**
	 * ARGB_4444 uses 16 bits per pixel, half of ARGB_8888. A 100x100 frame therefore takes 20,000
	 * bytes instead of 40,000. Every load method passes this same config.
	 */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

	/**
	 * Every load method calls getResources() on this, so it must be set before the first load call
	 * or that call throws a NullPointerException.
	 */
	private static Context appContext; // Context used for retrieving resources

	/**
	 * A null array is the only marker that a set still needs loading. Each recycle method sets its
	 * arrays back to null so the loader's null check rebuilds them rather than handing out
	 * recycled bitmaps.
	 */
	public static Bitmap[] angryWalkFrames; // Angry walk animation
	public static Bitmap[] angryAttackFrames; // Angry attack animation
	public static Bitmap[] angryDyingFrames; // Angry dying animation

	public static Bitmap[] meltingWalkFrames; // Melting walk animation
	public static Bitmap[] meltingAttackFrames; // Melting attack animation
	public static Bitmap[] meltingDyingFrames; // Melting dying animation

	/**
	 * Only loadMeltingToxicFrames fills these sets. C through G reuse melting drawables through
	 * their own drawableToBitmap calls instead of sharing meltingWalkFrames and the other melting
	 * arrays, so recycleMeltingFrames leaves them alone.
	 */
	public static Bitmap[] bodyFramesA; // Melting/toxic walk animation
	public static Bitmap[] bodyFramesB; // Melting/toxic attack animation
	public static Bitmap[] bodyFramesC; // Mixed melting and melting/toxic walk animation
	public static Bitmap[] bodyFramesD; // Mixed melting and melting/toxic attack animation
	public static Bitmap[] bodyFramesE; // Melting walk animation
	public static Bitmap[] bodyFramesF; // Melting attack animation
	public static Bitmap[] bodyFramesG; // Melting dying animation

	public static Bitmap[] frameSetN;
	public static Bitmap[] frameSetO;
	public static Bitmap[] frameSetP;
	public static Bitmap[] frameSetQ;

	public static Bitmap[] frameSetR;

	/**
	 * All three load methods fill this array, and both recycle methods here release it. The first
	 * load that finds it null decides the last drawableToBitmap argument (24, 21 or 22), and later
	 * loads keep that copy.
	 */
	public static Bitmap[] teleportFrames; // Teleport animation

	public static Bitmap[] frames;

	/**
	 * Loads the angry walk, attack and dying frames and the teleport frames
	 * where they are not loaded yet.
	 */
	public static void loadAngryAndTeleportFrames() {
		// Each array is assigned before its slots are filled. If a drawableToBitmap call throws
		// partway, the field stays non-null with empty slots, and later calls skip this set. With
		// all four sets null, this method loads 7 + 10 + 7 + 10 = 34 bitmaps.
		if (angryWalkFrames == null) {
			angryWalkFrames = new Bitmap[7];
			angryWalkFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0001), bitmapConfig, 24);
			angryWalkFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0002), bitmapConfig, 24);
			angryWalkFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0003), bitmapConfig, 24);
			angryWalkFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0004), bitmapConfig, 24);
			angryWalkFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0005), bitmapConfig, 24);
			angryWalkFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0006), bitmapConfig, 24);
			angryWalkFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_walk_0007), bitmapConfig, 24);
		}
		if (angryAttackFrames == null) {
			angryAttackFrames = new Bitmap[10];
			angryAttackFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0001), bitmapConfig,
					24);
			angryAttackFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0002), bitmapConfig,
					24);
			angryAttackFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0003), bitmapConfig,
					24);
			angryAttackFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0004), bitmapConfig,
					24);
			angryAttackFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0005), bitmapConfig,
					24);
			angryAttackFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0006), bitmapConfig,
					24);
			angryAttackFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0007), bitmapConfig,
					24);
			angryAttackFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0008), bitmapConfig,
					24);
			angryAttackFrames[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0009), bitmapConfig,
					24);
			angryAttackFrames[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_attack_0010), bitmapConfig,
					24);
		}
		if (angryDyingFrames == null) {
			angryDyingFrames = new Bitmap[7];
			angryDyingFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0001), bitmapConfig, 24);
			angryDyingFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0002), bitmapConfig, 24);
			angryDyingFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0003), bitmapConfig, 24);
			angryDyingFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0004), bitmapConfig, 24);
			angryDyingFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0005), bitmapConfig, 24);
			angryDyingFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0006), bitmapConfig, 24);
			angryDyingFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.angry_dying_0007), bitmapConfig, 24);
		}
		// Skipped if another load method already filled teleportFrames. In that case the frames
		// keep that method's last argument rather than 24.
		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];
			teleportFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport01), bitmapConfig, 24);
			teleportFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport02), bitmapConfig, 24);
			teleportFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport03), bitmapConfig, 24);
			teleportFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport04), bitmapConfig, 24);
			teleportFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport05), bitmapConfig, 24);
			teleportFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport06), bitmapConfig, 24);
			teleportFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport07), bitmapConfig, 24);
			teleportFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport08), bitmapConfig, 24);
			teleportFrames[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport09), bitmapConfig, 24);
			teleportFrames[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport010), bitmapConfig, 24);
		}
	}

	/**
	 * Recycles the angry and teleport frames if necessary.
	 */
	public static void recycleAngryAndTeleportFrames() {
		// Slots are null-checked because a load that failed partway leaves empty slots.
		if (angryWalkFrames != null) {
			for (int i = 0; i < angryWalkFrames.length; i++) {
				if (angryWalkFrames[i] != null)
					angryWalkFrames[i].recycle();
			}
			// Dropping the array lets the next loadAngryAndTeleportFrames call rebuild it. Keeping
			// it would leave recycled bitmaps that can no longer be drawn.
			angryWalkFrames = null;
		}
		if (angryAttackFrames != null) {
			for (int i = 0; i < angryAttackFrames.length; i++) {
				if (angryAttackFrames[i] != null)
					angryAttackFrames[i].recycle();
			}
			angryAttackFrames = null;
		}
		if (angryDyingFrames != null) {
			for (int i = 0; i < angryDyingFrames.length; i++) {
				if (angryDyingFrames[i] != null)
					angryDyingFrames[i].recycle();
			}
			angryDyingFrames = null;
		}
		// This also releases the teleport frames that the melting and melting/toxic sets rely on,
		// since they all share this field. Whichever load method runs next reloads them.
		if (teleportFrames != null) {
			for (int i = 0; i < teleportFrames.length; i++) {
				if (teleportFrames[i] != null)
					teleportFrames[i].recycle();
			}
			teleportFrames = null;
		}
	}

	/**
	 * Loads the melting walk, attack and dying frames and the teleport frames
	 * where they are not loaded yet.
	 */
	public static void loadMeltingFrames() {
		// With all four sets null, this method loads 10 + 8 + 7 + 10 = 35 bitmaps, all with last
		// argument 21.
		if (meltingWalkFrames == null) {
			meltingWalkFrames = new Bitmap[10];
			meltingWalkFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0001), bitmapConfig, 21);
			meltingWalkFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0002), bitmapConfig, 21);
			meltingWalkFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0003), bitmapConfig, 21);
			meltingWalkFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0004), bitmapConfig, 21);
			meltingWalkFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0005), bitmapConfig, 21);
			meltingWalkFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0006), bitmapConfig, 21);
			meltingWalkFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0007), bitmapConfig, 21);
			meltingWalkFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0008), bitmapConfig, 21);
			meltingWalkFrames[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0009), bitmapConfig, 21);
			meltingWalkFrames[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0010), bitmapConfig, 21);
		}
		if (meltingAttackFrames == null) {
			meltingAttackFrames = new Bitmap[8];
			meltingAttackFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0001), bitmapConfig,
					21);
			meltingAttackFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0002), bitmapConfig,
					21);
			meltingAttackFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0003), bitmapConfig,
					21);
			meltingAttackFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0004), bitmapConfig,
					21);
			meltingAttackFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0005), bitmapConfig,
					21);
			meltingAttackFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0006), bitmapConfig,
					21);
			meltingAttackFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0007), bitmapConfig,
					21);
			meltingAttackFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0008), bitmapConfig,
					21);
		}
		if (meltingDyingFrames == null) {
			meltingDyingFrames = new Bitmap[7];
			meltingDyingFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0001), bitmapConfig,
					21);
			meltingDyingFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0002), bitmapConfig,
					21);
			meltingDyingFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0003), bitmapConfig,
					21);
			meltingDyingFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0004), bitmapConfig,
					21);
			meltingDyingFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0005), bitmapConfig,
					21);
			meltingDyingFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0006), bitmapConfig,
					21);
			meltingDyingFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0007), bitmapConfig,
					21);
		}
		// Skipped if another load method already filled teleportFrames. In that case the frames
		// keep that method's last argument rather than 21.
		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];
			teleportFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport01), bitmapConfig, 21);
			teleportFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport02), bitmapConfig, 21);
			teleportFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport03), bitmapConfig, 21);
			teleportFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport04), bitmapConfig, 21);
			teleportFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport05), bitmapConfig, 21);
			teleportFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport06), bitmapConfig, 21);
			teleportFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport07), bitmapConfig, 21);
			teleportFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport08), bitmapConfig, 21);
			teleportFrames[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport09), bitmapConfig, 21);
			teleportFrames[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport010), bitmapConfig, 21);
		}
	}

	/**
	 * Recycles the melting and teleport frames if necessary.
	 */
	public static void recycleMeltingFrames() {
		// Slots are null-checked because a load that failed partway leaves empty slots.
		if (meltingWalkFrames != null) {
			for (int i = 0; i < meltingWalkFrames.length; i++) {
				if (meltingWalkFrames[i] != null)
					meltingWalkFrames[i].recycle();
			}
			// Dropping the array lets the next loadMeltingFrames call rebuild it. Keeping it would
			// leave recycled bitmaps behind.
			meltingWalkFrames = null;
		}
		if (meltingAttackFrames != null) {
			for (int i = 0; i < meltingAttackFrames.length; i++) {
				if (meltingAttackFrames[i] != null)
					meltingAttackFrames[i].recycle();
			}
			meltingAttackFrames = null;
		}
		if (meltingDyingFrames != null) {
			for (int i = 0; i < meltingDyingFrames.length; i++) {
				if (meltingDyingFrames[i] != null)
					meltingDyingFrames[i].recycle();
			}
			meltingDyingFrames = null;
		}
		// This also releases the teleport frames that the angry and melting/toxic sets rely on,
		// since they all share this field.
		if (teleportFrames != null) {
			for (int i = 0; i < teleportFrames.length; i++) {
				if (teleportFrames[i] != null)
					teleportFrames[i].recycle();
			}
			teleportFrames = null;
		}
	}

	/**
	 * Loads the melting/toxic and melting body frame sets and the teleport
	 * frames where they are not loaded yet.
	 */
	public static void loadMeltingToxicFrames() {
		// With every set null, this method loads 10 + 7 + 10 + 7 + 10 + 7 + 7 + 10 = 68 bitmaps,
		// all with last argument 22. It is the largest of the three loaders.
		if (bodyFramesA == null) {
			// Melting / toxic walk animation
			bodyFramesA = new Bitmap[10];
			bodyFramesA[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0001),
					bitmapConfig, 22);
			bodyFramesA[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0002),
					bitmapConfig, 22);
			bodyFramesA[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0003),
					bitmapConfig, 22);
			bodyFramesA[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0004),
					bitmapConfig, 22);
			bodyFramesA[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0005),
					bitmapConfig, 22);
			bodyFramesA[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0006),
					bitmapConfig, 22);
			bodyFramesA[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0007),
					bitmapConfig, 22);
			bodyFramesA[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0008),
					bitmapConfig, 22);
			bodyFramesA[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0009),
					bitmapConfig, 22);
			bodyFramesA[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0010),
					bitmapConfig, 22);
		}
		if (bodyFramesB == null) {
			// Melting / toxic attack animation
			bodyFramesB = new Bitmap[7];
			bodyFramesB[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0001),
					bitmapConfig, 22);
			bodyFramesB[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0002),
					bitmapConfig, 22);
			bodyFramesB[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0003),
					bitmapConfig, 22);
			bodyFramesB[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0004),
					bitmapConfig, 22);
			bodyFramesB[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0005),
					bitmapConfig, 22);
			bodyFramesB[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0006),
					bitmapConfig, 22);
			bodyFramesB[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0007),
					bitmapConfig, 22);
		}
		// Slots 0, 1, 4, 5, 8 and 9 come from melting_toxic_walk and slots 2, 3, 6 and 7 from
		// melting_walk, so the look switches every two frames. The array has 10 slots like
		// bodyFramesA, so any index valid for A is valid here.
		if (bodyFramesC == null) {
			// Walk animation mixing melting / toxic and melting frames
			bodyFramesC = new Bitmap[10];
			bodyFramesC[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0001),
					bitmapConfig, 22);
			bodyFramesC[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0002),
					bitmapConfig, 22);
			// Same drawable as meltingWalkFrames[2], loaded again here with last argument 22
			// instead of 21.
			bodyFramesC[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0003), bitmapConfig, 22);
			bodyFramesC[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0004), bitmapConfig, 22);
			bodyFramesC[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0005),
					bitmapConfig, 22);
			bodyFramesC[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0006),
					bitmapConfig, 22);
			bodyFramesC[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0007), bitmapConfig, 22);
			bodyFramesC[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0008), bitmapConfig, 22);
			bodyFramesC[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0009),
					bitmapConfig, 22);
			bodyFramesC[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0010),
					bitmapConfig, 22);
		}
		// Slots 0, 1, 4 and 5 come from melting_toxic_attack and slots 2, 3 and 6 from
		// melting_attack. The array has 7 slots like bodyFramesB, so indices line up between the
		// two.
		if (bodyFramesD == null) {
			// Attack animation mixing melting / toxic and melting frames
			bodyFramesD = new Bitmap[7];
			bodyFramesD[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0001),
					bitmapConfig, 22);
			bodyFramesD[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0002),
					bitmapConfig, 22);
			// Same drawable as meltingAttackFrames[2], loaded again here with last argument 22.
			bodyFramesD[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0003), bitmapConfig, 22);
			bodyFramesD[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0004), bitmapConfig, 22);
			bodyFramesD[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0005),
					bitmapConfig, 22);
			bodyFramesD[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0006),
					bitmapConfig, 22);
			bodyFramesD[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0007), bitmapConfig, 22);
		}
		// Loads the same ten drawables as meltingWalkFrames, but with last argument 22, into a
		// separate array. Recycling one array does not touch the other.
		if (bodyFramesE == null) {
			// Melting walk animation
			bodyFramesE = new Bitmap[10];
			bodyFramesE[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0001), bitmapConfig, 22);
			bodyFramesE[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0002), bitmapConfig, 22);
			bodyFramesE[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0003), bitmapConfig, 22);
			bodyFramesE[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0004), bitmapConfig, 22);
			bodyFramesE[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0005), bitmapConfig, 22);
			bodyFramesE[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0006), bitmapConfig, 22);
			bodyFramesE[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0007), bitmapConfig, 22);
			bodyFramesE[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0008), bitmapConfig, 22);
			bodyFramesE[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0009), bitmapConfig, 22);
			bodyFramesE[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_walk_0010), bitmapConfig, 22);
		}
		// Holds 7 slots, the same count as bodyFramesB and bodyFramesD, taking melting_attack 0001
		// to 0007.
		if (bodyFramesF == null) {
			// Melting attack animation
			bodyFramesF = new Bitmap[7];
			bodyFramesF[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0001), bitmapConfig, 22);
			bodyFramesF[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0002), bitmapConfig, 22);
			bodyFramesF[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0003), bitmapConfig, 22);
			bodyFramesF[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0004), bitmapConfig, 22);
			bodyFramesF[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0005), bitmapConfig, 22);
			bodyFramesF[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0006), bitmapConfig, 22);
			bodyFramesF[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_attack_0007), bitmapConfig, 22);
		}
		// Loads the same seven drawables as meltingDyingFrames, with last argument 22, into a
		// separate array.
		if (bodyFramesG == null) {
			// Melting dying animation
			bodyFramesG = new Bitmap[7];
			bodyFramesG[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0001), bitmapConfig, 22);
			bodyFramesG[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0002), bitmapConfig, 22);
			bodyFramesG[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0003), bitmapConfig, 22);
			bodyFramesG[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0004), bitmapConfig, 22);
			bodyFramesG[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0005), bitmapConfig, 22);
			bodyFramesG[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0006), bitmapConfig, 22);
			bodyFramesG[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_dying_0007), bitmapConfig, 22);
		}
		// Skipped if another load method already filled teleportFrames. In that case the frames
		// keep that method's last argument rather than 22.
		if (teleportFrames == null) {
			// Teleport effect
			teleportFrames = new Bitmap[10];
			teleportFrames[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport01), bitmapConfig, 22);
			teleportFrames[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport02), bitmapConfig, 22);
			teleportFrames[2] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport03), bitmapConfig, 22);
			teleportFrames[3] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport04), bitmapConfig, 22);
			teleportFrames[4] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport05), bitmapConfig, 22);
			teleportFrames[5] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport06), bitmapConfig, 22);
			teleportFrames[6] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport07), bitmapConfig, 22);
			teleportFrames[7] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport08), bitmapConfig, 22);
			teleportFrames[8] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport09), bitmapConfig, 22);
			teleportFrames[9] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.teleport010), bitmapConfig, 22);
		}
	}
}
