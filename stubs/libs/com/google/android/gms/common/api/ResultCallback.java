// Stand-in for Play services' com.google.android.gms.common.api.ResultCallback, because a
// Robolectric run has no Play services app.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public interface ResultCallback<R extends Result> {
    void onResult(@NonNull R result);
}
