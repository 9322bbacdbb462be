/*
 * Stand-in for Google Play Games services (not served by a registry): a signed-in player.
 */
package com.google.android.gms.games;

public interface Player {
	String getDisplayName();

	String getPlayerId();
}
