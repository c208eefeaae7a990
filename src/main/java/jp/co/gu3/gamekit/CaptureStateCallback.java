/*
 * Decides from the current capture state whether to open the video capture overlay. If the overlay
 * is visible or capture is running, or the status fails, it reports a result to GKRecorder and
 * finishes the action's activity; otherwise it registers an overlay listener and starts the
 * overlay.
 */
package jp.co.gu3.gamekit;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.Videos;

/**
 * Result callback for Videos.getCaptureState().
 *
 */
final class CaptureStateCallback implements ResultCallback<Videos.CaptureStateResult>
{
	final VideoCaptureAction captureAction;

	CaptureStateCallback(VideoCaptureAction captureAction)
	{
		this.captureAction = captureAction;
	}

	@Override
	public final void onResult(Videos.CaptureStateResult result)
	{
		switch (result.getStatus().getStatusCode())
		{
		case CommonStatusCodes.SUCCESS:
			CaptureState state = result.getCaptureState();
			if (state.isOverlayVisible() || state.isCapturing())
			{
				GKRecorder.finishRecording(RecordingResultCodes.ALREADY_ACTIVE);
			}
			else
			{
				GoogleApiClient client = GameKit.getManager().client;
				// The listener is registered before the overlay opens so that its state changes
				// reach GKRecorder.
				Games.Videos.registerCaptureOverlayStateChangedListener(client, new CaptureOverlayListener(this.captureAction));
				Intent intent = Games.Videos.getCaptureOverlayIntent(client);
				final int requestCode = 97001;  // video capture overlay
				this.captureAction.activity.startActivityForResult(intent, requestCode);
				// Returns early so the activity stays open to host the overlay and receive its
				// result.
				return;
			}
			break;

		case 9001:  // capture not supported
			GKRecorder.finishRecording(RecordingResultCodes.NOT_SUPPORTED);
			break;

		// Any other failing status is reported as a cancelled recording.
		default:
			GKRecorder.finishRecording(RecordingResultCodes.CANCELLED);
			break;
		}
		this.captureAction.activity.finish();
	}
}
