/*
 * Loads the leads allocated to the logged-in employee and shows them in an expandable list, with
 * one group per lead and one child row per interest item. onCreate reads the stored login fields,
 * sets up the toolbar and drawer, and calls listleadallocatedVolly, which POSTs empIdDb. On
 * success the raw body is stored in listleadallocatedResponse and leadallocatedAysnc parses it off
 * the main thread into mainArraylist and listHashMap. Its onPostExecute then binds
 * FisDigitaLeExpVi and expands the first group. The response field, both collections and
 * progressDialog are shared across the request callbacks and the task, so the response must be
 * assigned before the task executes.
 */
package galmevio.pi.SalesPackage.Lead;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigitalFisAct extends AppCompatActivity {

    /**
     * Raw response body handed from the Volley success listener to leadallocatedAysnc; it is
     * assigned before execute() so the background parse always sees the latest reply.
     */
    String listleadallocatedResponse;
    StaggeredGridLayoutManager layoutManager1;
    String empIdDb, passwordDb;
    String fisType, fisname;
    ExpandableListView competation_expandableview;
    FisDigitaLeExpVi listAdapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * One entry per lead in response order; cleared at the start of every request, so a reload
     * replaces rather than appends.
     */
    ArrayList<DigitalLeadParent> mainArraylist = new ArrayList<DigitalLeadParent>();
    /**
     * Reassigned to a fresh list for each lead while parsing; the same list object ends up in both
     * the parent and listHashMap.
     */
    ArrayList<DigitalLeadChild> insideItemArraylist;
    /**
     * Child lists keyed by lead_id; a duplicate lead_id overwrites the earlier entry here while
     * mainArraylist keeps both parents.
     */
    HashMap<String, ArrayList<DigitalLeadChild>> listHashMap = new HashMap<String, ArrayList<DigitalLeadChild>>();
    ProgressDialog progressDialog;
    String appidParam, branchIdParam, NDWDCodeParam, dealeridParam, password_string;
    private SearchView searchView;
    Database db = new Database();
    public static final int PICK_CONTACT = 1;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    public static final int MY_PERMISSIONS_REQUEST = 99;
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public Dialog dialog;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_lead);
        // Without a stored UserLogin record every login-derived field stays null, including
        // empIdDb, which is later sent as the empId parameter.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            // Both password fields receive the same stored value.
            passwordDb = password_string = loginData.user_password;
            fisType = loginData.fisType;
            fisname = loginData.name;

            System.out.println("XXXX emp id = " + appidParam);
        }
        // Uses the same empty tag that the no-connection error branch passes.
        interNetDialogBox.internetDialogBox(DigitalFisAct.this, "");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Lead Conversion");

        competation_expandableview = (ExpandableListView) findViewById(R.id.lead_expandableview);
        searchView = (SearchView) findViewById(R.id.lead_searchView);


        // Fired before the drawer is set up; the reply arrives later on the main thread, after
        // onCreate has returned.
        listleadallocatedVolly();


        // drawer
        Drawer drawer = new Drawer();
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, drawer).commit();
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.lead_mgnt_drawer);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Context.getColor(int) needs API level 23 or higher.
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

    }


    /**
     * Clears the previous data, shows a blocking progress dialog and POSTs empId on a new queue
     * made for this call. Success starts the parser task, which dismisses the dialog. Failure
     * dismisses it here and shows a dialog chosen by error type.
     */
    public void listleadallocatedVolly() {

        mainArraylist.clear();
        listHashMap.clear();
        progressDialog = ProgressDialog.show(DigitalFisAct.this, "", "Please Wait...");
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Clearing the cache together with setShouldCache(false) makes each call go to the network
        // rather than reuse a stored reply.
        queue.getCache().clear();
        String url = hostFile.psr_listleadallocated();
        System.out.println("Url listleadallocatedVolly  " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listleadallocatedResponse = response;
                // The queue serves only this one request, so it is stopped once the reply arrives.
                queue.stop();
                System.out.println("listleadallocatedVolly = " + response);

                // The progress dialog stays up until the task's onPostExecute runs.
                new leadallocatedAysnc().execute();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The parser task never runs on failure, so the dialog has to be dismissed in this
                // branch. An error that matches none of the checks below shows nothing.
                progressDialog.dismiss();
                queue.stop();
                // Show the dialog matching the kind of failure
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DigitalFisAct.this, "parse");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        // A 30000 ms timeout with one retry and multiplier 1: the retry's timeout grows by 30000 ×
        // 1 to 60000 ms, so an unanswered request can take about 90 s before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));


        queue.add(request);
    }


    /**
     * Parses the stored response into parent and child objects. The String fields hold only the
     * current item's values and are overwritten on each loop pass.
     */
    public class leadallocatedAysnc extends AsyncTask<Void, Void, Void> {
        String customer_full_name, lead_status, lead_source, mobile, region, branch, lead_id, lead_generated_id, email;
        String lead_interest_id, product_category, lead_interest_name, status, pincode;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(listleadallocatedResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray mainLeadIntrestList = jsonObject.getJSONArray("listleadallocated");
                    for (int i = 0; i < mainLeadIntrestList.length(); i++) {
                        JSONObject leadObj = mainLeadIntrestList.getJSONObject(i);
                        pincode = leadObj.getString("pincode");
                        customer_full_name = leadObj.getString("customer_full_name");
                        lead_status = leadObj.getString("lead_status");
                        lead_source = leadObj.getString("lead_source");
                        mobile = leadObj.getString("mobile");
                        region = leadObj.getString("region");
                        branch = leadObj.getString("branch");
                        lead_id = leadObj.getString("lead_id");
                        lead_generated_id = leadObj.getString("lead_generated_id");
                        email = leadObj.getString("email");


                        insideItemArraylist = new ArrayList<DigitalLeadChild>();
                        // Each lead's interest items come from its own Leadinterestlist array; a
                        // lead without that key aborts the remaining parse.
                        JSONArray insideArraylist = leadObj.getJSONArray("Leadinterestlist");
                        for (int j = 0; j < insideArraylist.length(); j++) {
                            JSONObject insideObj = insideArraylist.getJSONObject(j);
                            lead_interest_id = insideObj.getString("lead_interest_id");
                            product_category = insideObj.getString("product_category");
                            lead_interest_name = insideObj.getString("lead_interest_name");

                            insideItemArraylist.add(new DigitalLeadChild(lead_interest_id, product_category, lead_interest_name));
                        }
                        // The parent keeps a reference to the same child list that is put into the
                        // map below.
                        mainArraylist.add(new DigitalLeadParent(pincode, customer_full_name, lead_status, lead_source, mobile, region, branch, lead_id, lead_generated_id, email, insideItemArraylist));
                        listHashMap.put(lead_id, insideItemArraylist);
                        System.out.println("vvv insideItemArraylist= " + insideItemArraylist.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Comparing from the literal side keeps a null status from throwing.
            if ("Y".equalsIgnoreCase(status)) {
                listAdapter = new FisDigitaLeExpVi(DigitalFisAct.this, mainArraylist, listHashMap);

                layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

                competation_expandableview.setAdapter(listAdapter);

                // Keep only one group expanded at a time
                competation_expandableview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // previousGroup starts at -1 and b at false, so the first expansion collapses
                    // nothing.
                    int previousGroup = -1;
                    boolean b = false;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        Log.e("dev_user", "onGroupClick is -> " + groupPosition);
                        // Trace: the automatic expandGroup(0) gives -1 != 0 with b false, so there
                        // is no collapse, then previousGroup becomes 0. A later tap on group 2
                        // collapses group 0. Re-expanding the same group collapses nothing.
                        if (groupPosition != previousGroup) {
                            if (b) {
                                competation_expandableview.collapseGroup(previousGroup);
                            }
                        }
                        previousGroup = groupPosition;
                        b = true;
                    }
                });
                competation_expandableview.expandGroup(0);
            } else if ("N".equalsIgnoreCase(status)) {
                // Any status other than "Y" or "N" dismisses the dialog and shows nothing.
                Toast.makeText(DigitalFisAct.this, "No lead found.", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
