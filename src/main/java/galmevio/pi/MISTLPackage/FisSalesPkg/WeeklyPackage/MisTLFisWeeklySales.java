/*
 * Shows a team lead's sales for the past week as an expandable list, with totals for invoices,
 * items and price. onCreateView binds the views, reads the stored login row for the user and app
 * ids, labels seven day columns and calls misFisTodayVolly with a from/to date pair. That method
 * POSTs the ids and dates through Volley and keeps the raw body in misFisweeklyFromResponse. It
 * then starts MisIsdWeeklyAsync, which parses the body off the main thread into arrayList and
 * listHashMap. Back on the main thread it hands both to WeeklyExpanableListAdapter and fills the
 * totals.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.WeeklyPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.regex.Pattern;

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

public class MisTLFisWeeklySales extends Fragment {
    ExpandableListView expandableListView;
    TextView totalInvoicesTextview,totalqtyTextview, totalpriceTextview, firstDateTextview, secondDateTextview,
            thirdDateTextview, forthDateTextview, fivDateTextview, sixDateTextview, sevenDateTextview;
    ProgressDialog progressDialog;
    //interNet
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    /**
     * One header object per returned record, in response order; the adapter is given this same
     * list object, and it is cleared and refilled in place on each parse.
     */
    ArrayList<MisTLWeeklySalesDataObject> arrayList = new ArrayList<>();
    /**
     * Points at the child list being built for the current record; a fresh list is created per
     * record so each header owns its own children.
     */
    ArrayList<MisTLWeeklySubItemsDataObject> subitemArrayList;

    /**
     * Maps each record's emp value to its child list, and the adapter finds children only through
     * this key, so when two records share an emp the later put replaces the earlier list and both
     * groups show the later children.
     */
    HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> listHashMap = new HashMap<>();

    /**
     * dateCurrent and dateAfterWeek hold eight-digit day-month-year strings with the dashes
     * removed, sent as the to and from parameters; misFisweeklyFromResponse carries the raw body
     * from the Volley callback to the background parser.
     */
    String dateCurrent, dateAfterWeek, empIdDb, appidParam ,branchIdParam, misFisweeklyUrl, misFisweeklyFromResponse;

    WeeklyExpanableListAdapter listAdapter;

    RequestQueue requestQueue;

    HostFile hostFile = new HostFile();
    Database db = new Database();

    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    public MisTLFisWeeklySales() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.mis_tl_weekly_sales, container, false);

        expandableListView = root.findViewById(R.id.mis_tl_sales_weekly_expenadablelist);

        totalInvoicesTextview = root.findViewById(R.id.mis_isd_invoice_weekly_total_invoices);
        totalqtyTextview = root.findViewById(R.id.mis_isd_invoice_weekly_total_quantity);
        totalpriceTextview = root.findViewById(R.id.mis_isd_invoice_weekly_total_price);

        firstDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_first_date_textview);
        secondDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_second_date_textview);
        thirdDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_third_date_textview);
        forthDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_forth_date_textview);
        fivDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_five_date_textview);
        sixDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_six_date_textview);
        sevenDateTextview = root.findViewById(R.id.mis_isd_invoice_weekly_seven_date_textview);

        // Without a UserLogin row these ids stay null, and the request below is still built with
        // whatever the fields hold.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }


        SSLClass.handleSSLHandshake();

        ///////////////date////////////
        firstDateTextview.setText(getCalculatedDate("dd", -6));
        secondDateTextview.setText(getCalculatedDate("dd", -5));
        thirdDateTextview.setText(getCalculatedDate("dd", -4));
        forthDateTextview.setText(getCalculatedDate("dd", -3));
        fivDateTextview.setText(getCalculatedDate("dd", -2));
        sixDateTextview.setText(getCalculatedDate("dd", -1));
        sevenDateTextview.setText(getCalculatedDate("dd", 0));

        // Formats today with dashes, then strips them to give the eight-digit to parameter.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date = dateformat.format(new Date());
        System.out.println("date weekly= " + date.replaceAll("-", ""));
        dateCurrent = date.replaceAll("-", "");

        // The from date goes seven days back, one day earlier than the first label.
        String afterWeekDate = getCalculatedDate("dd-MM-yyyy", -7);
        System.out.println("date after week weekly = "+afterWeekDate.replaceAll("-", ""));

        dateAfterWeek = afterWeekDate.replaceAll("-", "");

        // Runs on every view creation, so each return to this fragment's view requests the data
        // again.
        misFisTodayVolly(dateAfterWeek, dateCurrent);


        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so queued requests are no longer processed, and
        // nulling the field makes misFisTodayVolly build a new queue if it runs again.
        if (progressDialog != null) progressDialog.dismiss();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /////////////   MIS weekly sales Volley   /////////////////
    public void misFisTodayVolly(String fromdate, String todate) {

        // This dialog is dismissed by the error callback, by onPostExecute once the fragment is
        // still attached, or by onDestroy.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // Clearing the cache together with setShouldCache(false) below means each call goes to the
        // server instead of a stored response.
        requestQueue.getCache().clear();

        misFisweeklyUrl = hostFile.misTLUrl();

        System.out.println("Url today" + misFisweeklyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl,
                response -> {
                    misFisweeklyFromResponse = response;

                    System.out.println("XXX response onduty= " + response);
                    // Volley delivers this callback on the main thread, so JSON parsing is passed
                    // to an AsyncTask.
                    new MisIsdWeeklyAsync().execute();

                },
                error -> {
                    progressDialog.dismiss();
                    String result;

                    // Each known Volley error type maps to a key shown by InterNetDialogBox;
                    // NoConnectionError is tested before NetworkError because it is a subclass and
                    // would otherwise fall into the network_error branch. Any other error type
                    // only dismisses the dialog.
                    if (error instanceof ServerError) {

                        error.printStackTrace();
                        result = "server_error";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    } else if (error instanceof NoConnectionError) {

                        error.printStackTrace();
                        result = "";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    } else if (error instanceof AuthFailureError) {

                        error.printStackTrace();
                        result = "authentication";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    } else if (error instanceof TimeoutError) {

                        error.printStackTrace();
                        result = "time_out";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    } else if (error instanceof NetworkError) {

                        error.printStackTrace();
                        result = "network_error";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    } else if (error instanceof ParseError) {

                        error.printStackTrace();
                        result = "parse";
                        interNetDialogBox.internetDialogBox(getActivity(), result);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                // Sent as form fields in the POST body; mistype is fixed at 1 and from/to are the
                // eight-digit strings built in onCreateView.
                param.put("tlId", empIdDb);
                param.put("appId", appidParam);
                param.put("from", fromdate);
                param.put("to", todate);
                param.put("mistype", "1");



                System.out.println("param = " + param);
                return param;
            }
        };


        stringRequest.setShouldCache(false);
        // 30 second timeout with one retry; Volley adds timeout times the 1.0 multiplier before
        // retrying, so the retry waits 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        requestQueue.add(stringRequest);

    }

    /**
     * Shifts the current moment by days in the device time zone and formats it with the default
     * locale; add on DAY_OF_YEAR carries into the previous month or year, so -6 from the 3rd of a
     * month lands in the month before.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /////////////   Parses the MIS weekly response   /////////////////
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch fields overwritten for each record and sub item while parsing; status survives
         * to onPostExecute to choose which branch runs.
         */
        String status, price, items, address, qty, emp, mobile, subItem, subInvoiceNo, subDate, subPrice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");
                // Cleared only after status is read, so a body that is not valid JSON leaves the
                // previous lists untouched while status becomes null.
                arrayList.clear();
                listHashMap.clear();

                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listPTRMIS");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        price = jsonObject1.getString("price");
                        items = jsonObject1.getString("items");
                        address = jsonObject1.getString("address");
                        qty = jsonObject1.getString("qty");
                        emp = jsonObject1.getString("emp");
                        mobile = jsonObject1.getString("mobile");

                        // A record without subItem or any of these fields throws, which jumps to
                        // the catch and nulls status so the zero totals are shown.
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("subItem");
                        subitemArrayList = new ArrayList<>();

                        for (int j = 0; j < jsonArray1.length(); j++) {

                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);

                            subPrice = jsonObject2.getString("price");
                            subItem = jsonObject2.getString("items");
                            subDate = jsonObject2.getString("date");
                            subInvoiceNo = jsonObject2.getString("invoiceNo");

                            // Each child carries its group index i and its position j within that
                            // group.
                            subitemArrayList.add(new MisTLWeeklySubItemsDataObject(i, j, subPrice, subItem, subDate, subInvoiceNo));

                        }


                        ///////////Adding Header and Child Data//////////
                        arrayList.add(new MisTLWeeklySalesDataObject(price, items, address,
                                qty, emp, mobile, subitemArrayList));

                        listHashMap.put(emp, subitemArrayList);
                        ///////////Adding Header and Child Data//////////
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null status makes onPostExecute take the zero-totals branch.
                status = null;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Returns early if the fragment was detached during parsing, since the views and
            // context below belong to it.
            if (getActivity() == null) return;

            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {

                // A new adapter is built over the shared lists for every successful response.
                listAdapter = new WeeklyExpanableListAdapter(getActivity(), arrayList, listHashMap);
                expandableListView.setAdapter(listAdapter);
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                // Sums the header price and items strings as doubles; a non-numeric value throws
                // NumberFormatException here on the main thread.
                double totalPriceOverall = 0;
                double totalItems = 0;
                for (int i = 0; i<arrayList.size(); i++){
                    totalPriceOverall = totalPriceOverall + Double.parseDouble(arrayList.get(i).getPrice());
                    totalItems = totalItems + Double.parseDouble(arrayList.get(i).getItems());
                }
                // Two decimals in US format after the rupee sign, so a sum of 1250.5 shows as
                // 1250.50.
                totalpriceTextview.setText("\u20B9 "+ String.format(Locale.US, "%.2f", totalPriceOverall));

                // Keeps the text before the decimal point of the double, so a total of 37.0
                // becomes "37 items".
                String value = String.valueOf(totalItems);
                String[] parts = value.split(Pattern.quote("."));
                String firstPart = parts[0];
                totalqtyTextview.setText(firstPart+" items");

            }else {
                // Used when status is not Y or parsing failed; the list's existing adapter is left
                // as it was.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("\u20B9 0.00");
            }
        }
    }

}
