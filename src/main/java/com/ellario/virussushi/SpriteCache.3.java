package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static holder for the animation frames, grouped by what uses them. A null field means "not
 * loaded": each load method fills only fields that are still null, so calling it twice keeps the
 * existing bitmaps, and each recycle method nulls what it freed so the next load builds new ones.
 * Nothing here is synchronized, so calls that load, recycle and draw must be ordered by the
 * caller.
 */
public final class SpriteCache {

	/**
	 * Must be non-null before any load method runs, since every load dereferences it to reach the
	 * resources.
	 */
	private static Context appContext;
	/**
	 * Every frame in this class is built with this config. ARGB_4444 stores 2 bytes per pixel, so
	 * a 100x100 frame takes 20,000 bytes, against 40,000 for ARGB_8888.
	 */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

	public static Bitmap[] coreFrames;
	public static Bitmap[] flameFrames;
	public static Bitmap[] boltFrames;
	public static Bitmap[] ballFrames;
	public static Bitmap[] doorFrames;
	public static Bitmap[] beamFrames;
	public static Bitmap[] beamFrames2;
	public static Bitmap[] apocalypseButtons;
	public static Bitmap[] forceFieldButtons;
	public static Bitmap[] destructionButtons;
	public static Bitmap[] baseFrames;
	public static Bitmap[] arrowFrames;
	public static Bitmap[] shieldFrames;

	public static Bitmap[] coreFrames2;
	public static Bitmap[] auxiliaryBitmaps;
	public static Bitmap[] mistFrames;
	public static Bitmap[] arcFrames;
	public static Bitmap[] explosionLow;
	public static Bitmap[] fragmentFrames;
	public static Bitmap[] blastFrames;
	public static Bitmap[] haloFrames;
	public static Bitmap[] cometFrames;
	public static Bitmap[] powerLevel4Rays;
	public static Bitmap[] powerLevelUpgrade3;
	public static Bitmap[] powerLevelUpgrade4Rays;
	public static Bitmap[] lightningLaser;
	public static Bitmap[] beaconFrames;
	public static Bitmap[] lightningTowerAttack;
	public static Bitmap[] lightningExplosion;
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
	public static Bitmap[] bubbleFrames;

