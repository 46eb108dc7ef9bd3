/*
 * Lists the resignation requests awaiting approval for the logged-in employee. onCreate sets up
 * the toolbar, the drawer fragment and the hamburger toggle, reads the employee id and other login
 * values from the stored UserLogin row, then starts resignationRequestListVolly. That method POSTs
 * the employee id, and its success callback stores the raw body in a field and starts
 * ResignationRequestListAysnc. The task parses the body off the main thread into the shared list,
 * then on the main thread either binds the list to the RecyclerView or shows a toast. The progress
 * dialog opened before the request is closed by the error callback or by onPostExecute.
 */
package galmevio.pi.ResignationApproval;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.TLApprovalPackage.ResigApprovalPkg.ResignApprovalDataObject;
import galmevio.pi.TLApprovalPackage.ResigApprovalPkg.ResignationApprovalTLAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResignationApprovalActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    TextView toolbar_title,toolbar_rightTextview;
    ResignationApprovalTLAdapter approvalTLAdapter;
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first request, reused by later calls in this activity and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue_volley;

    //setting InternetDialogBOx
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //EmpId
    String empIdDb;
    Database db = new Database();
    UserTable userTable = new UserTable();

    //Login data
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appidParam,branchIdParam,NDWDCodeParam,dealeridParam,empname;

    //Urls
    HostFile hostFile = new HostFile();
    /**
     * Holds the URL and the raw response body. The body is handed from the Volley callback to the
     * AsyncTask through this field rather than as a task argument.
     */
    String resignationRequestListUrl, resignationRequestListResponseFromVolly;
    /**
     * Filled only by the AsyncTask and not cleared anywhere in this class; the rows from each
     * parsed response are appended.
     */
    ArrayList<ResignApprovalDataObject>list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resignation_approval);

        recyclerView=findViewById(R.id.resignation_approval_tl_recyclerview);


        toolbar=findViewById(R.id.toolbar);
        toolbar_title=toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);

        //Calling Drawer Fycher Activity
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Resignation Approval");


        //for hamburg Icon
        DrawerLayout drawer = findViewById(R.id.resign_bmm_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Context.getColor needs API level 23; this tints the hamburger and arrow icon white.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //EmpId
        if (db.data_exists("UserLogin")) {
            //---------Getting LogintoDRawertable same data on Drawer--------
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname=loginData.name;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam= loginData.dealer_id;

            System.out.println("XXXX emp id = " + empIdDb);
            //---------end of Getting LogintoDRawertable same data on Drawer--------

        }


        // Called after the login block because getParams reads empIdDb when the request is sent.
        // If no UserLogin row exists, empIdDb is still null at that point.
        resignationRequestListVolly();
    }
    public void resignationRequestListVolly() {
        progressDialog = ProgressDialog.show(ResignationApprovalActivity.this, "", "Please Wait...");
        if (requestQueue_volley == null) {
            requestQueue_volley = Volley.newRequestQueue(ResignationApprovalActivity.this);
        }
        // Clears any cached responses, and setShouldCache(false) below keeps this response out of
        // the cache, so each call goes to the server.
        requestQueue_volley.getCache().clear();
        resignationRequestListUrl = hostFile.resignationRequestListBMM();
        System.out.println("Url " + resignationRequestListUrl);
        StringRequest strEmpid = new StringRequest(Request.Method.POST, resignationRequestListUrl, response -> {
            // The progress dialog is not dismissed here; it stays up until the AsyncTask finishes
            // parsing.
            resignationRequestListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            new ResignationRequestListAysnc().execute();
        }, error -> {
            progressDialog.dismiss();
            // NoConnectionError is checked before its superclass NetworkError. Error types that
            // match no branch show nothing beyond the dismissed dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ResignationApprovalActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        strEmpid.setShouldCache(false);
        // Uses a 30000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        strEmpid.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue_volley.add(strEmpid);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue_volley != null) {
            requestQueue_volley.stop();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can read the response field, append to list and update the
     * views. Its fields hold one row at a time and are overwritten on each loop pass.
     */
    public class ResignationRequestListAysnc extends AsyncTask<Void, Void, Void> {

        String empid, reason, address, resignDate, empname,mobile,lwd,status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... contacts) {
            try {
                // Any JSONException, such as a missing key in one row, is caught here. Rows added
                // before the failure stay in list and status keeps the value already read, so a
                // "Y" response with a bad third row shows only the first two.
                JSONObject result = new JSONObject(resignationRequestListResponseFromVolly);
                status = result.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray arraydistCode = result.getJSONArray("listResignDetails");
                    // With status "Y" and an empty listResignDetails array, nothing is added, and
                    // onPostExecute still binds an empty list without showing the toast.
                    for (int i = 0; i < arraydistCode.length(); i++) {
                        JSONObject jsonObject = arraydistCode.getJSONObject(i);
                        empid = jsonObject.getString("empId");
                        reason= jsonObject.getString("reason");
                        address =jsonObject.getString("address");
                        resignDate = jsonObject.getString("resignDate");
                        empname = jsonObject.getString("empName");
                        mobile = jsonObject.getString("mobile");
                        lwd = jsonObject.getString("lwd");
                        // Runs on the background thread; the adapter is built from list only
                        // afterwards, in onPostExecute on the main thread.
                        list.add(new ResignApprovalDataObject(empid,reason,address,resignDate,empname,mobile,lwd));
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
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // One vertical span, so the staggered grid lays the rows out as a single-column
                // list.
                layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                approvalTLAdapter=new ResignationApprovalTLAdapter(ResignationApprovalActivity.this,list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(approvalTLAdapter);
            } else {
                // Shown for any status other than "Y", for example "N".
                Toast.makeText(ResignationApprovalActivity.this, "No any resignation approval is pending...", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
