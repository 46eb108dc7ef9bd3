// Stand-in for Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory, because a
// Robolectric run has no Play services app to draw Google Maps.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
