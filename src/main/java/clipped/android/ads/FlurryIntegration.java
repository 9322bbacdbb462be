/*
 * Forwards the game's analytics calls to Flurry and ties Flurry sessions to the activity's start
 * and stop. Adapter setup reads the Flurry API key from the host's scheduler, initializes the
 * agent and sets a user id, so it must run before events are logged. Screen views, generic events,
 * named event data and purchases become Flurry events with string parameter maps, and purchases
 * are also reported to Chartboost analytics. Ad callbacks, user groups and identifyUser are
 * ignored.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import axl.enums.ANALYTICS_EVENT_TYPE;
import axl.enums.ClippedWebServicesConstants;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import app.ads.api.AdNetworkAdapter;
import app.ads.api.AnalyticsListener;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import clipped.android.lifecycle.AndroidLifecycleListener;
import clipped.android.services.UserIdentity;

public final class FlurryIntegration implements AnalyticsListener, AndroidLifecycleListener
{
	private final Context context;
	private final AdsContext host;
	
	public FlurryIntegration(Context context, AdsContext host)
	{
		this.context = context;
		this.host = host;
	}

	@Override public void setUserGroup(String group){}
	@Override public void identifyUser(String id){}
	
	/**
	 * Does not call FlurryAgent.setUserId; it logs an "IAP" event with payment_action set to
	 * purchase_error and the argument stored as error_data.
	 */
	@Override public void setUserId(String errorData)
	{
		Map<String, String> params = new HashMap<String, String>();
			params.put("payment_action", "purchase_error");
			params.put("error_data", errorData);
		
		FlurryAgent.logEvent("IAP", params);
	}
	
	
	@Override public void trackEvent(String category, String action, String label, int value)
	{
		// Every argument is stored as a string. For example, category "menu", action "tap", label
		// "play" and value 3 log an EVENT whose value parameter is "3".
		Map<String, String> params = new HashMap<String, String>();
			params.put("category", category);
			params.put("action", action);
			params.put("label", label);
			params.put("value", String.valueOf(value));
		
		FlurryAgent.logEvent("EVENT", params);
	}

	@Override public void trackScreen(String screenName)
	{
		// Counts a page view and also logs a SCREEN_VIEW event whose single parameter key is the
		// same enum name as the event, holding the screen name.
		FlurryAgent.onPageView();
		Map<String, String> params = new HashMap<String, String>();
			params.put(ANALYTICS_EVENT_TYPE.SCREEN_VIEW.toString(), screenName);
		
		FlurryAgent.logEvent(ANALYTICS_EVENT_TYPE.SCREEN_VIEW.toString(), params);
	}
	
	@Override public void trackEventData(String eventName, Map<String, String> parametersMap, Array<String> levels){
		// The map is passed through unchanged, and levels is ignored.
		FlurryAgent.logEvent(eventName, parametersMap);
	}

	@Override public void onAdOpened(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdClosed(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdRewarded(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdFailed(ADS_TYPES type, AdNetworkAdapter adnetwork, String errorMessage){}
	
	@Override public void onPurchase(Transaction transaction)
	{
		Map<String, String> purchase = new HashMap<String, String>();
			// All values are passed as strings through String.valueOf. A cost of 199 is logged as
			// "199", and a null currency becomes the text "null".
			purchase.put("payment_action", "purchase_complete");
			purchase.put("product_id", transaction.getIdentifier());
			purchase.put("order_id", transaction.getOrderId());
			purchase.put("cost", String.valueOf(transaction.getPurchaseCost()));
			purchase.put("cur",  String.valueOf(transaction.getPurchaseCostCurrency()));
			
		FlurryAgent.logEvent("IAP", purchase);
		// Reports the same purchase to Chartboost, including the raw transaction data and
		// signature, with the currency passed unconverted.
		CBAnalytics.trackInAppGooglePlayPurchaseEvent(transaction.getIdentifier(),
        		transaction.getOrderId(), String.valueOf(transaction.getPurchaseCost()), transaction.getPurchaseCostCurrency(),
        		transaction.getIdentifier(), transaction.getTransactionData(), transaction.getTransactionDataSignature());
	}
	
	@Override public void onSessionStart()
	{
		// Logs only the _IAP_PURCHASE_CANCEL event name, with no parameters, each time a session
		// start is reported.
		FlurryAgent.logEvent(ANALYTICS_EVENT_TYPE._IAP_PURCHASE_CANCEL.toString());	
	}
	
	@Override public void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx, ClippedApplication app, boolean isDashRouteActive){}

	@Override public void onStart(AndroidApplication androidApplication){
		// The Flurry session spans the activity's onStart to its onStop.
		FlurryAgent.onStartSession(androidApplication);
	}
	
	@Override public void onStop(AndroidApplication androidApplication){
		FlurryAgent.onEndSession(androidApplication);
	}
	
	@Override public void onProjectFileLoaded(DefinitionProject project){}
	@Override public void onResume(AndroidApplication androidApplication){}
	@Override public void onActivityResult(AndroidApplication androidApplication, int arg0, int arg1, Intent data){}
	@Override public void onPause(AndroidApplication androidApplication){}
	@Override public void dispose(){}
	@Override public void onDestroy(AndroidApplication androidApplication){}
	@Override public void onBackPressed(AndroidApplication androidApplication){}
	
	@Override public void onCreateInitializeAdapters(Object ctx)
	{
		final String apiKey = host.getScheduler().getServiceUrl(ClippedWebServicesConstants.flurry_apikey);
		// Logging is switched off before init, so the agent starts quiet.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(context, apiKey);
		 // Any failure to obtain or set the user id is swallowed, so initialization still
		 // completes, just without a user id.
		 try {
			FlurryAgent.setUserId(UserIdentity.getUserId(context));
		} catch (Exception e) {
		} 
	}
}
