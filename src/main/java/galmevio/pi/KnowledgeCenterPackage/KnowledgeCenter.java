/*
 * Shows a knowledge-center screen where the user picks a year, an attachment type and a product
 * from three spinners, then sees a list of matching files with their descriptions. Loading runs as
 * a fixed chain: onCreate requests the year list, and each list's AsyncTask, in onPostExecute,
 * starts the next request (year, then attachment type, then product). Only a successful product
 * list installs the spinner and search-button listeners. Each request stores its raw response in a
 * field that the matching AsyncTask parses into a shared list, and every request reassigns the one
 * progressDialog field. Spinner changes and the search button call kcdescriptionVolly, whose
 * parsed results fill the RecyclerView.
 */
package galmevio.pi.KnowledgeCenterPackage;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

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
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between Volley callbacks, which write response strings, and
 * AsyncTasks, which read them in doInBackground and touch views in onPostExecute.
 */
public class KnowledgeCenter extends AppCompatActivity {
    public static final int MY_PERMISSIONS_REQUEST = 99;

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;

    /**
     * Each spinner gets an adapter only after its list loads with status "Y". Until then
     * getSelectedItem returns null, which is why the listeners check the year and attachment
     * spinners before reading them.
     */
    Spinner productSpinner,yearSpinner,attatchmentTypeSpinner;
    TextView totalreadsTExtview,RTextview;
    EditText searchEdittext;
    Button searchButton;
    RecyclerView recyclerview;

    KnowledgeCenterRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;


    /**
     * Shows a dialog chosen by a string key; only the year-list error listener uses it.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * These three lists are cleared before their request and refilled in the background with
     * "Select" at index 0 and then the server values, so index 0 is always the placeholder that
     * each adapter's isEnabled turns off.
     */
    ArrayList<String> yearSpinnerList = new ArrayList<>();
    ArrayList<String> attatchmentTypelist = new ArrayList<>();
    ArrayList<String> productList = new ArrayList<>();

    ProgressDialog progressDialog;

    /**
     * Used in onCreate to load the stored login record; userTable is not read in the methods
     * below.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    HostFile hostFile = new HostFile();
    /**
     * The URL fields hold whatever HostFile returned for the last call. The response fields pass
     * the raw body from a Volley callback to the AsyncTask that parses it, and the next response
     * of the same kind overwrites them.
     */
    String yearlistUrl,attchtypelistUrl,productlistUrl,kcdescriptionUrl;
    String yearListResponseFromVolly,attchtypeListResponseFromVolly,productListResponseFromVolly,
            kcdescriptionResponseFromVolly;

