/*
 * Shows the employees returned for the stored user id so that holiday access can be set for them.
 * onCreate reads the app id and user id from the stored login row and posts them to the list
 * endpoint. RmmEmpListAsync parses the raw response off the main thread, fills arrayList and hands
 * it to RMMWiseEmpRecyclerAdapter. The toolbar's Save text is published through a static field so
 * the adapter can wire the save request to it. A progress dialog opened before the request is
 * closed on each success, error and parse path.
 */
package galmevio.pi.HolidayPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.VolleyError;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class RMMHolidayOptionList extends AppCompatActivity {
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Raw body of the list response. onResponse sets it on the main thread and RmmEmpListAsync
     * reads it in the background.
     */
    String emplistResponseFromVolly, emplistUrl;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Copied from the stored login row in onCreate. They stay null if no UserLogin data exists,
     * and getParams sends appidParam and empIdDb.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Static so the adapter can attach its Save click handler without a reference to this
     * activity. It points at the view of the most recently resumed instance, and is cleared when
     * that instance is destroyed.
     */
    public static TextView toolbar_rightTextview;
    HostFile hostFile = new HostFile();
    /**
     * Filled once by RmmEmpListAsync and passed by reference to the adapter, which reads it on
     * every bind.
     */
    ArrayList<RMMWiseEmpDataObject> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Created only after a 200 response; until then recyclerView has no adapter.
     */
    RMMWiseEmpRecyclerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmmholiday_option_list);
        recyclerView = findViewById(R.id.tl_wise_emp_list_recyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Holiday Access");
        toolbar_rightTextview.setText("Save");
        toolbar_rightTextview.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.tl_wise_emp_list_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Login values are read before the request below is queued, because getParams reads them
        // when the request body is built.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        rmmWiseEmpListVolly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still holds this instance's view. If a newer instance
        // has already resumed and replaced it, that reference is left in place.
        if (toolbar != null && toolbar_rightTextview == toolbar.findViewById(R.id.toolbar_right_text)) {
            toolbar_rightTextview = null;
        }
        super.onDestroy();
    }


    public void rmmWiseEmpListVolly() {
        progressDialog = ProgressDialog.show(RMMHolidayOptionList.this, "", "Please Wait...");
        emplistUrl = hostFile.listBMMHoliday();
        System.out.println("url = " + emplistUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, emplistUrl, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset and then parsed on a
                // background thread. The dialog stays open until that finishes.
                emplistResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " + emplistResponseFromVolly);
                RmmEmpListAsync rmmEmpListAsync = new RmmEmpListAsync();
                rmmEmpListAsync.execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of Volley's NetworkError, so it is tested before
                // NetworkError to get its own dialog. Error types not listed here close the dialog
                // and show nothing.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(RMMHolidayOptionList.this, "parse");
                }
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("rmmId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }

        };
        // 30 s first timeout and one retry. With multiplier 1.0, Volley grows the timeout by its
        // own length, so the retry waits up to 60 s.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }


    /**
     * msg carries the status from doInBackground to onPostExecute. The other fields are scratch
     * values for the item being read.
     */
    public class RmmEmpListAsync extends AsyncTask<Void, Void, Void> {
        String msg, empId, appId, empName, designation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(emplistResponseFromVolly);
                // getString turns a number into text, so a status of 200 or "200" both match
                // below. A missing key throws and lands in the catch.
                msg = jsonObject.getString("status");
                if (msg.equalsIgnoreCase("200")) {
                    // Each item needs empId, appId, empName and designation, or getString throws.
                    JSONArray jsonArray = jsonObject.getJSONArray("listRMMwiseAppIdGT1");
                    // An exception on one item stops the loop. The catch below drops the items
                    // already added and clears msg, so no partial list is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        empId = jsonObject1.getString("empId");
                        appId = jsonObject1.getString("appId");
                        empName = jsonObject1.getString("empName");
                        designation = jsonObject1.getString("designation");
                        arrayList.add(new RMMWiseEmpDataObject(empId, appId, empName, designation));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                arrayList.clear();
                msg = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // msg is null when the body is not JSON, lacks "status" or has a malformed item, which
            // falls to the else branch and its toast. A "200" with an empty array shows an empty
            // list and no toast.
            if ("200".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                // One span with orientation 1 (vertical), so the grid lays out as a single-column
                // list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                // The adapter receives the same list object, not a copy, and attaches the Save
                // click handler while binding rows.
                adapter = new RMMWiseEmpRecyclerAdapter(RMMHolidayOptionList.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                Toast.makeText(RMMHolidayOptionList.this, "No any employee list found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
