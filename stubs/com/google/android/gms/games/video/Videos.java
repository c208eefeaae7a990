package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play Games' video capture API, on the capture state PlayServicesStandIn holds. */
public class Videos {
    public interface CaptureOverlayStateListener {
        void onCaptureOverlayStateChanged(int overlayState);
    }

    public interface CaptureStateResult extends Result {
        CaptureState getCaptureState();
    }

    public boolean isCaptureSupported(GoogleApiClient client) {
        return PlayServicesStandIn.captureSupported;
    }

    public PendingResult<CaptureStateResult> getCaptureState(GoogleApiClient client) {
        // The state is read now, not when the callback runs, and the status is always success,
        // where the real service can report a failure.
        CaptureState state = new CaptureState(PlayServicesStandIn.overlayVisible, PlayServicesStandIn.capturing);
        return new PendingResult<CaptureStateResult>(new CaptureStateResult() {
            @Override
            public CaptureState getCaptureState() {
                return state;
            }

            @Override
            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    public void registerCaptureOverlayStateChangedListener(GoogleApiClient client, CaptureOverlayStateListener listener) {
        PlayServicesStandIn.overlayListener = listener;
    }

    /** Google's capture overlay is not rebuilt: the intent only names it. */
    public Intent getCaptureOverlayIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_CAPTURE_OVERLAY");
    }
}
