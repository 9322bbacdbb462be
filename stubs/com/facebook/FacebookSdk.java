/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): SDK set-up, which has nothing to set up here.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context applicationContext) {
	}
}
