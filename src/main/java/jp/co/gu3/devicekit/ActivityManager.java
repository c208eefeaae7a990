/*
 * Holds the current activity in one static field that the whole package reads. It runs work on
 * that activity's UI thread, either without waiting or blocking until the work finishes.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;

import java.util.concurrent.Semaphore;

public class ActivityManager {
    static Activity activity = null;

    public static void postToUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    static void runOnUiThreadAndWait(Runnable runnable) throws InterruptedException {
        // The permit is taken first, so the second acquire blocks until SemaphoreRunnable releases
        // it after the work has run. The last release puts the permit back.
        Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();
        SemaphoreRunnable semaphoreRunnable = new SemaphoreRunnable(runnable, semaphore);
        activity.runOnUiThread(semaphoreRunnable);
        semaphore.acquire();
        semaphore.release();
    }

    public static Activity getCurrentActivity() {
        return activity;
    }

    static void setCurrentActivity(Activity activity) {
        ActivityManager.activity = activity;
    }
}
