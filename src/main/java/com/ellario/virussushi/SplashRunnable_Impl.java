package com.ellario.virussushi;

import android.content.Intent;

/**
 * The splash screen's timeout: opens the main menu as a tap or Back does, and releases the
 * splash's resources.
 */
final class SplashRunnable_Impl implements Runnable {

	private final SplashScreenActivity activity;

	SplashRunnable_Impl(final SplashScreenActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.startActivity(new Intent(activity, MainMenuActivity.class));
		activity.finish();
		activity.releaseResources();
	}
}
