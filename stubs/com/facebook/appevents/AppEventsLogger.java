/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): app event logging. Nothing is recorded or sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
