/*
 * Collects a list of out-of-office visits and posts each one to a server as a separate request. A
 * visit-type dialog opens on start and on every tap of the add layout; choosing a type opens a
 * details dialog whose location field is prefilled from the launching intent's "locationString"
 * extra, with a contact picker and a map chooser behind right-hand icons. Confirming the details
 * builds one block of views in add_field_dynamic_layout and appends one entry to each parallel
 * list, so index i in every list describes the same visit. Tapping save sends one POST per index
 * not yet in savedRows, and the activity finishes once every index has been saved. While the map
 * chooser is open, fused location updates from a GoogleApiClient move a marker and set
 * choosemapLatLng, which the next built row captures.
 */
package galmevio.pi.OnDutyPackage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * The activity itself is registered as the connection callback, the connection-failure listener
 * and the location listener, in buildGoogleApiClient and onConnected, so all location events
 * arrive at the overridden methods below.
 */
public class OnDuty extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,LocationListener {
    //    Location popup
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Tapping addFieldLayout starts another visit; add_field_dynamic_layout receives one generated
     * block of views per confirmed visit, in the same order as the parallel lists.
     */
    LinearLayout addFieldLayout, add_field_dynamic_layout;
    /**
     * Rebuilt on every visit-type tap, so this field always refers to the most recently opened
     * details dialog.
     */
    Dialog dialogOutOfficeInfo;
    /**
     * Reassigned each time informationOutOfficeDialog runs, so they point at the newest details
     * dialog; onActivityResult writes the picked contact into the contact field held here.
     */
    private EditText dialog_out_of_office_info_dialog_location, dialog_out_of_office_info_dialog_agenda,
            dialog_out_of_office_info_dialog_contact, dialog_out_of_office_info_dialog_remark;

    /**
     * Trimmed copies of the details fields, taken when Done is pressed and passed to
     * buildDynamicOutLayout.
     */
    private String dialog_out_of_office_info_dialog_locationString, dialog_out_of_office_info_dialog_agendaString,
            dialog_out_of_office_info_dialog_contactString, dialog_out_of_office_info_dialog_remarkString;
    //    map implementation
    ProgressDialog chooseLocationProgressDialog, currentLocationProgressDialog, progressDialogLocationChnage;
    /**
     * googleMap is assigned only in onMapReady, while googleMapLocationChoose is assigned by the
     * chooser's getMapAsync; onLocationChanged draws a marker only on googleMapLocationChoose.
     */
    GoogleMap googleMap, googleMapLocationChoose;
    ////////////////////////Dynamic dialog implementation code///////////////////////////
    Dialog outOfOfficeDynamicDialog;
    /**
     * Each click handler sets every one of these nine buttons explicitly, checking the tapped one
     * and clearing the other eight, so exactly one is shown as checked.
     */
    private RadioButton dialog_out_of_office_option_market_radio_dynamic, dialog_out_of_office_option_training_radio_dynamic,
            dialog_out_of_office_option_wearhouse_radio_dynamic, dialog_out_of_office_option_exhibition_radio_dynamic,
            dialog_out_of_office_option_upcountry_radio_dynamic, dialog_out_of_office_option_client_visit_radio_dynamic,
            dialog_out_of_office_option_other_radio_dynamic,
            dialog_out_of_office_option_site_racee_radio_dynamic, dialog_out_of_office_option_partner_visit_radio_dynamic;
    /**
     * Dismisses the visit-type dialog without adding a visit.
     */
    private Button dialog_out_of_office_done_button_dynamic;
    /**
     * Label of the last tapped visit type; buildDynamicOutLayout stores it, and onDutyVolly later
     * sends it as visitType.
     */
    String radiobuttionStringValue;
    ////////////////////////Choose Location///////////////////////////////////////////
    LatLng choosemapLatLng;
    /**
     * Copied from every location update that arrives while the chooser map exists.
     */
    double lat, lng;
    /**
     * Done button of the details dialog; it validates the fields before a row is built.
     */
    private Button dialog_out_of_office_info_dialog_okat_button;
    Dialog locationChooseMap;
    /**
     * At most one client is live at a time, because buildGoogleApiClient stops updates on and
     * disconnects any previous client before creating a new one.
     */
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    /**
     * Replaced on each location update; the chooser's Done button accepts a location only when
     * this is non-null, that is, after at least one fix has been drawn.
     */
    Marker mCurrLocationMarkerLocationChoose;
    /**
     * Rebuilt in every onConnected call with a 1000 ms interval and high accuracy.
     */
    LocationRequest mLocationRequest;
    LocationManager manager;
    /**
     * Request code for the fine-location request; onRequestPermissionsResult tells it apart from
     * code 1, which checkPermissions uses for the contacts request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    private TextView topBarDoneImage;
    private ImageView topBarCancelImage;

    /**
     * Only READ_CONTACTS is listed, yet checkPermissions gates both the contact picker and the map
     * chooser on it.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    /**
     * The TextView and string lists, the LatLng list and the location, agenda, contact and remark
     * lists each gain exactly one entry per buildDynamicOutLayout call. onDutyVolly relies on
     * their indices lining up.
     */
    ArrayList<TextView> onDutyVisiTypeTextviewArrraylist = new ArrayList<>();
    ArrayList<String> onDutyVisiTypeStringArrraylist = new ArrayList<>();

