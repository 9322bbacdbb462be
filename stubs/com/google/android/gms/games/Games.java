/*
 * Stand-in for Google Play Games services (not served by a registry): the entry points of the
 * leaderboard and achievement clients. No service is reachable, so submitted scores and unlocks
 * go nowhere and pending results never answer; the screens are intents no activity handles.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	/**
	 * Unlike Play Games, these return normally with a disconnected client instead of throwing.
	 */
	public static final Leaderboards Leaderboards = new Leaderboards() {
		@Override
		public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("games.SHOW_LEADERBOARDS");
		}

		@Override
		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		@Override
		public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId,
				long score) {
			return callback -> {
			};
		}

		@Override
		public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
				String leaderboardId, int span, int leaderboardCollection) {
			return callback -> {
			};
		}
	};

	public static final Achievements Achievements = new Achievements() {
		@Override
		public void unlock(GoogleApiClient apiClient, String id) {
		}

		@Override
		public Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("games.SHOW_ACHIEVEMENTS");
		}
	};

	private Games() {
	}
}
