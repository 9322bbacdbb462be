package app.ads.api;

import axl.enums.ADS_NETWORKS;

/**
 * An ad network that can show interstitial and rewarded ads.
 */
public interface AdNetworkAdapter extends AdapterListener
{
	/**
	 * Used by AdNetworkGroup as the label when it tracks which network served an ad.
	 */
	public String getName();

	public abstract ADS_NETWORKS getNetwork();

	/**
	 * Returns true only if this network actually showed an ad; AdNetworkGroup stops at the first
	 * true.
	 */
	public boolean showInterstitial(Object location, boolean force);

	public boolean showInterstitialAt(String location, boolean force);

	public boolean showRewarded(Object location, boolean force);

	/**
	 * Only reports readiness; any loading is left to loadAd.
	 */
	public abstract boolean isAdReady(String adLocation);

	/**
	 * Used for preloading
	 * 
	 * @param adLocation
	 */
	public abstract void loadAd(String adLocation, boolean force);

	public void onAdDismissed(String adLocation);

	public void onAdEvent(String event);

}
