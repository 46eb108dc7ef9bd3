// Stand-in for Play services' com.google.android.gms.common.GooglePlayServicesUtil, because a
// Robolectric run has no Play services app. The stand-ins need none, so it always reports SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
