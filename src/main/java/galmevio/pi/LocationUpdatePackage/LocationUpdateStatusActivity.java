/*
 * Shows the location update requests recorded for one dealer, taken from the did, dname and
 * daddress extras that the dealer list adapter sets. onCreate sets up the toolbar, drawer,
 * internet check and login data, then either closes the screen when the id is empty or calls
 * statusLocationUpdate. That method POSTs the employee, app and dealer ids and stores the reply in
 * categoryResponseFromVolly. StatusLocationUpdateAsync parses it into distributerStatusList off
 * the main thread. Its onPostExecute then either attaches LocationUpdateStatusRecyclerView and
 * hides the requestnotsend label, or shows that label with a toast.
 */
package galmevio.pi.LocationUpdatePackage;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.android.volley.toolbox.Volley;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUpdateStatusActivity extends AppCompatActivity {
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    RecyclerView location_update_recycler_view;
    /**
     * Read from the launching intent in onCreate; intentDealerId is also sent as the dealerId form
     * field.
     */
    String intentDealerId, intentDealerName, intentDealerAddress;

    /**
     * Raw reply body, set in onResponse just before the parse task starts.
     */
    String categoryResponseFromVolly;
    String empIdDb, appidParam, branchIdParam;

    /**
     * Shown when there is nothing to list, and hidden once a Y reply is displayed.
     */
    TextView requestnotsend;

    // for toolbar
    Toolbar toolbar;
    TextView toolbar_title, toolbar_right_text;

    /**
     * Cleared at the start of each request so a repeat call does not append to earlier rows;
     * handed as-is to the adapter.
     */
    ArrayList<UpdateLocationStatusListModel> distributerStatusList = new ArrayList<>();

    // for recycler adapter
    LocationUpdateStatusRecyclerView adapter1;
    StaggeredGridLayoutManager layoutManager;

    //url hit throught host file class
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update_status);
        location_update_recycler_view = findViewById(R.id.location_update_status_recycler_view);
        requestnotsend = findViewById(R.id.requestnotsend);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        Drawable closeicon = getResources().getDrawable(R.drawable.ic_close_white_24dp);
        // The close icon is drawn on the left of the right-hand toolbar text, which serves as this
        // screen's close button.
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(closeicon, null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);

        // Closes only this screen; when it was opened from the dealer list, that screen was
        // already finished, so closing here does not return to it.
        toolbar_right_text.setOnClickListener(v -> {
            finish();
        });

        toolbar_title.setText("Location Update Status");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer()).commit();

        //for navigation bar controller
        DrawerLayout drawerLayout = findViewById(R.id.location_update_status);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();   //for hamburger mark to draw design
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));  //add color for hamburger mark in drawer button


        // getParams reads these when the request is sent; without a UserLogin row they stay null.
        if (db.data_exists("UserLogin")) {
            //get data from database
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX appid = " + appidParam);
            System.out.println(" response branchidparam = " + branchIdParam);
        }

        Intent intent = getIntent();
        intentDealerId = intent.getStringExtra("did");
        intentDealerName = intent.getStringExtra("dname");
        intentDealerAddress = intent.getStringExtra("daddress");
        System.out.println(" dealerId    " + intentDealerId);

        interNetDialogBox.internetDialogBox(LocationUpdateStatusActivity.this, "");

        // An empty dealer id ends the screen with a toast before any request is made.
        if (intentDealerId.equalsIgnoreCase("")) {
            Toast.makeText(LocationUpdateStatusActivity.this, "Dealer Id not found, Please check.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            statusLocationUpdate();
        }
    }

    public void statusLocationUpdate() {
        // A fresh RequestQueue is made on each call, unlike the shared queue the dealer list uses,
        // and no progress dialog is shown while the request runs.
        RequestQueue requestQueue = Volley.newRequestQueue(LocationUpdateStatusActivity.this);
        // Clearing the cache and setShouldCache(false) keep an earlier status list from being
        // served again.
        requestQueue.getCache().clear();
        distributerStatusList.clear();
        String URL = hostFile.updateLocationStatus();
        System.out.println("Url " + URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String distributoreResponce) {
                categoryResponseFromVolly = distributoreResponce;
                System.out.println("distributoreResponce " + distributoreResponce);
                // Parsing runs in the AsyncTask, and only its onPostExecute touches views.
                new StatusLocationUpdateAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the parse task never runs, so no list appears and
                // the label keeps whatever visibility the layout gave it.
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
                // Sends the tapped dealer's id alongside the employee and app ids from the login
                // row.
                Map<String, String> param = new HashMap<>();

                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("dealerId", intentDealerId);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second timeout and one retry, whose timeout grows to 60 seconds under the default
        // backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * status is the reply's top-level flag; each row's own status is stored in its model instead.
     */
    public class StatusLocationUpdateAsync extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A body that is not JSON or has no status key leaves status null; the exception
                // is only printed.
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listDealerLocationUpdate");
                    // Each row needs all five keys; a missing key throws and stops the loop while
                    // keeping rows already added, so with status Y a partial list is displayed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        UpdateLocationStatusListModel distributerModel = new UpdateLocationStatusListModel();
                        distributerModel.setDistributorId(jsonObject1.getString("dealerId"));
                        distributerModel.setDistributorName(jsonObject1.getString("dealerName"));
                        distributerModel.setAddress(jsonObject1.getString("address"));
                        distributerModel.setStatus(jsonObject1.getString("status"));
                        // The row's link is kept as the image link that the status adapter
                        // receives with the model.
                        distributerModel.setImageLink(jsonObject1.getString("link"));
                        distributerStatusList.add(distributerModel);
                    }
                }else {
                    Toast.makeText(LocationUpdateStatusActivity.this, "Data not found.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // One column, vertical, so the staggered grid behaves as a plain list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter1 = new LocationUpdateStatusRecyclerView(LocationUpdateStatusActivity.this, distributerStatusList);
                location_update_recycler_view.setLayoutManager(layoutManager);
                location_update_recycler_view.setAdapter(adapter1);
                requestnotsend.setVisibility(View.GONE);
            } else {
                // Any other outcome, including a null status from a failed parse, shows the label
                // and toast; a Y reply with an empty array instead shows an empty list with the
                // label hidden.
                requestnotsend.setVisibility(View.VISIBLE);
                Toast.makeText(LocationUpdateStatusActivity.this, "You have not sent the location update request with this Dealer.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
