/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), which is not rebuilt here:
 * the banner's event callbacks, all empty. This is not the real library.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdImpression() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
