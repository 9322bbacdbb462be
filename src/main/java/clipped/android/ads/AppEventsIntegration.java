/*
 * Connects the Facebook app events logger to the app's analytics and Android lifecycle callbacks,
 * though only three callbacks do any work. The logger instance is created once the game engine has
 * initialized, and app activation and deactivation are reported on each resume and pause of the
 * activity. Every analytics, ad and purchase callback has an empty body, so events routed here are
 * dropped.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import app.ads.api.AdNetworkAdapter;
import app.ads.api.AnalyticsListener;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import clipped.android.lifecycle.AndroidLifecycleListener;

public final class AppEventsIntegration implements AnalyticsListener, AndroidLifecycleListener
{
	/**
	 * Null until onAfterInitializeGdx creates it.
	 */
	private AppEventsLogger appEventsLogger;
	private final Context context;
	private final AdsContext host;
	
	public AppEventsIntegration(Context context, AdsContext host)
	{
		this.context = context;
		this.host = host;
	}

	/**
	 * Identity and tracking calls are accepted and ignored, so this class can sit in a listener
	 * list without forwarding anything.
	 */
	@Override public void setUserGroup(String group){}
	@Override public void identifyUser(String id){}
	@Override public void setUserId(String id){}
	
	@Override public void trackScreen(String screenName){}
	@Override public void trackEvent(String category, String action, String label, int value){}
	@Override public void trackEventData(String eventName, Map<String, String> parametersMap, Array<String> levels){}

	@Override public void onAdOpened(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdClosed(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdRewarded(ADS_TYPES type, AdNetworkAdapter adnetwork){}
	@Override public void onAdFailed(ADS_TYPES type, AdNetworkAdapter adnetwork, String errorMessage){}
	
	@Override public void onPurchase(Transaction transaction){}
	@Override public void onSessionStart(){}
	@Override public void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx, ClippedApplication app, boolean isDashRouteActive)
	{
		// Built from the context given to the constructor, not from the activity; each call of
		// this callback replaces any earlier logger.
		appEventsLogger = AppEventsLogger.newLogger(context);	
	}
	
	@Override public void onResume(AndroidApplication androidApplication){
		// Paired with deactivateApp in onPause, so each foreground period of the activity is
		// reported as one activation.
		AppEventsLogger.activateApp(androidApplication);
	}
	
	@Override public void onPause(AndroidApplication androidApplication){
		AppEventsLogger.deactivateApp(androidApplication);
	}
	
	@Override public void onProjectFileLoaded(DefinitionProject project){}
	@Override public void onActivityResult(AndroidApplication androidApplication, int arg0, int arg1, Intent data){}
	@Override public void onStart(AndroidApplication androidApplication){}
	@Override public void onStop(AndroidApplication androidApplication){}
	@Override public void onDestroy(AndroidApplication androidApplication){}
	@Override public void onCreateInitializeAdapters(Object ctx){}
	@Override public void onBackPressed(AndroidApplication androidApplication){}
	@Override public void dispose(){}
}
