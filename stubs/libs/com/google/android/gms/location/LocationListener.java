// Stand-in for Play services' com.google.android.gms.location.LocationListener, because a
// Robolectric run has no Play services app.
package com.google.android.gms.location;

import android.location.Location;

import androidx.annotation.NonNull;

public interface LocationListener {
    void onLocationChanged(@NonNull Location location);
}
