package jp.co.gu3.gamekit;

/**
 * Static front for GKRecorder that always uses GameKit.currentActivity.
 */
public class GameKit$Recorder {
    public static void start(long event) {
        GKRecorder.startRecording(GameKit.currentActivity, event);
    }

    public static boolean isAvailable() {
        return GKRecorder.isRecordingSupported();
    }
}
