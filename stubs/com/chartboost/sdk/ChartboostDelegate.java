/*
 * Stand-in for the Chartboost SDK (not served by a registry): the callbacks of the ad SDK. By
 * default every ad may be requested and displayed, and the events are ignored.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	public boolean shouldDisplayRewardedVideo(String location) {
		return true;
	}

	public void didClickInterstitial(String location) {
	}

	public void didClickRewardedVideo(String location) {
	}

	public void didCompleteRewardedVideo(String location, int reward) {
	}

	public void didDisplayInterstitial(String location) {
	}

	public void didDisplayRewardedVideo(String location) {
	}

	public void didCacheInterstitial(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}
}
