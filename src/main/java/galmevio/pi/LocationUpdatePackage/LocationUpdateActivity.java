/*
 * Shows the signed-in employee's dealers so each one can be opened for a location update. onCreate
 * sets up the toolbar, drawer and internet check and reads the employee and app ids from the local
 * login table. It then calls distributoreVolley, which POSTs those ids to the dealer-list URL. The
 * raw reply is parked in categoryResponseFromVolly and handed to DistributerAsynkTast, which
 * parses it off the main thread into distributerList. Back on the main thread, the task attaches a
 * single-column adapter over that same list or shows a toast.
 */
package galmevio.pi.LocationUpdatePackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUpdateActivity extends AppCompatActivity {
    InterNetDialogBox interNetDialogBox= new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    RecyclerView location_update_recycler_view;
    /**
     * Raw reply body, written in onResponse just before the parse task starts and read by that
     * task's doInBackground.
     */
    String categoryResponseFromVolly;
    /**
     * Filled from the login row in onCreate; they stay null when no UserLogin data exists, and
     * getParams sends them as they are.
     */
    String empIdDb, tlIddb, appidParam, branchIdParam, dealerId;

    /**
     * Rows parsed from the latest reply; this same list object is handed to the adapter, so it is
     * cleared before each request to keep an earlier reply's rows from being repeated.
     */
    ArrayList<UpdateLocationDealerListModel> distributerList = new ArrayList<>();
    ArrayList<UpdateLocationDealerListModel> arrayList1 = new ArrayList<>();

    // for recycler adapter
    LocationUpdateDealerListRecyclerView adapter;
    StaggeredGridLayoutManager layoutManager;
    ProgressDialog progressDialog;

    //url hit throught host file class
    HostFile hostFile = new HostFile();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update);
        location_update_recycler_view = findViewById(R.id.location_update_recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Update Location");

        interNetDialogBox.internetDialogBox(LocationUpdateActivity.this, "");

        //for navigation bar controller
        DrawerLayout drawerLayout = findViewById(R.id.location_update);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();   //for hamburger mark to draw design
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));  //add color for hamburger mark in drawer button


        // Login data must be read before distributoreVolley runs, because getParams reads these
        // fields when the request is sent.
        if (db.data_exists("UserLogin")) {
            //get data from database
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealerId = loginData.dealer_id;

            System.out.println("XXXX appid = " + appidParam);
            System.out.println(" response branchidparam = " + branchIdParam);
            System.out.println(" response tlid = " + tlIddb);
        }
        distributoreVolley();
    }

    public void distributoreVolley() {
        // Whichever listener Volley calls, reply or error, dismisses this dialog.
        progressDialog = ProgressDialog.show(LocationUpdateActivity.this, "", "Please wait");
        RequestQueue requestQueue = VolleySingleton.getInstance(LocationUpdateActivity.this).getRequestQueue();
        // Clearing the cache here and setShouldCache(false) below make each call reach the server
        // instead of returning an earlier dealer list.
        requestQueue.getCache().clear();
        distributerList.clear();
        String URL = hostFile.getdealerListBranch();
        System.out.println("Url " + URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String distributoreResponce) {
                progressDialog.dismiss();
                categoryResponseFromVolly = distributoreResponce;
                System.out.println("distributoreResponce " + distributoreResponce);
                // Parsing is moved to an AsyncTask; its onPostExecute runs on the main thread,
                // where the RecyclerView may be touched.
                new DistributerAsynkTast().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Known error types are only logged and any other type falls through silently;
                // either way the user sees no message and the list stays empty.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body; both values come from the login row read
                // in onCreate.
                Map<String, String> param = new HashMap<>();

                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second first timeout with one retry; with the default backoff multiplier of 1, the
        // retry's timeout becomes 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the stored reply into distributerList; status keeps the server's top-level flag for
     * onPostExecute.
     */
    public class DistributerAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                // If the body is not JSON or has no status key, the exception is caught below and
                // status stays null.
                status = jsonObject.getString("status");
                // Any value other than Y (case ignored) leaves the list empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listfiswiseDealer");
                    // A row missing one of these keys throws and ends the loop, but earlier rows
                    // are kept and status is already Y, so a partial list is shown; with three
                    // rows and the second lacking address, only the first appears.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        UpdateLocationDealerListModel distributerModel = new UpdateLocationDealerListModel();
                        distributerModel.setDistributorId(jsonObject1.getString("dealerId"));
                        distributerModel.setDistributorName(jsonObject1.getString("dealerName"));
                        distributerModel.setAddress(jsonObject1.getString("address"));
                        distributerModel.setBranchName(jsonObject1.getString("branchname"));
                        distributerModel.setLocationUpdateRequest(jsonObject1.getString("locationUpdateRequest"));
                        distributerList.add(distributerModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // One column, vertical, so the staggered grid behaves as a plain list; a Y reply
                // with an empty array gives an empty list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new LocationUpdateDealerListRecyclerView(LocationUpdateActivity.this, distributerList);
                location_update_recycler_view.setLayoutManager(layoutManager);
                location_update_recycler_view.setAdapter(adapter);
            } else if (status != null) {
                Toast.makeText(LocationUpdateActivity.this, "Distributor not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
