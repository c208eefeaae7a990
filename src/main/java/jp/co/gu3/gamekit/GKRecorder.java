/*
 * Drives a video capture request tied to a caller event id. startRecording launches the overlay on
 * the UI thread, and handleRecordStart remembers the event id from the intent and queues the
 * capture until connected. handleRecordResult turns a cancelled result into a native callback. The
 * static eventId is shared across these calls, with 0 meaning nothing is pending.
 */
package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GKRecorder {
    static long eventId = 0;

    static void finishRecording(int resultCode) {
        if (eventId != 0) {
            // The code is shifted down by one before it reaches native code. Clearing eventId
            // afterwards makes repeat calls do nothing.
            onStartRecording(eventId, resultCode - 1);
            eventId = 0;
        }
    }

    public static void startRecording(final Activity activity, final long event) {
        activity.runOnUiThread(new CaptureOverlayLauncher(activity, event));
    }

    public static boolean isRecordingSupported() {
        GoogleApiClient client = GameKit.getManager().client;
        if (client.isConnected()) {
            return Games.Videos.isCaptureSupported(client);
        }
        // Support is reported as true while not connected, because it cannot be checked until a
        // connection exists.
        return true;
    }

    static native void onStartRecording(long event, int resultCode);

    public static boolean handleRecordResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case 97001:
            Log.d("videos", "*** handleRecord(): resultCode: " + resultCode + ", data: " + intent);
            // Only a cancellation is forwarded; every other result under 97001 is consumed without
            // a callback.
            if (resultCode == Activity.RESULT_CANCELED) {
                GKRecorder.finishRecording(RecordingResultCodes.CANCELLED);
            }
            return true;
        }
        return false;
    }

    public static boolean handleRecordStart(final Activity activity, int requestCode, Intent intent) {
        switch (requestCode) {
        case 97001:
            // A missing extra yields 0, which leaves finishRecording with nothing to report.
            eventId = intent.getLongExtra("event", 0);
            GameKit.getManager().runWhenConnected(new VideoCaptureAction(activity));
            return true;
        }
        return false;
    }
}
