/*
 * Runs the in-game screen. onCreate builds a fullscreen landscape layout, the HUD views and a
 * GameThread that it hands to GameView, and prepares an ad banner and a store button without
 * attaching them. onResume initializes the shared singletons on first use, shows or removes the
 * banner, and acts on LevelManager's pending value, for example by resuming a saved game. The back
 * key, focus loss and the pause dialog move GameState.status between the states listed below. The
 * dialog's restart and exit buttons set a pending value and status 4, then start a timeout thread
 * behind a progress dialog.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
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
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.HUDLevelNumberView;
import com.ellario.virussushi.roles.HUDPowerView;
import com.ellario.virussushi.roles.HUDTechPointsView;
import com.ellario.virussushi.roles.MessagePopup;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;
import java.util.Calendar;

// State = 1 (Loading)
// State = 2 (Playing)
// State = 3 (Paused)

public class GameActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * These are assigned only when dialog 1 is first built. onTouch reads them for that
     * dialog's buttons.
     */
    private Button restartButton, resumeButton, exitButton, muteButton;

    /**
     * Used by onKeyDown to move the music stream volume and to read it back for SoundManager.
     */
    private AudioManager audioManager;
    private RelativeLayout mainLayout;
    /**
     * Created in onCreate but added to mainLayout only by onResume, and only when ads apply; id
     * 2300000 routes its clicks to onClick.
     */
    private TextView buyProButton;
    private GameView gameView;

    /**
     * Static, so other classes can reach it without an activity reference; it is reassigned on
     * every onCreate.
     */
    public static Vibrator vibrator;

    private GameThread gameThread;
    /**
     * Raw list; onCreate inserts each view at index 0, so the level number view, added last, ends
     * up first and is the one onResume invalidates.
     */
    private ArrayList hudViews;
    private AdView adView;

    public boolean exiting = false;
    public int currentStep = 0;

    private GameState gameState;
    private String levelSoundtrack, interactionSound;
    String winSound, loseSound;

    /**
     * Holds whichever dialog onCreateDialog built last; it is reset to null at the start of each
     * call, so an unknown id returns null.
     */
    private Dialog exitDialog;

    /**
     * Snapshot of gameState.status taken on every key press. The resume button restores status 1
     * when it was 1, and onPause skips the save in that case.
     */
    private int previousState;
    boolean restarting = false;

    private boolean paused;
    /**
     * Replaced by a new timeout thread each time the restart or exit button is released.
     */
    private Thread workerThread = null;
    /**
     * Sent to analytics after a resume attempt; it changes only when PlayerProfile.resumeGame
     * succeeds and is never set back.
     */
    private String resultStatus = "Fail";
    public Handler handler;

    private GoogleAnalyticsTracker tracker;



    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Always followed by onStart().
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // analytics
        tracker = GoogleAnalyticsTracker.getInstance();
        // The analytics session starts before any window setup; custom variable 1 records the
        // current level as text.
        tracker.startNewSession(AnalyticsConfig.trackingId + SpriteCache.idText, this);
        tracker.setCustomVar(1, "Level Played", LevelManager.getCurrentLevel() + "");

        tracker.trackPageView("/virologyone/gameactivity");

        // Orientation and window features are set before setContentView below, because
        // requestWindowFeature fails once content has been set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Remove the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove the status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Do not dim the screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clearing this flag keeps it from overriding the FLAG_FULLSCREEN set above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Load View Xml (must be set before accessing any of the objects in the subviews)
        setContentView(R.layout.game_view);

        // Retrieve reference to GameView from Layout
        gameView = (GameView) findViewById(R.id.GameView);

        // Add game events
        hudViews = new ArrayList();
        // Each HUD view is inserted at index 0, so the final order is level number, tech points,
        // power.
        HUDPowerView hudPowerView = (HUDPowerView) findViewById(R.id.HudPowerView);
        hudViews.add(0, hudPowerView);

        HUDTechPointsView hudTechPoints = (HUDTechPointsView) findViewById(R.id.TechPointsPowerView);
        hudViews.add(0, hudTechPoints);

        HUDLevelNumberView hudLevelNumber = (HUDLevelNumberView) findViewById(R.id.LevelNumberView);
        hudViews.add(0, hudLevelNumber);

        // Built here but not started; GameView.surfaceCreated starts it or a replacement made by
        // createGameThread.
        gameThread = new GameThread(this, gameView, hudViews);

        // Set GameView Render Thread
        gameView.setRenderThread(gameThread);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Hardware volume keys target the music stream; onKeyDown also handles them and passes the
        // new level to SoundManager.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // adding a button to the stage
        mainLayout = (RelativeLayout) this.findViewById(R.id.main_relative);

        // The button is sized in dp. At density 1.5, 320x50 dp becomes 480x75 px, while the 43
        // left margin below is in raw pixels.
        buyProButton = new TextView(this);
        buyProButton.setBackgroundResource(R.drawable.buy_pro);
        buyProButton.setOnClickListener(this);
        buyProButton.setId(2300000);
        RelativeLayout.LayoutParams buyProParams = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buyProParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyProParams.setMargins(43, 0, 0, 0);
        buyProButton.setLayoutParams(buyProParams);


        // The banner is configured but not attached; onResume adds it and requests an ad only when
        // ads apply.
        adView = new AdView(this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId );
        adView.setId(1000000);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(adViewParams);
        adView.setPadding(43, 0, 0, 0);

        handler = new GameMessageHandler(this);
    }

    /**
     * Converts dp to pixels
     */
    private int dpToPx(int dp)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 50 dp at
        // density 1.33 gives 66.5 + 0.5 = 67 rather than 66.
        float density = getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * density + 0.5f);
        return pixels;
    }

	/**
	 * Called when the activity will start interacting with the user. At this
     * point your activity is at the top of the activity stack, with user input
     * going to it. Always followed by onPause().
     */

    @Override
    public void onResume() {

        Log.i("GameActivity", "Entering OnResume():");

        super.onResume();

        // Pending value 11 finishes the activity at once and skips all initialization; onPause
        // checks the same value.
        if (LevelManager.getPendingValue() == 11) {
            this.finish();
        } else {
            String heapSize = "Heap Size = " + Debug.getNativeHeapAllocatedSize();

            paused = false;

            try {
                // A failure here is only logged, and the rest of onResume still runs.
                PlayerProfile.loadGameVersion();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // check if advertising is turned on
            SessionState.getInstance();
            // The banner and store button appear only when SessionState is disabled and today is
            // past the cutoff date. The indexOfChild checks keep each view from being added twice,
            // which addView rejects for a view that already has a parent.
            if (SessionState.isEnabled() == false) {
                // check if past date
                Calendar cal = AnalyticsConfig.getToday();
                if (cal.getTime().after(AnalyticsConfig.getCutoffDate().getTime())) {
                    // we want this to show every time onResume is called when an ad is visible
                    if (mainLayout.indexOfChild(buyProButton) == -1) {
                        mainLayout.addView(buyProButton);
                    }
                    // we want this to only show once onResume is called if it's invisible
                    if (mainLayout.indexOfChild(adView) == -1) {
                        mainLayout.addView(adView);
                        AdRequest request = new AdRequest();
                        adView.loadAd(request);
                    }
                }
            } else {
                // remove ad view otherwise
                if (mainLayout.indexOfChild(adView) != -1) {
                    // When SessionState is enabled, both views are detached if present; onCreate's
                    // instances are kept for a later resume.
                    mainLayout.removeView(adView);
                }
                if (mainLayout.indexOfChild(buyProButton) != -1) {
                    mainLayout.removeView(buyProButton);
                }
            }

            Log.i("GameActivity", LevelManager.getPendingValue() + "");

            // Each subsystem below is initialized only while its static loaded or initialized flag
            // is false, so repeated resumes reuse the loaded data.
            gameState = GameState.getInstance();
            if (GameState.initialized == false) {
                gameState.init(getApplicationContext());
            }

            if (SpriteCache.initialized == false) {
                SpriteCache.init(getApplicationContext());
            }
            // Initialize LevelManager
            if (LevelManager.loaded == false) {
                LevelManager.initialize(getApplicationContext());
            }

            if (GameConfig.loaded == false) {
                GameConfig.load(getApplicationContext());
            }

            // Initialize Level specific sounds
            levelSoundtrack = LevelManager.getSoundTrackName();
            interactionSound = GameConfig.getInteractionSound();
            winSound = GameConfig.getWinSound();
            loseSound = GameConfig.getLoseSound();

            SoundManager.getInstance();
            // The soundtrack starts looping only on the first SoundManager init. Later returns
            // rely on onWindowFocusChanged, which calls playLooped.
            if (SoundManager.initialized == false) {
                SoundManager.init(getApplicationContext());
                SoundManager.playTrack(levelSoundtrack, true);
            }

            SoundManager2.getInstance();
            if (SoundManager2.loaded == false) {
                SoundManager2.init(getApplicationContext());
            }
            // Streams of the click sound that onPause paused play on.
            SoundManager2.resume(interactionSound);

            if( RoleRegistry.loaded == false ) {
                RoleRegistry.getInstance().load( getApplicationContext() );
            }

            if (WeaponRegistry.loaded == false) {
                WeaponRegistry.load(getApplicationContext());
            }

            // Both fonts are loaded from assets again on every resume and replace the ones held by
            // TypefaceHolder.
            Typeface mainType = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
            TypefaceHolder.getInstance().setPrimaryTypeface(mainType);

            Typeface secondaryType = Typeface.createFromAsset(getAssets(), "fonts/Depth_of_Toonizm_font.ttf");
            TypefaceHolder.getInstance().setSecondaryTypeface(secondaryType);

            // Pending values 10 and 1 try to resume a saved game; only on success are the level's
            // Finishable components told to finish. Either way the outcome goes to analytics as
            // variable 4, and any exception is logged without stopping the resume.
            switch (LevelManager.getPendingValue()) {
                case 10:
                case 1:
                    try {
                        if( PlayerProfile.resumeGame() == true ) {
                            resultStatus = "Succes";
                            refreshLevelObjects();
                        }
                        tracker.setCustomVar(4, "Game Resume", resultStatus);
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    break;

                case 8:
                    // Pending values 8 and 7 both put the game in status 4.
                    gameState.status = 4;
                    break;

                case 7:
                    gameState.status = 4;
                    break;

                default:
                    break;
            }

            // Only the last two digits of the level are logged; level 203 is logged as 3.
            Log.i("GameActivity", "Starting Level: " + PlayerProfile.getCurrentLevel() % 100);
            ((SubView) hudViews.get(0)).postInvalidate();

            overridePendingTransition(R.anim.appear, R.anim.disappear);
            Log.i("GameActivity", "Exiting OnResume():");

        }
	}

    /**
     * Called when the activity goes into the background.
     */
	@Override
	public void onPause() {
		super.onPause();

        Log.i("GameActivity", "Entering on Pause");

        // Pending value 11 finishes the activity here as well, skipping the save path.
        if (LevelManager.getPendingValue() == 11) {
            this.finish();
        } else {

            // Sends queued analytics hits before the activity goes to the background.
            tracker.dispatch();

            paused = true;

            // Pause Sound Engine
            if (levelSoundtrack != null) {
                // The soundtrack is paused and then stopped, so onWindowFocusChanged has to start
                // it again with playLooped.
                SoundManager.pauseTrack(levelSoundtrack);
                SoundManager.stopTrack(levelSoundtrack);
            }
            // gameState is set in onResume, which always precedes onPause.
            gameState.mainRole.stop();
            SoundManager2.pause(interactionSound);

            // Pending values 2, 3, 4, 5, 7, 8 and 9 leave this method without saving; any other
            // value runs the default branch.
            switch (LevelManager.getPendingValue()) {
                case 5:
                    break;
                case 9:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 8:
                    break;
                case 7:
                    break;
                case 2:
                    break;
                default:
                    try {
                        // For each level entry whose getTechpoints equals the current level, every
                        // layer with levelNumber 5 is added to effects once for each MessagePopup
                        // it contains. A layer with two popups is therefore added twice.
                        for (int i = 0; i < LevelManager.levels.size(); i++) {
                            if (((com.ellario.virussushi.config.GameState) LevelManager.levels.get(i)).getTechpoints() == LevelManager.getCurrentLevel()) {
                                for (int j = 0; j < gameState.layers.size(); j++) {
                                    GameBoard layer = (GameBoard) gameState.layers.get(j);
                                    if (layer.levelNumber == 5) {
                                        for (int k = 0; k < layer.components.size(); k++) {
                                            if ((layer.components.get(k)) instanceof MessagePopup) {
                                                gameState.effects.add(layer);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // No save is made when the last key press came while status was 1.
                        if (previousState != 1) {
                            PlayerProfile.saveGame();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
	}

    /**
     * Called when the current window of the activity gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus restarts the looped soundtrack. In status 3 the pause dialog is reopened
        // and all sound is paused again, so the music started here does not keep playing.
        if (hasFocus) {
            gameState = GameState.getInstance();

            SoundManager.playLooped( levelSoundtrack );

            switch (gameState.status) {
                case 3:
                    showDialog(1);
                    SoundManager.pauseAll();
                    gameState.mainRole.trackPlaying = false;
                    break;
                default:
                    break;
            }

        } else {
            // Losing focus pauses all sound, and status 2 or 7 becomes 3, so the pause dialog
            // returns when focus comes back.
            gameState = GameState.getInstance();

            // Pause Sound Engine
            SoundManager.pauseAll();

            switch( gameState.status ) {
                case 7:
                case 2:
                    gameState.mainRole.trackPlaying = false;
                    gameState.status = 3;
                    break;
            }
        }
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the analytics session started in onCreate and releases the banner before the view
        // reference is dropped.
        tracker.stopSession();
        if (adView != null) {
            adView.destroy();
        }
        gameView = null;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        exitDialog = null;
        ImageView progressDialogImageView;
        AnimationDrawable frameAnimation;
        switch (id) {
            case 1:
                // Id 1 is the pause menu. It is not cancelable, so only its own buttons close it.
                exitDialog = new Dialog(this, R.style.CustomDialogTheme);
                exitDialog.setContentView(R.layout.game_view_exit_dialog);

                restartButton = (Button) exitDialog.findViewById(R.id.restart);
                restartButton.setOnTouchListener(this);

                resumeButton = (Button) exitDialog.findViewById(R.id.resume);
                resumeButton.setOnTouchListener(this);

                exitButton = (Button) exitDialog.findViewById(R.id.exit);
                exitButton.setOnTouchListener(this);

                muteButton = (Button) exitDialog.findViewById(R.id.mute);
                // The mute button starts with its pressed image if sound was already muted when
                // the dialog was built.
                if( SoundManager.isMuted() != false ) {
                    muteButton.setBackgroundResource(R.drawable.mute_button_pressed);
                }
                muteButton.setOnTouchListener(this);

                exitDialog.setCancelable(false);
                break;

            case 120000:
                    // Id 120000 is the progress dialog shown while the restart or exit timeout
                    // threads run.
                    exitDialog = new Dialog(this, R.style.CustomDialogTheme);
                    exitDialog.setContentView(R.layout.progress_dialog);
                    progressDialogImageView = (ImageView)exitDialog.findViewById(R.id.Loading_image);
                    progressDialogImageView.setBackgroundResource(R.anim.progress_dialog_circle);
                    frameAnimation = (AnimationDrawable)progressDialogImageView.getBackground();
                    frameAnimation.start();
                    // AnimationDrawable is a Runnable, so posting it runs the animation again from
                    // the UI thread once the image view is attached.
                    progressDialogImageView.post(frameAnimation);
                    exitDialog.setCancelable(false);
            default:
                break;
        }
        return exitDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Recorded before the key is handled, for volume keys as well as back.
        previousState = gameState.status;

        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                // The volume is cast to float before dividing, so e.g. 7 of 15 gives 0.467
                // rather than 0.
                SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                SoundManager.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back leaves status 1 unchanged and pauses any other status as 3. In both cases
                // it opens the pause menu and marks the track as not playing.
                SoundManager2.play(interactionSound);
                switch( gameState.status ) {
                    case 1:
                       previousState = 1;
                       break;

                    default:
                       gameState.status = 3;
                       break;
                }

                // showDialog creates dialog 1 through onCreateDialog only the first time; later
                // calls show the same instance.
                showDialog(1);
                gameState.mainRole.trackPlaying = false;
                // Consumed here: the default handling would close the game behind the menu.
                return true;
       }

       return super.onKeyDown(keyCode, event);
    }

    public final GameThread createGameThread() {

        // A Thread cannot be started twice, so GameView asks for a new one when the old one is no
        // longer alive. The field is updated so both sides share the same thread.
        gameThread = new GameThread(this, gameView, hudViews);
        return gameThread;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2300000:
				SoundManager2.play(interactionSound);

                // Only the buy-pro button has this id. It opens the store with startActivity, so
                // no result comes back to onActivityResult.
                startActivity( new Intent(this, TechStoreActivity.class) );
                
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch( requestCode ) {
            case 3:
                    // Request 3 records the finished level, then advances it; for example, level 5
                    // is saved and the current level becomes 6.
                    PlayerProfile.updateLevel( LevelManager.getCurrentLevel(), LevelManager.randomCount() );
                    LevelManager.setCurrentLevel( LevelManager.getCurrentLevel() + 1 );
                    // falls through
            case 4:
            case 9:
                    // Requests 3, 4 and 9 all end in status 4.
                    gameState.status = 4;
                break;

            case 5:
                    // Request 5 sets status 9.
                    gameState.status = 9;
                break;

            default:
                break;
        }

    } 
   
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mute:
                // Mute toggles on release only. The click sound plays only when the toggle leaves
                // sound on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SoundManager.toggleMute();
                    if( SoundManager.isMuted() != false ) {
                        ((Button)v).setBackgroundResource(R.drawable.mute_button_pressed);
                    } else {
                        ((Button)v).setBackgroundResource(R.drawable.mute_button);
                        SoundManager2.play( interactionSound );  
                    }
                    v.invalidate();
                }

                break;
            case R.id.resume:
				// Resume shows its pressed image and sound on touch down. On release it returns to
				// status 1 if the menu was opened during loading, and otherwise to status 2.
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    SoundManager2.play( interactionSound );
                    resumeButton.setBackgroundResource(R.drawable.resume_button_pressed);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    resumeButton.setBackgroundResource(R.drawable.resume_button);
                    if (previousState == 1) {
                        gameState.status = 1;
                    } else {
                        gameState.status = 2;
                    }

                    dismissDialog(1);
                }
				break;
		case R.id.restart:
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( interactionSound );
			    restartButton.setBackgroundResource(R.drawable.restart_button_pressed);
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				restartButton.setBackgroundResource(R.drawable.restart_button);
                // Restart closes the menu, restarts the soundtrack and shows the progress dialog
                // while a PauseTimeoutThread runs. Pending value 2 is one of those for which
                // onPause skips the save.
                dismissDialog(1);
                SoundManager.playTrack(levelSoundtrack, true);
                restarting = false;
                showDialog(120000);
                workerThread = new PauseTimeoutThread(this);
                workerThread.start();
                LevelManager.setPendingValue(2);
                gameState.status = 4;
            }
			break;
		case R.id.exit:
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play(interactionSound);
				exitButton.setBackgroundResource(R.drawable.exit_button_pressed);
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				exitButton.setBackgroundResource(R.drawable.exit_button);
                
				dismissDialog(1);
				exiting = false;
				showDialog(120000);
                workerThread = new LoadingTimeoutThread(this);
                workerThread.start();
                // Pending value 6 is not in onPause's skip list, so a later onPause still takes
                // the default save path.
                LevelManager.setPendingValue(6);
                gameState.status = 4;
                
               if (levelSoundtrack != null) { 
                    SoundManager.stopTrack(levelSoundtrack);
                }
            }

            break;
        }

        // Returning false leaves the event unconsumed, so each button's own touch handling still
        // runs.
        return false;
    }

    /**
     * Calls onFinish on every Finishable component of every GameState layer, in layer order and
     * then component order; onResume uses it after a saved game is restored.
     */
    private static void refreshLevelObjects() {
        for( int i = 0; i < GameState.getInstance().layers.size(); i++ ) {
            GameBoard board = (GameBoard) GameState.getInstance().layers.get(i);
            for( int j = 0; j < board.components.size(); j++ ) {
                GameComponent component = (GameComponent) board.components.get(j);
                if( component instanceof Finishable  ) {
                    ((Finishable) component).onFinish();
                }
            }
        }
    }

}
