/*
 * Shows a list of visit records for a chosen date range. On creation it reads the stored login
 * row, sets both date fields to today and posts that range to the server. misFisWeeklyVolly sends
 * the employee id, app id and the two dates as ddMMyyyy. Its success callback stores the raw reply
 * in misFisTodayFromResponse and starts MisIsdWeeklyAsync, which parses it off the main thread and
 * then, on the main thread, refills arrayList and attaches a fresh VisitRecyclerAdapter. Picking
 * either date clears the list and queries again. Each request has its own progress dialog, which
 * the error callback or onPostExecute dismisses.
 */
package galmevio.pi.SOPkg.Visit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoVisitFrag extends Fragment {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    VisitRecyclerAdapter adapter;
    TextView fromdateTextview, todateTextview;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * The login values are set only when a UserLogin row exists; otherwise they stay null when
     * getParams reads them. dateFromParam and dateToParam hold the range of the first query.
     */
    String empIdDb, appidParam, dateFromParam, dateToParam, branchIdParam, misFisTodayUrl, misFisTodayFromResponse;
    ProgressDialog progressDialog;
    RequestQueue queue;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, so
     * the adapter and its getItemCount always see this same object.
     */
    ArrayList<VisitDataObject> arrayList = new ArrayList<VisitDataObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_so_visit, container, false);

        recyclerView = view.findViewById(R.id.mis_isd_invoice_monthly_recyclerview);
        fromdateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);
        todateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_monthly_to_date_textview);
        //get login data
        if (db.data_exists("UserLogin")) {
            // Reads the stored login record and keeps the user and app ids that getParams later
            // posts with every request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        SSLClass.handleSSLHandshake();
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String format = "dd-MM-yyyy";
        SimpleDateFormat theDateFormat = new SimpleDateFormat(format);
        theDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Today's date as dd-MM-yyyy in the device locale; stripping the dashes gives the ddMMyyyy
        // form the request sends, so both bounds start on the same day.
        String date = sdf.format(new Date());
        System.out.println("date = " + date.replaceAll("-", ""));
        todateTextview.setText("" + date);
        fromdateTextview.setText("" + date);
        dateFromParam = date.replaceAll("-", "");
        dateToParam = date.replaceAll("-", "");
        // The first load runs as soon as the view is built and covers today only.
        misFisWeeklyVolly(dateFromParam, dateToParam);
        fromdateTextview.setOnClickListener(view1 -> {
            final Calendar c2 = Calendar.getInstance();
            // The from-date picker opens on the first day of the current month, while the to-date
            // picker opens on today.
            c2.set(Calendar.DAY_OF_MONTH, 1);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    (view11, year, monthOfYear, dayOfMonth) -> {
                        Log.d("Orignal", "Got clicked");
                        String yearString, monthString, dayString;

                        // Zero-pads day and month so the text keeps the dd-MM-yyyy shape that the
                        // dash stripping relies on; DatePickerDialog months are 0-based, so
                        // monthOfYear 2 becomes "03" and day 7 becomes "07".
                        if (dayOfMonth < 10) {
                            dayString = "0" + String.valueOf(dayOfMonth);
                        } else {
                            dayString = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            monthString = "0" + String.valueOf(monthOfYear + 1);
                        } else {
                            monthString = String.valueOf(monthOfYear + 1);
                        }
                        yearString = String.valueOf(year);

                        fromdateTextview.setText("" + dayString + "-" + monthString + "-" + yearString);
                        // Both bounds are read back from the text views, so the query pairs the
                        // new from-date with whatever to-date is currently shown.
                        String fromdate = fromdateTextview.getText().toString().trim();
                        String todate = todateTextview.getText().toString().trim();
                        //function call

                        arrayList.clear();
                        misFisWeeklyVolly(fromdate.replaceAll("-", ""), todate.replaceAll("-", ""));


                    }, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();

        });

        // set click Listener
        todateTextview.setOnClickListener(view12 -> {
            // Opens on today's date, with no day-of-month reset, unlike the from-date picker.
            final Calendar c2 = Calendar.getInstance();

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        String yearString, monthString, dayString;

                        if (dayOfMonth < 10) {
                            dayString = "0" + String.valueOf(dayOfMonth);
                        } else {
                            dayString = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            monthString = "0" + String.valueOf(monthOfYear + 1);
                        } else {
                            monthString = String.valueOf(monthOfYear + 1);
                        }
                        yearString = String.valueOf(year);

                        todateTextview.setText("" + dayString + "-" + monthString + "-" + yearString);
                        //function call
                        String fromdate = fromdateTextview.getText().toString().trim();
                        // Same pairing as the from-date handler: the new to-date goes out with
                        // whatever from-date is on screen.
                        String todate = todateTextview.getText().toString().trim();

                        arrayList.clear();
                        misFisWeeklyVolly(fromdate.replaceAll("-", ""), todate.replaceAll("-", ""));


                    }, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();


        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request queue and drops it when the fragment is destroyed, so a later
        // misFisWeeklyVolly call would build a new one through the null check.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }

    /**
     * Starts one POST for the given ddMMyyyy range. The list is emptied and the adapter notified
     * first, so old rows disappear while the request is pending and stay gone if the request fails
     * or the reply's status is not Y.
     */
    public void misFisWeeklyVolly(final String fromdate, final String todate) {
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Each call opens a new dialog and overwrites progressDialog; the error callback below or
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (queue == null) {
            // The queue is built lazily on the first call and reused for every later query.
            queue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache, together with setShouldCache(false) below, makes every range come
        // from the server rather than from a stored reply.
        queue.getCache().clear();
        arrayList.clear();
        misFisTodayUrl = hostFile.psr_listsovisit();
        System.out.println("Url monthly= " + misFisTodayUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisTodayUrl,
                response -> {
                    // The reply goes through a field because the AsyncTask takes no parameters; it
                    // must be set before execute() so doInBackground parses this response.
                    misFisTodayFromResponse = response;
                    System.out.println("XXX response = " + response);
                    new MisIsdWeeklyAsync().execute();

                }, error -> {
            progressDialog.dismiss();
            // Maps the Volley error type to a message key for the dialog. In Volley,
            // NoConnectionError is a subclass of NetworkError, so it must be tested first or it
            // would show network_error. Other error types only dismiss the progress dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            }
            else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            }
            else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            }
            else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            }
            else if(error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");

            }
            else if(error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                System.out.println("param weekly= " + params);
                return params;

            }
        };

        stringRequest.setShouldCache(false);
        // A 30 s timeout with one retry; with multiplier 1.0, Volley grows the timeout to 60 s for
        // the retry, so an unresponsive server can keep the dialog up for about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Parses the stored reply into VisitDataObject rows off the main thread and hands them to the
     * UI in onPostExecute.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        private String status ,CITY,MOBILENO ,FOLLOWUPDATE,
                COMPANYNAME ,LEADSTATUS ,EMAILID ,OUTTIME ,
                CONTACTPERSON,STATE,REMARKS,ADDRESS,INTIME,PINCODE;
        /**
         * Rows are collected in this private list during the background step and copied into
         * arrayList only on the main thread, so the adapter's list is never modified from the
         * worker thread.
         */
        private final ArrayList<VisitDataObject> list = new ArrayList<VisitDataObject>();
        /**
         * Set when the reply is not valid JSON or a record lacks one of the thirteen keys, because
         * getString throws on a missing key.
         */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(misFisTodayFromResponse);
                status = jsonObject.getString("status");

                // Only a status of Y, in any case, is read further; any other value leaves list
                // empty and failed false, so nothing is shown and no dialog appears.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listsovisit");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject json_data = jsonArray.getJSONObject(j);
                        CONTACTPERSON =json_data.getString("CONTACTPERSON");
                        OUTTIME =json_data.getString("OUTTIME");
                        STATE =json_data.getString("STATE");
                        FOLLOWUPDATE =json_data.getString("FOLLOWUPDATE");
                        REMARKS =json_data.getString("REMARKS");
                        MOBILENO =json_data.getString("MOBILENO");
                        PINCODE =json_data.getString("PINCODE");
                        CITY =json_data.getString("CITY");
                        INTIME =json_data.getString("INTIME");
                        ADDRESS =json_data.getString("ADDRESS");

                        COMPANYNAME = json_data.getString("COMPANYNAME");
                        LEADSTATUS = json_data.getString("LEADSTATUS");
                        EMAILID = json_data.getString("EMAILID");

                        // Arguments follow the constructor's order, which differs from the order
                        // in which the keys are read above.
                        VisitDataObject data = new VisitDataObject(
                                OUTTIME,
                                CONTACTPERSON,
                                STATE,
                                REMARKS,
                               ADDRESS,
                                CITY,
                                INTIME,
                                PINCODE,
                                MOBILENO,
                                FOLLOWUPDATE,
                                COMPANYNAME,
                                LEADSTATUS,
                                EMAILID
                                );

                        list.add(data);
                    }


                }


            } catch (final Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            progressDialog.dismiss();

            // A parse failure shows the same dialog key as a Volley ParseError.
            if (failed) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                arrayList.clear();
                arrayList.addAll(list);
                // A one-span vertical staggered grid is a single column; a new layout manager and
                // adapter are attached after each successful load.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new VisitRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }

        }
    }

    /**
     * Returns today shifted by days, formatted with the given SimpleDateFormat pattern;
     * Calendar.add carries across month and year ends, so days = -7 with "dd-MM-yyyy" gives the
     * date a week earlier.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
