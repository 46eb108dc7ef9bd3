/*
 * Runs a dealer stock-audit screen: it loads the branch's dealers, lets the user pick one, lists
 * the audit rows already saved for that dealer, and lets the user add a new row through a dialog.
 * Every server call follows one pattern: a Volley POST stores its raw reply in a field, and an
 * AsyncTask parses that field in the background and updates views in onPostExecute. The order is
 * fixed: dealerCodeVolly must succeed before the submit button works, and dealerDeatails must
 * match a dealer before the list and save requests run, because both send the static
 * dealer_ndwdCode. Inside the dialog, categories load first, and picking a category then fetches
 * its models. The dialog's save button only accepts text that appears in those lists.
 */
package galmevio.pi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.SkuDisplayPackage.SkuDisplayListDataObject;
import galmevio.pi.Utils.Constants;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields that the Volley callbacks, the AsyncTasks and the
 * click listeners share. Every one of these runs on the main thread except the doInBackground
 * methods, which fill the lists and totals.
 */
public class PhysicalAudit extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult compares against; results that carry any other
     * code are passed to super and otherwise ignored.
     */
    public static final int MULTIPLE_PERMISSIONS=99;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Holds the single entry "Normal", added in onCreate, and backs the
     * modelProductAutocompleteTextview dropdown built in SkuCategoryAsync.
     */
    ArrayList<String> zoneList = new ArrayList<>();
    /**
     * When true, the next barcode scan result is written into dialogQuantityEdittext and the flag
     * is reset to false, so a scan fills the field at most once per setting.
     */
    boolean productCodeScanBoolean = false;
    /**
     * The add-stock dialog currently shown. skuDialogbox replaces it with a new Dialog on each
     * call, and SkuDisplaySaveAsync dismisses it after a successful save.
     */
    Dialog skuDailog;
    /**
     * Each Volley success callback stores its reply in the matching *Response field before it
     * starts the AsyncTask that reads that field in doInBackground. Starting a second request of
     * the same kind before parsing finishes would overwrite the text being parsed.
     */
    String skudisplaySaveUrl,skudisplaySaveResponse,skudisplayListUrl,skudisplayListResponse, categoryUrl, categoryResponseFromVolly,modelUrl, modelResponseFromVolly, dealeridParam;
    /**
     * Category names from SkuCategoryAsync. They back the category dropdown, and the save button
     * checks typed text against them case-insensitively.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    /**
     * Model names for the picked category. The category item click clears this list before
     * ModelWithRespectCategoryAsync appends the new models, and the save check uses it the same
     * way as the category list.
     */
    ArrayList<String> modelNoArralist = new ArrayList<>();
    String  branchIdParam, empIdDb, NDWDCodeParam, dealerCodeUrl = "", dealerCodeResponseFromVolly = "";
    HostFile hostFile = new HostFile();
    TextView submitButton;
    StaggeredGridLayoutManager  layoutManager;
    AutoCompleteTextView  dealerAutocompleteTextview;
    PhyAuditRecycAdpt adapter;
    ProgressDialog progressDialog;
    /**
     * Static, so one value is shared by every instance of this activity. dealerDeatails sets it,
     * and skuSaveVolly and skuListVolly send it as the NDWDCode parameter.
     */
    public static String dealer_ndwdCode = "";
    TextView tracker_pcs_dealer_name_textview, tracker_pcs_dealer_address_textview, tracker_pcs_dealer_channel_textview, total_qty;
    LinearLayout add_stock,bottom_lay;
    public RecyclerView skurecyclerview;
    /**
     * Rows of the selected dealer's audit. skuListVolly clears them, SkuDisplayListAsync fills
     * them in the background, and the same list object is handed to PhyAuditRecycAdpt.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList = new ArrayList<>();
    Button addStockButton, dialogSaveButton;
    AutoCompleteTextView modelProductAutocompleteTextview, dialogCategoryAutocompleteTextview, dialogModelAutocompleteTextview;
    EditText dialogQuantityEdittext, warehouse_stock,outlet_stock;
    LinearLayout dialogsaveLayout;
    /**
     * Sum of warehouse plus outlet stock over every parsed row. skuListVolly resets it to 0 before
     * each load.
     */
    Integer totalQty = 0;
    String appidParam;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * These four lists are parallel: DealerCodeAsync adds one entry to each per dealer in the same
     * iteration, so index i names the same dealer in all four. dealerDeatails relies on this to
     * look up a code, name, address and channel by one index.
     */
    ArrayList<String> dealerArrayList = new ArrayList<>();
    ArrayList<String> dealernameArrayList = new ArrayList<>();
    ArrayList<String> dealerAddressArrayList = new ArrayList<>();
    ArrayList<String> dealerChannelArrayList = new ArrayList<>();
    /**
     * dealerNDWCODE is recomputed on each successful dealer match. covidFlag is only set when
     * Constants holds a non-null value.
     */
    String dealerNDWCODE = null,   covidFlag;
    /**
     * Created lazily by auditQueue and stopped and cleared in onDestroy. The category, model, save
     * and list requests all use this queue; the dealer request does not.
     */
    private RequestQueue auditRequestQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physical_audit);


        // Reads the flag twice, once to test for null and once to store it, so a null stored value
        // leaves covidFlag at its default null.
        if (Constants.instance().fetchValueString("covidFlag") != null) {
            covidFlag = Constants.instance().fetchValueString("covidFlag");
            Log.e("covidFlag", ": " + covidFlag);
        }

        dealerAutocompleteTextview = findViewById(R.id.tracker_pcs_dealer_autocompletetextview);
        submitButton = findViewById(R.id.tracker_pcs_dealer_submit_button);
        tracker_pcs_dealer_name_textview = findViewById(R.id.tracker_pcs_dealer_name_textview);
        tracker_pcs_dealer_address_textview = findViewById(R.id.tracker_pcs_dealer_address_textview);
        tracker_pcs_dealer_channel_textview = findViewById(R.id.tracker_pcs_dealer_channel_textview);
        total_qty = findViewById(R.id.total_qty);
        bottom_lay = findViewById(R.id.bottom_lay);
        add_stock = findViewById(R.id.add_stock);
        // Both stock sections start hidden. dealerDeatails reveals them only after the typed
        // dealer matches a loaded entry, and hides them again on a failed match.
        add_stock.setVisibility(View.GONE);
        bottom_lay.setVisibility(View.GONE);
        addStockButton = findViewById(R.id.sku_display_add_stock_button);
        skurecyclerview = findViewById(R.id.sku_display_recyclerview);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar rather than the whole layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Physical Audit");
        //drawer fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        //drawer
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.sku_display_drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        //toggle
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Runs before dealerCodeVolly queues the first request of this screen.
        SSLClass.handleSSLHandshake();
        // Login values are read only when the UserLogin table has data. Otherwise the identity
        // fields keep their default null, and those nulls go into every request parameter map.
        if (db.data_exists("UserLogin")) {
            // Reads the login record stored under key "1" and copies out the user, app, branch,
            // dealer and code fields used as request parameters.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb );
        }

        // Starts the dealer load at once. The submit button gets its click listener only when this
        // load succeeds, so until then tapping submit does nothing.
        dealerCodeVolly();
        addStockButton.setOnClickListener(v -> skuDialogbox());
        // Filled here, before any click can open the dialog whose adapter reads zoneList, so the
        // zone dropdown always has its one entry.
        zoneList.add("Normal");

    }

    /**
     * Posts branchId to the branch-dealer endpoint and hands the reply to DealerCodeAsync. The
     * reply is read from the response bytes because this request type returns raw network data
     * rather than a String.
     */
    public void dealerCodeVolly() {
        dealerCodeUrl = hostFile.dealerBranchwise();
        // Clears all four parallel lists together before the request, so a repeated call cannot
        // append duplicates or leave the lists at different lengths.
        dealerArrayList.clear();
        dealernameArrayList.clear();
        dealerAddressArrayList.clear();
        dealerChannelArrayList.clear();
        System.out.println("Url dealer = " + dealerCodeUrl);
        VolleyMultipartRequest jsonArrayRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                response -> {
                    // new String(byte[]) decodes with the platform default charset.
                    dealerCodeResponseFromVolly = new String(response.data);
                    System.out.println("XXX response dealer = " + dealerCodeResponseFromVolly);
                    // Parsing moves off the main thread; the dropdown is wired up only when
                    // DealerCodeAsync finishes.
                    new DealerCodeAsync().execute();

                }, error -> {

            // Each listed Volley error type gets its own toast. A VolleyError of any other type
            // matches no branch and is dropped without a message.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // branchIdParam comes from the login record and is null if onCreate found no
                // UserLogin data.
                params.put("branchId", branchIdParam);
                System.out.println("param = " + params);
                return params;
            }

        };

        // 30000 ms initial timeout, one retry, multiplier 1.0. Volley grows the timeout by timeout
        // times multiplier on each retry, so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));

        // Disables the response cache so every load returns the current dealer list.
        jsonArrayRequest.setShouldCache(false);
        // Goes through the shared VolleySingleton queue, not auditQueue, so onDestroy stopping
        // auditRequestQueue does not cancel this request.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Parses dealerCodeResponseFromVolly into the four parallel dealer lists, then binds the
     * dropdown and enables submit on the main thread.
     */
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void>{

        String status,ndwdCodeResponse, dealername, dealeraddress, dealerChannel, storeLat, storeLng;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject obj = new JSONObject(dealerCodeResponseFromVolly);
                // If the reply is not valid JSON or has no "status" key, the exception is caught
                // and status stays null. onPostExecute then shows the "no dealer" toast.
                status = obj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray ticUpArray = obj.getJSONArray("listBranchwiseDealer");
                    // All six getString calls run before any list add. A row missing one key
                    // throws before anything from that row is added, so the lists stay aligned,
                    // but the throw also ends the loop and the remaining rows are not read.
                    for (int i = 0; i < ticUpArray.length(); i++) {
                        JSONObject userDetail = ticUpArray.getJSONObject(i);
                        ndwdCodeResponse = userDetail.getString("NDWDCode");
                        dealername = userDetail.getString("dealerName");
                        dealeraddress = userDetail.getString("address");
                        dealerChannel = userDetail.getString("channelType");
                        // Latitude and longitude must be present for the row to be kept, because
                        // getString throws on a missing key.
                        storeLat = userDetail.getString("latitude");
                        storeLng = userDetail.getString("longitude");
                        dealernameArrayList.add(dealername);
                        dealerAddressArrayList.add(dealeraddress);
                        dealerChannelArrayList.add(dealerChannel);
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
            // Calling equalsIgnoreCase on the literal handles a null status when parsing failed.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter adapter;
                // apps 6 and 13 pick the dealer by name, the others by code
                if (appidParam.equalsIgnoreCase("6") || appidParam.equals("13")){
                    // Name mode shows dealer names. dealerDeatails then maps the chosen name back
                    // to its code through the shared index.
                    adapter = new ArrayAdapter(PhysicalAudit.this, android.R.layout.simple_spinner_dropdown_item, dealernameArrayList);
                }
                else {
                    adapter = new ArrayAdapter(PhysicalAudit.this, android.R.layout.simple_spinner_dropdown_item, dealerArrayList);
                }

                dealerAutocompleteTextview.setAdapter(adapter);
                // Enabling the field here lets the user type only after dealers have loaded.
                dealerAutocompleteTextview.setEnabled(true);

                // Clicking shows the full list. A threshold of 1 starts filtering after the first
                // typed character.
                dealerAutocompleteTextview.setOnClickListener(v -> dealerAutocompleteTextview.showDropDown());
                dealerAutocompleteTextview.setThreshold(1);
                // The only place the submit listener is registered.
                submitButton.setOnClickListener(v -> dealerDeatails());

            }else{
                Toast.makeText(PhysicalAudit.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the typed text against the loaded dealers. On a match it shows the dealer's details,
     * sets dealer_ndwdCode, reveals the stock sections and loads the audit rows. On no match it
     * clears everything and stops.
     */
    public void dealerDeatails() {
        // Stores the raw typed text first. In name mode it is replaced by the matched code below;
        // in code mode it stays as typed, only trimmed, so its case is the user's.
        dealer_ndwdCode = dealerAutocompleteTextview.getText().toString().trim();
        System.out.println("Selected = " + dealer_ndwdCode);

        String resultRansom = "No";
        if (appidParam.equalsIgnoreCase("6") || appidParam.equals("13")){
            // List entries are trimmed and compared case-insensitively, and the first match wins.
            // For example, typing "abc mart" matches an entry "ABC Mart " at index 2. With
            // duplicate names, the earliest index is always chosen.
            for (int i = 0; i < dealernameArrayList.size(); i++) {
                if (dealernameArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(dealerAutocompleteTextview.getWindowToken(), 0);
                    resultRansom = "yes";
                    break;
                }
            }
            // The second loop repeats the match to fill the views. It stops at the same index as
            // the first loop, because both use the same comparison on the same list.
            for (int i = 0; i < dealernameArrayList.size(); i++) {
                if (dealernameArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                    tracker_pcs_dealer_name_textview.setVisibility(View.VISIBLE);
                    tracker_pcs_dealer_address_textview.setVisibility(View.VISIBLE);
                    tracker_pcs_dealer_channel_textview.setVisibility(View.VISIBLE);
                    // dealer_ndwdCode takes the code at the matched index, uppercased. For index 2
                    // with code "d12", it becomes "D12" and the name line reads "d12 / ABC MART".
                    dealer_ndwdCode = dealerArrayList.get(i).trim().toUpperCase();
                    tracker_pcs_dealer_name_textview.setText(dealerArrayList.get(i).trim() + " / "+ dealernameArrayList.get(i).trim().toUpperCase());
                    tracker_pcs_dealer_address_textview.setText(dealerAddressArrayList.get(i).trim());
                    tracker_pcs_dealer_channel_textview.setText("Channel Type: " + dealerChannelArrayList.get(i).trim());
                    break;
                }
            }
        }
        else {
            // Code mode matches the typed text against the code list. The name view shows only the
            // name, without the "code / name" form used in name mode.
            for (int i = 0; i < dealerArrayList.size(); i++) {
                if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(dealerAutocompleteTextview.getWindowToken(), 0);
                    resultRansom = "yes";
                    break;
                }
            }
            for (int i = 0; i < dealerArrayList.size(); i++) {
                if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                    tracker_pcs_dealer_name_textview.setVisibility(View.VISIBLE);
                    tracker_pcs_dealer_address_textview.setVisibility(View.VISIBLE);
                    tracker_pcs_dealer_channel_textview.setVisibility(View.VISIBLE);
                    tracker_pcs_dealer_name_textview.setText(dealernameArrayList.get(i).trim());
                    tracker_pcs_dealer_address_textview.setText(dealerAddressArrayList.get(i).trim());
                    tracker_pcs_dealer_channel_textview.setText("Channel Type: " + dealerChannelArrayList.get(i).trim());
                    break;
                }
            }
        }
        // Reached when neither loop set resultRansom. The details and the typed text are cleared
        // and the sections hidden, and the method returns before skuListVolly, so no list request
        // is sent.
        if (!resultRansom.equalsIgnoreCase("yes")) {
            tracker_pcs_dealer_name_textview.setVisibility(View.INVISIBLE);
            tracker_pcs_dealer_address_textview.setVisibility(View.INVISIBLE);
            tracker_pcs_dealer_channel_textview.setVisibility(View.INVISIBLE);
            tracker_pcs_dealer_name_textview.setText("");
            tracker_pcs_dealer_address_textview.setText("");
            tracker_pcs_dealer_channel_textview.setText("");
            dealerAutocompleteTextview.setText("");
            Toast.makeText(PhysicalAudit.this, "No such dealer found", Toast.LENGTH_SHORT).show();
            add_stock.setVisibility(View.GONE);
            bottom_lay.setVisibility(View.GONE);
            return;
        }

        // Starts from the typed text. In code mode that is the final value.
        dealerNDWCODE = dealerAutocompleteTextview.getText().toString().trim();
        if (appidParam.equals("6") || appidParam.equals("13")){
            int lastInd = 0;
            Log.e("dealer_selected", dealerNDWCODE);
            // Example: a name line "D12 / ABC MART" has its last "/" at index 4, so the substring
            // before it trims to "D12". The field is then set to dealer_ndwdCode, which already
            // holds that code.
            dealerNDWCODE = tracker_pcs_dealer_name_textview.getText().toString().trim();
            lastInd = dealerNDWCODE.lastIndexOf("/");
            // the name text is empty when no dealer matched
            if (lastInd >= 0) {
                System.out.println("Selecter_DealerNW " + dealerNDWCODE.substring(0, lastInd).trim());
                dealerNDWCODE = dealerNDWCODE.substring(0, lastInd).trim();
            }
            dealerNDWCODE = dealer_ndwdCode;
        }

        // Reached only after a match, so the sections and the list request always refer to a
        // validated dealer.
        add_stock.setVisibility(View.VISIBLE);
        bottom_lay.setVisibility(View.VISIBLE);
        skuListVolly();

    }

    /**
     * Builds a new add-stock dialog, starts the category load and wires a save button that
     * validates all four inputs before posting.
     */
    public void skuDialogbox() {
        skuDailog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.phy_audit_dialog, null);
        skuDailog.setContentView(dialogView);
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag on the dialog window while keeping its other flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width; the height fits the content.
        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not close it, so typed values are not lost by accident.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        // Called before the views below are looked up. This still works because Volley delivers
        // responses on the main thread, which is busy running this method, so the dialog fields
        // are assigned before SkuCategoryAsync can use them.
        categoryVolly();


        modelProductAutocompleteTextview = skuDailog.findViewById(R.id.sku_model_display_model_autocomplete_textview);
        dialogCategoryAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext = skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);
        dialogsaveLayout = skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogSaveButton = skuDailog.findViewById(R.id.sku_entry_dialog_save_button);
        outlet_stock = skuDailog.findViewById(R.id.outlet_stock);
        warehouse_stock = skuDailog.findViewById(R.id.warehouse_stock);
        // Presets the only value zoneList offers, so the zone field's focus check finds it valid.
        modelProductAutocompleteTextview.setText("Normal");
        // Checks run in order: the four fields must be non-empty, then the category must match a
        // loaded category, then the model must match a loaded model. Only then is the save posted.
        dialogSaveButton.setOnClickListener(v -> {
            String category ,model, outletsstockStr,warehouseStr;
            category = dialogCategoryAutocompleteTextview.getText().toString().trim();
            model = dialogModelAutocompleteTextview.getText().toString().trim();
            outletsstockStr = outlet_stock.getText().toString().trim();
            warehouseStr = warehouse_stock.getText().toString().trim();
            if (category.isEmpty()) {
                Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (model.isEmpty()) {
                Toast.makeText(this, "Please select model", Toast.LENGTH_SHORT).show();
            }
            else if (outletsstockStr.isEmpty()) {
                Toast.makeText(this, "Please enter oultet stock quantity", Toast.LENGTH_SHORT).show();
            }
            else if (warehouseStr.isEmpty()) {
                Toast.makeText(this, "Please enter warehouse stock quantity", Toast.LENGTH_SHORT).show();
            }
            else {

                String otput = dialogCategoryAutocompleteTextview.getText().toString().trim();
                boolean boolCAT = false;
                // The comparison is trimmed and case-insensitive, so "tv" is accepted when the
                // list holds "TV".
                for (int i = 0; i < categoryArralist.size(); i++) {
                    String select = categoryArralist.get(i).trim();
                    {
                        if (select.equalsIgnoreCase(otput)) {
                            boolCAT = true;
                            break;
                        }
                    }

                }

                // If a list is empty, for example after a failed fetch, a mismatch sets no error
                // message and no save is sent.
                if (boolCAT) {
                    dialogCategoryAutocompleteTextview.setError(null);
                    String outputModel = dialogModelAutocompleteTextview.getText().toString().trim();
                    boolean CheckMOD = false;
                    for (int i = 0; i < modelNoArralist.size(); i++) {
                        String select = modelNoArralist.get(i).trim();
                        System.out.println("ModelArray = " + select);
                        System.out.println("ModelAT = " + outputModel);
                        if (select.equalsIgnoreCase(outputModel)) {
                            CheckMOD = true;
                            break;
                        }
                    }
                    if (CheckMOD) {
                        dialogModelAutocompleteTextview.setError(null);
                        // The stock values are passed as entered text; nothing here checks that
                        // they are numbers.
                        skuSaveVolly( model, outletsstockStr, warehouseStr, category );

                    } else if (!modelNoArralist.isEmpty()) {
                        dialogModelAutocompleteTextview.setError("Invalid model selection");
                    }

                } else if (!categoryArralist.isEmpty()) {
                    dialogCategoryAutocompleteTextview.setError("Invalid category selection");
                }

            }

        });

    }
    /**
     * Shows a progress dialog and posts for the category list. SkuCategoryAsync.onPostExecute
     * dismisses the dialog on success, and the error listener dismisses it on failure.
     */
    public void categoryVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = auditQueue();
        // Clearing the cache together with setShouldCache(false) means the reply always comes from
        // the network.
        requestQueue.getCache().clear();
        // Cleared before the request so a reopened dialog does not show each category twice.
        categoryArralist.clear();
        categoryUrl = hostFile.modelCategory();
        System.out.println("Url " + categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl, response -> {
            categoryResponseFromVolly = response;
            System.out.println("XXX response onduty= " + categoryResponseFromVolly);
            // Parsing and adapter setup continue in SkuCategoryAsync.
            new SkuCategoryAsync().execute();
        }, error -> {
            // The error path dismisses the progress dialog first and then shows one generic toast
            // for every error type. The type checks below only print the stack trace.
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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

                // Sends the literal appId "1", not the logged-in appidParam.
                params.put("appId", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the category reply. On the main thread it binds the category and zone dropdowns and
     * their item-click and focus listeners.
     */
    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void> {
        String category,status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject obj = new JSONObject(categoryResponseFromVolly);
                status = obj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray ticUpArray = obj.getJSONArray("listPSRCategory");
                    for (int i = 0; i < ticUpArray.length(); i++) {
                        JSONObject userDetail = ticUpArray.getJSONObject(i);
                        // A row without "category" throws; the catch ends parsing, and rows added
                        // so far are kept.
                        category = userDetail.getString("category");
                        categoryArralist.add(category);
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
            // Dismissed before the status check, so the spinner closes even when the reply is not
            // a success.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // In the dropdown, position 0 is drawn gray and every other row 54% black, all
                // centered. The collapsed view uses 14sp centered text.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(PhysicalAudit.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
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
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        v.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };
                dialogCategoryAutocompleteTextview.setAdapter(adapter);
                dialogCategoryAutocompleteTextview.setOnClickListener(v -> dialogCategoryAutocompleteTextview.showDropDown());
                dialogCategoryAutocompleteTextview.setThreshold(1);


                // Picking a category clears the model list and fetches that category's models.
                // selectedItem is null only when the adapter item is not a String.
                dialogCategoryAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedItem = null;
                    if (item instanceof String) {
                        selectedItem = (String) item;
                    }
                    dialogCategoryAutocompleteTextview.setText(selectedItem);
                    // Puts the cursor after the chosen text.
                    dialogCategoryAutocompleteTextview.setSelection((dialogCategoryAutocompleteTextview.getText().length()));
                    modelNoArralist.clear();
                    modelWithRespectCategoryVolly(selectedItem);
                });

                // On focus loss, the text must equal a dropdown entry exactly. compareTo is
                // case-sensitive, so "tv" against "TV" fails, shows a toast and clears both the
                // category and the dependent model field.
                dialogCategoryAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enterd = dialogCategoryAutocompleteTextview.getText().toString();
                        ListAdapter adapter1 = dialogCategoryAutocompleteTextview.getAdapter();
                        // getCount and getItem are read from the adapter currently attached to the
                        // view.
                        for (int i = 0; i < adapter1.getCount(); i++) {
                            String temp = adapter1.getItem(i).toString();
                            if (enterd.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        Toast.makeText(PhysicalAudit.this, "Category not found.", Toast.LENGTH_SHORT).show();
                        dialogCategoryAutocompleteTextview.setText("");
                        dialogModelAutocompleteTextview.setText("");
                    }
                });

                // The zone dropdown uses the same styling as the category adapter, with zoneList
                // as its data.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(PhysicalAudit.this, android.R.layout.simple_spinner_dropdown_item, zoneList) {
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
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
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        v.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };
                modelProductAutocompleteTextview.setAdapter(adapter1);
                modelProductAutocompleteTextview.setOnClickListener(v -> modelProductAutocompleteTextview.showDropDown());
                modelProductAutocompleteTextview.setThreshold(1);
                // Selecting a zone copies the item text into the field and moves the cursor to its
                // end.
                modelProductAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedItem = null;
                    if (item instanceof String) {
                        selectedItem = (String) item;
                    }
                    modelProductAutocompleteTextview.setText(selectedItem);
                    modelProductAutocompleteTextview.setSelection((modelProductAutocompleteTextview.getText().length()));
                });

                // The zone field gets the same exact-match check on focus loss, but clears itself
                // without a toast.
                modelProductAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enterd = modelProductAutocompleteTextview.getText().toString();
                        ListAdapter adapter11 = modelProductAutocompleteTextview.getAdapter();
                        for (int i = 0; i < adapter11.getCount(); i++) {
                            String temp = adapter11.getItem(i).toString();
                            if (enterd.compareTo(temp) == 0) {

                                return;
                            }
                        }
                        modelProductAutocompleteTextview.setText("");
                        modelProductAutocompleteTextview.setText("");
                    }
                });


            }
        }
    }

    /**
     * Posts the chosen category and lets ModelWithRespectCategoryAsync fill modelNoArralist and
     * bind the model dropdown.
     */
    public void modelWithRespectCategoryVolly(final String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = auditQueue();
        // As with categories, the cache is cleared so the model list is always fresh.
        requestQueue.getCache().clear();
        modelUrl = hostFile.model();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {
            modelResponseFromVolly = response;
            System.out.println("XXX response onduty= " + modelResponseFromVolly);
            new ModelWithRespectCategoryAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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

                params.put("appId", "1");
                // category is the text of the clicked item, captured as final for this getParams
                // override.
                params.put("category", category);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the model reply into modelNoArralist. The item click cleared that list beforehand, so
     * each fetch adds only the new category's models.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String modelNumber,status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject obj = new JSONObject(modelResponseFromVolly);
                status = obj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray ticUpArray = obj.getJSONArray("listPSRModel");
                    for (int i = 0; i < ticUpArray.length(); i++) {
                        JSONObject userDetail = ticUpArray.getJSONObject(i);
                        // A row missing "model" throws and stops the loop, and models already
                        // added stay in the list.
                        modelNumber = userDetail.getString("model");
                        modelNoArralist.add(modelNumber);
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
            // Dismissed before the status check, as in the category task.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(PhysicalAudit.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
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
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        v.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };
                dialogModelAutocompleteTextview.setAdapter(adapter);
                dialogModelAutocompleteTextview.setOnClickListener(v -> dialogModelAutocompleteTextview.showDropDown());
                dialogModelAutocompleteTextview.setThreshold(1);


                // Selecting a model copies the item text into the field; unlike the category
                // click, no further request follows.
                dialogModelAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedItem = null;
                    if (item instanceof String) {
                        selectedItem = (String) item;
                    }
                    dialogModelAutocompleteTextview.setText(selectedItem);

                });

                // The model field gets the same case-sensitive exact-match check on focus loss. A
                // miss clears only the model field and shows a toast.
                dialogModelAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enterd = dialogModelAutocompleteTextview.getText().toString();
                        ListAdapter adapter12 = dialogModelAutocompleteTextview.getAdapter();
                        for (int i = 0; i < adapter12.getCount(); i++) {
                            String temp = adapter12.getItem(i).toString();
                            if (enterd.compareTo(temp) == 0) {

                                return;
                            }
                        }
                        Toast.makeText(PhysicalAudit.this, "Model not found.", Toast.LENGTH_SHORT).show();
                        dialogModelAutocompleteTextview.setText("");
                    }
                });

            }
        }
    }

    /**
     * Posts one audit row for the selected dealer: app, employee and branch from the login record,
     * the dealer code, and the model, category and two stock counts from the dialog.
     */
    public void skuSaveVolly(final String modelno, final String outletstock,final String warehousestock, final String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = auditQueue();
        requestQueue.getCache().clear();
        skudisplaySaveUrl = hostFile.psr_savephysicalaudit();
        System.out.println("Url " + skudisplaySaveUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplaySaveUrl, response -> {
            skudisplaySaveResponse = response;
            System.out.println("XXX response = " + skudisplaySaveResponse);
            new SkuDisplaySaveAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                params.put("branchId", branchIdParam);
                // Read from the static field at send time, so it is the dealer matched by the last
                // successful dealerDeatails call.
                params.put("NDWDCode", dealer_ndwdCode);
                params.put("modelNumber", modelno);
                params.put("category", category);
                params.put("dealeroutletstock", outletstock);
                params.put("dealerwarehousestock", warehousestock);
                System.out.println("Param= " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the save reply and, on success, closes the dialog and reloads the dealer's rows.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject obj = new JSONObject(skudisplaySaveResponse);
                // Success is read from the "msg" key, not "status". A missing key or invalid JSON
                // sets status to "N", so onPostExecute never compares a null.
                status = obj.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                status = "N";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The comparison ignores case. On failure the dialog stays open with its inputs, so
            // the user can retry.
            if (status.equalsIgnoreCase("Success")) {
                Toast.makeText(PhysicalAudit.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                skuDailog.dismiss();
                // Reloading through skuListVolly refreshes the list and total to include the new
                // row.
                skuListVolly();
            }else{
                Toast.makeText(PhysicalAudit.this, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the rows and total, then posts the app, dealer, employee and branch to fetch this
     * dealer's saved audit rows.
     */
    public void skuListVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = auditQueue();
        requestQueue.getCache().clear();
        // Cleared before the request is sent, so rows from the previously selected dealer are gone
        // before the new reply arrives.
        skuDisplayList.clear();
        totalQty = 0;
        skudisplayListUrl = hostFile.psr_listphysicalaudit();
        System.out.println("Url " + skudisplayListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl, response -> {
            skudisplayListResponse = response;
            System.out.println("XXX response = " + skudisplayListResponse);
            new SkuDisplayListAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                params.put("NDWDCode", dealer_ndwdCode);
                params.put("empId", empIdDb);
                params.put("branchId", branchIdParam);
                System.out.println("skuparam" + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Turns the list reply into display rows and a running total, counts rows with unparseable
     * stock values, and rebinds the RecyclerView.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void> {

        String appId,modelNo,category,branchId,empid,status,NDWDCode, dealerwarehousestock, dealeroutletstock;
        /**
         * An int field starts at 0 for each new task, so the count covers only this load.
         */
        int skippedRows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject obj = new JSONObject(skudisplayListResponse);
                status = obj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = obj.getJSONArray("listphysicalaudit");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Every key must be present; a missing one throws to the outer catch,
                        // which discards the whole list.
                        empid = object.getString("empId");
                        branchId = object.getString("branchId");
                        modelNo = object.getString("modelNumber");
                        category = object.getString("category");
                        dealerwarehousestock = object.getString("dealerwarehousestock");
                        dealeroutletstock = object.getString("dealeroutletstock");
                        appId = object.getString("appId");
                        NDWDCode = object.getString("NDWDCode");
                        Integer add_qty;
                        try {
                            // The row total is warehouse plus outlet. For "5" and "3", add_qty is
                            // 8 and totalQty grows by 8. A value such as "3.5" or an empty string
                            // throws NumberFormatException, and the row is counted in skippedRows
                            // and left out.
                            add_qty = Integer.parseInt(dealerwarehousestock)+ Integer.parseInt(dealeroutletstock);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            skippedRows++;
                            continue;
                        }
                        totalQty = totalQty + add_qty;
                        // Constructor order is outlet, warehouse, code, model, category, row
                        // total. The row total is stored as text.
                        skuDisplayList.add(new SkuDisplayListDataObject(dealeroutletstock,dealerwarehousestock, NDWDCode, modelNo,category, String.valueOf( add_qty)) );
                    }
                }
            } catch (Exception e) {
                // Any other failure marks status "N" and clears both the list and the total,
                // dropping rows parsed before the error so a partial list is never shown.
                e.printStackTrace();
                status = "N";
                skuDisplayList.clear();
                totalQty = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty answer shows the (cleared) list too, so no other dealer's rows stay.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            adapter = new PhyAuditRecycAdpt(PhysicalAudit.this, skuDisplayList);
            skurecyclerview.setLayoutManager(layoutManager);
            skurecyclerview.setAdapter(adapter);
            // The skipped-row warning is shown whatever the status.
            if (skippedRows > 0) {
                Toast.makeText(PhysicalAudit.this, skippedRows + " row(s) could not be shown due to invalid stock values", Toast.LENGTH_LONG).show();
            }
            // status is never null here, because the catch sets "N".
            if (status.equalsIgnoreCase("Y")) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(addStockButton.getWindowToken(), 0);

                // Integer.equals(0) boxes the 0 and compares values, so it is true only when the
                // sum is exactly zero.
                if (!totalQty.equals(0)) {
                    total_qty.setText("Total QTY = " + totalQty);
                    total_qty.setVisibility( View.GONE);

                } else {
                    total_qty.setVisibility(View.GONE);
                    total_qty.setText("");
                }
            }
        }
    }

    /**
     * Returns the one queue used by the category, model, save and list requests. It is created on
     * the first call and again after onDestroy clears it.
     */
    private RequestQueue auditQueue() {
        if (auditRequestQueue == null) {
            auditRequestQueue = Volley.newRequestQueue(this);
        }
        return auditRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so its pending requests no longer run, and
        // clearing the field lets auditQueue build a new queue if one is needed later.
        if (auditRequestQueue != null) {
            auditRequestQueue.stop();
            auditRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the scanner, and those
        // are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents mean the scan was cancelled.
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned:" + result.getContents(), Toast.LENGTH_SHORT).show();
                if (productCodeScanBoolean) {
                    dialogQuantityEdittext.setText(result.getContents());
                    // Resetting the flag means a later scan does not overwrite the quantity unless
                    // the flag is set again.
                    productCodeScanBoolean = false;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is examined, and only for this screen's request code.
        if (requestCode == MULTIPLE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant, fine location is checked again, and a toast is shown if it is still
            // not granted.
            if (ContextCompat.checkSelfPermission(PhysicalAudit.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(PhysicalAudit.this, "permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }
}
