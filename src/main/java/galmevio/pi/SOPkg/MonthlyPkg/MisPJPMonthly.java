/*
 * Shows a single-column list of contact person, mobile number and company rows fetched for one
 * chosen date. onCreateView loads the employee, app and branch ids from the local login table,
 * puts today's date on the date label and sends the first request. Picking another date in the
 * dialog repeats the request with that date. misFisWeeklyVolly posts the ids and the date as form
 * fields and stores the raw reply in a shared field. It then starts MisIsdWeeklyAsync, which
 * parses that reply off the main thread and, when the status is Y, hands the rows to a new
 * MisPJPRecyclerAdapter. The progress dialog opened for each request is closed either in the error
 * listener or after parsing.
 */
package galmevio.pi.SOPkg.MonthlyPkg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisPJPMonthly extends Fragment {

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;

    MisPJPRecyclerAdapter adapter;
    TextView fromdateTextview;

    /**
     * Rows last handed to the adapter. It is cleared at the start of every request and replaced by
     * the parsed list after each successful reply.
     */
    ArrayList<MisPJPDataObject> arrayList = new ArrayList<MisPJPDataObject>();

    /**
     * Raw reply body. The response listener writes it just before the parsing task starts, and
     * that task reads it on its background thread.
     */
    String misFisTodayFromResponse;
    String dateFromParam,dateToParam;

    LinearLayout to_date_lay;


    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    String misFisTodayUrl;

    ProgressDialog progressDialog;

    RequestQueue requestQueue;

    /**
     * Request ids copied from the stored login row. They stay null when no login row exists, and
     * getParams puts them into the request as they are.
     */
    String empIdDb,appidParam, branchIdParam;

    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mis_so_visit, container, false);
        recyclerView = v.findViewById(R.id.mis_isd_invoice_monthly_recyclerview);
        fromdateTextview = v.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);
        to_date_lay=v.findViewById(R.id.to_date_lay);
        // Only a single from date is sent, so the to-date row is hidden.
        to_date_lay.setVisibility(View.GONE);

        // The ids are read from login record "1", and only when the UserLogin table has data.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        //to handle ssl
        SSLClass.handleSSLHandshake();

        //Date Tracking
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat df = new SimpleDateFormat( "dd-MM-yyyy", Locale.getDefault() );
        // The first request uses today's date, formatted with the device locale as day-month-year.
        String outputDate = df.format( new Date() );
        System.out.println("date = "+outputDate.replaceAll("-",""));

        fromdateTextview.setText(""+outputDate);

        // The server takes the date without dashes, so the dd-MM-yyyy label becomes eight digits
        // in ddMMyyyy order.
        dateFromParam = outputDate.replaceAll("-","");
        dateToParam = outputDate.replaceAll("-","");
        misFisWeeklyVolly(dateFromParam);

        fromdateTextview.setOnClickListener(view -> {

            Calendar cal = Calendar.getInstance();
            // The picker opens on the first day of the current month, not on the date currently
            // shown on the label.
            cal.set(Calendar.DAY_OF_MONTH,1);
            final DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayString) -> {
                Log.d("Orignal", "Got clicked");

                String day, month;

                // Day and month are padded to two digits so that the stripped value keeps its
                // ddMMyyyy width; for example, day 5 becomes "05".
                if (dayString < 10) {
                    day = "0" + dayString;
                } else {
                    day = String.valueOf(dayString);
                }

                // monthOfYear counts from 0, so index 2 becomes "03".
                int monthPlus = monthOfYear + 1;

                if (monthPlus < 10) {
                    month = "0" + monthPlus;
                } else {
                    month = String.valueOf(monthPlus);
                }

                fromdateTextview.setText(day + "-" + month + "-" + year);

                // Reads the label back and strips the dashes, which gives the same eight-digit
                // form as the first request.
                String dateFromText=fromdateTextview.getText().toString().trim().replaceAll("-","");
                arrayList = new ArrayList<MisPJPDataObject>();
                misFisWeeklyVolly(dateFromText);
            };

            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            dpDialog.show();
        });

        return v;
    }//oncreate

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads when the fragment is destroyed; misFisWeeklyVolly
        // builds a new queue whenever this field is null.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    //mtd volly function
    public void misFisWeeklyVolly(final String dateFrom) {
        // Sends one POST for the given ddMMyyyy date. The progress dialog shown here must be
        // dismissed either by the error listener or by the parsing task.
        arrayList.clear();
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (requestQueue == null) {
            // The queue is created once and then reused for every later date change.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // The cache is cleared here and caching is turned off below, so each date change goes to
        // the server instead of being served from the cache.
        requestQueue.getCache().clear();
        arrayList.clear();
        misFisTodayUrl = hostFile.psr_listPJPNSODetail();
        System.out.println("Url monthly= " + misFisTodayUrl);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, misFisTodayUrl,
                response -> {
                    // The body is passed to the task through a field rather than a parameter, so
                    // it must be set before the task starts.
                    misFisTodayFromResponse = response;
                    System.out.println("XXX response = " + response);
                    //parse the response into the list
                    new MisIsdWeeklyAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it must be
                    // tested before NetworkError to get its own dialog. Error types not listed
                    // here only close the progress dialog.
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

                // Volley encodes this map as the form body of the POST.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("empId", empIdDb);
                MyData.put("appId", appidParam);
                MyData.put("fromDate", dateFrom);
                MyData.put("branchId", branchIdParam);
                System.out.println("param weekly= " + MyData);

                return MyData;
            }
        };

        MyStringRequest.setShouldCache(false);
        // Uses a 30 second first timeout, one retry and a backoff multiplier of 1.0, so Volley
        // gives the retry 30000 + 30000 = 60000 ms.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueue.add(MyStringRequest);
    }


    //today's date shifted by the given number of days, in the given format
    public static String getCalculatedDate(String dateFormat, int days) {
        // Adding to DAY_OF_YEAR carries across month and year ends; for example, days = -1 on the
        // first of a month gives the last day of the previous month.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    //MTD ASYNC TASK
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Parsed values live in fields of the task. status stays null when the body is not JSON,
         * and the null-safe check in onPostExecute treats that case as a failure.
         */
        String status,CONTACTPERSON,MOBILENO,COMPANYNAME;
        ArrayList<MisPJPDataObject> parsedList = new ArrayList<MisPJPDataObject>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }//onpreexecute
        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(misFisTodayFromResponse);

                status = jsonObject.getString("status");

                // Rows are read only when status equals Y, ignoring case. The listPJPNSODetail
                // array and all three string keys in each element must be present.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listPJPNSODetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        CONTACTPERSON = c.getString("CONTACTPERSON");
                        MOBILENO = c.getString("MOBILENO");
                        COMPANYNAME=c.getString("COMPANYNAME");

                        //All Values add to array list
                        parsedList.add(new MisPJPDataObject(CONTACTPERSON, MOBILENO,COMPANYNAME));
                                             }
                }
            } catch (Exception e) {
                // A missing key or a bad element ends the loop here. Because status is already Y
                // at that point, the rows parsed before the failure are still shown.
                e.printStackTrace();
            }

            return null;

        }//dobg

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Runs on the main thread. With any status other than Y, the list view is left as it
            // was.
            if ("Y".equalsIgnoreCase(status)) {
                // The parsed list becomes the fragment's list, and a new adapter is built for it
                // on each successful reply.
                arrayList = parsedList;
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new MisPJPRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }

        }//postExe
    }//MTD ASYNC TASK CLASS END
}//main class end
