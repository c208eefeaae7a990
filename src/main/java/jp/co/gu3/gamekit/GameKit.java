/*
 * A static facade over a single GameKitHelper for sign-in, achievements, leaderboards and
 * recording. The helper is created lazily from the current activity, so setCurrentActivity must
 * run before the first call that reaches getManager. Most score and achievement calls are silently
 * dropped while the client is not connected.
 */
package jp.co.gu3.gamekit;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameKit {
    static Activity currentActivity = null;
    static GameKitHelper manager = null;

    /**
     * The helper keeps the activity it was built with. A later setCurrentActivity does not replace
     * it.
     */
    static GameKitHelper getManager() {
        if (manager == null) {
            manager = new GameKitHelper(currentActivity);
        }
        return manager;
    }

    public static void signIn() {
        // signIn and connect differ only in the flag passed to connect: true here and false there.
        getManager().connect(true);
    }

    public static boolean isConnected() {
        return getManager().client.isConnected();
    }

    public static void connect() {
        getManager().connect(false);
    }

    public static void disconnect() {
        GameKitHelper manager = getManager();
        if (manager.client.isConnected()) {
            manager.client.disconnect();
        }
    }

    public static void signOut() {
        GoogleApiClient client = getManager().client;
        if (client.isConnected()) {
            // Signing out requires a live connection. When the client is already disconnected,
            // nothing happens.
            Games.signOut(client);
            client.disconnect();
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        GameKit.currentActivity = currentActivity;
    }

    public static class Achievements {
        public static void show() {
            Activity activity = GameKit.currentActivity;
            // This dereferences currentActivity, so it throws a NullPointerException if no
            // activity has been set.
            activity.runOnUiThread(new AchievementsLauncher(activity));
        }

        public static void unlock(String achievementID) {
            GoogleApiClient client = GameKit.getManager().client;
            if (client.isConnected()) {
                Games.Achievements.unlock(client, achievementID);
            }
        }

        public static void setProgress(String achievementID, double progress) {
            GoogleApiClient client = GameKit.getManager().client;
            if (client.isConnected()) {
                // The achievement list is loaded without forcing a reload. The callback then
                // applies the progress for this id.
                Games.Achievements.load(client, false)
                        .setResultCallback(new AchievementProgressCallback(achievementID, client, progress));
            }
        }
    }

    public static class Leaderboards {
        public static void show() {
            Activity activity = GameKit.currentActivity;
            activity.runOnUiThread(new LeaderboardsLauncher(activity));
        }

        public static void submitScore(String leaderboardID, long score) {
            GoogleApiClient client = GameKit.getManager().client;
            if (client.isConnected()) {
                Games.Leaderboards.submitScore(client, leaderboardID, score);
            }
        }
    }

    public static class Recorder {
        public static void start(long event) {
            GKRecorder.startRecording(GameKit.currentActivity, event);
        }

        public static boolean isAvailable() {
            return GKRecorder.isRecordingSupported();
        }
    }
}
