package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;

// Loads and recycles the bitmap frame sets for brute, teleport, menu, railgun, mine, ion cannon,
// neutron, apocalypse and destruction sprites, and releases every cached bitmap.
public final class SpriteCache {
	/**
	 * These fields are static, so one copy is shared by the whole process. Anything still holding
	 * a bitmap after it is recycled here must not draw it, because drawing a recycled Bitmap
	 * throws.
	 */
	public static Bitmap titleBitmap, logoBitmap, splashBitmap;
	private static Bitmap overlayBitmap;
	public static Bitmap[] frames, beamFrames, dustFrames, flameFrames;
	private static Bitmap hudBitmap;
	public static Bitmap backgroundBitmap;
	

	public static Bitmap[] bombFrames;
	public static Bitmap[] beamFrames2;
	public static Bitmap[] baseFrames, coreFrames;
	public static Bitmap[] coreFrames2;
	public static Bitmap[] debrisFrames;
	public static Bitmap[] doubleLaserFrames;
	public static Bitmap[] emberFrames;
	public static Bitmap[] flashFrames, empTurretAttackFirst, empTurretAttack;
	public static Bitmap[] explosionLow;
	public static Bitmap[] fragmentFrames, arcFrames;
	public static Bitmap[] hudFrames, mineFieldFrames, mineFrames, explodingAttack;
	public static Bitmap[] haloFrames, mistFrames;
	public static Bitmap[] powerLevelUpgrade3;
	public static Bitmap[] powerLevelUpgrade4Rays;
	public static Bitmap[] beaconFrames, cometFrames;
	public static Bitmap[] lightningLaser;
	public static Bitmap[] lightningExplosion;
	public static Bitmap[] lightningTowerAttack;
	
	static public Bitmap[] nanobotIdleFrames, bruteWalkFrames, bruteAttackFrames,
			bruteDyingFrames, teleportFrames, auxiliaryBitmaps, mainMenuButtons, railgunAttackFrames, mineAttackFrames2, ionCannonAttackFrames, neutronExplosionFrames, apocalypseAttackFrames, destructionAttackFrames;
	
	public static Bitmap panelBitmap, markerBitmap;
	public static Bitmap[] iceBlasterIdleFrames, iceBlasterAttackFrames;
	public static Bitmap[] iceCubeFrames;	

	public static Bitmap[] sparkFrames;
	public static Bitmap[] smokeFrames;
	public static Bitmap[] glowFrames, shieldFrames, trailFrames, pulseFrames;

	public static Bitmap[] powerLevel4Rays;
	public static Bitmap[] blastFrames;
	
	public static Bitmap[] humidifierIdleDown;
	public static Bitmap[] revolvingBlasterExplosionFrames;
	public static boolean initialized;
	/**
	 * Every load method dereferences this context, so it must be non-null before any of them runs;
	 * otherwise they throw NullPointerException.
	 */
	private static Context appContext;

	/**
	 * ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888. A 100 x 100 frame takes 20,000 bytes
	 * instead of 40,000. Every frame set here is decoded with this config, so changing it changes
	 * memory use for all of them.
	 */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

	private static SpriteCache instance;

