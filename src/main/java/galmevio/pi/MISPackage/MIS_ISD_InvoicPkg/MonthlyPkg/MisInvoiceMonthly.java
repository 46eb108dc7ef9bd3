/*
 * Shows the invoices for a date range as a list, with the total invoice count, total quantity and
 * total price. When the view is created, the range runs from day 1 of the current month to today,
 * and a POST request is sent with the employee and app IDs of the stored login. Picking either
 * date in a DatePickerDialog sends the request again with the new range. On success, the handler
 * keeps the raw response in a field and starts an AsyncTask. The task parses the response into
 * arrayList and listHashMap off the UI thread, then binds them to the RecyclerView and fills the
 * totals on the UI thread. Each request opens a progress dialog, which either the error handler or
 * onPostExecute dismisses.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.MonthlyPkg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.android.volley.RetryPolicy;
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
import java.util.regex.Pattern;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are shared by onCreateView, the request method and the inner AsyncTask, so each new
 * request replaces the results of the previous one.
 */
public class MisInvoiceMonthly extends Fragment {

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    TextView fromdateTextview, todateTextview, totalInvoicesTextview, totalqtyTextview, totalpriceTextview;
    DatePickerDialog datePicker;
    /**
     * Dates sent in requests are digit strings in ddMMyyyy form with the separators removed.
     * misFisTodayFromResponse carries the raw response body from the Volley callback to
     * MisIsdWeeklyAsync.
     */
    String misFisTodayUrl, empIdDb, appidParam, dateFromParam, dateToParam, branchIdParam, misFisTodayFromResponse;
    ProgressDialog progressDialog;
    InvoiceMonthRcycAdpt adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    LoginData loginData = new LoginData();
    /**
     * Rebuilt for each request and filled by the background parse. Each element matches, by index,
     * the item-name list stored in listHashMap under the same index string.
     */
    ArrayList<MisMonthlyDObj> arrayList = new ArrayList<>();
    HashMap<String, ArrayList<String>> listHashMap = new HashMap<>();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Reassigned for each invoice inside the parse loop, so every MisMonthlyDObj and every
     * listHashMap entry keeps its own list objects.
     */
    ArrayList<String> serialnoList, itemNameList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_invoice_monthly, container, false);
        recyclerView = view.findViewById(R.id.mis_isd_invoice_monthly_recyclerview);
        fromdateTextview = view.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);
        todateTextview = view.findViewById(R.id.mis_isd_invoice_monthly_to_date_textview);

        totalInvoicesTextview = view.findViewById(R.id.mis_isd_invoice_monthly_total_invoices);
        totalqtyTextview = view.findViewById(R.id.mis_isd_invoice_monthly_total_quantity);
        totalpriceTextview = view.findViewById(R.id.mis_isd_invoice_monthly_total_price);


        // Without a UserLogin row, the employee, app and branch values stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        SSLClass.handleSSLHandshake();
        Calendar calendar = Calendar.getInstance();
        // Moves this calendar to day 1 of the current month, which becomes the initial from date;
        // new Date() below supplies today as the to date.
        calendar.set(calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate = new Date();
        String formattedCurrentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(currentDate);
        String formattedMonthStart = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
        System.out.println("date = " + formattedCurrentDate.replaceAll("-", ""));

        todateTextview.setText("" + formattedCurrentDate);
        fromdateTextview.setText("" + formattedMonthStart);
        // Removing the dashes turns dd-MM-yyyy into the ddMMyyyy form the request sends, e.g. day
        // 5 of month 3 becomes 0503 followed by the year.
        dateFromParam = formattedMonthStart.replaceAll("-", "");
        dateToParam = formattedCurrentDate.replaceAll("-", "");
        // Initial load for the default month-to-date range.
        misFisWeeklyVolly(dateFromParam, dateToParam);

        fromdateTextview.setOnClickListener(v -> {
            try {
                Calendar calendar1 = Calendar.getInstance();
                int year = calendar1.get(Calendar.YEAR);
                int month = calendar1.get(Calendar.MONTH);
                int day = calendar1.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today. It reports a zero-based month, hence the +1 below.
                datePicker = new DatePickerDialog(getActivity(), (view1, year1, monthOfYear, dayOfMonth) -> {
                    String year1_ = String.valueOf(year1);
                    String month1 = String.valueOf(monthOfYear + 1);
                    String day1 = String.valueOf(dayOfMonth);
                    // Zero-padding keeps day and month at two digits, so the stripped parameter
                    // keeps the ddMMyyyy shape, e.g. month index 2 gives 3, padded to 03.
                    if (monthOfYear + 1 < 10) {
                        month1 = "0" + month1;
                    }
                    if (dayOfMonth < 10) {
                        day1 = "0" + day1;
                    }

                    fromdateTextview.setText(day1 + "/" + month1 + "/" + year1_);
                    arrayList = new ArrayList<>();
                    // The to-date text may still be in the initial dash form or in the picker's
                    // slash form, so both separators are removed from it. The from date was just
                    // written with slashes.
                    misFisWeeklyVolly(fromdateTextview.getText().toString().trim().replaceAll("/", ""), todateTextview.getText().toString().trim().replaceAll("[-/]", ""));

                }, year, month, day);

                datePicker.show();
                // Formatting today and parsing it back gives midnight at the start of today, which
                // caps the picker so no future day can be chosen.
                String maxDate = getCalculatedDate("dd/MM/yyyy", 0);
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(maxDate);
                datePicker.getDatePicker().setMaxDate(d.getTime());


            } catch (ParseException e) {
                // A parse failure is rethrown unchecked out of the click handler.
                throw new RuntimeException(e);
            }
        });


        todateTextview.setOnClickListener(v -> {
            try {
                Calendar calendar1 = Calendar.getInstance();
                int year = calendar1.get(Calendar.YEAR);
                int month = calendar1.get(Calendar.MONTH);
                int day = calendar1.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(), (view1, year1, monthOfYear, dayOfMonth) -> {
                    String year1_ = String.valueOf(year1);
                    String month1 = String.valueOf(monthOfYear + 1);
                    String day1 = String.valueOf(dayOfMonth);
                    if (monthOfYear + 1 < 10) {
                        month1 = "0" + month1;
                    }
                    if (dayOfMonth < 10) {
                        day1 = "0" + day1;
                    }

                    todateTextview.setText(day1 + "/" + month1 + "/" + year1_);
                    arrayList = new ArrayList<>();
                    // Mirrors the from-date handler: the from-date text may still carry dashes,
                    // while the new to date uses slashes.
                    misFisWeeklyVolly(fromdateTextview.getText().toString().trim().replaceAll("[-/]", ""), todateTextview.getText().toString().trim().replaceAll("/", ""));

                }, year, month, day);
                datePicker.show();
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

                // The from-date text, with dashes turned into slashes, is passed as the format
                // pattern. It holds only digits and slashes, which SimpleDateFormat copies
                // literally, so s3 comes back as that same date text.
                String s3 = getCalculatedDate(fromdateTextview.getText().toString().trim().replaceAll("-", "/"), -1);
                System.out.println("Day Number 3   " + s3);
                String maxDate = getCalculatedDate("dd/MM/yyyy", 0);
                Date d = sdf1.parse(maxDate);
                Date d1 = sdf1.parse(s3);
                // With the minimum at the from date and the maximum at today, the to date can only
                // be picked between the two.
                datePicker.getDatePicker().setMinDate(d1.getTime());
                datePicker.getDatePicker().setMaxDate(d.getTime());


            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        });


        return view;
    }

    /**
     * Resets the shared result containers before sending, so a response never adds to an earlier
     * list. Each call builds its own RequestQueue and shows a new progress dialog, and the queue
     * is stopped once its single request finishes either way.
     */
    public void misFisWeeklyVolly(String fromdate, String todate) {

        arrayList = new ArrayList<>();
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(requireActivity());
        requestQueue.getCache().clear();
        listHashMap = new HashMap<>();
        misFisTodayUrl = hostFile.misFisAttendance();
        System.out.println("Url monthly= " + misFisTodayUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisTodayUrl,
                response -> {
                    requestQueue.stop();
                    // Kept in a field because the AsyncTask is started without arguments;
                    // doInBackground reads it from here.
                    misFisTodayFromResponse = response;
                    System.out.println("XXX response = " + response);

                    new MisIsdWeeklyAsync().execute();
                }, error -> {
            requestQueue.stop();
            // On this path the AsyncTask never runs, so the progress dialog must be closed here.
            progressDialog.dismiss();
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Volley reads these params when it builds the form body, using the login values
                // loaded in onCreateView and the range passed to this call.
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");

                System.out.println("param weekly= " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000; // 30 seconds
        // Sets a 30000 ms timeout, keeping Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the stored response into invoice objects in the background, then updates the list and
     * totals on the UI thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch fields that each loop iteration overwrites; only their copies in MisMonthlyDObj
         * outlive the loop.
         */
        String status, amount, invoiceNumber, itemCount, itemName, pincode, customername, mobile, dateofpurchase, address, itemName1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObj = new JSONObject(misFisTodayFromResponse);
                status = jsonObj.getString("status");
                // Only a status of Y, in any case, leads to parsing the list. Any other status
                // leaves arrayList empty, and onPostExecute then shows zero totals.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray list_array = jsonObj.getJSONArray("listMIS");
                    for (int i = 0; i < list_array.length(); i++) {
                        JSONObject c = list_array.getJSONObject(i);
                        amount = c.getString("amount");
                        invoiceNumber = c.getString("invoiceNumber");
                        itemCount = c.getString("itemCount");
                        serialnoList = new ArrayList<>();
                        // getJSONArray throws if serialnoList or itemList is missing, which drops
                        // into the catch below.
                        JSONArray jsonArray = c.getJSONArray("serialnoList");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject d = jsonArray.getJSONObject(j);
                            itemName1 = d.getString("serialno");
                            serialnoList.add(itemName1);
                        }

                        pincode = c.getString("pincode");
                        dateofpurchase = c.getString("dateofpurchase");
                        address = c.getString("address");
                        mobile = c.getString("mobile");
                        customername = c.getString("customername");

                        itemNameList = new ArrayList<>();
                        JSONArray itemList = c.getJSONArray("itemList");
                        for (int k = 0; k < itemList.length(); k++) {
                            JSONObject e = itemList.getJSONObject(k);
                            itemName = e.getString("model");
                            itemNameList.add(itemName);
                        }

                        // The loop index as a string is both the row id and its listHashMap key,
                        // e.g. the third invoice gets id and key 2.
                        MisMonthlyDObj misWeeklyDObj = new MisMonthlyDObj(String.valueOf(i), amount, invoiceNumber, itemCount, itemNameList, dateofpurchase, pincode, address, serialnoList, mobile, customername);
                        arrayList.add(misWeeklyDObj);
                        listHashMap.put(String.valueOf(i), itemNameList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure forces the empty result, even if some invoices were already added to
                // arrayList.
                status = "N";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Runs on the UI thread, so the views are updated only here and in the error handler.
            if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new InvoiceMonthRcycAdpt(getActivity(), arrayList, listHashMap);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                totalInvoicesTextview.setText("Total Invoices : " + arrayList.size());
                double v = 0.0;
                double v1 = 0.0;
                // Both amount and itemCount are parsed as doubles, so fractional values in either
                // are summed exactly as received.
                for (int i = 0; i < arrayList.size(); i++) {
                    v1 = v1 + (Double.parseDouble(arrayList.get(i).getAmount()));
                    v = v + Double.parseDouble(arrayList.get(i).getItemcount());
                }
                // String.valueOf of a whole-number double ends in .0, so only the part before the
                // dot is shown, e.g. 12.0 gives 12 items.
                String[] separated = String.valueOf(v).split(Pattern.quote("."));
                totalqtyTextview.setText(separated[0] + " items");
                // e.g. amounts 100 and 49.5 sum to 149.5 and show as ₹ 149.50; the decimal
                // separator follows the default locale.
                totalpriceTextview.setText("₹ " + String.format(Locale.getDefault(), "%.2f", v1));

            } else {
                // Clearing the adapter removes any rows left from an earlier range.
                recyclerView.setAdapter(null);
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
            }

        }
    }


    // Formats the current date shifted by the given number of days.
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        // Letters in dateFormat are pattern fields; other characters, such as digits and slashes,
        // are copied literally.
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        // Adding to DAY_OF_YEAR carries over into month and year, e.g. -1 on day 1 of a month
        // gives the last day of the previous month.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

}
