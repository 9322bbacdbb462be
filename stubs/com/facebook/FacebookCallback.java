/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the outcome of a login or dialog.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
