/*
 * Shows a searchable list of employees fetched from the server, in one of two modes chosen by the
 * launching intent: IMEI reset or app activation. onCreate loads the signed-in user's ids from the
 * local database, picks the mode and starts one POST request. The Volley success callback stores
 * the raw body in a field and starts an AsyncTask that parses it into the master list and binds it
 * to the RecyclerView. A shared progress dialog is opened by the request method and closed by the
 * error callback or by the task's onPostExecute. Each edit in the search box rebuilds a filtered
 * copy of the master list and binds it in place of the full one.
 */
package galmevio.pi.CheckFisIMEIAccess;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class FisChangeIMIERequest extends AppCompatActivity {

    RecyclerView recyclerView;
    FisChangeIMEIRequestRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    EditText tracker_pcs_dealer_edtview;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Static, so the Save label can be reached through the class rather than through an instance;
     * onCreate sets its text and makes it visible.
     */
    public static TextView toolbar_rightTextview;
    /**
     * Opened by whichever request method runs and dismissed either in that request's error
     * callback or in its parse task's onPostExecute, so both paths have to close it.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Filled from the stored login row only when one exists; otherwise they stay null and go into
     * the request parameters as null values.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    /**
     * emplistResponseFromVolly hands the raw response body from the Volley callback to the parse
     * task, which reads it on its background thread.
     */
    String emplistUrl,emplistResponseFromVolly;
    HostFile hostFile=new HostFile();
    /**
     * arrayList is the master list the parse tasks append to; arrayList1 below holds the search
     * results and is cleared and refilled on every text change.
     */
    ArrayList<IMEIApprovedEmpListDataObject> arrayList=new ArrayList<>();
    ArrayList<IMEIApprovedEmpListDataObject> arrayList1=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_change_imei_request);

        recyclerView = findViewById(R.id.fis_change_imei_request_recyclerview);
        tracker_pcs_dealer_edtview = findViewById(R.id.tracker_pcs_dealer_edtview1);

        //Toolbar with top right button declaration
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("IMEI Reset In App");
        toolbar_rightTextview.setText("Save");
        toolbar_rightTextview.setVisibility(View.VISIBLE);

        //Calling drawer activity fragment......
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout toggle = findViewById(R.id.tl_wise_emp_list_drawer_layout1);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, toggle, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //Localdatabase credantials
        if (db.data_exists("UserLogin")) {
            // Reads the login row stored under key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // The extra's key contains a space and must match the sender's key exactly; the launching
        // intent has to carry it because the value is dereferenced at once. Any value other than
        // IMEI, ignoring case, selects the app-activation request and title.
        String access_value = getIntent().getStringExtra("access_ value");
        if (access_value.equalsIgnoreCase("IMEI")) {
            toolbar_title.setText("IMEI Reset In App");
            imeiAccessVolley();
        } else {
            toolbar_title.setText("Activate The App");
            appAccessVoley();
        }



       tracker_pcs_dealer_edtview.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Ids match by case-sensitive substring and names by case-insensitive substring, so
               // typing "ra" keeps a row named "Raj" and any id containing "ra". Empty text keeps
               // every row, because every string contains "". Before the request has finished,
               // arrayList is empty, so the result is empty too.
               if (!tracker_pcs_dealer_edtview.getText().equals("")) {
                   System.out.println("XX in if loop");
                   String empId_name = tracker_pcs_dealer_edtview.getText().toString();
                   layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                   arrayList1.clear();
                   for (int i = 0; i < arrayList.size(); i++) {
                       String emp_id = arrayList.get(i).getEmpId();
                       String emp_name = arrayList.get(i).getEmpName();
                       String app_id = arrayList.get(i).getAppId();
                       if (emp_id.contains(empId_name) || emp_name.toLowerCase().contains(empId_name.toLowerCase())) {
                           // Filtered rows are copied with the same tag the parse task for this
                           // mode uses, "imei" or "block_access", so the adapter treats them like
                           // the unfiltered rows.
                           if (access_value.equalsIgnoreCase("IMEI")) {
                               arrayList1.add(new IMEIApprovedEmpListDataObject(emp_id, app_id, emp_name, "imei"));
                           } else {
                               arrayList1.add(new IMEIApprovedEmpListDataObject(emp_id, app_id, emp_name, "block_access"));
                           }
                       }
                   }
                   // A new adapter over arrayList1 is bound on each change instead of notifying
                   // the previous one.
                   adapter = new FisChangeIMEIRequestRecyclerAdapter(FisChangeIMIERequest.this, arrayList1);
                   recyclerView.setLayoutManager(layoutManager);
                   recyclerView.setAdapter(adapter);
               }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });
    }


    public void imeiAccessVolley() {
        // Blocks the screen until the request ends; the dialog is dismissed by the error callback
        // below or by IMEIAccessListAsync.
        progressDialog = ProgressDialog.show(FisChangeIMIERequest.this, "", "Please Wait...");
        emplistUrl = hostFile.imeiAccessListEmp();
        System.out.println("url = "+emplistUrl);
        // Posts appId and empId from getParams; the response bytes are decoded with the platform
        // default charset and parsed off the main thread.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, emplistUrl,
                response -> {
                    emplistResponseFromVolly = new String(response.data);
                    System.out.println("XXX imeiAccessListEmp = "+emplistResponseFromVolly);
                    // The task reads the field assigned just above, so that assignment has to come
                    // before execute.
                    new IMEIAccessListAsync().execute();

                }, volleyError -> {
            // Closed first so the progress dialog is gone whichever error dialog follows; an error
            // type that matches none of the branches only closes it.
            progressDialog.dismiss();
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "");

            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("param = "+params);

                return params;
            }

        };
        // Initial timeout of 30000 ms with Volley's default retry count and backoff multiplier;
        // caching is off, so every visit fetches a fresh list.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(FisChangeIMIERequest.this.getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }


    /**
     * Parses the stored response into IMEI-mode rows; doInBackground runs on a worker thread and
     * onPostExecute on the main thread, which is why the RecyclerView is only touched there.
     */
    public class IMEIAccessListAsync extends AsyncTask<Void, Void, Void> {
        String srno, empId, empName,msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any JSON failure is only printed; if it happens after msg has been read as
                // Success, the rows parsed before it are still shown.
                JSONObject jsonObject = new JSONObject(emplistResponseFromVolly);
                msg = jsonObject.getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    // Each entry supplies empId, srno and empName; srno goes into the second
                    // constructor slot, which the filter reads back through getAppId.
                    JSONArray jsonArray = jsonObject.getJSONArray("listblockhistory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        empId = jsonObject1.getString("empId");
                        srno = jsonObject1.getString("srno");//app_id
                        empName = jsonObject1.getString("empName");
                        // Rows are appended without clearing the list first, one row per array
                        // element, so an empty array leaves the master list as it was.
                        arrayList.add(new IMEIApprovedEmpListDataObject(empId, srno, empName, "imei"));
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
            // Comparing from the constant keeps a null msg, left when parsing fails before msg is
            // read, on the else branch, which shows the no-employees toast.
            if ("Success".equalsIgnoreCase(msg)) {
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new FisChangeIMEIRequestRecyclerAdapter(FisChangeIMIERequest.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                Toast.makeText(FisChangeIMIERequest.this, "No any employee list found.", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Same request as imeiAccessVolley, with the same parameters, retry policy and error dialogs,
     * but sent to the app-access endpoint; its body is parsed by AppAccessListAsync.
     */
    public void appAccessVoley(){
        progressDialog = ProgressDialog.show(FisChangeIMIERequest.this, "", "Please Wait...");
        emplistUrl = hostFile.appAccessListEmp();
        System.out.println("url = "+emplistUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, emplistUrl,
                response -> {
                    // The raw body must be in the shared field before AppAccessListAsync starts,
                    // since the task reads it from there.
                    emplistResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = "+emplistResponseFromVolly );
                    new AppAccessListAsync().execute();

                }, volleyError -> {
            // The same error mapping as the IMEI request; the NoConnectionError test again has to
            // come before the NetworkError test.
            progressDialog.dismiss();
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "");

            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FisChangeIMIERequest.this, "parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("param = "+params);

                return params;
            }

        };
        // The 30000 ms timeout and disabled cache match the IMEI request.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(FisChangeIMIERequest.this.getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }



    /**
     * Counterpart of IMEIAccessListAsync that tags each row block_access, the same tag the filter
     * in onCreate uses in this mode.
     */
    public class AppAccessListAsync extends AsyncTask<Void, Void, Void> {
        String srno, empId, empName,msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(emplistResponseFromVolly);
                // If msg is anything other than Success, no rows are added and onPostExecute shows
                // the toast.
                msg = jsonObject.getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listblockhistory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        empId = jsonObject1.getString("empId");
                        srno = jsonObject1.getString("srno");//app_id
                        empName = jsonObject1.getString("empName");
                        // Rows go into the same master list the search filter reads from.
                        arrayList.add(new IMEIApprovedEmpListDataObject(empId,srno,empName,"block_access"));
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
            // Here the dialog is dismissed before the adapter is bound, while the IMEI task
            // dismisses it after; either way it is closed on both branches.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new FisChangeIMEIRequestRecyclerAdapter(FisChangeIMIERequest.this, arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                Toast.makeText(FisChangeIMIERequest.this, "No any employee list found.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
