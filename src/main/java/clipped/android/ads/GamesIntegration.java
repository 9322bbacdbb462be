/*
 * Maps the game's lifecycle adapter callbacks onto Google Play Games calls through the wrapper
 * inherited from the base class. Level start unlocks the achievement whose id is the level id.
 * Level end submits the score to the leaderboard with that id and then loads the player's all-time
 * public score into the snapshots map. Level fail, app exit and game over open leaderboard or
 * achievement screens. When a screen is requested while signed out and no connection is in
 * progress, the code calls onPause, which starts sign-in on the UI thread.
 */
package clipped.android.ads;

import android.content.Intent;

import app.core.ClippedApplication;

import com.badlogic.gdx.utils.ObjectMap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import app.ads.api.LifecycleAdapter;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import clipped.android.launcher.AndroidLauncher;

/**
 * Google Play Games achievements and leaderboards.
 */

public final class GamesIntegration extends BaseGamesIntegration implements LifecycleAdapter
{
	/**
	 * Keyed by level id and filled asynchronously by ScoreLoadCallback after a successful
	 * submission; each later load for the same level overwrites the entry.
	 */
	public ObjectMap<String, com.google.android.gms.games.leaderboard.LeaderboardScore> snapshots = new ObjectMap<String, com.google.android.gms.games.leaderboard.LeaderboardScore>();

	public GamesIntegration(AndroidLauncher launcher)
	{
		super(launcher);
	}

	@Override public final void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx, ClippedApplication app, boolean isDashRouteActive){
		super.onAfterInitializeGdx(adManager, ctx, app, isDashRouteActive);
	}

	/**
	 * Here onPause begins sign-in and onResume signs out, and the screen-opening methods reuse
	 * onPause to trigger sign-in. beginSignIn is posted to the UI thread, and an exception while
	 * posting is printed, not rethrown.
	 */
	@Override public void onPause()
	{
		try {
			launcher.runOnUiThread(new Runnable() {
				@Override public void run() {
						getGamesClient().beginSignIn();
					}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override public void onResume()
	{
		getGamesClient().signOut();
	}

	@Override public void onAppExit()
	{
		if (getGamesClient().isSignedIn()){
			// Opens the list of all leaderboards with request code 100, the same code onLevelFail
			// uses; the result returns through the base class's onActivityResult to the wrapper.
			launcher.startActivityForResult(com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 100);
		}else if (!getGamesClient().isConnecting())
		{
			onPause();
		}
	}

	@Override public void onLevelFail(String levelId)
	{
		if (getGamesClient().isSignedIn()){
			Intent attemptIntent = com.google.android.gms.games.Games.Leaderboards.getLeaderboardIntent(getGamesClient().getApiClient(), levelId);
			launcher.startActivityForResult(attemptIntent, 100);
		}else if (!getGamesClient().isConnecting())
		{
			onPause();
		}
	}

	@Override public void onLevelEnd(final String levelId, long score)
	{
		GoogleApiClient mApiClient = getGamesClient().getApiClient();
		// Unlike the other methods, this checks the API client's connection rather than
		// isSignedIn, and while disconnected it does nothing and the score is not queued.
		if (mApiClient.isConnected())
		{
			com.google.android.gms.games.Games.Leaderboards.submitScoreImmediate(mApiClient, levelId, score).setResultCallback(new ResultCallback(){
    			@Override public void onResult(Result result){
    				final com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult data = (com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult) result;
    				// Status code 0 is the Play Services success code; only then, and only while
    				// still signed in, is the player's all-time public score loaded.
    				if (data.getStatus().getStatusCode() == 0)
    				{
    					if (getGamesClient().isSignedIn()) {
    						com.google.android.gms.games.Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getGamesClient().getApiClient(), levelId,
    							com.google.android.gms.games.leaderboard.LeaderboardVariant.TIME_SPAN_ALL_TIME,
    							com.google.android.gms.games.leaderboard.LeaderboardVariant.COLLECTION_PUBLIC)
    							.setResultCallback(new ScoreLoadCallback(GamesIntegration.this, levelId));
    					}
            		}
            	}
    		});
		}
	}

	@Override public void onLevelStart(String levelId)
	{
		if (getGamesClient().isSignedIn()) {
			// The level id is used directly as the achievement id, and nothing is unlocked while
			// signed out.
			com.google.android.gms.games.Games.Achievements.unlock(getGamesClient().getApiClient(), levelId);
		}
	}

	@Override public void onGameOver()
	{
		if (getGamesClient().isSignedIn()){
			Intent allSnapshotsIntent = com.google.android.gms.games.Games.Achievements.getAchievementsIntent(getGamesClient().getApiClient());
			// The achievements screen uses request code 101, which keeps it apart from the
			// leaderboard screens' 100.
			launcher.startActivityForResult(allSnapshotsIntent, 101);
		}else if (!getGamesClient().isConnecting())
		{
			onPause();
		}
	}

	@Override public void dispose(){}
}
