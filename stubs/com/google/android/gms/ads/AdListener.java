/*
 * Stand-in for the Google Mobile Ads SDK (not served by a registry): the callbacks of an ad view
 * or interstitial. No ad is ever served here, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
