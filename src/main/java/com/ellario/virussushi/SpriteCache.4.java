package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static holder for animation frames, grouped by enemy type. Each group has a load method and a
 * recycle method. The load method decodes only arrays that are still null, so repeat loads cost
 * nothing. The recycle method frees the bitmaps and nulls the arrays, so a later load decodes them
 * afresh. Nothing here is synchronized, so load and recycle calls for one group must not run on
 * different threads at once.
 */
public final class SpriteCache {
    
    /**
     * Every load method dereferences this, so it must be set before the first load call or a
     * NullPointerException is thrown.
     */
    private static Context appContext;
    
    /**
     * ARGB_4444 uses 2 bytes per pixel, against 4 for ARGB_8888, which halves frame memory at the
     * cost of 4 bits per channel. A 100 x 100 frame takes 20,000 bytes instead of 40,000.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    
    public static Bitmap spriteFrames[];
    public static Bitmap singleSprite;
    public static Bitmap staticSprite;
    public static Bitmap sprite;
    public static Bitmap spriteImage;
    public static Bitmap animationFrames[];
    public static Bitmap sequenceFrames[];
    public static Bitmap cycleFrames[];
    
    // Force field
    public static Bitmap forceFieldFrames[];
    public static Bitmap forceFieldSingleFrame[];
    public static Bitmap forceFieldAltFrames[];
    public static Bitmap frames[];

    public static Bitmap explodingAttackFrames[];
    
    // Heavy field
    public static Bitmap heavyFieldFrames[];
    public static Bitmap heavyFieldSingleFrame[];
    public static Bitmap heavyFieldAltFrames[];
    public static Bitmap heavyExplodingAttackFrames[];
    
    // Mine
    public static Bitmap mineIdleFrames[];
    public static Bitmap mineChargingFrames[];
    public static Bitmap mineAttackFrames[];
        
    // Shielded virus
    public static Bitmap shieldedWalkFrames[];
    public static Bitmap shieldedAttackFrames[];
    public static Bitmap shieldedDyingFrames[];
    public static Bitmap shieldDisableFrames[];
    public static Bitmap shieldedWalkAltFrames[];
    public static Bitmap shieldedAttackAltFrames[];
    
    // Teleport
    public static Bitmap teleportFrames[];
    
    /**
     * Decodes the force field, single frame, alternate and explosion arrays. Each array is checked
     * on its own, so when only some are null, only those are decoded. Every frame in this group
     * passes 12 as the last decodeFrame argument, while the heavy field group passes 13.
     */
    public static void loadForceFieldFrames() {
    	if (forceFieldFrames == null) {
	    	// The array is assigned to the field before its slots are filled. If a decode throws,
	    	// the field stays non-null with null slots, and later load calls skip it until it is
	    	// recycled.
	    	forceFieldFrames = new Bitmap[5];
	  	    
	    	forceFieldFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0001), bitmapConfig, 12);
	    	forceFieldFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0002), bitmapConfig, 12);
	    	forceFieldFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0003), bitmapConfig, 12);
	    	forceFieldFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0004), bitmapConfig, 12);
	    	forceFieldFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0005), bitmapConfig, 12);
    	}
    	
    	if (forceFieldSingleFrame == null) {
    		forceFieldSingleFrame = new Bitmap[1];
    		forceFieldSingleFrame[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_000d), bitmapConfig, 12);
    	}
    	
    	// Slots 1 and 3 use force_field_0001d in place of 0002 and 0004, and the other three slots
    	// use the same images as forceFieldFrames. Those shared images are decoded again here
    	// instead of reusing forceFieldFrames entries.
    	if (forceFieldAltFrames == null) {
    		forceFieldAltFrames = new Bitmap[5];
    		
    		forceFieldAltFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0001), bitmapConfig, 12);
    		forceFieldAltFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0001d), bitmapConfig, 12);
    		forceFieldAltFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0003), bitmapConfig, 12);
    		forceFieldAltFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0001d), bitmapConfig, 12);
    		forceFieldAltFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_0005), bitmapConfig, 12);
    	}
    	    	
    	if (explodingAttackFrames == null) {
    		explodingAttackFrames = new Bitmap[4];
    		
    		explodingAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 12);
    		explodingAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 12);
    		explodingAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 12);
    		explodingAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 12);
    	}
    }
    
    /**
     * Recycles every bitmap in the force field group and nulls its arrays, so the next
     * loadForceFieldFrames decodes them again. Anything still holding a frame taken earlier must
     * stop drawing it, because a recycled Bitmap cannot be drawn. Arrays that are already null are
     * left alone, so calling this with nothing loaded does nothing.
     */
    public static void recycleForceFieldFrames() {
    	if (forceFieldFrames != null) {
    		for (int i = 0; i < forceFieldFrames.length; i++) {
    			// A slot can still be null when a load threw part way through, so each one is
    			// checked before recycle.
    			if (forceFieldFrames[i] != null) {
	                forceFieldFrames[i].recycle();
            	}
    		}
    		// Nulling the field is what lets the load method's null check decode this array again.
    		forceFieldFrames = null;
    	}
    	
    	if (forceFieldSingleFrame != null) {
    		for (int i = 0; i < forceFieldSingleFrame.length; i++) {
    			if (forceFieldSingleFrame[i] != null) {
	                forceFieldSingleFrame[i].recycle();
            	}
    		}
    		forceFieldSingleFrame = null;
    	}
    	
    	if (forceFieldAltFrames != null) {
    		for (int i = 0; i < forceFieldAltFrames.length; i++) {
    			if (forceFieldAltFrames[i] != null) {
	                forceFieldAltFrames[i].recycle();
            	}
    		}
    		forceFieldAltFrames = null;
    	}
    	
    	if (explodingAttackFrames != null) {
    		for (int i = 0; i < explodingAttackFrames.length; i++) {
    			if (explodingAttackFrames[i] != null) {
	                explodingAttackFrames[i].recycle();
            	}
    		}
    		explodingAttackFrames = null;
    	}
    }
    
    /**
     * Same layout as loadForceFieldFrames, with 13 as the last decodeFrame argument for every
     * frame.
     */
    public static void loadHeavyFieldFrames() {
    	if (heavyFieldFrames == null) {
    		heavyFieldFrames = new Bitmap[5];
	  	    
	    	heavyFieldFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0001), bitmapConfig, 13);
	    	heavyFieldFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0002), bitmapConfig, 13);
	    	heavyFieldFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0003), bitmapConfig, 13);
	    	heavyFieldFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0004), bitmapConfig, 13);
	    	heavyFieldFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0005), bitmapConfig, 13);
    	}
    	
    	if (heavyFieldSingleFrame == null) {
    		heavyFieldSingleFrame = new Bitmap[1];
    		// Decodes force_field_000d, the same image forceFieldSingleFrame uses, into an array
    		// whose lifetime follows this group.
    		heavyFieldSingleFrame[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.force_field_000d), bitmapConfig, 13);
    	}
    	
    	// Slots 1 and 3 use heavy_field_0001d, mirroring the pattern of forceFieldAltFrames.
    	if (heavyFieldAltFrames == null) {
    		heavyFieldAltFrames = new Bitmap[5];
    		
    		heavyFieldAltFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0001), bitmapConfig, 13);
    		heavyFieldAltFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0001d), bitmapConfig, 13);
    		heavyFieldAltFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0003), bitmapConfig, 13);
    		heavyFieldAltFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0001d), bitmapConfig, 13);
    		heavyFieldAltFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.heavy_field_0005), bitmapConfig, 13);
    	}
    	    	
    	// These are the same four explosion images as explodingAttackFrames, decoded with 13 and
    	// kept in their own array. That way each recycle method clears only its own group's
    	// fields.
    	if (heavyExplodingAttackFrames == null) {
    		heavyExplodingAttackFrames = new Bitmap[4];
    		
    		heavyExplodingAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 13);
    		heavyExplodingAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 13);
    		heavyExplodingAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 13);
    		heavyExplodingAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 13);
    	}
    }
    
    /**
     * Mirror of recycleForceFieldFrames for the heavy field arrays; arrays that are already null
     * are skipped.
     */
    public static void recycleHeavyFieldFrames() {
    	if (heavyFieldFrames != null) {
    		for (int i = 0; i < heavyFieldFrames.length; i++) {
    			if (heavyFieldFrames[i] != null) {
	                heavyFieldFrames[i].recycle();
            	}
    		}
    		heavyFieldFrames = null;
    	}
    	
    	if (heavyFieldSingleFrame != null) {
    		for (int i = 0; i < heavyFieldSingleFrame.length; i++) {
    			if (heavyFieldSingleFrame[i] != null) {
	                heavyFieldSingleFrame[i].recycle();
            	}
    		}
    		heavyFieldSingleFrame = null;
    	}
    	
    	if (heavyFieldAltFrames != null) {
    		for (int i = 0; i < heavyFieldAltFrames.length; i++) {
    			if (heavyFieldAltFrames[i] != null) {
	                heavyFieldAltFrames[i].recycle();
            	}
    		}
    		heavyFieldAltFrames = null;
    	}
    	
    	if (heavyExplodingAttackFrames != null) {
    		for (int i = 0; i < heavyExplodingAttackFrames.length; i++) {
    			if (heavyExplodingAttackFrames[i] != null) {
	                heavyExplodingAttackFrames[i].recycle();
            	}
    		}
    		heavyExplodingAttackFrames = null;
    	}
    }
    
    /**
     * Decodes the idle (4 slots), charging (7) and attack (6) mine arrays, with 14 as the last
     * decodeFrame argument.
     */
    public static void loadMineFrames() {
    	if (mineIdleFrames == null) {
    		mineIdleFrames = new Bitmap[4];
    		
    		mineIdleFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_idle_0001), bitmapConfig, 14);
    		mineIdleFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_idle_0002), bitmapConfig, 14);
    		mineIdleFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_idle_0003), bitmapConfig, 14);
    		mineIdleFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_idle_0004), bitmapConfig, 14);
    	}
    	    	
    	if (mineChargingFrames == null) {
    		mineChargingFrames = new Bitmap[7];
    		
    		mineChargingFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0001), bitmapConfig, 14);
    		mineChargingFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0002), bitmapConfig, 14);
    		mineChargingFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0003), bitmapConfig, 14);
    		mineChargingFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0004), bitmapConfig, 14);
    		mineChargingFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0005), bitmapConfig, 14);
    		mineChargingFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0006), bitmapConfig, 14);
    		mineChargingFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_charging_0007), bitmapConfig, 14);
    	}
    	
    	// Slots 3 to 5 all decode mine_attack_0004, so the last three of the six slots show that
    	// same image.
    	if (mineAttackFrames == null) {
    		mineAttackFrames = new Bitmap[6];
    		
    		mineAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0001), bitmapConfig, 14);
    		mineAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0002), bitmapConfig, 14);
    		mineAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0003), bitmapConfig, 14);
    		mineAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    		mineAttackFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    		mineAttackFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    	}
    }
    
    /**
     * Recycles and nulls the mine arrays below; a later loadMineFrames re-decodes any array left
     * null.
     */
    public static void recycleMineFrames() {
    	if (mineIdleFrames != null) {
    		for (int i = 0; i < mineIdleFrames.length; i++) {
    			if (mineIdleFrames[i] != null) {
    				mineIdleFrames[i].recycle();
            	}
    		}
    		mineIdleFrames = null;
    	}
    	
    	if (mineAttackFrames != null) {
    		for (int i = 0; i < mineAttackFrames.length; i++) {
    			if (mineAttackFrames[i] != null) {
	                mineAttackFrames[i].recycle();
            	}
    		}
    		mineAttackFrames = null;
    	}
    }
    
    /**
     * Decodes the shielded virus arrays and teleportFrames, all with 25 as the last decodeFrame
     * argument. Teleport frames are loaded here and recycled in recycleShieldedFrames, so within
     * this class their lifetime follows the shielded group.
     */
    public static void loadShieldedFrames() {
    	if (shieldedWalkFrames == null) {
    		shieldedWalkFrames = new Bitmap[10];
    		
    		shieldedWalkFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0001), bitmapConfig, 25);
    		shieldedWalkFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0002), bitmapConfig, 25);
    		shieldedWalkFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0003), bitmapConfig, 25);
    		shieldedWalkFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0004), bitmapConfig, 25);
    		shieldedWalkFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0005), bitmapConfig, 25);
    		shieldedWalkFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0006), bitmapConfig, 25);
    		shieldedWalkFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0007), bitmapConfig, 25);
    		shieldedWalkFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0008), bitmapConfig, 25);
    		shieldedWalkFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0009), bitmapConfig, 25);
    		shieldedWalkFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk_0010), bitmapConfig, 25);
    	}
    	    	
    	if (shieldedAttackFrames == null) {
    		shieldedAttackFrames = new Bitmap[10];
    		
    		shieldedAttackFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0001), bitmapConfig, 25);
    		shieldedAttackFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0002), bitmapConfig, 25);
    		shieldedAttackFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0003), bitmapConfig, 25);
    		shieldedAttackFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0004), bitmapConfig, 25);
    		shieldedAttackFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0005), bitmapConfig, 25);
    		shieldedAttackFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0006), bitmapConfig, 25);
    		shieldedAttackFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0007), bitmapConfig, 25);
    		shieldedAttackFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0008), bitmapConfig, 25);
    		shieldedAttackFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0009), bitmapConfig, 25);
    		shieldedAttackFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack_0010), bitmapConfig, 25);
    	}
    	
    	if (shieldedDyingFrames == null) {
    		shieldedDyingFrames = new Bitmap[7];
    		
    		shieldedDyingFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0001), bitmapConfig, 25);
    		shieldedDyingFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0002), bitmapConfig, 25);
    		shieldedDyingFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0003), bitmapConfig, 25);
    		shieldedDyingFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0004), bitmapConfig, 25);
    		shieldedDyingFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0005), bitmapConfig, 25);
    		shieldedDyingFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0006), bitmapConfig, 25);
    		shieldedDyingFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0007), bitmapConfig, 25);
    	}
    	
    	if (shieldDisableFrames == null) {
    		shieldDisableFrames = new Bitmap[6];
    		
    		shieldDisableFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0001), bitmapConfig, 25);
    		shieldDisableFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0002), bitmapConfig, 25);
    		shieldDisableFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0003), bitmapConfig, 25);
    		shieldDisableFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0004), bitmapConfig, 25);
    		shieldDisableFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0005), bitmapConfig, 25);
    		shieldDisableFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shield_disable_0006), bitmapConfig, 25);
    	}
    	
    	// The walk1 and attack1 images fill alternate arrays of the same 10-slot length as the
    	// primary walk and attack arrays, so an index valid for one set is valid for the other.
    	if (shieldedWalkAltFrames == null) {
    		shieldedWalkAltFrames = new Bitmap[10];
    		
    		shieldedWalkAltFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0001), bitmapConfig, 25);
    		shieldedWalkAltFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0002), bitmapConfig, 25);
    		shieldedWalkAltFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0003), bitmapConfig, 25);
    		shieldedWalkAltFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0004), bitmapConfig, 25);
    		shieldedWalkAltFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0005), bitmapConfig, 25);
    		shieldedWalkAltFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0006), bitmapConfig, 25);
    		shieldedWalkAltFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0007), bitmapConfig, 25);
    		shieldedWalkAltFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0008), bitmapConfig, 25);
    		shieldedWalkAltFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0009), bitmapConfig, 25);
    		shieldedWalkAltFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0010), bitmapConfig, 25);
    	}
    	    	
    	if (shieldedAttackAltFrames == null) {
    		shieldedAttackAltFrames = new Bitmap[10];
    		
    		shieldedAttackAltFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0001), bitmapConfig, 25);
    		shieldedAttackAltFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0002), bitmapConfig, 25);
    		shieldedAttackAltFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0003), bitmapConfig, 25);
    		shieldedAttackAltFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0004), bitmapConfig, 25);
    		shieldedAttackAltFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0005), bitmapConfig, 25);
    		shieldedAttackAltFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0006), bitmapConfig, 25);
    		shieldedAttackAltFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0007), bitmapConfig, 25);
    		shieldedAttackAltFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0008), bitmapConfig, 25);
    		shieldedAttackAltFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0009), bitmapConfig, 25);
    		shieldedAttackAltFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0010), bitmapConfig, 25);
    	}
    	
    	if (teleportFrames == null) {
    		teleportFrames = new Bitmap[10];
    		
    		teleportFrames[0] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 25);
    		teleportFrames[1] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 25);
    		teleportFrames[2] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 25);
    		teleportFrames[3] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 25);
    		teleportFrames[4] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 25);
    		teleportFrames[5] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 25);
    		teleportFrames[6] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 25);
    		teleportFrames[7] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 25);
    		teleportFrames[8] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 25);
    		teleportFrames[9] = decodeFrame(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 25);
    	}
    }
    
    /**
     * Recycles and nulls every array that loadShieldedFrames fills, teleportFrames included, and
     * skips arrays that are already null.
     */
    public static void recycleShieldedFrames() {
    	if (shieldedWalkFrames != null) {
    		for (int i = 0; i < shieldedWalkFrames.length; i++) {
    			if (shieldedWalkFrames[i] != null) {
	                shieldedWalkFrames[i].recycle();
            	}
    		}
    		shieldedWalkFrames = null;
    	}
    	
    	if (shieldedAttackFrames != null) {
    		for (int i = 0; i < shieldedAttackFrames.length; i++) {
    			if (shieldedAttackFrames[i] != null) {
	                shieldedAttackFrames[i].recycle();
            	}
    		}
    		shieldedAttackFrames = null;
    	}
    	
    	if (shieldedDyingFrames != null) {
    		for (int i = 0; i < shieldedDyingFrames.length; i++) {
    			if (shieldedDyingFrames[i] != null) {
	                shieldedDyingFrames[i].recycle();
            	}
    		}
    		shieldedDyingFrames = null;
    	}
    	
    	if (shieldDisableFrames != null) {
    		for (int i = 0; i < shieldDisableFrames.length; i++) {
    			if (shieldDisableFrames[i] != null) {
    				shieldDisableFrames[i].recycle();
            	}
    		}
    		shieldDisableFrames = null;
    	}
    	
    	if (shieldedWalkAltFrames != null) {
    		for (int i = 0; i < shieldedWalkAltFrames.length; i++) {
    			if (shieldedWalkAltFrames[i] != null) {
	                shieldedWalkAltFrames[i].recycle();
            	}
    		}
    		shieldedWalkAltFrames = null;
    	}
    	
    	if (shieldedAttackAltFrames != null) {
    		for (int i = 0; i < shieldedAttackAltFrames.length; i++) {
    			if (shieldedAttackAltFrames[i] != null) {
	                shieldedAttackAltFrames[i].recycle();
            	}
    		}
    		shieldedAttackAltFrames = null;
    	}
    	
    	if (teleportFrames != null) {
    		for (int i = 0; i < teleportFrames.length; i++) {
    			if (teleportFrames[i] != null) {
	                teleportFrames[i].recycle();
            	}
    		}
    		teleportFrames = null;
    	}    	
    }
}
