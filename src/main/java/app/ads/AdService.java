/*
 * Declares a disposable service that hands out a set of typed adapter objects, each through its
 * own getter, along with a file provider, dialogs, sharing, purchase tracking and the user. It
 * also exposes the current ad unit and a timestamp. Extending libGDX Disposable adds dispose for
 * releasing whatever an implementation holds.
 */
package app.ads;

import axl.editor.io.DefinitionProject;

import app.ads.api.NotificationAdapter;
import app.ads.api.AdNetworkAdapter;
import app.ads.api.AnalyticsListener;
import app.ads.api.LifecycleAdapter;
import app.ads.api.PlacementAdapter;
import app.ads.api.RatingAdapter;
import app.ads.api.ErrorReporter;
import app.ads.api.WebServicesAdapter;
import app.ads.api.FacebookAdapter;
import app.ads.api.LoggingAdapter;
import app.ads.api.DialogAdapter;
import app.ads.api.ShareAdapter;
import app.ads.api.PurchaseTracker;
import app.ads.api.UserAccount;

import com.badlogic.gdx.utils.Disposable;

public interface AdService extends Disposable
{

    RatingAdapter getAccount();

    FacebookAdapter getNetwork();

    Long getTimestamp();

    PlacementAdapter getCache();

    /**
     * Takes the loaded project definition; the interface itself sets no call order relative to the
     * getters.
     */
    void initialize(DefinitionProject project);

    WebServicesAdapter getScheduler();

    LifecycleAdapter getLoader();

    AnalyticsListener getRequest();

    AdUnit getCurrentUnit();

    NotificationAdapter getState();

    AdNetworkAdapter getSettings();

    ErrorReporter getStats();

    /**
     * Registers the single listener that receives reward name and amount callbacks.
     */
    void setRewardListener(RewardListener rewardListener);

    FileProvider getAssets();

    LoggingAdapter getLogger();

    DialogAdapter getDialogs();

    ShareAdapter getShareService();

    PurchaseTracker getPurchaseTracker();

    UserAccount getUser();
}
