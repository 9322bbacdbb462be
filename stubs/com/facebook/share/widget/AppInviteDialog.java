/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the app invite dialog. It cannot show, and a show request is reported as cancelled.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
	private FacebookCallback<?> callback;

	public AppInviteDialog(Activity activity) {
	}

	public static boolean canShow() {
		return false;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
		this.callback = callback;
	}

	public void show(AppInviteContent content) {
		if (callback != null)
			callback.onCancel();
	}

	public static final class Result {
		private Result() {
		}
	}
}
