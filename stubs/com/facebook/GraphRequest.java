/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): a Graph API request. No server is reachable, so every request is answered with an
 * empty response (no body), handed to the callback as well.
 */
package com.facebook;

import android.os.Bundle;

public final class GraphRequest {
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.callback = callback;
	}

	public GraphResponse executeAndWait() {
		GraphResponse response = new GraphResponse(null);
		if (callback != null)
			callback.onCompleted(response);
		return response;
	}

	public interface Callback {
		void onCompleted(GraphResponse response);
	}
}
