// Stand-in for Play services' com.google.android.gms.location.LocationSettingsResult, because a
// Robolectric run has no Play services app.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
