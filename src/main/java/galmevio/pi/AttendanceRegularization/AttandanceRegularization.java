/*
 * Lists the logged-in employee's attendance regularization records in a RecyclerView. onCreate
 * loads the employee and app ids from the stored login row, then either shows a "No Internet"
 * snackbar or calls listAttandanceRegularization. That method posts the ids, turns each
 * listAttendanceRegularize element into a model object, and installs a new adapter on a "Success"
 * reply. The progress dialog is created in onCreate before any request can show it. The request
 * queue is created lazily, reused across calls, and stopped in onDestroy.
 */
package galmevio.pi.AttendanceRegularization;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.AttendanceRegularization.adapter.AttandanceRegularizeAdapter;
import galmevio.pi.AttendanceRegularization.model.ListAttendanceRegularize;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttandanceRegularization extends AppCompatActivity {

    RecyclerView recyclerViewAttandanceRegularization;
    AttandanceRegularizeAdapter attandanceRegularizeAdapter;

    Database db = new Database();

    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    /**
     * Created once in onCreate, before listAttandanceRegularization is called; that method shows
     * it and both listeners dismiss it.
     */
    ProgressDialog progress;
    /**
     * Created on first use and kept for later calls. It is stopped in onDestroy so queued work
     * stops being dispatched after the activity is gone.
     */
    RequestQueue queue;

    String empIdDb;
    String appidParam;
    String branchIdParam;
    String designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance_regularization);

        recyclerViewAttandanceRegularization = findViewById(R.id.recyclerViewAttandanceRegularization);

        // Without a UserLogin record, empIdDb and appidParam stay null and are still passed to the
        // request.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        // Only overwrites designation when the stored value is non-null; otherwise the field stays
        // null.
        if (Constants.instance().fetchValueString("Designation") != null) {
            designation = Constants.instance().fetchValueString("Designation");
            Log.e("Designation", ": " + designation);
        }

        progress = new ProgressDialog(this);
        interNetDialogBox.internetDialogBox(this,"");
        // When offline, no request is sent and the list stays empty for this activity instance.
        if (!isInternetConected()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.isd_drawer_layout), "No Internet available : ", Snackbar.LENGTH_LONG).setAction("RETRY", v -> {
            });

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            // Recolours the snackbar's built-in message view, looked up by its id.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();

        } else {

            listAttandanceRegularization(empIdDb, appidParam);
        }





    }

    /**
     * Returns false when there is no active network. Otherwise it reports whether that network is
     * connected or still connecting.
     */
    public boolean isInternetConected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts empId and appId to the regularization list URL and replaces the adapter with the
     * parsed rows. Non-"Success" replies show nothing and leave any existing list in place.
     */
    public void listAttandanceRegularization(String empId, String appId) {

        if (queue == null) {
            queue = Volley.newRequestQueue(AttandanceRegularization.this);
        }
        // Together with setShouldCache(false) below, every call fetches fresh data.
        queue.getCache().clear();
        String url = hostFile.listAttendanceRegularize();

        System.out.println("Url "+url);
        progress.setMessage("Attendance Regularization Loding...");
        // Non-cancelable, so the user cannot dismiss it while loading; each listener dismisses it.
        progress.setCancelable(false);
        progress.show();

        StringRequest strRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progress.dismiss();

                // Built fresh per response, so rows from an earlier call are never carried over.
                List<ListAttendanceRegularize> listAttendanceRegularizeArrayList= new ArrayList<>();

                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("msg");

                    // The comparison is case-sensitive and exact; any other msg ends the handler
                    // with no toast.
                    if(msg.equals("Success")){

                        JSONArray jsonArray = obj.getJSONArray("listAttendanceRegularize");

                        for (int i = 0; i< jsonArray.length(); i++){

                            // Every key is required. A missing one makes getString throw, so no
                            // rows at all are shown, not even earlier ones. Note the key mapping:
                            // regulattendancetname goes to setRegulattendancetype,
                            // regulattendancetype goes to setRegulattendancetype1, and mtime/etime
                            // go to the in and out times.
                            JSONObject object = jsonArray.getJSONObject(i);
                            ListAttendanceRegularize listAttendanceRegularize = new ListAttendanceRegularize();

                            listAttendanceRegularize.setAttendanceType(object.getString("attendanceType"));
                            listAttendanceRegularize.setDate(object.getString("date"));
                            listAttendanceRegularize.setDate1(object.getString("date1"));
                            listAttendanceRegularize.setEmpId(object.getString("empId"));
                            listAttendanceRegularize.setEmpName(object.getString("empName"));
                            listAttendanceRegularize.setRemarks(object.getString("remarks"));
                            listAttendanceRegularize.setRegulattendancetype(object.getString("regulattendancetname"));
                            listAttendanceRegularize.setIntime(object.getString("mtime"));
                            listAttendanceRegularize.setOuttime(object.getString("etime"));
                            listAttendanceRegularize.setRegulattendancetype1(object.getString("regulattendancetype"));
                            listAttendanceRegularize.setLatitude(object.getString("latitude"));
                            listAttendanceRegularize.setLongitude(object.getString("longitude"));

                            listAttendanceRegularizeArrayList.add(listAttendanceRegularize);

                        }

                        // The adapter receives the empIdDb field rather than the empId argument.
                        // The two match only when this method is called from onCreate.
                        attandanceRegularizeAdapter = new AttandanceRegularizeAdapter(listAttendanceRegularizeArrayList,AttandanceRegularization.this,empIdDb);
                        recyclerViewAttandanceRegularization.setHasFixedSize(true);
                        recyclerViewAttandanceRegularization.setLayoutManager(new LinearLayoutManager(AttandanceRegularization.this));
                        recyclerViewAttandanceRegularization.setAdapter(attandanceRegularizeAdapter);

                    }
                }catch (Exception e){
                    progress.dismiss();
                    Log.e("TLRegulaariseList", "Failed to parse response", e);
                    Toast.makeText(AttandanceRegularization.this, "Parse error", Toast.LENGTH_SHORT).show();
                }

                // Logged after parsing whatever the outcome, including failed parses.
                System.out.println("TLRegulaariseList" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();

                // ServerError shows the app's network_error string. NoConnectionError is tested
                // before NetworkError, its Volley superclass, so it gets its own message. Other
                // error types show no toast.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(AttandanceRegularization.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Uses the method arguments captured by this anonymous class, not the activity's
                // id fields.
                params.put("empId", empId);
                params.put("appId",appId);
                System.out.println("param = " + params);
                return params;
            }
        };
        strRequest.setShouldCache(false);
        // The first attempt waits 30 s and one retry is allowed. With backoff multiplier 1, the
        // retry's timeout grows to 60 s before the error listener runs.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        strRequest.setRetryPolicy(policy);
        queue.add(strRequest);

    }
}
