// Stand-in for Play services' com.google.android.gms.common.api.PendingResult, because a
// Robolectric run has no Play services app.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** A result that is handed to its callback on the main thread. */
public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(@NonNull ResultCallback<? super R> callback);
}
