package com.google.ads;

/**
 * Stand-in for an ad request of the AdMob SDK, an outside ad service that can't be had here.
 */
public class AdRequest {
}
