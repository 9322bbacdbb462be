/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the share dialog. It can show no content, and a show request is reported as
 * cancelled.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
	private FacebookCallback<?> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return false;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		if (callback != null)
			callback.onCancel();
	}
}
