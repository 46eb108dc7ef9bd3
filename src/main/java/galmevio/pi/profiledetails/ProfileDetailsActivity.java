/*
 * Sets up the drawer toolbar, reads the employee id from the local UserLogin record, then posts
 * that id once to the profile URL. A progress dialog covers the wait and is dismissed by both the
 * reply handler and the error handler. A reply with status Y becomes one text block built from
 * FIELDS in order. Any other status shows a not-found message. An unreadable reply or a failed
 * request opens InterNetDialogBox with a key for the kind of failure.
 */
package galmevio.pi.profiledetails;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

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
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * The signed-in employee's profile as the HR profile service returns it: personal and contact
 * details, one labelled line each.
 */
public class ProfileDetailsActivity extends AppCompatActivity {
    /**
     * Label and JSON key of each line shown, in order.
     */
    static final String[][] FIELDS = {
            {"Employee ID", "empId"}, {"Name", "empName"}, {"Designation", "designation"},
            {"Mobile", "mobile"}, {"Email", "email"}, {"Date of Birth", "dob"}, {"Gender", "gender"},
            {"Address", "address"}};

    TextView profileTextview;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Null when UserLogin has no data; it is read only when the request builds its parameters.
     */
    String empIdDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        profileTextview = findViewById(R.id.profile_details_textview);
        Toolbar toolbar = findViewById(R.id.profile_details_toolbar);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.profile_details_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            // The login record stored under "1" supplies user_id, which profileVolly posts as
            // empId.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
        }
        SSLClass.handleSSLHandshake();

        // The profile request is the last step of onCreate, so the views and empIdDb are ready
        // before any reply arrives.
        profileVolly();
    }

    public void profileVolly() {
        // Both callbacks below dismiss this dialog first, so it closes whether the request
        // succeeds or fails.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.profileUrl(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response profile = " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A "status" of "Y", in any case, fills the profile; any other value shows only
                // the not-found text.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    StringBuilder text = new StringBuilder();
                    for (String[] field : FIELDS) {
                        // optString gives an empty string for a missing key, so every label still
                        // prints. For example, a reply without "gender" shows "Gender : " with
                        // nothing after it.
                        text.append(field[0]).append(" : ").append(jsonObject.optString(field[1])).append("\n");
                    }
                    // trim removes the final newline, so the block ends on the Address line.
                    profileTextview.setText(text.toString().trim());
                } else {
                    profileTextview.setText("Profile not found.");
                }
            } catch (Exception e) {
                // A reply that is not a JSON object, or that lacks "status", ends up here and
                // shows the "parse" dialog.
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        }, error -> {
            progressDialog.dismiss();
            error.printStackTrace();
            // NoConnectionError is tested before NetworkError because it is a subclass of it; an
            // error of any other type shows no dialog.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // empId carries the locally stored user id, or null when no login data exists.
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Each time, the profile comes from the server and not from Volley's cache.
        stringRequest.setShouldCache(false);
        // The first attempt times out after 30 seconds. With one retry and a backoff multiplier of
        // 1.0, the retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
