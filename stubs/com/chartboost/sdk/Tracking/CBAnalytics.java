/*
 * Stand-in for the Chartboost SDK (not served by a registry): purchase tracking. Nothing is sent
 * anywhere.
 */
package com.chartboost.sdk.Tracking;

public final class CBAnalytics {
	private CBAnalytics() {
	}

	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
			String currency, String productID, String purchaseData, String purchaseSignature) {
	}
}
