package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;

/**
 * Helper class to launch native capture overlay UI.
 *
 */
final class CaptureOverlayLauncher implements Runnable
{
	final Activity activity;
	final long event;

	/**
	 * Constructs a new launcher object.
	 *
	 * @param activity The activity object to use.
	 * @param event The event passed to the activity as the "event" extra.
	 */
	CaptureOverlayLauncher(Activity activity, long event)
	{
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run()
	{
		// 97001: video capture overlay request
		Intent intent = GameKitActivity.createIntent(activity, 97001);
		// Stored as a long extra under the key "event"; the receiver must read the same key and
		// type.
		intent.putExtra("event", event);
		activity.startActivity(intent);
	}
}
