/*
 * Lets the logged-in user check in at a typed location with the latest GPS fix and shows the
 * visits returned for the employee. onCreate reads the employee, app and branch ids from the
 * UserLogin table, asks for fine location permission or starts updates at once, wires the check-in
 * button and loads the visit list. Location callbacks only store latitude and longitude in fields,
 * and check-in is refused until a fix has arrived. A successful save clears the field and reloads
 * the list; both requests share one progress dialog field and one error handler.
 */
package galmevio.pi.DailyBeatPackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily beat (chef / other-user visit tracker): checks in at a named location with the current GPS
 * fix (chefVisitTrackerUrl) and lists the day's visits as legs from one location to the next
 * (chefVisitDetails, OutOfficeDetailNewAdapter).
 */
public class DailyBeatActivity extends AppCompatActivity implements LocationListener {

    /**
     * Request code compared in onRequestPermissionsResult to recognise the reply to this
     * permission request.
     */
    private static final int REQUEST_LOCATION = 1;

    Toolbar toolbar;
    TextView toolbar_title;
    EditText locationEdit;
    Button checkInButton;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    LocationManager locationManager;
    /**
     * Null until the first GPS fix arrives.
     */
    String latitude, longitude;
    /**
     * One list reused across reloads: visitDetailsVolley clears and refills it, then hands it to a
     * new adapter.
     */
    ArrayList<ChefVisitDetailsDataObject> visitList = new ArrayList<>();
    /**
     * Filled from the login record in onCreate; they stay null when the UserLogin table has no
     * rows.
     */
    String empIdDb, appidParam, branchIdParam;
    /**
     * The Database constructor opens the shared writable database, so this runs when the activity
     * object is constructed, before onCreate.
     */
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_beat);

        toolbar = findViewById(R.id.daily_beat_toolbar);
        toolbar_title = toolbar.findViewById(R.id.daily_beat_toolbar_title);
        locationEdit = findViewById(R.id.daily_beat_location_edittext);
        checkInButton = findViewById(R.id.daily_beat_check_in_button);
        recyclerView = findViewById(R.id.daily_beat_recyclerview);
        toolbar_title.setText("Daily Beat");
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.daily_beat_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // data_exists is true only when UserLogin exists and holds a row; only then is the login
        // record fetched with key "1".
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }
        SSLClass.handleSSLHandshake();

        // Without the permission, updates start only from onRequestPermissionsResult after it is
        // granted; if it is denied, latitude stays null and every check-in shows the wait toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            getLocation();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The checks run in order: empty text first, then a missing fix, so "Required" is shown
        // when both apply; the trimmed text is what gets sent.
        checkInButton.setOnClickListener(v -> {
            if (locationEdit.getText().toString().trim().isEmpty()) {
                locationEdit.setError("Required ");
            } else if (latitude == null) {
                Toast.makeText(this, "Location not found, please wait", Toast.LENGTH_SHORT).show();
            } else {
                saveVisit(locationEdit.getText().toString().trim());
            }
        });

        // The list loads right away, whatever the permission or GPS state.
        visitDetailsVolley();
    }

    /**
     * GPS updates at most every 5 s and after 5 m of movement, delivered to onLocationChanged.
     */
    private void getLocation() {
        // requestLocationUpdates throws SecurityException without the permission; it is only
        // printed, leaving no updates running.
        try {
            locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            // Registering this activity as the listener routes fixes to onLocationChanged and
            // requires the removeUpdates call in onDestroy.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so its length is checked before
        // index 0 is read.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the previous one and is stored as decimal text, so 12.5 becomes
        // "12.5", ready to be sent as a parameter.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null when updates were never requested, so removal is skipped then.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * listVTrackerDetails: the locations visited today, in visit order.
     */
    public void visitDetailsVolley() {
        // The dialog goes into the shared field so showError can dismiss it; saveVisit starts a
        // reload only after dismissing its own dialog, so one dialog is open at a time.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.GET, hostFile.chefVisitDetails(empIdDb), response -> {
            progressDialog.dismiss();
            System.out.println("dailyBeatResponse " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any status other than "Y" leaves the current list and adapter on screen.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    // Clearing only after a "Y" status keeps the earlier rows when the reply is
                    // not usable.
                    visitList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listVTrackerDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ChefVisitDetailsDataObject visit = new ChefVisitDetailsDataObject();
                        // getString throws JSONException when an entry has no "location", and the
                        // catch below ends the parse before any new adapter is set.
                        visit.setLocation(jsonArray.getJSONObject(i).getString("location"));
                        visitList.add(visit);
                    }
                    // The adapter shows size - 1 legs, so it is only set on a non-empty list.
                    if (!visitList.isEmpty()) {
                        // A fresh adapter is built on each non-empty reload; an empty result
                        // leaves the earlier adapter attached.
                        recyclerView.setAdapter(new OutOfficeDetailNewAdapter(this, visitList));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError);
        request.setShouldCache(false);
        // A 30-second timeout with one retry; Volley grows the timeout by timeout × 1.0, so the
        // retry waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    public void saveVisit(String location) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.chefVisitTrackerUrl(), response -> {
            progressDialog.dismiss();
            System.out.println("dailyBeatSaveResponse " + response);
            try {
                // A reply without "msg" throws and is only printed, with no toast; any msg other
                // than "Success", in any letter case, is toasted and nothing else changes.
                String msg = new JSONObject(response).getString("msg");
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                if (msg.equalsIgnoreCase("Success")) {
                    locationEdit.setText("");
                    // The list is reloaded only after a successful save, so the new check-in shows
                    // up without leaving the screen.
                    visitDetailsVolley();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("location", location);
                // These values are read when Volley builds the request body, not when the button
                // was pressed, so a fix that arrives in between is the one sent.
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    private void showError(VolleyError error) {
        // Dismisses the shared dialog of whichever request failed.
        progressDialog.dismiss();
        error.printStackTrace();
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // NetworkError or it would get the "network_error" dialog; errors of none of these types
        // show no dialog.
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
