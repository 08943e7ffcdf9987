package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static holder of decoded animation frames, grouped into sets that each have a load method and a
 * recycle method. A load fills an array only while its field is null, and a recycle frees the
 * bitmaps and then nulls the field, so a load after a recycle decodes the set again. All state is
 * static and nothing is synchronized, so loads and recycles must not overlap across threads.
 */
public final class SpriteCache {

    private static Context appContext;

    public static Bitmap[] frames = null;
    public static Bitmap[] extraFrames = null;
    public static Bitmap[] overlayFrames = null;
    public static Bitmap[] effectFrames = null;
    public static Bitmap[] animationFrames = null;
    public static Bitmap[] spriteFrames = null;
    public static Bitmap[] bodyFramesA = null;
    public static Bitmap[] bodyFramesB = null;
    public static Bitmap[] bodyFramesC = null;
    public static Bitmap[] bodyFramesD = null;
    public static Bitmap[] bodyFramesE = null;
    public static Bitmap[] bodyFramesF = null;
    public static Bitmap[] bodyFramesG = null;

    public static Bitmap[] meltingWalkFrames2 = null;
    public static Bitmap[] meltingAttackFrames2 = null;
    public static Bitmap[] meltingDyingFrames2 = null;
    public static Bitmap[] teleportFrames = null;

    public static Bitmap[] meltingShieldWalkFrames = null;
    public static Bitmap[] meltingShieldAttackFrames = null;

    public static Bitmap[] meltingMixedWalkFrames = null;
    public static Bitmap[] meltingMixedAttackFrames = null;

    /**
     * Four bits per channel, so two bytes per pixel. A 100 x 100 frame takes 20,000 bytes, half of
     * what ARGB_8888 would take.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

    /**
     * Recycle melting frames
     */
    public static void recycleMeltingFrames2() {
        // Each set is recycled and then nulled. Without the null, the load method's null check
        // would skip the set and hand back recycled bitmaps, which Android refuses to draw.
        // Entries are null-checked because an array is assigned before its frames are decoded, so
        // a load that threw partway leaves null slots behind.
        if (meltingShieldWalkFrames != null) {
            for (int i = 0; i < meltingShieldWalkFrames.length; i++) {
                if (meltingShieldWalkFrames[i] != null) meltingShieldWalkFrames[i].recycle();
            }
            meltingShieldWalkFrames = null;
        }
        if (meltingShieldAttackFrames != null) {
            for (int i = 0; i < meltingShieldAttackFrames.length; i++) {
                if (meltingShieldAttackFrames[i] != null) meltingShieldAttackFrames[i].recycle();
            }
            meltingShieldAttackFrames = null;
        }
        if (meltingMixedWalkFrames != null) {
            for (int i = 0; i < meltingMixedWalkFrames.length; i++) {
                if (meltingMixedWalkFrames[i] != null) meltingMixedWalkFrames[i].recycle();
            }
            meltingMixedWalkFrames = null;
        }
        if (meltingMixedAttackFrames != null) {
            for (int i = 0; i < meltingMixedAttackFrames.length; i++) {
                if (meltingMixedAttackFrames[i] != null) meltingMixedAttackFrames[i].recycle();
            }
            meltingMixedAttackFrames = null;
        }
        if (meltingWalkFrames2 != null) {
            for (int i = 0; i < meltingWalkFrames2.length; i++) {
                if (meltingWalkFrames2[i] != null) meltingWalkFrames2[i].recycle();
            }
            meltingWalkFrames2 = null;
        }
        if (meltingAttackFrames2 != null) {
            for (int i = 0; i < meltingAttackFrames2.length; i++) {
                if (meltingAttackFrames2[i] != null) meltingAttackFrames2[i].recycle();
            }
            meltingAttackFrames2 = null;
        }
        if (meltingDyingFrames2 != null) {
            for (int i = 0; i < meltingDyingFrames2.length; i++) {
                if (meltingDyingFrames2[i] != null) meltingDyingFrames2[i].recycle();
            }
            meltingDyingFrames2 = null;
        }
        // teleportFrames is shared with recycleBodyFrames and recycleJetFrames. Any of the three
        // recycles and nulls it, so code still animating teleport after one of those calls must
        // run a load method again first.
        if (teleportFrames != null) {
            for (int i = 0; i < teleportFrames.length; i++) {
                if (teleportFrames[i] != null) teleportFrames[i].recycle();
            }
            teleportFrames = null;
        }
    }

