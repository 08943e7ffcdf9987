package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static holder for the game's bitmaps. Each load method fills its fields only when they are null,
 * so repeated calls are cheap. Each release method recycles the bitmaps and nulls the fields so
 * that the next load decodes them again. All fields are shared process-wide, so anything that
 * recycles them affects every reader.
 */
public final class SpriteCache {

	public static Bitmap towerBarBackground;
	
	public static Bitmap ringBitmap;
	
	/**
	 * Every loader reads resources through this context, so it must be set before any load method
	 * runs; otherwise the first call throws NullPointerException.
	 */
	private static Context context;
	
	public static Bitmap[] backgroundFrames;
	
	public static Bitmap[] electricCurrentFrames;
	
	public static Bitmap[] laserBlasterIcons;
	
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
	 * ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888. A 100 by 100 button takes 20,000 bytes
	 * instead of 40,000, at the cost of 4 bits per colour channel.
	 */
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_4444;

	/**
	 * Loads the tower-bar button images. Calling it again after they are loaded does nothing for
	 * arrays that are already non-null. solarUpgradeButtons is loaded here too.
	 */
	public static void loadTowerButtons() {
		if (laserBlasterIcons == null) {
			// The icon arrays have two slots, normal and pressed, from the same drawables as the
			// matching button arrays. Code that reads a disabled state at index 2 must use the
			// button arrays.
			laserBlasterIcons = new Bitmap[2];
			laserBlasterIcons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_blaster_button), BITMAP_CONFIG);
			laserBlasterIcons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_blaster_button_pressed), BITMAP_CONFIG);
		}
		if (laserBlasterButtons == null) {
			// Button arrays follow one index rule: 0 normal, 1 pressed, 2 disabled. Drawing code
			// depends on this order for every tower and special button.
			laserBlasterButtons = new Bitmap[3];
			laserBlasterButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_blaster_button), BITMAP_CONFIG);
			laserBlasterButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_blaster_button_pressed), BITMAP_CONFIG);
			laserBlasterButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_blaster_button_disabled), BITMAP_CONFIG);
		}
		if (laserRifleButtons == null) {
			laserRifleButtons = new Bitmap[3];
			laserRifleButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_rifle_button), BITMAP_CONFIG);
			laserRifleButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_rifle_button_pressed), BITMAP_CONFIG);
			laserRifleButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_rifle_button_disabled), BITMAP_CONFIG);
		}
		if (laserMachineButtons == null) {
			laserMachineButtons = new Bitmap[3];
			laserMachineButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_machine_button), BITMAP_CONFIG);
			laserMachineButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_machine_button_pressed), BITMAP_CONFIG);
			laserMachineButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.laser_machine_button_disabled), BITMAP_CONFIG);
		}
		if (revolvingBlasterButtons == null) {
			revolvingBlasterButtons = new Bitmap[3];
			revolvingBlasterButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.revolving_blaster_button), BITMAP_CONFIG);
			revolvingBlasterButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.revolving_blaster_button_pressed), BITMAP_CONFIG);
			revolvingBlasterButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.revolving_blaster_button_disable), BITMAP_CONFIG);
		}
		if (iceBlasterButtons == null) {
			iceBlasterButtons = new Bitmap[3];
			iceBlasterButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.ice_blaster_button), BITMAP_CONFIG);
			iceBlasterButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.ice_blaster_button_pressed), BITMAP_CONFIG);
			iceBlasterButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.ice_blaster_button_disabled), BITMAP_CONFIG);
		}
		if (empTurretButtons == null) {
			empTurretButtons = new Bitmap[3];
			empTurretButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.emp_turret_button), BITMAP_CONFIG);
			empTurretButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.emp_turret_button_pressed), BITMAP_CONFIG);
			empTurretButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.emp_turret_button_disabled), BITMAP_CONFIG);
		}
		if (solarPanelIcons == null) {
			solarPanelIcons = new Bitmap[2];
			solarPanelIcons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_panel_button), BITMAP_CONFIG);
			solarPanelIcons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_panel_button_pressed), BITMAP_CONFIG);
		}
		if (solarPanelButtons == null) {
			solarPanelButtons = new Bitmap[3];
			solarPanelButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_panel_button), BITMAP_CONFIG);
			solarPanelButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_panel_button_pressed), BITMAP_CONFIG);
			solarPanelButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_panel_button_disabled), BITMAP_CONFIG);
		}
		if (solarUpgradeButtons == null) {
			solarUpgradeButtons = new Bitmap[3];
			solarUpgradeButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_upgrade_button), BITMAP_CONFIG);
			solarUpgradeButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_upgrade_button_pressed), BITMAP_CONFIG);
			solarUpgradeButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.solar_upgrade_button_disable), BITMAP_CONFIG);
		}
		if (lightningTowerButtons == null) {
			lightningTowerButtons = new Bitmap[3];
			lightningTowerButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.lightening_tower_button), BITMAP_CONFIG);
			lightningTowerButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.lightening_tower_button_pressed), BITMAP_CONFIG);
			lightningTowerButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.lightening_tower_button_disable), BITMAP_CONFIG);
		}
		if (humidifierButtons == null) {
			humidifierButtons = new Bitmap[3];
			humidifierButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.humidifier_button), BITMAP_CONFIG);
			humidifierButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.humidifier_button_pressed), BITMAP_CONFIG);
			humidifierButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.humidifier_button_disabled), BITMAP_CONFIG);
		}
		if (quarantineTeleporterButtons == null) {
			quarantineTeleporterButtons = new Bitmap[3];
			quarantineTeleporterButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.quarantine_teleporter_button), BITMAP_CONFIG);
			quarantineTeleporterButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.quarantine_teleporter_button_pressed), BITMAP_CONFIG);
			quarantineTeleporterButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.quarantine_teleporter_button_disabled), BITMAP_CONFIG);
		}
		if (forceFieldButtons == null) {
			forceFieldButtons = new Bitmap[3];
			forceFieldButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.force_field_button), BITMAP_CONFIG);
			forceFieldButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.force_field_button_pressed), BITMAP_CONFIG);
			forceFieldButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.force_field_button_disabled), BITMAP_CONFIG);
		}
		if (heavyFieldButtons == null) {
			heavyFieldButtons = new Bitmap[3];
			heavyFieldButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.heavy_field_button), BITMAP_CONFIG);
			heavyFieldButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.heavy_field_button_pressed), BITMAP_CONFIG);
			heavyFieldButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.heavy_field_button_disable), BITMAP_CONFIG);
		}
		if (mineButtons == null) {
			mineButtons = new Bitmap[3];
			mineButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.mine_button), BITMAP_CONFIG);
			mineButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.mine_button_pressed), BITMAP_CONFIG);
			mineButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.mine_button_disabled), BITMAP_CONFIG);
		}
	}
	
	/**
	 * Loads the ring image and the six-frame animated background for the current level layout.
	 * Frame size depends on GameState's screen size at the moment of the first load.
	 */
	public static void loadBackground() {
		if (ringBitmap == null) {
			ringBitmap = loadBitmap(context.getResources().getDrawable(R.drawable.ring_whole), BITMAP_CONFIG);
		}
		// The row count picks the frame set: 1 uses bg_anim2, 3 uses bg_anim1, and every other
		// value, including 0 and negatives, uses bg_anim. Each case checks for null, so once a set
		// is loaded a later change in row count keeps the old set until releaseBackground clears
		// it.
		switch (LevelManager.getLevelRows()) {
		case 1:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				// Each frame is scaled to the screen height plus 56 and the screen width plus 44,
				// so the background is larger than the screen. A screen 480 high and 800 wide
				// gives 536 and 844. All six frames of a set must share one size.
				backgroundFrames[0] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim2_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		case 3:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				backgroundFrames[0] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim1_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		default:
			if (backgroundFrames == null) {
				backgroundFrames = new Bitmap[6];
				backgroundFrames[0] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0001), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[1] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0002), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[2] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0003), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[3] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0004), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[4] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0005), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
				backgroundFrames[5] = loadScaledBitmap(context.getResources().getDrawable(R.drawable.bg_anim_0006), GameState.getInstance().getScreenHeight() + 56, GameState.getInstance().getScreenWidth() + 44);
			}
			break;
		}
	}
	
	/**
	 * Frees the background frames and the ring. Both fields are null afterwards.
	 */
	private static void releaseBackground() {
		if (backgroundFrames != null) {
			// Slots are checked one by one because an array can hold null entries after a load
			// that failed partway.
			for (int i = 0; i < backgroundFrames.length; i++) {
				Bitmap b = backgroundFrames[i];
				if (b != null) {
					// After recycle the bitmap cannot be drawn; Android throws if a recycled
					// bitmap reaches a canvas. Release only when nothing still draws these frames.
					b.recycle();
				}
			}
			// Nulling the field is what lets loadBackground decode again. The loaders test only
			// for null, so a recycled array left in place would be handed out again.
			backgroundFrames = null;
		}
		if (ringBitmap != null) {
			ringBitmap.recycle();
			// Cleared with the frames so the next loadBackground decodes the ring again.
			ringBitmap = null;
		}
	}
	
	/**
	 * Loads the six-frame electric current animation once and keeps it until
	 * releaseElectricCurrent runs.
	 */
	public static void loadElectricCurrent() {
		if (electricCurrentFrames == null) {
			electricCurrentFrames = new Bitmap[6];
			electricCurrentFrames[0] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0001), BITMAP_CONFIG);
			electricCurrentFrames[1] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0002), BITMAP_CONFIG);
			electricCurrentFrames[2] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0003), BITMAP_CONFIG);
			// Slots 3 to 5 reuse the drawables of slots 0 to 2, so one pass over the six frames
			// plays the three images twice. Any code indexing this array must still allow six
			// entries.
			electricCurrentFrames[3] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0001), BITMAP_CONFIG);
			electricCurrentFrames[4] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0002), BITMAP_CONFIG);
			electricCurrentFrames[5] = loadBitmap(context.getResources().getDrawable(R.drawable.electric_current_0003), BITMAP_CONFIG);
		}
	}
	
	/**
	 * Recycles every electric current frame and clears the field so a later load decodes fresh
	 * bitmaps.
	 */
	private static void releaseElectricCurrent() {
		if (electricCurrentFrames != null) {
			for (int i = 0; i < electricCurrentFrames.length; i++) {
				Bitmap b = electricCurrentFrames[i];
				if (b != null) {
					b.recycle();
				}
			}
			// Must be nulled; loadElectricCurrent tests only for null.
			electricCurrentFrames = null;
		}
	}

	/**
	 * There is no null check here, unlike the other loaders, so every call decodes again and picks
	 * up a changed maximum tower count. Only counts 5 to 10 have a matching drawable.
	 */
	public static void loadTowerBarBackground() {
		int resId = 0;
		// The tower bar drawable is chosen by the player's maximum tower count, one image per
		// count from 5 to 10.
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
		// Zero marks an unsupported tower count. Android never assigns 0 as a resource id, so it
		// cannot clash with a real drawable. On zero, towerBarBackground keeps whatever it held
		// before, which may be null.
		if (resId != 0) {
			towerBarBackground = loadBitmap(context.getResources().getDrawable(resId), BITMAP_CONFIG);
		}
	}
	
	/**
	 * Recycles and clears the button and icon arrays loaded by loadTowerButtons. Each array is
	 * handled on its own, so a null array is simply skipped.
	 */
	private static void releaseTowerButtons() {
		if (laserBlasterIcons != null) {
			for (int i = 0; i < laserBlasterIcons.length; i++) {
				Bitmap b = laserBlasterIcons[i];
				if (b != null) {
					b.recycle();
				}
			}
			// The icons are released separately from laserBlasterButtons because they are their
			// own array with two slots.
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
			// Handled apart from solarPanelButtons for the same reason as the laser blaster icons.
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
	 * Loads the special-ability buttons, three states each in the same 0 normal, 1 pressed, 2
	 * disabled order. Arrays already loaded are left alone.
	 */
	public static void loadSpecialButtons() {
		if (overloadButtons == null) {
			overloadButtons = new Bitmap[3];
			overloadButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_button), BITMAP_CONFIG);
			overloadButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_button_pressed), BITMAP_CONFIG);
			overloadButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_button_disable), BITMAP_CONFIG);
		}
		// The unlimited variant has its own array, so drawing code picks between overloadButtons
		// and this one, not between slots of one array.
		if (overloadUnlimitedButtons == null) {
			overloadUnlimitedButtons = new Bitmap[3];
			overloadUnlimitedButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_unlimited_button), BITMAP_CONFIG);
			overloadUnlimitedButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_unlimited_button_pressed), BITMAP_CONFIG);
			overloadUnlimitedButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.overload_unlimited_button_disable), BITMAP_CONFIG);
		}
		if (neutronExplosionButtons == null) {
			neutronExplosionButtons = new Bitmap[3];
			neutronExplosionButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.neutron_explosion_button), BITMAP_CONFIG);
			neutronExplosionButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.neutron_explosion_button_pressed), BITMAP_CONFIG);
			neutronExplosionButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.neutron_explosion_button_disable), BITMAP_CONFIG);
		}
		if (destructionButtons == null) {
			destructionButtons = new Bitmap[3];
			destructionButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.destruction_button), BITMAP_CONFIG);
			destructionButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.destruction_button_pressed), BITMAP_CONFIG);
			destructionButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.destruction_button_disable), BITMAP_CONFIG);
		}
		if (apocalypseButtons == null) {
			apocalypseButtons = new Bitmap[3];
			apocalypseButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.apocalypse_button), BITMAP_CONFIG);
			apocalypseButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.apocalypse_button_pressed), BITMAP_CONFIG);
			apocalypseButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.apocalypse_button_disable), BITMAP_CONFIG);
		}
		if (railgunButtons == null) {
			railgunButtons = new Bitmap[3];
			railgunButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.railgun_button), BITMAP_CONFIG);
			railgunButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.railgun_button_pressed), BITMAP_CONFIG);
			railgunButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.railgun_button_disable), BITMAP_CONFIG);
		}
		if (nanobotButtons == null) {
			nanobotButtons = new Bitmap[3];
			nanobotButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.nanobot_button), BITMAP_CONFIG);
			nanobotButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.nanobot_button_pressed), BITMAP_CONFIG);
			nanobotButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.nanobot_button_disable), BITMAP_CONFIG);
		}
		if (bombButtons == null) {
			bombButtons = new Bitmap[3];
			bombButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.bomb_button), BITMAP_CONFIG);
			bombButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.bomb_button_pressed), BITMAP_CONFIG);
			bombButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.bomb_button_disable), BITMAP_CONFIG);
		}
		if (ionCannonButtons == null) {
			ionCannonButtons = new Bitmap[3];
			ionCannonButtons[0] = loadBitmap(context.getResources().getDrawable(R.drawable.ion_cannon_button), BITMAP_CONFIG);
			ionCannonButtons[1] = loadBitmap(context.getResources().getDrawable(R.drawable.ion_cannon_button_pressed), BITMAP_CONFIG);
			ionCannonButtons[2] = loadBitmap(context.getResources().getDrawable(R.drawable.ion_cannon_button_disable), BITMAP_CONFIG);
		}
	}

}
