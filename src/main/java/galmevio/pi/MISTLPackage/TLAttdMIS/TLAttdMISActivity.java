/*
 * Fetches and shows the signed-in user's attendance records for a chosen date range, inside a
 * fragment. onCreateView reads the stored login, sets both date labels to today and at once
 * requests today's records. Tapping either label opens a date picker, and the chosen date
 * re-issues the request. misFisWeeklyVolly posts the range to the attendance endpoint, keeps the
 * raw reply in a field and starts MisIsdWeeklyAsync. That task parses the reply into the shared
 * arrayList off the main thread, then binds the list to the RecyclerView. The progress dialog
 * opened by each request is dismissed either in the error handler or in onPostExecute.
 */
package galmevio.pi.MISTLPackage.TLAttdMIS;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.AttendWeekRcycAdpt;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLAttdMISActivity extends Fragment {

    TextView fromdateTextview,todateTextview;
    RecyclerView recyclerView;

    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;

    /**
     * Holds eight-digit ddMMyyyy text: the dd-MM-yyyy label text with its dashes removed.
     */
    String dateFromParam,dateToParam;
    String empIdDb,appidParam,branchIdParam;


    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();

    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * misFisWeeklyFromResponse holds the raw body written by the Volley success callback and read
     * by MisIsdWeeklyAsync, so only the latest reply is ever parsed.
     */
    String misFisWeeklyUrl,misFisWeeklyFromResponse;

    String dateCurrent,dateAfterWeek;
    DatePickerDialog datePicker;
    AttendWeekRcycAdpt adapter;
    /**
     * Filled by the background task and handed to the adapter; it is cleared before each new
     * request, so rows from the previous range never mix in.
     */
    ArrayList<IsdAttedWeekDObj> arrayList = new ArrayList<>();
    /**
     * Created on the first request and stopped and nulled in onDestroy, so one queue serves every
     * request in the fragment's life.
     */
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_attendance_weekly,container,false);

        fromdateTextview = view.findViewById(R.id.mis_isd_attendeance_weekly_from_date_textview);
        todateTextview = view.findViewById(R.id.mis_isd_attendeance_weekly_to_date_textview);
        recyclerView = view.findViewById(R.id.mis_attendance_weekly_recyclerview);

        // Only when a UserLogin row exists are the ids loaded, from the record with key "1";
        // otherwise they stay null when getParams runs.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        SSLClass.handleSSLHandshake();


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1);

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat sfd = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // Both labels start at today, so the first request covers a single day.
        String currentTime = sfd.format(new Date());
        fromdateTextview.setText(""+currentTime);

        String todaydate = sfd.format(new Date());
        System.out.println("date = "+todaydate.replaceAll("-",""));
        todateTextview.setText(""+todaydate);

        // Dropping the dashes turns dd-MM-yyyy into the ddMMyyyy digits that the request sends as
        // from and to.
        dateFromParam = currentTime.replaceAll("-","");
        dateToParam = todaydate.replaceAll("-","");
        misFisWeeklyVolly(dateFromParam,dateToParam);

        fromdateTextview.setOnClickListener(v -> {
            try {

                int mYear, mMonth, mDay;
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePicker = new DatePickerDialog(getActivity(), (view1, year, monthOfYear, dayOfMonth) -> {


                    // Zero-pads the picker values; monthOfYear is zero-based, so day 7 of month
                    // index 2 becomes "07" and "03".
                    String newDay = null,newMonth=null;
                    if (dayOfMonth < 10)
                        newDay = '0' + String.valueOf(dayOfMonth);
                    else
                        newDay = String.valueOf(dayOfMonth);

                    if ((monthOfYear+1) < 10)
                        newMonth = '0' + String.valueOf(monthOfYear+1);
                    else
                        newMonth = String.valueOf(monthOfYear+1);

                    // From here on this label uses slashes, so the to-picker strips both
                    // separators from it with "[-/]", since the label may still hold the initial
                    // dashed text.
                    fromdateTextview.setText(newDay + "/" + newMonth + "/" + year);

                    arrayList.clear();
                    misFisWeeklyVolly(fromdateTextview.getText().toString().trim().replaceAll("/",""),todateTextview.getText().toString().trim().replaceAll("[-/]",""));


                }, mYear, mMonth, mDay);
                datePicker.show();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Formatting today's date and parsing it back gives midnight today, which caps the
                // picker at today.
                Date d = sdf.parse(getCalculatedDate("dd/MM/yyyy", 0));
                datePicker.getDatePicker().setMaxDate(d.getTime());
            } catch (ParseException e) {
               // The ParseException is rethrown unchecked because a click listener cannot throw
               // checked exceptions.
               throw new RuntimeException(e);
            }
        });

        todateTextview.setOnClickListener(v -> {
            try {
                int mYear, mMonth, mDay;
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(), (view12, year, monthOfYear, dayOfMonth) -> {

                    String newDay = null,newMonth=null;
                    if (dayOfMonth < 10)
                        newDay = '0' + String.valueOf(dayOfMonth);
                    else
                        newDay = String.valueOf(dayOfMonth);

                    if ((monthOfYear+1) < 10)
                        newMonth = '0' + String.valueOf(monthOfYear+1);
                    else
                        newMonth = String.valueOf(monthOfYear+1);

                    todateTextview.setText(newDay + "/" + newMonth + "/" + year);


                    arrayList.clear();
                    misFisWeeklyVolly(fromdateTextview.getText().toString().trim().replaceAll("[-/]",""),todateTextview.getText().toString().trim().replaceAll("/",""));


                }, mYear, mMonth, mDay);
                datePicker.show();


                // This formatter turns both bounds of the to-picker into milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // The from-date text is passed as the pattern; its digits are copied literally
                String fromDateStr = getCalculatedDate(fromdateTextview.getText().toString().trim().replaceAll("-","/"), -1);

                System.out.println("Day Number 3   "+fromDateStr);
                // Convert the data to milliseconds
                Date d = sdf.parse(getCalculatedDate("dd/MM/yyyy", 0));
                Date date1 = sdf.parse(fromDateStr);
                // Because fromDateStr holds only digits and slashes, it equals the from-date label
                // with dashes turned to slashes, so the -1 shift has no effect and the earliest
                // selectable date is the chosen from-date.
                datePicker.getDatePicker().setMinDate(date1.getTime());
                datePicker.getDatePicker().setMaxDate(d.getTime());
            } catch (ParseException e) {
               throw new RuntimeException(e);
            }
        });
        return view;
    }

    public void misFisWeeklyVolly(String fromdate,String todate) {
        // Each call opens a new dialog and overwrites the field, so only the newest dialog is
        // reachable for dismissal.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache, together with setShouldCache(false) below, makes every request fetch
        // fresh data.
        requestQueue.getCache().clear();
        arrayList.clear();

        misFisWeeklyUrl = hostFile.misFisAttendance();
        System.out.println("Url "+misFisWeeklyUrl);
        // The success callback runs on the main thread, so it only stores the body and moves the
        // JSON parsing to the AsyncTask.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisWeeklyUrl, response -> {
            misFisWeeklyFromResponse = response;
            System.out.println("TL_Attendence_Response" + response);
            new TLAttdMISActivity.MisIsdWeeklyAsync().execute();
        }, VError -> {
            progressDialog.dismiss();
            // Branch order matters: Volley's NoConnectionError extends NetworkError, so it must be
            // tested first to get its own message. Any error type not listed still dismisses the
            // dialog but shows nothing.
            if (VError instanceof ServerError) {
                VError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (VError instanceof NoConnectionError) {
                VError.printStackTrace();
                // An empty string is the message key used for a missing connection.
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (VError instanceof AuthFailureError) {
                VError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (VError instanceof TimeoutError) {
                VError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");

            } else if (VError instanceof NetworkError) {
                VError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");

            } else if (VError instanceof ParseError) {
                VError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so fromdate and todate are the
                // values captured when misFisWeeklyVolly was called.
                HashMap<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "2");
                System.out.println("param = "+params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Starts with a 30000 ms timeout, uses Volley's default retry count, and with multiplier
        // 1.0 the timeout doubles to 60000 ms on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending work when the fragment is destroyed; nulling the field makes any later
        // call build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Shifts the current time by the given number of days, then formats it with the given pattern;
     * getCalculatedDate("dd/MM/yyyy", 0) yields today, and adding to DAY_OF_YEAR rolls over month
     * and year ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }



    /**
     * As a non-static inner class it reads and writes the fragment's response text, list, dialog
     * and views directly.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void,Void,Void> {

        /**
         * These fields end up holding only the last row's values; status is also read in
         * onPostExecute to choose what to show.
         */
        String status,intime,worktime,outTime,link,date,date1,attendanceType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(misFisWeeklyFromResponse);
                status = jsonObject.getString("status");

                // Only status "Y", in any case, fills the list; any other status leaves it empty
                // and leads to the toast.
                if (status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        // getString throws when a key is missing, which ends the loop; rows added
                        // before that stay in the list and are still shown, because status is
                        // already "Y".
                        intime = object1.getString("inTime");
                        worktime = object1.getString("workTime");
                        outTime = object1.getString("outTime");
                        link = object1.getString("link");
                        date = object1.getString("date");
                        date1 = object1.getString("date1");
                        attendanceType = object1.getString("attendanceType");

                        arrayList.add(new IsdAttedWeekDObj(
                                intime,
                                worktime,
                                outTime,
                                date,
                                attendanceType,
                                link,
                                date1
                        ));
                    }
                }

            }catch (Exception e){
                // If the reply is not valid JSON, status stays null and onPostExecute shows the
                // toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the status check, so the dialog closes whether rows were found or
            // not.
            progressDialog.dismiss();

            // Calling equalsIgnoreCase on the literal keeps the check working when status is null.
            if ("Y".equalsIgnoreCase(status)){
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                // A new adapter and layout manager are built each time, so the list shows exactly
                // the rows parsed from this reply.
                adapter = new AttendWeekRcycAdpt(getActivity(),arrayList,empIdDb);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
