/*
 * Holds one adapter per role (ad network, analytics, errors, web services, social, lifecycle,
 * rating, notifications, placement), installs no-op or logging defaults in the constructor and
 * lets setters replace them. The three dispatch methods, initialize,
 * dispatchCreateInitializeAdapters and dispatchAfterInitialize, walk the same ten role fields in
 * one fixed order and forward one event to each non-null one. Callers reach the roles through the
 * AdService getters, each returning one field. dispose tears every role down and nulls it, after
 * which the getters return null.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdService;
import app.ads.AdSessionContext;
import app.ads.AdUnit;
import app.ads.FileProvider;
import app.ads.RewardListener;
import app.ads.api.AdNetworkAdapter;
import app.ads.api.AdapterListener;
import app.ads.api.AnalyticsListener;
import app.ads.api.AnalyticsLogAdapter;
import app.ads.api.ErrorLogAdapter;
import app.ads.api.ErrorReporter;
import app.ads.api.FacebookAdapter;
import app.ads.api.LifecycleAdapter;
import app.ads.api.NotificationAdapter;
import app.ads.api.PlacementAdapter;
import app.ads.api.PurchaseTracker;
import app.ads.api.RatingAdapter;
import app.ads.api.WebServicesAdapter;

import com.badlogic.gdx.utils.Array;

/**
 * Top level manager that exposes the platform adapters and forwards
 * lifecycle events to them. Disposing the manager disposes all adapters.
 */
public abstract class AdManager implements AdService, PurchaseTracker
{
	/**
	 * primaryPlatform is never set in this class, so hooks reach it only if a subclass assigns it;
	 * socialPlatform is set through setFileProvider.
	 */
	AdUnit primaryPlatform;
	FileProvider socialPlatform;

	/**
	 * Returned by getSettings; unless replaced it is an EmptyAdNetwork, whose show calls all
	 * return false.
	 */
	AdNetworkAdapter adNetwork;
	LifecycleAdapter lifecycle;
	WebServicesAdapter webServices;
	ErrorReporter errorReporter;
	PlacementAdapter placement;
	RatingAdapter rating;

	FacebookAdapter facebook;
	NotificationAdapter notifications;

	/**
	 * Each setRewardListener call appends here; this class never removes entries, dispose leaves
	 * them, and a listener added twice is held twice.
	 */
	private Array<RewardListener> listeners = new Array<RewardListener>();

	/**
	 * Registry of the adapters passed to the adding setters. Setters never remove the previous
	 * value, so a replaced adapter stays listed, and notifications is never added because
	 * setNotifications and the constructor assign it directly.
	 */
	public Array<AdapterListener> adapters;


	/**
	 * The constructor replaces this instance through setAnalytics, so only that second
	 * AnalyticsLogAdapter is registered in adapters.
	 */
	AnalyticsListener analytics = new AnalyticsLogAdapter();

	/**
	 * Registers the default adapters.
	 */
	public AdManager()
	{
		adapters = new Array<AdapterListener>()
		{
			@Override
			public void add(AdapterListener value)
			{
				// Without braces the else binds to the inner if: a null value is skipped outright,
				// an object already present by reference (contains with identity true) is skipped,
				// and anything else is appended.
				if(value!=null)
				if (contains(value, true))
				{
					;
				} else
					super.add(value);
			}

		};
		
		// Each setter call also registers its default in adapters, so after this constructor the
		// list holds seven entries: analytics, error reporter, ad network, web services, facebook,
		// lifecycle and rating.
		setAnalytics(new AnalyticsLogAdapter());
		setErrorReporter(new ErrorLogAdapter());

		setAdNetwork(new EmptyAdNetwork());
		setWebServices(new EmptyWebServicesAdapter());
		setFacebook(new FacebookShareAdapter());
		setLifecycle(new EmptyLifecycleAdapter());
		notifications = new LoggingNotificationAdapter();
		setRating(new EmptyRatingAdapter());

		

	}

	@Override
	public PurchaseTracker getPurchaseTracker()
	{
		return this;
	}

