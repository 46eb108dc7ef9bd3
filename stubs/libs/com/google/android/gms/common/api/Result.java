// Stand-in for Play services' com.google.android.gms.common.api.Result, because a Robolectric run
// has no Play services app.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
