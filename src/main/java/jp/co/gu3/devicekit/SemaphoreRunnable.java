/*
 * Runs the wrapped task and then releases the semaphore, so a thread waiting in
 * runOnUiThreadAndWait resumes only after the task has returned.
 */
package jp.co.gu3.devicekit;

import java.util.concurrent.Semaphore;

final class SemaphoreRunnable implements Runnable {
    final Runnable runnable;
    final Semaphore semaphore;

    SemaphoreRunnable(Runnable runnable, Semaphore semaphore) {
        this.runnable = runnable;
        this.semaphore = semaphore;
    }

    @Override
    public final void run() {
        runnable.run();
        semaphore.release();
    }
}
