/*
 * Loads attendance rows and summary counts for a date range, and lets the user filter the rows by
 * employee name. onCreateView reads the IDs from the stored login row and sets the range from the
 * first of the current month to today, then calls misFisTodayVolly. That method POSTs the range
 * and IDs and stores the raw response in a field. It then starts MisIsdWeeklyAsync, which parses
 * the rows into arrayList in the background and afterwards binds the list and the summary views.
 * Picking either date sends the request again, while typing in the search field filters arrayList
 * into arrayList1 without any network call.
 */
package galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisAttdMonthly extends Fragment {
    /**
     * This holds the full row list from the latest response. It is cleared before each request and
     * filled by MisIsdWeeklyAsync.
     */
    ArrayList<MonthlyAttdDObj> arrayList = new ArrayList<>();
    /**
     * This holds the rows that match the search text. It is rebuilt on every text change and shown
     * through its own adapter.
     */
    ArrayList<MonthlyAttdDObj> arrayList1 = new ArrayList<>();
    RecyclerView recyclerView;
    MonthlyAttdRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    TextView fromdateTextview, todateTextview,totalSales;
    TextView totalInvoices, noOfitems;
    EditText mis_emp_edtview;
    TextView attdSummaryPresentValueTextview, attdSummaryleaveValueTextview, attdSummaryweekoffValueTextview,
            attdSummarymarketcloseValueTextview, attdSummarytrainingValueTextview, attdSummaryholidayValueTextview;

    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * The raw response body is kept here because the Volley callback and the AsyncTask share it:
     * the callback writes it and doInBackground reads it.
     */
    String misFisweeklyUrl, misFisweeklyFromResponse;
    RequestQueue requestQueue;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * The first three fields come from the login row. The date parameters are ddMMyyyy strings
     * with the dashes removed.
     */
    String empIdDb, appidParam, branchIdParam, dateFromParam, dateToParam;
    /**
     * These summary counts are written by doInBackground and read in onPostExecute, and only when
     * the status is "Y".
     */
    String weekoff, holiday, leave , training , present , marketClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_attendance_monthly, container, false);

        // Id's....

        recyclerView = view.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        fromdateTextview = view.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview = view.findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);
        totalInvoices = view.findViewById(R.id.mis_attendance_monthly_total_invoices);
        noOfitems = view.findViewById(R.id.mis_attendance_monthly_total_quantity);
        totalSales = view.findViewById(R.id.mis_attendance_monthly_total_price);
        mis_emp_edtview = view.findViewById(R.id.mis_emp_edtview);

        attdSummaryPresentValueTextview = view.findViewById(R.id.attd_summary_present_value_textview);
        attdSummaryleaveValueTextview = view.findViewById(R.id.attd_summary_leave_value_textview);
        attdSummaryweekoffValueTextview= view.findViewById(R.id.attd_summary_week_off_value_textview);
        attdSummarymarketcloseValueTextview= view.findViewById(R.id.attd_summary_market_close_value_textview);
        attdSummarytrainingValueTextview= view.findViewById(R.id.attd_summary_training_value_textview);
        attdSummaryholidayValueTextview= view.findViewById(R.id.attd_summary_holiday_value_textview);

        // DB Related Code...

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = "+empIdDb);

        }

        //open ssl

        SSLClass.handleSSLHandshake();

        // Calender Date here

        //From Date code
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 moves the calendar to the first day of the current month, which
        // becomes the default start of the range.
        calendar.set(Calendar.DATE, 1);
        Date date = calendar.getTime();
        // The month and day are zero-padded, so the first of the third month is shown as
        // 01-03-<year>.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(calendar.getTimeZone());
        String fromdate = dateFormat.format(date);
        fromdateTextview.setText("" + fromdate);    // From Date XML Code Here




