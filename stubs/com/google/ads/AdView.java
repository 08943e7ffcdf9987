package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad banner view of the AdMob SDK, an outside ad service that can't be had here.
 * It is an empty view: screens add it, lay it out, remove it and destroy it as they would the real
 * banner, and loading an ad shows nothing.
 */
public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
