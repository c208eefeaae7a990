package jp.co.gu3.gamekit;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

public class GameKit$Achievements {
    /**
     * currentActivity must be set; the launcher runs on that activity's UI thread.
     */
    public static void show() {
        Activity activity = GameKit.currentActivity;
        activity.runOnUiThread(new AchievementsLauncher(activity));
    }

    public static void unlock(String achievementID) {
        GoogleApiClient client = GameKit.getManager().client;
        // While disconnected the call is dropped; nothing is queued or retried.
        if (client.isConnected()) {
            Games.Achievements.unlock(client, achievementID);
        }
    }

    public static void setProgress(String achievementID, double progress) {
        GoogleApiClient client = GameKit.getManager().client;
        if (client.isConnected()) {
            // Achievements are loaded first, and the progress is applied in the callback.
            PendingResult<Achievements.LoadAchievementsResult> result = 
                    Games.Achievements.load(client, false);
            result.setResultCallback(new AchievementProgressCallback(achievementID, client, progress));
        }
    }
}
