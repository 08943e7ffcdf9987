/*
 * Shows the level selection screen: one button per row of levels, each styled unlocked or locked
 * from the player's rankings, plus a store button and ad banner when the session state is not
 * enabled and the cutoff date has passed. onResume loads the shared singletons (sprites, levels,
 * config, profile, sound) only if they are not yet loaded, and decides whether the store button
 * and banner are shown. Row buttons and their bitmaps are built when the window gains focus and
 * torn down on a focus loss that follows onPause. Unlocked buttons get a
 * LevelSelectorRefreshListener; the store button opens the tech store.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.GameState;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;
import java.util.Calendar;

public class LevelSelectorActivity extends Activity implements View.OnClickListener {
	 
	private ProgressDialog progressDialog;
	private Handler handler;
	private static Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;
	private static Bitmap.Config argb4444Config = Bitmap.Config.ARGB_4444;

	private boolean paused;
	private Bitmap levelBitmap;
	private Bitmap lockedBitmap;
	private Bitmap pressedBitmap;
	/**
	 * Row buttons in the order they were added to the layout; the rankings count is only the
	 * initial capacity, and the list grows as rows are added.
	 */
	private ArrayList levelButtons;
	private Button currentButton;
	private AudioManager audioManager;
	
	private TextView buyProButton;
	private AdView adView; 
	/**
	 * View id for the banner; onClick reacts only to the store button's id 2300000, so a click
	 * with this id falls through the switch.
	 */
	private final int adViewId = 1000000;
	
	RelativeLayout mainLayout;
	private Thread loadingThread = null;

	private String menuSoundtrack = null;
	String interactionSound = null;
	String errorSound = null;
	
	/**
	 * Set by openLevel and by onResume just before the handler message; cleared at the top of
	 * onResume and by clearTransitioning.
	 */
	boolean transitioning = false;
	/**
	 * Row-building state kept across focus changes: rowInitialized marks that the first row button
	 * exists, lastRow is the highest row counted so far, and currentRow is the row of the level
	 * being looked at. Because these are fields, a later focus gain with unchanged levels adds no
	 * new buttons.
	 */
	private int rowInitialized = 0;
	private int lastRow = 1;
	private int currentRow = 0;

	// Opens the part selector for the chosen level.
	static void openLevel(LevelSelectorActivity activity, int level) {
		LevelManager.setSelectedTower(level);
		activity.startActivity(new Intent(activity, PartSelectorActivity.class));
		activity.overridePendingTransition(R.anim.appear, R.anim.disappear);
		// The flag is raised after the next activity is started; onResume lowers it when this
		// screen comes back.
		activity.transitioning = true;
	}

	/**
	 * Clears the flag and returns false in every case.
	 */
	static boolean clearTransitioning(LevelSelectorActivity activity) {
		activity.transitioning = false;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		LevelManager 		lm = LevelManager.getInstance();
		AppConfig 			ac = AppConfig.getInstance();
		AchievementChecker acv = AchievementChecker.getInstance();
		
		setContentView(R.layout.main_level_selector);

		mainLayout = (RelativeLayout) findViewById(R.id.main_level_sel_layout);
		
    	// The store button is built here but added to the layout only in onResume, under the
    	// session and date checks.
    	buyProButton = new TextView(this);

    	buyProButton.setBackgroundResource(R.drawable.buy_pro);
    	buyProButton.setOnClickListener(this);
        // onClick switches on this id to open the tech store.
        buyProButton.setId(2300000);
       
        // Add the store button for pro upgrade ...
        RelativeLayout.LayoutParams buyProParams = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyProButton.setLayoutParams(buyProParams);
        
        // add ad banner ...
        adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId);
        adView.setId(adViewId);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
    	adViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	adView.setLayoutParams(adViewParams);

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
		// Main UI List for all Row Buttons 
		levelButtons = new ArrayList(PlayerProfile.levelRankings.size());
		// Created once per activity; onResume sends it message 0, and Back sets it to null.
		handler = new LevelSelectorHandler(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		String dbg = "Heap Size" + android.os.Debug.getNativeHeapAllocatedSize();
		
		paused = false;
		transitioning = false;
		
		SpriteCache sc = SpriteCache.getInstance();
		if (!SpriteCache.initialized)
			SpriteCache.init(this.getApplicationContext());
		// Cached sprites are released on every resume, including right after the first init.
		sc.releaseAllBitmaps();
		
		LevelManager lm = LevelManager.getInstance();
		if (!LevelManager.loaded)
			lm.initialize(this.getApplicationContext());
		
		GameConfig gc = GameConfig.getInstance();
		if (!GameConfig.loaded)
			gc.load(this.getApplicationContext());
		// menuSoundtrack holds the menu soundtrack key. interactionSound holds the sound played on
		// the store button and on Back.
		menuSoundtrack = gc.getMenuSoundtrack();
		interactionSound = gc.getInteractionSound();
		errorSound = gc.getErrorSound();
		
		PlayerProfile pp = PlayerProfile.getInstance();
		// The profile is reloaded on each resume; an exception is only printed, and the screen
		// goes on with whatever profile state exists.
		if (!PlayerProfile.initialized)
			pp.initialize(
					this.getApplicationContext());
		try {
			pp.loadCurrentProfile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SoundManager soundMgr = SoundManager.getInstance();
		// The menu track starts here only the first time SoundManager is set up; later focus gains
		// restart it through playLooped.
		if (!SoundManager.initialized) {
			SoundManager.init(this.getApplicationContext());
			SoundManager.playTrack(menuSoundtrack, true);
		}
		
		SoundManager2 sm2 = SoundManager2.getInstance();
		if (!SoundManager2.loaded) {
			SoundManager2.init(this.getApplicationContext());
		}
		
		findViewById(R.id.userprofile);
		
		transitioning = true;
		// Rows open again once the resume has run: the handler's message clears the flag.
		handler.sendEmptyMessage(0);
		try {
			pp.loadGameVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}


		 SessionState ss = SessionState.getInstance();
			
		// When the session state is enabled the banner and store button are taken out; otherwise
		// they are added only once today is after the cutoff date. The indexOfChild checks keep
		// repeated resumes from adding a view twice or removing one that is absent.
		if (ss.isEnabled())
		{
			if (mainLayout.indexOfChild(adView) != -1)
			{
				mainLayout.removeView(adView);
			}
			if (mainLayout.indexOfChild(buyProButton) != -1)
			{
				mainLayout.removeView(buyProButton);
			}
		}
		else
		{
			Calendar currentDate = AnalyticsConfig.getToday();
			if (currentDate.getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
			{
				if(mainLayout.indexOfChild(buyProButton) == -1)
					mainLayout.addView(buyProButton);
				if(mainLayout.indexOfChild(adView) == -1)
				{
					mainLayout.addView(adView);
					// A new ad request is made only when the banner has just been added.
					adView.loadAd(new AdRequest());
				}				
			}
		}
		overridePendingTransition(R.anim.appear, R.anim.disappear);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
			super.onWindowFocusChanged(hasFocus);
			
	        // On focus: loop the menu track, build the two button bitmaps if needed, add row
	        // buttons, then style every button.
	        if(hasFocus) {
	    		// play menu soundtrack here ...
				SoundManager.playLooped(menuSoundtrack);
				
				Runtime r = Runtime.getRuntime();
				r.gc();
																		
				// Bitmaps are rebuilt only on the first focus or after the pause cleanup recycled
				// them.
				if (levelBitmap == null)
					levelBitmap = drawToBitmap(this.getResources().getDrawable(R.drawable.level_button), argb4444Config);
				if (lockedBitmap == null)
					lockedBitmap = drawToBitmap(this.getResources().getDrawable(R.drawable.locked_level), argb4444Config);
					
			LinearLayout rowLayout = (LinearLayout) findViewById(R.id.main_level_sel_linear_layout); // Refer the Linear Layout

			// Fixed 130×140 px buttons, not scaled by density, with a 15 px left margin between
			// them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 140); // Buttons Layout Params
			params.setMargins(15, 0, 0, 0);
					
					// Levels are walked from last to first. A level's row is its techpoints
					// divided by 100: 101 gives row 1, 305 gives row 3.
					for (int i = LevelManager.levels.size()-1; i >= 0; i--)
				{
					
					GameState gameState = (GameState)LevelManager.levels.get(i);
					int tech = gameState.getTechpoints();					
					
					currentRow =( gameState.getTechpoints()/100 );
							
					
					// The first level visited creates the first row button, whose id is that
					// level's row.
					if (0 == rowInitialized)
					{	
						rowInitialized += 1;
						
						currentButton = new Button(this); // Create Row of Buttons 
						currentButton.setId(tech/100);
						currentButton.setLayoutParams(params);
						levelButtons.add(currentButton);
						rowLayout.addView(currentButton); // Adding Rows to main view			
					}
					// A new button is added when the level's row exceeds lastRow, but lastRow
					// grows by only one: with lastRow 1 and a level of 305, lastRow becomes 2
					// while the new button's id is 3.
					if (lastRow < currentRow)
					{
						lastRow += 1;
						currentButton = new Button(this);
						currentButton.setId(tech/100);
						currentButton.setLayoutParams(params);
						currentButton.setPadding(20, 20, 20, 20);
						levelButtons.add(currentButton);
						rowLayout.addView(currentButton); // Adding Rows to main view
						
					}
				}
							
				// setup initial level button states ...
				for (int i = 0; i < levelButtons.size(); i++) {
					Button button = (Button)levelButtons.get(i);
					updateButtonState(button);
				}
	    		
	        	} // END IF HASFOCUS
	        	else if (paused) {
	        		// Cleanup runs only for a focus loss after onPause; a focus loss while still
	        		// resumed, such as an overlaid dialog, keeps every bitmap.
	        		if (pressedBitmap != null) {
	        			pressedBitmap.recycle();
	        			pressedBitmap = null;
	        		}
	        		if (currentButton != null) {
	        			currentButton.setBackgroundDrawable(null);
	        		}
	        		if (levelBitmap != null) {
	        			levelBitmap.recycle();
	        			levelBitmap = null;
	        		}
	        		if (lockedBitmap != null) {
	        			lockedBitmap.recycle();
	        			lockedBitmap = null;
	        		}
	        		// Each button drops its background and text so no view keeps a drawable built
	        		// on a recycled bitmap; the next focus gain restyles them.
	        		Button button;
	        		for (int i = 0; i < levelButtons.size(); i++) {
	        			button = (Button)levelButtons.get(i);
	        			button.setBackgroundDrawable(null);
	        			button.setText(null);
	        		}
	        	}

	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		
		if (menuSoundtrack != null) {
			// The track is paused and then stopped; the next focus gain restarts it with
			// playLooped.
			SoundManager.pauseTrack(menuSoundtrack);
			SoundManager.stopTrack(menuSoundtrack);
		}
		// delete cached sprites ...
		SpriteCache.releaseAllBitmaps();
		
		String dbg = "Heap Size" + android.os.Debug.getNativeHeapAllocatedSize();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}
	
	/**
	 * Unlock order: the global unlock flag, then button id 1, then the rankings. A button unlocks
	 * if any ranking's column divided by 100 equals its id or its id minus one: button 3 unlocks
	 * with column 250 (2) or 399 (3).
	 */
	private void updateButtonState(Button button) {
		if (GameConfig.isUnlockFlag())
		{		
			styleUnlockedButton(button);
		} else if (button.getId() == 1) {
			styleUnlockedButton(button);
		} else {
			if (PlayerProfile.levelRankings.size() != 0)
			{
				for (int i = 0; i < PlayerProfile.levelRankings.size(); i++) {
					// Each non-matching entry styles the button as locked and the loop goes on; a
					// later match restyles it unlocked and returns, so only the final outcome
					// shows.
					if (((GridCell)PlayerProfile.levelRankings.get(i)).getColumn() / 100 == button.getId()
							|| ((GridCell)PlayerProfile.levelRankings.get(i)).getColumn() / 100 == button.getId() - 1) {
						styleUnlockedButton(button);
						return;
					}
						
					button.setBackgroundDrawable(toDrawable(lockedBitmap)); // level locked image
					button.setClickable(false);
					button.setOnClickListener(new LevelSelectorActionListener(this));
				}
			
			} else {
				// With no rankings every button other than id 1 is locked and gets no click
				// listener.
				button.setText("");
				button.setBackgroundDrawable(toDrawable(lockedBitmap));
				button.setClickable(false);
			}

		}
	}
	
	/**
	 * Unlocked buttons show the level bitmap with their own id as white 25 sp text.
	 */
	private void styleUnlockedButton(Button button) {
		button.setBackgroundDrawable(toDrawable(levelBitmap));
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(25);
		button.setText(String.valueOf(button.getId()));
		button.setClickable(true);
		
		button.setOnClickListener(new LevelSelectorRefreshListener(this));
	}
	
	private static Drawable toDrawable(Bitmap bitmap) {
		Drawable d = new BitmapDrawable(bitmap);
		return d;
	}
	
	/**
	 * Renders the drawable at its intrinsic size into a new bitmap of the given config; the button
	 * images use ARGB_4444.
	 */
	private static Bitmap drawToBitmap(Drawable d, Bitmap.Config config) {
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		Bitmap b = Bitmap.createBitmap(width, height, config);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, width, height);
		d.draw(c);
		
		return b;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Id 1 is a non-cancelable dialog whose loading image runs a frame animation, started at
		// once and also posted to the image view as a Runnable.
		case 1:
			dialog = new Dialog(this, R.style.CustomDialogTheme);
					dialog.setContentView(R.layout.progress_dialog);
					ImageView imageView = (ImageView) dialog.findViewById(R.id.Loading_image);
					imageView.setBackgroundResource(R.anim.progress_dialog_circle);
					AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
					frameAnimation.start();
					imageView.post(frameAnimation);

					dialog.setCancelable(false); // SetCacncelable Disbled , this is to disabvle the back button Press resenging from dialog mode
			break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		
			case 2300000:
			{
				SoundManager2.play(interactionSound);

				Intent intent = new Intent(this, TechStoreActivity.class);
				startActivity(intent);
			}
					
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back plays the interaction sound and drops the dialog and handler references,
				// then reaches super.onKeyDown for the default Back handling.
				SoundManager2.play(interactionSound);
				
				progressDialog = null;
				handler = null;
				System.gc();
			break;
			
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Volume keys step the music stream and pass its level on as a fraction of the
				// maximum, e.g. 7 of 15 gives about 0.47; returning true consumes the key.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
				SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
				SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				return true;
		}
				
		return super.onKeyDown(keyCode, event);
	}
		
	private int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    // Rounds to the nearest pixel: 50 dp at density 1.5 is 75.5, cast down to 75.
	    return (int) (dp * density + 0.5f);
	}	
	
}
