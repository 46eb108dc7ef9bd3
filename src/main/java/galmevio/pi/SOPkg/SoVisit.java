/*
 * Runs a two-stage field-visit screen. In the first stage the user gives a company name, a
 * ten-digit mobile number, a camera photo and a location fix, and these go to the server as a
 * multipart check-in. After that succeeds, the in-time the server returns is stored in shared
 * preferences, so a relaunch on the same day opens the second stage directly. The second stage
 * collects contact details, a state, city and pincode chosen through chained server lookups, an
 * interest status with an optional follow-up date, remarks and one to five category/model/quantity
 * entries added through a dialog into the static aList, then posts everything at once. The
 * platform GPS provider and the fused provider both write the same latitude and longitude fields
 * that each save button checks. Lookups share one lazily created request queue and hand their
 * responses to AsyncTask subclasses, whose onPostExecute fills the adapters on the main thread.
 */
package galmevio.pi.SOPkg;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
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
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a platform LocationListener for GPS updates and as the ResultCallback for the
 * location-settings check. The GoogleApiClient connection callbacks are present but empty, so
 * connecting or failing to connect triggers nothing by itself; only onResult starts fused updates.
 */
public class SoVisit extends AppCompatActivity implements LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,ResultCallback
{

    //region-Global Declaration
    LinearLayout linearLayout_top,linearLayout_bottom;
    /**
     * companyName and mobileNumber belong to the first stage and are refilled from preferences by
     * shared(). priceEdittext is not in the activity layout: salesEntrtyDialog rebinds it to the
     * quantity box of each new dialog, so it only points at a live view while a dialog is open.
     */
    EditText companyName,contactPerson,mobileNumber,emailId,address,priceEdittext,remarks;
    /**
     * Static, so models added here outlive this activity instance until the visit is saved. Each
     * valid dialog entry appends one object with modelNo, qty and category. The done button sends its
     * text as the items parameter and limits it to five entries.
     */
    static JSONArray aList=new JSONArray();
    Button done_button,save_button;
    Toolbar toolbar;
    TextView toolbar_rightTextview;
    /**
     * Content-provider authority used to turn the file written by captureImage back into a URI in
     * onActivityResult. captureImage passes the same literal string, and both must match for
     * getUriForFile to resolve the same file; the pre-P camera path instead builds the package
     * name plus ".provider".
     */
    private static final String AUTHORITY = "galmevio.pi.provider";
    /**
     * Name of the subfolder under the app-specific external files directory where captureImage
     * writes timestamped photos.
     */
    private static final String PHOTOS = "photos";
    TextView date,note;
    DatePickerDialog datePickerDialog;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList=new ArrayList<>();
    /**
     * Serves as two request codes: the activity-result code of the pre-P camera intent, and the
     * permission request code used by checkPermissionsCamera. The P-and-later capture path uses
     * request code 1 instead, so onActivityResult handles both paths in separate branches.
     */
    public static int REQUEST_CAMERA = 11;
    ProgressDialog progressDialog;
    ImageView uploadOneImage;
    Uri imageUri;
    Bitmap upload;
    /**
     * Set to true when the camera icon is tapped. The result handlers check it to swap the icon to
     * its blue "taken" state, then reset it, so the swap happens once for each capture.
     */
    boolean uploadOne = false;
    /**
     * Target file of the most recent captureImage call. It stays null until that method runs, and
     * the request-code-1 branch of onActivityResult reads it to locate the photo.
     */
    private File output = null;
    File folder,destination,file;
    /**
     * Only the camera permission is needed to start a capture; storage and location are requested
     * separately through checkPermissions.
     */
    String[] permissionsCamera = new String[]{Manifest.permission.CAMERA};
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Permission set requested below API 33. It includes legacy external-storage read and write,
     * which permissions1 swaps out for the media permissions on newer releases.
     */
    public static String[] permissions=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    /**
     * Permission set for API 33 and later. The three READ_MEDIA permissions take the place of
     * external-storage access, and camera, location, contacts and phone state stay the same as in
     * the older list.
     */
    public static String[] storage_permissions_33 = {READ_MEDIA_IMAGES, READ_MEDIA_AUDIO,READ_MEDIA_VIDEO, Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Starts as a placeholder file name and is overwritten with the capture file's path in
     * onActivityResult. That path is then decoded again as a bitmap for the thumbnail step.
     */
    public String send_capture_photo = "group.png";
    AutoCompleteTextView categoryAutoCompleteTextview,modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout,modelTextinputLayout;
    /**
     * Holds the same list object that SoVisitRecyclerView.arrayList refers to when this activity
     * is constructed, not a copy. New entries from the dialog go into visitArrayList instead.
     */
    ArrayList<SoVisitDataModel> arrayList = SoVisitRecyclerView.arrayList;
    Spinner citySpinner,stateSpinner,pinSpinner,int_notint_spinner;
    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Mobile numbers are checked with String.matches, which must cover the whole input, so exactly
     * ten digits are needed. For example, 9876543210 passes, while +919876543210 or a number with
     * a space fails. The remaining names hold login values copied from the local database in
     * onCreate.
     */
    String MobilePattern = "[0-9]{10}",NDWDCodeParam,empIdDb,appidParam,modelSelected,dealeridParam,branchIdParam;
    /**
     * Category text read from the dialog. It is written twice per Enter press, once before
     * validation and again after the quantity check.
     */
    String categoryStringGet="";
    /**
     * Backs the recycler view of added models. Each successful dialog entry appends one row, and
     * the adapter is rebuilt over the whole list.
     */
    ArrayList<SoVisitDataModel> visitArrayList=new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList=new ArrayList<>();
    /**
     * categoryArralist and modelNoArralist are the plain-string lists behind the two autocomplete
     * adapters. Entered values are validated against them by exact string equality.
     */
    ArrayList<String> categoryArralist =new ArrayList<>(),modelNoArralist=new ArrayList<>();
    RecyclerView salesRecyclerView;
    SoVisitRecyclerView adapter;
    StaggeredGridLayoutManager layoutManager;
    Dialog salesDailogBox;
    /**
     * Public static view references, so every new SoVisit instance overwrites them in onCreate
     * with views from its own layout.
     */
    public static LinearLayout addSalesTextview,salesDetailMainLayout;
    LinearLayout addSalesCartLayout,date_lay,status_lay;
    Button enterButton,cancle;
    ArrayAdapter<String> categoryArrayAdapter,modelArrayAdapter,stateArrayAdapter,cityArrayAdapter,pincodeArrayAdpater; // Adapter to put string data in spinner
    public static TextView totalquanitityTextview; // Displays total quantity
    String categoryStringGetPS,modelStringGetPS,serialNoStringGetPS,priceStrungGetPS,
            totalAmountStringGetPS,categorySelected
            ,modelcategoryUrl,modelcategoryFromVolly
            ,modelwithrespectcategoryUrl,modelwithrespectcategoryFromVolly,stateUrl,stateResponseFromVolly,
            stateParam, cityUrl, cityParam, pincodeUrl, pincodeParam, pincodeResponseFromVolly,cityResponseFromVolly;
    //endregion -Global Declaration

    double longt,late;
    /**
     * Fused request with high accuracy, a 30-second interval and a 5-second fastest interval.
     * onResult reuses this object once the settings check succeeds, so it must be built before
     * that callback arrives.
     */
    LocationRequest mLocationRequest;
    LocationManager locationManager;
    GoogleApiClient mGoogleApiClient;
    /**
     * Forwards fused updates into the same onLocationChanged used by GPS, so both sources write
     * one pair of coordinates. It is kept in a final field so onDestroy removes exactly the
     * instance that was registered.
     */
    private final com.google.android.gms.location.LocationListener fusedLocationListener = location -> onLocationChanged(location);
    /**
     * Created on first use by getFetchQueue and stopped in onDestroy. The state, city, pincode,
     * category and model lookups all share it, while the two save calls build or use other queues.
     */
    private RequestQueue fetchQueue;
    /**
     * Spinner positions map one-to-one to indexes in these three lists, which is why each
     * selection listener reads the list with the position it receives.
     */
    ArrayList<String> stateArralist =new ArrayList<>();
    ArrayList<String> cityArraylist =new ArrayList<>();
    ArrayList<String> pincodeArraylist =new ArrayList<>();
    TextView in_time;
    HostFile hostFile=new HostFile();
    /**
     * myjson is a text snapshot of aList taken when the done button is pressed, and getParams of
     * the final save reads it at send time. imei is set only when checkPermissions returns true in
     * onCreate, otherwise it stays null.
     */
    private String myjson,imei;
    /**
     * Quantity text of the entry being added. It goes both into the JSON object and into the row
     * model.
     */
    String qty;
    /**
     * Used both as the request code for checkPermissions' permission request and for the
     * location-settings resolution. onActivityResult only ever sees the resolution outcome under
     * this code.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * vollyInTime takes the server's "In Time" value and is later stored as the "date" preference
     * that shared() compares with today.
     */
    String setfcm_responseFromVolly,setfcm_url,vollyInTime="";
    private String saveProfileUrl;

    String stateByLocation;
    /**
     * Editor kept in a field by SovtrackerAsyn when it writes the in-time, company and mobile
     * keys.
     */
    SharedPreferences.Editor myEdit;

    /**
     * Wires up the screen in a fixed order. Views and the navigation drawer come first, then the
     * login ids from the local database, then the state lookup that starts the state-city-pincode
     * chain. After that come the permission checks, restoring the stage from preferences, starting
     * location, and finally every listener. Because shared() runs after the view bindings, the
     * stage visibility it sets is the one the user sees.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_visit);

        uploadOneImage=findViewById(R.id.camera);

        companyName=findViewById(R.id.company_name);
        contactPerson=findViewById(R.id.contact_person);
        mobileNumber=findViewById(R.id.mobile_number);
        emailId=findViewById(R.id.email_id);
        address=findViewById(R.id.address);

        addSalesTextview=findViewById(R.id.visit_entry_add_sales_upper_layout);
        addSalesCartLayout=findViewById(R.id.visit_entry_add_sales_cart);
        salesRecyclerView=findViewById(R.id.visit_entry_recyclerview);
        salesDetailMainLayout=findViewById(R.id.visit_entry_sales_detail_main_layout);
        totalquanitityTextview=findViewById(R.id.visit_entry_total_quantity_textview);

        in_time=findViewById(R.id.in_time);
        note=findViewById(R.id.note);
        date_lay=findViewById(R.id.date_lay);
        status_lay=findViewById(R.id.status_lay);
        date=findViewById(R.id.date);
        remarks=findViewById(R.id.remark);

        linearLayout_top=findViewById(R.id.linear_layout_top);
        linearLayout_bottom=findViewById(R.id.linear_layout_bottom);

        citySpinner=findViewById(R.id.city_spinner_id);
        stateSpinner=findViewById(R.id.state_spinner_id);
        pinSpinner=findViewById(R.id.pin_spinner_id);


        done_button=findViewById(R.id.done_button);

        save_button=findViewById(R.id.save_button1);

        int_notint_spinner=findViewById(R.id.int_notint);

        toolbar=findViewById(R.id.toolbar);
        toolbar_title=toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);
        FragmentManager fragmentManager =  getSupportFragmentManager();
        // Puts the navigation drawer fragment into its container on each creation.
        fragmentManager.beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("So Visit Tracker");
        DrawerLayout drawer = findViewById(R.id.so_visit_drawer);
        // The toggle ties the drawer to the toolbar's hamburger icon, and syncState draws the icon
        // in its closed state before the arrow is tinted white.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Same helper and empty reason code that the lookups use when there is no connection.
        interNetDialogBox.internetDialogBox(SoVisit.this,"");
        // Login values come from the row with key "1" only when a UserLogin record exists.
        // Otherwise empIdDb, appidParam, branchIdParam and the dealer and code values stay null
        // and are put into every request as null.
        if (db.data_exists("UserLogin"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id; // Get user id stored while login
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        addSalesCartLayout.setVisibility(View.GONE);
        // Starts the lookup chain. Once the state spinner gets an adapter, its first selection
        // triggers the city fetch, and the city spinner's first selection in turn triggers the
        // pincode fetch.
        stateVolly();

        // checkPermissions itself requests whatever is missing and returns false at once. On a
        // first run, therefore, the toast shows and imei stays null for this activity instance,
        // even if the user grants everything in the dialog that follows.
        if (checkPermissions())
        {
            imei = getDeviceIMEI();
            System.out.println("IMEI = "+imei);
        }
        else
        {
            Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }

        // Chooses between the check-in stage and the visit-details stage from stored preferences.
        // It must run after the layouts and text views are bound.
        shared();

        // Fused location and the settings check are set up only when every permission is already
        // held and fine location is granted. Otherwise position comes only from the GPS listener
        // and the last known location.
        if (checkPermissions())
        {
            // Set up location updates and ask the user to enable location if needed
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
                mGoogleApiClient.connect();

                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // 30 * 1000 ms gives updates about every 30 seconds, and the fastest interval lets
                // them arrive as often as every 5 seconds when another app is already receiving
                // location.
                mLocationRequest.setInterval(30 * 1000);
                mLocationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);

                // Asks Play services to show the enable-location prompt whenever the settings
                // check finds location needs changing.
                builder.setAlwaysShow(true);
                PendingResult result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                // The settings outcome arrives asynchronously in onResult, which either starts
                // fused updates or launches the system resolution dialog.
                result.setResultCallback(this);
            }
        }
        else
        {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        }

        // getLocationUpdates asks once for the fused last-known location, and getLocation
        // registers for ongoing GPS updates every 5 seconds or 5 metres. Both feed
        // onLocationChanged.
        getLocationUpdates();
        getLocation();


        // These two labels are compared as literal strings by the spinner listener and the done
        // button, so renaming one breaks the Y/N mapping and the visibility of the date row.
        List<String> list = new ArrayList<String>();
        list.add("Interested");
        list.add("Not Interested");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int_notint_spinner.setAdapter(dataAdapter);

        int_notint_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String status=int_notint_spinner.getSelectedItem().toString().trim();

                // Only "Interested" needs a follow-up date, so the date row is hidden for any
                // other choice, and the done button then sends an empty date.
                if(status.equals("Interested"))
                {
                    date_lay.setVisibility(View.VISIBLE);
                }
                else
                {
                    date_lay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Requests fine location on its own with request code 100 if it is still missing after the
        // earlier checks.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, 100);

        }
        // Final submit of the visit. It validates the second-stage fields in a fixed order and
        // posts them together with the model list.
        done_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Takes the text of aList before validation. saveDataSoVisit later reads this
                // snapshot as its "items" parameter, and the count taken here decides both the
                // limit check and the empty check.
                myjson=aList.toString();
                int lastInt = aList.length();
                System.out.println("Json lAst  1  = "+lastInt);

                // Both location calls are asynchronous, so this click still checks the coordinates
                // left by earlier updates. The refreshed values only help a later press.
                getLocationUpdates();
                getLocation();
                String mobile_no=mobileNumber.getText().toString();
                String company_name=companyName.getText().toString();
                String contact_person=contactPerson.getText().toString();
                String email_id=emailId.getText().toString();
                String add=address.getText().toString();
                String state=stateSpinner.getSelectedItem().toString().trim();
                String cityname=citySpinner.getSelectedItem().toString().trim();
                String pin=pinSpinner.getSelectedItem().toString().trim();
                String status=int_notint_spinner.getSelectedItem().toString().trim();
                String remark=remarks.getText().toString();
                // String.valueOf on a double is never null and gives "0.0" while no fix has
                // arrived, because the coordinate fields start at zero. The location check below
                // relies on that text.
                String lat=String.valueOf(late);
                String lang=String.valueOf(longt);
                String status1="";

                // The status is sent as leadStatus "Y" for Interested and "N" for anything else.
                if(status.equalsIgnoreCase("Interested")) {
                    status1 = "Y";
                }
                else
                {
                    status1 = "N";
                }

                // Checks run top to bottom and only the first failing one is toasted. For example,
                // six entries are rejected before any field is looked at, and an empty contact
                // person hides every later problem. Company name and mobile number are not checked
                // here because the first stage already validated them.
                if (lastInt>5) {
                    Toast.makeText(getApplicationContext(),"You can not enter more than 5 models.",Toast.LENGTH_SHORT).show();
                }
                else if(contact_person.equals("")) {
                    Toast.makeText(getApplicationContext(),"Contact person field is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(email_id.equals("")) {
                    Toast.makeText(getApplicationContext(),"Email is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(add.equals("")) {
                    Toast.makeText(getApplicationContext(),"Address is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(state.equals("")) {
                    Toast.makeText(getApplicationContext(),"State is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(cityname.equals("")) {
                    Toast.makeText(getApplicationContext(),"City is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(pin.equals("")) {
                    Toast.makeText(getApplicationContext(),"PIN is empty.",Toast.LENGTH_SHORT).show();
                }
                else if(remark.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill remarks.", Toast.LENGTH_SHORT).show();
                }
                else if(lastInt == 0) {
                    Toast.makeText(SoVisit.this, "Please enter model details.", Toast.LENGTH_SHORT).show();
                }
                else if(lat!=null && !lat.equals("null") && !lat.equalsIgnoreCase("0.0")) {
                    if(status1.equals("Y")) {
                        String date_status = date.getText().toString().trim();
                        // The picked date is shown as dd/MM/yyyy and sent with the slashes removed
                        // as ddMMyyyy. An empty field stays empty and is caught just below.
                        date_status = date_status.replaceAll("/", "");
                        System.out.println("vvvvvvvvv date"+date_status);
                        if (date_status.equals("")) {
                            Toast.makeText(getApplicationContext(), "Date is empty.", Toast.LENGTH_SHORT).show();
                        } else {
                            saveDataSoVisit(contact_person, email_id, add, state, cityname, pin, status1, date_status, remark, lat, lang, company_name, mobile_no);
                        }
                    }
                    else
                    {
                        // A not-interested lead is posted with an empty follow-up date, whatever
                        // the hidden date field holds.
                        saveDataSoVisit(contact_person,email_id,add,state,cityname,pin,status1,"",remark,lat,lang,company_name,mobile_no);
                    }
                    System.out.println("details"+" + "+contact_person+email_id+add+state+cityname+pin+status1+remark);
                    System.out.println("lat myjson ="+myjson);
                }
                else
                {
                    Toast toast=Toast.makeText(getApplicationContext(),"Application is unable to capture your location. Please exit and try again.",Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });


        // First-stage check-in. The company name must be filled in, the mobile number must be
        // exactly ten digits, a photo must have been captured, and a location fix must be present
        // before the multipart upload is sent.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationUpdates();
                getLocation();
                String mobile_no= mobileNumber.getText().toString();
                String company_name=companyName.getText().toString();
                System.out.println("details"+company_name+mobile_no+upload);
                System.out.println("lat long"+late+longt);
                String lat=String.valueOf(late);
                String lang=String.valueOf(longt);
                if(company_name.equals("")){
                    Toast.makeText(getApplicationContext(),"Company name is mandatory.",Toast.LENGTH_SHORT).show();
                }
                else if((!company_name.equals("")) && (!mobile_no.equals("")) && (mobileNumber.getText().toString().matches(MobilePattern)))
                {
                    // upload is set only by a successful camera result, resized to at most 300
                    // pixels per side.
                    if(upload==null){
                        Toast.makeText(getApplicationContext(),"Image is mandatory.",Toast.LENGTH_SHORT).show();
                    }
                    else if(lat!=null && !lat.equals("null") && !lat.equalsIgnoreCase("0.0")) {
                        psr_saveSOVTracker (mobile_no,company_name,lat,lang);
                    }
                    else
                    {
                        Toast toast=Toast.makeText(getApplicationContext(),"Application is unable to capture your location. Please exit and try again.",Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Invalid phone number.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the picker on ACTION_UP and returns false, so the touch is not consumed. On
        // ACTION_DOWN the field is made unfocusable, so a tap does not put a cursor or keyboard
        // into it.
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    Calendar c = Calendar.getInstance();
                    System.out.println("ccccccccccccnow" + c);

                    datePickerDialog = new DatePickerDialog(SoVisit.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day)
                        {
                            // Pads the day and month to two digits and converts the month from
                            // 0-based. For example, day 7 becomes "07", month index 8 becomes "09"
                            // and month index 9 becomes "10", so the text is always dd/MM/yyyy.
                            String mnth = "", days = "";
                            if (day < 10)
                                days = "0" + day;
                            else
                                days = day + "";

                            if (month < 9)
                                mnth = "0" + (month + 1);
                            else
                                mnth = "" + (month + 1);

                            date.setText(days + "/" + mnth + "/" + year);

                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                    // Sets today as the minimum, so past days cannot be chosen. It is applied
                    // after show() on the dialog's own picker.
                    datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    date.setFocusable(false);
                }

                return false;
            }
        });


        // Starts a capture only when the camera permission is held. Otherwise
        // checkPermissionsCamera has just requested it, and the user must tap again after
        // granting.
        uploadOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (checkPermissionsCamera())
                {
                    uploadOne = true;
                    // Builds the capture folder under the public DCIM directory. mkdir creates
                    // only that last level and its result is not checked.
                    folder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    else
                    {
                        folder.exists();
                    }

                    // Uses a fixed file name, so every capture through this path replaces the
                    // previous photo.
                    destination = new File(folder, "IMG_001.jpg");

                    try {
                        // Makes a content URI under the package name plus ".provider". If that
                        // fails, the exception is printed and imageUri keeps its previous value.
                        imageUri = FileProvider.getUriForFile(
                                SoVisit.this,
                                getApplicationContext()
                                        .getPackageName() + ".provider", destination);
                        // Broadcasts a media-scan request for the content URI, before the camera
                        // has written anything to it.
                        Intent aa = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        aa.setData(imageUri);
                        sendBroadcast(aa);
                        System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Below API 28 the camera writes into the public folder and returns with
                    // REQUEST_CAMERA. On 28 and later, captureImage writes into app-specific
                    // storage and returns with request code 1, and onActivityResult handles each
                    // code on its own branch.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                    {
                        System.out.println("XXXX image destination = " + destination);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Extra keys asking for portrait orientation and the front camera, plus a
                        // read grant on the output URI.
                        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imageUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        captureImage();
                    }
                }
                else
                {
                    Toast.makeText(SoVisit.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Escapes only spaces as %20 before building the city URL; for example "West Bengal" is
        // sent as "West%20Bengal", and other characters pass as they are. stateParam keeps the
        // escaped form.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String state= stateArralist.get(position).trim();
                state= state.replaceAll(" ","%20");
                cityVolly(state);
                stateParam=state;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the escaped city and fetches its pincodes. Each new city adapter therefore leads
        // to a pincode fetch for the first city in the list.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String city=cityArraylist.get(position).trim();
                city=city.replaceAll(" ","%20");
                cityParam=city;
                pincodeVolly(cityParam);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps a lowercased, trimmed copy of the chosen pincode. The final save reads the spinner
        // text directly instead.
        pinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String pin=pincodeArraylist.get(position).toLowerCase().trim();
                pincodeParam=pin;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The upper "add" row and the cart row both open the same entry dialog, and each opening
        // refetches the categories.
        addSalesTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salesEntrtyDialog();
            }
        });

        addSalesCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salesEntrtyDialog();
            }
        });
    }

    TextView toolbar_title;

    /**
     * Restores the stage from the "MySharedPref" file. An empty "intime" shows the check-in layout
     * and the note, while a stored in-time shows the details layout. The saved company and mobile
     * are put back into their fields either way.
     */
    public void shared() {

        SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);

        String time = pref.getString("intime", "");
        String company = pref.getString("company", "");
        String mobile = pref.getString("mobile", "");
        String date = pref.getString("date", "");

        in_time.setText(time);
        companyName.setText(company);
        mobileNumber.setText(mobile);

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // Today in yyyy-MM-dd using the default locale. It is compared with the date part of the
        // stored server in-time.
        String ccc= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentTime);

