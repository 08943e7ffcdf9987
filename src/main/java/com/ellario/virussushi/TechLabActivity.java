/*
 * Shows a landscape, full-screen lab screen with two grids of tech items, abilities and upgrades,
 * taken from AbilityRegistry, and a purchase dialog for the item the player taps. onCreate builds
 * the window, fonts, empty lists, the buy-pro view and the ad view. onResume makes sure the sprite
 * and sound singletons are set up. Each time the window gains focus, the static icon bitmaps are
 * loaded where missing, the lists are rebuilt, the grids get new adapters and the ad state is
 * refreshed. A focus loss that follows onPause recycles the bitmaps. selectedItem, set by
 * onItemClick, is the shared state that onPrepareDialog and onTouch read.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;

/**
 * The activity is its own click, touch and grid item listener, so every view it registers routes
 * into onClick, onTouch or onItemClick, and those methods tell the views apart by view id.
 */
public class TechLabActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
    /**
     * Log tag used only by the two log lines in onResume.
     */
    private String TAG = "ResearchLabActivity";

    /**
     * Key of the menu soundtrack, read from GameConfig in onCreate. The same key is later passed
     * to SoundManager to start, loop, pause and stop the track.
     */
    private static String musicKey = null;
    /**
     * Click sound key, also read in onCreate. onKeyDown, onClick, onItemClick and onTouch play it
     * through SoundManager2.
     */
    private static String clickSoundKey;

    private Button backButton;
    private AudioManager audioManager;

    private Typeface fontTypeface;
    private Typeface titleTypeface;

    // Research Dialog
    private Button researchPurchaseButton;
    private Button researchBackButton;
    private TextView dialogTitleView;

    /**
     * Raw lists of TechLabButton views, cleared and refilled on every focus gain, then restyled by
     * applyLevelFilter. The raw type is why onCreate carries the unchecked suppression.
     */
    ArrayList abilityList;
    ArrayList upgradeList;
    private TechLabAdapter2 abilityAdapter = new TechLabAdapter2(this);
    private TechLabAdapter upgradeAdapter = new TechLabAdapter(this);
    private GridView abilityGrid;
    private GridView upgradeGrid;
    /**
     * Grid item last tapped. It stays null until the first tap, and onPrepareDialog checks it for
     * null. onTouch reads its state without a check, so the dialog buttons rely on a tap having
     * come first.
     */
    private TechLabButton selectedItem;
    private RelativeLayout researchLabLayout; 

    /**
     * Set true in onPause and false in onResume. A focus loss recycles bitmaps only while this is
     * true.
     */
    private boolean paused;
    private TextView abilityTitleView;
    private TextView upgradeTitleView;
    /**
     * ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, so the many icon bitmaps take less
     * memory at some cost in colour depth.
     */
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    /**
     * Static like the icon arrays, so it lives across instances. It is loaded when null and
     * recycled and nulled in releaseBitmaps.
     */
    private static Bitmap techpointsBackground;
    private Button purchaseTechPointButton;

    private com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;
    
    private TextView buyProButton;
    private AdView adView;
    private String errorSoundKey;
    
    /**
     * Each icon array holds two bitmaps: index 0 is built from the normal drawable and index 1
     * from the disabled one. Being static, the arrays outlive a single activity instance. They are
     * filled in onWindowFocusChanged only while null, and releaseBitmaps recycles them and sets
     * them back to null.
     */
    public static Bitmap[] overloadIcons;
    public static Bitmap[] ionCannonIcons;
    public static Bitmap[] bombAbilityIcons;
    public static Bitmap[] nanobotIcons;
    public static Bitmap[] railgunIcons;
    public static Bitmap[] apocalypseIcons;
    public static Bitmap[] destructionIcons;
    public static Bitmap[] neutronExplosionIcons;
    public static Bitmap[] overloadUnlimitedIcons;
    public static Bitmap[] towerSlot6Icons;
    public static Bitmap[] towerSlot7Icons;
    public static Bitmap[] towerSlot8Icons;
    public static Bitmap[] towerSlot9Icons;
    public static Bitmap[] towerSlot10Icons;
    public static Bitmap[] abilitySlot2Icons;
    public static Bitmap[] abilitySlot3Icons;
    public static Bitmap[] abilitySlot4Icons;
    public static Bitmap[] abilitySlot5Icons;
    public static Bitmap[] energyStorage1200Icons;
    public static Bitmap[] energyStorage1400Icons;
    public static Bitmap[] energyStorage1600Icons;
    public static Bitmap[] energyStorage1800Icons;
    public static Bitmap[] energyStorage2000Icons;
    public static Bitmap[] machineUpgradeIcons;
    public static Bitmap[] humidifierPlusIcons;
    public static Bitmap[] humidifierPlusPlusIcons;
    public static Bitmap[] humidifierSuperIcons;
    public static Bitmap[] solarpanelUpgradeIcons;
    public static Bitmap[] empPlusIcons;
    public static Bitmap[] empPlusPlusIcons;
    public static Bitmap[] empSuperIcons;
    public static Bitmap[] powerUpgradeIcons;
    public static Bitmap[] cagedLightningIcons;

    
    /**
     * The unchecked warning comes from the raw ArrayList fields that are created here and filled
     * later.
     */
    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
        analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        // The tracking session opened here is closed by stopSession in onDestroy. onPause and
        // onDestroy send queued events with dispatch.
        analyticsTracker.startNewSession(AnalyticsConfig.trackingId + SpriteCache.idText, this);
        // Track a page view:
        analyticsTracker.trackPageView("/virologyone/techlabactivity");
    	
    	// requestWindowFeature must run before setContentView, so these window settings come
    	// first. Full screen is forced on and the screen is kept awake while the activity is
    	// visible.
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
               
        // Every findViewById for the main screen, here and in onWindowFocusChanged, depends on
        // this layout being set first.
        this.setContentView(R.layout.research_lab_view);
        researchLabLayout = (RelativeLayout) this.findViewById(R.id.research_Lab_RLayout);
        
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
     
        // Ability and Upgrade title views
        abilityTitleView = (TextView) findViewById(R.id.research_Ability_Title);
        upgradeTitleView = (TextView) findViewById(R.id.research_Upgrade_Title);
        abilityTitleView.setTypeface(fontTypeface);
        upgradeTitleView.setTypeface(fontTypeface);
        
        // create buy pro button
        buyProButton = new TextView(this);
        buyProButton.setBackgroundResource(R.drawable.buy_pro);
        buyProButton.setOnClickListener(this);
        // This id is the value onClick switches on to start the store.
        buyProButton.setId(2300000);
        // The button is 320 by 50 dp, converted to pixels for this screen's density by dpToPx.
        RelativeLayout.LayoutParams buyProParams = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyProButton.setLayoutParams(buyProParams);
        
        // The ad view is created here but added to the layout only in onWindowFocusChanged, when
        // the session is not enabled and the cutoff date has passed. The buy-pro view uses the
        // same bottom-left alignment, so the two are placed in the same corner.
        adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId);
        adView.setId(1000000);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                   RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(adParams);
        
        // Create new array lists
        abilityList = new ArrayList(AbilityRegistry.abilities.size());
        upgradeList = new ArrayList(AbilityRegistry.countUpgrades());
        
    	// Initialize Sound
        musicKey = GameConfig.getMenuSoundtrack();
        clickSoundKey = GameConfig.getInteractionSound();
        errorSoundKey = GameConfig.getErrorSound();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Hardware volume keys then act on the music stream. onKeyDown also handles them itself,
        // to keep SoundManager's volume in step.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


     // Load types from resources:
        titleTypeface = Typeface.createFromAsset(getAssets(),
          "fonts/Depth_of_Toonizm_font.ttf");
    }
    
    /**
     * Converts dp to pixels by scaling with the display density and adding 0.5 before the int
     * cast, which rounds to the nearest pixel. At density 1.33, 320 dp gives 425.6 + 0.5 = 426.1,
     * which becomes 426.
     */
    private int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    return (int) (dp * density + 0.5f);
	}
    
    /**
     * Each singleton is set up at most once, guarded by its own flag. The soundtrack starts here
     * only when SoundManager is first set up; on later resumes it restarts through playLooped when
     * the window regains focus.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
    	Log.i(TAG, "start of resume");
    	String freeMemory;
            	
    	long freeSize;
    	freeSize = Debug.getNativeHeapAllocatedSize();
    	freeMemory = "Heap Size"+ freeSize;
    	
    	// Cleared before any later focus loss, so a focus loss while the activity is running (for
    	// example when the dialog opens) keeps the bitmaps.
    	paused = false;
    	
		// getInstance is called before the flag is read, presumably so the singleton exists before
		// its static init runs.
		SpriteCache.getInstance();
		if (!SpriteCache.initialized)
			SpriteCache.init(getApplicationContext());
	 	
		//Initialize back ground music - layer 1       
	    SoundManager.getInstance();
	    if (!SoundManager.initialized)
	    {
	    	SoundManager.init(getApplicationContext());
	       	SoundManager.playTrack(musicKey, true);
	    }
	
	    SoundManager2.getInstance();
	    if (!SoundManager2.loaded)
	    	SoundManager2.init(getApplicationContext());
	    
	    Log.i(TAG, "end of resume");
    }
    
    /**
     * Sends queued analytics, then marks the activity paused so that the focus loss that follows
     * releases the bitmaps.
     */
    @Override
    public void onPause()
    {
    	super.onPause();
        analyticsTracker.dispatch();
    	String freeMemory;
    	
    	paused = true;
    	
    	//release back ground music - layer 1
    	SoundManager.pauseTrack(musicKey);
		// The track is stopped as well as paused. On the next focus gain, playLooped is what
		// brings it back.
		SoundManager.stopTrack(musicKey);
    	
    	long freeSize;
    	freeSize = Debug.getNativeHeapAllocatedSize();
    	freeMemory = "Heap Size"+ freeSize;
    }
    
    /**
     * On focus gain, reloads resources and rebuilds the screen. On focus loss, frees the bitmaps,
     * but only if onPause has already run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {    	    	
    	super.onWindowFocusChanged(hasFocus);
    	
    	if(hasFocus)
    	{        		    		
    		//play back ground music - layer 1
		    SoundManager.playLooped(musicKey);
		    
		    // Each array is rebuilt only when null, which after the first load means only after
		    // releaseBitmaps has cleared it. Regaining focus while the bitmaps are still held
		    // costs no decoding.
		    if(overloadIcons==null){
				overloadIcons = new Bitmap[2];
				overloadIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.overload), bitmapConfig);
				overloadIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.overload_disabled), bitmapConfig);
		    }
		    
		    if(ionCannonIcons==null){
		    	ionCannonIcons = new Bitmap[2];
		    	ionCannonIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ion_cannon), bitmapConfig);
		    	ionCannonIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ion_cannon_disabled), bitmapConfig);
		    }

		    if(bombAbilityIcons==null){
		    	bombAbilityIcons = new Bitmap[2];
		    	bombAbilityIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.bomb_ability), bitmapConfig);
		    	bombAbilityIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.bomb_ability_disabled), bitmapConfig);
		    }

		    if(nanobotIcons==null){
		    	nanobotIcons = new Bitmap[2];
		    	nanobotIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.nanobot), bitmapConfig);
		    	nanobotIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.nanobot_disabled), bitmapConfig);
		    }

		    if(railgunIcons==null){
		    	railgunIcons = new Bitmap[2];
		    	railgunIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.railgun), bitmapConfig);
		    	railgunIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.railgun_disabled), bitmapConfig);
		    }
		    
		    if(apocalypseIcons==null){
		    	apocalypseIcons = new Bitmap[2];
		    	apocalypseIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.apocalypse), bitmapConfig);
		    	apocalypseIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.apocalypse_disabled), bitmapConfig);
		    }

		    if(destructionIcons==null){
		    	destructionIcons = new Bitmap[2];
		    	destructionIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.destruction), bitmapConfig);
		    	destructionIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.destruction_disabled), bitmapConfig);
		    }
		    
		    if(neutronExplosionIcons==null){
		    	neutronExplosionIcons = new Bitmap[2];
		    	neutronExplosionIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.neutron_explosion), bitmapConfig);
		    	neutronExplosionIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.neutron_explosion_disabled), bitmapConfig);
		    }
		    
		    if(overloadUnlimitedIcons==null){
		    	overloadUnlimitedIcons = new Bitmap[2];
		    	overloadUnlimitedIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.overload_unlimited), bitmapConfig);
		    	overloadUnlimitedIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.overload_unlimited_disabled), bitmapConfig);
		    }
		    
		    if(towerSlot6Icons==null){
		    	towerSlot6Icons = new Bitmap[2];
		    	towerSlot6Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot6), bitmapConfig);
		    	towerSlot6Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot6_disabled), bitmapConfig);
		    }
		    
		    if(towerSlot7Icons==null){
		    	towerSlot7Icons = new Bitmap[2];
		    	towerSlot7Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot7), bitmapConfig);
		    	towerSlot7Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot7_disabled), bitmapConfig);
		    }
		    
		    if(towerSlot8Icons==null){
		    	towerSlot8Icons = new Bitmap[2];
		    	towerSlot8Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot8), bitmapConfig);
		    	towerSlot8Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot8_disabled), bitmapConfig);
		    }
		    
		    if(towerSlot9Icons==null){
		    	towerSlot9Icons = new Bitmap[2];
		    	towerSlot9Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot9), bitmapConfig);
		    	towerSlot9Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot9_disabled), bitmapConfig);
		    }
		    
		    if(towerSlot10Icons==null){
		    	towerSlot10Icons = new Bitmap[2];
		    	towerSlot10Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot10), bitmapConfig);
		    	towerSlot10Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.tower_slot10_disabled), bitmapConfig);
		    }
		    
		    if(abilitySlot2Icons==null){
		    	abilitySlot2Icons = new Bitmap[2];
		    	abilitySlot2Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot2), bitmapConfig);
		    	abilitySlot2Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot2_disabled), bitmapConfig);
		    }
		    
		    if(abilitySlot3Icons==null){
		    	abilitySlot3Icons = new Bitmap[2];
		    	abilitySlot3Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot3), bitmapConfig);
		    	abilitySlot3Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot3_disabled), bitmapConfig);
		    }
		    
		    if(abilitySlot4Icons==null){
		    	abilitySlot4Icons = new Bitmap[2];
		    	abilitySlot4Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot4), bitmapConfig);
		    	abilitySlot4Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot4_disabled), bitmapConfig);
		    }
		    
		    if(abilitySlot5Icons==null){
		    	abilitySlot5Icons = new Bitmap[2];
		    	abilitySlot5Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot5), bitmapConfig);
		    	abilitySlot5Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.ability_slot5_disabled), bitmapConfig);
		    }
		    
		    if(energyStorage1200Icons==null){
		    	energyStorage1200Icons = new Bitmap[2];
		    	energyStorage1200Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1200), bitmapConfig);
		    	energyStorage1200Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1200_disabled), bitmapConfig);
		    }
		    
		    if(energyStorage1400Icons==null){
		    	energyStorage1400Icons = new Bitmap[2];
		    	energyStorage1400Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1400), bitmapConfig);
		    	energyStorage1400Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1400_disabled), bitmapConfig);
		    }
		    
		    if(energyStorage1600Icons==null){
		    	energyStorage1600Icons = new Bitmap[2];
		    	energyStorage1600Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1600), bitmapConfig);
		    	energyStorage1600Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1600_disabled), bitmapConfig);
		    }
		    
		    if(energyStorage1800Icons==null){
		    	energyStorage1800Icons = new Bitmap[2];
		    	energyStorage1800Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1800), bitmapConfig);
		    	energyStorage1800Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_1800_disabled), bitmapConfig);		   
		    }
		    
		    if(energyStorage2000Icons==null){
		    	energyStorage2000Icons = new Bitmap[2];
		    	energyStorage2000Icons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_2000), bitmapConfig);
		    	energyStorage2000Icons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.energy_storage_2000_disabled), bitmapConfig);
		    }
		    
		    if(machineUpgradeIcons==null){
		    	machineUpgradeIcons = new Bitmap[2];
		    	machineUpgradeIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.machine_upgrade), bitmapConfig);
		    	machineUpgradeIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.machine_upgrade_disabled), bitmapConfig);
		    }
		    
		    if(humidifierPlusIcons==null){
		    	humidifierPlusIcons = new Bitmap[2];
		    	humidifierPlusIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_plus), bitmapConfig);
		    	humidifierPlusIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_plus_disabled), bitmapConfig);
		    }
		    
		    if(humidifierPlusPlusIcons==null){
		    	humidifierPlusPlusIcons = new Bitmap[2];
		    	humidifierPlusPlusIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_plus_plus), bitmapConfig);
		    	humidifierPlusPlusIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_plus_plus_disabled), bitmapConfig);
		    }
		    
		    if(humidifierSuperIcons==null){
		    	humidifierSuperIcons = new Bitmap[2];
		    	humidifierSuperIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_super), bitmapConfig);
		    	humidifierSuperIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.humidifier_super), bitmapConfig);
		    }
		    
		    if(solarpanelUpgradeIcons==null){
		    	solarpanelUpgradeIcons = new Bitmap[2];
		    	solarpanelUpgradeIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.solarpanel_upgrade), bitmapConfig);
		    	solarpanelUpgradeIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.solarpanel_upgrade_disabled), bitmapConfig);
		    }
		    
		    if(empPlusIcons==null){
		    	empPlusIcons = new Bitmap[2];
		    	empPlusIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_plus), bitmapConfig);
		    	empPlusIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_plus_disabled), bitmapConfig);
		    }
		    
		    if(empPlusPlusIcons==null){
		    	empPlusPlusIcons = new Bitmap[2];
		    	empPlusPlusIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_plus_plus), bitmapConfig);
		    	empPlusPlusIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_plus_plus_disabled), bitmapConfig);		    
		    }
		    
		    if(empSuperIcons==null){
		    	empSuperIcons = new Bitmap[2];
		    	empSuperIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_super), bitmapConfig);
		    	empSuperIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.emp_super_disabled), bitmapConfig);
		    }
		    
		    if(powerUpgradeIcons==null){
		    	powerUpgradeIcons = new Bitmap[2];
		    	powerUpgradeIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.power_upgrade), bitmapConfig);
		    	powerUpgradeIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.power_upgrade_disabled), bitmapConfig);
		    }
		    
		    if(cagedLightningIcons==null){
		    	cagedLightningIcons = new Bitmap[2];
		    	cagedLightningIcons[0] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.caged_lightning), bitmapConfig);
		    	cagedLightningIcons[1] = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.caged_lightning_disabled), bitmapConfig);
		    }
		    
		    // The tech point label's background is built from this bitmap, and releaseBitmaps
		    // clears that background when the bitmap is recycled.
		    if(techpointsBackground==null){
		    	techpointsBackground = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.techpoints_background), bitmapConfig);
		    }
		    	    
            // Purchase tech point button
            purchaseTechPointButton = (Button) this.findViewById(R.id.purchaseTechPointBtn);
            purchaseTechPointButton.setOnTouchListener(this);
            
            backButton = (Button) this.findViewById(R.id.back_button);
            backButton.setOnTouchListener(this);
            
            // clear lists for new values
            abilityList.clear();
            upgradeList.clear();
            
    		// show the player's tech points
    		TextView techPointsText = (TextView) findViewById(R.id.techPoints);
    		// Shows the currency sign followed by the player's current tech points. It is
    		// refreshed on each focus gain, so a purchase made in the dialog shows once focus
    		// returns.
    		techPointsText.setText("" + getResources().getString(R.string.dollor_sign)+PlayerProfile.getTechPoints());
    		techPointsText.setBackgroundDrawable(new BitmapDrawable(techpointsBackground));
    		
            // Add Ability and Upgrade listitems
            com.ellario.virussushi.config.PlayerProfile techItem;
            TechLabButton listItem;
            // Walks the registry in order, with getCoins acting as the item id. An item with id 0
            // ends the walk, and only items whose getXp is 0 are considered. An enabled item
            // becomes a button in the upgrade list if premium, otherwise in the ability list. A
            // disabled item with a nonzero getGems link is traced back by findRootId, and its root
            // is shown in its place, but only in the upgrade list and only when the disabled item
            // itself is premium.
            for (int i = 0; i<AbilityRegistry.abilities.size(); i++)
            {
                techItem = (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get(i);
                
                // finish adding to list when end of items reached
                if (techItem.getCoins() == 0) break;
                
                // Items with a nonzero getXp are skipped entirely and never appear in either grid.
                if (techItem.getXp() == 0)
                {
                    // add to either upgrade list or ability list
                    if(!AbilityRegistry.isDisabled(techItem.getCoins())){
                        listItem = new TechLabButton(this, techItem);
                        // upgrades go to the upgrade list
                        if(techItem.getPremium()){
                        	upgradeList.add(listItem);
                        } 
                        // add to ability list
                        else{
                        	abilityList.add(listItem);
                        }
                    }
                    // check for secondary upgrades that are locked
                    else if(techItem.getGems()!=0){
                    	// find root id
                    	int rootId = findRootId(techItem.getCoins());
                    	// if root id is greater than 0
                    	if(rootId>0){
                    		// add root of item that is locked
                    		listItem = new TechLabButton(this,AbilityRegistry.findAbility(rootId));
                    		// add to upgrades list if the item is an upgrade
                    		if(techItem.getPremium()){
                    			upgradeList.add(listItem);
                    		}
                    	}	
                    }
                }
            }
            
            // apply filter based on current level
            applyLevelFilter();
            
            // Add Ability Grid Layout
            abilityGrid = (GridView) findViewById(R.id.ability_grid);
            upgradeGrid = (GridView) findViewById(R.id.upgarde_grid);      
            // Set the adapter
            abilityGrid.setAdapter(new TechLabAdapter2(this));
            upgradeGrid.setAdapter(new TechLabAdapter(this));
            // Add a click listener to the button in the grid LAYOUT
            abilityGrid.setOnItemClickListener(this); 
            upgradeGrid.setOnItemClickListener(this);   

            // A failure here is printed and ignored, so the ad checks and the rest of the screen
            // setup still run.
            try {
			    PlayerProfile.loadGameVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        	// show ads and buy pro button unless the session is enabled
            SessionState.getInstance();
            
            // With the session enabled, the ad and buy-pro views are removed. Otherwise they are
            // shown only once today is strictly after the cutoff date; before that, nothing is
            // added or removed.
            if(!SessionState.isEnabled())
            {
            	
            	boolean cutOffDatePassed = AnalyticsConfig.getToday().getTime().after(AnalyticsConfig.getCutoffDate().getTime());
            	
            	// if cutoff date passed show ads and buy pro button
            	if(cutOffDatePassed)
              	{
              	
            		// add buyProButton to game
            		if(researchLabLayout.indexOfChild(buyProButton)==-1)
            		{	
            			researchLabLayout.addView(buyProButton);
            		}
                
            		// add adView instance
            		if(researchLabLayout.indexOfChild(adView)==-1)
            		{	
            			researchLabLayout.addView(adView);
            			// An ad is requested only when the view is first added, not on every focus
            			// gain.
            			adView.loadAd(new AdRequest());         			
            		}	
              	}
            }
            else{
            	// remove ad view
            	if(researchLabLayout.indexOfChild(adView)!=-1)
            	{
            		researchLabLayout.removeView(adView);
            	}
            	
            	// remove buyProButton 
            	if(researchLabLayout.indexOfChild(buyProButton)!=-1)
            	{
            		researchLabLayout.removeView(buyProButton);
            	}
            }
    	}
    	else
    	{
    		// A focus loss with paused false, such as when the purchase dialog opens, keeps every
    		// bitmap. Only a focus loss that follows onPause frees them.
    		if(paused)
    		{
    			releaseBitmaps();
    		}
    	}    	
    }
    
    /**
     * Destroys the ad view, then records which tech was last purchased, or "No Purchase", in
     * custom variable slot 2. The events are sent before the session is stopped.
     */
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	adView.destroy();

    	//log the item that was purchased, if any
		if(TechLabButton.getLastTechName()!=null)
		{
			 analyticsTracker.setCustomVar(2,"AbilityOrTowerPurchased", ""+TechLabButton.getLastTechName());
		}
		else
		{
			analyticsTracker.setCustomVar(2,"AbilityOrTowerPurchased", "No Purchase");
		}
        
         analyticsTracker.dispatch();
         analyticsTracker.stopSession();
    }
    
    /**
     * Follows the getGems links from a disabled item until it reaches an item that is not
     * disabled, and returns that item's id. It returns 0 if a disabled item on the way has no
     * link. For example, if 20 is disabled and links to 19, and 19 is enabled, the result is 19.
     * If 19 were disabled with getGems 0, the result would be 0. An id that is not disabled is
     * returned as it is.
     */
    private static int findRootId(int id){
    	
    	int rootId = id;
 
    	
    	while(AbilityRegistry.isDisabled(rootId)){
    		// findAbility must return an item for every id on the chain, because its result is
    		// dereferenced without a check.
    		if(AbilityRegistry.findAbility(rootId).getGems() == 0){
    			return 0;
    		}else{
    			rootId = AbilityRegistry.findAbility(rootId).getGems();
    		}
    	}
    	
    	
    	return rootId;
    }
    
    /**
     * Back plays the click sound and then falls through to the default handler, which closes the
     * activity. Both volume keys return true, so the event stops here once the music stream has
     * been adjusted and SoundManager has been given the new level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {	
    	//Player hit back
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		//Play click sound
    		SoundManager2.play(clickSoundKey);
    		
    	}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
    	{    	
    		// FLAG_SHOW_UI shows the system volume panel, since the key is consumed here and the
    		// system does not change the volume itself.
    		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    		SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) );
    		return true;
    	}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
    	{    		
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    		// The volume is cast to float so the ratio is not truncated to 0 by integer
    		// division. For example, 6 of 15 gives 0.4.
    		SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) );
    		return true;
    	}

    	return super.onKeyDown(keyCode, event);
    	
    }
    
    /**
     * Only id 1 builds a dialog; any other id gets null. As a managed dialog, it is created once
     * and cached, and onPrepareDialog updates it before each showing. The button fields are bound
     * to the views inside the dialog, and onTouch switches on those views' ids.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog = null;
    	
    	switch (id)
    	{
	    	case 1:
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);
	    		dialog.setContentView(R.layout.item_purchase_dialog);
	    		
	    		researchPurchaseButton = (Button) dialog.findViewById(R.id.research_purchase_button);
	    		researchPurchaseButton.setOnTouchListener(this);
	    		
	    		researchBackButton = (Button) dialog.findViewById(R.id.research_back_button);
	    		researchBackButton.setOnTouchListener(this);
	    		
				// Cancelable, so the system back key also closes the dialog, without going through
				// onTouch.
				dialog.setCancelable(true);
				
				break;
    	}
    	return dialog;
    }
    
    /**
     * Styles the purchase button by the selected item's state and fills in the title and detail
     * text. State 1 is not available, 2 needs a higher level, 3 lacks tech points, and any other
     * value can be bought. The case 3 branch does not re-read the back button, which keeps the
     * view bound in onCreateDialog.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	switch (id)
    	{
    	case 1:
    		
    		if (selectedItem != null)
    		{
    			// onItemClick does not open the dialog for state 1, so the case 1 branch is
    			// reached only if the state changes between the tap and this call.
    			switch (selectedItem.getState())
            	{
	            // Not available
	            case 1:	           
	            	researchPurchaseButton = (Button) dialog.findViewById(R.id.research_purchase_button);
	            	researchPurchaseButton.setClickable(true);
	            	researchPurchaseButton.setBackgroundResource(R.drawable.not_available_button);
	          
	            	researchBackButton = (Button) dialog.findViewById(R.id.research_back_button);
	            	
	                break;
	
	            // Level necessary
	            case 2:
	            	researchPurchaseButton = (Button) dialog.findViewById(R.id.research_purchase_button);
	            	researchPurchaseButton.setClickable(true);
	            	researchPurchaseButton.setBackgroundResource(R.drawable.level_reward_button_disabled);
	            	
	            	researchBackButton = (Button) dialog.findViewById(R.id.research_back_button);

	                break;
	                
	            // Not enough Tech points
	            case 3:
	            	researchPurchaseButton = (Button) dialog.findViewById(R.id.research_purchase_button);
	            	researchPurchaseButton.setClickable(true);
	            	researchPurchaseButton.setBackgroundResource(R.drawable.not_enough_techpoints_button_disabled);

	                break;
	
	            default:
	            	
	            	researchPurchaseButton = (Button) dialog.findViewById(R.id.research_purchase_button);
	            	researchPurchaseButton.setClickable(true);
	            	researchPurchaseButton.setBackgroundResource(R.drawable.purchase_button);
	 
	            	researchBackButton = (Button) dialog.findViewById(R.id.research_back_button);

	                break;
	        }
    			
    			
    			
    			// Get tech item with item id
    			com.ellario.virussushi.config.PlayerProfile pp = AbilityRegistry.findAbility(selectedItem.getId());
    			
    			// Energy or %
        		String abilityTimeOrPercent = "" + pp.getFrames();
        		// Items with id 4 or 8 show getFrames as a percentage; all others show it with the
        		// energy unit. A value of 25 gives "25%" or "25 " followed by the energy unit
        		// string, each ending in a newline.
        		if(pp.getCoins() == 4 || pp.getCoins() == 8){
        			abilityTimeOrPercent += "%\n";
        		}
        		else{
        			//add energy unit
        			abilityTimeOrPercent += " " + getResources().getString(R.string.energy_unit) + "\n";
        		}
    			
        		dialogTitleView = (TextView) dialog.findViewById(R.id.research_dialog_title);
    			dialogTitleView.setTypeface(titleTypeface);
    			dialogTitleView.setText(pp.getPlayerName() + "");
    			
    			TextView abilityInfoText = (TextView) dialog.findViewById(R.id.ability_info_name);
    			abilityInfoText.setText(R.string.ability_info);	
    			
    			abilityInfoText = (TextView) dialog.findViewById(R.id.ability_info_value);
    			// The detail text is four lines: getLevel with the currency sign, getStars divided
    			// by 1000 (integer division, so 4500 gives 4) with the time unit, the energy or
    			// percent line, and getNickname.
    			abilityInfoText.setText(pp.getLevel() + " " + getResources().getString(R.string.dollor_sign) + "\n"+ pp.getStars()/1000 + " " + getResources().getString(R.string.time_unit) + "\n"+ abilityTimeOrPercent + pp.getNickname());

    			break;
    		}
    	}    	
    	// The superclass call is made after the dialog has been filled, and for every id.
    	super.onPrepareDialog(id, dialog);
    }
 
    //Handler for click events
	@Override
	public void onClick(View view)
	{
		// button pressed
		switch(view.getId())
		{		
			// buy Pro or upgrade
			case 2300000:	
			{	
				// Play click sound
				SoundManager2.play(clickSoundKey);
				// The store is started without finishing this activity, so returning from it
				// brings focus back here and rebuilds the grids.
				startActivity(new Intent(this, TechStoreActivity.class));
				break;
			}
		}
	}
	
	/**
	 * The tapped view is cast to TechLabButton, so both adapters must supply TechLabButton item
	 * views. State 1 plays the error sound and opens nothing. Any other state plays the click
	 * sound and shows dialog 1, which is prepared from selectedItem.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long rowid)
    {
		// set selected item to current item in grid
		selectedItem = (TechLabButton) v;
		
		// check state of button if unavailable play error sound otherwise open dialog
		if(selectedItem.getState()!=1)
		{	
			// Play click sound
			SoundManager2.play(clickSoundKey);
			
			showDialog(1);
		}
		else
		{
			SoundManager2.play(errorSoundKey);
		}
    }
	
	/**
	 * Acts only after a game over. For four level ids it calls applyBackground on every listed
	 * button except one id in one list; any other level leaves the buttons as they are. The method
	 * reads the lists, so it has to run after they are filled.
	 */
	private void applyLevelFilter(){
		
		if(GameState.getInstance().gameOver){
			
			// get the current level id
	    	int levelId = LevelManager.getCurrentLevel();
	    	
			// switch on this id
			switch(levelId){
		    	// Level 104 restyles every ability and every upgrade except id 37.
		    	case 104: 
		    		// change all abilities
		    		for(int i=0; i<abilityList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)abilityList.get(i);
		    			temp.applyBackground(temp);
		    		}

		    		// change all upgrades except id 37
		    		for(int i=0; i<upgradeList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)upgradeList.get(i);
		    			if(temp.getId()!=37){
		    				temp.applyBackground(temp);
		    			}
		    		}
		    		break;
		    	// Level 107 restyles every ability except id 5, and every upgrade.
		    	case 107: 
		    		// change all abilities except id 5
		    		for(int i=0; i<abilityList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)abilityList.get(i);
		    			if(temp.getId()!=5){
		    				temp.applyBackground(temp);
		    			}
		    		}

		    		// change all upgrades
		    		for(int i=0; i<upgradeList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)upgradeList.get(i);
		    			temp.applyBackground(temp);
		    		}
		    		break;
		    	// Level 113 restyles every ability and every upgrade except id 16.
		    	case 113: 
		    		// change all abilities
		    		for(int i=0; i<abilityList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)abilityList.get(i);
		    			temp.applyBackground(temp);
		    		}

		    		// change all upgrades except id 16
		    		for(int i=0; i<upgradeList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)upgradeList.get(i);
		    			if(temp.getId()!=16){
		    				temp.applyBackground(temp);
		    			}
		    		}
		    		break;
		    	// Level 117 restyles every ability except id 1, and every upgrade.
		    	case 117: 
		    		// change all abilities except id 1
		    		for(int i=0; i<abilityList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)abilityList.get(i);
		    			if(temp.getId()!=1){
		    				temp.applyBackground(temp);
		    			}
		    		}

		    		// change all upgrades
		    		for(int i=0; i<upgradeList.size(); ++i){
		    			TechLabButton temp = (TechLabButton)upgradeList.get(i);
		    			temp.applyBackground(temp);
		    		}
		    		break;
		
			}
		}	
	}
	// Releases all the bitmaps and frees up memory
    private void releaseBitmaps() 
    {
    	
    	// Release grid adapters
    	if(abilityGrid != null)
    	{
    		// The grids are detached first, so no grid holds item views when the shared bitmaps
    		// are recycled below. onWindowFocusChanged gives them new adapters on the next focus
    		// gain.
    		abilityGrid.setAdapter(null);
    	}
    	
    	if(upgradeGrid != null)
    	{
    		upgradeGrid.setAdapter(null);
    	}
    	
    	if(overloadIcons!=null){
    		for (int i = 0; i < overloadIcons.length; i++) 
    		{
    			// Both slots of every array are filled when it is created, so no element is null
    			// here. Setting the array to null afterwards is what makes onWindowFocusChanged
    			// reload it, since a recycled bitmap cannot be drawn again.
    			overloadIcons[i].recycle();
    		}
    		overloadIcons = null;
    	}
    	
    	if(ionCannonIcons!=null){
    		for (int i = 0; i < ionCannonIcons.length; i++) 
    		{
    			ionCannonIcons[i].recycle();
    		}
    		ionCannonIcons = null;
    	}
    	
    	if(bombAbilityIcons!=null){
    		for (int i = 0; i < bombAbilityIcons.length; i++) 
    		{
    			bombAbilityIcons[i].recycle();
    		}
    		bombAbilityIcons = null;
    	}
    	
    	if(nanobotIcons!=null){
    		for (int i = 0; i < nanobotIcons.length; i++) 
    		{
    			nanobotIcons[i].recycle();
    		}
    		nanobotIcons = null;
    	}
    	
    	if(railgunIcons!=null){
    		for (int i = 0; i < railgunIcons.length; i++) 
    		{
    			railgunIcons[i].recycle();
    		}
    		railgunIcons = null;
    	}
    	
    	if(apocalypseIcons!=null){
    		for (int i = 0; i < apocalypseIcons.length; i++) 
    		{
    			apocalypseIcons[i].recycle();
    		}
    		apocalypseIcons = null;
    	}
    	
    	if(destructionIcons!=null){
    		for (int i = 0; i < destructionIcons.length; i++) 
    		{
    			destructionIcons[i].recycle();
    		}
    		destructionIcons = null;
    	}
    	
    	if(neutronExplosionIcons!=null){
    		for (int i = 0; i < neutronExplosionIcons.length; i++) 
    		{
    			neutronExplosionIcons[i].recycle();
    		}
    		neutronExplosionIcons = null;
    	}
    	
    	if(overloadUnlimitedIcons!=null){
    		for (int i = 0; i < overloadUnlimitedIcons.length; i++) 
    		{
    			overloadUnlimitedIcons[i].recycle();
    		}
    		overloadUnlimitedIcons = null;
    	}
    	
    	if(towerSlot6Icons!=null){
    		for (int i = 0; i < towerSlot6Icons.length; i++) 
    		{
    			towerSlot6Icons[i].recycle();
    		}
    		towerSlot6Icons = null;
    	}
    	
    	if(towerSlot7Icons!=null){
    		for (int i = 0; i < towerSlot7Icons.length; i++) 
    		{
    			towerSlot7Icons[i].recycle();
    		}
    		towerSlot7Icons = null;
    	}
    	
    	if(towerSlot8Icons!=null){
    		for (int i = 0; i < towerSlot8Icons.length; i++) 
    		{
    			towerSlot8Icons[i].recycle();
    		}
    		towerSlot8Icons = null;
    	}
    	
    	if(towerSlot9Icons!=null){
    		for (int i = 0; i < towerSlot9Icons.length; i++) 
    		{
    			towerSlot9Icons[i].recycle();
    		}
    		towerSlot9Icons = null;
    	}
    	
    	if(towerSlot10Icons!=null){
    		for (int i = 0; i < towerSlot10Icons.length; i++) 
    		{
    			towerSlot10Icons[i].recycle();
    		}
    		towerSlot10Icons = null;
    	}
    	
    	if(abilitySlot2Icons!=null){
    		for (int i = 0; i < abilitySlot2Icons.length; i++) 
    		{
    			abilitySlot2Icons[i].recycle();
    		}
    		abilitySlot2Icons = null;
    	}
    	
    	if(abilitySlot3Icons!=null){
    		for (int i = 0; i < abilitySlot3Icons.length; i++) 
    		{
    			abilitySlot3Icons[i].recycle();
    		}
    		abilitySlot3Icons = null;
    	}
    	
    	if(abilitySlot4Icons!=null){
    		for (int i = 0; i < abilitySlot4Icons.length; i++) 
    		{
    			abilitySlot4Icons[i].recycle();
    		}
    		abilitySlot4Icons = null;
    	}
    	
    	if(abilitySlot5Icons!=null){
    		for (int i = 0; i < abilitySlot5Icons.length; i++) 
    		{
    			abilitySlot5Icons[i].recycle();
    		}
    		abilitySlot5Icons = null;
    	}
    	
    	if(energyStorage1200Icons!=null){
    		for (int i = 0; i < energyStorage1200Icons.length; i++) 
    		{
    			energyStorage1200Icons[i].recycle();
    		}
    		energyStorage1200Icons = null;
    	}
    	
    	if(energyStorage1400Icons!=null){
    		for (int i = 0; i < energyStorage1400Icons.length; i++) 
    		{
    			energyStorage1400Icons[i].recycle();
    		}
    		energyStorage1400Icons = null;
    	}
    	
    	if(energyStorage1600Icons!=null){
    		for (int i = 0; i < energyStorage1600Icons.length; i++) 
    		{
    			energyStorage1600Icons[i].recycle();
    		}
    		energyStorage1600Icons = null;
    	}
    	
    	if(energyStorage1800Icons!=null){
    		for (int i = 0; i < energyStorage1800Icons.length; i++) 
    		{
    			energyStorage1800Icons[i].recycle();
    		}
    		energyStorage1800Icons = null;
    	}
    	
    	if(energyStorage2000Icons!=null){
    		for (int i = 0; i < energyStorage2000Icons.length; i++) 
    		{
    			energyStorage2000Icons[i].recycle();
    		}
    		energyStorage2000Icons = null;
    	}
    	
    	if(machineUpgradeIcons!=null){
    		for (int i = 0; i < machineUpgradeIcons.length; i++) 
    		{
    			machineUpgradeIcons[i].recycle();
    		}
    		machineUpgradeIcons = null;
    	}
    	
    	if(humidifierPlusIcons!=null){
    		for (int i = 0; i < humidifierPlusIcons.length; i++) 
    		{
    			humidifierPlusIcons[i].recycle();
    		}
    		humidifierPlusIcons = null;
    	}
    	
    	if(humidifierPlusPlusIcons!=null){
    		for (int i = 0; i < humidifierPlusPlusIcons.length; i++) 
    		{
    			humidifierPlusPlusIcons[i].recycle();
    		}
    		humidifierPlusPlusIcons = null;
    	}
    	
    	if(humidifierSuperIcons!=null){
    		for (int i = 0; i < humidifierSuperIcons.length; i++) 
    		{
    			humidifierSuperIcons[i].recycle();
    		}
    		humidifierSuperIcons = null;
    	}
    	
    	if(solarpanelUpgradeIcons!=null){
    		for (int i = 0; i < solarpanelUpgradeIcons.length; i++) 
    		{
    			solarpanelUpgradeIcons[i].recycle();
    		}
    		solarpanelUpgradeIcons = null;
    	}
    	
    	if(empPlusIcons!=null){
    		for (int i = 0; i < empPlusIcons.length; i++) 
    		{
    			empPlusIcons[i].recycle();
    		}
    		empPlusIcons = null;
    	}
    	
    	if(empPlusPlusIcons!=null){
    		for (int i = 0; i < empPlusPlusIcons.length; i++) 
    		{
    			empPlusPlusIcons[i].recycle();
    		}
    		empPlusPlusIcons = null;
    	}
    	
    	if(empSuperIcons!=null){
    		for (int i = 0; i < empSuperIcons.length; i++) 
    		{
    			empSuperIcons[i].recycle();
    		}
    		empSuperIcons = null;
    	}
    	
    	if(powerUpgradeIcons!=null){
    		for (int i = 0; i < powerUpgradeIcons.length; i++) 
    		{
    			powerUpgradeIcons[i].recycle();
    		}
    		powerUpgradeIcons = null;
    	}
    	
    	if(cagedLightningIcons!=null){
    		for (int i = 0; i < cagedLightningIcons.length; i++) 
    		{
    			cagedLightningIcons[i].recycle();
    		}
    		cagedLightningIcons = null;
    	}
    	
      	// Released the same way as the arrays, and reloaded on the next focus gain because the
      	// field is null.
      	if(techpointsBackground!=null){
    		techpointsBackground.recycle();
    		techpointsBackground = null;
    	}
    	
    	// clear text for techPoint button
		TextView techPointsText = (TextView) findViewById(R.id.techPoints);
		// The label's BitmapDrawable wraps the bitmap just recycled, so both the text and the
		// background are cleared until the next focus gain sets them again.
		techPointsText.setText(null);
		techPointsText.setBackgroundDrawable(null);
    }

	//Handler for touch events
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{			
		// Check which button was pressed
		switch (view.getId())
		{
			case R.id.research_purchase_button:
			{
				// Only DOWN and UP change anything. Other actions, such as moves, fall through to
				// the final return true and are consumed.
				switch (event.getAction())
                {
					// Change to "down" background
                    case MotionEvent.ACTION_DOWN:
                    	
                    	// Check the state of research item
                    	switch(selectedItem.getState())
                    	{
                    	// level necessary
                    	case 2:
                		    // For states 2 and 3, both DOWN and UP keep the disabled image, return
                		    // at once and never buy anything.
                		    researchPurchaseButton.setBackgroundResource(R.drawable.level_reward_button_disabled);
                		    return true;
                    	// not enough money
                    	case 3:
                		    researchPurchaseButton.setBackgroundResource(R.drawable.not_enough_techpoints_button_disabled);
                			return true;
	                    default:
	                    	// Any other state shows the pressed image on DOWN. Buying happens only
	                    	// on UP.
	                    	researchPurchaseButton.setBackgroundResource(R.drawable.purchase_button_pressed);
	                    	break;
	                    }
                    	
                        break;
					
					// Change to "up" background and close dialog box
                    case MotionEvent.ACTION_UP:
                    	
                    	// Check the state of research item
                    	switch(selectedItem.getState())
                    	{
                    	// level necessary
                    	case 2:
                		    researchPurchaseButton.setBackgroundResource(R.drawable.level_reward_button_disabled);
                		    return true;
                    	// not enough money
                    	case 3:
                		    researchPurchaseButton.setBackgroundResource(R.drawable.not_enough_techpoints_button_disabled);
                			return true;
	                    default:
	                    	 researchPurchaseButton.setBackgroundResource(R.drawable.purchase_button);
	                    	 // Buy technology
	                    	 selectedItem.purchase(selectedItem);
	                    	 dismissDialog(1);
	                    	 // Sets the game's bonusActive flag after every purchase made from
	                    	 // this dialog.
	                    	 GameState.getInstance().bonusActive = true;
	                    	 break;
	                    }
                    	
                        break;
                }       
				break;
			}
			
			// Button Back-button
			case R.id.research_back_button:
			{
                // A touch listener keeps getting the UP event of a gesture that started on its
                // view, so lifting the finger outside the button still dismisses the dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                	// Play click sound
					SoundManager2.play(clickSoundKey);
					
					researchBackButton.setBackgroundResource(R.drawable.back_button_pressed);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {	
                	researchBackButton.setBackgroundResource(R.drawable.back_button);                	
                    dismissDialog(1);
                }
				break;
				
			}
			
			// techPoint Button
			case R.id.purchaseTechPointBtn:
			{
				// Play sound and show pressed state
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Play click sound
					SoundManager2.play(clickSoundKey);
					
					// show pressed purchase button
					purchaseTechPointButton.setBackgroundResource(R.drawable.add_techpoints_button_pressed);
				
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// release pressed purchase button
					purchaseTechPointButton.setBackgroundResource(R.drawable.add_techpoints_button);
					
					// start purchase
					startActivity(new Intent(this, TechStoreActivity.class));
				}
	
				// The tech point button also sounds on DOWN and starts the store on UP, without
				// finishing this activity.
				break;
			}
		
			// back button
			case R.id.back_button:
			{
				// Play sound and show pressed state
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Play click sound
					SoundManager2.play(clickSoundKey);
					
					// show pressed back button
					backButton.setBackgroundResource(R.drawable.back_button_pressed);
				
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// release pressed back button
					backButton.setBackgroundResource(R.drawable.back_button);
					
					// finish activity
					finish();
				}
 
				// The screen's own back button closes the activity on UP, after playing the click
				// sound on DOWN. The hardware back key is handled in onKeyDown instead.
				break;
			}
 
			
		// Touches on any other view with this listener do nothing but are still consumed by the
		// final return true.
		default:
		break;
		}
		// Consume View event
		return true;
	}
	
}
