package com.ellario.virussushi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * All state is static and nothing here is synchronized. Run every load and recycle call from one
 * thread, because the null check and the assignment that follows it are not atomic.
 */
public final class GameBitmaps {
    /**
     * ARGB_4444 keeps 4 bits per channel, so each pixel takes 2 bytes instead of the 4 used by
     * ARGB_8888. For example, a 200×200 frame needs 80,000 bytes rather than 160,000.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_4444;
    /**
     * This must be set before any load method runs. Every load calls context.getResources(), which
     * throws NullPointerException while this field is null.
     */
    private static Context context;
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
    public static Bitmap[] revolvingLaserShot;
    public static Bitmap[] iceBlasterIdle;
    public static Bitmap[] iceBlasterAttack;
    public static Bitmap[] iceBlasterExplosion;
    public static Bitmap[] iceCube;
    public static Bitmap[] spareFramesTen;
    public static Bitmap[] spareFramesEleven;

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
  * All of them are built with createFrame value 3, except the shot, which uses 15.
  */
 public static void loadLaserBlaster()
  {
    // Each array is built only while its field is null, so repeat calls keep the existing bitmaps
    // and cost nothing. A field reloads only after its recycle method has nulled it.
    if (laserBlasterIdle == null) {
      laserBlasterIdle = new Bitmap[3];
      laserBlasterIdle[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_idle_0001), BITMAP_CONFIG, 3);
      laserBlasterIdle[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_idle_0002), BITMAP_CONFIG, 3);
      laserBlasterIdle[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_idle_0003), BITMAP_CONFIG, 3);
    }
    if (laserBlasterAttack == null) {
      // Slot order is not file order. Files 0004–0006 fill slots 0–2, and frame 0001 is built
      // three separate times for slots 3–5. Each slot holds its own createFrame result and is
      // recycled on its own.
      laserBlasterAttack = new Bitmap[6];
      laserBlasterAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0004), BITMAP_CONFIG, 3);
      laserBlasterAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0005), BITMAP_CONFIG, 3);
      laserBlasterAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0006), BITMAP_CONFIG, 3);
      laserBlasterAttack[3] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), BITMAP_CONFIG, 3);
      laserBlasterAttack[4] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), BITMAP_CONFIG, 3);
      laserBlasterAttack[5] = createFrame(context.getResources().getDrawable(R.drawable.laser_blaster_attack_0001), BITMAP_CONFIG, 3);
    }
    if (laserBlasterExplosion == null) {
      laserBlasterExplosion = new Bitmap[4];
      // Every weapon builds its own explosion array from exploding_attack_0015–0018, passing its
      // own createFrame value. Recycling one weapon frees only its own array.
      laserBlasterExplosion[0] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0015), BITMAP_CONFIG, 3);
      laserBlasterExplosion[1] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0016), BITMAP_CONFIG, 3);
      laserBlasterExplosion[2] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0017), BITMAP_CONFIG, 3);
      laserBlasterExplosion[3] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0018), BITMAP_CONFIG, 3);
    }
    if (laserShot == null) {
      laserShot = new Bitmap[1];
      // All three loads that build laserShot pass 15. Keep them equal, because whichever load runs
      // first decides the stored bitmap.
      laserShot[0] = createFrame(context.getResources().getDrawable(R.drawable.laser), BITMAP_CONFIG, 15);
    }
  }

 /**
  * Frees the laser blaster's frames and nulls each field. After this, loadLaserBlaster must run
  * again before any of these arrays is drawn.
  */
 public static void recycleLaserBlaster()
  {
    if (laserBlasterIdle != null) {
      // The array is assigned before its frames are filled, so an exception in createFrame can
      // leave trailing null slots. Each slot is therefore checked before recycle().
      for (int i = 0; i < laserBlasterIdle.length; i++) {
        Bitmap bitmap = laserBlasterIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      // Nulling after recycling is what lets the next load rebuild the array. If the field kept
      // its recycled bitmaps, the load would skip it and the recycled bitmaps would throw when
      // drawn.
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
    // This frees the laserShot shared with the laser machine and revolving blaster as well.
    // Nulling the field lets the next load of any of the three rebuild it.
    if (laserShot != null) {
      // laserShot is always created with exactly one slot, so only index 0 is checked.
      Bitmap bitmap = laserShot[0];
      if (bitmap != null)
        bitmap.recycle();
      laserShot = null;
    }
  }

 /**
  * Loads the laser rifle with createFrame value 4. doubleLaserShot is built only here, with 16,
  * and is freed only by recycleLaserRifle.
  */
 public static void loadLaserRifle()
  {
    if (laserRifleIdle == null) {
      laserRifleIdle = new Bitmap[3];
      laserRifleIdle[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_idle_0001), BITMAP_CONFIG, 4);
      laserRifleIdle[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_idle_0002), BITMAP_CONFIG, 4);
      laserRifleIdle[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_idle_0003), BITMAP_CONFIG, 4);
    }
    if (laserRifleAttack == null) {
      laserRifleAttack = new Bitmap[6];
      laserRifleAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0004), BITMAP_CONFIG, 4);
      laserRifleAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0005), BITMAP_CONFIG, 4);
      laserRifleAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0006), BITMAP_CONFIG, 4);
      laserRifleAttack[3] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), BITMAP_CONFIG, 4);
      laserRifleAttack[4] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), BITMAP_CONFIG, 4);
      laserRifleAttack[5] = createFrame(context.getResources().getDrawable(R.drawable.laser_rifle_attack_0001), BITMAP_CONFIG, 4);
    }
    if (laserRifleExplosion == null) {
      laserRifleExplosion = new Bitmap[4];
      laserRifleExplosion[0] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0015), BITMAP_CONFIG, 4);
      laserRifleExplosion[1] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0016), BITMAP_CONFIG, 4);
      laserRifleExplosion[2] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0017), BITMAP_CONFIG, 4);
      laserRifleExplosion[3] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0018), BITMAP_CONFIG, 4);
    }
    if (doubleLaserShot == null) {
      doubleLaserShot = new Bitmap[1];
      doubleLaserShot[0] = createFrame(context.getResources().getDrawable(R.drawable.double_laser), BITMAP_CONFIG, 16);
    }
  }

 /**
  * Frees the rifle's frames and doubleLaserShot and nulls each field, so the next loadLaserRifle
  * rebuilds them.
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
   * with createFrame value 5.
   */
  public static void loadLaserMachine() {
        if (laserMachineIdle == null) {
            laserMachineIdle = new Bitmap[4];
            laserMachineIdle[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_idle_0001), BITMAP_CONFIG, 5);
            laserMachineIdle[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_idle_0002), BITMAP_CONFIG, 5);
            laserMachineIdle[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_idle_0003), BITMAP_CONFIG, 5);
            laserMachineIdle[3] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_idle_0004), BITMAP_CONFIG, 5);
        }
        if (laserMachineAttack == null) {
            laserMachineAttack = new Bitmap[3];
            laserMachineAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_attack_0001), BITMAP_CONFIG, 5);
            laserMachineAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_attack_0002), BITMAP_CONFIG, 5);
            laserMachineAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_attack_0003), BITMAP_CONFIG, 5);
        }
        if (laserMachineAltAttack == null) {
            laserMachineAltAttack = new Bitmap[2];
            // The alternate attack starts at file 0002, and attack1_0001 is not loaded.
            laserMachineAltAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_attack1_0002), BITMAP_CONFIG, 5);
            laserMachineAltAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.laser_machine_attack1_0003), BITMAP_CONFIG, 5);
        }
        if (laserMachineExplosion == null) {
            laserMachineExplosion = new Bitmap[4];
            laserMachineExplosion[0] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0015), BITMAP_CONFIG, 5);
            laserMachineExplosion[1] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0016), BITMAP_CONFIG, 5);
            laserMachineExplosion[2] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0017), BITMAP_CONFIG, 5);
            laserMachineExplosion[3] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0018), BITMAP_CONFIG, 5);
        }
        // laserShot is shared with loadLaserBlaster and loadRevolvingBlaster. Whichever of them
        // runs first builds the array, and the others reuse it.
        if (laserShot == null) {
            laserShot = new Bitmap[1];
            laserShot[0] = createFrame(context.getResources().getDrawable(R.drawable.laser), BITMAP_CONFIG, 15);
        }
    }

  /**
   * Frees every laser machine array, including the shared laserShot.
   */
  public static void recycleLaserMachine() {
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

        // laserShot is one array shared by the laser blaster, laser machine and revolving blaster,
        // so this also frees the shot for the other two. Any of them that is still in use must
        // call its load method again before the shot is drawn.
        if (laserShot != null) {
            bitmap = laserShot[0];
            if (bitmap != null) {
                bitmap.recycle();
            }
            laserShot = null;
        }
    }

  /**
   * Loads the revolving blaster with createFrame value 6. It also builds both laserShot and
   * revolvingLaserShot if they are still null.
   */
  public static void loadRevolvingBlaster() {
        if (revolvingBlasterIdle == null) {
            revolvingBlasterIdle = new Bitmap[3];
            revolvingBlasterIdle[0] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_idle_0001), BITMAP_CONFIG, 6);
            revolvingBlasterIdle[1] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_idle_0002), BITMAP_CONFIG, 6);
            revolvingBlasterIdle[2] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_idle_0003), BITMAP_CONFIG, 6);
        }
        if (revolvingBlasterAttack == null) {
            revolvingBlasterAttack = new Bitmap[3];
            revolvingBlasterAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack_0001), BITMAP_CONFIG, 6);
            revolvingBlasterAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack_0002), BITMAP_CONFIG, 6);
            revolvingBlasterAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack_0003), BITMAP_CONFIG, 6);
        }
        if (revolvingBlasterAltAttack == null) {
            // There are seven slots. Files 0005–0007 fill slots 0–2, then files 0001–0004 fill
            // slots 3–6.
            revolvingBlasterAltAttack = new Bitmap[7];
            revolvingBlasterAltAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0005), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0006), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0007), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[3] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0001), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[4] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0002), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[5] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0003), BITMAP_CONFIG, 6);
            revolvingBlasterAltAttack[6] = createFrame(context.getResources().getDrawable(R.drawable.revolving_blaster_attack1_0004), BITMAP_CONFIG, 6);
        }
        if (revolvingBlasterExplosion == null) {
            revolvingBlasterExplosion = new Bitmap[4];
            revolvingBlasterExplosion[0] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0015), BITMAP_CONFIG, 6);
            revolvingBlasterExplosion[1] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0016), BITMAP_CONFIG, 6);
            revolvingBlasterExplosion[2] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0017), BITMAP_CONFIG, 6);
            revolvingBlasterExplosion[3] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0018), BITMAP_CONFIG, 6);
        }
        if (laserShot == null) {
            laserShot = new Bitmap[1];
            laserShot[0] = createFrame(context.getResources().getDrawable(R.drawable.laser), BITMAP_CONFIG, 15);
        }
        if (revolvingLaserShot == null) {
            revolvingLaserShot = new Bitmap[1];
            // This uses the same drawable as laserShot but passes 17 instead of 15. It is a
            // separate array and is freed separately below.
            revolvingLaserShot[0] = createFrame(context.getResources().getDrawable(R.drawable.laser), BITMAP_CONFIG, 17);
        }
    }

 /**
  * Frees the revolving blaster's idle and explosion frames and both shot arrays, including the
  * laserShot shared with the other two laser weapons.
  */
 private static void recycleRevolvingBlaster()
  {
    if (revolvingBlasterIdle != null) {
      for (int i = 0; i < revolvingBlasterIdle.length; i++) {
        Bitmap bitmap = revolvingBlasterIdle[i];
        if (bitmap != null)
          bitmap.recycle();
      }
      revolvingBlasterIdle = null;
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
  * Loads the ice blaster with createFrame value 7. iceCube is built only here, with 18.
  */
 public static void loadIceBlaster()
  {
    if (iceBlasterIdle == null) {
      iceBlasterIdle = new Bitmap[3];
      iceBlasterIdle[0] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_idle_0001), BITMAP_CONFIG, 7);
      iceBlasterIdle[1] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_idle_0002), BITMAP_CONFIG, 7);
      iceBlasterIdle[2] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_idle_0003), BITMAP_CONFIG, 7);
    }
    if (iceBlasterAttack == null) {
      iceBlasterAttack = new Bitmap[6];
      iceBlasterAttack[0] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0004), BITMAP_CONFIG, 7);
      iceBlasterAttack[1] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0005), BITMAP_CONFIG, 7);
      iceBlasterAttack[2] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0006), BITMAP_CONFIG, 7);
      iceBlasterAttack[3] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), BITMAP_CONFIG, 7);
      iceBlasterAttack[4] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), BITMAP_CONFIG, 7);
      iceBlasterAttack[5] = createFrame(context.getResources().getDrawable(R.drawable.ice_blaster_attack_0001), BITMAP_CONFIG, 7);
    }
    if (iceBlasterExplosion == null) {
      iceBlasterExplosion = new Bitmap[4];
      iceBlasterExplosion[0] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0015), BITMAP_CONFIG, 7);
      iceBlasterExplosion[1] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0016), BITMAP_CONFIG, 7);
      iceBlasterExplosion[2] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0017), BITMAP_CONFIG, 7);
      iceBlasterExplosion[3] = createFrame(context.getResources().getDrawable(R.drawable.exploding_attack_0018), BITMAP_CONFIG, 7);
    }
    if (iceCube == null) {
      iceCube = new Bitmap[1];
      iceCube[0] = createFrame(context.getResources().getDrawable(R.drawable.ice_cube), BITMAP_CONFIG, 18);
    }
  }

 /**
  * Frees the ice blaster's frames and iceCube and nulls each field, so the next loadIceBlaster
  * rebuilds them.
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
      // Unlike the other single-frame arrays, iceCube is walked in full, so this stays correct if
      // the array grows.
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