    ArrayList<TextView> onDutyLocationTextviewArraylist = new ArrayList<>();
    /** The map chooser's position when each visit was added, or null if none was chosen yet. */
    ArrayList<LatLng> onDutyLatLngArraylist = new ArrayList<>();
    ArrayList<TextView> onDutyAgendaTExtviewArraylist = new ArrayList<>();
    ArrayList<TextView> onDutyContactTextviewArraylist = new ArrayList<>();
    ArrayList<TextView> onDutyRemarkTextviewArrraylist = new ArrayList<>();

    //    update location
    public static final int PICK_CONTACT = 1;
    /**
     * Value of the "locationString" intent extra, used to prefill every details dialog's location
     * field; it is null when the extra is absent.
     */
    String locationString;

    /**
     * Starts at 1 and is incremented once per built row, so it equals one more than the number of
     * rows.
     */
    int locationImageviewCount = 1;
    int savedCount;
    /**
     * Indices whose POST answered "Success". The save handler skips them, so a second tap resends
     * only the rows that failed.
     */
    ArrayList<Integer> savedRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_duty);
        topBarCancelImage = (ImageView) findViewById(R.id.onduty_top_bar_imageview_cancel);
        topBarDoneImage = (TextView) findViewById(R.id.onduty_top_bar_textview_save);
        addFieldLayout = (LinearLayout) findViewById(R.id.onduty_add_field_to_visit_layout);
        add_field_dynamic_layout = (LinearLayout) findViewById(R.id.onDuty_add_field_to_visit_layout_dynamic);
        topBarCancelImage.setOnClickListener(v -> {

        });
        // Sends only unsaved rows. For example, with three rows and savedRows = [0, 2], only
        // onDutyVolly(1) runs. With no rows, nothing is sent and the activity stays open.
        topBarDoneImage.setOnClickListener(v -> {
            for (int i = 0; i < onDutyVisiTypeStringArrraylist.size(); i++) {
                if (!savedRows.contains(i)) {
                    onDutyVolly(i);
                }
            }
        });
        SSLClass.handleSSLHandshake();
        /////////////////////////////choose location///////////////////////////////
        locationString = getIntent().getStringExtra("locationString");
        // Opens the first visit-type dialog at once, so the user does not need to tap the add
        // layout for the first visit. locationString is read just before this call, so the details
        // dialog can prefill the location field from it.
        outOfOfficeDynamicDialog();
        // Each tap creates a fresh visit-type dialog and overwrites the outOfOfficeDynamicDialog
        // field.
        addFieldLayout.setOnClickListener(v -> {
            outOfOfficeDynamicDialog();
        });
    }

    /** Posts visit row i to psr_saveOnDuty with the params of VisitActivity.onDutyVolly; the form closes once every row is saved. */
    public void onDutyVolly(int i) {
        // Reads the stored login record under key "1"; its user_id, app_id and branchid are put
        // into every request for this row.
        LoginData loginData = new LoginDataMapper().getInfo("1");
        // POST to the URL returned by HostFile().addOutOfOffice(); the response handler runs on
        // the main thread and may finish the activity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new HostFile().addOutOfOffice(), response -> {
            // msg stays empty when the body is not JSON or has no "msg" key, and the check below
            // then treats the reply as a failure.
            String msg = "";
            try {
                msg = new JSONObject(response).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a case-insensitive "Success" counts. Any other reply shows a toast and leaves i
            // out of savedRows, so the next save tap retries this row.
            if (!"Success".equalsIgnoreCase(msg)) {
                Toast.makeText(OnDuty.this, "Somethimg went wrong...", Toast.LENGTH_SHORT).show();
            } else {
                // Two save taps before a reply arrives can queue the same index twice; the guard
                // keeps each index in the list once, so the size stays a true count of saved rows.
                if (!savedRows.contains(i)) {
                    savedRows.add(i);
                }
                // Closes the form only when every row is saved. With three rows, if 0 and 2
                // succeed and 1 fails, the size is 2 and the activity stays; the next tap sends
                // only row 1, and its success makes the size 3, which finishes the activity.
                if (savedRows.size() == onDutyVisiTypeStringArrraylist.size()) {
                    Toast.makeText(OnDuty.this, "Your Onduty is successfully saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, error -> {
            // A transport error shows the network-error dialog and does not record i, so the row
            // is sent again on the next save tap.
            error.printStackTrace();
            interNetDialogBox.internetDialogBox(OnDuty.this, "network_error");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", loginData.user_id);
                param.put("appId", loginData.app_id);
                param.put("branchId", loginData.branchid);
                param.put("location", onDutyLocationTextviewArraylist.get(i).getText().toString());
                param.put("agenda", onDutyAgendaTExtviewArraylist.get(i).getText().toString());
                param.put("contactno", onDutyContactTextviewArraylist.get(i).getText().toString());
                // Every row is sent with isSubmitted "N".
                param.put("isSubmitted", "N");
                // A row added before any location fix holds a null LatLng and sends empty latitude
                // and longitude strings.
                LatLng latLng = onDutyLatLngArraylist.get(i);
                param.put("latitude", latLng == null ? "" : "" + latLng.latitude);
                param.put("longitude", latLng == null ? "" : "" + latLng.longitude);
                param.put("remarks", onDutyRemarkTextviewArrraylist.get(i).getText().toString());
                // transportType is sent as the four-letter text "null", not as a missing value.
                param.put("transportType", "null");
                // Taken from the string list rather than the label TextView, whose text carries a
                // trailing " : ".
                param.put("visitType", onDutyVisiTypeStringArrraylist.get(i));
                return param;
            }
        };
        // Each save must reach the server, so the response is not cached.
        stringRequest.setShouldCache(false);
        // A 30000 ms timeout, one retry and a backoff multiplier of 1: the retry's timeout becomes
        // 30000 + 30000 × 1 = 60000 ms, so one row can take up to about 90 s before the error
        // handler runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Queued on the shared app-wide queue; replies for several rows can arrive in any order,
        // which savedRows tolerates.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    ////////////////////////////////////office visit dynamic dialog box///////////////////////////
    public void outOfOfficeDynamicDialog() {

        // A new dialog per call, stored in the field, so the details dialog's Done dismisses the
        // most recent visit-type dialog.
        outOfOfficeDynamicDialog = new Dialog(this);
        outOfOfficeDynamicDialog.setContentView(R.layout.out_of_office_dynamic_dialog);
        Window window = outOfOfficeDynamicDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Centres the dialog and clears the blur-behind flag before the attributes are written
        // back.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width and height of its content.
        outOfOfficeDynamicDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog_out_of_office_option_market_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_market_radio_dynamic);
        dialog_out_of_office_option_training_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_training_radio_dynamic);
        dialog_out_of_office_option_wearhouse_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_wearhouse_radio_dynamic);
        dialog_out_of_office_option_exhibition_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_exhibition_radio_dynamic);
        dialog_out_of_office_option_upcountry_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_upcountry_radio_dynamic);
        dialog_out_of_office_option_client_visit_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_client_visit_radio_dynamic);
        dialog_out_of_office_option_other_radio_dynamic = (RadioButton) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_other_radio_dynamic);
        dialog_out_of_office_done_button_dynamic = (Button) outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_done_button_dynamic);
        //---------SIte Racee and partner_visit-----------//

        dialog_out_of_office_option_site_racee_radio_dynamic=(RadioButton)outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_site_racee_radio_dynamic);
        dialog_out_of_office_option_partner_visit_radio_dynamic=(RadioButton)outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_partner_visit_radio_dynamic);



        // Closes the chooser without adding a visit; a visit is added only through the details
        // dialog's Done.
        dialog_out_of_office_done_button_dynamic.setOnClickListener(v -> {
            outOfOfficeDynamicDialog.dismiss();
        });
        interNetDialogBox.internetDialogBox(OnDuty.this, "");
        // Choosing a type opens the details dialog at once; the visit-type dialog stays open
        // underneath until the details Done dismisses both.
        dialog_out_of_office_option_market_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            // This label is stored for the row and sent verbatim as visitType.
            radiobuttionStringValue = "Market";
            informationOutOfficeDialog();

        });
        dialog_out_of_office_option_training_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            radiobuttionStringValue = "Training";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_wearhouse_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);


            // The label is sent exactly as written here, so any text the server matches must agree
            // with this spelling.
            radiobuttionStringValue = "Wearhouse";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_exhibition_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            radiobuttionStringValue = "Exhibition";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_upcountry_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            radiobuttionStringValue = "Upcountry";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_client_visit_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            radiobuttionStringValue = "Client Visit";
            informationOutOfficeDialog();
        });

        //-----------------Site Racee------------------//
        dialog_out_of_office_option_site_racee_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            // Sent verbatim as visitType, like every other label in this dialog.
            radiobuttionStringValue = "Site Racee";
            informationOutOfficeDialog();
        });

        //-----------------Partner Visit------------------//
        dialog_out_of_office_option_partner_visit_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(true);

            radiobuttionStringValue = "Partner Visit";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_other_radio_dynamic.setOnClickListener(v -> {
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);

            // Chosen last in the order of handlers but handled like the rest: one checked button,
            // a label, then the details dialog.
            radiobuttionStringValue = "Other";
            informationOutOfficeDialog();
        });
        // Shown only after every listener is attached, so no tap can reach a button without a
        // handler.
        outOfOfficeDynamicDialog.show();
    }

    //////////////////////////////////office visit information dailog dialog//////////////////
    public void informationOutOfficeDialog() {
        // A new details dialog per visit-type tap; the fields below are rebound to this instance.
        dialogOutOfficeInfo = new Dialog(OnDuty.this);
        dialogOutOfficeInfo.setContentView(R.layout.out_of_office_option_dialog_view);
        Window window = dialogOutOfficeInfo.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialogOutOfficeInfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An outside tap cannot close it and discard typed text.
        dialogOutOfficeInfo.setCanceledOnTouchOutside(false);

        dialog_out_of_office_info_dialog_location = (EditText) dialogOutOfficeInfo.findViewById(R.id.out_of_office_location_choose_edittext);
        dialog_out_of_office_info_dialog_agenda = (EditText) dialogOutOfficeInfo.findViewById(R.id.out_of_office_agenda_edittext);
        dialog_out_of_office_info_dialog_contact = (EditText) dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_contact);
        dialog_out_of_office_info_dialog_remark = (EditText) dialogOutOfficeInfo.findViewById(R.id.out_of_office_remarks_edittext);

        dialog_out_of_office_info_dialog_okat_button = (Button) dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_done_button);


        interNetDialogBox.internetDialogBox(OnDuty.this, "");
        // Prefilled from the intent extra. A null extra shows empty text, and Done then refuses
        // the visit with "Please choose location".
        dialog_out_of_office_info_dialog_location.setText(locationString);
        // Disabled, with a click listener that does nothing and no key listener, so the location
        // cannot be typed; the map chooser sets only choosemapLatLng, not this text.
        dialog_out_of_office_info_dialog_location.setEnabled(false);
        dialog_out_of_office_info_dialog_location.setOnClickListener(v -> {
        });
        dialog_out_of_office_info_dialog_location.setKeyListener(null);
        // A tap on the right-hand drawable opens the location chooser
        dialog_out_of_office_info_dialog_location.setOnTouchListener((v, event) -> {
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
            // right-hand icon.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Counts a release as hitting the icon when its raw X is at least the right edge
                // minus the icon width. For example, with the right edge at 700 and a 48-wide
                // icon, any X of 652 or more qualifies.
                if (event.getRawX() >= (dialog_out_of_office_info_dialog_location.getRight() - dialog_out_of_office_info_dialog_location.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // Requires the contacts permission first. checkGps returning false means GPS
                    // is already on, so the chooser opens; true means a prompt was shown, so the
                    // user must tap again afterwards.
                    if (checkPermissions()) {
                        if (!checkGps()) {
                            locationChooseMap();
                        }

                    } else {
                        Toast.makeText(OnDuty.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                    }
                    // Consumes the icon tap; other touches return false and reach the EditText as
                    // usual.
                    return true;
                }
            }
            return false;
        });

        // Checks location, then agenda, then contact, and shows a toast for the first empty one;
        // the remark may be empty. For example, an empty agenda with an empty contact reports only
        // the agenda.
        dialog_out_of_office_info_dialog_okat_button.setOnClickListener(v -> {
            dialog_out_of_office_info_dialog_locationString = dialog_out_of_office_info_dialog_location.getText().toString().trim();
            dialog_out_of_office_info_dialog_agendaString = dialog_out_of_office_info_dialog_agenda.getText().toString().trim();
            dialog_out_of_office_info_dialog_contactString = dialog_out_of_office_info_dialog_contact.getText().toString().trim();
            dialog_out_of_office_info_dialog_remarkString = dialog_out_of_office_info_dialog_remark.getText().toString().trim();
            if (dialog_out_of_office_info_dialog_locationString.isEmpty()) {
                Toast.makeText(OnDuty.this, "Please choose location", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_agendaString.isEmpty()) {
                Toast.makeText(OnDuty.this, "Plese enter agenda", Toast.LENGTH_SHORT).show();
            } else if (dialog_out_of_office_info_dialog_contactString.isEmpty()) {
                Toast.makeText(OnDuty.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            } else {
                // Twelve-hour clock with an AM/PM marker in the default locale, so 14:05 is shown
                // as "02:05 PM". This is display text and is not sent to the server.
                SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
                String date = dateformat.format(new Date());
                // Uses the label of the last tapped visit type, which is still set because that
                // tap opened this dialog.
                buildDynamicOutLayout(radiobuttionStringValue, date, dialog_out_of_office_info_dialog_locationString, dialog_out_of_office_info_dialog_agendaString,
                        dialog_out_of_office_info_dialog_contactString, dialog_out_of_office_info_dialog_remarkString);
                // Closes both dialogs only after the row is built; on a validation failure both
                // stay open.
                outOfOfficeDynamicDialog.dismiss();
                dialogOutOfficeInfo.dismiss();

            }
        });

        // A tap on the right-hand drawable opens the contact picker
        dialog_out_of_office_info_dialog_contact.setOnTouchListener((v, event) -> {
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Same right-hand icon hit test as the location field.
                if (event.getRawX() >= (dialog_out_of_office_info_dialog_contact.getRight() - dialog_out_of_office_info_dialog_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (checkPermissions()) {
                        // Asks the picker for phone entries; onActivityResult handles the result
                        // under PICK_CONTACT and fills this field.
                        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(pickContactIntent, PICK_CONTACT);
                    } else {
                        Toast.makeText(OnDuty.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }
            return false;
        });
        // Shown after all listeners are attached.
        dialogOutOfficeInfo.show();
    }

    /**
     * Returns true when every listed permission is granted. Otherwise it asks for the missing ones
     * under request code 1 and returns false at once, so the caller shows "Permission Denied" even
     * while the request is still pending, and the user must tap the icon again after granting.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // Request code 1 is handled by the case 1 branch of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the check throws, in which case the caller proceeds as if permission
        // were granted.
        return true;
    }

    // Returns false when GPS is already enabled, true when the user was asked to enable it
    public boolean checkGps() {
        // Asks only about the GPS provider; network location is not considered.
        try {
            manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Location Manager");
                builder.setMessage("Would you like to enable GPS?");
                builder.setPositiveButton("Yes", (dialog, id) -> {
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                });
                builder.setNegativeButton("No", (dialog, id) -> {
                    dialog.dismiss();
                    // Declining closes the whole activity, discarding every visit row not yet
                    // saved.
                    finish();
                });
                builder.create().show();
                // The dialog is non-blocking, so this returns before the user answers; a later tap
                // re-checks the provider.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception also returns true, so the caller does not open the chooser.
        return true;
    }

    ///////////////////////////location choose code//////////////////////////
    @Override
    public void onConnected(Bundle connectionHint) {
        // Requests a fix every 1000 ms at high accuracy. Without fine-location permission no
        // updates are requested, the marker stays null, and the chooser's Done keeps asking for a
        // location.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Kept for every fix, even when no chooser map is present.
            mLastLocation = location;
            // Removes the previous marker so only one marker shows the latest fix.
            if (mCurrLocationMarkerLocationChoose != null) {
                mCurrLocationMarkerLocationChoose.remove();

            }
            // Only while the chooser map exists are lat, lng and choosemapLatLng updated;
            // otherwise the last chosen position is kept for the next row.
            if (googleMapLocationChoose != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                lat = location.getLatitude();
                lng = location.getLongitude();
                choosemapLatLng=latLng;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                mCurrLocationMarkerLocationChoose = googleMapLocationChoose.addMarker(markerOptions);
                // Jumps to zoom 17 on each fix without animation; with gestures disabled, the view
                // follows the device and cannot be panned to another place.
                CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
                googleMapLocationChoose.moveCamera(cameraPosition);


            }

        } catch (Exception e) {
            // Errors while drawing are printed and the fix is dropped.
            e.printStackTrace();
        }


    }

    ////////////////Choose Location Map///////////////////////////////////////////

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Configures only googleMap; the chooser map is set up separately in
            // locationChooseMap.
            this.googleMap = googleMap;
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.googleMap.getUiSettings().setAllGesturesEnabled(false);

            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Returns before enabling the my-location layer when neither fine nor coarse location
            // is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            this.googleMap.getUiSettings().setScrollGesturesEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);

            this.googleMap.setOnMapLoadedCallback(() -> currentLocationProgressDialog.dismiss());
            // The client is built only with fine location; coarse alone leads to the permission
            // request instead.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                this.googleMap.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void locationChooseMap() {
        // A new untitled dialog per call; its layout holds the map fragment with id
        // location_map_view.
        locationChooseMap = new Dialog(this);
        locationChooseMap.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationChooseMap.setContentView(R.layout.location_choose_map_dialog);
        locationChooseMap.show();
        locationChooseMap.setCanceledOnTouchOutside(false);
        Window window = locationChooseMap.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Fills the screen so the map uses the full window.
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Found through the activity's fragment manager. The dismiss listener and the Done button
        // remove it, so it is detached whenever the dialog closes.
        SupportMapFragment fragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.location_map_view);

        Button locationChooseDialogButton = (Button) locationChooseMap.findViewById(R.id.locationChooseDoneButton);
        locationChooseMap.setOnDismissListener(dialog -> {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        });
        // Accepts only once a marker exists, that is, after at least one location update reached
        // the chooser map; the chosen position is already in choosemapLatLng at that point.
        locationChooseDialogButton.setOnClickListener(v -> {
            if (mCurrLocationMarkerLocationChoose != null) {
                progressDialogLocationChnage = new ProgressDialog(OnDuty.this);
                progressDialogLocationChnage.setMessage("Please Wait...");
                progressDialogLocationChnage.setCanceledOnTouchOutside(false);
                progressDialogLocationChnage.setCancelable(false);
                progressDialogLocationChnage.show();

                progressDialogLocationChnage.dismiss();
                locationChooseMap.dismiss();
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            } else {
                Toast.makeText(OnDuty.this, "Please Choose a location", Toast.LENGTH_SHORT).show();
            }
        });


        // Covers the screen until the map reports it has loaded, in the callback set below.
        chooseLocationProgressDialog = new ProgressDialog(this);
        chooseLocationProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseLocationProgressDialog.setMessage("Please wait...");
        chooseLocationProgressDialog.setCanceledOnTouchOutside(false);
        chooseLocationProgressDialog.show();

        fragment.getMapAsync(googleMap -> {
            // Storing the map here is what lets onLocationChanged draw on it.
            googleMapLocationChoose=googleMap;
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // All gestures are off, so the marker can only follow the device's position.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.setOnMapLoadedCallback(() -> chooseLocationProgressDialog.dismiss());
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Rebuilds the client, which replaces any earlier one and restarts updates once
                // onConnected runs.
                buildGoogleApiClient();
                googleMapLocationChoose.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }

        });


    }

    protected synchronized void buildGoogleApiClient() {
        // Stops updates on and disconnects the old client first, so only one client delivers fixes
        // to this activity.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connection is asynchronous; location updates start only in onConnected.
        mGoogleApiClient.connect();
    }

    private void buildDynamicOutLayout(String radiobuttionStringValue, String currentDate, String dialog_out_of_office_info_dialog_locationString,
                                       String dialog_out_of_office_info_dialog_agendaString, String dialog_out_of_office_info_dialog_contactString,
                                       String dialog_out_of_office_info_dialog_remarkString) {
        // Outer block for one visit. After the rows are created its orientation is switched to
        // horizontal, placing the icon to the left of the text column.
        LinearLayout superLinearLayout = new LinearLayout(OnDuty.this);
        superLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        superLinearLayout.setOrientation(LinearLayout.VERTICAL);
        add_field_dynamic_layout.setPadding(10, 10, 10, 10);
        superLinearLayout.setPadding(10, 10, 10, 10);
        // Added to the list container before it is filled; children attached later still appear.
        add_field_dynamic_layout.addView(superLinearLayout);

        //Imageview preparation
        ImageView locationIcomImageview = new ImageView(OnDuty.this);
        LinearLayout.LayoutParams locationImageViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        locationIcomImageview.setLayoutParams(locationImageViewParam);
        locationIcomImageview.setPadding(10, 10, 10, 10);
        // Both branches set the same icon, so every row shows ic_location.
        if (locationImageviewCount == 1) {
            locationIcomImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_location));
        } else {
            locationIcomImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_location));
        }
        superLinearLayout.addView(locationIcomImageview);


//        childLinearLayout preparation
        LinearLayout childLinearLayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams childLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLinearLayout.setLayoutParams(childLinearLayoutParam);
        childLinearLayout.setOrientation(LinearLayout.VERTICAL);

        superLinearLayout.addView(childLinearLayout);

        ////childLinearLayout row Linear Layout preparation
        LinearLayout onDutyRowOneLinearlayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams onDutyRowOneLinearlayoutsParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onDutyRowOneLinearlayout.setLayoutParams(onDutyRowOneLinearlayoutsParam);
        // Set on the outer block, not on the row, so the icon and the column sit side by side.
        superLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        childLinearLayout.addView(onDutyRowOneLinearlayout);

        ////////////Text View with TextView Preparation/////////////////////
        TextView visitTypeTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams visitTypeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onDutyRowOneLinearlayout.setLayoutParams(visitTypeParam);
        visitTypeTextView.setTextColor(getResources().getColor(R.color.blue_top_bar));
        visitTypeTextView.setTypeface(null, Typeface.BOLD);
        // Display text only; the plain label goes into the string list below.
        visitTypeTextView.setText(radiobuttionStringValue + " : ");
        onDutyRowOneLinearlayout.addView(visitTypeTextView);

        // The label TextView and its plain label are appended together; a row is built only
        // through this method, so both lists keep the same length.
        onDutyVisiTypeTextviewArrraylist.add(visitTypeTextView);
        onDutyVisiTypeStringArrraylist.add(radiobuttionStringValue);
////////////Text View with TextView Preparation/////////////////////
        TextView currentTimetextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams currentTimetextViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimetextView.setLayoutParams(currentTimetextViewParam);
        currentTimetextView.setTypeface(null, Typeface.BOLD);
        currentTimetextView.setTextColor(getResources().getColor(R.color.blue_top_bar));
        currentTimetextView.setText(currentDate);
        onDutyRowOneLinearlayout.addView(currentTimetextView);

        //////////////////Linear Layout row two preparation/////////////////
        LinearLayout onDutyRowTwoLinearlayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams onDutyRowTwoLinearlayoutsParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onDutyRowTwoLinearlayout.setLayoutParams(onDutyRowTwoLinearlayoutsParam);
        onDutyRowTwoLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.addView(onDutyRowTwoLinearlayout);

        /////////////////////Location Title Textview//////////////////
        TextView dynamicLocationTitleTextView = new TextView(OnDuty.this);
        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so a LinearLayout parent
        // accepts it.
        TableRow.LayoutParams dynamicLocationTitleTextViewParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicLocationTitleTextView.setLayoutParams(dynamicLocationTitleTextViewParam);
        dynamicLocationTitleTextView.setText("Location: ");
        dynamicLocationTitleTextView.setTypeface(null, Typeface.BOLD);
        onDutyRowTwoLinearlayout.addView(dynamicLocationTitleTextView);

//          Dynamic Location Text View
        TextView dynamicLocationTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicLocationTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicLocationTextView.setLayoutParams(dynamicLocationTextViewParam);
        dynamicLocationTextView.setText(dialog_out_of_office_info_dialog_locationString);
        onDutyRowTwoLinearlayout.addView(dynamicLocationTextView);
        // Appends the location TextView and the LatLng together to keep both lists aligned with
        // the label lists.
        onDutyLocationTextviewArraylist.add(dynamicLocationTextView);
        // Captures the chooser position at this moment. Later rows get the same value until
        // another fix arrives, and rows added before any fix get null.
        onDutyLatLngArraylist.add(choosemapLatLng);

        //    Dynamic Agenda Explicit Linear Layout
        LinearLayout dynamicAgendaLinearLayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams dynamicAgendaLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicAgendaLinearLayout.setLayoutParams(dynamicAgendaLinearLayoutParam);
        dynamicAgendaLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.addView(dynamicAgendaLinearLayout);

//        Dynamic text view agenda title
        TextView dynamicAgendaTitleTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicAgendaTitleTextViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicAgendaTitleTextView.setLayoutParams(dynamicAgendaTitleTextViewParam);
        dynamicAgendaTitleTextView.setText("Agenda: ");
        dynamicAgendaTitleTextView.setTypeface(null, Typeface.BOLD);
        dynamicAgendaLinearLayout.addView(dynamicAgendaTitleTextView);

//        Dynamic agenda textview
        TextView dynamicAgendaTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicAgendaTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicAgendaTextView.setLayoutParams(dynamicAgendaTextViewParam);
        dynamicAgendaTextView.setText(dialog_out_of_office_info_dialog_agendaString);
        dynamicAgendaLinearLayout.addView(dynamicAgendaTextView);
        // onDutyVolly reads this TextView's text at send time.
        onDutyAgendaTExtviewArraylist.add(dynamicAgendaTextView);


        //    Dynamic contact Explicit Linear Layout
        LinearLayout dynamicContactLinearLayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams dynamicContactLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicContactLinearLayout.setLayoutParams(dynamicContactLinearLayoutParam);
        dynamicContactLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.addView(dynamicContactLinearLayout);


//        Dynamic text view Contact title
        TextView dynamicContactTitleTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicContactTitleTextViewParaqm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicContactTitleTextView.setLayoutParams(dynamicContactTitleTextViewParaqm);
        dynamicContactTitleTextView.setText("Contact: ");
        dynamicContactTitleTextView.setTypeface(null, Typeface.BOLD);
        dynamicContactLinearLayout.addView(dynamicContactTitleTextView);

//          Dynamic contact Text view
        TextView dynamicContactTextView = new TextView(OnDuty.this);
        TableRow.LayoutParams dynamicContactTextViewParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicContactTextView.setLayoutParams(dynamicContactTextViewParam);
        dynamicContactTextView.setText(dialog_out_of_office_info_dialog_contactString);
        dynamicContactLinearLayout.addView(dynamicContactTextView);
        // Holds the trimmed contact text, which may be a picked "name (number)" string; it is sent
        // as contactno.
        onDutyContactTextviewArraylist.add(dynamicContactTextView);


        //    Dynamic Remark EXplicit Linear Layout
        LinearLayout dynamicRemarkLinearLayout = new LinearLayout(OnDuty.this);
        LinearLayout.LayoutParams dynamicRemarkLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicRemarkLinearLayout.setLayoutParams(dynamicRemarkLinearLayoutParam);
        dynamicRemarkLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.addView(dynamicRemarkLinearLayout);


        //        Dynamic text view Remark title
        TextView dynamicRemarkTitleTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicRemarkTitleTextViewParaqm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicRemarkTitleTextView.setLayoutParams(dynamicRemarkTitleTextViewParaqm);
        dynamicRemarkTitleTextView.setText("Remark: ");
        dynamicRemarkTitleTextView.setTypeface(null, Typeface.BOLD);
        dynamicRemarkLinearLayout.addView(dynamicRemarkTitleTextView);


        //          Dynamic Remark Text view
        TextView dynamicRemarkTextView = new TextView(OnDuty.this);
        LinearLayout.LayoutParams dynamicRemarkTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicRemarkTextView.setLayoutParams(dynamicRemarkTextViewParam);
        dynamicRemarkTextView.setText(dialog_out_of_office_info_dialog_remarkString);
        dynamicRemarkLinearLayout.addView(dynamicRemarkTextView);
        // The remark list is the last of the parallel lists to grow, so after this line every list
        // has the same size again.
        onDutyRemarkTextviewArrraylist.add(dynamicRemarkTextView);

//        Divider for different layout

        View dividerOne = new View(OnDuty.this);
        // A divider two pixels high with 10-pixel margins above and below separates this visit
        // from the next.
        LinearLayout.LayoutParams divideOneViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        dividerOne.setBackgroundColor(getResources().getColor(R.color.light_grey));
        divideOneViewParms.setMargins(0, 10, 0, 10);

        dividerOne.setLayoutParams(divideOneViewParms);
        childLinearLayout.addView(dividerOne);

        // Hide rows without a value
        if (dialog_out_of_office_info_dialog_locationString.isEmpty()) {
            onDutyRowTwoLinearlayout.setVisibility(View.GONE);
        }
        if (dialog_out_of_office_info_dialog_agendaString.isEmpty()) {
            dynamicAgendaLinearLayout.setVisibility(View.GONE);
        }
        if (dialog_out_of_office_info_dialog_contactString.isEmpty()) {
            dynamicContactLinearLayout.setVisibility(View.GONE);
        }
        if (dialog_out_of_office_info_dialog_remarkString.isEmpty()) {
            dynamicRemarkLinearLayout.setVisibility(View.GONE);
        }
        // Counts built rows; it is never reset in this class.
        locationImageviewCount++;
    }


// permission for location

    private void checkLocationPermission() {
        // Does nothing when fine location is already granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // When a rationale is due, the request is made only after the user presses OK;
            // dismissing the dialog makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                new AlertDialog.Builder(this)
                        .setTitle("Permission Needed")
                        .setMessage("This app needs the TimeService permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            ActivityCompat.requestPermissions(OnDuty.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        })
                        .create()
                        .show();


            } else {
                // Both branches use code 99, so the result arrives in the
                // MY_PERMISSIONS_REQUEST_LOCATION case.
                ActivityCompat.requestPermissions(OnDuty.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


        try {
            // Stops fix delivery while paused; the client itself stays connected.
            if(mGoogleApiClient!=null){
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
           }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);


        // Only PICK_CONTACT results are handled; other codes fall through.
        switch (reqCode) {
            case (PICK_CONTACT):
                // A cancelled pick leaves the contact field unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // Queries the single row the picker returned.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        // The contact id is used below to query that contact's phone rows.
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as text, and only "1" fills the field.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            phones.close();
                            // The picker was typed to phone entries, so the returned row is a
                            // phone data row; its "data1" column is the same column as
                            // Phone.NUMBER.
                            String cNumber = c.getString(c.getColumnIndex("data1"));
                            String name = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            // Writes "name (number)" into the current details dialog; for example,
                            // a contact named A with number 555-0100 becomes "A (555-0100)", and
                            // that whole text is later sent as contactno.
                            dialog_out_of_office_info_dialog_contact.setText(name + " (" + cNumber + ")");
                            System.out.println("number is:" + cNumber);
                        }

                    }

                }
                break;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 99 comes from checkLocationPermission, and code 1 from checkPermissions.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grant array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Builds a client only if none exists; an existing client is left as it
                        // is.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Enables the my-location layer on whichever maps exist at this point.
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(true);
                        }
                        if (googleMapLocationChoose != null) {
                            googleMapLocationChoose.setMyLocationEnabled(true);
                        }
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Contacts request from checkPermissions: a grant only rechecks the permission and
            // does nothing else, so the user taps the icon again to continue.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(OnDuty.this, Manifest.permission.READ_CONTACTS);
                } else {
                    Toast.makeText(OnDuty.this, "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
