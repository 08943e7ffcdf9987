/*
 * Hub screen, shown landscape and full screen, that opens the weapons and viruses detail screens
 * through two image buttons whose bitmaps this class decodes itself. onCreate builds the views.
 * onResume decides whether the buy-pro strip and ad banner are attached, and loads config and
 * sound. onWindowFocusChanged decodes the button bitmaps and enables each button only when the
 * player's matching id list is non-empty. onPause, and a focus loss after a pause, recycle those
 * bitmaps, so the next focus gain decodes them again. Touches on the buttons are handled by hand
 * in onTouch rather than through click listeners.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.storage.SessionState;

import java.util.Calendar;

public class VirologyActivity extends Activity implements OnClickListener, OnTouchListener
{	
	private Button weaponButton;
	private Button virusButton;
	private TextView virologyText;
	private Typeface typeface;
	
	/**
	 * True between onPause and the next onResume; onWindowFocusChanged reads it to tell a real
	 * pause from a focus loss such as a system dialog, and frees bitmaps only in the first case.
	 */
	private boolean paused;
	
	private AudioManager audioManager;
	private String musicKey;
	private String clickSound;
	
	/**
	 * Three states per button: normal, pressed and disabled. Each is null until the window first
	 * gains focus and is set back to null by recycleBitmaps, which is how onWindowFocusChanged
	 * knows to decode it again.
	 */
	private Bitmap weaponBitmap;
	private Bitmap weaponPressedBitmap;
	private Bitmap weaponDisabledBitmap;
	private Bitmap virusBitmap;
	private Bitmap virusPressedBitmap;
	private Bitmap virusDisabledBitmap;
	
	private com.google.ads.AdView adView;
	private TextView buyProView;
	
	private RelativeLayout virologyLayout;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.virology);
        
    	virologyLayout = (RelativeLayout) findViewById(R.id.virology_relative);
		
		// The buy-pro strip and the ad banner are built here but not attached; onResume adds or
		// removes them. Both align to the parent's bottom-left corner, so when both are shown they
		// overlap.
		buyProView = new TextView(this);
		buyProView.setBackgroundResource(R.drawable.buy_pro);
		buyProView.setOnClickListener(this);
		// onClick switches on this id to open the store.
		buyProView.setId(2300000);
		RelativeLayout.LayoutParams buyProLayout = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
		buyProLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buyProLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buyProView.setLayoutParams(buyProLayout);
		
		adView = new com.google.ads.AdView(this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId);
		adView.setId(1000000);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(lp);
        
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
        
        virologyText = (TextView) findViewById(R.id.virology_text);
        virologyText.setTypeface(typeface);
        
        virusButton = (Button)findViewById(R.id.virus_button);
        // onWindowFocusChanged enables the button once it can check the player's id lists.
        virusButton.setEnabled(false); // Default it to disable
        virusButton.setOnTouchListener(this);
        
        weaponButton = (Button)findViewById(R.id.weapon_button);
        weaponButton.setEnabled(false); // Default it to disable
        weaponButton.setOnTouchListener(this);
        
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // With this set, volume keys act on the music stream even when no sound is playing;
        // onKeyDown also handles them itself.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }    
    
   
    
    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncation. With density 1.5, 320 dp gives 480.5, truncated to 480, and 50 dp gives 75.5,
     * truncated to 75.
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
    	
    	// A failure to load the game version is printed and ignored, so the screen still opens.
    	try
		{
    		PlayerProfile.loadGameVersion();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	
    	// Three outcomes: session not enabled and today after the cutoff attaches both banners;
    	// session enabled detaches them; session not enabled but not yet past the cutoff leaves
    	// the layout as it already is.
    	if (!SessionState.getInstance().isEnabled())
    	{
	    	Calendar today = AnalyticsConfig.getToday();
	    	
	    	if (today.getTime().after(AnalyticsConfig.getCutoffDate().getTime()))
	    	{
	    		// indexOfChild returns -1 when the view is not a child; the check keeps a later
	    		// resume from adding the same view a second time, which addView rejects for a view
	    		// that already has a parent.
	    		if (virologyLayout.indexOfChild(buyProView) == -1)
	    		{
	    			virologyLayout.addView(buyProView);
	    		}
	    		if (virologyLayout.indexOfChild(adView) == -1)
	    		{
	    			virologyLayout.addView(adView);
	    			// An ad is requested only in the resume that attaches the banner, not on every
	    			// resume.
	    			adView.loadAd(new AdRequest());
	    		}    
	    	}
    	}
    	else
    	{
    		if (virologyLayout.indexOfChild(adView) != -1)
    		{
    			virologyLayout.removeView(adView);
    		}
    		
    		if (virologyLayout.indexOfChild(buyProView) != -1)
    		{
    			virologyLayout.removeView(buyProView);
    		}
    	}
		
    	// Config must be loaded before the music and click sound keys are read from it below.
    	if (!GameConfig.getInstance().loaded)
    		GameConfig.load(getApplicationContext());
    	
		musicKey = GameConfig.getMenuSoundtrack();
		clickSound = GameConfig.getInteractionSound();
		
    	// The soundtrack is started here only on first initialisation; on later returns
    	// onWindowFocusChanged restarts it through playLooped.
    	if (!SoundManager.getInstance().initialized)
		{
    		SoundManager.init(getApplicationContext());
    		SoundManager.playTrack(musicKey, true);
		}	
		
		if (!SoundManager2.getInstance().loaded)
			SoundManager2.init(getApplicationContext());
    }
    
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	super.onWindowFocusChanged(hasFocus);
    	
    	if (hasFocus)
    	{
    		// SpriteCache must be initialised before its drawableToBitmap and bitmapConfig are
    		// used below.
    		if (!SpriteCache.getInstance().initialized)
        		SpriteCache.init(getApplicationContext());
    		
    		// Each bitmap is decoded only when its field is null, so repeated focus gains without
    		// a pause reuse the decoded ones.
    		if (weaponBitmap == null)
            	weaponBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.weapons_button), SpriteCache.bitmapConfig);
    		
    		if (weaponPressedBitmap == null)
            	weaponPressedBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.weapons_button_pressed), SpriteCache.bitmapConfig);
    		
    		if (weaponDisabledBitmap == null)
            	weaponDisabledBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.weapons_button_disabled), SpriteCache.bitmapConfig);
    		
    		if (virusBitmap == null)
            	virusBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.viruses_button), SpriteCache.bitmapConfig);
    		
    		if (virusPressedBitmap == null)
            	virusPressedBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.viruses_button_pressed), SpriteCache.bitmapConfig);
    		
    		if (virusDisabledBitmap == null)
            	virusDisabledBitmap = SpriteCache.drawableToBitmap(getResources().getDrawable(R.drawable.viruses_button_disabled), SpriteCache.bitmapConfig);
    		
    		// A button is enabled only when the player has at least one id in its list; otherwise
    		// it shows the disabled bitmap, and Android does not call a view's touch listener
    		// while the view is disabled.
    		if (PlayerProfile.towerIds.size() > 0)
    		{
    			weaponButton.setEnabled(true);
    			weaponButton.setBackgroundDrawable(toDrawable(weaponBitmap));    			
    		}
    		else
    		{
    			weaponButton.setEnabled(false);
    			weaponButton.setBackgroundDrawable(toDrawable(weaponDisabledBitmap));
    		}
    		
    		if (PlayerProfile.attackerIds.size() > 0)
    		{
    			virusButton.setEnabled(true);
    			virusButton.setBackgroundDrawable(toDrawable(virusBitmap));
    		}
    		else
    		{
    			virusButton.setEnabled(false);
    			virusButton.setBackgroundDrawable(toDrawable(virusDisabledBitmap));
    		}
    		
    		// onPause stopped the track, so it is restarted here on every focus gain.
    		SoundManager.playLooped(musicKey);    		
    	}
    	else
    	{
    		// Focus lost without a pause, for example under a system dialog, keeps the bitmaps so
    		// nothing has to be decoded on return.
    		if (paused)
        		recycleBitmaps();
    	}
    }
    
    public void onPause()
    {
    	super.onPause();
    	
    	paused = true;
    	
    	// Bitmaps are freed on every pause; a later focus loss calls recycleBitmaps again, which
    	// then only clears the backgrounds because every field is already null.
    	recycleBitmaps();

        SoundManager.pauseTrack(musicKey);
        SoundManager.stopTrack(musicKey);
    }
    
    public void onDestroy()
    {
    	if (adView != null)
    		adView.destroy();
    	
    	super.onDestroy();
    }
    
    public void onClick(View view)
	{
		// The click sound plays for any click, before the id is checked; in this class only the
		// buy-pro view registers this listener.
		SoundManager2.play(clickSound);
		
		switch(view.getId())
		{
			case 2300000:			
				startActivity(new Intent(this, TechStoreActivity.class));
				break;				
		}
	}
    
    /**
     * Drives both image buttons by hand: ACTION_DOWN plays the click and swaps in the pressed
     * bitmap, and ACTION_UP opens the matching detail screen. Move and cancel events do nothing,
     * and returning true consumes every event, so the Button's own press handling never runs. The
     * pressed image stays until the next focus gain repaints the normal one.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) 
    {
    	switch(view.getId())
		{
			case R.id.weapon_button:
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					SoundManager2.play(clickSound);
					weaponButton.setBackgroundDrawable(toDrawable(weaponPressedBitmap));
				}
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
				{
					startActivity(new Intent(this, WeaponsVirologyActivity.class));
				}
				break;

			case R.id.virus_button:
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					SoundManager2.play(clickSound);
					virusButton.setBackgroundDrawable(toDrawable(virusPressedBitmap));
				}
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
				{
					startActivity(new Intent(this, VirusesVirologyActivity.class));
				}	
				break;
		}
    	
    	return true;
    }
    
    /**
     * Volume keys move the music stream one step with the system volume bar shown, then pass the
     * new level to SoundManager as a fraction of the maximum; level 6 of 15 gives 0.4. Returning
     * true keeps the default handler from changing the volume again. Back plays the click and
     * falls through to the base handler.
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
     * Wraps a bitmap in a new drawable on each call; the bitmap itself is shared, so recycling it
     * affects every drawable made from it.
     */
    private static Drawable toDrawable(Bitmap bitmap) 
	{
		return new BitmapDrawable(bitmap);
	}
    
    /**
     * Frees the six button bitmaps and nulls each field so onWindowFocusChanged decodes it again.
     * Each button's background is cleared after its bitmaps are freed, so the button no longer
     * holds a drawable built on a recycled bitmap.
     */
    private void recycleBitmaps()
    {
    	if (weaponBitmap != null)
		{
			weaponBitmap.recycle();
			weaponBitmap = null;
		}
		if (weaponPressedBitmap != null)
		{
			weaponPressedBitmap.recycle();
			weaponPressedBitmap = null;
		}
		if (weaponDisabledBitmap != null)
		{
			weaponDisabledBitmap.recycle();
			weaponDisabledBitmap = null;
		}
		weaponButton.setBackgroundDrawable(null);
		
		if (virusBitmap != null)
		{
			virusBitmap.recycle();
			virusBitmap = null;
		}
		if (virusPressedBitmap != null)
		{
			virusPressedBitmap.recycle();
			virusPressedBitmap = null;
		}
		if (virusDisabledBitmap != null)
		{
			virusDisabledBitmap.recycle();
			virusDisabledBitmap = null;
		}
		virusButton.setBackgroundDrawable(null);
    }
}
