/*
 * Shows the signed-in user's attendance for today as a single-column list. onCreateView reads the
 * stored login record and today's date, then attendanceVolly posts them to the tracker endpoint.
 * The success callback hands the raw body to AttendanceAsync, which parses it off the main thread
 * into arrayList, and onPostExecute either binds that list to TrackerPCSAttendRcycAdpt or shows a
 * toast. The response string, the list and the progress dialog are fragment fields shared by these
 * steps. The dialog shown at request time is dismissed either by the error callback or by
 * onPostExecute.
 */
package galmevio.pi.TrackerPackage.TrackerPCSTabPackage.Attendance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;
import galmevio.pi.TrackerPackage.TrackerPCS;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerPCSAttendFrag extends Fragment {

    RecyclerView recyclerView;
    TrackerPCSAttendRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Raw body of the last response, written on the main thread by the Volley callback and read by
     * AttendanceAsync in the background.
     */
    String attendanceFromResponse;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Rows for the list: cleared before each request, filled by AttendanceAsync, then handed by
     * reference to the adapter.
     */
    ArrayList<IsdAttedWeekDObj> arrayList = new ArrayList<>();

    String attendanceUrl;
    String empIdDb;
    String appidParam;
    String dealeridParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dateCurrent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracker_pcs_fis_attendance_tab_layout, container, false);
        recyclerView = view.findViewById(R.id.tracker_fis_attendance_recyclerview);

        SSLClass.handleSSLHandshake();
        // The login fields are filled only when a UserLogin row exists; otherwise they stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        /*get current from system time from a device */
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        System.out.println("date = " + dateFormat.format(date).replaceAll("-", ""));
        // Formatting with dd-MM-yyyy and removing the dashes gives an eight-digit day-month-year
        // string, used as both ends of the range so that only today is requested.
        dateCurrent = dateFormat.format(date).replaceAll("-", "");

        String fromDate = dateCurrent;
        String toDate = dateCurrent;
        // The dealer code sent as NDWDCode comes from a static field on TrackerPCS, not from the
        // stored login record.
        String dealerNDWDCode = TrackerPCS.dealer_ndwdCode;
        /*get current from system time from a device end*/


        attendanceVolly(dealerNDWDCode, fromDate, toDate);
        return view;
    }

    /*volly method*/
    public void attendanceVolly(String dealerNDWDCode, String fromDate, String toDate) {
        // Clearing first keeps a repeated call from appending new rows after the old ones.
        arrayList.clear();
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A fresh queue is built on each call and stopped in both callbacks once its single
        // request ends. Clearing the cache and turning caching off for the request makes every
        // call go to the network.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();
        attendanceUrl = hostFile.trackerPvmTabUrl();
        System.out.println("Url weekly" + attendanceUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attendanceUrl, response -> {

            if (!response.isEmpty() || !response.equalsIgnoreCase("")) {
                attendanceFromResponse = response;
            }
            System.out.println("XXX response = " + response);
            // The progress dialog stays up until AttendanceAsync finishes parsing and dismisses
            // it.
            new AttendanceAsync().execute();
            requestQueue.stop();
        }, (VolleyError error) -> {
            // Failure ends the flow here, so the dialog is dismissed now. Each Volley error type
            // maps to a key for the internet dialog, and an error of none of these types shows no
            // dialog.
            progressDialog.dismiss();
            requestQueue.stop();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }

        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley sends these as form fields of the POST body, and from and to carry the
                // same date.
                Map<String, String> param = new HashMap<String, String>();


                param.put("tlId", empIdDb);
                param.put("appId", appidParam);
                param.put("NDWDCode", dealerNDWDCode);
                param.put("mistype", "2");
                param.put("from", fromDate);
                param.put("to", toDate);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // The initial timeout is 30000 ms, with one retry and a backoff multiplier of 1.0. The
        // retry waits 30000 + 30000 × 1.0 = 60000 ms, so an unresponsive server takes about 90
        // seconds to reach the error callback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /*end volly method*/



    @SuppressLint("StaticFieldLeak")
    public class AttendanceAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute, this holds the server's status
         * flag, or null after any exception.
         */
        String status;
        String date;
        String intime;
        String outTime;
        String worktime;
        String link;
        String attendanceType;
        String date1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null response throws here, and the catch below turns that into the no-data path.
            try {
                if (!attendanceFromResponse.equalsIgnoreCase("") || !attendanceFromResponse.isEmpty()) {

                    JSONObject jsonObject = new JSONObject(attendanceFromResponse);

                    status = jsonObject.getString("status");

                    // Only a status of Y, in any case, leads to reading listPTRMIS; any other
                    // value skips parsing and ends in the toast.
                    if (status.equalsIgnoreCase("Y")) {
                        JSONArray mainJsonArray = jsonObject.getJSONArray("listPTRMIS");
                        // getString throws when a key is missing. Rows added before that point
                        // stay in arrayList until the next request clears it.
                        for (int i = 0; i < mainJsonArray.length(); i++) {
                            JSONObject list_MainData = mainJsonArray.getJSONObject(i);

                            intime = list_MainData.getString("checkIn");
                            worktime = list_MainData.getString("workingHours");
                            outTime = list_MainData.getString("checkOut");
                            date = list_MainData.getString("emp");
                            date1 = list_MainData.getString("date1");
                            link = list_MainData.getString("link");
                            attendanceType = list_MainData.getString("attendanceType");

                            arrayList.add(new IsdAttedWeekDObj(intime, worktime, outTime, date
                                    ,attendanceType,link,date1));

                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Resetting status matters even when Y was already read: a failure partway through
                // the rows then leads to the toast branch, not a partial list.
                status = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // The adapter receives arrayList itself, so it shows exactly the rows parsed
                // above.
                adapter = new TrackerPCSAttendRcycAdpt(getActivity(), arrayList);
                // One span with orientation 1, which is vertical, gives a plain single-column
                // list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                // The list is hidden whenever status is not Y, which covers an empty response, a
                // parse failure and a non-Y status.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


}
