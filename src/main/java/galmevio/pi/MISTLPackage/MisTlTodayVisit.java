/*
 * Shows a team lead's visit list for a date range together with summary counts. onCreateView reads
 * the stored login row for the ids, sets both date labels to today and posts the first request;
 * tapping a date label opens a picker whose callback reposts with the new range. misTlTodayVolly
 * sends the form POST, stores the raw reply in a field and starts an AsyncTask that parses it off
 * the main thread. onPostExecute then fills the summary labels and gives the refilled shared list
 * to a new recycler adapter. The request queue is created lazily and stopped in onDestroy.
 */
package galmevio.pi.MISTLPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISDAttendMonPkg.MisIsdAttendMonth;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisTlTodayVisit extends Fragment {
    /**
     * misFisweeklyFromResponse carries the raw reply from the Volley success callback to the
     * AsyncTask, which reads it in doInBackground; empIdDb and appidParam come from the login row
     * and are sent with each request.
     */
    String misTlVisitUrl,empIdDb,appidParam,branchIdParam,dateFromParam,dateToParam,misFisweeklyFromResponse;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * The list the recycler adapter displays; it is only cleared and refilled in place, so an
     * adapter holding it sees the new contents.
     */
    ArrayList<MisTlVisitDataObject> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    MisTLVisitRecyclerAdapter adapter;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    TextView noOfitems, totalInvoices, totalSales, fromdateTextview, todateTextview, attd_summary_today_visit_value_textview, attd_summary_today_present_value_textview,attd_summary_today_avgvisit_textview,attd_summary_distributor_visit_value_textview;
    LinearLayout distributorLayout;
    DatePickerDialog datePicker;
    RequestQueue requestQueue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_today_visit, container, false);
        recyclerView = view.findViewById(R.id.mis_tl_today_attd_recyclerview);
        totalInvoices = view.findViewById(R.id.mis_tl_today_attd_total_invoices);
        distributorLayout = view.findViewById(R.id.distributorLayout);
        noOfitems = view.findViewById(R.id.mis_tl_today_attd_total_quantity);
        totalSales = view.findViewById(R.id.mis_tl_today_attd_total_price);
        attd_summary_today_visit_value_textview = view.findViewById(R.id.attd_summary_today_visit_value_textview);
        attd_summary_distributor_visit_value_textview = view.findViewById(R.id.attd_summary_distributor_visit_value_textview);
        attd_summary_today_present_value_textview = view.findViewById(R.id.attd_summary_today_present_value_textview);
        attd_summary_today_avgvisit_textview = view.findViewById(R.id.attd_summary_today_avgvisit_textview);

        fromdateTextview = view.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview = view.findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);

        // The login row is looked up under the fixed key "1"; without a UserLogin row the id
        // fields stay null.
        if(db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " +empIdDb );
        }
        SSLClass.handleSSLHandshake();

        Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        c.set(Calendar.DAY_OF_MONTH, 1);
        // Both labels start at today's date in dd-MM-yyyy form using the default locale, so the
        // first request covers a single day.
        String startDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        fromdateTextview.setText(""+startDate);
        String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = "+todayDate.replaceAll("-", ""));
        todateTextview.setText(""+todayDate);

        // Request dates drop the separators, leaving day, month and four-digit year as eight
        // digits: day 7 of month 3 shows as 07-03- plus the year and is sent as 0703 plus the
        // year.
        dateFromParam = startDate.replaceAll("-", "");
        dateToParam = todayDate.replaceAll("-", "");

        misTlTodayVolly(dateFromParam, dateToParam);

        // The from picker opens on today; its callback rewrites the label with slashes, clears the
        // list and reposts the range.
        fromdateTextview.setOnClickListener(view1 -> {
            try {
                final Calendar c1 = Calendar.getInstance();
                int year = c1.get(Calendar.YEAR);
                int month = c1.get(Calendar.MONTH);
                int day = c1.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(), (datePicker, year1, monthOfYear, dayOfMonth) -> {
                    String dayOfMonth1;
                    String monthofyear;
                    // Day and month are zero-padded to two digits, and one is added to the
                    // picker's zero-based month: dayOfMonth 7 with monthOfYear 2 yields 07 and 03.
                    if (dayOfMonth < 10) {
                        dayOfMonth1 = "0" + dayOfMonth;
                    } else {
                        dayOfMonth1 = String.valueOf(dayOfMonth);
                    }

                    if ((monthOfYear + 1) < 10) {
                        monthofyear = "0" + (monthOfYear + 1);
                    } else {
                        monthofyear = String.valueOf((monthOfYear + 1));
                    }
                    fromdateTextview.setText(dayOfMonth1 + "/" + monthofyear + "/" + year1);
                    arrayList.clear();
                    // The to label may still hold the initial dash form, so both separators are
                    // stripped from it, while the just-written from label only contains slashes.
                    misTlTodayVolly(fromdateTextview.getText().toString().trim().replaceAll("/",""), todateTextview.getText().toString().trim().replaceAll("[-/]", ""));
                }, year, month, day);
                datePicker.show();

                // The maximum selectable date is the string returned by
                // MisIsdAttendMonth.getCalculatedDate, parsed as dd/MM/yyyy; a ParseException is
                // rethrown as a RuntimeException.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String date = MisIsdAttendMonth.getCalculatedDate("dd/MM/yyyy", 0);
                Date date1 = dateFormat.parse(date);
                datePicker.getDatePicker().setMaxDate(date1.getTime());

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }


        });


        // Mirrors the from picker, but also sets the lowest selectable date.
        todateTextview.setOnClickListener(view1 -> {
            try {
                final Calendar c12 = Calendar.getInstance();
                int year = c12.get(Calendar.YEAR);
                int month = c12.get(Calendar.MONTH);
                int day = c12.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(), (datePicker, year12, monthOfYear, dayOfMonth) -> {
                    String dayOfMonth1;
                    String monthofyear;
                    if (dayOfMonth < 10) {
                        dayOfMonth1 = "0" + dayOfMonth;
                    } else {
                        dayOfMonth1 = String.valueOf(dayOfMonth);
                    }

                    if ((monthOfYear + 1) < 10) {
                        monthofyear = "0" + (monthOfYear + 1);
                    } else {
                        monthofyear = String.valueOf((monthOfYear + 1));
                    }
                    todateTextview.setText(dayOfMonth1 + "/" + monthofyear + "/" + year12);
                    arrayList.clear();
                    // As in the from callback, the other label may still carry dashes, so its
                    // stripping pattern covers both separators.
                    misTlTodayVolly(fromdateTextview.getText().toString().trim().replaceAll("[-/]",""), todateTextview.getText().toString().trim().replaceAll("/", ""));
                }, year, month, day);
                datePicker.show();

                SimpleDateFormat dateInFormat = new SimpleDateFormat("dd/MM/yyyy");
                // The from label is turned into slash form before going to getCalculatedDate with
                // -1; that result, parsed as dd/MM/yyyy, becomes the picker's minimum, and the
                // result for 0 becomes its maximum.
                String day_date = fromdateTextview.getText().toString().trim().replaceAll("-", "/");
                String diff_date = MisIsdAttendMonth.getCalculatedDate(day_date, -1);
                System.out.println("Day Number 3   " + diff_date);

                String today_date = MisIsdAttendMonth.getCalculatedDate("dd/MM/yyyy", 0);
                Date date2 = dateInFormat.parse(today_date);

                Date date3 = dateInFormat.parse(diff_date);
                datePicker.getDatePicker().setMinDate(date3.getTime());
                datePicker.getDatePicker().setMaxDate(date2.getTime());

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers, and nulling it makes the next misTlTodayVolly
        // call create a new queue.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Fetches visits for one range. fromdate and todate are sent unchanged as the from and to
     * fields, so callers must strip separators first. The progress dialog opened here is dismissed
     * by the error callback or by the parse task's onPostExecute.
     */
    public void misTlTodayVolly(String fromdate, String todate) {
        progressDialog = ProgressDialog.show(getActivity(), "","Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache here and setShouldCache(false) below make each range query go to the
        // server instead of being answered from a stored reply.
        requestQueue.getCache().clear();
        arrayList.clear();
        misTlVisitUrl = hostFile.listTLJSODateWiseVisit();
        System.out.println("Url today " + misTlVisitUrl);

        // The success path only stores the reply and starts the parse task, which keeps JSON work
        // off the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misTlVisitUrl, response -> {
            misFisweeklyFromResponse = response;
            System.out.println("TLJSOVisitData " + response);
            new MisIsdWeeklyAsync().execute();
        }, e -> {
            progressDialog.dismiss();
            // Error types are tested from specific to general: in Volley, NoConnectionError is a
            // subclass of NetworkError, so it must be checked first to get its own dialog. Error
            // types not listed only dismiss the progress dialog.
            if (e instanceof ServerError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");

            } else if (e instanceof NoConnectionError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (e instanceof AuthFailureError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (e instanceof TimeoutError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (e instanceof NetworkError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (e instanceof ParseError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }) {
            // Volley sends these as a form-encoded POST body; mistype is always "2" from this
            // fragment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("empId", empIdDb);
                map.put("appId", appidParam);
                map.put("from", fromdate);
                map.put("to", todate);
                map.put("mistype","2");
                System.out.println("param = " +map);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, backoff 1.0: the retry's timeout grows by 30000 times 1.0,
        // so the second attempt waits up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000
                , 1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the stored reply on a background thread into its own resultList and publishes it on
     * the main thread, so the shared list only changes on the main thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        String dealerName, address, inTime, visitDate, outTime,visitcount,avgVisit,distributorVisitCount,status,workingDays;
        ArrayList<MisTlVisitDataObject> resultList = new ArrayList<>();
        boolean parseFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The totals are read before the status check, so they are shown even when status is
            // not Y; a missing key throws, sets parseFailed, and leaves every field not yet read
            // null.
            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                visitcount = jsonObject.getString("totalVisit");
                avgVisit = jsonObject.getString("avgVisit");
                distributorVisitCount = jsonObject.getString("distributorVisit");
                workingDays = jsonObject.getString("workingDays");
                status = jsonObject.getString("status");

                // Rows are read only when status equals Y, ignoring case; any other status gives
                // an empty list while the totals are still shown.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listTLJSODateWiseVisit");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        dealerName = jsonObject1.getString("dealerName");
                        address = jsonObject1.getString("address");
                        inTime = jsonObject1.getString("inTime");
                        visitDate = jsonObject1.getString("visitDate");
                        outTime = jsonObject1.getString("outTime");
                        // Each row is added once its five fields are read, so rows parsed before a
                        // later exception stay in resultList and are still displayed.
                        resultList.add(new MisTlVisitDataObject(dealerName, address, visitDate, inTime, outTime));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                parseFailed = true;
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after success and after failure alike: the dialog is dismissed, a parse dialog
            // is shown on failure, and whatever rows were parsed still replace the list.
            progressDialog.dismiss();
            if (parseFailed) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
            arrayList.clear();
            arrayList.addAll(resultList);
            attd_summary_today_visit_value_textview.setText(""+visitcount);
            attd_summary_today_present_value_textview.setText(""+workingDays);
            // The distributor-visit row is made visible and filled only when the app id is "6".
            if(appidParam.equals("6")){
                distributorLayout.setVisibility(View.VISIBLE);
                attd_summary_distributor_visit_value_textview.setText(""+distributorVisitCount);
            }
            attd_summary_today_avgvisit_textview.setText(""+avgVisit);

            // A one-column vertical staggered grid lays the rows out like a plain list; each reply
            // gets a new adapter instead of a notify call on the old one.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            adapter = new MisTLVisitRecyclerAdapter(getActivity(), arrayList);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
