/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): login. No account can log in, so every login attempt is reported as cancelled to the
 * registered callback.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<?> callback;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		if (callback != null)
			callback.onCancel();
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		if (callback != null)
			callback.onCancel();
	}

	public void logOut() {
	}
}