//     Tody Date code

        String todaydate = new SimpleDateFormat("dd-MM-yyyy",
                Locale.getDefault()).format(new Date());

        String day2 = todaydate.replaceAll("-","");
        System.out.println("date = "+day2);

        todateTextview.setText("" + todaydate);       // Today Date XML Code


        // Removing the dashes turns 01-03-<year> into 0103<year>, which is the form sent as the
        // "from" and "to" parameters.
        dateFromParam = fromdate.replaceAll("-","");
        dateToParam = todaydate.replaceAll("-","");

        // Volley Code...

        misFisTodayVolly(dateFromParam, dateToParam);



        //here from date pick on  click.......

        fromdateTextview.setOnClickListener(view12 -> {

            Calendar c = Calendar.getInstance();
            // The day is set to 1 before it is read, so the from picker always opens on the first
            // of the current month.
            c.set(Calendar.DATE, 1);

            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (picker, year, monthOfYear, dayOfMonth) -> {
                Log.d("Orignal","Got clicked");

                // set day of month , month and year value in the edit text
                String datetext;
                // Single-digit days are padded with a leading zero, so 7 becomes "07" and the text
                // matches the dd-MM-yyyy form used at start-up.
                if(dayOfMonth < 10){
                    datetext = "0"+dayOfMonth;
                }else{
                    datetext = String.valueOf(dayOfMonth);
                }

                // monthOfYear from the picker counts from 0, so 0 becomes month 1 and is written
                // "01", and 11 becomes "12".
                int month = (monthOfYear + 1);
                String monthtext;
                if(month < 10)
                    monthtext = "0"+month;

                else
                    monthtext = String.valueOf(month);
                fromdateTextview.setText(datetext + "-" + monthtext + "-" + year);

                // Both ends of the range are read back from the text views, so a to date the user
                // picked earlier is kept.
                String from_date_current = fromdateTextview.getText().toString().trim().replaceAll("-","");
                String to_date_current = todateTextview.getText().toString().trim().replaceAll("-","");

                arrayList.clear();
                misFisTodayVolly(from_date_current, to_date_current);

            }, mYear, mMonth, c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

        ///here to date picking code

        todateTextview.setOnClickListener(view1 -> {

            // Unlike the from picker, this one opens on today's date.
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (picker, year, monthOfYear, dayOfMonth) -> {
                // set day of month , month and year value in the edit text
                String datetext;
                if(dayOfMonth < 10){
                    datetext = "0"+dayOfMonth;
                }else{
                    datetext = String.valueOf(dayOfMonth);
                }

                int month = (monthOfYear + 1);
                String monthtext;
                if(month < 10){
                    monthtext = "0"+month;
                }else{
                    monthtext = String.valueOf(month);
                }

                //     Date Text Box For  Code

                todateTextview.setText(datetext + "-" + monthtext + "-" + year);


                arrayList.clear();

                // The from date is taken from its text view, so the range uses whichever start
                // date the user last chose.
                misFisTodayVolly(fromdateTextview.getText().toString().trim().replaceAll("-",""),
                        todateTextview.getText().toString().trim().replaceAll("-",""));



            }, mYear, mMonth, c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });


        // Filters the loaded list by the text in the search field

        mis_emp_edtview.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!mis_emp_edtview.getText().equals("")) {

                    System.out.println("XX in if loop");

                    // When the search text is empty, every row matches, because any string
                    // contains the empty string. The full list is then shown again.
                    String empname_current = mis_emp_edtview.getText().toString();

                    layoutManager = new StaggeredGridLayoutManager(1,
                            StaggeredGridLayoutManager.VERTICAL);

                    arrayList1.clear();

                    // Only arrayList is read here, so narrowing and then widening the search
                    // always works against the full response rather than against an earlier
                    // filtered result.
                    for (int j = 0; j < arrayList.size(); j++) {

                        String attendanceType = arrayList.get(j).getAttendanceType();
                        String totalprice = arrayList.get(j).getWorkingHours();
                        String address = arrayList.get(j).getAddress();
                        String empname = arrayList.get(j).getEmpname();
                        String mobile = arrayList.get(j).getMobile();


                        // The match is a case-insensitive substring test on the employee name, so
                        // typing "an" keeps every name containing "an" or "AN".
                        if (empname.toLowerCase().contains(empname_current.toLowerCase())) {

                            // The argument order is working hours, address, name, attendance type,
                            // mobile, the same order doInBackground uses. totalprice holds the
                            // working hours.
                            MonthlyAttdDObj objsearch = new MonthlyAttdDObj(totalprice, address, empname, attendanceType, mobile);
                            arrayList1.add(objsearch);
                        }

                    }

                    // A new adapter is bound to arrayList1. Because arrayList1 is cleared and
                    // refilled on the next keystroke, the adapter always shows the latest filter.
                    adapter = new MonthlyAttdRcycAdpt(getActivity(), arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        return view;
    }


    /**
     * Each call sends one POST for the given ddMMyyyy range. On success the work passes to
     * MisIsdWeeklyAsync, and on failure a dialog chosen by the error type is shown.
     */
    public void misFisTodayVolly(String datefrom, String dateto) {

        // A new progress dialog is shown on every call. The error callback or onPostExecute
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // The queue is created on first use and reused after that. onDestroy stops it and sets it
        // to null, so a later call builds a new one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // The cache is cleared and caching is turned off for the request, so every date change
        // fetches fresh data.
        requestQueue.getCache().clear();
        // The old rows are dropped before the response arrives. Until onPostExecute rebinds, the
        // search filter sees an empty list.
        arrayList.clear();
        misFisweeklyUrl = hostFile.misTLUrl();

        System.out.println("Url weekly" + misFisweeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl,
                response -> {
                    misFisweeklyFromResponse = response;
                    System.out.println("XXX response weekly= " + response);

                     // Parsing runs in the AsyncTask rather than in this callback. The body
                     // reaches it through misFisweeklyFromResponse, which must be set before
                     // execute.
                     new MisIsdWeeklyAsync().execute();


                }, error -> {
            progressDialog.dismiss();

            // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be checked
            // before NetworkError to get its own dialog. An error of any other type dismisses the
            // progress dialog and shows nothing.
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


        }) {

            // POST parameters
            @Override
            protected Map<String, String> getParams() {
                // The request sends the team-leader ID from the login row, the app ID, the two
                // ddMMyyyy dates and a fixed "mistype" of "2".
                Map<String, String> params = new HashMap<>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", datefrom);
                params.put("to", dateto);
                params.put("mistype", "2");


                System.out.println("weekly_param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // The timeout is 30000 ms with 1 retry and a backoff multiplier of 1.0, so there are up to
        // two attempts of 30 seconds each before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


        public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {


        /**
         * status stays null if parsing fails before it is read. failed is set only when an
         * exception occurs.
         */
        String status;
        boolean failed;
        String workingHours, address, empname, attendanceType, mobile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Any missing key or malformed JSON throws, and the catch block below handles it.
                // A single bad row therefore discards every row in the response.
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");



                // Only a status of "Y", in any case, fills the list and the counts. Any other
                // status leaves the list empty without raising a failure.
                if(status.equalsIgnoreCase("Y"))
                {


                    weekoff = jsonObject.getString("Weekoff");
                    holiday = jsonObject.getString("Holiday");
                    leave = jsonObject.getString("Leave");
                    training = jsonObject.getString("training");
                    present = jsonObject.getString("Present");
                    // The key "Market close" contains a space and must match the server's field
                    // name exactly.
                    marketClose = jsonObject.getString("Market close");

                    // Each element of listPTRMIS becomes one MonthlyAttdDObj. An empty array gives
                    // an empty list but still shows the summary.
                    JSONArray jsonArray = jsonObject.getJSONArray("listPTRMIS");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        workingHours = jsonObject1.getString("workingHours");
                        address = jsonObject1.getString("address");
                        empname = jsonObject1.getString("emp");
                        attendanceType = jsonObject1.getString("attendanceType");
                        mobile = jsonObject1.getString("mobile");

                        MonthlyAttdDObj bobj = new MonthlyAttdDObj(workingHours, address, empname, attendanceType, mobile);
                        arrayList.add(bobj);
                    }



                }               // Status conditon closed here...........




                } catch(Exception e){
                e.printStackTrace();
                failed = true;
                // The list is cleared so that rows parsed before the failure are not shown.
                arrayList.clear();
                }
                return null;
            }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            // The adapter gets a copy, so the clear at the start of the next request does not
            // empty the rows on screen.
            adapter = new MonthlyAttdRcycAdpt(getActivity(), new ArrayList<>(arrayList));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Putting the literal first keeps this check from throwing when status is still null
            // after a failed parse.
            if(!failed && "Y".equalsIgnoreCase(status))
            {

                // Summary values from the response
                attdSummaryweekoffValueTextview.setText(weekoff);
                attdSummaryholidayValueTextview.setText(holiday);
                attdSummaryleaveValueTextview.setText(leave);
                attdSummarytrainingValueTextview.setText(training);
                attdSummaryPresentValueTextview.setText(present);
                attdSummarymarketcloseValueTextview.setText(marketClose);


            }

            else

            {

                // When the parse fails or the status is not "Y", every count is reset to "0" so
                // that values from an earlier range are not left on screen.
                attdSummaryweekoffValueTextview.setText("0");
                attdSummaryholidayValueTextview.setText("0");
                attdSummaryleaveValueTextview.setText("0");
                attdSummarytrainingValueTextview.setText("0");
                attdSummaryPresentValueTextview.setText("0");
                attdSummarymarketcloseValueTextview.setText("0");

            }

            // Only a parse failure shows a dialog. A non-"Y" status just shows the empty list and
            // the zero counts.
            if (failed) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is stopped and set to null, so misFisTodayVolly will build a new one if it is
        // called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Returns the date a number of days away from now in the given pattern: days = -7 gives the
     * date one week earlier, and 0 gives today.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
