package com.google.android.gms.common;

/** Stand-in for Play services' exception: Play services needs repairing; the stand-in never throws it. */
public class GooglePlayServicesRepairableException extends Exception {
}
