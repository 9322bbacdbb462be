/*
 * Stand-in for the Chartboost SDK (not served by a registry). No ad server is reachable: nothing is
 * ever cached, so no ad is shown and no reward is granted; each cache or show request is answered
 * on the main thread with a failed load (NO_AD_FOUND) through the delegate.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void setAutoCacheAds(boolean autoCacheAds) {
	}

	public static void setShouldRequestInterstitialsInFirstSession(boolean shouldRequest) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/**
	 * No ad is ever on screen, so there is nothing for the back key to close.
	 */
	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasMoreApps(String location) {
		return false;
	}

	public static boolean hasRewardedVideo(String location) {
		return false;
	}

	/**
	 * Every cache request fails here with NO_AD_FOUND; the real SDK fetches an ad and reports
	 * success through didCacheInterstitial.
	 */
	public static void cacheInterstitial(final String location) {
		if (delegate != null && delegate.shouldRequestInterstitial(location))
			post(new Runnable() {
				@Override
				public void run() {
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				}
			});
	}

	public static void cacheRewardedVideo(final String location) {
		post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null)
					delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}

	/**
	 * Nothing is cached, so showing fails like a load.
	 */
	public static void showRewardedVideo(String location) {
		cacheRewardedVideo(location);
	}

	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
