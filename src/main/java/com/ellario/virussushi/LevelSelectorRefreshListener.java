package com.ellario.virussushi;

import android.view.View;

/**
 * An unlocked row button: plays the tap sound and opens the row's levels. Taps while the selector
 * is already opening a row are ignored.
 */
final class LevelSelectorRefreshListener implements View.OnClickListener {

	private final LevelSelectorActivity activity;

	LevelSelectorRefreshListener(final LevelSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		if (activity.transitioning) {
			return;
		}
		SoundManager2.play(activity.interactionSound);
		LevelSelectorActivity.openLevel(activity, v.getId());
	}
}
