/*
 * Android screen for recording a mobile-phone stock purchase. The user picks a series and a model
 * from server-filled dropdowns, types or barcode-scans one or two IMEI numbers, and posts them
 * with the logged-in employee and dealer IDs. onCreate loads those IDs from the local login table,
 * wires the scan icons and the add button, then starts two Volley POSTs: purchaseModelVolly
 * fetches the per-model quantity list for the RecyclerView and seriesVolly fetches the series
 * list. Each request stores its raw reply in a field and hands it to an AsyncTask, which parses
 * the JSON off the main thread and updates the views in onPostExecute. Choosing a series calls
 * seriesModelVolly to fill the model list, and a save reply whose msg is Success closes the
 * activity.
 */
package galmevio.pi.MobilePurchasePackage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SeriesDataObject;
import galmevio.pi.SalesPackage.SeriesModelDataObject;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single activity that owns every view, list and response buffer used by its request methods and
 * inner AsyncTask classes. Those inner classes are non-static, so they read and write this
 * activity's fields directly.
 */
public class MobileStockPurchase extends AppCompatActivity {
    TextInputLayout seriesTextinput,modelTextinput;
    AutoCompleteTextView seriesAutocompleteTextview,modelAutocompleteTextview;
    EditText imei1Edittext,imei2Edittext;
    TextView addButton;
    String seriesMobileString,modelNoMobileString,imei1MobileString,imei2MobileString;
    ArrayList<String> seriesArrayMobileList = new ArrayList<>();
    ArrayList<String> modelNoMobileArrayList = new ArrayList<>();
    /**
     * Marks which IMEI box asked for the current scan. onActivityResult writes the scanned text
     * into each box whose flag is true and clears that flag only after a successful scan.
     */
    Boolean imei1Boolean = false,imei2Boolean = false;

    ArrayList<SeriesDataObject> seriesArrayList = new ArrayList<>();
    ArrayList<SeriesModelDataObject> seriesModelArrayList = new ArrayList<>();
    /**
     * Raw response bodies are parked in fields because the AsyncTask subclasses take no
     * parameters; each task reads the field its request just wrote.
     */
    String seriesModelUrl,seriesresponseFromVolly,seriesUrl;
    String modelSelectedMobile,serieModelresponseFromVolly;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * isCaptureParam starts as "N" and is sent as isCapture on save. onActivityResult is the only
     * code that changes it, setting it to "Y", so after one successful scan every later save from
     * this activity sends "Y".
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealerIDParam,isCaptureParam = "N";
    HostFile hostFile = new HostFile();

    String savePurchaseUrl,savePurchaseresponseFromVolly;

    /**
     * Shared by the series, model and save requests. Each call to ProgressDialog.show replaces the
     * reference, and each callback dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    String psr_listEmpwiseModelStockUrl,purchaseModelResponseFromVolly;
    MobilePurchaseRecyclerAdpater adapter;
    /**
     * Filled by PurchaseModelAsync and passed as-is to MobilePurchaseRecyclerAdpater.
     * purchaseModelVolly clears it before each fetch.
     */
    ArrayList<MobilePIMPurchaseQtyListDataObject> modelList = new ArrayList<>();
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Request code passed to requestPermissions in checkPermissions; onRequestPermissionsResult
     * matches on the same value.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;