    /**
     * Filled from the stored login record only when "UserLogin" data exists; otherwise they stay
     * null.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;


    /**
     * Result rows for the RecyclerView. kcdescriptionVolly clears it before each request,
     * KCDescriptionAsync fills it off the UI thread, and onPostExecute hands it to a new adapter.
     */
    ArrayList<KnowledgeCenterDataObject> kcDescList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_center);

        //Toolbar work
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // Puts the navigation drawer fragment into the drawerFragment container each time the
        // activity is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Knowledge Center");
        //Opening drawer on hamburger press
        DrawerLayout drawerLayout = findViewById(R.id.knowledge_center_drawer_layout);
        // The toggle links the drawer to the toolbar's hamburger icon. syncState matches the icon
        // to the drawer's current open or closed state, and the arrow drawable is then tinted
        // white.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(KnowledgeCenter.this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        productSpinner = findViewById(R.id.knowledge_center_product_spinner);
        yearSpinner = findViewById(R.id.knowledge_center_year_spinner);
        attatchmentTypeSpinner = findViewById(R.id.knowledge_center_attatchment_type_spinner);
        totalreadsTExtview = findViewById(R.id.knowledge_center_TotalReads);
        RTextview = findViewById(R.id.knowledge_center_R_textveiw);
        searchEdittext = findViewById(R.id.knowledge_center_search_edittext);
        searchButton = findViewById(R.id.knowledge_center_search_button);
        recyclerview = findViewById(R.id.knowledge_center_recyclerview);



        // Reads the record with key "1" only if the login data exists. Without this check the five
        // login fields would be read from a record that may not be there.
        if (db.data_exists("UserLogin"))
        {
            loginData = loginDataMapper.getInfo(("1"));
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = " +empIdDb);
        }

        // Called before the first request is queued, so the SSL setup is in place for every
        // request that follows.
        SSLClass.handleSSLHandshake();
        // Starts the load chain. Attachment types and products load only after this request's
        // AsyncTask finishes.
        yearListVolly();


    }



    /**
     * Requests the year list with a GET. On success it parses the list in YearListAsync, which
     * then continues the chain. On failure it shows a dialog and the chain stops.
     */
    public void yearListVolly() // Kc list
    {
        // This dialog stays until YearListAsync.onPostExecute or the error listener dismisses it.
        progressDialog = ProgressDialog.show(KnowledgeCenter.this,"", "Please Wait...");
        yearlistUrl = hostFile.kcYearListUrl();
        // Cleared here so that calling the method again does not add a second "Select" and
        // duplicate years.
        yearSpinnerList.clear();
        System.out.println("url = " + yearlistUrl);


        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.GET, yearlistUrl, new com.android.volley.Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset and kept in a field,
                // because the AsyncTask started next reads it from there.
                yearListResponseFromVolly = new String(response.data);
                System.out.println("XXX response year= " +yearListResponseFromVolly);
                YearListAsync yearListAsync = new YearListAsync();
                yearListAsync.execute();

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressDialog.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before NetworkError. Otherwise a missing connection would show the
                // "network_error" dialog instead of the one for the empty key. Errors of any other
                // class show no dialog, and in every case the attachment and product lists are not
                // requested.
                if (error instanceof ServerError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"server_error");
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"");
                }else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"authentication");
                }else if (error instanceof TimeoutError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"time_out");
                }else if (error instanceof NetworkError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"network_error");
                }else if (error instanceof ParseError)
                {
                    error.printStackTrace();

                    interNetDialogBox.internetDialogBox(KnowledgeCenter.this,"parse");
                }
            }
        });

        // 30000 ms first timeout, Volley's default retry count, backoff multiplier 1. Volley adds
        // timeout × multiplier on each retry, so a retry waits 30 s + 30 s = 60 s.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        // Turns off Volley's response cache, so each call goes to the server and picks up list
        // changes.
        volleyMultipartRequest.setShouldCache(false);
        // Queued on the app-wide queue from VolleySingleton, created with the base context and not
        // the activity.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the year-list response into yearSpinnerList, then builds the year spinner adapter and
     * starts the attachment-type request.
     */
    public class YearListAsync extends AsyncTask<Void, Void, Void> {
        String msg,kctype;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Any exception here (bad JSON, missing "status" or "listKcType") is caught and
                // logged. If parsing fails before "status" is read, msg stays null and
                // onPostExecute takes the non-"Y" branch.
                JSONObject jsonObject = new JSONObject(yearListResponseFromVolly);
                msg = jsonObject.getString("status");
                if (msg.equalsIgnoreCase("Y"))
                {
                    // Each element's "kcType" string becomes a year entry. Later this same value
                    // is sent back under the "kcType" parameter.
                    JSONArray jsonArray = jsonObject.getJSONArray("listKcType");
                    // Added before the loop, so the placeholder is at index 0 even when the array
                    // is empty.
                    yearSpinnerList.add("Select");
                    for (int i= 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        kctype = object.getString("kcType");
                        yearSpinnerList.add(kctype);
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
            // Dismissed before attchTypeListVolly runs, because that method puts a new dialog in
            // progressDialog. In the reverse order the year dialog would lose its only reference
            // and stay on screen.
            progressDialog.dismiss();

            // Runs whatever the status is, so attachment types still load when the year list came
            // back without "Y".
            attchTypeListVolly();

            // Comparing from the literal side makes a null msg give false instead of throwing.
            if ("Y".equalsIgnoreCase(msg))
            {
                // Overrides the adapter so the dropdown marks the current selection and the closed
                // spinner shows centered 14 sp text.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(KnowledgeCenter.this, android.R.layout.simple_spinner_dropdown_item, yearSpinnerList){
                    @Override
                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // The text is a plain TextView because
                        // android.R.layout.simple_spinner_dropdown_item is used, so the cast
                        // holds.
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));


                        // This grey or 54%-black colour is replaced by the selection branch below,
                        // which always sets the final text colour.
                        if (position == 0)
                        {
                            tv.setTextColor(Color.GRAY);
                        }else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        // The row matching the spinner's current position gets a green background
                        // with white text. Every other row gets white with black text. Example:
                        // after "2021" at position 2 is chosen, row 2 is green and rows 0, 1 and 3
                        // are white.
                        if (position == yearSpinner.getSelectedItemPosition())
                        {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        }
                        else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;

                        // setTextSize(float) uses scaled pixels, so this is 14 sp and follows the
                        // user's font size.
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        // Turns off position 0 so the "Select" placeholder can't be picked from
                        // the dropdown. It still shows as the first item before any choice is
                        // made.
                        return position != 0;
                    }
                };
                yearSpinner.setAdapter(dataAdapter );
            }else {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Requests attachment types with the same GET setup as the year list. Success or failure, it
     * then requests the product list.
     */
    public void attchTypeListVolly() // Kc list
    {
        // Replaces progressDialog. YearListAsync dismissed the previous dialog just before calling
        // this.
        progressDialog = ProgressDialog.show(KnowledgeCenter.this,"", "Please Wait...");
        attchtypelistUrl = hostFile.kcAttahTypeListUrl();
        // Cleared so repeated loads don't stack placeholders and types.
        attatchmentTypelist.clear();
        System.out.println("url = " + attchtypelistUrl);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.GET, attchtypelistUrl, new com.android.volley.Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                attchtypeListResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " +attchtypeListResponseFromVolly);
                AttchTypeListAsync expanseHeadListAsync = new AttchTypeListAsync();
                expanseHeadListAsync.execute();

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On failure it shows a toast and still moves on to products, so the screen can
                // load without attachment types. The attachment spinner then has no adapter, and
                // the listeners' null check returns early.
                progressDialog.dismiss();
                Toast.makeText(KnowledgeCenter.this, "No attatchment list found", Toast.LENGTH_SHORT).show();
                productListVolly();

                // Each branch only logs the stack trace; no dialog is shown for this request.
                if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                }else if (error instanceof ServerError)
                {
                    error.printStackTrace();
                }else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                }else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                }
            }
        });

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    public class AttchTypeListAsync extends AsyncTask<Void, Void, Void> {
        String msg,filetype;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Same handling as the year parser: an exception leaves msg null, or "Y" with a
                // partly filled list if it fails inside the loop.
                JSONObject jsonObject = new JSONObject(attchtypeListResponseFromVolly);
                msg = jsonObject.getString("status");
                if (msg.equalsIgnoreCase("Y"))
                {
                    // Each element's "fileType" becomes an entry, later sent back as the
                    // "fileType" parameter.
                    JSONArray jsonArray = jsonObject.getJSONArray("listKcFileType");
                    attatchmentTypelist.add("Select");
                    for (int i= 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        filetype = object.getString("fileType");
                        attatchmentTypelist.add(filetype);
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

            // Starts the product request whatever the status, after dismissing this step's dialog
            // for the same reason as in YearListAsync.
            productListVolly();

            if ("Y".equalsIgnoreCase(msg))
            {
                // Same styling rules as the year adapter, but the highlighted row comes from
                // attatchmentTypeSpinner's selection.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(KnowledgeCenter.this, android.R.layout.simple_spinner_dropdown_item, attatchmentTypelist){
                    @Override
                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));


                        if (position == 0)
                        {
                            tv.setTextColor(Color.GRAY);
                        }else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        // White on green for the selected row, black on white for the rest; this
                        // overrides the colours set above.
                        if (position == attatchmentTypeSpinner.getSelectedItemPosition())
                        {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        }
                        else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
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

                    @Override
                    public boolean isEnabled(int position) {
                        // Keeps the "Select" placeholder at index 0 from being chosen.
                        return position != 0;
                    }
                };
                attatchmentTypeSpinner.setAdapter(dataAdapter );
            }else {
                progressDialog.dismiss();
                Toast.makeText(KnowledgeCenter.this, "No attatchment list found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Last step of the chain. Requests products, and on success ProductListAsync also attaches
     * every selection listener.
     */
    public void productListVolly() // Kc list
    {
        progressDialog = ProgressDialog.show(KnowledgeCenter.this,"", "Please Wait...");
        productlistUrl = hostFile.kcproductlist();
        System.out.println("url = " + productlistUrl);

        // Cleared before the request so a reload replaces the list and does not append to it.
        productList.clear();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.GET, productlistUrl, new com.android.volley.Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                productListResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " +productListResponseFromVolly);
                ProductListAsync projectListAysnc = new ProductListAsync();
                projectListAysnc.execute();

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A failure here only logs. The listeners are never attached, so spinner changes
                // and the search button do nothing.
                progressDialog.dismiss();

                if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                }else if (error instanceof ServerError)
                {
                    error.printStackTrace();
                }else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                }else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                }
            }
        });

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }


    public class ProductListAsync extends AsyncTask<Void, Void, Void> {
        String msg,product;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Parsed the same way as the other lists: "status" first, then "listKcProduct"
                // only when it is "Y".
                JSONObject jsonObject = new JSONObject(productListResponseFromVolly);
                msg = jsonObject.getString("status");
                if (msg.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("listKcProduct");
                    productList.add("Select");
                    for (int i= 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each element's "product" string becomes an entry and is later sent as
                        // the "product" parameter.
                        product = object.getString("product");
                        productList.add(product);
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

            // Listeners are attached only in this branch. With any other status, no selection or
            // search can reach kcdescriptionVolly.
            if ("Y".equalsIgnoreCase(msg))
            {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(KnowledgeCenter.this, android.R.layout.simple_spinner_dropdown_item, productList){
                    @Override
                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));


                        if (position == 0)
                        {
                            tv.setTextColor(Color.GRAY);
                        }else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        // Highlights the row at productSpinner's current selection, using the same
                        // colours as the other two adapters.
                        if (position == productSpinner.getSelectedItemPosition())
                        {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        }
                        else {
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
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

                    @Override
                    public boolean isEnabled(int position) {
                        return position != 0;
                    }
                };
                productSpinner.setAdapter(dataAdapter );

                // Attached after all three adapters have had a chance to load. The product spinner
                // was given an adapter just above, so only the year and attachment spinners are
                // checked for null.
                yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (yearSpinner.getSelectedItem() == null || attatchmentTypeSpinner.getSelectedItem() == null) return;
                        String selectproduct = productSpinner.getSelectedItem().toString().trim();
                        String selectyear = yearSpinner.getSelectedItem().toString().trim();
                        String selectfileType = attatchmentTypeSpinner.getSelectedItem().toString().trim();

                        // Checks run in order and the first placeholder found wins. Example:
                        // product "Select" and year "Select" shows only "Please select product".
                        // The match ignores case, so a server value "select" is treated as the
                        // placeholder too.
                        if (selectproduct.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select product", Toast.LENGTH_SHORT).show();
                        }else if (selectyear.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select year", Toast.LENGTH_SHORT).show();
                        }else if (selectfileType.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select file type", Toast.LENGTH_SHORT).show();
                        }else {
                            // Spinner-driven searches send a single space as searchText. Only the
                            // search button sends typed text.
                            kcdescriptionVolly(selectproduct,selectyear,selectfileType," ");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Same checks and request as the year listener, so changing any one spinner reruns
                // the search once all three have real values.
                attatchmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (yearSpinner.getSelectedItem() == null || attatchmentTypeSpinner.getSelectedItem() == null) return;
                        String selectproduct = productSpinner.getSelectedItem().toString().trim();
                        String selectyear = yearSpinner.getSelectedItem().toString().trim();
                        String selectfileType = attatchmentTypeSpinner.getSelectedItem().toString().trim();

                        if (selectproduct.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select product", Toast.LENGTH_SHORT).show();
                        }else if (selectyear.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select year", Toast.LENGTH_SHORT).show();
                        }else if (selectfileType.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select file type", Toast.LENGTH_SHORT).show();
                        }else {
                            kcdescriptionVolly(selectproduct,selectyear,selectfileType," ");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Same logic again for product changes. All three spinner listeners share this
                // validation order.
                productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (yearSpinner.getSelectedItem() == null || attatchmentTypeSpinner.getSelectedItem() == null) return;
                        String selectproduct = productSpinner.getSelectedItem().toString().trim();
                        String selectyear = yearSpinner.getSelectedItem().toString().trim();
                        String selectfileType = attatchmentTypeSpinner.getSelectedItem().toString().trim();

                        if (selectproduct.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select product", Toast.LENGTH_SHORT).show();
                        }else if (selectyear.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select year", Toast.LENGTH_SHORT).show();
                        }else if (selectfileType.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select file type", Toast.LENGTH_SHORT).show();
                        }else {
                            kcdescriptionVolly(selectproduct,selectyear,selectfileType," ");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // The button adds a fourth rule: the trimmed search text must not be empty.
                // Example: "  " trims to "" and gives the "enter desired text" toast with no
                // request.
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yearSpinner.getSelectedItem() == null || attatchmentTypeSpinner.getSelectedItem() == null) return;
                        String selectproduct = productSpinner.getSelectedItem().toString().trim();
                        String selectyear = yearSpinner.getSelectedItem().toString().trim();
                        String selectfileType = attatchmentTypeSpinner.getSelectedItem().toString().trim();
                        String selectsearchtext = searchEdittext.getText().toString().trim();

                        if (selectproduct.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select product", Toast.LENGTH_SHORT).show();
                        }else if (selectyear.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select year", Toast.LENGTH_SHORT).show();
                        }else if (selectfileType.equalsIgnoreCase("Select"))
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please select file type", Toast.LENGTH_SHORT).show();
                        }else if (selectsearchtext.isEmpty())
                        {
                            Toast.makeText(KnowledgeCenter.this, "Please enter desired text to be search", Toast.LENGTH_SHORT).show();
                        }else {
                            // Sends the trimmed text, so "  pump " is sent as "pump".
                            kcdescriptionVolly(selectproduct,selectyear,selectfileType,selectsearchtext);
                        }
                    }
                });



            }else {
                progressDialog.dismiss();
                Toast.makeText(KnowledgeCenter.this, "No attatchment list found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * POSTs the three selections and the search text to the description URL. On success
     * KCDescriptionAsync fills kcDescList and rebuilds the list view. On failure the list is
     * hidden.
     */
    public void kcdescriptionVolly(String selectproduct,String selectyear,String selectfileType,String selectsearchtext)
    {
        progressDialog = ProgressDialog.show(KnowledgeCenter.this,"", "Please Wait...");
        kcdescriptionUrl = hostFile.kcdescriptionUrl();
        System.out.println("url = " + kcdescriptionUrl);
        // Cleared before the request so old results are not kept with the new ones.
        kcDescList.clear();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, kcdescriptionUrl, new com.android.volley.Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                kcdescriptionResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " +kcdescriptionResponseFromVolly);
                KCDescriptionAsync kCDescriptionAsync = new KCDescriptionAsync();
                kCDescriptionAsync.execute();

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof TimeoutError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                }else if (error instanceof ServerError)
                {
                    error.printStackTrace();
                }else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                }else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                }
                // Any error, of any class, hides the list and shows the retry toast after logging.
                recyclerview.setVisibility(View.GONE);
                Toast.makeText(KnowledgeCenter.this, "Unable to load content, please try again", Toast.LENGTH_SHORT).show();
            }
        }){

            // getParams is Volley's hook for POST form parameters. The method's arguments are
            // captured here and read when the request is sent.
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("product",selectproduct);
                // The year spinner's value goes under "kcType", the same key it was read from in
                // the year-list response.
                params.put("kcType",selectyear);
                params.put("fileType",selectfileType);
                params.put("searchText",selectsearchtext);

                System.out.println("Param = "+params);

                return params;
            }
        };

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the description response into kcDescList, then shows it in a one-column list or hides
     * the list.
     */
    public class KCDescriptionAsync extends AsyncTask<Void, Void, Void> {
        String msg,file,description;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If parsing fails after msg becomes "Y", rows added before the failure stay in
                // the list and are still shown.
                JSONObject jsonObject = new JSONObject(kcdescriptionResponseFromVolly);
                msg = jsonObject.getString("status");

                if (msg.equalsIgnoreCase("Y"))
                {
                    // Every element needs both "file" and "description". A missing one throws and
                    // stops the loop at that element.
                    JSONArray jsonArray = jsonObject.getJSONArray("listKcFileDesc");
                    for (int i= 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        file = object.getString("file");
                        description = object.getString("description");

                        // Each pair becomes one KnowledgeCenterDataObject. Order follows the
                        // server array.
                        kcDescList.add(new KnowledgeCenterDataObject(file,description));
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

            // A "Y" status with an empty array still takes this branch and shows an empty list.
            if ("Y".equalsIgnoreCase(msg))
            {
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are made on every successful search, so the
                // view always shows the latest kcDescList.
                adapter = new KnowledgeCenterRecyclerAdapter(KnowledgeCenter.this,kcDescList);
                // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so
                // the results form a single vertical column.
                layoutManager = new StaggeredGridLayoutManager(1,1);

                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setAdapter(adapter);
            }else {
                // A null msg from a parse failure also ends up here, hiding the list and showing
                // the "No any content found" toast.
                recyclerview.setVisibility(View.GONE);
                Toast.makeText(KnowledgeCenter.this, "No any content found", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
