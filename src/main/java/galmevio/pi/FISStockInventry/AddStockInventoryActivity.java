/*
 * Runs a screen for adding or updating one store stock entry. The user picks a category and a
 * model from lists fetched from the server, types display and sales quantities, and the entry is
 * posted back. onCreate reads the stored login row and chooses which dealer code to send. If the
 * intent carries a model, it prefills the form and asks the server for that model's category. It
 * then starts the category request, whose AsyncTask fills the category dropdown; picking a
 * category starts the model request, whose AsyncTask fills the model dropdown. The requests share
 * one lazily created Volley queue, and the request callbacks and tasks communicate through the
 * response-string and list fields.
 */
package galmevio.pi.FISStockInventry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.Lead.ModelSSPProdDataObj;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStockInventoryActivity extends AppCompatActivity {

    /**
     * modelArrayList holds the parsed model rows for the chosen category. modelNoArralist holds
     * just their model numbers, which back the model dropdown and the save-time check. Both are
     * cleared whenever categories or models are reloaded.
     */
    ArrayList<ModelSSPProdDataObj> modelArrayList = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();
    Toolbar toolbar;
    TextView toolbar_title, toolbar_right_text;
    EditText category, model, displayStock, salesStock, totalStock;
    /**
     * These are filled from the login row in onCreate. appidParam is read unconditionally later in
     * onCreate and in every getParams, so the UserLogin row must exist for this screen to work.
     * The value "6" switches the dealer code source to dealerndwcode.
     */
    String categorySelected, modelSelected, appidParam, empIdDb, dealeridParam, NDWDCodeParam, branchIdParam;
    AutoCompleteTextView categoryAutoCompleteTextview, modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout, modelTextinputLayout;
    /**
     * The raw response bodies are kept in fields because the AsyncTask subclasses below take no
     * arguments and read them directly in doInBackground.
     */
    String modelcategoryUrl, modelwithrespectcategoryUrl, modelwithrespectcategoryFromVolly, modelcategoryFromVolly;
    private String apiUrl;
    /**
     * Created on first use by getRequestQueue, shared by all four requests, and stopped and set to
     * null in onDestroy.
     */
    private RequestQueue sharedRequestQueue;
    ArrayAdapter<String> categoryArrayAdapter, modelArrayAdapter;
    /**
     * catArrayList receives parsed category objects on the background thread. categoryArralist
     * holds their display strings on the main thread and is the list object handed to the category
     * adapter.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    /**
     * The category and model loads put their dialog in this field and dismiss it from their error
     * listener or their task's onPostExecute. saveStockinventory and getsubCategory use local
     * dialogs instead.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    RecyclerView recyclerStockInventory;
    /**
     * For app id "6" this comes from the "dealerndwcode" extra. When the intent carries "model",
     * it is replaced by the "ndwcode" extra whatever the app id.
     */
    String dealerndwcode;
    TextView title_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock_inventory);

        recyclerStockInventory = findViewById(R.id.recyclerStockInventory);
        displayStock = findViewById(R.id.displayStockQuantity);
        title_heading = findViewById(R.id.title_heading);
        salesStock = findViewById(R.id.saleStockQuantity);
        totalStock = findViewById(R.id.totalStock);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = (TextView) toolbar.findViewById(R.id.toolbar_right_text);

        categoryAutoCompleteTextview = findViewById(R.id.so_display_category_autocomplete_textview);
        modelNoAutoCompleteTextview = findViewById(R.id.so_display_model_autocomplete_textview);
        categoryTextinputLayout = findViewById(R.id.so_display_category_autocomplete_textinputlayout);
        modelTextinputLayout = findViewById(R.id.so_display_model_autocomplete_textinputlayout);

        // The navigation drawer content is a Drawer fragment placed into the drawerFragment
        // container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        toolbar_title.setText("Add Store Inventory");

        transaction.replace(R.id.drawerFragment, new Drawer()).commit();

        interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.isd_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        /* making toggle icon color white */
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Copies the login fields that later become request parameters. For app ids other than "6"
        // the heading shows the login row's dealer code; the else branch below sets the same text
        // again.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
            if (!appidParam.equalsIgnoreCase("6")) {
                title_heading.setText(" " + NDWDCodeParam);
            }
        }
        // For app id "6" the heading and the posted NDWDCode both come from the intent extra
        // rather than the login row.
        if (appidParam.equalsIgnoreCase("6")) {
            Intent intent = getIntent();
            if (intent != null) {
                dealerndwcode = intent.getStringExtra("dealerndwcode");
                System.out.println("325678y3tr    " + dealerndwcode);
                title_heading.setText(" " + dealerndwcode);
            }
        } else {
            title_heading.setText(" " + NDWDCodeParam);
        }

        // Edit mode. A "model" extra prefills the model and both quantities, and getsubCategory
        // fills the category box from the server. The save button then skips the list check,
        // because the dropdown lists may not have loaded yet.
        Intent intent = getIntent();
        if (intent.hasExtra("model")) {
            dealerndwcode = intent.getStringExtra("ndwcode");
            modelNoAutoCompleteTextview.setText(intent.getStringExtra("model"));
            salesStock.setText(intent.getStringExtra("sqty"));
            displayStock.setText(intent.getStringExtra("dqty"));
            getsubCategory(modelNoAutoCompleteTextview.getText().toString().trim());
            title_heading.setText(" " + dealerndwcode);
            System.out.println(dealerndwcode + "   ndwcode   1234  " + intent.getStringExtra("model"));
        }
        // This runs in both modes. In edit mode it is in flight at the same time as
        // getsubCategory, and each request has its own progress dialog.
        modelCategoryVolly();
        Button saveNewStock = findViewById(R.id.saveNewStock);

        // The fields are checked in a fixed order: category, model, display quantity, sales
        // quantity. The first empty one shows a toast, and nothing is posted until all four are
        // non-empty.
        saveNewStock.setOnClickListener(view -> {
            String displayinputStock = displayStock.getText().toString().trim();
            String salesStockNo = salesStock.getText().toString().trim();
            String category = categoryAutoCompleteTextview.getText().toString().trim();
            String model = modelNoAutoCompleteTextview.getText().toString().trim();
            if (category.isEmpty()) {
                Toast.makeText(AddStockInventoryActivity.this, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (model.isEmpty()) {
                Toast.makeText(AddStockInventoryActivity.this, "Please select model", Toast.LENGTH_SHORT).show();
            } else if (displayinputStock.isEmpty()) {
                Toast.makeText(AddStockInventoryActivity.this, "Please enter display displayStock", Toast.LENGTH_SHORT).show();
            } else if (salesStockNo.isEmpty()) {
                Toast.makeText(AddStockInventoryActivity.this, "Please enter sales displayStock", Toast.LENGTH_SHORT).show();
            } else {
                // In new-entry mode, the typed text must match a loaded entry, ignoring case and
                // surrounding spaces. Example: categories ["TV","AC"] with "ac" typed. At i=0 the
                // category error is set; at i=1 it is cleared and the model loop runs. The model
                // loop works the same way and calls save at most once before its break. If either
                // list is empty, its loop never runs, so nothing is saved and no error is shown.
                if (!intent.hasExtra("model")) {
                    System.out.println("tushar 1");
                    String CategoryAT = categoryAutoCompleteTextview.getText().toString().trim();
                    for (int i = 0; i < categoryArralist.size(); i++) {

                        String categoryAa = categoryArralist.get(i).trim();

                        if (categoryAa.equalsIgnoreCase(CategoryAT)) {

                            categoryAutoCompleteTextview.setError(null);

                            String modelAt = modelNoAutoCompleteTextview.getText().toString().trim();

                            for (int j = 0; j < modelNoArralist.size(); j++) {

                                String modelarray = modelNoArralist.get(j).trim();

                                System.out.println("ModelArray = " + modelarray);
                                System.out.println("ModelAT = " + modelAt);

                                if (modelarray.equalsIgnoreCase(modelAt)) {

                                    modelNoAutoCompleteTextview.setError(null);
                                    saveStockinventory(model, salesStockNo, displayinputStock);

                                    break;

                                } else {
                                    modelNoAutoCompleteTextview.setError("Invalid model selection");
                                }
                            }
                            // Stops after the first matching category, so the error markers
                            // reflect that match and no later entry is compared.
                            break;
                        } else {
                            categoryAutoCompleteTextview.setError("Invalid category selection");
                        }
                    }

                } else {
                    // Edit mode posts the field values as they are, without comparing them to the
                    // dropdown lists.
                    saveStockinventory(model, salesStockNo, displayinputStock);
                }
            }

        });
    }

    /**
     * Builds the queue at most once per activity instance. After onDestroy sets the field to null,
     * a later call would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(this);
        }
        return sharedRequestQueue;
    }

    /**
     * Stops the queue's dispatchers before the activity is torn down and drops the reference.
     */
    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Posts one stock entry and reads the "msg" key of the JSON reply. "Success", in any case,
     * closes the screen with a "Stock Saved" toast; any other value shows "This model not
     * available". A reply that is not JSON or lacks "msg" is only logged, after the dialog has
     * already been dismissed.
     */
    public void saveStockinventory(String modelGetfinal, String salesStockNo, String displayinputStock) {
        ProgressDialog progressDialog = ProgressDialog.show(AddStockInventoryActivity.this, "", "Please Wait...");

        // Each call clears the queue's cache, and setShouldCache(false) is set
        // below, so every post goes to the server instead of being answered from a cached copy.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        apiUrl = hostFile.psr_saveStockInventory();
        System.out.println("Url " + apiUrl);
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                response -> {
                    System.out.println("saveStockInventory " + response);
                    progressDialog.dismiss();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        if (msg.equalsIgnoreCase("Success")) {
                            msg = jsonObject.getString("msg");
                            if (msg.equalsIgnoreCase("Success")) {
                                finish();
                                Toast.makeText(AddStockInventoryActivity.this, "Stock Saved", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddStockInventoryActivity.this, "This model not available", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "server_error");// them dialog e dekhabe
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddStockInventoryActivity.this, "parse");
            }

        }) {
            // Volley calls this when it builds the POST body, so the field values at that moment
            // are sent. The two branches differ only in NDWDCode: dealerndwcode for app id "6",
            // the login row's code otherwise.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramSave = new HashMap<String, String>();
                if (appidParam.equalsIgnoreCase("6")) {
                    paramSave.put("empId", empIdDb);
                    paramSave.put("appId", appidParam);
                    paramSave.put("NDWDCode", dealerndwcode);
                    paramSave.put("modelNo", modelGetfinal);
                    paramSave.put("sqty", salesStockNo);
                    paramSave.put("dqty", displayinputStock);
                    System.out.println("paramSave 6 = " + paramSave);

                } else {
                    paramSave.put("empId", empIdDb);
                    paramSave.put("appId", appidParam);
                    paramSave.put("NDWDCode", NDWDCodeParam);
                    paramSave.put("modelNo", modelGetfinal);
                    paramSave.put("sqty", salesStockNo);
                    paramSave.put("dqty", displayinputStock);
                    System.out.println("paramSave = " + paramSave);

                }

                return paramSave;
            }


        };
        stringRequest.setShouldCache(false);

        // The first attempt waits 30000 ms. With Volley's default single retry and backoff
        // multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms and re-sends the same
        // body.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Asks the server which category a model belongs to, and looks only at the first element of
     * listCategorySubCategoryfromModel. An empty array makes getJSONObject(0) throw; the exception
     * is caught and logged, and no message is shown. Network errors are only logged, with no toast
     * or dialog.
     */
    public void getsubCategory(String modelGetfinal) {
        ProgressDialog progressDialog = ProgressDialog.show(AddStockInventoryActivity.this, "", "Please Wait...");

        RequestQueue requestQueue;
        requestQueue = getRequestQueue();
        requestQueue.getCache().clear();

        apiUrl = hostFile.listSubCategoryfromModel();
        System.out.println("Url " + apiUrl);

        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                response -> {
                    System.out.println("listSubCategoryfrom " + response);
                    progressDialog.dismiss();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("Y")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("listCategorySubCategoryfromModel");

                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            String modelNo = jsonObject1.getString("modelNo");
                            String category;

                            // The category box is filled only when the returned model number
                            // equals the requested one, ignoring case. Otherwise the box is
                            // emptied and a toast is shown. The two ifs are exact opposites, so
                            // exactly one of them runs.
                            if (modelNo.equalsIgnoreCase(modelGetfinal)) {
                                category = jsonObject1.getString("category");
                                categoryAutoCompleteTextview.setText(category);
                            }
                            if (!(modelNo.equalsIgnoreCase(modelGetfinal))) {
                                categoryAutoCompleteTextview.setText("");
                                Toast.makeText(AddStockInventoryActivity.this, "This model not available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddStockInventoryActivity.this, "This model not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
                Map<String, String> param = new HashMap<String, String>();
                param.put("modelNo", modelGetfinal);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Clears all four lists before requesting, so any earlier categories and models are dropped
     * even if this request fails. The appId is the only parameter. Parsing the response happens in
     * SalesModelCategoryAsync, which also dismisses the dialog on success.
     */
    public void modelCategoryVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        RequestQueue requestQueue;
        requestQueue = getRequestQueue();
        requestQueue.getCache().clear();

        modelArrayList.clear();
        modelNoArralist.clear();
        categoryArralist.clear();
        catArrayList.clear();

        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Urlhhh " + modelcategoryUrl);

        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {
                    modelcategoryFromVolly = response;
                    System.out.println("XXX responsehhh= " + modelcategoryFromVolly);
                    // Parsing runs off the main thread. The views are touched only in
                    // onPostExecute, which runs on the main thread.
                    new SalesModelCategoryAsync().execute();
                }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId", appidParam);

                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the stored category response in the background and then wires the category dropdown
     * on the main thread. If parsing fails before "status" is read, status stays null.
     * onPostExecute then throws on status.equalsIgnoreCase and lands in its catch, but only after
     * the dialog has been dismissed.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {

        String category, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Each element's "category" string becomes one SalesPsrModelCategoryDataModel.
                    // A missing key throws and ends the loop, so only the elements before it are
                    // kept.
                    JSONArray jsonArrayar = jsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArrayar.length(); i++) {
                        JSONObject jsonObject2 = jsonArrayar.getJSONObject(i);
                        category = jsonObject2.getString("category");
                        catArrayList.add(new SalesPsrModelCategoryDataModel(category));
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
            try {
                // Dismissing first, inside the try, closes the dialog even when the status check
                // below throws.
                progressDialog.dismiss();

                if (status.equalsIgnoreCase("Y")) {
                    modelArrayList.clear();
                    modelNoArralist.clear();
                    // The adapter and listeners are rebuilt on every pass. The objects from the
                    // last pass stay attached, and they wrap the complete categoryArralist. With
                    // zero categories the body never runs, so no adapter or listeners are
                    // installed.
                    for (int i = 0; i < catArrayList.size(); i++) {
                        categoryArralist.add(catArrayList.get(i).getCategory());
                        modelArrayList.clear();
                        modelNoArralist.clear();

                        // The adapter is given categoryArralist itself as its list, so the
                        // dropdown shows whatever that list holds.
                        categoryArrayAdapter = new ArrayAdapter<String>(AddStockInventoryActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                                // First item is shown greyed out
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return view;

                            }

                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextSize(14);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                                return view;
                            }
                        };

                        categoryAutoCompleteTextview.setAdapter(categoryArrayAdapter);
                        // A tap opens the full dropdown and hides the keyboard, so the field
                        // behaves like a picker. A threshold of 1 also filters the suggestions
                        // once one character is typed.
                        categoryAutoCompleteTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                categoryAutoCompleteTextview.showDropDown();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);

                            }
                        });
                        categoryAutoCompleteTextview.setThreshold(1);
                        // Picking a category puts it in the box, moves the cursor to the end, and
                        // immediately requests that category's models. This is the only place the
                        // model list is loaded.
                        categoryAutoCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                categorySelected = null;

                                Object item = adapterView.getItemAtPosition(i);
                                if (item instanceof String) {
                                    categorySelected = (String) item;
                                }

                                categoryAutoCompleteTextview.setText(categorySelected);
                                categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());
                                modelWithRespectCategoryVolly(categorySelected);


                            }
                        });

                        // When focus leaves the box, the text must equal an adapter item exactly,
                        // including case, unlike the case-insensitive check on save. Example: with
                        // "TV" loaded, "tv" is rejected here. A miss clears both boxes and the
                        // model lists.
                        categoryAutoCompleteTextview.setOnFocusChangeListener((view, b) -> {
                            if (b == false) {
                                String str = categoryAutoCompleteTextview.getText().toString();
                                ListAdapter listAdapter = categoryAutoCompleteTextview.getAdapter();
                                for (int i2 = 0; i2 < listAdapter.getCount(); i2++) {
                                    String temp = listAdapter.getItem(i2).toString();
                                    if (str.compareTo(temp) == 0) {
                                        return;
                                    }
                                }
                                modelArrayList.clear();
                                modelNoArralist.clear();
                                Toast.makeText(AddStockInventoryActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                                categoryAutoCompleteTextview.setText("");
                                modelNoAutoCompleteTextview.setText("");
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
     * Requests the models for one category, sending appId and category. The model lists and the
     * previous response are cleared first, so a failed request leaves no stale models. The reply
     * is parsed in SalesModelWithRespectCategoryAsync.
     */
    public void modelWithRespectCategoryVolly(final String category) {

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        RequestQueue requestQueue;
        requestQueue = getRequestQueue();
        requestQueue.getCache().clear();

        modelNoArralist.clear();
        modelArrayList.clear();

        modelwithrespectcategoryFromVolly = "";
        modelwithrespectcategoryUrl = hostFile.model();
        System.out.println("Url " + modelwithrespectcategoryUrl);

        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {
                    modelwithrespectcategoryFromVolly = response;
                    new SalesModelWithRespectCategoryAsync().execute();

                }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(AddStockInventoryActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId", appidParam);
                param.put("category", category);

                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the model response and fills the model dropdown. It follows the same pattern as the
     * category task: background parsing, then main-thread view wiring in onPostExecute.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {

        String productname;
        String status, modelNumber = null;
        String ssp, ispremium;

        /**
         * Runs on the main thread before parsing. It clears any model chosen for an earlier
         * category, so a model from the old category cannot be saved with the new one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            modelArrayList.clear();
            modelNoArralist.clear();
            modelNoAutoCompleteTextview.setText("");
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArrayar = jsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArrayar.length(); i++) {
                        JSONObject jsonObject2 = jsonArrayar.getJSONObject(i);
                        modelNumber = jsonObject2.getString("model");
                        ssp = jsonObject2.getString("ssp");
                        ispremium = jsonObject2.getString("ispremium");
                        productname = jsonObject2.getString("productname");
                        // Models whose number contains "KIT-" are skipped. Example: rows "A100"
                        // and "KIT-A100" leave only "A100" in modelArrayList.
                        if (!modelNumber.contains("KIT-")) {
                            modelArrayList.add(new ModelSSPProdDataObj(modelNumber, ssp, ispremium, productname));
                        }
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
            try {
                // As in the category task, dismissing first closes the dialog even when a null
                // status makes the next line throw.
                progressDialog.dismiss();
                if (status.equalsIgnoreCase("Y")) {
                    // The model strings are copied into modelNoArralist, and the adapter and
                    // listeners are rebuilt on each pass. The last pass's objects stay attached.
                    // With no models, no new adapter is installed.
                    for (int i = 0; i < modelArrayList.size(); i++) {
                        modelNoArralist.add(modelArrayList.get(i).getModel());

                        modelArrayAdapter = new ArrayAdapter<String>(AddStockInventoryActivity.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                                // First item is shown greyed out
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return view;

                            }

                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextSize(14);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                                return view;
                            }
                        };

                        modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);
                        // Unlike the category box, a tap here opens the dropdown without hiding
                        // the keyboard.
                        modelNoAutoCompleteTextview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                modelNoAutoCompleteTextview.showDropDown();

                            }
                        });
                        modelNoAutoCompleteTextview.setThreshold(1);
                        // Picking a model only sets the box text; no request is started.
                        modelNoAutoCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                modelSelected = null;

                                Object item = adapterView.getItemAtPosition(i);
                                if (item instanceof String) {
                                    modelSelected = (String) item;
                                }

                                modelNoAutoCompleteTextview.setText(modelSelected);
                            }
                        });

                        // The same exact, case-sensitive check as for category. A miss clears only
                        // the model box and leaves the category and the loaded model list in
                        // place.
                        modelNoAutoCompleteTextview.setOnFocusChangeListener((view, b) -> {
                            if (b == false) {
                                String str = modelNoAutoCompleteTextview.getText().toString();
                                ListAdapter listAdapter = modelNoAutoCompleteTextview.getAdapter();
                                for (int i2 = 0; i2 < listAdapter.getCount(); i2++) {
                                    String temp = listAdapter.getItem(i2).toString();
                                    if (str.compareTo(temp) == 0) {
                                        return;
                                    }
                                }
                                Toast.makeText(AddStockInventoryActivity.this, "Model not found.", Toast.LENGTH_SHORT).show();
                                modelNoAutoCompleteTextview.setText("");
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
