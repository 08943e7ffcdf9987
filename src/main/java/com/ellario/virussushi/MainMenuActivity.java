/*
 * Drives the game's landscape main menu through its lifecycle: onCreate builds the purchase view
 * and banner ad, onResume makes sure the level, config, sound and profile singletons are loaded,
 * and each gain of window focus rebuilds the menu from shared frame bitmaps that are decoded only
 * while their arrays are null. Focus gain also loads the current profile, enabling the menu for it
 * or else opening the profile list or the create-profile dialog, and decides whether the buy view
 * and the ad are shown. Dialogs are managed by the Activity by number: onCreateDialog builds each
 * one once, onPrepareDialog refreshes it before every show, and the touch handlers move between
 * them. The exiting flag, set by the exit confirmation, makes focus, pause and click handling
 * return at once while the activity finishes.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.billing.TechStoreService;
import com.ellario.virussushi.storage.SessionState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Main menu screen with animated images, profile selection, ads and the exit path. The activity is
 * every listener it registers. onTouch serves all menu images and dialog buttons by view id;
 * onClick serves only the buy view and the crash dialog. Bitmaps, animations and image views are
 * static and outlive the instance. Bitmaps are released only on the exit-yes path; references to
 * views, dialog buttons and animations are also dropped at destroy, unless a newer menu instance
 * has taken them over.
 */
