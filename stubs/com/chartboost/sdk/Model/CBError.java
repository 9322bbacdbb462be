/*
 * Stand-in for the Chartboost SDK (not served by a registry): why an ad failed to load.
 */
package com.chartboost.sdk.Model;

public final class CBError {
	private CBError() {
	}

	/**
	 * Only NO_AD_FOUND exists here; the real SDK's enum lists more failure kinds.
	 */
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
