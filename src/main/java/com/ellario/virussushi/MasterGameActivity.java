/*
 * Loading and exit hub for a game session, driven by LevelManager's pending value on each resume.
 * Values 1, 2, 3, 4 and 10 run initActivity, which loads registries, game state, sprites and
 * sounds, prepares the current level's data and starts GameActivity; 2 to 4 first delete the saved
 * game. Values 6 to 9 reset and release the game state and release the registries and sprites,
 * differing in whether the profile is saved or the save deleted, then finish; 11 and any other
 * value also finish. levelCache is shared static state holding the current level's attacker type
 * names.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellario.virussushi.config.GameState;
import com.ellario.virussushi.config.ItemInfo;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.Progress;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;

import java.util.HashMap;

public class MasterGameActivity extends Activity {
	String TAG = "MasterGameActivity";
	
	/**
	 * Static and replaced with an empty map on each initActivity call.
	 */
	public static HashMap levelCache;
	private com.ellario.virussushi.GameState gameManager; 
	public int loadStep = 0;
	private Thread initThread = null;

	
	
	/**
	 * Cleared at the start of initActivity and set just before GameActivity is started.
	 */
	boolean initialized;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	}
	
	/**
	 * Runs on the main thread from onResume: shows dialog 900, starts DialogDismissThread2, then
	 * loads everything synchronously before starting GameActivity.
	 */
	private void initActivity() {
		String dbg = "MasterGame Activity initActivity() LevelManager State is:  " + LevelManager.getPendingValue();

		initialized = false;
		showDialog(900);
					
		initThread = new DialogDismissThread2(this);
		initThread.start();
					try {
						PlayerProfile.saveProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}	
					// levelCache must be replaced before selectCurrentLevel fills it, so it holds
					// only this level's types.
					levelCache = new HashMap();
					
					// The roles and weapons load before GameState.init, whose component pools read
					// them.
					RoleRegistry roleRegistry = RoleRegistry.getInstance();
					if (!RoleRegistry.loaded)
						roleRegistry.getInstance().load(this.getApplicationContext());
					
					WeaponRegistry weaponRegistry = WeaponRegistry.getInstance();
					if (!WeaponRegistry.loaded)
						weaponRegistry.load(this.getApplicationContext());
					
					gameManager = com.ellario.virussushi.GameState.getInstance();
					
					if (!gameManager.initialized)					
						gameManager.getInstance().init(getApplicationContext());
	
					SpriteCache sc = SpriteCache.getInstance();
					if (!SpriteCache.initialized)
						sc.init(this.getApplicationContext());
					
					SoundManager sm = SoundManager.getInstance();
					if (!SoundManager.initialized) 
						sm.init(this.getApplicationContext());
					
					SoundManager2 sm2 = SoundManager2.getInstance();
					if (!SoundManager2.loaded)
						sm2.init(this.getApplicationContext());
	
					LevelManager lvlmgr = LevelManager.getInstance();
					// Unlike the other loaders, LevelManager is initialized on every call, without
					// a loaded check.
					lvlmgr.initialize(this.getApplicationContext());
	
					// Cached bitmaps are released first, then the game's bitmap sets are loaded
					// again.
					sc.releaseAllBitmaps();
					sc.loadTowerBarBackground();
					sc.loadButtonBitmaps();
					
					sc.loadHudBitmaps();						
					sc.loadMetalFrames();
	
					sc.loadSpecialButtons();
					sc.loadBackgroundAnim();
					sc.loadElectricCurrent();
					sc.loadMainMenuButtons();
				    
				    // Runs after LevelManager.initialize so the level list and current level are
				    // in place.
				    selectCurrentLevel();
				    
					PlayerProfile.currentLevel = LevelManager.getCurrentLevel();
					gameManager.startLevel();
					
					// Level 101 sets startTick to 150 and adds default tower 3 and attacker 21
					// when those lists are empty, then falls through to the 102/103 case, so
					// levels 101 to 103 load the pop-up bitmaps.
					switch (LevelManager.getCurrentLevel()) {
						case 101:
							gameManager.startTick = 150;
							if (PlayerProfile.towerIds.size() == 0)
								PlayerProfile.towerIds.add(3);
							if (PlayerProfile.attackerIds.size() == 0)
								PlayerProfile.attackerIds.add(21);
						case 102:
						case 103:
							sc.loadPopUpBitmaps();
							break;
					}	
				
				initialized = true;
				Intent intent = new Intent(this, com.ellario.virussushi.GameActivity.class);
				startActivity(intent);

				// No enter animation; this screen leaves with zoom_out.
				overridePendingTransition(0, R.anim.zoom_out);
				
				String heapInfo = "Heap Size = " + android.os.Debug.getNativeHeapAllocatedSize();
		
	}

		
	// Finds the current level's entry and passes the count of its last limiter to the sprite cache;
	// its attacker types go into levelCache
	private static void selectCurrentLevel() {
		GameState s;
		Limiter l;
		// Stays 0 when no level matches or the matched level has no limiters.
		int maxCoreCount = 0;
		for (int i = 0; i < LevelManager.levels.size(); i++) {
			s = (GameState)LevelManager.levels.get(i);
			// A level is matched when its techpoints equal the current level number; the loop
			// stops at the first match.
			if (s.getTechpoints() == (LevelManager.getCurrentLevel()))
			{
				for (int j = 0; j < s.towers.size(); j++)
				{
					l = (Limiter)s.towers.get(j);
					maxCoreCount = l.getCount();
				}
				// The level's attacker types, one entry each, for the loadout's preview
				for (int j = 0; j < s.projectiles.size(); j++) {
					Progress wave = (Progress)s.projectiles.get(j);
					for (int k = 0; k < wave.levels.size(); k++) {
						String type = ((ItemInfo)wave.levels.get(k)).getName();
						levelCache.put(type, type);
					}
				}
				break;
			}
		}
		SpriteCache.loadPartButtons(maxCoreCount);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "Entering OnResume():");
		// The reference may still be null when the pending value leads straight to a finishing
		// case.
		if (gameManager == null)
			gameManager = com.ellario.virussushi.GameState.getInstance();
		switch (LevelManager.getPendingValue())
				{
				case 1:
					initActivity();
					break;
				case 2:
					// Cases 2, 3 and 4 start a new game: the saved game is deleted, with a failure
					// only printed, and sound is turned on.
					try {
						PlayerProfile.deleteSavedGame();
					} catch (Exception e) {
						e.printStackTrace();
					}
					gameManager.soundOn = true;
					initActivity();
					break;
				case 3:
					try {
						PlayerProfile.deleteSavedGame();
					} catch (Exception e) {
						e.printStackTrace();
					}	
					gameManager.soundOn = true;
					
					// Reset before loading, so initActivity already sees 1. Case 4 resets only
					// after loading.
					LevelManager.setPendingValue(1);
										
					initActivity();
					break;
				case 4:
					try {
						PlayerProfile.deleteSavedGame();
					} catch (Exception e) {
						e.printStackTrace();
					}
					gameManager.soundOn = true;
					initActivity();
					
					LevelManager.setPendingValue(1);
					
					break;
				case 6:
					// Cases 6 to 9 end the session: 6 and 9 save the profile, 8 deletes the saved
					// game and then saves, 7 does neither; all release weapons, roles, game state
					// and sprites before finishing.
					try {
						PlayerProfile.saveProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					WeaponRegistry.release();
					RoleRegistry roleRegistry = RoleRegistry.getInstance();
					roleRegistry.clear();
					gameManager.reset();
					gameManager.release();
					SpriteCache.releaseAllBitmaps();
					finish();
					break;
				case 7:
					WeaponRegistry.release();
					
					com.ellario.virussushi.config.RoleRegistry.getInstance().clear();
					
					gameManager.reset();					
					
					gameManager.release();
					SpriteCache.releaseAllBitmaps();					
					
					finish();
					break;
				case 8:
					try {
						PlayerProfile.deleteSavedGame();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						PlayerProfile.saveProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					WeaponRegistry.release();
					RoleRegistry.getInstance().clear();
					gameManager.reset();
					gameManager.release();
					SpriteCache.releaseAllBitmaps();
					finish();
					break;					
				case 9:
					try {
						PlayerProfile.saveProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					WeaponRegistry.release();
					RoleRegistry.getInstance().clear();
					gameManager.reset();
					gameManager.release();
					SpriteCache.releaseAllBitmaps();
					finish();
					break;
				case 10:
					initActivity();
					break;
				case 11: // Crash state
					 {
						 Log.i(TAG, "Crash state");
						 
						 // The pending value is reset first, so the next resume takes case 1;
						 // unlike 6 to 9, the game state is neither reset nor released.
						 LevelManager.setPendingValue(1);

						 try {
							PlayerProfile.deleteSavedGame();
						 } catch (Exception e) {
							e.printStackTrace();
						 }
						WeaponRegistry.release();
						
						com.ellario.virussushi.config.RoleRegistry.getInstance().clear();
							
						SpriteCache.releaseAllBitmaps();							
						finish();
						break;
					}
				default:
					
					try {
						// Dialog 900 may never have been shown, so a dismiss failure is logged and
						// the activity still finishes.
						dismissDialog(900);
					} catch (Exception e) {						
						Log.e(TAG, Log.getStackTraceString(e));
					}					
					
					finish();
			}
		Log.i(TAG, "Exiting OnResume():");
	} // End onResume()
		
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Unlike the level selector's dialog, this one can be cancelled with Back.
		case 900:
			dialog = new Dialog(this, R.style.CustomDialogTheme);
					dialog.setContentView(R.layout.progress_dialog);
					ImageView imageView = (ImageView) dialog.findViewById(R.id.Loading_image);
					imageView.setBackgroundResource(R.anim.progress_dialog_circle);
					AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
					frameAnimation.start();
					imageView.post(frameAnimation);

					dialog.setCancelable(true); // SetCacncelable, this is to enable the back button Press resenging from dialog mode
					
			break;
		}
		return dialog;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();

		String dbg = "Heap Size = " + android.os.Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}		
}
