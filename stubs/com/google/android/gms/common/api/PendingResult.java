/*
 * Stand-in for Google Play services (not served by a registry): a service call under way.
 */
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
	void setResultCallback(ResultCallback<? super R> callback);
}
