package galmevio.pi.visits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** What the visit tests share: their start, rows of a list, a device id and a GPS fix. */
final class VisitSupport {

    private VisitSupport() {
    }

    /** The text of one view of each row the list's adapter shows, bound as the list binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Row i of the list, bound by its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** A fresh stand-in; AsyncTask work runs at once on the posting thread; FileProvider reads this test's folders. */
    static void start() {
        SignIn.prepare();
        StubServer.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Ui.forgetFileProviderRoots();
    }

    /** A device always has an Android id; the screens send it as imei1. */
    static void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c8a41d2f97b36");
    }

    /** Hands a GPS fix to the app through the shadowed LocationManager. */
    static Location gps(double latitude, double longitude, boolean mock) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Listeners ask for at most one fix every few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    /**
     * Waits until the screens' "Please Wait" dialogs stop coming and going for half a second: the
     * requests made so far are answered (a dialog a screen lost track of may stay up).
     */
    static void quiet() {
        long[] since = {System.currentTimeMillis()};
        String[] last = {""};
        SignIn.waitUntil(() -> {
            StringBuilder state = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog) {
                    state.append(dialog.isShowing() ? 'S' : 'd');
                }
            }
            if (!state.toString().equals(last[0])) {
                last[0] = state.toString();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
    }

    /** Taps the drawer item of the home screen once it can be used; returns the screen it starts. */
    static Intent tap(Activity home, int item) {
        View view = home.findViewById(item);
        SignIn.waitUntil(() -> view.getVisibility() == View.VISIBLE && view.isEnabled());
        view.performClick();
        return SignIn.nextStarted(home);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
