package com.google.ads;

/**
 * Stand-in for the banner size of the AdMob SDK, an outside ad service that can't be had here.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
