/*
 * Runs a sell-out entry screen. It downloads product categories and a from-date, lists the rows
 * already entered for the dealer code from the intent and the logged-in employee, and posts new
 * model and quantity rows. onCreate reads login fields from the local database and then queues the
 * category, from-date and list requests on one shared Volley queue. Picking a category fetches its
 * models. The add button checks the typed text against both downloaded lists, saves, and then
 * reloads the list. Shared fields such as fromDate, toDate, dtaeve and the category and model
 * lists connect these requests, and their values depend on which responses have arrived.
 */
package galmevio.pi.JsoSellOutPackage.soselloutupload;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import galmevio.pi.SalesPackage.SalesEntryFormNew;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the row-tap callback of SOSaleoutRecyclerView, so tapping a listed row reaches
 * onItemClick and pre-fills the entry fields.
 */
public class UploadSoSaleOutActivity extends AppCompatActivity implements SOSaleoutRecyclerView.OnImageClickListener {

    private TextView toolbar_title;
    private Toolbar toolbar;
    AutoCompleteTextView categoryAuto, modelAuto;
    EditText qtyauto;
    Button addtolist, save;
    String fromDate, toDate;
    TextView fromdateTextview, todateTextview, ndwdcode, latest_sales_updated_date;
    LinearLayout latest_sales_update_date_layout, so_store_display_from_date_mainlayout;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerview;
    SOSaleoutRecyclerView adapter;

    /**
     * Parsed model objects for the chosen category. They are cleared on the main thread before
     * each model response is parsed.
     */
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();
    /**
     * Category objects that CategoryAsync appends to. Each response adds to what is already here.
     */
    private ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Each response body is stored in a field because the AsyncTask that parses it takes no
     * arguments and reads the field instead.
     */
    private String modelwithrespectcategoryUrl, modelwithrespectcategoryFromVolly, modelcategoryUrl, modelcategoryFromVolly;
    private String modelSelected, categorySelected;
    /**
     * Strings shown by the category autocomplete. The add button's exact-match check also reads
     * this list.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    /**
     * Model strings for the current category, used by the autocomplete and the add button's check.
     * They are emptied each time a model response arrives.
     */
    private ArrayList<String> modelNoArralist = new ArrayList<>();
    private String category, model, qty;
    DatePickerDialog datePicker;
    /**
     * Login values copied from the database in onCreate. They stay null if no UserLogin data
     * exists. nwdCode comes from the launching intent, uppercased.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealerIDParam, nwdCode, fdt, ttd;
    private final HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    private RequestQueue volleyQueue;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Overwritten for every row of a list response, so after the loop mDate holds the lastDate of
     * the final row.
     */
    private String mQty, mModel, mCategory, maddQty;
    String mDate;
    /**
     * Holds the from-date in the server's slashed form and is passed to getCalculatedDate when the
     * picker opens. It is null until a from-date response containing at least one row has arrived.
     */
    String dtaeve;
    /**
     * Backing list of the RecyclerView adapter. listSOOderSaleOut clears it at the start of every
     * request.
     */
    private ArrayList<SOSaleoutDataObject> soSaleoutDataList = new ArrayList<>();
    /**
     * Set from each row of the from-date response, so the last row's values remain.
     */
    String apiFirstDate, apiToDate;


