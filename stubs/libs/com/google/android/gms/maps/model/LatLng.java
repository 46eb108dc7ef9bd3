// Stand-in for Play services' com.google.android.gms.maps.model.LatLng, because a Robolectric run
// has no Play services app to draw Google Maps.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
