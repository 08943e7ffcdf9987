/*
 * Lazily created singleton with a static enabled flag that exists apart from the instance; reset
 * clears the flag and drops the instance, so the next getInstance builds a new one.
 */
package com.ellario.virussushi.storage;

public final class SessionState {
	private static SessionState instance = null;
	private static boolean enabled = false;

	public synchronized static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}

	private SessionState() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(final boolean enabled) {
		SessionState.enabled = enabled;
	}

	public static void reset() {
		enabled = false;
		instance = null;
	}
}
