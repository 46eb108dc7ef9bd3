/*
 * Lets a logged-in user pick a store code from a list kept in shared preferences, shows that
 * store's name and address fetched from the server, and then repeats the login request with the
 * stored credentials to record the choice. loadArray fills nCodeGet and attaches the selection
 * listener before the adapter is set. Each selection calls NDWDInfoVolly, and NDWDInfoAsync parses
 * its response. The proceed button calls loginAsync, and LoginAsyncTask handles its response: on
 * status "Y" it replaces the single UserLogin row, saves the code under "StoreSwitch" and opens
 * BlankActivity. Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package galmevio.pi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;

import org.json.JSONObject;

public class StoreSelection extends AppCompatActivity {

    /**
     * Drop-down of store codes, backed by nCodeGet; its selected item, not the server response,
     * decides which code gets saved.
     */
    Spinner ndwdCodeSpinner;
    TextView storeNameTextview,storeaddressTextview;
    Button proceedButton;
    /**
     * Read from the "LoginExtraParam" preferences in onCreate; in this class they are only
     * printed.
     */
    String tlid;
    String fissellOut;
    /**
     * Credentials from UserLogin row "1"; they stay null when that table holds no data, and the
     * proceed button sends them as they are.
     */
    String empIdDb;
    String passwordDb;
    ProgressDialog progressDialog;

    HostFile hostFile=new HostFile();
    /**
     * Backing list handed to the spinner adapter; loadArray must fill it before the adapter is
     * built.
     */
    ArrayList<String> nCodeGet=new ArrayList<String>();
    Database db = new Database();
    UserTable   table   =  new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * App versionName, sent as "appversion" with the login; it stays null if the package lookup
     * throws.
     */
    private String version = null;
    /**
     * Created on first use by getRequestQueue and shared by both network calls.
     */
    private RequestQueue requestQueue;


    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    /**
     * The raw login reply is passed to LoginAsyncTask through this field rather than as a task
     * argument, so the task parses whatever reply was stored last.
     */
    String url,responseFromVolly;
    /**
     * Copies of the stored credentials, written back into the rebuilt UserLogin row after a
     * successful login.
     */
    String username_string,password_string;
    /**
     * Same handoff as responseFromVolly, but for the store-info call and NDWDInfoAsync.
     */
    String ndwdCodeUrl,ndwdCodeResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_selection);
        ndwdCodeSpinner=(Spinner) findViewById(R.id.store_selection_spinner);
        storeNameTextview=(TextView) findViewById(R.id.store_selection_store_name_textview);
        storeaddressTextview=(TextView) findViewById(R.id.store_selection_store_address_textview);
        proceedButton=(Button)findViewById(R.id.store_selection_proceed_button);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title =   toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);
        // Puts the shared navigation drawer into this screen's drawer container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Store Selection");

        DrawerLayout drawerLayout = findViewById(R.id.store_selection_drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Runs before the adapter exists, so the list is full when the spinner is built. When the
        // adapter is set and the spinner selects its first item, the listener fires, and the first
        // code's store info is requested without a tap.
        loadArray();

        SharedPreferences sharedPreferences = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
        tlid=sharedPreferences.getString("tlId","");
        fissellOut=sharedPreferences.getString("fisSellOut","");
        System.out.println("tlid = "+tlid);
        System.out.println("fidsellout = "+fissellOut);
        // Credentials are only loaded when a saved login exists; the row is always looked up by id
        // "1", the id LoginAsyncTask writes.
        if(db.data_exists("UserLogin")){
            loginData=loginDataMapper.getInfo("1");
            username_string=empIdDb=loginData.user_id;

            password_string=passwordDb=loginData.user_password;

            System.out.println("XXXX emp id = "+empIdDb);

        }

        // Custom adapter that centres the text in both the closed spinner and its drop-down rows.
        ArrayAdapter<String> ndwdCodeAdapter = new ArrayAdapter<String>(StoreSelection.this,android.R.layout.simple_spinner_dropdown_item, nCodeGet){

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView dropDownTxt = (TextView) view;
                dropDownTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                dropDownTxt.setTextColor(getResources().getColor(R.color.black_54_percont));


                // Marks the row that is currently selected: green background with white text,
                // while every other row is white with black text. The grey set above is
                // overwritten on both branches.
                if (position == ndwdCodeSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(R.color.green_save));
                    dropDownTxt.setTextColor(Color.WHITE);
                }else{
                    view.setBackgroundColor(Color.WHITE);
                    dropDownTxt.setTextColor(Color.BLACK);
                }

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView txView = (TextView)view;
                // Size in scaled pixels, the unit setTextSize(float) uses by default.
                txView.setTextSize(14);
                // Set the selected item text alignment.
                txView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


                txView.setTextColor(getResources().getColor(R.color.black_54_percont));


                return view;
            }
        };
        ndwdCodeSpinner.setAdapter(ndwdCodeAdapter);

        // Proceeding needs no input here: it re-sends the credentials read from the database, and
        // the chosen code is taken from the spinner once the reply arrives.
        proceedButton.setOnClickListener(view -> {
            loginAsync(empIdDb,passwordDb);
        });

        // Runs inside onCreate, before any click can be handled, so version is already set when
        // getParams reads it.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one queue per activity instance on first call and returns the same one afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatching, so the queue is not kept running after the
        // activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts the credentials and app version to the login URL. On success the dialog stays open
     * until LoginAsyncTask finishes; on failure it is closed right away.
     */
    public void loginAsync(String empId, String password) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        // Clears the queue's whole cache, not just this URL; together with setShouldCache(false),
        // every call goes to the server.
        queue.getCache().clear();
        url =hostFile.loginUrl();

        System.out.println("Url " + url );
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    responseFromVolly = response;
                    System.out.println("XXX response Login= " + responseFromVolly);
                    new LoginAsyncTask().execute();
                }, error -> {
            // The dialog is dismissed before the error type is checked, so every failure frees the
            // screen and shows a toast. Apart from that, each branch only logs.
            progressDialog.dismiss();
            Toast.makeText(StoreSelection.this, "Something is wrong", Toast.LENGTH_SHORT).show();
            if(error instanceof TimeoutError) {
                error.printStackTrace();
            }else if(error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if(error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if(error instanceof ServerError) {
                error.printStackTrace();
            } else if(error instanceof NetworkError) {
                error.printStackTrace();
            } else if(error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("loginid", empId);
                params.put("password", password);
                params.put("appversion", version);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // First attempt times out after 30000 ms; retries and backoff use Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Inner class, so it reads and writes the activity's fields directly; the annotation only
     * silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in doInBackground and read in onPostExecute, which runs after it on the UI
         * thread.
         */
        String status, message, branchid, name, appid, dealer_id,appid1,fisType,NDWDCode;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // getString throws if a key is missing. The catch then sets status to null, so one
                // missing field makes the whole login count as failed: for example, "status":"Y"
                // without "appId1" ends in the failure toast.
                JSONObject jsonObject = new JSONObject(responseFromVolly);
                message = jsonObject.getString("msg");
                status = jsonObject.getString("status");
                if(status.equals("Y")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    name = jsonObject.getString("empName");
                    appid1 = jsonObject.getString("appId1");
                    fisType = jsonObject.getString("fisType");

                     // The extra key depends on appId: "5" or "6" requires "dealerId", "1" or "11"
                     // requires "NDWDCode", and any other value requires neither.
                     if(appid.equalsIgnoreCase("5") || appid.equalsIgnoreCase("6")){
                        dealer_id = jsonObject.getString("dealerId");

                    }else if(appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")){
                        NDWDCode = jsonObject.getString("NDWDCode");

                    }

                }

            } catch(Exception e) {
                e.printStackTrace();
                status = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Both conditions are required, so an empty spinner gives the failure toast even when
            // the server accepted the login.
            if("Y".equals(status) && ndwdCodeSpinner.getSelectedItem() != null) {

                progressDialog.dismiss();
                // Deleting every row before inserting id "1" keeps exactly one login row, which is
                // the one onCreate reads.
                db.deleteAllRow("UserLogin");

                loginData.id = "1";
                loginData.user_id = username_string;
                loginData.name = name;
                loginData.user_password = password_string;
                loginData.branchid = branchid;
                loginData.app_id = appid;
                // The code is stored as shown in the spinner, untrimmed here but trimmed in the
                // "StoreSwitch" preference below.
                loginData.NDWDCode_code=ndwdCodeSpinner.getSelectedItem().toString();
                loginData.dealer_id = dealer_id;
                loginData.app_id1 = appid1;
                loginData.fisType = fisType;
                loginDataMapper.add_info(loginData);

                Intent intent=new Intent(StoreSelection.this,BlankActivity.class);
                startActivity(intent);
                // The preference is written after startActivity is called; apply() saves in the
                // background and does not report errors.
                SharedPreferences prefs = getSharedPreferences("StoreSwitch",MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("storeCode", ndwdCodeSpinner.getSelectedItem().toString().trim());
                editor.apply();
            }else{
                progressDialog.dismiss();

                Toast.makeText(StoreSelection.this, "Something is wrong", Toast.LENGTH_SHORT).show();
            }


        }


    }

    /**
     * Rebuilds the code list from "Status_size" and the keys "Status_0" up to "Status_<size-1>".
     * For size 3 it reads "Status_0", "Status_1" and "Status_2". A missing key adds null, and size
     * 0 leaves the spinner empty, so no info request is made.
     */
    public void loadArray() {
        SharedPreferences prefs = this.getSharedPreferences("NDWDCODEARRAY", Context.MODE_PRIVATE);
        // Clearing first means a repeated call replaces the list instead of appending duplicates.
        nCodeGet.clear();
        int Size = prefs.getInt("Status_size", 0);

        for (int i = 0; i < Size; i++) {
            nCodeGet.add(prefs.getString("Status_" + i, null));

        }

        System.out.println("Code = "+nCodeGet.toString().trim());

        ndwdCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Reads the selected item rather than using position, and trims it before it is
                // sent as "NDWDCode".
                String code = ndwdCodeSpinner.getSelectedItem().toString().trim();
                    NDWDInfoVolly(code);
             }




            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });



    }

    /**
     * Fetches name and address for one store code; every selection, including the first automatic
     * one, shows a blocking dialog until the reply is handled.
     */
    public void NDWDInfoVolly(String code) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        ndwdCodeUrl =hostFile.NDWDCodeInfo();

        System.out.println("Url " + ndwdCodeUrl );
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ndwdCodeUrl,
                response -> {
                    ndwdCodeResponse = response;
                    System.out.println("XXX response = " + ndwdCodeResponse);
                    new NDWDInfoAsync().execute();
                }, error -> {
                    // Failure only closes the dialog and logs; the name and address views keep
                    // whatever they showed before.
                    progressDialog.dismiss();
            if(error instanceof TimeoutError) {
                error.printStackTrace();
            }else if(error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if(error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if(error instanceof ServerError) {
                error.printStackTrace();
            } else if(error instanceof NetworkError) {
                error.printStackTrace();
            } else if(error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only field sent is the trimmed code.
                params.put("NDWDCode", code);


                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * A new instance is made for each reply, so status starts null and parse failures fall through
     * to hiding the store text.
     */
    @SuppressLint("StaticFieldLeak")
    public class NDWDInfoAsync extends AsyncTask<Void, Void, Void> {
        String status, dealerName, dealerAddress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(ndwdCodeResponse);
                // The outcome is read from "msg", not from a status key, and compared
                // case-insensitively against "Success".
                status = jsonObject.getString("msg");
                if(status.equalsIgnoreCase("Success")) {
                    dealerName = jsonObject.getString("dealerName");
                    dealerAddress = jsonObject.getString("address");
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Constant first, so a null status from a failed parse selects the hiding branch
            // instead of throwing.
            if("Success".equalsIgnoreCase(status)) {

            storeNameTextview.setVisibility(View.VISIBLE);
            storeaddressTextview.setVisibility(View.VISIBLE);

            storeNameTextview.setText("Store Name : "+dealerName);
            storeaddressTextview.setText("Store Address : "+dealerAddress);
            }else{
                // GONE also frees the space the two lines took, so an unknown code leaves no blank
                // area.
                storeNameTextview.setVisibility(View.GONE);
                storeaddressTextview.setVisibility(View.GONE);

            }


        }


    }
}
