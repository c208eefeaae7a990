package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;

/**
 * Helper class to launch achievements activity.
 *
 */
final class AchievementsLauncher implements Runnable
{
	final Activity activity;

	/**
	 * Constructs a new launcher object with given activity.
	 *
	 * @param activity The activity object to use.
	 */
	AchievementsLauncher(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// 91001 is the achievements request code, shared with AchievementsAction; GameKitActivity
		// chooses its behaviour by this value.
		final int requestCode = 91001;  // show achievements
		Intent achievements = GameKitActivity.createIntent(this.activity, requestCode);
		this.activity.startActivity(achievements);
	}
}
