package com.google.android.gms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.video.Videos;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play services, which these machines lack: this class holds, in memory, what
 * the on-device service and Google's servers would hold. Plain static settings that only the
 * example and tests change; the defaults let the code run (present, signed in, capture supported).
 */
public final class PlayServicesStandIn {
    public static boolean present;
    /** The signed-in player, or null when nobody is signed in. */
    public static String player;
    public static boolean captureSupported;
    public static boolean overlayVisible;
    public static boolean capturing;
    public static String advertisingId;
    public static boolean limitAdTracking;
    /** The game's achievements by id. */
    public static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    /** The best score submitted to each leaderboard. */
    public static final Map<String, Long> bestScores = new HashMap<>();
    public static Videos.CaptureOverlayStateListener overlayListener;

    static {
        reset();
    }

    public static void reset() {
        present = true;
        player = "player";
        captureSupported = true;
        overlayVisible = false;
        capturing = false;
        advertisingId = UUID.randomUUID().toString();
        limitAdTracking = false;
        achievements.clear();
        bestScores.clear();
        overlayListener = null;
    }

    /** Reports a state of the capture overlay (1 shown, 2 capturing, 3 stopped, 4 dismissed), as the overlay would. */
    public static void reportOverlayState(int state) {
        overlayVisible = state != 4;
        capturing = state == 2;
        if (overlayListener != null) {
            overlayListener.onCaptureOverlayStateChanged(state);
        }
    }

    /** Answers on the main looper, as the service does. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
