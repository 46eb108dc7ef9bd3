package galmevio.pi.ISDScreen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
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
 * The attendance screen the drawer's attendance item opens. It shows today's attendance as
 * psr_showAttendance_Duty returns it (the same request and params the drawer sends) and, while
 * none is marked, marks the day present with the phone's last known location.
 */
public class ISDMainActivity extends AppCompatActivity {
    TextView statusTextview;
    Button markButton;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    String empIdDb, appidParam, branchIdParam, dateParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isd_main);

        statusTextview = findViewById(R.id.isd_main_status_textview);
        markButton = findViewById(R.id.isd_main_mark_button);
        Toolbar toolbar = findViewById(R.id.isd_main_toolbar);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.isd_main_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }
        SSLClass.handleSSLHandshake();

        // Today as ddMMyyyy, the form the drawer sends.
        dateParam = new SimpleDateFormat("ddMMyyyy").format(new Date());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
        }

        markButton.setOnClickListener(v -> markAttendance());

        showAttendanceVolly();
    }

    /**
     * Takes the last known location (GPS or network) and sends it with the attendance. Without a
     * fix nothing is sent.
     */
    private void markAttendance() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            return;
        }
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
            if (location == null) {
                Toast.makeText(this, "Location not found. Please switch on location and try again.", Toast.LENGTH_SHORT).show();
            } else {
                addAttendanceVolly("" + location.getLatitude(), "" + location.getLongitude());
            }
        });
    }

    public void showAttendanceVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.showAttendance(), response -> {
            progressDialog.dismiss();
            System.out.println("Attendance_respose " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    statusTextview.setText("Today's attendance : " + jsonObject.getString("attendanceType")
                            + "\nIn time : " + jsonObject.getString("mTime")
                            + "\nLocation : " + jsonObject.getString("mLatitude") + ", " + jsonObject.getString("mLongitude"));
                    markButton.setVisibility(View.GONE);
                } else {
                    statusTextview.setText("Attendance is not marked today.");
                    markButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showVolleyError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("date", dateParam);
                System.out.println("param show attd = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void addAttendanceVolly(String latParam, String lngParam) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.addAttendanceNew(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response attendance = " + response);
            String msg = "";
            try {
                msg = new JSONObject(response).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(this, "Attendance marked successfully", Toast.LENGTH_SHORT).show();
                // A new drawer reads today's attendance again and enables its items by it.
                getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
                showAttendanceVolly();
            } else {
                Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }, this::showVolleyError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("date", dateParam);
                params.put("attendanceType", "Present");
                params.put("latitude", latParam);
                params.put("longitude", lngParam);
                System.out.println("param attendance = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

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