public class MainMenuActivity extends Activity
implements OnCancelListener, OnDismissListener, OnKeyListener, TextWatcher, OnClickListener,
		OnTouchListener, AdapterView.OnItemClickListener
{	
    /**
     * Root layout of the current menu instance, reassigned on each focus gain; its context tells
     * releaseStaticViews whether this instance still owns the static views.
     */
    private static RelativeLayout mainLayout;
    
    /**
     * A 200 by 200 ARGB_4444 bitmap holding the slanted profile name; it is recycled and recreated
     * on every focus gain and shown through the blank image view.
     */
    private static Bitmap textBitmap;
    
    /**
     * Opaque full-screen backdrop decoded once in RGB_565; only the exit-yes path recycles it and
     * sets it back to null.
     */
    private static Bitmap backgroundBitmap;
    
    /**
     * Five select-level frames; a non-null array counts as already decoded, so later focus gains
     * and later menu instances reuse it.
     */
    private static Bitmap[] selectLevelFrames;
    
    private static Bitmap[] continueFrames;
    
    private static Bitmap[] hereFrames;
    
    private static Bitmap[] helpFrames;
    
    private static Bitmap[] cdromFrames;
    
    /**
     * Holds four frames, one fewer than the other animations, which changes the length of its
     * loop.
     */
    private static Bitmap[] virologyFrames;
    
    private static Bitmap[] redButtonFrames;
    
    private static Bitmap[] powerFrames;
    
    /**
     * Frames speaker_0006 to speaker_0010, used by initSoundOff, which runs while SoundManager
     * reports sound as not muted.
     */
    private static Bitmap[] soundOffFrames;
    
    /**
     * Frames speaker_0001 to speaker_0005, used by initSoundOn, which runs while SoundManager
     * reports sound as muted.
     */
    private static Bitmap[] soundOnFrames;
    
    /**
     * Looping animations built fresh by each init method from the frame arrays; they are stopped
     * when focus is lost while paused, and dropped by the release methods or by
     * releaseStaticViews.
     */
    private static AnimationDrawable selectLevelAnim;
    
    private static AnimationDrawable continueAnim;
    
    private static AnimationDrawable hereAnim;
    
    private static AnimationDrawable helpAnim;
    
    private static AnimationDrawable cdromAnim;
    
    private static AnimationDrawable virologyAnim;
    
    private static AnimationDrawable redButtonAnim;
    
    private static AnimationDrawable powerAnim;
    
    private static AnimationDrawable soundOffAnim;
    
    private static AnimationDrawable soundOnAnim;
    
    /**
     * Menu image views found in the current content view; static so the static release methods can
     * detach their backgrounds before recycling the frames drawn in them.
     */
    private static ImageView selectLevelImage;
    
	private static ImageView continueImage;

	private static ImageView hereImage;

	private static ImageView helpImage;
		
	private static ImageView redButtonImage;	
	
	private static ImageView virologyImage;
	
	private static ImageView soundImage;

	private static ImageView powerImage;

	private static ImageView cdromImage;
	
	/**
	 * Exit dialog buttons, kept static so onTouch can swap their pressed and normal images; they
	 * are reassigned whenever dialog 3 is built again after removeDialog.
	 */
	private static Button exitYesButton;
	private static Button exitBackButton;
	
	/**
	 * Continue button of survival dialog 11; onTouch swaps its images and closes that dialog on
	 * release.
	 */
	private static Button survivalContinueButton;
	
	/**
	 * Back button of credits dialog 7; its release dismisses the dialog and clears creditsShowing.
	 */
	private static Button creditBackButton;
	
    protected static String logTag = "MainMenuActivity";
    
    /**
     * Used by onKeyDown to raise or lower the music stream and read its level back.
     */
    private AudioManager audioManager;
    
    private Handler handler;
	
	// Views
	private EditText playerNameInput;
	/**
	 * Player list inside dialog 1; the create and remove handlers attach new adapters to it.
	 */
	private ListView playerListView;
	
	private Button createPlayerButton;
	private Button adCancelButton;
	private Button newPlayerButton;
	private Button playerListCancelButton;
	private Button playerYesButton;
	private Button playerRemoveButton;
	private Button playerBackButton;
	private Button resetContinueButton;
	private Button resetCancelButton;
	/**
	 * Adapter over PlayerProfile.profileNames; it is replaced after a profile is created or
	 * deleted and emptied on exit.
	 */
	private ArrayAdapter playerAdapter;	
		
	// Sound keys
	private String menuSoundtrack = null;			
	private String interactionSound = null;
	private String creditsSound = null;
	
	/**
	 * Name of the profile being acted on: set from the current profile by setMenuEnabled, from the
	 * list by onItemClick, or from the name input; drawn on the text bitmap and put in place of XX
	 * in dialog 4.
	 */
	private String selectedProfile;
	
	/**
	 * False while onResume runs its setup and true once that setup has finished.
	 */
	private boolean resumed = false;
	/**
	 * Set by onPause and cleared by onResume; onWindowFocusChanged stops sound and animations on
	 * focus loss only while this is true.
	 */
	private boolean paused;
	/**
	 * True from the moment dialog 7 is prepared until its back button is released; onPause
	 * dismisses dialog 7 while it is set.
	 */
	private boolean creditsShowing;		
	
	/**
	 * Cleared at the start of the continue release handler and set just before the game activity
	 * is started.
	 */
	boolean launching = false;
	public int counter = 0;
	/**
	 * Set by the exit-yes handler; afterwards onWindowFocusChanged, the rest of onPause and
	 * onClick return immediately.
	 */
	private boolean exiting = false;
 		    	
	// In App Purchasing
    private TechStoreService techStoreService;
    
	// Title Typeface
	private Typeface titleTypeface;
	
	// text drawing
	private Canvas canvas;
	/**
	 * Canvas and paint used to draw the profile name into the text bitmap; the canvas is rotated
	 * before drawing.
	 */
	private Paint paint;
	
    // ad view
    private AdView adView;
    
    // buy pro view
    private TextView buyProView;    
	
	// Loader thread
	private Thread loaderThread = null;
	
    /**
     * ARGB_4444 keeps an alpha channel at two bytes per pixel for the animation frames, while
     * RGB_565 has no alpha and suits the opaque background.
     */
    private static Bitmap.Config argb4444Config = Bitmap.Config.ARGB_4444;
    private static Bitmap.Config rgbConfig = Bitmap.Config.RGB_565;
    	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // Logs Java heap free, total and maximum sizes plus the native heap size each time the
        // activity is created.
        Log.i(MainMenuActivity.logTag, "Free Memory: " + Runtime.getRuntime().freeMemory());
        Log.i(MainMenuActivity.logTag, "Total Memory: " + Runtime.getRuntime().totalMemory());
        Log.i(MainMenuActivity.logTag, "Max Memory: " + Runtime.getRuntime().maxMemory());
        Log.i(MainMenuActivity.logTag, "Native Heap Size: " + Debug.getNativeHeapSize());
        
		// Set orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
        // requestWindowFeature has to come before setContentView or Android throws; the flags then
        // make the window full screen and keep the display on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		
		// Set content view
		setContentView(R.layout.main_menu);
		
        // Get audio manager
        this.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Routes the hardware volume keys to the music stream, the same stream that onKeyDown
        // adjusts.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Tech store stuff        
        this.techStoreService = new TechStoreService();
       	// The store service gets this context before onResume calls checkBillingSupported and
       	// restoreTransactions on it.
       	techStoreService.setContext(this);
        
       	// The buy view is created here but only added to the layout on focus gain, and only when
       	// ads are due.
       	this.buyProView = new TextView(this);
       	this.buyProView.setBackgroundResource(R.drawable.buy_pro);
       	this.buyProView.setOnClickListener(this);
       	
       	// Matched by the 2300000 case in onClick, which opens the store activity.
       	buyProView.setId(2300000);
        
       	// The 320 by 50 dp size is converted to pixels; at density 1.5 that is 480 by 75, pinned
       	// to the bottom-left corner.
       	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.dpToPx(320), this.dpToPx(50));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyProView.setLayoutParams(lp);
        
       	// Initialize ad view
        adView = new AdView(
        		this, 
        		AdSize.BANNER, 
        		AnalyticsConfig.appId + PlayerProfile.buildId
        	);
		
        adView.setId(1000000);

    	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT, 
    			RelativeLayout.LayoutParams.WRAP_CONTENT
    		);
    	
    	lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	adView.setLayoutParams(lp2);     	
       
        // These params are set last, so the ad view ends up wrap-content in the bottom-left
        // corner, the same corner as the buy view.
        LayoutParams adViewLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
				);
		
		adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		adView.setLayoutParams(adViewLayout);
		
		// Title typeface applied to the credits title when dialog 7 is built.
		titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");  
		
		this.creditsShowing = false;
     	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

        final String startLog = "Heap Size = " + Debug.getNativeHeapAllocatedSize();
        
		// Cleared first so a focus loss after this resume does not stop the sound and the
		// animations.
		this.paused = false;
				
        try {
			// Failures are only printed and the resume carries on.
			PlayerProfile.loadGameVersion();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Restoring runs only when SessionState is not enabled and techStoreService.checkBillingSupported() is true.
        if(SessionState.getInstance().isEnabled() ==  false && techStoreService.checkBillingSupported() == true)
        {
        	Log.i(MainMenuActivity.logTag, "Billing Supported Restoring Transaction.");
        	techStoreService.restoreTransactions();
        }		
		
		// Mark as not resumed yet
		this.resumed = false;
		
        // Initialize the level manager
		if (LevelManager.loaded == false)
		{
			// Each manager below is set up only when its own flag says it is not loaded, so
			// repeated resumes reuse it; the exit path releases or resets these managers.
			LevelManager.initialize(this.getApplicationContext());
		}
		
		// Load game config
		if (!GameConfig.getInstance().loaded)
		{
			// The config has to be loaded before the three sound keys below are read from it.
			GameConfig.load(this.getApplicationContext());
		}
		
		// menuSoundtrack holds the menu track, interactionSound the sound played on each tap, and
		// creditsSound the credits track.
		this.menuSoundtrack = GameConfig.getMenuSoundtrack();
		this.interactionSound = GameConfig.getInteractionSound();
		this.creditsSound = GameConfig.getCreditsSound();
		
		// Initialize the sound
		if (SoundManager.getInstance().initialized == false)
		{
			// The menu track starts looping only on the first init; later focus gains restart it
			// through playLooped.
			SoundManager.init(this.getApplicationContext());
			SoundManager.playTrack(this.menuSoundtrack, true);
		}

		// Sound Manager 2
		if (!SoundManager2.getInstance().loaded)
			SoundManager2.init(this.getApplicationContext());
		
		// Initialize player profile
		if (PlayerProfile.getInstance().initialized == false)
		{
			PlayerProfile.initialize(this.getApplicationContext());
		}
		
		// Tahoma
		Typeface tahomaTypeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		
		TypefaceHolder.getInstance().setPrimaryTypeface(tahomaTypeface);
		
		// Depth
		Typeface depthTypeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf"); 
		TypefaceHolder.getInstance().setSecondaryTypeface(depthTypeface);
		
		this.resumed = true;
	    
	    // Applies the appear and disappear animations to the transition into this screen.
	    overridePendingTransition(R.anim.appear, R.anim.disappear);
	    
        final String endLog = "End on OnResume, Heap Size = " + Debug.getNativeHeapAllocatedSize();
	}

	/**
	 * Converts dp to pixels with the display density, rounding by adding 0.5 before truncation: 50
	 * dp at density 1.5 gives 75.5, returned as 75, while 320 dp at density 1.0 stays 320.
	 */
	private int dpToPx(int dp)
	{
		float scale = this.getResources().getDisplayMetrics().density;
		float px = (dp * scale) + 0.5f;
		
		return (int)px;		
	}
	
	/**
	 * Does the heavy menu setup on each focus gain rather than in onResume, since the init methods
	 * read the layout width, which is 0 until the layout has been measured. Focus returns every
	 * time one of this screen's dialogs closes, so the whole menu is rebuilt then as well.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
        // Once exit has begun, both branches are skipped so nothing is decoded again or restarted
        // while the activity finishes.
        if (this.exiting)
            return;
		
        // Gaining focus rebuilds the menu; losing it stops sound and animations only when paused
        // is set, so focus taken by one of this screen's dialogs leaves the menu animating.
        if (hasFocus)
        {
        	// Resume the sound
            SoundManager.playLooped(this.menuSoundtrack);
            
            // Close heaps
            Runtime.getRuntime().gc();
        	
    		// Background Bitmap (update)
    		if (MainMenuActivity.backgroundBitmap == null)
    		{
    			// Each array below is decoded only while null, so after the first focus gain these
    			// blocks are skipped until the exit path recycles the bitmaps and sets the arrays
    			// back to null.
    			MainMenuActivity.backgroundBitmap = drawableToBitmap(
    					this.getResources().getDrawable(R.drawable.main_menu_0001),
    					MainMenuActivity.rgbConfig
        			);    			
    		}
    		
    		// Select level frames (update)
    		if (MainMenuActivity.selectLevelFrames == null)
    		{
	    		MainMenuActivity.selectLevelFrames = new Bitmap[5];
	    		MainMenuActivity.selectLevelFrames[0] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.select_level_0001),
	    			MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.selectLevelFrames[1] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.select_level_0002), 
	    			MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.selectLevelFrames[2] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.select_level_0003), 
	    			MainMenuActivity.argb4444Config
					 );
	    		MainMenuActivity.selectLevelFrames[3] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.select_level_0004), 
	    			MainMenuActivity.argb4444Config
					);
	    		MainMenuActivity.selectLevelFrames[4] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.select_level_0005), 
	    			MainMenuActivity.argb4444Config
					); 
			}

    		// Continue frames (update)
    		if (MainMenuActivity.continueFrames == null)
    		{
	    		MainMenuActivity.continueFrames = new Bitmap[5];
	    		MainMenuActivity.continueFrames[0] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.continue_0001),
	    			MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.continueFrames[1] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.continue_0002), 
	    			MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.continueFrames[2] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.continue_0003), 
	    			MainMenuActivity.argb4444Config
				);
			
	    		MainMenuActivity.continueFrames[3] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.continue_0004), 
	    			MainMenuActivity.argb4444Config
				);
			
	    		MainMenuActivity.continueFrames[4] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.continue_0005), 
    				MainMenuActivity.argb4444Config
				); 
    		}

    		// Here frames (update)
    		if (MainMenuActivity.hereFrames == null)
    		{
	    		MainMenuActivity.hereFrames = new Bitmap[5];
	    		MainMenuActivity.hereFrames[0] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.here_0001),
	    			MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.hereFrames[1] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.here_0002), 
	    			MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.hereFrames[2] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.here_0003), 
	    			MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.hereFrames[3] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.here_0004), 
	    			MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.hereFrames[4] = drawableToBitmap(
	    			this.getResources().getDrawable(R.drawable.here_0005), 
	    			MainMenuActivity.argb4444Config
				);
    		}    		

    		// Help frames (update)
    		if (MainMenuActivity.helpFrames == null)
    		{
	    		MainMenuActivity.helpFrames = new Bitmap[5];
	    		MainMenuActivity.helpFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.coffee_cup_0001),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.helpFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.coffee_cup_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.helpFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.coffee_cup_0003), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.helpFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.coffee_cup_0004), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.helpFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.coffee_cup_0005), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// cdrom frames (update)
    		if (MainMenuActivity.cdromFrames == null)
    		{
	    		MainMenuActivity.cdromFrames = new Bitmap[5];
	    		MainMenuActivity.cdromFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.cdrom_0001),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.cdromFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.cdrom_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.cdromFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.cdrom_0003), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.cdromFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.cdrom_0004), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.cdromFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.cdrom_0005), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// Virology frames (update)
    		if (MainMenuActivity.virologyFrames == null)
    		{
	    		// Only four frames here; initVirology loops over the array length, so the smaller
	    		// count needs no other change.
	    		MainMenuActivity.virologyFrames = new Bitmap[4];
	    		MainMenuActivity.virologyFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.virology_0001),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.virologyFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.virology_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.virologyFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.virology_0003), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.virologyFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.virology_0004), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// Red button frames (update)
    		if (MainMenuActivity.redButtonFrames == null)
    		{
    			MainMenuActivity.redButtonFrames = new Bitmap[5];
    			MainMenuActivity.redButtonFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.red_button_0001),
	    				MainMenuActivity.argb4444Config
	    			);
    			MainMenuActivity.redButtonFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.red_button_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
    			MainMenuActivity.redButtonFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.red_button_0003), 
	    				MainMenuActivity.argb4444Config
				);
    			MainMenuActivity.redButtonFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.red_button_0004), 
	    				MainMenuActivity.argb4444Config
				);
    			MainMenuActivity.redButtonFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.red_button_0005), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// Power frames (update)
    		if (MainMenuActivity.powerFrames == null)
    		{
	    		MainMenuActivity.powerFrames = new Bitmap[5];
	    		MainMenuActivity.powerFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.power_0001),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.powerFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.power_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.powerFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.power_0003), 
	    				MainMenuActivity.argb4444Config
				);	    		
	    		MainMenuActivity.powerFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.power_0004), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.powerFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.power_0005), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// Sound off frames (update)
    		if (MainMenuActivity.soundOffFrames == null)
    		{
	    		MainMenuActivity.soundOffFrames = new Bitmap[5];
	    		MainMenuActivity.soundOffFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0006),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.soundOffFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0007), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.soundOffFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0008), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.soundOffFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0009), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.soundOffFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0010), 
	    				MainMenuActivity.argb4444Config
				);
    		}

    		// Sound on frames (update)
    		if (MainMenuActivity.soundOnFrames == null)
    		{
	    		MainMenuActivity.soundOnFrames = new Bitmap[5];
	    		MainMenuActivity.soundOnFrames[0] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0001),
	    				MainMenuActivity.argb4444Config
	    			);
	    		MainMenuActivity.soundOnFrames[1] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0002), 
	    				MainMenuActivity.argb4444Config
	    		);
	    		MainMenuActivity.soundOnFrames[2] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0003), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.soundOnFrames[3] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0004), 
	    				MainMenuActivity.argb4444Config
				);
	    		MainMenuActivity.soundOnFrames[4] = drawableToBitmap(
	    				this.getResources().getDrawable(R.drawable.speaker_0005), 
	    				MainMenuActivity.argb4444Config
				);
    		}
    			// Set background
    		MainMenuActivity.backgroundBitmap.setDensity(0);
	    
    		// Reassigned on every focus gain so it points at this instance's layout; the init
    		// methods below read its width and need it set first.
    		MainMenuActivity.mainLayout = (RelativeLayout)this.findViewById(R.id.relative);    

    		MainMenuActivity.mainLayout.setBackgroundDrawable(
    			new BitmapDrawable(backgroundBitmap)
    			);
    			// Init select level image
    		this.initSelectLevel();
    			// Init continue image
    		this.initContinue();
    			// Init here image
    		this.initHere();
    			// Init help image
    		this.initHelp();
    			// Init cdrom image
    		this.initCdrom();
    			// Init virology image
    		this.initVirology();
    		// Init red button image
    		this.initRedButton();	
    			// Init power off image
    		this.initPowerOff();
    		// Init sound image
    		if (SoundManager.isMuted())
    		{
    			this.initSoundOn();
    		}
    		else
    		{
    			this.initSoundOff();
    		}    		
    			// Get current profile
    		try
    		{
				// A result of 1 enables the menu under the stored user name; any other result
				// disables it and asks for a profile.
				if (PlayerProfile.loadCurrentProfile() == 1)
				{
					this.setMenuEnabled(true, PlayerProfile.getUserName());
				}
				else
				{
					// Disable all buttons
					this.setMenuEnabled(false, "");
					
					// Refreshes PlayerProfile.profileNames before its size chooses between dialog
					// 1, the list, and dialog 5, the new-player form.
					PlayerProfile.getProfileNames();
					
					if(PlayerProfile.profileNames.size() > 0 ) 
		    		{	
		    			this.showDialog(1);
		    		}			    			
		    		else
		    		{
		    			this.showDialog(5);
		    		}
				}
			} 
    		catch (Exception e)
    		{
				e.printStackTrace();
			}
    		
    		// Draw player name text
    		if (textBitmap != null)
    		{
    			// The previous text bitmap is recycled before a new one replaces it, because each
    			// focus gain makes a fresh one.
    			textBitmap.recycle();
    		}    		
    		
			// The text is centred at (100, 100) in the rotated canvas coordinates of this 200 by
			// 200 bitmap.
			int w = 200;
			int h = 200;
    		
    		MainMenuActivity.textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    		this.canvas = new Canvas(textBitmap);
    		// Slant the title text
    		this.canvas.rotate(-25);
    		this.paint = new Paint();
    		this.paint.setTextSize(30);
    		
    		this.paint.setFakeBoldText(true);
    		
    		// Set the image bitmap
    		ImageView blankImage = (ImageView)findViewById(R.id.blank);
    		// The bitmap is attached to the blank image view before the text is drawn into it.
    		blankImage.setImageBitmap(textBitmap);

    		// Draw player name
    		this.paint.setColor(Color.YELLOW);
    		this.paint.setTextAlign(Paint.Align.CENTER);
    		// selectedProfile was just set by setMenuEnabled: the user name, or an empty string
    		// when no profile is loaded.
    		this.canvas.drawText(this.selectedProfile, this.canvas.getWidth() / 2, this.canvas.getHeight() / 2, this.paint);    		
    		
    		// Check for ad
            try
            {
    			PlayerProfile.loadGameVersion();
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        	
            if (SessionState.getInstance().isEnabled() == false)
            {		            
		        // Ads and the buy view appear only when the session is not enabled and today is
		        // later than the analytics cutoff date.
		        if (AnalyticsConfig.getToday().getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
		        {		    
			        // The indexOfChild checks make repeated focus gains add each view at most
			        // once, and loadAd runs only when the ad view is first added.
			        if (MainMenuActivity.mainLayout.indexOfChild(this.buyProView) == -1)
			        {
			        	MainMenuActivity.mainLayout.addView(this.buyProView);
			        }   
			        
			        if (MainMenuActivity.mainLayout.indexOfChild(this.adView) == -1)
			        {
			        	MainMenuActivity.mainLayout.addView(this.adView);
			        	this.adView.loadAd(new AdRequest());
			        }
		        }
            }
            else
            {
        		// With the session enabled, both views are removed if an earlier focus gain added
        		// them.
        		if (MainMenuActivity.mainLayout.indexOfChild(this.adView) != -1)
        		{
            		MainMenuActivity.mainLayout.removeView(this.adView);
        		}
        		
        		if (MainMenuActivity.mainLayout.indexOfChild(this.buyProView) != -1)
        		{
            		MainMenuActivity.mainLayout.removeView(this.buyProView);
        		}            		
            }	    		
        }// else-if
		else if (this.paused == true)
		{
        	// Pause sound
    		SoundManager.pauseTrack(this.menuSoundtrack);
    		// Both tracks are paused because the credits track may still be playing from dialog 7.
    		SoundManager.pauseTrack(this.creditsSound);
    		
    		//Stop animations
    		if (selectLevelAnim != null)
    		{
    			selectLevelAnim.stop();
    		}
    		if (continueAnim != null)
    		{
    			continueAnim.stop();
    		}
    		
    		if (hereAnim != null)
    		{
    			hereAnim.stop();
    		}
    		
    		if (helpAnim != null)
    		{
    			helpAnim.stop();
    		}
    		
    		if (cdromAnim != null)
    		{
    			cdromAnim.stop();
    		}
    		if (virologyAnim != null)
    		{
    			virologyAnim.stop();
    		}
    		if (redButtonAnim != null)
    		{
    			redButtonAnim.stop();
    		}
    		if (powerAnim != null)
    		{
    			powerAnim.stop();
    		}
    		if (soundOffAnim != null)
    		{
    			soundOffAnim.stop();
    		}
    		if (soundOnAnim != null)
    		{
    			soundOnAnim.stop();
    		}
    		
        }// else if
	}
	
	
	
	/**
	 * Must run after the init methods, which assign the static image views it touches. The sound
	 * image stays enabled whatever the flag, and the here and power images are left unchanged, so
	 * with no profile the user can still open the profile list or the exit dialog.
	 */
	private void setMenuEnabled(boolean enabled, String selectedProfile)
	{
		MainMenuActivity.selectLevelImage.setEnabled(enabled);
		MainMenuActivity.continueImage.setEnabled(enabled);
		MainMenuActivity.helpImage.setEnabled(enabled);
		MainMenuActivity.redButtonImage.setEnabled(enabled);
		MainMenuActivity.virologyImage.setEnabled(enabled);
		
		MainMenuActivity.soundImage.setEnabled(true);
		MainMenuActivity.cdromImage.setEnabled(enabled);
		
		this.selectedProfile = selectedProfile;
	}

	/**
	 * Sets paused before the exiting check so the focus handler sees it even during exit;
	 * otherwise all sound is stopped and the credits dialog is closed if it is open.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		
		this.paused = true;
		
        if (this.exiting)
            return;
        
		// Pausing everything and then stopping the menu track leaves it stopped; the next focus
		// gain restarts it with playLooped.
		SoundManager.pauseAll();
		SoundManager.stopTrack(this.menuSoundtrack);
		
		if (this.creditsShowing)
		{
			// Dismissing dialog 7 fires its onDismiss listener, which stops the credits track.
			this.dismissDialog(7);
		}
		
        final String pauseInfo = "OnPause(): Heap Size" + Debug.getNativeHeapAllocatedSize();
        
        // Close heaps
        Runtime.getRuntime().gc();
        
        final String pauseInfo2 = "Heap Size" + Debug.getNativeHeapAllocatedSize();    
	}
	
	/**
	 * Handles the plain click listeners: the buy view and the two crash dialog buttons. A tap
	 * sound plays before dispatch, and nothing happens once exit has begun.
	 */
	public void onClick(View v)
	{
        if (this.exiting)
            return;
        
    	SoundManager2.play(this.interactionSound);
    	
		switch (v.getId())
		{
		// The id given to the buy view in onCreate.
		case 2300000:
			MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this, TechStoreActivity.class));
			break;
				
		// Closes dialog 10, then offers the error log through any app that accepts a plain-text
		// send intent, picked by the user from a chooser.
		case R.id.crash_game_dialog_btn:
			this.dismissDialog(10);
			
			final Intent emailIntent = new Intent("android.intent.action.SEND");  
			emailIntent.setType("text/plain");
			
			final String[] sendTo = { "defect.report@studio.example" };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Logcat");
			
			// readLogcat blocks the UI thread until the log dump has been read to the end.
			final String logcat = MainMenuActivity.readLogcat();
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, logcat);
			
			this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;
			
		case R.id.forceclose_dialog_btn:
			this.dismissDialog(10);			
			break;
		}
	}
	
	/**
	 * Runs logcat with -d, which dumps the buffered log and exits, filtered by *:E to error
	 * priority and above, and returns the lines with a newline after each. On an IOException the
	 * result is whatever logcatFeed last held: empty if exec failed, or the last line read if a
	 * later read failed. The reader is closed and the process destroyed in every case.
	 */
	private static String readLogcat()
	{
		String logcatFeed = "";
		Process process = null;
		BufferedReader log = null;
		
	    try
	    {
	        process = Runtime.getRuntime().exec("logcat -d *:E");
	        
	        log = new BufferedReader(
	        		new InputStreamReader(process.getInputStream())
				);
	       
	        final StringBuilder result = new StringBuilder();
	        
	        // readLine returns null once logcat has exited and its output has been drained.
	        while ((logcatFeed = log.readLine()) != null)
	        {
	            result.append(logcatFeed).append('\n');
	        }
	        
	        return result.toString();
	    }	    
	    catch(IOException e2)
	    {
	    }
	    finally
	    {
	        if (log != null)
	        {
	            try
	            {
	                log.close();
	            }
	            catch (IOException e)
	            {
	            }
	        }
	        if (process != null)
	        {
	            process.destroy();
	        }
	    }
	    
	    // Reached only after an IOException, because the normal path returns inside the try.
	    return logcatFeed;
	}
	
	/**
	 * ArrayAdapter reports each item's position as its id, so the cast id indexes
	 * PlayerProfile.profileNames, from which the adapter was built. The chosen name is stored
	 * before dialog 4 opens because onPrepareDialog reads it for the title.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		SoundManager2.play(this.interactionSound);
		this.selectedProfile = (String)PlayerProfile.profileNames.get((int)id);		
		this.showDialog(4);
	}
	
    /**
     * The Activity calls this before every showDialog, after onCreateDialog on the first show; it
     * refreshes the player list and title text and marks credits as showing for dialog 7.
     */
    protected void onPrepareDialog(int id, Dialog dialog)
    {    	
    	switch (id)
    	{
    	
	    	case 1:
	    		try
	    		{
	    			// Names are reloaded and the adapter notified so the list reflects profiles
	    			// added or deleted since the dialog was built.
	    			PlayerProfile.getProfileNames();
	    		}
	    		catch (Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	    		
	    		this.playerAdapter.notifyDataSetChanged();
	    		break;
	    		
    		case 4:
    			// Update text
    			TextView messageTextView = (TextView)dialog.findViewById(R.id.profile_action_dialog_title);
    			String messageText = this.getResources().getString(R.string.select_delete_dialog_text);
    			messageText = messageText.replace("XX", this.selectedProfile);
    			messageTextView.setText(messageText);
        		
    			try
	    		{
	    			PlayerProfile.getProfileNames();
	    		}
	    		catch (Exception e)
	    		{
	    			e.printStackTrace();
	    		}
    			
    			this.playerAdapter.notifyDataSetChanged();
    			break;
    			
    		case 7:
    			// Show credits
    			this.creditsShowing = true;
    			break;
    	}
    	
    	super.onPrepareDialog(id, dialog);
    }	

    /**
     * Builds each numbered dialog once with the custom theme; the Activity caches it until
     * removeDialog, which only the exit-yes path calls, for dialog 3. An id with no case returns
     * null.
     */
    protected Dialog onCreateDialog(int id)
	{
    	Dialog dialog = null;
    	
    	switch(id)
    	{
	    	case 1:
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);	    		
	    	    dialog.setContentView(R.layout.player_list_dialog);
	
	    	    TextView label = (TextView)dialog.findViewById(R.id.player_list_label);
	    	    TypefaceHolder typefaceHolder = TypefaceHolder.getInstance();
	    	    // Uses the primary typeface that onResume stored, so the holder has to be filled
	    	    // before this dialog is first built.
	    	    label.setTypeface(typefaceHolder.getPrimaryTypeface(), Typeface.BOLD);
	    	    
	        	// Get list view
	        	this.playerListView = (ListView)dialog.findViewById(R.id.player_list_userlist);
	        	// Taps on list items go to onItemClick.
	        	this.playerListView.setOnItemClickListener(this);
	        	
	        	try
	    		{
					PlayerProfile.getProfileNames();
				}
	        	catch (Exception e)
	    		{
					e.printStackTrace();
				}
	        	        	
	        	// ArrayAdapter keeps the list it is given, so this adapter reads
	        	// PlayerProfile.profileNames itself and later changes to that list show after
	        	// notifyDataSetChanged.
	        	this.playerAdapter = new ArrayAdapter<String>(this, R.layout.player_list_entry, PlayerProfile.profileNames);
	        	
	        	if (this.playerAdapter != null)
	        	{
		        	this.playerListView.setAdapter(this.playerAdapter);
	        	}
	        	
	        	// Get buttons
	        	this.newPlayerButton = (Button)dialog.findViewById(R.id.new_player);
	        	this.newPlayerButton.setOnTouchListener(this);
	        	
	        	this.playerListCancelButton = (Button)dialog.findViewById(R.id.player_list_cancel);
	        	this.playerListCancelButton.setOnTouchListener(this);
	        	
	        	// Callback
	        	dialog.setOnKeyListener(this);
	        	// Back key events reach onKey, which acts beyond pausing the track only when no
	        	// profiles exist.
	        	dialog.setCancelable(true);

	        	break;
	        	
	    	case 2:
	    		// Reset dialog
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);	    		
	    	    dialog.setContentView(R.layout.player_reset_dialog);
	    	    
	    	    TextView titleView = (TextView)dialog.findViewById(R.id.profile_reset_dialog_title);
	    	    titleView.setText(R.string.reset_dialog_text);
	    		    
	    	    // The continue button resets progress and opens the part selector; the cancel
	    	    // button only closes this dialog.
	    	    resetContinueButton = (Button)dialog.findViewById(R.id.player_reset_continue_button);
	    	    resetContinueButton.setOnTouchListener(this);  
	    	    
	    	    resetCancelButton = (Button)dialog.findViewById(R.id.player_reset_cancel_button);
	    	    resetCancelButton.setOnTouchListener(this);
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);
	        	
	        	break;
	        	
	    	case 3: // Exit dialog
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);	    		
	    	    dialog.setContentView(R.layout.main_menu_exit_dialog);
	    	    
	    	    dialog.findViewById(R.id.main_exit_dialog_title);
	    	    
	    	    // Stored statically; the exit-yes handler swaps its images, and releaseStaticViews
	    	    // later clears the field.
	    	    MainMenuActivity.exitYesButton = (Button)dialog.findViewById(R.id.main_exit_yes_button);
	    	    MainMenuActivity.exitYesButton.setOnTouchListener(this);  
	    	    
	    	    MainMenuActivity.exitBackButton = (Button)dialog.findViewById(R.id.main_exit_back_button);
	    	    MainMenuActivity.exitBackButton.setOnTouchListener(this);
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);
	        	
	        	break;	        	
	        	
	    	case 4:// Individual player dialog
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);	    		
	    	    dialog.setContentView(R.layout.select_delete_player_dialog);
	    	    
	        	// Button setup
	        	this.playerYesButton = (Button)dialog.findViewById(R.id.player_yes);
	        	this.playerYesButton.setOnTouchListener(this);
	        	
	        	this.playerRemoveButton = (Button)dialog.findViewById(R.id.player_remove);
	        	this.playerRemoveButton.setOnTouchListener(this);
	        	
	        	this.playerBackButton = (Button)dialog.findViewById(R.id.player_back);
	        	this.playerBackButton.setOnTouchListener(this);
	        	
	        	// Callback
	        	dialog.setOnKeyListener(this);
	        	// Back presses here also go to onKey before the dialog's own cancel handling.
	        	dialog.setCancelable(true);
	        		        		        		  
	        	break;
	        	
	    	case 5: // Create new player
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);
	    	    dialog.setContentView(R.layout.add_player_dialog);
	    	    
	    	    // Typing drives onTextChanged, which enables the create button only while the text
	    	    // is not empty.
	    	    this.playerNameInput = (EditText)dialog.findViewById(R.id.player_entry);
	    	    this.playerNameInput.addTextChangedListener(this);
	    	    
	    	    this.createPlayerButton = (Button)dialog.findViewById(R.id.create_player);
	    	    this.createPlayerButton.setOnTouchListener(this);	    	    
	    	    // Starts disabled, with the disabled image, because the input starts empty.
	    	    this.createPlayerButton.setEnabled(false);
	    	    
	    	    this.createPlayerButton.setBackgroundResource(R.drawable.continue_button_disabled); 
	    	    
	    	    this.adCancelButton = (Button)dialog.findViewById(R.id.ad_player_cancel);
	    	    this.adCancelButton.setOnTouchListener(this);
	    	    
	        	// Callback
	        	dialog.setOnKeyListener(this);
	        	// Not cancelable, so Back does not close it; Back reaches onKey, which swaps it
	        	// for the exit dialog when no profiles exist.
	        	dialog.setCancelable(false);
	        	
	        	break;
	        	
	    	case 7:
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);	    		
	    	    dialog.setContentView(R.layout.credit_and_attribution_view);
	    	    
	    	    TextView creditTitle = (TextView)dialog.findViewById(R.id.credit_attr_title);
	    	    creditTitle.setTypeface(this.titleTypeface);
	    	    
	    	    MainMenuActivity.creditBackButton = (Button)dialog.findViewById(R.id.credit_attr_back);
	    	    MainMenuActivity.creditBackButton.setOnTouchListener(this);
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);
	        	// Both listeners stop the credits track, whether the dialog is cancelled with Back
	        	// or dismissed by its button or by onPause.
	        	dialog.setOnCancelListener(this);
	        	dialog.setOnDismissListener(this);
	        	break;
	        	
	    	case 9: // Progress Dialog
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);
	    	    dialog.setContentView(R.layout.progress_dialog);
	    	    
	    	    // Refer to ImageView.
	    	    ImageView progressImage = (ImageView) dialog.findViewById(R.id.Loading_image);

	    	    // Set background to animationList.
	    	    progressImage.setBackgroundResource(R.anim.progress_dialog_circle);

	    	    // Create AnimationDrawable.
	    	    AnimationDrawable animationDrawable = 
	    	    	(AnimationDrawable) progressImage.getBackground();
	    	    // AnimationDrawable is a Runnable whose run advances one frame and schedules the
	    	    // next, so posting it to the image view also drives the loop once the view is in
	    	    // its window; oneShot false makes it repeat.
	    	    animationDrawable.start();
	    	    animationDrawable.setOneShot(false);

	    	    // Finally call post() method to start your animation.
	    	    progressImage.post(animationDrawable);	    	    
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);
	        	break;
	        	
	    	case 10: // Crash game dialog
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);
	    	    dialog.setContentView(R.layout.crash_game_dialog);
	    	    
	    	    Button crashGameDialogButton = (Button)dialog.findViewById(R.id.crash_game_dialog_btn);
	    	    // Plain click listeners, so these two buttons are handled in onClick rather than
	    	    // onTouch.
	    	    crashGameDialogButton.setOnClickListener(this);
	    	    
	    	    Button forceCloseDialogButton = (Button)dialog.findViewById(R.id.forceclose_dialog_btn);
	    	    forceCloseDialogButton.setOnClickListener(this);	    	    
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);	        	
	        	break;

	    	case 11: // Survival mode dialog
	    		
	    		dialog = new Dialog(this, R.style.CustomDialogTheme);
	    	    dialog.setContentView(R.layout.survival_mode_dialog);
	    	    
	    	    // Stored statically so onTouch can swap its images and close dialog 11 on release.
	    	    MainMenuActivity.survivalContinueButton = (Button)dialog.findViewById(R.id.survival_mode_continue_btn);
	    	    MainMenuActivity.survivalContinueButton.setOnTouchListener(this);
	    	    
	    	    // Callback
	        	dialog.setCancelable(true);	        	
	        	break;	        		    		
	    }
    	
	    return dialog;
	}
    
	/**
	 * Registered on dialogs 1, 4 and 5. Back pauses the menu track; when no profiles exist, dialog
	 * 5 is swapped for the exit dialog and the key is consumed. Other keys, and Back while
	 * profiles exist, return false so the dialog handles them as usual, which closes the
	 * cancelable dialogs 1 and 4.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{			
			// Pause sound
			SoundManager.pauseTrack(this.menuSoundtrack);
			
			// Dialog specific
    		if (PlayerProfile.profileNames.size() <= 0 ) 
    		{
    			// Dismiss create profile dialog
    			this.dismissDialog(5);
    			
    			// Show exit dialog
    			this.showDialog(3);
    			
    			result = true;
    		}
			
		}
					
		return result;
	}
	
	/**
	 * Registered only on dialog 7; pausing and then stopping the credits track ends the music
	 * started when the help image was released.
	 */
	public void onCancel(DialogInterface dialog)
	{
		SoundManager.pauseTrack(this.creditsSound);
		SoundManager.stopTrack(this.creditsSound);
	}
	
	/**
	 * Same as onCancel, so either way of closing the credits stops its track.
	 */
	public void onDismiss(DialogInterface dialog)
	{
		SoundManager.pauseTrack(this.creditsSound);
		SoundManager.stopTrack(this.creditsSound);
	}	
	
	/**
	 * Back opens the exit dialog with a tap sound. Volume keys adjust the music stream and pass
	 * the new level to SoundManager as a fraction from 0 to 1. Other keys, and Back after its
	 * break, go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // Back button pressed
				SoundManager2.play(this.interactionSound);
				this.showDialog(3);
				
				break;
				
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Turn up the audiomanage up
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				
				// Get the current stream value and scale it
		        float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 
		        	audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		        
		        // Set the sound manager volume
		        SoundManager.setVolume(volume);
				
	            break;
		
	            
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Turn down the audiomanager
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				
				// Get the current stream value and scale it
		        float volume2 = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 
		        	audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		        
		        // Set the sound manager volume
		        SoundManager.setVolume(volume2);	                              	            		
	            break;	            
	    }
	
	    // The volume has already been changed above, so volume keys are consumed here instead of
	    // passing to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    {
	        return true;
	    }
	    return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * Unbinds the store service and destroys the ad view this instance created in onCreate, then
	 * drops the static view references it still owns.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		
		this.techStoreService.unbind();
		this.adView.destroy();
		this.releaseStaticViews();
	}
	
	/**
	 * Drops the static references to this instance's views, dialog buttons and animations, unless
	 * a newer instance has already taken them over.
	 */
	private void releaseStaticViews()
	{
		// A newer instance reassigns mainLayout to its own layout on focus gain, so a layout whose
		// context is another activity means the statics now belong to that instance and must stay.
		// A null mainLayout, as after exit, lets the clearing go ahead.
		if (MainMenuActivity.mainLayout != null && MainMenuActivity.mainLayout.getContext() != this)
		{
			return;
		}
		MainMenuActivity.mainLayout = null;
		// The frame bitmap arrays are left alone, so the next instance reuses them without
		// decoding.
		MainMenuActivity.selectLevelImage = MainMenuActivity.continueImage = MainMenuActivity.hereImage = null;
		MainMenuActivity.helpImage = MainMenuActivity.redButtonImage = MainMenuActivity.virologyImage = null;
		MainMenuActivity.soundImage = MainMenuActivity.powerImage = MainMenuActivity.cdromImage = null;
		MainMenuActivity.exitYesButton = MainMenuActivity.exitBackButton = null;
		MainMenuActivity.survivalContinueButton = MainMenuActivity.creditBackButton = null;
		MainMenuActivity.selectLevelAnim = MainMenuActivity.continueAnim = MainMenuActivity.hereAnim = null;
		MainMenuActivity.helpAnim = MainMenuActivity.cdromAnim = MainMenuActivity.virologyAnim = null;
		MainMenuActivity.redButtonAnim = MainMenuActivity.powerAnim = null;
		MainMenuActivity.soundOffAnim = MainMenuActivity.soundOnAnim = null;
	}
	
    public void afterTextChanged(Editable s)
    {        
    	
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    	
    }
    
    /**
     * Keeps the create button in step with the input: disabled with its disabled image while the
     * text is empty, enabled otherwise. A name made only of spaces counts as not empty.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    	String text = s.toString();
    	if(text.equals("") )  
    	{
    		this.createPlayerButton.setEnabled(false);
    		this.createPlayerButton.setBackgroundResource(R.drawable.continue_button_disabled);
    	}
    	else
    	{
	        this.createPlayerButton.setEnabled(true); 
			this.createPlayerButton.setBackgroundResource(R.drawable.continue_button); 
    	}
    }	
    
    /**
     * Finds the select-level image, places it by margin, builds a looping animation from the five
     * shared frames and registers this activity for its touches. Needs mainLayout and
     * selectLevelFrames set, which onWindowFocusChanged does first.
     */
    private void initSelectLevel()
	    {
    	
    		MainMenuActivity.selectLevelImage = (ImageView)this.findViewById(R.id.select_level_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
	    		);  
    		
    		// Margins are raw pixels: a layout exactly 854 pixels wide gets a left margin of 80,
    		// any other width 70; the top margin is 200 in both cases.
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();
    		
    		if (deviceWidth == 854)
    		{
    			imageViewParamas.setMargins(80, 200, 0, 0);
    		}
    		else
    		{
    			imageViewParamas.setMargins(70, 200, 0, 0);			
    		}
    		
    		MainMenuActivity.selectLevelImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.selectLevelAnim = new AnimationDrawable();
    		MainMenuActivity.selectLevelAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// The first frame holds 1000 ms and the other four 100 ms each, so one loop lasts 1400
    		// ms.
    		for (int index = 0; index < MainMenuActivity.selectLevelFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 1000;
    			}
    			else
    			{
        			duration = 100;    				
    			}

    			// Density none keeps the frame at its pixel size, as with the background.
    			MainMenuActivity.selectLevelFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.selectLevelFrames[index]);
    			
    			MainMenuActivity.selectLevelAnim.addFrame(frame, duration);
    		}
    		
    		// Setting the animation as background also replaces the pressed image that onTouch may
    		// have shown.
    		MainMenuActivity.selectLevelImage.setBackgroundDrawable(MainMenuActivity.selectLevelAnim);
    		MainMenuActivity.selectLevelAnim.start();
    		
    		MainMenuActivity.selectLevelImage.setOnTouchListener(this);
	    }

    /**
     * Same steps as initSelectLevel for the continue image; both width cases give a left margin of
     * 70 and a top margin of 150.
     */
    private void initContinue()
	    {
    		MainMenuActivity.continueImage = (ImageView)this.findViewById(R.id.continue_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
	    		);
		
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();
    		
    		if (deviceWidth == 854)
    		{
    			imageViewParamas.setMargins(70, 150, 0, 0);
    		}
    		else
    		{
    			imageViewParamas.setMargins(70, 150, 0, 0);			
    		}
	
    		MainMenuActivity.continueImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.continueAnim = new AnimationDrawable();
    		MainMenuActivity.continueAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// A 2000 ms first frame plus four frames of 100 ms gives a 2400 ms loop.
    		for (int index = 0; index < MainMenuActivity.continueFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 2000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.continueFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.continueFrames[index]);
    			MainMenuActivity.continueAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.continueImage.setBackgroundDrawable(MainMenuActivity.continueAnim);
    		MainMenuActivity.continueAnim.start();
    		
    		MainMenuActivity.continueImage.setOnTouchListener(this);
	    }
    
    /**
     * Also called from the here image's release, to bring the animation back after the pressed
     * image replaced it.
     */
    private void initHere()
    {
    	MainMenuActivity.hereImage = (ImageView)this.findViewById(R.id.here_image);

    	LayoutParams imageViewParamas = new LayoutParams(
            LayoutParams.WRAP_CONTENT, 
            LayoutParams.WRAP_CONTENT
    		);
    	
		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
		
		// A layout 854 pixels wide gets a left margin of 230, any other width 210; the top is 85.
		if (deviceWidth == 854)
		{
			imageViewParamas.setMargins(230, 85, 0, 0);		
		}
		else
		{
			imageViewParamas.setMargins(210, 85, 0, 0);
		}
    	
    	MainMenuActivity.hereImage.setLayoutParams(imageViewParamas);

    	MainMenuActivity.hereAnim = new AnimationDrawable();
    	MainMenuActivity.hereAnim.setOneShot(false);
		
		BitmapDrawable frame;
		
		int duration;
		
		// A 3000 ms first frame plus four of 100 ms gives a 3400 ms loop.
		for (int index = 0; index < MainMenuActivity.hereFrames.length; index++)
		{
			if (index == 0)
			{
				duration = 3000;
			}
			else
			{
    			duration = 100;    				
			}
			
			MainMenuActivity.hereFrames[index].setDensity(0);
			
			frame = new BitmapDrawable(MainMenuActivity.hereFrames[index]);
			
			MainMenuActivity.hereAnim.addFrame(frame, duration);
		}
		
		MainMenuActivity.hereImage.setBackgroundDrawable(MainMenuActivity.hereAnim);
		MainMenuActivity.hereAnim.start();
		
		MainMenuActivity.hereImage.setOnTouchListener(this);
    }
    
    /**
     * Same steps for the help image; its touch handler does not rebuild it, but closing the
     * credits dialog returns focus and the focus handler rebuilds it then.
     */
    private void initHelp()
	    {
    		MainMenuActivity.helpImage = (ImageView)this.findViewById(R.id.help_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
	    		);
		
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
    		
    		// Left margin 742 at width 854, otherwise 694; top 19.
    		if (deviceWidth == 854)
    		{
        		imageViewParamas.setMargins(742, 19, 0, 0);
    		}
    		else
    		{
        		imageViewParamas.setMargins(694, 19, 0, 0);    			
    		}
	
    		MainMenuActivity.helpImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.helpAnim = new AnimationDrawable();
    		MainMenuActivity.helpAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// A 1000 ms first frame plus four of 100 ms gives a 1400 ms loop.
    		for (int index = 0; index < MainMenuActivity.helpFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 1000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.helpFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.helpFrames[index]);
    			
    			MainMenuActivity.helpAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.helpImage.setBackgroundDrawable(MainMenuActivity.helpAnim);
    		MainMenuActivity.helpAnim.start();
    		
    		MainMenuActivity.helpImage.setOnTouchListener(this);
	    }
    
    /**
     * Same steps for the cdrom image, placed at the top edge: left margin 399 at width 854,
     * otherwise 370.
     */
    private void initCdrom()
	    {
    		MainMenuActivity.cdromImage = (ImageView)this.findViewById(R.id.cdrom_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
	    		);
		
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
    		
    		if (deviceWidth == 854)
    		{
        		imageViewParamas.setMargins(399, 0, 0, 0);
    		}
    		else
    		{
        		imageViewParamas.setMargins(370, 0, 0, 0);    			
    		}
	
    		MainMenuActivity.cdromImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.cdromAnim = new AnimationDrawable();
    		MainMenuActivity.cdromAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// Loop length is 2000 ms plus four frames of 100 ms, 2400 ms in all.
    		for (int index = 0; index < MainMenuActivity.cdromFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 2000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.cdromFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.cdromFrames[index]);
    			
    			MainMenuActivity.cdromAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.cdromImage.setBackgroundDrawable(MainMenuActivity.cdromAnim);
    		MainMenuActivity.cdromAnim.start();
    		
    		MainMenuActivity.cdromImage.setOnTouchListener(this);
	    } 
    
    /**
     * Same steps for the virology image: left margin 290 at width 854, otherwise 270, with a top
     * of 245.
     */
    private void initVirology()
    {
    	MainMenuActivity.virologyImage = (ImageView)this.findViewById(R.id.virology_image);

    	LayoutParams imageViewParamas = new LayoutParams(
    		LayoutParams.WRAP_CONTENT, 
    		LayoutParams.WRAP_CONTENT
			);		
	
		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
		
		if (deviceWidth == 854)
		{
			imageViewParamas.setMargins(290, 245, 0, 0);
		}
		else
		{
			imageViewParamas.setMargins(270, 245, 0, 0);			
		}
    	
    	MainMenuActivity.virologyImage.setLayoutParams(imageViewParamas);

    	MainMenuActivity.virologyAnim = new AnimationDrawable();
    	MainMenuActivity.virologyAnim.setOneShot(false);
		
		BitmapDrawable frame;
		
		int duration;
		
		// Only four frames: 3000 ms plus three of 100 ms gives a 3300 ms loop.
		for (int index = 0; index < MainMenuActivity.virologyFrames.length; index++)
		{
			if (index == 0)
			{
				duration = 3000;
			}
			else
			{
    			duration = 100;    				
			}
			
			MainMenuActivity.virologyFrames[index].setDensity(0);
			
			frame = new BitmapDrawable(MainMenuActivity.virologyFrames[index]);
			
			MainMenuActivity.virologyAnim.addFrame(frame, duration);
		}		
    		
		MainMenuActivity.virologyImage.setBackgroundDrawable(MainMenuActivity.virologyAnim);
		MainMenuActivity.virologyAnim.start();
		
		MainMenuActivity.virologyImage.setOnTouchListener(this);
    }    
    
    /**
     * Also called from the red button's release to restore its animation before the survival
     * dialog opens.
     */
    private void initRedButton()
    {
    	MainMenuActivity.redButtonImage = (ImageView)this.findViewById(R.id.red_buuton_image);

    	LayoutParams imageViewParamas = new LayoutParams(
    		LayoutParams.WRAP_CONTENT, 
    		LayoutParams.WRAP_CONTENT
			);		
	
		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
		
		// Unlike the other images, the top margin differs too: 612 and 166 at width 854, otherwise
		// 565 and 164.
		if (deviceWidth == 854)
		{
			imageViewParamas.setMargins(612, 166, 0, 0);
		}
		else
		{
			imageViewParamas.setMargins(565, 164, 0, 0);			
		}
    	
    	MainMenuActivity.redButtonImage.setLayoutParams(imageViewParamas);

    	MainMenuActivity.redButtonAnim = new AnimationDrawable();
    	MainMenuActivity.redButtonAnim.setOneShot(false);
		
		BitmapDrawable frame;
		
		int duration;
		
		// A 1000 ms first frame plus four of 100 ms gives a 1400 ms loop.
		for (int index = 0; index < MainMenuActivity.redButtonFrames.length; index++)
		{
			if (index == 0)
			{
				duration = 1000;
			}
			else
			{
    			duration = 100;    				
			}
			
			MainMenuActivity.redButtonFrames[index].setDensity(0);
			
			frame = new BitmapDrawable(MainMenuActivity.redButtonFrames[index]);
			
			MainMenuActivity.redButtonAnim.addFrame(frame, duration);
		}		
    		
		MainMenuActivity.redButtonImage.setBackgroundDrawable(MainMenuActivity.redButtonAnim);
		MainMenuActivity.redButtonAnim.start();
		
		MainMenuActivity.redButtonImage.setOnTouchListener(this);
    }
    
    /**
     * Same steps for the power image, also rebuilt from its release handler before the exit dialog
     * opens: left margin 498 at width 854, otherwise 465, top 150.
     */
    private void initPowerOff()
	    {
		
    		MainMenuActivity.powerImage = (ImageView)this.findViewById(R.id.power_off_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
			);		
		
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();		
    		
    		if (deviceWidth == 854)
    		{
    			imageViewParamas.setMargins(498, 150, 0, 0);
    		}
    		else
    		{
    			imageViewParamas.setMargins(465, 150, 0, 0);
    		}
	
    		MainMenuActivity.powerImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.powerAnim = new AnimationDrawable();
    		MainMenuActivity.powerAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// Loop length is 2000 ms plus four frames of 100 ms, 2400 ms in all.
    		for (int index = 0; index < MainMenuActivity.powerFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 2000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.powerFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.powerFrames[index]);
    			
    			MainMenuActivity.powerAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.powerImage.setBackgroundDrawable(MainMenuActivity.powerAnim);
    		MainMenuActivity.powerAnim.start();
    		
    		MainMenuActivity.powerImage.setOnTouchListener(this);
	    }
    
    /**
     * Used while sound is not muted; it builds the animation from soundOffFrames into the shared
     * sound image, at a left margin of 590 for width 854 or 550 otherwise.
     */
    private void initSoundOff()
	    {
    		MainMenuActivity.soundImage = (ImageView)this.findViewById(R.id.sound_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
			);	
		
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();
    		
    		if (deviceWidth == 854)
    		{	
    			imageViewParamas.setMargins(590, 0, 0, 0);
    		}
    		else
    		{
			    imageViewParamas.setMargins(550, 0, 0, 0); 
    		}    					
	
    		MainMenuActivity.soundImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.soundOffAnim = new AnimationDrawable();
    		MainMenuActivity.soundOffAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		// A 3000 ms first frame plus four of 100 ms gives a 3400 ms loop.
    		for (int index = 0; index < MainMenuActivity.soundOffFrames.length; index++)
    		{
    			if (index == 0)
    			{
    				duration = 3000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.soundOffFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.soundOffFrames[index]);
    			
    			MainMenuActivity.soundOffAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.soundImage.setBackgroundDrawable(MainMenuActivity.soundOffAnim);
    		MainMenuActivity.soundOffAnim.start();
    		
    		MainMenuActivity.soundImage.setOnTouchListener(this);
	    }   
    
    /**
     * Used while sound is muted; both sound init methods assign the same soundImage, so the last
     * one called decides which animation shows, while the other animation stays in its static
     * field.
     */
    private void initSoundOn()
	    {
    		MainMenuActivity.soundImage = (ImageView)this.findViewById(R.id.sound_image);

    		LayoutParams imageViewParamas = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, 
	            LayoutParams.WRAP_CONTENT
			);		
	
    		int deviceWidth = MainMenuActivity.mainLayout.getWidth();
    		
    		if (deviceWidth == 854)
    		{	
    			imageViewParamas.setMargins(590, 0, 0, 0);
    		}
    		else
    		{
			    imageViewParamas.setMargins(550, 0, 0, 0); 
    		}    					
	
    		MainMenuActivity.soundImage.setLayoutParams(imageViewParamas);

    		MainMenuActivity.soundOnAnim = new AnimationDrawable();
    		MainMenuActivity.soundOnAnim.setOneShot(false);
    		
    		BitmapDrawable frame;
    		
    		int duration;
    		
    		for (int index = 0; index < MainMenuActivity.soundOnFrames.length; index++)
    		{
    			// A 1000 ms first frame plus four of 100 ms gives a 1400 ms loop.
    			if (index == 0)
    			{
    				duration = 1000;
    			}
    			else
    			{
        			duration = 100;    				
    			}
    			
    			MainMenuActivity.soundOnFrames[index].setDensity(0);
    			
    			frame = new BitmapDrawable(MainMenuActivity.soundOnFrames[index]);
    			
    			MainMenuActivity.soundOnAnim.addFrame(frame, duration);
    		}
    		
    		MainMenuActivity.soundImage.setBackgroundDrawable(MainMenuActivity.soundOnAnim);
    		MainMenuActivity.soundOnAnim.start();
    		
    		MainMenuActivity.soundImage.setOnTouchListener(this);
	    }
    
    /**
     * Returns true for every event, so a view that took ACTION_DOWN receives the rest of the
     * gesture, and a release anywhere after the press triggers its action. Each case follows one
     * pattern: press plays the tap sound and shows a pressed image, release acts. Move and cancel
     * events change nothing, so a cancelled press keeps its pressed image.
     */
    public boolean onTouch(View v, MotionEvent event)
    {    	
		switch(v.getId())
		{
	    	case R.id.create_player:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			this.createPlayerButton.setBackgroundResource(R.drawable.continue_button_pressed); 
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{	    			
	    			// Set the created button to normal state
	    			this.createPlayerButton.setBackgroundResource(R.drawable.continue_button); 	    				    			
	    			
	    			// Create a new user profile
	    			this.selectedProfile = this.playerNameInput.getText().toString();

	    			try
	    			{
						// On true: clear the input, close the create dialog, show the list, give
						// it a new adapter over the refreshed names, then close the list as well.
						// On false nothing closes and the create dialog stays open.
						if(PlayerProfile.loadProfile(this.selectedProfile))
						{
							this.playerNameInput.setText("");
							this.dismissDialog(5);
							this.showDialog(1);
							
					    	PlayerProfile.getProfileNames();									    		    
						    this.playerAdapter = new ArrayAdapter<String>(
			    				this, 
			    				R.layout.player_list_entry, 
			    				PlayerProfile.profileNames
				    			);
						    
						    this.playerListView.setAdapter(this.playerAdapter);
						    this.playerAdapter.notifyDataSetChanged();
						    
						    this.dismissDialog(1);
						}
					} 
	    			catch (Exception e)
	    			{
						e.printStackTrace();
					}
				}
	    		
	    		break;
	
	    	case R.id.ad_player_cancel:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{		    			
	    			SoundManager2.play(this.interactionSound);    			
	    			// Cancel clears the typed text already on press.
	    			this.playerNameInput.setText("");
	    			this.adCancelButton.setBackgroundResource(R.drawable.cancel_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			// Reset button 
	    			this.adCancelButton.setBackgroundResource(R.drawable.cancel_button); 	    			
	    			
	    			// Return to previous screen
	    			this.dismissDialog(5); 
	    			
	    			// After the form closes, the exit dialog opens when no profile is selected,
	    			// since the menu stays disabled without one.
	    			if (this.selectedProfile.equals("") || this.selectedProfile == null)
	    			{
		    			this.showDialog(3);	    				
	    			}
				}
	    		break;
	        	
	    	case R.id.credit_attr_back:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.creditBackButton.setBackgroundResource(R.drawable.back_button_pressed); 
                   
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			MainMenuActivity.creditBackButton.setBackgroundResource(R.drawable.back_button); 
	    			// dismissDialog(7) fires onDismiss, which stops the credits track; the flag is
	    			// cleared afterwards.
	    			this.dismissDialog(7);
	    			
	    			// Reset flag
	    			this.creditsShowing = false;
	    		}
	    		break;
	    		
	    	case R.id.help_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			
	    			// The static pressed frame replaces the running animation until focus returns
	    			// and the image is rebuilt.
	    			MainMenuActivity.helpImage.setBackgroundResource(R.drawable.coffee_cup_0006);  			
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			// Pause sound
	    			SoundManager.pauseTrack(this.menuSoundtrack); 			
	    			
	    			// Play credits sound
	    			SoundManager.playTrack(this.creditsSound, true);
	    			
	    			this.showDialog(7);
			        overridePendingTransition(R.anim.appear, R.anim.disappear);					
	    		}
	    		break;
	    		
	    	case R.id.sound_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			// Muted: the press shows speaker_0011 with no tap sound; unmuted: the tap
	    			// sound plays and speaker_0012 shows.
	    			if (SoundManager.isMuted())
	    			{
	    				MainMenuActivity.soundImage.setBackgroundResource(R.drawable.speaker_0011);
	    			}
	    			else
	    			{
	        			SoundManager2.play(this.interactionSound);	    				
	    				MainMenuActivity.soundImage.setBackgroundResource(R.drawable.speaker_0012);
	    			}
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			// Release flips the state: unmuting restarts the menu loop and switches to the
	    			// soundOff animation, while muting toggles the mute flag, pauses all sound and
	    			// switches to the soundOn animation.
	    			if (SoundManager.isMuted())
	    			{
	    				// Unmute sound manager
	    				SoundManager.unmute();
	    				
	    				// Start background sound
	    				SoundManager.playLooped(this.menuSoundtrack);
	    				this.initSoundOff();
	    			}
	    			else
	    			{
	    				// Mute sound manager
	    				SoundManager.toggleMute();
	    				SoundManager.pauseAll();

	    				this.initSoundOn();
	    			}
	    		}
	    		break;
	    		
	    	case R.id.select_level_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.selectLevelImage.setBackgroundResource(R.drawable.select_level_0006);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			// No rebuild here: the new activity takes focus, and coming back to the menu
	    			// regains it, which rebuilds every image.
	    			this.startActivity(new Intent(this, LevelSelectorActivity.class)); 
    				overridePendingTransition(R.anim.appear, R.anim.disappear);
	    		}
	    		break;
	    		
	    	case R.id.continue_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.continueImage.setBackgroundResource(R.drawable.continue_0006);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.launching = false;
	    			
	    			// Progress dialog 9 opens and MenuDismissThread starts with this activity
	    			// before the level is chosen and the game activity started.
	    			this.showDialog(9);

	    			this.loaderThread = new MenuDismissThread(this);
	    			this.loaderThread.start();
	    			
	    			// Determine level to go to
	    			// Ensure manager is initialized
	    			if (LevelManager.loaded == false)
	    			{
	    				LevelManager.initialize(this.getApplicationContext());
	    			}
	    			
	    			// Initialize app config
	    			AppConfig.getInstance();
	    			
	    			AchievementChecker.getInstance();
	    			
	    			// Get players highest level
	    			int highestLevel = PlayerProfile.getHighestLevel();
	    			
	    			// Check for no levels completed
	    			if (highestLevel == -1)
	    			{
	    				LevelManager.setCurrentLevel(101);
	    			}
	    			else if (highestLevel == LevelManager.getMaxLevel())
	    			{
	    				LevelManager.setCurrentLevel(101);
	    			}
	    			else
	    			{
	    				LevelManager.setCurrentLevel(highestLevel + 1);
	    			}
	    			LevelManager.setPendingValue(10);

	    			Intent nextIntent;
					nextIntent = new Intent(MainMenuActivity.this, MasterGameActivity.class);
	    			
	    			this.launching = true;
	    			this.startActivity(nextIntent); 			
    				overridePendingTransition(R.anim.appear, R.anim.disappear);
	    		}
	    		break;
	    		
	    	case R.id.here_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.hereImage.setBackgroundResource(R.drawable.here_0006);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
		    		// Rebuilds the animation the pressed image replaced, then opens the profile
		    		// list.
		    		this.initHere();
	    			this.showDialog(1);
	    		}
	    		break;
	    		
	    	case R.id.red_buuton_image:
	    		
	    		final String nativeHeapInfo = "Native Heap = " + Debug.getNativeHeapAllocatedSize();
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.redButtonImage.setBackgroundResource(R.drawable.red_button_0006);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
		    		// Rebuilds the animation the pressed image replaced, then opens survival
		    		// dialog 11.
		    		this.initRedButton();
	    			this.showDialog(11);	    			
	    		}
	    		break;
	    		
	    	case R.id.power_off_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.powerImage.setBackgroundResource(R.drawable.power_0006);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
		    		// Rebuilds the animation the pressed image replaced, then opens exit dialog 3.
		    		this.initPowerOff();
	    			this.showDialog(3);	    			
	    		}
	    		break;
	    		
	    	case R.id.virology_image:
	    					    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.virologyImage.setBackgroundResource(R.drawable.virology_0005); 
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
					// Opens the virology activity; the menu images are rebuilt when focus comes
					// back.
					this.startActivity(new Intent(MainMenuActivity.this, VirologyActivity.class));  
	    		}	    		
	    		break;
	    		
	    	case R.id.cdrom_image:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.cdromImage.setBackgroundResource(R.drawable.cdrom_0006);  			
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
					// Opens the tech lab with the same transition animation as the other screens.
					this.startActivity(new Intent(MainMenuActivity.this, TechLabActivity.class)); 
					overridePendingTransition(R.anim.appear, R.anim.disappear);
	    		}
	    		break;
	    		
	    	case R.id.main_exit_yes_button:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{	    			
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.exitYesButton.setBackgroundResource(R.drawable.yes_button_pressed); 
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			MainMenuActivity.exitYesButton.setBackgroundResource(R.drawable.yes_button); 
	    			
	    			// Set exiting
	    			this.exiting = true;
	    			
	    			// Dismiss and remove dialog
	    			this.dismissDialog(3);				
	    			// removeDialog drops the cached dialog, so a later instance builds a fresh one
	    			// with its own buttons.
	    			this.removeDialog(3);
	    			
	    			// The text bitmap is only cleared to black, not recycled; the next focus gain
	    			// recycles it before making a new one.
	    			MainMenuActivity.textBitmap.eraseColor(Color.BLACK);
	    			
	    			if (MainMenuActivity.mainLayout != null)
	    			{
	    				// Backgrounds are detached before bitmaps are recycled, because drawing a
	    				// recycled bitmap throws.
	    				MainMenuActivity.mainLayout.setBackgroundDrawable(null);
	    			}
	    			
	    			if (MainMenuActivity.backgroundBitmap != null)
	    			{
	    				MainMenuActivity.backgroundBitmap.recycle();
	    				MainMenuActivity.backgroundBitmap = null;
	    			}
	    			
	    			// Release all animation bitmaps
	    			MainMenuActivity.releaseSelectLevel();
	    			MainMenuActivity.releaseContinue();
	    			MainMenuActivity.releaseHere();
	    			MainMenuActivity.releaseHelp();
	    			MainMenuActivity.releaseCdrom();
	    			MainMenuActivity.releaseVirology();
	    			MainMenuActivity.releaseRedButton();
	    			MainMenuActivity.releasePowerOff();
	    			MainMenuActivity.releaseSoundOff();
	    			MainMenuActivity.releaseSoundOn();
	    			
	    			// finish only schedules the teardown, so the clearing below still runs in this
	    			// call.
	    			this.finish();
	    			
	    			// Clear variables
	    			MainMenuActivity.mainLayout = null;
	    			this.playerNameInput = null;
	    			this.playerListView = null;
	    	    	this.handler = null;
	    	    	
	    	    	// Images
	    	    	MainMenuActivity.selectLevelImage = null;
	    	    	MainMenuActivity.continueImage = null;
	    	    	MainMenuActivity.hereImage = null;
	    	    	MainMenuActivity.helpImage = null;	    	    	
	    	    	MainMenuActivity.redButtonImage = null;	    	    		    	    	
	    	    	MainMenuActivity.soundImage = null;	    				    	    	
	    	    	
	    	    	// Buttons
	    	    	this.createPlayerButton = null;
	            	
	            	if (this.playerAdapter != null)
	    			{
	            		this.playerAdapter.clear();
	    				this.playerAdapter = null;
	    			}
	            	
	            	// Shared caches, the profile, the ability registry, both sound managers, the
	            	// level manager, the game config and the session state are released or reset
	            	// in turn.
	            	SpriteCache.clearInstance();

					// Release player profile
	            	PlayerProfile.release();
	            	
	            	if (AbilityRegistry.abilities != null)
	            	{
	            		AbilityRegistry.abilities.clear();
	            		AbilityRegistry.abilities = null;
	            	}
	                	            	
	            	SoundManager.release();
	            	
	            	SoundManager2.release();
	            	
	    			LevelManager.reset();
	    			
	    			// Reset game config
	    			GameConfig.loaded = false;
	    			// With loaded false and the instance dropped, the next onResume calls
	    			// GameConfig.load again.
	    			GameConfig.instance = null;
	    			
	    			SessionState.reset();
	    		}
	    		break;	    		
	    		
	    	case R.id.main_exit_back_button:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			MainMenuActivity.exitBackButton.setBackgroundResource(R.drawable.back_button_pressed); 
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			MainMenuActivity.exitBackButton.setBackgroundResource(R.drawable.back_button); 
	    			// Only closes the exit dialog; the menu stays as it was.
	    			this.dismissDialog(3);	    			
	    		}	    		
	    		break;
	    		
	    	case R.id.new_player:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			this.newPlayerButton.setBackgroundResource(R.drawable.new_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			// Reset new player button
	    			this.newPlayerButton.setBackgroundResource(R.drawable.new_button); 	    				    				    				    			
	    			// The new-player form opens over the still-open list.
	    			this.showDialog(5);
	    		}
	    		break;
	        	
	    	case R.id.player_list_cancel:
	    		
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);
	    			this.playerListCancelButton.setBackgroundResource(R.drawable.cancel_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.playerListCancelButton.setBackgroundResource(R.drawable.cancel_button);
	    			
	    			// Closes the list; the exit dialog opens when no profile is selected.
	    			this.dismissDialog(1);
	    			
	    			if (this.selectedProfile.equals("") || this.selectedProfile == null)
	    			{
	    				this.showDialog(3);
	    			}
				}
	        	
	        	break;
	        	
	    	case R.id.player_reset_continue_button:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			this.resetContinueButton.setBackgroundResource(R.drawable.continue_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.resetContinueButton.setBackgroundResource(R.drawable.continue_button);
	    			
	    			// Reset profile
	    			try
	    			{
						// A failed reset is printed, and the part selector still opens.
						PlayerProfile.resetProgress();
						
					} catch (Exception e)
					{
						e.printStackTrace();
					}
	    			
	    			// Dismiss reset dialog	    				    				    				    			
	    			this.dismissDialog(2);
	    				    			
	    			// Start part select activity
    				Intent nextIntent = new Intent(MainMenuActivity.this, PartSelectorActivity.class);    			    			
	    			this.startActivity(nextIntent);
					overridePendingTransition(R.anim.appear, R.anim.disappear);
	    		}	        		            	        	        	
	        	break;
	        	
	    	case R.id.player_reset_cancel_button:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			this.resetCancelButton.setBackgroundResource(R.drawable.cancel_button_pressed);	    			
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.resetCancelButton.setBackgroundResource(R.drawable.cancel_button);
	    			this.dismissDialog(2);
	    		}
	        	break;
	        		        		        		        	
	    	case R.id.player_yes:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			this.playerYesButton.setBackgroundResource(R.drawable.yes_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.playerYesButton.setBackgroundResource(R.drawable.yes_button);
	    			
	    			try
	    			{
						// Loads the name chosen in onItemClick, then closes the action dialog and
						// the list; when focus returns, the focus handler runs loadCurrentProfile
						// again and enables the menu accordingly.
						PlayerProfile.loadProfile(this.selectedProfile);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
	    			
	    			this.dismissDialog(4);
	    			this.dismissDialog(1);
	    		}
	        	break;
	        	
	    	case R.id.player_remove:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			this.playerRemoveButton.setBackgroundResource(R.drawable.delete_button_pressed); 
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.playerRemoveButton.setBackgroundResource(R.drawable.delete_button);
	    			
	    			try
	    			{
	    				// A result of 1 means deleted: the list gets a new adapter and the
	    				// selection is cleared; any other result shows a toast that the profile
	    				// does not exist. Either way dialog 4 closes and the list reopens, where
	    				// onPrepareDialog reloads the names.
	    				if (PlayerProfile.deleteProfile(this.selectedProfile) == 1)
	    				{
						    this.playerAdapter = new ArrayAdapter<String>(
						    	this, 
						    	R.layout.player_list_entry, 
						    	PlayerProfile.profileNames
		    				);
					        
					        this.playerListView.setAdapter(this.playerAdapter);
						    this.playerAdapter.notifyDataSetChanged();
						    
						    this.selectedProfile = "";
	    				}
	    				else
	    				{
	    					Toast.makeText(
	    						this, 
	    						"Profile : " + this.selectedProfile + " does not exist.", 
	    						Toast.LENGTH_SHORT
		    				).show();
	    				}
					}
	    			catch (Exception e)
	    			{
						e.printStackTrace();
					}
	    			
	    			this.dismissDialog(4);
	    			this.showDialog(1);
	    		}
	        	break;
	        	
	    	case R.id.player_back:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			this.playerBackButton.setBackgroundResource(R.drawable.back_button_pressed);    			
	    		}	    			    			
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			this.playerBackButton.setBackgroundResource(R.drawable.back_button);
	    			// Closes only the action dialog, leaving the profile list open.
	    			this.dismissDialog(4);
	    		}
	        	break;
	        	
	    	case R.id.survival_mode_continue_btn:
	    		if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		{
	    			SoundManager2.play(this.interactionSound);	    			
	    			MainMenuActivity.survivalContinueButton.setBackgroundResource(R.drawable.continue_button_pressed);
	    		}
	    		else if (event.getAction() == MotionEvent.ACTION_UP)
	    		{
	    			MainMenuActivity.survivalContinueButton.setBackgroundResource(R.drawable.continue_button);
	    			// Closes survival dialog 11; the red button was already rebuilt when it
	    			// opened.
	    			this.dismissDialog(11);
	    		}
	    		break;	        	
		}// switch
		
		return true;
	}// onTouch

    /**
     * Renders a drawable at its intrinsic size into a new bitmap of the given config. A drawable
     * with no intrinsic size reports -1, which makes createBitmap throw IllegalArgumentException,
     * so only sized drawables such as image resources fit. Bounds must be set before drawing,
     * because a drawable draws into its bounds.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config bitmapConfig)
    {
    	int width = drawable.getIntrinsicWidth();
    	int height = drawable.getIntrinsicHeight();
    	
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }    
    
    /**
     * Stops and drops the animation, detaches the image's background so no view still draws the
     * frames, then recycles each frame and sets the array to null. Each step is null-checked, so a
     * second call does nothing more.
     */
    private static void releaseSelectLevel()
	    {
		    if (MainMenuActivity.selectLevelAnim != null)
		    {
		    	MainMenuActivity.selectLevelAnim.stop();
		    	MainMenuActivity.selectLevelAnim = null;
		    }
		    
		    if (MainMenuActivity.selectLevelImage != null)
		    {
		    	MainMenuActivity.selectLevelImage.setBackgroundDrawable(null);
		    }    	
		    
		    if (MainMenuActivity.selectLevelFrames != null)
		    {
    			for (int index = 0; index < MainMenuActivity.selectLevelFrames.length; index++)
    			{
    				MainMenuActivity.selectLevelFrames[index].recycle();
    			}
    			
    			MainMenuActivity.selectLevelFrames = null;
		    }    	
	    }
	    
	    /**
	     * Same order as releaseSelectLevel, for the continue image and frames.
	     */
	    private static void releaseContinue()
		    {
		    	if (MainMenuActivity.continueAnim != null)
			    {
			    	MainMenuActivity.continueAnim.stop();
			    	MainMenuActivity.continueAnim = null;
			    }
			    
			    if (MainMenuActivity.continueImage != null)
			    {
			    	MainMenuActivity.continueImage.setBackgroundDrawable(null);
			    }
				
			    if (MainMenuActivity.continueFrames != null)
			    {
        			for (int index = 0; index < MainMenuActivity.continueFrames.length; index++)
        			{
        				MainMenuActivity.continueFrames[index].recycle();
        			}
        			
        			MainMenuActivity.continueFrames = null;
			    }    	
		    }
		    
		    /**
		     * Same order as releaseSelectLevel, for the here image and frames.
		     */
		    private static void releaseHere()
		    {
		    	if (MainMenuActivity.hereAnim != null)
			    {
			    	MainMenuActivity.hereAnim.stop();
		    		MainMenuActivity.hereAnim = null;
			    }
			    
			    if (MainMenuActivity.hereImage != null)
			    {
			    	MainMenuActivity.hereImage.setBackgroundDrawable(null);
			    }
				
			    if (MainMenuActivity.hereFrames != null)
			    {
        			for (int index = 0; index < MainMenuActivity.hereFrames.length; index++)
        			{
        				MainMenuActivity.hereFrames[index].recycle();
        			}
        			
        			MainMenuActivity.hereFrames = null;
			    }    	
		    }
		    
			/**
			 * Same order as releaseSelectLevel, for the help image and frames.
			 */
			private static void releaseHelp()
			    {
			    	if (MainMenuActivity.helpAnim != null)
				    {
				    	MainMenuActivity.helpAnim.stop();
		    			MainMenuActivity.helpAnim = null;
				    }
				    
				    if (MainMenuActivity.helpImage != null)
				    {
				    	MainMenuActivity.helpImage.setBackgroundDrawable(null);
				    }
					
				    if (MainMenuActivity.helpFrames != null)
				    {
	        			for (int index = 0; index < MainMenuActivity.helpFrames.length; index++)
	        			{
	        				MainMenuActivity.helpFrames[index].recycle();
	        			}
	        			
	        			MainMenuActivity.helpFrames = null;
				    }  	
			    }
			    
				/**
				 * Same order as releaseSelectLevel, for the cdrom image and frames.
				 */
				private static void releaseCdrom()
					{
					if (MainMenuActivity.cdromAnim != null)
				    {
				    	MainMenuActivity.cdromAnim.stop();
		    			MainMenuActivity.cdromAnim = null;
				    }
				    
				    if (MainMenuActivity.cdromImage != null)
				    {
				    	MainMenuActivity.cdromImage.setBackgroundDrawable(null);
				    }
					
				    if (MainMenuActivity.cdromFrames != null)
				    {
	        			for (int index = 0; index < MainMenuActivity.cdromFrames.length; index++)
	        			{
	        				MainMenuActivity.cdromFrames[index].recycle();
	        			}
	        			
	        			MainMenuActivity.cdromFrames = null;
				    }			
					}
					
					/**
					 * Same order as releaseSelectLevel, for the four virology frames.
					 */
					private static void releaseVirology()
					    {
						if (MainMenuActivity.virologyAnim != null)
					    {
					    	MainMenuActivity.virologyAnim.stop();
					    	MainMenuActivity.virologyAnim = null;
					    }
					    
					    if (MainMenuActivity.virologyImage != null)
					    {
					    	MainMenuActivity.virologyImage.setBackgroundDrawable(null);
					    }
						
					    if (MainMenuActivity.virologyFrames != null)
					    {
		        			for (int index = 0; index < MainMenuActivity.virologyFrames.length; index++)
		        			{
		        				MainMenuActivity.virologyFrames[index].recycle();
		        			}
		        			
		        			MainMenuActivity.virologyFrames = null;
					    }				    	
					    }
					    
					    /**
					     * Same order as releaseSelectLevel, for the red button image and frames.
					     */
					    private static void releaseRedButton()
					    {
							if (MainMenuActivity.redButtonAnim != null)
						    {
						    	MainMenuActivity.redButtonAnim.stop();
						    	MainMenuActivity.redButtonAnim = null;
						    }
						    
						    if (MainMenuActivity.redButtonImage != null)
						    {
						    	MainMenuActivity.redButtonImage.setBackgroundDrawable(null);
						    }
							
						    if (MainMenuActivity.redButtonFrames != null)
						    {
			        			for (int index = 0; index < MainMenuActivity.redButtonFrames.length; index++)
			        			{
			        				MainMenuActivity.redButtonFrames[index].recycle();
			        			}
			        			
			        			MainMenuActivity.redButtonFrames = null;
						    }				    	
						    }
							
							/**
							 * Same order as releaseSelectLevel, for the power image and frames.
							 */
							private static void releasePowerOff()
							    {
								if (MainMenuActivity.powerAnim != null)
							    {
							    	MainMenuActivity.powerAnim.stop();
							    	MainMenuActivity.powerAnim = null;
							    }
							    
							    if (MainMenuActivity.powerImage != null)
							    {
							    	MainMenuActivity.powerImage.setBackgroundDrawable(null);
							    }
								
							    if (MainMenuActivity.powerFrames != null)
							    {
				        			for (int index = 0; index < MainMenuActivity.powerFrames.length; index++)
				        			{
				        				MainMenuActivity.powerFrames[index].recycle();
				        			}
				        			
				        			MainMenuActivity.powerFrames = null;
							    }				    	
						    	
							}
							
							/**
							 * Clears soundImage's background even when it shows the other speaker
							 * animation; releaseSoundOn does the same, so the order of the two
							 * calls does not matter.
							 */
							private static void releaseSoundOff()
							    {
								if (MainMenuActivity.soundOffAnim != null)
							    {
							    	MainMenuActivity.soundOffAnim.stop();
							    	MainMenuActivity.soundOffAnim = null;
							    }
							    
							    if (MainMenuActivity.soundImage != null)
							    {
							    	MainMenuActivity.soundImage.setBackgroundDrawable(null);
							    }
								
							    if (MainMenuActivity.soundOffFrames != null)
							    {
				        			for (int index = 0; index < MainMenuActivity.soundOffFrames.length; index++)
				        			{
				        				MainMenuActivity.soundOffFrames[index].recycle();
				        			}
				        			
				        			MainMenuActivity.soundOffFrames = null;
							    }				    	
								}
								
								/**
								 * Recycles the soundOn frames after detaching the shared sound
								 * image's background, as releaseSoundOff does for its own frames.
								 */
								private static void releaseSoundOn()
							    {
								if (MainMenuActivity.soundOnAnim != null)
							    {
							    	MainMenuActivity.soundOnAnim.stop();
							    	MainMenuActivity.soundOnAnim = null;
							    }
							    
							    if (MainMenuActivity.soundImage != null)
							    {
							    	MainMenuActivity.soundImage.setBackgroundDrawable(null);
							    }
								
							    if (MainMenuActivity.soundOnFrames != null)
							    {
				        			for (int index = 0; index < MainMenuActivity.soundOnFrames.length; index++)
				        			{
				        				MainMenuActivity.soundOnFrames[index].recycle();
				        			}
				        			
				        			MainMenuActivity.soundOnFrames = null;
							    }				    	
								}
	
}// main menu class
