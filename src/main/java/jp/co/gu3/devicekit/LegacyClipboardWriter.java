/*
 * Puts the given string on the clipboard through the older text-only ClipboardManager. It runs as
 * a posted Runnable.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

final class LegacyClipboardWriter implements Runnable {

	final Activity activity;
	final String text;

	LegacyClipboardWriter(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The whole clipboard is replaced with this single text value.
		clipboard.setText(text);
	}
}
