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
    public static Bitmap levelBarBorder;
    public static Bitmap levelBar;
    public static Bitmap levelPointer;
    public static Bitmap virusSymbol;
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
    public static Bitmap titleBitmap;
    public static Bitmap logoBitmap;
    public static Bitmap splashBitmap;
    public static Bitmap[] copperFramesA;
    public static Bitmap[] copperFramesB;
    public static Bitmap[] silverFramesA;
    public static Bitmap[] silverFramesB;
    public static Bitmap[] goldFramesA;
    public static Bitmap[] goldFramesB;
    public static Bitmap[] diamondFramesA;
    public static Bitmap[] diamondFramesB;
    public static Bitmap[] partButtons;
    public static Bitmap[] frames83;
    /**
     * Set to true by init() and cleared again when getInstance() first creates the instance.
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
    private static SpriteCache instance; // singleton instance
    private static Context appContext;   // context set by init()
    private static Bitmap overlayBitmap;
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
     * Every loaded sprite uses this 2-byte-per-pixel format: a 100x100 sprite takes 20,000 bytes
     * against 40,000 in ARGB_8888, with alpha kept at 4 bits.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    /**
     * RGB_565 is also 2 bytes per pixel but has no alpha, so transparent areas of the source come
     * out opaque.
     */
    private static Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;
    public static String encodedText = "mUbFv8eEkGBsalgHnpA0MvNEa8jb4+0rgelMyYev/Zu7sEv7tSLhYYdgkde4vLlsB1EQ4xB54ZLynyximH+RpGDNnYs";
    public static String idText = "63600-1";

    /**
     * All access goes through the static members or getInstance(), so no other instance can be
     * made.
     */
    private SpriteCache() {} // enforce singleton

    /// Returns the singleton instance, creating it on first call.
    /// Also clears the initialized flag when the instance is created.
    public static synchronized SpriteCache getInstance() {
        if (instance == null) {
            instance = new SpriteCache();
            // Creating the instance clears initialized even if init() already ran, so calling
            // init() before the first getInstance() leaves the flag false; call getInstance()
            // first, then init().
            initialized = false;
        }
        return instance;
    }

    /// Stores the provided Context so bitmap rendering can access resources.
    public static void init(Context ctx) {
        // Every load method reads resources through appContext, so calling any of them before
        // init() throws NullPointerException.
        appContext = ctx;
        initialized = true;
    }

    /// Renders a drawable at the width and height the role registry gives for the type.
    private static Bitmap renderScaled(final Drawable src, final Bitmap.Config cfg, final int entityType) {
        // The size comes from the role, not from the drawable, so art is stretched to fit; a role
        // width or height of zero or less makes createBitmap throw IllegalArgumentException.
        int h = RoleRegistry.getInstance().getRole(entityType).getHeight();
        int w = RoleRegistry.getInstance().getRole(entityType).getWidth();
        // The caller picks the pixel format, so the same helper serves both the alpha and the
        // no-alpha sprites.
        Bitmap decoded = Bitmap.createBitmap(w, h, cfg);
        android.graphics.Canvas canvas = new Canvas(decoded);
        // A drawable paints only inside its bounds, so without this call it would draw into an
        // empty rectangle and leave the bitmap blank.
        src.setBounds(0, 0, w, h);
        src.draw(canvas);
        return decoded;
    }

    /// Renders a drawable into a Bitmap of its intrinsic size.
    public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config) {
        // A drawable with no intrinsic size reports -1 here, and createBitmap then throws, so only
        // sized resources such as bitmaps suit this method.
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
        // Height is taken before width, the reverse of createBitmap, so callers must pass (h, w)
        // in that order.
        Bitmap decoded = Bitmap.createBitmap(w, h, rgb565Config);
        android.graphics.Canvas canvas = new Canvas(decoded);
        src.setBounds(0, 0, w, h);
        src.draw(canvas);
        return decoded;
    }

    /// Loads the level bar, virus symbol, remove button and "touch to play" sprites.
    public static void loadHudBitmaps() {
        // The null checks make repeated calls cheap: sprites already built are reused and only the
        // ones missing are rendered.
        if (levelBarBorder == null)
            levelBarBorder = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_bar_border), bitmapConfig);
        if (levelBar == null)
            levelBar = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_bar), bitmapConfig);
        if (levelPointer == null)
            levelPointer = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.level_pointer), bitmapConfig);
        if (virusSymbol == null)
            virusSymbol = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.virus_symbol), bitmapConfig);
        // Both frames are built together, so the array is either null or has two entries: index 0
        // is the normal button and index 1 the pressed one.
        if (removeButtonFrames == null) {
            removeButtonFrames = new Bitmap[2];
            removeButtonFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.remove_button), bitmapConfig);
            removeButtonFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.remove_button_pressed), bitmapConfig);
        }
        if (touchToPlayBitmap == null)
            touchToPlayBitmap = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.touch_to_play), bitmapConfig);
    }

    /**
     * Loads the five pop-up images; two of them stay private to this class, and each one is built
     * only while its field is null.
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
        // Each listed type gives a one-element array, and any other value gives four frames, so
        // indexes above 0 hold sprites only after the default branch ran.
        switch (buttonType) {
            case 1:
                // Only an empty partButtons is filled, so after any one type has loaded, a call
                // with a different buttonType keeps the earlier sprites until the array is set
                // back to null.
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    // Every button is sized from the role registered for type 33, not from
                    // buttonType, so all part buttons share one width and height.
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.solar_panel_button), bitmapConfig, 33);
                }
                break;

            case 4:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.laser_rifle_button), bitmapConfig, 33);
                }
                break;

            case 6:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.revolving_blaster_button), bitmapConfig, 33);
                }
                break;

            case 7:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.ice_blaster_button), bitmapConfig, 33);
                }
                break;

            case 8:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.emp_turret_button), bitmapConfig, 33);
                }
                break;

            case 9:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.lightening_tower_button), bitmapConfig, 33);
                }
                break;

            case 10:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.humidifier_button), bitmapConfig, 33);
                }
                break;

            case 11:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_button), bitmapConfig, 33);
                }
                break;

            case 12:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.force_field_button), bitmapConfig, 33);
                }
                break;

            case 13:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.heavy_field_button), bitmapConfig, 33);
                }
                break;

            case 14:
                if (partButtons == null) {
                    partButtons = new Bitmap[1];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.mine_button), bitmapConfig, 33);
                }
                break;

            default:
                if (partButtons == null) {
                    partButtons = new Bitmap[4];
                    partButtons[0] = renderScaled(appContext.getResources().getDrawable(R.drawable.generic_0006), bitmapConfig, 33);
                    partButtons[1] = renderScaled(appContext.getResources().getDrawable(R.drawable.generic_0007), bitmapConfig, 33);
                    partButtons[2] = renderScaled(appContext.getResources().getDrawable(R.drawable.generic_0008), bitmapConfig, 33);
                    partButtons[3] = renderScaled(appContext.getResources().getDrawable(R.drawable.generic_0009), bitmapConfig, 33);
                }
                break;
        }
    }

    /**
     * Releases the HUD group together with the part buttons and touch-to-play; the pop-up images
     * and metal frames are left untouched.
     */
    private static void recycleHudBitmaps() {
        // Each field is set to null after recycle() because the load methods rebuild only null
        // fields, and a recycled Bitmap can no longer be drawn.
        if (levelBarBorder != null) { levelBarBorder.recycle(); levelBarBorder = null; }
        if (levelBar != null) { levelBar.recycle(); levelBar = null; }
        if (levelPointer != null) { levelPointer.recycle(); levelPointer = null; }
        if (virusSymbol != null) { virusSymbol.recycle(); virusSymbol = null; }

        if (removeButtonFrames != null) {
            // Entries are checked one by one, so a null slot in the array is skipped rather than
            // dereferenced.
            for (int i = 0; i < removeButtonFrames.length; i++) {
                if (removeButtonFrames[i] != null) {
                    removeButtonFrames[i].recycle();
                }
            }
            removeButtonFrames = null;
        }

        if (partButtons != null) {
            if (partButtons[0] != null) {
                partButtons[0].recycle();
            }
            partButtons = null;
        }

        if (touchToPlayBitmap != null) { touchToPlayBitmap.recycle(); touchToPlayBitmap = null; }
    }

    /**
     * Builds six A frames and four B frames for each metal, all in bitmapConfig and at intrinsic
     * size, skipping any array that already exists.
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
        // B starts again from copper_0006, which ends A, as a second Bitmap of that same image;
        // silver and gold do the same, while diamond B begins at 0007.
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
     * Recycles each metal's A frames and nulls the arrays, so the next loadMetalFrames() call
     * builds them again.
     */
    private static void recycleMetalFrames() {
        if (copperFramesA != null) {
            // A null slot is skipped, so the loop also copes with an array whose loading was cut
            // short.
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
}
