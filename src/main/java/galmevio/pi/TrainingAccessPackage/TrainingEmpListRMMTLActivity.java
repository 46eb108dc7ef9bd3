/*
 * Loads the logged-in user's employee list for a Training Access screen and lets the user narrow
 * it by typing in a search box. onCreate copies the stored login fields, sets up the toolbar with
 * a visible Save label and a navigation drawer, then calls tlRMMWiseEmpListVolly, which opens a
 * progress dialog and queues a POST with appId and tlId. The response body goes through
 * emplistResponseFromVolly to AapKiAwazListAsync, which parses it in the background into arrayList
 * and binds it to the RecyclerView. A TextWatcher on the search box rebuilds arrayList1 from
 * arrayList on every change and swaps in a new adapter over the matches.
 */
package galmevio.pi.TrainingAccessPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class TrainingEmpListRMMTLActivity extends AppCompatActivity {

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Search box whose text filters the employee list by id or name.
     */
    EditText tracker_pcs_dealer_edtview;

    /**
     * Static so other code can reach the Save label; onDestroy clears it when it still belongs to
     * this instance.
     */
    public static TextView toolbar_rightTextview;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView tracker_pcs_dealer_submit_button;

    ProgressDialog progressDialog;
    /**
     * arrayList holds every employee from the server; arrayList1 is the filtered subset rebuilt on
     * each search change.
     */
    ArrayList<TLRMMWiseListDataObject> arrayList = new ArrayList<>();
    ArrayList<TLRMMWiseListDataObject> arrayList1 = new ArrayList<>();

    TLRMMWiseEmpRecyclerAdapter adapter;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    /**
     * emplistResponseFromVolly carries the raw body from the Volley callback to the background
     * parser.
     */
    String emplistUrl , emplistResponseFromVolly;
    /**
     * Left null when no UserLogin data exists, in which case getParams puts null values.
     */
    String empIdDb, appidParam, branchIdParam, dealeridParam ,NDWDCodeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_emp_list_rmmtl);

        // Widget id start..
         recyclerView = findViewById(R.id.tl_wise_emp_list_recyclerview);
         tracker_pcs_dealer_submit_button = findViewById(R.id.tracker_pcs_dealer_submit_button);

        // Widget id start..
         toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        toolbar_title.setText("Training Access");
        toolbar_rightTextview.setText("Save");
        // Unlike the attended-training screen, the Save label is shown here.
        toolbar_rightTextview.setVisibility(View.VISIBLE);

        tracker_pcs_dealer_edtview = findViewById(R.id.tracker_pcs_dealer_edtview);

        // Drawer fragment call...
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.tl_wise_emp_list_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The drawer toggle is synced to the drawer state and its arrow icon tinted white.
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Request parameters come from the login record keyed "1", and only when a UserLogin row
        // exists.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

         // The search reads arrayList, so until the response has been parsed and appended, any
         // typed text matches nothing.
         tlRMMWiseEmpListVolly();



        // Here i am using text watcher for searching employee id or name.
        tracker_pcs_dealer_edtview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!tracker_pcs_dealer_edtview.getText().equals("")){
                    System.out.println("XX in if loop");
                    // The current box text is read on each change and the filtered list rebuilt
                    // from scratch.
                    String dynamicText = tracker_pcs_dealer_edtview.getText().toString();
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                    // Cleared first so matches from the previous text do not remain.
                    arrayList1.clear();

                    for (int i=0;i<arrayList.size();i++){
                        String Empid = arrayList.get(i).getEmpId();
                        String EmpName = arrayList.get(i).getEmpName();
                        String appId = arrayList.get(i).getAppId();

                        // The id test is a case-sensitive substring match and the name test
                        // ignores case. Typing "ra" keeps a row named "Ravi"; typing "12" keeps id
                        // "E123". An empty string is contained in every string, so clearing the
                        // box brings back all rows.
                        if (Empid.contains(dynamicText)||EmpName.toLowerCase().contains(dynamicText.toLowerCase())){
                            // Matches are copied into new objects built from the same three fields
                            // rather than reused.
                            arrayList1.add(new TLRMMWiseListDataObject(Empid,appId,EmpName));
                        }
                    }

                    // A new adapter is made on every keystroke instead of updating the existing
                    // one.
                    adapter = new TLRMMWiseEmpRecyclerAdapter(TrainingEmpListRMMTLActivity.this,arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance of this activity may have reassigned the static label since this one
        // was created, so it is cleared only if it still points at this toolbar's view.
        if (toolbar != null && toolbar_rightTextview == toolbar.findViewById(R.id.toolbar_right_text)) {
            toolbar_rightTextview = null;
        }
    }

        /*
      Create Volly request for sending asynctask object to background and  i am also check the internet problems like no internet,service problem..
       */
    public void tlRMMWiseEmpListVolly() {
        // Stored in a field so the error callback and onPostExecute can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        // Initialising this parameter...
        emplistUrl = hostFile.tlwiseListEmpTraining();

        System.out.println("url = " + emplistUrl);

        // Here i am creating VolleyMultipartRequest for sending these request.....
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST, emplistUrl

                , new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset and kept for the
                // background task.
                emplistResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " + emplistResponseFromVolly);

                // Call AapKiAwaz Async here in response...
                new AapKiAwazListAsync().execute();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After dismissing, the error type picks the dialog message.
                        // NoConnectionError extends NetworkError in Volley, so the order of the
                        // checks matters; other error types only close the progress dialog.
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingEmpListRMMTLActivity.this, "parse");
                        }
                    }
                }) {

            /*
            Passing request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Both values come from the login record read in onCreate.
                params.put("appId", appidParam);
                params.put("tlId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };


        // Setting All Time out...
        int socketTime = 30000;
        // 30000 ms timeout, one retry, multiplier 1.0, so the retry waits 60000 ms before the
        // request fails for good.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 1, 1.0f);
        volleyMultipartRequest.setRetryPolicy(policy);
        volleyMultipartRequest.setShouldCache(false);
        // The request joins the app-wide Volley queue obtained with the base context.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /*
    After getting successfully response from volly ,i am storing these values in the employee list......
     */
    public class AapKiAwazListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * msg passes the status to onPostExecute and stays null if the body is not valid JSON or
         * lacks a status.
         */
        String msg;
        String empId, appId , empName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Every parse failure is caught and logged. Rows appended before the failing entry
            // remain in arrayList and are still shown when the status was "200".
            try {
                JSONObject dbObject = new JSONObject(emplistResponseFromVolly);
                msg = dbObject.getString("status");
                // Only a status equal to "200", ignoring case, leads to reading listTLwiseEmp.
                if (msg.equalsIgnoreCase("200")) {
                    JSONArray orders = dbObject.getJSONArray("listTLwiseEmp");
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        empId = order.getString("empId");
                        appId = order.getString("appId");
                        empName = order.getString("empName");

                        // Storing these values in arraylist
                        arrayList.add(new TLRMMWiseListDataObject(empId,appId,empName));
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
            // The literal is on the left so a null msg simply fails the test.
            if ("200".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();

                // A one-span vertical staggered grid shows the employees as a single column.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new TLRMMWiseEmpRecyclerAdapter(TrainingEmpListRMMTLActivity.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                // Here i am showing toast if employee list is not available....
                progressDialog.dismiss();
                // Shown both when the server status is not "200" and when the response could not
                // be parsed.
                Toast.makeText(TrainingEmpListRMMTLActivity.this, "No any employee list found.", Toast.LENGTH_SHORT).show();

            }

        }
    }

}
