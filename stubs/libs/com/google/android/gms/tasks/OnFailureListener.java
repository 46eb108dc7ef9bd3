// Stand-in for Play services' com.google.android.gms.tasks.OnFailureListener, because a
// Robolectric run has no Play services app.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