    /**
     * Permission set used below Android 13, returned by permissions1 for those versions.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Permission set used from Android 13 (API 33, TIRAMISU) upward, where media permissions
     * replace the general storage permissions.
     */
    public static String[] storage_permissions_33 = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_stock_purchase);

        // All view lookups must run after setContentView, since findViewById searches the layout
        // it inflated.
        seriesTextinput = findViewById(R.id.mobile_purchase_series_textinput);
        modelTextinput = findViewById(R.id.mobile_purchase_model_no_textinput);
        seriesAutocompleteTextview = findViewById(R.id.mobile_purchase_series_autotrxtview);
        modelAutocompleteTextview = findViewById(R.id.mobile_purchase_model_no_autotrxtview);
        imei1Edittext = findViewById(R.id.mobile_purchase_imei_1);
        imei2Edittext = findViewById(R.id.mobile_purchase_imei_2);
        addButton = findViewById(R.id.mobile_purchase_add_textview);
        recyclerView = findViewById(R.id.stock_in_recycler_view_id);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        System.out.println("dealerID " + dealerIDParam);
        SSLClass.handleSSLHandshake();

        // Puts the navigation drawer's content fragment into the drawerFragment container of this
        // layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Purchase Mobile");

        DrawerLayout drawerLayout = findViewById(R.id.mobile_purchase_drawer_layout);
        // Binds the toolbar's navigation icon to the drawer layout; syncState then draws the icon
        // in the state matching whether the drawer is open.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // change the drawer icon color
        drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        // Login IDs are filled only when the UserLogin table reports data; otherwise empIdDb,
        // appidParam, dealerIDParam and the rest stay null when the requests later build their
        // parameters.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealerIDParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        // Turns the right-hand compound drawable of the first IMEI box into a scan button; a touch
        // anywhere else on the field falls through to normal text editing.
        imei1Edittext.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 in getCompoundDrawables is the right drawable; the array order is left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The touch counts as hitting the icon when its raw X is at least the view's
                    // right edge minus the icon width. For example, with getRight 1000 and a 64 px
                    // icon, a release at rawX 940 starts a scan and one at 900 does not.
                    if (event.getRawX() >= (imei1Edittext.getRight() - imei1Edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // If permissions are missing, checkPermissions starts the system request
                        // and returns false. The scanner does not open on that tap, so the user
                        // must tap the icon again after granting.
                        if (checkPermissions()) {
                            imei1Boolean = true;

                            // IntentIntegrator launches the ZXing scan activity; its result comes
                            // back through onActivityResult.
                            IntentIntegrator intentIntegrator = new IntentIntegrator(MobileStockPurchase.this);
                            intentIntegrator.initiateScan();
                        } else {
                            Toast.makeText(MobileStockPurchase.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                        // Returning true consumes the touch, so tapping the icon does not also
                        // place the cursor in the field.
                        return true;
                    }
                }
                return false;
            }
        });

        // Same scan-icon handling as the first IMEI box, but it sets imei2Boolean so the result
        // lands in the second field.
        imei2Edittext.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same hit test as for the first box: raw X compared with the right edge minus
                    // the right drawable's width.
                    if (event.getRawX() >= (imei2Edittext.getRight() - imei2Edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (checkPermissions()) {
                            imei2Boolean = true;

                            IntentIntegrator intentIntegrator = new IntentIntegrator(MobileStockPurchase.this);
                            intentIntegrator.initiateScan();
                        } else {
                            Toast.makeText(MobileStockPurchase.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Fires the stock list request first; its success path calls seriesVolly again, in
        // addition to the seriesVolly call at the end of onCreate.
        purchaseModelVolly();
        addButton.setOnClickListener(v -> {
            // All four inputs are trimmed before validation, so a field holding only spaces (such
            // as the single space seriesVolly writes into the model box) counts as empty.
            seriesMobileString = seriesAutocompleteTextview.getText().toString().trim();
            modelNoMobileString = modelAutocompleteTextview.getText().toString().trim();
            imei1MobileString = imei1Edittext.getText().toString().trim();
            imei2MobileString = imei2Edittext.getText().toString().trim();
            // Checks run in order: series, then model, then first IMEI, and only the first failing
            // check shows a toast. The second IMEI is optional and is sent as an empty string when
            // blank.
            if (seriesMobileString.isEmpty()) {
                Toast.makeText(MobileStockPurchase.this, "Please fill series", Toast.LENGTH_SHORT).show();
            } else if (modelNoMobileString.isEmpty()) {
                Toast.makeText(MobileStockPurchase.this, "Please fill model no.", Toast.LENGTH_SHORT).show();
            }else if(imei1MobileString.isEmpty()){
                Toast.makeText(MobileStockPurchase.this, "Please fill first imei", Toast.LENGTH_SHORT).show();
            }else {
                System.out.println("aaaaaaaa  " + seriesMobileString);
                System.out.println("aaaaaaaa  " + modelNoMobileString);
                System.out.println("aaaaaaaa  " + imei1MobileString);
                System.out.println("aaaaaaaa  " + imei2MobileString);
                // The series value is validated but not sent; only the IMEIs, model number and
                // capture flag go to the save request.
                savepurchaseVolly(imei1MobileString,imei2MobileString,modelNoMobileString,isCaptureParam);

            }
        });
        // Runs while the stock-list request from purchaseModelVolly may still be in flight; both
        // callbacks share progressDialog.
        seriesVolly();
    }

    // permission check before scanning a code
    private boolean checkPermissions() {
        // Collects every permission from permissions1 that is not yet granted. It returns true
        // only when none are missing. If an exception is thrown while checking, it is printed and
        // the method still returns true.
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
                // Requests only the missing permissions, using MULTIPLE_PERMISSIONS as the request
                // code; the result arrives asynchronously in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // here we receive the string barcode scanned value
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the ZXing scan, so other
        // activity results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents mean the user backed out of the scanner. The IMEI flags are not
            // cleared on this path, so a later scan may fill both boxes if both flags are set.
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned:" + result.getContents(), Toast.LENGTH_SHORT).show();
                // Any successful scan marks the purchase as captured, whichever box received the
                // text.
                isCaptureParam = "Y";
                if(imei1Boolean){
                   imei1Edittext.setText(result.getContents());
                   imei1Boolean = false;
                }
                if(imei2Boolean){
                    imei2Edittext.setText(result.getContents());
                    imei2Boolean = false;
                }

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    public void seriesModelVolly(final String series) {
        // Blocking "Please Wait" dialog stays up until the error listener or
        // SeriesModelGetAsync.onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(MobileStockPurchase.this, "", "Please Wait...");
        // Each call builds a new Volley queue. Together with setShouldCache(false), clearing its
        // cache means the reply is always fetched from the network.
        RequestQueue requestQueue = Volley.newRequestQueue(MobileStockPurchase.this);

        // Both model lists are cleared before the request, so choosing another series replaces the
        // previous models instead of appending to them.
        seriesModelArrayList.clear();
        modelNoMobileArrayList.clear();
        requestQueue.getCache().clear();
        seriesModelUrl = hostFile.seriesModelGet();
        System.out.println("Url " + seriesUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,seriesModelUrl,
                response -> {
                    serieModelresponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    MobileStockPurchase.SeriesModelGetAsync seriesModelGetAsync = new MobileStockPurchase.SeriesModelGetAsync();
                    seriesModelGetAsync.execute();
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
                }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();

                // appId is fixed at "5" here rather than taken from the login data; series is the
                // trimmed text of the item the user chose.
                param.put("appId","5");
                param.put("series",series);

                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Volley waits 30 s for the first attempt and allows one retry. With multiplier 1.0 the
        // timeout grows by its own length, so the retry waits 60 s, about 90 s in total before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    // series model async class
    public  class SeriesModelGetAsync extends AsyncTask<Void, Void, Void> {
        String status,model;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Expects an object with status and, when status is "Y" (any case), an array
                // listPIMModel whose items each have a string model. Any parse error is printed
                // and leaves status as it was when the error happened.
                JSONObject jsonobject = new JSONObject(serieModelresponseFromVolly);
                status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listPIMModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        model = jsonObject.getString("model");

                        seriesModelArrayList.add(new SeriesModelDataObject(model));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // If the reply could not be parsed before status was read, status is null and this
            // check fails, so nothing is shown and only the "not found" line is logged.
            if ("Y".equalsIgnoreCase(status)) {
                for (int i = 0; i < seriesModelArrayList.size(); i++) {
                    modelNoMobileArrayList.add(seriesModelArrayList.get(i).getModel());
                }

                // The adapter is backed by modelNoMobileArrayList itself, built from the parsed
                // objects' model strings.
                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(
                        MobileStockPurchase.this,
                        android.R.layout.simple_spinner_dropdown_item, modelNoMobileArrayList);

                modelAutocompleteTextview.setAdapter(stringArrayAdapter);
                modelTextinput.setOnClickListener(v -> modelAutocompleteTextview.showDropDown());
                // With threshold 1, suggestions filter from the first typed character; the click
                // listeners also open the full list without typing.
                modelAutocompleteTextview.setThreshold(1);
                modelAutocompleteTextview.setOnClickListener(v -> modelAutocompleteTextview.showDropDown());
                modelAutocompleteTextview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Looks the position up in the full model list and writes it back into the
                        // box; modelSelectedMobile is stored but the save reads the box text
                        // instead.
                        modelSelectedMobile = modelNoMobileArrayList.get(position);
                        modelAutocompleteTextview.setText(modelSelectedMobile);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                System.out.println("Series Found");
            } else {
                System.out.println("Series not found");
            }
        }

    }

    /**
     * Loads the series dropdown. It runs from onCreate and again after the stock list loads
     * successfully; each run clears both series lists first, so the second run does not duplicate
     * entries.
     */
    public void seriesVolly() {
        progressDialog = ProgressDialog.show(MobileStockPurchase.this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(MobileStockPurchase.this);

        seriesArrayList.clear();
        seriesArrayMobileList.clear();

        // Resets the model box to a single space; the add button trims it, so the box counts as
        // empty until a model is chosen.
        modelAutocompleteTextview.setText(" ");

        requestQueue.getCache().clear();
        seriesUrl = hostFile.seriesGet();
        System.out.println("Url " + seriesUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, seriesUrl,
                response -> {
                    seriesresponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    SeriesGetAsync seriesGetAsync = new SeriesGetAsync();
                    seriesGetAsync.execute();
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
                }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();

                // Only appId is sent; the series list does not depend on the logged-in user.
                param.put("appId","5");

                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    // series async class
    public class SeriesGetAsync extends AsyncTask<Void, Void, Void> {
        String status,series;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Expects status and, when status is "Y", an array listPIMSeries of objects each
                // holding a string series. If parsing fails partway, the entries added before the
                // failure are kept.
                JSONObject jsonobject = new JSONObject(seriesresponseFromVolly);
                status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listPIMSeries");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        series = jsonObject.getString("series");

                        seriesArrayList.add(new SeriesDataObject(series));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On any status other than "Y", including a null status after a parse error, the
            // series box keeps whatever adapter it had and nothing is logged.
            if ("Y".equalsIgnoreCase(status)) {
                for (int i = 0; i < seriesArrayList.size(); i++) {
                    seriesArrayMobileList.add(seriesArrayList.get(i).getSeries());
                }

                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(
                        MobileStockPurchase.this,
                        android.R.layout.simple_spinner_dropdown_item, seriesArrayMobileList);

                seriesAutocompleteTextview.setAdapter(stringArrayAdapter);
                seriesTextinput.setOnClickListener(v -> seriesAutocompleteTextview.showDropDown());
                seriesAutocompleteTextview.setThreshold(1);
                seriesAutocompleteTextview.setOnClickListener(v -> seriesAutocompleteTextview.showDropDown());
                // Reads the chosen text through parent.getItemAtPosition, so the right item is
                // used even when the dropdown is filtered by typed text.
                seriesAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    String seriesSelected = ((String) parent.getItemAtPosition(position)).trim();

                    seriesModelVolly(seriesSelected);

                });

            }
        }

    }

    /**
     * Posts one purchase line and, on a reply, runs PurchaseAsync. Unlike the series requests,
     * failures here open InterNetDialogBox with a key naming the Volley error type.
     */
    public void savepurchaseVolly(String imei1,String imei2,String modelno,String isCapture) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        savePurchaseUrl = hostFile.savePurchaseUrl();
        System.out.println("Url " + savePurchaseUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, savePurchaseUrl, response -> {
            savePurchaseresponseFromVolly = response;
            System.out.println("XXX response = " + response);

            PurchaseAsync purchaseAsync = new PurchaseAsync();
            purchaseAsync.execute();

        }, error -> {
            progressDialog.dismiss();
            // The order of the instanceof checks matters where Volley error types are subclasses
            // of one another; the first matching branch picks the dialog key.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();

                param.put("appId", "5");
                param.put("empId", empIdDb);
                param.put("imei1", imei1);
                param.put("imei2", imei2);
                // NDWDCode is the only parameter replaced with "" when null; the other login IDs
                // are sent as they are.
                param.put("NDWDCode", NDWDCodeParam == null ? "" : NDWDCodeParam);
                param.put("dealerId", dealerIDParam);
                param.put("modelNumber", modelno);
                param.put("isCapture", isCapture);

                System.out.println("param = " + param);

                return param;
            }
        };
        // Same caching and retry settings as the other requests: 30 s, then one 60 s retry.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    // save purchase anync class
    public  class PurchaseAsync extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                JSONObject jsonobject = new JSONObject(savePurchaseresponseFromVolly);

                status = jsonobject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(MobileStockPurchase.this, "Purchase Save SuccessFully", Toast.LENGTH_SHORT).show();
                // finish closes this screen after a successful save. A failure keeps the screen
                // open with the form contents intact so the user can retry.
                finish();
            }else{
                // Shown for any other msg, and also when the reply was not valid JSON, because
                // status then stays null.
                Toast.makeText(MobileStockPurchase.this, "Something went wrong!!! Please try again after sometime", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Fetches the per-model purchased quantities for this employee and dealer. Unlike the other
     * requests it does not open a progress dialog of its own, but its callbacks still dismiss
     * whatever progressDialog holds.
     */
    public void purchaseModelVolly() {
        RequestQueue requestQueue = Volley.newRequestQueue(MobileStockPurchase.this);
        requestQueue.getCache().clear();
        modelList.clear();

        psr_listEmpwiseModelStockUrl = hostFile.listPIMModelCount();
        System.out.println("Url " + psr_listEmpwiseModelStockUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,psr_listEmpwiseModelStockUrl,
                response -> {
                    purchaseModelResponseFromVolly = response;
                    System.out.println("XXX response purchase list = " + response);
                    PurchaseModelAsync purchaseModelAsync = new PurchaseModelAsync();
                    purchaseModelAsync.execute();
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MobileStockPurchase.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                // appId comes from the stored login data here, while the other three requests send
                // the fixed "5".
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                param.put("dealerId", dealerIDParam);

                System.out.println("param" + param);
                return param;

            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    // Purchase Model async class
    public class PurchaseModelAsync extends AsyncTask<Void, Void, Void> {
        String status,qty,modelNo;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                JSONObject jsonobject = new JSONObject(purchaseModelResponseFromVolly);
                status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listPIMModelCount");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each item needs both qty and modelNumber as strings; a missing key stops
                        // the loop and keeps the rows added so far.
                        qty = jsonObject.getString("qty");
                        modelNo = jsonObject.getString("modelNumber");
                        modelList.add(new MobilePIMPurchaseQtyListDataObject(qty,modelNo));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {

                // A one-column vertical StaggeredGridLayoutManager lays the rows out like a plain
                // vertical list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // A fresh adapter is built over modelList each time, replacing any adapter set
                // earlier.
                adapter = new MobilePurchaseRecyclerAdpater(MobileStockPurchase.this,modelList);
                recyclerView.setAdapter(adapter);
                // seriesVolly runs again only on this success path; on failure the series list
                // from the onCreate call is what the user sees.
                seriesVolly();
            } else {
                Toast.makeText(MobileStockPurchase.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the permission set checked before scanning by the running SDK level:
     * storage_permissions_33 on API 33 and above, permissions below it.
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
