/*
 * Stand-in for the Google Mobile Ads SDK (not served by a registry): a full-screen ad. It never
 * fills: every loadAd ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), so isLoaded stays false and
 * show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdRequest.AdListenerSource {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	/**
	 * No ad server is asked, so the unit is not kept.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	@Override
	public AdListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Unlike the SDK, no ad unit id is required here.
		AdRequest.reportNoFill(this);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
