package com.google.android.gms.common.api;

import com.google.android.gms.PlayServicesStandIn;

/** Stand-in for Play services' pending result: the callback gets the result on the main looper. */
public class PendingResult<R extends Result> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        PlayServicesStandIn.post(() -> callback.onResult(result));
    }
}
