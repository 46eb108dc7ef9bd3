package galmevio.pi.distributor;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.SignIn;
import galmevio.pi.Utils.SSLClass;

/** Test helper of the PCS/JSO area: the login row of a seeded user, picking from dropdowns, reading lists. */
final class Pcs {

    private Pcs() {
    }

    /** Writes the login row as LoginScreen does for the seeded users of this area (LoginScreen also accepts the server's certificate). */
    static void login(String empId) {
        SSLClass.handleSSLHandshake();
        new UserTable();
        LoginData row = new LoginData();
        row.id = "1";
        row.user_id = empId;
        row.user_password = "Pi@" + empId;
        switch (empId) {
            case "160101":
                row.name = "Harish Pandey";
                row.app_id = "6";
                row.branchid = "102";
                row.dealer_id = "5101";
                row.fisType = "SO";
                break;
            case "113101":
                row.name = "Ashok Chauhan";
                row.app_id = "13";
                row.branchid = "101";
                row.fisType = "NA";
                break;
            default:
                throw new IllegalArgumentException(empId);
        }
        row.NDWDCode_code = "";
        row.app_id1 = row.app_id;
        row.agency = "Company";
        new LoginDataMapper().add_info(row);
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit()
                .putString("tlId", "700102").putString("fisSellOut", "NA").commit();
    }

    /** The shown dialog that holds the view. */
    static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog with the view");
    }

    /** Waits for the dropdown to hold the text, then picks it as a tap on the dropdown row does. */
    static void pick(AutoCompleteTextView view, String text) {
        SignIn.waitUntil(() -> entries(view.getAdapter()).contains(text));
        int position = entries(view.getAdapter()).indexOf(text);
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        view.setText(text, false);
        AdapterView.OnItemClickListener listener = view.getOnItemClickListener();
        listener.onItemClick(list, null, position, position);
    }

    /** Waits for the dropdown to fill and returns its first entry. */
    static String first(AutoCompleteTextView view) {
        SignIn.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return String.valueOf(view.getAdapter().getItem(0));
    }

    static List<String> entries(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** The texts of all TextViews of the list's bound rows, one string a row. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; adapter != null && i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void waitForToast(String text) {
        SignIn.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void assertRow(List<String> rows, String... parts) {
        for (String row : rows) {
            boolean all = true;
            for (String part : parts) {
                all &= row.contains(part);
            }
            if (all) {
                return;
            }
        }
        assertTrue("no row with " + String.join(", ", parts) + " in " + rows, false);
    }
}
