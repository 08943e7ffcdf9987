/*
 * Shows a landscape, full-screen splash with a background image, a looping eight-frame animation
 * and a logo sound track, then opens the main menu. onCreate loads the shared game config and
 * sound singletons and posts a delayed runnable on a main-thread Handler. onResume and onPause
 * cancel that post and onResume posts it again. Gaining window focus decodes the images once into
 * fields and starts the animation. A touch release or the back key cancels the runnable, opens
 * MainMenuActivity, finishes and calls releaseResources, which detaches the drawables from the
 * views before recycling the bitmaps they show.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellario.virussushi.config.GameConfig;

public class SplashScreenActivity extends Activity
{
    private Handler handler;
    private Runnable splashRunnable;
    private ImageView animationView;
    private AnimationDrawable animationDrawable;
    private ImageView splashView;
    private RelativeLayout rootLayout;
    /**
     * Delay before the posted runnable fires: 5000 ms, counted again from each onResume.
     */
    private int splashDelayMs = 5000;
    private Bitmap backgroundBitmap;
    /**
     * Eight animation frames, decoded on the first focus gain and kept until releaseResources
     * recycles them and sets the field to null.
     */
    private Bitmap[] frameBitmaps;
    /**
     * ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888; an 854 by 480 image, for example,
     * takes 854 * 480 * 2 = 819,840 bytes.
     */
    private static final Config bitmapConfig = Bitmap.Config.ARGB_4444;
    private String logoSound;
    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to come before setContentView, which otherwise makes it throw.
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);
        this.getWindow ().addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow ().clearFlags (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.setContentView (R.layout.splashscreen);
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream (AudioManager.STREAM_MUSIC);

        rootLayout = (RelativeLayout) this.findViewById (R.id.splash_layout);
        rootLayout.setBackgroundColor (Color.WHITE);
        
        // The config must be loaded before getLogoSound below reads from it; the loaded flag stops
        // a later launch from loading it again.
        if (!GameConfig.getInstance ().loaded)
        {
            GameConfig.load (this.getApplicationContext ());
        }

        // SoundManager must be ready before onWindowFocusChanged plays the logo track.
        if(!SoundManager.getInstance().initialized) {
            SoundManager.init(this.getApplicationContext());
        }
        
        logoSound = GameConfig.getLogoSound();
        
        if(!SoundManager2.getInstance().loaded) {
            SoundManager2.init(this.getApplicationContext());
        }

        // Created on the main thread, so the posted runnable runs there once splashDelayMs has
        // passed.
        this.handler = new Handler ();
        this.splashRunnable = new SplashRunnable_Impl (this);
        this.handler.postDelayed (splashRunnable, splashDelayMs);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, so the logo track is started again whenever the window
            // gets focus back, for example after a dialog closes.
            SoundManager.playTrack(logoSound, true);
            // Bitmaps are decoded only while their fields are null, so later focus gains reuse
            // them; a new frame animation is still built each time.
            if(this.backgroundBitmap == null) this.backgroundBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.logobg), bitmapConfig);           
            if(this.frameBitmaps == null) {
                this.frameBitmaps = new Bitmap[8];
                this.frameBitmaps[0] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0001), bitmapConfig);
                this.frameBitmaps[1] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0002), bitmapConfig);
                this.frameBitmaps[2] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0003), bitmapConfig);
                this.frameBitmaps[3] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0004), bitmapConfig);
                this.frameBitmaps[4] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0005), bitmapConfig);
                this.frameBitmaps[5] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0006), bitmapConfig);
                this.frameBitmaps[6] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0007), bitmapConfig);
                this.frameBitmaps[7] = drawableToBitmap(getResources().getDrawable(R.drawable.melting_attack_0008), bitmapConfig);
            }
            
            this.splashView = (ImageView) this.findViewById (R.id.splashView);
            this.splashView.setBackgroundDrawable(new BitmapDrawable(this.backgroundBitmap));
            startFrameAnimation();
        }
    }
    
    @Override
    public void onResume ()
    {
        super.onResume ();
        // Removing first keeps just one callback pending, including the one onCreate posted just
        // before the first resume.
        handler.removeCallbacks (splashRunnable);
        handler.postDelayed (splashRunnable, splashDelayMs);
    }
    
    @Override
    public void onPause ()
    {
        super.onPause ();
        // Cancels the timer so it cannot fire while the activity is in the background; onResume
        // posts it again.
        handler.removeCallbacks (splashRunnable);
        
        if (logoSound != null)
        {
            SoundManager.pauseTrack (logoSound);
            SoundManager.stopTrack (logoSound);
        }
    }
    
    @Override
    public boolean onTouchEvent (MotionEvent event)
    {
        // A press only plays the interaction sound; only the release leaves the screen, and every
        // event is consumed by returning true.
        if (event.getAction () == MotionEvent.ACTION_DOWN)
        {
            SoundManager2.play(GameConfig.getInteractionSound());
        }
        else if (event.getAction () == MotionEvent.ACTION_UP)
        {
            // Cancelling first stops the runnable from firing after this screen has already moved
            // on.
            handler.removeCallbacks (splashRunnable);
    
            Intent intent = new Intent (this, MainMenuActivity.class);
            this.startActivity (intent);
            this.finish ();
            // Frees the bitmaps right away instead of waiting for the activity to be destroyed.
            this.releaseResources();
        }
    
        return true;
    }

    @Override
    public boolean onKeyDown (final int keyCode, final KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                handler.removeCallbacks (splashRunnable);
    
                Intent intent = new Intent (this, MainMenuActivity.class);
                this.startActivity (intent);
                this.finish ();
                this.releaseResources();
                break;
    
            default:
                break;
        }
    
        // The back key still reaches super after this screen has finished itself.
        return super.onKeyDown (keyCode, event);
    }
    
    private void startFrameAnimation() {
        animationView = (ImageView)findViewById(R.id.animation_image);
        // Only a root exactly 854 pixels wide gets this fixed placement, 350 px from the left and
        // 170 px from the top; other widths keep the position from the layout.
        if(rootLayout.getWidth() == 854) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
            lp.setMargins(350, 170, 0, 0);// custom position  
            animationView.setLayoutParams(lp);  
        }
        this.animationDrawable = new AnimationDrawable();
        // Eight frames of 100 ms each repeat every 800 ms until the animation is stopped.
        this.animationDrawable.setOneShot(false);
        for(int i = 0; i < this.frameBitmaps.length; i++) {
            // DENSITY_NONE keeps BitmapDrawable from rescaling the frame for screen density, so it
            // draws at its pixel size.
            this.frameBitmaps[i].setDensity(Bitmap.DENSITY_NONE);
            BitmapDrawable frame = new BitmapDrawable(this.frameBitmaps[i]);
            this.animationDrawable.addFrame(frame, 100);
        }
        
        animationView.setBackgroundDrawable(animationDrawable);
        this.animationDrawable.start();
    }
    
    public final void releaseResources() {
        // Order matters: the animation stops and both views drop their drawables before the
        // bitmaps behind them are recycled, because drawing a recycled bitmap throws.
        if(this.animationDrawable != null) {
            this.animationDrawable.stop();
            this.animationDrawable = null;
        }
        if(this.animationView != null) {
            this.animationView.setBackgroundDrawable(null);
        }
        if(this.splashView != null) {
            this.splashView.setBackgroundDrawable(null);
        }
        if(this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        if(this.frameBitmaps != null) {
            for(int i = 0; i < this.frameBitmaps.length; i++) {
                // recycle frees each frame's pixel memory at once; setting the fields to null
                // afterwards lets the null checks here treat the resources as gone.
                this.frameBitmaps[i].recycle();
            }
            this.frameBitmaps = null;
        }
        if(this.rootLayout != null) {
            this.rootLayout.removeAllViews();
            this.rootLayout = null;
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable, Config bitmapConfig) {
        // Renders the drawable into a new bitmap of its intrinsic size; a drawable without one
        // reports -1, which createBitmap rejects with an IllegalArgumentException.
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
