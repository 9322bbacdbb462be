/*
 * Stand-in for Google Play services (not served by a registry): the client of the Play Games
 * service. There is no Play services app here, so the client never connects and nobody is
 * signed in.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {
	private GoogleApiClient() {
	}

	/**
	 * No service answers, so the client stays disconnected.
	 */
	public void connect() {
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return false;
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		/**
		 * Needs no addApi, unlike Play services.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
