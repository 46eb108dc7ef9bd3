// Stand-in for Play services' com.google.android.gms.location.LocationSettingsStatusCodes, because
// a Robolectric run has no Play services app. The stand-in settings check always answers SUCCESS.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
