/*
 * Runs a landscape, full-screen level picker for the selected tower. Each time the window gains
 * focus, it reloads the shared singletons, decodes the level-button bitmaps and fills a grid with
 * level ids for that tower. When the window loses focus after onPause, it frees those bitmaps. A
 * tap on an enabled level either starts MasterGameActivity directly or first asks, through dialog
 * 0, whether to discard another saved game. The upgrade banner and the ad view are added or
 * removed in onResume, depending on session and date checks.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.GameState;
import com.ellario.virussushi.storage.SessionState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PartSelectorActivity extends Activity implements  OnClickListener, OnTouchListener, OnItemClickListener
{
	/**
	 * ARGB_4444 keeps an alpha channel at two bytes per pixel, which the level-button bitmaps
	 * need.
	 */
	private static Bitmap.Config argb4444Config = Bitmap.Config.ARGB_4444;
	private static Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;

	public int selectedIndex = 0;
	private String menuSoundtrack = null, interactionSound = null, errorSound = null;
	private Button continueButton;
	private Button cancelButton;
	private AdView adView;
	private TextView buyProView;
	
	RelativeLayout mainLayout;
	private AudioManager am;
	
	private Bitmap testLevelBitmap;
	Bitmap lockedLevelBitmap;
	
	private GridView levelGrid;
	TextView levelButton;
	
	ArrayList levelIds;
	private Thread loadingThread = null;
	
	private boolean paused;
	private Bitmap cachedBackground;
	
	boolean levelStarted = false;
	
	private Handler handler;
	
	/**
	 * Sets a grid button to playable or locked. The button's id is the level id, so the first
	 * level of the first tower is 101. With the unlock flag every button is playable. Otherwise a
	 * button is playable only when some ranking's column equals its id or the id just before it.
	 * With no rankings at all, or no match, it ends up blank, locked and disabled.
	 */
	static void setupLevelButton(PartSelectorActivity activity, TextView view)
	{
		if( GameConfig.isUnlockFlag() )
			activity.styleLevelButton(view);
		// The first level is always playable
		else if( view.getId() == 101 )
			activity.styleLevelButton(view);
		else
		{
			if( PlayerProfile.levelRankings.size() != 0 )
			{
				// A level is unlocked once it or the level before it has a ranking
				for( int i=0; i<PlayerProfile.levelRankings.size(); i++ )
				{
					// Example: a ranking for column 104 unlocks both 104 and 105, since 105 - 1 =
					// 104.
					if( ((GridCell)PlayerProfile.levelRankings.get(i)).getColumn() == view.getId()
							|| ((GridCell)PlayerProfile.levelRankings.get(i)).getColumn() == view.getId() - 1 )
					{
						// The return stops the loop, so locked styling set by earlier non-matching
						// rankings is replaced here.
						activity.styleLevelButton(view);
						return;
					}
					view.setText("");
					view.setBackgroundDrawable(toDrawable(activity.lockedLevelBitmap));
					view.setEnabled(false);
				}
				return;
			}
			view.setText("");
			view.setBackgroundDrawable(toDrawable(activity.lockedLevelBitmap));
			view.setEnabled(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Touching these singletons makes them exist before the layout and later lifecycle calls
		// use them.
		LevelManager.getInstance();
		AppConfig.getInstance();
		AchievementChecker.getInstance();
		
		setContentView(R.layout.level_selector);
		
		
        this.mainLayout = (RelativeLayout) findViewById(R.id.relative_main);
        
        // The upgrade banner is built here but only attached in onResume. Its id 2300000 is what
        // onClick checks to open the store.
        buyProView = new TextView(this);
        buyProView.setBackgroundResource(R.drawable.buy_pro);
        buyProView.setOnClickListener(this);
        buyProView.setId(2300000);
        // Both views are pinned to the bottom-left corner, so the banner and the ad share the same
        // spot.
        RelativeLayout.LayoutParams buyProViewRules = new RelativeLayout.LayoutParams( dpToPx(320), dpToPx(50) );
        buyProViewRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buyProViewRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyProView.setLayoutParams(buyProViewRules);
        
        // The ad view gets id 1000000 and, like the banner, is attached or removed in onResume.
        adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId+PlayerProfile.buildId);
		adView.setId(1000000);
		RelativeLayout.LayoutParams adViewRules = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adViewRules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adViewRules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(adViewRules);
		
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The handler is created once per activity. The back key later sets it to null.
		handler = new PartSelectorHandler(this);
	}

	
	private int dpToPx(int dp)
	{
		// Converting the dp value to px.
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 50 dp at density 1.5
		// gives 75.5, which truncates to 75.
		return (int) ( dp * scale + 0.5f);
	}
	
	
	/**
	 * Called from both onResume and onWindowFocusChanged. Each init is guarded by its loaded or
	 * initialized flag, so repeat calls only re-read the sound names, release sprite bitmaps and
	 * reload the current profile.
	 */
	private void initManagers()
	{
		SpriteCache.getInstance();
		if( SpriteCache.initialized == false )
		{
			SpriteCache.init(getApplicationContext());
		}
		
        // Runs on every call, unlike the guarded inits, so sprite memory is freed each time the
        // picker comes back.
        SpriteCache.releaseAllBitmaps();
        
		LevelManager.getInstance();
		if( LevelManager.loaded == false )
		{
			LevelManager.initialize(getApplicationContext());
		}

		GameConfig.getInstance();
		if( GameConfig.loaded == false )
		{
			GameConfig.load(getApplicationContext());
		}

		menuSoundtrack = GameConfig.getMenuSoundtrack();
		interactionSound = GameConfig.getInteractionSound();
		errorSound = GameConfig.getErrorSound();
		
		if( PlayerProfile.initialized == false )
		{
			PlayerProfile.initialize(getApplicationContext());
		}
		
		// A profile load failure is only printed; the picker goes on with whatever PlayerProfile
		// already holds.
		try {
			PlayerProfile.loadCurrentProfile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SoundManager.getInstance();
		if( SoundManager.initialized == false )
		{
			SoundManager.init(getApplicationContext());
			// The menu track is loaded only on the first SoundManager init. Later calls reuse it
			// through menuSoundtrack.
			SoundManager.loadTrack(menuSoundtrack, true);
		}
		
		SoundManager2.getInstance();
		if( SoundManager2.loaded == false )
		{
			SoundManager2.init(getApplicationContext());
		}
		
	}
	
	@Override
    public void onResume()
    {
    	super.onResume();
    	// The heap-size string is built but not used further.
    	String memString = "Heap Size" + Debug.getNativeHeapAllocatedSize();
    	paused = false;
    	initManagers();
    	
		try {
			PlayerProfile.loadGameVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		SessionState.getInstance();
		// When the session flag is off and today is after the cutoff date, the banner and ad are
		// shown. Otherwise both are taken off the layout.
		if( SessionState.isEnabled() == false )
		{
	    	if(AnalyticsConfig.getToday().getTime().after( AnalyticsConfig.getCutoffDate().getTime() ))
	    	{
	    		// The indexOfChild checks keep a view from being added twice. Adding a view that
	    		// already has a parent throws, and onResume runs on every return to this screen.
	    		if( mainLayout.indexOfChild(buyProView) == -1 )
	    	    {
	    	    	mainLayout.addView(buyProView);
	    	    }
	        	if( mainLayout.indexOfChild(adView) == -1 )
	        	{
	        		mainLayout.addView(adView);
	        		// An ad is requested only when the view is newly attached, not on every
	        		// resume.
	        		adView.loadAd(new AdRequest());
	        	}
	    	}
		}
		else
		{
			if( mainLayout.indexOfChild(adView) != -1 )
        	{
				mainLayout.removeView(adView);
        	}
			if( mainLayout.indexOfChild(buyProView) != -1 )
        	{
				mainLayout.removeView(buyProView);
        	}
		}
		
		
		overridePendingTransition(R.anim.appear, R.anim.disappear);
    }

	@Override
	public void onWindowFocusChanged (boolean hasFocus)
    {
		super.onWindowFocusChanged(hasFocus);
		
		// On gaining focus, the grid is rebuilt from current data. This lets results saved by the
		// game show up when the player comes back.
		if( hasFocus )
		{
			// An explicit collection is requested before the level bitmaps are created again.
			Runtime.getRuntime().gc();
			
	    	initManagers();
			SoundManager.playLooped(menuSoundtrack);
			
			// The bitmaps are made only when null, because the focus-loss branch recycles them and
			// sets them to null.
			if( testLevelBitmap == null )
				testLevelBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.level_test), argb4444Config);
			if( lockedLevelBitmap == null )
				lockedLevelBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.locked_level), argb4444Config);

			// The ranking count is only an initial capacity; the list gets one entry per level of
			// the selected tower.
			levelIds = new ArrayList(PlayerProfile.levelRankings.size());
			
			// Tower 0 is treated as none selected, so the picker falls back to tower 1.
			if(LevelManager.getSelectedTower() == 0)
				LevelManager.setSelectedTower(1);
			
			// A level's tower is its techpoints divided by 100. Example: techpoints 203 gives
			// tower 2, and styleLevelButton labels it 3. Walking from the last level down adds the
			// ids in reverse order of LevelManager.levels.
			for( int i=LevelManager.levels.size()-1; i>=0; i-- )
			{
				int techpoints = ((GameState)LevelManager.levels.get(i)).getTechpoints();
				int tower = techpoints / 100;
				if( LevelManager.getSelectedTower() == tower )
					levelIds.add(techpoints);
			}
			
			levelGrid = (GridView)findViewById(R.id.grid);
			levelGrid.setAdapter( new PartSelectorAdapter(this) );

			levelGrid.setOnItemClickListener(this);
			
			findViewById(R.id.userprofile);
		}
		else if( paused )
		{
			if( mainLayout != null )
				mainLayout.setBackgroundDrawable(null);
			if( cachedBackground != null )
			{
				cachedBackground.recycle();
				cachedBackground = null;
			}
			// Backgrounds and the adapter are cleared before the bitmaps are recycled, so no view
			// tries to draw a recycled bitmap.
			if( levelButton != null )
				levelButton.setBackgroundDrawable(null);
			if( levelGrid != null )
				levelGrid.setAdapter(null);
			if( testLevelBitmap != null )
			{
				testLevelBitmap.recycle();
				testLevelBitmap = null;
			}
			if( lockedLevelBitmap != null )
			{
				lockedLevelBitmap.recycle();
				lockedLevelBitmap = null;
			}
			
		}
    }

    public void onPause()
    {
    	super.onPause();
    	// Setting paused here lets the next focus loss in onWindowFocusChanged free the bitmaps.
    	paused = true;
		SoundManager.pauseTrack(menuSoundtrack);
		SoundManager.stopTrack(menuSoundtrack);
		SpriteCache.releaseAllBitmaps();	
		String memString = "Heap Size" + Debug.getNativeHeapAllocatedSize();
    }
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		switch( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back plays the click sound and drops the handler, then falls through to the
				// default handling below.
				SoundManager2.play(interactionSound);
				handler = null;
				System.gc();
			}break;
			case KeyEvent.KEYCODE_VOLUME_UP:
			{
		    	 am.adjustStreamVolume(
		    	            AudioManager.STREAM_MUSIC,
		    	            AudioManager.ADJUST_RAISE,
		    	            AudioManager.FLAG_SHOW_UI);
		    	 int volume_level= am.getStreamVolume(AudioManager.STREAM_MUSIC);
		    	 // The music stream level is passed on as a fraction of its maximum. Example:
		    	 // level 7 of 15 gives about 0.47.
		    	 SoundManager.setVolume((float)volume_level/am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		    	 // Returning true consumes the volume keys, so the default volume handling does
		    	 // not run a second time.
		    	 return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			{
		         am.adjustStreamVolume(
		            AudioManager.STREAM_MUSIC,
		            AudioManager.ADJUST_LOWER,
		            AudioManager.FLAG_SHOW_UI);
		         int volume_level= am.getStreamVolume(AudioManager.STREAM_MUSIC);
		         SoundManager.setVolume((float)volume_level/am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		         return true;
			}
		}
    	
    	// Every other key is passed on to the default handling.
    	return super.onKeyDown(keyCode, event);
    }
	
    protected void onDestroy()
    {
    	// The ad view is destroyed before the activity finishes tearing down.
    	if( adView != null )
    		adView.destroy();
    	super.onDestroy();

    }

    private void styleLevelButton(TextView button)
    {
    	button.setBackgroundDrawable(toDrawable(testLevelBitmap));
    	
    	button.setTextColor(Color.WHITE);
    	// The label is the id modulo 100, which is the level's number within its tower. Example:
    	// id 305 shows "5".
    	button.setText( ""+(button.getId()%100) );
    	button.setEnabled(true);
    }

    private static Drawable toDrawable(Bitmap bitmap)
    {
        // The plain BitmapDrawable constructor applies no density scaling to the bitmap.
        return new BitmapDrawable(bitmap);
    }

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		ImageView loadingImage = null;
		// Dialogs managed this way are created once per id and then reused. Id 0 asks whether to
		// discard a saved game, id 1 shows a looping loading animation, and id 2 offers to mail an
		// error log.
		switch(id) {
			case 0:
			{
				dialog = new Dialog(this, R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.level_selector_dialog);
				dialog.findViewById(R.id.level_selector_dailog_title);
				
				// Stored in fields because onTouch swaps their pressed and normal
				// backgrounds.
				continueButton = (Button) dialog.findViewById(R.id.level_selector_dailog_continue_button);
				continueButton.setOnTouchListener(this);
				cancelButton = (Button) dialog.findViewById(R.id.level_selector_dialog_cancel_button);
				cancelButton.setOnTouchListener(this);
				dialog.setCancelable(true);
			
			}break;
			case 1:
			{
				dialog = new Dialog(this, R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.progress_dialog);
				
				loadingImage = (ImageView)dialog.findViewById(R.id.Loading_image);
				// The animation resource becomes the image's background, which is why the cast to
				// AnimationDrawable works.
				loadingImage.setBackgroundResource(R.anim.progress_dialog_circle);
				AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();

				frameAnimation.start();
				// The animation is also posted to the view's queue, so it runs again once the view
				// is attached.
				loadingImage.post(frameAnimation);
				dialog.setCancelable(true);
				
			}break;
			
			case 2:
			{
				dialog = new Dialog(this, R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.crash_game_dialog);
				
				Button emailDialogBtn = (Button) dialog.findViewById(R.id.crash_game_dialog_btn);
				emailDialogBtn.setOnClickListener(this);
				
				Button cancelDialogBtn = (Button) dialog.findViewById(R.id.forceclose_dialog_btn);
				cancelDialogBtn.setOnClickListener(this);
				
				dialog.setCancelable(true);
			}break;
		}
		return dialog;
	}
	
	public void onClick(View view)
    {
		SoundManager2.play(interactionSound);
    	// The banner has no resource id, so it is matched by the number set in onCreate.
    	if(view.getId()== 2300000)
    	{
			Intent intent = new Intent(PartSelectorActivity.this, TechStoreActivity.class);
			startActivity(intent);
    	}
    	else if(view.getId() == R.id.forceclose_dialog_btn)
    	{
    		dismissDialog(2);
    	}
    	else if(view.getId() == R.id.crash_game_dialog_btn)
    	{
    		
    		dismissDialog(2);
    		
    		// The log is sent as plain text through the system chooser, so the user picks the mail
    		// app.
    		Intent sendIntent = new Intent(Intent.ACTION_SEND); 
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "defect.report@studio.example" });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Logcat");
    
            String logs = readLogcat();
            
            sendIntent.putExtra(Intent.EXTRA_TEXT, logs);
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
    	}
    	
    	else if(view.getId() == R.id.level_selector_dialog_cancel_button)
    	{
    		dismissDialog(0);
    	}
    }
	
	/**
	 * Returns every error-level logcat line, each ending in a line break. If reading fails, it
	 * returns whatever the line variable held at that point.
	 */
	private static String readLogcat() 
    {
    	String line = "";
		Process proc = null;
		BufferedReader br = null;
		try {
			// -d dumps the current log and exits instead of following it, and *:E keeps only
			// error-level lines. Each line ends with a line break.
			proc = Runtime.getRuntime().exec("logcat -d *:E");
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			StringBuilder logs = new StringBuilder();
			
			while( (line = br.readLine()) != null )
				logs.append(line).append('\n');
			
			return logs.toString();
		} catch (IOException e) {
		} finally {
			// The reader is closed and the logcat process destroyed on both the success and the
			// failure path.
			if( br != null )
			{
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if( proc != null )
				proc.destroy();
		}
    	
    	return line;
    }
	
	public void onItemClick(AdapterView parent, View view, int i, long id)
	{
		String idMessage = "onItemClick(): view.getId(): "+view.getId();
		String rowIdMessage = "onItemClick(): id: "+id;
		String positionMessage = "onItemClick(): position: "+i;
		
		// Locked buttons are disabled by setupLevelButton, so they only play the error sound.
		if( view.isEnabled() )
		{
			SoundManager2.play(interactionSound);
			// The tapped view's id is the level id, and it becomes the current level.
			LevelManager.setCurrentLevel(view.getId());

			try {
				// A save for this level resumes it with pending value 10. With no save anywhere, a
				// new game starts with pending value 1. If another level has a save, dialog 0 asks
				// first, because continuing deletes that save.
				if( PlayerProfile.hasSavedGame() )
				{ //saved level exists for current level
					LevelManager.setPendingValue(10);
					startActivityForResult(new Intent(PartSelectorActivity.this, MasterGameActivity.class), 10);
					overridePendingTransition(R.anim.appear, R.anim.disappear);
				}
				else
				{
					LevelManager.setPendingValue(1);
					if( PlayerProfile.hasAnySavedGame() == false )
					{
						startActivityForResult(new Intent(PartSelectorActivity.this, MasterGameActivity.class), 10);
						overridePendingTransition(R.anim.appear, R.anim.disappear);

					}
					else
						showDialog(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			levelStarted = true;
		}
		else
			SoundManager2.play(errorSound);
	}


	/**
	 * The bitmap takes the drawable's intrinsic size. The drawable must report a positive width
	 * and height, because Bitmap.createBitmap rejects sizes of zero or less.
	 */
	private static Bitmap drawableToBitmap (Drawable drawable, Bitmap.Config config)
	{
		int sourceWidth = drawable.getIntrinsicWidth();
		int sourceHeight = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap( sourceWidth, sourceHeight, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, sourceWidth, sourceHeight);
		drawable.draw(canvas);
		return bitmap;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) 
	{
		switch(view.getId())
		{
			// Press shows the pressed background. Release restores it and carries out the action.
			case R.id.level_selector_dailog_continue_button:
				if(motionEvent.getAction()== MotionEvent.ACTION_DOWN) 
				{
					SoundManager2.play(interactionSound);
					continueButton.setBackgroundResource(R.drawable.continue_button_pressed);
				}
				else if(motionEvent.getAction()== MotionEvent.ACTION_UP ) 
				{
					continueButton.setBackgroundResource(R.drawable.continue_button);
					// On release, the confirmation closes and the loading dialog opens. A
					// DialogDismissThread is started, the existing save is deleted, and a new game
					// starts.
					dismissDialog(0);
					levelStarted = false;
					showDialog(1);
					
					loadingThread = new DialogDismissThread(this);
					loadingThread.start();
					try {
						PlayerProfile.deleteSavedGame();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					startActivityForResult(new Intent(PartSelectorActivity.this, MasterGameActivity.class), 10);
					overridePendingTransition(R.anim.appear, R.anim.disappear);
					levelStarted = true;
				}
				break;
			case R.id.level_selector_dialog_cancel_button:
				if(motionEvent.getAction()== MotionEvent.ACTION_DOWN) 
				{
					SoundManager2.play(interactionSound);
					cancelButton.setBackgroundResource(R.drawable.cancel_button_pressed);
				}
				else if(motionEvent.getAction()== MotionEvent.ACTION_UP) 
				{
					cancelButton.setBackgroundResource(R.drawable.cancel_button);
					dismissDialog(0);
				}
				break;
		}
		// Returning true consumes every touch, so these dialog buttons respond only through this
		// method.
		return true;
	}
}
