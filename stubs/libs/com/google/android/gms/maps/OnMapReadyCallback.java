// Stand-in for Play services' com.google.android.gms.maps.OnMapReadyCallback, because a Robolectric
// run has no Play services app to draw Google Maps.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
