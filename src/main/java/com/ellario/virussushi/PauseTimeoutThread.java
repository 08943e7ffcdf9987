package com.ellario.virussushi;

import android.util.Log;

/**
 * Dismisses the pause menu's spinner (dialog 120000) after Restart, once the game loop has stopped
 * (activity.restarting) or currentStep reaches 3000, checking every 500 ms. LoadingTimeoutThread
 * does the same after Exit.
 */
class PauseTimeoutThread extends Thread {

	GameActivity activity;

	PauseTimeoutThread(GameActivity _activity) {
		super();
		activity = _activity;
	}

	boolean stopped() {
		return activity.restarting;
	}

	@Override
	public final void run() {
		while (!stopped()) {
			try {
				activity.currentStep += 500;
				if (activity.currentStep >= 3000) {
					break;
				}
				sleep(500);
			} catch (Exception e) {
			}
		}

		try {
			activity.dismissDialog(120000);
		} catch (IllegalStateException e) {
			Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
		}
	}
}
