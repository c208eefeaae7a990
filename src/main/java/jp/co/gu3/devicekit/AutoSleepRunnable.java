/*
 * Clears the keep-screen-on window flag when autoSleep is true, which lets the screen time out,
 * and sets it when false. Application.setAutoSleep posts this to the UI thread.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.view.WindowManager;

final class AutoSleepRunnable implements Runnable {
    final boolean autoSleep;
    final Activity activity;

    AutoSleepRunnable(boolean autoSleep, Activity activity) {
        this.autoSleep = autoSleep;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (autoSleep)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
