// Stand-in for Play services' com.google.android.gms.tasks.OnCompleteListener, because a
// Robolectric run has no Play services app.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
