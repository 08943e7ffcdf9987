package com.ellario.virussushi;

import android.os.Handler;
import android.os.Message;

/**
 * The level selector's handler. A message clears the selector's transitioning flag, so its rows
 * open again once the screen has settled after a resume.
 */
final class LevelSelectorHandler extends Handler {

	private final LevelSelectorActivity activity;

	LevelSelectorHandler(final LevelSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		LevelSelectorActivity.clearTransitioning(activity);
	}
}
