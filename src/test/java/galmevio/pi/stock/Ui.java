package galmevio.pi.stock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.SignIn;
import galmevio.pi.Utils.SSLClass;

/** What the screen tests of the stock and issue areas do on a screen, as a user does it. */
public final class Ui {

    private Ui() {
    }


    /**
     * Writes the login row and preferences as LoginScreen does after a successful login (which
     * also set up the process's SSL handling).
     */
    public static void loginAs(String empId, String appId, String branchId, String ndwdCode, String dealerId) {
        SSLClass.handleSSLHandshake();
        forgetFileProviderRoots();
        new UserTable();
        LoginData data = new LoginData();
        data.id = "1";
        data.user_id = empId;
        data.name = empId;
        data.user_password = "Pi@" + empId;
        data.branchid = branchId;
        data.app_id = appId;
        data.NDWDCode_code = ndwdCode;
        data.dealer_id = dealerId;
        data.app_id1 = appId;
        data.fisType = "brand";
        data.agency = "Multiplier";
        new LoginDataMapper().add_info(data);
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit()
                .putString("fisSellOut", "SELL OUT").putString("tlId", "200101").apply();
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

    /** The texts of the visible text views under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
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

    /** Taps the entry of the autocomplete's drop-down list, as the user does. */
    public static void pick(AutoCompleteTextView field, String value) {
        ListAdapter adapter = field.getAdapter();
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (value.equals(adapter.getItem(i))) {
                field.setText(value, false);
                field.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** The last shown dialog that holds the view. */
    public static Dialog dialogWith(int viewId) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows the view");
    }

    /** Waits for a dialog that holds the view to show, as one shown after the server's reply. */
    public static Dialog shownDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        SignIn.waitUntil(() -> {
            try {
                found[0] = dialogWith(viewId);
                return found[0].isShowing();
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
