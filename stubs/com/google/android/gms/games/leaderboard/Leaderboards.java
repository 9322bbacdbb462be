/*
 * Stand-in for Google Play Games services (not served by a registry): the leaderboards client and
 * its results.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {
	Intent getAllLeaderboardsIntent(GoogleApiClient apiClient);

	Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);

	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
			String leaderboardId, int span, int leaderboardCollection);

	interface SubmitScoreResult extends Result {
	}

	interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}
}
