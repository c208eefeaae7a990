/*
 * Starts video capture as a queued sign-in action: if the device supports capture, it fetches the
 * current capture state for CaptureStateCallback to act on; otherwise it reports NOT_SUPPORTED,
 * and a failed sign-in reports CANCELLED.
 */
package jp.co.gu3.gamekit;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Pending action which launches video capture UI.
 *
 */
final class VideoCaptureAction implements PendingAction
{
	final Activity activity;

	VideoCaptureAction(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void execute()
	{
		GoogleApiClient client = GameKit.getManager().client;
		if (Games.Videos.isCaptureSupported(client))
		{
			Games.Videos.getCaptureState(client).setResultCallback(new CaptureStateCallback(this));
		}
		else
		{
			// No overlay will open on this device, so the activity is finished here rather than by
			// the callback.
			this.activity.finish();
			GKRecorder.finishRecording(RecordingResultCodes.NOT_SUPPORTED);
		}
	}

	@Override
	public final void abort()
	{
		GKRecorder.finishRecording(RecordingResultCodes.CANCELLED);
		this.activity.finish();
	}
}
