package com.google.android.gms.common;

/** Stand-in for Play services' exception: Play services is not on the device. */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Play services error " + errorCode);
        this.errorCode = errorCode;
    }
}
