package app.ads.api;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;

import app.ads.AdSessionContext;
import app.ads.impl.AdManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

/**
 * Analytics listener that only logs events and screen views to the libGDX log; user, purchase and
 * ad callbacks do nothing. AdManager installs it by default.
 */
public final class AnalyticsLogAdapter implements AnalyticsListener {
	@Override
	public void onSessionStart() {

	}

	@Override
	public void trackEvent(String category, String action, String label, int value) {
		// The value is appended as a plain int, so a zero is logged too.
		Gdx.app.log("ANALYTICS", "EVENT(GA) = >" + "category:" + category
				+ ", action:" + action + ",label:" + label + ",value:" + value);
	}

	@Override
	public void trackScreen(String screenName) {
		Gdx.app.log("ANALYTICS", "SCREENVIEW = >" + screenName);
	}

	@Override
	public void trackEventData(String data, Map<String, String> map,
			Array<String> keysOfInterest) {
		// The map is appended by string concatenation, so a null map is logged as "null". The data argument
		// is not logged.
		Gdx.app.log("ANALYTICS", "trackEvent = >" + map
				+ ", order first:" + keysOfInterest);
	}

	@Override
	public void onPurchase(Transaction transaction) {

	}

	/**
	 * Set user id.
	 * 
	 * @param userId
	 *            the user id
	 */
	@Override
	public void setUserId(String userId) {

	}

	/**
	 * Identify user.
	 * 
	 * @param userId
	 *            the user id
	 */
	@Override
	public void identifyUser(String userId) {

	}

	/**
	 * Sets the current user group id.
	 * 
	 * @param groupId
	 *            the new user group id
	 */
	@Override
	public void setUserGroup(String groupId) {

	}

	/**
	 * Ad state callbacks are ignored, so no ad outcome reaches the log.
	 */
	@Override
	public void onAdFailed(ADS_TYPES adType, AdNetworkAdapter adapter, String placementId) {

	}

	@Override
	public void onAdOpened(ADS_TYPES adType, AdNetworkAdapter adapter) {

	}

	@Override
	public void onAdClosed(ADS_TYPES adType, AdNetworkAdapter adapter) {

	}

	@Override
	public void onAfterInitializeGdx(AdManager manager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume) {

	}

	@Override
	public void onAdRewarded(ADS_TYPES adType, AdNetworkAdapter adapter) {

	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile) {

	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject) {

	}

	@Override
	public void dispose() {

	}

}
