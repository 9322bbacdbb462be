package clipped.android.services;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Play Games client of an activity: connects it when the activity starts (with auto
 * sign-in on) or when sign-in is asked for, and disconnects it when the activity stops or the
 * player signs out. setup must run before any other call, since it builds the client.
 */
public final class GamesClientWrapper
{
	/**
	 * Answered by the games screens when the player signed out there.
	 */
	static final int RESULT_RECONNECT_REQUIRED = 10001;

	/**
	 * Marks the object that sets the wrapper up.
	 */
	public interface GamesClientListener {}

	private final Activity activity;
	private boolean autoSignIn;
	private GoogleApiClient apiClient;

	/**
	 * clients names the Play services APIs wanted; the games API is the one this wrapper connects.
	 */
	public GamesClientWrapper(Activity activity, int clients)
	{
		this.activity = activity;
	}

	public void setAutoSignIn(boolean autoSignIn)
	{
		this.autoSignIn = autoSignIn;
	}

	public void setup(GamesClientListener listener)
	{
		apiClient = new GoogleApiClient.Builder(activity).build();
	}

	public void onStart(Activity activity)
	{
		// Without auto sign-in the client stays disconnected until beginSignIn.
		if (autoSignIn)
			apiClient.connect();
	}

	public void onStop()
	{
		// Disconnects on every stop, whether or not a connection was made.
		apiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode)
	{
		// Only this response code disconnects; requestCode is not checked.
		if (responseCode == RESULT_RECONNECT_REQUIRED)
			apiClient.disconnect();
	}

	public void beginSignIn()
	{
		apiClient.connect();
	}

	public void signOut()
	{
		apiClient.disconnect();
	}

	public boolean isSignedIn()
	{
		// A connection still in progress counts as not signed in.
		return apiClient.isConnected();
	}

	public boolean isConnecting()
	{
		return apiClient.isConnecting();
	}

	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}
}
