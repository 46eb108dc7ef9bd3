/*
 * Lets the user record a visit and browse the visits already logged for a chosen date. Employee,
 * app and branch ids come from the locally stored login row, and the fused location client feeds
 * latitude, longitude and a geocoded address into shared fields. Tapping one of ten visit-type
 * radio buttons, or the done button, opens a form dialog. Once its input passes validation it is
 * posted with Volley, and an AsyncTask parses the reply and closes the screen on success. The
 * submit button instead fetches the visit list for the picked date and hands the parsed rows to a
 * RecyclerView adapter.
 */
package galmevio.pi.AvcCam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in instance fields shared between callbacks. Location callbacks write latParam,
 * lngParam and locationString, the form dialog writes the other request parameters, and each
 * AsyncTask reads the response string that the Volley listener stores just before calling execute.
 */
public class VisitActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {
    /**
     * Shared by both network calls: each call puts a new dialog here, and the matching error
     * listener or onPostExecute dismisses whatever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;

    TextView dialog_out_of_officetextview_dynamic;
    LinearLayout dialog_out_of_office_option_layout_dynamic;
    TextView locationTextview;

    private RadioButton dialog_out_of_office_option_back_to_workplace_radio_dynamic;
    private RadioButton dialog_out_of_office_option_market_radio_dynamic;
    private RadioButton dialog_out_of_office_option_training_radio_dynamic;
    private RadioButton dialog_out_of_office_option_wearhouse_radio_dynamic;
    private RadioButton dialog_out_of_office_option_exhibition_radio_dynamic;
    private RadioButton dialog_out_of_office_option_upcountry_radio_dynamic;
    private RadioButton dialog_out_of_office_option_client_visit_radio_dynamic;
    private RadioButton dialog_out_of_office_option_other_radio_dynamic;
    private RadioButton dialog_out_of_office_option_site_racee_radio_dynamic;
    private RadioButton dialog_out_of_office_option_partner_visit_radio_dynamic;
    private EditText dialog_out_of_office_info_dialog_sender_name;
    Button dialog_out_of_office_done_button_dynamic;

    private EditText dialog_out_of_office_info_dialog_location;
    private EditText dialog_out_of_office_info_dialog_agenda;
    private EditText dialog_out_of_office_info_dialog_contact;
    private EditText dialog_out_of_office_info_dialog_remark;
    private EditText dialog_out_of_office_info_dialog_sender_contact;

    Button btn_submit;

    Dialog dialogOutOfficeInfo;
    /**
     * locationString holds the latest geocoded address from onLocationChanged, or an empty string
     * when geocoding failed; the form copies it into its read-only location box when it opens.
     */
    private String dialog_out_of_office_info_dialog_locationString, locationString;
    private String dialog_out_of_office_info_dialog_agendaString;
    private String dialog_out_of_office_info_dialog_senderNameString;
    private String dialog_out_of_office_info_dialog_senderContactString;
    private String dialog_out_of_office_info_dialog_contactString;
    private String dialog_out_of_office_info_dialog_remarkString;
    private String radiobuttionStringValue;

