/*
 * Stand-in for Google Play Games services (not served by a registry): the time span and player
 * collection a leaderboard score is read from.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
	public static final int TIME_SPAN_ALL_TIME = 2;
	public static final int COLLECTION_PUBLIC = 0;

	private LeaderboardVariant() {
	}
}
