package jp.co.gu3.gamekit;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameKit {
    /**
     * Set this before the first getManager call. The helper is built from the activity current at
     * that moment and is never rebuilt.
     */
    static Activity currentActivity = null;
    static GameKitHelper manager = null;

    static GameKitHelper getManager() {
        if (manager == null) {
            manager = new GameKitHelper(currentActivity);
        }
        return manager;
    }

    /**
     * signIn and connect differ only in the flag passed to connect.
     */
    public static void signIn() {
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

    /**
     * Unlike disconnect, this also signs out of Games before disconnecting.
     */
    public static void signOut() {
        GoogleApiClient client = getManager().client;
        if (client.isConnected()) {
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
}
