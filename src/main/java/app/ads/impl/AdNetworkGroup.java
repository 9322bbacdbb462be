/*
 * Combines several ad networks behind one adapter: lifecycle callbacks, ad events, dismissals,
 * preloads and dispose go to every network in insertion order, while show calls try the networks
 * in that order and stop at the first that shows. Rewarded and interstitial attempts are reported
 * through the current screen's analytics (getRequest), using the location's toString as the label.
 * getName and getNetwork are left to subclasses.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;

import app.ads.AdSessionContext;
import app.ads.api.AdNetworkAdapter;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class AdNetworkGroup implements AdNetworkAdapter
{
	protected Array<AdNetworkAdapter> networks = new Array<AdNetworkAdapter>();
	/**
	 * Counts showRewarded calls on this instance and never resets; it only serves to skip the
	 * readiness events on the first call.
	 */
	int rewardAttempts = 0;

	/**
	 * Builds a fresh map of declared ad units from the current project on each call and returns
	 * the first one met whose placement matches ignoring case and whose network and type are
	 * equal; null when none does.
	 */
	public static AdUnit findAdUnit(String placement, ADS_NETWORKS id,
			ADS_TYPES adType)
	{
		ObjectMap<String, AdUnit> declaredAdUnits = new ObjectMap<String, AdUnit>();
		ProjectManager.getCurrentProject().getLogic().getDeclaredAdUnits(declaredAdUnits);
		AdUnit result = null;
		for (AdUnit ad : declaredAdUnits.values())
		{
			if (ad.getPlacement().equalsIgnoreCase(placement)
					&& ad.getNetwork() == id && ad.getAdType() == adType)
			{
				return ad;
			}
		}

		return result;
	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.onProjectFileLoaded(projectFile);
		}
	}

	/**
	 * Order of addition is the order in which networks are tried when showing; the same network
	 * may be added twice.
	 */
	public void addNetwork(AdNetworkAdapter toFireTV)
	{
		networks.add(toFireTV);
	}

	@Override
	public void onAfterInitializeGdx(AdManager adManagerImpl,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.onAfterInitializeGdx(adManagerImpl, session, clippedEngine, isResume);
		}
	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.onCreateInitializeAdapters(dataObject);
		}
	}

	@Override
	public void onAdEvent(String event)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.onAdEvent(event);
		}
	}

	@Override
	public boolean showInterstitial(Object location, boolean isDevice)
	{
		// A null location throws before any network or analytics call.
		if (location == null)
		{
			throw new GdxRuntimeException("Location is null!!!! ");

		}
		// This attempt event is sent on every call, before it is known whether any network shows.
		ClippedApplication.instance.getScreen().getRequest().trackEvent("dostawa_rzeczywistaproba",
				"wszyscy_dostawcy", location.toString(), 0);

		for (AdNetworkAdapter a : networks)
		{
			// Later networks are not asked once one returns true, so the first capable network in
			// list order serves the ad.
			if (a.showInterstitial(location, isDevice))
			{
				ClippedApplication.instance.getScreen().getRequest().trackEvent(
						"dostawa_interestial", a.getName(),
						location.toString(), 0);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean showInterstitialAt(String location, boolean isDevice)
	{

		for (AdNetworkAdapter a : networks)
		{
			if (a.showInterstitialAt(location, isDevice))
			{

				return true;
			}
		}
		return false;
	}

	@Override
	public void onAdDismissed(String placementId)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.onAdDismissed(placementId);
		}

	}

	@Override
	public void loadAd(String requestLocation, boolean isDevice)
	{
		for (AdNetworkAdapter a : networks)
		{
			a.loadAd(requestLocation, isDevice);
			a.isAdReady(requestLocation);
		}

	}

	@Override
	public boolean showRewarded(Object location, boolean isDevice)
	{
		if (location == null)
		{
			throw new GdxRuntimeException("Location is null!!!! ");
		}

		boolean isReadyToShow = false;
		// isReady is computed before the OR, so every network's isAdReady is called even after one
		// has reported ready.
		for (AdNetworkAdapter a : networks)
		{
			boolean isReady = a.isAdReady(location.toString());
			isReadyToShow = isReadyToShow || isReady;
		}

		// From the second call on, exactly one of these two events fires: none when no network is
		// ready, none or loading when at least one is. The first call fires neither, and the
		// counter grows whether or not an ad is then shown.
		if (rewardAttempts > 0 && !isReadyToShow)
			ClippedApplication.instance.getScreen().getRequest().trackEvent("dostawa_rewarded", "none",
					location.toString(), 0);

		if (rewardAttempts > 0 && isReadyToShow)
			ClippedApplication.instance.getScreen().getRequest().trackEvent("dostawa_rewarded",
					"none or loading", location.toString(), 0);

		rewardAttempts++;

		// report which network served the rewarded ad
		for (AdNetworkAdapter a : networks)
		{
			// As with interstitials, the first network that shows wins and is reported by its
			// name.
			if (a.showRewarded(location, isDevice))
			{
				ClippedApplication.instance.getScreen().getRequest().trackEvent("dostawa_rewarded",
						a.getName(), location.toString(), 0);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isAdReady(String requestLocation)
	{

		for (AdNetworkAdapter a : networks)
		{
			if (a.isAdReady(requestLocation))
			{
				return true;
			}
		}
		return false;

	}

	@Override
	public void dispose()
	{
		// After dispose the list is empty, so later forwards reach nothing and show and ready
		// calls return false.
		for (AdNetworkAdapter a : networks)
		{
			a.dispose();
		}
		networks.clear();
	}

}
