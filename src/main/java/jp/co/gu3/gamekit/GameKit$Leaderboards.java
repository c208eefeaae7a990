package jp.co.gu3.gamekit;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameKit$Leaderboards {
    public static void show() {
        Activity activity = GameKit.currentActivity;
        activity.runOnUiThread(new LeaderboardsLauncher(activity));
    }

    public static void submitScore(String leaderboardID, long score) {
        GoogleApiClient client = GameKit.getManager().client;
        // Scores submitted while disconnected are dropped, not retried.
        if (client.isConnected()) {
            Games.Leaderboards.submitScore(client, leaderboardID, score);
        }
    }
}
