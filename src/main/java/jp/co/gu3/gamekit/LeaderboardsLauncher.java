package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;

/**
 * Helper class to launch leaderboards activity.
 *
 */
final class LeaderboardsLauncher implements Runnable
{
	final Activity activity;

	/**
	 * Constructs a new launcher object with given activity.
	 *
	 * @param activity The activity object to use.
	 */
	LeaderboardsLauncher(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// 92001 is the leaderboards request code, shared with LeaderboardsAction; GameKitActivity
		// chooses its behaviour by this value.
		final int requestCode = 92001;  // show leaderboards
		Intent leaderboards = GameKitActivity.createIntent(this.activity, requestCode);
		this.activity.startActivity(leaderboards);
	}
}
