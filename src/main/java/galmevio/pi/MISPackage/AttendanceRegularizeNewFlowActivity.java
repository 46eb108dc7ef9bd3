/*
 * Shows a regularization form for one employee's attendance day and posts it, with the device's
 * current coordinates, to the endpoint that HostFile supplies. The launching intent supplies the
 * employee id, the dates and the attendance type codes, and these decide whether in/out time
 * pickers are shown and checked. A reason comes from five radio buttons, and the fifth takes free
 * text instead. The location setup runs as a chain: permission request, GoogleApiClient,
 * location-settings check in onResult, possibly a settings dialog answered in onActivityResult,
 * then fused updates into onLocationChanged. onLocationChanged fills the latParam/lngParam fields
 * that submit needs, and a mock fix opens a blocking dialog that closes the screen.
 */
package galmevio.pi.MISPackage;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRegularizeNewFlowActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {
    /**
     * Request code 99 is used twice: checkPermissions requests permissions with it, and onResult
     * starts the location-settings resolution with it. Its answer therefore arrives in
     * onRequestPermissionsResult or onActivityResult, and both handle case 99.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    EditText new_regularize_reason_edittext;
    /**
     * The five buttons are kept mutually exclusive by their own click listeners, not by a group.
     * Only the fifth makes the free-text reason field visible and supplies its text as the remark.
     */
    RadioButton radio_button_one, radio_button_two, radio_button_three, radio_button_four,radio_button_three5;
    Toolbar toolbar;

    TextView toolbar_title, toolbar_right_text;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    LinearLayout reson_layout;
    TextView date_text,attendType,regularizeInTime,regularizeOutTime;
    TextView empide, empIdytextView;
    EditText regularize_in_time, regularize_out_time;
    LinearLayout present_hl_main_layout;

    AutoCompleteTextView regularize_type;
    Button regularize_fis_submit_button;
    /**
     * AttendanceTypeSend, attttype and intentDate1 come from intent extras and are dereferenced
     * without null checks. The caller must therefore supply them. AttendanceTypeSend "p"/"hl"
     * together with attttype pick the form variant.
     */
    String regularizeTypeString,AttendanceTypeSend,intentDate1,attttype,IntentType;
    ArrayList<AttendanceregularizeTypeModel> regularizeArrayList = new ArrayList<>();
    HostFile hostFile = new HostFile();
    private RequestQueue requestQueue;
    /**
     * Filled from the stored login only when "UserLogin" data exists, otherwise left null. Neither
     * is sent with the regularization request.
     */
    String appidParam, branchIdParam,RegularizeTypeString;
    GoogleMap googleMap;
 GoogleApiClient mGoogleApiClient;
 LocationRequest mLocationRequest;
 Marker mCurrLocationMarker;
 /**
  * Decimal strings written by onLocationChanged, such as "12.9716". Every submit branch refuses to
  * send while latParam is null or the text "null", and getParams reads both fields when the
  * request body is built.
  */
 String latParam, lngParam;
 /**
  * Created once by fakeLocationDialog in onCreate, before any location source is started.
  * onLocationChanged calls isShowing on it without a null check.
  */
 AlertDialog falelocationalertDialog;
 AlertDialog.Builder builder;
 TextView datetextview;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendance_regularize_new_flow);
        date_text = findViewById(R.id.date_text);
        empide = findViewById(R.id.empide);
        regularize_type = findViewById(R.id.regularize_type);
        regularizeInTime = findViewById(R.id.regularize_in_time);
        regularizeOutTime = findViewById(R.id.regularize_out_time);
        present_hl_main_layout = findViewById(R.id.present_hl_main_layout);
        attendType = findViewById(R.id.attendType);
        new_regularize_reason_edittext = findViewById(R.id.new_regularize_reason_edittext);
        reson_layout = findViewById(R.id.reson_layout);
        radio_button_one = findViewById(R.id.location_issue1);
        radio_button_two = findViewById(R.id.radio_button_one2);
        radio_button_three = findViewById(R.id.radio_button_two3);
        radio_button_four = findViewById(R.id.radio_button_three4);
        radio_button_three5 = findViewById(R.id.radio_button_three5);
        regularize_fis_submit_button = findViewById(R.id.regularize_fis_submit_button);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(v -> {
            finish();
        });
        // Builds the mock-location dialog before location updates can be requested further down,
        // so onLocationChanged never finds it unset.
        fakeLocationDialog();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer to code 111 asks again through checkPermissions in
            // onRequestPermissionsResult, and a location client is built there once everything is
            // granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
        }
        // The stored login is read only when the "UserLogin" check passes, so appidParam and
        // branchIdParam can remain null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }

        // The drawer fragment is swapped into its container, and the toggle is tied to the toolbar
        // so the hamburger icon opens the drawer. syncState matches the icon to the current drawer
        // state.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.fisRegularize_Drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer_layout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        toolbar_title.setText("Regularize Form");
        Intent intent = getIntent();
        String value = intent.getStringExtra("EmpId");
        String value1 = intent.getStringExtra("RegularizeDate");
        String getdate1 = value1;
        String value2 = intent.getStringExtra("AttendanceType");
        intentDate1 = intent.getStringExtra("RegularizeDate1");
        AttendanceTypeSend = intent.getStringExtra("AttendanceTypeSend");
        attttype = intent.getStringExtra("attttype");
        IntentType = intent.getStringExtra("intentType");
        empide.setText("Employee Id : " + value);
        attendType.setText("Attendance Type : " + value2);
        date_text.setText("Date : " + value1);
        // Decides whether the in/out time block is shown, and the submit handler repeats the same
        // test. Type "P" with attttype "Full Day" shows it. "HL" with "Half Day Present" hides it,
        // and so does any other type such as "A". Matching ignores case.
        if(AttendanceTypeSend.equalsIgnoreCase("p") || AttendanceTypeSend.equalsIgnoreCase("hl"))
        {
            if(attttype.equalsIgnoreCase("Half Day Present")) {
                present_hl_main_layout.setVisibility(View.GONE);
            }
            else {
                present_hl_main_layout.setVisibility(View.VISIBLE);
            }
        }
        else {
            present_hl_main_layout.setVisibility(View.GONE);
        }
        System.out.println("date1  "+getdate1);
        System.out.println("date 2 "+intentDate1);
        System.out.println("AttendanceTypeSend   "+AttendanceTypeSend);
        System.out.println("AttendanceTypeSend121323   "+attttype);
        // checkPermissions returns false after it has asked for the missing permissions with code
        // 99. In that case the client is built later in onRequestPermissionsResult, not here.
        if (checkPermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The client is connected, and a high-accuracy request is prepared with 30000 ms
                // between updates and at most one every 5000 ms. The settings check is then sent,
                // and its answer arrives in onResult because this activity is the ResultCallback.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();

                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);
                // Allows the system dialog that asks the user to turn location on to be shown when
                // onResult gets RESOLUTION_REQUIRED.
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);
            }
        } else {
            // Runs when permissions were just requested. Location setup waits for the answer in
            // onRequestPermissionsResult.
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        }
        // Each listener checks its own button, clears the other four and hides the free-text
        // field. Only the fifth listener shows the field.
        radio_button_one.setOnClickListener(v -> {
            radio_button_one.setChecked(true);
            radio_button_two.setChecked(false);
            radio_button_three.setChecked(false);
            radio_button_four.setChecked(false);
            radio_button_three5.setChecked(false);

            reson_layout.setVisibility(View.GONE);
        });
        radio_button_two.setOnClickListener(v -> {
            radio_button_one.setChecked(false);
            radio_button_two.setChecked(true);
            radio_button_three.setChecked(false);
            radio_button_four.setChecked(false);
            radio_button_three5.setChecked(false);

            reson_layout.setVisibility(View.GONE);
        });
        radio_button_three.setOnClickListener(v -> {
            radio_button_one.setChecked(false);
            radio_button_two.setChecked(false);
            radio_button_three.setChecked(true);
            radio_button_four.setChecked(false);
            radio_button_three5.setChecked(false);

            reson_layout.setVisibility(View.GONE);
        });
        radio_button_four.setOnClickListener(v -> {
            radio_button_one.setChecked(false);
            radio_button_two.setChecked(false);
            radio_button_three.setChecked(false);
            radio_button_four.setChecked(true);
            radio_button_three5.setChecked(false);

            reson_layout.setVisibility(View.GONE);
        });
        radio_button_three5.setOnClickListener(v -> {
            radio_button_one.setChecked(false);
            radio_button_two.setChecked(false);
            radio_button_three.setChecked(false);
            radio_button_four.setChecked(false);
            radio_button_three5.setChecked(true);
            reson_layout.setVisibility(View.VISIBLE);
        });
        // The picker opens at the current time in 12-hour display. onTimeSet still receives a
        // 24-hour hour and writes "H:M" without zero padding, so 9:05 PM becomes "21:5". Submit
        // splits this text on ':' and parses both parts, so the format must stay exactly
        // "hour:minute".
        regularizeInTime.setOnClickListener(v -> {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    regularizeInTime.setText(selectedHour + ":" + selectedMinute);
                }
            }, hour, minute, false);
            mTimePicker.show();
        });
        // Writes the out-time in the same unpadded "H:M" 24-hour form as the in-time. The submit
        // check depends on this format.
        regularizeOutTime.setOnClickListener(v -> {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    regularizeOutTime.setText(selectedHour + ":" + selectedMinute);
                }
            }, hour, minute, false);
            mTimePicker.show();
        });
        // Uses the same three variants as the visibility test in onCreate. Half Day Present sends
        // only a reason. Other "p"/"hl" days need both times and send them. All other types send
        // only a reason. Each variant checks fields in order, and the first failure shows a toast
        // and stops.
        regularize_fis_submit_button.setOnClickListener(v -> {

            if(AttendanceTypeSend.equalsIgnoreCase("p") || AttendanceTypeSend.equalsIgnoreCase("hl"))
            {
                if(attttype.equalsIgnoreCase("Half Day Present")) {
                    // The first checked button in this order supplies the reason: the button's
                    // text for the first four, the typed text for the fifth. With nothing checked,
                    // or an empty fifth field, the reason stays "" and is rejected below.
                    String selectedreason = "";
                    if (radio_button_one.isChecked()) {
                        selectedreason = radio_button_one.getText().toString();
                    } else if (radio_button_two.isChecked()) {
                        selectedreason = radio_button_two.getText().toString();
                    } else if (radio_button_three.isChecked()) {
                        selectedreason = radio_button_three.getText().toString();
                    } else if (radio_button_four.isChecked()) {
                        selectedreason = radio_button_four.getText().toString();
                    }
                    else if (radio_button_three5.isChecked()) {
                        selectedreason = new_regularize_reason_edittext.getText().toString();
                    }
                    if (selectedreason.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Remarks can't be blank.", Toast.LENGTH_SHORT).show();
                    } else if (latParam == null || latParam.equals("null")) {
                        System.out.println("dngkgvbv " + latParam);
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Your location not found. Please exit and try again.", Toast.LENGTH_SHORT).show();
                    } else if (value.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Employee Id not found.", Toast.LENGTH_SHORT).show();

                    } else if (AttendanceTypeSend.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Attendance type not found.", Toast.LENGTH_SHORT).show();

                    } else if (intentDate1.equalsIgnoreCase("")) {

                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Date not found.", Toast.LENGTH_SHORT).show();

                    } else {
                        // Half-day-present rows have no times, so empty strings go in the
                        // mtime/etime slots.
                        fisRegulariseAttandance(value, AttendanceTypeSend, intentDate1, "", "", selectedreason);
                    }
                }
                else {
                    String fismtime = regularizeInTime.getText().toString();
                    String fisetime = regularizeOutTime.getText().toString();
                    String selectedreason = "";
                    if (radio_button_one.isChecked()) {
                        selectedreason = radio_button_one.getText().toString();
                    } else if (radio_button_two.isChecked()) {
                        selectedreason = radio_button_two.getText().toString();
                    } else if (radio_button_three.isChecked()) {
                        selectedreason = radio_button_three.getText().toString();
                    } else if (radio_button_four.isChecked()) {
                        selectedreason = radio_button_four.getText().toString();
                    }
                    else if (radio_button_three5.isChecked()) {
                        selectedreason = new_regularize_reason_edittext.getText().toString();
                    }
                    System.out.println("hdfhjghlkjlkgvhgx  "+attendType.getText().toString());



                    // Times are checked before the reason here, so an untouched picker is reported
                    // first even when no reason is chosen either.
                    if (fismtime.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Please select In-Time.", Toast.LENGTH_SHORT).show();

                    } else if (fisetime.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Please select Out-Time.", Toast.LENGTH_SHORT).show();

                    }
                    else if (selectedreason.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Please select to reason of regularization. ", Toast.LENGTH_SHORT).show();
                    } else if (latParam == null || latParam.equals("null")) {
                        System.out.println("dngkgvbv " + latParam);
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Your location not found. Please exit and try again.", Toast.LENGTH_SHORT).show();
                    } else if (value.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Employee Id not found.", Toast.LENGTH_SHORT).show();

                    } else if (AttendanceTypeSend.equalsIgnoreCase("")) {
                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Attendance type not found.", Toast.LENGTH_SHORT).show();

                    } else if (intentDate1.equalsIgnoreCase("")) {

                        Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Date not found.", Toast.LENGTH_SHORT).show();

                    } else {

                        // Index 0 is the 24-hour hour and index 1 the minute, because both pickers
                        // wrote the text as "H:M".
                        String regularizeinTimeText = regularizeInTime.getText().toString();
                        String[] timeArray = regularizeinTimeText.split(":");
                        String hh = timeArray[0];
                        String mm = timeArray[1];


                        String regularizeOutTimeText = regularizeOutTime.getText().toString();
                        String[] timeArray1 = regularizeOutTimeText.split(":");
                        String hh1 = timeArray1[0];
                        String mm1 = timeArray1[1];


                        System.out.println("in time " + regularizeInTime.getText().toString());
                        System.out.println("out time " + regularizeOutTime.getText().toString());

                        int inTimehhh = Integer.parseInt(hh);
                        int inTimemmm = Integer.parseInt(mm);
                        int outTimehhh = Integer.parseInt(hh1);
                        int outTimemmm = Integer.parseInt(mm1);


                        // Compares the times within one day only. For in 9:30, out 9:30 is
                        // rejected and 9:45 is accepted. For in 9:50, out 10:05 passes on the hour
                        // alone. An overnight pair such as 23:00 to 1:00 is rejected as invalid
                        // because 1 < 23.
                        if (outTimehhh == inTimehhh) {
                            if (outTimemmm <= inTimemmm) {

                                Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Out time can't be less than morning time. ", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sends the raw picker text, for example "9:5", not the parsed
                                // numbers.
                                fisRegulariseAttandance(value, AttendanceTypeSend, intentDate1, fismtime, fisetime, selectedreason);
                            }
                        } else if (outTimehhh < inTimehhh) {

                            System.out.println("in time c ");
                            Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Out Time Invalid.", Toast.LENGTH_SHORT).show();
                        } else {
                            fisRegulariseAttandance(value, AttendanceTypeSend, intentDate1, fismtime, fisetime, selectedreason);
                        }
                    }
                }
            }
            else {
                // Other attendance types have no time block, so only the reason and the common
                // checks apply, and empty times are sent.
                String selectedreason = "";
                if (radio_button_one.isChecked()) {
                    selectedreason = radio_button_one.getText().toString();
                } else if (radio_button_two.isChecked()) {
                    selectedreason = radio_button_two.getText().toString();
                } else if (radio_button_three.isChecked()) {
                    selectedreason = radio_button_three.getText().toString();
                } else if (radio_button_four.isChecked()) {
                    selectedreason = radio_button_four.getText().toString();
                }
                else if (radio_button_three5.isChecked()) {
                    selectedreason = new_regularize_reason_edittext.getText().toString();
                }
                if (selectedreason.equalsIgnoreCase("")) {
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Remarks can't be blank.", Toast.LENGTH_SHORT).show();
                } else if (latParam == null || latParam.equals("null")) {
                    System.out.println("dngkgvbv " + latParam);
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Your location not found. Please exit and try again.", Toast.LENGTH_SHORT).show();
                } else if (value.equalsIgnoreCase("")) {
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Employee Id not found.", Toast.LENGTH_SHORT).show();

                } else if (AttendanceTypeSend.equalsIgnoreCase("")) {
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Attendance type not found.", Toast.LENGTH_SHORT).show();

                } else if (intentDate1.equalsIgnoreCase("")) {

                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, "Date not found.", Toast.LENGTH_SHORT).show();

                } else {
                    fisRegulariseAttandance(value, AttendanceTypeSend, intentDate1, "", "", selectedreason);
                }
            }

        });


    }

    /**
     * Sends one regularization. One queue is kept for the activity and its cache cleared on each
     * call, and the request itself is not cached, so every submit goes out to the server.
     */
    public void fisRegulariseAttandance(final String empIdDb, final String attendancetype, final String date, final String intime, final String outtime, final String remarks) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AttendanceRegularizeNewFlowActivity.this);
        }
        requestQueue.getCache().clear();
        String url = hostFile.sendAttendanceRegularize();
        System.out.println("Url " + url);
        // The reply must be JSON with a "msg" field. "Success" in any case shows the message and
        // closes the screen. Any other msg is shown while the form stays open, so the user can
        // correct and resend. Unparsable JSON or a missing msg is only printed, with no toast.
        StringRequest pinCodeData = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");

                if (msg.equalsIgnoreCase("Success")) {
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, msg, Toast.LENGTH_SHORT).show();

                    finish();
                } else {
                    Toast.makeText(AttendanceRegularizeNewFlowActivity.this, msg, Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (error instanceof TimeoutError) {
                error.printStackTrace();


            } else if (error instanceof NoConnectionError) {

                error.printStackTrace();

            } else if (error instanceof AuthFailureError) {

                error.printStackTrace();

            } else if (error instanceof ServerError) {

                error.printStackTrace();

            } else if (error instanceof NetworkError) {

                error.printStackTrace();

            } else if (error instanceof ParseError) {

                error.printStackTrace();

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<>();
                // Both branches put the same eight keys. latitude and longitude are read from the
                // fields when Volley builds the body, so a fix that arrives between submit and
                // send is the one posted.
                if(AttendanceTypeSend.equalsIgnoreCase("p") || AttendanceTypeSend.equalsIgnoreCase("hl"))

                {
                    params1.put("empId", empIdDb);
                    params1.put("attendanceType", attendancetype);
                    params1.put("date", date);
                    params1.put("remarks", remarks);
                    params1.put("mtime", intime);
                    params1.put("etime", outtime);
                    params1.put("latitude", latParam);
                    params1.put("longitude", lngParam);
                    System.out.println("fis_AtteR " + params1);


                }
                else {
                    params1.put("empId", empIdDb);
                    params1.put("attendanceType", attendancetype);
                    params1.put("date", date);
                    params1.put("remarks", remarks);
                    params1.put("mtime", intime);
                    params1.put("etime", outtime);
                    params1.put("latitude", latParam);
                    params1.put("longitude", lngParam);
                    System.out.println("fis_AtteR " + params1);
                }
                return params1;
            }
        };

        pinCodeData.setShouldCache(false);
        // 30000 ms timeout, one retry, backoff multiplier 1. A timed-out attempt is sent once more
        // with a 60000 ms timeout (30000 + 30000 × 1), then the error listener runs.
        pinCodeData.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        requestQueue.add(pinCodeData);
    }



    /**
     * Connection events need no handling. Updates start from onResult once the settings check
     * succeeds.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Called by fused location updates and by getLocationUpdates with the last known fix. The
     * coordinates are stored before the mock check, so a mock fix still fills latParam. The
     * isShowing guard keeps repeated mock fixes from opening the dialog again while it is open.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("@@@@@@@@@@@@@@@@@@@@@", "" + location.getLatitude());
        Log.d("@@@@@@@@@@@@@@@@@@@@@", "" + location.getLongitude());
        latParam = "" + location.getLatitude();
        lngParam = "" + location.getLongitude();
        System.out.println("sdfbjdgfndfdjf  "+latParam+"    "+lngParam);
        if (location.isFromMockProvider()){
            if(!falelocationalertDialog.isShowing()){
                Toast.makeText(AttendanceRegularizeNewFlowActivity.this,"Yes",Toast.LENGTH_SHORT).show();

                falelocationalertDialog.show();
            }
        }


    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch. Its only button makes it
     * cancellable, cancels it and finishes the activity, so a detected mock fix always ends this
     * screen.
     */
    private void fakeLocationDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.fakelocation_dialog, viewGroup, false);
        //Now we need an AlertDialog.Builder object
        builder = new AlertDialog.Builder(this);

        builder.setTitle("Fake Location Alert!");

        builder.setMessage("Fake Location not allowed during attendance,if you are using location spoofing application please stop.").setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> {
            falelocationalertDialog.setCancelable(true);
            falelocationalertDialog.cancel();
            finish();
        });
        falelocationalertDialog = builder.create();
        falelocationalertDialog.setCancelable(false);
    }

    /*google map*/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        System.out.println(" vvvvv map ready =");
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        getLocationUpdates();
    }

    /**
     * Makes a single request for the last known fix and sends it through onLocationChanged. That
     * fix is stored and mock-checked like a live update. No recurring updates are registered here.
     */
    protected void getLocationUpdates() {

        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    // GPS location can be null if GPS is switched off
                    if (location != null) {
                        onLocationChanged(location);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                });
    }
    // to do runtime permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 111 comes from the fine-location request in onCreate, and code 99 from
        // checkPermissions. When checkPermissions finds nothing missing, case 111 falls through
        // into case 99. Example: fine location is granted on 111 but contacts are still denied, so
        // a new request with code 99 is sent, and its answer goes through case 99.
        switch (requestCode) {
            case 111:
                // A request made while this one was pending was cancelled, so ask again now.
                if (!checkPermissions()) {
                    break;
                }
            case 99:
                // Empty results mean the request was cancelled. Otherwise only fine location
                // decides, and a denial closes the screen.
                if (grantResults.length == 0) {
                    break;
                }
                // Any earlier client is disconnected before a new one is built, so only one
                // connected client reports to this activity. The setup matches onCreate and ends
                // in onResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.disconnect();
                    }
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                    mGoogleApiClient.connect();
                    mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    mLocationRequest.setInterval(30000);
                    mLocationRequest.setFastestInterval(5000);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequest);
                    builder.setAlwaysShow(true);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(this);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("fffffrequestCode "+requestCode);
        // Code 99 here is the answer to the settings dialog started in onResult. RESULT_OK means
        // the user turned location on, so the client and settings check are rebuilt, and onResult
        // should then see SUCCESS and start updates. A refusal finishes the screen, because submit
        // cannot pass without a fix.
        switch (requestCode) {

            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.disconnect();
                    }
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                    mGoogleApiClient.connect();
                    mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    mLocationRequest.setInterval(30000);
                    mLocationRequest.setFastestInterval(5000);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequest);
                    builder.setAlwaysShow(true);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(this);
                } else {
                    finish();
                }
                break;

        }
    }
    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        // SUCCESS registers this activity for fused updates with mLocationRequest.
        // RESOLUTION_REQUIRED opens the system dialog, and its answer goes to onActivityResult
        // with code 99. With SETTINGS_CHANGE_UNAVAILABLE no fix is requested, so latParam stays
        // null and submit keeps showing the location toast.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    // All location settings are satisfied. You can initialize location
                    // requests here.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                            mLocationRequest, this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    status.startResolutionForResult(AttendanceRegularizeNewFlowActivity.this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                break;
        }


    }


    /**
     * Collects every permission from permissions1 that is not yet granted and requests all of them
     * at once with code 99, returning false. It returns true when none are missing, and also when
     * an exception is thrown while checking. Example: on API 33 with location granted but media
     * read access denied, it returns false, so onCreate builds no client.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String permission : permissions1()) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Pairs with the activityPaused call in onPause. Location updates are not registered again
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    /**
     * Removing updates here stops fixes while the screen is in the background. onResume does not
     * request them again, so after a return latParam keeps the fix taken before the pause.
     * Exceptions from removal, for example on an unconnected client, are printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        try {
            if(mGoogleApiClient!=null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }catch (Exception e){
            e.printStackTrace();
        }
}

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Disconnects the location client and stops the request queue, so no callbacks arrive on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    /**
     * Reverse-geocodes the point synchronously on the calling thread and joins every line of the
     * first match with newlines. An empty result list throws on get(0), and that or any other
     * exception is caught, logged and turned into "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(AttendanceRegularizeNewFlowActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current = ", strReturnedAddress.toString());
            } else {
                Log.w("My Current = ", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current = ", "Cannot get Address!");
        }
        return strAdd;
    }

    /**
     * Storage, contacts and phone-state permissions are on these lists along with location.
     * checkPermissions requests the whole list, so location setup in onCreate waits until every
     * entry is granted.
     */
    public static String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    public static String[] storage_permissions_33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    /**
     * Devices on API 33 (TIRAMISU) or higher get the media-permission list, and older ones get the
     * external-storage list. Both lists include both location permissions.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
}
