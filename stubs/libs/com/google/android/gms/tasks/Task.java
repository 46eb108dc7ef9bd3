// Stand-in for Play services' com.google.android.gms.tasks.Task, because a Robolectric run has no
// Play services app. Every stand-in task is already finished with a result when it is handed out;
// listeners are called on the main thread, as the real ones are.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    @NonNull
    public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /** The stand-in tasks never fail, so the listener is never called. */
    @NonNull
    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        return this;
    }
}
