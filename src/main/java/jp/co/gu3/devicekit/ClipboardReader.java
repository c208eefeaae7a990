/*
 * Reads the text of the first item of the primary clip into slot 0 of a caller-supplied array. It
 * is a Runnable so it can be posted to another thread. The slot is left unchanged when there is no
 * clip or the item has no text.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardReader implements Runnable {

	final Activity activity;
	final String[] result;

	ClipboardReader(Activity activity, String[] result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData data = clipboard.getPrimaryClip();
		if (data == null) {
			return;
		}
		// Only item 0 is read, so any further items in a multi-item clip are ignored.
		CharSequence text = data.getItemAt(0).getText();
		if (text != null) {
			result[0] = text.toString();
		}
	}
}
