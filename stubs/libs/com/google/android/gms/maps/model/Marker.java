// Stand-in for Play services' com.google.android.gms.maps.model.Marker, because a Robolectric run
// has no Play services app to draw Google Maps. A marker is an entry in its map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> mapMarkers;

    /** Made by the stand-in GoogleMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.options = options;
        this.mapMarkers = mapMarkers;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
