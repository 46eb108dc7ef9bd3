package galmevio.pi.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import galmevio.pi.SignIn;

/** What the screen tests do on a screen, as a user does it. */
public final class Ui {

    private Ui() {
    }

    /**
     * FileProvider keeps the app's folders in a static cache, as for a process; each test gets new
     * folders, so the cache is emptied as a new process would start with it.
     */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        SignIn.waitUntil(() -> text.equals(toast()));
    }

    /** The texts of the visible text views under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of all text views under the view, hidden ones too, each followed by a space. */
    public static String allTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The list row that shows the text. */
    public static View rowWith(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Whether a text view under the view (a laid-out list's rows included) holds the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof RecyclerView) {
            rows((RecyclerView) view);
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list's rows, laid out at a phone's width. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the adapter's entries (none without an adapter). */
    public static List<String> entries(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** Waits for the drop-down to offer the value, then taps it as the user does: the text is set, then the listener runs. */
    public static void pick(AutoCompleteTextView field, String value) {
        SignIn.waitUntil(() -> entries(field.getAdapter()).contains(value));
        int position = entries(field.getAdapter()).indexOf(value);
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        field.setText(value, false);
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last dialog on screen that holds the view. */
    public static Dialog dialogWith(int viewId) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog on screen holds the view");
    }

    /** Waits for a dialog that holds the view to show, as one shown after the server's reply. */
    public static Dialog shownDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        SignIn.waitUntil(() -> {
            try {
                found[0] = dialogWith(viewId);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return found[0];
    }

    public static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) {
                // With animate given, Robolectric's spinner does not call the listener itself on top
                // of the spinner's own notice (which would make a screen ask for its list twice).
                spinner.setSelection(i, false);
                SignIn.waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** Touches the date field as a user does, picks the day that many days ahead and returns it as dd-MM-yyyy. */
    public static String pickDate(Activity activity, int fieldId, int daysAhead) {
        View field = activity.findViewById(fieldId);
        SignIn.waitUntil(() -> {
            long now = SystemClock.uptimeMillis();
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            return ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(() -> !picker.isShowing());
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(day.getTime());
    }

    /** Answers the camera request the activity started: a small JPEG written to its EXTRA_OUTPUT, then RESULT_OK. */
    public static void takePhoto(Activity activity) throws Exception {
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

    /** Asks the stand-in directly, as a check of what the app posted. */
    public static String server(String action, String query) {
        try {
            URL url = new URL("http://127.0.0.1/PI/" + action + "?" + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
