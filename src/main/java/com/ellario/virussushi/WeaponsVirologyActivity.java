/*
 * Shows an info screen for the player's unlocked defence towers: a grid of tower pictures and, for
 * the chosen tower, a looping animation with its name and stats. onResume loads the role registry,
 * config, sound and sprite caches when their flags say they are not loaded yet. It also attaches
 * an ad banner and a store button, but only for sessions that are not enabled and only after the
 * cutoff date. Gaining window focus builds one picture per recognised id in PlayerProfile.towerIds
 * and selects the first. A focus loss after onPause walks the same id list to recycle every bitmap
 * loaded for it.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;

public class WeaponsVirologyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private RelativeLayout parentLayout;
	private RelativeLayout infoLayout;
	private TextView buyProButton;
	private AdView adView;
	private TextView titleView;
	private Typeface titleTypeface;
	/**
	 * Supplies the name, cost, defence, cooldown, power use and description shown in the info
	 * panel.
	 */
	private Role selectedDefender;
	/**
	 * Supplies only the attack figure; for the laser blaster, ice blaster, lightening tower and
	 * quarantine teleporter it is a different role from selectedDefender.
	 */
	private Role secondaryDefender;
	private GridView grid;
	/**
	 * ImageViews made by addGridImage, one per recognised tower id in towerIds order; the list is
	 * recreated on each resume and cleared before each rebuild on focus gain.
	 */
	ArrayList selectedViews;
	/**
	 * Set by onPause and cleared by onResume; a focus loss frees bitmaps only while this is true,
	 * so losing focus while still resumed leaves them in place.
	 */
	private boolean paused;
	private String musicKey;
	private String clickSoundKey;
	/**
	 * Set by startFrameAnimation, so it stays null until a tower is first shown, hence the null
	 * check in the focus-loss branch.
	 */
	private ImageView dialogImage;
	private AudioManager audioManager;
	
	/**
	 * One cached grid picture per tower kind; each is drawn on focus gain only if null and is
	 * recycled and nulled on a paused focus loss, so null means it must be rebuilt.
	 */
	private Bitmap forceFieldBitmap,heavyForceFieldBitmap,mineBitmap;
	private Bitmap laserBlasterBitmap,laserRifleBitmap,machineGunBitmap,revolvingBlasterBitmap,iceBlasterBitmap,empTurretBitmap,solarPanelArrayBitmap,solarPanelUpgradeBitmap,lighteningTowerBitmap,humidifierBitmap,quarantineTeleporterBitmap;
    /**
     * ARGB_4444 stores two bytes per pixel, half of ARGB_8888, for every grid picture.
     */
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
	/**
	 * Window features must be requested before setContentView. The buy button and banner are only
	 * built here, both pinned bottom-left, and onResume decides whether to attach them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.defender_virology);
		parentLayout = (RelativeLayout)this.findViewById(R.id.parent_relative_layout);
		
		infoLayout = (RelativeLayout)this.findViewById(R.id.defender_virology_info);	
		
		buyProButton = new TextView(this);
		buyProButton.setBackgroundResource(R.drawable.buy_pro);		
		buyProButton.setOnClickListener(this);
		// onClick recognises the buy button by this id.
		buyProButton.setId(2300000);
		
		RelativeLayout.LayoutParams buyProBtnParam = new RelativeLayout.LayoutParams(dpToPx(320),dpToPx(50));
		buyProBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buyProBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		buyProButton.setLayoutParams(buyProBtnParam);
		
		adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId+PlayerProfile.buildId);
		adView.setId(1000000);

		RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(adParam);
		
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Hardware volume keys then act on the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		// The typeface is loaded once and reused for the screen title and each tower's dialog
		// title.
		titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
	}

  // utility function for converting dp to pixels:
    private int dpToPx(int dp)
    {
      float displayScale = WeaponsVirologyActivity.this.getResources().getDisplayMetrics().density;
      // Adding 0.5 before the cast rounds to nearest: 50 dp at density 0.75 is 37.5, plus 0.5 is
      // 38.0, cast to 38 instead of 37.
      return (int) (dp * displayScale + 0.5f);
    }
	@Override
	public void onResume()
	{
		super.onResume();
		
		String inUseBuffer = "Heap Size" + Debug.getNativeHeapAllocatedSize();
		paused = false;
		try
		{
			// A failure to load the game version is printed and ignored, so the screen still
			// opens.
			PlayerProfile.loadGameVersion();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Sessions that are not enabled get the banner and store button only after the cutoff
		// date, while enabled sessions have both removed. The indexOfChild checks stop repeated
		// resumes from adding a view that already has a parent, which Android rejects with an
		// exception.
		if(!SessionState.getInstance().isEnabled())
		{
			if(AnalyticsConfig.getToday().getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
			{
				if(parentLayout.indexOfChild(buyProButton) == -1)
				{
					parentLayout.addView(buyProButton);
				}
				if(parentLayout.indexOfChild(adView) == -1)
				{	
					parentLayout.addView(adView);
					// An ad is requested only when the banner is first attached, not on every
					// resume.
					adView.loadAd(new AdRequest());
				}
			}
		}
		else
		{
			if(parentLayout.indexOfChild(adView) != -1)
			{
				parentLayout.removeView(adView);
			}
			if(parentLayout.indexOfChild(buyProButton) != -1)
			{
				parentLayout.removeView(buyProButton);
			}
		}
		// Re-fetched on each resume because showWeaponInfo later points titleView at other text
		// views.
		titleView =  (TextView)this.findViewById(R.id.defenders_virology_title);
		titleView.setTypeface(titleTypeface);
		// Each shared cache is loaded only when its flag says it has not been, so later resumes
		// skip the work.
		if(!RoleRegistry.getInstance().loaded)
		{
			RoleRegistry.getInstance().load(this.getApplicationContext());
		}
		if(!GameConfig.getInstance().loaded)
		{
			GameConfig.load(this.getApplicationContext());
		}
		// musicKey holds the menu soundtrack name and clickSoundKey the interaction sound name, as
		// returned by GameConfig.
		musicKey = GameConfig.getMenuSoundtrack();
		clickSoundKey = GameConfig.getInteractionSound();
		// The menu track is started here only on the first SoundManager init; later returns rely
		// on playLooped when focus comes back.
		if(!SoundManager.getInstance().initialized)
		{
			SoundManager.init(this.getApplicationContext());
			SoundManager.playTrack(musicKey, true);
		}
		if(!SoundManager2.getInstance().loaded)
		{
			SoundManager2.init(this.getApplicationContext());
		}
		if(!SpriteCache.getInstance().initialized)
		{
			SpriteCache.init(this.getApplicationContext());
		}
		// A fresh list per resume; it stays empty until the window gains focus.
		selectedViews = new ArrayList();
		grid = (GridView)this.findViewById(R.id.defender_viro_grid);
		// A new adapter is set on each resume because a paused focus loss detaches it with
		// setAdapter(null).
		grid.setAdapter(new WeaponsAdapter(this));
		grid.setOnItemClickListener(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// The focus-loss branch recycles bitmaps only if this flag is already set when focus goes;
		// a focus loss that comes before this line frees nothing.
		paused = true;
		SoundManager.pauseTrack(musicKey);
		SoundManager.stopTrack(musicKey);
		
		String inUseBuffer = "Heap Size" + Debug.getNativeHeapAllocatedSize();
	}
	
	@Override
	public void onDestroy()
	{
		// adView is built in onCreate, so it is normally non-null here; it is destroyed before
		// super.onDestroy.
		if(adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	    // Focus gain restarts the looped menu music and rebuilds the grid pictures from the
	    // current tower list.
	    if(hasFocus)
	    {	    	
	    	SoundManager.playLooped(musicKey);
	    	if(parentLayout != null)
	    	{
	    		// Cleared first so repeated focus gains don't add each picture again.
	    		selectedViews.clear();
	    		Integer id;
	    		// Each id from 1 to 14 loads its SpriteCache frames, draws its grid bitmap if that
	    		// field is null, and adds one picture; other ids add nothing. The switch unboxes
	    		// the Integer, so a null entry would throw.
	    		for(int i=0; i<PlayerProfile.towerIds.size();i++)
	    		{
	    			id = (Integer)PlayerProfile.towerIds.get(i);
	    			switch(id)
	    			{
					case 1:
						SpriteCache.loadSolarAndPowerBitmaps();	  
						if(solarPanelArrayBitmap == null)
						{
							solarPanelArrayBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.solar_panel_array), bitmapConfig);
						}
						addGridImage(R.drawable.solar_panel_array,solarPanelArrayBitmap);						
						break;					
					case 2:
						SpriteCache.loadPowerUpgradeBitmaps();
						if(solarPanelUpgradeBitmap == null)
						{
							solarPanelUpgradeBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.solar_panel_upgrade), bitmapConfig);
						}
						addGridImage(R.drawable.solar_panel_upgrade,solarPanelUpgradeBitmap);
						break;
					case 3:
						SpriteCache.loadLaserBlaster();
						if(laserBlasterBitmap == null)
						{
							laserBlasterBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.laser_blaster), bitmapConfig);
						}
						addGridImage(R.drawable.laser_blaster,laserBlasterBitmap);
						break;					
					case 4:
						SpriteCache.loadLaserRifle();
						if(laserRifleBitmap == null)
						{
							laserRifleBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.laser_rifle), bitmapConfig);
						}
						addGridImage(R.drawable.laser_rifle,laserRifleBitmap);
						break;					
					case 5:
						SpriteCache.loadLaserMachine();
						if(machineGunBitmap == null)
						{
							machineGunBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.machine_gun), bitmapConfig);
						}
						addGridImage(R.drawable.machine_gun,machineGunBitmap);
						
						break;					
					case 6:
						SpriteCache.loadRevolvingBlaster();
						if(revolvingBlasterBitmap == null)
						{
							revolvingBlasterBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.revolving_blaster), bitmapConfig);
						}
						addGridImage(R.drawable.revolving_blaster,revolvingBlasterBitmap);
						break;					
					case 7:
						SpriteCache.loadIceBlaster();
						if(iceBlasterBitmap == null)
						{
							iceBlasterBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.ice_blaster), bitmapConfig);
						}
						addGridImage(R.drawable.ice_blaster,iceBlasterBitmap);
						break;					
					case 8:
						SpriteCache.loadEmpTurretBitmaps();
						if(empTurretBitmap == null)
						{
							empTurretBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.emp_turret), bitmapConfig);
						}
						addGridImage(R.drawable.emp_turret,empTurretBitmap);
						break;					
					case 9:
						SpriteCache.loadLighteningTowerBitmaps();
						if(lighteningTowerBitmap == null)
						{
							lighteningTowerBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.lightening_tower), bitmapConfig);
						}
						addGridImage(R.drawable.lightening_tower,lighteningTowerBitmap);
						break;					
					case 10:
						SpriteCache.loadHumidifierBitmaps();
						if(humidifierBitmap == null)
						{
							humidifierBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.humidifier), bitmapConfig);
						}
						addGridImage(R.drawable.humidifier,humidifierBitmap);
						break;		
					case 11:
						SpriteCache.loadQuarantineTeleporterBitmaps();
						if(quarantineTeleporterBitmap == null)
						{
							quarantineTeleporterBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.quarantine_teleporter), bitmapConfig);
						}
						addGridImage(R.drawable.quarantine_teleporter,quarantineTeleporterBitmap);
						break;
					case 12:
						SpriteCache.loadForceFieldBitmaps();
						if(forceFieldBitmap == null)
						{
							forceFieldBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.force_field), bitmapConfig);
						}
						addGridImage(R.drawable.force_field,forceFieldBitmap);
						break;
					case 13:
						SpriteCache.loadHeavyFieldFrames();
						if(heavyForceFieldBitmap == null)
						{
							heavyForceFieldBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.heavy_force_field), bitmapConfig);
						}
						addGridImage(R.drawable.heavy_force_field,heavyForceFieldBitmap);
						break;
					case 14:
						SpriteCache.loadMineBitmaps();
						if(mineBitmap == null)
						{
							mineBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.mine), bitmapConfig);
						}
						addGridImage(R.drawable.mine,mineBitmap);
						break;
	    			}
	    		}
				// The first picture in towerIds order is selected on each focus gain, so the panel
				// is filled whenever at least one recognised tower exists; with none, the panel is
				// left untouched.
				if(selectedViews.size() > 0)
				{
					ImageView selectedView = (ImageView)selectedViews.get(0);
					this.selectWeapon(selectedView);
				}
	    	}
	    }
	    else
	    {
	    	// Only a focus loss after onPause frees memory. The adapter, title background,
	    	// animation and picture references are detached before recycling so that no view tries
	    	// to draw a recycled bitmap.
	    	if(paused)
	    	{
	    		grid.setAdapter(null);
	    		if(titleView != null)
	    		{
	    			titleView.setBackgroundDrawable(null);
	    		}
				if(dialogImage != null)
				{
					dialogImage.setBackgroundDrawable(null);
				}
				for(int i=0; i<selectedViews.size();i++)
				{
					((ImageView)selectedViews.get(i)).setImageBitmap(null);
				}
	    		Integer id;
	    		// Recycling mirrors the loading switch case for case, so only towers in the
	    		// current towerIds list are freed.
	    		for(int i=0; i<PlayerProfile.towerIds.size();i++)
	    		{
	    			id = (Integer)PlayerProfile.towerIds.get(i);
	    			switch(id)
	    			{
					case 1:
						SpriteCache.recycleSolarAndPowerBitmaps();
						if(solarPanelArrayBitmap != null)
						{
							// recycle releases the pixel memory, and the null marks the field to
							// be redrawn on the next focus gain.
							solarPanelArrayBitmap.recycle();
							solarPanelArrayBitmap = null;
						}
						break;					
					case 2:
						SpriteCache.recyclePowerUpgradeBitmaps();
						if(solarPanelUpgradeBitmap != null)
						{
							solarPanelUpgradeBitmap.recycle();
							solarPanelUpgradeBitmap = null;
						}
						break;
					case 3:
						SpriteCache.recycleLaserBlaster();
						if(laserBlasterBitmap != null)
						{
							laserBlasterBitmap.recycle();
							laserBlasterBitmap = null;
						}
						break;					
					case 4:
						SpriteCache.recycleLaserRifle();
						if(laserRifleBitmap != null)
						{
							laserRifleBitmap.recycle();
							laserRifleBitmap = null;
						}
						break;					
					case 5:
						SpriteCache.recycleLaserMachine();
						if(machineGunBitmap != null)
						{
							machineGunBitmap.recycle();
							machineGunBitmap = null;
						}
						
						break;					
					case 6:
						SpriteCache.recycleRevolvingBlaster();
						if(revolvingBlasterBitmap != null)
						{
							revolvingBlasterBitmap.recycle();
							revolvingBlasterBitmap = null;
						}
						break;					
					case 7:
						SpriteCache.recycleIceBlaster();
						if(iceBlasterBitmap != null)
						{
							iceBlasterBitmap.recycle();
							iceBlasterBitmap = null;
						}
						break;					
					case 8:
						SpriteCache.recycleEmpTurretBitmaps();
						if(empTurretBitmap != null)
						{
							empTurretBitmap.recycle();
							empTurretBitmap = null;
						}
						break;					
					case 9:
						SpriteCache.recycleLighteningTowerBitmaps();
						if(lighteningTowerBitmap != null)
						{
							lighteningTowerBitmap.recycle();
							lighteningTowerBitmap = null;
						}
						break;					
					case 10:
						SpriteCache.recycleHumidifierBitmaps();
						if(humidifierBitmap != null)
						{
							humidifierBitmap.recycle();
							humidifierBitmap = null;
						}
						break;		
					case 11:
						SpriteCache.recycleQuarantineTeleporterBitmaps();
						if(quarantineTeleporterBitmap != null)
						{
							quarantineTeleporterBitmap.recycle();
							quarantineTeleporterBitmap = null;
						}
						break;
					case 12:
						SpriteCache.recycleForceFieldBitmaps();
						if(forceFieldBitmap != null)
						{
							forceFieldBitmap.recycle();
							forceFieldBitmap = null;
						}
						break;
					case 13:
						SpriteCache.recycleHeavyFieldFrames();
						if(heavyForceFieldBitmap != null)
						{
							heavyForceFieldBitmap.recycle();
							heavyForceFieldBitmap = null;
						}
						break;
					case 14:
						SpriteCache.recycleMineBitmaps();
						if(mineBitmap != null)
						{
							mineBitmap.recycle();
							mineBitmap = null;
						}
						break;
	    			}
	    		}
	    	}
	    }	    
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int positon, long id) {
		// The clicked view's id is the drawable resource id that addGridImage gave it, which
		// selectWeapon switches on.
		SoundManager2.play(clickSoundKey);
		selectWeapon(view);
	}
	private void selectWeapon(View view)
	{
		// An id matching no case leaves both roles and the panel unchanged. Four towers read their
		// attack from another role: the laser blaster from 15, the ice blaster from 18, the
		// lightening tower from 19 and the quarantine teleporter from 20.
		switch(view.getId())
		{
			case R.drawable.solar_panel_array:
				selectedDefender = RoleRegistry.getInstance().getRole(1);
				secondaryDefender = RoleRegistry.getInstance().getRole(1);
				this.showWeaponInfo(SpriteCache.bubbleFrames);
				break;
			case R.drawable.solar_panel_upgrade:
				selectedDefender = RoleRegistry.getInstance().getRole(2);
				secondaryDefender = RoleRegistry.getInstance().getRole(2);
				this.showWeaponInfo(SpriteCache.fragmentFrames);
				break;
			case R.drawable.laser_blaster:
				selectedDefender = RoleRegistry.getInstance().getRole(3);
				secondaryDefender = RoleRegistry.getInstance().getRole(15);
				this.showWeaponInfo(SpriteCache.laserBlasterIdle);
				break;
			case R.drawable.laser_rifle:
				selectedDefender = RoleRegistry.getInstance().getRole(4);
				secondaryDefender = RoleRegistry.getInstance().getRole(4);
				this.showWeaponInfo(SpriteCache.laserRifleIdle);
				break;
			case R.drawable.machine_gun:
				selectedDefender = RoleRegistry.getInstance().getRole(5);
				secondaryDefender = RoleRegistry.getInstance().getRole(5);
				this.showWeaponInfo(SpriteCache.laserMachineIdle);
				break;
			case R.drawable.revolving_blaster:
				selectedDefender = RoleRegistry.getInstance().getRole(6);
				secondaryDefender = RoleRegistry.getInstance().getRole(6);
				this.showWeaponInfo(SpriteCache.revolvingBlasterIdle);
				break;
			case R.drawable.ice_blaster:
				selectedDefender = RoleRegistry.getInstance().getRole(7);
				secondaryDefender = RoleRegistry.getInstance().getRole(18);
				this.showWeaponInfo(SpriteCache.iceBlasterIdle);
				break;
			case R.drawable.emp_turret:
				selectedDefender = RoleRegistry.getInstance().getRole(8);
				secondaryDefender = RoleRegistry.getInstance().getRole(8);
				this.showWeaponInfo(SpriteCache.empTurretIdle);
				break;
			case R.drawable.lightening_tower:
				selectedDefender = RoleRegistry.getInstance().getRole(9);
				secondaryDefender = RoleRegistry.getInstance().getRole(19);
				this.showWeaponInfo(SpriteCache.beaconFrames);
				break;
			case R.drawable.humidifier:
				selectedDefender = RoleRegistry.getInstance().getRole(10);
				secondaryDefender = RoleRegistry.getInstance().getRole(10);
				this.showWeaponInfo(SpriteCache.emberFrames);
				break;
			case R.drawable.quarantine_teleporter:
				selectedDefender = RoleRegistry.getInstance().getRole(11);
				secondaryDefender = RoleRegistry.getInstance().getRole(20);
				this.showWeaponInfo(SpriteCache.teleporterIdle);
				break;
			case R.drawable.force_field:
				selectedDefender = RoleRegistry.getInstance().getRole(12);
				secondaryDefender = RoleRegistry.getInstance().getRole(12);
				this.showWeaponInfo(SpriteCache.forceFieldFrames);
				break;
			case R.drawable.heavy_force_field:
				selectedDefender = RoleRegistry.getInstance().getRole(13);
				secondaryDefender = RoleRegistry.getInstance().getRole(13);
				this.showWeaponInfo(SpriteCache.heavyFieldFrames);
				break;
			case R.drawable.mine:
				selectedDefender = RoleRegistry.getInstance().getRole(14);
				secondaryDefender = RoleRegistry.getInstance().getRole(14);
				this.showWeaponInfo(SpriteCache.mineIdleFrames);
				break;
		}
	}
	private void showWeaponInfo(Bitmap[] bitmaps)
	{
		// titleView is reused for three text views in turn and ends on defender_info_value, which
		// is what the focus-loss branch later clears.
		titleView = (TextView)this.findViewById(R.id.defender_viro_dialog_title);
		titleView.setTypeface(titleTypeface);
		// Concatenating with "" turns the name into a String, and a null name shows as the text
		// null.
		titleView.setText(selectedDefender.getName()+"");
		startFrameAnimation(bitmaps);
		
		titleView = (TextView)this.findViewById(R.id.defender_info_name);
		titleView.setText(R.string.weapon_info);
		
		titleView = (TextView)this.findViewById(R.id.defender_info_value);
		// One stat per line: cost, attack from secondaryDefender, defence, cooldown divided by
		// 1000, power use, then the description.
		titleView.setText(selectedDefender.getTowerCost()
				+" "+this.getResources().getString(R.string.energy_unit)+"\n"+
				secondaryDefender.getAttack()
				+" "+this.getResources().getString(R.string.hit_points)+"\n"+
				selectedDefender.getDefence()
				+" "+this.getResources().getString(R.string.hit_points)+"\n"+
				selectedDefender.getCoolDownTime()/1000
				+" "+this.getResources().getString(R.string.time_unit)+"\n"+
				selectedDefender.getPowerConsumption()
				+" "+this.getResources().getString(R.string.power_consumption_unit)+"\n"+
				selectedDefender.getRoleDescription());
	}
	private void startFrameAnimation(Bitmap[] bitmaps)
	{
		// Builds a repeating AnimationDrawable at 100 ms per frame, so ten frames cycle once a
		// second.
		dialogImage = (ImageView)this.findViewById(R.id.defender_viro_dialog_image);
		AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		for(int i=0; i<bitmaps.length; i++)
		{
			// DENSITY_NONE makes each frame draw at its pixel size without density scaling; this
			// changes the SpriteCache bitmaps themselves, since the array holds their references.
			bitmaps[i].setDensity(Bitmap.DENSITY_NONE);
			animation.addFrame(new BitmapDrawable(bitmaps[i]), 100);
		}
		// Attaching the new animation replaces the previous tower's animation as the background
		// before it starts.
		dialogImage.setBackgroundDrawable(animation);
		animation.start();
	}
	private void addGridImage(int imageResId, Bitmap bitmap)
	{
		// The drawable resource id becomes the view id so selectWeapon can map a click back to a
		// tower. The 159 by 246 size is in pixels, not dp.
		ImageView defView = new ImageView(this);
		defView.setId(imageResId);
		defView.setImageBitmap(bitmap);
		defView.setLayoutParams(new AbsListView.LayoutParams(159, 246));
		selectedViews.add(defView);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
	    // Back plays the click and then falls through to super, so the normal back handling still
	    // runs; the volume keys are consumed after SoundManager is synced to the new stream level.
	    switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	SoundManager2.play(clickSoundKey);
            break;
	    case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
         	// Casting to float before dividing gives a 0 to 1 fraction rather than integer 0:
         	// level 9 of a 15 maximum gives 0.6.
         	SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	       	 	return true;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        	SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
       	 	return true;
	   }
	   return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// Only the buy button's id is handled; it plays the click and opens TechStoreActivity.
		switch(v.getId())
		{
			case 2300000:
				SoundManager2.play(clickSoundKey);
				Intent intent = new Intent(WeaponsVirologyActivity.this,TechStoreActivity.class);
				startActivity(intent);
			break;
		}
	}
    /**
     * Rasterises a drawable at its intrinsic size into a new bitmap of the given config by giving
     * it the whole bitmap as bounds and drawing it onto a Canvas. A drawable with no intrinsic
     * size reports -1, and createBitmap rejects sizes that are not positive.
     */
    private static Bitmap createBitmapFromDrawable(Drawable drawable, Bitmap.Config config)
    {
    	int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
