/*
 * Shows a week of attendance records for the stored user in a single-column list. onCreate builds
 * the toolbar and navigation drawer, then reads the user id, app id and branch id from the stored
 * login row. It computes a from date seven days back and a to date of today, then posts them with
 * Volley. The raw reply is kept in a field and parsed into arrayList by an AsyncTask off the main
 * thread. That task's onPostExecute dismisses the progress dialog and either attaches the adapter
 * or shows a toast. The request queue is created lazily and stopped and cleared in onDestroy.
 */
package galmevio.pi.MISOtherUsers;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.AttendWeekRcycAdpt;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MISOtherUserActivity extends AppCompatActivity {

    //class obj
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * Used only to check that a UserLogin record exists before loginDataMapper reads row 1.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    public RecyclerView recyclerView;
    AttendWeekRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;


    //views and String objects
    Toolbar toolbar;
    TextView toolbar_rightTextview, toolbar_title;
    /**
     * Both are ddMMyyyy strings without separators; dateAfterWeek holds the date seven days before
     * today and is sent as the from bound.
     */
    String dateCurrent, dateAfterWeek;
    /**
     * misFisWeeklyFromResponse carries the raw reply from the Volley listener to
     * MisIsdWeeklyAsync, which reads it on a background thread.
     */
    String appidParam, misFisWeeklyFromResponse;
    String empIdDb, branchIdParam;
    String misFisWeeklyUrl;

    //ArrayList
    ArrayList<IsdAttedWeekDObj> arrayList = new ArrayList<>();

    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misother_user);
        recyclerView = findViewById(R.id.mis_attendance_other_users_recyclerview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Puts a new Drawer fragment into the drawer container on each creation, replacing
        // whatever was there.
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer());
        fragmentTransaction.commit();


        toolbar_title.setText("MIS");
        DrawerLayout drawerLayout = findViewById(R.id.mis_other_user_drawer_layout);
        // Links the toolbar's navigation icon to the drawer; syncState sets the icon for the
        // current open or closed state before the arrow is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        // When no UserLogin data exists these ids stay null and are still placed in the request
        // parameters.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        //handle SSL
        SSLClass.handleSSLHandshake();

        //current date
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = " + date.replaceAll("-", ""));
        // Stripping the dashes turns the dd-MM-yyyy text into an eight-digit ddMMyyyy string
        // expected as the to parameter.
        String currentDate = date.replaceAll("-", "");
        dateCurrent = currentDate;


        //date one week before today
        String currentDate2 = MISOtherUserActivity.getCalculatedDate("dd-MM-yyyy", -7);
        System.out.println("date after week = " + currentDate2.replaceAll("-", ""));
        String dateAfterWeek2 = currentDate2.replaceAll("-", "");
        dateAfterWeek = dateAfterWeek2;


        //call volly
        misFisWeeklyVolly();


    }

    //AsyncTask to parse the response and show it in the recyclerView
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Y only when the reply parsed and reported success; set to null if any parse step throws.
         */
        String status;
        /**
         * Scratch values overwritten for each listMIS entry and copied into a new IsdAttedWeekDObj
         * before the next pass.
         */
        String intime, worktime, outTime, date, link, date1, attendanceType;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread and touches no views; it only appends to arrayList,
            // which misFisWeeklyVolly cleared before the request.
            try {
                JSONObject object = new JSONObject(misFisWeeklyFromResponse);
                status = object.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = object.getJSONArray("listMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);

                        // Every key is required: a missing one throws, ending the loop with
                        // earlier entries already added but status null, so the toast branch runs.
                        intime = object1.getString("inTime");
                        worktime = object1.getString("workTime");
                        outTime = object1.getString("outTime");
                        date = object1.getString("date");
                        link = object1.getString("link");
                        date1 = object1.getString("date1");
                        attendanceType = object1.getString("attendanceType");

                        arrayList.add(new IsdAttedWeekDObj(intime, worktime, outTime, date, attendanceType, link, date1));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                status = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses the dialog shown in misFisWeeklyVolly on the success path; the error
            // listener dismisses it on failure.
            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // A staggered grid with one vertical span lays items out as a single column.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // The adapter receives arrayList itself, not a copy, along with the stored
                // employee id.
                adapter = new AttendWeekRcycAdpt(MISOtherUserActivity.this,
                        arrayList,
                        empIdDb);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                Toast.makeText(MISOtherUserActivity.this, "No any attendance is found", Toast.LENGTH_SHORT).show();
            }


        }
    }

    //_________________________________________ function for volly call_________________________________________

    public void misFisWeeklyVolly() {

        // Stays up until either onPostExecute or the error listener dismisses it.
        progressDialog = ProgressDialog.show(MISOtherUserActivity.this, "", "Please Wait...");

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MISOtherUserActivity.this);
        }
        requestQueue.getCache().clear();
        // Cleared before each request so a repeat call does not append to the previous week's
        // entries.
        arrayList.clear();

        misFisWeeklyUrl = hostFile.misFisAttendance();

        System.out.println("Url " + misFisWeeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisWeeklyUrl, response -> {

            misFisWeeklyFromResponse = response;

            System.out.println("XXX response onduty= " + response);

            //AsyncTask to parse Data
            MisIsdWeeklyAsync mis = new MisIsdWeeklyAsync();
            // Parsing is handed to the AsyncTask, so the progress dialog stays visible until its
            // onPostExecute runs.
            mis.execute();


        }, error -> {

            progressDialog.dismiss();

            // NoConnectionError is tested before NetworkError because it is a subclass of it;
            // errors of any other type only dismiss the dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "server_error");

            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "");


            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "authentication");


            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "time_out");


            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "network_error");


            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MISOtherUserActivity.this, "parse");

            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("from", dateAfterWeek);
                param.put("to", dateCurrent);
                param.put("mistype", "2");

                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 s initial timeout and one retry; multiplier 1.0 makes Volley double the timeout to 60
        // s for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the field makes a later misFisWeeklyVolly call build a new queue rather
            // than reuse the stopped one.
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Returns today shifted by i days in dateFormat using the default locale; Calendar.add carries
     * into month and year, so i = -7 early in a month yields a day of the previous month.
     */
    public static String getCalculatedDate(String dateFormat, int i) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    //_________________________________________ function end _________________________________________

}
