package com.ellario.virussushi;

/**
 * Dismisses the pause menu's spinner (dialog 120000) after Exit, once the game loop has stopped
 * (activity.exiting) or currentStep reaches 3000, checking every 500 ms.
 */
final class LoadingTimeoutThread extends PauseTimeoutThread {

	LoadingTimeoutThread(GameActivity _activity) {
		super(_activity);
	}

	@Override
	boolean stopped() {
		return activity.exiting;
	}
}
