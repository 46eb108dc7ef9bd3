/*
 * Runs the comp-off application screen. On create it reads the stored login record to fill the
 * employee labels, then posts to the comp-off balance endpoint to show the balance. On submit it
 * posts the reason, team leader id and balance to the save endpoint, and an AsyncTask parses the
 * reply. Both requests share one lazily created Volley queue, which onDestroy stops. They also
 * share the progressDialog field. CompOffBalance is written by the balance response and read when
 * the save request builds its parameters.
 */
package galmevio.pi.CompOffFisPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import org.json.JSONException;
import org.json.JSONObject;

public class CompOffFISActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    TextView empidTextview;
    TextView empnameTextview;
    EditText fromDateEdittext;
    EditText todateEdittext;
    EditText reasonEdittext;
    Button submitButton;
    TextView leave_balance_textview;
    TextView leave_availed_textview;
    TextView leave_red_text;
    ProgressDialog progressDialog;

    String leaveRequestUrl;
    /**
     * Raw body of the save response, stored here because LeaveRequestAysnc takes no arguments and
     * reads it from this field.
     */
    String leaveRequestResponseFromVolly;
    private RequestQueue requestQueue;

    //Parameters
    String appidParam;
    String NDWDCodeParam;
    String empIdDb;
    String empname;
    String fissellOut;
    String tlid;
    String branchIdParam;
    String dealeridParam;
    /**
     * Starts at "0", so a submit before the balance reply arrives, or after a reply with an empty
     * array, sends "0" as compoffbal.
     */
    String CompOffBalance="0";
    DatePickerDialog datePickerDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    //Database
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_fis);

        /*ids*/
        empidTextview = findViewById(R.id.leave_fis_empid_textview);
        empnameTextview = findViewById(R.id.leave_fis_empname_textview);
        fromDateEdittext = findViewById(R.id.leave_fis_fromdate_edittext);
        todateEdittext = findViewById(R.id.leave_fis_todate_edittext);
        reasonEdittext = findViewById(R.id.leave_fis_reason_edittext);
        submitButton = findViewById(R.id.leave_fis_submit_button);
        leave_balance_textview = findViewById(R.id.leave_balance_textview);
        leave_availed_textview = findViewById(R.id.leave_availed_textview);
        leave_red_text = findViewById(R.id.leave_red_text);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        //fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        //Shared preferences
        SharedPreferences sharedPreference = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
        // Defaults to "" when the preference is absent, so tlid is never null and the submit check
        // only needs to compare it with "".
        tlid = sharedPreference.getString("tlId","");

        //InternetError
        interNetDialogBox.internetDialogBox(CompOffFISActivity.this,"");

        toolbar_title.setText("Comp-Off Apply");

        //drawer
        DrawerLayout drawer = findViewById(R.id.leave_fis_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //Reading from databse
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        empidTextview.setText("Employee ID : " + empIdDb);
        empnameTextview.setText("Employee Name : " + empname);

        //Visibilty
        fromDateEdittext.setVisibility(View.GONE);
        leave_balance_textview.setVisibility(View.GONE);
        leave_availed_textview.setVisibility(View.GONE);
        todateEdittext.setVisibility(View.GONE);

        // Fires once per creation, before the submit listener exists. Its reply arrives
        // asynchronously and may come after the user has already tapped submit.
        compOffBalanceVolley();

        leave_red_text.setText("Comp-Off application subject to approval from your immediate supervisor.");

        // Checks run in order: empty reason first, then a missing employee id, then a missing team
        // leader id. A request is sent only when all three pass, with the reason already trimmed.
        submitButton.setOnClickListener(v -> {

            String reason_edittext = reasonEdittext.getText().toString().trim();
            if (reason_edittext.isEmpty()){
                Toast.makeText(CompOffFISActivity.this, "Please enter reason for Comp-Off", Toast.LENGTH_SHORT).show();
            }else if (empIdDb == null || empIdDb.equalsIgnoreCase("")) {
                Toast.makeText(CompOffFISActivity.this, "Employee id not found.", Toast.LENGTH_SHORT).show();
            } else if (tlid.equalsIgnoreCase("")){
                Toast.makeText(this, "Team leader id not found.", Toast.LENGTH_SHORT).show();
            }else {
                saveCompOffVolly(reason_edittext);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the screen goes away. The null check covers
        // the case where neither request has created the queue.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }



    /**
     * Shows a blocking progress dialog. It is closed either by the error listener or by
     * LeaveRequestAysnc.onPostExecute after parsing, so the success path keeps it open until
     * parsing finishes.
     */
    public void saveCompOffVolly(final String remarks){

        progressDialog = ProgressDialog.show(CompOffFISActivity.this, "","Please Wait...");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(CompOffFISActivity.this);
        // One queue is kept for the screen. Clearing its cache and disabling caching on the
        // request below means the answer always comes from the server.
        requestQueue.getCache().clear();
        leaveRequestUrl = hostFile.saveCompOff();
        System.out.println("compOff url  "+leaveRequestUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestUrl, new com.android.volley.Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                leaveRequestResponseFromVolly = response;
                System.out.println("XXX Compoff response = " + response);
                // Parsing moves to the AsyncTask and relies on the field assigned just above being
                // set before execute().
                new LeaveRequestAysnc().execute();
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Dismissed before the type checks, so the dialog closes for every error. Each
                // branch only prints the stack trace and shows the user nothing.
                progressDialog.dismiss();
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                }else if (error instanceof NoConnectionError) {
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
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("empId", empIdDb);
                parameters.put("appId", appidParam);
                parameters.put("branchId", branchIdParam);
                parameters.put("remarks", remarks);
                parameters.put("NDWDCode", NDWDCodeParam);
                parameters.put("tlId", tlid);
                parameters.put("compoffbal", CompOffBalance);
                System.out.println("comp off param = " + parameters);
                return parameters;
            }
        };
        stringRequest.setShouldCache(false);
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. With 30000 ms,
        // one retry and 1.0, the first attempt waits 30 s and the single retry waits 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //Parsing the save response
    public class LeaveRequestAysnc extends AsyncTask<Void, Void, Void> {

        String status;
        String print;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... PARAMS) {
            try {
                JSONObject main_object = new JSONObject(leaveRequestResponseFromVolly);
                status = main_object.getString("msg");
                print = main_object.getString("print");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Calling equalsIgnoreCase on the constant tolerates a null status. A failed parse
            // falls to the else branch, whose toast then reads "null, null".
            if ("Success".equalsIgnoreCase(status)){
                Toast.makeText(CompOffFISActivity.this, "Comp-Off saved sucessfully.", Toast.LENGTH_SHORT).show();
                // The screen closes only on success. Any other reply leaves it open with the typed
                // reason, so the user can submit again.
                finish();
            }else {
                Toast.makeText(CompOffFISActivity.this, status +", "+print, Toast.LENGTH_SHORT).show();
            }

        }
    }


    public void compOffBalanceVolley(){

        progressDialog = ProgressDialog.show(CompOffFISActivity.this, "","Please Wait...");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(CompOffFISActivity.this);
        requestQueue.getCache().clear();
        String leaveAvailUrl = hostFile.compOffBalance();
        System.out.println("Leave Availed Url "+leaveAvailUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,leaveAvailUrl, new com.android.volley.Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                System.out.println("Leave Availed Response  "+response);
                // Closes the dialog before parsing, so a malformed reply still leaves the screen
                // usable.
                progressDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    JSONArray getLeavebalanceInfoArray = jsonObject.getJSONArray("get_compoff");
                    // Labels are shown as soon as the array is found, before status is checked.
                    // They become visible whether the status is "Y" or not.
                    leave_balance_textview.setVisibility(View.VISIBLE);
                    leave_availed_textview.setVisibility(View.VISIBLE);
                    // Both branches parse the array the same way, and only the non-"Y" branch adds
                    // a toast. Each element overwrites the labels and CompOffBalance, so the last
                    // one wins. For example, compoffbal values "2" then "3" leave "3".
                    if (status.equalsIgnoreCase("Y")) {
                        for (int i = 0; i < getLeavebalanceInfoArray.length(); i++){
                            JSONObject getLeavebalanceInfoObject = getLeavebalanceInfoArray.getJSONObject(i);
                            leave_balance_textview.setText("Comp-Off Balance : "+getLeavebalanceInfoObject.getString("compoffbal"));
                            leave_availed_textview.setText("Current Month Expired : "+getLeavebalanceInfoObject.getString("compoffexi_bal"));
                            CompOffBalance = getLeavebalanceInfoObject.getString("compoffbal");
                        }
                    } else{
                        for (int i = 0; i < getLeavebalanceInfoArray.length(); i++){
                            JSONObject getLeavebalanceInfoObject = getLeavebalanceInfoArray.getJSONObject(i);
                            leave_balance_textview.setText("Comp-Off Balance : "+getLeavebalanceInfoObject.getString("compoffbal"));
                            leave_availed_textview.setText("Current Month Expired : "+getLeavebalanceInfoObject.getString("compoffexi_bal"));
                            CompOffBalance = getLeavebalanceInfoObject.getString("compoffbal");
                        }
                        // Shown even when the array held entries, because only the status decides
                        // this message.
                        Toast.makeText(CompOffFISActivity.this, "Comp-Off data not found.", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("XXX response = " + response);
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

                // Maps each Volley error type to a key for the dialog box. NoConnectionError is a
                // subclass of NetworkError in Volley, so it must be tested before NetworkError, or
                // it would get "network_error" instead of "".
                progressDialog.dismiss();
                if (error instanceof com.android.volley.ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "server_error");
                } else if (error instanceof com.android.volley.NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "");
                } else if (error instanceof com.android.volley.AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "authentication");
                } else if (error instanceof com.android.volley.TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "time_out");
                } else if (error instanceof com.android.volley.NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(CompOffFISActivity.this, "parse");
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Sends only the employee, app and branch ids. A null value here is passed
                // straight into the map.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("empId", empIdDb);
                parameters.put("appId", appidParam);
                parameters.put("branchId", branchIdParam);
                System.out.println("Leave Availed param = " + parameters);
                return parameters;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

}