        if (time.equalsIgnoreCase("")) {
            linearLayout_top.setVisibility(View.VISIBLE);
            linearLayout_bottom.setVisibility(View.GONE);
            note.setVisibility(View.VISIBLE);
            in_time.setVisibility(View.GONE);
        } else {
            in_time.setVisibility(View.VISIBLE);
            linearLayout_top.setVisibility(View.GONE);
            linearLayout_bottom.setVisibility(View.VISIBLE);
            note.setVisibility(View.GONE);
        }

        // The stored date is the server's raw "In Time" string, and only the text before its first
        // space is compared. For example, "yyyy-MM-dd HH:mm" from another day fails the
        // comparison. If the server format differs from yyyy-MM-dd, every launch takes this reset
        // branch.
        if(!date.equalsIgnoreCase("")) {
            // A stored in-time from an earlier day is discarded
            if (!ccc.equalsIgnoreCase(date.split(" ")[0])) {
                linearLayout_top.setVisibility(View.VISIBLE);
                linearLayout_bottom.setVisibility(View.GONE);
                note.setVisibility(View.VISIBLE);
                in_time.setVisibility(View.GONE);

                SharedPreferences pref1 = getSharedPreferences("MySharedPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref1.edit();
                // clear() removes every key in the file, not only the date, so the company, mobile
                // and in-time are dropped too and the next launch starts at check-in.
                editor.clear();
                editor.apply();
            }

        }
    }


