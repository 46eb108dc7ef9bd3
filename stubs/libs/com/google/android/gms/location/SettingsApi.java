// Stand-in for Play services' com.google.android.gms.location.SettingsApi, because a Robolectric
// run has no Play services app. Every settings check answers SUCCESS, on the main thread.
package com.google.android.gms.location;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                      LocationSettingsRequest request) {
        LocationSettingsResult result = new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS));
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(@NonNull ResultCallback<? super LocationSettingsResult> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
            }
        };
    }
}
