/*
 * Groups several ad network adapters in the networks collection it inherits and passes each
 * Android lifecycle callback on to each member in turn. It identifies itself as an undefined
 * network, since it stands for no single network.
 */
package clipped.android.ads;

import android.content.Intent;

import app.ads.api.AdNetworkAdapter;
import app.ads.impl.AdNetworkGroup;
import axl.enums.ADS_NETWORKS;
import clipped.android.launcher.AndroidLauncher;
import clipped.android.lifecycle.AndroidLifecycleListener;

import com.badlogic.gdx.backends.android.AndroidApplication;

public final class MultiAdsAdapter extends AdNetworkGroup implements AdNetworkAdapter, AndroidLifecycleListener {
	private final AdsContext host;
	private final AndroidLauncher launcher;

	public MultiAdsAdapter(AdsContext host, AndroidLauncher launcher) {
		super();
		this.host = host;
		this.launcher = launcher;
	}

	@Override
	public void onStart(AndroidApplication a) {
		// Every member of networks must also implement AndroidLifecycleListener; otherwise this
		// cast throws a ClassCastException.
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onStart(a);
		}
	}

	@Override
	public void onActivityResult(AndroidApplication a, int requestCode, int resultCode, Intent data) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onActivityResult(a, requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume(AndroidApplication a) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onResume(a);
		}
	}

	@Override
	public void onPause(AndroidApplication a) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onPause(a);
		}
	}

	@Override
	public void onStop(AndroidApplication a) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onStop(a);
		}
	}

	@Override
	public void onDestroy(AndroidApplication a) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onDestroy(a);
		}
	}

	@Override
	public void onBackPressed(AndroidApplication a) {
		for (AdNetworkAdapter l : networks) {
			((AndroidLifecycleListener) l).onBackPressed(a);
		}
	}

	@Override
    public String getName() {
        return "adapter.ads.multiads";
    }
    
    @Override
    public ADS_NETWORKS getNetwork() {
    	return ADS_NETWORKS.undefined;
    }
}
