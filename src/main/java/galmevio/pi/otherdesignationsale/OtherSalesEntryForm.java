/*
 * Runs a sales entry screen that collects invoice details, a customer and address, and a list of
 * sold items, then posts them as one multipart request with an optional invoice photo. The "from"
 * intent extra picks the item flow: a category, model and serial dialog for "fis_sales", or a
 * series, model and IMEI dialog for "mobile_sales". Every lookup follows the same pattern. A
 * Volley request stores its raw body in a field, an AsyncTask parses that body into shared lists,
 * and onPostExecute binds the lists to adapters on the current dialog's views. An item is added
 * only after a serial check and then a stock check succeed, or after the user confirms a sale
 * without stock. A dealer-code dialog opens on every start and can replace the dealer code sent
 * with the stock check and the save.
 */
package galmevio.pi.otherdesignationsale;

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
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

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
import galmevio.pi.MobileSalesFormPackage.MobileSaleDataObject;
import galmevio.pi.MobileSalesFormPackage.MobileSaleRecyclerAdapter;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesDataModel;
import galmevio.pi.SalesPackage.SalesEntryFormNew;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;
import galmevio.pi.SalesPackage.SeriesDataObject;
import galmevio.pi.SalesPackage.SeriesModelDataObject;
import galmevio.pi.Utils.Constants;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the location client callback. The settings check lands in onResult, updates
 * arrive in onLocationChanged, and the state name found there preselects the state in the address
 * dialog.
 */
public class OtherSalesEntryForm extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {
    /**
     * Used only to test whether a "UserLogin" record exists before the login record is read.
     */
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    /**
     * Reads login record "1", which supplies the employee, app, branch and dealer identifiers used
     * by every request.
     */
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Supplies every endpoint URL. The URL getters are called again before each request, so the
     * URL fields below can be overwritten between calls.
     */
    HostFile hostFile=new HostFile();
    /**
     * myjson holds the one-item JSON array built by the sale dialog. dealerCodeResponseFromVolly
     * carries the dealer list body from the request callback to DealerCodeAsync.
     */
    private String myjson,dealerCodeUrl,dealerCodeResponseFromVolly;
    /**
     * Filled from the package info in onCreate and sent as "appversion" by loginVolly. It stays
     * null if that lookup throws.
     */
    private String version = null;
    /**
     * Most of these hold a raw response body that passes from a Volley callback to the matching
     * AsyncTask. The ...GetPS fields keep the pending sale item between the serial check and the
     * stock check, because PrimarySecondryAsync builds the row from them. getStockByIMEIUrl first
     * holds the URL and then the response body.
     */
    String appidParam,empIdDb,password,DealerCategory,salesUrl,getintentstring,salesresponseFromVolly,
            branchIdParam,NDWDCodeParam,dealeridParam,filePath,filenameParam,fissellOut,getStockByIMEIUrl,
            imei1MobileString,imei2MobileString,seriesMobileString,seriesSelectedMobile,modelNoMobileString,modelSelectedMobile,
            serialNoMobileString,pricePerUnitMobileString,categoryStringGetPS,modelStringGetPS,serialNoStringGetPS,covidFlag,
            priceStrungGetPS,totalAmountStringGetPS,cityParam,stateParam,pincodeParam,stateResponseFromVolly,primarySecondryUrl,primarySecondryFromVolly,
            cityResponseFromVolly,pincodeResponseFromVolly,stateUrl,cityUrl,pincodeUrl,modelcategoryUrl,modelcategoryFromVolly,modelwithrespectcategoryUrl,
            modelwithrespectcategoryFromVolly,stateByLocation,seriesUrl,seriesresponseFromVolly,seriesModelUrl,serieModelresponseFromVolly,prismplusServerDate,tlid,storeType,
            categorySelected,modelSelected;
    /**
     * Each adapter is rebuilt whenever its response is parsed. None of them is reused across
     * responses.
     */
    ArrayAdapter<String> stateArrayAdapter,cityArrayAdapter,pincodeArrayAdpater,categoryArrayAdapter,modelArrayAdapter;
    Spinner stateSpinnerAddressDialog,citySpinnerAddressDialog,pincodeSpinnerAddressDialog,ageGroupSpinner,genderSpinner,modeOfPaymentSpinner;
    TextInputLayout modelTextinputLayout,categoryTextinputLayout,seriesTextInputMobile,modelNoTextinputMobile;
    AutoCompleteTextView categoryAutoCompleteTextview,modelNoAutoCompleteTextview,seriesAutocompleteTextviewMobile,
            modelNoAutocompleteTextviewMobile;
    RecyclerView salesRecyclerView;
    StaggeredGridLayoutManager layoutManager;
    /**
     * The state, city and pincode lists back the three address spinners. Each list is cleared
     * before its request is sent, so it holds only the latest response.
     */
    ArrayList<String> stateArralist=new ArrayList<>();
    ArrayList<String> cityArraylist=new ArrayList<>();
    ArrayList<String> pincodeArraylist=new ArrayList<>();
    /**
     * Category names offered by the category field. The Enter handler also checks the typed
     * category against this list.
     */
    ArrayList<String> categoryArralist=new ArrayList<>();
    ArrayList<String> warrantyList=new ArrayList<>();
    /**
     * Model names for the chosen category. The Enter handler checks the typed model against this
     * list, and the list is emptied whenever the category changes.
     */
    ArrayList<String> modelNoArralist=new ArrayList<>();
    ArrayList<String> ageGroupArralist=new ArrayList<>();
    ArrayList<String> genderlist=new ArrayList<>();
    /**
     * FIS items added in this session. PrimarySecondryAsync appends to it and rebuilds the
     * recycler adapter over it.
     */
    ArrayList<SalesDataModel> salesArrayList=new ArrayList<>();
    /**
     * Mobile items added from the mobile dialog. Save reads this list when appId is "5".
     */
    ArrayList<MobileSaleDataObject> mobilesalesArrayList=new ArrayList<>();
    ArrayList<String> modeOfPaymentList=new ArrayList<>();
    /**
     * Series names copied from seriesArrayList by SeriesGetAsync. The series adapter in the mobile
     * dialog wraps this list.
     */
    ArrayList<String> seriesArrayMobileList=new ArrayList<>();
    /**
     * Model names for the chosen series. SeriesModelGetAsync refills it, and the mobile model
     * adapter wraps this same list.
     */
    ArrayList<String> modelNoMobileArrayList=new ArrayList<>();
    OtherSalesRecyclerViewAdapter adapter;
    MobileSaleRecyclerAdapter mobileSaleRecyclerAdapter;
    /**
     * Static, so code outside this class can reach them. mysalesDetailMainLayout is hidden in
     * onCreate.
     */
    public static LinearLayout addSalesTextview,mysalesDetailMainLayout;
    LinearLayout addSalesCartLayout;
    /**
     * Save reads totalamountTextview's text and rejects the zero-total values.
     */
    public static TextView totalquanitityTextview,totalamountTextview;
    /**
     * Set just before a scan starts from the matching IMEI field. onActivityResult writes the
     * scanned text into the field whose flag is set, then clears the flag.
     */
    Boolean imei1Boolean=false,imei2Boolean=false;
    /**
     * Each dialog is created anew every time it opens, and the view fields below are reassigned to
     * the new dialog's views.
     */
    Dialog salesDailogBox,addressDialogBox,mobileSalesDailogBox,dealerSelectDialog;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Button cancle,enterButton;
    Button enterButtonSale,enterButtonAddressDialog;
    EditText customernameEdittext,customerContactEdittext,flatNoEdittextAddressDialog,localityEdittextAddressDialog,priceEdittext,totalAmountEdittext,
            pricePerUnitEdittextMobile,serialNoEdittextMobile;
    EditText imei1EdittextMobile,imei2EdittextMobile,invoiceNumberEdittext;
    AutoCompleteTextView serialEdittext,warrantyYearAuto ,dealer_select_autocomplete;
    public EditText dateEdittext;
    public TextView fulladdressTextview;
    TextView toolbar_title,toolbar_rightTextview,doneTextviewMobile,saveButton;
    public ImageView fulladdressEditImagview;
    ImageView invoicePicClickImagview;
    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    Toolbar toolbar;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private static final int GALLERY_REQUEST_CODE = 0;
    private TextInputLayout warrantyTextinputLayout;
    /**
     * Request code for both the runtime permission request in checkPermissions and the
     * location-settings resolution in onResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Requested below Android 13. permissions1 picks between this array and
     * storage_permissions_33.
     */
    @SuppressLint("RestrictedApi")
    public static String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Requested on Android 13 and later, where the media read permissions replace external storage
     * access.
     */
    @SuppressLint("RestrictedApi")
    public static String[] storage_permissions_33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Set when a scan starts from the serial field, so onActivityResult puts the scanned text
     * there and then clears the flag.
     */
    boolean serial_scan = false;
    DatePickerDialog datePickerDialog;
    private static final String PHOTOS = "photos";
    /**
     * progressDialog is shared by most requests. Each one overwrites the field, so a later dismiss
     * closes the most recently shown dialog. dealerDialog belongs only to dealerCodeVolly.
     */
    ProgressDialog progressDialog,dealerDialog;
    TextView noteText;
    String[] permissionsCamera = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code for both the camera permission request and the capture intent below Android P.
     */
    public final int REQUEST_CAMERA = 11;
    ByteArrayOutputStream bytes;
    /**
     * upload is the bitmap sent as the "img" part on save. For stores other than "Retail", save is
     * refused while it is null.
     */
    Bitmap upload1,upload;
    Uri imageUri;
    Dialog displayInvoiceDialog;
    /**
     * file and filePath describe the last captured or picked image. destination is the capture
     * target made in invoiceDialogbox.
     */
    File file; File folder; File destination;
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList=new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList=new ArrayList<>();
    ArrayList<SeriesDataObject> seriesArrayList=new ArrayList<>();
    ArrayList<SeriesModelDataObject> seriesModelArrayList=new ArrayList<>();
    private File output = null;
    /**
     * barcodeInt is set to 77 before any scan starts. onActivityResult parses a scan result only
     * while it holds that value.
     */
    int barcodeInt,currentAPIVersion=Build.VERSION.SDK_INT;
    public  String send_capture_photo="group.png";
    /**
     * Characters rejected from the invoice number field by the filter below.
     */
    private String blockCharacterSet = "~#^|$%&*!@";

    /**
     * Drops an insertion whose entire text appears inside blockCharacterSet. Typing "#" gives
     * contains("#") true, so "" is returned and nothing is inserted. Pasting "A#" is not a
     * substring of the set, so it is kept whole.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            // Returning null tells the framework to accept the source unchanged.
            return null;
        }
    };
    /**
     * Extended warranty years for the item being entered, as "2", "3" or "4". "0" means none was
     * chosen, and it is reset to "0" after each item is added.
     */
    private String warrantySelected = "0";
    /**
     * Dealer NDWD codes from the branch dealer list. The dealer dialog accepts only text that
     * exactly equals one of these entries.
     */
    private ArrayList<String> dealerList = new ArrayList<>();


