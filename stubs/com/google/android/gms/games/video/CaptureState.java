package com.google.android.gms.games.video;

/** Stand-in for Play Games' capture state. */
public class CaptureState {
    final boolean overlayVisible;
    final boolean capturing;

    CaptureState(boolean overlayVisible, boolean capturing) {
        this.overlayVisible = overlayVisible;
        this.capturing = capturing;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public boolean isCapturing() {
        return capturing;
    }
}
