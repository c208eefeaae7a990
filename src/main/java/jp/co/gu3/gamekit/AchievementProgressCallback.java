package jp.co.gu3.gamekit;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Result callback for loading achievements which changes the progress
 * of an achievement.
 *
 */
final class AchievementProgressCallback implements ResultCallback<Achievements.LoadAchievementsResult>
{
	final String achievementId;
	final GoogleApiClient client;
	final double progress;

	AchievementProgressCallback(String achievementId, GoogleApiClient client, double progress)
	{
		this.achievementId = achievementId;
		this.client = client;
		this.progress = progress;
	}

	@Override
	public final void onResult(Achievements.LoadAchievementsResult result)
	{
		AchievementBuffer achievements = result.getAchievements();
		for (int i = 0; i < achievements.getCount(); ++i)
		{
			Achievement achievement = achievements.get(i);
			if (achievement.getAchievementId().equals(achievementId))
			{
				// progress is the percentage complete (0-100); its share of the total steps is
				// truncated toward zero by the cast, so 50.0 with 10 total steps sets 5.
				int targetSteps = (int)(progress * achievement.getTotalSteps() / 100);
				Games.Achievements.setSteps(this.client, achievementId, targetSteps);
				break;
			}
		}
		// Both releases run whether or not the id matched, because break only leaves the loop.
		achievements.release();
		result.release();
	}
}
