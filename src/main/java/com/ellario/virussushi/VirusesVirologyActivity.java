/*
 * Virus detail screen: a grid of the virus types the player holds, plus a panel with the selected
 * type's name, stats and a looping walk animation. onCreate builds the banner views and audio
 * handles. onResume loads role, config, sprite and sound data, chooses which banners to show, and
 * sets a fresh grid adapter and an empty virusViews list. On focus gain, each of the player's ids
 * from 21 to 30 loads that type's animation frames and thumbnail, adds one ImageView to
 * virusViews, and the first entry is selected. On focus loss after onPause the grid, images and
 * backgrounds are cleared, and the same frames and thumbnails are recycled.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Calendar;

public class VirusesVirologyActivity extends Activity implements OnClickListener, android.widget.AdapterView.OnItemClickListener 
{
	private GridView virusGrid;
	
	private RelativeLayout infoLayout;
	private TextView titleView;
	private ImageView dialogImage;
	private Typeface typeface;
	
	/**
	 * Role shown in the info panel; selectVirus sets it and showVirusInfo reads it.
	 */
	private Role selectedVirus;
	
	/**
	 * One thumbnail per virus type. Each is decoded on focus gain only when null, and recycled and
	 * nulled on focus loss after a pause.
	 */
	private Bitmap angryVirusBitmap;
	private Bitmap bruteVirusBitmap;
	private Bitmap captainVirusBitmap;
	private Bitmap explodingVirusBitmap;
	private Bitmap jetVirusBitmap;
	private Bitmap meltingShieldedVirusBitmap;
	private Bitmap meltingVirusBitmap;
	private Bitmap shieldedVirusBitmap;
	private Bitmap slingshotVirusBitmap;
	private Bitmap toxicMeltingVirusBitmap;	
	
	/**
	 * True between onPause and the next onResume; focus loss tears down the grid and bitmaps only
	 * while this is set.
	 */
	private boolean paused;
	
	private AudioManager audioManager;
	private String musicKey;
	private String clickSound;
	
	private AdView adView;
	private TextView buyProView;
	private RelativeLayout rootLayout;
	
	/**
	 * ARGB_4444 stores each pixel in 16 bits, half the memory of ARGB_8888, at the cost of colour
	 * depth; every thumbnail here is decoded with it.
	 */
	private static Config bitmapConfig = Config.ARGB_4444;
	
	/**
	 * ImageViews for the grid, each using its drawable resource id as its view id so selectVirus
	 * can tell the types apart.
	 */
	ArrayList virusViews;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
                
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.attacker_virology);
        
        rootLayout = (RelativeLayout)findViewById(R.id.relative);
        infoLayout = (RelativeLayout)findViewById(R.id.attackers_virology_info);
        
		// These banners are built here but attached or detached only in onResume; both take the
		// bottom-left corner.
		buyProView = new TextView(this);
		buyProView.setBackgroundResource(R.drawable.buy_pro);
		buyProView.setOnClickListener(this);
		buyProView.setId(2300000);
		RelativeLayout.LayoutParams buyProLayout = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
		buyProLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buyProLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buyProView.setLayoutParams(buyProLayout);
		
		adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId);
		adView.setId(1000000);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(lp);
        
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
    }
    
    /**
     * Rounds dp times density to the nearest pixel; with density 2.0, 320 dp gives 640.5,
     * truncated to 640.
     */
    private int dpToPx(int dp)
    {
    	float scaleSize = getResources().getDisplayMetrics().density;
    	return (int) ((dp * scaleSize) + 0.5f);
	}
    
    public void onResume() 
    {
    	super.onResume();

    	paused = false;
    	
		String toastText = "Heap Size" + Debug.getNativeHeapAllocatedSize();
		
    	// A failure to load the game version is printed and ignored, so the screen still opens.
    	try
		{
			PlayerProfile.loadGameVersion();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Session not enabled and today after the cutoff attaches both banners; session enabled
		// detaches them; not enabled but before the cutoff leaves the layout unchanged.
		if (!SessionState.getInstance().isEnabled())
    	{
	    	Calendar today = AnalyticsConfig.getToday();
	    	
	    	if (today.getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
	    	{
	    		// indexOfChild is -1 for a view that is not a child; the checks keep repeated
	    		// resumes from adding a view that already has a parent.
	    		if (rootLayout.indexOfChild(buyProView) == -1)
	    		{
	    			rootLayout.addView(buyProView);
	    		}
	    		if (rootLayout.indexOfChild(adView) == -1)
	    		{
	    			rootLayout.addView(adView);
	    			adView.loadAd(new AdRequest());
	    		}	    		
	    	}
    	}
    	else
    	{
    		if (rootLayout.indexOfChild(adView) != -1)
    		{
    			rootLayout.removeView(adView);
    		}
    		
    		if (rootLayout.indexOfChild(buyProView) != -1)
    		{
    			rootLayout.removeView(buyProView);
    		}
    	}
		
		// showVirusInfo later points this same field at other text views.
		titleView = (TextView)findViewById(R.id.attackers_virology_title);
        titleView.setTypeface(typeface);        

        // Roles must be loaded before selectVirus calls getRole, and SpriteCache must be
        // initialised before focus gain loads its frames.
        if (!RoleRegistry.getInstance().loaded)
        	RoleRegistry.getInstance().load(getApplicationContext());
        
        if (!GameConfig.getInstance().loaded)
    		GameConfig.load(getApplicationContext());
        
        if (!SpriteCache.getInstance().initialized)
    		SpriteCache.init(getApplicationContext());
        
		musicKey = GameConfig.getMenuSoundtrack();
		clickSound = GameConfig.getInteractionSound();
		
    	// Music starts here only on first initialisation; focus gain restarts it afterwards with
    	// playLooped.
    	if (!SoundManager.getInstance().initialized)
		{
    		SoundManager.init(getApplicationContext());
    		SoundManager.playTrack(musicKey, true);
		}	
		
		if (!SoundManager2.getInstance().loaded)
			SoundManager2.init(getApplicationContext());
		
		// A new list on each resume, so the next focus gain rebuilds the entries from the current
		// ids.
		virusViews = new ArrayList();
		
    	virusGrid = (GridView)findViewById(R.id.attacker_viro_grid);
    	virusGrid.setAdapter(new VirusesGridAdapter(this));
    	virusGrid.setOnItemClickListener(this);      
    }
    
    public void onPause()
    {
    	super.onPause();
    	
    	paused = true;
    	
        SoundManager.pauseTrack(musicKey);
        SoundManager.stopTrack(musicKey);
        
        String toastText = "Heap Size" + Debug.getNativeHeapAllocatedSize();
    }
    
    public void onDestroy()
    {
    	super.onDestroy();
    	adView.destroy();
    }
    
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	super.onWindowFocusChanged(hasFocus);
    	
    	if (hasFocus)
    	{
    		SoundManager.playLooped(musicKey);
    		
    		// Each id from 21 to 30 in the player's list loads that type's frames into
    		// SpriteCache, decodes its thumbnail if missing, and adds its grid entry; any other id
    		// is skipped.
    		if (rootLayout != null)
    		{    			
    			for (int j = 0; j < PlayerProfile.attackerIds.size(); j++)
    			{
    				switch((Integer)PlayerProfile.attackerIds.get(j))
    				{
    					case 21:	    					
    						SpriteCache.loadMeltingFrames();
    						if (meltingVirusBitmap == null)
    	    		            meltingVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.melting_virus), bitmapConfig);
    						addVirusView(R.drawable.melting_virus, meltingVirusBitmap);    						
    						break;
    						
    					case 22:	    					
    						SpriteCache.loadMeltingToxicFrames();
							if (toxicMeltingVirusBitmap == null)
								toxicMeltingVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.toxic_melting_virus), bitmapConfig);
							addVirusView(R.drawable.toxic_melting_virus, toxicMeltingVirusBitmap);
							break;
    						
    					case 23:	    					
    						SpriteCache.loadMeltingFrames2();
							if (meltingShieldedVirusBitmap == null)
								meltingShieldedVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.melting_shielded_virus), bitmapConfig);
							addVirusView(R.drawable.melting_shielded_virus, meltingShieldedVirusBitmap);
							break;
							
    					case 24:
							SpriteCache.loadAngryAndTeleportFrames();
							if (angryVirusBitmap == null)
								angryVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.angry_virus), bitmapConfig);
							addVirusView(R.drawable.angry_virus, angryVirusBitmap);
							break;
							
    					case 25:
    						SpriteCache.loadShieldedFrames();
							if (shieldedVirusBitmap == null)
								shieldedVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.shielded_virus), bitmapConfig);
							addVirusView(R.drawable.shielded_virus, shieldedVirusBitmap);
							break;
    						
    					case 26:
    						SpriteCache.loadJetFrames();
							if (jetVirusBitmap == null)
								jetVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.jet_virus), bitmapConfig);
							addVirusView(R.drawable.jet_virus, jetVirusBitmap);
							break;
    						
    					case 27:    						
    						SpriteCache.loadExplodingFrames();
							if (explodingVirusBitmap == null)
								explodingVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.exploding_virus), bitmapConfig);
							addVirusView(R.drawable.exploding_virus, explodingVirusBitmap);
							break;
    						
    					case 28:
    						SpriteCache.loadCaptainFrames();
							if (captainVirusBitmap == null)
								captainVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.captain_virus), bitmapConfig);
							addVirusView(R.drawable.captain_virus, captainVirusBitmap);
							break;
    						
    					case 29:
    						SpriteCache.loadSlingshotFrames();
							if (slingshotVirusBitmap == null)
								slingshotVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.slingshot_virus), bitmapConfig);
							addVirusView(R.drawable.slingshot_virus, slingshotVirusBitmap);
							break;
							
    					case 30:    						
    						SpriteCache.loadBruteAndTeleportFrames();
							if (bruteVirusBitmap == null)
								bruteVirusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.brute_virus), bitmapConfig);
							addVirusView(R.drawable.brute_virus, bruteVirusBitmap);
							break;
    				}
    			}
    			
    			// With no recognised id, the melting entry is added as a fallback, so the list
    			// holds one entry and the selection below runs.
    			if (virusViews.size() == 0)
    				addVirusView(R.drawable.melting_virus, meltingVirusBitmap);    			
    			
    		    // The first entry in list order is selected, so the info panel is filled as soon
    		    // as the screen appears.
    		    if (virusViews.size() > 0)
    		    	selectVirus((View)virusViews.get(0));
    		}
    		
    	}
    	else
    	{
    		// Teardown runs only when focus is lost after onPause, not when a dialog briefly takes
    		// focus.
    		if (paused)
    		{
    			// The adapter, backgrounds and images are released before the bitmaps are recycled
    			// below, so no view is left holding a recycled bitmap.
    			virusGrid.setAdapter(null);
    			
    			// titleView refers to whichever text view onResume or showVirusInfo assigned to it
    			// last, so only that view's background is cleared.
    			if (titleView != null)
    		        titleView.setBackgroundDrawable(null);
    			if (dialogImage != null)
    				dialogImage.setBackgroundDrawable(null);
		        
    			for (int j = 0; j < virusViews.size(); j++)
		        {
    				((ImageView)(virusViews.get(j))).setImageBitmap(null);
		        }
    			
    			// Recycling follows the same id mapping as loading, so only the types in the
    			// player's list are freed.
    			for (int j = 0; j < PlayerProfile.attackerIds.size(); j++)
    			{
    				switch((Integer)PlayerProfile.attackerIds.get(j))
    				{
	    					case 21:
	    						SpriteCache.recycleMeltingFrames();
	    						if (meltingVirusBitmap != null)
	    						{
	    							meltingVirusBitmap.recycle();
	    							meltingVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 22:
	    						SpriteCache.recycleBodyFrames();
	    						if (toxicMeltingVirusBitmap != null)
	    						{
	    							toxicMeltingVirusBitmap.recycle();
	    							toxicMeltingVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 23:
	    						SpriteCache.recycleMeltingFrames2();
	    						if (meltingShieldedVirusBitmap != null)
	    						{
	    							meltingShieldedVirusBitmap.recycle();
	    							meltingShieldedVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 24:	    						
	    						SpriteCache.recycleAngryAndTeleportFrames();
	    						if (angryVirusBitmap != null)
	    						{
	    							angryVirusBitmap.recycle();
	    							angryVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 25:	    						
	    						SpriteCache.recycleShieldedFrames();
	    						if (shieldedVirusBitmap != null)
	    						{
	    							shieldedVirusBitmap.recycle();
	    							shieldedVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 26:	    						
	    						SpriteCache.recycleJetFrames();
	    						if (jetVirusBitmap != null)
	    						{
	    							jetVirusBitmap.recycle();
	    							jetVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 27:	    						
	    						SpriteCache.recycleExplodingFrames();
	    						if (explodingVirusBitmap != null)
	    						{
	    							explodingVirusBitmap.recycle();
	    							explodingVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 28:
	    						SpriteCache.recycleCaptainFrames();
	    						if (captainVirusBitmap != null)
	    						{
	    							captainVirusBitmap.recycle();
	    							captainVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 29:
	    						SpriteCache.recycleSlingshotFrames();
	    						if (slingshotVirusBitmap != null)
	    						{
	    							slingshotVirusBitmap.recycle();
	    							slingshotVirusBitmap = null;
	    						}
	    						break;
	    						
	    					case 30:	 
	    						SpriteCache.recycleBruteAndTeleportFrames();
	    						if (bruteVirusBitmap != null)
	    						{
	    							bruteVirusBitmap.recycle();
	    							bruteVirusBitmap = null;
	    						}
	    						break;
    				}
    			}
    		}
    	}
    }
    
    /**
     * Creates an ImageView for one virus type, keyed by its drawable resource id, and appends it
     * unless an entry with that id already exists. The size of 159 by 246 is in pixels, not dp,
     * and the params are AbsListView ones because the view sits in a grid. A second focus gain
     * with ids 21 and 24 builds both views again and discards them, so the list does not grow.
     */
    private void addVirusView(int virusResource, Bitmap virusBitmap)
    {
    	ImageView attackerView = new ImageView(this);
		attackerView.setId(virusResource);
		attackerView.setImageBitmap(virusBitmap);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(159, 246);
		attackerView.setLayoutParams(params);
		
		if (virusViews.size() == 0)
			virusViews.add(attackerView);
		else
		{
			boolean found = false;
			
			for (int i = 0; i < virusViews.size(); i++)
			{
				if (((ImageView)(virusViews.get(i))).getId() == virusResource)
				{
					found = true;					
					break;
				}
			}
			if (!found)		
			{
				virusViews.add(attackerView);
			}		
		}
    }

	/**
	 * The grid passes in the tapped item view, and selectVirus works from that view's id alone.
	 */
	public void onItemClick(AdapterView parent, View view, int index, long id) 
    {
		SoundManager2.play(clickSound);
    	selectVirus(view);
	}
	
	/**
	 * Maps a view id, which is a drawable resource id, to its role id and walk frames, then fills
	 * the panel; the role ids 21 to 30 match those in onWindowFocusChanged. An unrecognised id
	 * leaves selectedVirus and the panel unchanged.
	 */
	private void selectVirus(View view)
	{
		switch(view.getId())
		{
			case R.drawable.melting_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(21);			
				showVirusInfo(SpriteCache.meltingWalkFrames);				
				break;
				
			case R.drawable.toxic_melting_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(22);			
				showVirusInfo(SpriteCache.bodyFramesA);				
				break;
				
			case R.drawable.melting_shielded_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(23);			
				showVirusInfo(SpriteCache.meltingShieldWalkFrames);				
				break;
				
			case R.drawable.angry_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(24);				
				showVirusInfo(SpriteCache.angryWalkFrames);				
				break;
				
			case R.drawable.shielded_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(25);			
				showVirusInfo(SpriteCache.shieldedWalkFrames);				
				break;
				
			case R.drawable.jet_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(26);				
				showVirusInfo(SpriteCache.jetWalkFrames);				
				break;
				
			case R.drawable.exploding_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(27);			
				showVirusInfo(SpriteCache.explodingWalkFrames);				
				break;
				
			case R.drawable.captain_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(28);			
				showVirusInfo(SpriteCache.captainWalkFrames);				
				break;
				
			case R.drawable.slingshot_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(29);		
				showVirusInfo(SpriteCache.slingshotWalkFrames);				
				break;
				
			case R.drawable.brute_virus:
				selectedVirus = RoleRegistry.getInstance().getRole(30);		
				showVirusInfo(SpriteCache.bruteWalkFrames);				
				break;
				
			default:
				String toastText = "Id = " + view.getId();
				break;
		}
	}
	
	/**
	 * Reuses titleView for three text views in turn: the dialog title gets the name, the label
	 * gets the fixed string, and the value view gets five lines. These are attack, defence and
	 * shield with the hit-point unit, then freeze time divided by 1000 with the time unit, then
	 * the role description; a freeze time of 3000 shows as 3. selectedVirus must be set before the
	 * call.
	 */
	private void showVirusInfo(Bitmap[] frames)
	{
		titleView = (TextView)findViewById(R.id.attacker_viro_dialog_title);
		titleView.setTypeface(typeface);		
		titleView.setText("" + selectedVirus.getName());
		
		startFrameAnimation(frames);
		
		titleView = (TextView)findViewById(R.id.attacker_info_name);
		titleView.setText(R.string.virus_info);
		
		titleView = (TextView)findViewById(R.id.attacker_info_value);
		titleView.setText(selectedVirus.getAttack() + " " + getResources().getString(R.string.hit_points) + 
						  "\n" + selectedVirus.getDefence() + " " + getResources().getString(R.string.hit_points) + 
						  "\n" + selectedVirus.getShield() + " " + getResources().getString(R.string.hit_points) + 
						  "\n" + selectedVirus.getFreezeTime() / 1000 + " " + getResources().getString(R.string.time_unit) + 
						  "\n" + selectedVirus.getRoleDescription());
	}
	
	/**
	 * Builds a new looping animation from the given frames at 100 ms each, so eight frames make a
	 * 0.8 second cycle, and sets it as the image view's background in place of any earlier one.
	 * setDensity changes the frame bitmaps in the array themselves, and an empty array yields an
	 * animation with no frames.
	 */
	private void startFrameAnimation(Bitmap[] frames)
	{
		dialogImage = (ImageView)findViewById(R.id.attacker_viro_dialog_image);
		
		AnimationDrawable frameAnimation = new AnimationDrawable();
		frameAnimation.setOneShot(false);
		
		for (int i = 0; i < frames.length; i++)
		{
			// DENSITY_NONE keeps the frames from being scaled
			frames[i].setDensity(Bitmap.DENSITY_NONE); 
			frameAnimation.addFrame(new BitmapDrawable(frames[i]), 100);
		}

		dialogImage.setBackgroundDrawable(frameAnimation);		
		frameAnimation.start();
	}
	
	/**
	 * Volume keys move the music stream one step with the volume bar shown and hand SoundManager
	 * the level as a fraction of the maximum, e.g. 10 of 15 gives about 0.667; returning true
	 * keeps the default handler from changing it again. Back plays the click, then the base
	 * handler runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  	
    	switch(keyCode)
    	{
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
    	        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    	        SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    			return true;
    			
    		case KeyEvent.KEYCODE_VOLUME_UP:
    	        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    	        SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    			return true;
    			
    		case KeyEvent.KEYCODE_BACK:
    			SoundManager2.play(clickSound);
    			break;
    	}
    	
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Here the click sound plays only for the buy-pro id, which opens the store.
	 */
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case 2300000:
				SoundManager2.play(clickSound);
				startActivity(new Intent(this, TechStoreActivity.class));
				break;				
		}		
	}
}
