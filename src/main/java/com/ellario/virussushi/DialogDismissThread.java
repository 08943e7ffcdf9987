package com.ellario.virussushi;

import android.util.Log;

/**
 * Dismisses the part selector's loading spinner (dialog 1) once the level has been started, or
 * after 3000 ms at most, checking every 500 ms.
 */
final class DialogDismissThread extends Thread {

	private PartSelectorActivity activity;

	DialogDismissThread(final PartSelectorActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		int waited = 0;
		while (!this.activity.levelStarted && waited < 3000) {
			try {
				waited += 500;
				sleep(500);
			} catch (Exception e) {
			}
		}

		try {
			this.activity.dismissDialog(1);
		} catch (IllegalArgumentException e) {
			Log.e("PartSelector", "" + e);
		}
	}
}
