package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/** Stand-in for Play services' advertising-id client: reads the id PlayServicesStandIn holds. */
public class AdvertisingIdClient {
    public static final class Info {
        final String id;
        final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    /**
     * This stub never throws IOException or GooglePlayServicesRepairableException, which the Play
     * services call can; it only reads the values PlayServicesStandIn holds.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getAdvertisingIdInfo was called on the main thread; call it from a background thread");
        }
        if (!PlayServicesStandIn.present) {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
        return new Info(PlayServicesStandIn.advertisingId, PlayServicesStandIn.limitAdTracking);
    }
}
