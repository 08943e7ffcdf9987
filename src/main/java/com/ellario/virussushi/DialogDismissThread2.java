/*
 * Background thread that polls the activity's initialized flag every 500 ms and then dismisses
 * dialog 900, whether initialization finished or the wait ran out.
 */
package com.ellario.virussushi;

import android.util.Log;

final class DialogDismissThread2 extends Thread {

	private MasterGameActivity activity;

	DialogDismissThread2(final MasterGameActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Try to dismiss the dialog if it takes >
		// maxWaitMs
		final int maxWaitMs = 3000;

		while (!this.activity.initialized) {
			try {
				// loadStep is shared with the activity; starting from 0, five sleeps (about 2.5 s)
				// run before it reaches 3000 and the loop breaks.
				this.activity.loadStep = this.activity.loadStep + 500;

				if (this.activity.loadStep < maxWaitMs) {

					// SLEEP
					sleep(500);

				} else {
					break;
				}

			} catch (Exception e) {
			}
		}

		try {
			// Runs even when initialized is still false, so the dialog closes after the timeout;
			// an IllegalStateException is logged, not thrown.
			this.activity.dismissDialog(900);
		} catch (IllegalStateException e) {
			Log.e(this.activity.TAG, Log.getStackTraceString(e));
		}

	}
}
