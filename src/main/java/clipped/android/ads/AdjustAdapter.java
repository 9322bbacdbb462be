/*
 * Sends selected analytics events to the Adjust SDK. onCreateInitializeAdapters starts the SDK
 * with an app token taken from the scheduler, in the production environment with event buffering
 * on. onResume and onPause forward the activity state to the SDK. setUserGroup, onAdOpened and
 * onPurchase each look up an Adjust event token in the current project's logic under a fixed key
 * and track it only if that key exists; all other callbacks are empty.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import app.ads.api.AdNetworkAdapter;
import app.ads.api.AnalyticsListener;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;
import clipped.android.lifecycle.AndroidLifecycleListener;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

public final class AdjustAdapter implements AnalyticsListener, AndroidLifecycleListener {
	private final Context context;
	private final AdsContext host;

	public AdjustAdapter(Context context, AdsContext host) {
		this.context=context;
		this.host=host;
	}

	@Override
	public void dispose() {}
	
	@Override
	public void onSessionStart() {
	}

	@Override
	public void onStart(AndroidApplication a) {}

	@Override
	public void onActivityResult(AndroidApplication a, int requestCode, int resultCode, Intent data) {}

	@Override
	public void onResume(AndroidApplication a) {
		Adjust.onResume();
	}

	@Override
	public void onPause(AndroidApplication a) {
		Adjust.onPause();
	}

	@Override
	public void setUserId(String userId) {}

	@Override
	public void onStop(AndroidApplication a) {}

	@Override
	public void onDestroy(AndroidApplication a) {}

	@Override
	public void onBackPressed(AndroidApplication a) {}

	@Override
	public void trackScreen(String name) {}

	@Override
	public void identifyUser(String userId) {}

	/**
	 * The group argument is not used. Every call tracks the social_facebook token, provided the
	 * project defines one.
	 */
	@Override
	public void setUserGroup(String group) {
		try {
			ObjectMap<String, String> events = ProjectManager.getCurrentProject().getLogic().getAdjustEvents();
			if (events.containsKey("social_facebook")) {
				AdjustEvent adjustEvent = new AdjustEvent(events.get("social_facebook"));
				Adjust.trackEvent(adjustEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void trackEvent(String category, String action, String label, int value) {}

	@Override
	public void trackEventData(String type, Map<String, String> values, Array<String> tags) {}

	@Override
	public void onProjectFileLoaded(DefinitionProject a) {}

	@Override
	public void onAfterInitializeGdx(AdManager a, AdSessionContext b, ClippedApplication c, boolean isCreate) {}

	/**
	 * Every ad open is tracked as ad_click, whatever the type or adapter.
	 */
	@Override
	public void onAdOpened(ADS_TYPES type, AdNetworkAdapter adapter) {
		try {
			ObjectMap<String, String> events = ProjectManager.getCurrentProject().getLogic().getAdjustEvents();
			if (events.containsKey("ad_click")) {
				AdjustEvent adjustEvent = new AdjustEvent(events.get("ad_click"));
				Adjust.trackEvent(adjustEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdFailed(ADS_TYPES type, AdNetworkAdapter adapter, String errorMessage) {}

	@Override
	public void onAdRewarded(ADS_TYPES type, AdNetworkAdapter adapter) {}

	@Override
	public void onAdClosed(ADS_TYPES type, AdNetworkAdapter adapter) {}

	@Override
	public void onPurchase(Transaction t) {
		try {
			ObjectMap<String, String> events = ProjectManager.getCurrentProject().getLogic().getAdjustEvents();
			if (events.containsKey("iap_purchase")) {
				AdjustEvent adjustEvent = new AdjustEvent(events.get("iap_purchase"));
				// The revenue comes from the transaction's purchase cost and its currency.
				adjustEvent.setRevenue(t.getPurchaseCost(), t.getPurchaseCostCurrency());
				Adjust.trackEvent(adjustEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateInitializeAdapters(Object holder) {
		// The app token is stored as a service URL entry in the current screen's scheduler under
		// adjust_apikey.
		String app_token = ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.adjust_apikey);
		AdjustConfig config = new AdjustConfig(context, app_token, AdjustConfig.ENVIRONMENT_PRODUCTION);
		// With buffering on, the SDK holds tracked events and sends them in batches.
		config.setEventBufferingEnabled(true);
		Adjust.onCreate(config);
	}
}
