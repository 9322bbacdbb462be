/*
 * Declares the Android activity lifecycle callbacks that ad and analytics adapters receive, each
 * given the libGDX AndroidApplication.
 */
package clipped.android.lifecycle;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;

public interface AndroidLifecycleListener {
	void onStart(AndroidApplication a);
	void onActivityResult(AndroidApplication a, int requestCode, int resultCode, Intent data);
	void onResume(AndroidApplication a);
	void onPause(AndroidApplication a);
	void onStop(AndroidApplication a);
	void onDestroy(AndroidApplication a);
	void onBackPressed(AndroidApplication a);
}
