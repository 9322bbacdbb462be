/*
 * Ad network that shows and loads nothing: every show and readiness call returns false, so inside
 * AdNetworkGroup it never claims an ad; AdManager installs it as the default ad network.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;

import app.ads.AdSessionContext;
import app.ads.api.AdNetworkAdapter;

public final class EmptyAdNetwork implements AdNetworkAdapter
{

	public EmptyAdNetwork() {
		// Prints the simple class name twice, producing EmptyAdNetwork:EmptyAdNetwork initialized.
		System.out.println(getClass().getSimpleName() + ":"
				+ getClass().getSimpleName()
				+ " initialized");
	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile)
	{

	}

	@Override
	public void onAfterInitializeGdx(AdManager mananager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{

	}

	@Override
	public void dispose()
	{

	}

	@Override
	public String getName()
	{
		return "adapter.ads.empty";
	}

	@Override
	public ADS_NETWORKS getNetwork()
	{
		// Reports ADS_NETWORKS.undefined rather than any concrete network.
		return ADS_NETWORKS.undefined;
	}

	@Override
	public boolean showInterstitial(Object location, boolean isDebug)
	{
		// Only interstitial requests are logged; the other show and ready calls return false
		// silently.
		System.out.println(getClass().getSimpleName()
				+ ":displayInterestial, location:" + location);
		return false;
	}

	@Override
	public boolean showRewarded(Object location, boolean isDebug)
	{
		return false;
	}

	@Override
	public boolean isAdReady(String adLocation)
	{
		return false;
	}

	@Override
	public void loadAd(String adLocation, boolean isRefresh)
	{

	}

	@Override
	public void onAdDismissed(String placementId)
	{
		
	}

	@Override
	public void onAdEvent(String event)
	{
		
	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject)
	{
		
	}

	@Override
	public boolean showInterstitialAt(String location, boolean isDevice)
	{
		return false;
	}
}
