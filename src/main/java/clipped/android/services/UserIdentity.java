package clipped.android.services;

import android.content.Context;
import android.provider.Settings;

/**
 * The id analytics know the user of this device by.
 */
public final class UserIdentity
{
	private UserIdentity(){}

	/**
	 * The Android id of the device, which stays the same for this app on this device.
	 */
	public static String getUserId(Context context)
	{
		// Changes after a factory reset; on Android 8 and later it also differs per signing key.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
