// Stand-in for com.google.firebase.messaging.FirebaseMessaging, because a Robolectric run cannot
// reach Firebase's servers. The token is a random UUID made once per process.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
