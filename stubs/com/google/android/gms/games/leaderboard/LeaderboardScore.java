/*
 * Stand-in for Google Play Games services (not served by a registry): a score on a leaderboard.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
	long getRank();

	String getDisplayRank();

	long getRawScore();

	String getDisplayScore();

	Player getScoreHolder();
}