    /**
     * Returns true only when every permission from permissions1 is already granted. Otherwise it
     * starts one request for the missing ones with code 99 and returns false straight away,
     * without waiting for the answer. An exception while checking is printed and the method
     * reports true.
     */
    private boolean checkPermissions() {

        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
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
     * Chooses the permission list by platform level: storage_permissions_33 from API 33 (TIRAMISU)
     * on, the legacy permissions array below it.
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
     * Returns whatever getDeviceId gives. If that is null or an empty string, it falls back to the
     * secure ANDROID_ID setting, which is also what it returns when no TelephonyManager is
     * available.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (null != tm) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            deviceUniqueIdentifier = getDeviceId(this);
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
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
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Handles three request codes: 1 for the P-and-later capture, MY_PERMISSIONS_REQUEST_LOCATION
     * for the location-settings dialog, and REQUEST_CAMERA for the older capture path. Both camera
     * branches end by putting a resized bitmap into upload, which the check-in button requires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used only by captureImage, which runs only on API 28 and later, so the
        // API check below always passes for this branch.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            Toast.makeText(this, "Camera = "+requestCode, Toast.LENGTH_SHORT).show();
            if(currentAPIVersion>= Build.VERSION_CODES.M)
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW);

                Log.d("**cameraCheck2", String.valueOf(output));
                // Turns the file captureImage wrote back into a content URI through the same
                // authority, then opens it as a stream and decodes the full-size bitmap.
                Uri imageUri1 = FileProvider.getUriForFile(getApplicationContext(), AUTHORITY, output);
                send_capture_photo = String.valueOf(output);
                InputStream image_stream = null;
                try {
                    image_stream = getContentResolver().openInputStream(imageUri1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap1 = BitmapFactory.decodeStream(image_stream);
                if (image_stream != null) {
                    try {
                        image_stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Keeps at most 300 pixels on the longer side for the upload. For example,
                // 4000x3000 becomes 300x225.
                upload = getResizedBitmap(bitmap1, 300);



                intent.setDataAndType(imageUri1, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Records the capture path and its file name. The upload itself always names the
                // image IMG_001.jpg.
                file = new File(send_capture_photo);
                String camera_image_url = file.getAbsolutePath();

                System.out.println("file = " + file);
                filenameParam = file.getName().trim();

                Log.d("***filenameParam", "" + filenameParam);

                // Decodes the file path again and extracts a 20x20 thumbnail, written as PNG into
                // a byte stream.
                Bitmap bm = BitmapFactory.decodeFile(send_capture_photo);
                Bitmap tp = ThumbnailUtils.extractThumbnail(bm, 20, 20);
                ByteArrayOutputStream byt = new ByteArrayOutputStream();
                tp.compress(Bitmap.CompressFormat.PNG, 100, byt);

                Log.d("***camera_image_url", camera_image_url);
                // Swaps the camera icon once for this capture and clears the flag.
                if (uploadOne) {
                    uploadOneImage.setImageResource(R.drawable.ic_camera_blue);
                    uploadOne = false;
                }

            }
        }
        else if(requestCode == MY_PERMISSIONS_REQUEST_LOCATION)
        {
            if (resultCode == RESULT_OK)
            {
                mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                        .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30 * 1000);
                mLocationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);

                builder.setAlwaysShow(true);
                PendingResult result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);
            }
            else
            {
                finish();
            }
        }

