/*
 * Social adapter contract covering login state, app id, sharing, feed posting, feed fetching and
 * messaging, with results delivered through callbacks rather than return values.
 */
package app.ads.api;

import axl.editor.io.DefinitionFacebookFeedParameter;

import app.ads.AdCallback;
import app.ads.AdLifecycleListener;

import com.badlogic.gdx.utils.Array;

public interface FacebookAdapter extends AdapterListener
{
	public void setMaxItems(int maxItems);

	public void login();

	public boolean isLoggedIn();

	public void logout();

	public void setAppId(String appId);

	/**
	 * @param callback
	 */
	void share(final AdLifecycleListener callback);

	/**
	 * Posting to feed
	 * 
	 * @param callback
	 * @param p
	 */
	public void postToFeed(AdLifecycleListener callback,
			DefinitionFacebookFeedParameter p);

	public void fetchFeed(FacebookFeedCallback facebookFeedCallback);

	/**
	 * Receives the outcome of fetchFeed; a successful load hands over the entries as AdUnitInfo
	 * records.
	 */
	public static interface FacebookFeedCallback
	{
		public void onCancelled();

		public void onFeedLoaded(Array<AdUnitInfo> results);

		public void onFailed();
	}

	public void sendMessage(String subject, String message,
			AdCallback callback);

}
