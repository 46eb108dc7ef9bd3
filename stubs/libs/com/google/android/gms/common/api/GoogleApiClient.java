// Stand-in for Play services' com.google.android.gms.common.api.GoogleApiClient, because a
// Robolectric run has no Play services app. connect() succeeds at once and calls onConnected
// on the main thread, as the real client does once it has connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected) {
            return;
        }
        // isConnected() turns true here, before the posted onConnected runs, unlike the real
        // client, which reports connected only once the connection has completed.
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                return;
            }
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Never called: the stand-in connection cannot fail. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder addApi(@NonNull Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        /**
         * This stub drops the listener, while the real builder registers it to hear of failed
         * connections.
         */
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(connectionCallbacks));
        }
    }
}
