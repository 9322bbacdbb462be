/*
 * Stand-in for Google Play services (not served by a registry): the result of a service call.
 */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