    /**
     * Recycle body frames
     */
    public static void recycleBodyFrames() {
        if (bodyFramesA != null) {
            for (int i = 0; i < bodyFramesA.length; i++) {
                if (bodyFramesA[i] != null) bodyFramesA[i].recycle();
            }
            bodyFramesA = null;
        }
        if (bodyFramesB != null) {
            for (int i = 0; i < bodyFramesB.length; i++) {
                if (bodyFramesB[i] != null) bodyFramesB[i].recycle();
            }
            bodyFramesB = null;
        }
        if (bodyFramesC != null) {
            for (int i = 0; i < bodyFramesC.length; i++) {
                if (bodyFramesC[i] != null) bodyFramesC[i].recycle();
            }
            bodyFramesC = null;
        }
        if (bodyFramesD != null) {
            for (int i = 0; i < bodyFramesD.length; i++) {
                if (bodyFramesD[i] != null) bodyFramesD[i].recycle();
            }
            bodyFramesD = null;
        }
        if (bodyFramesE != null) {
            for (int i = 0; i < bodyFramesE.length; i++) {
                if (bodyFramesE[i] != null) bodyFramesE[i].recycle();
            }
            bodyFramesE = null;
        }
        if (bodyFramesF != null) {
            for (int i = 0; i < bodyFramesF.length; i++) {
                if (bodyFramesF[i] != null) bodyFramesF[i].recycle();
            }
            bodyFramesF = null;
        }
        if (bodyFramesG != null) {
            for (int i = 0; i < bodyFramesG.length; i++) {
                if (bodyFramesG[i] != null) bodyFramesG[i].recycle();
            }
            bodyFramesG = null;
        }
        // This is the same teleport set that loadMeltingFrames2 and loadJetFrames fill, so
        // recycling body frames also drops the teleport frames those sets rely on.
        if (teleportFrames != null) {
            for (int i = 0; i < teleportFrames.length; i++) {
                if (teleportFrames[i] != null) teleportFrames[i].recycle();
            }
            teleportFrames = null;
        }
    }

