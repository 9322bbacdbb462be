/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the method of a Graph API request.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}
