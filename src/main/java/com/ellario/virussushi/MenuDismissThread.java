/*
 * Waits in a background thread for the main menu's dialog 9 to close. Every 500 ms it adds 500 to
 * the activity's counter, and stops when launching is set or the counter reaches 3000. From 0,
 * that is six increments and five sleeps, about 2.5 seconds. It then dismisses dialog 9 and logs
 * an IllegalStateException.
 */
package com.ellario.virussushi;

import android.util.Log;

final class MenuDismissThread extends Thread {

    private MainMenuActivity activity;

    MenuDismissThread(MainMenuActivity _activity) {
        super();
        activity = _activity;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                if (activity.launching) {
                    break;
                }

                activity.counter += 500;

                if (activity.counter >= 3000) {
                    break;
                }

                sleep(500);
            } catch (Exception ex) {
                // keep waiting
            }
        }

        try {
            activity.dismissDialog(9);
        } catch (IllegalStateException e) {
            Log.e(MainMenuActivity.logTag, Log.getStackTraceString(e));
        }
    }
}