    /**
     * Load melting frames: shield-themed, mixed and plain, plus teleport frames
     */
    public static void loadMeltingFrames2() {
        // Walk frames
        if (meltingShieldWalkFrames == null) {
            // Arrays are sized to the exact frame count: 10 walk, 7 attack, 7 dying and 10
            // teleport. Changing a count means changing both the array size and the list of
            // assignments, or a slot stays null or the index goes out of bounds.
            meltingShieldWalkFrames = new Bitmap[10];
            // Every melting frame passes 23 as the third argument, while every jet frame passes
            // 26.
            meltingShieldWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0001), bitmapConfig, 23);
            meltingShieldWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0002), bitmapConfig, 23);
            meltingShieldWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0003), bitmapConfig, 23);
            meltingShieldWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0004), bitmapConfig, 23);
            meltingShieldWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0005), bitmapConfig, 23);
            meltingShieldWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0006), bitmapConfig, 23);
            meltingShieldWalkFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0007), bitmapConfig, 23);
            meltingShieldWalkFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0008), bitmapConfig, 23);
            meltingShieldWalkFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0009), bitmapConfig, 23);
            meltingShieldWalkFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0010), bitmapConfig, 23);
        }

        // Attack frames
        if (meltingShieldAttackFrames == null) {
            meltingShieldAttackFrames = new Bitmap[7];
            meltingShieldAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0001), bitmapConfig, 23);
            meltingShieldAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0002), bitmapConfig, 23);
            meltingShieldAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0003), bitmapConfig, 23);
            meltingShieldAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0004), bitmapConfig, 23);
            meltingShieldAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0005), bitmapConfig, 23);
            meltingShieldAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0006), bitmapConfig, 23);
            meltingShieldAttackFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0007), bitmapConfig, 23);
        }

        // Mixed walk frames (alternating shield and plain)
        if (meltingMixedWalkFrames == null) {
            // Even slots take the shield drawable and odd slots the plain one, each at the frame
            // number of its slot, so slot 3 is melting_walk_0004 and slot 4 is
            // melting_shield_walk_0005. These are separate calls from the ones filling the shield
            // and plain walk arrays.
            meltingMixedWalkFrames = new Bitmap[10];
            meltingMixedWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0001), bitmapConfig, 23);
            meltingMixedWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0002), bitmapConfig, 23);
            meltingMixedWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0003), bitmapConfig, 23);
            meltingMixedWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0004), bitmapConfig, 23);
            meltingMixedWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0005), bitmapConfig, 23);
            meltingMixedWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0006), bitmapConfig, 23);
            meltingMixedWalkFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0007), bitmapConfig, 23);
            meltingMixedWalkFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0008), bitmapConfig, 23);
            meltingMixedWalkFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_walk_0009), bitmapConfig, 23);
            meltingMixedWalkFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0010), bitmapConfig, 23);
        }

        // Mixed attack frames (alternating shield and plain)
        if (meltingMixedAttackFrames == null) {
            // Same alternation over seven frames: slots 0, 2, 4 and 6 are shield, so the cycle
            // starts and ends on a shield frame, and the wrap from slot 6 back to slot 0 shows two
            // shield frames in a row.
            meltingMixedAttackFrames = new Bitmap[7];
            meltingMixedAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0001), bitmapConfig, 23);
            meltingMixedAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0002), bitmapConfig, 23);
            meltingMixedAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0003), bitmapConfig, 23);
            meltingMixedAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0004), bitmapConfig, 23);
            meltingMixedAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0005), bitmapConfig, 23);
            meltingMixedAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0006), bitmapConfig, 23);
            meltingMixedAttackFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_shield_attack_0007), bitmapConfig, 23);
        }

        // Plain walk frames
        if (meltingWalkFrames2 == null) {
            meltingWalkFrames2 = new Bitmap[10];
            meltingWalkFrames2[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0001), bitmapConfig, 23);
            meltingWalkFrames2[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0002), bitmapConfig, 23);
            meltingWalkFrames2[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0003), bitmapConfig, 23);
            meltingWalkFrames2[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0004), bitmapConfig, 23);
            meltingWalkFrames2[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0005), bitmapConfig, 23);
            meltingWalkFrames2[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0006), bitmapConfig, 23);
            meltingWalkFrames2[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0007), bitmapConfig, 23);
            meltingWalkFrames2[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0008), bitmapConfig, 23);
            meltingWalkFrames2[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0009), bitmapConfig, 23);
            meltingWalkFrames2[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_walk_0010), bitmapConfig, 23);
        }

        // Attack frames
        if (meltingAttackFrames2 == null) {
            meltingAttackFrames2 = new Bitmap[7];
            meltingAttackFrames2[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0001), bitmapConfig, 23);
            meltingAttackFrames2[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0002), bitmapConfig, 23);
            meltingAttackFrames2[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0003), bitmapConfig, 23);
            meltingAttackFrames2[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0004), bitmapConfig, 23);
            meltingAttackFrames2[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0005), bitmapConfig, 23);
            meltingAttackFrames2[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0006), bitmapConfig, 23);
            meltingAttackFrames2[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_attack_0007), bitmapConfig, 23);
        }

        // Dying frames
        if (meltingDyingFrames2 == null) {
            meltingDyingFrames2 = new Bitmap[7];
            meltingDyingFrames2[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0001), bitmapConfig, 23);
            meltingDyingFrames2[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0002), bitmapConfig, 23);
            meltingDyingFrames2[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0003), bitmapConfig, 23);
            meltingDyingFrames2[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0004), bitmapConfig, 23);
            meltingDyingFrames2[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0005), bitmapConfig, 23);
            meltingDyingFrames2[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0006), bitmapConfig, 23);
            meltingDyingFrames2[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.melting_dying_0007), bitmapConfig, 23);
        }

        // Teleport frames
        if (teleportFrames == null) {
            // Only decoded when no other loader has built the set since the last recycle.
            // loadJetFrames builds the same teleport resources with 26 instead of 23, so the value
            // these frames got depends on which load ran first.
            teleportFrames = new Bitmap[10];
            teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 23);
            teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 23);
            teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 23);
            teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 23);
            teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 23);
            teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 23);
            teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 23);
            teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 23);
            teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 23);
            teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 23);
        }
    }

    // ==================== Jet frames ====================
    public static Bitmap[] jetWalkFrames = null;
    public static Bitmap[] jetAttackFrames = null;
    public static Bitmap[] jetDyingFrames = null;

    /**
     * Loads jet walk (5), attack (10) and dying (7) frames plus the shared teleport set. Each
     * array that is already non-null is left as it is.
     */
    public static void loadJetFrames() {
        if (jetWalkFrames == null) {
            // Five walk frames, against ten for the melting walk, so code stepping through these
            // must use the array length, not a fixed count.
            jetWalkFrames = new Bitmap[5];
            jetWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_walk_0001), bitmapConfig, 26);
            jetWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_walk_0002), bitmapConfig, 26);
            jetWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_walk_0003), bitmapConfig, 26);
            jetWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_walk_0004), bitmapConfig, 26);
            jetWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_walk_0005), bitmapConfig, 26);
        }
        if (jetAttackFrames == null) {
            jetAttackFrames = new Bitmap[10];
            jetAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0001), bitmapConfig, 26);
            jetAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0002), bitmapConfig, 26);
            jetAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0003), bitmapConfig, 26);
            jetAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0004), bitmapConfig, 26);
            jetAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0005), bitmapConfig, 26);
            jetAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0006), bitmapConfig, 26);
            jetAttackFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0007), bitmapConfig, 26);
            jetAttackFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0008), bitmapConfig, 26);
            jetAttackFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0009), bitmapConfig, 26);
            jetAttackFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_attack_0010), bitmapConfig, 26);
        }
        if (jetDyingFrames == null) {
            jetDyingFrames = new Bitmap[7];
            jetDyingFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0001), bitmapConfig, 26);
            jetDyingFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0002), bitmapConfig, 26);
            jetDyingFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0003), bitmapConfig, 26);
            jetDyingFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0004), bitmapConfig, 26);
            jetDyingFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0005), bitmapConfig, 26);
            jetDyingFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0006), bitmapConfig, 26);
            jetDyingFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.jet_dying_0007), bitmapConfig, 26);
        }
        // Skipped when loadMeltingFrames2 already built the teleport set, in which case the set
        // keeps the 23 it was built with.
        if (teleportFrames == null) {
            teleportFrames = new Bitmap[10];
            teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 26);
            teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 26);
            teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 26);
            teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 26);
            teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 26);
            teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 26);
            teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 26);
            teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 26);
            teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 26);
            teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 26);
        }
    }

    /**
     * Frees the jet sets and the shared teleport set, following the same recycle-then-null rule as
     * the other recycle methods.
     */
    public static void recycleJetFrames() {
        if (jetWalkFrames != null) {
            for (int i = 0; i < jetWalkFrames.length; i++) if (jetWalkFrames[i] != null) jetWalkFrames[i].recycle();
            jetWalkFrames = null;
        }
        if (jetAttackFrames != null) {
            for (int i = 0; i < jetAttackFrames.length; i++) if (jetAttackFrames[i] != null) jetAttackFrames[i].recycle();
            jetAttackFrames = null;
        }
        if (jetDyingFrames != null) {
            for (int i = 0; i < jetDyingFrames.length; i++) if (jetDyingFrames[i] != null) jetDyingFrames[i].recycle();
            jetDyingFrames = null;
        }
        // Recycling teleport here also removes it for the melting and body sets, which must reload
        // it before drawing.
        if (teleportFrames != null) {
            for (int i = 0; i < teleportFrames.length; i++) if (teleportFrames[i] != null) teleportFrames[i].recycle();
            teleportFrames = null;
        }
    }
}
