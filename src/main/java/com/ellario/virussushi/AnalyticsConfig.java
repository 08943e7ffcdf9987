/*
 * Holds static analytics identifiers and hands out calendars; each getter builds a fresh Calendar,
 * stores it in its static field and returns it.
 */
package com.ellario.virussushi;

import java.util.Calendar;

public final class AnalyticsConfig {
	public static String publicKey = "YOUR_LICENSE_PUBLIC_KEY";
	public static String trackingId = "YOUR_TRACKING_ID";
	public static String appId = "YOUR_APP_ID";
	private static Calendar today;
	private static Calendar cutoffDate;

	public static Calendar getToday() {
		today = Calendar.getInstance();
		return today;
	}

	/**
	 * Only year, month and day are set, so the returned calendar keeps the time of day of the
	 * call.
	 */
	public static Calendar getCutoffDate() {
		cutoffDate = Calendar.getInstance();
		// months are zero-based: 30 September 2011
		cutoffDate.set(2011, 8, 30);
		return cutoffDate;
	}

}
