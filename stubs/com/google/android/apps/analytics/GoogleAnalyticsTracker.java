package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the page-view tracker of Google Analytics for Android, an outside analytics service
 * that can't be had here. It keeps one tracker and sends nothing anywhere.
 */
public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	private GoogleAnalyticsTracker() {
	}

	public void startNewSession(String accountId, Context context) {
	}

	public void trackPageView(String page) {
	}

	public void setCustomVar(int index, String name, String value) {
	}

	public void dispatch() {
	}

	public void stopSession() {
	}
}
