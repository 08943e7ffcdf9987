package com.ellario.virussushi;

import android.view.View;

/**
 * A locked row button: plays the error sound and opens nothing.
 */
final class LevelSelectorActionListener implements View.OnClickListener {

	private final LevelSelectorActivity activity;

	LevelSelectorActionListener(final LevelSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		SoundManager2.play(activity.errorSound);
	}
}
