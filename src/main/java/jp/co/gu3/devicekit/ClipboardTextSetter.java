/*
 * Replaces the primary clip with a plain-text clip labelled "text". Application.setClipboard runs
 * this on the UI thread and waits for it on Honeycomb and later.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;

final class ClipboardTextSetter implements Runnable {
    final Activity activity;
    final String text;

    ClipboardTextSetter(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Service.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
