package com.ellario.virussushi;

import com.ellario.virussushi.config.MenuItem;

/**
 * Decides whether a level message tied to an event (its label, the event attribute in levels.xml)
 * should show now. No event is defined, so an event-tied message never shows; timed messages do
 * not come here.
 */
public final class AchievementChecker {

	private static AchievementChecker instance;

	private AchievementChecker() {
	}

	public static synchronized AchievementChecker getInstance() {
		if (instance == null) {
			instance = new AchievementChecker();
		}
		return instance;
	}

	public static boolean checkAchievement(MenuItem item, GameState world) {
		return false;
	}
}
