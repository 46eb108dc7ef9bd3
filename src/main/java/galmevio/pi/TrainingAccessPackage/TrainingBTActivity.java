/*
 * Loads and shows the list of employees for the logged-in user on a screen titled Training
 * Attended, with a navigation drawer and a hidden Save label. onCreate reads the stored login row
 * into the parameter fields, then calls tlRMMWiseEmpListVolly, which opens a progress dialog and
 * queues a POST carrying appId and tlId. On success the raw body is stored in
 * emplistResponseFromVolly and AapKiAwazListAsync parses it off the main thread into arrayList;
 * onPostExecute then binds that list to the RecyclerView or shows a toast. The error callback and
 * both branches of onPostExecute dismiss the progress dialog, so it must be created before the
 * request is queued.
 */
package galmevio.pi.TrainingAccessPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class TrainingBTActivity extends AppCompatActivity {

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Static so other code can reach this screen's right-hand toolbar label; because it outlives
     * the activity, onDestroy clears it.
     */
    public static TextView toolbar_rightTextview;
    Toolbar toolbar;
    TextView toolbar_title;

    ProgressDialog progressDialog;
    /**
     * Filled by the background task and read on the main thread in onPostExecute; nothing here
     * clears it, so each parse appends to what is already there.
     */
    ArrayList<TLRMMwiseTrainingListDataObject> arrayList = new ArrayList<>();
    TLRMMWiseEmpValidRecyclerAdapter adapter;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    /**
     * emplistResponseFromVolly hands the response body from the Volley callback to
     * AapKiAwazListAsync, which reads it through the enclosing instance.
     */
    String emplistUrl , emplistResponseFromVolly;
    /**
     * These stay null when no UserLogin data exists, and getParams then puts null for appId and
     * tlId.
     */
    String empIdDb, appidParam, branchIdParam, dealeridParam ,NDWDCodeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_emp_list_rmmtl);

        // Widget id start..
         recyclerView = findViewById(R.id.tl_wise_emp_list_recyclerview);

        // Widget id start..
         toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        toolbar_title.setText("Training Attended");
        toolbar_rightTextview.setText("Save");
        // The Save label exists in the shared toolbar layout but is hidden on this screen.
        toolbar_rightTextview.setVisibility(View.INVISIBLE);

        // Drawer fragment call...
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.tl_wise_emp_list_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state; the
        // next line tints that icon white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Only when a login row exists is the record keyed "1" read and its fields copied into the
        // request parameters.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

         // Called last so the parameter fields are already set when Volley asks for getParams.
         tlRMMWiseEmpListVolly();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points at this activity's view, so a newer instance
        // that has since reassigned it keeps its own reference.
        if (toolbar != null && toolbar_rightTextview == toolbar.findViewById(R.id.toolbar_right_text)) {
            toolbar_rightTextview = null;
        }
    }

        /*
      Create Volly request for sending asynctask object to background and  i am also check the internet problems like no internet,service problem..
       */
    public void tlRMMWiseEmpListVolly() {
        // Kept in a field so both the success path and the error path can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        // Initialising this parameter...
        emplistUrl = hostFile.TlWiseEmpTrainingAttendance();

        System.out.println("url = " + emplistUrl);

        // Here i am creating VolleyMultipartRequest for sending these request.....
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST, emplistUrl

                , new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // new String(byte[]) decodes the body with the platform default charset.
                emplistResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " + emplistResponseFromVolly);

                // Call AapKiAwaz Async here in response...
                new AapKiAwazListAsync().execute();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed first, then a message key is picked by error
                        // type. NoConnectionError is a subclass of NetworkError in Volley, so it
                        // must be tested before NetworkError or it would be reported as
                        // network_error. Any other VolleyError only closes the progress dialog.
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TrainingBTActivity.this, "parse");
                        }
                    }
                }) {

            /*
            Passing request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("appId",appidParam);
                params.put("tlId", empIdDb);

                System.out.println("param = " + params);
                return params;
            }
        };


        // Setting All Time out...
        int socketTime = 30000;
        // A 30000 ms timeout with one retry and multiplier 1.0: Volley adds timeout times
        // multiplier on retry, so the second attempt waits 30000 + 30000 = 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 1, 1.0f);
        volleyMultipartRequest.setRetryPolicy(policy);
        // Caching is off so each visit fetches a fresh list.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /*
    After getting successfully response from volly ,i am storing these values in the employee list......
     */
    public class AapKiAwazListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * msg carries the status from doInBackground to onPostExecute; it stays null if the body
         * cannot be parsed or has no status.
         */
        String msg;
        String empId, appId , empName , srno;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception, such as malformed JSON or a missing key, is caught here. Rows added
            // before it stay in arrayList: if the third entry lacks srno, two rows are kept and,
            // since msg is already "200", they are shown.
            try {
                JSONObject dbObject = new JSONObject(emplistResponseFromVolly);
                msg = dbObject.getString("status");
                // Status is compared as a string; only "200" leads to reading listTLwiseEmp.
                if (msg.equalsIgnoreCase("200")) {
                    JSONArray orders = dbObject.getJSONArray("listTLwiseEmp");
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        empId = order.getString("empId");
                        appId = order.getString("appId");
                        empName = order.getString("empName");
                        srno = order.getString("srno");

                        // Storing these values in arraylist
                        arrayList.add(new TLRMMwiseTrainingListDataObject(empId,appId,empName,srno));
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
            // Putting the literal first handles a null msg: with null the test is false and the
            // toast branch runs.
            if ("200".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();

                // A staggered grid with a single vertical span lays items out as a plain list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new TLRMMWiseEmpValidRecyclerAdapter(TrainingBTActivity.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                // Here i am showing toast if employee list is not available....
                progressDialog.dismiss();
                // Reached for any status other than "200" and also when parsing failed before a
                // status was read.
                Toast.makeText(TrainingBTActivity.this, "No any employee list found.", Toast.LENGTH_SHORT).show();

            }

        }
    }

}
