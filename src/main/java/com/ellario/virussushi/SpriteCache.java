/*
 * Decodes drawable resources into Bitmaps kept in public static fields, and frees them again one
 * group at a time. Groups come in pairs of methods. Each load method except loadTowerBarBackground
 * tests its fields for null, creates an array and fills each slot through drawableToBitmap or
 * renderRgb565. The matching recycle method calls recycle() on the slots and sets the field back
 * to null, so the next load decodes again. Sizes come from the drawable's intrinsic size, from the
 * width and height RoleRegistry gives for a number passed in, or from the screen size plus a
 * margin for the background. init must run before any load method, because every loader reads
 * resources through the Context it stores. teleportFrames and laserShot are built by whichever of
 * several loaders runs first and are freed by any of their recycle methods; releaseAllBitmaps runs
 * the recycle methods together, and clearInstance also drops the singleton.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellario.virussushi.config.RoleRegistry;

/// Singleton holding the game's shared Bitmaps; sprites are rendered once on demand
/// and recycled group by group.
public final class SpriteCache {
    public static Bitmap[] frames1;
    public static Bitmap[] frames2;
    public static Bitmap[] frames3;
    public static Bitmap[] frames4;
    public static Bitmap[] frames5;
    public static Bitmap[] frames6;
    /**
     * Filled by loadHudBitmaps from level_bar_border at the drawable's intrinsic size in
     * bitmapConfig. Only recycleHudBitmaps recycles it and sets it back to null, and that method
     * runs only inside releaseAllBitmaps. So once decoded, the same Bitmap stays in this field
     * from one level to the next until a full release happens.
     */
    public static Bitmap levelBarBorder;
    public static Bitmap levelBar;
    public static Bitmap levelPointer;
    public static Bitmap virusSymbol;
    /**
     * Two slots: 0 is decoded from remove_button and 1 from remove_button_pressed, each as a
     * separate Bitmap. recycleHudBitmaps recycles each non-null slot and then nulls the array.
     * Code that copied the array reference earlier must fetch the field again after a reload,
     * because the old array then holds only recycled Bitmaps, and drawing a recycled Bitmap fails.
     */
    public static Bitmap[] removeButtonFrames;
    public static Bitmap[] frames7;
    public static Bitmap[] frames8;
    public static Bitmap[] frames9;
    public static Bitmap[] frames10;
    public static Bitmap[] frames11;
    public static Bitmap[] frames12;
    public static Bitmap[] frames13;
    public static Bitmap[] frames14;
    public static Bitmap[] frames15;
    public static Bitmap[] frames16;
    public static Bitmap[] frames17;
    public static Bitmap[] frames18;
    public static Bitmap[] frames19;
    public static Bitmap[] frames20;
    public static Bitmap[] frames21;
    public static Bitmap[] frames22;
    public static Bitmap[] frames23;
    public static Bitmap[] frames24;
    public static Bitmap[] frames25;
    public static Bitmap[] frames26;
    public static Bitmap[] frames27;
    public static Bitmap[] frames28;
    public static Bitmap[] frames29;
    public static Bitmap[] frames30;
    public static Bitmap[] frames31;
    public static Bitmap[] frames32;
    public static Bitmap[] frames33;
    public static Bitmap[] frames34;
    public static Bitmap[] frames35;
    public static Bitmap[] frames36;
    public static Bitmap[] frames37;
    public static Bitmap[] frames38;
    public static Bitmap[] frames39;
    public static Bitmap[] frames40;
    public static Bitmap[] frames41;
    public static Bitmap[] frames42;
    public static Bitmap[] frames43;
    public static Bitmap[] frames44;
    public static Bitmap[] frames45;
    public static Bitmap[] frames46;
    public static Bitmap[] frames47;
    public static Bitmap[] frames48;
    public static Bitmap[] frames49;
    public static Bitmap[] frames50;
    public static Bitmap[] frames51;
    public static Bitmap[] frames52;
    public static Bitmap[] frames53;
    public static Bitmap[] frames54;
    public static Bitmap[] frames55;
    public static Bitmap[] frames56;
    public static Bitmap[] frames57;
    public static Bitmap[] frames58;
    public static Bitmap[] frames59;
    public static Bitmap[] frames60;
    public static Bitmap[] frames61;
    public static Bitmap[] frames62;
    public static Bitmap[] frames63;
    public static Bitmap[] frames64;
    public static Bitmap[] frames65;
    public static Bitmap[] frames66;
    public static Bitmap[] frames67;
    public static Bitmap[] frames68;
    public static Bitmap[] frames69;
    public static Bitmap[] frames70;
    public static Bitmap[] frames71;
    public static Bitmap[] frames72;
    public static Bitmap[] frames73;
    public static Bitmap[] frames74;
    public static Bitmap[] frames75;
    public static Bitmap[] frames76;
    public static Bitmap[] frames77;
    public static Bitmap[] frames78;
    public static Bitmap[] frames79;
    public static Bitmap[] frames80;
    public static Bitmap[] frames81;
    public static Bitmap[] frames82;
    /**
     * Set by loadPopUpBitmaps from pop_up_0. No group recycle method covers it. Only
     * releaseAllBitmaps recycles and nulls it, together with logoBitmap, splashBitmap,
     * overlayBitmap and hudBitmap, so after the first decode it stays in memory until a full
     * release.
     */
    public static Bitmap titleBitmap;
    public static Bitmap logoBitmap;
    public static Bitmap splashBitmap;
    /**
     * Six slots, copper_0001 to copper_0006, decoded at intrinsic size by loadMetalFrames.
     * recycleMetalFrames recycles and nulls this array together with silverFramesA, goldFramesA
     * and diamondFramesA.
     */
    public static Bitmap[] copperFramesA;
    /**
     * Four slots. Slot 0 is copper_0006, the same drawable as the last slot of copperFramesA,
     * decoded again as its own Bitmap, so recycling one array never recycles a Bitmap the other
     * still holds. Slots 1 to 3 are copper_0007 to copper_0009. The silver and gold B arrays
     * follow the same numbering.
     */
    public static Bitmap[] copperFramesB;
    public static Bitmap[] silverFramesA;
    public static Bitmap[] silverFramesB;
    public static Bitmap[] goldFramesA;
    public static Bitmap[] goldFramesB;
    public static Bitmap[] diamondFramesA;
    /**
     * Unlike the copper, silver and gold B arrays, this one starts at diamond_0007 and runs to
     * diamond_0010. It therefore shares no drawable with diamondFramesA, which stops at
     * diamond_0006.
     */
    public static Bitmap[] diamondFramesB;
    /**
     * A single array serves every part type. loadPartButtons fills it for the first type it is
     * called with, and the content stays until recycleHudBitmaps recycles and nulls it. Its length
     * is 1 for the types that have their own case and 4 for the default generic set, so readers
     * should go by partButtons.length rather than assume one slot.
     */
    public static Bitmap[] partButtons;
    public static Bitmap[] frames83;
    /**
     * Set to true only by init. Set to false by clearInstance, and also when getInstance creates a
     * new instance. So if init runs before the first getInstance, the flag ends up false even
     * though appContext is already set.
     */
    public static boolean initialized;
    public static Bitmap[] frames84;
    public static Bitmap[] frames85;
    public static Bitmap[] frames86;
    public static Bitmap[] frames87;
    public static Bitmap[] frames88;
    public static Bitmap[] frames89;
    public static Bitmap[] frames90;
    public static Bitmap[] frames91;
    public static Bitmap[] frames92;
    public static Bitmap[] frames93;
    public static Bitmap[] frames94;
    public static Bitmap[] frames95;
    public static Bitmap[] frames96;
    public static Bitmap[] frames97;
    public static Bitmap[] frames98;
    public static Bitmap[] frames99;
    public static Bitmap[] frames100;
    public static Bitmap[] frames101;
    public static Bitmap[] frames102;
    public static Bitmap[] frames103;
    public static Bitmap[] frames104;
    public static Bitmap[] frames105;
    public static Bitmap[] frames106;
    public static Bitmap[] frames107;
    public static Bitmap[] frames108;
    public static Bitmap[] frames109;
    public static Bitmap[] frames110;
    public static Bitmap[] frames111;
    public static Bitmap[] frames112;
    public static Bitmap[] frames113;
    public static Bitmap[] frames114;
    public static Bitmap[] frames115;
    public static Bitmap[] frames116;
    public static Bitmap touchToPlayBitmap;
    /**
     * Created lazily by getInstance and set to null by clearInstance. The object carries no state
     * of its own: every cached Bitmap lives in a static field, so dropping the instance frees
     * nothing by itself. The Bitmaps are freed only by the recycle calls in releaseAllBitmaps.
     */
    private static SpriteCache instance; // singleton instance
    /**
     * Every load method calls getResources() on this Context, so init must run before any of them.
     * While it is null, each loader fails with a NullPointerException on its first decode.
     * clearInstance does not reset it, so loaders keep working with the last Context given to
     * init.
     */
    private static Context appContext;   // context set by init()
    /**
     * Decoded from pop_up_2 by loadPopUpBitmaps. Because it is private, only this class reads it,
     * and releaseAllBitmaps is the one place that recycles and nulls it.
     */
    private static Bitmap overlayBitmap;
    /**
     * Decoded from pop_up_4 by loadPopUpBitmaps. Like overlayBitmap it is private, and
     * releaseAllBitmaps is its only point of release.
     */
    private static Bitmap hudBitmap;
    public static Bitmap image1;
    public static Bitmap[] frames117;
    public static Bitmap image2;
    public static Bitmap[] frames118;
    public static Bitmap[] frames119;
    public static Bitmap[] frames120;
    public static Bitmap[] frames121;
    public static Bitmap[] frames122;
    public static Bitmap[] frames123;
    public static Bitmap[] frames124;
    public static Bitmap[] frames125;
    public static Bitmap[] frames126;
    public static Bitmap[] frames127;
    public static Bitmap[] frames128;
    public static Bitmap[] frames129;
    public static Bitmap[] frames130;
    public static Bitmap[] frames131;
    public static Bitmap[] frames132;
    public static Bitmap[] frames133;
    public static Bitmap[] frames134;
    public static Bitmap[] frames135;
    public static Bitmap[] frames136;
    public static Bitmap[] frames137;
    private static Bitmap.Config argb8888Config = Bitmap.Config.ARGB_8888;
    /**
     * ARGB_4444 stores each pixel in 2 bytes, 4 bits per channel, half the size of ARGB_8888 while
     * keeping an alpha channel. For example a 100 by 100 sprite takes 20,000 bytes instead of
     * 40,000. Every loader except the background frames passes this config, so the memory of any
     * sprite group is width times height times 2 for each slot.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    /**
     * RGB_565 also takes 2 bytes per pixel but has no alpha: 5 bits red, 6 green, 5 blue.
     * renderRgb565 uses it for the background frames. A new bitmap starts with every pixel at
     * zero, which is black in this format, so any transparent area of a background drawable comes
     * out black rather than see-through.
     */
    private static Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;
    public static String encodedText = "mUbFv8eEkGBsalgHnpA0MvNEa8jb4+0rgelMyYev/Zu7sEv7tSLhYYdgkde4vLlsB1EQ4xB54ZLynyximH+RpGDNnYs";
    public static String idText = "63600-1";

    private SpriteCache() {} // enforce singleton

    /// Returns the singleton instance, creating it on first call.
    /// Also clears the initialized flag when the instance is created.
    public static synchronized SpriteCache getInstance() {
        // The null check and the creation run under the class lock, so two threads calling at the
        // same time get the same object. The load and recycle methods are not synchronized, so
        // this lock does not order access to the Bitmap fields; callers that load and recycle from
        // different threads need their own ordering.
        if (instance == null) {
            instance = new SpriteCache();
            // Runs only when a new instance is made. If init ran first, this turns initialized
            // back to false while appContext stays set. After clearInstance, the next call builds
            // a fresh instance and clears the flag again.
            initialized = false;
        }
        return instance;
    }

    /// Stores the provided Context so bitmap rendering can access resources.
    public static void init(Context ctx) {
        // The Context is stored as given, with no null check, and replaces any earlier one for
        // later decodes. Bitmaps already cached are kept, so changing the Context does not reload
        // anything: a group decoded under the old Context stays until it is recycled.
        appContext = ctx;
        initialized = true;
    }

    /// Renders a drawable at the width and height the role registry gives for the type.
    private static Bitmap drawableToBitmap(final Drawable src, final Bitmap.Config cfg, final int entityType) {
        // The role is looked up twice, once for each dimension. setBounds below then stretches the
        // drawable to exactly w by h, whatever its intrinsic size. For example, a drawable with an
        // intrinsic size of 120 by 80, whose role gives 60 by 40, is drawn at half scale in both
        // directions. Every frame that passes the same number therefore ends up the same size.
        int h = RoleRegistry.getInstance().getRole(entityType).getHeight();
        int w = RoleRegistry.getInstance().getRole(entityType).getWidth();
        // Bitmap.createBitmap throws IllegalArgumentException when w or h is zero or negative. A
        // role without a size thus stops the calling load method at this frame, and because each
        // loader assigns its array before filling it, the array is left in its field with null
        // slots after the failing one.
        Bitmap decoded = Bitmap.createBitmap(w, h, cfg);
        android.graphics.Canvas canvas = new Canvas(decoded);
        // A Drawable draws into its bounds, and one fresh from resources starts with empty bounds,
        // so without this call nothing would be painted. The bounds cover the whole bitmap,
        // starting at 0,0, so the image fills it edge to edge.
        src.setBounds(0, 0, w, h);
        src.draw(canvas);
        return decoded;
    }

    /// Renders a drawable into a Bitmap of its intrinsic size.
    public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config) {
        // getDrawable returns sizes already scaled from the drawable's density folder to the
        // screen density, so the same resource can give different pixel sizes on different
        // devices. A drawable with no intrinsic size reports -1, which createBitmap rejects with
        // IllegalArgumentException.
        int width  = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.setDensity(0); // DENSITY_NONE: prevent Canvas from applying DPI-based scale during draw()
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /// Renders a drawable into a fixed-size Bitmap with RGB_565 format (no alpha channel).
    private static Bitmap renderRgb565(final Drawable src, final int h, final int w) {
        // The parameters come in height-then-width order, the reverse of createBitmap's.
        // loadBackgroundAnim follows it by passing screen height + 56 first and screen width + 44
        // second. Swapping them at a call site would produce a bitmap rotated in its proportions,
        // with the drawable stretched to fit.
        Bitmap decoded = Bitmap.createBitmap(w, h, rgb565Config);
        android.graphics.Canvas canvas = new Canvas(decoded);
        src.setBounds(0, 0, w, h);
        src.draw(canvas);
        return decoded;
    }

    /// Loads the level bar, virus symbol, remove button and "touch to play" sprites.
    public static void loadHudBitmaps() {
        // Each field is tested on its own. If an earlier call stopped part way, a later call
        // decodes only what is still null and keeps what is there; a call with everything loaded
        // decodes nothing.
        if (levelBarBorder == null)
            levelBarBorder = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_bar_border), bitmapConfig);
        if (levelBar == null)
            levelBar = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_bar), bitmapConfig);
        if (levelPointer == null)
            levelPointer = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_pointer), bitmapConfig);
        if (virusSymbol == null)
            virusSymbol = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.virus_symbol), bitmapConfig);
        // The array is assigned before its slots are filled. If the first drawableToBitmap call
        // throws, the field stays non-null with empty slots and later calls leave it as it is;
        // recycleHudBitmaps copes with this by skipping null slots.
        if (removeButtonFrames == null) {
            removeButtonFrames = new Bitmap[2];
            removeButtonFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.remove_button), bitmapConfig);
            removeButtonFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.remove_button_pressed), bitmapConfig);
        }
        if (touchToPlayBitmap == null)
            touchToPlayBitmap = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.touch_to_play), bitmapConfig);
    }

    /**
     * Decodes pop_up_0 to pop_up_4, at intrinsic size, into titleBitmap, logoBitmap,
     * overlayBitmap, splashBitmap and hudBitmap, in that order. No group recycle method covers
     * these five. releaseAllBitmaps is where they are recycled and nulled, so from the first call
     * onward they remain in memory until then.
     */
    public static void loadPopUpBitmaps() {
        if (titleBitmap == null)
            titleBitmap  = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.pop_up_0), bitmapConfig);
        if (logoBitmap == null)
            logoBitmap  = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.pop_up_1), bitmapConfig);
        if (overlayBitmap == null)
            overlayBitmap  = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.pop_up_2), bitmapConfig);
        if (splashBitmap == null)
            splashBitmap  = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.pop_up_3), bitmapConfig);
        if (hudBitmap == null)
            hudBitmap  = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.pop_up_4), bitmapConfig);
    }

    /**
     * Loads the build button sprites for the supplied part type.
     */
    public static void loadPartButtons(final int buttonType) {
        // Each numbered case does the same work with a different drawable: it builds a one-slot
        // array and passes 33 to the role lookup for its size. Types 2, 3 and 5, as well as 0,
        // negatives and numbers above 14, fall to the default branch, which builds four slots.
        switch (buttonType) {
            case 1:
                // The null test is on the shared field, not on the type. After loadPartButtons(4)
                // stores the laser rifle button, a call to loadPartButtons(9) finds the field set
                // and changes nothing. To switch types, recycleHudBitmaps has to run first; it is
                // private, and within this class only releaseAllBitmaps calls it.
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button), bitmapConfig, 33);
                }
                break;

            case 4:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_button), bitmapConfig, 33);
                }
                break;

            case 6:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_button), bitmapConfig, 33);
                }
                break;

            case 7:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_button), bitmapConfig, 33);
                }
                break;

            case 8:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_button), bitmapConfig, 33);
                }
                break;

            case 9:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_button), bitmapConfig, 33);
                }
                break;

            case 10:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_button), bitmapConfig, 33);
                }
                break;

            case 11:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_button), bitmapConfig, 33);
                }
                break;

            case 12:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_button), bitmapConfig, 33);
                }
                break;

            case 13:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_button), bitmapConfig, 33);
                }
                break;

            case 14:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_button), bitmapConfig, 33);
                }
                break;

            default:
                // This branch builds generic_0006 to generic_0009 into four slots, all sized
                // through role 33. It is the only branch that yields more than one slot, so code
                // that indexes partButtons beyond 0 relies on this branch having been taken.
                if (partButtons == null) {
                    partButtons = new Bitmap[4];
                    partButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.generic_0006), bitmapConfig, 33);
                    partButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.generic_0007), bitmapConfig, 33);
                    partButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.generic_0008), bitmapConfig, 33);
                    partButtons[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.generic_0009), bitmapConfig, 33);
                }
                break;
        }
    }

    /**
     * Frees the fields loadHudBitmaps fills, plus partButtons from loadPartButtons. It calls
     * recycle() and then sets each field to null, so the null tests in the loaders decode them
     * again next time. The five pop-up bitmaps are not touched here. This method is private and is
     * called only from releaseAllBitmaps.
     */
    private static void recycleHudBitmaps() {
        // recycle() frees the Bitmap's pixel memory. Any code still holding this Bitmap and
        // drawing it afterwards gets an exception from Canvas about a recycled bitmap. Nulling the
        // field right after makes the next loadHudBitmaps build a new one rather than return the
        // dead one.
        if (levelBarBorder != null) { levelBarBorder.recycle(); levelBarBorder = null; }
        if (levelBar != null) { levelBar.recycle(); levelBar = null; }
        if (levelPointer != null) { levelPointer.recycle(); levelPointer = null; }
        if (virusSymbol != null) { virusSymbol.recycle(); virusSymbol = null; }

        if (removeButtonFrames != null) {
            for (int i = 0; i < removeButtonFrames.length; i++) {
                if (removeButtonFrames[i] != null) {
                    removeButtonFrames[i].recycle();
                }
            }
            removeButtonFrames = null;
        }

        // partButtons is freed here, even though loadPartButtons fills it, so the part button is
        // tied to the HUD's lifetime. After this, the next loadPartButtons call can pick a
        // different type.
        if (partButtons != null) {
            for (int i = 0; i < partButtons.length; i++) {
                if (partButtons[i] != null) {
                    partButtons[i].recycle();
                }
            }
            partButtons = null;
        }

        if (touchToPlayBitmap != null) { touchToPlayBitmap.recycle(); touchToPlayBitmap = null; }
    }

    /**
     * Decodes eight arrays at intrinsic size: for each of copper, silver, gold and diamond, an A
     * array of six slots and a B array of four. Each array is tested separately, so arrays still
     * set from an earlier call are kept and only the null ones are decoded. The drawable numbering
     * of each B array is described at its field.
     */
    public static void loadMetalFrames() {
        if (copperFramesA == null) {
            copperFramesA = new Bitmap[6];
            copperFramesA[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0001), SpriteCache.bitmapConfig);
            copperFramesA[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0002), SpriteCache.bitmapConfig);
            copperFramesA[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0003), SpriteCache.bitmapConfig);
            copperFramesA[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0004), SpriteCache.bitmapConfig);
            copperFramesA[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0005), SpriteCache.bitmapConfig);
            copperFramesA[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0006), SpriteCache.bitmapConfig);
        }
        if (copperFramesB == null) {
            copperFramesB = new Bitmap[4];
            copperFramesB[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0006), SpriteCache.bitmapConfig);
            copperFramesB[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0007), SpriteCache.bitmapConfig);
            copperFramesB[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0008), SpriteCache.bitmapConfig);
            copperFramesB[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.copper_0009), SpriteCache.bitmapConfig);
        }
        if (silverFramesA == null) {
            silverFramesA = new Bitmap[6];
            silverFramesA[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0001), SpriteCache.bitmapConfig);
            silverFramesA[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0002), SpriteCache.bitmapConfig);
            silverFramesA[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0003), SpriteCache.bitmapConfig);
            silverFramesA[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0004), SpriteCache.bitmapConfig);
            silverFramesA[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0005), SpriteCache.bitmapConfig);
            silverFramesA[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0006), SpriteCache.bitmapConfig);
        }
        if (silverFramesB == null) {
            silverFramesB = new Bitmap[4];
            silverFramesB[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0006), SpriteCache.bitmapConfig);
            silverFramesB[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0007), SpriteCache.bitmapConfig);
            silverFramesB[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0008), SpriteCache.bitmapConfig);
            silverFramesB[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.silver_0009), SpriteCache.bitmapConfig);
        }
        if (goldFramesA == null) {
            goldFramesA = new Bitmap[6];
            goldFramesA[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0001), SpriteCache.bitmapConfig);
            goldFramesA[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0002), SpriteCache.bitmapConfig);
            goldFramesA[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0003), SpriteCache.bitmapConfig);
            goldFramesA[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0004), SpriteCache.bitmapConfig);
            goldFramesA[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0005), SpriteCache.bitmapConfig);
            goldFramesA[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0006), SpriteCache.bitmapConfig);
        }
        if (goldFramesB == null) {
            goldFramesB = new Bitmap[4];
            goldFramesB[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0006), SpriteCache.bitmapConfig);
            goldFramesB[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0007), SpriteCache.bitmapConfig);
            goldFramesB[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0008), SpriteCache.bitmapConfig);
            goldFramesB[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.gold_0009), SpriteCache.bitmapConfig);
        }
        if (diamondFramesA == null) {
            diamondFramesA = new Bitmap[6];
            diamondFramesA[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0001), SpriteCache.bitmapConfig);
            diamondFramesA[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0002), SpriteCache.bitmapConfig);
            diamondFramesA[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0003), SpriteCache.bitmapConfig);
            diamondFramesA[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0004), SpriteCache.bitmapConfig);
            diamondFramesA[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0005), SpriteCache.bitmapConfig);
            diamondFramesA[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0006), SpriteCache.bitmapConfig);
        }
        if (diamondFramesB == null) {
            diamondFramesB = new Bitmap[4];
            diamondFramesB[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0007), SpriteCache.bitmapConfig);
            diamondFramesB[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0008), SpriteCache.bitmapConfig);
            diamondFramesB[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0009), SpriteCache.bitmapConfig);
            diamondFramesB[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.diamond_0010), SpriteCache.bitmapConfig);
        }
    }

    /**
     * Recycles and nulls copperFramesA, silverFramesA, goldFramesA and diamondFramesA, skipping
     * null arrays and null slots. It is private and runs from releaseAllBitmaps.
     */
    private static void recycleMetalFrames() {
        if (copperFramesA != null) {
            for (int i = 0; i < copperFramesA.length; i++) { if (copperFramesA[i] != null) { copperFramesA[i].recycle(); } }
            copperFramesA = null;
        }
        if (silverFramesA != null) {
            for (int i = 0; i < silverFramesA.length; i++) { if (silverFramesA[i] != null) { silverFramesA[i].recycle(); } }
            silverFramesA = null;
        }
        if (goldFramesA != null) {
            for (int i = 0; i < goldFramesA.length; i++) { if (goldFramesA[i] != null) { goldFramesA[i].recycle(); } }
            goldFramesA = null;
        }
        if (diamondFramesA != null) {
            for (int i = 0; i < diamondFramesA.length; i++) { if (diamondFramesA[i] != null) { diamondFramesA[i].recycle(); } }
            diamondFramesA = null;
        }
    }

	/**
	 * Holds the single tower bar that loadTowerBarBackground picks from the maximum tower count.
	 * It has no recycle method of its own; releaseAllBitmaps recycles it and sets it to null
	 * directly.
	 */
	public static Bitmap towerBarBackground;
	
	/**
	 * Decoded at intrinsic size with bitmapConfig by loadBackgroundAnim, so unlike the background
	 * frames it keeps its alpha. recycleBackgroundAnim frees it together with backgroundFrames,
	 * which means the two are always reloaded together.
	 */
	public static Bitmap ringBitmap;
	
	
	/**
	 * Six RGB_565 frames, each 44 pixels wider and 56 taller than the screen, taken from one of
	 * three drawable sets chosen by the level's row count. The first set loaded stays until
	 * recycleBackgroundAnim runs, whatever the row count is on later calls.
	 */
	public static Bitmap[] backgroundFrames;
	
	/**
	 * Six slots that hold three images twice; loadElectricCurrent fills them and
	 * recycleElectricCurrent frees them.
	 */
	public static Bitmap[] electricCurrentFrames;
	
	/**
	 * Two slots, normal and pressed. Built from the same drawables as the first two slots of
	 * laserBlasterButtons but decoded separately, so recycling one array never affects the other.
	 * solarPanelIcons and solarPanelButtons follow the same pattern.
	 */
	public static Bitmap[] laserBlasterIcons;
	
	/**
	 * Three slots, in the order every three-slot button array in loadButtonBitmaps and
	 * loadSpecialButtons uses: 0 normal, 1 pressed, 2 disabled. The disabled drawable is named
	 * either _disabled or _disable, depending on the resource.
	 */
	public static Bitmap[] laserBlasterButtons;
	
	public static Bitmap[] laserRifleButtons;
	
	public static Bitmap[] laserMachineButtons;
	
	public static Bitmap[] revolvingBlasterButtons;
	
	public static Bitmap[] iceBlasterButtons;
	
	public static Bitmap[] empTurretButtons;
	
	public static Bitmap[] solarPanelButtons;
	
	public static Bitmap[] solarPanelIcons;
	
	public static Bitmap[] solarUpgradeButtons;
	
	public static Bitmap[] lightningTowerButtons;
	
	public static Bitmap[] humidifierButtons;
	
	public static Bitmap[] quarantineTeleporterButtons;
	
	public static Bitmap[] forceFieldButtons;
	
	public static Bitmap[] heavyFieldButtons;
	
	public static Bitmap[] mineButtons;
	
	public static Bitmap[] overloadButtons;
	
	public static Bitmap[] overloadUnlimitedButtons;
	
	public static Bitmap[] destructionButtons;
	
	public static Bitmap[] neutronExplosionButtons;
	
	public static Bitmap[] apocalypseButtons;
	
	public static Bitmap[] railgunButtons;
	
	public static Bitmap[] nanobotButtons;
	
	public static Bitmap[] bombButtons;
	
	public static Bitmap[] ionCannonButtons;
	
	public static Bitmap[] frameSet;
	
	public static Bitmap[] frameStrip;
	
	public static Bitmap[] frameSequence;
	
	public static Bitmap[] frameBatch;
	

	/**
	 * Decodes sixteen button arrays at intrinsic size: two two-slot icon arrays and fourteen
	 * three-slot button arrays, 46 Bitmaps in total when nothing was loaded before. Slots mean the
	 * same state in each array, so code can use index 0, 1 or 2 on any of them.
	 * recycleButtonBitmaps frees all sixteen.
	 */
	public static void loadButtonBitmaps() {
		if (laserBlasterIcons == null) {
			laserBlasterIcons = new Bitmap[2];
			laserBlasterIcons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_button), bitmapConfig);
			laserBlasterIcons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_button_pressed), bitmapConfig);
		}
		if (laserBlasterButtons == null) {
			laserBlasterButtons = new Bitmap[3];
			laserBlasterButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_button), bitmapConfig);
			laserBlasterButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_button_pressed), bitmapConfig);
			laserBlasterButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_button_disabled), bitmapConfig);
		}
		if (laserRifleButtons == null) {
			laserRifleButtons = new Bitmap[3];
			// laser_rifle_button is decoded here at intrinsic size. loadPartButtons decodes the
			// same drawable again into partButtons at the size role 33 gives. The two Bitmaps are
			// independent and belong to different recycle methods.
			laserRifleButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_button), bitmapConfig);
			laserRifleButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_button_pressed), bitmapConfig);
			laserRifleButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_button_disabled), bitmapConfig);
		}
		if (laserMachineButtons == null) {
			laserMachineButtons = new Bitmap[3];
			laserMachineButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_button), bitmapConfig);
			laserMachineButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_button_pressed), bitmapConfig);
			laserMachineButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_button_disabled), bitmapConfig);
		}
		if (revolvingBlasterButtons == null) {
			revolvingBlasterButtons = new Bitmap[3];
			revolvingBlasterButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_button), bitmapConfig);
			revolvingBlasterButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_button_pressed), bitmapConfig);
			// The disabled drawable for this button is named revolving_blaster_button_disable,
			// without the final d. The names of the lightning tower, solar upgrade and heavy field
			// drawables also differ in this way from the rest of the group.
			revolvingBlasterButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_button_disable), bitmapConfig);
		}
		if (iceBlasterButtons == null) {
			iceBlasterButtons = new Bitmap[3];
			iceBlasterButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_button), bitmapConfig);
			iceBlasterButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_button_pressed), bitmapConfig);
			iceBlasterButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_button_disabled), bitmapConfig);
		}
		if (empTurretButtons == null) {
			empTurretButtons = new Bitmap[3];
			empTurretButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_button), bitmapConfig);
			empTurretButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_button_pressed), bitmapConfig);
			empTurretButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_button_disabled), bitmapConfig);
		}
		if (solarPanelIcons == null) {
			solarPanelIcons = new Bitmap[2];
			solarPanelIcons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button), bitmapConfig);
			solarPanelIcons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button_pressed), bitmapConfig);
		}
		if (solarPanelButtons == null) {
			solarPanelButtons = new Bitmap[3];
			solarPanelButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button), bitmapConfig);
			solarPanelButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button_pressed), bitmapConfig);
			solarPanelButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_panel_button_disabled), bitmapConfig);
		}
		if (solarUpgradeButtons == null) {
			solarUpgradeButtons = new Bitmap[3];
			solarUpgradeButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_upgrade_button), bitmapConfig);
			solarUpgradeButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_upgrade_button_pressed), bitmapConfig);
			solarUpgradeButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_upgrade_button_disable), bitmapConfig);
		}
		if (lightningTowerButtons == null) {
			lightningTowerButtons = new Bitmap[3];
			lightningTowerButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_button), bitmapConfig);
			lightningTowerButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_button_pressed), bitmapConfig);
			lightningTowerButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_button_disable), bitmapConfig);
		}
		if (humidifierButtons == null) {
			humidifierButtons = new Bitmap[3];
			humidifierButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_button), bitmapConfig);
			humidifierButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_button_pressed), bitmapConfig);
			humidifierButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_button_disabled), bitmapConfig);
		}
		if (quarantineTeleporterButtons == null) {
			quarantineTeleporterButtons = new Bitmap[3];
			quarantineTeleporterButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_button), bitmapConfig);
			quarantineTeleporterButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_button_pressed), bitmapConfig);
			quarantineTeleporterButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_button_disabled), bitmapConfig);
		}
		if (forceFieldButtons == null) {
			forceFieldButtons = new Bitmap[3];
			forceFieldButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_button), bitmapConfig);
			forceFieldButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_button_pressed), bitmapConfig);
			forceFieldButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_button_disabled), bitmapConfig);
		}
		if (heavyFieldButtons == null) {
			heavyFieldButtons = new Bitmap[3];
			heavyFieldButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_button), bitmapConfig);
			heavyFieldButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_button_pressed), bitmapConfig);
			heavyFieldButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_button_disable), bitmapConfig);
		}
		if (mineButtons == null) {
			mineButtons = new Bitmap[3];
			mineButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_button), bitmapConfig);
			mineButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_button_pressed), bitmapConfig);
			mineButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_button_disabled), bitmapConfig);
		}
	}
	
	/**
	 * Builds the ring at intrinsic size and six background frames through renderRgb565, sized from
	 * the GameState screen size plus a margin. The screen size is read when the frames are built,
	 * so a later change of screen size has no effect until the frames are recycled and loaded
	 * again.
	 */
	public static void loadBackgroundAnim() {
		if (ringBitmap == null) {
			ringBitmap = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ring_whole), bitmapConfig);
		}
		// The row count picks the frame set: 1 uses bg_anim2, 3 uses bg_anim1, and every other
		// value, including 0 and negatives, uses bg_anim. Each case checks for null, so once a set
		// is loaded a later change in row count keeps the old set until recycleBackgroundAnim clears
		// it.
		switch (LevelManager.getLevelRows()) {
		case 1:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				// Each frame is screen height + 56 tall and screen width + 44 wide. On an 800 by
				// 480 landscape screen that is 844 by 536 pixels, or 452,384 pixels at 2 bytes
				// each: 904,768 bytes per frame, about 5.4 MB for the six. GameState.getInstance()
				// is called twice for every frame, so the values have to stay steady while this
				// block runs.
				backgroundFrames[0] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim2_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		// The three branches differ only in drawable prefix: bg_anim1 here, bg_anim2 for one row,
		// bg_anim otherwise. Count, size and config are the same, so code that draws
		// backgroundFrames does not need to know which set was loaded.
		case 3:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				backgroundFrames[0] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim1_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		default:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				backgroundFrames[0] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = renderRgb565(appContext.getResources().getDrawable(R.drawable.bg_anim_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		}
	}
	
	/**
	 * Private; releaseAllBitmaps is its only caller in this class. Since loadBackgroundAnim keeps
	 * any set already loaded, a different row count takes effect only after a full release.
	 */
	private static void recycleBackgroundAnim() {
		if (backgroundFrames != null) {
			for (int i = 0; i < backgroundFrames.length; i++) {
				Bitmap b = backgroundFrames[i];
				if (b != null) {
					b.recycle();
				}
			}
			// Nulling the field is what lets loadBackgroundAnim decode again. The loaders test only
			// for null, so a recycled array left in place would be handed out again.
			backgroundFrames = null;
		}
		if (ringBitmap != null) {
			ringBitmap.recycle();
			// Cleared with the frames so the next loadBackgroundAnim decodes the ring again.
			ringBitmap = null;
		}
	}
	
	/**
	 * Loads the six-frame electric current animation once and keeps it until
	 * recycleElectricCurrent runs.
	 */
	public static void loadElectricCurrent() {
		// Slots 3 to 5 decode electric_current_0001 to 0003 again, so the six slots hold the three
		// images twice over. Each slot is a separate Bitmap, and recycleElectricCurrent frees each
		// one on its own.
		if (electricCurrentFrames == null) {
			electricCurrentFrames = new Bitmap[6];
			electricCurrentFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0001), bitmapConfig);
			electricCurrentFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0002), bitmapConfig);
			electricCurrentFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0003), bitmapConfig);
			electricCurrentFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0001), bitmapConfig);
			electricCurrentFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0002), bitmapConfig);
			electricCurrentFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.electric_current_0003), bitmapConfig);
		}
	}
	
	/**
	 * Private; releaseAllBitmaps is its only caller here. It frees the six frames and nulls the
	 * array, so the next loadElectricCurrent decodes them again.
	 */
	private static void recycleElectricCurrent() {
		if (electricCurrentFrames != null) {
			for (int i = 0; i < electricCurrentFrames.length; i++) {
				Bitmap b = electricCurrentFrames[i];
				if (b != null) {
					b.recycle();
				}
			}
			electricCurrentFrames = null;
		}
	}

	/**
	 * Picks one of six drawables from PlayerProfile.getMaxTowerCount(): a count of 5 gives
	 * tower_bar_background5, and so on up to 10. Unlike the other loaders it does not test the
	 * field first, so each call with a count in that range decodes again and assigns the new
	 * Bitmap.
	 */
	public static void loadTowerBarBackground() {
		// Android never gives a resource the ID 0, so 0 serves as "no match". A count of 4 or 11
		// leaves resId at 0, the test below skips the decode, and towerBarBackground keeps
		// whatever it held before, which may be null.
		int resId = 0;
		switch (PlayerProfile.getMaxTowerCount()) {
		case 5:
			resId = R.drawable.tower_bar_background5;
			break;
		case 6:
			resId = R.drawable.tower_bar_background6;
			break;
		case 7:
			resId = R.drawable.tower_bar_background7;
			break;
		case 8:
			resId = R.drawable.tower_bar_background8;
			break;
		case 9:
			resId = R.drawable.tower_bar_background9;
			break;
		case 10:
			resId = R.drawable.tower_bar_background10;
			break;
		}
		if (resId != 0) {
			towerBarBackground = drawableToBitmap(appContext.getResources().getDrawable(resId), bitmapConfig);
		}
	}
	
	/**
	 * Recycles and clears the button and icon arrays loaded by loadButtonBitmaps. Each array is
	 * handled on its own, so a null array is simply skipped.
	 */
	private static void recycleButtonBitmaps() {
		if (laserBlasterIcons != null) {
			for (int i = 0; i < laserBlasterIcons.length; i++) {
				Bitmap b = laserBlasterIcons[i];
				if (b != null) {
					b.recycle();
				}
			}
			laserBlasterIcons = null;
		}
		if (laserBlasterButtons != null) {
			for (int i = 0; i < laserBlasterButtons.length; i++) {
				Bitmap b = laserBlasterButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			laserBlasterButtons = null;
		}
		if (laserRifleButtons != null) {
			for (int i = 0; i < laserRifleButtons.length; i++) {
				Bitmap b = laserRifleButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			laserRifleButtons = null;
		}
		if (laserMachineButtons != null) {
			for (int i = 0; i < laserMachineButtons.length; i++) {
				Bitmap b = laserMachineButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			laserMachineButtons = null;
		}
		if (revolvingBlasterButtons != null) {
			for (int i = 0; i < revolvingBlasterButtons.length; i++) {
				Bitmap b = revolvingBlasterButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			revolvingBlasterButtons = null;
		}
		if (iceBlasterButtons != null) {
			for (int i = 0; i < iceBlasterButtons.length; i++) {
				Bitmap b = iceBlasterButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			iceBlasterButtons = null;
		}
		if (empTurretButtons != null) {
			for (int i = 0; i < empTurretButtons.length; i++) {
				Bitmap b = empTurretButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			empTurretButtons = null;
		}
		if (solarPanelIcons != null) {
			for (int i = 0; i < solarPanelIcons.length; i++) {
				Bitmap b = solarPanelIcons[i];
				if (b != null) {
					b.recycle();
				}
			}
			solarPanelIcons = null;
		}
		if (solarPanelButtons != null) {
			for (int i = 0; i < solarPanelButtons.length; i++) {
				Bitmap b = solarPanelButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			solarPanelButtons = null;
		}
		if (solarUpgradeButtons != null) {
			for (int i = 0; i < solarUpgradeButtons.length; i++) {
				Bitmap b = solarUpgradeButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			solarUpgradeButtons = null;
		}
		if (lightningTowerButtons != null) {
			for (int i = 0; i < lightningTowerButtons.length; i++) {
				Bitmap b = lightningTowerButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			lightningTowerButtons = null;
		}
		if (humidifierButtons != null) {
			for (int i = 0; i < humidifierButtons.length; i++) {
				Bitmap b = humidifierButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			humidifierButtons = null;
		}
		if (quarantineTeleporterButtons != null) {
			for (int i = 0; i < quarantineTeleporterButtons.length; i++) {
				Bitmap b = quarantineTeleporterButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			quarantineTeleporterButtons = null;
		}
		if (forceFieldButtons != null) {
			for (int i = 0; i < forceFieldButtons.length; i++) {
				Bitmap b = forceFieldButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			forceFieldButtons = null;
		}
		if (heavyFieldButtons != null) {
			for (int i = 0; i < heavyFieldButtons.length; i++) {
				Bitmap b = heavyFieldButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			heavyFieldButtons = null;
		}
		if (mineButtons != null) {
			for (int i = 0; i < mineButtons.length; i++) {
				Bitmap b = mineButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			mineButtons = null;
		}
	}

	/**
	 * Decodes nine three-slot arrays at intrinsic size, slot 0 normal, 1 pressed, 2 disabled. Each
	 * array is tested on its own, so a null array is rebuilt without touching the rest, and a call
	 * with everything loaded does nothing. recycleSpecialButtons frees the same nine.
	 */
	public static void loadSpecialButtons() {
		if (overloadButtons == null) {
			overloadButtons = new Bitmap[3];
			overloadButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_button), bitmapConfig);
			overloadButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_button_pressed), bitmapConfig);
			overloadButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_button_disable), bitmapConfig);
		}
		if (overloadUnlimitedButtons == null) {
			overloadUnlimitedButtons = new Bitmap[3];
			overloadUnlimitedButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_unlimited_button), bitmapConfig);
			overloadUnlimitedButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_unlimited_button_pressed), bitmapConfig);
			overloadUnlimitedButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.overload_unlimited_button_disable), bitmapConfig);
		}
		if (neutronExplosionButtons == null) {
			neutronExplosionButtons = new Bitmap[3];
			neutronExplosionButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.neutron_explosion_button), bitmapConfig);
			neutronExplosionButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.neutron_explosion_button_pressed), bitmapConfig);
			neutronExplosionButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.neutron_explosion_button_disable), bitmapConfig);
		}
		if (destructionButtons == null) {
			destructionButtons = new Bitmap[3];
			destructionButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.destruction_button), bitmapConfig);
			destructionButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.destruction_button_pressed), bitmapConfig);
			destructionButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.destruction_button_disable), bitmapConfig);
		}
		if (apocalypseButtons == null) {
			apocalypseButtons = new Bitmap[3];
			apocalypseButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.apocalypse_button), bitmapConfig);
			apocalypseButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.apocalypse_button_pressed), bitmapConfig);
			apocalypseButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.apocalypse_button_disable), bitmapConfig);
		}
		if (railgunButtons == null) {
			railgunButtons = new Bitmap[3];
			railgunButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.railgun_button), bitmapConfig);
			railgunButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.railgun_button_pressed), bitmapConfig);
			railgunButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.railgun_button_disable), bitmapConfig);
		}
		if (nanobotButtons == null) {
			nanobotButtons = new Bitmap[3];
			nanobotButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.nanobot_button), bitmapConfig);
			nanobotButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.nanobot_button_pressed), bitmapConfig);
			nanobotButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.nanobot_button_disable), bitmapConfig);
		}
		if (bombButtons == null) {
			bombButtons = new Bitmap[3];
			bombButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.bomb_button), bitmapConfig);
			bombButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.bomb_button_pressed), bitmapConfig);
			bombButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.bomb_button_disable), bitmapConfig);
		}
		if (ionCannonButtons == null) {
			ionCannonButtons = new Bitmap[3];
			ionCannonButtons[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ion_cannon_button), bitmapConfig);
			ionCannonButtons[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ion_cannon_button_pressed), bitmapConfig);
			ionCannonButtons[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ion_cannon_button_disable), bitmapConfig);
		}
	}

	/**
	 * Recycles and clears the special-ability buttons loaded by loadSpecialButtons.
	 */
	private static void recycleSpecialButtons() {
		if (overloadButtons != null) {
			for (int i = 0; i < overloadButtons.length; i++) {
				Bitmap b = overloadButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			overloadButtons = null;
		}
		if (overloadUnlimitedButtons != null) {
			for (int i = 0; i < overloadUnlimitedButtons.length; i++) {
				Bitmap b = overloadUnlimitedButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			overloadUnlimitedButtons = null;
		}
		if (neutronExplosionButtons != null) {
			for (int i = 0; i < neutronExplosionButtons.length; i++) {
				Bitmap b = neutronExplosionButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			neutronExplosionButtons = null;
		}
		if (destructionButtons != null) {
			for (int i = 0; i < destructionButtons.length; i++) {
				Bitmap b = destructionButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			destructionButtons = null;
		}
		if (apocalypseButtons != null) {
			for (int i = 0; i < apocalypseButtons.length; i++) {
				Bitmap b = apocalypseButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			apocalypseButtons = null;
		}
		if (railgunButtons != null) {
			for (int i = 0; i < railgunButtons.length; i++) {
				Bitmap b = railgunButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			railgunButtons = null;
		}
		if (nanobotButtons != null) {
			for (int i = 0; i < nanobotButtons.length; i++) {
				Bitmap b = nanobotButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			nanobotButtons = null;
		}
		if (bombButtons != null) {
			for (int i = 0; i < bombButtons.length; i++) {
				Bitmap b = bombButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			bombButtons = null;
		}
		if (ionCannonButtons != null) {
			for (int i = 0; i < ionCannonButtons.length; i++) {
				Bitmap b = ionCannonButtons[i];
				if (b != null) {
					b.recycle();
				}
			}
			ionCannonButtons = null;
		}
	}

	public static Bitmap[] coreFrames;
	public static Bitmap[] flameFrames;
	public static Bitmap[] boltFrames;
	public static Bitmap[] ballFrames;
	public static Bitmap[] doorFrames;
	public static Bitmap[] beamFrames;
	public static Bitmap[] beamFrames2;
	public static Bitmap[] baseFrames;
	public static Bitmap[] arrowFrames;
	public static Bitmap[] shieldFrames;

	public static Bitmap[] coreFrames2;
	/**
	 * One slot, power_level_upgrade_0001 at intrinsic size, filled by loadPowerUpgradeBitmaps and
	 * freed by recyclePowerUpgradeBitmaps.
	 */
	public static Bitmap[] auxiliaryBitmaps;
	/**
	 * One slot, power_level_0003 at intrinsic size, filled by loadSolarAndPowerBitmaps and freed
	 * by recycleSolarAndPowerBitmaps.
	 */
	public static Bitmap[] mistFrames;
	/**
	 * One slot, power_level_0002 at intrinsic size, part of the solar and power group.
	 */
	public static Bitmap[] arcFrames;
	/**
	 * Four frames, exploding_attack_0015 to 0018 sized through role 2, filled by
	 * loadPowerUpgradeBitmaps and freed by recyclePowerUpgradeBitmaps.
	 */
	public static Bitmap[] explosionLow;
	/**
	 * Five frames, solar_idle_0001 to 0005 sized through role 2. These are the same drawables
	 * bubbleFrames holds at role 1's size, so the two arrays can differ in pixel size.
	 */
	public static Bitmap[] fragmentFrames;
	/**
	 * One slot, decoded from flying_bolt by loadFlyingBoltBitmap and freed by
	 * recycleFlyingBoltBitmap.
	 */
	public static Bitmap[] blastFrames;
	/**
	 * One slot, power_level_0001 at intrinsic size, part of the solar and power group.
	 */
	public static Bitmap[] haloFrames;
	/**
	 * Four frames, exploding_attack_0015 to 0018 sized through role 1, in the solar and power
	 * group.
	 */
	public static Bitmap[] cometFrames;
	public static Bitmap[] powerLevel4Rays;
	public static Bitmap[] powerLevelUpgrade3;
	public static Bitmap[] powerLevelUpgrade4Rays;
	public static Bitmap[] lightningLaser;
	/**
	 * Four lightning tower idle frames, lightening_tower_idle_0001 to 0004, sized through role 9.
	 */
	public static Bitmap[] beaconFrames;
	public static Bitmap[] lightningTowerAttack;
	public static Bitmap[] lightningExplosion;
	/**
	 * Four humidifier idle frames, humidifier_idle_0001 to 0004, sized through role 10.
	 */
	public static Bitmap[] emberFrames;
	public static Bitmap[] humidifierIdleDown;
	public static Bitmap[] humidifierExplosion;
	public static Bitmap[] teleporterIdle;
	public static Bitmap[] teleporterAttack;
	public static Bitmap[] teleporterExplosion;
	public static Bitmap[] teleporterLaser;
	public static Bitmap[] empTurretAttackFirst;
	public static Bitmap[] empTurretIdle;
	public static Bitmap[] empTurretAttack;
	public static Bitmap[] explodingAttack;
	/**
	 * Five solar idle frames, solar_idle_0001 to 0005, sized through role 1, filled by
	 * loadSolarAndPowerBitmaps.
	 */
	public static Bitmap[] bubbleFrames;

	/**
	 * Decodes four arrays, all sized through role 8. empTurretAttackFirst holds
	 * emp_turret_attack_0001 alone, as a separate Bitmap from empTurretAttack[0], which comes from
	 * the same drawable. Idle has four frames, attack seven in file order, explosion four.
	 */
	public static void loadEmpTurretBitmaps() {
		if (empTurretAttackFirst == null) {
			empTurretAttackFirst = new Bitmap[1];
			empTurretAttackFirst[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0001), bitmapConfig, 8);
		}
		if (empTurretIdle == null) {
			empTurretIdle = new Bitmap[4];
			empTurretIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_idle_0001), bitmapConfig, 8);
			empTurretIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_idle_0002), bitmapConfig, 8);
			empTurretIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_idle_0003), bitmapConfig, 8);
			empTurretIdle[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_idle_0004), bitmapConfig, 8);
		}
		if (empTurretAttack == null) {
			empTurretAttack = new Bitmap[7];
			empTurretAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0001), bitmapConfig, 8);
			empTurretAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0002), bitmapConfig, 8);
			empTurretAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0003), bitmapConfig, 8);
			empTurretAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0004), bitmapConfig, 8);
			empTurretAttack[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0005), bitmapConfig, 8);
			empTurretAttack[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0006), bitmapConfig, 8);
			empTurretAttack[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.emp_turret_attack_0007), bitmapConfig, 8);
		}
		// The same four explosion drawables that many weapon groups use, decoded here at role 8's
		// size into an array this group owns. recycleEmpTurretBitmaps frees only this copy.
		if (explodingAttack == null) {
			explodingAttack = new Bitmap[4];
			explodingAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 8);
			explodingAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 8);
			explodingAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 8);
			explodingAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 8);
		}
	}

	/**
	 * Frees each of the four arrays loadEmpTurretBitmaps builds, then nulls them so the loader
	 * decodes them again on its next call. Null arrays and slots are skipped, so it can run when
	 * the group was never loaded.
	 */
	public static void recycleEmpTurretBitmaps() {
		if (empTurretAttackFirst != null) {
			for (int i = 0; i < empTurretAttackFirst.length; i++) {
				if (empTurretAttackFirst[i] != null) {
					empTurretAttackFirst[i].recycle();
				}
			}
			empTurretAttackFirst = null;
		}
		if (empTurretIdle != null) {
			for (int i = 0; i < empTurretIdle.length; i++) {
				if (empTurretIdle[i] != null) {
					empTurretIdle[i].recycle();
				}
			}
			empTurretIdle = null;
		}
		if (empTurretAttack != null) {
			for (int i = 0; i < empTurretAttack.length; i++) {
				if (empTurretAttack[i] != null) {
					empTurretAttack[i].recycle();
				}
			}
			empTurretAttack = null;
		}
		if (explodingAttack != null) {
			for (int i = 0; i < explodingAttack.length; i++) {
				if (explodingAttack[i] != null) {
					explodingAttack[i].recycle();
				}
			}
			explodingAttack = null;
		}
	}

	/**
	 * bubbleFrames and cometFrames are sized through role 1. The four power_level arrays use the
	 * drawables' intrinsic size. powerLevel4Rays pairs power_level_0004 in slot 0 with
	 * power_level_rays in slot 1, so it is the only array in this group with two slots besides the
	 * two frame arrays.
	 */
	public static void loadSolarAndPowerBitmaps() {
		if (bubbleFrames == null) {
			bubbleFrames = new Bitmap[5];
			bubbleFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0001), bitmapConfig, 1);
			bubbleFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0002), bitmapConfig, 1);
			bubbleFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0003), bitmapConfig, 1);
			bubbleFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0004), bitmapConfig, 1);
			bubbleFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0005), bitmapConfig, 1);
		}
		if (cometFrames == null) {
			cometFrames = new Bitmap[4];
			cometFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 1);
			cometFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 1);
			cometFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 1);
			cometFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 1);
		}
		if (haloFrames == null) {
			haloFrames = new Bitmap[1];
			haloFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_0001), bitmapConfig);
		}
		if (arcFrames == null) {
			arcFrames = new Bitmap[1];
			arcFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_0002), bitmapConfig);
		}
		if (mistFrames == null) {
			mistFrames = new Bitmap[1];
			mistFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_0003), bitmapConfig);
		}
		if (powerLevel4Rays == null) {
			powerLevel4Rays = new Bitmap[2];
			powerLevel4Rays[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_0004), bitmapConfig);
			powerLevel4Rays[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_rays), bitmapConfig);
		}
	}

	/**
	 * Frees the six arrays loadSolarAndPowerBitmaps fills. The power upgrade arrays, even those
	 * decoded from the same drawables, belong to recyclePowerUpgradeBitmaps and stay loaded.
	 */
	public static void recycleSolarAndPowerBitmaps() {
		if (bubbleFrames != null) {
			for (int i = 0; i < bubbleFrames.length; i++) {
				if (bubbleFrames[i] != null) {
					bubbleFrames[i].recycle();
				}
			}
			bubbleFrames = null;
		}
		if (cometFrames != null) {
			for (int i = 0; i < cometFrames.length; i++) {
				if (cometFrames[i] != null) {
					cometFrames[i].recycle();
				}
			}
			cometFrames = null;
		}
		if (haloFrames != null) {
			for (int i = 0; i < haloFrames.length; i++) {
				if (haloFrames[i] != null) {
					haloFrames[i].recycle();
				}
			}
			haloFrames = null;
		}
		if (arcFrames != null) {
			for (int i = 0; i < arcFrames.length; i++) {
				if (arcFrames[i] != null) {
					arcFrames[i].recycle();
				}
			}
			arcFrames = null;
		}
		if (mistFrames != null) {
			for (int i = 0; i < mistFrames.length; i++) {
				if (mistFrames[i] != null) {
					mistFrames[i].recycle();
				}
			}
			mistFrames = null;
		}
		if (powerLevel4Rays != null) {
			for (int i = 0; i < powerLevel4Rays.length; i++) {
				if (powerLevel4Rays[i] != null) {
					powerLevel4Rays[i].recycle();
				}
			}
			powerLevel4Rays = null;
		}
	}

	/**
	 * One slot, flying_bolt at intrinsic size, stored in blastFrames. Calling it again while
	 * blastFrames is set does nothing.
	 */
	public static void loadFlyingBoltBitmap() {
		if (blastFrames == null) {
			blastFrames = new Bitmap[1];
			blastFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.flying_bolt), bitmapConfig);
		}
	}

	/**
	 * Private; releaseAllBitmaps calls it. It recycles the flying bolt slot and nulls blastFrames
	 * so loadFlyingBoltBitmap decodes it again.
	 */
	private static void recycleFlyingBoltBitmap() {
		if (blastFrames != null) {
			for (int i = 0; i < blastFrames.length; i++) {
				blastFrames[i].recycle();
			}
			blastFrames = null;
		}
	}

	/**
	 * Mirrors loadSolarAndPowerBitmaps, using role 2 instead of role 1 for the solar and explosion
	 * frames and the power_level_upgrade drawables instead of power_level. power_level_rays is
	 * decoded again into powerLevelUpgrade4Rays[1], apart from powerLevel4Rays[1], so either group
	 * can be recycled while the other is in use.
	 */
	public static void loadPowerUpgradeBitmaps() {
		if (fragmentFrames == null) {
			fragmentFrames = new Bitmap[5];
			fragmentFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0001), bitmapConfig, 2);
			fragmentFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0002), bitmapConfig, 2);
			fragmentFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0003), bitmapConfig, 2);
			fragmentFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0004), bitmapConfig, 2);
			fragmentFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.solar_idle_0005), bitmapConfig, 2);
		}
		if (explosionLow == null) {
			explosionLow = new Bitmap[4];
			explosionLow[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 2);
			explosionLow[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 2);
			explosionLow[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 2);
			explosionLow[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 2);
		}
		if (auxiliaryBitmaps == null) {
			auxiliaryBitmaps = new Bitmap[1];
			auxiliaryBitmaps[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_upgrade_0001), bitmapConfig);
		}
		if (coreFrames2 == null) {
			coreFrames2 = new Bitmap[1];
			coreFrames2[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_upgrade_0002), bitmapConfig);
		}
		if (powerLevelUpgrade3 == null) {
			powerLevelUpgrade3 = new Bitmap[1];
			powerLevelUpgrade3[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_upgrade_0003), bitmapConfig);
		}
		if (powerLevelUpgrade4Rays == null) {
			powerLevelUpgrade4Rays = new Bitmap[2];
			powerLevelUpgrade4Rays[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_upgrade_0004), bitmapConfig);
			powerLevelUpgrade4Rays[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_rays), bitmapConfig);
		}
	}

	/**
	 * Frees every field loadPowerUpgradeBitmaps fills and nulls each one.
	 */
	public static void recyclePowerUpgradeBitmaps() {
		if (fragmentFrames != null) {
			for (int i = 0; i < fragmentFrames.length; i++) {
				if (fragmentFrames[i] != null) {
					fragmentFrames[i].recycle();
				}
			}
			fragmentFrames = null;
		}
		if (explosionLow != null) {
			for (int i = 0; i < explosionLow.length; i++) {
				if (explosionLow[i] != null) {
					explosionLow[i].recycle();
				}
			}
			explosionLow = null;
		}
		if (auxiliaryBitmaps != null) {
			for (int i = 0; i < auxiliaryBitmaps.length; i++) {
				if (auxiliaryBitmaps[i] != null) {
					auxiliaryBitmaps[i].recycle();
				}
			}
			auxiliaryBitmaps = null;
		}
		if (coreFrames2 != null) {
			for (int i = 0; i < coreFrames2.length; i++) {
				if (coreFrames2[i] != null) {
					coreFrames2[i].recycle();
				}
			}
			coreFrames2 = null;
		}
		if (powerLevelUpgrade3 != null) {
			for (int i = 0; i < powerLevelUpgrade3.length; i++) {
				if (powerLevelUpgrade3[i] != null) {
					powerLevelUpgrade3[i].recycle();
				}
			}
			powerLevelUpgrade3 = null;
		}
		if (powerLevelUpgrade4Rays != null) {
			for (int i = 0; i < powerLevelUpgrade4Rays.length; i++) {
				if (powerLevelUpgrade4Rays[i] != null) {
					powerLevelUpgrade4Rays[i].recycle();
				}
			}
			powerLevelUpgrade4Rays = null;
		}
	}

	/**
	 * Idle, attack and explosion frames are sized through role 9, and lightningLaser through role
	 * 19, so the beam and the tower can have different sizes. Idle, attack and explosion each have
	 * four frames; the laser has three.
	 */
	public static void loadLighteningTowerBitmaps() {
		if (beaconFrames == null) {
			beaconFrames = new Bitmap[4];
			beaconFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_idle_0001), bitmapConfig, 9);
			beaconFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_idle_0002), bitmapConfig, 9);
			beaconFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_idle_0003), bitmapConfig, 9);
			beaconFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_idle_0004), bitmapConfig, 9);
		}
		if (lightningTowerAttack == null) {
			lightningTowerAttack = new Bitmap[4];
			lightningTowerAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_attack_0001), bitmapConfig, 9);
			lightningTowerAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_attack_0002), bitmapConfig, 9);
			lightningTowerAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_attack_0003), bitmapConfig, 9);
			lightningTowerAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_tower_attack_0004), bitmapConfig, 9);
		}
		if (lightningExplosion == null) {
			lightningExplosion = new Bitmap[4];
			lightningExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 9);
			lightningExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 9);
			lightningExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 9);
			lightningExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 9);
		}
		if (lightningLaser == null) {
			lightningLaser = new Bitmap[3];
			lightningLaser[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0001), bitmapConfig, 19);
			lightningLaser[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0002), bitmapConfig, 19);
			lightningLaser[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0003), bitmapConfig, 19);
		}
	}

	/**
	 * Recycles and nulls beaconFrames, lightningExplosion and lightningLaser, skipping null arrays
	 * and slots.
	 */
	public static void recycleLighteningTowerBitmaps() {
		if (beaconFrames != null) {
			for (int i = 0; i < beaconFrames.length; i++) {
				if (beaconFrames[i] != null) {
					beaconFrames[i].recycle();
				}
			}
			beaconFrames = null;
		}
		if (lightningExplosion != null) {
			for (int i = 0; i < lightningExplosion.length; i++) {
				if (lightningExplosion[i] != null) {
					lightningExplosion[i].recycle();
				}
			}
			lightningExplosion = null;
		}
		if (lightningLaser != null) {
			for (int i = 0; i < lightningLaser.length; i++) {
				if (lightningLaser[i] != null) {
					lightningLaser[i].recycle();
				}
			}
			lightningLaser = null;
		}
	}

	/**
	 * Each frame is sized through role 10. emberFrames holds the four idle frames.
	 * humidifierIdleDown holds the single humidifier_idle_0001d image. humidifierExplosion holds
	 * this group's own copy of exploding_attack_0015 to 0018.
	 */
	public static void loadHumidifierBitmaps() {
		if (emberFrames == null) {
			emberFrames = new Bitmap[4];
			emberFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_idle_0001), bitmapConfig, 10);
			emberFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_idle_0002), bitmapConfig, 10);
			emberFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_idle_0003), bitmapConfig, 10);
			emberFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_idle_0004), bitmapConfig, 10);
		}
		if (humidifierIdleDown == null) {
			humidifierIdleDown = new Bitmap[1];
			humidifierIdleDown[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.humidifier_idle_0001d), bitmapConfig, 10);
		}
		if (humidifierExplosion == null) {
			humidifierExplosion = new Bitmap[4];
			humidifierExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 10);
			humidifierExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 10);
			humidifierExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 10);
			humidifierExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 10);
		}
	}

	/**
	 * Frees the three humidifier arrays and nulls them, so loadHumidifierBitmaps rebuilds them on
	 * its next call.
	 */
	public static void recycleHumidifierBitmaps() {
		if (emberFrames != null) {
			for (int i = 0; i < emberFrames.length; i++) {
				if (emberFrames[i] != null) {
					emberFrames[i].recycle();
				}
			}
			emberFrames = null;
		}
		if (humidifierIdleDown != null) {
			for (int i = 0; i < humidifierIdleDown.length; i++) {
				if (humidifierIdleDown[i] != null) {
					humidifierIdleDown[i].recycle();
				}
			}
			humidifierIdleDown = null;
		}
		if (humidifierExplosion != null) {
			for (int i = 0; i < humidifierExplosion.length; i++) {
				if (humidifierExplosion[i] != null) {
					humidifierExplosion[i].recycle();
				}
			}
			humidifierExplosion = null;
		}
	}

	/**
	 * Idle, attack and explosion frames use role 11; the laser uses role 20. Each array is decoded
	 * only if still null.
	 */
	public static void loadQuarantineTeleporterBitmaps() {
		if (teleporterIdle == null) {
			teleporterIdle = new Bitmap[4];
			teleporterIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_idle_0001), bitmapConfig, 11);
			teleporterIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_idle_0002), bitmapConfig, 11);
			teleporterIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_idle_0003), bitmapConfig, 11);
			teleporterIdle[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_idle_0004), bitmapConfig, 11);
		}
		if (teleporterAttack == null) {
			teleporterAttack = new Bitmap[4];
			// Slots 0 to 2 hold quarantine_teleporter_attack_0002 to 0004, and slot 3 holds 0001.
			// Stepping through the array in index order therefore shows 0001 last.
			teleporterAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_attack_0002), bitmapConfig, 11);
			teleporterAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_attack_0003), bitmapConfig, 11);
			teleporterAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_attack_0004), bitmapConfig, 11);
			teleporterAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_attack_0001), bitmapConfig, 11);
		}
		if (teleporterExplosion == null) {
			teleporterExplosion = new Bitmap[4];
			teleporterExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 11);
			teleporterExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 11);
			teleporterExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 11);
			teleporterExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 11);
		}
		if (teleporterLaser == null) {
			teleporterLaser = new Bitmap[5];
			// Five slots go 0001, 0002, 0003, 0002, 0001, so stepping through them in order rises
			// to the third image and comes back. Slots 0 and 4, and slots 1 and 3, are separate
			// Bitmaps of the same drawable, each recycled on its own.
			teleporterLaser[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0001), bitmapConfig, 20);
			teleporterLaser[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0002), bitmapConfig, 20);
			teleporterLaser[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0003), bitmapConfig, 20);
			teleporterLaser[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0002), bitmapConfig, 20);
			teleporterLaser[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0001), bitmapConfig, 20);
		}
	}

	/**
	 * Frees the four quarantine teleporter arrays, including the laser frames built with role 20.
	 */
	public static void recycleQuarantineTeleporterBitmaps() {
		if (teleporterIdle != null) {
			for (int i = 0; i < teleporterIdle.length; i++) {
				if (teleporterIdle[i] != null) {
					teleporterIdle[i].recycle();
				}
			}
			teleporterIdle = null;
		}
		if (teleporterAttack != null) {
			for (int i = 0; i < teleporterAttack.length; i++) {
				if (teleporterAttack[i] != null) {
					teleporterAttack[i].recycle();
				}
			}
			teleporterAttack = null;
		}
		if (teleporterExplosion != null) {
			for (int i = 0; i < teleporterExplosion.length; i++) {
				if (teleporterExplosion[i] != null) {
					teleporterExplosion[i].recycle();
				}
			}
			teleporterExplosion = null;
		}
		if (teleporterLaser != null) {
			for (int i = 0; i < teleporterLaser.length; i++) {
				if (teleporterLaser[i] != null) {
					teleporterLaser[i].recycle();
				}
			}
			teleporterLaser = null;
		}
	}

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
    /**
     * One slot, force_field_000d at role 12's size.
     */
    public static Bitmap forceFieldSingleFrame[];
    /**
     * Five slots in which force_field_0001d alternates with the plain frames; see
     * loadForceFieldBitmaps.
     */
    public static Bitmap forceFieldAltFrames[];
    public static Bitmap frames[];

    /**
     * The force field group's own explosion frames at role 12's size. It is a different array from
     * explodingAttack (emp turret, role 8) and explodingAttackFrames2 (exploding creature, role
     * 27), and each is recycled by its own group.
     */
    public static Bitmap explodingAttackFrames[];
    
    // Heavy field
    public static Bitmap heavyFieldFrames[];
    /**
     * Decoded from force_field_000d, the same drawable forceFieldSingleFrame uses, but at role
     * 13's size.
     */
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
     * passes 12 as the last drawableToBitmap argument, while the heavy field group passes 13.
     */
    public static void loadForceFieldBitmaps() {
    	if (forceFieldFrames == null) {
	    	forceFieldFrames = new Bitmap[5];
	  	    
	    	forceFieldFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0001), bitmapConfig, 12);
	    	forceFieldFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0002), bitmapConfig, 12);
	    	forceFieldFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0003), bitmapConfig, 12);
	    	forceFieldFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0004), bitmapConfig, 12);
	    	forceFieldFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0005), bitmapConfig, 12);
    	}
    	
    	if (forceFieldSingleFrame == null) {
    		forceFieldSingleFrame = new Bitmap[1];
    		// force_field_000d is the one drawable in this group outside the numbered 0001 to 0005
    		// series.
    		forceFieldSingleFrame[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_000d), bitmapConfig, 12);
    	}
    	
    	if (forceFieldAltFrames == null) {
    		forceFieldAltFrames = new Bitmap[5];
    		
    		forceFieldAltFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0001), bitmapConfig, 12);
    		// Slots 1 and 3 both decode force_field_0001d, placed between 0001, 0003 and 0005, so
    		// the array alternates plain and d images. The two 0001d slots are separate Bitmaps.
    		forceFieldAltFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0001d), bitmapConfig, 12);
    		forceFieldAltFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0003), bitmapConfig, 12);
    		forceFieldAltFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0001d), bitmapConfig, 12);
    		forceFieldAltFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_0005), bitmapConfig, 12);
    	}
    	    	
    	if (explodingAttackFrames == null) {
    		explodingAttackFrames = new Bitmap[4];
    		
    		explodingAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 12);
    		explodingAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 12);
    		explodingAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 12);
    		explodingAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 12);
    	}
    }
    
    /**
     * Recycles every bitmap in the force field group and nulls its arrays, so the next
     * loadForceFieldBitmaps decodes them again. Anything still holding a frame taken earlier must
     * stop drawing it, because a recycled Bitmap cannot be drawn. Arrays that are already null are
     * left alone, so calling this with nothing loaded does nothing.
     */
    public static void recycleForceFieldBitmaps() {
    	if (forceFieldFrames != null) {
    		for (int i = 0; i < forceFieldFrames.length; i++) {
    			if (forceFieldFrames[i] != null) {
	                forceFieldFrames[i].recycle();
            	}
    		}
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
     * Same layout as loadForceFieldBitmaps, with 13 as the last drawableToBitmap argument for every
     * frame.
     */
    public static void loadHeavyFieldFrames() {
    	if (heavyFieldFrames == null) {
    		heavyFieldFrames = new Bitmap[5];
	  	    
	    	heavyFieldFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0001), bitmapConfig, 13);
	    	heavyFieldFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0002), bitmapConfig, 13);
	    	heavyFieldFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0003), bitmapConfig, 13);
	    	heavyFieldFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0004), bitmapConfig, 13);
	    	heavyFieldFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0005), bitmapConfig, 13);
    	}
    	
    	if (heavyFieldSingleFrame == null) {
    		heavyFieldSingleFrame = new Bitmap[1];
    		// Decodes force_field_000d, the force field's drawable, at role 13's size.
    		heavyFieldSingleFrame[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.force_field_000d), bitmapConfig, 13);
    	}
    	
    	if (heavyFieldAltFrames == null) {
    		heavyFieldAltFrames = new Bitmap[5];
    		
    		heavyFieldAltFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0001), bitmapConfig, 13);
    		// Same layout as forceFieldAltFrames: heavy_field_0001d in slots 1 and 3, between
    		// 0001, 0003 and 0005.
    		heavyFieldAltFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0001d), bitmapConfig, 13);
    		heavyFieldAltFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0003), bitmapConfig, 13);
    		heavyFieldAltFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0001d), bitmapConfig, 13);
    		heavyFieldAltFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.heavy_field_0005), bitmapConfig, 13);
    	}
    	    	
    	if (heavyExplodingAttackFrames == null) {
    		heavyExplodingAttackFrames = new Bitmap[4];
    		
    		heavyExplodingAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 13);
    		heavyExplodingAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 13);
    		heavyExplodingAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 13);
    		heavyExplodingAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 13);
    	}
    }
    
    /**
     * Mirror of recycleForceFieldBitmaps for the heavy field arrays; arrays that are already null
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
     * drawableToBitmap argument.
     */
    public static void loadMineBitmaps() {
    	if (mineIdleFrames == null) {
    		mineIdleFrames = new Bitmap[4];
    		
    		mineIdleFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_idle_0001), bitmapConfig, 14);
    		mineIdleFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_idle_0002), bitmapConfig, 14);
    		mineIdleFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_idle_0003), bitmapConfig, 14);
    		mineIdleFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_idle_0004), bitmapConfig, 14);
    	}
    	    	
    	if (mineChargingFrames == null) {
    		mineChargingFrames = new Bitmap[7];
    		
    		mineChargingFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0001), bitmapConfig, 14);
    		mineChargingFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0002), bitmapConfig, 14);
    		mineChargingFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0003), bitmapConfig, 14);
    		mineChargingFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0004), bitmapConfig, 14);
    		mineChargingFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0005), bitmapConfig, 14);
    		mineChargingFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0006), bitmapConfig, 14);
    		mineChargingFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_charging_0007), bitmapConfig, 14);
    	}
    	
    	if (mineAttackFrames == null) {
    		mineAttackFrames = new Bitmap[6];
    		
    		mineAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0001), bitmapConfig, 14);
    		mineAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0002), bitmapConfig, 14);
    		mineAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0003), bitmapConfig, 14);
    		// Slots 3 to 5 each decode mine_attack_0004, so stepping through the array holds that
    		// image for three steps. Each slot is its own Bitmap.
    		mineAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    		mineAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    		mineAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.mine_attack_0004), bitmapConfig, 14);
    	}
    }
    
    /**
     * Recycles and nulls the mine arrays below; a later loadMineBitmaps re-decodes any array left
     * null.
     */
    public static void recycleMineBitmaps() {
    	if (mineIdleFrames != null) {
    		for (int i = 0; i < mineIdleFrames.length; i++) {
    			if (mineIdleFrames[i] != null) {
    				mineIdleFrames[i].recycle();
            	}
    		}
    		mineIdleFrames = null;
    	}
    	
    	if (mineChargingFrames != null) {
    		for (int i = 0; i < mineChargingFrames.length; i++) {
    			if (mineChargingFrames[i] != null) {
    				mineChargingFrames[i].recycle();
            	}
    		}
    		mineChargingFrames = null;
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
     * Decodes the shielded virus arrays and teleportFrames, all with 25 as the last drawableToBitmap
     * argument. Teleport frames are loaded here and recycled in recycleShieldedFrames, so within
     * this class their lifetime follows the shielded group.
     */
    public static void loadShieldedFrames() {
    	if (shieldedWalkFrames == null) {
    		// The walk, attack and both alternate arrays have ten slots each; the dying array has
    		// seven and the shield disable array six. That makes 53 shielded Bitmaps plus ten
    		// teleport frames when everything is null.
    		shieldedWalkFrames = new Bitmap[10];
    		
    		shieldedWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0001), bitmapConfig, 25);
    		shieldedWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0002), bitmapConfig, 25);
    		shieldedWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0003), bitmapConfig, 25);
    		shieldedWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0004), bitmapConfig, 25);
    		shieldedWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0005), bitmapConfig, 25);
    		shieldedWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0006), bitmapConfig, 25);
    		shieldedWalkFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0007), bitmapConfig, 25);
    		shieldedWalkFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0008), bitmapConfig, 25);
    		shieldedWalkFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0009), bitmapConfig, 25);
    		shieldedWalkFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk_0010), bitmapConfig, 25);
    	}
    	    	
    	if (shieldedAttackFrames == null) {
    		shieldedAttackFrames = new Bitmap[10];
    		
    		shieldedAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0001), bitmapConfig, 25);
    		shieldedAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0002), bitmapConfig, 25);
    		shieldedAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0003), bitmapConfig, 25);
    		shieldedAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0004), bitmapConfig, 25);
    		shieldedAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0005), bitmapConfig, 25);
    		shieldedAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0006), bitmapConfig, 25);
    		shieldedAttackFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0007), bitmapConfig, 25);
    		shieldedAttackFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0008), bitmapConfig, 25);
    		shieldedAttackFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0009), bitmapConfig, 25);
    		shieldedAttackFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack_0010), bitmapConfig, 25);
    	}
    	
    	if (shieldedDyingFrames == null) {
    		shieldedDyingFrames = new Bitmap[7];
    		
    		shieldedDyingFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0001), bitmapConfig, 25);
    		shieldedDyingFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0002), bitmapConfig, 25);
    		shieldedDyingFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0003), bitmapConfig, 25);
    		shieldedDyingFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0004), bitmapConfig, 25);
    		shieldedDyingFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0005), bitmapConfig, 25);
    		shieldedDyingFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0006), bitmapConfig, 25);
    		shieldedDyingFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_dying1_0007), bitmapConfig, 25);
    	}
    	
    	if (shieldDisableFrames == null) {
    		shieldDisableFrames = new Bitmap[6];
    		
    		shieldDisableFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0001), bitmapConfig, 25);
    		shieldDisableFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0002), bitmapConfig, 25);
    		shieldDisableFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0003), bitmapConfig, 25);
    		shieldDisableFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0004), bitmapConfig, 25);
    		shieldDisableFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0005), bitmapConfig, 25);
    		shieldDisableFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shield_disable_0006), bitmapConfig, 25);
    	}
    	
    	if (shieldedWalkAltFrames == null) {
    		shieldedWalkAltFrames = new Bitmap[10];
    		
    		// The alternate walk and attack arrays come from the shielded_walk1 and
    		// shielded_attack1 drawables, numbered 0001 to 0010 like the main series.
    		shieldedWalkAltFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0001), bitmapConfig, 25);
    		shieldedWalkAltFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0002), bitmapConfig, 25);
    		shieldedWalkAltFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0003), bitmapConfig, 25);
    		shieldedWalkAltFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0004), bitmapConfig, 25);
    		shieldedWalkAltFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0005), bitmapConfig, 25);
    		shieldedWalkAltFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0006), bitmapConfig, 25);
    		shieldedWalkAltFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0007), bitmapConfig, 25);
    		shieldedWalkAltFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0008), bitmapConfig, 25);
    		shieldedWalkAltFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0009), bitmapConfig, 25);
    		shieldedWalkAltFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_walk1_0010), bitmapConfig, 25);
    	}
    	    	
    	if (shieldedAttackAltFrames == null) {
    		shieldedAttackAltFrames = new Bitmap[10];
    		
    		shieldedAttackAltFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0001), bitmapConfig, 25);
    		shieldedAttackAltFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0002), bitmapConfig, 25);
    		shieldedAttackAltFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0003), bitmapConfig, 25);
    		shieldedAttackAltFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0004), bitmapConfig, 25);
    		shieldedAttackAltFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0005), bitmapConfig, 25);
    		shieldedAttackAltFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0006), bitmapConfig, 25);
    		shieldedAttackAltFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0007), bitmapConfig, 25);
    		shieldedAttackAltFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0008), bitmapConfig, 25);
    		shieldedAttackAltFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0009), bitmapConfig, 25);
    		shieldedAttackAltFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.shielded_attack1_0010), bitmapConfig, 25);
    	}
    	
    	// The first creature loader to run sets the size of the shared teleportFrames. If
    	// loadJetFrames runs first, they are built at role 26's size; a later loadShieldedFrames
    	// finds the field set and skips this block, so the shielded group gets those same Bitmaps.
    	// The block runs again only after some creature recycle method has nulled the field.
    	if (teleportFrames == null) {
    		teleportFrames = new Bitmap[10];
    		
    		teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 25);
    		teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 25);
    		teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 25);
    		teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 25);
    		teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 25);
    		teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 25);
    		teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 25);
    		teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 25);
    		teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 25);
    		teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 25);
    	}
    }
    
    /**
     * Frees the six shielded arrays and then teleportFrames. teleportFrames may have been built by
     * another creature loader, and freeing it here frees it for every group that reads the shared
     * field. The next creature loader rebuilds it at its own role's size.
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

	public static Bitmap[] angryWalkFrames; // Angry walk animation
	public static Bitmap[] angryAttackFrames; // Angry attack animation
	public static Bitmap[] angryDyingFrames; // Angry dying animation

	public static Bitmap[] meltingWalkFrames; // Melting walk animation
	public static Bitmap[] meltingAttackFrames; // Melting attack animation
	public static Bitmap[] meltingDyingFrames; // Melting dying animation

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
	 * Loads the angry walk, attack and dying frames and the teleport frames
	 * where they are not loaded yet.
	 */
	public static void loadAngryAndTeleportFrames() {
		if (angryWalkFrames == null) {
			// The walk and dying arrays have seven slots and the attack array ten, all sized
			// through role 24.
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
		// Skipped when another creature loader already built teleportFrames. In that case the
		// angry group uses frames sized through that loader's role rather than role 24.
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
		if (angryWalkFrames != null) {
			for (int i = 0; i < angryWalkFrames.length; i++) {
				if (angryWalkFrames[i] != null)
					angryWalkFrames[i].recycle();
			}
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
		// Freeing teleportFrames here nulls the shared field for every creature group. Whichever
		// creature loader runs next rebuilds it at its own role's size.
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
		if (meltingWalkFrames == null) {
			// All arrays here use role 21: walk has ten slots, attack eight, dying seven.
			// loadMeltingToxicFrames and loadMeltingFrames2 decode many of the same melting
			// drawables at roles 22 and 23, as their own Bitmaps.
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
		// Built at role 21's size only if no other creature loader has set teleportFrames yet.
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
		if (meltingWalkFrames != null) {
			for (int i = 0; i < meltingWalkFrames.length; i++) {
				if (meltingWalkFrames[i] != null)
					meltingWalkFrames[i].recycle();
			}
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
		if (bodyFramesA == null) {
			// Melting / toxic walk animation
			bodyFramesA = new Bitmap[10];
			// The seven body arrays and the teleport frames are sized through role 22, including
			// the melting_ drawables that loadMeltingFrames decodes at role 21. Each loader keeps
			// its own Bitmaps, so recycling one group does not affect the other's copies.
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
		if (bodyFramesC == null) {
			// Walk animation mixing melting / toxic and melting frames
			bodyFramesC = new Bitmap[10];
			// Slots follow the walk numbering 0001 to 0010, but 0003, 0004, 0007 and 0008 come
			// from melting_walk instead of melting_toxic_walk. The result is runs of two toxic and
			// two plain frames: slots 0–1 toxic, 2–3 plain, 4–5 toxic, 6–7 plain, 8–9 toxic.
			bodyFramesC[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0001),
					bitmapConfig, 22);
			bodyFramesC[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_walk_0002),
					bitmapConfig, 22);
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
		if (bodyFramesD == null) {
			// Attack animation mixing melting / toxic and melting frames
			bodyFramesD = new Bitmap[7];
			// Same two-and-two pattern over seven slots: 0–1 toxic, 2–3 plain, 4–5 toxic, and slot
			// 6 plain melting_attack_0007.
			bodyFramesD[0] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0001),
					bitmapConfig, 22);
			bodyFramesD[1] = drawableToBitmap(appContext.getResources()
					.getDrawable(R.drawable.melting_toxic_attack_0002),
					bitmapConfig, 22);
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
		if (bodyFramesF == null) {
			// Melting attack animation
			bodyFramesF = new Bitmap[7];
			// Seven slots, melting_attack_0001 to 0007, while meltingAttackFrames from
			// loadMeltingFrames has eight from the same series. Code reading these arrays should
			// use each one's length.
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

    public static Bitmap[] extraFrames = null;
    public static Bitmap[] overlayFrames = null;
    public static Bitmap[] effectFrames = null;

    /**
     * Role-23 copies of the melting walk series. They are separate from meltingWalkFrames (role
     * 21) and bodyFramesE (role 22), and only recycleMeltingFrames2 frees them.
     */
    public static Bitmap[] meltingWalkFrames2 = null;
    public static Bitmap[] meltingAttackFrames2 = null;
    public static Bitmap[] meltingDyingFrames2 = null;

    public static Bitmap[] meltingShieldWalkFrames = null;
    public static Bitmap[] meltingShieldAttackFrames = null;

    public static Bitmap[] meltingMixedWalkFrames = null;
    public static Bitmap[] meltingMixedAttackFrames = null;


    /**
     * Recycle melting frames
     */
    public static void recycleMeltingFrames2() {
        // Counterpart of loadMeltingFrames2: frees its seven arrays and then the shared
        // teleportFrames.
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
        // Counterpart of loadMeltingToxicFrames: frees bodyFramesA to bodyFramesG and the shared
        // teleportFrames, which another creature group may have built.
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
            // Each array in this loader is sized through role 23, the teleport frames included.
            // Walk arrays have ten slots; attack and dying arrays have seven.
            meltingShieldWalkFrames = new Bitmap[10];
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
            meltingMixedWalkFrames = new Bitmap[10];
            // Even slots come from melting_shield_walk and odd slots from melting_walk, with the
            // frame number always equal to slot + 1. For example, slot 3 is melting_walk_0004 and
            // slot 4 is melting_shield_walk_0005.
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
            meltingMixedAttackFrames = new Bitmap[7];
            // Same alternation over seven slots: even slots are shield attack frames and odd slots
            // plain ones, so slot 6 ends on melting_shield_attack_0007.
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
     * Jet frames use role 26: five walk slots, ten attack slots and seven dying slots, plus
     * teleportFrames if still null. recycleJetFrames is the matching release.
     */
    public static void loadJetFrames() {
        if (jetWalkFrames == null) {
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
     * Frees the three jet arrays and teleportFrames. Each loop recycles non-null slots before the
     * field is nulled.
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
        if (teleportFrames != null) {
            for (int i = 0; i < teleportFrames.length; i++) if (teleportFrames[i] != null) teleportFrames[i].recycle();
            teleportFrames = null;
        }
    }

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


	public static Bitmap[] debrisFrames;
	


	// CACHE METHODS
	public static void loadExplodingFrames() {
		// Role 27. Walk slots 4 to 6 each decode exploding_walk_0005, so stepping through the
		// array holds that image for three steps.
		if (explodingWalkFrames == null) {
			explodingWalkFrames = new Bitmap[7];

			explodingWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0001), bitmapConfig, 27);
			explodingWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0002), bitmapConfig, 27);
			explodingWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0003), bitmapConfig, 27);
			explodingWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0004), bitmapConfig, 27);
			explodingWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
			explodingWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
			explodingWalkFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_walk_0005), bitmapConfig, 27);
		}

		if (explodingAttackFrames2 == null) {
			// Seventeen slots, exploding_attack_0001 to 0017 in order. Drawables 0015 to 0017 are
			// the same ones the tower groups use for their four-frame explosions, decoded again
			// here at this size.
			explodingAttackFrames2 = new Bitmap[17];

			explodingAttackFrames2[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0001), bitmapConfig, 27);
			explodingAttackFrames2[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0002), bitmapConfig, 27);
			explodingAttackFrames2[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0003), bitmapConfig, 27);
			explodingAttackFrames2[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0004), bitmapConfig, 27);
			explodingAttackFrames2[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0005), bitmapConfig, 27);
			explodingAttackFrames2[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0006), bitmapConfig, 27);
			explodingAttackFrames2[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0007), bitmapConfig, 27);
			explodingAttackFrames2[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0008), bitmapConfig, 27);
			explodingAttackFrames2[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0009), bitmapConfig, 27);
			explodingAttackFrames2[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0010), bitmapConfig, 27);
			explodingAttackFrames2[10] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0011), bitmapConfig, 27);
			explodingAttackFrames2[11] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0012), bitmapConfig, 27);
			explodingAttackFrames2[12] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0013), bitmapConfig, 27);
			explodingAttackFrames2[13] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0014), bitmapConfig, 27);
			explodingAttackFrames2[14] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 27);
			explodingAttackFrames2[15] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 27);
			explodingAttackFrames2[16] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 27);
		}

		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 27);
			teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 27);
			teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 27);
			teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 27);
			teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 27);
			teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 27);
			teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 27);
			teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 27);
			teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 27);
			teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 27);
		}
	}

	/**
	 * Frees explodingWalkFrames, explodingAttackFrames2 and the shared teleportFrames. The weapon
	 * explosion arrays built from the same drawables are untouched.
	 */
	public static void recycleExplodingFrames() {
		if (explodingWalkFrames != null) {
			for (int i = 0; i < explodingWalkFrames.length; ++i) {
				if (explodingWalkFrames[i] != null) {
					explodingWalkFrames[i].recycle();
				}
			}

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

	public static void loadCaptainFrames() {
		// Captain frames use role 28: nine walk slots, five attack slots, seven dying slots.
		if (captainWalkFrames == null) {
			captainWalkFrames = new Bitmap[9];

			captainWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0001), bitmapConfig, 28);
			captainWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0002), bitmapConfig, 28);
			captainWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0003), bitmapConfig, 28);
			captainWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0004), bitmapConfig, 28);
			captainWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0005), bitmapConfig, 28);
			captainWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0006), bitmapConfig, 28);
			captainWalkFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0007), bitmapConfig, 28);
			captainWalkFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0008), bitmapConfig, 28);
			captainWalkFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_walk_0009), bitmapConfig, 28);
		}

		if (captainAttackFrames == null) {
			captainAttackFrames = new Bitmap[5];

			captainAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_attack_0001), bitmapConfig, 28);
			captainAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_attack_0002), bitmapConfig, 28);
			captainAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_attack_0003), bitmapConfig, 28);
			captainAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_attack_0004), bitmapConfig, 28);
			captainAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_attack_0005), bitmapConfig, 28);
		}

		if (captainDyingFrames == null) {
			captainDyingFrames = new Bitmap[7];

			captainDyingFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0001), bitmapConfig, 28);
			captainDyingFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0002), bitmapConfig, 28);
			captainDyingFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0003), bitmapConfig, 28);
			captainDyingFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0004), bitmapConfig, 28);
			captainDyingFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0005), bitmapConfig, 28);
			captainDyingFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0006), bitmapConfig, 28);
			captainDyingFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.captain_dying_0007), bitmapConfig, 28);
		}

		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 28);
			teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 28);
			teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 28);
			teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 28);
			teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 28);
			teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 28);
			teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 28);
			teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 28);
			teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 28);
			teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 28);
		}
	}

	/**
	 * Frees the three captain arrays and the shared teleportFrames.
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


	public static void loadSlingshotFrames() {
		// Slingshot frames use role 29 in each array.
		if (slingshotWalkFrames == null) {
			slingshotWalkFrames = new Bitmap[6];

			slingshotWalkFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0001), bitmapConfig, 29);
			slingshotWalkFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0002), bitmapConfig, 29);
			slingshotWalkFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0003), bitmapConfig, 29);
			slingshotWalkFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0004), bitmapConfig, 29);
			slingshotWalkFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0005), bitmapConfig, 29);
			slingshotWalkFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0006), bitmapConfig, 29);
		}

		if (slingshotJumpFrames == null) {
			slingshotJumpFrames = new Bitmap[10];

			// The jump array starts with the six walk images, slingshot_walk_0001 to 0006, and
			// then adds slingshot_jump_0007 to 0010, whose numbers continue the walk series. The
			// walk images are decoded again here rather than taken from slingshotWalkFrames.
			slingshotJumpFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0001), bitmapConfig, 29);
			slingshotJumpFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0002), bitmapConfig, 29);
			slingshotJumpFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0003), bitmapConfig, 29);
			slingshotJumpFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0004), bitmapConfig, 29);
			slingshotJumpFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0005), bitmapConfig, 29);
			slingshotJumpFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_walk_0006), bitmapConfig, 29);
			slingshotJumpFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0007), bitmapConfig, 29);
			slingshotJumpFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0008), bitmapConfig, 29);
			slingshotJumpFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0009), bitmapConfig, 29);
			slingshotJumpFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_jump_0010), bitmapConfig, 29);
		}

		if (slingshotAttackFrames == null) {
			slingshotAttackFrames = new Bitmap[6];

			slingshotAttackFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0001), bitmapConfig, 29);
			slingshotAttackFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0002), bitmapConfig, 29);
			slingshotAttackFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0003), bitmapConfig, 29);
			slingshotAttackFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0004), bitmapConfig, 29);
			slingshotAttackFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0005), bitmapConfig, 29);
			// Slot 5 decodes slingshot_attack_0005 again, so the six-slot attack array shows its
			// last image twice.
			slingshotAttackFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_attack_0005), bitmapConfig, 29);
		}

		if (slingshotDyingFrames == null) {
			slingshotDyingFrames = new Bitmap[6];

			slingshotDyingFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0001), bitmapConfig, 29);
			slingshotDyingFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0002), bitmapConfig, 29);
			slingshotDyingFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0003), bitmapConfig, 29);
			slingshotDyingFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0004), bitmapConfig, 29);
			slingshotDyingFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0005), bitmapConfig, 29);
			slingshotDyingFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.slingshot_dying_0006), bitmapConfig, 29);
		}

		if (teleportFrames == null) {
			teleportFrames = new Bitmap[10];

			teleportFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport01), bitmapConfig, 29);
			teleportFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport02), bitmapConfig, 29);
			teleportFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport03), bitmapConfig, 29);
			teleportFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport04), bitmapConfig, 29);
			teleportFrames[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport05), bitmapConfig, 29);
			teleportFrames[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport06), bitmapConfig, 29);
			teleportFrames[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport07), bitmapConfig, 29);
			teleportFrames[7] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport08), bitmapConfig, 29);
			teleportFrames[8] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport09), bitmapConfig, 29);
			teleportFrames[9] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.teleport010), bitmapConfig, 29);
		}
	}

	/**
	 * Frees the four slingshot arrays and the shared teleportFrames.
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

	public static Bitmap[] dustFrames;
	public static Bitmap backgroundBitmap;
	

	public static Bitmap[] bombFrames;
	public static Bitmap[] doubleLaserFrames;
	public static Bitmap[] flashFrames;
	public static Bitmap[] hudFrames, mineFieldFrames, mineFrames;
	
	/**
	 * Each of these arrays has a load and recycle pair below. Except for the brute arrays, whose
	 * recycle method is public, those recycle methods are private and run only through
	 * releaseAllBitmaps.
	 */
	static public Bitmap[] nanobotIdleFrames, bruteWalkFrames, bruteAttackFrames,
			bruteDyingFrames, mainMenuButtons, railgunAttackFrames, mineAttackFrames2, ionCannonAttackFrames, neutronExplosionFrames, apocalypseAttackFrames, destructionAttackFrames;
	
	public static Bitmap panelBitmap, markerBitmap;
	public static Bitmap[] iceBlasterAttackFrames;
	public static Bitmap[] iceCubeFrames;	

	public static Bitmap[] sparkFrames;
	public static Bitmap[] smokeFrames;
	public static Bitmap[] glowFrames, trailFrames, pulseFrames;

	



	/**
	 * Brute frames use role 30: eight walk slots, nine attack slots, six dying slots, plus
	 * teleportFrames if still null. Writing the fields through the class name has the same effect
	 * as the plain names other loaders use.
	 */
	public static void loadBruteAndTeleportFrames() {

		if (SpriteCache.bruteWalkFrames == null) {
			SpriteCache.bruteWalkFrames = new Bitmap[8];
			SpriteCache.bruteWalkFrames[0] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0001), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[1] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0002), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[2] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0003), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[3] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0004), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[4] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0005), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[5] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0006), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[6] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0007), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[7] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0008), bitmapConfig, 30);

		}

		if (SpriteCache.bruteAttackFrames == null) {
			SpriteCache.bruteAttackFrames = new Bitmap[9];
			SpriteCache.bruteAttackFrames[0] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0001), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[1] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0002), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[2] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0003), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[3] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0004), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[4] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0005), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[5] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0006), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[6] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0007), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[7] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0008), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[8] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0009), bitmapConfig, 30);
		}

		if (SpriteCache.bruteDyingFrames == null) {
			SpriteCache.bruteDyingFrames = new Bitmap[6];
			SpriteCache.bruteDyingFrames[0] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0001), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[1] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0002), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[2] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0003), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[3] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0004), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[4] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0005), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[5] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0006), bitmapConfig, 30);

		}

		if (SpriteCache.teleportFrames == null) {
			SpriteCache.teleportFrames = new Bitmap[10];
			SpriteCache.teleportFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport01),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport02),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport03),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport04),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport05),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport06),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[6] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport07),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[7] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport08),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[8] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport09),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[9] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport010),
					bitmapConfig, 30);
		}

	}

	/**
	 * Public release of the brute arrays and the shared teleportFrames. A local holds each slot
	 * only for its recycle() call.
	 */
	public static void recycleBruteAndTeleportFrames() {

		if (SpriteCache.bruteWalkFrames != null) {
			for (int i = 0; i < SpriteCache.bruteWalkFrames.length; i++) {
				Bitmap bmp = SpriteCache.bruteWalkFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.bruteWalkFrames = null;
		}

		if (SpriteCache.bruteAttackFrames != null) {
			for (int i = 0; i < SpriteCache.bruteAttackFrames.length; i++) {
				Bitmap bmp = SpriteCache.bruteAttackFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.bruteAttackFrames = null;
		}

		if (SpriteCache.bruteDyingFrames != null) {
			for (int i = 0; i < SpriteCache.bruteDyingFrames.length; i++) {
				Bitmap bmp = SpriteCache.bruteDyingFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.bruteDyingFrames = null;
		}

		if (SpriteCache.teleportFrames != null) {
			for (int i = 0; i < SpriteCache.teleportFrames.length; i++) {
				Bitmap bmp = SpriteCache.teleportFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.teleportFrames = null;
		}
	}

	public static void loadMainMenuButtons() {
		if (SpriteCache.mainMenuButtons == null) {
			// Slot 0 is main_menu_button and slot 1 is main_menu_button_pressed. These use the
			// two-argument drawableToBitmap, unlike the frame sets, which pass an extra number.
			SpriteCache.mainMenuButtons = new Bitmap[2];
			SpriteCache.mainMenuButtons[0] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.main_menu_button),
					bitmapConfig);
			SpriteCache.mainMenuButtons[1] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.main_menu_button_pressed), bitmapConfig);
		}

	}

	/**
	 * Private; releaseAllBitmaps is its only caller, so the main menu buttons stay loaded until a
	 * full release.
	 */
	private static void recycleMainMenuButtons() {
		if (SpriteCache.mainMenuButtons != null) {
			for (int i = 0; i < SpriteCache.mainMenuButtons.length; i++) {
				Bitmap bmp = SpriteCache.mainMenuButtons[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.mainMenuButtons = null;
		}

	}

	public static void loadNanobotIdleFrames() {
		// Four nanobot idle frames sized through role 31.
		if (SpriteCache.nanobotIdleFrames == null) {
			SpriteCache.nanobotIdleFrames = new Bitmap[4];
			SpriteCache.nanobotIdleFrames[0] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0001), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[1] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0002), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[2] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0003), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[3] = drawableToBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0004), bitmapConfig, 31);

		}

	}

	/**
	 * Private; releaseAllBitmaps is its only caller. It frees the four nanobot idle frames and
	 * nulls the array.
	 */
	private static void recycleNanobotIdleFrames() {
		if (SpriteCache.nanobotIdleFrames != null) {
			for (int i = 0; i < SpriteCache.nanobotIdleFrames.length; i++) {
				Bitmap bmp = SpriteCache.nanobotIdleFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.nanobotIdleFrames = null;
		}
	}

	public static void loadRailgunAttackFrames() {
		// Eight railgun attack frames in file order, sized through role 35.
		if (SpriteCache.railgunAttackFrames == null) {
			SpriteCache.railgunAttackFrames = new Bitmap[8];
			SpriteCache.railgunAttackFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0001),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0002),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0003),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0004),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0005),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0006),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[6] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0007),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[7] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0008),
					bitmapConfig, 35);
		}
	}

	/**
	 * Private; only releaseAllBitmaps calls it.
	 */
	private static void recycleRailgunAttackFrames() {
		if (SpriteCache.railgunAttackFrames != null) {
			for (int i = 0; i < SpriteCache.railgunAttackFrames.length; i++) {
				Bitmap bmp = SpriteCache.railgunAttackFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.railgunAttackFrames = null;
		}
	}
	
	public static void loadMineAttackFrames() {
		// Five slots, mine_attack_0002 to 0006 at role 36's size, stored in mineAttackFrames2.
		// They are separate from mineAttackFrames built by loadMineBitmaps, which starts at 0001
		// and uses role 14, so the two mine attack arrays can be loaded and freed independently.
		if (SpriteCache.mineAttackFrames2 == null) {
			SpriteCache.mineAttackFrames2 = new Bitmap[5];

			SpriteCache.mineAttackFrames2[0] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0002),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[1] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0003),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[2] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0004),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[3] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0005),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[4] = drawableToBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0006),
					bitmapConfig, 36);
		}
	}

	/**
	 * Private; only releaseAllBitmaps calls it, so mineAttackFrames2 outlives recycleMineBitmaps,
	 * which frees only the role-14 mine arrays.
	 */
	private static void recycleMineAttackFrames() {
		if (SpriteCache.mineAttackFrames2 != null) {
			for (int i = 0; i < SpriteCache.mineAttackFrames2.length; i++) {
				Bitmap bmp = SpriteCache.mineAttackFrames2[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.mineAttackFrames2 = null;
		}
	}

	public static void loadIonCannonAttackFrames() {
		// Six ion cannon attack frames sized through role 37.
		if (SpriteCache.ionCannonAttackFrames == null) {
			SpriteCache.ionCannonAttackFrames = new Bitmap[6];
			SpriteCache.ionCannonAttackFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0001), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0002), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0003), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0004), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0005), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0006), bitmapConfig,
					37);
		}
	}

	/**
	 * Private; only releaseAllBitmaps calls it.
	 */
	private static void recycleIonCannonAttackFrames() {
		if (SpriteCache.ionCannonAttackFrames != null) {
			for (int i = 0; i < SpriteCache.ionCannonAttackFrames.length; i++) {
				Bitmap bmp = SpriteCache.ionCannonAttackFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.ionCannonAttackFrames = null;
		}
	}

	public static void loadNeutronExplosionFrames() {
		// Eight neutron explosion frames sized through role 38.
		if (SpriteCache.neutronExplosionFrames == null) {
			SpriteCache.neutronExplosionFrames = new Bitmap[8];
			SpriteCache.neutronExplosionFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0001),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0002),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0003),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0004),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0005),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0006),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[6] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0007),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[7] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0008),
					bitmapConfig, 38);
		}
	}
	
	private static void recycleNeutronExplosionFrames() {
		if (SpriteCache.neutronExplosionFrames != null) {
			for (int i = 0; i < SpriteCache.neutronExplosionFrames.length; i++) {
				Bitmap bmp = SpriteCache.neutronExplosionFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.neutronExplosionFrames = null;
		}
	}
	
	public static void loadApocalypseAttackFrames() {
		// Seven apocalypse attack frames sized through role 39.
		if (SpriteCache.apocalypseAttackFrames == null) {
			SpriteCache.apocalypseAttackFrames = new Bitmap[7];
			SpriteCache.apocalypseAttackFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0001), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0002), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0003), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0004), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0005), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0006), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[6] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0007), bitmapConfig,
					39);
		}
	}
	
	private static void recycleApocalypseAttackFrames() {
		if (SpriteCache.apocalypseAttackFrames != null) {
			for (int i = 0; i < SpriteCache.apocalypseAttackFrames.length; i++) {
				Bitmap bmp = SpriteCache.apocalypseAttackFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.apocalypseAttackFrames = null;
		}
	}
	
	public static void loadDestructionAttackFrames() {
		// Seven destruction attack frames sized through role 40.
		if (SpriteCache.destructionAttackFrames == null) {
			SpriteCache.destructionAttackFrames = new Bitmap[7];
			SpriteCache.destructionAttackFrames[0] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0001), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[1] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0002), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[2] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0003), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[3] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0004), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[4] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0005), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[5] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0006), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[6] = drawableToBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0007), bitmapConfig, 40);
		}
	}
	
	private static void recycleDestructionAttackFrames() {
		if (SpriteCache.destructionAttackFrames != null) {
			for (int i = 0; i < SpriteCache.destructionAttackFrames.length; i++) {
				Bitmap bmp = SpriteCache.destructionAttackFrames[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			SpriteCache.destructionAttackFrames = null;
		}
	}

	/**
	 * Runs the group recycle methods one after another, then frees towerBarBackground and the five
	 * pop-up bitmaps, which have no recycle method of their own, and finally asks for a garbage
	 * collection. Each step skips fields already null, so calling this twice, or with nothing
	 * loaded, does no more than the gc request.
	 */
	public static void releaseAllBitmaps() {
		recycleFirstFrames();
		// The first creature group released here frees teleportFrames and nulls it. The later
		// creature recycle calls find the field null and skip it, so the shared frames are
		// recycled once.
		recycleAngryAndTeleportFrames();
		recycleBruteAndTeleportFrames();
		recycleCaptainFrames();
		recycleEmpTurretBitmaps();
		recycleExplodingFrames();
		recycleShieldedFrames();
		recycleForceFieldBitmaps();
		recycleIceBlaster();
		recycleHumidifierBitmaps();
		recycleHeavyFieldFrames();
		recycleJetFrames();
		// The laser blaster, laser machine and revolving blaster recycle methods each free
		// laserShot. Only the first of them finds it non-null, as with teleportFrames.
		recycleLaserBlaster();
		recycleLaserMachine();
		recycleLaserRifle();
		recycleLighteningTowerBitmaps();
		recycleMeltingFrames();
		recycleBodyFrames();
		recycleMeltingFrames2();
		recycleMineBitmaps();
		recycleNanobotIdleFrames();
		recycleSolarAndPowerBitmaps();
		recyclePowerUpgradeBitmaps();
		recycleQuarantineTeleporterBitmaps();
		recycleRevolvingBlaster();
		recycleHudBitmaps();
		recycleSlingshotFrames();
		recycleButtonBitmaps();
		recycleBackgroundAnim();
		recycleElectricCurrent();
		recycleSpecialButtons();
		recycleIonCannonAttackFrames();
		recycleNeutronExplosionFrames();
		

		
		// towerBarBackground has no recycle method of its own, so it is freed inline here.
		if (towerBarBackground != null) {
			towerBarBackground.recycle();
			towerBarBackground = null;
		}

		

		recycleMainMenuButtons();

		recycleRailgunAttackFrames();
		
		recycleMineAttackFrames();
		
		recycleApocalypseAttackFrames();
		
		recycleDestructionAttackFrames();

		recycleMetalFrames();
		
		recycleFlyingBoltBitmap();
        // These five are decoded only by loadPopUpBitmaps and released only here, so they survive
        // every group recycle call.
        if (titleBitmap != null) {
            titleBitmap.recycle();
            titleBitmap = null;
        }

        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        if (hudBitmap != null) {
            hudBitmap.recycle();
            hudBitmap = null;
        }
        // Runtime.gc() only suggests a collection; the VM may run it later or not at all. Memory
        // from the recycled Bitmaps is therefore not certain to be back when this method returns.
        Runtime.getRuntime().gc();

	}

	/**
	 * Frees every Bitmap releaseAllBitmaps covers, clears the flag and drops the singleton.
	 * appContext is kept, so load methods still work afterwards with the old Context, and the next
	 * getInstance builds a fresh instance.
	 */
	public static void clearInstance() {
		SpriteCache.releaseAllBitmaps();
		SpriteCache.initialized = false;
		SpriteCache.instance = null;
	}

    public static Bitmap[] spareFramesOne;
    public static Bitmap[] spareFramesTwo;
    public static Bitmap[] spareFramesThree;
    public static Bitmap[] spareFramesFour;
    public static Bitmap[] spareFramesFive;
    public static Bitmap[] spareFramesSix;
    public static Bitmap[] spareFramesSeven;
    public static Bitmap[] spareFramesEight;
    public static Bitmap[] spareFramesNine;
    public static Bitmap[] firstFrames;
    public static Bitmap[] secondFrames;
    public static Bitmap[] fourthFrames;
    public static Bitmap[] thirdFrames;
    public static Bitmap[] fifthFrames;
    public static Bitmap[] sixthFrames;
    public static Bitmap[] seventhFrames;
    public static Bitmap[] eighthFrames;
    public static Bitmap[] laserBlasterIdle;
    public static Bitmap[] laserBlasterAttack;
    public static Bitmap[] laserBlasterExplosion;
    /**
     * One laser drawable at role 15's size, shared by the laser blaster, laser machine and
     * revolving blaster. Each of their loaders builds it if null, and each of their recycle
     * methods frees it.
     */
    public static Bitmap[] laserShot;
    public static Bitmap[] laserRifleIdle;
    public static Bitmap[] laserRifleAttack;
    public static Bitmap[] laserRifleExplosion;
    public static Bitmap[] doubleLaserShot;
    public static Bitmap[] laserMachineIdle;
    public static Bitmap[] laserMachineAttack;
    public static Bitmap[] laserMachineAltAttack;
    public static Bitmap[] laserMachineExplosion;
    public static Bitmap[] revolvingBlasterIdle;
    public static Bitmap[] revolvingBlasterAttack;
    public static Bitmap[] revolvingBlasterAltAttack;
    public static Bitmap[] revolvingBlasterExplosion;
    /**
     * The same laser drawable as laserShot, but sized through role 17. Only the revolving blaster
     * methods build and free it.
     */
    public static Bitmap[] revolvingLaserShot;
    public static Bitmap[] iceBlasterIdle;
    public static Bitmap[] iceBlasterAttack;
    public static Bitmap[] iceBlasterExplosion;
    public static Bitmap[] iceCube;
    public static Bitmap[] spareFramesTen;
    public static Bitmap[] spareFramesEleven;

 /**
  * Private; releaseAllBitmaps calls it first. It frees firstFrames through eighthFrames, skipping
  * null arrays and slots in the same way as the other recycle methods.
  */
 private static void recycleFirstFrames()
  {
    if (firstFrames != null) {
      for (int i = 0; i < firstFrames.length; i++) {
        Bitmap bitmap = firstFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      firstFrames = null;
    }
    if (secondFrames != null) {
      for (int i = 0; i < secondFrames.length; i++) {
        Bitmap bitmap = secondFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      secondFrames = null;
    }
    if (thirdFrames != null) {
      for (int i = 0; i < thirdFrames.length; i++) {
        Bitmap bitmap = thirdFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      thirdFrames = null;
    }
    if (fourthFrames != null) {
      for (int i = 0; i < fourthFrames.length; i++) {
        Bitmap bitmap = fourthFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      fourthFrames = null;
    }
    if (fifthFrames != null) {
      for (int i = 0; i < fifthFrames.length; i++) {
        Bitmap bitmap = fifthFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      fifthFrames = null;
    }
    if (sixthFrames != null) {
      for (int i = 0; i < sixthFrames.length; i++) {
        Bitmap bitmap = sixthFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      sixthFrames = null;
    }
    if (seventhFrames != null) {
      for (int i = 0; i < seventhFrames.length; i++) {
        Bitmap bitmap = seventhFrames[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      seventhFrames = null;
    }
    if (eighthFrames != null) {
      for (int i = 0; i < eighthFrames.length; i++) {
        Bitmap bitmap = eighthFrames[i];
        if (bitmap == null)
          continue;
        bitmap.recycle();
      }
      eighthFrames = null;
    }
  }

 /**
  * Loads the laser blaster's 3 idle, 6 attack and 4 explosion frames plus the shared laserShot.
  * All of them are built with drawableToBitmap value 3, except the shot, which uses 15.
  */
 public static void loadLaserBlaster()
  {
    if (laserBlasterIdle == null) {
      laserBlasterIdle = new Bitmap[3];
      // Idle frames are laser_blaster_idle_0001 to 0003 in order.
      laserBlasterIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_idle_0001), bitmapConfig, 3);
      laserBlasterIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_idle_0002), bitmapConfig, 3);
      laserBlasterIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_idle_0003), bitmapConfig, 3);
    }
    if (laserBlasterAttack == null) {
      // Slot order is not file order. Files 0004–0006 fill slots 0–2, and frame 0001 is built
      // three separate times for slots 3–5. Each slot holds its own drawableToBitmap result and is
      // recycled on its own.
      laserBlasterAttack = new Bitmap[6];
      laserBlasterAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0004), bitmapConfig, 3);
      laserBlasterAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0005), bitmapConfig, 3);
      laserBlasterAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0006), bitmapConfig, 3);
      laserBlasterAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), bitmapConfig, 3);
      laserBlasterAttack[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), bitmapConfig, 3);
      laserBlasterAttack[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), bitmapConfig, 3);
    }
    if (laserBlasterExplosion == null) {
      laserBlasterExplosion = new Bitmap[4];
      // Every weapon builds its own explosion array from exploding_attack_0015–0018, passing its
      // own drawableToBitmap value. Recycling one weapon frees only its own array.
      laserBlasterExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 3);
      laserBlasterExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 3);
      laserBlasterExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 3);
      laserBlasterExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 3);
    }
    if (laserShot == null) {
      laserShot = new Bitmap[1];
      // Skipped when loadLaserMachine or loadRevolvingBlaster already built laserShot. All three
      // use the laser drawable with role 15, so the result has the same size whichever loader runs
      // first.
      laserShot[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser), bitmapConfig, 15);
    }
  }

 public static void recycleLaserBlaster()
  {
    if (laserBlasterIdle != null) {
      // The array is assigned before its frames are filled, so an exception in drawableToBitmap can
      // leave trailing null slots. Each slot is therefore checked before recycle().
      for (int i = 0; i < laserBlasterIdle.length; i++) {
        Bitmap bitmap = laserBlasterIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserBlasterIdle = null;
    }
    if (laserBlasterAttack != null) {
      for (int i = 0; i < laserBlasterAttack.length; i++) {
        Bitmap bitmap = laserBlasterAttack[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserBlasterAttack = null;
    }
    if (laserBlasterExplosion != null) {
      for (int i = 0; i < laserBlasterExplosion.length; i++) {
        Bitmap bitmap = laserBlasterExplosion[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserBlasterExplosion = null;
    }
    if (laserShot != null) {
      // The array has one slot, so only index 0 is checked.
      Bitmap bitmap = laserShot[0];
      if (bitmap != null)
        bitmap.recycle();
      // Nulling laserShot here also nulls it for the laser machine and revolving blaster groups.
      // Whichever of the three loaders runs next rebuilds it at role 15's size.
      laserShot = null;
    }
  }

 /**
  * Loads the laser rifle with drawableToBitmap value 4. doubleLaserShot is built only here, with 16,
  * and is freed only by recycleLaserRifle.
  */
 public static void loadLaserRifle()
  {
    if (laserRifleIdle == null) {
      laserRifleIdle = new Bitmap[3];
      laserRifleIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_idle_0001), bitmapConfig, 4);
      laserRifleIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_idle_0002), bitmapConfig, 4);
      laserRifleIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_idle_0003), bitmapConfig, 4);
    }
    if (laserRifleAttack == null) {
      laserRifleAttack = new Bitmap[6];
      // Same slot order as the laser blaster: attack_0004 to 0006 in slots 0 to 2, then
      // attack_0001 three times, each as a separate Bitmap.
      laserRifleAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0004), bitmapConfig, 4);
      laserRifleAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0005), bitmapConfig, 4);
      laserRifleAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0006), bitmapConfig, 4);
      laserRifleAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), bitmapConfig, 4);
      laserRifleAttack[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), bitmapConfig, 4);
      laserRifleAttack[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), bitmapConfig, 4);
    }
    if (laserRifleExplosion == null) {
      laserRifleExplosion = new Bitmap[4];
      laserRifleExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 4);
      laserRifleExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 4);
      laserRifleExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 4);
      laserRifleExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 4);
    }
    if (doubleLaserShot == null) {
      doubleLaserShot = new Bitmap[1];
      doubleLaserShot[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.double_laser), bitmapConfig, 16);
    }
  }

 /**
  * Frees the rifle arrays and doubleLaserShot. laserShot is not touched, because the rifle loader
  * never builds it.
  */
 public static void recycleLaserRifle()
  {
    if (laserRifleIdle != null) {
      for (int i = 0; i < laserRifleIdle.length; i++) {
        Bitmap bitmap = laserRifleIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserRifleIdle = null;
    }
    if (laserRifleAttack != null) {
      for (int i = 0; i < laserRifleAttack.length; i++) {
        Bitmap bitmap = laserRifleAttack[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserRifleAttack = null;
    }
    if (laserRifleExplosion != null) {
      for (int i = 0; i < laserRifleExplosion.length; i++) {
        Bitmap bitmap = laserRifleExplosion[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      laserRifleExplosion = null;
    }
    if (doubleLaserShot != null) {
      Bitmap bitmap = doubleLaserShot[0];
      if (bitmap != null)
        bitmap.recycle();
      doubleLaserShot = null;
    }
  }

  /**
   * The laser machine has 4 idle frames, 3 attack frames and 2 alternate attack frames, all built
   * with drawableToBitmap value 5.
   */
  public static void loadLaserMachine() {
        if (laserMachineIdle == null) {
            laserMachineIdle = new Bitmap[4];
            laserMachineIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_idle_0001), bitmapConfig, 5);
            laserMachineIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_idle_0002), bitmapConfig, 5);
            laserMachineIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_idle_0003), bitmapConfig, 5);
            laserMachineIdle[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_idle_0004), bitmapConfig, 5);
        }
        if (laserMachineAttack == null) {
            laserMachineAttack = new Bitmap[3];
            laserMachineAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_attack_0001), bitmapConfig, 5);
            laserMachineAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_attack_0002), bitmapConfig, 5);
            laserMachineAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_attack_0003), bitmapConfig, 5);
        }
        if (laserMachineAltAttack == null) {
            laserMachineAltAttack = new Bitmap[2];
            // The alternate attack holds laser_machine_attack1_0002 and 0003, decoded at role 5's
            // size like the rest of this weapon.
            laserMachineAltAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_attack1_0002), bitmapConfig, 5);
            laserMachineAltAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser_machine_attack1_0003), bitmapConfig, 5);
        }
        if (laserMachineExplosion == null) {
            laserMachineExplosion = new Bitmap[4];
            laserMachineExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 5);
            laserMachineExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 5);
            laserMachineExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 5);
            laserMachineExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 5);
        }
        // Shared with the laser blaster and revolving blaster: built here only if neither of them
        // has built it yet.
        if (laserShot == null) {
            laserShot = new Bitmap[1];
            laserShot[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser), bitmapConfig, 15);
        }
    }

  public static void recycleLaserMachine() {
        // One local is reused for every slot of every array; it holds only the reference about to
        // be recycled.
        Bitmap bitmap;
        if (laserMachineIdle != null) {
            for (int i = 0; i < laserMachineIdle.length; i++) {
                bitmap = laserMachineIdle[i];
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            laserMachineIdle = null;
        }
        if (laserMachineAttack != null) {
            for (int i = 0; i < laserMachineAttack.length; i++) {
                bitmap = laserMachineAttack[i];
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            laserMachineAttack = null;
        }
        if (laserMachineAltAttack != null) {
            for (int i = 0; i < laserMachineAltAttack.length; i++) {
                bitmap = laserMachineAltAttack[i];
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            laserMachineAltAttack = null;
        }
        if (laserMachineExplosion != null) {
            for (int i = 0; i < laserMachineExplosion.length; i++) {
                bitmap = laserMachineExplosion[i];
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            laserMachineExplosion = null;
        }

        // Freeing laserShot here also removes it for the laser blaster and revolving blaster
        // groups, and their next load call rebuilds it.
        if (laserShot != null) {
            bitmap = laserShot[0];
            if (bitmap != null) {
                bitmap.recycle();
            }
            laserShot = null;
        }
    }

  /**
   * Loads the revolving blaster with drawableToBitmap value 6. It also builds both laserShot and
   * revolvingLaserShot if they are still null.
   */
  public static void loadRevolvingBlaster() {
        if (revolvingBlasterIdle == null) {
            revolvingBlasterIdle = new Bitmap[3];
            revolvingBlasterIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_idle_0001), bitmapConfig, 6);
            revolvingBlasterIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_idle_0002), bitmapConfig, 6);
            revolvingBlasterIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_idle_0003), bitmapConfig, 6);
        }
        if (revolvingBlasterAttack == null) {
            revolvingBlasterAttack = new Bitmap[3];
            // Attack frames 0001 to 0003 are stored in file order, unlike the rotated alternate
            // attack below.
            revolvingBlasterAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack_0001), bitmapConfig, 6);
            revolvingBlasterAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack_0002), bitmapConfig, 6);
            revolvingBlasterAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack_0003), bitmapConfig, 6);
        }
        if (revolvingBlasterAltAttack == null) {
            revolvingBlasterAltAttack = new Bitmap[7];
            // Alternate attack slots run attack1_0005, 0006, 0007, then 0001 to 0004. The series
            // is rotated by four, so slot 3 holds attack1_0001.
            revolvingBlasterAltAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0005), bitmapConfig, 6);
            revolvingBlasterAltAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0006), bitmapConfig, 6);
            revolvingBlasterAltAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0007), bitmapConfig, 6);
            revolvingBlasterAltAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0001), bitmapConfig, 6);
            revolvingBlasterAltAttack[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0002), bitmapConfig, 6);
            revolvingBlasterAltAttack[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0003), bitmapConfig, 6);
            revolvingBlasterAltAttack[6] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0004), bitmapConfig, 6);
        }
        if (revolvingBlasterExplosion == null) {
            revolvingBlasterExplosion = new Bitmap[4];
            revolvingBlasterExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 6);
            revolvingBlasterExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 6);
            revolvingBlasterExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 6);
            revolvingBlasterExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 6);
        }
        if (laserShot == null) {
            laserShot = new Bitmap[1];
            laserShot[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser), bitmapConfig, 15);
        }
        // revolvingLaserShot decodes the same laser drawable as laserShot at role 17's size
        // instead of 15, so the two arrays hold different Bitmaps that can differ in size.
        if (revolvingLaserShot == null) {
            revolvingLaserShot = new Bitmap[1];
            revolvingLaserShot[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.laser), bitmapConfig, 17);
        }
    }

 /**
  * Frees the revolving blaster's idle, attack and explosion frames and both shot arrays,
  * including the laserShot shared with the other two laser weapons.
  */
 public static void recycleRevolvingBlaster()
  {
    if (revolvingBlasterIdle != null) {
      for (int i = 0; i < revolvingBlasterIdle.length; i++) {
        Bitmap bitmap = revolvingBlasterIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      revolvingBlasterIdle = null;
    }
    if (revolvingBlasterAttack != null) {
      for (int i = 0; i < revolvingBlasterAttack.length; i++) {
        Bitmap bitmap = revolvingBlasterAttack[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      revolvingBlasterAttack = null;
    }
    if (revolvingBlasterAltAttack != null) {
      for (int i = 0; i < revolvingBlasterAltAttack.length; i++) {
        Bitmap bitmap = revolvingBlasterAltAttack[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      revolvingBlasterAltAttack = null;
    }
    if (revolvingBlasterExplosion != null) {
      for (int i = 0; i < revolvingBlasterExplosion.length; i++) {
        Bitmap bitmap = revolvingBlasterExplosion[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      revolvingBlasterExplosion = null;
    }
    if (laserShot != null) {
      Bitmap bitmap = laserShot[0];
      if (bitmap != null)
        bitmap.recycle();
      laserShot = null;
    }
    if (revolvingLaserShot != null) {
      Bitmap bitmap = revolvingLaserShot[0];
      if (bitmap != null)
        bitmap.recycle();
      revolvingLaserShot = null;
    }
  }

 /**
  * Loads the ice blaster with drawableToBitmap value 7. iceCube is built only here, with 18.
  */
 public static void loadIceBlaster()
  {
    if (iceBlasterIdle == null) {
      iceBlasterIdle = new Bitmap[3];
      iceBlasterIdle[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_idle_0001), bitmapConfig, 7);
      iceBlasterIdle[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_idle_0002), bitmapConfig, 7);
      iceBlasterIdle[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_idle_0003), bitmapConfig, 7);
    }
    if (iceBlasterAttack == null) {
      iceBlasterAttack = new Bitmap[6];
      // Same slot order as the laser blaster and rifle: attack_0004 to 0006, then attack_0001 in
      // three separate slots.
      iceBlasterAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0004), bitmapConfig, 7);
      iceBlasterAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0005), bitmapConfig, 7);
      iceBlasterAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0006), bitmapConfig, 7);
      iceBlasterAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), bitmapConfig, 7);
      iceBlasterAttack[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), bitmapConfig, 7);
      iceBlasterAttack[5] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), bitmapConfig, 7);
    }
    if (iceBlasterExplosion == null) {
      iceBlasterExplosion = new Bitmap[4];
      iceBlasterExplosion[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 7);
      iceBlasterExplosion[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 7);
      iceBlasterExplosion[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 7);
      iceBlasterExplosion[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 7);
    }
    if (iceCube == null) {
      iceCube = new Bitmap[1];
      iceCube[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.ice_cube), bitmapConfig, 18);
    }
  }

 /**
  * Frees the three ice blaster arrays and iceCube, skipping null slots. Each field is nulled
  * afterwards, so the next loadIceBlaster decodes them again.
  */
 public static void recycleIceBlaster()
  {
    if (iceBlasterIdle != null) {
      for (int i = 0; i < iceBlasterIdle.length; i++) {
        Bitmap bitmap = iceBlasterIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      iceBlasterIdle = null;
    }
    if (iceBlasterAttack != null) {
      for (int i = 0; i < iceBlasterAttack.length; i++) {
        Bitmap bitmap = iceBlasterAttack[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      iceBlasterAttack = null;
    }
    if (iceBlasterExplosion != null) {
      for (int i = 0; i < iceBlasterExplosion.length; i++) {
        Bitmap bitmap = iceBlasterExplosion[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      iceBlasterExplosion = null;
    }
    if (iceCube != null) {
      for (int i = 0; i < iceCube.length; i++) {
        Bitmap bitmap = iceCube[i];
        if (bitmap == null)
          continue;
        bitmap.recycle();
      }
      iceCube = null;
    }
  }
}