    /**
     * Sets up the screen in this order: load stored flags and the login record, open the dealer
     * dialog, read preferences, wire the toolbar, start location, prefill the date, fill the
     * spinners, choose the item flow, load lookups and attach the save handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_sale_entryform);

        // The Constants singleton must be given a context before fetchValueString is called on it
        // below.
        Constants.instance(getApplicationContext());

        // storeType is compared with "Retail" at save to decide whether an invoice image is
        // required.
        if (!Constants.instance().fetchValueString("storeType").equals(null)) {
            storeType = Constants.instance().fetchValueString("storeType");
        }

        // Creates the public Pictures folder if it is missing, before any capture writes near it.
        File photoDirectory = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!photoDirectory.exists()) photoDirectory.mkdirs();

        // covidFlag is sent unchanged as the "covidFlag" parameter on save.
        if (!Constants.instance().fetchValueString("covidFlag").equals(null)) {
            covidFlag = Constants.instance().fetchValueString("covidFlag");
        }


        dateEdittext=(EditText)findViewById(R.id.sales_entry_invoice_date_edittext);
        salesRecyclerView=(RecyclerView)findViewById(R.id.sales_entry_recyclerview);
        ageGroupSpinner=(Spinner)findViewById(R.id.sales_entry_age_group_spinner);
        genderSpinner=(Spinner)findViewById(R.id.sales_entry_gender_spinner);
        modeOfPaymentSpinner=(Spinner)findViewById(R.id.sales_entry_mode_of_payment_spinner);
        addSalesTextview=(LinearLayout) findViewById(R.id.sales_entry_add_sales_upper_layout);
        totalquanitityTextview=(TextView)findViewById(R.id.sales_entry_total_quantity_textview);
        totalamountTextview=(TextView)findViewById(R.id.sales_entry_total_amount_textview);
        mysalesDetailMainLayout=(LinearLayout)findViewById(R.id.sales_entry_sales_detail_main_layout);
        addSalesCartLayout=(LinearLayout)findViewById(R.id.sales_entry_add_sales_cart_layout) ;
        fulladdressTextview=(TextView)findViewById(R.id.sales_entry_full_address_textview);
        fulladdressEditImagview=(ImageView)findViewById(R.id.sales_entry_full_address_edit_imagview);
        invoiceNumberEdittext=(EditText)findViewById(R.id.sales_entry_invoice_edittext);
        customernameEdittext=(EditText)findViewById(R.id.sales_entry_customername_edittext);
        customerContactEdittext=(EditText)findViewById(R.id.sales_entry_cistomer_contact_edittext);
        invoicePicClickImagview=(ImageView)findViewById(R.id.sales_entry_invoice_pic_click_imagview);
        saveButton=(TextView) findViewById(R.id.sales_entry_save_textview);
        // The "from" extra must be present: equalsIgnoreCase is called on it directly here and in
        // several handlers. Its values are "fis_sales", "mobile_sales" and "no_sales".
        getintentstring=getIntent().getStringExtra("from");
        // The sales detail block starts hidden.
        mysalesDetailMainLayout.setVisibility(View.GONE);
        if(db.data_exists("UserLogin")){
            // The login record supplies empIdDb, appidParam, branchIdParam and the dealer codes.
            // These requests read appidParam without a null check, so they need this record to
            // exist.
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            // For app ids "1" and "11" the dealer code is the NDWD code; for any other app it is
            // dealer_id. The dealer dialog may later replace this value.
            dealeridParam=appidParam.equalsIgnoreCase("1") || appidParam.equalsIgnoreCase("11") ? loginData.NDWDCode_code : loginData.dealer_id;
            password=loginData.user_password;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        // Opened on every start. Confirming a listed code replaces dealeridParam, and cancelling
        // keeps the value from the login record.
        dealerselectionDialog();
        // tlid is sent as "tlId" on save. fissellOut is read here only.
        SharedPreferences preferences=getSharedPreferences("LoginExtraParam",MODE_PRIVATE);
        tlid=preferences.getString("tlId","");
        fissellOut=preferences.getString("fisSellOut","");
        // The server date must match "dd/MM/yyyy HH:mm:ss". It seeds the invoice date and both
        // date picker bounds. With the empty default, parsing throws and the date stays blank.
        SharedPreferences prefs=getSharedPreferences("prismplusServerDate",MODE_PRIVATE);
        prismplusServerDate=prefs.getString("cDate","");
        // In "no_sales" mode the user only sees a blocking alert, and its button closes the
        // screen.
        if (getintentstring.equalsIgnoreCase("no_sales")){
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(OtherSalesEntryForm.this);
            alertDialogBuilder.setTitle("Alert")
                    .setMessage("You have not filled your Panasonic Display , Competition Display. Kindly fill it first")
                    .setIcon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setCancelable(false);
            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }
        toolbar     =  findViewById(R.id.toolbar);
        toolbar_title  =  toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=(TextView)toolbar.findViewById(R.id.toolbar_right_text);
        // Puts the navigation drawer fragment into the drawer container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Sales");
        toolbar_rightTextview.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp),
                null, null, null);
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);
        // The close icon on the right side of the toolbar finishes the activity.
        toolbar_rightTextview.setOnClickListener(v -> finish());
        DrawerLayout drawer = findViewById(R.id.sales_form_entry_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Called once before any request from this screen is queued.
        SSLClass.handleSSLHandshake();

        // Only the invoice number gets the special-character filter.
        invoiceNumberEdittext.setFilters(new InputFilter[]{filter});

        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        /*************Call Permissions ***************/
        if (checkPermissions()) {
            // Location starts only if checkPermissions found every permission granted and fine
            // location is granted. Otherwise onRequestPermissionsResult runs the same setup after
            // the user answers.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mGoogleApiClient = new GoogleApiClient.Builder(OtherSalesEntryForm.this)
                        .addConnectionCallbacks(OtherSalesEntryForm.this)
                        .addOnConnectionFailedListener(OtherSalesEntryForm.this)
                        .addApi(com.google.android.gms.location.LocationServices.API)
                        .build();

                // connect is asynchronous. The settings check below is queued against this client.
                mGoogleApiClient.connect();

                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Asks for updates about every 30 s and accepts them as often as every 5 s, at
                // high accuracy.
                mLocationRequest.setInterval(30 * 1000);
                mLocationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);
                // Asks for the location-settings prompt to be shown when the settings need a
                // change.
                builder.setAlwaysShow(true);

                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                // The outcome of the settings check arrives in onResult.
                result.setResultCallback(this);

            }
        } else {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        }
        // Opens the item dialog that matches the mode. In "no_sales" mode the tap does nothing.
        addSalesTextview.setOnClickListener(v -> {
            if (getintentstring.equalsIgnoreCase("fis_sales"))salesEntrtyDialog();
            else if (getintentstring.equalsIgnoreCase("mobile_sales"))mobilesalesDialog();
        });
        try {
            System.out.println("formatter.format(date)"+prismplusServerDate);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat oleForCompanies = new SimpleDateFormat("HH:mm");
            Date dateNow = oleForCompanies.parse("09:00");
            Date nowDate = oleForCompanies.parse(oleForCompanies.format(new Date()));

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            // Example: a server date written as dd/MM/yyyy HH:mm:ss is shown as dd/MM/yyyy. A
            // parse failure skips the prefill and the date picker setup, because both are inside
            // this try.
            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(prismplusServerDate);
            System.out.println("formatter.format(date)"+date.toString());
            System.out.println(formatter.format(date));
            dateEdittext.setText(formatter.format(date));

            // On finger-up, opens a picker that starts on the device's date and is limited to the
            // five days before the server date up to the server date itself. Returning false lets
            // the field handle the touch as well.
            dateEdittext.setOnTouchListener((v, event) -> {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        final Calendar c = Calendar.getInstance();
                        datePickerDialog = new DatePickerDialog(OtherSalesEntryForm.this, (view, year1, monthOfYear, dayOfMonth) -> {
                            // Pads the day and the one-based month to two digits. Day 7 with month
                            // index 2 in year Y gives "07/03/Y", because Calendar months start at
                            // 0.
                            String date1 = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "/" + year1;
                            dateEdittext.setText(date1);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        // The bounds are computed again from the server date, not the device
                        // clock, so a wrong device date cannot widen the range.
                        Date date1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(prismplusServerDate);
                        System.out.println("Date 111 " + date1);
                        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(date1);
                        System.out.println("Date 112 " + currentDate);
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
                        System.out.println("Date 113 " + formatter1);
                        // Five days before the server date. For example, day 3 of a month moves
                        // back into the last days of the previous month.
                        String previousDate = getCalculatedDate1("dd/MM/yyyy",-5);
                        System.out.println("Date 114 " + previousDate);
                        Date date2 = formatter1.parse(currentDate);
                        System.out.println("Date 115 " + date2);
                        Date date3 = formatter1.parse(previousDate);
                        System.out.println("Date 116 " + date3);
                        // The minimum and maximum are applied after show; the picker updates them
                        // on screen.
                        datePickerDialog.getDatePicker().setMinDate(date3.getTime());
                        datePickerDialog.getDatePicker().setMaxDate(date2.getTime());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return false;
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        invoicePicClickImagview.setOnClickListener(v -> {
            invoiceDialogbox();
        });
        // Position 0 is a placeholder. isEnabled blocks picking it, and save rejects it if it is
        // still selected.
        ageGroupArralist.add("Age Group");
        ageGroupArralist.add("18-24 Years");
        ageGroupArralist.add("25-34 Years");
        ageGroupArralist.add("35-45 Years");
        ageGroupArralist.add("45-55 Years");
        ageGroupArralist.add("55 and above");

        // In the dropdown, the row that matches the current selection is green with white text and
        // every other row is white with black text. That check runs last, so it decides the final
        // colours for position 0 as well.
        ArrayAdapter<String> ageGroupAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                android.R.layout.simple_spinner_dropdown_item, ageGroupArralist){
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                }
                if (position == ageGroupSpinner.getSelectedItemPosition()) {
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
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                return view;
            }

            // Disables the placeholder row, so the user cannot select it from the list.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

        };
        ageGroupSpinner.setAdapter(ageGroupAdapter);

        // The labels are sent as codes on save: Male becomes M, Female becomes F, Family becomes
        // FM.
        genderlist.add("Gender");
        genderlist.add("Male");
        genderlist.add("Female");
        genderlist.add("Family");

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                android.R.layout.simple_spinner_dropdown_item, genderlist){
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                }
                if (position == genderSpinner.getSelectedItemPosition()) {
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
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

        };
        genderSpinner.setAdapter(genderAdapter);
        // These labels are offered by the warranty field in the sale dialog, and the chosen label
        // becomes "2", "3" or "4".
        warrantyList.add("2 Years");
        warrantyList.add("3 Years");
        warrantyList.add("4 Years");
        // "Select" is a placeholder, and save rejects it.
        modeOfPaymentList.add("Select");
        modeOfPaymentList.add("E-Wallet");
        modeOfPaymentList.add("Finance");
        modeOfPaymentList.add("Credit-card");
        modeOfPaymentList.add("Debit-Card");
        modeOfPaymentList.add("NEFT");
        modeOfPaymentList.add("RTGS");
        modeOfPaymentList.add("IMPS");
        modeOfPaymentList.add("Cash");
        modeOfPaymentList.add("Cheque");
        modeOfPaymentList.add("Cash+(Card/E-Wallet)");

        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                android.R.layout.simple_spinner_dropdown_item, modeOfPaymentList){
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                }
                if (position == modeOfPaymentSpinner.getSelectedItemPosition()) {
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
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

        };
        modeOfPaymentSpinner.setAdapter(paymentAdapter);

        // For FIS mode the recycler gets an adapter only if the list already has items.
        // PrimarySecondryAsync replaces the adapter each time an item is added.
        if (getintentstring.equalsIgnoreCase("fis_sales")){
            if (!salesArrayList.isEmpty()){
                adapter= new OtherSalesRecyclerViewAdapter(this,salesArrayList);
                layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                salesRecyclerView.setLayoutManager(layoutManager);
                salesRecyclerView.setAdapter(adapter);
                salesRecyclerView.setNestedScrollingEnabled(false);
            }
        }else if (getintentstring.equalsIgnoreCase("mobile_sales")){
            mobileSaleRecyclerAdapter= new MobileSaleRecyclerAdapter(OtherSalesEntryForm.this,mobilesalesArrayList);
            layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            salesRecyclerView.setLayoutManager(layoutManager);
            salesRecyclerView.setAdapter(mobileSaleRecyclerAdapter);
            salesRecyclerView.setNestedScrollingEnabled(false);
        }
        // The app id decides which lookup loads. The listed ids load categories, and "5" loads
        // mobile series. Any other id loads nothing.
        if (appidParam.equalsIgnoreCase("1") || appidParam.equalsIgnoreCase("2") || appidParam.equalsIgnoreCase("11")||
                appidParam.equalsIgnoreCase("9") ||appidParam.equalsIgnoreCase("18")||
                appidParam.equalsIgnoreCase("4") ||appidParam.equalsIgnoreCase("3")||
                appidParam.equalsIgnoreCase("13"))modelCategoryVolly();
        else if (appidParam.equalsIgnoreCase("5"))seriesVolly();
        // The cart area opens the same mode-specific dialog as the add-sale row.
        addSalesCartLayout.setOnClickListener(v -> {
            if (getintentstring.equalsIgnoreCase("fis_sales"))salesEntrtyDialog();
            else if (getintentstring.equalsIgnoreCase("mobile_sales"))mobilesalesDialog();
        });
        // Passes true when no address is shown yet, so the dialog does not try to split an empty
        // address.
        fulladdressEditImagview.setOnClickListener(v -> {
            if (fulladdressTextview.getText().toString().trim().isEmpty()){
                addressDialog(true);
            }else {
                addressDialog(false);
            }
        });
        // Checks the fields in a fixed order and stops at the first failure. Only when all pass
        // are the items serialized and salesSaveVolly is called.
        saveButton.setOnClickListener(v -> {
            String invoiceNumberString=invoiceNumberEdittext.getText().toString().trim();
            @SuppressLint("RestrictedApi")
            String invoiceDateString=dateEdittext.getText().toString().trim().replaceAll("/","");
            String customernameString=customernameEdittext.getText().toString().trim();
            String customerContactString=customerContactEdittext.getText().toString().trim();
            String customerAddressString=fulladdressTextview.getText().toString().trim();
            String ageGrpupString=ageGroupSpinner.getSelectedItem().toString().trim();
            String genderString=genderSpinner.getSelectedItem().toString().trim();
            String totalAmountString=totalamountTextview.getText().toString().trim();
            String modeOfPaymentString=modeOfPaymentSpinner.getSelectedItem().toString().trim();
            // Counts mobile items for app "5"; every other app counts the rows held statically by
            // OtherSalesRecyclerViewAdapter.
            int arraySize= appidParam.equalsIgnoreCase("5") ? mobilesalesArrayList.size() : OtherSalesRecyclerViewAdapter.arrayList.size();
            if (invoiceNumberString.isEmpty()){
                invoiceNumberEdittext.setError("Please enter invoice number");
                Toast.makeText(OtherSalesEntryForm.this,"Please enter invoice number",Toast.LENGTH_SHORT).show();
            }else if(invoiceDateString.isEmpty()){
                dateEdittext.setError("Please enter invoice date");
            }else if (customernameString.isEmpty()){
                customernameEdittext.setError("Please enter Customer Name");
            }else if (customerContactString.length()!=10){
                customerContactEdittext.setError("Please enter correct customer contact");
            }else if (customerContactString.length()==0){
                customerContactEdittext.setError("You may enter contact number");
            }else if (ageGrpupString.equalsIgnoreCase("Age Group")){
                Toast.makeText(OtherSalesEntryForm.this,"Please select age group",Toast.LENGTH_SHORT).show();
            }else if (genderString.equalsIgnoreCase("Gender")){
                Toast.makeText(OtherSalesEntryForm.this,"Please select Gender",Toast.LENGTH_SHORT).show();
            }else if (customerAddressString.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please enter customer address",Toast.LENGTH_SHORT).show();
            }else if (totalAmountString.equalsIgnoreCase("\u20b90.00")||totalAmountString.equalsIgnoreCase("\u20b90.0")){
                Toast.makeText(OtherSalesEntryForm.this,"Please add at least one item ",Toast.LENGTH_SHORT).show();
            }
            else if (modeOfPaymentString.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please select mode of payment",Toast.LENGTH_SHORT).show();
            }else if (modeOfPaymentString.equalsIgnoreCase("Select")){
                Toast.makeText(OtherSalesEntryForm.this,"Please select mode of payment",Toast.LENGTH_SHORT).show();
            }else if (arraySize==0){
                Toast.makeText(OtherSalesEntryForm.this,"Please add atleast one item",Toast.LENGTH_SHORT).show();
            }else if (appidParam.equalsIgnoreCase("1") || appidParam.equalsIgnoreCase("2") ||
                    appidParam.equalsIgnoreCase("11")||
                    appidParam.equalsIgnoreCase("9") ||
                    appidParam.equalsIgnoreCase("18")||
                    appidParam.equalsIgnoreCase("4") ||
                    appidParam.equalsIgnoreCase("3")||
                    appidParam.equalsIgnoreCase("13")||
                    appidParam.equalsIgnoreCase("5")){
                //******************Model NO. JSON Array **************************

                ArrayList<SalesDataModel> arrayList=OtherSalesRecyclerViewAdapter.arrayList;
                // Builds one JSON object per row in the static adapter list. Each object has
                // quantity "1" and the row's own model, warranty, price, serial and onHold values.
                JSONArray postarray=new JSONArray();
                for(int i=0;i<OtherSalesRecyclerViewAdapter.arrayList.size();i++){
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        object.put("modelNumber",arrayList.get(i).getModelNumber());
                        object.put("qty","1");
                        object.put("warrantyYear",arrayList.get(i).getWarranty());
                        object.put("price",arrayList.get(i).getPrice());
                        object.put("serialNo",arrayList.get(i).getSerialNo());
                        object.put("onHold",arrayList.get(i).getOnHold());
                        System.out.println("Object = "+object);
                        postarray.put(object);
                        System.out.println("postarray = "+postarray);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Converts the gender label to the code the save request sends. A label outside
                // these three is sent unchanged.
                if (genderString.equalsIgnoreCase("Male")){
                    genderString="M";
                }
                else if (genderString.equalsIgnoreCase("Female")){
                    genderString="F";
                }else if (genderString.equalsIgnoreCase("Family")){
                    genderString="FM";
                }
                // App "5" sends the mobile items serialized by SalesEntryFormNew.mobileItems;
                // every other app sends the FIS array built above.
                String Jsonste=appidParam.equalsIgnoreCase("5") ? SalesEntryFormNew.mobileItems(mobilesalesArrayList) : postarray.toString();
                System.out.println("Json ste= "+Jsonste);
                // Retail stores save without an image. Every other store needs upload set by the
                // camera or the gallery first.
                if(storeType.equals("Retail")){
                    System.out.println("mylog tttt");
                    salesSaveVolly(Jsonste,invoiceNumberString,customernameString,customerContactString,customerAddressString,ageGrpupString,genderString,modeOfPaymentString,invoiceDateString);
                }else {
                    if (upload!= null){
                        System.out.println("mylog 65765");
                        salesSaveVolly(Jsonste,invoiceNumberString,customernameString,customerContactString,customerAddressString,ageGrpupString,genderString,modeOfPaymentString,invoiceDateString);
                    }else {
                        Toast.makeText(OtherSalesEntryForm.this,"Please click invoice image",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
    /**
     * Opens a new dialog for one FIS item. Enter checks the category and the model against the
     * loaded lists, puts the item into the ...GetPS fields, and starts checkSerialDigitValidate.
     * If both server checks pass, PrimarySecondryAsync adds the row and closes this dialog.
     */
    public void salesEntrtyDialog(){
        // Here we are initialising the dialog box
        salesDailogBox=new Dialog(this);
        // Each call inflates a new layout, and the fields below then point to this dialog's views.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.sales_entry_dialogbox, null);
        salesDailogBox.setContentView(view);
        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        salesDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // And finally displaying the dialog box
        salesDailogBox.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by tapping outside it, so it closes only through cancel
        // or a successful add.
        salesDailogBox.show();
        categoryAutoCompleteTextview=(AutoCompleteTextView)salesDailogBox.findViewById(R.id.sales_entry_dialog_category_autocomplete_textview);
        modelNoAutoCompleteTextview=(AutoCompleteTextView)salesDailogBox.findViewById(R.id.sales_entry_dialog_model_autocomplete_textview);
        warrantyYearAuto = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.warranty_year_autotext);
        noteText=(TextView) salesDailogBox.findViewById(R.id.warranty_year_text_note1);
        warrantyTextinputLayout = (TextInputLayout) salesDailogBox.findViewById(R.id.warranty_year_text);
        categoryTextinputLayout=(TextInputLayout)salesDailogBox.findViewById(R.id.sales_entry_dialog_category_autocomplete_textinputlayout);
        modelTextinputLayout=(TextInputLayout)salesDailogBox.findViewById(R.id.sales_entry_dialog_model_autocomplete_textinputlayout);
        serialEdittext=(AutoCompleteTextView)salesDailogBox.findViewById(R.id.sales_entry_dialog_serial_edittext);
        priceEdittext=(EditText)salesDailogBox.findViewById(R.id.sales_entry_dialog_total_price_edittext);
        totalAmountEdittext=(EditText)salesDailogBox.findViewById(R.id.sales_entry_dialog_amount_edittext);
        enterButtonSale=(Button)salesDailogBox.findViewById(R.id.sales_entry_dialog_enter_button);
        cancle=salesDailogBox.findViewById(R.id.cancle);


        // The category list is requested again after the views are found, because
        // SalesModelCategoryAsync binds its adapter to categoryAutoCompleteTextview. App "5" loads
        // series instead.
        if (appidParam.equalsIgnoreCase("1") || appidParam.equalsIgnoreCase("2") ||
                appidParam.equalsIgnoreCase("11")||
                appidParam.equalsIgnoreCase("9") ||
                appidParam.equalsIgnoreCase("18")||
                appidParam.equalsIgnoreCase("4") ||
                appidParam.equalsIgnoreCase("3")||
                appidParam.equalsIgnoreCase("13"))modelCategoryVolly();
        else if (appidParam.equalsIgnoreCase("5"))seriesVolly();

        // cancle is a shared field. This assignment replaces the dealer dialog's button reference
        // with this dialog's button.
        cancle.setOnClickListener(v-> salesDailogBox.cancel());
        serialEdittext.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_TOP = 1;
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_BOTTOM = 3;

                // A tap on the right-hand drawable starts the barcode scanner
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the right-hand icon when its x reaches the field's
                    // right edge minus the icon width. With a right edge of 1000 and an icon 48
                    // wide, taps at 952 or beyond start a scan.
                    if (event.getRawX() >= (serialEdittext.getRight() - serialEdittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Scans only if every permission in permissions1 is granted. Otherwise
                        // checkPermissions asks for the missing ones, and the user taps again
                        // afterwards.
                        if (checkPermissions()) {
                            serial_scan = true;
                            // Marks the result for onActivityResult, which parses scans only while
                            // barcodeInt is 77.
                            barcodeInt = 77;
                            IntentIntegrator intentIntegrator = new IntentIntegrator(OtherSalesEntryForm.this);
                            intentIntegrator.initiateScan();
                        } else
                            Toast.makeText(OtherSalesEntryForm.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                        // Consuming the event keeps the tap on the icon from moving the cursor.
                        return true;
                    }
                }
                // Other touches fall through to normal text editing.
                return false;
            }
        });


        // Checks that category, model, serial and price are filled, and that price is not the
        // exact string "0". Only the listed app ids continue to validation; any other id does
        // nothing.
        enterButtonSale.setOnClickListener(v -> {
            String category=categoryAutoCompleteTextview.getText().toString().trim();
            String modelNo=modelNoAutoCompleteTextview.getText().toString().trim();
            String serialNo=serialEdittext.getText().toString().trim();
            String price=priceEdittext.getText().toString().trim();
            if (category.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please select category",Toast.LENGTH_SHORT).show();
            }else if (modelNo.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please select model",Toast.LENGTH_SHORT).show();
            }
            else if (serialNo.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Serial number cannot be empty",Toast.LENGTH_SHORT).show();
            }
            else if (price.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please enter price",Toast.LENGTH_SHORT).show();
            }else if (price.equals("0")){
                Toast.makeText(OtherSalesEntryForm.this,"Price can't be zero",Toast.LENGTH_SHORT).show(); }

            else if (appidParam.equalsIgnoreCase("1") || appidParam.equalsIgnoreCase("2") ||
                    appidParam.equalsIgnoreCase("11")||
                    appidParam.equalsIgnoreCase("9") ||
                    appidParam.equalsIgnoreCase("18")||
                    appidParam.equalsIgnoreCase("4") ||
                    appidParam.equalsIgnoreCase("3")||
                    appidParam.equalsIgnoreCase("13")) {
                if (serialNo.isEmpty()){
                    serialNo=" ";
                }
//******************Model NO. JSON Array **************************

                String price1=priceEdittext.getText().toString().trim();
                String categoryAutoCompleteString=categoryAutoCompleteTextview.getText().toString().trim();

                // Walks the categories until one equals the typed text. Each category passed
                // before that marks an error, which a later match clears. Example: with [A, B] and
                // "B" typed, A marks "Invalid category selection", then B clears it and the model
                // loop runs.
                for (int m=0;m<categoryArralist.size();m++){
                    String categoryArray=categoryArralist.get(m).trim();
                        // The comparison is exact and case-sensitive after trimming, unlike the
                        // mobile flow, which ignores case.
                        if (categoryArray.equals(categoryAutoCompleteString)){
                            categoryAutoCompleteTextview.setError(null);
                            String modelArrayString=modelNoAutoCompleteTextview.getText().toString().trim();
                            for (int l=0;l<modelNoArralist.size(); l++) {
                                String modelArray = modelNoArralist.get(l).trim();
                                    System.out.println("ModelArray = " + modelArray);
                                    System.out.println("ModelAT = " + modelArrayString);
                                    // The first exact model match builds the item and starts the
                                    // checks, then returns. Each non-matching model before it
                                    // marks the model field with an error.
                                    if (modelArray.equals(modelArrayString)) {
                                        modelNoAutoCompleteTextview.setError(null);
                                        categoryStringGetPS=category;
                                        modelStringGetPS=modelNo;
                                        serialNoStringGetPS=serialNo;
                                        priceStrungGetPS=price;
                                        totalAmountStringGetPS=price1;
                                        // Kept for the rows and table that PrimarySecondryAsync
                                        // builds after the stock check.
                                        ArrayList<SalesDataModel> arrayList=OtherSalesRecyclerViewAdapter.arrayList;
                                        JSONArray postarray=new JSONArray();
                                        JSONObject object= null;
                                        try {
                                            object = new JSONObject();
                                            // This one-item array is sent to the stock check as
                                            // "items". The price is fixed at "1" here, while the
                                            // real price waits in priceStrungGetPS for the row.
                                            object.put("modelNumber",modelArrayString);
                                            object.put("qty","1");
                                            // Sends "0" when no extended warranty was picked,
                                            // otherwise the chosen year count.
                                            if (warrantySelected.equalsIgnoreCase("0"))object.put("warrantyYear","0");
                                            else object.put("warrantyYear",warrantySelected);
                                            object.put("price","1");
                                            object.put("serialNo",serialNo);
                                            System.out.println("Object_xzxx "+object);
                                            postarray.put(object);
                                            System.out.println("arrayxzxx "+postarray);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myjson=postarray.toString();
                                        System.out.println("Json lAst= "+myjson);

                                        // Starts the serial check. On "Y" it chains to
                                        // primarySecondryVolly with the same JSON.
                                        checkSerialDigitValidate(myjson);
                                        // Leaves the whole handler after a match, so no outer
                                        // error marks are set later.
                                        return;
                                    } else
                                        modelNoAutoCompleteTextview.setError("Invalid model selection");
                            }
                            // The category matched but no model did. Returning keeps later
                            // categories from re-marking the category field.
                            return;
                        }else {
                        categoryAutoCompleteTextview.setError("Invalid category selection");
                    }
                }
                // Nothing matched. The last marked error stays visible and nothing is sent.
                return;
            }

        });

        // Adapter for the warranty field. Rows are centered, and the first row is drawn gray.
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
               OtherSalesEntryForm.this, android.R.layout.simple_spinner_dropdown_item, warrantyList) {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                return view;
            }
        };
        warrantyYearAuto.setAdapter(spinnerAdapter);
        // Both the field and its layout open the full list on tap. The threshold of 1 also filters
        // after one typed character.
        warrantyYearAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warrantyYearAuto.showDropDown();
            }
        });

        warrantyTextinputLayout.setOnClickListener(v -> warrantyYearAuto.showDropDown());
        warrantyYearAuto.setThreshold(1);
        // Turns the chosen label into a digit and shows a confirmation note. Example: "3 Years"
        // sets warrantySelected to "3", and the field then shows "3".
        warrantyYearAuto.setOnItemClickListener((parent, view1, pos, id) -> {
            Object item = parent.getItemAtPosition(pos);
            if (item instanceof String) {
                 String autoCompleteWarrantywithrespectcat = (String) item;
                if (autoCompleteWarrantywithrespectcat.equalsIgnoreCase("2 Years")) {
                    warrantySelected = "2";

                    noteText.setText("Are you sure to continue with " + warrantySelected + " years extended warranty.");
                    noteText.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.VISIBLE);

                }
                if (autoCompleteWarrantywithrespectcat.equalsIgnoreCase("3 Years")) {
                    warrantySelected = "3";
                    noteText.setText("Are you sure to continue with " + warrantySelected + " years  extended warranty.");

                    noteText.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.VISIBLE);

                }
                if (autoCompleteWarrantywithrespectcat.equalsIgnoreCase("4 Years")) {
                    warrantySelected = "4";
                    noteText.setText("Do you sure to continue with " + warrantySelected + " years extended warranty.");
                    noteText.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.VISIBLE);

                }
            }
            // Replaces the label with the bare digit and moves the cursor to the end.
            warrantyYearAuto.setText(warrantySelected);
            warrantyYearAuto.setSelection(warrantyYearAuto.getText().length());

        });
    }

    /**
     * Shows a dialog listing the branch's dealer codes. Enter accepts text only if it exactly
     * equals a listed code, then stores it uppercased as dealeridParam, which primarySecondryVolly
     * and salesSaveVolly send as "NDWDCode".
     */
    public void dealerselectionDialog() {
        // Here we are initialising the dialog box
        dealerSelectDialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dealer_selection_dialog, null);
        dealerSelectDialog.setContentView(view);
        Window window = dealerSelectDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dealerSelectDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // And finally displaying the dialog box
        dealerSelectDialog.setCanceledOnTouchOutside(false);
        dealerSelectDialog.show();

        // These views must be found before dealerCodeVolly runs, because DealerCodeAsync binds its
        // adapter to dealer_select_autocomplete.
        dealer_select_autocomplete = dealerSelectDialog.findViewById(R.id.dealer_autocomplete_textinputlayout);
        enterButton = dealerSelectDialog.findViewById(R.id.sales_entry_dialog_enter_button);
        cancle = dealerSelectDialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(v -> dealerSelectDialog.cancel());
        enterButton.setOnClickListener(v -> {
            String input = dealer_select_autocomplete.getText().toString().trim();

            // The match is case-sensitive, and the accepted code is stored uppercased. A listed
            // "ab12" typed exactly is stored as "AB12"; typing "AB12" is rejected.
            if (dealerList.contains(dealer_select_autocomplete.getText().toString().trim())) {
                dealeridParam = input.toUpperCase();
                Toast.makeText(this, "" + dealeridParam, Toast.LENGTH_SHORT).show();
                dealerSelectDialog.cancel();
            } else {
                // On a failed match the toast shows the dealer code still in use, not the typed
                // text.
                Toast.makeText(this, "No such dealer found " + dealeridParam, Toast.LENGTH_SHORT).show();
            }

        });
        // Requested on every opening of the dialog. dealerCodeVolly clears dealerList first, so
        // entries are not repeated.
        dealerCodeVolly();
    }


    /**
     * Shifts the server date, not the device date, by the given number of days and formats it with
     * the given pattern. For example, -5 from day 10 of a month gives day 5, and day 2 rolls back
     * into the previous month.
     */
    public String getCalculatedDate1(String dateFormat, int days)  {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(prismplusServerDate);
            cal.setTime(date1);
        } catch (ParseException e) {
            // An unparsable server date is rethrown unchecked. The date picker touch listener
            // catches it.
            throw new RuntimeException(e);
        }
        // DAY_OF_YEAR arithmetic moves across month and year boundaries.
        cal.add( Calendar.DAY_OF_YEAR, days);
        String date = s.format(new Date(cal.getTimeInMillis()));
        System.out.println("Date 119 " + date);
        return date;
    }

    /**
     * Posts the branch id and hands the dealer list body to DealerCodeAsync. Any Volley error
     * closes the wait dialog and shows the matching error dialog.
     */
    public void dealerCodeVolly() {
        dealerDialog = ProgressDialog.show(this, "", "Please Wait...");
        dealerCodeUrl = hostFile.dealerBranchwise();
        // Cleared before sending, so each call starts from an empty list.
        dealerList.clear();
        System.out.println("Url dealer = " + dealerCodeUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                response -> {
                    // The multipart response returns raw bytes, which are decoded with the
                    // platform charset.
                    dealerCodeResponseFromVolly = new String(response.data);
                    dealerDialog.dismiss();
                    System.out.println("XXX response dealer = " + dealerCodeResponseFromVolly);
                    // Parsing runs in the background; the adapter is bound on the main thread
                    // afterwards.
                    new DealerCodeAsync().execute();
                },
                error -> {
                    dealerDialog.dismiss();
                    // Each Volley error type maps to a key for the shared internet dialog.
                    // NoConnectionError passes an empty key.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "parse");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("branchId", branchIdParam);
                System.out.println("param = " + params);
                return params;
            }

        };
        // Waits 30 s per attempt, with Volley's default retry count and backoff.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyMultipartRequest.setRetryPolicy(policy);
        volleyMultipartRequest.setShouldCache(false);
        // Uses the app-wide Volley singleton, not this activity's sharedQueue, so onDestroy does
        // not stop it.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Opens a new address dialog. Picking a state loads its cities, and picking a city loads its
     * pincodes. Enter validates the parts and writes them into fulladdressTextview as one
     * comma-separated line.
     */
    public void  addressDialog(Boolean addressEmpty){
        // Here we are initialising the dialog box
        addressDialogBox=new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.address_dialog_box, null);
        addressDialogBox.setContentView(view);
        Window window = addressDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        addressDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // And finally displaying the dialog box
        addressDialogBox.setCanceledOnTouchOutside(false);
        addressDialogBox.show();
        // Initialising the stateSpinnerAddressDialog field and city field
        flatNoEdittextAddressDialog=(EditText)addressDialogBox.findViewById(R.id.address_dialog_flat_no_edittext);
        localityEdittextAddressDialog=(EditText)addressDialogBox.findViewById(R.id.address_dialog_locality_edittext);
        stateSpinnerAddressDialog=(Spinner) addressDialogBox.findViewById(R.id.address_dialog_state_spinner);
        citySpinnerAddressDialog=(Spinner)addressDialogBox.findViewById(R.id.address_dialog_city_spinner);
        pincodeSpinnerAddressDialog=(Spinner)addressDialogBox.findViewById(R.id.address_dialog_pincode_spinner);
        enterButtonAddressDialog=(Button)addressDialogBox.findViewById(R.id.address_dialog_enter_button);
        // The state list is requested each time the dialog opens. StateAsync fills the spinner and
        // may preselect the located state.
        stateVolly();
        stateSpinnerAddressDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Spaces become %20 because the name goes into the city URL. stateParam keeps the
                // plain name for the save request.
                String stateName=stateArralist.get(position).trim().replaceAll(" ","%20");
                cityVolly(stateName);
                stateParam=stateArralist.get(position).trim();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Setting an adapter makes the spinner select position 0, so the first city's pincodes
        // load even before the user picks one.
        citySpinnerAddressDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cityName=cityArraylist.get(position).trim().replaceAll(" ","%20");
                pincodeVolly(cityName);
                cityParam=cityArraylist.get(position).trim();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });
        pincodeSpinnerAddressDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored lowercased and with %20 in place of spaces, and sent that way as
                // "pincode" on save.
                pincodeParam=pincodeArraylist.get(position).toLowerCase().trim().replaceAll(" ","%20");
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Refills flat and locality from the shown address. This works because Enter replaces the
        // commas inside those two parts with spaces.
        if (!addressEmpty){
            String addressRecieve=fulladdressTextview.getText().toString().trim();
            // Example: "12 Lane , Old Town , S , C , P" splits into "12 Lane " and " Old Town " as
            // parts 0 and 1, and setText keeps those spaces.
            String addressParts[]=addressRecieve.split(",");
            flatNoEdittextAddressDialog.setText(addressParts[0]);
            localityEdittextAddressDialog.setText(addressParts[1]);
        }
        enterButtonAddressDialog.setOnClickListener(v -> {
            // Commas inside a part are replaced with spaces, so the commas between parts split the
            // saved line at the right places.
            String flatol=flatNoEdittextAddressDialog.getText().toString().trim().replaceAll(","," ");
            String localityol=localityEdittextAddressDialog.getText().toString().trim().replaceAll(","," ");
            // getSelectedItem is null while a spinner has no adapter, for example before its
            // response arrives.
            String pincodeol=pincodeSpinnerAddressDialog.getSelectedItem().toString().trim();
            String stateol=stateSpinnerAddressDialog.getSelectedItem().toString().trim();
            String cityol=citySpinnerAddressDialog.getSelectedItem().toString().trim();
            if (flatol.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill Flat No. / Building No. ",Toast.LENGTH_SHORT).show();
            }else if(localityol.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill locality. ",Toast.LENGTH_SHORT).show();
            }else if (stateol.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please select state. ",Toast.LENGTH_SHORT).show();
            }else if (stateol.equalsIgnoreCase("State")){
                Toast.makeText(OtherSalesEntryForm.this,"Please select state. ",Toast.LENGTH_SHORT).show();
            }else if (cityol.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please select city. ",Toast.LENGTH_SHORT).show();
            }else if (cityol.equalsIgnoreCase("City")){
                Toast.makeText(OtherSalesEntryForm.this,"Please select city. ",Toast.LENGTH_SHORT).show();
            }else if (pincodeol.length()<6){
                if (pincodeol.isEmpty()){
                    Toast.makeText(OtherSalesEntryForm.this,"Please fill pincode. ",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(OtherSalesEntryForm.this,"Please enter valid pincode. ",Toast.LENGTH_SHORT).show();
                }
            }else {
                // The parts are joined with " , " in the order flat, locality, state, city,
                // pincode.
                String fulladdressString=flatol+" , "+localityol+" , "+stateol+" , "+cityol+" , "+pincodeol;
                fulladdressTextview.setText(fulladdressString);
                addressDialogBox.dismiss();
            }
        });
    }
    /**
     * Loads every state with a GET request on the activity's shared queue. The progress dialog
     * shown here is closed by StateAsync or by the error handler.
     */
    public void stateVolly(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // The same lazily created queue serves every StringRequest in this screen, and onDestroy
        // stops it.
        RequestQueue requestQueue = sharedQueue();
        // Clearing the cache and disabling caching on the request make each lookup reach the
        // server.
        requestQueue.getCache().clear();
        // Cleared before the request, so StateAsync starts from an empty list.
        stateArralist.clear();
        stateUrl = hostFile.stateUrl();
        System.out.println("Url " + stateUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, stateUrl,
                response -> {
                    stateResponseFromVolly = response;
                    System.out.println("XXX response = " + stateResponseFromVolly);
                    // Parsing runs in the background; the spinner is filled on the main thread.
                    new StateAsync().execute();
                },
                error -> {
                    // Errors are only printed. The spinner stays empty, and the dialog's Enter
                    // then reads a null selection.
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
                }
        ) {
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Handles the location-settings check. When a change is needed, the system dialog opens with
     * request code MULTIPLE_PERMISSIONS. On success, updates start if fine or coarse location is
     * granted. When no change is possible, nothing happens.
     */
    @Override
    public void onResult(@NonNull com.google.android.gms.common.api.Result result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Opens the system prompt that lets the user turn location on. If the prompt
                    // cannot be sent, the exception is ignored.
                    status.startResolutionForResult(OtherSalesEntryForm.this, MULTIPLE_PERMISSIONS);
                } catch (IntentSender.SendIntentException e) {
                }
                break;

            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    // Returns only when both fine and coarse location are denied; either one is
                    // enough to continue.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates then arrive in onLocationChanged until onPause removes them.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    /**
     * Each update replaces stateByLocation with the state name from reverse geocoding. If the
     * lookup fails the value becomes "".
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        stateByLocation = getCompleteAddressString(location.getLatitude(),location.getLongitude());
        System.out.println("State = "+stateByLocation);
    }
    /**
     * Parses the state list body from stateVolly into stateArralist, then binds the state spinner
     * and selects the located state if it is listed.
     */
    public class StateAsync extends AsyncTask<Void, Void, Void> {

        String status, state;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A body that is not JSON or has no "status" leaves status null, and the catch
                // only prints the error.
                JSONObject jsonObject = new JSONObject(stateResponseFromVolly);
                status = jsonObject.getString("status");
                // Only "Y", in any letter case, fills the list. Any other status leaves it empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listState");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stateJobject = jsonArray.getJSONObject(i);
                        state = stateJobject.getString("state");
                        stateArralist.add(state);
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
            // Closes the wait dialog from stateVolly before the result is checked.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                stateArrayAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                        android.R.layout.simple_spinner_dropdown_item, stateArralist){
                    @SuppressLint("ResourceAsColor")
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent){
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        // The row for the current selection is green with white text; every other
                        // row is white with black text.
                        if (position == stateSpinnerAddressDialog.getSelectedItemPosition()) {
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
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        return view;
                    }
                };
                // Setting the adapter selects position 0, which fires the state listener and loads
                // that state's cities.
                stateSpinnerAddressDialog.setAdapter(stateArrayAdapter);

                if (stateByLocation!=""||stateByLocation!=null){
                    // Compares every state with the located name, ignoring case. If more than one
                    // matches, the last match stays selected, and each setSelection to a new
                    // position loads cities again.
                    for (int i = 0; i <stateArralist.size() ; i++) {
                        if (stateArralist.get(i).equalsIgnoreCase(stateByLocation))
                        stateSpinnerAddressDialog.setSelection(i);
                    }
                }
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * The state must already be URL-encoded, with spaces as %20; the state listener does that.
     * This request shows no wait dialog of its own, and its error handler closes the shared one.
     */
    public void cityVolly(String state){
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        // Cleared before sending, so CityAsync starts from an empty list.
        cityArraylist.clear();
         cityUrl = hostFile.cityUrl(state);
        System.out.println("Url " + cityUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, cityUrl,
                response -> {
                    cityResponseFromVolly = response;
                    System.out.println("XXX response = " + cityResponseFromVolly);
                    new CityAsync().execute();
                },
                error -> {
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
                }
        ) {
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the "listCity" array into cityArraylist and binds the city spinner. Binding selects
     * position 0 and loads that city's pincodes.
     */
    public class CityAsync extends AsyncTask<Void, Void, Void> {

        String status, city;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(cityResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listCity");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cityJobject = jsonArray.getJSONObject(i);
                        city = cityJobject.getString("city");
                        cityArraylist.add(city);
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
            // Only "Y", in any letter case, rebinds the spinner; any other status leaves the
            // earlier adapter in place.
            if (status.equalsIgnoreCase("Y")) {
                cityArrayAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                        android.R.layout.simple_spinner_dropdown_item,cityArraylist){
                    @SuppressLint("ResourceAsColor")
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent){
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        if (position == citySpinnerAddressDialog.getSelectedItemPosition()) {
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
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        return view;
                    }
                };
                citySpinnerAddressDialog.setAdapter(cityArrayAdapter);
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }
    /**
     * The city must already be URL-encoded, with spaces as %20. Like cityVolly, this request shows
     * no wait dialog of its own.
     */
    public void pincodeVolly(String city){
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        pincodeArraylist.clear();
        pincodeUrl = hostFile.pinCodeUrl(city);
        System.out.println("Url " + pincodeUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, pincodeUrl,
                response -> {
                    pincodeResponseFromVolly = response;
                    System.out.println("XXX response = " + pincodeResponseFromVolly);
                    new PincodeAsync().execute();
                },
                error -> {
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
                }
        ) {
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the "listPincode" array into pincodeArraylist and binds the pincode spinner. Binding
     * selects position 0 and sets pincodeParam.
     */
    public class PincodeAsync extends AsyncTask<Void, Void, Void> {
        String status,pincode;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(pincodeResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPincode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stateJobject = jsonArray.getJSONObject(i);
                        pincode = stateJobject.getString("pincode");
                        pincodeArraylist.add(pincode);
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
            // Closes the shared wait dialog, which is whichever progress dialog was shown last.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                pincodeArrayAdpater = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                        android.R.layout.simple_spinner_dropdown_item, pincodeArraylist){
                    @SuppressLint("ResourceAsColor")
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent){
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        if (position == pincodeSpinnerAddressDialog.getSelectedItemPosition()) {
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
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(OtherSalesEntryForm.this.getResources().getColor((R.color.black_54_percont)));
                        return view;
                    }
                };
                pincodeSpinnerAddressDialog.setAdapter(pincodeArrayAdpater);
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Opens a new dialog for one mobile item: series, model, two IMEIs, serial and unit price. A
     * 15-digit first IMEI starts a stock lookup that can fill and lock the series and model. Done
     * checks the fields against the loaded lists and appends a MobileSaleDataObject.
     */
    public void mobilesalesDialog(){
        // Here we are initialising the dialog box
        mobileSalesDailogBox=new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.mobile_sale_dialog, null);
        mobileSalesDailogBox.setContentView(view);
        Window window = mobileSalesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        mobileSalesDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // And finally displaying the dialog box
        mobileSalesDailogBox.setCanceledOnTouchOutside(false);
        mobileSalesDailogBox.show();
        seriesTextInputMobile=(TextInputLayout) mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_series_textinput);
        modelNoTextinputMobile=(TextInputLayout) mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_model_no_textinput);
        seriesAutocompleteTextviewMobile=(AutoCompleteTextView)mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_series_autotrxtview);
        modelNoAutocompleteTextviewMobile=(AutoCompleteTextView)mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_model_no_autotrxtview);
        imei1EdittextMobile=mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_imei_1);
        imei2EdittextMobile=mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_imei_2);
        serialNoEdittextMobile=mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_serialNo);
        pricePerUnitEdittextMobile=mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_per_unit_price);
        doneTextviewMobile=mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_done_textview);
        // Wraps seriesArrayMobileList, which SeriesGetAsync filled when the screen opened for app
        // "5".
        final ArrayAdapter<String> seriesListAdapetr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, seriesArrayMobileList){
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                return view;
            }
        };
        seriesAutocompleteTextviewMobile.setAdapter(seriesListAdapetr);
        // The layout and the field both open the full list on tap, and one typed character starts
        // filtering.
        seriesTextInputMobile.setOnClickListener(v -> seriesAutocompleteTextviewMobile.showDropDown());
        seriesAutocompleteTextviewMobile.setThreshold(1);
        seriesAutocompleteTextviewMobile.setOnClickListener(v -> seriesAutocompleteTextviewMobile.showDropDown());
        seriesAutocompleteTextviewMobile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Picking a series clears the model list and asks for that series' models.
        // SeriesModelGetAsync refills the same list that the model adapter wraps.
        seriesAutocompleteTextviewMobile.setOnItemClickListener((parent, view12, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof String) {
                seriesSelectedMobile = (String) item;

            }
            seriesAutocompleteTextviewMobile.setText(seriesSelectedMobile);
            seriesAutocompleteTextviewMobile.setSelection(seriesAutocompleteTextviewMobile.getText().length());
            modelNoMobileArrayList.clear();
            modelNoMobileArrayList.clear();
            seriesModelVolly(seriesSelectedMobile);
        });
        // When focus leaves, the text must exactly equal, including case, an item the adapter
        // reports. Otherwise both series and model are cleared.
        seriesAutocompleteTextviewMobile.setOnFocusChangeListener((v,hasFocus)->{
            if(!hasFocus){
                String text=seriesAutocompleteTextviewMobile.getText().toString();
                ListAdapter adapter=seriesAutocompleteTextviewMobile.getAdapter();
                boolean found=false;
                for (int i=0;i<adapter.getCount();i++){
                    if (text.compareTo(adapter.getItem(i).toString())==0){
                        found=true;
                        break;
                    }
                }
                if (found==false){
                    Toast.makeText(OtherSalesEntryForm.this, "Series not found.", Toast.LENGTH_SHORT).show();
                    seriesAutocompleteTextviewMobile.setText("");
                    modelNoAutocompleteTextviewMobile.setText("");
                }
            }
        });

        // Wraps modelNoMobileArrayList itself, so models loaded after a series is picked show up
        // in this adapter.
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modelNoMobileArrayList){
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                return view;
            }
        };
        modelNoAutocompleteTextviewMobile.setAdapter(spinnerAdapter);
        modelNoTextinputMobile.setOnClickListener(v -> modelNoAutocompleteTextviewMobile.showDropDown());
        modelNoAutocompleteTextviewMobile.setThreshold(1);
        modelNoAutocompleteTextviewMobile.setOnClickListener(v -> modelNoAutocompleteTextviewMobile.showDropDown());
        // Handles keyboard or trackball selection from the dropdown. It reads the name from the
        // backing list by position.
        modelNoAutocompleteTextviewMobile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                modelSelectedMobile = modelNoMobileArrayList.get(position);
                modelNoAutocompleteTextviewMobile.setText(modelSelectedMobile);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A model that matches no adapter item clears both fields, so the series must be picked
        // again as well.
        modelNoAutocompleteTextviewMobile.setOnFocusChangeListener((v,hasFocus)->{
            if(!hasFocus){
                String text=modelNoAutocompleteTextviewMobile.getText().toString();
                ListAdapter adapter=modelNoAutocompleteTextviewMobile.getAdapter();
                boolean found=false;
                for (int i=0;i<adapter.getCount();i++){
                    if (text.compareTo(adapter.getItem(i).toString())==0){
                        found=true;
                        break;
                    }
                }
                if (found==false){
                    Toast.makeText(OtherSalesEntryForm.this, "Model not found.", Toast.LENGTH_SHORT).show();
                    seriesAutocompleteTextviewMobile.setText("");
                    modelNoAutocompleteTextviewMobile.setText("");
                }
            }
        });

        // Same icon hit test as the serial field. A tap on the right icon starts a scan aimed at
        // the first IMEI field.
        imei1EdittextMobile.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_TOP = 1;
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_BOTTOM = 3;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (imei1EdittextMobile.getRight() - imei1EdittextMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (checkPermissions())
                        {
                            imei1Boolean=true;
                            barcodeInt = 77;
                            IntentIntegrator intentIntegrator= new IntentIntegrator(OtherSalesEntryForm.this);
                            intentIntegrator.initiateScan();
                        } else
                            Toast.makeText(OtherSalesEntryForm.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                        return true;
                    }
                }
                return false;
            }
        });
        // Same as above for the second IMEI. Its scan result only fills the field and starts no
        // lookup.
        imei2EdittextMobile.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_TOP = 1;
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_BOTTOM = 3;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (imei2EdittextMobile.getRight() - imei2EdittextMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (checkPermissions())
                        {
                            imei2Boolean=true;
                            barcodeInt = 77;
                            IntentIntegrator intentIntegrator= new IntentIntegrator(OtherSalesEntryForm.this);
                            intentIntegrator.initiateScan();
                        } else
                            Toast.makeText(OtherSalesEntryForm.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                        return true;
                    }
                }
                return false;
            }
        });
        // Looks up stock when the first IMEI reaches exactly 15 characters. Typing a 16th
        // character does not trigger again, but deleting back to 15 does.
        imei1EdittextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Count = "+count);
                if (s.length()==15){
                    String imei1Str=s.toString();
                    getStockByIMEIVolly(imei1Str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Needs series, model and a first IMEI of at least 15 characters. The second IMEI and the
        // serial are optional, and the price is checked last.
        doneTextviewMobile.setOnClickListener(v -> {
            seriesMobileString=seriesAutocompleteTextviewMobile.getText().toString().trim();
            modelNoMobileString=modelNoAutocompleteTextviewMobile.getText().toString().trim();
            imei1MobileString=imei1EdittextMobile.getText().toString().trim();
            imei2MobileString=imei2EdittextMobile.getText().toString().trim();
            serialNoMobileString=serialNoEdittextMobile.getText().toString();
            pricePerUnitMobileString=pricePerUnitEdittextMobile.getText().toString();
            if (seriesMobileString.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill series",Toast.LENGTH_SHORT).show();
            }else if (modelNoMobileString.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill model no.",Toast.LENGTH_SHORT).show();
            }else if (imei1MobileString.isEmpty()){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill first imei",Toast.LENGTH_SHORT).show();
            }else if (imei1MobileString.length()<15){
                Toast.makeText(OtherSalesEntryForm.this,"Please fill valid imei",Toast.LENGTH_SHORT).show();
            }
            else {
                // The series and the model are matched ignoring case, unlike the FIS dialog. The
                // same matching runs here as in the sale dialog: the first match clears the error
                // and continues, and a mismatch marks an error and moves on.
                if (!pricePerUnitMobileString.isEmpty()){
                    String series=seriesAutocompleteTextviewMobile.getText().toString().trim();
                    for (int m=0;m<seriesArrayMobileList.size();m++){
                        String categoryArray=seriesArrayMobileList.get(m).trim();
                        if (categoryArray.equalsIgnoreCase(series)){
                            seriesAutocompleteTextviewMobile.setError(null);
                            String modelArrayString=modelNoAutocompleteTextviewMobile.getText().toString().trim();
                            for (int l=0;l<modelNoMobileArrayList.size(); l++) {
                                String modelArray = modelNoMobileArrayList.get(l).trim();
                                System.out.println("ModelArray = " + modelArray);
                                System.out.println("ModelAT = " + modelArrayString);
                                if (modelArray.equalsIgnoreCase(modelArrayString)) {
                                    modelNoAutocompleteTextviewMobile.setError(null);
                                    String price1=pricePerUnitMobileString;
                                    // The unit price is passed twice, as both the price and the
                                    // unit price, because each item counts as quantity 1.
                                    mobilesalesArrayList.add(new MobileSaleDataObject(imei1MobileString,imei2MobileString,seriesMobileString,modelNoMobileString,
                                            serialNoMobileString,price1,pricePerUnitMobileString));
                                    System.out.println("Array size = "+mobilesalesArrayList.size());
                                    // A new adapter is attached after each add, so the recycler
                                    // shows the whole list again.
                                    mobileSaleRecyclerAdapter= new MobileSaleRecyclerAdapter(OtherSalesEntryForm.this,mobilesalesArrayList);
                                    layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                                    salesRecyclerView.setLayoutManager(layoutManager);
                                    salesRecyclerView.setAdapter(mobileSaleRecyclerAdapter);
                                    salesRecyclerView.setNestedScrollingEnabled(false);
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(seriesAutocompleteTextviewMobile.getWindowToken(),0);
                                    mobileSalesDailogBox.dismiss();
                                    return;
                                } else
                                    modelNoAutocompleteTextviewMobile.setError("Invalid model selection");
                            }
                            // The series matched but no model did, so the dialog stays open with
                            // the model error showing.
                            return;
                        }else {
                            seriesAutocompleteTextviewMobile.setError("Invalid series selection");
                        }
                    }
                    // No series matched; the last series error shown stays visible.
                    return;
                }else {
                    Toast.makeText(OtherSalesEntryForm.this,"Please fill price",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Collects every permission from permissions1 that is not yet granted, requests them in one
     * call with MULTIPLE_PERMISSIONS and returns false. It returns true when nothing is missing,
     * and also when the check throws.
     */
    @SuppressLint("RestrictedApi")
    private boolean checkPermissions() {
        try {
            // this method is used to check permission
            List<String> listPermissionsNeeded = new ArrayList<>();
            // permissions1 picks the list for the running API level, so Android 13 and later ask
            // for media permissions instead of storage.
            for (String p : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }
    /**
     * Handles results from four sources, each checked on its own: a barcode scan while barcodeInt
     * is 77, the camera below Android P (REQUEST_CAMERA), the camera on P and later (code 1), and
     * the gallery (code 0).
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (barcodeInt == 77) {
            // parseActivityResult returns null for request codes that are not the scanner's, so
            // non-scan results skip this block.
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            System.out.println("result=" + intentResult);
            if (intentResult != null) {
                // Null contents means the user left the scanner without a result.
                if (intentResult.getContents() == null) {
                    Toast.makeText(OtherSalesEntryForm.this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OtherSalesEntryForm.this, "Scanned:" + intentResult.getContents(), Toast.LENGTH_SHORT).show();
                    // The flags decide which field gets the scanned text. Each flag is cleared
                    // after use, so the next scan goes wherever the next tap sets it.
                    if (imei1Boolean){
                        imei1EdittextMobile.setText(intentResult.getContents());
                        imei1Boolean=false;
                        // A 15-digit value already starts the lookup through the text watcher
                        if (intentResult.getContents().length()!=15) getStockByIMEIVolly(intentResult.getContents());
                    }
                    if (imei2Boolean){
                        imei2EdittextMobile.setText(intentResult.getContents());
                        imei2Boolean=false;
                    }
                    if (serial_scan){
                        serialEdittext.setText(intentResult.getContents());
                        serial_scan=false;
                    }
                }
            }
        }
        // Reads the full photo the camera wrote to destination through imageUri. It keeps a copy
        // scaled to 800 pixels on the long side as upload and records the path of a gallery copy.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                // The chooser dialog is dismissed here as well as in the camera click handler.
                displayInvoiceDialog.dismiss();
                destination.createNewFile();
                Bitmap imgFile;
                // try-with-resources closes the input stream even when decoding throws.
                try (InputStream imageIn = getContentResolver().openInputStream(imageUri)) {
                    imgFile =BitmapFactory.decodeStream(imageIn);
                }
                // Example: a 4000 by 3000 photo has ratio 1.333, so it becomes 800 by 600.
                upload=getResizedBitmap(imgFile,800);
                // Saves the full-size bitmap through MediaStore, and its path is used for
                // filenameParam and filePath.
                Uri capturedUri =getImageUri(OtherSalesEntryForm.this,imgFile);
                file= new File(getRealPathFromURI(capturedUri));
                System.out.println("file = " + file);
                filenameParam = file.getName().trim();
                filePath =getRealPathFromURI(capturedUri);
                System.out.println("file path = "+filePath);
                // The icon tint turns green once a file has been recorded; the check reads the
                // file field.
                if (file == null)invoicePicClickImagview.setColorFilter(getResources().getColor(R.color.blue_top_bar));
                else invoicePicClickImagview.setColorFilter(getResources().getColor(R.color.green_save));
            } catch (Exception e) {
                e.printStackTrace();


            }
        }
        // Android P and later: captureImage sends the camera output to destination. The photo is
        // copied into MediaStore, and optimizeImage recompresses that copy and sets upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {

                Toast.makeText(this, "11 Camera = " + requestCode, Toast.LENGTH_SHORT).show();

                destination.createNewFile();
                Bitmap imgFile;
                try (InputStream imageIn = getContentResolver().openInputStream(imageUri)) {
                    imgFile =BitmapFactory.decodeStream(imageIn);
                }
                Uri capturedUri =getImageUri(OtherSalesEntryForm.this,imgFile);
                String filePath1 =getRealPathFromURI(capturedUri);
                // optimizeImage overwrites the gallery copy with an 85-quality JPEG at most about
                // 1200 pixels on the long side.
                optimizeImage(filePath1);

                // This branch does not assign file, so the tint depends on whether an earlier
                // capture or pick set it.
                if (file == null) invoicePicClickImagview.setColorFilter(getColor(R.color.leave_color));
                else invoicePicClickImagview.setColorFilter(getColor(R.color.green_save));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // A picked image is used at full resolution as upload, without scaling.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                displayInvoiceDialog.dismiss();
                // This local variable hides the imageUri field, so the field still points to the
                // last camera target.
                Uri imageUri = intent.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If opening the stream failed, the stream is null and the decode has nothing to
                // read.
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                upload=selectedImage;
                System.out.println("file = "+imageUri);

                System.out.println("file = " +imageUri);

                try {
                    // Resolving the path may fail for URIs without a data column. The catch then
                    // leaves file and filePath from any earlier image.
                    file= new File(getRealPathFromURI(imageUri));
                    System.out.println("file = " +file);
                    filenameParam = file.getName().trim();
                    filePath =getRealPathFromURI(imageUri);
                    System.out.println("file path = "+filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file == null)invoicePicClickImagview.setColorFilter(getResources().getColor(R.color.blue_top_bar));
                else invoicePicClickImagview.setColorFilter(getResources().getColor(R.color.green_save));
            }
        }
    }

    /**
     * Decodes a file at a power-of-two sample size, so the long side lands near WIDTH. Returns
     * null if decoding fails.
     */
    private Bitmap decodeFile(String filePath, int WIDTH){
        Bitmap b = null;
        try {
            // Decode the bounds first to work out the sample size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first decode reads only the dimensions, without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            int scale = 1;

            // Images already within WIDTH on both sides are decoded at full size, with scale 1.
            if (o.outHeight > WIDTH || o.outWidth > WIDTH) {
                // Example with WIDTH 1200: a 4800-pixel side gives 1200/4800 = 0.25,
                // log(0.25)/log(0.5) = 2, so the scale is 4 and the side becomes 1200. A
                // 3000-pixel side gives 0.4, which rounds to 1, so the scale is 2 and the side
                // becomes 1500.
                scale = (int)Math.pow(2, (int) Math.round(Math.log(WIDTH / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeFile(filePath, o2);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return b;

    }
    /**
     * Recompresses the image at filePath in place and sets upload from the recompressed bytes. On
     * any failure the path and the exception are sent to Crashlytics.
     */
    private void optimizeImage(String filePath){
        try{

            // A null bitmap here makes compress throw, which lands in the catch and leaves upload
            // unchanged.
            Bitmap mBitmap = decodeFile(filePath, 1200);
            bytes = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
            // Decodes the JPEG bytes back into a bitmap, so upload holds what was actually
            // compressed.
            upload =BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));

            // Overwrites the source file with the smaller JPEG.
            FileOutputStream fo = new FileOutputStream(filePath);
            fo.write(bytes.toByteArray());
            fo.close();

        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(filePath);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
    /**
     * Handles the answer to checkPermissions. If the first requested permission was granted and
     * fine location is now granted, location setup starts. If only fine location is denied, the
     * screen closes. Other request codes are ignored.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // Only the first entry of grantResults is checked. That entry is the first missing
                // permission in the requested list.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        mGoogleApiClient = new GoogleApiClient.Builder(OtherSalesEntryForm.this)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this).build();
                        mGoogleApiClient.connect();

                        mLocationRequest = LocationRequest.create();
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        mLocationRequest.setInterval(30 * 1000);
                        mLocationRequest.setFastestInterval(5 * 1000);
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                                .addLocationRequest(mLocationRequest);
                        builder.setAlwaysShow(true);

                        PendingResult<LocationSettingsResult> result =
                                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                        result.setResultCallback(this);

                    } else {
                        // Closes the screen when fine location is still denied, even though the
                        // first permission was granted.
                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Posts the app id to load the category list. All four category and model lists are cleared
     * first, so models from a previous category do not survive.
     */
    public void modelCategoryVolly(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        modelArrayList.clear();
        modelNoArralist.clear();
        categoryArralist.clear();
        catArrayList.clear();
        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Url " + modelcategoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {
                    modelcategoryFromVolly = response;
                    System.out.println("XXX_responsehhhh " + modelcategoryFromVolly);
                    new SalesModelCategoryAsync().execute();
                },
                error -> {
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
                }
        ) {
            // The category list depends only on the app id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses "listPSRCategory" into catArrayList, then copies the names into categoryArralist and
     * binds the category field in the sale dialog. Choosing a category loads its models.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {

        String status, category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                // Only "Y", in any letter case, fills the list.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject modelCategoryObject = jsonArray.getJSONObject(i);
                        category = modelCategoryObject.getString("category");
                        catArrayList.add(new SalesPsrModelCategoryDataModel(category));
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
            try {

                // The whole post-step is inside a try, so a missing category view only prints an
                // error.
                progressDialog.dismiss();

                if (status.equalsIgnoreCase("Y")) {
                    modelArrayList.clear();
                    modelNoArralist.clear();
                    // The adapter and the listeners are rebuilt on each pass, and the last pass
                    // leaves one adapter over the full list. With 3 categories, the adapter is
                    // built 3 times and the final one shows all 3.
                    for (int m = 0; m < catArrayList.size(); m++) {

                        categoryArralist.add(catArrayList.get(m).getCategory());
                        modelArrayList.clear();
                        modelNoArralist.clear();
                        categoryArrayAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                                android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                            @SuppressLint("ResourceAsColor")
                            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                }
                                return view;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextSize(14);
                                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                return view;
                            }
                        };
                        categoryAutoCompleteTextview.setAdapter(categoryArrayAdapter);
                        // Opening the list also hides the keyboard, so a tap browses the list
                        // instead of typing.
                        categoryAutoCompleteTextview.setOnClickListener(v -> {
                            categoryAutoCompleteTextview.showDropDown();
                            ((InputMethodManager)OtherSalesEntryForm.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);

                        });
                        categoryAutoCompleteTextview.setThreshold(1);
                        // Picking a category shows it in the field and requests its models. The
                        // models then replace modelNoArralist through
                        // SalesModelWithRespectCategoryAsync.
                        categoryAutoCompleteTextview.setOnItemClickListener((parent, view1, pos, id) -> {
                            categorySelected = null;
                            Object item = parent.getItemAtPosition(pos);
                            if (item instanceof String) {
                                categorySelected = (String) item;

                            }
                            System.out.println("xyzaaaaaaaaaaacategorySelected = " + categorySelected);
                            categoryAutoCompleteTextview.setText(categorySelected);
                            categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());

                            System.out.println("xyzaaaacategorySelected = " + categorySelected);
                            modelWithRespectCategoryVolly(categorySelected);
                        });
                        // When focus leaves with text not in the adapter, the category, the model
                        // text and both model lists are cleared.
                        categoryAutoCompleteTextview.setOnFocusChangeListener((v,hasFocus)->{
                            if(!hasFocus){
                                System.out.println("xyzaaaaaaaaaaa");
                                String text=categoryAutoCompleteTextview.getText().toString();
                                ListAdapter adapter=categoryAutoCompleteTextview.getAdapter();
                                boolean found=false;
                                for (int i=0;i<adapter.getCount();i++){
                                    if (text.compareTo(adapter.getItem(i).toString())==0){
                                        found=true;
                                        break;
                                    }
                                }
                                if (found==false){
                                    modelArrayList.clear();
                                    modelNoArralist.clear();
                                    Toast.makeText(OtherSalesEntryForm.this, "Category not found.", Toast.LENGTH_SHORT).show();
                                    categoryAutoCompleteTextview.setText("");
                                    modelNoAutoCompleteTextview.setText("");
                                }
                            }
                        });

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the app id and a category to load that category's models. The wait dialog closes in
     * the parse step or on error.
     */
    public void modelWithRespectCategoryVolly(String category){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        modelNoArralist.clear();

        modelArrayList.clear();
        // Reset to "", so a body left over from an earlier category is never parsed again.
        modelwithrespectcategoryFromVolly="";

        modelwithrespectcategoryUrl = hostFile.model();
        System.out.println("Url " + modelwithrespectcategoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {
                    modelwithrespectcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + modelwithrespectcategoryFromVolly);
                    new SalesModelWithRespectCategoryAsync().execute();
                },
                error -> {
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                params.put("category",category);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses "listPSRModel" into modelArrayList, leaving out kit models, then copies the names
     * into modelNoArralist and binds the model field.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status,modelNumber;
        /**
         * Runs on the main thread before parsing. It empties both model lists and the model text,
         * so an old model cannot stay paired with the new category.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            modelArrayList.clear();
            modelNoArralist.clear();
            modelNoAutoCompleteTextview.setText("");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject modelObject = jsonArray.getJSONObject(i);
                        modelNumber = modelObject.getString("model");
                        // Any model name that contains "KIT-" is left out. For example "KIT-X1" is
                        // dropped and "X1" is kept.
                        if (!modelNumber.contains("KIT-")) modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(modelNumber));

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
            // Closes the wait dialog from modelWithRespectCategoryVolly before the status is
            // checked.
            progressDialog.dismiss();
            try {
                progressDialog.dismiss();

                if (status.equalsIgnoreCase("Y")) {
                    // As in the category step, the adapter and the listeners are rebuilt on each
                    // pass, and the last pass wraps every model name.
                    for (int m = 0; m < modelArrayList.size(); m++) {
                        modelNoArralist.add(modelArrayList.get(m).getModel());
                        System.out.println("NNNN model= "+modelNoArralist.get(m));
                        modelArrayAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                                android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                            @SuppressLint("ResourceAsColor")
                            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                }
                                return view;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextSize(14);
                                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                                return view;
                            }
                        };
                        modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);
                        modelNoAutoCompleteTextview.setOnClickListener(v -> modelNoAutoCompleteTextview.showDropDown());
                        modelNoAutoCompleteTextview.setThreshold(1);
                        // Picking a model only fills the field. The Enter handler re-checks the
                        // text against modelNoArralist.
                        modelNoAutoCompleteTextview.setOnItemClickListener((parent, view1, pos, id) -> {
                            modelSelected = null;
                            Object item = parent.getItemAtPosition(pos);
                            if (item instanceof String) {
                                modelSelected = (String) item;

                            }
                            modelNoAutoCompleteTextview.setText(modelSelected);
                        });
                        // Text that matches no adapter item is cleared when focus leaves, and the
                        // category is kept.
                        modelNoAutoCompleteTextview.setOnFocusChangeListener((v,hasFocus)->{
                            if(!hasFocus){
                                String text=modelNoAutoCompleteTextview.getText().toString();
                                ListAdapter adapter=modelNoAutoCompleteTextview.getAdapter();
                                boolean found=false;
                                for (int i=0;i<adapter.getCount();i++){
                                    if (text.compareTo(adapter.getItem(i).toString())==0){
                                        found=true;
                                        break;
                                    }
                                }
                                if (found==false){
                                    Toast.makeText(OtherSalesEntryForm.this, "Model not found.", Toast.LENGTH_SHORT).show();
                                    modelNoAutoCompleteTextview.setText("");
                                }
                            }
                        });


                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Sends the whole sale as one multipart POST. The text fields go in getParams and the invoice
     * bitmap, when present, goes in getByteData. SalesFisSaveAsync reads "msg" from the reply and
     * closes the screen on success.
     */
    public void salesSaveVolly(String items,String invoiceNo,String customername,String customerContact,String customeraddress,String agegroup,String gender,String modeOfpayment,String invoiceDate){
        Log.e("Paymentmode",modeOfpayment);
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        salesUrl = hostFile.fisSalesSave();
        System.out.println("Url = " + salesUrl);
        System.out.println("file name = "+ filenameParam);
        // Uses the app-wide Volley singleton, the same one as the dealer request.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, salesUrl,
                response -> {
                    salesresponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + salesresponseFromVolly);
                    // The reply is parsed in the background, and the outcome is shown on the main
                    // thread.
                    new SalesFisSaveAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    // Error types map to the same internet-dialog keys as in dealerCodeVolly, and
                    // the form stays filled.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OtherSalesEntryForm.this, "parse");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                params.put("empId",empIdDb);
                // Sends the dealer code from the dealer dialog, or from the login record if no
                // dealer was confirmed.
                params.put("NDWDCode",dealeridParam);
                params.put("branchId",branchIdParam);
                params.put("invoiceNo",invoiceNo);
                params.put("customerName",customername);
                params.put("customerNo",customerContact);
                params.put("ageGroup",agegroup);
                params.put("gender",gender);
                params.put("customerAddress",customeraddress);
                // zone, branch, district and area are sent as fixed literal values, not read from
                // the form.
                params.put("zone","zone");
                params.put("branch","branch");
                // The state and city come from the last spinner selections, and the pincode keeps
                // its lowercase %20 form.
                params.put("state",stateParam);
                params.put("district","district");
                params.put("city",cityParam);
                params.put("area","area");
                params.put("pincode",pincodeParam);
                // The image part is always named "IMG_001.jpg", whatever file it came from.
                params.put("fnImg","IMG_001.jpg");
                params.put("mop",modeOfpayment);
                // The items are the JSON array built in the save handler: FIS rows or serialized
                // mobile items.
                params.put("items",items);
                params.put("tlId",tlid);
                params.put("covidFlag",covidFlag);
                // The date is sent as ddMMyyyy, with the slashes removed in the save handler.
                params.put("invoiceDate",invoiceDate);
                System.out.println("param = " + params);
                return params;
            }


            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    // The image part is added only when upload is set, so Retail saves without a
                    // photo carry no "img" part.
                    if (upload!= null) {
                        params.put("img", new DataPart("IMG_001.jpg", AppHelper.getfile(OtherSalesEntryForm.this, upload), "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }
        };
        // 60 s per attempt, twice the timeout of the lookup requests.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyMultipartRequest.setRetryPolicy(policy);
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
    /**
     * Reads "msg" from the save reply. "Success", in any letter case, closes the screen; any other
     * value, or a reply without "msg", keeps the form open for another try.
     */
    public class SalesFisSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(salesresponseFromVolly);
                msg = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The literal comes first, so a null msg from a failed parse counts as failure instead
            // of throwing.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                Toast.makeText(OtherSalesEntryForm.this,"Successfully Saved",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(OtherSalesEntryForm.this,"Something went wrong.Please try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts the app id and a series name to load that series' models. The GetStockByIMEI path
     * calls this as well to fill the list for a scanned IMEI.
     */
    public void seriesModelVolly(String seriesAT){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        seriesModelUrl = hostFile.seriesModelGet();
        System.out.println("Url " + seriesUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, seriesModelUrl,
                response -> {
                    serieModelresponseFromVolly = response;
                    System.out.println("XXX response = " + serieModelresponseFromVolly);
                    new SeriesModelGetAsync().execute();
                },
                error -> {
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                params.put("series",seriesAT);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the mobile series list. The app id is always sent as "5", whatever the logged-in app
     * is.
     */
    public void seriesVolly(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        seriesUrl = hostFile.seriesGet();
        System.out.println("Url " + seriesUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, seriesUrl,
                response -> {
                    seriesresponseFromVolly = response;
                    System.out.println("XXX response = " + seriesresponseFromVolly);
                    new SeriesGetAsync().execute();
                },
                error -> {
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId","5");
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses "listPIMModel" into seriesModelArrayList, then replaces modelNoMobileArrayList with
     * those names, which the mobile model adapter wraps.
     */
    public class SeriesModelGetAsync extends AsyncTask<Void, Void, Void> {
        String status, model;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Cleared on the background thread just before parsing, so each reply replaces the
                // earlier one.
                seriesModelArrayList.clear();
                JSONObject jsonObject = new JSONObject(serieModelresponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPIMModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject seriesObject = jsonArray.getJSONObject(i);
                        model = seriesObject.getString("model");
                        seriesModelArrayList.add(new SeriesModelDataObject(model));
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
            if (status.equalsIgnoreCase("Y")) {
                // The wrapped list is cleared and refilled in place, so the model adapter keeps
                // pointing at it.
                modelNoMobileArrayList.clear();
                for (int i=0;i<seriesModelArrayList.size();i++){
                    modelNoMobileArrayList.add(seriesModelArrayList.get(i).getModel());
                }
                System.out.println("Model Found");
            } else {
                System.out.println("Series not found");
            }
        }
    }

    /**
     * Parses "listBranchwiseDealer" into dealerList. Only the NDWD code of each row is kept; the
     * other values are read into fields and then overwritten by the next row.
     */
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String NDWDCodeResponse,dealerName,address,channelType,latitude,longitude;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(dealerCodeResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listBranchwiseDealer");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        NDWDCodeResponse = object.getString("NDWDCode");
                        dealerName = object.getString("dealerName");
                        address = object.getString("address");
                        channelType = object.getString("channelType");
                        latitude = object.getString("latitude");
                        longitude = object.getString("longitude");

                        // Only the code is stored, and Enter in the dealer dialog matches against
                        // these codes.
                        dealerList.add(NDWDCodeResponse);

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
            // On "Y", in any letter case, the dealer field gets its adapter and listeners;
            // otherwise a toast says no dealer was found.
            if (status.equalsIgnoreCase("Y")) {
                ArrayAdapter<String> dealerCategoryAdapter = new ArrayAdapter<String>(OtherSalesEntryForm.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerList) {
                    @SuppressLint("ResourceAsColor")
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor((R.color.black_54_percont)));
                        return view;
                    }
                };
                dealer_select_autocomplete.setAdapter(dealerCategoryAdapter);
                dealer_select_autocomplete.setOnClickListener(v -> dealer_select_autocomplete.showDropDown());
                dealer_select_autocomplete.setOnClickListener(v -> dealer_select_autocomplete.showDropDown());
                dealer_select_autocomplete.setThreshold(1);
                // Puts the picked code into the field. The shared categorySelected field is reused
                // to hold it.
                dealer_select_autocomplete.setOnItemClickListener((parent, view1, pos, id) -> {
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        categorySelected = (String) item;
                    }
                    dealer_select_autocomplete.setText(categorySelected);
                });
                // Text that matches no listed code is cleared when focus leaves, before Enter can
                // check it.
                dealer_select_autocomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String text = dealer_select_autocomplete.getText().toString();
                        ListAdapter adapter = dealer_select_autocomplete.getAdapter();
                        boolean found = false;
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (text.compareTo(adapter.getItem(i).toString()) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Toast.makeText(OtherSalesEntryForm.this, "Delaer not found.", Toast.LENGTH_SHORT).show();
                            dealer_select_autocomplete.setText("");
                        }
                    }
                });
            } else {
                Toast.makeText(OtherSalesEntryForm.this,"oops!! No any dealer is found.Try again after sometime",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Parses "listPIMSeries" and appends each series to seriesArrayList. onPostExecute copies the
     * names into seriesArrayMobileList for the series field.
     */
    public class SeriesGetAsync extends AsyncTask<Void, Void, Void> {
        String status, series;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(seriesresponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPIMSeries");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject seriesObject = jsonArray.getJSONObject(i);
                        series = seriesObject.getString("series");
                        // Appended without clearing first. GetStockByIMEIAsync searches this list
                        // to match a scanned IMEI's series.
                        seriesArrayList.add(new SeriesDataObject(series));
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
            if (status.equalsIgnoreCase("Y")) {
                // Copies every entry in seriesArrayList into the list the series adapter wraps.
                for (int i=0;i<seriesArrayList.size();i++){
                    seriesArrayMobileList.add(seriesArrayList.get(i).getSeries());
                }
                System.out.println("Series Found");
            } else {
                System.out.println("Series not found");
            }
        }
    }

    /**
     * Requests the camera permission with REQUEST_CAMERA if it is missing and returns false;
     * returns true when it is already granted.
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
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Writes the bitmap into the device's image collection through MediaStore and returns the
     * content URI of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Returns the DATA column of the first row for the URI, which is a file path for media-store
     * image URIs. The cursor is closed in the finally block even if the lookup throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }
    /**
     * Scales the bitmap so its longer side equals maxSize and keeps the aspect ratio. Smaller
     * images are scaled up: 400 by 300 becomes 800 by 600.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratioBitmap = (float) width / (float) height;
        int finalWidth = maxSize;
        int finalHeight = maxSize;
        // Landscape keeps the width at maxSize and reduces the height. Portrait and square keep
        // the height. With 3000 by 4000 the ratio is 0.75, so the result is 600 by 800.
        if (ratioBitmap > 1) {
            finalHeight = (int) ((float) maxSize / ratioBitmap);
        } else {
            finalWidth = (int) ((float) maxSize * ratioBitmap);
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
        return bitmap;
    }
    /**
     * Re-encodes the bitmap as PNG and stores the decoded copy in upload1. PNG is lossless, so the
     * quality value 60 is ignored.
     */
    public void compressImage(Bitmap image){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 60, stream);
        byte[] byteArray = stream.toByteArray();
        upload1 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

    }
    /**
     * Offers camera or gallery for the invoice photo. The camera needs permission and an invoice
     * number, and it writes to a fixed DCIM file through a FileProvider URI. The result comes back
     * in onActivityResult.
     */
    public void invoiceDialogbox() {
        displayInvoiceDialog = new Dialog(this);

//Setting the layout of the dialog
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.show_invoice_dialog, null);
        displayInvoiceDialog.setContentView(view);
        final Window window = displayInvoiceDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        displayInvoiceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
//Displaying the dialog
        displayInvoiceDialog.setCanceledOnTouchOutside(false);
        displayInvoiceDialog.show();
//Initialising the fields in the dialog
        ImageView camera = displayInvoiceDialog.findViewById(R.id.camera);
        ImageView gallary = displayInvoiceDialog.findViewById(R.id.gallary);


        // The gallery path asks for no runtime permission first and dismisses the chooser before
        // the picker opens.
        gallary.setOnClickListener(v -> {
            displayInvoiceDialog.dismiss();

            pickFromGallery();


        });
        //Button action
        camera.setOnClickListener(v -> {
            if (checkPermissionsCamera()) {
                displayInvoiceDialog.dismiss();

                // The camera path stops with an error on the invoice field until an invoice number
                // is entered.
                if (invoiceNumberEdittext.getText().toString().trim().isEmpty())invoiceNumberEdittext.setError("Please enter invoice no");
                else{
                    // A fixed subfolder of the public DCIM directory is created if it is missing.
                    folder = new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                    boolean var = false;
                    if (!folder.exists())
                        var = folder.mkdir();
                    else folder.exists();
                    // The name is fixed, so each capture overwrites the previous invoice photo.
                    destination = new File(folder, "Invoice_img" + "_001.jpg");
                    try {
                        // The authority is the package name plus ".provider", which must match the
                        // FileProvider declared for the app.
                        imageUri = FileProvider.getUriForFile(
                                OtherSalesEntryForm.this,
                                getApplicationContext()
                                        .getPackageName() + ".provider", destination);
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        mediaScanIntent.setData(imageUri);
                        this.sendBroadcast(mediaScanIntent);
                        System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Below Android P the capture intent is started here with REQUEST_CAMERA. On P
                    // and later captureImage starts it with request code 1.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        System.out.println("XXXX image destination = " + destination);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("android.intent.extra.screenOrientation", 1);
                        // The camera app writes the full photo to destination through this URI,
                        // and onActivityResult reads it back through imageUri.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                    else {
                        captureImage();
                    }
                }

            } else
                Toast.makeText(OtherSalesEntryForm.this,"Permission Denied",Toast.LENGTH_SHORT).show();

        });
    }
    /**
     * Opens the picker for images and limits the MIME types to JPEG and PNG. The result returns
     * with GALLERY_REQUEST_CODE.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        startActivityForResult(intent,GALLERY_REQUEST_CODE);
    }
    /**
     * Starts the camera with request code 1 and write access to the URI for destination.
     * destination is set in invoiceDialogbox, so that method must run first. The timestamped file
     * built here only makes sure the photos directory exists.
     */
    public void captureImage() {

        File externalFilesDir = new File(getFilesDir(),PHOTOS);
        String fileName = "JPEG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";

        File file = new File(externalFilesDir,fileName);
        Log.d("**cameraCheck1",String.valueOf(file));

        Log.e("**cameraCheck1","false");

        // Deletes an old file with the same timestamped name; otherwise creates the parent
        // directory.
        if (file.exists()){
            file.delete();
        }else {
            Objects.requireNonNull(file.getParentFile()).mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider", destination));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try{
            // If no camera app can handle the intent, the exception is printed and nothing is
            // started.
            startActivityForResult(intent,1);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }

    }
    /**
     * Returns the ANDROID_ID from getDeviceId when a telephony service exists, and falls back to
     * reading ANDROID_ID directly when that result is null or empty.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            deviceUniqueIdentifier = getDeviceId(this);
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }
    /**
     * Both branches read Settings.Secure.ANDROID_ID, so the result is the same on every API level.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID):
                Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        return deviceId;
    }
    //Start of login
    private void loginVolly(){
        // Posts the login id, password, app version and device id. On "Y" it keeps DealerCategory;
        // otherwise it shows the server's message. It uses a new queue instead of sharedQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String loginUrl = hostFile.loginUrl();
        System.out.println("Url " + loginUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl,
                response -> {
                    System.out.println("XXX response Login= " + response);
                    try {
                        JSONObject jsonObject1=new JSONObject(response);
                        String msg=jsonObject1.getString("msg");
                        String status=jsonObject1.getString("status");
                        if (status.equalsIgnoreCase("Y")){
                            DealerCategory=jsonObject1.getString("DealerCategory");
                        }else {
                            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is rethrown unchecked from the response
                        // callback.
                        throw new RuntimeException(e);
                    }

                },
                error -> {
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid",empIdDb);
                params.put("password",password);
                params.put("appversion",version);
                // The device id comes from getDeviceIMEI, which returns an ANDROID_ID value.
                params.put("imei1", "" + getDeviceIMEI());

                // The password is left out of the logged copy
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("password");
                Log.e("Paramdsd", "" + loggedParams);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Android 13 (TIRAMISU) and later get the media permission set; older versions get the storage
     * set.
     */
    public static String[] permissions1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? storage_permissions_33
                : permissions;
    }

    /**
     * Reverse-geocodes one coordinate pair and returns only the state, taken from the admin area.
     * The address lines are built only for logging. It returns "" when no address is found or the
     * lookup throws.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try
        {
            // Only one result is requested
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

            if (addresses != null)
            {
                // An empty result list throws here. The catch then shows "No Address Found" and
                // returns "".
                Address returnedAddress = addresses.get(0);

                String state = addresses.get(0).getAdminArea();
                System.out.println("XXX Address State = "+state);
                String city = addresses.get(0).getSubAdminArea();

                System.out.println("XXX Address city = "+city);

                String pincode = addresses.get(0).getPostalCode();

                System.out.println("XXX Address pin code = "+pincode);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is the last valid index, so the loop runs up to and
                // including it.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
                {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                // Only the state is returned, and StateAsync compares it with the state list
                // ignoring case.
                strAdd = state;
                Log.w("My Current = ", strReturnedAddress.toString());
            }
            else
            {

                Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();
                Log.w("My Current = ", "No Address returned!");
            }
        }
        catch (Exception e)
        {

            Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.w("My Current = ", "Canont get Address!");
        }
        return strAdd;
    }


    /**
     * Stops location updates when the screen leaves the foreground. mGoogleApiClient is null if
     * location was never started, hence the check.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (mGoogleApiClient != null)
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Created on first use by sharedQueue and stopped in onDestroy, so pending lookups end with
     * the screen.
     */
    private RequestQueue sharedRequestQueue;

    private RequestQueue sharedQueue() {
        if (sharedRequestQueue == null) sharedRequestQueue = Volley.newRequestQueue(this);
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) sharedRequestQueue.stop();
        super.onDestroy();
    }
    /**
     * Shifts the device's current date by the given number of days and formats it with the given
     * pattern, unlike getCalculatedDate1, which shifts the server date.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Posts the pending item's category and serial with the employee and app ids. On "Y" it goes
     * on to the stock check with the same items JSON; otherwise it shows the server message and
     * does not add the item.
     */
    public void checkSerialDigitValidate(String items) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        // Fetched again from hostFile for each call.
        String zilli = hostFile.serialDigitCheckValidation();
        System.out.println("Url " + zilli);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, zilli,
                response -> {
                    // The wait dialog closes before parsing, and primarySecondryVolly then shows
                    // its own.
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        if (status.equalsIgnoreCase("Y")) {
                            primarySecondryVolly(items);
                        } else {
                            // A rejected serial only shows the server message. The sale dialog
                            // stays open for correction.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setMessage(msg);
                            alertDialog.setIcon(R.drawable.sales_alert);
                            alertDialog.setTitle("Serial Number Alert!");
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("Okay", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            androidx.appcompat.app.AlertDialog alertDialog1 = alertDialog.create();
                            alertDialog1.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Each error type has its own toast, and the sale dialog stays open.
                    progressDialog.dismiss();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        Toast.makeText(this, "Time out", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        Toast.makeText(this, "Auth failure", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        Toast.makeText(this, "Parse error", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These come from the ...GetPS fields that the Enter handler sets just before
                // calling this method.
                params.put("category", categoryStringGetPS);
                params.put("serialNo", serialNoStringGetPS);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }





    /**
     * Posts the items JSON with the app, dealer and employee ids to check stock. The reply goes to
     * PrimarySecondryAsync, which adds the row or asks the user to confirm.
     */
    public void primarySecondryVolly(String items){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        primarySecondryUrl = hostFile.primarySecondryValidation();
        System.out.println("Url " + primarySecondryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, primarySecondryUrl,
                response -> {
                    primarySecondryFromVolly = response;
                    System.out.println("primarySecondryUrl= "+primarySecondryFromVolly);
                    new PrimarySecondryAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "parse");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId",appidParam);
                // The dealer code sent here is the one from the dealer dialog, or the login value
                // if none was confirmed.
                params.put("NDWDCode",dealeridParam);
                params.put("items",items);
                params.put("empId",empIdDb);

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
    /**
     * Turns the stock check reply into a row. "Y" adds it with flag "Y" at once. Anything else
     * asks the user, and "Yes" adds it with flag "N". Either add closes the sale dialog and resets
     * the warranty to "0".
     */
    public class PrimarySecondryAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(primarySecondryFromVolly);
                status=jsonObject.getString("status");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // The literal comes first, so a null status from a failed parse goes to the
            // confirmation path.
            if ("Y".equalsIgnoreCase(status)) {
                // Built from the ...GetPS fields and the current warranty, so those fields must
                // still hold this item when the reply arrives.
                salesArrayList.add(new SalesDataModel(categoryStringGetPS,modelStringGetPS,serialNoStringGetPS,priceStrungGetPS,totalAmountStringGetPS,"Y", warrantySelected));
                adapter= new OtherSalesRecyclerViewAdapter(OtherSalesEntryForm.this,salesArrayList);
                layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                salesRecyclerView.setLayoutManager(layoutManager);
                salesRecyclerView.setAdapter(adapter);
                salesRecyclerView.setNestedScrollingEnabled(false);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(),0);
                // Closing the sale dialog here means the next item opens a new dialog and reloads
                // its lists.
                salesDailogBox.dismiss();
                // Reset so the next item does not inherit this item's extended warranty.
                warrantySelected = "0";
            } else {

                Toast.makeText(OtherSalesEntryForm.this, "Product is not in quantity", Toast.LENGTH_SHORT).show();

                // The confirmation cannot be dismissed by tapping outside it; the user must answer
                // Yes or No.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(OtherSalesEntryForm.this);
                alertDialog.setMessage("No Stock balance available,Kindly contact your ASM/TL.Would you still like to proceed to add this sale");
                alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                    salesArrayList.add(new SalesDataModel(categoryStringGetPS,modelStringGetPS,serialNoStringGetPS,priceStrungGetPS,totalAmountStringGetPS,"N", warrantySelected));
                    adapter= new OtherSalesRecyclerViewAdapter(OtherSalesEntryForm.this,salesArrayList);
                    layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                    salesRecyclerView.setLayoutManager(layoutManager);
                    salesRecyclerView.setAdapter(adapter);
                    salesRecyclerView.setNestedScrollingEnabled(false);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(),0);
                    salesDailogBox.dismiss();
                    warrantySelected = "0";

                });
                // "No" keeps the sale dialog open without adding the item.
                alertDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                AlertDialog alert = alertDialog.create();
                alert.show();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);

            }
        }
    }

    /**
     * Posts the first IMEI to look up its stock record. The reply goes to GetStockByIMEIAsync.
     */
    public void getStockByIMEIVolly(String imei1Str){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...1");
        RequestQueue requestQueue = sharedQueue();
        requestQueue.getCache().clear();
        // The URL is fetched again on each call, because the response callback overwrites this
        // field with the reply body.
        getStockByIMEIUrl = hostFile.getStockIMEI();
        System.out.println("Url " + getStockByIMEIUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getStockByIMEIUrl,
                response -> {
                    // GetStockByIMEIAsync parses this field, so it now holds the reply body
                    // instead of the URL.
                    getStockByIMEIUrl = response;
                    System.out.println("XXX response = " + getStockByIMEIUrl);
                    new GetStockByIMEIAsync().execute();
                },
                error -> {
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("imei1",imei1Str);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the IMEI stock reply. On "Y" it looks for the returned series in seriesArrayList,
     * ignoring case. On a match it fills and locks the series and model fields and reloads that
     * series' models; otherwise it warns that the model is not in stock.
     */
    public class GetStockByIMEIAsync extends AsyncTask<Void, Void, Void> {
        String status,isSold,price,series,modelNo,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(getStockByIMEIUrl);
                status=jsonObject.getString("status");
                // The sold flag, price and category are read only when the status is "Y".
                if (status.equalsIgnoreCase("Y")){
                    isSold=jsonObject.getString("isSold");
                    price=jsonObject.getString("price");
                    series=jsonObject.getString("series");
                    modelNo=jsonObject.getString("modelNumber");
                    category=jsonObject.getString("category");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (status.equalsIgnoreCase("Y")) {
                progressDialog.dismiss();
                // Only a series already loaded by SeriesGetAsync is accepted. If none matches, the
                // fields stay empty and editable.
                for (int i=0;i<seriesArrayList.size();i++){
                    String series1=seriesArrayList.get(i).getSeries();
                    System.out.println("Series get api= "+series);
                    System.out.println("Series get array= "+series1);
                    if (series1.equalsIgnoreCase(series)){
                        seriesAutocompleteTextviewMobile.setText(series);
                        // Locking the fields keeps the IMEI's series and model from being changed
                        // by hand.
                        seriesAutocompleteTextviewMobile.setEnabled(false);
                        // Reloads the model list for this series, so the Done check finds the
                        // model that was filled in.
                        seriesModelVolly(series);
                        modelNoAutocompleteTextviewMobile.setText(modelNo);
                        modelNoAutocompleteTextviewMobile.setEnabled(false);
                        break;
                    }
                }


                System.out.println("VVV Series Found = "+seriesAutocompleteTextviewMobile);
            } else {
                // The dialog stays open, and the user can still pick the series and model by hand.
                progressDialog.dismiss();
                System.out.println("VVV model not found");
                Toast.makeText(OtherSalesEntryForm.this,"Model is not in stock...",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
