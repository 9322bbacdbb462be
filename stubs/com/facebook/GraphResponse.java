/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the answer to a Graph API request.
 */
package com.facebook;

public final class GraphResponse {
	private final String rawResponse;

	GraphResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
