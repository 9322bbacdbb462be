/*
 * Default social adapter: login, sharing, app id and messaging do nothing and isLoggedIn is always
 * false. Feed posting reports an error through the screen's error reporter, and feed fetching
 * sends a real HTTP GET whose only reported outcomes are failure and cancellation.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.editor.io.DefinitionProject;

import app.ads.AdCallback;
import app.ads.AdLifecycleListener;
import app.ads.AdSessionContext;
import app.ads.api.FacebookAdapter;
import app.ads.api.FacebookAdapter.FacebookFeedCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * Facebook adapter for platforms without Facebook support.
 */
public final class FacebookShareAdapter implements FacebookAdapter {

	@Override
	public void setMaxItems(int maxItems) {

	}

	@Override
	public void login() {

	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void logout() {

	}

	@Override
	public void setAppId(String appId) {

	}

	@Override
	public void share(AdLifecycleListener callback) {

	}

	@Override
	public void postToFeed(AdLifecycleListener callback, DefinitionFacebookFeedParameter p) {

		// With AdManager's default error reporter this ends in a Gdx.app.error log line; the
		// callback is never invoked.
		ClippedApplication.instance.getScreen().getStats().onError("Facebook not implemented on this platform");
	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile) {

	}

	@Override
	public void onAfterInitializeGdx(AdManager adManager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume) {

	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject)
	{
		
	}

	@Override
	public void dispose() {

	}

	@Override
	public void fetchFeed(final FacebookFeedCallback callback) {

		// The request runs asynchronously through Gdx.net, so fetchFeed returns before any
		// outcome.
		final    Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
		String url = "http://feeds.example/fbresponse.json";
		httpRequest.setUrl(url);
		String user_agent_description = "Mozilla/5.0 (X11; Linux x86_64; rv:12.0) Gecko/20100101 Firefox/21.0";
		// A browser-style User-Agent and a JSON content type are sent with the GET.
		httpRequest.setHeader("User-Agent", user_agent_description);
		httpRequest.setHeader("Content-Type", "application/json");
  
		Net.HttpResponseListener httpResponseListener = null;

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {

			}

			@Override
			public void failed(Throwable t) {
				// Network errors and cancellations are forwarded to the callback without details.
				callback.onFailed();

			}

			@Override
			public void cancelled() {
				callback.onCancelled();

			}

		});

	}

	@Override
	public void sendMessage(String subject, String message, AdCallback callback) {
		
	}

}
