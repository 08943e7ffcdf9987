/*
 * Runs the in-app store screen, where five image buttons, four tech point packs and a pro version,
 * turn a touch release into a purchase request on TechStoreService. onCreate wires the touch
 * listeners, builds the billing service and a TechStoreBillingObserver on a main-thread Handler,
 * and registers the observer with BillingRegistry. onStart registers it again, onStop unregisters
 * it and onDestroy unbinds the service. onResume loads the config and sound keys that onTouch and
 * onKeyDown use. onCreateDialog builds dialogs by id: 1 and 2 are help alerts, while 333000,
 * 444000 and 555000 are confirmation dialogs whose OK buttons send their touches back into
 * onTouch.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellario.virussushi.billing.BillingRegistry;
import com.ellario.virussushi.billing.TechStoreService;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TechStoreActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Static, so every instance shares it; onResume sets it from GameConfig, and the touch and
	 * back key handlers play it.
	 */
	static String clickSoundKey = null;
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	GridView itemGrid;
	/**
	 * Kept in fields because onCreateDialog assigns them and onTouch reads them. They refer to the
	 * views of the most recently created dialog of each kind.
	 */
	private Button confirmationButton, proConfirmationButton, proAlreadyPurchaseButton;

	void managedQueryComplete() {

		// Asks the billing service to restore transactions whenever the private preference
		// db_initialized is missing or false.
		if (!this.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false)) {
			this.billingService.restoreTransactions();
		}
	}

	private RelativeLayout mainLayout;

	/**
	 * Four entries use StorageMode.UNMANAGED and only the pro version uses MANAGED; each pairs a
	 * label with a string resource.
	 */
	private static final ItemEntry[] storeItems = new ItemEntry[] {
			new ItemEntry("500 Tech Points", R.string.techpoints500, StorageMode.UNMANAGED),
			new ItemEntry("1500 Tech Points", R.string.techpoints1500, StorageMode.UNMANAGED),
			new ItemEntry("6000 Tech Points", R.string.techpoints6000, StorageMode.UNMANAGED),
			new ItemEntry("20000 Tech Points", R.string.techpoints20000, StorageMode.UNMANAGED),
			new ItemEntry("ProVersion", R.string.proversion, StorageMode.MANAGED) };

	/**
	 * Gate for onTouch: while it is false, any touch on a registered view only shows dialog 2.
	 */
	boolean purchaseInProgress = false;
	private static String musicKey = null;
	private boolean paused;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		// The session id is the tracking id with SpriteCache.idText appended; onPause dispatches
		// the queued hits and onDestroy stops the session.
		this.tracker.startNewSession(AnalyticsConfig.trackingId + SpriteCache.idText, this);
		this.tracker.trackPageView("/virologyone/techstoreactivity");
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.tech_store_view);

		mainLayout = (RelativeLayout) this.findViewById(R.id.tech_store_main_rlayout);
		
		techpoints500View = (ImageView) this.findViewById(R.id.techpoints500);
		techpoints500View.setOnTouchListener(this);
		techpoints1500View = (ImageView) this.findViewById(R.id.techpoints1500);
		techpoints1500View.setOnTouchListener(this);
		techpoints6000View = (ImageView) this.findViewById(R.id.techpoints6000);
		techpoints6000View.setOnTouchListener(this);
		techpoints20000View = (ImageView) this.findViewById(R.id.techpoints20000);
		techpoints20000View.setOnTouchListener(this);
		proVersionView = (ImageView) this.findViewById(R.id.proversion);
		proVersionView.setOnTouchListener(this);

		// Create Billing objects

		handler = new Handler();
		// The observer gets this activity and the main-thread handler; it is registered with
		// BillingRegistry below and again on every onStart.
		billingObserver = new TechStoreBillingObserver(this, handler);

		billingService = new TechStoreService();
		billingService.setContext(this);

		context = this;

		BillingRegistry.register(billingObserver);

		// When billing support cannot be confirmed, dialog 1, the cannot connect help alert,
		// appears at once.
		if (!billingService.checkBillingSupported()) {
			showDialog(1);
		}
		
		this.audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Makes the hardware volume keys act on the music stream while the store is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		BillingRegistry.register(billingObserver);
	}

	private TechStoreBillingObserver billingObserver;
	private Handler handler;
	private Context context;
	private ImageView techpoints500View, techpoints1500View, techpoints6000View, techpoints20000View, proVersionView;
	TechStoreService billingService;
	ArrayList pendingPurchases = new ArrayList(10);
	private Set ownedItems = new HashSet<>();
	private AudioManager audioManager;

	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
		
		if(!GameConfig.getInstance().loaded) {
			GameConfig.load(this.getApplicationContext());
		}
			
		// Both keys are read only after the config is known to be loaded, since they come from it.
		clickSoundKey = GameConfig.getInteractionSound();
		musicKey = GameConfig.getMenuSoundtrack();
		
		// Music starts here only when this activity is the one initializing SoundManager;
		// otherwise onWindowFocusChanged starts the looped track.
		if(!SoundManager.getInstance().initialized) {
			SoundManager.init(this.getApplicationContext());
			SoundManager.playTrack(musicKey, true);
		}
		
		if(!SoundManager2.getInstance().loaded) {
			SoundManager2.init(this.getApplicationContext());
		}
		// A failure to load the game version is logged and swallowed, so the store still opens.
		try {
			PlayerProfile.loadGameVersion();
		} catch (Exception e) {
			Log.e("TechStore", "Could not load game version", e);
		}
	}

	@Override
	public void onPause ()
    {
        super.onPause ();
        
        // Sends the queued analytics hits before the activity leaves the foreground.
        tracker.dispatch();
        
        this.paused = true;
        // The menu track is paused and then stopped; onWindowFocusChanged starts it looped again
        // when the window gets focus back.
        SoundManager.pauseTrack (TechStoreActivity.musicKey);
        SoundManager.stopTrack (TechStoreActivity.musicKey);
    }
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Runs on each focus gain, so coming back from a dialog or another app restarts the
			// menu music.
			SoundManager.playLooped(musicKey);
			
			// Once SessionState is enabled, the pro button shows its disabled image and loses its
			// touch listener, so touches on it no longer reach onTouch.
			if(SessionState.getInstance().isEnabled()) {
				proVersionView.setBackgroundResource(R.drawable.pro_version_disable);
				proVersionView.setOnTouchListener(null);
			}
			
			if(AnalyticsConfig.getToday().getTime().after(AnalyticsConfig.getCutoffDate().getTime())) {
				if(mainLayout.indexOfChild(proVersionView) == -1) {
					proVersionView.setVisibility(View.VISIBLE);
				}
			} else {
				if(mainLayout.indexOfChild(proVersionView) != -1) {
					proVersionView.setVisibility(View.GONE);
				}
			}
		}
	}


	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		 String SKU = null;
		// Every touch action lands here, moves included; with no purchase in progress the else
		// branch shows dialog 2 for any view, dialog OK buttons included.
		if (purchaseInProgress) {
			
		
			 // This first switch only names the SKU for the log line; the dialog button ids match
			 // no case, so SKU stays null and is logged as null.
			 switch (v.getId()) {
		        case R.id.proversion:
		        	SKU = "proversion";
		        	break;
		        	
		        case R.id.techpoints500:
		        	SKU = "techpoints500";
		        	break;
		        	
		        case R.id.techpoints1500:
		        	SKU = "techpoints1500";
		        	break;
		        
		        case R.id.techpoints6000:
		        	SKU = "techpoints6000";
		        	break;
		        	
		        case R.id.techpoints20000:
		        	SKU = "techpoints20000";
		        	break;
				}
				 
		
			
			Log.i("TechStore", "buying: " + SKU +" sku: "+ v.getId());
			
			
			
			// Each button follows one pattern: a press plays the click sound and shows the pressed
			// image, and a release restores the normal image. For products the release also asks
			// the billing service to buy the SKU and shows dialog 2 when that request returns
			// false.
			switch (v.getId()) {
			case R.id.techpoints500:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					techpoints500View.setBackgroundResource(R.drawable.techpoints_500_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!this.billingService.requestPurchase("techpoints500")) {
						showDialog(2);
					}
	
					techpoints500View.setBackgroundResource(R.drawable.techpoints_500);
				}
				break;
	
			case R.id.techpoints1500:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					techpoints1500View.setBackgroundResource(R.drawable.techpoints_1500_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!this.billingService.requestPurchase("techpoints1500")) {
						showDialog(2);
					}
					techpoints1500View.setBackgroundResource(R.drawable.techpoints_1500);
				}

				break;
	
			case R.id.techpoints6000:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					techpoints6000View.setBackgroundResource(R.drawable.techpoints_6000_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!this.billingService.requestPurchase("techpoints6000")) {
						showDialog(2);
					}
					techpoints6000View.setBackgroundResource(R.drawable.techpoints_6000);
				}
	
				break;
	
			case R.id.techpoints20000:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					techpoints20000View.setBackgroundResource(R.drawable.techpoints_20000_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!this.billingService.requestPurchase("techpoints20000")) {
						showDialog(2);
					}
					techpoints20000View.setBackgroundResource(R.drawable.techpoints_20000);
				}
	
				break;
	
			case R.id.confirmation_ok:
	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					confirmationButton.setBackgroundResource(R.drawable.ok_button_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
	
					confirmationButton.setBackgroundResource(R.drawable.ok_button);
					// Dismisses managed dialog 333000 but keeps it cached, so a later showDialog
					// brings back the same instance.
					dismissDialog(333000);
	
				}
	
				break;
	
			case R.id.pro_already_purchase_ok:
	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					proAlreadyPurchaseButton.setBackgroundResource(R.drawable.pro_version_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
	
					proAlreadyPurchaseButton.setBackgroundResource(R.drawable.pro_version);
					dismissDialog(555000);
	
				}
	
				break;
	
			case R.id.pro_confirmation_ok:
	
	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					proConfirmationButton.setBackgroundResource(R.drawable.ok_button_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
	
					proConfirmationButton.setBackgroundResource(R.drawable.ok_button);
					dismissDialog(444000);
	
				}
	
				break;
	
			case R.id.proversion:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager2.play(TechStoreActivity.clickSoundKey);
	
					proVersionView.setBackgroundResource(R.drawable.pro_version_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!this.billingService.requestPurchase("proversion")) {
						showDialog(2);
					}
	
					proVersionView.setBackgroundResource(R.drawable.pro_version);
				}
	
				break;
			}

		} else {
			showDialog(2);
		}

		// Returning true consumes every event, which the view needs after ACTION_DOWN in order to
		// receive the ACTION_UP that completes a purchase tap.
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart.
		BillingRegistry.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.tracker.stopSession();
		// Unbinds the billing service at the end of the activity's life, after onStop has already
		// unregistered the observer.
		this.billingService.unbind();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Builds an alert dialog with a "learn more" link to the localized help page

	private Dialog createHelpDialog(final int title, final int body) {
		// The URL template may hold %lang% and %region%; both are filled from the default locale
		// in lower case, so on a US English device they become en and us.
		String moreInfoUrl = getString(R.string.help_url);
		if (moreInfoUrl.contains("%lang%") || moreInfoUrl.contains("%region%")) {
			final Locale locale = Locale.getDefault();
			moreInfoUrl = moreInfoUrl.replace("%lang%", locale.getLanguage().toLowerCase())
					.replace("%region%", locale.getCountry().toLowerCase());
		}

		Log.i("TechStore", moreInfoUrl);
		final Uri moreInfoUri = Uri.parse(moreInfoUrl);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the buttons close it; OK has no listener and simply dismisses
		// the dialog, while learn more hands the parsed Uri to StoreClickListener.
		builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning).setMessage(body).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more, new StoreClickListener(this, moreInfoUri));
		return builder.create();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Activity calls this once per id and caches the dialog, so the button fields below are
		// set on the first showDialog for each id and reused after that.
		Dialog dialog;

		switch (id) {
		case 1:
			dialog = createHelpDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		case 2:
			dialog = createHelpDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		case 333000:
			dialog = new Dialog(this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.techpoints_purchase_confirmation_dialog);

			dialog.findViewById(R.id.confirmation_text);

			// Kept in a field because onTouch swaps this button's image and dismisses the dialog
			// when the button is released.
			confirmationButton = (Button) dialog.findViewById(R.id.confirmation_ok);
			confirmationButton.setOnTouchListener(this);

			dialog.setCancelable(true);
			break;
		case 444000:
			dialog = new Dialog(this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.proversion_purchase_confirmation_dialog);

			dialog.findViewById(R.id.confirmation_text);

			proConfirmationButton = (Button) dialog.findViewById(R.id.pro_confirmation_ok);
			proConfirmationButton.setOnTouchListener(this);

			dialog.setCancelable(true);
			break;
		case 555000:
			dialog = new Dialog(this, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.proversion_allready_purchase_dialog);

			dialog.findViewById(R.id.confirmation_text);

			proAlreadyPurchaseButton = (Button) dialog.findViewById(R.id.pro_already_purchase_ok);
			proAlreadyPurchaseButton.setOnTouchListener(this);

			dialog.setCancelable(true);
			break;
		default:
			// Any other id yields no dialog.
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown (final int keyCode, final KeyEvent event)
    {
		// Volume keys also push the new level to SoundManager as a fraction of the maximum; for
		// example, 9 of 15 gives 0.6. Every other key reaches super afterwards.
		switch (keyCode)
        {
			case KeyEvent.KEYCODE_BACK:
				// Back plays the click sound and then falls through to super for the normal back
				// handling.
				SoundManager2.play(TechStoreActivity.clickSoundKey);
				
				break;
				
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				// Returning true marks the volume key as handled, so super never sees it.
				return true;
				
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				SoundManager.setVolume((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				return true;
        }
        return super.onKeyDown (keyCode, event);
    }

	@Override
	public void onClick(View view) {
		// The switch has a single empty case, so a click on any view does nothing.
		switch (view.getId()) {
		case 0:
		}
	}
}
