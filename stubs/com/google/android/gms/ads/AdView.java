/*
 * Stand-in for the Google Mobile Ads SDK (not served by a registry): a banner view. It never
 * fills: every loadAd ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View implements AdRequest.AdListenerSource {
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Nothing is drawn, so the size is not kept.
	 */
	public void setAdSize(AdSize adSize) {
	}

	@Override
	public AdListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The SDK throws if no ad size or unit id is set; this doesn't.
		AdRequest.reportNoFill(this);
	}
}