        else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                try
                {
                    Toast.makeText(this, "Camera = "+requestCode, Toast.LENGTH_SHORT).show();
                    // createNewFile does nothing when the camera already created the file, because
                    // it only creates a file that does not yet exist.
                    destination.createNewFile();
                    InputStream cameraStream = getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(cameraStream);
                    cameraStream.close();
                    upload = getResizedBitmap(bitmap,300);
                    filenameParam="IMG_001.jpg";
                    if (uploadOne) {
                        uploadOneImage.setImageResource(R.drawable.ic_camera_blue);
                        uploadOne = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    String filenameParam;

    /**
     * Reads the legacy DATA column from the first row of a media query.
     */
    public String getRealPathFromURI(Uri contentUri)
    {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        return path;
    }

    /**
     * Scales so the longer side becomes maxSize and keeps the aspect ratio, and it enlarges small
     * images too. For example, 4000x3000 gives ratio 1.33, so the width becomes 300 and the height
     * 225. 3000x4000 gives 225x300, a square gives 300x300, and 100x50 is enlarged to 300x150.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;

        if (bitmapRatio > 1)
        {
            width = maxSize;
            height = (int) (width  / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Creates a unique JPEG name from the time, for example JPEG_yyyyMMdd_HHmmss.jpg. The file
     * sits inside the app-specific external files directory, under the folder plus PHOTOS, and the
     * camera is launched with request code 1 and write permission on the URI. Without a camera
     * app, the ActivityNotFoundException is swallowed and nothing happens.
     */
    public void captureImage()
    {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        final String imageFileName = "JPEG_" + timeStamp + ".jpg";
        final File path = new File(getExternalFilesDir(null), "Panasonic");
        output = new File(new File(path, PHOTOS), imageFileName);

        Log.d("**cameraCheck1", String.valueOf(output));
        Log.e("**cameraCheck1", "false");
        // A leftover file of the same name is deleted first. Otherwise the parent folders are
        // created, so the camera always has a directory to write into.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imageUri = FileProvider.getUriForFile(
                this,
                "galmevio.pi.provider", output);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ee) {
        }
    }



