/*
 * Stand-in for the Flurry analytics SDK (not served by a registry). Nothing is recorded or sent
 * anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean logEnabled) {
	}

	public static void init(Context context, String apiKey) {
	}

	public static void setUserId(String userId) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
