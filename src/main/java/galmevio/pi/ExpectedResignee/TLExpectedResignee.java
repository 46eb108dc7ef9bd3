/*
 * On open it loads the TL's team into a multi-choice list and keeps one TLWiseEmpListDataObject
 * per row in arrayList. The save button turns the ticked rows into a JSON array and posts it. List
 * positions and arrayList indexes must stay aligned, because the save reads ticks by position and
 * ids by index. Both requests share one progress dialog field and one error handler, and a
 * successful save closes the screen.
 */
package galmevio.pi.ExpectedResignee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.MarketClosePackage.TLWiseEmpListDataObject;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TL marks team members as expected resignees: the team list is the one the market-close
 * access screen loads, and the ticked members are saved as an "items" array of empId and appId,
 * as that screen saves its access.
 */
public class TLExpectedResignee extends AppCompatActivity {
    ListView listView;
    Button saveButton;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Filled from the stored login in onCreate and left null when no UserLogin data exists;
     * empIdDb is sent as tlId.
     */
    String empIdDb, appidParam;
    /**
     * Rows are appended in the order they are shown, so index i is the employee at list position
     * i.
     */
    ArrayList<TLWiseEmpListDataObject> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tl_expected_resignee);

        listView = findViewById(R.id.tl_expected_resignee_listview);
        saveButton = findViewById(R.id.tl_expected_resignee_save_button);
        Toolbar toolbar = findViewById(R.id.tl_expected_resignee_toolbar);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.tl_expected_resignee_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }
        SSLClass.handleSSLHandshake();

        // Multiple choice lets getCheckedItemPositions report every ticked row; the
        // multiple_choice row layout supplies the check boxes.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        saveButton.setOnClickListener(v -> {
            JSONArray items = new JSONArray();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            try {
                // Walks arrayList, not the checked array: a SparseBooleanArray returns false for
                // positions it never stored, so unticked rows are skipped. Example: with rows 0
                // and 2 of three ticked, items holds two objects.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (checked.get(i)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("empId", arrayList.get(i).getEmpId());
                        jsonObject.put("appId", arrayList.get(i).getAppId());
                        items.put(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty array means nothing was ticked or the list never loaded, so no request is
            // sent.
            if (items.length() == 0) {
                Toast.makeText(this, "Please select at least one employee", Toast.LENGTH_SHORT).show();
            } else {
                saveExpectedResigneeVolly(items.toString());
            }
        });

        tlWiseEmpListVolly();
    }

    public void tlWiseEmpListVolly() {
        // Overwrites the shared progressDialog field; the response or showVolleyError dismisses
        // whichever dialog is current.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.tlwiseListEmp(), response -> {
            progressDialog.dismiss();
            System.out.println("userdatalist " + response);
            ArrayList<String> names = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // status is compared as a string. Any other value, or a missing key, leaves both
                // lists empty and leads to the toast below.
                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTLwiseEmp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        // Both adds read the same keys, so once the data object is built the label
                        // add cannot fail, which keeps names and arrayList the same length and
                        // order. A label is empId, a spaced hyphen, then empName, e.g. "12 - "
                        // followed by the name.
                        arrayList.add(new TLWiseEmpListDataObject(object1.getString("empId"), object1.getString("appId"), object1.getString("empName")));
                        names.add(object1.getString("empId") + " - " + object1.getString("empName"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (names.isEmpty()) {
                Toast.makeText(this, "No any employee list found.", Toast.LENGTH_SHORT).show();
            }
            // The adapter is set even when names is empty, so the list shows no rows rather than
            // staying unset.
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        }, this::showVolleyError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("tlId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30 s timeout, the library's default retry count and backoff multiplier 1. Volley adds
        // timeout times multiplier on each retry, so a retry waits 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * items is the already serialized array built by the save button.
     */
    public void saveExpectedResigneeVolly(String items) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.tlwiseExpectResinee(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response = " + response);
            String msg = "";
            try {
                // A reply that is not JSON or lacks msg leaves msg empty, and the else branch then
                // shows that empty text.
                msg = new JSONObject(response).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a msg of Success, in any letter case, closes the screen. Any other text is
            // shown as it is, and the ticks stay for another try.
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }, this::showVolleyError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The save sends no appId of its own; each employee's appId travels inside items.
                params.put("tlId", empIdDb);
                params.put("items", items);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Dismisses the current dialog, then maps the error type to a key for InterNetDialogBox.
     * NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first or it
     * would get the network_error dialog. A VolleyError of none of these types shows no dialog.
     */
    private void showVolleyError(VolleyError error) {
        progressDialog.dismiss();
        error.printStackTrace();
        if (error instanceof ServerError) {
            interNetDialogBox.internetDialogBox(this, "server_error");
        } else if (error instanceof NoConnectionError) {
            interNetDialogBox.internetDialogBox(this, "");
        } else if (error instanceof AuthFailureError) {
            interNetDialogBox.internetDialogBox(this, "authentication");
        } else if (error instanceof TimeoutError) {
            interNetDialogBox.internetDialogBox(this, "time_out");
        } else if (error instanceof NetworkError) {
            interNetDialogBox.internetDialogBox(this, "network_error");
        } else if (error instanceof ParseError) {
            interNetDialogBox.internetDialogBox(this, "parse");
        }
    }
}
