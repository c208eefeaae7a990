/*
 * Reads clipboard text through the older text-only ClipboardManager into slot 0 of a
 * caller-supplied array. The slot is left unchanged when the clipboard holds no text.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

final class LegacyClipboardReader implements Runnable {

	final Activity activity;
	final String[] result;

	LegacyClipboardReader(Activity activity, String[] result) {
		this.activity = activity;
		this.result = result;
	}

    @SuppressWarnings("deprecation")
	@Override
	public final void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// getText returns null when the clipboard is empty, so the caller's earlier slot value
		// survives.
		CharSequence text = clipboard.getText();
		if (text != null) {
			result[0] = text.toString();
		}
	}
}
