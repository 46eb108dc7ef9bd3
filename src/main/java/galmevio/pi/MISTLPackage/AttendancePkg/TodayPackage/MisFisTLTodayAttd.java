/*
 * Loads the current day's attendance for the logged-in team leader from a server and shows it as
 * summary counts plus a filterable employee list. onCreateView reads the stored login ids, builds
 * today's date and calls misFisTodayVolly, which posts the request with Volley. The raw response
 * is stored in misFisweeklyFromResponse and handed to MisIsdWeeklyAsync, which parses it off the
 * main thread into arrayList and then fills the summary views and the RecyclerView. Typing in the
 * search box rebuilds arrayList1 from arrayList and swaps in a new adapter.
 */
package galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisFisTLTodayAttd extends Fragment {

    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    /**
     * arrayList holds every row from the last response and is the source for filtering; arrayList1
     * holds only the rows matching the search text and is rebuilt on each change.
     */
    ArrayList<TodayAttdDObj> arrayList = new ArrayList<>();
    ArrayList<TodayAttdDObj> arrayList1 = new ArrayList<>();
    TodayAttdRcycAdpt adapter;
    EditText mis_emp_edtview;

    String dateCurrent, dateAfterWeek;

    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    TextView totalInvoices, noOfitems, totalSales;
    TextView attdSummaryPresentValueTextview, attdSummaryleaveValueTextview,
            attdSummaryweekoffValueTextview, attdSummaryabsentValueTextview,
            attdSummarymarketcloseValueTextview, attdSummarytrainingValueTextview,
            attdSummaryholidayValueTextview;
    /**
     * The login ids read in onCreateView are sent as request parameters; misFisweeklyFromResponse
     * carries the response body from the Volley callback to the background parser.
     */
    String appidParam, empIdDb, misFisweeklyUrl, misFisweeklyFromResponse, branchIdParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_tl_today_attd, container, false);

        recyclerView = view.findViewById(R.id.mis_tl_today_attd_recyclerview);
        totalInvoices = view.findViewById(R.id.mis_tl_today_attd_total_invoices);
        noOfitems = view.findViewById(R.id.mis_tl_today_attd_total_quantity);
        totalSales = view.findViewById(R.id.mis_tl_today_attd_total_price);
        attdSummaryPresentValueTextview = view.findViewById(R.id.attd_summary_today_present_value_textview);
        attdSummaryleaveValueTextview = view.findViewById(R.id.attd_summary_today_leave_value_textview);
        attdSummaryweekoffValueTextview = view.findViewById(R.id.attd_summary_today_week_off_value_textview);
        attdSummaryabsentValueTextview = view.findViewById(R.id.attd_summary_today_absent_value_textview);
        attdSummarymarketcloseValueTextview = view.findViewById(R.id.attd_summary_today_market_close_value_textview);
        attdSummarytrainingValueTextview = view.findViewById(R.id.attd_summary_today_training_value_textview);
        attdSummaryholidayValueTextview = view.findViewById(R.id.attd_summary_today_holiday_value_textview);
        mis_emp_edtview = view.findViewById(R.id.mis_emp_edtview);

        // The absent count is not shown on this screen
        attdSummaryabsentValueTextview.setVisibility(View.GONE);

        // The login row with key 1 is read only when a UserLogin record exists; otherwise the
        // three ids stay null when getParams later sends them.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = " + empIdDb);
        }

        // For SSL Connection
        SSLClass.handleSSLHandshake();

        // The date is formatted as dd-MM-yyyy and its dashes are removed, giving an eight-digit
        // ddMMyyyy string. The same value is passed as both from and to, so the request covers a
        // single day.
        String todayDate = new SimpleDateFormat("dd-MM-yyyy",
                Locale.getDefault()).format(new Date());
        System.out.println("date = " + todayDate.replaceAll("-", ""));
        dateCurrent = todayDate.replaceAll("-", "");
        dateAfterWeek = todayDate.replaceAll("-", "");

        // This runs on every view creation, so returning to this fragment reloads the data.
        misFisTodayVolly(dateCurrent, dateCurrent);

        // Filters the list by attendance type as the user types
        mis_emp_edtview.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!mis_emp_edtview.getText().equals("")) {

                    System.out.println("XX in if loop");

                    // Matching is a case-insensitive substring test on attendance type only.
                    // Typing pre keeps Present rows, and an empty box keeps every row because
                    // every string contains the empty string.
                    String text = mis_emp_edtview.getText().toString();
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                    // Clearing first keeps matches from earlier keystrokes from piling up.
                    arrayList1.clear();

                    for (int i = 0; i < arrayList.size(); i++) {

                        String attdType = arrayList.get(i).getAttendanceType();
                        String workingHours = arrayList.get(i).getWorkingHours();
                        String address = arrayList.get(i).getAddress();
                        String empname = arrayList.get(i).getEmpname();
                        String mobile = arrayList.get(i).getMobile();

                        if (attdType.toLowerCase().contains(text.toLowerCase())) {
                            // Copies are built with the same argument order used when parsing:
                            // working hours, address, name, type, mobile.
                            arrayList1.add(new TodayAttdDObj(workingHours, address, empname,
                                    attdType, mobile));
                        }
                    }

                    // A new adapter and layout manager replace the old ones on each change, so the
                    // list now shows arrayList1. Before the response arrives, arrayList is empty,
                    // so the filtered list is empty too.
                    adapter = new TodayAttdRcycAdpt(getActivity(), arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    public void misFisTodayVolly(final String fromdate, final String todate) {

        // The dialog is dismissed only in the error callback or in onPostExecute, so it stays up
        // until one of them runs.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // Each call makes its own queue and stops it in both callbacks, so its worker threads end
        // once this one request finishes. Clearing the cache here and setShouldCache(false) below
        // keep an old response from being reused.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        // The list is emptied before the request so that the parser appends only this response's
        // rows.
        arrayList.clear();

        misFisweeklyUrl = hostFile.misTLUrl();

        System.out.println("Url today " + misFisweeklyUrl);

        StringRequest request = new StringRequest(Request.Method.POST, misFisweeklyUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is stored in a field before the task starts because
                        // doInBackground reads it from there.
                        queue.stop();
                        misFisweeklyFromResponse = response;
                        System.out.println("TodayAttendanceResponce " + response);
                        new MisIsdWeeklyAsync().execute();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                progressDialog.dismiss();

                // Each Volley error type maps to a different key for the shared dialog. An error
                // matching none of these types dismisses the progress dialog without showing any
                // message.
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
        }) {
            @Override
            protected Map<String, String> getParams() {

                // These are sent as form parameters of the POST; from and to are both today's
                // ddMMyyyy date when called from onCreateView.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "2");

                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // The first attempt times out after 30 seconds, with one retry. With a backoff multiplier
        // of 1, Volley doubles the timeout, so the retry gets 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1f));
        queue.add(request);
    }

    /**
     * Parses the stored response on a background thread and fills arrayList, then updates the
     * views in onPostExecute, which runs on the main thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        String status, weekoff, holiday, leave, marketClose, training, present;

        String workingHours, address, empname, attendanceType, mobile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject object = new JSONObject(misFisweeklyFromResponse);
                // If status is missing, this throws and leaves status null, which sends
                // onPostExecute to the zero branch.
                status = object.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    weekoff = object.getString("Weekoff");
                    // Holiday uses optString, so a missing Holiday key gives an empty string
                    // instead of stopping the parse. A missing key read with getString jumps to
                    // the catch with status already Y, so onPostExecute still shows the values
                    // read before it.
                    holiday = object.optString("Holiday");
                    leave = object.getString("Leave");
                    training = object.getString("training");
                    present = object.getString("Present");
                    // The key contains a space and has to match the response's key exactly.
                    marketClose = object.getString("Market close");

                    JSONArray jsonArray = object.getJSONArray("listPTRMIS");

                    // Each element becomes one TodayAttdDObj; an element that fails part way stops
                    // the loop but keeps the rows already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        workingHours = obj.getString("workingHours");
                        address = obj.getString("address");
                        empname = obj.getString("emp");
                        attendanceType = obj.getString("attendanceType");
                        mobile = obj.getString("mobile");

                        arrayList.add(new TodayAttdDObj(workingHours, address, empname,
                                attendanceType, mobile));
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

            progressDialog.dismiss();
            // The literal is on the left, so a null status from a failed parse counts as not Y
            // instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                attdSummaryweekoffValueTextview.setText(weekoff);
                attdSummaryholidayValueTextview.setText(holiday);
                attdSummaryleaveValueTextview.setText(leave);
                attdSummarytrainingValueTextview.setText(training);
                attdSummaryPresentValueTextview.setText(present);
                attdSummarymarketcloseValueTextview.setText(marketClose);

                // The full list is shown unfiltered, whatever text is already in the search box.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new TodayAttdRcycAdpt(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                // On any status other than Y, every summary count and the three sales totals show
                // zero, and the RecyclerView's adapter is left as it was.
                attdSummaryweekoffValueTextview.setText("0");
                attdSummaryholidayValueTextview.setText("0");
                attdSummaryleaveValueTextview.setText("0");
                attdSummarytrainingValueTextview.setText("0");
                attdSummaryPresentValueTextview.setText("0");
                attdSummarymarketcloseValueTextview.setText("0");

                totalInvoices.setText("Total Invoices: " + "0");
                noOfitems.setText("0" + " items");
                totalSales.setText("₹ " + "0.00");
            }
        }
    }
}
