/*
 * Shows a sales report for a date range. When the view is created, it reads the user and app ids
 * from the stored login and sets the range to run from day 1 of the current month to today. It
 * then posts that range to the MIS URL with Volley. A non-empty reply goes to an AsyncTask that
 * parses the JSON off the main thread into rows with nested sub-items. On the main thread the task
 * copies the parsed data into arrayList and listHashMap, binds the expandable list, and fills in
 * the invoice, item and price totals. Picking either date re-sends the request with both dates as
 * they are shown.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import java.math.BigDecimal;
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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisTLFisMonthlySales extends Fragment  {
    ExpandableListView expandableListView;

    //Data variable
    String empIdDb,appidParam,branchIdParam, dateFromParam, dateToParam;
    TextView fromdateTextview,todateTextview,totalInvoicesTextview,totalqtyTextview,totalpriceTextview;
   

    MonthlyExpandableListAdapter listAdapter;
    ArrayList<MisTLMonthlySalesDataObject> arrayList;
    /**
     * A new list is made for each row while parsing, and the same list object goes into both the
     * row object and the subItems map.
     */
    ArrayList<MisTLMonthlySalesSubItemsDataObject> subitemArrayList;

    /**
     * Each request replaces this field, so the dismiss calls act on the most recent dialog.
     */
    ProgressDialog progressDialog;

    //hashmap
    HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> listHashMap;


    //url
    String misFisweeklyUrl, misFisweeklyFromResponse;

    //obj
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    /**
     * The lists are created once and then cleared and refilled in place, so the adapter built in
     * onPostExecute always holds these same instances.
     */
    public MisTLFisMonthlySales() {
        arrayList = new ArrayList<>();
        listHashMap = new HashMap<>();


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_monthly_sales, container, false);

        expandableListView = (ExpandableListView)view.findViewById(R.id.mis_tl_sales_monthly_expenadablelist);
        fromdateTextview = (TextView) view.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);
        todateTextview = (TextView) view.findViewById(R.id.mis_isd_invoice_monthly_to_date_textview);
        totalInvoicesTextview = (TextView) view.findViewById(R.id.mis_isd_invoice_monthly_total_invoices);
        totalqtyTextview = (TextView) view.findViewById(R.id.mis_isd_invoice_monthly_total_quantity);
        totalpriceTextview = (TextView) view.findViewById(R.id.mis_isd_invoice_monthly_total_price);


        // The ids are filled only when UserLogin data exists; otherwise they are still null when
        // getParams reads them.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);

        }
        SSLClass.handleSSLHandshake();


        Calendar calendar = Calendar.getInstance();
        // The Calendar keeps the current month and year but moves to day 1, which gives the start
        // of the default range.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = calendar.getTime();


        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setTimeZone(TimeZone.getDefault());
        String date_first = f.format(firstDayOfMonth);
        fromdateTextview.setText(""+date_first);


        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date = dateFormat.format(currentTime);
        System.out.println("date = "+date.replaceAll("-",""));
        todateTextview.setText(""+date);


        // Removing the dashes turns the displayed dd-MM-yyyy text into the ddMMyyyy form sent as
        // from and to.
        dateFromParam = date_first.replaceAll("-","");
        dateToParam = date.replaceAll("-","");


        // The first load starts as soon as the views exist, before any date is picked.
        misFisTodayVolly(dateFromParam,dateToParam);


        fromdateTextview.setOnClickListener(view1 -> {
            final Calendar c = Calendar.getInstance();
            // The from picker opens on day 1 of the current month, not on the date currently
            // shown.
            c.set(Calendar.DAY_OF_MONTH, 1);
            DatePickerDialog.OnDateSetListener datePickerListener = (view12, selectedYear, selectedMonth, selectedDay) -> {
                Log.d("Orignal", "Got clicked");
                // The day and month are zero-padded and the month index, which counts from 0, is
                // raised by one. For example, day 7 with month index 8 is shown as 07-09 followed
                // by the year.
                String formatteddate = selectedDay < 10 ? "0" + selectedDay : String.valueOf(selectedDay);
                int getmonth = selectedMonth + 1;
                String formattedmonth = getmonth < 10 ? "0" + getmonth : String.valueOf(getmonth);
                fromdateTextview.setText(formatteddate + "-" + formattedmonth + "-" + selectedYear);
                // Both dates are read back from the text views, so the other end of the range is
                // whatever that view shows at this moment.
                String selectedFrom = fromdateTextview.getText().toString().trim().replaceAll("-", "");
                String selectedTo = todateTextview.getText().toString().trim().replaceAll("-", "");
                // The rows are cleared as soon as the new request starts; onPostExecute clears
                // them again before it refills them.
                arrayList.clear();
                misFisTodayVolly(selectedFrom,selectedTo);

            };


            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

        todateTextview.setOnClickListener(view1 -> {
            // The to picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener datePickerListener = (view12, selectedYear, selectedMonth, selectedDay) -> {
                String formatteddate = selectedDay < 10 ? "0" + selectedDay : String.valueOf(selectedDay);
                int getmonth = selectedMonth + 1;
                String formattedmonth = getmonth < 10 ? "0" + getmonth : String.valueOf(getmonth);
                todateTextview.setText(formatteddate + "-" + formattedmonth + "-" + selectedYear);
                arrayList.clear();
                misFisTodayVolly(fromdateTextview.getText().toString().trim().replaceAll("-", ""),
                        todateTextview.getText().toString().trim().replaceAll("-", ""));

            };
            DatePickerDialog datePickerDialog;

            datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });


        return view;
    }


    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each call opens a new progress dialog and a new request queue with its cache cleared. It
     * then posts tlId, appId, the two dates and mistype 1 as form parameters.
     */
    public void misFisTodayVolly(String fromdate, String todate) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();


        //Post Data
        misFisweeklyUrl = hostFile.misTLUrl();

        System.out.println("Url today" + misFisweeklyUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl,
                response -> {
                    // A reply can arrive after the fragment has left its activity; returning here
                    // keeps the Toast and the task from running without a context.
                    if (getActivity() == null) return;
                    // The raw reply is kept in a field because the AsyncTask reads it from there
                    // and takes no arguments.
                    misFisweeklyFromResponse = response;
                    if (TextUtils.isEmpty(misFisweeklyFromResponse)) {
                        Toast.makeText(getContext(), "No response found", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        System.out.println("XXX response onduty= " + response);
                        // A new task is created for each reply because an AsyncTask instance can
                        // be executed only once.
                        MisIsdWeeklyAsync task = new MisIsdWeeklyAsync();
                        task.execute();

                    }

                },
                error -> {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    // Each Volley error type maps to a key for the internet dialog, and a
                    // no-connection error passes an empty key. NoConnectionError must be tested
                    // before NetworkError because it is a subclass of it. An error type not listed
                    // here only closes the progress dialog.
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
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");


                System.out.println("param = " + params);
                return params;
            }


        };


        // forcefully dont do the volly cache...for network call
        postRequest.setShouldCache(false);
        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(postRequest);
    }


    /**
     * Parses the sales response into the list data and shows the totals
     */

    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        // Parsed off the main thread into these, then copied to the shown lists in onPostExecute.
        ArrayList<MisTLMonthlySalesDataObject> rows = new ArrayList<>();
        /**
         * The map is keyed by the emp value, so when rows share an emp only the last row's list
         * stays in the map, while each row object still holds its own list.
         */
        HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> subItems = new HashMap<>();
        /**
         * Stays null if parsing fails before the status is read, which sends onPostExecute to the
         * zero-totals branch.
         */
        String status;
        String price;
        String items;
        String address;
        String qty;
        String emp;
        String empId;
        String mobile;

        String subPrice;
        String subItem;
        String subDate;
        String subInvoiceNo;
        String modelno;
        String ndwdcode;
        String srno;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A JSON error stops the parse, but rows added before the error are kept and are shown
            // if the status was already Y.
            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");


                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPTRMIS");
                    for (int i = 0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // optString lets empId be missing; every other key here uses getString and
                        // ends the parse when the key is absent.
                        empId = jsonObject1.optString("empId");
                        address = jsonObject1.getString("address");
                        price = jsonObject1.getString("price");
                        qty = jsonObject1.getString("qty");
                        items = jsonObject1.getString("items");
                        mobile = jsonObject1.getString("mobile");
                        emp = jsonObject1.getString("emp");


                        JSONArray jsonArray2 = jsonObject1.getJSONArray("subItem");
                        subitemArrayList = new ArrayList<>();

                        for (int k = 0; k<jsonArray2.length();k++){
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(k);
                            subPrice = jsonObject2.getString("price");
                            subItem = jsonObject2.getString("items");
                            subDate = jsonObject2.getString("date");
                            subInvoiceNo = jsonObject2.getString("invoiceNo");
                            modelno = jsonObject2.getString("product");
                            ndwdcode = jsonObject2.getString("NDWDCode");
                            srno = jsonObject2.getString("srno");
                            // i and k record the position of the row and of the sub-item within
                            // the response arrays.
                            subitemArrayList.add(new MisTLMonthlySalesSubItemsDataObject(i,k,subPrice,subItem,subDate,subInvoiceNo,modelno,ndwdcode,srno));
                        }

                        rows.add(new MisTLMonthlySalesDataObject(price,items,address,qty,emp,mobile,empId,subitemArrayList));
                        subItems.put(emp, subitemArrayList);

                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the fragment has been detached, the list and totals are not touched.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // Clearing and refilling in place keeps the list and map instances that are handed to
            // the adapter.
            arrayList.clear();
            listHashMap.clear();
            arrayList.addAll(rows);
            listHashMap.putAll(subItems);

            if ("Y".equalsIgnoreCase(status)) {
                listAdapter = new MonthlyExpandableListAdapter(getActivity(), arrayList,
                        listHashMap);
                expandableListView.setAdapter(listAdapter);

                // The invoice count is the number of rows, not the number of sub-items.
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                double sum = 0.0;
                double sum2 = 0.0;


                for (int i =0; i<arrayList.size();i++){

                    // Price and items are parsed from strings here on the main thread, so a
                    // non-numeric value throws a NumberFormatException at this point.
                    sum = sum + Double.parseDouble(arrayList.get(i).getPrice());
                    sum2 = sum2  + Double.parseDouble(arrayList.get(i).items);

                }

                BigDecimal bdsum = new BigDecimal(sum);
                // longValue drops the fraction, so a sum of 1234.75 is shown as the rupee sign
                // followed by 1234.
                totalpriceTextview.setText("\u20b9 "+bdsum.longValue());
                // Splitting the double's text at the dot keeps only the whole part, so a sum of
                // 42.0 is shown as 42 items.
                String[] strResult1 = String.valueOf(sum2).split(Pattern.quote("."));

                totalqtyTextview.setText(strResult1[0]+" items");


            } else {
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("\u20b9 0.00");
            }

        }
    }



    /**
     * Adds the given number of days to the current moment through DAY_OF_YEAR, which rolls over
     * month and year ends; a negative count goes back. The result is then formatted with the given
     * pattern, so -7 with dd-MM-yyyy gives the date one week earlier.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