	/**
	 * Within a group every frame passes the same trailing value to drawableToBitmap. Keep it the
	 * same when adding frames so the group stays consistent.
	 */
	public static void loadEmpTurretBitmaps() {
		if (empTurretAttackFirst == null) {
			// The array is stored before its slots are filled. If a decode throws partway, the
			// field stays non-null with null slots, later loads skip it, and the recycle loops
			// step over the empty slots.
			empTurretAttackFirst = new Bitmap[1];
			// Same drawable as empTurretAttack[0], but held in its own one-slot array so it can be
			// shown apart from the attack loop.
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
		if (explodingAttack == null) {
			explodingAttack = new Bitmap[4];
			explodingAttack[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 8);
			explodingAttack[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 8);
			explodingAttack[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 8);
			explodingAttack[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 8);
		}
	}

	/**
	 * Recycled bitmaps can no longer be drawn. Any caller still holding one of these arrays must
	 * drop it before this runs.
	 */
	public static void recycleEmpTurretBitmaps() {
		if (empTurretAttackFirst != null) {
			// Per-slot null checks let this run safely after a partial load or twice in a row.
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
	 * haloFrames, arcFrames, mistFrames and powerLevel4Rays loaded here are also released by
	 * recyclePowerUpgradeBitmap, so either recycle call leaves them to be rebuilt on the next call
	 * here.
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
			// The exploding_attack_0015 to 0018 drawables are also loaded into explodingAttack,
			// lightningExplosion, humidifierExplosion and teleporterExplosion. Each group makes
			// its own calls with its own trailing value, and each is recycled on its own.
			cometFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 1);
			cometFrames[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0016), bitmapConfig, 1);
			cometFrames[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0017), bitmapConfig, 1);
			cometFrames[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0018), bitmapConfig, 1);
		}
		if (haloFrames == null) {
			haloFrames = new Bitmap[1];
			// The two-argument drawableToBitmap overload is used for the single power level
			// images, unlike the animated frames above.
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
			// Slot 0 is the level image and slot 1 the rays overlay. The power_level_rays drawable
			// is also loaded into powerLevelUpgrade4Rays[1] by a separate call.
			powerLevel4Rays = new Bitmap[2];
			powerLevel4Rays[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_0004), bitmapConfig);
			powerLevel4Rays[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.power_level_rays), bitmapConfig);
		}
	}

	/**
	 * Frees every field loadSolarAndPowerBitmaps fills and nulls each one.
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

	public static void loadFlyingBoltBitmap() {
		if (blastFrames == null) {
			blastFrames = new Bitmap[1];
			blastFrames[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.flying_bolt), bitmapConfig);
		}
	}

	/**
	 * Private, so only code in this class can release blastFrames.
	 */
	private static void recycleFlyingBoltBitmap() {
		if (blastFrames != null) {
			for (int i = 0; i < blastFrames.length; i++) {
				// Each slot is recycled with no null check, so every slot must be filled when this
				// runs.
				blastFrames[i].recycle();
			}
			blastFrames = null;
		}
	}

	/**
	 * The solar_idle drawables are also used by bubbleFrames. Here they are loaded with a
	 * different trailing value into a separate array.
	 */
	public static void loadPowerUpgradeBitmap() {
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
			explosionLow[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 2);
			explosionLow[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 2);
			explosionLow[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.exploding_attack_0015), bitmapConfig, 2);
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
	 * The fields released after fragmentFrames and explosionLow are haloFrames, arcFrames,
	 * mistFrames and powerLevel4Rays, the ones loadSolarAndPowerBitmaps fills. auxiliaryBitmaps,
	 * coreFrames2, powerLevelUpgrade3 and powerLevelUpgrade4Rays stay loaded, so a later
	 * loadPowerUpgradeBitmap keeps them as they are.
	 */
	public static void recyclePowerUpgradeBitmap() {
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
		// Releases the same fields recycleSolarAndPowerBitmaps does. Calling both is harmless
		// because the second call finds them already null.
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
	 * The tower frames use one trailing value and the laser frames a different one. The same
	 * pattern holds for the teleporter.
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
			// Unlike the other arrays in this method, the laser passes 19 instead of 9.
			lightningLaser[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0001), bitmapConfig, 19);
			lightningLaser[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0002), bitmapConfig, 19);
			lightningLaser[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.lightening_laser_0003), bitmapConfig, 19);
		}
	}

	/**
	 * Releases beaconFrames, lightningExplosion and lightningLaser. lightningTowerAttack stays
	 * non-null, so the next loadLighteningTowerBitmaps call keeps the existing attack frames.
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
			// humidifier_idle_0001d is a single still frame kept apart from the four-frame idle
			// loop in emberFrames.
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
			// The order is 0002, 0003, 0004, 0001, so the animation starts on drawable 0002 and
			// ends on 0001. Index 0 is not resource 0001.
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
			// Five slots play 0001, 0002, 0003, 0002, 0001. The forward-then-back sequence is
			// stored in the array, so the player simply runs indices 0 to 4. Only three distinct
			// drawables are used, each loaded by its own call.
			teleporterLaser[0] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0001), bitmapConfig, 20);
			teleporterLaser[1] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0002), bitmapConfig, 20);
			teleporterLaser[2] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0003), bitmapConfig, 20);
			teleporterLaser[3] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0002), bitmapConfig, 20);
			teleporterLaser[4] = drawableToBitmap(appContext.getResources().getDrawable(R.drawable.quarantine_teleporter_laser_0001), bitmapConfig, 20);
		}
	}

	/**
	 * Each array is freed and nulled on its own, so a partly loaded teleporter group is also
	 * released cleanly.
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
}