    /**
     * Binds the views, sets up the toolbar and drawer, and loads the login values. It then starts
     * the category, from-date and list requests and wires the add button and the to-date picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_so_sale_out);

        recyclerview = (RecyclerView) findViewById(R.id.soSalesRecyclerView);

        ndwdcode = findViewById(R.id.ndwdcode);
        categoryAuto = findViewById(R.id.category_autotext);
        modelAuto = findViewById(R.id.model_autotext);
        qtyauto = findViewById(R.id.qty_autoText);
        addtolist = findViewById(R.id.addtolist);
        save = findViewById(R.id.save);
        fromdateTextview = (TextView) findViewById(R.id.so_store_display_from_date_textview);
        todateTextview = (TextView) findViewById(R.id.so_stock_display_to_date_textview);
        latest_sales_updated_date = (TextView) findViewById(R.id.latest_sales_updated_date);
        latest_sales_update_date_layout = (LinearLayout) findViewById(R.id.latest_sales_update_date_layout);
        so_store_display_from_date_mainlayout = (LinearLayout) findViewById(R.id.so_store_display_from_date_mainlayout);

        // The intent must carry NDWDCodes. The uppercased value is sent as NDWDCode in the list,
        // save and from-date requests.
        nwdCode = getIntent().getStringExtra("NDWDCodes").toUpperCase();
        Log.e("dghshdsg","---"+ nwdCode);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // Places the navigation drawer's fragment into its container on every creation of the
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("New Sellout");

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.jso_order_drawer_layout);
        // The toggle links the toolbar's menu icon to the drawer. syncState matches the icon to
        // the drawer's current state, and the icon is tinted white.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));


        // Reads the record stored under key "1" only when the UserLogin table has data. Otherwise
        // every login field stays null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealerIDParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }
        ndwdcode.setText(nwdCode + "/ " + empIdDb);

        // Both requests, and the list request at the end of onCreate, share one queue that has
        // several network threads, so their responses can arrive in any order.
        categoryVolly();
        soSaleOutFromDate();

        // Checks category, then model, then quantity for emptiness, showing a separate toast for
        // the first empty one. It then requires an exact, case-sensitive match in both downloaded
        // lists. For example, typing "abc" when the list holds "ABC" is rejected. Only the model,
        // quantity and login fields are sent; the category text is not.
        addtolist.setOnClickListener(v -> {

            category = categoryAuto.getText().toString();
            model = modelAuto.getText().toString();
            qty = qtyauto.getText().toString();
            Log.e("Cat/Model", category + "  " + model);

            if (!category.isEmpty()) {
                if (!model.isEmpty()) {
                    if (!qty.isEmpty()) {
                        if (categoryArralist.contains(category) && modelNoArralist.contains(model)) {
                            addSOSalesData(nwdCode, qty, model, appidParam, empIdDb, branchIdParam);
                        } else {
                            Toast.makeText(UploadSoSaleOutActivity.this,"Entered Category or Model not available",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UploadSoSaleOutActivity.this,"Please add quantity",Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(UploadSoSaleOutActivity.this, "Please select model", Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(UploadSoSaleOutActivity.this, "Please select category", Toast.LENGTH_SHORT).show();

            }
        });

        save.setOnClickListener(v -> {

        });

        // Removes the slashes from the view's starting text, so dd/MM/yyyy becomes ddMMyyyy. The
        // from-date response overwrites this value later.
        fromDate = fromdateTextview.getText().toString().replaceAll("/", "");


        // Opens a date dialog on touch. It returns false so the view still handles the touch event
        // itself.
        todateTextview.setOnTouchListener((v, event) -> {

            try {
                // The dialog opens on today's date.
                java.util.Calendar cal = java.util.Calendar.getInstance();
                int dayy = cal.get(java.util.Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                datePicker = new DatePickerDialog(UploadSoSaleOutActivity.this, (view, year1, monthOfYear12, dayOfMonth) -> {
                    String d = "", m = "";

                    // Pads day and month to two digits. The picker's month is 0-based, so a day of
                    // 7 and a month index of 2 give "07" and "03".
                    if (dayOfMonth < 10) {
                        d = "0" + dayOfMonth;
                    } else {
                        d = String.valueOf(dayOfMonth);
                    }

                    if ((monthOfYear12 + 1) < 10) {
                        m = "0" + (monthOfYear12 + 1);
                    } else {
                        m = String.valueOf((monthOfYear12 + 1));
                    }

                    // Writes the pick back as dd/MM/yyyy, then stores the slash-free form in
                    // toDate for the next save.
                    todateTextview.setText(d + "/" + m + "/" + year1);
                    ttd = todateTextview.getText().toString();
                    toDate = ttd.replaceAll("/", "");
                    System.out.println("fdate todate : " + toDate);
                }, year, month, dayy);
                // The dialog is shown before the limits are computed. If parsing below throws, it
                // stays open without any minimum or maximum.
                datePicker.show();

                // Both bounds must parse as dd/MM/yyyy. A parse failure goes to the catch below
                // and skips both setMinDate and setMaxDate.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String currentDate = SalesEntryFormNew.getCalculatedDate(dtaeve, 0);
                String dateMonthName = SalesEntryFormNew.getCalculatedDate("dd/MM/yyyy", -1);

                Date date1 = sdf.parse(dateMonthName);
                Date date2 = sdf.parse(currentDate);

                // Only dates between the server's from-date and yesterday can be picked
                datePicker.getDatePicker().setMinDate(date2.getTime());
                datePicker.getDatePicker().setMaxDate(date1.getTime());


            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        });

        // This reads the view's starting text. The list response later puts lastDate into
        // todateTextview and toDate, and a pick in the dialog also changes toDate.
        ttd = todateTextview.getText().toString();
        toDate = ttd.replaceAll("/", "");

        System.out.println("fdate todate : " + toDate);

        listSOOderSaleOut(nwdCode, empIdDb);

    }

    /**
     * Creates the single queue on first use and reuses it for every request on this screen.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(UploadSoSaleOutActivity.this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads and drops the reference, so any later call to
        // getVolleyQueue builds a new queue.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Posts appId to the category endpoint. On success the body is handed to CategoryAsync, which
     * dismisses the progress dialog. On failure the dialog is dismissed and the error is only
     * printed, with no message shown to the user.
     */
    public void categoryVolly() {

        // Stored in the field so that CategoryAsync.onPostExecute, which runs later, can dismiss
        // it.
        progressDialog = ProgressDialog.show(UploadSoSaleOutActivity.this, "", "Please Wait...");

        RequestQueue queue = getVolleyQueue();
        // Together with setShouldCache(false), clearing the cache makes every call reach the
        // server. All calls share one RequestQueue.
        queue.getCache().clear();

        modelcategoryUrl = hostFile.modelCategory();

        System.out.println("Url " + modelcategoryUrl);
        StringRequest request = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {

                    // Saved in a field for CategoryAsync to parse off the main thread.
                    modelcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    CategoryAsync categoryAsync = new CategoryAsync();
                    categoryAsync.execute();

                }, error -> {

            progressDialog.dismiss();
            // Every branch only prints the stack trace, so the category list stays empty and the
            // user is not told.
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
            // Volley calls this when it builds the request body, so appidParam is read at send
            // time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // Sets a 30000 ms timeout with one retry and a backoff multiplier of 1. The timeout grows
        // by itself times the multiplier, so the retry waits 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);

    }

    /**
     * Parses the category response on a background thread. onPostExecute then fills the
     * autocomplete on the main thread.
     */
    public class CategoryAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if the JSON fails to parse before the status is read. onPostExecute compares
         * it as "Y".equalsIgnoreCase(str), which returns false for null.
         */
        String str;
        String category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Any JSON error is caught and printed. Categories added before the error stay in
                // catArrayList.
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                str = jsonObject.getString("status");

                // The listPSRCategory array is read only when the status matches
                // case-insensitively. Each entry needs a "category" key, because getString throws
                // if it is missing and that ends the loop.
                if (str.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject getData = jsonArray.getJSONObject(i);
                        category = getData.getString("category");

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

            progressDialog.dismiss();

            // On any other status, or null, no adapter or listeners are attached, and the
            // autocomplete keeps whatever it had before.
            if ("Y".equalsIgnoreCase(str)) {

                // Each pass adds one string and then builds a new adapter over the whole
                // categoryArralist, attaching the same listeners again. After the last pass the
                // final adapter and listeners remain. With zero categories nothing is attached.
                for (int i = 0; i < catArrayList.size(); i++) {

                    categoryArralist.add(catArrayList.get(i).getCategory());
                    ArrayAdapter<String> location = new ArrayAdapter<String>(UploadSoSaleOutActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            categoryArralist) {

                        // Position counts from the top of the shown dropdown, so the first visible
                        // suggestion is drawn gray and the rest use the 54% black color.
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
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

                        // The collapsed text is centered at 14 with the same 54% black color.
                        public View getView(final int position, View convertView, ViewGroup parent) {

                            TextView view = (TextView) super.getView(position, convertView, parent);
                            view.setTextSize(14);
                            view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            view.setTextColor(getResources().getColor(R.color.black_54_percont));
                            return view;
                        }


                    };

                    categoryAuto.setAdapter(location);

                    categoryAuto.setOnClickListener(v -> categoryAuto.showDropDown());
                    categoryAuto.setOnClickListener(v -> categoryAuto.showDropDown());
                    // Suggestions appear after the first typed character.
                    categoryAuto.setThreshold(1);
                    // Stores the chosen string, writes it back with the cursor at the end, and
                    // requests that category's models. The model list therefore changes on every
                    // pick.
                    categoryAuto.setOnItemClickListener((parent, view, position, id) -> {

                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            categorySelected = (String) item;
                        }
                        categoryAuto.setText(categorySelected);
                        categoryAuto.setSelection(categoryAuto.getText().length());

                        modelWithRespectCategoryVolly(categorySelected);

                        System.out.print("NNN Category no = " + categorySelected);
                    });

                    // When focus leaves, the text is compared for exact equality with each item
                    // the adapter now holds. Without a match both fields are cleared, so typing
                    // "ab" when only "abc" exists shows the toast and empties them.
                    categoryAuto.setOnFocusChangeListener((v, hasFocus) -> {
                        if (!hasFocus) {

                            String item = categoryAuto.getText().toString();
                            ListAdapter adapter = categoryAuto.getAdapter();
                            for (int j = 0; j < adapter.getCount(); j++) {
                                String temp = adapter.getItem(j).toString();
                                if (item.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(UploadSoSaleOutActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                            categoryAuto.setText("");
                            modelAuto.setText("");

                        }

                    });
                }


            }
        }
    }


    /**
     * Fills both fields from a tapped row and fetches that category's models. The model response
     * clears only the lists, not the model text, so the add button's check passes once the model
     * appears in the new list.
     */
    @Override
    public void onItemClick(String category, String model) {
        categoryAuto.setText(category);
        modelAuto.setText(model);

        modelWithRespectCategoryVolly(category);


        Toast.makeText(UploadSoSaleOutActivity.this, "Clicked " + category + "/" + model, Toast.LENGTH_SHORT).show();

    }

    /**
     * Posts appId and the given category. On success it clears both model lists and hands the body
     * to SalesModelWithRespectCategoryAsync. On failure the dialog is dismissed and the lists keep
     * the previous category's models.
     */
    public void modelWithRespectCategoryVolly(String categorySelected) {

        progressDialog = ProgressDialog.show(UploadSoSaleOutActivity.this, "", "Please Wait...");

        RequestQueue queue = getVolleyQueue();
        queue.getCache().clear();

        modelwithrespectcategoryUrl = hostFile.model();

        System.out.println("Url " + modelwithrespectcategoryUrl);
        StringRequest request = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {

                    modelwithrespectcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    // Clearing here on the main thread, before the task starts, keeps models from
                    // an earlier category out of the new list.
                    modelArrayList.clear();
                    modelNoArralist.clear();
                    SalesModelWithRespectCategoryAsync salesModelWithRespectCategoryAsync = new SalesModelWithRespectCategoryAsync();
                    salesModelWithRespectCategoryAsync.execute();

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
                params.put("category", categorySelected);
                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);

    }

    /**
     * Parses the model response in the background and then fills the model autocomplete on the
     * main thread, in the same way CategoryAsync does for categories.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {

        String str;
        String model;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // On a JSON error, parsing stops and the models read so far stay in
                // modelArrayList.
                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                str = jsonObject.getString("status");

                // Reads listPSRModel only when the status matches case-insensitively. Each entry
                // needs a "model" key, or getString throws.
                if (str.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject getData = jsonArray.getJSONObject(i);
                        model = getData.getString("model");

                        modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(model));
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

            if ("Y".equalsIgnoreCase(str)) {

                // One adapter is built per model over the whole modelNoArralist, and the last one
                // remains. If the list is empty, the autocomplete keeps its previous adapter.
                for (int i = 0; i < modelArrayList.size(); i++) {

                    modelNoArralist.add(modelArrayList.get(i).getModel());
                    ArrayAdapter<String> location = new ArrayAdapter<String>(UploadSoSaleOutActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            modelNoArralist) {

                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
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

                        public View getView(final int position, View convertView, ViewGroup parent) {

                            TextView view = (TextView) super.getView(position, convertView, parent);
                            view.setTextSize(14);
                            view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            view.setTextColor(getResources().getColor(R.color.black_54_percont));
                            return view;
                        }


                    };

                    modelAuto.setAdapter(location);

                    modelAuto.setOnClickListener(v -> modelAuto.showDropDown());
                    modelAuto.setOnClickListener(v -> modelAuto.showDropDown());
                    modelAuto.setThreshold(1);
                    // Stores the chosen model and writes it back. Unlike a category pick, it sends
                    // no further request.
                    modelAuto.setOnItemClickListener((parent, view, position, id) -> {

                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            modelSelected = (String) item;
                        }
                        modelAuto.setText(modelSelected);
                        modelAuto.setSelection(modelAuto.getText().length());
                        System.out.print("NNN model no = " + modelSelected);
                    });

                    // Without an exact match among the adapter's current items, only the model
                    // text is cleared.
                    modelAuto.setOnFocusChangeListener((v, hasFocus) -> {
                        if (!hasFocus) {

                            String item = modelAuto.getText().toString();
                            ListAdapter adapter = modelAuto.getAdapter();
                            for (int j = 0; j < adapter.getCount(); j++) {
                                String temp = adapter.getItem(j).toString();
                                if (item.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(UploadSoSaleOutActivity.this, "Model not found.", Toast.LENGTH_SHORT).show();
                            modelAuto.setText("");

                        }

                    });
                }


            }
        }
    }

    /**
     * Empties the shown list, posts the dealer code and employee id, and parses the reply directly
     * in the response callback on the main thread. On status Y it rebuilds the adapter and copies
     * the last row's lastDate into both date views and toDate. Every path dismisses the local
     * progress dialog.
     */
    public void listSOOderSaleOut(String nwdCode, String empIdDb) {

        final HostFile hostFile = new HostFile();

        ProgressDialog progressDialog = ProgressDialog.show(UploadSoSaleOutActivity.this, "", "Please Wait...");

        RequestQueue queue = getVolleyQueue();

        queue.getCache().clear();

        // Notifying right after clearing removes the old rows from view while the request is in
        // progress.
        soSaleoutDataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        String listCSMSSellOutUrl = hostFile.psr_listCSMSSellOut();

        System.out.println("Url " + listCSMSSellOutUrl);
        StringRequest request = new StringRequest(Request.Method.POST, listCSMSSellOutUrl,
                response -> {

                    System.out.println("psr_listCSMSSellOut = " + response);
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns "" for a missing status, so the comparison below
                        // cannot throw.
                        String str = jsonObject.optString("status");
                        if (str.equalsIgnoreCase("Y")) {

                            // getJSONArray throws when the array is missing, and the catch then
                            // dismisses the dialog.
                            JSONArray jsonArray = jsonObject.getJSONArray("listSOCSMSSellOut");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject getdata = jsonArray.getJSONObject(j);

                                // Missing keys give empty strings instead of exceptions, so
                                // incomplete rows are still listed.
                                mQty = getdata.optString("qty");
                                mModel = getdata.optString("modelNo");
                                mCategory = getdata.optString("tCategory");
                                mDate = getdata.optString("lastDate");
                                maddQty = getdata.optString("addQty");

                                // Every row is created with the fixed last argument "add".
                                soSaleoutDataList.add(new SOSaleoutDataObject(mCategory,mModel,mQty,maddQty,"add"));

                            }

                            // With an empty array mDate keeps its earlier value, which is null on
                            // the first load. TextView shows null as empty text.
                            latest_sales_updated_date.setText(mDate);
                            todateTextview.setText(mDate);
                            // Replaces any date picked in the dialog, so after every list reload
                            // the next save uses the server's lastDate.
                            toDate = todateTextview.getText().toString().replaceAll("/", "");

                            // A new adapter is built each time because the list reference stays
                            // the same but the RecyclerView may have none yet.
                            adapter = new SOSaleoutRecyclerView(UploadSoSaleOutActivity.this, soSaleoutDataList,UploadSoSaleOutActivity.this);
                            // A staggered grid with one span lays rows out as a single vertical
                            // column. LinearLayoutManager.VERTICAL has the same value as the
                            // staggered manager's own vertical constant.
                            layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                            recyclerview.setLayoutManager(layoutManager);
                            recyclerview.setAdapter(adapter);
                            progressDialog.dismiss();

                        } else {
                            progressDialog.dismiss();

                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();

                        e.printStackTrace();
                    }

                }, error -> {

            // Each Volley error type maps to its own key for the shared dialog. NoConnectionError
            // is a subclass of NetworkError, so it must be tested first to get its own key.
            progressDialog.dismiss();
            if (error instanceof ServerError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "");
            } else if (error instanceof AuthFailureError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "time_out");
            } else if (error instanceof NetworkError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "network_error");
            } else if (error instanceof ParseError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("NDWDCode", nwdCode);
                params.put("empId", empIdDb);

                System.out.println("param = " + params);

                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Posts one entry with the quantity exactly as typed. On a "Success" msg, compared
     * case-insensitively, it clears the three inputs and reloads the list after 1000 ms. Any other
     * msg, including a missing one, shows a toast.
     */
    public void addSOSalesData(String nwdCode, String qty, String model, String appidParam, String empIdDb, String branchIdParam) {

        final HostFile hostFile = new HostFile();

        ProgressDialog progressDialog = ProgressDialog.show(UploadSoSaleOutActivity.this, "", "Please Wait...");

        RequestQueue queue = getVolleyQueue();

        queue.getCache().clear();

        String SavelistCSMSSellOutUrl = hostFile.psr_saveCSMSSellOut();

        System.out.println("Url " + SavelistCSMSSellOutUrl);
        StringRequest request = new StringRequest(Request.Method.POST, SavelistCSMSSellOutUrl,
                response -> {

                    System.out.println("SavelistCSMSSellOut = " + response);
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns "" when msg is absent, and that takes the failure
                        // branch.
                        String str = jsonObject.optString("msg");
                        if (str.equalsIgnoreCase("Success")) {
                            progressDialog.dismiss();
                            categoryAuto.setText("");
                            modelAuto.setText("");
                            qtyauto.setText("");

                            // Reload the list shortly after a successful save
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The method's parameters hide the fields of the same name, so
                                    // the activity's own fields are named explicitly.
                                    listSOOderSaleOut(UploadSoSaleOutActivity.this.nwdCode, UploadSoSaleOutActivity.this.empIdDb);

                                }
                            }, 1000);



                        } else {
                            Toast.makeText(UploadSoSaleOutActivity.this, "Data not save", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();

                        e.printStackTrace();
                    }

                }, error -> {

            progressDialog.dismiss();
            if (error instanceof TimeoutError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "time_out");
            } else if (error instanceof NoConnectionError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "");
            } else if (error instanceof AuthFailureError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "authentication");
            } else if (error instanceof ServerError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "server_error");
            } else if (error instanceof NetworkError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "network_error");
            } else if (error instanceof ParseError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(UploadSoSaleOutActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("NDWDCode", nwdCode);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("qty", qty);
                params.put("branchId", branchIdParam);
                params.put("modelNo", model);
                // fromDate and toDate are read when the request body is built. They carry whatever
                // the from-date response, the list response and the picker last set, or the views'
                // starting text if none has run.
                params.put("fromDate", fromDate);
                params.put("toDate", toDate);

                System.out.println("param = " + params);

                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Fetches the date range for the dealer code and employee without a progress dialog. The last
     * row of the response sets the from-date view, fromDate and dtaeve. Errors are only printed,
     * so fromDate then keeps the view's starting text.
     */
    public void soSaleOutFromDate() {

        final HostFile hostFile = new HostFile();
        RequestQueue queue = getVolleyQueue();
        queue.getCache().clear();

        String soSaleOutFromDateUrl = hostFile.soSaleOutFromDate();

        System.out.println("Url " + soSaleOutFromDateUrl);
        StringRequest request = new StringRequest(Request.Method.POST, soSaleOutFromDateUrl,
                response -> {

                    System.out.println("SavelistCSMSSellOut = " + response);
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        String str = jsonObject.optString("status");
                        if (str.equalsIgnoreCase("Y")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("listSOCSMSSellOutdealerwisedate");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject getdata = jsonArray.getJSONObject(j);

                                // getString throws when either key is missing, and the catch skips
                                // the remaining rows.
                                apiFirstDate = getdata.getString("fromDate");
                                apiToDate = getdata.getString("toDate");


                                fromdateTextview.setText(apiFirstDate);
                                fromDate = fromdateTextview.getText().toString().replaceAll("/", "");
                                // Kept with its slashes because the date picker passes it to
                                // getCalculatedDate and parses the result as dd/MM/yyyy.
                                dtaeve = apiFirstDate;

                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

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

                Map<String, String> params = new HashMap<String, String>();

                params.put("empId", empIdDb);
                params.put("NDWDCode", nwdCode);

                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }
}