	/**
	 * Reported to the analytics adapter as an IAP event.
	 */
	@Override
	public void trackPurchase(String offerId)
	{
		// With the default analytics adapter, trackPurchase("gold") logs category IAP, action
		// purchase_start, label gold and value 0. It needs analytics to be non-null, which no
		// longer holds after dispose.
		getRequest().trackEvent("IAP", "purchase_start", offerId, 0);
	}

	@Override
	public AdNetworkAdapter getSettings()
	{
		return adNetwork;
	}

	/**
	 * The order is web services, ad network, primary platform, social platform, analytics,
	 * lifecycle, error reporter, facebook, rating, notifications; placement is not part of this
	 * walk or the other two.
	 */
	@Override
	public final void initialize(DefinitionProject projectFile)
	{
		if (webServices != null)
			webServices.onProjectFileLoaded(projectFile);

		if (adNetwork != null)
			adNetwork.onProjectFileLoaded(projectFile);

		if (primaryPlatform != null)
			primaryPlatform.onProjectFileLoaded(projectFile);

		if (socialPlatform != null)
			socialPlatform.onProjectFileLoaded(projectFile);

		if (analytics != null)
			analytics.onProjectFileLoaded(projectFile);

		if (lifecycle != null)
			lifecycle.onProjectFileLoaded(projectFile);

		if (errorReporter != null)
			errorReporter.onProjectFileLoaded(projectFile);

		if (facebook != null)
			facebook.onProjectFileLoaded(projectFile);

		if (rating != null)
			rating.onProjectFileLoaded(projectFile);

		if (notifications != null)
			notifications.onProjectFileLoaded(projectFile);

		System.out.println("onProjectFileLoaded resolvers...done");

	}

	@Override
	public final void setRewardListener(RewardListener l)
	{
		listeners.add(l);
	}

	/**
	 * Same walk as initialize, passing this manager; isResume is always true when called from
	 * here.
	 */
	public final void dispatchAfterInitialize(AdSessionContext session,
			ClippedApplication clippedEngine)
	{
		if (webServices != null)
			webServices
					.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (adNetwork != null)
			adNetwork.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (primaryPlatform != null)
			primaryPlatform
					.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (socialPlatform != null)
			socialPlatform
					.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (analytics != null)
			analytics.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (lifecycle != null)
			lifecycle.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (errorReporter != null)
			errorReporter
					.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (facebook != null)
			facebook.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (rating != null)
			rating.onAfterInitializeGdx(this, session, clippedEngine, true);

		if (notifications != null)
			notifications
					.onAfterInitializeGdx(this, session, clippedEngine, true);

		System.out.println("onAfterInitializeGdx resolvers...done");

	}

	public final void setAdNetwork(AdNetworkAdapter adNetwork)
	{
		this.adNetwork = adNetwork;
		adapters.add(this.adNetwork);
	}

	public final void setAnalytics(AnalyticsListener analytics)
	{
		this.analytics = analytics;
		adapters.add(this.analytics);
	}

	public final void setWebServices(WebServicesAdapter webServices)
	{
		this.webServices = webServices;
		adapters.add(this.webServices);
	}

	public final void setFacebook(FacebookAdapter facebook)
	{
		this.facebook = facebook;
		adapters.add(this.facebook);
	}

	public final void setLifecycle(LifecycleAdapter lifecycle)
	{
		this.lifecycle = lifecycle;
		adapters.add(this.lifecycle);

	}

	/**
	 * Unlike the other setters, this one only assigns the field.
	 */
	public final void setNotifications(NotificationAdapter notifications)
	{
		this.notifications = notifications;
	}

	public final void setRating(RatingAdapter rating)
	{
		this.rating = rating;
		adapters.add(this.rating);
	}

	public final void setFileProvider(FileProvider fileProvider)
	{
		this.socialPlatform = fileProvider;
		adapters.add(this.socialPlatform);
	}

	public final void setPlacement(PlacementAdapter placement)
	{
		this.placement = placement;
		adapters.add(this.placement);
	}

