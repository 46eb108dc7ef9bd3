// Stand-in for Play services' com.google.android.gms.maps.model.BitmapDescriptor, because a
// Robolectric run has no Play services app to draw Google Maps. Holds a marker hue only.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
