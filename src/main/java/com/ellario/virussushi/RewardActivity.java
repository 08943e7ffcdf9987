/*
 * Shows the result screen after a level and lets the player leave it. The screen reads a pending
 * status value from LevelManager once the window first gains focus. On a win it unlocks any new
 * towers, credits tech points and may offer the tech lab. On a loss it plays an animation and
 * offers a retry. Buttons are image views with separate normal and pressed bitmaps; they are
 * created lazily, swapped on touch-down and released before each finish(). Depending on session
 * state and a date check, onResume also adds a banner ad and a "buy pro" strip.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.Counter;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.storage.SessionState;

public class RewardActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Sound key played on every click and touch-down; onResume refreshes it from GameConfig after
	 * that config is loaded, and it is static, so all instances share it.
	 */
	private static String clickSoundKey = null;
	
	/**
	 * Each button has a normal and a pressed bitmap and view field. Both view fields of a pair are
	 * looked up from the same layout id, so showing the pressed one replaces the image in place. A
	 * null view field is what tells the show methods to create and attach again.
	 */
	private Bitmap techLabBitmap;
	private Bitmap techLabPressedBitmap;
	private ImageView techLabView;
	private ImageView techLabPressedView;
	
	private Bitmap backButtonBitmap;
	private Bitmap backButtonPressedBitmap;
	private ImageView backButtonView;
	private ImageView backButtonPressedView;
	
	private Bitmap nextLevelBitmap;

	private Bitmap nextLevelPressedBitmap;
	private ImageView nextLevelView;
	
	private Bitmap retryBitmap;
	private Bitmap retryPressedBitmap;
	private ImageView retryView;
	private ImageView nextLevelPressedView;
	private Button yesButton;
	private TextView buyProView;
	private RelativeLayout addsLayout;
	private AdView adView; 
	private ImageView retryPressedView;
	private Button exitBackButton;
	private Dialog exitDialog;
	private Bitmap loseTitleBitmap;

	private ImageView loseTitleView;

	/**
	 * ARGB_4444 stores two bytes per pixel, so a 200x100 button bitmap takes 40,000 bytes instead
	 * of 80,000 with ARGB_8888.
	 */
	private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
	/**
	 * Starts true in onCreate and is cleared on the first focus gain, so the reward content is
	 * built once per activity instance rather than on every focus change.
	 */
	private boolean needsRewardUpdate;
	/**
	 * Set by the tower-type switch in onWindowFocusChanged; cost, defence, cooldown, power and
	 * description come from this role.
	 */
	private Role towerInfo;
	/**
	 * Used only to hold the gold text colour applied to every title and info text.
	 */
	private Paint paint;
	
	/**
	 * Only its attack value is shown; for some tower types it is a different role id than
	 * towerInfo, for others the same one.
	 */
	private Role towerUpgradeInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The window features and flags must be requested before setContentView, or
		// requestWindowFeature throws.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		setContentView(R.layout.reward);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Arms the one-time content build in onWindowFocusChanged.
		needsRewardUpdate = true;
		addsLayout = (RelativeLayout)findViewById(R.id.reward_adds_layout);
		
		// The strip is created here but added to addsLayout only in onResume, and only when ads
		// are shown.
		buyProView = new TextView(this);
		buyProView.setBackgroundResource(R.drawable.buy_pro);
		buyProView.setOnClickListener(this);
		// Id checked in onClick
		buyProView.setId(2300000);
		// On a density of 2.0, dp gives 640 by 100 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(320), dp(50));
		
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buyProView.setLayoutParams(params);
		
		//Adview stuff
		adView = new AdView(this, AdSize.BANNER, 	AnalyticsConfig.appId + PlayerProfile.buildId);
        adView.setId(1000000);
        // Wrap-content sizing with the same bottom-left rules as the strip, so the banner sits in
        // the same spot.
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(adLp);
		
		paint = new Paint();
		// Opaque gold (alpha 255, RGB 187,150,50), read back through getColor() wherever text is
		// tinted.
		paint.setARGB(255, 187, 150, 50);
	}

	/**
	 * Converts density-independent units to pixels, rounding to nearest. With density 1.5, 50
	 * gives 75.5 and then 75, and 51 gives 77.0 and then 77.
	 */
	private int dp(int pix) {		
		float scale = getResources().getDisplayMetrics().density;
		return (int) (pix*scale + 0.5f);
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		String heapSize = "Heap Size" + Debug.getNativeHeapAllocatedSize();
		
        // A failure to load the game version is only printed; the rest of onResume still runs.
        try
        {
			PlayerProfile.loadGameVersion();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
 		// Ads are shown only when the session state is not enabled and today is after the cutoff
 		// date. The indexOfChild checks keep repeated resumes from adding a view twice, which
 		// would throw because it already has a parent. They also mean an ad is requested once, on
 		// first attach.
 		if(!SessionState.getInstance().isEnabled())
		{
 			if(AnalyticsConfig.getToday().getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
 			{
		        if(addsLayout.indexOfChild(buyProView) == -1)
		        {
		        	addsLayout.addView(buyProView);
		        }
		        if(addsLayout.indexOfChild(adView) == -1)
		        {
					addsLayout.addView(adView);
					adView.loadAd(new AdRequest());
		        }
 			}
		}
		else
		{
			// When enabled, both ad views are removed and the container collapses with GONE, so it
			// takes no layout space.
			if(addsLayout.indexOfChild(adView) != -1)
			{
				addsLayout.removeView(adView);
			}
			if(addsLayout.indexOfChild(buyProView) != -1)
			{
				addsLayout.removeView(buyProView);
			}
			addsLayout.setVisibility(View.INVISIBLE);
			addsLayout.setVisibility(View.GONE);
			addsLayout.invalidate();
		}
		
        // Each singleton is loaded only if it is not yet loaded, using the application context so
        // the activity is not held by them.
        if(!LevelManager.getInstance().loaded)
        {
        	LevelManager.initialize(this.getApplicationContext());
        }
        
        if(!GameConfig.getInstance().loaded)
        {
        	GameConfig.load(this.getApplicationContext());
        }
        // Must follow GameConfig.load, since the sound key comes from that config.
        clickSoundKey = GameConfig.getInteractionSound();
        
		if(!SoundManager2.getInstance().loaded)
		{
			SoundManager2.init(this.getApplicationContext());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);		
		// Content is built on focus rather than in onCreate. The flag is cleared before the work,
		// so a later focus change does nothing even if the build throws.
		if(hasFocus && needsRewardUpdate)
		{
			needsRewardUpdate = false;
			// Case 3 is the won branch, 4 the game-over branch and 9 shows the stage-end text. Any
			// other value leaves the layout without buttons.
			int levelStatus = LevelManager.getPendingValue();
			switch (levelStatus) 
			{
			
					//Game won!!				
					case 3:
						// Tower unlocks and tech points are granted only when the current level
						// has no ranking yet; otherwise only the already-played view is shown.
						if(!PlayerProfile.hasLevelRanking(LevelManager.getCurrentLevel()))
						{	
							// The level entry is found by matching its getTechpoints() value
							// against the current level number. Each tower listed there is checked
							// against the player's unlocked ids.
							for(int stateIndex = 0; stateIndex < LevelManager.levels.size(); stateIndex++)
							{
								com.ellario.virussushi.config.GameState state = 
										(com.ellario.virussushi.config.GameState) LevelManager.levels.get(stateIndex);
								if(state.getTechpoints() == LevelManager.getCurrentLevel())
								{
									for(int towerIndex = 0; towerIndex < state.towers.size(); towerIndex++)
									{
										// getCount() on this entry is used as the tower type id,
										// both for the unlock check and for the switch below.
										Limiter t	=	(Limiter) state.towers.get(towerIndex);
										
										// Playerprofile configurations
										if(!PlayerProfile.towerIds.contains(t.getCount()))
										{
											//Reward a new tower
											int towerType = t.getCount();
											
											// When several towers are new, each pass overwrites
											// the same image and texts, so the last new tower is
											// the one displayed.
											showBackButton();
											showNextLevelButton();
											Typeface clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
											
					
											ImageView towerImageView = (ImageView)findViewById(R.id.reward_image);
											
											int resourceId = 0;
											
											// Maps each tower type 1 to 14 to its base role, the
											// role whose attack is shown, and an idle image. For
											// example, type 4 shows role 4 stats with attack from
											// role 16 and the laser rifle image.
											switch (towerType) 
											{
											case 1:
												towerInfo = RoleRegistry.getInstance().getRole(1);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(1);
												
												resourceId = R.drawable.solar_idle_0001;
												
												break;
											case 2:
												towerInfo = RoleRegistry.getInstance().getRole(2);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(2);

												resourceId = R.drawable.solar_upgrade_idle_0001;
												
												
												break;
											case 3:
												towerInfo = RoleRegistry.getInstance().getRole(3);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(15);
												
												resourceId = R.drawable.laser_blaster_idle_0001;
												break;
											case 4:
												towerInfo = RoleRegistry.getInstance().getRole(4);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(16);
												
												resourceId = R.drawable.laser_rifle_idle_0001;
												
												break;
											
											case 5:
												towerInfo = RoleRegistry.getInstance().getRole(5);												
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(15);

												resourceId = R.drawable.laser_machine_idle_0001;
												break;
											case 6:
												towerInfo = RoleRegistry.getInstance().getRole(6);												
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(17);
												
												resourceId = R.drawable.revolving_blaster_idle_0001;
												break;
											case 7:
												towerInfo = RoleRegistry.getInstance().getRole(7);												
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(18);

												resourceId = R.drawable.ice_blaster_idle_0001;
												
												break;
											case 8:
												towerInfo = RoleRegistry.getInstance().getRole(8);												
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(8);

												resourceId = R.drawable.emp_turret_idle_0001;
												
												
												break;
											case 9:
												towerInfo = RoleRegistry.getInstance().getRole(9);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(19);
												
												resourceId = R.drawable.lightening_tower_button;
												
												break;
											case 10:
												towerInfo = RoleRegistry.getInstance().getRole(10);												
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(10);

												resourceId = R.drawable.humidifier_idle_0001;
												
												
												break;
											case 11:
												towerInfo = RoleRegistry.getInstance().getRole(11);		
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(20);
												resourceId = R.drawable.quarantine_teleporter_button;
												
												
												break;
												
											case 12:
												towerInfo = RoleRegistry.getInstance().getRole(12);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(12);
												resourceId = R.drawable.force_field_0001;
												
												
												break;
											case 13:
												towerInfo = RoleRegistry.getInstance().getRole(13);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(13);
												
												resourceId = R.drawable.heavy_field_0004;
												
												
												break;
											case 14:
												towerInfo = RoleRegistry.getInstance().getRole(14);
												towerUpgradeInfo = RoleRegistry.getInstance().getRole(14);
												
												resourceId = R.drawable.mine_idle_0001;
												
												break;									
											default:
												break;
											}
											towerImageView.setImageResource(resourceId);
											
											TextView titleText = (TextView)findViewById(R.id.reward_tower_title);
											// Title is the role name followed by the localized
											// "unlocked" string.
											titleText.setText(towerInfo.getName() + " " + getResources().getString(R.string.unlocked));
											titleText.setTypeface(clear_sans);
											titleText.setTextColor(paint.getColor());
											
											TextView infoName = (TextView)findViewById(R.id.reward_info_name);
											infoName.setText(R.string.reward_weapons_info);
											infoName.setTextColor(paint.getColor());
											
											TextView info = (TextView)findViewById(R.id.reward_info_value);
											
								// Five lines, one value each: cost, attack taken from the upgrade
								// role, defence, cooldown divided by 1000, and power consumption,
								// each with its unit string.
								String infoString =  " " + towerInfo.getTowerCost() + " " + getResources().getString(R.string.energy_unit) + "\n" +  
							    " " + towerUpgradeInfo.getAttack() + " " + getResources().getString(R.string.hit_points) + "\n" +
								" " + towerInfo.getDefence() + " " + getResources().getString(R.string.hit_points) + "\n" +
								" " + towerInfo.getCoolDownTime()/1000 + " " + getResources().getString(R.string.time_unit) + "\n" +
								" " + towerInfo.getPowerConsumption() + " " + getResources().getString(R.string.power_consumption_unit);
											
											info.setText(infoString);
											info.setTextColor(paint.getColor());
											
											TextView description = (TextView)findViewById(R.id.reward_description);
											description.setText(getResources().getString(R.string.description) + "\n" + towerInfo.getRoleDescription());
											description.setTextColor(paint.getColor());
											
											// Recording the id means a later win on this level
											// sends this tower to the already-played branch.
											PlayerProfile.towerIds.add(Integer.valueOf(t.getCount()));
										}
										else
										{
											// Runs for each tower that is already unlocked, so it
											// can run several times; the show calls inside only
											// create what is missing.
											showAlreadyPlayed();
										}
									}
								}
							}
							// Runs after the tower loop whether or not a tower was unlocked, so
							// tech points are credited on every first win.
							showTechPointsReward();
						}
						else
						{
							showAlreadyPlayed();
						}					
						break;
	
					//Game Over!!
					case 4:					
						//Show Lose title
						ImageView animView = (ImageView) findViewById(R.id.lose_view_anim);
						// The animation resource becomes the view background and is started frame
						// by frame through AnimationDrawable.
						animView.setBackgroundResource(R.anim.melting_toxic_virus_attacking);
						AnimationDrawable windowAnim = (AnimationDrawable) animView.getBackground();
						windowAnim.start();
						
			            // The null checks let this branch rerun without reallocating the bitmap or
			            // rebinding the view.
			            if(loseTitleBitmap == null)
			            {
			            	loseTitleBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.you_lose), bitmapConfig);
			            }
			            if(loseTitleView == null)
			            {
			            	loseTitleView = (ImageView)findViewById(R.id.lose_view_title);
			            	loseTitleView.setImageBitmap(loseTitleBitmap);
			            }

						showBackButton();
		
						if(retryBitmap == null)
			            {
			            	retryBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.retry_button), bitmapConfig);
			            }
						if(retryView == null)
			            {
			            	// The retry button gets a touch listener but no next-level button, so
			            	// after a loss the player can only retry or go back.
			            	retryView = (ImageView)findViewById(R.id.retry);
			            	retryView.setImageBitmap(retryBitmap);
							retryView.setOnTouchListener(this);
			            }

						break;	
					case 9:
						// Only a title and a back button; no rewards are granted in this case.
						Typeface clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
						TextView rnd_respose_title = (TextView)findViewById(R.id.reward_techpoints_title);
						rnd_respose_title.setText(R.string.stage_end_text);
						rnd_respose_title.setTypeface(clear_sans);
						rnd_respose_title.setTextColor(paint.getColor());
						showBackButton();
						break;	
				}		
		}	
	}
	
	@Override
	public void onPause() {
		String heapSize = "Heap Size" + Debug.getNativeHeapAllocatedSize();
		super.onPause();	
	}
	
	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity goes away; it is created in onCreate for every
		// instance, even when never attached.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Starts the frame animation set as the background of the tech-points view.
	 */
	private void playTechPointsAnimation()
	{
		ImageView screenAnim = (ImageView) findViewById(R.id.techpoints_anim);
		screenAnim.setBackgroundResource(R.anim.techpoints);
		AnimationDrawable windowAnim = (AnimationDrawable) screenAnim.getBackground();
		windowAnim.start();
	}
	
	/**
	 * Finds the same level entry as the win branch. Each Counter in its enemies list adds its
	 * value to the player's tech points, then rewrites the same title. With counters of 50 and 30
	 * the total grows by 80, but the title ends up showing 30.
	 */
	private void showTechPointsReward()
	{
		
		for(int stateIndex = 0; stateIndex < LevelManager.levels.size(); stateIndex++)
		{
			com.ellario.virussushi.config.GameState state = 
					(com.ellario.virussushi.config.GameState) LevelManager.levels.get(stateIndex);
			
			if(state.getTechpoints() == LevelManager.getCurrentLevel())
			{
			
				for(int towerIndex = 0; towerIndex < state.enemies.size(); towerIndex++)
				{
					Counter 	c	=	(Counter) state.enemies.get(towerIndex);
										
					PlayerProfile.setTechPoints(PlayerProfile.getTechPoints()+ c.getValue());
										
					int amount	=	c.getValue();								
												
					Typeface clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
					TextView rnd_respose_title = (TextView)findViewById(R.id.reward_techpoints_title);
					rnd_respose_title.setTextColor(paint.getColor());
					rnd_respose_title.setTypeface(clear_sans);
									
					// The template holds XX and YY placeholders. XX becomes the amount and YY the
					// quoted ability name, so "Earn XX for YY" with 40 becomes "Earn 40 for
					// 'Name'".
					String textAfterReplace = getResources().getString(R.string.rnd_tutorial_text);
					
					// Levels 104, 107, 113 and 117 are each tied to one ability id and offer the
					// tech lab button. The points are already credited above before the disabled
					// check runs.
					switch(LevelManager.getCurrentLevel())
					{
						case 104:
							//RND Tip screen
							if(AbilityRegistry.isDisabled(37))
							{
								showAlreadyPlayed();
								// This break leaves the switch, so a disabled ability shows the
								// already-played view with no tech lab button or animation.
								break;
							}	
							showTechLabButton();
							playTechPointsAnimation();
							rnd_respose_title.setTextSize(30);
							String ability = "'" + AbilityRegistry.findAbility(37).getPlayerName() + "'";
							String newString = textAfterReplace.replace("XX", "" + amount);
							newString = newString.replace("YY", ability);
							rnd_respose_title.setText(newString);
							break;
						case 107:
							//RND Tip screen
							if(AbilityRegistry.isDisabled(5))
							{
								showAlreadyPlayed();
								break;
							}							
							showTechLabButton();
							playTechPointsAnimation();
							rnd_respose_title.setTextSize(30);
							String ability1 = "'" + AbilityRegistry.findAbility(5).getPlayerName() + "'";
							String newString1 = textAfterReplace.replace("XX", "" + amount);
							newString1 = newString1.replace("YY", ability1);
							rnd_respose_title.setText(newString1);
							
							break;
						case 113:
							//RND Tip screen
							if(AbilityRegistry.isDisabled(16))
							{
								showAlreadyPlayed();
								break;
							}	
							showTechLabButton();
							playTechPointsAnimation();
							rnd_respose_title.setTextSize(30);
							String ability2 = "'" + AbilityRegistry.findAbility(16).getPlayerName() + "'";
							String newString2 = textAfterReplace.replace("XX", "" + amount);
							newString2 = newString2.replace("YY", ability2);
							rnd_respose_title.setText(newString2);
							
							break;							
						case 117:
							//RND Tip screen
							if(AbilityRegistry.isDisabled(1))
							{
								showAlreadyPlayed();
								break;
							}							
							showTechLabButton();
							rnd_respose_title.setTextSize(30);
							playTechPointsAnimation();	
							
							String ability3 = "'" + AbilityRegistry.findAbility(1).getPlayerName() + "'";
							String newString3 = textAfterReplace.replace("XX", "" + amount);
							newString3 = newString3.replace("YY", ability3);
							rnd_respose_title.setText(newString3);
							
							break;															
							
						// All other levels show back and next buttons and the plain reward text at
						// the larger size.
						default:	
							clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
							rnd_respose_title = (TextView)findViewById(R.id.reward_techpoints_title);
							showBackButton();
							showNextLevelButton();
							playTechPointsAnimation();
										
							rnd_respose_title.setTextSize(50);
							rnd_respose_title.setText(getResources().getString(R.string.techpoints_reward_text).replace("XX", "" + amount));		
							rnd_respose_title.setTextColor(paint.getColor());
							rnd_respose_title.setTypeface(clear_sans);
							break;								
					}						
				}
			}
		}	
	}

	/**
	 * Makes the already-played title visible; the layout presumably hides it otherwise, since it
	 * is set VISIBLE here.
	 */
	private void showAlreadyPlayed()
	{
		showBackButton();
		showNextLevelButton();
		Typeface clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
		TextView already_played__level_Title = (TextView)findViewById(R.id.already_played__level_title);
		already_played__level_Title.setText(R.string.level_already_played_text);
		already_played__level_Title.setVisibility(View.VISIBLE);
		already_played__level_Title.setTypeface(clear_sans);
		already_played__level_Title.setTextSize(50);
		already_played__level_Title.setTextColor(paint.getColor());
	}
		
	@Override
	public void onClick(View v) 
	{
    	// The sound plays for every click, including views with ids that no case handles.
    	SoundManager2.play(clickSoundKey);
        switch(v.getId())
        {
	        	case 2300000:
	    			startActivity(new Intent(this, TechStoreActivity.class));
	        		break;
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{		 
		super.onKeyDown(keyCode, msg);
	
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
	    	SoundManager2.play(clickSoundKey);
	    	// Opens the exit confirmation built in onCreateDialog; the yes and back buttons inside
	    	// it are handled in onTouch.
	    	showDialog(3);			
			break;
		default:
			break;
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
           case 1:
              if(GameState.getInstance().bonusActive)
              {
            	  //Tech lab kicks in here!!
            	  GameState.getInstance().gameOver = false;	
            	
            	  hideTechLabButton();
            	  
            	  showBackButton();
            	  showNextLevelButton();
            	  
            	  TextView rnd_respose_title = (TextView)findViewById(R.id.reward_techpoints_title);
            	  rnd_respose_title.setVisibility(View.GONE);

            	  Typeface clear_sans = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
            	  rnd_respose_title = (TextView)findViewById(R.id.rnd_respose_title);
            	  rnd_respose_title.setText(R.string.rnd_response_text);
            	  rnd_respose_title.setVisibility(View.VISIBLE);
            	  rnd_respose_title.setTypeface(clear_sans);
            	  rnd_respose_title.setTextSize(50);		
            	  rnd_respose_title.setTextColor(paint.getColor());
              }
              break;
        }
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id)
		{	case 3:
				exitDialog = new Dialog(this, R.style.CustomDialogTheme);
				exitDialog.setContentView(R.layout.main_menu_exit_dialog);
				yesButton = (Button)exitDialog.findViewById(R.id.main_exit_yes_button);
				yesButton.setOnTouchListener(this);
				exitBackButton = (Button)exitDialog.findViewById(R.id.main_exit_back_button);
				exitBackButton.setOnTouchListener(this);
				exitDialog.setCancelable(true);
				break;
		}	
		return exitDialog;
	}
	
	/**
	 * Renders the drawable into a new bitmap at its intrinsic size. It needs a drawable with a
	 * positive intrinsic width and height, since createBitmap throws on -1 or 0. DENSITY_NONE
	 * keeps the bitmap from being rescaled by density when drawn.
	 */
	private static Bitmap createBitmapFromDrawable(Drawable drawable, Bitmap.Config config)
	{
		Bitmap bitmap = null;
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		bitmap = Bitmap.createBitmap(width, height, config);
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		Canvas canvas = new Canvas(bitmap);	
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
	private void showBackButton()
	{
		// A new bitmap is made only after hideBackButton has recycled and nulled the old one.
		if(backButtonBitmap == null)
        {
        	backButtonBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.back_button), bitmapConfig);
        }
        if(backButtonView == null)
        {
        	backButtonView = (ImageView)findViewById(R.id.Reward_Back_Button);
        	backButtonView.setImageBitmap(backButtonBitmap);
        	backButtonView.setOnTouchListener(this);
        }
	}
	
	private void showBackButtonPressed()
	{
		// Uses the same view id as the normal back button, so the pressed bitmap simply replaces
		// the image on touch-down.
		if(backButtonPressedBitmap == null)
        {
        	backButtonPressedBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.back_button_pressed), bitmapConfig);
        }
        if(backButtonPressedView == null)
        {
        	backButtonPressedView = (ImageView)findViewById(R.id.Reward_Back_Button);
        	backButtonPressedView.setImageBitmap(backButtonPressedBitmap);
        	backButtonPressedView.setOnTouchListener(this);
        }
	}
	
	private void hideBackButton()
	{
		// The view's image is cleared before the bitmap is recycled; otherwise the view could try
		// to draw a recycled bitmap, which throws.
		if(backButtonView != null)
		{
			backButtonView.setImageBitmap(null);
			backButtonView = null;
		}
		if(backButtonBitmap != null)
		{
			backButtonBitmap.recycle();
			backButtonBitmap = null;
		}		
	}	
	

	private void showNextLevelButton()
	{
		// Like the back button, the bitmap is made lazily and the view is bound only once until
		// hideNextLevelButton nulls it.
		if(nextLevelBitmap == null)
        {
        	nextLevelBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.next_level_button), bitmapConfig);
        }
        if(nextLevelView == null)
        {
        	nextLevelView = (ImageView)findViewById(R.id.next_level);
        	nextLevelView.setImageBitmap(nextLevelBitmap);
        	nextLevelView.setOnTouchListener(this);
        }
	}
	private void hideNextLevelButton()
	{
		if(nextLevelView != null)
		{
			nextLevelView.setImageBitmap(null);
			nextLevelView = null;
		}
		if(nextLevelBitmap != null)
		{
			nextLevelBitmap.recycle();
			nextLevelBitmap = null;
		}		
	}
	
	private void hideRetryButton()
	{
		if(retryView != null)
		{
			retryView.setImageBitmap(null);
			retryView = null;
		}
		if(retryBitmap != null)
		{
			retryBitmap.recycle();
			retryBitmap = null;
		}		
	}
	
	/**
	 * Shown only from the four tech-lab levels in showTechPointsReward, and again when the lab
	 * button is released.
	 */
	private void showTechLabButton()
	{		
		if(techLabBitmap == null)
		{
			techLabBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.tech_lab_button), bitmapConfig);
		}
		if(techLabView == null)
        {
			techLabView = (ImageView)findViewById(R.id.rnd_toturial);
			techLabView.setImageBitmap(techLabBitmap);
			techLabView.setOnTouchListener(this);
        }
	}
	
	private void hideTechLabButton()
	{
		if(techLabView != null)
		{
			techLabView.setImageBitmap(null);
			techLabView = null;
		}
		if(techLabBitmap != null)
		{
			techLabBitmap.recycle();
			techLabBitmap = null;
		}		
	}
	
	/**
	 * Same clear-then-recycle order as the other hide methods, applied to the pressed tech lab
	 * image.
	 */
	private void hideTechLabPressedButton()
	{
		if(techLabPressedView != null)
		{
			techLabPressedView.setImageBitmap(null);
			techLabPressedView = null;
		}
		if(techLabPressedBitmap != null)
		{
			techLabPressedBitmap.recycle();
			techLabPressedBitmap = null;
		}		
	}
	
	/**
	 * Runs before each finish() from the back, next, retry and end-game buttons, so every lazily
	 * made bitmap is recycled. The pressed variants are cleared here because only the normal
	 * images have their own hide methods.
	 */
	private void releaseAllViews()
	{
		//Next Level
		hideNextLevelButton();
		
		//Next Level Pressed
		if(nextLevelPressedView != null)
		{
			nextLevelPressedView.setImageBitmap(null);
			nextLevelPressedView = null;
		}
		if(nextLevelPressedBitmap != null)
		{
			nextLevelPressedBitmap.recycle();
			nextLevelPressedBitmap = null;
		}		
		
		//Back Button
		hideBackButton();
		
		//Back Button Pressed
		if(backButtonPressedView != null)
		{
			backButtonPressedView.setImageBitmap(null);
			backButtonPressedView = null;
		}
		if(backButtonPressedBitmap != null)
		{
			backButtonPressedBitmap.recycle();
			backButtonPressedBitmap = null;
		}
		//Retry Button
		hideRetryButton();
				
		//RetryPressed View
		if(retryPressedView != null)
		{
			retryPressedView.setImageBitmap(null);
			retryPressedView = null;
		}
		if(retryPressedBitmap != null)
		{
			retryPressedBitmap.recycle();
			retryPressedBitmap = null;
		}
		
		//Tech Lab
		hideTechLabButton();
		
		//Tech Lab Pressed
		hideTechLabPressedButton();
		
		//Title View
		if(loseTitleView != null)
		{
			loseTitleView.setImageBitmap(null);
			loseTitleView = null;
		}
		if(loseTitleBitmap != null)
		{
			loseTitleBitmap.recycle();
			loseTitleBitmap = null;
		}
	}

	/**
	 * Each button swaps to its pressed image and plays the sound on ACTION_DOWN, and acts on
	 * ACTION_UP. Returning true consumes the down event, which is what lets the same view receive
	 * the matching up event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch (v.getId()) {
		
		case R.id.main_exit_yes_button:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					yesButton.setBackgroundResource(R.drawable.yes_button);
					removeDialog(3);
					// The dialog yes button and the back button set pending value 8 before
					// finishing; next level, retry and end game finish without changing it.
					LevelManager.setPendingValue(8);
					finish();
					
					break;
				case MotionEvent.ACTION_DOWN:
					SoundManager2.play(clickSoundKey);
					yesButton.setBackgroundResource(R.drawable.yes_button_pressed);
					break;
				}
			break;
		case R.id.main_exit_back_button:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					exitBackButton.setBackgroundResource(R.drawable.back_button);
					removeDialog(3);
					break;
				case MotionEvent.ACTION_DOWN:
			    	SoundManager2.play(clickSoundKey);
					exitBackButton.setBackgroundResource(R.drawable.back_button_pressed);
					break;
				}
		break; 
		case R.id.Reward_Back_Button:
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_UP:
				    	// Bitmaps are released before finish(), so nothing drawn after this point
				    	// relies on them.
				    	releaseAllViews();
				    	LevelManager.setPendingValue(8);
				    	finish();
						break;
					case MotionEvent.ACTION_DOWN:
				    	SoundManager2.play(clickSoundKey);
				    	// Hiding first recycles the normal bitmap and nulls the view field, so the
				    	// pressed view can then take over the same ImageView.
				    	hideBackButton();
				    	showBackButtonPressed();
						break;
				}
			break;				
	    case R.id.next_level:
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_UP:
					// The pending value is left as it was, unlike the back button path.
					releaseAllViews();
					finish();
			    	break;
				case MotionEvent.ACTION_DOWN:
			    	SoundManager2.play(clickSoundKey);
			    	hideNextLevelButton();
					// The pressed image for next level has no show helper; it is built inline here
					// and released only by releaseAllViews.
					if(nextLevelPressedBitmap == null)
			        {
			        	nextLevelPressedBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.next_level_button_pressed), bitmapConfig);
			        }
			        if(nextLevelPressedView == null)
			        {
			        	nextLevelPressedView = (ImageView)findViewById(R.id.next_level);
			        	nextLevelPressedView.setImageBitmap(nextLevelPressedBitmap);
			        	nextLevelPressedView.setOnTouchListener(this);
			        }			    	
			    	break;
			}
		break;
		case R.id.retry:
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_UP:
					//Retry level
					releaseAllViews();		
					finish();
					break;
				case MotionEvent.ACTION_DOWN:
			    	SoundManager2.play(clickSoundKey);
			    	hideRetryButton();
					if(retryPressedBitmap == null)
			        {
						retryPressedBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.retry_button_pressed), bitmapConfig);
			        }
			        if(retryPressedView == null)
			        {
			        	retryPressedView = (ImageView)findViewById(R.id.retry);
			        	retryPressedView.setImageBitmap(retryPressedBitmap);
			        	retryPressedView.setOnTouchListener(this);
			        }			    	
			    	break;
			}
		break;
		case R.id.end_game:
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_UP:
				releaseAllViews();
				finish();
				break;
			case MotionEvent.ACTION_DOWN:
		    	SoundManager2.play(clickSoundKey);
		    	hideBackButton();
		    	showBackButtonPressed();
				break;
			}
		break;
		case R.id.rnd_toturial:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

            	// Swaps back to the normal image before launching, so it is visible when the
            	// player returns. Tech lab results come back through onActivityResult with request
            	// code 1.
            	hideTechLabPressedButton();
            	showTechLabButton();
				
				startActivityForResult(new Intent(this, TechLabActivity.class), 1);
				// Set after the launch call and cleared again in onActivityResult when the lab
				// reports an active bonus.
				GameState.getInstance().gameOver = true;
				
				break;
			case MotionEvent.ACTION_DOWN:				
		    	SoundManager2.play(clickSoundKey);
		    	hideTechLabButton();
		    	if(techLabPressedBitmap == null)
				{
					techLabPressedBitmap = createBitmapFromDrawable(getResources().getDrawable(R.drawable.tech_lab_button_pressed), bitmapConfig);
				}
				if(techLabPressedView == null)
		        {
					techLabPressedView = (ImageView)findViewById(R.id.rnd_toturial);
					techLabPressedView.setImageBitmap(techLabPressedBitmap);
					techLabPressedView.setOnTouchListener(this);
		        }				
				break;
			}
			break;			
		}
		return true;
	}
}
