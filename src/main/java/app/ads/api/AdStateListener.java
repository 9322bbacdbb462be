/*
 * Callbacks reporting that an ad of a given type opened, failed for a placement, closed or granted
 * its reward, naming the adapter involved.
 */
package app.ads.api;

import axl.enums.ADS_TYPES;

/**
 * Listener for ad state changes.
 */
public interface AdStateListener
{ 
	public void onAdOpened(ADS_TYPES adType, AdNetworkAdapter adapter);
	public void onAdFailed(ADS_TYPES adType, AdNetworkAdapter adapter, String placementId);
	public void onAdClosed(ADS_TYPES adType, AdNetworkAdapter adapter);
	public void onAdRewarded(ADS_TYPES adType, AdNetworkAdapter adapter);
	

}