	/**
	 * Loads the brute walk (8), attack (9) and dying (6) frames and the 10 teleport frames. Each
	 * set has its own null check, so one set already present does not block loading the others.
	 */
	public static void loadBruteAndTeleportFrames() {

		// Each set loads only while its field is null, so repeated calls do nothing. To load a set
		// again it must first be recycled, which nulls the field.
		if (SpriteCache.bruteWalkFrames == null) {
			// The array is stored in the field before any frame is decoded. If a decode throws
			// partway, the field stays non-null with null slots, and this method will not fill it
			// again until the recycle method sets it back to null. The recycle loops skip null
			// slots, so such an array can still be released.
			SpriteCache.bruteWalkFrames = new Bitmap[8];
			// All four sets in this method pass 30 as the last argument. The other frame sets each
			// pass their own value: 31, then 35 through 40.
			SpriteCache.bruteWalkFrames[0] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0001), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[1] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0002), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[2] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0003), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[3] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0004), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[4] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0005), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[5] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0006), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[6] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0007), bitmapConfig, 30);
			SpriteCache.bruteWalkFrames[7] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_walk_0008), bitmapConfig, 30);

		}

		if (SpriteCache.bruteAttackFrames == null) {
			SpriteCache.bruteAttackFrames = new Bitmap[9];
			SpriteCache.bruteAttackFrames[0] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0001), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[1] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0002), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[2] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0003), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[3] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0004), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[4] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0005), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[5] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0006), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[6] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0007), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[7] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0008), bitmapConfig, 30);
			SpriteCache.bruteAttackFrames[8] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_attack_0009), bitmapConfig, 30);
		}

		if (SpriteCache.bruteDyingFrames == null) {
			SpriteCache.bruteDyingFrames = new Bitmap[6];
			SpriteCache.bruteDyingFrames[0] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0001), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[1] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0002), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[2] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0003), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[3] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0004), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[4] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0005), bitmapConfig, 30);
			SpriteCache.bruteDyingFrames[5] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.brute_dying_0006), bitmapConfig, 30);

		}

		if (SpriteCache.teleportFrames == null) {
			SpriteCache.teleportFrames = new Bitmap[10];
			SpriteCache.teleportFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport01),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport02),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport03),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport04),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport05),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport06),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[6] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport07),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[7] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport08),
					bitmapConfig, 30);
			SpriteCache.teleportFrames[8] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport09),
					bitmapConfig, 30);
			// The tenth frame's resource is teleport010, not teleport10, so the file name pattern
			// changes at this slot.
			SpriteCache.teleportFrames[9] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.teleport010),
					bitmapConfig, 30);
		}

	}

	public static void recycleBruteAndTeleportFrames() {

		// Each bitmap is recycled before the array is dropped, so its pixel memory is freed now
		// rather than at some later collection. Nulling the field afterwards lets
		// loadBruteAndTeleportFrames rebuild the set. A set that was never loaded is left alone.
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
			// two-argument loadBitmap, unlike the frame sets, which pass an extra number.
			SpriteCache.mainMenuButtons = new Bitmap[2];
			SpriteCache.mainMenuButtons[0] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.main_menu_button),
					bitmapConfig);
			SpriteCache.mainMenuButtons[1] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.main_menu_button_pressed), bitmapConfig);
		}

	}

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

	/**
	 * Same rule as the other load methods: four frames, loaded only while nanobotIdleFrames is
	 * null.
	 */
	public static void loadNanobotIdleFrames() {
		if (SpriteCache.nanobotIdleFrames == null) {
			SpriteCache.nanobotIdleFrames = new Bitmap[4];
			SpriteCache.nanobotIdleFrames[0] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0001), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[1] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0002), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[2] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0003), bitmapConfig, 31);
			SpriteCache.nanobotIdleFrames[3] = loadBitmap(
					appContext.getResources().getDrawable(
							R.drawable.nanobot_idle_0004), bitmapConfig, 31);

		}

	}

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
		if (SpriteCache.railgunAttackFrames == null) {
			SpriteCache.railgunAttackFrames = new Bitmap[8];
			SpriteCache.railgunAttackFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0001),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0002),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0003),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0004),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0005),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0006),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[6] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0007),
					bitmapConfig, 35);
			SpriteCache.railgunAttackFrames[7] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.railgun_attack_0008),
					bitmapConfig, 35);
		}
	}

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
		if (SpriteCache.mineAttackFrames2 == null) {
			SpriteCache.mineAttackFrames2 = new Bitmap[5];

			// Slot i holds mine_attack_000(i+2): slot 0 is mine_attack_0002 and slot 4 is
			// mine_attack_0006. mine_attack_0001 is never part of this array, so array indices are
			// one behind the file numbers.
			SpriteCache.mineAttackFrames2[0] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0002),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[1] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0003),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[2] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0004),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[3] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0005),
					bitmapConfig, 36);
			SpriteCache.mineAttackFrames2[4] = loadBitmap(appContext
					.getResources().getDrawable(R.drawable.mine_attack_0006),
					bitmapConfig, 36);
		}
	}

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

	/**
	 * Six frames, loaded only while ionCannonAttackFrames is null.
	 */
	public static void loadIonCannonAttackFrames() {
		if (SpriteCache.ionCannonAttackFrames == null) {
			SpriteCache.ionCannonAttackFrames = new Bitmap[6];
			SpriteCache.ionCannonAttackFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0001), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0002), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0003), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0004), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0005), bitmapConfig,
					37);
			SpriteCache.ionCannonAttackFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.ion_cannon_attack_0006), bitmapConfig,
					37);
		}
	}

	/**
	 * Eight frames, loaded only while neutronExplosionFrames is null.
	 */
	public static void loadNeutronExplosionFrames() {
		if (SpriteCache.neutronExplosionFrames == null) {
			SpriteCache.neutronExplosionFrames = new Bitmap[8];
			SpriteCache.neutronExplosionFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0001),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0002),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0003),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0004),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0005),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0006),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[6] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0007),
					bitmapConfig, 38);
			SpriteCache.neutronExplosionFrames[7] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.neutron_explosion_attack_0008),
					bitmapConfig, 38);
		}
	}
	
	/**
	 * Seven frames, loaded only while apocalypseAttackFrames is null.
	 */
	public static void loadApocalypseAttackFrames() {
		if (SpriteCache.apocalypseAttackFrames == null) {
			SpriteCache.apocalypseAttackFrames = new Bitmap[7];
			SpriteCache.apocalypseAttackFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0001), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0002), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0003), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0004), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0005), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.apocalypse_attack_0006), bitmapConfig,
					39);
			SpriteCache.apocalypseAttackFrames[6] = loadBitmap(appContext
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
	
	/**
	 * Seven frames, loaded only while destructionAttackFrames is null.
	 */
	public static void loadDestructionAttackFrames() {
		if (SpriteCache.destructionAttackFrames == null) {
			SpriteCache.destructionAttackFrames = new Bitmap[7];
			SpriteCache.destructionAttackFrames[0] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0001), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[1] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0002), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[2] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0003), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[3] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0004), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[4] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0005), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[5] = loadBitmap(appContext
					.getResources().getDrawable(
							R.drawable.destruction_attack_0006), bitmapConfig, 40);
			SpriteCache.destructionAttackFrames[6] = loadBitmap(appContext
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
	 * Frees every cached sprite group. Each recycle step checks for null before touching a field.
	 * Calling this twice, or before anything was loaded, therefore skips groups that are already
	 * cleared.
	 */
	public static void releaseAllBitmaps() {
		String debugHeap = "Heap Size = " + Debug.getNativeHeapAllocatedSize();

		recycleFirstFrames();
		recycleAngryAndTeleportFrames();
		recycleBruteAndTeleportFrames();
		recycleCaptainFrames();
		recycleEmpTurretBitmaps();
		recycleExplodingFrames();
		recycleEffectSprites();
		recyclePowerLevel4Rays();
		recycleIceBlaster();
		recycleHumidifierBitmaps();
		recycleTowerSprites();
		recycleJetFrames();
		recycleLaserBlaster();
		recycleLaserMachine();
		recycleLaserRifle();
		recycleLighteningTowerBitmaps();
		recycleMeltingFrames();
		recycleBodyFrames();
		recycleMeltingFrames2();
		recycleEnemySprites();
		recycleNanobotIdleFrames();
		recycleSolarAndPowerBitmaps();
		recyclePowerUpgradeBitmaps();
		recycleQuarantineTeleporterBitmaps();
		recycleRevolvingBlaster();
		recycleUpgradeSprites();
		recycleSlingshotFrames();
		recycleButtonBitmaps();
		recycleBackgroundAnim();
		recycleElectricCurrent();
		

		
		// Single bitmaps follow the same rule as the arrays. Each is recycled and then its field
		// is nulled, so a later null check treats it as unloaded.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		

		recycleMainMenuButtons();

		recycleRailgunAttackFrames();
		
		recycleMineAttackFrames();
		
		recycleApocalypseAttackFrames();
		
		recycleDestructionAttackFrames();

		recycleBlastFrames();
		
		recycleFlyingBoltBitmap();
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
        // Runs last, after every field has been nulled, so the dropped arrays and Bitmap objects
        // are unreachable when collection is requested. The runtime may treat this as a hint and
        // not collect at once.
        Runtime.getRuntime().gc();

	}

	/**
	 * Bitmaps are released before initialized is cleared and instance is dropped. By the time
	 * initialized reads false, the cached bitmaps have already been recycled.
	 */
	public static void clearInstance() {
		SpriteCache.releaseAllBitmaps();
		SpriteCache.initialized = false;
		SpriteCache.instance = null;
	}
}
