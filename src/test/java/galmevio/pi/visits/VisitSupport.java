package galmevio.pi.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.SignIn;

/** What the visit tests share: the stored login, rows of a list, a picked suggestion, a photo and a GPS fix. */
final class VisitSupport {

    private VisitSupport() {
    }

    static JSONObject employee(String empId) throws Exception {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/seed/employees.json")), "UTF-8"));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("empId").equals(empId)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no seeded employee " + empId);
    }

    /** Stores the login row and extra login values as LoginScreen does. */
    static void loginAs(String empId) throws Exception {
        JSONObject emp = employee(empId);
        new UserTable();
        new Database().deleteAllRow("UserLogin");
        LoginData row = new LoginData();
        row.id = "1";
        row.user_id = empId;
        row.name = emp.getString("empName");
        row.user_password = emp.getString("password");
        row.branchid = emp.getString("branchId");
        row.app_id = emp.getString("appId");
        row.app_id1 = emp.getString("appId1");
        row.fisType = emp.getString("fisType");
        row.agency = emp.optString("agency");
        row.NDWDCode_code = emp.optString("NDWDCode", null);
        row.dealer_id = emp.optString("dealerId", null);
        new LoginDataMapper().add_info(row);
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit()
                .putString("tlId", emp.getString("tlId")).putString("fisSellOut", emp.getString("fisSellOut")).commit();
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

    static List<String> suggestions(AutoCompleteTextView view) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(adapter.getItem(i).toString());
        }
        return texts;
    }

    /** Taps the suggestion with this text, as the drop-down does: the text is set, then the listener runs. */
    static void pick(AutoCompleteTextView view, String text) {
        int position = suggestions(view).indexOf(text);
        assertTrue(text + " offered", position >= 0);
        ListView dropDown = new ListView(view.getContext());
        dropDown.setAdapter(view.getAdapter());
        view.setText(text, false);
        view.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device always has an Android id; the screens send it as imei1. */
    static void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c8a41d2f97b36");
    }

    /** FileProvider keeps its roots in a static cache; each test has its own temporary folders, so they are read again. */
    static void freshFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Answers the camera request the activity started: a small JPEG written to its EXTRA_OUTPUT, then RESULT_OK. */
    static void takePhoto(Activity activity) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("camera started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "jpg", providerFile(activity, output));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file behind one of the app's FileProvider URIs (roots of res/xml/provider_paths.xml). */
    private static File providerFile(Context context, Uri uri) {
        List<String> segments = uri.getPathSegments();
        File root;
        switch (segments.get(0)) {
            case "external_app_files":
                root = context.getExternalFilesDir(null);
                break;
            case "external_files":
                root = Environment.getExternalStorageDirectory();
                break;
            case "files":
                root = context.getFilesDir();
                break;
            default:
                root = context.getCacheDir();
        }
        File file = new File(root, String.join("/", segments.subList(1, segments.size())));
        file.getParentFile().mkdirs();
        return file;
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
