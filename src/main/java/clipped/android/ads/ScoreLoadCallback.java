/*
 * Receives the result of loading the current player's leaderboard score for one level and stores
 * it in the owning GamesIntegration's snapshots map under that level id. The score is stored only
 * when the result is non-null, its status code is 0 and it carries a score. Otherwise the map is
 * left unchanged, so an earlier snapshot for the level survives.
 */
package clipped.android.ads;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Stores the loaded score for the level.
 */
final class ScoreLoadCallback implements ResultCallback
{
	final GamesIntegration integration;
	final String levelId;
    
    ScoreLoadCallback(GamesIntegration gamesIntegration, String levelId){
    	integration = gamesIntegration;
        this.levelId = levelId;
    }

	@Override public void onResult(Result result)
    {
    	// The cast expects the result of loadCurrentPlayerLeaderboardScore, which is where
    	// GamesIntegration attaches this callback; any other result type throws
    	// ClassCastException.
    	final com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult data = (com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult)result;
    	if (data != null &&
    		data.getStatus().getStatusCode() == 0 &&
    		data.getScore() != null)
    	{
    		com.google.android.gms.games.leaderboard.LeaderboardScore snapshot = data.getScore();
    		integration.snapshots.put(levelId, snapshot);
    		
    		snapshot.getDisplayRank();
    		snapshot.getRank();
    		snapshot.getDisplayScore();
    		snapshot.getRawScore();
    		snapshot.getScoreHolder().getDisplayName();
    		snapshot.getScoreHolder().getPlayerId();
    	}
    }
}
