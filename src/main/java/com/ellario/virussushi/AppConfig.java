package com.ellario.virussushi;

/**
 * App-wide settings singleton. enabled is set by the game loop once a level has been set up and
 * again when it stops.
 */
public final class AppConfig {

	private static AppConfig instance;

	public static boolean enabled = false;

	private AppConfig() {
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}
