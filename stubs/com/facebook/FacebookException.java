/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): an SDK error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
