package com.ellario.virussushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellario.virussushi.billing.BillingRegistry;
import com.ellario.virussushi.billing.TechStoreService;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.storage.SessionState;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the screen tests: a fresh game state per test (the game keeps it in statics,
 * which outlive one Robolectric application), showing a screen, tapping, following intents.
 */
final class Screens {

	private Screens() {
	}

	/** What the main menu's exit path releases, so each test starts as a fresh process would. */
	static void reset() {
		PlayerProfile.release();
		SoundManager.release();
		SoundManager.muted = false;
		SoundManager2.release();
		LevelManager.reset();
		GameConfig.loaded = false;
		GameConfig.instance = null;
		SessionState.reset();
		SpriteCache.clearInstance();
		TechStoreService.answerPaid(false);
		BillingRegistry.unregister();
		ShadowDialog.reset();
	}

	/**
	 * The screens' dialog-dismiss threads post their dismissal to the main looper; waited for and run
	 * here, so none lands in the next test, whose looper no longer holds that dialog's layout barrier.
	 */
	static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof DialogDismissThread || t instanceof DialogDismissThread2 || t instanceof MenuDismissThread
					|| t instanceof PauseTimeoutThread || t instanceof LoadingTimeoutThread) t.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A player profile made through the game's own profile code, as the menu's create dialog does. */
	static void player(final String name) throws Exception {
		PlayerProfile.getInstance();
		if (!PlayerProfile.initialized) {
			PlayerProfile.initialize(RuntimeEnvironment.getApplication());
		}
		if (!GameConfig.loaded) {
			GameConfig.getInstance();
			GameConfig.load(RuntimeEnvironment.getApplication());
		}
		if (!LevelManager.loaded) {
			LevelManager.initialize(RuntimeEnvironment.getApplication());
		}
		PlayerProfile.loadProfile(name);
	}

	/** The level sprites MasterGameActivity loads before a level, in its order. */
	static void loadLevelSprites() {
		SpriteCache.loadTowerBarBackground();
		SpriteCache.loadButtonBitmaps();
		SpriteCache.loadHudBitmaps();
		SpriteCache.loadMetalFrames();
		SpriteCache.loadSpecialButtons();
		SpriteCache.loadBackgroundAnim();
		SpriteCache.loadElectricCurrent();
	}

	static <T extends Activity> ActivityController<T> open(final Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static <T extends Activity> ActivityController<T> open(final Class<T> type, final Intent intent) {
		final ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		c.windowFocusChanged(true);
		idle(100);
		return c;
	}

	static void idle(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(final View v, final int action) {
		final long t = SystemClock.uptimeMillis();
		final MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down and up on the view, as a player's tap. */
	static void tap(final View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idle(100);
	}

	static void tap(final Activity a, final int id) {
		tap(a.findViewById(id));
	}

	/** Taps the view of that id in the dialog showing last. */
	static void tapInDialog(final int id) {
		tap(dialog().findViewById(id));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static Intent started(final Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String startedClass(final Activity a) {
		final Intent i = started(a);
		return i == null ? null : i.getComponent().getClassName();
	}
}
