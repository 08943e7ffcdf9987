package com.ellario.virussushi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Receives GameThread's end-of-level codes on the UI thread and opens the screen for each: 3 (won)
 * and 9 (last level won) the reward screen, 4 (lost) the reward screen as the lose screen, 5 (too
 * many owned towers or abilities) the loadout screen. The request code is the message code, which
 * GameActivity.onActivityResult switches on.
 */
final class GameMessageHandler extends Handler {

	private GameActivity activity;

	GameMessageHandler(GameActivity _activity) {
		super();
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
			case 9:
				// GameThread has already set the pending value the reward screen reads.
				activity.startActivityForResult(new Intent(activity, RewardActivity.class), msg.what);
				break;
			case 4:
				LevelManager.setPendingValue(4);
				activity.startActivityForResult(new Intent(activity, RewardActivity.class), 4);
				break;
			case 5:
				// Pending 5 keeps onPause from saving, so onResume does not resume the old save
				// over the loadout's status 9.
				LevelManager.setPendingValue(5);
				activity.startActivityForResult(new Intent(activity, WeaponSelectionActivity.class), 5);
				break;
			default:
				break;
		}
	}
}
