// Stand-in for Play services' com.google.android.gms.tasks.Tasks, because a Robolectric run has no
// Play services app. The other stand-ins use it to hand out finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
