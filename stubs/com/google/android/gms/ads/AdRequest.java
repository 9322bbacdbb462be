/*
 * Stand-in for the Google Mobile Ads SDK (not served by a registry): an ad request. No ad server
 * answers it, so every load ends in ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/**
	 * Reports no fill later on the main thread, as the SDK answers a load asynchronously.
	 */
	static void reportNoFill(final AdListenerSource source) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = source.getAdListener();
				if (listener != null)
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	interface AdListenerSource {
		AdListener getAdListener();
	}

	public static final class Builder {
		/**
		 * No ad is ever served, so test devices change nothing.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
