/*
 * Runs a dealer-visit screen. The user picks a dealer code from a list fetched from the server,
 * then photographs up to thirteen display categories, and each photo is sent as a multipart POST
 * tagged with its category. A status request for the chosen dealer and the current date turns
 * per-category tick marks on or off. Once all thirteen ticks show, a non-cancelable dialog
 * confirms the visit and closes the activity. Volley responses are stored in fields and parsed by
 * small AsyncTasks whose onPostExecute updates the views, while fused location updates run
 * alongside and any mock-provider fix raises a blocking alert.
 */
package galmevio.pi.TrackerPackage.TrackerVMPackage;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also the LocationListener passed to registerRequestUpdate, so the fused provider delivers each
 * fix to onLocationChanged for the mock-location check.
 */
public class TrackerActivity extends AppCompatActivity implements LocationListener {

    AutoCompleteTextView searchAutoComplete;
    Button submitButton;
    TextView dealerInfoTextview;
    LinearLayout outletFaciaLayout, shortFaciaLayout, longFaciaLayout, posm1Layout, posm2Layout, posm3Layout, posm4Layout, posm5Layout, posm6Layout, posm7Layout, fisLayout, campainPix1Layout, campainPix2Layout;
    ImageView outletFaciaTickImageview, shortFaciaTickImageview, longFaciaTickImageview, posm1TickImageview, posm2TickImageview, posm3TickImageview, posm4TickImageview, posm5TickImageview, posm6TickImageview, posm7TickImageview, fisTickImageview, campainPix1TickImageview, campainPix2TickImageview;

    /**
     * Parallel lists filled together by DealerCodeAsync, so index i of dealerArrayList (the code)
     * and of dealernameArrayList (the dealer name) describe the same dealer; the submit handler
     * depends on that pairing to show the name.
     */
    ArrayList<String> dealerArrayList, dealernameArrayList;
    /**
     * Upper-cased dealer code sent as NDWDCode on uploads; the submit handler, the dropdown item
     * click and trackerimagesaveVolly each overwrite it, and the last writer wins.
     */
    String dealer_ndwdCode;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Target file for the camera app on API 28 and above, set by captureImage and read back in the
     * request-code-1 branch of onActivityResult.
     */
    private File output = null;

    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * After a capture on the API 28+ path this holds the absolute path of output as a string; the
     * initial file name is replaced before it is read.
     */
    public String send_capture_photo = "group.png";
    /**
     * Shares the value 99 with MY_PERMISSIONS_REQUEST, so a camera permission result from
     * checkPermissionsCamera is also routed into the MY_PERMISSIONS_REQUEST branch of
     * onRequestPermissionsResult.
     */
    public int REQUEST_CAMERA = 99;
    File destination, folder;
    String[] permissionsCamera = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Category label of the tile that started the current capture ("Outlet", "Short", "long",
     * "POSM1" to "POSM7", "FIS", "Campain 1", "Campain 2"). It is compared case-insensitively in
     * onActivityResult and TrackerImageSaveAsync, and is set to the string "null" after a
     * successful upload so no tile matches.
     */
    String picCategoryString;

