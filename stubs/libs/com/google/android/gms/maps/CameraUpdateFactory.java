// Stand-in for Play services' com.google.android.gms.maps.CameraUpdateFactory, because a
// Robolectric run has no Play services app to draw Google Maps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
