/*
 * In onCreate, builds the Android services object and fills it with the ad, Facebook, games and
 * analytics adapters. It then hands the services to the ClippedApplication and lays out the game
 * view with a banner view over its bottom edge. services.adapters is the shared list that every
 * later lifecycle callback walks, calling the matching method only on entries that are
 * AndroidLifecycleListener. Those callbacks rely on onCreate having run first, since onCreate is
 * what sets services.
 */
package clipped.android.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.api.AdapterListener;
import app.core.ClippedApplication;
import clipped.android.ads.AdMobAdapter;
import clipped.android.ads.AdjustAdapter;
import clipped.android.ads.AdsContext;
import clipped.android.ads.AppEventsIntegration;
import clipped.android.ads.ChartboostAdapter;
import clipped.android.ads.FacebookIntegration;
import clipped.android.ads.FlurryIntegration;
import clipped.android.ads.GamesIntegration;
import clipped.android.ads.MultiAdsAdapter;
import clipped.android.ads.ResourceStringProvider;
import clipped.android.lifecycle.AndroidLifecycleListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;

/**
 * The Android start: runs the ClippedApplication with the Android services built from the
 * clipped.android.ads adapters, and forwards the activity's lifecycle to every adapter that is an
 * AndroidLifecycleListener.
 */
public class AndroidLauncher extends AndroidApplication
{
	/**
	 * The banner, under the game view; hidden until the ad adapter shows it.
	 */
	public AdView adView;
	/**
	 * Set in onCreate; the other callbacks read its adapters list, and Android calls them only
	 * after onCreate.
	 */
	private AdsContext services;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The activity's base setup runs before any adapter or view is built.
		super.onCreate(savedInstanceState);
		ClippedApplication application = new ClippedApplication();

		// The adapters below take services and this activity, so services must exist before any of
		// them is made.
		services = new AdsContext(this);
		services.setWebServices(new ResourceStringProvider(this));
		// MultiAdsAdapter groups the networks: AdMob is added before Chartboost, and the group,
		// not a single network, goes into the ad slot.
		MultiAdsAdapter ads = new MultiAdsAdapter(services, this);
		ads.addNetwork(new AdMobAdapter(services, this));
		ads.addNetwork(new ChartboostAdapter(this, services));
		services.setAdNetwork(ads);
		services.setFacebook(new FacebookIntegration(this));
		services.setLifecycle(new GamesIntegration(this));
		// There is one analytics slot: the adapters set before the last one stay in the adapters
		// list, so they still get the lifecycle calls below.
		services.setAnalytics(new AdjustAdapter(this, services));
		services.setAnalytics(new AppEventsIntegration(this, services));
		services.setAnalytics(new FlurryIntegration(this, services));
		// The application gets the services before the create step is dispatched and before its
		// view is made.
		application.setScreen(services);
		// Runs once the slots above are filled, so the adapters set here are in place when the
		// create step is dispatched.
		services.dispatchCreateInitializeAdapters();

		RelativeLayout layout = new RelativeLayout(this);
		// The game view is the first child, so the banner added after it is drawn on top of it.
		layout.addView(initializeForView(application, new AndroidApplicationConfiguration()));
		adView = new AdView(this);
		adView.setVisibility(View.INVISIBLE);
		// The banner keeps its own size and sits at the bottom center of the layout.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, adParams);
		setContentView(layout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Each callback calls super first, then passes the event, in list order, to the adapters
		// that are lifecycle listeners; the other adapters are skipped.
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onStart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result reaches all listener adapters with its request and result codes
		// and its data.
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Here the adapters go first, so they see the press before the activity's own back
		// handling, which by default finishes the activity.
		for (AdapterListener adapter : services.adapters)
			if (adapter instanceof AndroidLifecycleListener)
				((AndroidLifecycleListener) adapter).onBackPressed(this);
		super.onBackPressed();
	}
}
