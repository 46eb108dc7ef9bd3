/*
 * Runs a stock-in screen. The user picks a category and a model from lists supplied by a server,
 * types or scans a serial number, and posts the entry to a server. onCreate reads the stored login
 * details and calls categoryVolly. When CategoryAsync has parsed the categories, it calls
 * purchaseModelVolly to load the stock list into the RecyclerView and wires up the category field.
 * Picking a category triggers modelWithRespectCategoryVolly, whose parsed result fills the model
 * field. Each Volley success callback stores the raw response in a field, and the matching
 * AsyncTask parses it off the UI thread; every request replaces the shared progressDialog, and a
 * successful save closes the activity.
 */
package galmevio.pi.DIFISPurchasePkg;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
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
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the listeners, the Volley callbacks and the inner
 * AsyncTasks. The tasks read and write the outer lists directly instead of taking arguments or
 * returning results.
 */
public class PurchaseActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview, addButton;
    AutoCompleteTextView categoryAutoCompleteTextView, modelAutoCompleteTextView;
    EditText serialNoEdittext;
    TextInputLayout categoryTextvinputLayout, modelTextvinputLayout;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * isCaptureParam starts as "N" and becomes "Y" after any scan that returns content; nothing in
     * this class sets it back, so later saves from the same activity send "Y". The other strings
     * are filled from the stored login data and remain null when no such data exists.
     */
    String isCaptureParam = "N", empIdDb, appidParam, NDWDCodeParam, branchIdParam, dealerIDParam;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two places must agree on the value.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;    HostFile hostFile=new HostFile();
    String categorySelected, modelcategoryUrl, modelcategoryFromVolly;
    String modelSelected, modelwithrespectcategoryFromVolly, modelwithrespectcategoryUrl;
    ProgressDialog progressDialog;
    /**
     * Set just before a scan is launched from the serial field, so that onActivityResult knows to
     * write the scanned text there; it is cleared once used.
     */
    boolean serailBoolean = false;
    /**
     * catArrayList is never cleared, because categoryVolly runs once per activity. modelList is
     * cleared at the start of purchaseModelVolly, and modelArrayList is cleared on each category
     * pick.
     */
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    ArrayList<PurchaseListDataObj> modelList = new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();
    /**
     * Plain string copies of the category and model names. They back the dropdown adapters and are
     * the lists the Add button checks typed text against.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();
    String  salesUrl, salesresponseFromVolly;
    String psr_listEmpwiseModelStockUrl, purchaseModelResponseFromVolly;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    PurchaseRcycAdpt adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difispurchase);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        categoryTextvinputLayout = findViewById(R.id.di_fis_purchase_category_textinput);
        modelTextvinputLayout = findViewById(R.id.di_fis_purchase_model_no_textinput);
        categoryAutoCompleteTextView = findViewById(R.id.di_fis_purchase_category_autotrxtview);
        modelAutoCompleteTextView = findViewById(R.id.di_fis_purchase_model_no_autotrxtview);
        serialNoEdittext = findViewById(R.id.di_fis_serial_no_edittext);
        addButton = findViewById(R.id.di_fis_purchase_add_textview);
        recyclerView=findViewById(R.id.stock_in_recycler_view_id);
        // Places the drawer fragment in its container. The toggle below links the toolbar icon to
        // opening and closing the drawer layout, and syncState draws the icon to match the
        // drawer's current state.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Stock-In");
        DrawerLayout drawerlayout = (DrawerLayout) findViewById(R.id.di_fis_purchase_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerlayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerlayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Login details are read only when a UserLogin record exists; otherwise the id fields stay
        // null for every later request.
        if (db.data_exists("UserLogin")) {
            // getInfo is called with the argument "1", and the fields it returns feed the
            // parameters of all four requests.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealerIDParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // Tapping the right-hand drawable of the serial field starts a barcode scan
        serialNoEdittext.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable, because the array is
            // ordered left, top, right, bottom.
            final int DRAWABLE_RIGHT = 2;
            // Only the finger lift is handled, so one tap launches at most one scan.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts as hitting the icon when its x position lies within the icon's
                // width of the field's right edge. For example, with a right edge of 1000 and an
                // icon 60 wide, x values from 940 upward start a scan.
                if (event.getRawX() >= (serialNoEdittext.getRight() - serialNoEdittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // checkPermissions requests any missing permissions and returns false, so this
                    // tap only shows a toast; the user must tap again after granting them.
                    if (!checkPermissions()) {
                        Toast.makeText(PurchaseActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    } else {
                        serailBoolean = true;
                        IntentIntegrator integrator = new IntentIntegrator(PurchaseActivity.this);
                        integrator.initiateScan();
                    }
                    // Returning true consumes the touch, so the field does not also treat it as an
                    // ordinary tap. Touches elsewhere return false and keep the default editing
                    // behaviour.
                    return true;
                }
            }
            return false;
        });
        // Starts the request chain: categories first, then the stock list once the categories are
        // parsed.
        categoryVolly();
        // Checks category, model and serial in that order and stops at the first empty field. The
        // name checks below compare case-insensitively against the downloaded lists.
        addButton.setOnClickListener(v -> {
            String categoryPositionEdittext = categoryAutoCompleteTextView.getText().toString().trim();
            String modelNoEdittext = modelAutoCompleteTextView.getText().toString().trim();
            String serialEdittext = serialNoEdittext.getText().toString().trim();
            if (categoryPositionEdittext.isEmpty()) {
                categoryAutoCompleteTextView.setError("Please enter category");
            } else if (modelNoEdittext.isEmpty()) {
                modelAutoCompleteTextView.setError("Please enter model");
            } else if (serialEdittext.isEmpty()) {
                serialNoEdittext.setError("Please enter serial no");
            } else {
                // Walks the category names, marking the field invalid on each mismatch and
                // clearing the mark at the first match. With the list [AC, TV] and "tv" typed,
                // index 0 sets the error and index 1 clears it. With no match the field ends up
                // showing "Invalid category" and nothing is sent; an empty list leaves no error
                // and also sends nothing.
                for (int i = 0; i < categoryArralist.size(); i++) {
                    String categoryStr = categoryAutoCompleteTextView.getText().toString().trim();
                    if (categoryArralist.get(i).trim().equalsIgnoreCase(categoryStr)) {
                        categoryAutoCompleteTextView.setError(null);
                        // Applies the same match-or-mark pattern to the model. A match posts the
                        // entry; otherwise the last mismatch leaves "Invalid model" on the field.
                        for (int j = 0; j < modelNoArralist.size(); j++) {
                            String modelStr = modelAutoCompleteTextView.getText().toString().trim();
                            if (modelNoArralist.get(j).trim().equalsIgnoreCase(modelStr)) {
                                modelAutoCompleteTextView.setError(null);
                                String modelParamVolly = modelAutoCompleteTextView.getText().toString().trim();
                                // Passes the current isCaptureParam, which reflects whether a scan
                                // has succeeded in this activity.
                                addSalesVolly(serialNoEdittext.getText().toString().trim(), modelParamVolly,isCaptureParam);
                                // Breaking here posts at most one save per tap.
                                break;
                            } else {
                                modelAutoCompleteTextView.setError("Invalid model");
                            }
                        }
                        // Stops at the first matching category whether or not a model matched, so
                        // later category entries are not checked.
                        break;
                    } else {
                        categoryAutoCompleteTextView.setError("Invalid category");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was backed out of without reading a code.
            if (result.getContents() == null) {
                Toast.makeText(PurchaseActivity.this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PurchaseActivity.this, "Scanned:" + result.getContents(), Toast.LENGTH_SHORT).show();
                isCaptureParam = "Y";
                // Writes the scan into the serial field only when the scan was started from that
                // field, then clears the flag for the next launch.
                if (serailBoolean == true) {
                    serialNoEdittext.setText(result.getContents());
                    serailBoolean = false;
                }
            }
        }
    }

    /**
     * Checks each permission from permissions1. It returns false after requesting the missing ones
     * and true when all are granted; an exception during the check is printed and also leads to
     * true.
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
                // The array is sized to the list so toArray fills it exactly. The user's answer
                // arrives later in onRequestPermissionsResult with code 99.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Handles the answer to the request made in checkPermissions. It looks only at the first grant
     * result and, when that is granted, shows a toast if fine location is not held; it does not
     * start a scan itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(PurchaseActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PurchaseActivity.this, "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Parses the category response held in modelcategoryFromVolly. Back on the UI thread, it
     * starts the stock-list request and sets up the category dropdown.
     */
    public class CategoryAsync extends AsyncTask<Void, Void, Void> {
        String category, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread. A parse failure is printed and stops adding entries; entries
            // added before it stay in catArrayList.
            try {
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                // The listPSRCategory array is read only when status is "Y" in any case, and each
                // element contributes its category field.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        category = jsonObject1.getString("category");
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
            // Dismissed before purchaseModelVolly runs, because that call stores a new dialog in
            // the same progressDialog field and the reference to this one would be lost.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                // The stock list is requested only after the categories have loaded with status Y.
                purchaseModelVolly();
                // The name list grows by one entry per pass, and a new adapter and new listeners
                // are attached on each pass. Every adapter wraps the same categoryArralist, so the
                // one left after the last pass shows all the names.
                for (int i = 0; i < catArrayList.size(); i++) {
                    categoryArralist.add(catArrayList.get(i).getCategory());
                    ArrayAdapter spinnerAdapter = new ArrayAdapter(PurchaseActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                            // The first dropdown row is drawn grey and the others in the 54
                            // percent black colour.
                            if (position == 0) {
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                            }
                            return view;
                        }

                        // Styles the text shown in the field itself: 14sp, centred, 54 percent
                        // black.
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            tv.setTextSize(14);
                            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                            return view;
                        }
                    };
                    categoryAutoCompleteTextView.setAdapter(spinnerAdapter);
                    // Tapping either the field or its surrounding layout opens the full list
                    // without typing.
                    categoryAutoCompleteTextView.setOnClickListener(v -> {
                        categoryAutoCompleteTextView.showDropDown();
                    });
                    categoryTextvinputLayout.setOnClickListener(v -> {
                        categoryAutoCompleteTextView.showDropDown();
                    });
                    // Suggestions start filtering from the first typed character.
                    categoryAutoCompleteTextView.setThreshold(1);
                    // On a pick, the chosen name is written back with the cursor at the end, the
                    // old models are cleared, and the models for this category are requested.
                    categoryAutoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
                        Object item = parent.getItemAtPosition(position);
                        // A non-string item leaves categorySelected at its previous value, which
                        // is then written back and requested.
                        if (item instanceof String) {
                            categorySelected = (String) item;
                        }
                        categoryAutoCompleteTextView.setText(categorySelected);
                        categoryAutoCompleteTextView.setSelection(categoryAutoCompleteTextView.getText().length());
                        // Both model lists are emptied before the request, so the model dropdown
                        // holds only this category's models once the response is added.
                        modelArrayList.clear();
                        modelNoArralist.clear();
                        modelWithRespectCategoryVolly(categorySelected);
                        System.out.print("NNN Category no = " + categorySelected);
                    });
                    // On leaving the field, text that does not exactly equal an adapter item is
                    // rejected; this comparison is case-sensitive. A toast is shown and both the
                    // category and model text are cleared, since the model list depends on the
                    // category.
                    categoryAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus == false) {
                            String str = categoryAutoCompleteTextView.getText().toString();
                            ListAdapter listAdapter = categoryAutoCompleteTextView.getAdapter();
                            for (int j = 0; j < listAdapter.getCount(); j++) {
                                String temp = listAdapter.getItem(j).toString();
                                if (str.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(PurchaseActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                            categoryAutoCompleteTextView.setText("");
                            modelAutoCompleteTextView.setText("");
                        }
                    });
                }
            }
        }
    }

    /**
     * Runtime permissions requested before scanning on Android versions below API 33.
     */
    public static String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE};
    /**
     * On API 33 and above, the storage permissions are replaced by the per-media read permissions,
     * alongside the camera.
     */
    public static String[] storage_permissions_33 = new String[]{CAMERA,          Manifest.permission.READ_MEDIA_IMAGES,          Manifest.permission.READ_MEDIA_AUDIO,          Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Picks the permission set by the running SDK level. A device on API 34 gets
     * storage_permissions_33; one on API 30 gets permissions.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
    /**
     * Posts appId to the category endpoint from HostFile and shows a progress dialog, which the
     * error path or CategoryAsync dismisses.
     */
    public void categoryVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // A fresh queue is built on each call and its cache cleared; together with
        // setShouldCache(false), this keeps each fetch from reusing a stored response.
        RequestQueue mRequestQueue = Volley.newRequestQueue(PurchaseActivity.this);
        mRequestQueue.getCache().clear();
        modelcategoryUrl=hostFile.modelCategory();
        System.out.println("Url " + modelcategoryUrl);
        //RequestQueue using String request to hit url.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {
                    modelcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    // The AsyncTask reads the response from modelcategoryFromVolly, so the field
                    // must be set before execute is called.
                    new CategoryAsync().execute();
                },
                error -> {
                    // The dialog is dismissed first on every failure, and the checks then map
                    // error types to dialog keys. NoConnectionError is tested before NetworkError
                    // because it is a subclass; reversing them would report a lost connection as
                    // network_error.
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("appId",appidParam);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        mStringRequest.setShouldCache(false);
        // Sets a 30 second initial timeout with one retry. The multiplier 1.0 adds the current
        // timeout again, so the retry waits up to 60 seconds.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Parses the model list for the chosen category and, on the UI thread, fills and wires the
     * model dropdown the same way CategoryAsync does for categories.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status, modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = jsonObject.getString("status");
                // listPSRModel is read only when status is Y, taking each element's model field.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        modelNumber = jsonObject1.getString("model");
                        modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(modelNumber));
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
            // Dismisses the dialog shown by modelWithRespectCategoryVolly. Unlike CategoryAsync,
            // no further request follows.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                for (int i = 0; i < modelArrayList.size(); i++) {
                    modelNoArralist.add(modelArrayList.get(i).getModel());
                    // Each pass wraps the same modelNoArralist, so the adapter left after the last
                    // pass lists every model for the category.
                    ArrayAdapter spinnerAdapter = new ArrayAdapter(PurchaseActivity.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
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

                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            tv.setTextSize(14);
                            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                            return view;
                        }
                    };
                    modelAutoCompleteTextView.setAdapter(spinnerAdapter);
                    modelAutoCompleteTextView.setOnClickListener(v -> {
                        modelAutoCompleteTextView.showDropDown();
                    });
                    modelTextvinputLayout.setOnClickListener(v -> {
                        modelAutoCompleteTextView.showDropDown();
                    });
                    modelAutoCompleteTextView.setThreshold(1);
                    // Writes the picked model back into the field with the cursor at the end. No
                    // request is made until Add is pressed.
                    modelAutoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            modelSelected = (String) item;
                        }
                        modelAutoCompleteTextView.setText(modelSelected);
                        modelAutoCompleteTextView.setSelection(modelAutoCompleteTextView.getText().length());
                        System.out.print("NNN model no = " + modelSelected);
                    });
                    // On losing focus, model text that is not an exact, case-sensitive match for
                    // an adapter item is cleared with a toast. The category text is left alone.
                    modelAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus == false) {
                            String str = modelAutoCompleteTextView.getText().toString();
                            ListAdapter listAdapter = modelAutoCompleteTextView.getAdapter();
                            for (int j = 0; j < listAdapter.getCount(); j++) {
                                String temp = listAdapter.getItem(j).toString();
                                if (str.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(PurchaseActivity.this, "Model not found.", Toast.LENGTH_SHORT).show();
                            modelAutoCompleteTextView.setText("");
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts appId and the picked category to the model endpoint. The caller clears the model lists
     * first, as the category pick listener does.
     */
    public void modelWithRespectCategoryVolly(String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue mRequestQueue = Volley.newRequestQueue(PurchaseActivity.this);
        mRequestQueue.getCache().clear();
        modelwithrespectcategoryUrl=hostFile.model();
        System.out.println("Url " + modelwithrespectcategoryUrl);
        //RequestQueue using String request to hit url.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {
                    modelwithrespectcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("appId",appidParam);
                MyData.put("category", category);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Reads the msg field of the save response and closes the screen on success.
     */
    public class addSalesAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The key read here is msg, not the status key used by the list parsers.
                JSONObject jsonObject = new JSONObject(salesresponseFromVolly);
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Comparing from the literal sends a missing msg (a null status) to the failure branch
            // instead of throwing. Success is recognised in any letter case.
            if ("Success".equalsIgnoreCase(status)) {
                progressDialog.dismiss();
                Toast.makeText(PurchaseActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                // finish closes this screen once the entry is saved.
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(PurchaseActivity.this, "Something went wrong.PLease try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts one stock-in entry. The isCaptureParam parameter hides the field of the same name, so
     * getParams sends the value passed by the Add button.
     */
    public void addSalesVolly(String serialNo, String modelParamVolly,String isCaptureParam) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue mRequestQueue = Volley.newRequestQueue(PurchaseActivity.this);
        mRequestQueue.getCache().clear();
        salesUrl=hostFile.purchaseDIUrl();
        System.out.println("Url " + salesUrl);
        //RequestQueue using String request to hit url.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, salesUrl,
                response -> {
                    salesresponseFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    new addSalesAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(PurchaseActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Combines the stored login values with the validated serial and model from the
                // form.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("appId", appidParam);
                MyData.put("NDWDCode",NDWDCodeParam);
                MyData.put("serialNo", serialNo);
                MyData.put("modelNumber", modelParamVolly);
                MyData.put("empId", empIdDb);
                MyData.put("isCapture", isCaptureParam);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Parses the employee-wise stock response into modelList and shows it in the RecyclerView.
     */
    public class PurchaseModelAsync extends AsyncTask<Void, Void, Void> {
        String  modelNo, qty,modelName,status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseModelResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Each element of listEmpwiseModelStock gives modelName, qty and modelNo, all
                    // read as strings and passed to PurchaseListDataObj in that order.
                    JSONArray jsonArray = jsonObject.getJSONArray("listEmpwiseModelStock");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        modelName = jsonObject1.getString("modelName");
                        qty = jsonObject1.getString("qty");
                        modelNo = jsonObject1.getString("modelNo");
                        modelList.add(new PurchaseListDataObj( modelName,qty, modelNo));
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
            // Dismisses the dialog shown by purchaseModelVolly before showing either the list or a
            // failure toast.
            progressDialog.dismiss();
            {
                // The literal-first comparison treats a missing status as failure and shows the
                // toast.
                if ("Y".equalsIgnoreCase(status)) {
                    // A single vertical column makes the staggered grid lay items out as a plain
                    // list.
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new PurchaseRcycAdpt(PurchaseActivity.this, modelList);
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(PurchaseActivity.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Fetches the stock list for this employee; CategoryAsync calls it once the categories are
     * loaded.
     */
    public void purchaseModelVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue mRequestQueue = Volley.newRequestQueue(PurchaseActivity.this);
        mRequestQueue.getCache().clear();
        // Cleared before the request, so a repeated call replaces the list instead of appending to
        // it.
        modelList.clear();

        psr_listEmpwiseModelStockUrl = hostFile.psr_listEmpwiseModelStock();
        System.out.println("Url " + psr_listEmpwiseModelStockUrl);
        //RequestQueue using String request to hit url.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, psr_listEmpwiseModelStockUrl,
                response -> {
                    purchaseModelResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new PurchaseModelAsync().execute();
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
                Map<String, String> MyData = new HashMap<>();
                MyData.put("appId",appidParam);
                MyData.put("empId", empIdDb);
                MyData.put("NDWDCode", NDWDCodeParam);
                // The fixed value N for sold is sent with every stock-list request.
                MyData.put("sold", "N");
                System.out.println("param" + MyData);
                return MyData;
            }
        };
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,1.0f));
        mRequestQueue.add(mStringRequest);
    }
}
