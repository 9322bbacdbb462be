/*
 * Supplies the app's service keys, ids and URLs by mapping each ClippedWebServicesConstants value
 * to an Android string resource. getServiceUrl is a single switch that reads the resource through
 * the launcher on every call, with no caching. Keys that have no Android resource fail fast with a
 * GdxRuntimeException instead of returning null. All lifecycle callbacks are empty, so the class
 * needs only a launcher whose resources are available.
 */
package clipped.android.ads;

import android.content.Intent;

import app.core.ClippedApplication;
import axl.enums.ClippedWebServicesConstants;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.game.app.R;

import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import app.ads.impl.BaseWebServicesAdapter;
import clipped.android.launcher.AndroidLauncher;
import clipped.android.lifecycle.AndroidLifecycleListener;

public final class ResourceStringProvider 
	extends BaseWebServicesAdapter implements AndroidLifecycleListener
{
	private AndroidLauncher launcher;
	
	public ResourceStringProvider(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	/**
	 * Despite the variable name, the returned values include app ids, API keys, banner ids, share
	 * text and the game name as well as URLs. Each handled case reads exactly one string resource
	 * of the same name; for example, flurry_apikey returns the text of R.string.flurry_apikey.
	 */
	@Override
	public String getServiceUrl(ClippedWebServicesConstants key)
	{
		String url = null;
		// A null key throws NullPointerException from the enum switch. Adding a key requires both
		// a case here and a matching string resource, otherwise the missing R field fails the
		// build.
		switch (key)
		{
			// launcher.getString and launcher.getResources().getString return the same resource
			// text, so mixing the two forms across cases does not change the results.
			case application_id: url = launcher.getString(R.string.application_id); break;
			
			case chartboost_appid: url = launcher.getResources().getString(R.string.chartboost_appid); break;
			case chartboost_appsig: url = launcher.getResources().getString(R.string.chartboost_appsig); break;
			case banner_interstitial0: url = launcher.getResources().getString(R.string.banner_interstitial0); break;
			case banner_small0: url = launcher.getResources().getString(R.string.banner_small0); break;
			case flurry_apikey: url = launcher.getResources().getString(R.string.flurry_apikey); break;
			case adjust_apikey: url = launcher.getResources().getString(R.string.adjust_apikey); break;
						
			case googleanalytics_ga_autoactivitytracking: url = launcher.getResources().getString(R.string.googleanalytics_ga_autoactivitytracking); break;
			case googleanalytics_ga_sessiontimeout: url = launcher.getResources().getString(R.string.googleanalytics_ga_sessiontimeout); break;
			case googleanalytics_ga_tracking_id: url = launcher.getResources().getString(R.string.googleanalytics_ga_tracking_id); break;
			
			case facebook_app_id: url = launcher.getResources().getString(R.string.facebook_app_id); break;
			case facebook_fanpage_id: url = launcher.getResources().getString(R.string.facebook_fanpage_id); break;
			case facebook_inviteAppLink: url = launcher.getResources().getString(R.string.facebook_inviteAppLink); break;
			case facebook_invitePictureUrl: url = launcher.getResources().getString(R.string.facebook_invitePictureUrl); break;
			
			case url_company_facebook: url = launcher.getResources().getString(R.string.url_company_facebook); break;
			case url_company_twitter: url = launcher.getResources().getString(R.string.url_company_twitter); break;
			case url_company_website: url = launcher.getResources().getString(R.string.url_company_website); break;
			case share_text: url = launcher.getResources().getString(R.string.share_text); break;
			
			case url_game_facebook: url = launcher.getResources().getString(R.string.url_game_facebook); break;
			case url_game_twitter: url = launcher.getResources().getString(R.string.url_game_twitter); break;
			case url_game_website: url = launcher.getResources().getString(R.string.url_game_website); break;
			case url_game_youtube: url = launcher.getResources().getString(R.string.url_game_youtube); break;
			case game_name: url = launcher.getResources().getString(R.string.game_name); break;
			case url_company_youtube: url = launcher.getResources().getString(R.string.url_company_youtube); break;
						
			case url_productList_externalStore: url = launcher.getResources().getString(R.string.url_productList_externalStore); break;
			case url_productView_externalStore: url = launcher.getResources().getString(R.string.url_productView_externalStore); break;
			
			case pcl_productList_externalStore: url = launcher.getString(R.string.pcl_productList_externalStore); break;
			case pcl_productView_externalStore: url = launcher.getResources().getString(R.string.pcl_productView_externalStore); break;
			// apple_id is rejected explicitly because it has no Android resource here.
			case apple_id: throw new GdxRuntimeException("apple_id - IOS ONLY");
			// Any enum constant without a case fails at runtime when requested, and the message
			// names this class and the key.
			default: throw new GdxRuntimeException("Constant not handled:" + getClass() + " => key=" + key);
		}
		
		return url;
	}

	/**
	 * The lifecycle hooks are empty because no state here depends on the activity lifecycle.
	 */
	@Override public void onStart(AndroidApplication androidApplication){}

	@Override public void dispose(){}

	@Override public void onCreateInitializeAdapters(Object ctx){}

	@Override public void onResume(AndroidApplication androidApplication){}

	@Override public void onPause(AndroidApplication androidApplication){}

	@Override public void onStop(AndroidApplication androidApplication){}

	@Override public void onDestroy(AndroidApplication androidApplication){}

	@Override public void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx, ClippedApplication app, boolean isDashActive){}

	@Override public void onActivityResult(AndroidApplication androidApplication, int arg0, int arg1, Intent arg2){}

	@Override public void onBackPressed(AndroidApplication androidApplication){}
}
