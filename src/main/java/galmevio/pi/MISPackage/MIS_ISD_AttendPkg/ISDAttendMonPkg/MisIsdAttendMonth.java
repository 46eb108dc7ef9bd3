/*
 * Shows one employee's attendance for a date range, plus a summary of counts per attendance type
 * for the current month. The range defaults to the first of the current month through today. On
 * view creation it reads the stored login's user, app and branch ids, then starts two independent
 * POST requests: a day-by-day list with summary counts for the range, and the monthly status
 * counts. Each Volley success handler stores the raw body in a field, and an AsyncTask parses it
 * in doInBackground and updates views in onPostExecute. Tapping either date label opens a picker
 * whose choice reloads only the range request. Both parsers write the same summary text views, so
 * whichever finishes last decides their values.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISDAttendMonPkg;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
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
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisIsdAttendMonth extends Fragment {

    RecyclerView recyclerView;

    AttendMonthReAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Backing list handed to the adapter; on each successful range response it is cleared and
     * refilled from the parsed list on the main thread.
     */
    ArrayList<IsdAttedWeekDObj> arrayList = new ArrayList<>();
    /**
     * The date params hold eight digits in ddMMyyyy order, made by removing the separators from
     * the labels' text.
     */
    String misFisMonthlyUrl, empIdDb, dateFromParam, dateToParam, appidParam,branchIdParam, misFisMonthlyFromResponse;
    DatePickerDialog datePicker;
    TextView fromdateTextview, todateTextview,attdSummaryweekoffValueTextview,attdSummaryholidayValueTextview,
            attdSummaryleaveValueTextview,attdSummarytrainingValueTextview,attdSummaryPresentValueTextview,attdSummarymarketcloseValueTextview;

    String attdstatusUrl, attdstatusFromResponse;
    TextView attdSummaryMonthTextview, attdSummaryabsentValueTextview;
    /**
     * Filled by AttdStatusAsync on its background thread and read in that task's onPostExecute;
     * cleared only when attdstatusVolly starts.
     */
    ArrayList<MisAttdStatusDataObj> attdstatuslist = new ArrayList<>();
    LinearLayout attdstatus_main_layout;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile= new HostFile();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mis_attendance_monthly, container, false);
        Log.e("TOtatata", "6872362863");
        recyclerView = v.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        fromdateTextview = v.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview = v.findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);
        attdstatus_main_layout = v.findViewById(R.id.attdstatus_main_layout);
        attdSummaryMonthTextview = v.findViewById(R.id.attd_summary_month_textview);
        attdSummaryPresentValueTextview = v.findViewById(R.id.attd_summary_present_value_textview);
        attdSummaryleaveValueTextview = v.findViewById(R.id.attd_summary_leave_value_textview);
        attdSummaryweekoffValueTextview = v.findViewById(R.id.attd_summary_week_off_value_textview);
        attdSummaryabsentValueTextview = v.findViewById(R.id.attd_summary_absent_value_textview);
        attdSummarymarketcloseValueTextview = v.findViewById(R.id.attd_summary_market_close_value_textview);
        attdSummarytrainingValueTextview = v.findViewById(R.id.attd_summary_training_value_textview);
        attdSummaryholidayValueTextview = v.findViewById(R.id.attd_summary_holiday_value_textview);

        // The absent count is hidden from the start, so AttdStatusAsync still writes into this
        // view but the value stays invisible.
        attdSummaryabsentValueTextview.setVisibility(View.GONE);

        // Without a stored UserLogin row the employee, app and branch ids stay null, and the
        // requests below are still sent with those values.
        if (db.data_exists("UserLogin")) {
            // Reads the stored login record under key "1" and copies the three ids used as request
            // parameters.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = " + empIdDb);
        }

        SSLClass.handleSSLHandshake();
        Calendar cal = Calendar.getInstance();
        // Only the day field is moved to 1, so the current month and year are kept and the from
        // label opens on the first of this month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = cal.getTime();
        SimpleDateFormat Fdate = new SimpleDateFormat("dd-MM-yyyy");
        Fdate.setTimeZone(TimeZone.getDefault());
        String filteredDate = Fdate.format(firstDayOfMonth);
        // The initial labels use dashes, while the pickers later write slashes; this is why the
        // reload calls strip both separators.
        fromdateTextview.setText("" + filteredDate);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String todate = dateFormat.format(new Date());
        System.out.println("date = " + todate.replaceAll("-", ""));
        todateTextview.setText("" + todate);

        // Removing the dashes turns the dd-MM-yyyy text into the ddMMyyyy form sent as "from" and
        // "to".
        dateFromParam = filteredDate.replaceAll("-", "");
        dateToParam = todate.replaceAll("-", "");

        // The two requests use separate queues and nothing orders their responses, so either
        // parser may run first.
        misFisMonthlyVolly(dateFromParam, dateToParam);

        attdstatusVolly();

        // The picker always opens on today's date, whatever the from label currently shows.
        fromdateTextview.setOnClickListener(v1 -> {
            try {
                Calendar cal1 = Calendar.getInstance();
                int year = cal1.get(Calendar.YEAR);
                int month = cal1.get(Calendar.MONTH);
                int day = cal1.get(Calendar.DAY_OF_MONTH);

                // monthOfYear is zero-based, so one is added before padding; for example day 5
                // with month index 2 becomes "05/03/" followed by the year.
                datePicker = new DatePickerDialog(getActivity(), (view, year1, monthOfYear, dayOfMonth) -> {
                    String strMonth, strDay;
                    if (dayOfMonth < 10) {
                        strDay = "0" + dayOfMonth;
                    } else {
                        strDay = String.valueOf(dayOfMonth);
                    }
                    if (monthOfYear + 1 < 10) {
                        strMonth = "0" + (monthOfYear + 1);
                    } else {
                        strMonth = String.valueOf((monthOfYear + 1));
                    }
                    fromdateTextview.setText(strDay + "/" + strMonth + "/" + year1);

                    // Either date may be shown as dd-MM-yyyy or dd/MM/yyyy; strip both separators
                    misFisMonthlyVolly(fromdateTextview.getText().toString().trim().replaceAll("[-/]", ""), todateTextview.getText().toString().trim().replaceAll("[-/]", ""));

                }, year, month, day);
                // The max date is today's date formatted and parsed back with the same pattern,
                // which caps the picker at today; that parse reads text this class just produced.
                datePicker.show();
                Date m1 = new SimpleDateFormat("dd/MM/yyyy").parse(getCalculatedDate("dd/MM/yyyy", 0));
                datePicker.getDatePicker().setMaxDate(m1.getTime());
            } catch (ParseException e) {
                // The listener lambda cannot throw the checked ParseException, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }

        });
        // Picking a to date reloads the range list using both labels, the same way as the from
        // picker.
        todateTextview.setOnClickListener(v12 -> {
            try {
                Calendar cal11 = Calendar.getInstance();
                int year = cal11.get(Calendar.YEAR);
                int month = cal11.get(Calendar.MONTH);
                int day1 = cal11.get(Calendar.DAY_OF_MONTH);

                datePicker = new DatePickerDialog(getActivity(), (view, year1, monthOfYear, dayOfMonth) -> {
                    String strMonth, strDay;
                    if (dayOfMonth < 10) {
                        strDay = "0" + dayOfMonth;
                    } else {
                        strDay = String.valueOf(dayOfMonth);
                    }
                    if (monthOfYear + 1 < 10) {
                        strMonth = "0" + (monthOfYear + 1);
                    } else {
                        strMonth = String.valueOf((monthOfYear + 1));
                    }
                    todateTextview.setText(strDay + "/" + strMonth + "/" + year1);
                    // Either date may be shown as dd-MM-yyyy or dd/MM/yyyy; strip both separators
                    misFisMonthlyVolly(fromdateTextview.getText().toString().trim().replaceAll("[-/]", ""), todateTextview.getText().toString().trim().replaceAll("[-/]", ""));

                }, year, month, day1);
                datePicker.show();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat forat1 = new SimpleDateFormat("dd/MM/yyyy");
                String date2 = fromdateTextview.getText().toString().trim().replaceAll("-", "/");
                String date3 = getCalculatedDate(date2, -1);
                System.out.println("Day Number 3   " + date3);
                Date m1 = forat1.parse(getCalculatedDate("dd/MM/yyyy", 0));
                Date m2 = forat1.parse(date3);

                datePicker.getDatePicker().setMinDate(m2.getTime());
                // As in the from picker, the latest selectable day is today.
                datePicker.getDatePicker().setMaxDate(m1.getTime());
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        });

        return v;
    }

    /**
     * Builds a fresh request queue for each call, clears its cache, and posts the employee, app
     * id, range and a fixed type as form fields. On success the body goes to MisIsdMonthlyAsync;
     * on failure a dialog is shown whose key depends on the Volley error class.
     */
    @SuppressLint("SetTextI18n")
    public void misFisMonthlyVolly(String datefrom, String dateTo) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // a reload is triggered.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        queue.getCache().clear();

        misFisMonthlyUrl = hostFile.misFisAttendance();
        System.out.println("Url " + misFisMonthlyUrl);

        StringRequest strReq = new StringRequest(Request.Method.POST, misFisMonthlyUrl, response -> {
            misFisMonthlyFromResponse = response;
            System.out.println("XXX response onduty= " + response);
            // Each call owns its queue, so the queue is stopped once its single request has
            // answered.
            queue.stop();
            // The task takes no arguments and reads the body from misFisMonthlyFromResponse, which
            // is why the field is set first.
            new MisIsdMonthlyAsync().execute();
        },
                error -> {
                    queue.stop();

                    // In Volley, NoConnectionError is a subclass of NetworkError, so it must be
                    // tested before NetworkError or it would get the generic network key.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        // A lost connection is signalled to the dialog with an empty key, unlike
                        // the named keys of the other branches.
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
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Volley calls getParams when it builds the body, so empIdDb and appidParam are
                // read then, while the two dates were captured when this method was called.
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("from", datefrom);
                param.put("to", dateTo);
                param.put("mistype", "2");

                System.out.println("param = " + param);
                return param;
            }
        };

        strReq.setShouldCache(false);
        // A 30 second timeout with the default retry count; the backoff multiplier of 1.0 keeps
        // every retry at 30 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(strReq);
    }

    // Formats today's date shifted by the given number of days with the given pattern
    public static String getCalculatedDate(String dateFormat, int days) {
        // Adding to DAY_OF_YEAR carries across month and year ends, so -1 on the first day of a
        // year gives the last day of the previous year; positive values move forward the same way.
        Calendar cal = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Inner task that reads and writes the outer fragment's fields. status starts at "N", so any
     * failure to parse leaves the summary zeroed and the list hidden.
     */
    public class MisIsdMonthlyAsync extends AsyncTask<Void, Void, Void> {
        String status = "N", weekoff, holiday, leave, training, present, marketClose, inTime, workTime, outTime, date, attendanceType, link, date1;
        /**
         * Items are collected here off the main thread and only copied into the adapter's list in
         * onPostExecute, so the shown list is never changed from the background thread.
         */
        ArrayList<IsdAttedWeekDObj> parsedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Expects a status, six summary strings and a listMIS array whose objects each
                // carry seven string fields; any missing key throws and lands in the catch below.
                JSONObject jsonObject = new JSONObject(misFisMonthlyFromResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    weekoff = jsonObject.getString("Weekoff");
                    holiday = jsonObject.getString("Holiday");
                    leave = jsonObject.getString("Leave");
                    training = jsonObject.getString("training");
                    present = jsonObject.getString("Present");
                    // Keys must match the server exactly, including the space in "Market close"
                    // and the lowercase "training".
                    marketClose = jsonObject.getString("Market close");

                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        inTime = jsonObject1.getString("inTime");
                        workTime = jsonObject1.getString("workTime");
                        outTime = jsonObject1.getString("outTime");
                        date = jsonObject1.getString("date");
                        attendanceType = jsonObject1.getString("attendanceType");
                        link = jsonObject1.getString("link");
                        date1 = jsonObject1.getString("date1");
                        parsedList.add(new IsdAttedWeekDObj(inTime, workTime, outTime, date, attendanceType, link, date1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Forcing "N" after an exception discards the whole response, even items already
                // added to parsedList before the failing one.
                status = "N";
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The check ignores case, so "y" counts as success as well.
            if (status.equalsIgnoreCase("Y")) {
                attdSummaryweekoffValueTextview.setText(weekoff);
                attdSummaryholidayValueTextview.setText(holiday);
                attdSummaryleaveValueTextview.setText(leave);
                attdSummarytrainingValueTextview.setText(training);
                attdSummaryPresentValueTextview.setText(present);
                attdSummarymarketcloseValueTextview.setText(marketClose);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                arrayList.clear();
                arrayList.addAll(parsedList);
                // One span with orientation 1, the VERTICAL constant, gives a single vertical
                // column of day rows.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                // A new adapter is built on each successful response instead of notifying the old
                // one.
                adapter = new AttendMonthReAdpt(getActivity(), arrayList, empIdDb);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                // The toast needs a Context, so it is skipped when the fragment is detached; the
                // view updates below use fields set in onCreateView.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();

                // On failure the list is hidden rather than cleared, and all six visible counts
                // are reset to "0".
                recyclerView.setVisibility(View.GONE);
                recyclerView.setNestedScrollingEnabled(false);
                attdSummaryweekoffValueTextview.setText("0");
                attdSummaryholidayValueTextview.setText("0");
                attdSummaryleaveValueTextview.setText("0");
                attdSummarytrainingValueTextview.setText("0");
                attdSummaryPresentValueTextview.setText("0");
                attdSummarymarketcloseValueTextview.setText("0");
            }
        }
    }


    /**
     * Posts the employee id with a fixed "Monthly" flag to the status service. Unlike the range
     * request, failures only print a stack trace, no dialog is shown, and the queue is not
     * stopped.
     */
    @SuppressLint("SetTextI18n")
    public void attdstatusVolly() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();
        // The list is cleared before the request so counts are not added twice; in this class the
        // method is called only from onCreateView.
        attdstatuslist.clear();

        attdstatusUrl = hostFile.attdstatusMis();

        System.out.println("Url " + attdstatusUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attdstatusUrl,
                response -> {
                    attdstatusFromResponse = response;
                    System.out.println("XXX response onduty= " + response);
                    // As with the range request, the task reads the body from
                    // attdstatusFromResponse rather than from an argument.
                    new AttdStatusAsync().execute();
                }, error -> {

            // Every branch only prints the trace, and errors of any other class are dropped
            // without output.
            if (error instanceof TimeoutError) error.printStackTrace();
            else if (error instanceof NoConnectionError) error.printStackTrace();
            else if (error instanceof AuthFailureError) error.printStackTrace();
            else if (error instanceof ServerError) error.printStackTrace();
            else if (error instanceof NetworkError) error.printStackTrace();
            else if (error instanceof ParseError) error.printStackTrace();

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("flag", "Monthly");
                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the monthly status counts and writes them into the summary views, or hides the whole
     * summary block when the status is not "Y".
     */
    @SuppressLint("StaticFieldLeak")
    public class AttdStatusAsync extends AsyncTask<Void, Void, Void> {

        String status = "N", attendanceType, count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject1 = new JSONObject(attdstatusFromResponse);
                // Expects a status and a listMISAttendance array of objects holding attendanceType
                // and count. Unlike the range task, the catch does not reset status, so if status
                // was "Y" the items read before a bad entry are still applied.
                status = jsonObject1.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject1.getJSONArray("listMISAttendance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        attendanceType = jsonObject.getString("attendanceType");
                        count = jsonObject.getString("count");

                        // Adds straight into the fragment's list from the background thread;
                        // onPostExecute reads it after this method returns.
                        attdstatuslist.add(new MisAttdStatusDataObj(attendanceType, count));

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (status.equalsIgnoreCase("Y")) {

                // The month label always comes from the device clock, spelled out in the default
                // locale, and does not follow the range chosen in the pickers.
                DateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                String date = df.format(Calendar.getInstance().getTime());
                attdSummaryMonthTextview.setText(date);

                for (int j = 0; j < attdstatuslist.size(); j++) {

                    // Types are matched after trimming and without regard to case. Types outside
                    // the seven names are ignored, and if a type appears twice, the later count
                    // wins.
                    String getStatus = attdstatuslist.get(j).getAttdtype().trim();
                    if (getStatus.equalsIgnoreCase("Present")) {
                        String p = attdstatuslist.get(j).getCount().trim();
                        attdSummaryPresentValueTextview.setText(p);
                    } else if (getStatus.equalsIgnoreCase("Holiday")) {
                        String h = attdstatuslist.get(j).getCount().trim();
                        attdSummaryholidayValueTextview.setText(h);
                    } else if (getStatus.equalsIgnoreCase("Leave")) {
                        String l = attdstatuslist.get(j).getCount().trim();
                        attdSummaryleaveValueTextview.setText(l);
                    } else if (getStatus.equalsIgnoreCase("Training")) {
                        String t = attdstatuslist.get(j).getCount().trim();
                        attdSummarytrainingValueTextview.setText(t);
                    } else if (getStatus.equalsIgnoreCase("Week Off")) {
                        String w = attdstatuslist.get(j).getCount().trim();
                        attdSummaryweekoffValueTextview.setText(w);
                    } else if (getStatus.equalsIgnoreCase("Market close")) {
                        String m = attdstatuslist.get(j).getCount().trim();
                        attdSummarymarketcloseValueTextview.setText(m);
                    } else if (getStatus.equalsIgnoreCase("Absent")) {
                        String a = attdstatuslist.get(j).getCount().trim();
                        attdSummaryabsentValueTextview.setText(a);
                    }
                }


            } else {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                // Failure here, including a body that could not be parsed before status was read,
                // hides the whole summary layout instead of zeroing it.
                attdstatus_main_layout.setVisibility(View.GONE);
            }
        }
    }


}
