package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' API client: connect() answers through the callbacks on the main
 * looper, from the player and presence that PlayServicesStandIn holds.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        final Context context;
        ConnectionCallbacks callbacks;
        OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /**
         * These three ignore their argument, unlike Play services, which registers the API,
         * requests the scope and uses the view for popups.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder setViewForPopups(View view) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    final Builder builder;
    boolean connected = false;

    GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public void connect() {
        PlayServicesStandIn.post(() -> {
            if (!PlayServicesStandIn.present) {
                builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
            } else if (PlayServicesStandIn.player == null) {
                Intent signIn = new Intent("com.google.android.gms.games.SIGN_IN");
                PendingIntent resolution = PendingIntent.getActivity(builder.context, 0, signIn, PendingIntent.FLAG_IMMUTABLE);
                builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
            } else {
                connected = true;
                builder.callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
