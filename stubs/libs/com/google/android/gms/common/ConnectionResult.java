// Stand-in for Play services' com.google.android.gms.common.ConnectionResult, because a Robolectric
// run has no Play services app. Only the constant the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
