/*
 * Passes capture overlay state changes on to GKRecorder: CaptureStateCallback registers it before
 * opening the overlay, and overlay state 2 reports STARTED while state 4 reports CANCELLED.
 */
package jp.co.gu3.gamekit;

import android.util.Log;

import com.google.android.gms.games.video.Videos;

/**
 * Listener for native capture overlay state change.
 *
 */
final class CaptureOverlayListener implements Videos.CaptureOverlayStateListener
{
	final VideoCaptureAction captureAction;

	CaptureOverlayListener(VideoCaptureAction captureAction)
	{
		this.captureAction = captureAction;
	}

	@Override
	public final void onCaptureOverlayStateChanged(int overlayState)
	{
		Log.d("videos", "overlayState: " + overlayState);
		// Any other overlay state is only logged and ends no recording.
		switch (overlayState)
		{
		case 2:
			GKRecorder.finishRecording(RecordingResultCodes.STARTED);
			break;

		case 4:
			GKRecorder.finishRecording(RecordingResultCodes.CANCELLED);
			break;
	    }
	}
}
