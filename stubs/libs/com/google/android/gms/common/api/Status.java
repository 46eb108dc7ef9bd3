// Stand-in for Play services' com.google.android.gms.common.api.Status, because a Robolectric run
// has no Play services app.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** No stand-in status needs a resolution, so there is nothing to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
