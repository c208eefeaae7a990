package jp.co.gu3.gamekit;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Result callback for Games.Achievements.load() which releases the result.
 */
final class AchievementsLoadCallback implements ResultCallback
{
	final GameKitHelper helper;

	AchievementsLoadCallback(GameKitHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onResult(Result r)
	{
		Achievements.LoadAchievementsResult result = (Achievements.LoadAchievementsResult)r;
		// Nothing is read from the result; release frees the data the load returned.
		result.release();
	}
}
