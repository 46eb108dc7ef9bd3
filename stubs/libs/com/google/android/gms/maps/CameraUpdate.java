// Stand-in for Play services' com.google.android.gms.maps.CameraUpdate, because a Robolectric run
// has no Play services app to draw Google Maps. Holds the target and zoom to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
