/*
 * Connects the Chartboost SDK to the app's ad network interface, mainly for rewarded videos and
 * more-apps checks. onCreateInitializeAdapters reads the app id and signature from the scheduler,
 * installs a delegate, turns on auto-caching and forwards onCreate. Each activity lifecycle hook
 * forwards to the SDK with the launcher activity. The delegate refuses to request or display
 * interstitials, passes rewards to every host listener and sends the other SDK events to
 * host.getRequest().
 */
package clipped.android.ads;

import android.content.Intent;

import app.ads.api.AdNetworkAdapter;
import app.ads.AdSessionContext;
import app.ads.RewardListener;
import app.ads.impl.AdManager;
import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;
import clipped.android.launcher.AndroidLauncher;
import clipped.android.lifecycle.AndroidLifecycleListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public final class ChartboostAdapter implements AdNetworkAdapter, AndroidLifecycleListener {
	private final AdsContext host;
	private final AndroidLauncher launcher;

	public ChartboostAdapter(AndroidLauncher launcher, AdsContext host) {
		this.launcher = launcher;
		this.host = host;
	}

	@Override
	public void dispose() {
	}

	@Override
	public ADS_NETWORKS getNetwork() {
		return ADS_NETWORKS.chartboost;
	}

	@Override
	public String getName() {
		return "adapter.ads.chartboostRewardedOnly";
	}

	/**
	 * Reports whether the SDK holds a more-apps page for this tag as its location.
	 */
	@Override
	public boolean isAdReady(String tag) {
		return Chartboost.hasMoreApps(tag);
	}

	@Override
	public boolean showInterstitial(Object tag, boolean forcePlayIfNoLoadedYet) {
		return false;
	}

	@Override
	public void loadAd(String tag, boolean add) {
	}

	/**
	 * When an ad is dismissed, a new rewarded video is cached for the same location, so a later
	 * showRewarded can find one.
	 */
	@Override
	public void onAdDismissed(String tag) {
		Chartboost.cacheRewardedVideo(tag);
	}

	@Override
	public void onProjectFileLoaded(DefinitionProject project) {
	}

	@Override
	public void onAfterInitializeGdx(AdManager a, AdSessionContext b, ClippedApplication c, boolean isCreate) {
	}

	/**
	 * Every lifecycle hook passes the launcher to the SDK rather than the AndroidApplication
	 * argument it receives.
	 */
	@Override
	public void onStart(AndroidApplication a) {
		Chartboost.onStart(launcher);
	}

	@Override
	public void onActivityResult(AndroidApplication a, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResume(AndroidApplication a) {
		Chartboost.onResume(launcher);
	}

	@Override
	public void onPause(AndroidApplication a) {
		Chartboost.onPause(launcher);
	}

	@Override
	public void onStop(AndroidApplication a) {
		Chartboost.onStop(launcher);
	}

	@Override
	public void onDestroy(AndroidApplication a) {
		Chartboost.onDestroy(launcher);
	}

	@Override
	public void onBackPressed(AndroidApplication a) {
		if (Chartboost.onBackPressed())
			return;
	}

	/**
	 * Must run before the other SDK calls in this class, because the SDK is started with the app
	 * id and signature here.
	 */
	@Override
	public void onCreateInitializeAdapters(Object holder) {
        String cb_id = host.getScheduler().getServiceUrl(
                ClippedWebServicesConstants.chartboost_appid);
        String cb_sig = host.getScheduler().getServiceUrl(
                ClippedWebServicesConstants.chartboost_appsig);

        // SDK events are mapped as follows: a click is reported as onAdOpened, a display as
        // onAdClosed, a cache as onAdRewarded, and a load failure as onAdFailed with the error's
        // text, each under the matching interstitial or rewarded type.
        ChartboostDelegate delegate = new ChartboostDelegate() {

            // Interstitials are never displayed by this adapter.
            @Override
            public boolean shouldDisplayInterstitial(String location) {
                super.shouldDisplayInterstitial(location);
                return false;
            }

            // Interstitials are never requested by this adapter.
            @Override
            public boolean shouldRequestInterstitial(String location) {
                super.shouldRequestInterstitial(location);
                return false;
            }

            // More-apps pages and rewarded videos are always allowed to display.
            @Override
            public boolean shouldDisplayMoreApps(String location) {
                return true;
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                return true;
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                host.getRequest().onAdOpened(
                        ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                host.getRequest().onAdOpened(ADS_TYPES.rewarded, ChartboostAdapter.this);
            }

            /**
             * Passes the reward on to every registered listener.
             */
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                // Listeners are called in host order with the location and the reward amount given
                // by the SDK.
                for (RewardListener li : host.getListeners()) {
                    li.onRewarded(location, reward);
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                host.getRequest().onAdClosed(ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
                host.getRequest().onAdClosed(ADS_TYPES.rewarded, ChartboostAdapter.this);
            }

            /**
             * Called right after the interstitial is cached and ready to be
             * seen.
             */
            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                host.getRequest().onAdRewarded(
                        ADS_TYPES.interestial_all, ChartboostAdapter.this);
            }

            /**
             * Called after the video has been cached and ready to be show.
             */
            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                host.getRequest().onAdRewarded(ADS_TYPES.rewarded, ChartboostAdapter.this);
            }

            /**
             * Called when the Interstitial failed to be fetched.
             */
            @Override
            public void didFailToLoadInterstitial(String location,
                                                  CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                host.getRequest().onAdFailed(
                        ADS_TYPES.interestial_all, ChartboostAdapter.this,
                        error.toString());

            }

            /**
             * Called when the video failed to be fetched.
             */
            @Override
            public void didFailToLoadRewardedVideo(String location,
                                                   CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                host.getRequest().onAdFailed(ADS_TYPES.rewarded, ChartboostAdapter.this,
                        error.toString());
            }

        };


		// The delegate is installed right after the SDK starts and before onCreate is forwarded,
		// so its callbacks cover the session from creation onwards.
		Chartboost.startWithAppId(launcher, cb_id, cb_sig);
		Chartboost.setDelegate(delegate);

		// With auto-caching on, the SDK refills its cache itself. Turning off interstitial
		// requests in the first session matches the delegate's refusal to request interstitials.
		Chartboost.setAutoCacheAds(true);
		Chartboost.setShouldRequestInterstitialsInFirstSession(false);

		Chartboost.onCreate(launcher);
	}

	/**
	 * Shows nothing. It only reports whether a rewarded video is cached for the tag.
	 */
	@Override
	public boolean showInterstitialAt(String tag, boolean forcePlayIfNoLoadedYet) {
		return Chartboost.hasRewardedVideo(tag);
	}

	/**
	 * Asks the SDK to cache an interstitial at the tag's location.
	 */
	@Override
	public void onAdEvent(String tag) {
		Chartboost.cacheInterstitial(tag);
	}

	/**
	 * tag must be non-null, because its toString gives the SDK location. A cached video is shown
	 * and the method returns true.
	 */
	@Override
	public boolean showRewarded(Object tag, boolean forcePlayIfNoLoadedYet) {
		if(Chartboost.hasRewardedVideo(tag.toString()))
		{
			Chartboost.showRewardedVideo(tag.toString());
			return true;
		}
		else
		{
			// With no video cached, a forced call only starts caching and returns false, so the
			// caller must retry later.
			if(forcePlayIfNoLoadedYet)
				Chartboost.cacheRewardedVideo(tag.toString());
			return false;
		}
	}
}