    //tracker permision
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 111;
    /**
     * Request code used by checkPermissions; onRequestPermissionsResult reads the device
     * identifier only for this code and only when the first listed permission was granted.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;
    /**
     * Permission set for devices below API 33, where broad storage access is still requested
     * alongside location, contacts and phone state.
     */
    public static String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Permission set for API 33 and above, where media-specific read permissions take the place of
     * the storage pair.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };

    //Media permissions from SDK 33, storage permissions for SDK 32 and below
    public static String[] permissions1() {
        // Picks the array by runtime SDK, so the same checkPermissions loop works on both sides of
        // the API 33 split.
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }

    //tracker permision end

    //trakerview visit volly

    String urlOODetailStatus;
    /**
     * Raw body of the visit-list GET, stored here by the response lambda and parsed later by
     * OutOfficeDetailAsync on a background thread.
     */
    String responseFromVollyOODetails;

    TRackerVMVisitRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Rows for the visit list; OutOfficeDetailAsync appends to it and never clears it, so a second
     * successful response adds its rows after the first.
     */
    ArrayList<VisitDataObject> visitDetailsList = new ArrayList<>();

    /**
     * Identity values loaded from the local login table in onCreate and copied into every
     * request's parameters; they stay null when no login row exists.
     */
    String empIdDb, appidParam, branchIdParam, dealeridParam, NDWDCodeParam;

    String dealerCodeUrl;
    String dealerCodeResponseFromVolly;
    /**
     * One field shared by every request that shows a spinner; each new ProgressDialog.show
     * replaces the reference, and dismiss acts on whichever dialog was stored last.
     */
    ProgressDialog progressDialog;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    Dialog startAuditDialog;
    EditText fisdeployedAlertBoxremarkEdittext;
    TextView fisdeployedAlertBoxdoneTExtview;
    /**
     * Content URI of the fixed capture file used on devices below API 28; onActivityResult reopens
     * it to decode the photo.
     */
    Uri imageUri;
    String filePath;
    /**
     * Scaled-down copy of the last photo, at most 600 px on its longer side, that getByteData
     * turns into the uploaded image part.
     */
    Bitmap upload;
    /**
     * Last captured photo file; getByteData attaches an image only while this is non-null.
     */
    File file;
    /**
     * Bare file name of the last photo, sent to the server as fnImg unless the FIS deployed flag
     * is "n".
     */
    String filenameParam;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    String trackerImageResponseUrl;
    String trackerImageServerResponseFromVolly;
    String trackerImageSaveUrl;
    String trackerImageSaveResponseFromVolly;

    //dialogbox

    Dialog fisdeployedAlertBox;
    TextView fisdeployedAlertBoxYesTextview, fisdeployedAlertBoxNoTextview;
    LinearLayout fisdeployedAlertBoxremarklayout;
    HostFile hostFile = new HostFile();

    //fake loaction
    AlertDialog falelocationalertDialog;
    /**
     * Builder kept as a field so showCustomDialog can configure it and then create
     * falelocationalertDialog from it.
     */
    AlertDialog.Builder builder;

    //providerAuthority
    private static final String PHOTOS = "photos";
    /**
     * FileProvider authority used by captureImage; it must match a provider declared in the
     * manifest, or getUriForFile throws.
     */
    private static final String AUTHORITY = "galmevio.pi.provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below returns null without
        // it.
        setContentView(R.layout.activity_tracker);
        Log.e("VisitTracker ", "Screen ");
        searchAutoComplete = findViewById(R.id.tracker_search_edittext);
        submitButton = findViewById(R.id.tracker_search_button);
        dealerInfoTextview = findViewById(R.id.tracker_dealer_info_textview);
        outletFaciaLayout = findViewById(R.id.tracker_outlet_facia_layout);
        shortFaciaLayout = findViewById(R.id.tracker_short_layout);
        longFaciaLayout = findViewById(R.id.tracker_long_layout);
        posm1Layout = findViewById(R.id.tracker_posm_1_layout);
        posm2Layout = findViewById(R.id.tracker_posm_2_layout);
        posm3Layout = findViewById(R.id.tracker_posm_3_layout);
        posm4Layout = findViewById(R.id.tracker_posm_4_layout);
        posm5Layout = findViewById(R.id.tracker_posm_5_layout);
        posm6Layout = findViewById(R.id.tracker_posm_6_layout);
        posm7Layout = findViewById(R.id.tracker_posm_7_layout);
        fisLayout = findViewById(R.id.tracker_fis_layout);
        campainPix1Layout = findViewById(R.id.tracker_campain_pix_1_layout);
        campainPix2Layout = findViewById(R.id.tracker_campain_pix_2_layout);


        outletFaciaTickImageview = findViewById(R.id.tracker_outlet_tick);
        shortFaciaTickImageview = findViewById(R.id.tracker_short_tick);
        longFaciaTickImageview = findViewById(R.id.tracker_long_tick);
        posm1TickImageview = findViewById(R.id.tracker_posm1_tick);
        posm2TickImageview = findViewById(R.id.tracker_posm2_tick);
        posm3TickImageview = findViewById(R.id.tracker_posm3_tick);
        posm4TickImageview = findViewById(R.id.tracker_posm4_tick);
        posm5TickImageview = findViewById(R.id.tracker_posm5_tick);
        posm6TickImageview = findViewById(R.id.tracker_posm6_tick);
        posm7TickImageview = findViewById(R.id.tracker_posm7_tick);
        fisTickImageview = findViewById(R.id.tracker_fis_tick);
        campainPix1TickImageview = findViewById(R.id.tracker_campain1_tick);
        campainPix2TickImageview = findViewById(R.id.tracker_campain2_tick);

        recyclerView = findViewById(R.id.out_office_detail_recyclerview);


        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // Puts the navigation drawer fragment into its container; the toggle below links the
        // toolbar's hamburger icon to the same DrawerLayout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Tracker");
        dealerArrayList = new ArrayList<>();
        dealernameArrayList = new ArrayList<>();

        DrawerLayout drawer = findViewById(R.id.tracker_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Requests only fine location here; the fused updates registered below end in a caught
        // SecurityException if this permission is still missing when they start.
        if (ContextCompat.checkSelfPermission(TrackerActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);
        }

        // Location tracking starts only when Play services reports SUCCESS; otherwise
        // checkPlayServices has already shown a toast, and may have finished the activity.
        if (checkPlayServices()) {
            startFusedLocation();
            registerRequestUpdate(this);
        }
        // Builds the fake-location dialog now. registerRequestUpdate waits at least one second
        // before requesting fixes, so the dialog exists before onLocationChanged can call show on
        // it.
        showCustomDialog();

        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Loads the stored login row with key "1" only when the UserLogin table has data; every
        // later request reads these fields, so without a row they are sent as null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);


        }
        // Runs before any request is queued, so the two network calls below use whatever SSL setup
        // this helper installs.
        SSLClass.handleSSLHandshake();
        //Dealer code api call
        dealerCodeVolly();

        // Loads the visit list alongside the dealer-code request started just above; the two
        // responses are handled independently and may arrive in either order.
        OODetailStatusVolly();


        submitButton.setOnClickListener(view -> {
            // The trimmed text is matched against the fetched codes ignoring case, so " ab12 "
            // selects the dealer stored as "AB12".
            String dealercodeSelected = searchAutoComplete.getText().toString().trim();
            if (!dealercodeSelected.isEmpty()) {
                // Each non-matching entry sets the "Invalid dealer id" error and hides the name; a
                // later match clears the error and breaks, so the error remains only when no entry
                // matched. An empty dealer list skips the loop entirely.
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeSelected)) {
                        dealerInfoTextview.setVisibility(View.VISIBLE);
                        searchAutoComplete.setError(null);
                        // Uses the same index i in the name list, which relies on DealerCodeAsync
                        // adding code and name in the same iteration.
                        dealerInfoTextview.setText("Dealer Name: " + dealernameArrayList.get(i).trim());
                        // Stored upper-cased, so "ab12" is sent as "AB12" in later requests.
                        dealer_ndwdCode = searchAutoComplete.getText().toString().trim().toUpperCase();
                        //hidesoftkeyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                        dealerInfoTextview.setVisibility(View.GONE);
                    }
                }

                // The status request below is sent whenever the text is non-empty, even if the
                // loop found no matching dealer.
                Date c1 = new Date();
                // Formats today as day, month and a four-digit year with no separators, so day 07
                // of month 11 becomes "0711" followed by the year.
                SimpleDateFormat df2 = new SimpleDateFormat("ddMMyyyy");
                String formattedDate = df2.format(c1);
                //image response url call
                trackerimageResponseVolly(formattedDate, dealercodeSelected);
            } else {
                Toast.makeText(TrackerActivity.this, "Please enter dealer id", Toast.LENGTH_SHORT).show();
            }
        });

        //outlet
        outletFaciaLayout.setOnClickListener(view -> {
            // Every tile handler repeats this check: the typed code must match a fetched dealer
            // code, ignoring case, before the camera opens with the tile's category label. A
            // mismatch sets the inline error, and an empty field only shows a toast.
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("Outlet");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //short
        shortFaciaLayout.setOnClickListener(view -> {
            // Label "Short" is mapped to tracker type "close" when the photo is uploaded.
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("Short");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //long

        longFaciaLayout.setOnClickListener(view -> {
            // The lower-case label "long" still matches the later checks, because they compare
            // with equalsIgnoreCase.
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("long");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm1

        posm1Layout.setOnClickListener(view -> {
            // The seven POSM tiles differ only in the label passed to cameraFunction, which
            // becomes the tracker types "posm1" to "posm7".
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM1");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm2
        posm2Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM2");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm3
        posm3Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM3");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm4
        posm4Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM4");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm5
        posm5Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM5");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm6
        posm6Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM6");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //posm7
        posm7Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("POSM7");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //fis

        fisLayout.setOnClickListener(view -> {
            // The FIS tile opens a yes/no dialog instead of the camera, because FIS can also be
            // recorded as not deployed with a remark and no photo.
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        fisDialogBox();
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //campaign1

        campainPix1Layout.setOnClickListener(view -> {
            // The label "Campain 1" must match the checks in onActivityResult and
            // TrackerImageSaveAsync exactly (case aside), or the upload and the tick are skipped.
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("Campain 1");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });

        //campaign2

        campainPix2Layout.setOnClickListener(view -> {
            if (!searchAutoComplete.getText().toString().trim().isEmpty()) {
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    String dealercodeselected = searchAutoComplete.getText().toString().trim();
                    if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealercodeselected)) {
                        searchAutoComplete.setError(null);
                        cameraFunction("Campain 2");
                        break;
                    } else {
                        searchAutoComplete.setError("Invalid dealer id");
                    }
                }
            } else {
                Toast.makeText(TrackerActivity.this, "Please select dealer first", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the completion dialog. It can't be dismissed by back or an outside touch, and its only
     * button dismisses it and finishes the activity.
     */
    public void StartAuditDialog() {
        startAuditDialog = new Dialog(this);
        startAuditDialog.setContentView(R.layout.save_dialog);

        final Window window = startAuditDialog.getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.gravity = Gravity.CENTER;
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(winParams);

        startAuditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button startAuditDa_yes = (Button) startAuditDialog.findViewById(R.id.save_dialog_oky_btn);
        TextView sav_msg_view = (TextView) startAuditDialog.findViewById(R.id.save_msg_id);
        // The message repeats the dealer code as currently typed, not dealer_ndwdCode.
        sav_msg_view.setText("For dealer Id  " + searchAutoComplete.getText().toString().trim() + "  visit " + "Save Successfully");

        startAuditDa_yes.setOnClickListener(v -> {
            startAuditDialog.dismiss();
            finish();
        });
        startAuditDialog.show();
        startAuditDialog.setCancelable(false);
        startAuditDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from captureImage (API 28 and above), where the camera writes into
        // output; the REQUEST_CAMERA branch below handles the older path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                Log.d("**cameraCheck2", "" + output);
                // Wraps output in a content URI through the FileProvider, so the photo is read
                // through the content resolver rather than by path.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "galmevio.pi.provider", output);
                send_capture_photo = String.valueOf(output);
                InputStream iStream = null;
                try {
                    // If opening fails, the stack trace is printed and iStream stays null.
                    iStream = getContentResolver().openInputStream(photoURI);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap mFinalBitmap = BitmapFactory.decodeStream(iStream);
                // Scales the decoded photo so its longer side is 600 px before it is kept for
                // upload; e.g. 4000x3000 becomes 600x450.
                upload = getResizedBitmap(mFinalBitmap, 600);
                intent1.setDataAndType(photoURI, "image/jpeg");
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String camera_image_url = null;
                file = new File(send_capture_photo);
                camera_image_url = file.getAbsolutePath();
                System.out.println("file = " + file);
                // The server receives only the bare file name, e.g. "JPEG_..._....jpg", not the
                // full path.
                filenameParam = file.getName().trim();
                Log.d("***filenameParam", "" + filenameParam);
                //thumbnail
                final Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo), 20, 20);
                final ByteArrayOutputStream bao = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, bao);
                Log.d("***camera_image_url", camera_image_url);

                // Maps the tile label to the server's tracker type: Outlet to facia, Short to
                // close, long to long, POSMn to posmn, FIS to fis, and Campain n to campaignn.
                // Only FIS sends "y" as the deployed flag, and the rest send a single space.
                if (picCategoryString.equalsIgnoreCase("Outlet")) {
                    trackerimagesaveVolly("facia", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("Short")) {
                    trackerimagesaveVolly("close", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("long")) {
                    trackerimagesaveVolly("long", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM1")) {
                    trackerimagesaveVolly("posm1", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM2")) {
                    trackerimagesaveVolly("posm2", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM3")) {
                    trackerimagesaveVolly("posm3", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM4")) {
                    trackerimagesaveVolly("posm4", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM5")) {
                    trackerimagesaveVolly("posm5", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM6")) {
                    trackerimagesaveVolly("posm6", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("POSM7")) {
                    trackerimagesaveVolly("posm7", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("FIS")) {
                    trackerimagesaveVolly("fis", filenameParam, "y", " ");
                } else if (picCategoryString.equalsIgnoreCase("Campain 1")) {
                    trackerimagesaveVolly("campaign1", filenameParam, " ", " ");
                } else if (picCategoryString.equalsIgnoreCase("Campain 2")) {
                    trackerimagesaveVolly("campaign2", filenameParam, " ", " ");
                }
            }
        }

        // Older path from cameraFunction: the camera wrote the photo into the fixed destination
        // file through imageUri.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // Creates the destination file if it is not already there; the photo itself is
                    // read from imageUri below.
                    destination.createNewFile();

                    Bitmap photo1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    upload = getResizedBitmap(photo1, 600);
                    // Inserts the full-size bitmap into the system media store, so the path used
                    // for upload is the media store copy and not destination.
                    Uri apUri = getImageUri(TrackerActivity.this, photo1);

                    // Resolves the media store URI to a file path; the same lookup is repeated for
                    // filePath, which becomes the filename of the uploaded part.
                    file = new File(getRealPathFromURI(apUri));
                    System.out.println("file = " + file);
                    filenameParam = file.getName().trim();

                    filePath = getRealPathFromURI(apUri);
                    System.out.println("file path = " + filePath);

                    if (picCategoryString.equalsIgnoreCase("Outlet")) {
                        trackerimagesaveVolly("facia", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("Short")) {
                        trackerimagesaveVolly("close", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("long")) {
                        trackerimagesaveVolly("long", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM1")) {
                        trackerimagesaveVolly("posm1", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM2")) {
                        trackerimagesaveVolly("posm2", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM3")) {
                        trackerimagesaveVolly("posm3", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM4")) {
                        trackerimagesaveVolly("posm4", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM5")) {
                        trackerimagesaveVolly("posm5", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM6")) {
                        trackerimagesaveVolly("posm6", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("POSM7")) {
                        trackerimagesaveVolly("posm7", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("FIS")) {
                        trackerimagesaveVolly("fis", filenameParam, "y", " ");
                    } else if (picCategoryString.equalsIgnoreCase("Campain 1")) {
                        trackerimagesaveVolly("campaign1", filenameParam, " ", " ");
                    } else if (picCategoryString.equalsIgnoreCase("Campain 2")) {
                        trackerimagesaveVolly("campaign2", filenameParam, " ", " ");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the value from getDeviceId, and falls back to the secure Android ID when that value
     * is null or empty. The result is sent as imei1 with each upload.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            // The result of this permission check is discarded, so the lookup below runs whether
            // or not the permission was granted.
            ActivityCompat.checkSelfPermission(TrackerActivity.this, Manifest.permission.READ_PHONE_STATE);
            deviceUniqueIdentifier = getDeviceId(TrackerActivity.this);
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceUniqueIdentifier;
    }

    /**
     * From API 29 (Q) it returns the secure Android ID. Below that it asks TelephonyManager for
     * the device id and falls back to the Android ID when that is null.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handle the permission request response
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            // Only the first grant result is checked, so with several permissions requested the
            // others do not affect this branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String devicIMEI = getDeviceIMEI();
                System.out.println("IMEI = " + devicIMEI);
            }
        }
    }

    /**
     * Writes the bitmap into the media store with title "Title" and returns the content URI string
     * that insertImage reports, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Expects a non-null cursor with at least one row that has a DATA column, and returns the file
     * path stored there.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Returns true when CAMERA is already granted. Otherwise it requests it under REQUEST_CAMERA
     * and returns false, and the caller shows "Permission Denied" until a later tap finds the
     * permission granted.
     */
    private boolean checkPermissionsCamera() {
        try {
            List<String> result = new ArrayList<>();
            for (String p : permissionsCamera) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    result.add(p);
                }
            }

            if (!result.isEmpty()) {
                ActivityCompat.requestPermissions(this, result.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a new FIS dialog on each tap. "Yes" starts a FIS capture. "No" reveals a remark field
     * so the upload can go through without a photo.
     */
    public void fisDialogBox() {
        fisdeployedAlertBox = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) TrackerActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fis_deployed_dialog_box, null);
        fisdeployedAlertBox.setContentView(layout);
        final Window window = fisdeployedAlertBox.getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.gravity = Gravity.CENTER;
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(winParams);

        fisdeployedAlertBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fisdeployedAlertBox.setCanceledOnTouchOutside(false);
        fisdeployedAlertBox.show();

        // The views are looked up after show(), because the dialog's content is laid out by then.
        fisdeployedAlertBoxYesTextview = (TextView) fisdeployedAlertBox.findViewById(R.id.fis_deployed_dialog_yes_textview);
        fisdeployedAlertBoxNoTextview = (TextView) fisdeployedAlertBox.findViewById(R.id.fis_deployed_dialog_no_textview);
        fisdeployedAlertBoxremarklayout = (LinearLayout) fisdeployedAlertBox.findViewById(R.id.fis_deployed_dialog_remark_edittext_layout);
        fisdeployedAlertBoxremarkEdittext = (EditText) fisdeployedAlertBox.findViewById(R.id.fis_deployed_dialog_remark_edittext);
        fisdeployedAlertBoxdoneTExtview = (TextView) fisdeployedAlertBox.findViewById(R.id.fis_deployed_dialog_done_textview);

        // Dismisses right away; on a successful upload, TrackerImageSaveAsync dismisses this same
        // dialog again in its FIS branch.
        fisdeployedAlertBoxYesTextview.setOnClickListener(view -> {
            cameraFunction("FIS");
            fisdeployedAlertBox.dismiss();

        });

        fisdeployedAlertBoxNoTextview.setOnClickListener(v -> {
            // Set here because the no-photo path skips cameraFunction, and the FIS branch of
            // TrackerImageSaveAsync still needs this label to show the tick.
            picCategoryString = "FIS";
            fisdeployedAlertBoxremarklayout.setVisibility(View.VISIBLE);
            fisdeployedAlertBoxYesTextview.setVisibility(View.GONE);
            fisdeployedAlertBoxNoTextview.setVisibility(View.GONE);

        });

        fisdeployedAlertBoxdoneTExtview.setOnClickListener(v -> {
            String remark_Edittext_value = fisdeployedAlertBoxremarkEdittext.getText().toString().trim();
            // A non-empty remark sends deployed "n"; getParams then blanks fnImg, so no file name
            // goes with the record.
            if (!remark_Edittext_value.isEmpty()) {
                trackerimagesaveVolly("fis", " ", "n", remark_Edittext_value);
            } else {
                // An empty remark closes the dialog and shows a toast instead of staying open, so
                // the user must tap the FIS tile again.
                if (fisdeployedAlertBox.isShowing()) {
                    fisdeployedAlertBox.dismiss();
                }
                Toast.makeText(TrackerActivity.this, "Please fill reason for no any FIS is present", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same pattern as checkPermissionsCamera, but over the SDK-dependent array from permissions1
     * and under MY_PERMISSIONS_REQUEST; it returns false when anything had to be requested.
     */
    private boolean checkPermissions() {
        try {
            List<String> result = new ArrayList<>();
            for (String p : permissions1()) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    result.add(p);
                }
            }

            if (!result.isEmpty()) {
                ActivityCompat.requestPermissions(this, result.toArray(new String[0]), MY_PERMISSIONS_REQUEST);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uploads one tracker record as a multipart POST with a 60-second timeout and Volley's default
     * retry count. The reply goes to TrackerImageSaveAsync, and a failure only dismisses the
     * spinner and prints the error, without the network dialog used by the other requests.
     */
    public void trackerimagesaveVolly(String trackertype, String filename, String fisdeployed, String rermarks) {
        progressDialog = ProgressDialog.show(TrackerActivity.this, "", "Please Wait...");
        // Each tile checks the typed dealer code before it opens; the picture is for that dealer.
        dealer_ndwdCode = searchAutoComplete.getText().toString().trim().toUpperCase();

        // The upload endpoint comes from HostFile.
        trackerImageSaveUrl = hostFile.pvrtrackersliderPicUrl();
        System.out.println("Url = " + trackerImageSaveUrl);
        System.out.println("file name = " + filenameParam);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, trackerImageSaveUrl,
                response -> {
                    trackerImageSaveResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + trackerImageSaveResponseFromVolly);
                    TrackerImageSaveAsync trackerImageSaveAsync = new TrackerImageSaveAsync();
                    trackerImageSaveAsync.execute();
                }, error -> {
            progressDialog.dismiss();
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
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("NDWDCode", dealer_ndwdCode.toUpperCase());
                params.put("trackertype", trackertype);
                // Any case of "n" blanks the file name, so a not-deployed FIS record carries only
                // the flag and remarks.
                if (fisdeployed.equalsIgnoreCase("N")) {
                    params.put("fnImg", "");
                } else {
                    params.put("fnImg", filename);
                }
                params.put("branchId", branchIdParam);
                params.put("deployed", fisdeployed);
                params.put("remarks", rermarks);
                // Read again each time the parameters are built, using the Android ID fallback
                // chain above.
                params.put("imei1", getDeviceIMEI());

                System.out.println("param = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    // The image part is attached only when a photo file has been set. Its bytes
                    // come from the resized upload bitmap through AppHelper, labelled with
                    // filePath and image/jpeg.
                    if (file != null) {
                        params.put("img", new DataPart(filePath, AppHelper.getfile(TrackerActivity.this, upload), "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so each upload goes to the server.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Reads the "msg" field of the upload reply. On "Success" (any case), it shows the tick for
     * the category in picCategoryString and then checks whether every category is done.
     */
    public class TrackerImageSaveAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(trackerImageSaveResponseFromVolly);
                // If parsing fails, status stays null and onPostExecute shows the retry toast.
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(TrackerActivity.this, "Successfully uploaded", Toast.LENGTH_SHORT).show();
                if (picCategoryString.equalsIgnoreCase("Outlet")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    // Resets the label to the string "null" so a repeated result can't tick a tile
                    // twice; the same reset follows in each branch below.
                    picCategoryString = "null";
                    outletFaciaTickImageview.setVisibility(View.VISIBLE);
                } else if (picCategoryString.equalsIgnoreCase("Short")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    picCategoryString = "null";
                    shortFaciaTickImageview.setVisibility(View.VISIBLE);
                } else if (picCategoryString.equalsIgnoreCase("long")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    longFaciaTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM1")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm1TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM2")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm2TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM3")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm3TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM4")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm4TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM5")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm5TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM6")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm6TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("POSM7")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    posm7TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("FIS")) {
                    // The FIS dialog is still open on the no-photo path, so it is closed here on
                    // success.
                    fisdeployedAlertBox.dismiss();
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    fisTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("Campain 1")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    campainPix1TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                } else if (picCategoryString.equalsIgnoreCase("Campain 2")) {
                    Toast.makeText(TrackerActivity.this, picCategoryString + " capture", Toast.LENGTH_SHORT).show();
                    campainPix2TickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                }

                // All thirteen ticks must be visible, whether from this session's uploads or from
                // the status response, before the completion dialog appears.
                if (posm2TickImageview.getVisibility() == View.VISIBLE && posm3TickImageview.getVisibility() == View.VISIBLE && posm4TickImageview.getVisibility() == View.VISIBLE &&
                        posm5TickImageview.getVisibility() == View.VISIBLE && posm6TickImageview.getVisibility() == View.VISIBLE && posm7TickImageview.getVisibility() == View.VISIBLE &&
                        fisTickImageview.getVisibility() == View.VISIBLE && campainPix1TickImageview.getVisibility() == View.VISIBLE && campainPix2TickImageview.getVisibility() == View.VISIBLE &&
                        posm1TickImageview.getVisibility() == View.VISIBLE && longFaciaTickImageview.getVisibility() == View.VISIBLE && outletFaciaTickImageview.getVisibility() == View.VISIBLE && shortFaciaTickImageview.getVisibility() == View.VISIBLE) {
                    StartAuditDialog();
                }

            } else {
                Toast.makeText(TrackerActivity.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("LocationDetecting", "True");
        // Only fixes flagged as coming from a mock provider trigger the alert, and the isShowing
        // check keeps repeated fixes (one per second) from stacking new dialogs.
        if (location.isFromMockProvider()) {
            if (!falelocationalertDialog.isShowing()) {
                Toast.makeText(TrackerActivity.this, "Yes", Toast.LENGTH_SHORT).show();
                falelocationalertDialog.show();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Returns true only on SUCCESS. A recoverable error shows a toast and leaves the activity
     * open; any other error finishes it.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(), "This device is supported. Please download google play services", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the client once with the location API and empty callbacks, then connects; later calls
     * reuse it and only call connect again.
     */
    public void startFusedLocation() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    }).build();
            mGoogleApiClient.connect();

        } else {
            mGoogleApiClient.connect();
        }
    }


    public void stopFusedLocation() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onDestroy() {
        // Updates are removed while the client is still connected, because the disconnect that
        // follows would leave nothing to remove them through.
        if (isGoogleApiClientConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        stopFusedLocation();
        super.onDestroy();
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms, but first waits one second so the client started
     * by startFusedLocation has time to connect.
     */
    public void registerRequestUpdate(final LocationListener listener) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        new Handler().postDelayed(() -> {
            // Stops the retry chain once the activity is gone, so a pending retry does not touch a
            // destroyed activity.
            if (isDestroyed()) return;
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, listener);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                if (!isGoogleApiClientConnected()) {
                    mGoogleApiClient.connect();
                }
                registerRequestUpdate(listener);
            }
        }, 1000);
    }

    public boolean isGoogleApiClientConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Prepares a non-cancelable alert for mock locations. Its OK button cancels it and finishes
     * the activity, so a spoofed fix ends the visit screen.
     */
    private void showCustomDialog() {

        ViewGroup v2 = (ViewGroup) findViewById(android.R.id.content);
        // The inflated view is not attached or kept; the dialog is built from the builder's own
        // title and message.
        LayoutInflater.from(TrackerActivity.this).inflate(R.layout.fakelocation_dialog, v2, false);
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Fake Location Alert!");

        // Set up the buttons
        builder.setMessage("Fake Location not allowed during visit,if you are using location spoofing application please stop.").setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
            // if this button is clicked, close
            // current activity
            falelocationalertDialog.setCancelable(true);
            falelocationalertDialog.cancel();
            finish();
        });


        falelocationalertDialog = builder.create();
        falelocationalertDialog.setCancelable(false);

    }

    /**
     * Parses the branch-wise dealer list. When status is "Y", each entry's code and name go into
     * the two parallel lists, and onPostExecute then wires the autocomplete to the codes.
     */
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String ndwdCodeResponse;
        String dealername;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(dealerCodeResponseFromVolly);
                status = jsonObject.getString("status");
                // Any other status leaves both lists empty; after the dealer request starts, each
                // tile and submit check then finds no match.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listBranchwiseDealer");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        ndwdCodeResponse = json_data.getString("NDWDCode");
                        dealername = json_data.getString("dealerName");
                        // Both adds run in the same iteration, which keeps name i paired with code
                        // i for the submit handler.
                        dealernameArrayList.add(dealername);
                        dealerArrayList.add(ndwdCodeResponse);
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

            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (TrackerActivity.this, android.R.layout.simple_spinner_dropdown_item, dealerArrayList);
                searchAutoComplete.setAdapter(adapter);
                searchAutoComplete.setOnClickListener(view -> searchAutoComplete.showDropDown());
                // Suggestions start after one typed character, and tapping the field shows the
                // whole list.
                searchAutoComplete.setThreshold(1);

                searchAutoComplete.setOnItemClickListener((parent, arg1, pos, id) -> {
                    Object item = parent.getItemAtPosition(pos);
                    String selected = null;
                    if (item instanceof String) {
                        selected = (String) item;
                    }
                    // A dropdown pick stores the code exactly as the server sent it; the tile
                    // handlers and uploads still re-read the typed text.
                    dealer_ndwdCode = selected;
                    System.out.println("Selected = " + selected);

                });

                // When focus leaves, the text must equal a suggestion exactly, case included, or
                // it is cleared with a "Dealer not found" toast. This is stricter than the
                // case-insensitive submit check.
                searchAutoComplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String str = searchAutoComplete.getText().toString();
                        ListAdapter listAdapter = searchAutoComplete.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            String temp = listAdapter.getItem(i).toString();
                            if (str.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        Toast.makeText(TrackerActivity.this, "Dealer not found.", Toast.LENGTH_SHORT).show();
                        searchAutoComplete.setText("");
                    }
                });

            } else {

                Toast.makeText(TrackerActivity.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Clears both dealer lists, then posts the branch id with a 30-second timeout. Success hands
     * the body to DealerCodeAsync, and each Volley error type opens the shared network dialog with
     * its own key.
     */
    public void dealerCodeVolly() {
        progressDialog = ProgressDialog.show(TrackerActivity.this, "", "Please Wait...");
        dealerCodeUrl = hostFile.dealerBranchwise();
        dealerArrayList.clear();
        dealernameArrayList.clear();
        System.out.println("Url dealer = " + dealerCodeUrl);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                response -> {
                    dealerCodeResponseFromVolly = new String(response.data);
                    System.out.println("XXX response dealer = " + dealerCodeResponseFromVolly);
                    DealerCodeAsync dealerCodeAsync = new DealerCodeAsync();
                    dealerCodeAsync.execute();
                }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                // No connection passes an empty key to the dialog, unlike the named keys for the
                // other error types.
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "parse");
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("branchId", branchIdParam);
                System.out.println("tracparam = " + params);

                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    //tracker image volley
    public class TrackerImageResponseAsync extends AsyncTask<Void, Void, Void> {
        String status, fisImageStatus, faciaImagestatus, shortImagestatus, longImagestatus, posm1Imagestatus, posm2Imagestatus, posm3Imagestatus,
                posm4Imagestatus, posm5Imagestatus, posm6Imagestatus, posm7Imagestatus, campaign1Imagestatus, campaign2Imagestatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(trackerImageServerResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    fisImageStatus = jsonObject.getString("fis");
                    faciaImagestatus = jsonObject.getString("facia");
                    shortImagestatus = jsonObject.getString("close");
                    longImagestatus = jsonObject.getString("long");
                    posm1Imagestatus = jsonObject.getString("posm1");
                    posm2Imagestatus = jsonObject.getString("posm2");
                    posm3Imagestatus = jsonObject.getString("posm3");
                    posm4Imagestatus = jsonObject.getString("posm4");
                    posm5Imagestatus = jsonObject.getString("posm5");
                    posm6Imagestatus = jsonObject.getString("posm6");
                    posm7Imagestatus = jsonObject.getString("posm7");
                    campaign1Imagestatus = jsonObject.getString("campaign1");
                    campaign2Imagestatus = jsonObject.getString("campaign2");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure or a missing key clears status, so onPostExecute hides every
                // tick instead of leaving some stale.
                status = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if ("Y".equalsIgnoreCase(status)) {
                // Each tick is set explicitly to VISIBLE or GONE, so switching dealers also
                // removes ticks left over from the previous dealer.
                outletFaciaTickImageview.setVisibility(faciaImagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                shortFaciaTickImageview.setVisibility(shortImagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                longFaciaTickImageview.setVisibility(longImagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm1TickImageview.setVisibility(posm1Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm2TickImageview.setVisibility(posm2Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm3TickImageview.setVisibility(posm3Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm4TickImageview.setVisibility(posm4Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm5TickImageview.setVisibility(posm5Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm6TickImageview.setVisibility(posm6Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                posm7TickImageview.setVisibility(posm7Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);

                fisTickImageview.setVisibility(fisImageStatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);

                campainPix1TickImageview.setVisibility(campaign1Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                campainPix2TickImageview.setVisibility(campaign2Imagestatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);

                // The same thirteen keys must all be "Y" for the visit to count as complete; e.g.
                // twelve "Y" and one "N" shows twelve ticks and no dialog.
                if (faciaImagestatus.equalsIgnoreCase("Y") && shortImagestatus.equalsIgnoreCase("Y") && longImagestatus.equalsIgnoreCase("Y") && posm1Imagestatus.equalsIgnoreCase("Y") && posm2Imagestatus.equalsIgnoreCase("Y") && posm3Imagestatus.equalsIgnoreCase("Y")
                        && posm4Imagestatus.equalsIgnoreCase("Y") && posm5Imagestatus.equalsIgnoreCase("Y") && posm6Imagestatus.equalsIgnoreCase("Y") && posm7Imagestatus.equalsIgnoreCase("Y") && fisImageStatus.equalsIgnoreCase("Y")
                        && campaign1Imagestatus.equalsIgnoreCase("Y") && campaign2Imagestatus.equalsIgnoreCase("Y")) {
                    StartAuditDialog();
                }

            } else {
                outletFaciaTickImageview.setVisibility(View.GONE);
                shortFaciaTickImageview.setVisibility(View.GONE);
                longFaciaTickImageview.setVisibility(View.GONE);
                posm1TickImageview.setVisibility(View.GONE);
                posm2TickImageview.setVisibility(View.GONE);
                posm3TickImageview.setVisibility(View.GONE);
                posm4TickImageview.setVisibility(View.GONE);
                posm5TickImageview.setVisibility(View.GONE);
                posm6TickImageview.setVisibility(View.GONE);
                posm7TickImageview.setVisibility(View.GONE);
                fisTickImageview.setVisibility(View.GONE);
                campainPix1TickImageview.setVisibility(View.GONE);
                campainPix2TickImageview.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Posts app id, employee id, the upper-cased dealer code and the ddMMyyyy date with a
     * 60-second timeout; the reply is parsed by TrackerImageResponseAsync.
     */
    public void trackerimageResponseVolly(String date, String ndwdcode) {
        progressDialog = ProgressDialog.show(TrackerActivity.this, "", "Please Wait...");
        trackerImageResponseUrl = hostFile.listVTracker();
        System.out.println("Url = " + trackerImageResponseUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, trackerImageResponseUrl,
                response -> {
                    trackerImageServerResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + trackerImageServerResponseFromVolly);
                    TrackerImageResponseAsync trackerImageResponseAsync = new TrackerImageResponseAsync();
                    trackerImageResponseAsync.execute();
                }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TrackerActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("NDWDCode", ndwdcode.toUpperCase());
                params.put("date", date);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Prepares a time-stamped JPEG path under the app's external files folder and the photos
     * sub-folder, and starts the camera with request code 1 so onActivityResult takes the API 28+
     * branch.
     */
    public void captureImage() {

        // Names follow JPEG_yyyyMMdd_HHmmss.jpg, so two captures within the same second get the
        // same name, and the existing file is deleted first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File photoDir = new File(TrackerActivity.this.getExternalFilesDir(null), "Panasonic");

        output = new File(new File(photoDir, PHOTOS), imageFileName);
        Log.d("**cameraCheck1", String.valueOf(output));
        Log.e("**cameraCheck1", "false");

        if (output.exists()) {
            output.delete();
        } else {
            // The parent folders are created only when the file does not exist yet, so the first
            // capture builds the whole folder path.
            output.getParentFile().mkdirs();
        }

       Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        Uri valueof = FileProvider.getUriForFile(
                TrackerActivity.this, AUTHORITY, output);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, valueof);
        // The camera app needs write access to the content URI to save the photo into output.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        }catch (ActivityNotFoundException e){

        }
    }

    /**
     * Parses the visit list. A "Y" status fills a single-column vertical list of dealer name and
     * code rows. "N" shows nothing, and any other outcome, including a parse failure that leaves
     * status null, shows an apology toast.
     */
    public class OutOfficeDetailAsync extends AsyncTask<Void, Void, Void> {
        String dealerName, ndwdCode, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(responseFromVollyOODetails);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Each array entry becomes one VisitDataObject of dealer name and NDWD code.
                    JSONArray jsonArray = jsonObject.getJSONArray("listVTrackerVM");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        dealerName = json_data.getString("dealerName");
                        ndwdCode = json_data.getString("NDWDCode");

                        visitDetailsList.add(new VisitDataObject(dealerName, ndwdCode));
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
            if ("Y".equalsIgnoreCase(status)) {
                adapter = new TRackerVMVisitRecyclerAdapter(TrackerActivity.this, visitDetailsList);
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else if (!"N".equals(status)) {
                Toast.makeText(TrackerActivity.this, "Sorry for inconvience,We will back to you shortly...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For maxSize 600,
     * 4000x3000 gives ratio 1.333 and 600x450, while 3000x4000 gives ratio 0.75 and 450x600. A
     * square image has ratio 1, takes the else branch and becomes 600x600. Images smaller than
     * maxSize are scaled up.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Opens the camera for one tile once CAMERA is granted, and records the tile label first so
     * the result handlers know which category the photo belongs to.
     */
    public void cameraFunction(String picType) {
        if (checkPermissionsCamera()) {
            picCategoryString = picType;

            folder = new File(TrackerActivity.this.getExternalFilesDir(null), "Panasonic");

            if (!folder.exists()) {//If there is no folder it will be created.
                // Only the last folder level is created, which is enough because
                // getExternalFilesDir returns an existing directory.
                folder.mkdir();
            } else {
                folder.exists();
            }
            // Below API 28 every capture reuses this one file name, so each new photo overwrites
            // the previous one.
            destination = new File(folder, "IMG_001.jpg");
            try {
                // The authority is built from the package name plus ".provider", while
                // captureImage uses the AUTHORITY constant; both must name the same declared
                // provider.
                imageUri = FileProvider.getUriForFile(TrackerActivity.this, getApplicationContext().getPackageName() + ".provider", destination);
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(imageUri);
                sendBroadcast(mediaScanIntent);
                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Below API 28 the camera writes straight to imageUri and the result returns under
            // REQUEST_CAMERA; from API 28 captureImage builds a fresh time-stamped file and uses
            // request code 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                captureImage();
            }

        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the visit list with a GET through a new request queue, using a URL built from the
     * employee id and a 30-second timeout. Errors are only printed, so a failure leaves the list
     * empty with no message.
     */
    public void OODetailStatusVolly() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Clears the new queue's cache before the request is added.
        requestQueue.getCache().clear();
        urlOODetailStatus = hostFile.vmVisitDetails(empIdDb);
        System.out.println("Url " + urlOODetailStatus);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOODetailStatus, responseFromVollyOODetails -> {
            // The lambda parameter shadows the field, so it is copied into the field explicitly
            // for OutOfficeDetailAsync to read.
            this.responseFromVollyOODetails = responseFromVollyOODetails;
            System.out.println("XXX response= " + responseFromVollyOODetails);
            OutOfficeDetailAsync outOfficeDetailAsync = new OutOfficeDetailAsync();
            outOfficeDetailAsync.execute();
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
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Reports whether developer options are enabled, which is the only setting this method reads.
     * API 16 and API 17+ read the same flag, and anything below 16 returns false.
     */
    public boolean isMockSettingsON(Context context) {
        // Build.VERSION.SDK is the API level as a string, so it is parsed to an integer before the
        // comparisons.
        int api = Integer.valueOf(Build.VERSION.SDK);
        boolean result = false;
        if (api == 16) {
            result = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } else if ((Integer.valueOf(Build.VERSION.SDK)) >= 17) { //if API version 17 or higher
            // If developer settings are enabled
            System.out.println("xxx dev true");
            result = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        }
        return result;
    }
}
