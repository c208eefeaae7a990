/*
 * Shows the Play Games leaderboards screen as a queued sign-in action: GameKitHelper calls execute
 * once the client connects and abort when sign-in fails.
 */
package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Pending action which launches leaderboards UI.
 */
final class LeaderboardsAction implements PendingAction
{
	final Activity activity;

	LeaderboardsAction(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void execute()
	{
		GoogleApiClient client = GameKit.getManager().client;
		Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(client);
		final int requestCode = 92001;  // show leaderboards
		this.activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public final void abort()
	{
		// No leaderboards screen will open after a failed sign-in, so the hosting activity is
		// closed instead of being left empty.
		this.activity.finish();
	}
}
