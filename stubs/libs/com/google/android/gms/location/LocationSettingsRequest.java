// Stand-in for Play services' com.google.android.gms.location.LocationSettingsRequest, because a
// Robolectric run has no Play services app. The stand-in check accepts any request.
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder addLocationRequest(@NonNull LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