    /**
     * Same pattern as checkPermissions, limited to the camera. It requests any missing permission
     * with REQUEST_CAMERA and returns false at once, or true when granted or when the check
     * throws.
     */
    private boolean checkPermissionsCamera() {

        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissionsCamera) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Registers this activity for platform GPS updates at least 5000 ms and 5 metres apart. Any
     * exception, for example a missing location permission, is printed and ignored. onDestroy
     * removes the registration.
     */
    private void getLocation() {
        try {
            locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 5000, 5, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A one-shot read of the fused provider's last known location. It returns at once when neither
     * fine nor coarse location is granted, and a null location is ignored, so the coordinates
     * change only when a fix already exists.
     */
    @SuppressLint("MissingPermission")
    protected void getLocationUpdates()
    {
        FusedLocationProviderClient fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            onLocationChanged(location);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String TAG = "MapDemoActivity";
                        Log.d(TAG, "Error trying to get last GPS location");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Common sink for GPS, fused updates and the last-known read. It overwrites the shared
     * latitude and longitude that both save buttons send. The reverse-geocoded address is only
     * printed, and an empty result or geocoder failure is caught.
     */
    @Override
    public void onLocationChanged(Location location) {
        System.out.println("latlng" + "  == " + ""+location.getLatitude() + "," + location.getLongitude());
        late =location.getLatitude();
        longt =location.getLongitude();

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            String ct_add = addresses.get(0).getAddressLine(0);
            System.out.println("ct_add" + " == " + "" + ct_add);

        } catch (Exception e) {
            e.printStackTrace();
        }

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

    /**
     * The connection callbacks do nothing. Fused updates start only from onResult once the
     * settings check reports SUCCESS.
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

    /**
     * Releases everything this screen registered before calling super. That means the GPS
     * listener, the fused listener if the client is still connected, the client connection itself,
     * and the shared lookup queue.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, fusedLocationListener);
            }
            mGoogleApiClient.disconnect();
        }
        if (fetchQueue != null) {
            fetchQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the lookup queue on first use and returns the same one afterwards, so every lookup
     * lands on one queue that onDestroy can stop.
     */
    private RequestQueue getFetchQueue() {
        if (fetchQueue == null) {
            fetchQueue = Volley.newRequestQueue(SoVisit.this);
        }
        return fetchQueue;
    }

    /**
     * SUCCESS starts fused updates with mLocationRequest, after checking again that at least one
     * location permission is granted. RESOLUTION_REQUIRED shows the system prompt, whose answer
     * comes back to onActivityResult under MY_PERMISSIONS_REQUEST_LOCATION.
     * SETTINGS_CHANGE_UNAVAILABLE leaves only GPS and the last-known read.
     */
    @Override
    public void onResult(@NonNull Result result) {

        Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                            fusedLocationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    /**
     * Start of the state, city and pincode chain. Each fetch shows a progress dialog that its
     * AsyncTask or error handler dismisses, and each call uses the shared fetch RequestQueue.
     * stateArralist is cleared before the request because StateAsync appends to it.
     */
    public void stateVolly() {
        progressDialog = ProgressDialog.show(SoVisit.this, "", "Please Wait...");
        RequestQueue addstatevolley = getFetchQueue();
        // Clears the queue's cache and also turns caching off for the request, so the list is
        // always fetched again from the server.
        addstatevolley.getCache().clear();
        stateArralist.clear();
        stateUrl = hostFile.stateUrl();
        System.out.println("Url " + stateUrl);
        StringRequest getvolly = new StringRequest(Request.Method.GET, stateUrl,
                response -> {
                   stateResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    // Parsing moves to StateAsync. It reads the response from the field set just
                    // above, so the field has to be assigned before execute().
                    new StateAsync().execute();
                },
                error ->
                {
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
                });
        getvolly.setShouldCache(false);
        // 30 seconds per attempt with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by itself times the multiplier, so the retry gets 30000 + 30000 × 1.0 = 60000
        // ms.
        getvolly.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addstatevolley.add(getvolly);
    }

    @SuppressLint("StaticFieldLeak")
    public class StateAsync extends AsyncTask<Void, Void, Void> {
        /**
         * status stays null if the response cannot be parsed as JSON with a "status" key.
         */
        String status, state;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Appends each "state" value from "listState" to stateArralist on a background thread.
         * This works only because stateVolly clears the list before the request and nothing else
         * touches it meanwhile.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject statejsonObject = new JSONObject(stateResponseFromVolly);
                status = statejsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray stateJsonArray = statejsonObject.getJSONArray("listState");
                    for (int i = 0; i < stateJsonArray.length(); i++) {
                        JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                        String description = jsonObject.getString("state");
                        state = description;
                        stateArralist.add(state); // Adding data to array (ArrayList)
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismisses the progress dialog and, on status "Y", installs an adapter that centres the
         * text and highlights the row currently selected in the spinner.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                stateArrayAdapter = new ArrayAdapter<String>(SoVisit.this, android.R.layout.simple_spinner_dropdown_item, stateArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        // The selected row gets a green background with white text, and every
                        // other row white with black, so the open dropdown marks the current
                        // choice.
                        if (position == stateSpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        return v;
                    }
                };
        // Giving the spinner a non-empty adapter makes it select position 0 and call its listener,
        // and that is what starts the city fetch for the first state.
        stateSpinner.setAdapter(stateArrayAdapter);
        if (stateByLocation!=""||stateByLocation!=null)
        {
            // Compares each state with stateByLocation ignoring case. When one matches it is
            // selected, which fires another city fetch for it.
            for (int i=0; i< stateArralist.size(); i++)
            {
                if (stateArralist.get(i).equalsIgnoreCase(stateByLocation)) {
                    stateSpinner.setSelection(i);
                }
            }
        }
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Receives the state already space-escaped. The city list is emptied first, CityAsync refills
     * it on the main thread, and the city spinner's new adapter starts the pincode fetch.
     */
    public void cityVolly(String state) {
        // The same progressDialog field is reused by every lookup, so each new fetch replaces the
        // reference that the previous one's handlers will dismiss.
        progressDialog = ProgressDialog.show(SoVisit.this, "", "Please Wait...");
        RequestQueue addstatevolley = getFetchQueue();
        addstatevolley.getCache().clear();
        cityArraylist.clear();
        // Tells the existing adapter that the list is now empty, so the spinner does not keep
        // showing cities of the previous state while the request is running.
        if (cityArrayAdapter != null) {
            cityArrayAdapter.notifyDataSetChanged();
        }
        cityUrl = hostFile.cityUrl(state);
        System.out.println("Url " + cityUrl);
        StringRequest getvolly = new StringRequest(Request.Method.GET, cityUrl,
                response -> {
                    cityResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new CityAsync().execute();
                },
                error ->
                {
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
                });
        getvolly.setShouldCache(false);
        getvolly.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addstatevolley.add(getvolly);
    }

    @SuppressLint("StaticFieldLeak")
    public class CityAsync extends AsyncTask<Void, Void, Void> {
        String status, city;
        /**
         * Cities are gathered in this task-local list off the main thread and copied into
         * cityArraylist only in onPostExecute. The spinner's backing list is therefore never
         * changed from the background.
         */
        ArrayList<String> cities = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject statejsonObject = new JSONObject(cityResponseFromVolly);
                status = statejsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray cityJsonArray = statejsonObject.getJSONArray("listCity");
                    for (int i = 0; i < cityJsonArray.length(); i++) {
                        JSONObject jsonObject = cityJsonArray.getJSONObject(i);
                        String description = jsonObject.getString("city");
                        city = description;
                        cities.add(city); // Adding data to array (ArrayList)
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                // The list is replaced on the main thread before the new adapter is attached. Its
                // positions then match what the city listener reads.
                cityArraylist.clear();
                cityArraylist.addAll(cities);
                cityArrayAdapter = new ArrayAdapter<String>(SoVisit.this, android.R.layout.simple_spinner_dropdown_item, cityArraylist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        if (position == citySpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        return v;
                    }
                };
        // Attaching the adapter selects the first city and triggers pincodeVolly for it.
        citySpinner.setAdapter(cityArrayAdapter);
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Receives the city already space-escaped. The pincode list is emptied first, and
     * PincodeAsync refills it on the main thread.
     */
    public void pincodeVolly(String city) {
        progressDialog = ProgressDialog.show(SoVisit.this, "", "Please Wait...");
        RequestQueue addstatevolley = getFetchQueue();
        addstatevolley.getCache().clear();
        pincodeArraylist.clear();
        // Empties the visible pincode spinner before the new city's pincodes are fetched.
        if (pincodeArrayAdpater != null) {
            pincodeArrayAdpater.notifyDataSetChanged();
        }
        pincodeUrl = hostFile.pinCodeUrl(city);
        System.out.println("Url " + pincodeUrl);
        StringRequest getvolly = new StringRequest(Request.Method.GET, pincodeUrl,
                response -> {
                    pincodeResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new PincodeAsync().execute();
                },
                error ->
                {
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
                });
        getvolly.setShouldCache(false);
        getvolly.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addstatevolley.add(getvolly);
    }

    @SuppressLint("StaticFieldLeak")
    public class PincodeAsync extends AsyncTask<Void, Void, Void> {
        String status, pincode;
        /**
         * Pincodes are collected off the main thread and copied into pincodeArraylist in
         * onPostExecute, the same pattern as CityAsync.
         */
        ArrayList<String> pincodes = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject statejsonObject = new JSONObject(pincodeResponseFromVolly);
                status = statejsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray pincodeJsonArray = statejsonObject.getJSONArray("listPincode");
                    for (int i = 0; i < pincodeJsonArray.length(); i++) {
                        JSONObject jsonObject = pincodeJsonArray.getJSONObject(i);
                        String description = jsonObject.getString("pincode");
                        pincode = description;
                        pincodes.add(pincode); // Adding data to array (ArrayList)
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                pincodeArraylist.clear();
                pincodeArraylist.addAll(pincodes);
                pincodeArrayAdpater = new ArrayAdapter<String>(SoVisit.this, android.R.layout.simple_spinner_dropdown_item, pincodeArraylist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        if (position == pinSpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        return v;
                    }
                };
            // Attaching the adapter selects the first pincode, which the pin listener stores
            // lowercased.
            pinSpinner.setAdapter(pincodeArrayAdpater);
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Builds a new dialog each time, so the autocomplete, quantity and button fields are rebound
     * to fresh views on every opening, and the categories are fetched again. The Enter button
     * appends one entry to aList and visitArrayList only when the typed category and model exactly
     * match names from the fetched lists.
     */
    public void salesEntrtyDialog(){
        salesDailogBox=new Dialog(SoVisit.this);
        LayoutInflater layoutInflater1=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View customview1=layoutInflater1.inflate(R.layout.visit_dialog,null); // Passing Layout in to view
        salesDailogBox.setContentView(customview1); // Set layout to dialog for displaying
        Window window1=salesDailogBox.getWindow();
        WindowManager.LayoutParams layoutParams=window1.getAttributes();
        layoutParams.gravity= Gravity.CENTER; // Show the dialog in the middle of the screen
        // Clears the blur-behind flag on the window attributes.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window1.setAttributes(layoutParams);
        // Full width and content height; this is applied after the window attributes so it is not
        // overwritten by them.
        salesDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog cannot be dismissed by tapping outside; only the cancel button closes it
        // without adding an entry.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();

        //region Class Essential
        categoryAutoCompleteTextview=salesDailogBox.findViewById(R.id.visit_entry_dialog_category_autocomplete_textview); // For showing category
        modelNoAutoCompleteTextview=salesDailogBox.findViewById(R.id.visit_entry_dialog_model_autocomplete_textview);
         categoryTextinputLayout=salesDailogBox.findViewById(R.id.visit_entry_dialog_category_autocomplete_textinputlayout);
         modelTextinputLayout=salesDailogBox.findViewById(R.id.visit_entry_dialog_model_autocomplete_textinputlayout);
        priceEdittext = salesDailogBox.findViewById(R.id.visit_entry_dialog_total_price_edittext);

        enterButton=salesDailogBox.findViewById(R.id.visit_entry_dialog_enter_button);
        cancle=salesDailogBox.findViewById(R.id.visit_cancle);
        //endregion Class Essential

        modelCategoryVolly();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                salesDailogBox.cancel();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryStringGet=categoryAutoCompleteTextview.getText().toString().trim();
                String modelStringGet=modelNoAutoCompleteTextview.getText().toString().trim();
                String priceStringGet = priceEdittext.getText().toString().trim();
                // Empty checks come first, then the zero check. Only the exact text "0" is
                // rejected, so "00" gets through as a quantity.
                if (categoryStringGet.equalsIgnoreCase("")) {
                    Toast.makeText(SoVisit.this, "Please select category", Toast.LENGTH_SHORT).show();
                } else if (modelStringGet.isEmpty()) { // If user does not select model
                    Toast.makeText(SoVisit.this, "Please select model", Toast.LENGTH_SHORT).show();
                } else if (priceStringGet.isEmpty()) {
                    Toast.makeText(SoVisit.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else {
                    if (priceStringGet.equals("0")) {
                        Toast.makeText(SoVisit.this, "Quantity can't be zero", Toast.LENGTH_SHORT).show();
                    } else {
                        addSalesCartLayout.setVisibility(View.VISIBLE);
                        qty = priceEdittext.getText().toString().trim();
                        categoryStringGet = categoryAutoCompleteTextview.getText().toString().trim();
                        // The outer loop flags every non-matching category as it passes, and a
                        // later match clears the flag. For example, with categories [A, B] and "B"
                        // typed, index 0 sets "Invalid category selection" and index 1 clears it
                        // and goes on to the models. Matching is exact and case-sensitive.
                        for (int i = 0; i < categoryArralist.size(); i++)
                        {
                            String categoryArray = categoryArralist.get(i).trim();
                            if (categoryArray.equals(categoryStringGet))
                            {
                                categoryAutoCompleteTextview.setError(null);
                                String ModelAT = modelNoAutoCompleteTextview.getText().toString().trim();
                                // The same flag-then-clear pattern applies to models. The first
                                // exact match adds the entry and returns, and if no model matches
                                // the method returns at the end with the model error still shown.
                                for (int j = 0; j < modelNoArralist.size(); j++)
                                {
                                    String ModelArray = modelNoArralist.get(j).trim();
                                    System.out.println("ModelArray = " +ModelArray);
                                    System.out.println("ModelAT = " +ModelAT);
                                    if (ModelArray.equals(ModelAT)) {
                                        modelNoAutoCompleteTextview.setError(null);
                                        categoryStringGetPS = categoryStringGet;
                                        modelStringGetPS = modelStringGet;
                                        priceStrungGetPS = priceStringGet;
                                        try {
                                            JSONObject object1 = new JSONObject();
                                            object1.put("modelNo", ModelAT);
                                            object1.put("qty", qty);
                                            object1.put("category", categoryArray);
                                            System.out.println("Object_xzxx " + object1);
                                            // Appends one {modelNo, qty, category} object to the
                                            // static aList. That array is what the done button
                                            // counts, limits to five and sends.
                                            aList.put(object1);
                                            System.out.println("arrayxzxx " + aList);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        System.out.println("Json lAst= "+myjson);

                                        // Adds the row model for the list shown on screen. The
                                        // serial-number and total-amount values passed here are
                                        // never set in this class.
                                        visitArrayList.add(new SoVisitDataModel(categoryStringGetPS,modelStringGetPS,serialNoStringGetPS,priceStrungGetPS,totalAmountStringGetPS,qty));
                                        // Adapter and layout manager are rebuilt over the whole
                                        // visitArrayList after every addition, with a single
                                        // vertical column.
                                        adapter=new SoVisitRecyclerView(SoVisit.this,visitArrayList);
                                        layoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                        salesRecyclerView.setLayoutManager(layoutManager);
                                        salesRecyclerView.setAdapter(adapter);
                                        salesRecyclerView.setNestedScrollingEnabled(false);
                                        salesDailogBox.dismiss();
                                        // Returning here stops both loops, so one press adds at
                                        // most one entry even if a name appears twice in the
                                        // lists.
                                        return;
                                    } else {
                                        modelNoAutoCompleteTextview.setError("Invalid model selection");
                                    }
                                }
                                return;
                            } else {
                                categoryAutoCompleteTextview.setError("Invalid category selection");
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Clears all four category and model lists before posting appId to the category endpoint, so a
     * reopened dialog never shows stale names. Unlike the location lookups, failures are reported
     * through the internet dialog with a reason code.
     */
    public void modelCategoryVolly(){
        RequestQueue addstatevolley = getFetchQueue();
        addstatevolley.getCache().clear();
        modelArrayList.clear();
        modelNoArralist.clear();
        categoryArralist.clear();
        catArrayList.clear();
        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Urlhhh " + modelcategoryUrl);
        StringRequest getvolly = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {
                    modelcategoryFromVolly = response;
                    System.out.println("XXX responsehhh= " + response);
                    new SalesModelCategoryAsync().execute();
                },
                error ->{
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this,"parse");
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        getvolly.setShouldCache(false);
        getvolly.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addstatevolley.add(getvolly);

    }

    // Loads the category list for the sales dialog
    @SuppressLint("StaticFieldLeak")
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads "listPSRCategory" on a background thread and wraps each "category" string in a
         * data model in catArrayList. status stays null when parsing fails.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject categoryJsonObject = new JSONObject(modelcategoryFromVolly);
                status = categoryJsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray categoryJsonArray = categoryJsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < categoryJsonArray.length(); i++)
                    {
                        JSONObject jsonObject = categoryJsonArray.getJSONObject(i);
                        category = jsonObject.getString("category");
                        SalesPsrModelCategoryDataModel salesPsrModelCategoryDataModel=new SalesPsrModelCategoryDataModel(category);
                        catArrayList.add(salesPsrModelCategoryDataModel);// Adding string to array
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Copies the category names into categoryArralist and attaches the adapter and listeners.
         * Model lists are cleared on every pass because a new category list makes any earlier
         * model choice invalid.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                progressDialog.dismiss();
                if (status.equalsIgnoreCase("Y")) {
                    modelArrayList.clear();
                    modelNoArralist.clear();
                    // A new adapter and new listeners are installed on every pass of the loop, so
                    // those set on the last pass, over the full list, are the ones left in place.
                    // For example, three categories build three adapters and the third stays.
                    for (int i=0;i<catArrayList.size();i++)
                    {
                        categoryArralist.add(catArrayList.get(i).getCategory());
                        modelArrayList.clear();
                        modelNoArralist.clear();
                        categoryArrayAdapter = new ArrayAdapter<String>(SoVisit.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                // The first row is drawn in gray and the others in the 54-percent
                                // black colour.
                                if (position == 0) {
                                    // Set the hint text color gray
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return view;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setTextSize(14);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                return v;
                            }
                        };
                        categoryAutoCompleteTextview.setAdapter(categoryArrayAdapter);
                        // A tap opens the full dropdown and hides the soft keyboard, so the user
                        // can pick from the list without typing.
                        categoryAutoCompleteTextview.setOnClickListener(view -> {
                            categoryAutoCompleteTextview.showDropDown();
                            InputMethodManager imm = (InputMethodManager)
                                    SoVisit.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);


                        });
                        categoryAutoCompleteTextview.setThreshold(1); // Start searching after typing 1 character into AutoCompleteTextview
                        // Picking a category writes it into the field, moves the cursor to the end
                        // and fetches the models for that category. A non-string item leaves
                        // categorySelected null.
                        categoryAutoCompleteTextview.setOnItemClickListener((adapterView, view, i1, l) -> {
                            categorySelected = null;
                            Object item = adapterView.getItemAtPosition(i1);
                            if (item instanceof String) {
                                categorySelected = (String) item;
                            }
                            System.out.println("xyzaaaaaaaaaaacategorySelected = " + categorySelected);
                            categoryAutoCompleteTextview.setText(categorySelected);
                            categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());
                            System.out.println("xyzaaaacategorySelected = " + categorySelected);
                            modelWithRespectCategoryVolly(categorySelected); // For getting model no according to category
                        });
                        // When the field loses focus, its text must equal one adapter entry
                        // exactly (compareTo is case-sensitive). Otherwise both fields and the
                        // model lists are cleared and "Category not found." is shown. For example,
                        // "tv" against a "TV" entry is cleared.
                        categoryAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                            if (!hasFocus) {
                                System.out.println("xyzaaaaaaaaaaa");
                                String categoryAutoText = categoryAutoCompleteTextview.getText().toString();
                                ListAdapter adapter = categoryAutoCompleteTextview.getAdapter();
                                for (int ii = 0; ii < adapter.getCount(); ii++) {
                                    if (categoryAutoText.compareTo(adapter.getItem(ii).toString()) == 0)
                                        return;
                                }
                                modelArrayList.clear();
                                modelNoArralist.clear();
                                Toast.makeText(SoVisit.this, "Category not found.", Toast.LENGTH_SHORT).show();
                                categoryAutoCompleteTextview.setText("");
                                modelNoAutoCompleteTextview.setText("");
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts appId and the chosen category to the model endpoint. The lists and the stored response
     * are emptied first, so a slow earlier reply cannot leave old models in place before the new
     * ones are parsed.
     */
    public void modelWithRespectCategoryVolly(final String categoryString) {
        RequestQueue addstatevolley = getFetchQueue();
        addstatevolley.getCache().clear();
        modelNoArralist.clear();
        modelArrayList.clear();
        modelwithrespectcategoryFromVolly = "";
        modelwithrespectcategoryUrl = hostFile.model();
        System.out.println("Url modelWithRespectCategoryVolly =" + modelwithrespectcategoryUrl);
        StringRequest getvolly = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {
                    modelwithrespectcategoryFromVolly = response;
                    new SalesModelWithRespectCategoryAsync().execute();
                },
                error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("category", categoryString);
                System.out.println("param = " + params);
                return params;
            }
        };
        getvolly.setShouldCache(false);
        getvolly.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addstatevolley.add(getvolly);
    }


    // Class for getting model number with respect to category
    @SuppressLint("StaticFieldLeak")
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        /**
         * modelNumber holds the last model read, and status stays null when the response cannot be
         * parsed.
         */
        String modelNumber=null, status;

        /**
         * Runs on the main thread before parsing. It empties both model lists and the model field,
         * so a model from the previous category cannot be submitted with the new one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            modelArrayList.clear();
            modelNoArralist.clear();
            modelNoAutoCompleteTextview.setText("");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject modelWithRespectCategoryJsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = modelWithRespectCategoryJsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray modelWithRespectCategoryJsonArray = modelWithRespectCategoryJsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < modelWithRespectCategoryJsonArray.length(); i++) {
                        JSONObject jsonObject = modelWithRespectCategoryJsonArray.getJSONObject(i);
                        modelNumber = jsonObject.getString("model");
                        // Any model whose name contains "KIT-" anywhere, case-sensitive, is left
                        // out of the list, so it can neither be picked nor pass the Enter check.
                        if (!modelNumber.contains("KIT-")) {
                            SalesPsrModelWithRespectCatDataObj modelWithRespectCatDataObj = new SalesPsrModelWithRespectCatDataObj(modelNumber);
                            modelArrayList.add(modelWithRespectCatDataObj); // Add model details in to array
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Copies the filtered model names into modelNoArralist and attaches the adapter and
         * listeners. As with categories, they are rebuilt on each pass and the last pass covers
         * the full list.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progressDialog.dismiss();
                if (status.equalsIgnoreCase("Y")) {
                    for (int i = 0; i < modelArrayList.size(); i++)
                    {
                        modelNoArralist.add(modelArrayList.get(i).getModel());
                        System.out.println("NNNN model= " +modelNoArralist.get(i));
                        modelArrayAdapter = new ArrayAdapter<String>(SoVisit.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                if (position == 0) {
                                    // Set the hint text color gray
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return view;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setTextSize(14);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                return v;
                            }
                        };
                        modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);
                        // A tap on the model field opens the whole dropdown without typing.
                        modelNoAutoCompleteTextview.setOnClickListener(view -> modelNoAutoCompleteTextview.showDropDown());

                        modelNoAutoCompleteTextview.setThreshold(1); // Start searching after typing 1 character into AutoCompleteTextview
                        // A picked model is written into the field as it is. A non-string item
                        // leaves modelSelected null, which sets empty text.
                        modelNoAutoCompleteTextview.setOnItemClickListener((adapterView, view, i1, l) -> {
                            modelSelected = null;
                            Object item = adapterView.getItemAtPosition(i1);
                            if(item instanceof String){
                                modelSelected = (String)item;
                            }
                            modelNoAutoCompleteTextview.setText(modelSelected);
                        });
                        // On losing focus, text that does not exactly equal an adapter entry is
                        // cleared and "Model not found." is shown. Unlike the category check, the
                        // lists stay as they are.
                        modelNoAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                            if(!hasFocus) {

                                String modelAutoText = modelNoAutoCompleteTextview.getText().toString();
                                ListAdapter adapter = modelNoAutoCompleteTextview.getAdapter();
                                for (int ii = 0; ii < adapter.getCount(); ii++)
                                {
                                    if (modelAutoText.compareTo(adapter.getItem(ii).toString()) == 0)
                                    {
                                        return;
                                    }
                                }
                                Toast.makeText(SoVisit.this, "Model not found.", Toast.LENGTH_SHORT).show();
                                modelNoAutoCompleteTextview.setText("");
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the second-stage form together with the items snapshot to the out-time endpoint on a
     * queue created just for this call, which onDestroy does not stop. A "msg" of "Success" (any
     * case) clears the preferences and the static aList.
     */
    public void saveDataSoVisit(String contact_person,String email_id,String address,String state,String cityname,String pin,String level,String date_status,String remark,String lat,String lang,String company_name,String mobile_no) {
        progressDialog = ProgressDialog.show(SoVisit.this, "", "Saving SO visit details...");
        RequestQueue requestQueue = Volley.newRequestQueue(SoVisit.this);
        requestQueue.getCache().clear();
        String save_url = hostFile.psr_SOoutTimeVTracker();
        System.out.println("Url " + save_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, save_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is read from the "msg" key, while the lookups use "status". A
                        // response without "msg" lands in the catch.
                        String status = jsonObject.getString("msg");
                        if (status.equalsIgnoreCase("Success")) {
                            SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.clear();
                            editor.apply();
                            // A new empty array replaces the static list, so the next visit starts
                            // with no models. The text already sent came from the myjson snapshot.
                            aList = new JSONArray();
                            Toast.makeText(SoVisit.this, " Successfully saved ", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SoVisit.this, status + " Fail", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every response that arrives, whatever its message, ends with the dialog
                    // dismissed and finish() called. A non-success message is therefore toasted
                    // and the screen still closes.
                    System.out.println("savereferal" + response);
                    progressDialog.dismiss();
                    finish();
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SoVisit.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // leadStatus carries the Y/N mapping, Followupdate the ddMMyyyy text or an empty
                // string, and items the JSON text of the model array as it was when done was
                // pressed.
                params.put("empId", empIdDb);
                params.put("Followupdate",date_status);
                params.put("contactperson",contact_person);
                params.put("email",email_id);
                params.put("address",address);
                params.put("state",state);
                params.put("city",cityname);
                params.put("pincode",pin);
                params.put("leadStatus",level);
                params.put("remarks",remark);
                params.put("latitude", lat);
                params.put("longitude", lang);
                params.put("appId", appidParam);
                params.put("Companyname", company_name);
                params.put("mobileNo", mobile_no);
                params.put("items",myjson);
                params.put("branchId", branchIdParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Asks the server for the in-time and out-time recorded for this employee, company and mobile,
     * on a queue created for this call. It runs only after a successful check-in upload.
     */
    public void listsovtrackertime(String comp_name, String mob_no) {
        RequestQueue urlfcm = Volley.newRequestQueue(SoVisit.this);
        urlfcm.getCache().clear();
        setfcm_url = hostFile.psr_listsovtrackertime();
        System.out.println("Url " + setfcm_url);
        StringRequest seturlfcm = new StringRequest(Request.Method.POST, setfcm_url,
                response -> {
                    setfcm_responseFromVolly = response;
                    System.out.println("XXX response fcm= " + response);
                    new SovtrackerAsyn().execute();
                },
                error -> {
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
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("Companyname", comp_name);
                params.put("mobileNo", mob_no);
                System.out.println("param = " + params);
                return params;

            }
        };
        seturlfcm.setShouldCache(false);
        seturlfcm.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        urlfcm.add(seturlfcm);
    }

    /**
     * msg, OutTime and vollyInTime come from the "msg", "Out Time" and "In Time" keys. If any key
     * is missing, the ones after it keep their earlier values.
     */
    @SuppressLint("StaticFieldLeak")
    public class SovtrackerAsyn extends AsyncTask<Void, Void, Void> {
        String msg,OutTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(setfcm_responseFromVolly);
                msg = jsonObject.getString("msg").trim();
                OutTime = jsonObject.getString("Out Time").trim();
                vollyInTime=jsonObject.getString("In Time").trim();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * An empty "Out Time" means the visit is still open. The in-time is then shown and the
         * four preference keys are written, and shared() reads them on the next launch to reopen
         * the details stage.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (msg.equalsIgnoreCase("Success")) {
                System.out.println("Success");
                if(OutTime.equalsIgnoreCase(""))
                {
                    in_time.setVisibility(View.VISIBLE);
                    in_time.setText("In Time : "+vollyInTime);

                    SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
                    myEdit = pref.edit();
                    // The "intime" value is stored with its "In Time : " label, and shared() later
                    // shows that stored text as it is.
                    myEdit.putString("intime", in_time.getText().toString());
                    // The raw server in-time goes under "date", and its part before the first
                    // space is what shared() compares with today's yyyy-MM-dd.
                    myEdit.putString("date", vollyInTime);
                    myEdit.putString("company", companyName.getText().toString());
                    myEdit.putString("mobile", mobileNumber.getText().toString());
                    myEdit.apply();
                }
            } else {
                in_time.setVisibility(View.GONE);
                System.out.println("Something went wrong");
            }
        }
    }

    /**
     * Sends the check-in as a multipart request through the app-wide VolleySingleton queue. On
     * "Success" it switches to the details layout and then fetches the in-time, and errors go to
     * the internet dialog with a reason code.
     */
    public void psr_saveSOVTracker(String mob_no,String comp_name,String lat,String lang)
    {
            try {
                saveProfileUrl = hostFile.psr_saveSOVTracker();
                System.out.println("saveProfileUrl = "+saveProfileUrl);
                VolleyMultipartRequest volleyProfileMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveProfileUrl,
                            response -> {
                        String saveProfileVolleyResponse = new String(response.data);
                        System.out.println("saveProfileUrl response = " + saveProfileVolleyResponse);
                        try {
                            JSONObject jsonObject = new JSONObject(saveProfileVolleyResponse);
                            String msg = jsonObject.getString("msg");
                            if (msg.equalsIgnoreCase("Success")) {
                                System.out.println("saveProfileUrl msg = " + msg);
                                linearLayout_top.setVisibility(View.GONE);
                                linearLayout_bottom.setVisibility(View.VISIBLE);
                                note.setVisibility(View.GONE);
                                Toast.makeText(SoVisit.this, "Save Success fully", Toast.LENGTH_SHORT).show();
                                // The layout switch happens here, but the preferences that keep
                                // this stage across launches are written only by SovtrackerAsyn
                                // after the follow-up call succeeds.
                                listsovtrackertime(comp_name, mob_no);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        if (error instanceof ServerError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "server_error");
                            } else if (error instanceof NoConnectionError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "");
                            } else if (error instanceof AuthFailureError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "authentication");
                            } else if (error instanceof TimeoutError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "time_out");
                            } else if (error instanceof NetworkError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "network_error");
                            } else if (error instanceof ParseError) {
                                error.printStackTrace();
                                interNetDialogBox.internetDialogBox(SoVisit.this, "parse");
                            }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("empId", empIdDb);
                            params.put("branchId", branchIdParam);
                            params.put("Companyname", comp_name);
                            params.put("mobileNo", mob_no);
                            params.put("latitude", lat);
                            params.put("longitude", lang);
                            params.put("appId", appidParam);
                            // imei was read only if all permissions were granted during onCreate,
                            // otherwise null is sent.
                            params.put("imei1", imei);

                            // The file name parameter matches the name given to the image part
                            // below, whichever capture path produced the bitmap.
                            params.put("fnImg","IMG_001.jpg");

                            System.out.println("Paramsxxx " + params);
                            return params;
                        }

                        @Override
                        protected Map<String, DataPart> getByteData() {
                            Map<String, DataPart> imageparams = new HashMap<>();
                            try {
                                if (upload != null) {
                                    // Adds part "img" with file name IMG_001.jpg and type
                                    // image/jpg, built from the resized upload bitmap by
                                    // AppHelper.getfile. No part is added when upload is null.
                                    imageparams.put("img", new DataPart("IMG_001.jpg", AppHelper.getfile(SoVisit.this,upload), "image/jpg"));
                                    System.out.println("Params_image= " + imageparams);
                                    file = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return imageparams;
                        }

                    };

                // 60 seconds per attempt with one retry. With backoff 1.0 the retry gets 60000 +
                // 60000 × 1.0 = 120000 ms.
                volleyProfileMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
                volleyProfileMultipartRequest.setShouldCache(false);
                VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyProfileMultipartRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
