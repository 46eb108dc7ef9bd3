/*
 * On open it restores any pending photo path, asks for location and camera permission, and loads
 * today's status, which sets markedIn and decides which controls are shown. The photo button sends
 * the camera to a file, which onActivityResult reads back as the bitmap upload. The mark button
 * needs both that bitmap and a location fix before it posts. A successful punch clears the photo
 * and reloads the status, so the screen steps from in to out.
 */
package galmevio.pi.ISDScreen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * The attendance screen the drawer's attendance item opens. It shows today's attendance as
 * psr_showAttendance_Duty returns it (the same request and params the drawer sends) and marks the
 * day's punches, each with a camera photo and the phone's last known location: the in punch with
 * the type chosen (addAttendanceNew), then the out punch (addAttendance). A mock location is refused.
 */
public class ISDMainActivity extends AppCompatActivity {
    /**
     * Request code for the camera intent; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CAMERA = 1;
    /** The types of a day the drawer knows that a user marks; Market Close, Training and Holiday need today's grant. */
    static final String[] TYPES = {"Present", "Half Day Present", "WFH", "Market Close", "Training", "Training+Present", "Holiday"};
    TextView statusTextview;
    Spinner typeSpinner;
    ImageView photoImageview;
    Button photoButton, markButton;
    /**
     * The file the camera app writes to; it is kept across recreation through onSaveInstanceState
     * so the result can still be read.
     */
    File output;
    /**
     * The decoded photo; null means no photo yet, which blocks marking.
     */
    Bitmap upload;
    /**
     * True when the status reply says Y. It is false until that reply arrives, so a punch sent
     * before then goes to addAttendanceNew.
     */
    boolean markedIn;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * The ids come from the stored login and stay null without UserLogin data.
     */
    String empIdDb, appidParam, branchIdParam, dateParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isd_main);
        // Restores the camera file path when Android recreates the activity while the camera app
        // is in front; without it, onActivityResult would have no file to read.
        if (savedInstanceState != null && savedInstanceState.getString("output") != null) {
            output = new File(savedInstanceState.getString("output"));
        }

        statusTextview = findViewById(R.id.isd_main_status_textview);
        markButton = findViewById(R.id.isd_main_mark_button);
        typeSpinner = findViewById(R.id.isd_main_type_spinner);
        photoImageview = findViewById(R.id.isd_main_photo_imageview);
        photoButton = findViewById(R.id.isd_main_photo_button);
        // The spinner lists TYPES in order, so its selected item is always one of those strings.
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, TYPES));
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

        // Asks for all three permissions when fine location or camera is missing, with request
        // code 99; the screen goes on loading either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 99);
        }

        photoButton.setOnClickListener(v -> captureImage());
        markButton.setOnClickListener(v -> markAttendance());

        // Started last; until it returns, markedIn is false and the controls keep their layout
        // state.
        showAttendanceVolly();
    }

    /**
     * Takes the last known location (GPS or network) and sends it with the photo. Without a photo
     * or a fix nothing is sent; a fix from a mock provider shows the fake-location alert instead.
     */
    private void markAttendance() {
        // Checked first, so a missing photo never leads to a location request.
        if (upload == null) {
            Toast.makeText(this, "Please take a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Either fine or coarse location is enough; only when both are denied does it ask again
        // and end this tap.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            return;
        }
        // getLastLocation gives a cached fix, which can be null when the device has none yet;
        // nothing waits for a new one.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
            if (location == null) {
                Toast.makeText(this, "Location not found. Please switch on location and try again.", Toast.LENGTH_SHORT).show();
            } else if (location.isFromMockProvider()) {
                // The dialog cannot be cancelled; OK closes the screen, so nothing is sent with
                // this fix.
                new AlertDialog.Builder(this).setTitle("Fake Location Alert!")
                        .setMessage("Fake Location not allowed during attendance,if you are using location spoofing application please stop.")
                        .setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> finish()).show();
            } else {
                // The coordinates go as the doubles' decimal strings, e.g. 12.5 becomes "12.5".
                addAttendanceVolly("" + location.getLatitude(), "" + location.getLongitude());
            }
        });
    }

    /** Starts the camera app with an output file shared through the app's FileProvider; read back in onActivityResult. */
    public void captureImage() {
        // Each capture gets a new timestamped name in a photos folder under the app's external
        // files directory; mkdirs creates the folder on first use.
        output = new File(new File(getExternalFilesDir(null), "photos"), "ATT_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        output.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getUriForFile needs a provider with this authority whose paths cover the photos folder,
        // or it throws; the write grant lets the camera app fill the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "galmevio.pi.provider", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // With no camera app the exception is printed and nothing else happens; output then
            // names a file that was never written.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            // Only the path is saved; the bitmap is rebuilt from the file in onActivityResult.
            outState.putString("output", output.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves upload as it was, so an earlier photo stays usable.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // decodeFile returns null if the file cannot be read, which leaves upload null and
            // blocks marking. The image is decoded at full size.
            upload = BitmapFactory.decodeFile(output.getAbsolutePath());
            photoImageview.setImageBitmap(upload);
        }
    }

    public void showAttendanceVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.showAttendance(), response -> {
            progressDialog.dismiss();
            System.out.println("Attendance_respose " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status Y means today has an attendance record; any other value counts as not
                // marked.
                markedIn = jsonObject.getString("status").equalsIgnoreCase("Y");
                // optString gives an empty string when eTime is absent, so a day without an out
                // punch needs no such key.
                String eTime = jsonObject.optString("eTime");
                if (markedIn) {
                    // Example: with both mTime and eTime set, the text has five lines: type, in
                    // time, in location, out time and out location.
                    statusTextview.setText("Today's attendance : " + jsonObject.getString("attendanceType")
                            + "\nIn time : " + jsonObject.getString("mTime")
                            + "\nLocation : " + jsonObject.getString("mLatitude") + ", " + jsonObject.getString("mLongitude")
                            + (eTime.isEmpty() ? "" : "\nOut time : " + eTime
                            + "\nLocation : " + jsonObject.getString("eLatitude") + ", " + jsonObject.getString("eLongitude")));
                } else {
                    statusTextview.setText("Attendance is not marked today.");
                }
                // The out punch follows an in punch; a day marked elsewhere (leave, comp-off) has none.
                int punch = !markedIn || (!jsonObject.getString("mTime").isEmpty() && eTime.isEmpty()) ? View.VISIBLE : View.GONE;
                markButton.setText(markedIn ? "Mark Out" : "Mark In");
                markButton.setVisibility(punch);
                photoButton.setVisibility(punch);
                // The type is chosen only for the in punch, so the spinner is hidden once the day
                // is marked.
                typeSpinner.setVisibility(markedIn ? View.GONE : View.VISIBLE);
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

    /** The in punch with the chosen type to addAttendanceNew, the out punch to addAttendance; the photo as part "img". */
    public void addAttendanceVolly(String latParam, String lngParam) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // The endpoint is fixed when the request is built, from markedIn as the last status load
        // left it.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, markedIn ? hostFile.addAttendance() : hostFile.addAttendanceNew(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response attendance = " + new String(response.data));
            String msg = "";
            try {
                msg = new JSONObject(new String(response.data)).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success counts in any letter case; any other msg, or none, shows a toast and keeps
            // the photo for another try.
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(this, "Attendance marked successfully", Toast.LENGTH_SHORT).show();
                // Clearing the photo means every punch needs a new picture.
                upload = null;
                photoImageview.setImageBitmap(null);
                // A new drawer reads today's attendance again and enables its items by it.
                getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
                // After an in punch the reload sets markedIn to true, which turns the button into
                // Mark Out.
                showAttendanceVolly();
            } else {
                Toast.makeText(this, msg.isEmpty() ? "Something went wrong..." : msg, Toast.LENGTH_SHORT).show();
            }
        }, this::showVolleyError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("date", dateParam);
                // Read when the body is built; on the out punch the spinner is hidden, but its
                // selection is still sent.
                params.put("attendanceType", typeSpinner.getSelectedItem().toString());
                params.put("latitude", latParam);
                params.put("longitude", lngParam);
                System.out.println("param attendance = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> imageparams = new HashMap<>();
                // The photo is compressed to JPEG when Volley builds the body, under a fixed file
                // name, so upload must still hold the bitmap then.
                imageparams.put("img", new DataPart("IMG_001.jpg", AppHelper.getfile(ISDMainActivity.this, upload), "image/jpeg"));
                return imageparams;
            }
        };
        multipartRequest.setShouldCache(false);
        // 30 s timeout and one retry. With multiplier 1, Volley doubles the timeout, so the retry
        // waits 60 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);
    }

    /**
     * Dismisses the dialog, then tests NoConnectionError before its superclass NetworkError; any
     * other VolleyError type shows no dialog.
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