    /**
     * Copied from the stored login row in onCreate. They stay null when no UserLogin data exists,
     * except NDWD_code, which is then set to a single space.
     */
    String empIdDb, appidParam, branchIdParam, NDWD_code, appid1, fisType;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    private GoogleMap googleMap;
    RecyclerView visit_recyclerview;
    VisitRecyclerAdapter adapter;
    EditText edt_cal, edt_cal1;
    String dateCurrent;
    String edt_val;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Marker mCurrLocationMarker;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * onDutyresponseFromVolly keeps the raw body of the last save reply so OnDutyAsync can parse
     * it in doInBackground.
     */
    String onDutyresponseFromVolly, onDutyUrl;
    /**
     * Parameters of the save request. latParam and lngParam come from location updates,
     * visitTypeParam comes from the radio buttons, and the rest come from the form dialog once it
     * passes validation.
     */
    String locationParam, agendaParam, contactNoParam, sender_name, sender_contact, remarkParam, latParam, lngParam, visitTypeParam;
    /**
     * One request code serves both contact pickers; the contact and senderContact flags tell
     * onActivityResult which box to fill.
     */
    public static final int PICK_CONTACT = 1;
    /**
     * Each flag is set just before its picker launches and cleared once the chosen contact is
     * written back, so only the box whose icon was tapped receives it.
     */
    Boolean contact = false, senderContact = false;
    String urlOODetailStatus, responseFromVollyOODetails;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Rows for the visit list. The submit button clears them before each fetch, and
     * OutOfficeDetailAsync adds to them on its background thread.
     */
    ArrayList<AvcVisitDataObject> OOArraylist = new ArrayList<>();
    /**
     * Sets up the toolbar, drawer and date fields, loads the login values and wires the visit-type
     * buttons. Location is started only if every permission from permissions1() is already
     * granted. Otherwise checkPermissions issues the request and no location client is built
     * during this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleId = toolbar.findViewById(R.id.toolbar_title);
        TextView toolbar_right = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right.setVisibility(View.GONE);
        titleId.setText("Visit");
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.avccam_visit_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));




        dialog_out_of_officetextview_dynamic=findViewById(R.id.dialog_out_of_officetextview_dynamic);

        dialog_out_of_office_option_layout_dynamic=findViewById(R.id.dialog_out_of_office_option_layout_dynamic);
        locationTextview=findViewById(R.id.isd_bottom_bar_location_text);
        btn_submit=findViewById(R.id.btn_submit);
        // One Calendar backs both date fields, so either picker opens on the last date chosen in
        // either field.
        myCalendar = Calendar.getInstance();
        edt_cal= findViewById(R.id.edt_cal);
        edt_cal1= findViewById(R.id.edt_cal1);
        // DatePickerDialog and Calendar both count months from zero, so the picked month is stored
        // unchanged: March arrives as 2, and Calendar.MONTH 2 is March.
        DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            updateLabel();
        };
        edt_cal.setOnClickListener(view ->
        {
            // Both pickers share one listener, so edt_val tells updateLabel which field to write.
            edt_val = "cal1";
            new DatePickerDialog(VisitActivity.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        edt_cal1.setOnClickListener(view -> {
            edt_val = "cal2";
            new DatePickerDialog(VisitActivity.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        SSLClass.handleSSLHandshake();
        visit_recyclerview=findViewById(R.id.visit_detail);











        // db is a field initializer, so it already exists here even though it is declared further
        // down. The login values are read from the row fetched with key "1".
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            appid1 = loginData.app_id1;
            fisType = loginData.fisType;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // A null or empty code becomes a single space, so later uses of NDWD_code never see null.
        if (NDWD_code == null || NDWD_code.isEmpty())
        {
            NDWD_code=" ";
        }
        // The radio buttons are wired before any location work, because they are the main way the
        // form dialog opens.
        getCheckValue();
        if (checkPermissions()) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The location client is built only when fine location is granted. Its connection
                // callbacks do nothing; updates start from onResult once the settings check
                // succeeds.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();
                // High accuracy, with updates wanted about every 30 000 ms but accepted as often
                // as every 5 000 ms when fixes are available sooner.
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5000);

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                // Asks for the settings prompt to be shown whenever the current location settings
                // do not meet this request.
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                // The outcome arrives in onResult, which either starts updates or shows the
                // settings prompt.
                result.setResultCallback(this);
            }
        } else {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        }

    dialog_out_of_office_done_button_dynamic = findViewById(R.id.dialog_out_of_office_done_button_dynamic);
    // Opens the form without changing the chosen visit type, so visitTypeParam keeps whatever the
    // last radio click set.
    dialog_out_of_office_done_button_dynamic.setOnClickListener(v -> {
        informationOutOfficeDialog();
    });

    // Clears the old rows, detaches the adapter and hides the visit-type controls before fetching.
    // These views are hidden even when OODetailStatusVolly then returns early because no date was
    // picked.
    btn_submit.setOnClickListener(v -> {
        OOArraylist.clear();
        Toast.makeText(VisitActivity.this, "Jaiho", Toast.LENGTH_SHORT).show();
        visit_recyclerview.setAdapter(null);
        dialog_out_of_office_option_layout_dynamic.setVisibility(View.GONE);
        dialog_out_of_office_done_button_dynamic.setVisibility(View.GONE);
        dialog_out_of_officetextview_dynamic.setVisibility(View.GONE);
        OODetailStatusVolly();

    });
    }

    /**
     * Looks up the ten visit-type radio buttons and gives each one a click handler. Each handler
     * sets all ten checked states by hand so only the tapped button stays checked. It then stores
     * the button's label in radiobuttionStringValue and visitTypeParam and opens the form dialog,
     * so choosing a type and opening the form happen in one tap.
     */
    private void getCheckValue() {
        dialog_out_of_office_option_back_to_workplace_radio_dynamic = findViewById(R.id.dialog_out_of_office_back_to_workplace_radio_dynamic);
        dialog_out_of_office_option_market_radio_dynamic = findViewById(R.id.dialog_out_of_office_market_radio_dynamic);
        dialog_out_of_office_option_training_radio_dynamic = findViewById(R.id.dialog_out_of_office_training_radio_dynamic);
        dialog_out_of_office_option_wearhouse_radio_dynamic = findViewById(R.id.dialog_out_of_office_wearhouse_radio_dynamic);
        dialog_out_of_office_option_exhibition_radio_dynamic = findViewById(R.id.dialog_out_of_office_exhibition_radio_dynamic);
        dialog_out_of_office_option_upcountry_radio_dynamic = findViewById(R.id.dialog_out_of_office_upcountry_radio_dynamic);
        dialog_out_of_office_option_client_visit_radio_dynamic = findViewById(R.id.dialog_out_of_office_client_visit_radio_dynamic);
        dialog_out_of_office_option_other_radio_dynamic = findViewById(R.id.dialog_out_of_office_other_radio_dynamic);
        dialog_out_of_office_done_button_dynamic = findViewById(R.id.dialog_out_of_office_done_button_dynamic);
        dialog_out_of_office_option_site_racee_radio_dynamic = findViewById(R.id.dialog_out_of_office_site_racee_radio_dynamic);
        dialog_out_of_office_option_partner_visit_radio_dynamic = findViewById(R.id.dialog_out_of_office_partner_visit_radio_dynamic);

        // Every handler below follows this pattern and differs only in which button gets true and
        // the label string. A new option needs a false line added to every other handler, or two
        // buttons could show as checked.
        dialog_out_of_office_option_back_to_workplace_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Back_to_Workplace";
            visitTypeParam="Back_to_Workplace";
        informationOutOfficeDialog();
        });
        dialog_out_of_office_option_market_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Market";
            visitTypeParam="Market";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_training_radio_dynamic.setOnClickListener(v -> {

            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Training";
            visitTypeParam="Training";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_wearhouse_radio_dynamic.setOnClickListener(v -> {

            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Wearhouse";
            visitTypeParam="Wearhouse";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_exhibition_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Exhibition";
            visitTypeParam="Exhibition";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_upcountry_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Upcountry";
            visitTypeParam="Upcountry";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_client_visit_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Client Visit";
            visitTypeParam="Client Visit";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_site_racee_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Site Racee";
            visitTypeParam="Site Racee";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_partner_visit_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(true);
            radiobuttionStringValue="Partner Visit";
            visitTypeParam="Partner Visit";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_other_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue="Other";
            visitTypeParam="Other";
            informationOutOfficeDialog();
        });


    }


    /**
     * Called by the fused provider for each update once onResult has registered this listener. It
     * stores the coordinates as strings for the save request and geocodes them into
     * locationString, so a form opened later shows the address of the most recent fix. A
     * previously held marker, if any, is removed first.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        // A failed lookup leaves locationString empty, and the form's first validation check then
        // refuses to submit.
        locationString = getCompleteAddressString(location.getLatitude(), location.getLongitude());




    }

    /**
     * Asks the platform Geocoder for at most one address at the given point and joins its address
     * lines, each followed by a newline. It returns "" and shows a toast when the lookup returns
     * no list or throws. The state, city and postal code are only printed.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw; the catch below then shows the toast and "" is
                // returned.
                Address returnedAddress = addresses.get(0);

                String stateAdminArea = addresses.get(0).getAdminArea();

                System.out.println("XXX Address State = " + stateAdminArea);
                String city = addresses.get(0).getSubAdminArea();
                System.out.println("XXX Address city = " + city);

                String postalCode = addresses.get(0).getPostalCode();

                System.out.println("XXX Address pin code = " + postalCode);

                StringBuilder strReturnedAddress = new StringBuilder("");
                // getMaxAddressLineIndex is the last valid index, hence <=. A max index of 1
                // appends two lines, each ending in a newline. An address with no lines reports
                // -1, so the loop is skipped and "" is returned.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current = ", strReturnedAddress.toString());
            } else {
                Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();
                Log.w("My Current = ", "No Address returned!");
            }
        } catch (Exception e) {
            Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
            Log.w("My Current = ", "Canont get Address!");
        }
        return strAdd;
    }

    /**
     * Set in onCreate before either date field can be clicked, so the pickers never read it as
     * null.
     */
    Calendar myCalendar;

    /**
     * Builds a fresh form dialog on every call and points the EditText fields at its views, so
     * those fields always refer to the latest dialog. The location box is filled from
     * locationString and made read-only. The done button validates the input and posts it, and
     * each contact box opens the contact picker when its right-hand icon is tapped.
     */
    public void informationOutOfficeDialog() {
        dialogOutOfficeInfo = new Dialog(this);
        dialogOutOfficeInfo.setContentView(R.layout.out_of_office_option_dialog_view);

        Window window = dialogOutOfficeInfo.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Centres the dialog and clears blur-behind from the window flags; the next call then
        // forces the width to match the screen.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialogOutOfficeInfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close the form, so typed input is kept until a successful save
        // dismisses it.
        dialogOutOfficeInfo.setCanceledOnTouchOutside(false);

        dialog_out_of_office_info_dialog_location = dialogOutOfficeInfo.findViewById(R.id.out_of_office_location_choose_edittext);
        dialog_out_of_office_info_dialog_agenda = dialogOutOfficeInfo.findViewById(R.id.out_of_office_agenda_edittext);
        dialog_out_of_office_info_dialog_sender_name = dialogOutOfficeInfo.findViewById(R.id.out_of_office_sender_name_edittext);
        dialog_out_of_office_info_dialog_sender_contact = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_sender_contact);
        dialog_out_of_office_info_dialog_contact = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_contact);
        dialog_out_of_office_info_dialog_remark = dialogOutOfficeInfo.findViewById(R.id.out_of_office_remarks_edittext);

        Button done = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_done_button);

        dialog_out_of_office_info_dialog_location.setText(locationString);
        // Disabled and without a key listener, the address can change only by reopening the dialog
        // after a newer location update.
        dialog_out_of_office_info_dialog_location.setEnabled(false);
        dialog_out_of_office_info_dialog_location.setKeyListener(null);

        done.setOnClickListener(v -> {
            dialog_out_of_office_info_dialog_locationString = dialog_out_of_office_info_dialog_location.getText().toString().trim();
            dialog_out_of_office_info_dialog_agendaString = dialog_out_of_office_info_dialog_agenda.getText().toString().trim();
            dialog_out_of_office_info_dialog_senderNameString = dialog_out_of_office_info_dialog_sender_name.getText().toString().trim();
            dialog_out_of_office_info_dialog_senderContactString = dialog_out_of_office_info_dialog_sender_contact.getText().toString().trim();
            dialog_out_of_office_info_dialog_contactString = dialog_out_of_office_info_dialog_contact.getText().toString().trim();
            dialog_out_of_office_info_dialog_remarkString = dialog_out_of_office_info_dialog_remark.getText().toString().trim();


            // Fields are checked in this order, and the first empty one stops with its own toast:
            // location, agenda, contact, sender name, sender contact. Remarks is optional.
            if (dialog_out_of_office_info_dialog_locationString.isEmpty()) {
                Toast.makeText(this, "Please choose location", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_agendaString.isEmpty()) {
                Toast.makeText(this, "Plese enter agenda", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_contactString.isEmpty()) {
                Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_senderNameString.isEmpty()) {
                Toast.makeText(this, "Please enter sender's nama", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_senderContactString.isEmpty()) {
                Toast.makeText(this, "Please enter sender;s contact", Toast.LENGTH_SHORT).show();
            } else {

                locationParam = dialog_out_of_office_info_dialog_locationString;
                agendaParam = dialog_out_of_office_info_dialog_agendaString;
                contactNoParam = dialog_out_of_office_info_dialog_contactString;
                sender_name = dialog_out_of_office_info_dialog_senderNameString;
                sender_contact = dialog_out_of_office_info_dialog_senderContactString;
                // An empty remark is sent as the literal text "null", the same text getParams
                // sends for transportType.
                if (dialog_out_of_office_info_dialog_remarkString.isEmpty()) {
                    remarkParam = "null";
                } else {
                    remarkParam = dialog_out_of_office_info_dialog_remarkString;
                }

                // The dialog stays open here. OnDutyAsync closes it, and the activity, only when
                // the reply says Success.
                onDutyVolly();
            }
        });


        // Opens the contact picker when the touch is released over the right-hand compound
        // drawable.
        dialog_out_of_office_info_dialog_sender_contact.setOnTouchListener((v, event) -> {
            // Index into getCompoundDrawables(), whose order is left, top, right, bottom.
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit test: the release must land at or beyond the view's right edge minus the
                // icon width. With a right edge at 600 and an icon 48 wide, any raw x of 552 or
                // more counts.
                if (event.getRawX() >= (dialog_out_of_office_info_dialog_sender_contact.getRight() - dialog_out_of_office_info_dialog_sender_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (checkPermissions()) {
                        // Records which box should receive the picked contact before leaving for
                        // the picker.
                        senderContact = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    // Consuming the event stops the EditText's own touch handling from running for
                    // this release.
                    return true;
                }
            }
            return false;
        });

        // Same icon test for the visit contact box; here the contact flag is set instead of
        // senderContact.
        dialog_out_of_office_info_dialog_contact.setOnTouchListener((v, event) -> {
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (dialog_out_of_office_info_dialog_contact.getRight() - dialog_out_of_office_info_dialog_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (checkPermissions()) {
                        contact = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }
            return false;
        });
        dialogOutOfficeInfo.show();
    }

    /**
     * Posts the form values to the save URL from HostFile. On a reply the body is stored and
     * OnDutyAsync parses it. On a Volley error the progress dialog is dismissed and a matching
     * message is shown through InterNetDialogBox. The shared queue from getRequestQueue is used so
     * onDestroy can stop it.
     */
    public void onDutyVolly()
    {
        progressDialog = ProgressDialog.show(VisitActivity.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        // Clearing the cache here and marking the request non-cacheable below means each call
        // reaches the server.
        requestQueue.getCache().clear();
        onDutyUrl = hostFile.addOutOfOffice();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, onDutyUrl, response -> {
            onDutyresponseFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            new OnDutyAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "authentication");

            } else if (error instanceof TimeoutError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "parse");
            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("branchId", branchIdParam);
                param.put("location", locationParam);
                param.put("agenda", agendaParam);
                param.put("contactno", contactNoParam);
                param.put("isSubmitted", "N");
                param.put("latitude", latParam);
                param.put("longitude", lngParam);
                param.put("remarks", remarkParam);
                param.put("sender_name", sender_name);
                param.put("sender_contact", sender_contact);
                param.put("transportType", "null");
                param.put("visitType", visitTypeParam);
                System.out.println("param = " + param);


                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // First timeout 30 000 ms, one retry, backoff multiplier 1. Volley adds timeout times
        // multiplier before each retry, so the retry waits up to 60 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        requestQueue.add(stringRequest);
    }

    /**
     * Collects each permission from permissions1() that is not yet granted. If there are any, it
     * requests them together with code 99 and returns false without waiting for the answer. It
     * returns true when all are granted, and also when checking throws.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {

                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }


    /**
     * Permission set for devices below API 33, including the external storage pair.
     */
    public static String[] permissions = new String[]
            {

                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    android.Manifest.permission.READ_PHONE_STATE


            };

    /**
     * From API 33 the three media read permissions replace the external storage pair; the
     * location, contacts and phone-state entries match the older array.
     */
    public static String[] storage_permissions_33 = {

            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Chooses the array by SDK level, comparing against TIRAMISU (API 33).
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

    /**
     * Request code for both the runtime permission request and the location settings prompt;
     * onActivityResult treats RESULT_OK with this code as location now being on.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Connection events are not acted on; location updates start from onResult and
     * onActivityResult instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private RequestQueue mRequestQueue;

    /**
     * Creates one Volley queue per activity instance on first use; both requests share it, and
     * onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * Stops location updates and pending network work before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            // FusedLocationApi calls need a connected client, so updates are removed only while
            // connected; disconnect runs either way.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Created when the activity object is constructed, before onCreate reads the login row from
     * it.
     */
    Database db = new Database();


    /**
     * Handles the location settings check started in onCreate. SUCCESS starts updates to
     * onLocationChanged. RESOLUTION_REQUIRED shows the system prompt, whose answer returns to
     * onActivityResult with code 99. Any other status code is ignored, so no updates start.
     */
    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    }
                    // Any exception thrown here, such as for a permission not granted, is printed
                    // and no updates start.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,  this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The prompt's answer is delivered to onActivityResult with code 99.
                    status.startResolutionForResult(this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Stores the map. When either location permission is granted, it shows the my-location layer
     * and button and turns every gesture off.
     */
    @Override
    public void onMapReady(GoogleMap gMap) {

        googleMap = gMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        // This also covers the zoom gestures turned off on the line before.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    String dateParam;

    /**
     * Fetches the visit list for dateCurrent with a GET to the URL HostFile builds from the
     * employee id, the date and "10". The body is stored for OutOfficeDetailAsync, which fills the
     * list and sets the adapter. Errors are reported the same way as in onDutyVolly.
     */
    public void OODetailStatusVolly() {
        // Only updateLabel sets dateCurrent, so nothing is fetched until a date has been picked in
        // either field.
        if (dateCurrent == null) {
            Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            return;
        }
        dateParam = dateCurrent;
        System.out.println("CCCC = " + dateCurrent);
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        urlOODetailStatus = hostFile.onDutyDetailStatus(empIdDb, dateParam, "10");
        System.out.println("Url 00" + urlOODetailStatus);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOODetailStatus, response -> {
            responseFromVollyOODetails = response;
            System.out.println("XXX response= " + response);
            new OutOfficeDetailAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "authentication");

            } else if (error instanceof TimeoutError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(VisitActivity.this, "parse");
            }

        });
        // Same timeout, retry and no-cache settings as the save request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the picked date as dd-MM-yyyy into the field named by edt_val, then stores the same
     * text without dashes in dateCurrent. A pick in either field overwrites dateCurrent, so only
     * the latest pick is sent. For example, 07-03-YYYY is shown and 0703YYYY is stored.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        Log.e("EdtVal", "" + edt_val);
        // edt_val is set by the field's click handler before the picker opens, so it is not null
        // when this runs.
        if (edt_val.equalsIgnoreCase("cal1")) {

            edt_cal.setText(sdf.format(myCalendar.getTime()));
        } else if (edt_val.equalsIgnoreCase("cal2")) {

            edt_cal1.setText(sdf.format(myCalendar.getTime()));
        }
        dateCurrent = sdf.format(myCalendar.getTime()).replaceAll("-", "");


    }



    /**
     * Handles two kinds of return: the location settings prompt, with code 99, and the contact
     * picker, with PICK_CONTACT.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a");
        mSDF.format(new Date());
        // RESULT_OK from the settings prompt means location is now on, so updates are requested; a
        // failure is printed.
        if (reqCode == MY_PERMISSIONS_REQUEST_LOCATION && resultCode == RESULT_OK) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,  this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (reqCode == PICK_CONTACT && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // The picker was launched with the phone content type, so the number and display
                // name are read from this same cursor.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // Only contacts with a phone number are used; otherwise both boxes stay
                    // unchanged.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        @SuppressLint("Recycle") Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        phones.moveToFirst();
                        phones.close();
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        // senderContact is checked first. The value written has the form name
                        // (number), and the flag is cleared so the next pick goes to whichever box
                        // is tapped next.
                        if (senderContact) {
                            dialog_out_of_office_info_dialog_sender_contact.setText(name+" ("+number+")");
                            senderContact = false;

                        } else if (contact) {
                            dialog_out_of_office_info_dialog_contact.setText((name+" ("+ number+")"));
                            contact = false;
                        }
                        System.out.println("number is:" + number);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses the save reply in doInBackground and acts on it in onPostExecute. Only the msg field
     * is read; if the body is not JSON or has no msg, msg stays null.
     */
    public class OnDutyAsync extends AsyncTask<Void, Void, Void> {

          String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(onDutyresponseFromVolly);
                msg = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Case-insensitive match on Success dismisses the form, finishes the activity and
            // shows a confirming toast. Any other msg, including null, shows the failure toast and
            // leaves the form open for another try.
            if ("Success".equalsIgnoreCase(msg)) {
                dialogOutOfficeInfo.dismiss();
              finish();


                Toast.makeText(VisitActivity.this, "Your Onduty is successfully saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VisitActivity.this, "Somethimg went wrong...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses the visit list reply in doInBackground and binds it in onPostExecute. Rows are added
     * to the activity's OOArraylist; each AvcVisitDataObject gets visitType, DATE, agenda and
     * location, in that constructor order.
     */
    public class OutOfficeDetailAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String agenda, contactnumber, remarks, dateTime, isubmitted, visitType, location;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(responseFromVollyOODetails);
                status = jsonObject.getString("status");
                // status of the JSON response; "V" means the list is valid
                Log.e("Status", status);
                if (status.equals("V")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ooList");
                    // Each item is read for ten keys. getString throws when a key is absent, which
                    // ends the loop in the catch, and rows added before that item are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String srNo, latitude, longitude;
                        location = c.getString("location");
                        visitType = c.getString("visitType");
                        contactnumber = c.getString("contactno");
                        agenda = c.getString("agenda");
                        remarks = c.getString("remarks");
                        dateTime = c.getString("DATE");
                        isubmitted = c.getString("isSubmitted");
                        srNo = c.getString("srno");
                        longitude = c.getString("longitude");
                        latitude = c.getString("latitude");

                      OOArraylist.add(new AvcVisitDataObject(visitType,dateTime,agenda,location));

                    }
                }



            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // status stays null when the body was not JSON, and that leads to the not-found toast.
            if ("V".equalsIgnoreCase(status)) {
                // Span count 1 with orientation 1, which is StaggeredGridLayoutManager.VERTICAL,
                // gives a single vertical column. The manager and adapter are rebuilt on every
                // successful fetch.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new VisitRecyclerAdapter(VisitActivity.this, OOArraylist);
                visit_recyclerview.setLayoutManager(layoutManager);
                visit_recyclerview.setItemAnimator(new DefaultItemAnimator());
                visit_recyclerview.setAdapter(adapter);
            }
            else
            {
                Toast.makeText(VisitActivity.this, "No any Visit is found", Toast.LENGTH_SHORT).show();
            }


        }



    }
}
