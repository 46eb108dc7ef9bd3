// Stand-in for Play services' com.google.android.gms.tasks.OnSuccessListener, because a
// Robolectric run has no Play services app.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
