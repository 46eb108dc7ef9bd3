/*
 * Runs a screen that lists display entries fetched from a server and lets the user add entries
 * through a dialog. In the dialog, a category list is loaded first; picking a category loads its
 * models, and a valid category and model are posted to the server. Each request goes through one
 * lazily created Volley queue, shows the shared progressDialog field, and parses its reply either
 * in an AsyncTask or in the listener. Replies pass through string fields (such as
 * categoryResponseFromVolly) that the matching task reads later. The toolbar action checks a flag
 * on the server and, when it is "N", offers a confirmation dialog that posts a second request.
 */
package galmevio.pi.SkuDisplayPackage;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuDisplay extends AppCompatActivity {

    /**
     * Opens the entry dialog; its listener is set in onCreate.
     */
    Button addStockButton;

    /**
     * The URL and raw reply for the category request; SkuCategoryAsync parses the reply string
     * after the listener stores it here.
     */
    String categoryUrl,categoryResponseFromVolly;

    /**
     * Replaced by a new Dialog on each skuDialogbox call, so the save task and the save button
     * always act on the most recent one.
     */
    Dialog skuDailog;

    AutoCompleteTextView dialogCategoryAutocompleteTextview,dialogModelAutocompleteTextview,modelProductAutocompleteTextview;
    EditText dialogQuantityEdittext;
    Button dialogSaveButton, dialogDeleteButton;
    LinearLayout dialogsaveLayout, dialogDeleteLayout;
    Button scannButton;
    /**
     * Set to true just before the barcode scanner starts and read in onActivityResult, so only
     * scans started from the dialog button fill the quantity field; it is reset after a result is
     * used.
     */
    boolean productCodeScanBoolean = false;


    /**
     * Each request method replaces this with a new progress dialog, so a dismiss call closes only
     * the most recently shown one.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Filled with "Normal" in onCreate and used as the zone dropdown source in SkuCategoryAsync.
     */
    ArrayList<String> zoneList = new ArrayList<>();

    /**
     * Cleared before each category request or model request, then filled on the AsyncTask
     * background thread; the save button checks typed text against these lists.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();

    /**
     * The checkflagSKUDisplay and modifiedSKUDisplay methods also write the list URL and reply
     * fields below, so those two fields hold whichever of the three requests ran last.
     */
    String modelUrl, modelResponseFromVolly;
    String skudisplaySaveUrl, skudisplaySaveResponse;
    String skudisplayListUrl, skudisplayListResponse;

    private Dialog SKUStatusdialog;
    private Button dialog_status_skuyes, dialog_status_skuno;


    HostFile hostFile = new HostFile();

    /**
     * Shared with the recycler adapter. It is cleared by the list request and refilled only by
     * SkuDisplayListAsync.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList = new ArrayList<>();
    SkuDisplayRecyclerAdapter adapter;

    StaggeredGridLayoutManager layoutManager;


    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    String getIntentString;


    Database db =new Database();
    UserTable userTable =new UserTable();
    LoginData loginData =new LoginData();
    LoginDataMapper loginDataMapper =new LoginDataMapper();

    /**
     * Copied from the stored login row in onCreate and sent as request parameters; they stay null
     * when no login row exists.
     */
    String  empIdDb;
    String covidFlag;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;

    /**
     * Holds the last "flagSKUDisplay_new" or "msg" value read by checkflagSKUDisplay or
     * modifiedSKUDisplay.
     */
    private String flagstatus;
    /**
     * Written on the SkuDisplayListAsync background thread for each parsed row; after the loop it
     * holds the value of the last row read.
     */
    private String serialNo;

    /**
     * The request code passed to ActivityCompat.requestPermissions and checked again in
     * onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] storage_permissions_33 = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * This activity's list view. The recycler adapter reaches it through its context.
     */
    public RecyclerView skurecyclerview;
    /**
     * On API 33 (TIRAMISU) and above this returns the camera and media-read set; below that it
     * returns the camera and external-storage set. checkPermissions loops over whichever array
     * this returns.
     */
    public static String[] permissions1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storage_permissions_33;
        }
            return permissions;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_display);

        // Sent as "covidFlag" with every save request.
        covidFlag ="Y";

        addStockButton = findViewById(R.id.sku_display_add_stock_button);

        skurecyclerview = findViewById(R.id.sku_display_recyclerview);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_rightTextview.setText("Save");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fills the drawerFragment container with the navigation drawer each time the activity is
        // created.
        fragmentManager.beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        // The "from" extra must be present, because equalsIgnoreCase is called on it directly; a
        // value other than the two handled leaves the title unchanged.
        getIntentString = getIntent().getStringExtra("from");
        if (getIntentString.equalsIgnoreCase("skudisplay")) {
            toolbar_title.setText("Panasonic Display");
        }else if(getIntentString.equalsIgnoreCase("panasonicShare")){
            toolbar_title.setText("Panasonic Share");
        }

        // Called with an empty code at start-up; the save error listener calls it with codes such
        // as "time_out" or "parse".
        interNetDialogBox.internetDialogBox(this,"");

        DrawerLayout drawerLayout =(DrawerLayout)findViewById(R.id.sku_display_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Only the row with id "1" is read. The ids below must be set before skuListVolly runs,
        // because its getParams reads them.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }


        // Starts the list load; SkuDisplayListAsync sets up the adapter when this reply arrives.
        skuListVolly();


        // Each tap builds a new entry dialog and starts a new category request.
        addStockButton.setOnClickListener(v -> {
            skuDialogbox();
        });

        // The toolbar "Save" text does not post the list. It asks the server for the flag, and
        // only an "N" reply leads to the confirmation dialog.
        toolbar_rightTextview.setOnClickListener(v -> {
            checkflagSKUDisplay();
        });

        // This runs once per onCreate, so the zone dropdown holds a single "Normal" item unless
        // the activity is created again on the same instance.
        zoneList.add("Normal");

    }

    /**
     * Cancels every pending request and stops the queue, so no Volley listener fires after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        // The queue is null when no request was ever made, so there is nothing to stop.
        if (volleyQueue != null) {
            volleyQueue.cancelAll(request -> true);
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Created on first use by obtainRequestQueue and shared by all request methods.
     */
    private RequestQueue volleyQueue;

    /**
     * Creates the queue once per activity instance, so all request methods share its worker
     * threads and onDestroy can cancel their requests in one place.
     */
    private RequestQueue obtainRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(SkuDisplay.this);
        }
        return volleyQueue;
    }


    /**
     * Builds and shows the entry dialog, then starts the category request. The view lookups after
     * categoryVolly still run before its reply, because Volley delivers the reply later on the
     * main thread, so SkuCategoryAsync finds these fields already set.
     */
    public void skuDialogbox(){

        // A new Dialog each time; the fields below are reassigned to the views of this dialog.
        skuDailog = new Dialog(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(SkuDisplay.this.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sku_product_entry_dialog,null);

        skuDailog.setContentView(view);

        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams windowAttribute = window.getAttributes();
        windowAttribute.gravity = Gravity.CENTER;
        // Clears the blur flag by masking off its bit in the window's flag set.
        windowAttribute.flags &=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttribute);

        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Only the dialog's own buttons or the back key can close it.
        skuDailog.setCanceledOnTouchOutside(false);

        skuDailog.show();

        // Shows its own progress dialog over the entry dialog and fills the category dropdown when
        // the reply is parsed.
        categoryVolly();

        modelProductAutocompleteTextview =skuDailog.findViewById(R.id.sku_model_display_model_autocomplete_textview);

        dialogCategoryAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext = skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);

        dialogsaveLayout = skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogDeleteButton = skuDailog.findViewById(R.id.sku_entry_dialog_delete_button);
        dialogDeleteLayout = skuDailog.findViewById(R.id.sku_entry_dialog_delete_layout);
        dialogSaveButton = skuDailog.findViewById(R.id.sku_entry_dialog_save_button);
        scannButton =skuDailog.findViewById(R.id.scanBarcode);

        // The zone field is preset, and the save button sends "Normal" as the zone without reading
        // this field.
        modelProductAutocompleteTextview.setText("Normal");

        // Acts only on ACTION_UP and returns true there, so the release is consumed; other touch
        // actions return false. When a permission is missing, checkPermissions has already
        // requested it, so the user has to tap again after granting it.
        scannButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP){
                boolean permission = checkPermissions();
                if (permission == true) {
                    productCodeScanBoolean = true;
                    new IntentIntegrator(SkuDisplay.this).initiateScan();
                } else {
                    Toast.makeText(SkuDisplay.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return true;
            }else {
                return false;
            }
        });




        // The delete row is hidden because this dialog only adds entries.
        dialogDeleteLayout.setVisibility(View.GONE);

        // Saves only when all three fields are non-empty, the category matches a loaded category
        // and the model matches a loaded model. Category and model are compared with trimmed,
        // case-insensitive matching; otherwise an error or toast is shown and the dialog stays
        // open.
        dialogSaveButton.setOnClickListener(v -> {

            String category = dialogCategoryAutocompleteTextview.getText().toString().trim();
            String model  = dialogModelAutocompleteTextview.getText().toString().trim();
            String quantity = dialogQuantityEdittext.getText().toString().trim();


            // The three checks run in order, so only the first empty field is reported.
            if (category.isEmpty()){
                Toast.makeText(SkuDisplay.this, "Please select category", Toast.LENGTH_SHORT).show();
                return;
            }
            if (model.isEmpty()){
                Toast.makeText(SkuDisplay.this, "Please select model", Toast.LENGTH_SHORT).show();
                return;
            }
            if (quantity.isEmpty()){
                Toast.makeText(SkuDisplay.this, "Please enter quantity", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reads the same trimmed text as category above.
            String categoryAuto = dialogCategoryAutocompleteTextview.getText().toString().trim();

            boolean categoryFound = false;
            // Every non-matching item before a match sets the error text, and the match then
            // clears it. For the list [A, B] and input "b", A sets the error and B clears it. An
            // empty list sets nothing and ends with categoryFound false.
            for (int i = 0; i < categoryArralist.size(); i++) {
                String categoryName = categoryArralist.get(i).trim();

                if (categoryName.equalsIgnoreCase(categoryAuto)) {
                    dialogCategoryAutocompleteTextview.setError(null);
                    categoryFound = true;
                    break;

                } else {
                    dialogCategoryAutocompleteTextview.setError("Invalid category selection");
                }
            }
            // A category that is not in the loaded list stops the save here without a toast; the
            // error text set in the loop is the only sign.
            if (!categoryFound) {
                return;
            }

            String modelAuto = dialogModelAutocompleteTextview.getText().toString().trim();

            // When no model matches, the loop ends without saving, and the last item's error text
            // stays on the field. When modelNoArralist is empty, nothing is saved and no error is
            // shown.
            for (int i = 0; i < modelNoArralist.size(); i++) {
                String valueOfModel = modelNoArralist.get(i).trim();
                System.out.println("ModelArray = "+valueOfModel);
                System.out.println("ModelAT = "+modelAuto);
                if (valueOfModel.equalsIgnoreCase(modelAuto)) {
                    dialogModelAutocompleteTextview.setError(null);
                    // The quantity text is passed as the qty argument, which skuSaveVolly sends
                    // under the "serialNo" key; the zone is always "Normal". The dialog is
                    // dismissed at once, and the save task dismisses it again on success.
                    skuSaveVolly(model,quantity,"Normal");
                    skuDailog.dismiss();
                    return;
                }
                else {
                    dialogModelAutocompleteTextview.setError("Invalid model selection");
                }
            }
        });
    }



    /**
     * Each call reuses the activity's RequestQueue, and the progress dialog is closed either in
     * SkuCategoryAsync or in the error listener. appId is fixed at "1" here, not taken from the
     * login row.
     */
    public void categoryVolly() {
        // The progress dialog is shown before the request and closed by
        // SkuCategoryAsync.onPostExecute or by the error listener.
        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        // Clearing the cache, together with setShouldCache(false) below, means every call goes to
        // the network.
        requestQueue.getCache().clear();

        // Cleared before the request, so a failed request leaves the category list empty and the
        // save button then rejects every category.
        categoryArralist.clear();
        categoryUrl = hostFile.modelCategory();


        System.out.println("Url "+categoryUrl);

        // The reply is stored in a field rather than passed on, and SkuCategoryAsync reads that
        // field on its background thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                categoryResponseFromVolly = response;
                System.out.println("XXX response onduty= " + categoryResponseFromVolly);
                SkuCategoryAsync rdf = new SkuCategoryAsync();
                rdf.execute();

            }
        }, error -> {
            // Each error type is only printed; no message is shown, and the category dropdown
            // keeps its previous adapter, if any.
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
            // Volley calls getParams when it builds the POST body, so the values are read at send
            // time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        // Caching is off for this request as well as the cache being cleared above.
        stringRequest.setShouldCache(false);
        // A 30-second timeout with one retry; with a backoff multiplier of 1, Volley raises the
        // retry's timeout to 60 seconds, so a dead server holds the progress dialog for about 90
        // seconds in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }


    /**
     * Called from the category item-click listener with the picked name; the caller clears
     * modelNoArralist first, and ModelWithRespectCategoryAsync refills it.
     */
    public void modelWithRespectCategoryVolly(String category) {
        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        requestQueue.getCache().clear();

        // Unlike categoryVolly, this method does not clear the model list itself; it relies on the
        // caller having done so.
        modelUrl = hostFile.model();

        System.out.println("Url "+modelUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                modelResponseFromVolly = response;
                System.out.println("XXX response onduty= " + modelResponseFromVolly);
                ModelWithRespectCategoryAsync rdf = new ModelWithRespectCategoryAsync();
                rdf.execute();

            }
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", "1");
                // category comes from the dropdown item, so it is null only when the picked item
                // is not a String.
                params.put("category", category);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }


    /**
     * Posts one entry and, on a "Success" msg, reloads the list. The error listener, unlike the
     * others in this class, shows interNetDialogBox with a code for each Volley error type.
     */
    public void skuSaveVolly(String modelNo, String qty, String zone){
        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        requestQueue.getCache().clear();

        skudisplaySaveUrl = hostFile.skudisplaysaveUrl();

        System.out.println("Url "+skudisplaySaveUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplaySaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                skudisplaySaveResponse = response;
                System.out.println("XXX response = " + skudisplaySaveResponse);
                SkuDisplaySaveAsync rdf = new SkuDisplaySaveAsync();
                rdf.execute();

            }
        }, error -> {
            // The error types are checked from ServerError down; an error of none of the listed
            // types only closes the progress dialog.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(SkuDisplay.this,"parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These four values come from the login row read in onCreate.
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("branchId", branchIdParam);
                params.put("NDWDCode", NDWDCodeParam);

                params.put("modelNumber", modelNo);
                params.put("zone", zone);
                // qty is sent under "serialNo"; the dialog passes its quantity field here, and a
                // barcode scan fills that field.
                params.put("serialNo", qty);
                params.put("covidFlag", covidFlag);

                System.out.println("Param= " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the shared list and refreshes the adapter before the request, so the screen is empty
     * until SkuDisplayListAsync adds the new rows; a failed request leaves it empty.
     */
    public void skuListVolly() {

        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        requestQueue.getCache().clear();
        // The adapter holds this same list object, so clearing it here and adding rows later is
        // how the screen updates.
        skuDisplayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        skudisplayListUrl = hostFile.skudisplayListUrl();

        System.out.println("Url "+skudisplayListUrl);

        // Also called after a successful save, so a new entry appears only after this reply is
        // parsed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                skudisplayListResponse = response;
                System.out.println("XXX response = " + skudisplayListResponse);
                SkuDisplayListAsync rdf = new SkuDisplayListAsync();
                rdf.execute();

            }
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("NDWDCode", NDWDCodeParam);
                params.put("empId", empIdDb);
                System.out.println("skuparam" + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }


    /**
     * Reads the "msg" value of the save reply off the main thread, then shows the result on the
     * main thread.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void,Void,Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(skudisplaySaveResponse);
                // If the reply is not JSON or has no "msg", status stays null and onPostExecute
                // takes the failure branch.
                status = jsonObject.getString("msg");

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // A case-insensitive "Success" counts as success; a null status is not a match,
            // because equalsIgnoreCase is called on the literal.
            if ("Success".equalsIgnoreCase(status)){
                Toast.makeText(SkuDisplay.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                // The dialog was already dismissed by the save button, and this call dismisses it
                // again. The list reload then shows its own progress dialog.
                skuDailog.dismiss();
                skuListVolly();
            }
            else {
                Toast.makeText(SkuDisplay.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Parses the list off the main thread, then adds the rows to the shared skuDisplayList on the
     * main thread. A missing key or bad row stops parsing there, but keeps rows already added. If
     * status was read as "Y" first, that partial list is still shown.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void,Void,Void>{
        String status,empid,srNo,qty,modelNo,category;
        /**
         * Rows are gathered here on the background thread and moved into the shared list only in
         * onPostExecute, so the adapter's list changes only on the main thread.
         */
        ArrayList<SkuDisplayListDataObject> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(skudisplayListResponse);
                status = jsonObject.getString("status");
                JSONArray array = jsonObject.getJSONArray("listSKUDisplay_new");

                for (int k =0; k < array.length(); k++ ){
                    JSONObject object= array.getJSONObject(k);
                    empid = object.getString("empId");
                    srNo = object.getString("srno");
                    qty = object.getString("qty");
                    modelNo = object.getString("modelNo");
                    category = object.getString("category");
                    serialNo = object.getString("serialNo");

                    rows.add(new SkuDisplayListDataObject(empid,srNo,qty,modelNo,category,serialNo));


                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The rows are added before status is checked, so rows parsed from a reply whose
            // status is not "Y" are still added to the shared list.
            skuDisplayList.addAll(rows);
            if (adapter != null) adapter.notifyDataSetChanged();

            // The adapter and layout manager are created only on a "Y" status. After the first
            // success, later loads also reach the screen through notifyDataSetChanged above.
            if ("Y".equalsIgnoreCase(status)){

                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                layoutManager =staggeredGridLayoutManager;
                // A new adapter wraps the same shared list each time, replacing the previous
                // adapter.
                adapter = new SkuDisplayRecyclerAdapter(SkuDisplay.this,skuDisplayList);
                skurecyclerview.setLayoutManager(layoutManager);
                skurecyclerview.setAdapter(adapter);
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(addStockButton.getWindowToken(), 0);


            }
        }
    }

    /**
     * Parses the category reply and, on a "Y" status, attaches the category and zone dropdowns to
     * the current entry dialog's fields.
     */
    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jobj = new JSONObject(categoryResponseFromVolly);
                status = jobj.getString("status");

                // Categories are read only for a "Y" status; otherwise the list stays empty, as
                // categoryVolly cleared it.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jobj.getJSONArray("listPSRCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        category = object.getString("category");

                      // The list is appended from the background thread; it is read later by the
                      // ArrayAdapter and the save button's check.
                      categoryArralist.add(category);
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

            // For any other status, or a parse failure that leaves status null, no adapter is set,
            // and the category field has no suggestions.
            if ("Y".equalsIgnoreCase(status)) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SkuDisplay.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // In the dropdown, the first item is drawn gray and the rest in the darker
                        // color; in the collapsed view below, both branches use the same color.
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        if (position == 0) {

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                };
                dialogCategoryAutocompleteTextview.setAdapter(adapter);
                dialogCategoryAutocompleteTextview.setOnClickListener(v -> dialogCategoryAutocompleteTextview.showDropDown());
                dialogCategoryAutocompleteTextview.setThreshold(1);
                // Picking a category clears the model list and requests the models for that
                // category, so the model dropdown always follows the last pick.
                dialogCategoryAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String name = null;
                    if (item instanceof String)
                        name = (String) item;

                    dialogCategoryAutocompleteTextview.setText(name);
                    dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());
                    // Clearing here empties the list that a model adapter from an earlier pick
                    // still holds.
                    modelNoArralist.clear();
                    modelWithRespectCategoryVolly(name);

                });

                // On focus loss, any text that does not exactly match an adapter item clears both
                // the category and the model fields. Unlike the save check, this compare is
                // case-sensitive and does not trim, so "tv" does not match "TV".
                dialogCategoryAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {

                        String f = dialogCategoryAutocompleteTextview.getText().toString();
                        ListAdapter adap = dialogCategoryAutocompleteTextview.getAdapter();
                        for (int i = 0; i < adap.getCount(); i++) {

                            // compareTo returning 0 means the two strings are equal character by
                            // character.
                            if (f.compareTo(adap.getItem(i).toString()) == 0) {
                                return;

                            }
                        }

                        Toast.makeText(SkuDisplay.this, "Category not found.", Toast.LENGTH_SHORT).show();
                        dialogCategoryAutocompleteTextview.setText("");
                        dialogModelAutocompleteTextview.setText("");
                        return;
                    }
                });


                // The zone dropdown follows the same pattern as the category one, backed by
                // zoneList.
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(SkuDisplay.this, android.R.layout.simple_spinner_dropdown_item, zoneList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        if (position == 0) {

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                };
                // Both dropdowns open on a click and filter after one typed character.
                modelProductAutocompleteTextview.setAdapter(adapter2);
                modelProductAutocompleteTextview.setOnClickListener(v -> modelProductAutocompleteTextview.showDropDown());
                modelProductAutocompleteTextview.setThreshold(1);
                modelProductAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String name = null;
                    if (item instanceof String)
                        name = (String) item;

                    modelProductAutocompleteTextview.setText(name);
                    modelProductAutocompleteTextview.setSelection(modelProductAutocompleteTextview.getText().length());


                });

                // Text that is not exactly a zone item is cleared when the field loses focus.
                modelProductAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {

                        String f = modelProductAutocompleteTextview.getText().toString();
                        ListAdapter adap = modelProductAutocompleteTextview.getAdapter();
                        for (int i = 0; i < adap.getCount(); i++) {

                            if (f.compareTo(adap.getItem(i).toString()) == 0) {
                                return;

                            }
                        }

                        Toast.makeText(SkuDisplay.this, " not found.", Toast.LENGTH_SHORT).show();
                        modelProductAutocompleteTextview.setText("");
                        modelProductAutocompleteTextview.setText("");
                        return;
                    }
                });

            }
        }
    }

    /**
     * Parses the model reply for the picked category and, on a "Y" status, attaches the model
     * dropdown.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String modelNumber;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jobj = new JSONObject(modelResponseFromVolly);
                status = jobj.getString("status");

                // A status other than "Y" adds no models, and the model list stays as the item
                // click left it: empty.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jobj.getJSONArray("listPSRModel");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        modelNumber = object.getString("model");

                        // Appended on the background thread; the save button's model check reads
                        // this list.
                        modelNoArralist.add(modelNumber);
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

            // With no "Y" status, the model field keeps any adapter from an earlier category,
            // which now wraps the cleared list.
            if ("Y".equalsIgnoreCase(status)) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SkuDisplay.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        if (position == 0) {

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                };
                dialogModelAutocompleteTextview.setAdapter(adapter);
                dialogModelAutocompleteTextview.setOnClickListener(v -> dialogModelAutocompleteTextview.showDropDown());
                dialogModelAutocompleteTextview.setThreshold(1);
                // Unlike the category pick, choosing a model sends no request; it only sets the
                // text.
                dialogModelAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String name = null;
                    if (item instanceof String)
                        name = (String) item;

                    dialogModelAutocompleteTextview.setText(name);

                });

                // On focus loss, the model text must exactly equal an adapter item, case included,
                // or it is cleared.
                dialogModelAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {

                        String f = dialogModelAutocompleteTextview.getText().toString();
                        ListAdapter adap = dialogModelAutocompleteTextview.getAdapter();
                        for (int i = 0; i < adap.getCount(); i++) {

                            if (f.compareTo(adap.getItem(i).toString()) == 0) {
                                return;

                            }
                        }

                        Toast.makeText(SkuDisplay.this, "Model not found.", Toast.LENGTH_SHORT).show();
                        dialogModelAutocompleteTextview.setText("");
                        return;
                    }
                });

            }
        }
    }


    /**
     * Asks the server whether today's data is already marked. "N" opens the confirmation dialog,
     * "Y" shows a toast, and the reply is handled directly in the listener with no AsyncTask.
     */
    public void checkflagSKUDisplay() {

        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        requestQueue.getCache().clear();

        // The flag URL and reply are stored in the list request's fields, overwriting the last
        // list URL and reply.
        skudisplayListUrl = hostFile.flagSKUDisplay();

        System.out.println("Url "+skudisplayListUrl);

        // The progress dialog is dismissed when the flag is "N" or "Y", on unparsable JSON, or on a
        // network error. Other flag values leave it showing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl, response -> {
            skudisplayListResponse = response;
            System.out.println("XXX response = " + skudisplayListResponse);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(skudisplayListResponse);
                // getString throws JSONException when the key is missing, which the catch below
                // handles with a toast.
                flagstatus = jsonObject.getString("flagSKUDisplay_new");

                if (flagstatus.equalsIgnoreCase("N")){
                    progressDialog.dismiss();
                    skuUpdateStatusDialog();
                }

                if (flagstatus.equalsIgnoreCase("Y")){
                    progressDialog.dismiss();
                    Toast.makeText(this, "You have already updated same data.", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(SkuDisplay.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }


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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("skuparam" + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }



    /**
     * Builds a new confirmation dialog. Its yes button posts the update through
     * modifiedSKUDisplay, and its no button just closes it.
     */
    public void skuUpdateStatusDialog(){

        SKUStatusdialog = new Dialog(this);
        SKUStatusdialog.setContentView(R.layout.sku_status_dialog);
        Window window = SKUStatusdialog.getWindow();
        WindowManager.LayoutParams windowAttribute = window.getAttributes();
        windowAttribute.gravity = Gravity.CENTER;
        windowAttribute.flags &=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttribute);

        SKUStatusdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SKUStatusdialog.setCanceledOnTouchOutside(false);

        dialog_status_skuyes = SKUStatusdialog.findViewById(R.id.dialog_status_skuyes);
        dialog_status_skuno = SKUStatusdialog.findViewById(R.id.dialog_status_skuno);

        // No request is sent when the user declines.
        dialog_status_skuno.setOnClickListener(v ->{
            SKUStatusdialog.dismiss();
        });

        // The dialog stays open while the request runs; modifiedSKUDisplay closes it only on a
        // "Success" reply, so a failed attempt can be retried with the same button.
        dialog_status_skuyes.setOnClickListener(v -> {
            modifiedSKUDisplay();
        });


        SKUStatusdialog.show();
    }


    /**
     * Posts the update with only appId and empId; no list rows are sent. It reuses the list URL
     * and reply fields like checkflagSKUDisplay.
     */
    public void modifiedSKUDisplay() {
        progressDialog = ProgressDialog.show(SkuDisplay.this, "", "Please Wait...");
        RequestQueue requestQueue = obtainRequestQueue();
        requestQueue.getCache().clear();

        // The URL is stored in the list URL field, so a later skuListVolly sets that field again
        // before use.
        skudisplayListUrl = hostFile.modifiedSKUDisplay();

        System.out.println("Url "+skudisplayListUrl);

        // Only a "Success" msg closes the confirmation dialog. Any other reply closes just the
        // progress dialog and shows a toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl, response -> {
            skudisplayListResponse = response;
            System.out.println("XXX response = " + skudisplayListResponse);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(skudisplayListResponse);
                flagstatus = jsonObject.getString("msg");

                // A missing "msg" key goes to the catch block instead of this check.
                if (flagstatus.equalsIgnoreCase("Success")){
                    progressDialog.dismiss();
                    SKUStatusdialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(SkuDisplay.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(SkuDisplay.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }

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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("skuparam" + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                1,
                1f));
        requestQueue.add(stringRequest);
    }


    // Permission
    private boolean checkPermissions() {
        // Returns true only when every permission from permissions1() is granted. Otherwise it
        // requests the missing ones and returns false, leaving the result to
        // onRequestPermissionsResult; an exception during the check also returns true.
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            // Only the missing permissions are requested, so one already granted is not asked
            // again.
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
     * Gets the scanner result started by the dialog's scan button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that do not belong to IntentIntegrator,
        // so other results skip this block.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents mean the scan was cancelled or returned no data.
            if (result.getContents() == null) {
                Toast.makeText(SkuDisplay.this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SkuDisplay.this, "Scanned:" + result.getContents(), Toast.LENGTH_SHORT).show();
                // The scanned text goes into the quantity field, which the save request sends as
                // "serialNo"; the flag is reset so a later scan does not write unless the button
                // is used again.
                if (productCodeScanBoolean) {
                    dialogQuantityEdittext.setText(result.getContents());
                    productCodeScanBoolean = false;
                }
            }
        }
    }


    /**
     * Only grantResults[0] is checked. The toast shows when that permission was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MULTIPLE_PERMISSIONS && (grantResults.length > 0) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
        }
    }
}
