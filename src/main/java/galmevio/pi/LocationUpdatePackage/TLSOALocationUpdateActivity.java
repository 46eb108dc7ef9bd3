/*
 * Fetches a dealer list from the server for the logged-in user and shows it in a list, or shows a
 * note instead. onCreate sets up the toolbar, drawer and views, reads the optional "did" extra and
 * the login values, then calls GetDealerDetailsForLocationUpdate, which sends them in a Volley
 * POST. The response text is stored in categoryResponseFromVolly and parsed off the main thread by
 * DistributerAsynkTast into ndwStatusList. Its onPostExecute then either shows that list through
 * LocationUpdateDealerListRecyclerView or hides the list and shows a note. onDestroy cancels
 * pending requests so no listener runs after the activity is gone.
 */
package galmevio.pi.LocationUpdatePackage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLSOALocationUpdateActivity extends AppCompatActivity {

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Set in onCreate before the request is made; getParams reads empIdDb, appidParam and ndwcode
     * when Volley builds the request body.
     */
    String branchIdParam,appidParam,empIdDb,tlIddb,dealerId,ndwcode;
    /**
     * Raw response body passed from the Volley success listener to DistributerAsynkTast, which
     * reads it in doInBackground; it must be assigned before execute() is called.
     */
    String categoryResponseFromVolly;

    ArrayList<UpdateLocationDealerListModel> ndwStatusList = new ArrayList<>();
    ArrayList<UpdateLocationDealerListModel> arrayList1 = new ArrayList<>();

    StaggeredGridLayoutManager layoutManager;
    LocationUpdateDealerListRecyclerView adapter;
    ProgressDialog progressDialog;

    HostFile hostFile = new HostFile();

    RequestQueue requestQueue;

    RecyclerView location_update_recycler_view;

    TextView locationupdatestatustextview;
    LinearLayout locationupdatestatuslayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlsoalocation_update);

        location_update_recycler_view = findViewById(R.id.so_tl_location_update_recycler_view);
        locationupdatestatustextview = findViewById(R.id.locationupdatestatustextview);
        locationupdatestatuslayout = findViewById(R.id.locationupdatestatuslayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        // The drawer menu is hosted as a fragment in the drawerFragment container, and replace()
        // puts a fresh Drawer there each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbarTitle.setText("Update Location");

        interNetDialogBox.internetDialogBox(TLSOALocationUpdateActivity.this, "");

        DrawerLayout drawerLayout = findViewById(R.id.location_update);

        // The toggle links the drawer to the toolbar's navigation icon; syncState draws the icon
        // for the drawer's current open or closed state, and the icon is then tinted white.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(TLSOALocationUpdateActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // ndwcode stays null when the activity is started without a "did" extra. It is sent as the
        // "dealerId" request parameter, empty in that case.
        Intent intent = getIntent();
        if (getIntent() != null) {
            ndwcode = intent.getStringExtra("did");

        }

        //Get login data
        if (db.data_exists("UserLogin")) {
            // Only record "1" is read from the login mapper, and these values stay null when no
            // "UserLogin" record exists.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam=loginData.branchid;
            dealerId = loginData.dealer_id;
            System.out.println("XXXX appid = "+appidParam);
            System.out.println(" response branchidparam = "+branchIdParam);
            System.out.println(" response tlid = "+tlIddb);
        }

        // The request is started only after the login values are set, because getParams reads
        // them.
        GetDealerDetailsForLocationUpdate();

    }

    @Override
    protected void onDestroy() {
        // requestQueue is null if no request was ever made. A filter that accepts every request
        // makes Volley drop all pending responses, so neither listener touches this activity's
        // views after it is destroyed. stop() then ends the queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }



    /**
     * Each call shows a progress dialog, empties ndwStatusList and sends one POST, and both
     * listeners dismiss the dialog. On success the body goes to DistributerAsynkTast; on failure a
     * note asking the user to try again replaces the list.
     */
    public void GetDealerDetailsForLocationUpdate() {

        progressDialog = ProgressDialog.show(this, "", "Please wait");
        // One queue is made per activity and stopped in onDestroy. Clearing its cache here and calling setShouldCache(false)
        // below both keep responses from being reused, so every call reaches the server.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.getCache().clear();
        // The list is emptied before the request, so the parse step appends to an empty list and a
        // repeated call does not show dealers twice.
        ndwStatusList.clear();

        String url = hostFile.listTLWiseDealer();

        System.out.println("Url "+url);

        // This listener runs on the main thread, and it stores the body in the field before
        // starting the task because the task reads it from there.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, s -> {
            progressDialog.dismiss();
            categoryResponseFromVolly = s;
            System.out.println("distributoreResponce " + s);

            new DistributerAsynkTast().execute();

        }, volleyError -> {
            // Every failure, whatever its type, hides the list and shows the same note. The type
            // checks below only decide whether the stack trace is printed, and each listed type
            // prints it in the same way.
            progressDialog.dismiss();
            location_update_recycler_view.setVisibility(View.GONE);
            locationupdatestatuslayout.setVisibility(View.VISIBLE);
            locationupdatestatustextview.setText("Note : Dealer details not found, please try again");
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the form body, so the field values
                // present at send time are the ones sent.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("dealerId", ndwcode != null ? ndwcode : "");
                System.out.println("param = "+params);
                return params;
            }


        };

        stringRequest.setShouldCache(false);

        // Each attempt waits up to 30000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms, so an
        // unresponsive server is reported after about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Parses categoryResponseFromVolly in doInBackground and updates the views in onPostExecute,
     * which runs on the main thread. status, flag and msg carry the parse result from the first
     * step to the second.
     */
    public class DistributerAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;
        String flag;
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // getString throws when a key is missing, so a response without status, flag or
                // msg goes straight to the catch block.
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                status = jsonObject.getString("status");
                flag = jsonObject.getString("flag");
                msg = jsonObject.getString("msg");

                // Dealers are read only when status is "Y" and flag is "S" or "Y", and both flags
                // read the listfiswiseDealer array in the same way; any other flag leaves the list
                // empty.
                if (status.equalsIgnoreCase("Y")) {

                    if (flag.equalsIgnoreCase("S")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("listfiswiseDealer");
                        // Each array element becomes one model and all five keys are required. A
                        // missing key stops the loop, and the rows read before it stay in the
                        // list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            UpdateLocationDealerListModel model = new UpdateLocationDealerListModel();
                            model.setDistributorId(jsonObject1.getString("dealerId"));
                            model.setDistributorName(jsonObject1.getString("dealerName"));
                            model.setAddress(jsonObject1.getString("address"));
                            model.setBranchName(jsonObject1.getString("branchname"));
                            model.setLocationUpdateRequest(jsonObject1.getString("locationUpdateRequest"));

                            ndwStatusList.add(model);
                        }
                    }
                    else if (flag.equalsIgnoreCase("Y")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("listfiswiseDealer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            UpdateLocationDealerListModel model = new UpdateLocationDealerListModel();
                            model.setDistributorId(jsonObject1.getString("dealerId"));
                            model.setDistributorName(jsonObject1.getString("dealerName"));
                            model.setAddress(jsonObject1.getString("address"));
                            model.setBranchName(jsonObject1.getString("branchname"));
                            model.setLocationUpdateRequest(jsonObject1.getString("locationUpdateRequest"));
                            ndwStatusList.add(model);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Setting status to null makes onPostExecute show the generic note, even when some
                // rows were added before the failure.
                status = null;

            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // status or flag stay null when the response could not be parsed
            if (status != null && flag != null && status.equalsIgnoreCase("Y")) {

                // Flags "S" and "Y" build the same one-column vertical staggered grid over
                // ndwStatusList, which lays the rows out like a plain vertical list. A new layout
                // manager and adapter are created for every result.
                if (flag.equalsIgnoreCase("S")) {

                    location_update_recycler_view.setVisibility(View.VISIBLE);
                    locationupdatestatuslayout.setVisibility(View.GONE);

                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    adapter = new LocationUpdateDealerListRecyclerView(TLSOALocationUpdateActivity.this, ndwStatusList);
                    location_update_recycler_view.setLayoutManager(layoutManager);
                    location_update_recycler_view.setAdapter(adapter);

                }
                else if (flag.equalsIgnoreCase("Y")) {

                    location_update_recycler_view.setVisibility(View.VISIBLE);
                    locationupdatestatuslayout.setVisibility(View.GONE);

                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    adapter = new LocationUpdateDealerListRecyclerView(TLSOALocationUpdateActivity.this, ndwStatusList);
                    location_update_recycler_view.setLayoutManager(layoutManager);
                    location_update_recycler_view.setAdapter(adapter);
                }
                else if (flag.equalsIgnoreCase("N")) {

                    // For flag "N" the server's msg is shown; for example, msg "No dealer found"
                    // appears as "Note : No dealer found". When status is "Y" and the flag is some
                    // other value, none of these branches run and the views keep their earlier
                    // state.
                    location_update_recycler_view.setVisibility(View.GONE);
                    locationupdatestatuslayout.setVisibility(View.VISIBLE);

                    locationupdatestatustextview.setText("Note : "+msg);
                }


            } else {

                // Reached when status is not "Y" or parsing failed; the note is the same one the
                // Volley error listener shows.
                location_update_recycler_view.setVisibility(View.GONE);
                locationupdatestatuslayout.setVisibility(View.VISIBLE);

                locationupdatestatustextview.setText("Note : Dealer details not found, please try again");

            }
        }
    }

}
