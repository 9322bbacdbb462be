/*
 * Stand-in for Google Play services (not served by a registry): receives the result of a service
 * call.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