	public final void setErrorReporter(ErrorReporter errorReporter)
	{
		this.errorReporter = errorReporter;
		adapters.add(this.errorReporter);
	}

	/**
	 * Getter mapping: getSettings gives the ad network, getAccount rating, getState notifications,
	 * getRequest analytics, getLoader lifecycle, getCache placement, getAssets the social
	 * platform, getCurrentUnit the primary platform, getScheduler web services, getStats the error
	 * reporter and getNetwork facebook.
	 */
	@Override
	public RatingAdapter getAccount()
	{
		return rating;
	}

	@Override
	public final NotificationAdapter getState()
	{
		return notifications;
	}

	@Override
	public final AnalyticsListener getRequest()
	{
		return analytics;
	}

	@Override
	public final LifecycleAdapter getLoader()
	{
		return lifecycle;
	}

	@Override
	public final PlacementAdapter getCache()
	{
		// placement has no default, so this returns null until setPlacement is called.
		return placement;
	}

	@Override
	public final FileProvider getAssets()
	{
		return socialPlatform;
	}

	@Override
	public final AdUnit getCurrentUnit()
	{
		return primaryPlatform;
	}

	@Override
	public final WebServicesAdapter getScheduler()
	{
		return webServices;
	}

	@Override
	public final ErrorReporter getStats()
	{
		return errorReporter;
	}

	@Override
	public final FacebookAdapter getNetwork()
	{
		return facebook;
	}

	public final Array<RewardListener> getListeners()
	{
		return listeners;
	}

	/**
	 * Passes this manager as the untyped data object, in the same order as initialize.
	 */
	public final void dispatchCreateInitializeAdapters()
	{
		if (webServices != null)
			webServices.onCreateInitializeAdapters(this);

		if (adNetwork != null)
			adNetwork.onCreateInitializeAdapters(this);

		if (primaryPlatform != null)
			primaryPlatform.onCreateInitializeAdapters(this);

		if (socialPlatform != null)
			socialPlatform.onCreateInitializeAdapters(this);

		if (analytics != null)
			analytics.onCreateInitializeAdapters(this);

		if (lifecycle != null)
			lifecycle.onCreateInitializeAdapters(this);

		if (errorReporter != null)
			errorReporter.onCreateInitializeAdapters(this);

		if (facebook != null)
			facebook.onCreateInitializeAdapters(this);

		if (rating != null)
			rating.onCreateInitializeAdapters(this);

		if (notifications != null)
			notifications.onCreateInitializeAdapters(this);

		System.out.println("onCreateInitializeAdapters resolvers...done");

	}

	/**
	 * Each role is disposed once and then nulled, so a second dispose skips them all; analytics
	 * goes first and notifications last, which differs from the dispatch order.
	 */
	@Override
	public void dispose()
	{
		if (analytics != null)
		{
			analytics.dispose();
			analytics = null;
		}

		if (adNetwork != null)
		{
			adNetwork.dispose();
			adNetwork = null;
		}

		if (primaryPlatform != null)
		{
			primaryPlatform.dispose();
			primaryPlatform = null;
		}

		if (socialPlatform != null)
		{
			socialPlatform.dispose();
			socialPlatform = null;
		}

		if (lifecycle != null)
		{
			lifecycle.dispose();
			lifecycle = null;
		}

		if (webServices != null)
		{
			webServices.dispose();
			webServices = null;
		}

		if (errorReporter != null)
		{
			errorReporter.dispose();
			errorReporter = null;
		}

		if (placement != null)
		{
			placement.dispose();
			placement = null;
		}

		if (rating != null)
		{
			rating.dispose();
			rating = null;
		}

		if (facebook != null)
		{
			facebook.dispose();
			facebook = null;
		}

		if (notifications != null)
		{
			notifications.dispose();
			notifications = null;
		}
		// Only adapters held in role fields were disposed above; entries left in the list from
		// replaced roles are dropped here without a dispose call.
		this.adapters.clear();

	}

	

}
