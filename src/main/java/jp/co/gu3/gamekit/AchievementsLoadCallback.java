/*
 * Receives the achievements load that GameKitHelper.onConnected starts after each connection, and
 * releases the result without reading it.
 */
package jp.co.gu3.gamekit;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Result callback for Games.Achievements.load() which releases the result.
 */
final class AchievementsLoadCallback implements ResultCallback<Achievements.LoadAchievementsResult>
{
	final GameKitHelper helper;

	AchievementsLoadCallback(GameKitHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onResult(Achievements.LoadAchievementsResult result)
	{
		// Releasing frees the result's data buffer once the callback is done with it.
		result.release();
	}
}
