/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): hands activity results to the dialogs that wait for them.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
