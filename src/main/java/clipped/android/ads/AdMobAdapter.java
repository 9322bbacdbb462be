/*
 * Connects Google Mobile Ads to the app's ad network interface. It manages two ads: a banner
 * AdView owned by the launcher and one interstitial owned by this adapter.
 * onCreateInitializeAdapters builds the interstitial and its listener. onAdEvent requests a load
 * on the UI thread, and showInterstitial shows the ad once it is loaded or otherwise starts a
 * load. The two boolean flags are the state shared between the caller's thread and the UI-thread
 * SDK callbacks. SDK events are forwarded to host.getRequest(), and the activity lifecycle hooks
 * do nothing here.
 */
package clipped.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ads.api.AdNetworkAdapter;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import app.ads.impl.AdNetworkGroup;
import app.core.ClippedApplication;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;
import clipped.android.lifecycle.AndroidLifecycleListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobAdapter implements AdNetworkAdapter, AndroidLifecycleListener {
    private final Activity activity;
    private final AdsContext host;
    private InterstitialAd interstitial;
    /**
     * Set to true by the listener's onAdLoaded, or by onAdEvent when the SDK already reports the
     * ad as loaded. Cleared when the ad is shown, closed or fails to load, so showInterstitial
     * shows each loaded ad at most once.
     */
    boolean interstitialLoaded = false;
    /**
     * True while a loadAd request is in flight, so repeated onAdEvent calls do not issue duplicate
     * requests. Cleared by the listener's onAdLoaded or onAdFailedToLoad.
     */
    boolean interstitialLoading = false;

    public AdMobAdapter(AdsContext context, Activity a) {
        this.host = context;
        this.activity = a;
    }

    @Override
    public void dispose() {
    }

    @Override
    public ADS_NETWORKS getNetwork() {
        return ADS_NETWORKS.admob;
    }

    @Override
    public String getName() {
        return "adapter.ads.admob";
    }

    /**
     * Returns a constant false; readiness for this adapter is tracked only through
     * interstitialLoaded.
     */
    @Override
    public boolean isAdReady(String tag) {
        return false;
    }

    @Override
    public boolean showInterstitial(Object tag, boolean forcePlayIfNoLoadedYet) {
        // tag must be non-null, because its toString is called before anything else.
        tag.toString();
        // When nothing is loaded, a forced call only starts a load through onAdEvent and still
        // returns false, so the caller must try again later.
        if (interstitialLoaded == false) {
            if (forcePlayIfNoLoadedYet)
                onAdEvent(tag.toString());
            return false;
        } else {
            try {
                // The SDK show call must run on the UI thread. The flag is cleared inside the same
                // runnable, immediately before show, so a second call cannot show the same ad
                // again.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialLoaded = false;
                        interstitial.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true as soon as the show is queued, before the runnable has actually run.
            return true;
        }
    }

    @Override
    public void loadAd(String tag, boolean add) {
        // The banner view belongs to the launcher. If it has not been created, the call does
        // nothing, whether it was asked to show or to hide.
        final AdView adView = host.launcher.adView;
        if (adView != null)
            host.launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (add) {
                        // The request registers the emulator as a test device.
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                .build();
                        System.out.println("adUnit = "+adView.getAdUnitId());
                        // The banner is configured only the first time, while it has no ad unit
                        // id. Later calls with add true only make it visible again.
                        if (adView.getAdUnitId() == null) {
                            String adUnit = null;
                            AdUnit au;
                            try {
                                au = ((AdNetworkGroup) null)
                                        .findAdUnit(tag, ADS_NETWORKS.admob,
                                            ADS_TYPES.baner);
                                if (au != null)
                                    adUnit = au.getId();
                            } catch (Exception e) {
                            }

                            // If the lookup gave no id, the banner_small0 service URL from the
                            // current screen's scheduler is used as the ad unit id.
                            if (adUnit == null)
                                adUnit = ClippedApplication.instance.getScreen().getScheduler()
                                        .getServiceUrl(ClippedWebServicesConstants.banner_small0);
                            adView.setAdUnitId(adUnit);
                            adView.setAdSize(AdSize.SMART_BANNER);
                            adView.loadAd(adRequest);
                            // Banner events are reported under the baner type: a load as
                            // onAdRewarded, leaving the app as onAdOpened, an open as onAdClosed,
                            // and a failure as onAdFailed with the numeric error code.
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    host.getRequest().onAdFailed(ADS_TYPES.baner, AdMobAdapter.this, "ErrorCode " + i);
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                    host.getRequest().onAdOpened(ADS_TYPES.baner, AdMobAdapter.this);
                                }

                                @Override
                                public void onAdLoaded() {
                                    host.getRequest().onAdRewarded(ADS_TYPES.baner, AdMobAdapter.this);
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    host.getRequest().onAdClosed(ADS_TYPES.baner, AdMobAdapter.this);
                                }
                            });
                        }
                        // Runs for every call with add true, so a hidden banner reappears without
                        // being reloaded.
                        adView.setVisibility(View.VISIBLE);
                    } else
                        adView.setVisibility(View.INVISIBLE);
                }
            });
    }

    @Override
    public void onAdDismissed(String tag) {
    }

    @Override
    public void onProjectFileLoaded(DefinitionProject project) {
    }

    @Override
    public void onAfterInitializeGdx(AdManager a, AdSessionContext b, ClippedApplication c, boolean isCreate) {
    }

    @Override
    public void onStart(AndroidApplication a) {
    }

    @Override
    public void onActivityResult(AndroidApplication a, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(AndroidApplication a) {
    }

    @Override
    public void onPause(AndroidApplication a) {
    }

    @Override
    public void onStop(AndroidApplication a) {
    }

    @Override
    public void onDestroy(AndroidApplication a) {
    }

    @Override
    public void onBackPressed(AndroidApplication a) {
    }

    /**
     * Must run before onAdEvent or showInterstitial, because both dereference interstitial, which
     * stays null until this method has run.
     */
    @Override
    public void onCreateInitializeAdapters(Object holder) {
        interstitial = new InterstitialAd(this.activity);
        // The interstitial ad unit id is the banner_interstitial0 service URL from the host's
        // scheduler.
        interstitial.setAdUnitId(host.getScheduler().getServiceUrl(ClippedWebServicesConstants.banner_interstitial0));

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Closing clears the loaded flag, so a dismissed ad is never reported as ready
                // again.
                interstitialLoaded = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure clears both flags, so the next onAdEvent is free to issue a fresh
                // request.
                interstitialLoaded = false;
                host.getRequest().onAdFailed(ADS_TYPES.interestial_all, AdMobAdapter.this, "ErrorCode " + i);
                interstitialLoading = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                host.getRequest().onAdOpened(ADS_TYPES.interestial_all, AdMobAdapter.this);
            }

            @Override
            public void onAdLoaded() {
                // The interstitial is reported as loaded through onAdRewarded, and opening it is
                // reported through onAdClosed.
                interstitialLoaded = true;
                host.getRequest().onAdRewarded(ADS_TYPES.interestial_all, AdMobAdapter.this);
                interstitialLoading = false;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                host.getRequest().onAdClosed(ADS_TYPES.interestial_all, AdMobAdapter.this);
            }

        });

        // Starts from a state with nothing loaded and nothing loading, whatever the flags held
        // before.
        interstitialLoaded = false;
        interstitialLoading = false;
    }

    @Override
    public boolean showInterstitialAt(String tag, boolean forcePlayIfNoLoadedYet) {
        return false;
    }

    @Override
    public void onAdEvent(String tag) {
        // The check is skipped while a request is already in flight; with no load pending it posts
        // work to the UI thread.
        if (interstitialLoading == false)
            try {

                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The check is made again on the UI thread because the runnable runs
                        // later. If the SDK already holds a loaded ad, only the flags are synced
                        // and no new request is made.
                        if (interstitial.isLoaded()) {
                            interstitialLoaded = true;
                            interstitialLoading = false;
                        } else {
                            interstitialLoaded = false;
                            if (interstitialLoading == false) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitial.loadAd(adRequest);
                                interstitialLoading = true;
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public boolean showRewarded(Object tag, boolean forcePlayIfNoLoadedYet) {
        return false;
    }

}
