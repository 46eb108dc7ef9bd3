/*
 * Screen where the logged-in employee applies for leave by picking a from date and a to date,
 * entering a reason and submitting. onCreate loads employee fields from the local login table and
 * shared preferences. It then queues two requests that run side by side: one fetches the financial
 * year end date, which caps both date pickers and installs the to-date picker; the other fetches
 * leave availed and leave balance and stores the balance in LEAVEBALANACE. Submit validates the
 * dates and then chains checkLeaveBalance, currentDateTime and saveLeaveRequestVolly, and the last
 * of these hands the raw response to LeaveRequestAysnc. All requests share one lazily created
 * queue and the single progressDialog field.
 */
package galmevio.pi.LeaveFISPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesEntryFormNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveFISActivity extends AppCompatActivity {

    /**
     * Each Volley error branch below passes this helper a label chosen by the error type; onCreate
     * also calls it once with an empty label.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Used only to check whether the "UserLogin" table has data before reading login fields.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Supplies every request URL used here; each request method asks it for its own endpoint.
     */
    HostFile hostFile = new HostFile();

    Toolbar toolbar;
    TextView toolbar_rightTextview;
    TextView toolbar_title;

    /**
     * Read from the "where" intent extra and used after a successful save to decide whether a
     * result is set before finishing.
     */
    String intentFromScreenString;
    /**
     * Filled from the login row and from shared preferences in onCreate, and sent as POST
     * parameters. They stay null when no login data exists.
     */
    String  empIdDb , empname , appidParam , branchIdParam , NDWDCodeParam , dealeridParam , fissellOut , tlid ;

    TextView empidTextview ;
    TextView empnameTextview ;
    TextView leave_balance_textview;
    TextView leave_availed_textview;
    EditText fromDateEdittext;
    /**
     * leaveRequestResponseFromVolly carries the save response from the Volley callback into
     * LeaveRequestAysnc. LEAVEBALANACE is set by the leave-availed response, sent by both
     * checkLeaveBalance and the save request, and stays null until that response arrives with at
     * least one row.
     */
    String leaveRequestResponseFromVolly , leaveRequestUrl , LEAVEBALANACE;
    /**
     * One field is shared by every request that shows a dialog, so each new ProgressDialog.show
     * replaces the reference, and later dismiss calls act on the newest one.
     */
    ProgressDialog progressDialog;
    DatePickerDialog datePickerDialog;
    EditText todateEdittext;
    EditText reasonEdittext;
    Button submitButton;
    /**
     * Raw end date from the server. It is assigned even when it is empty or "null", so the
     * from-date listener can detect that and refuse to open the picker.
     */
    String financial_year_end_date;
    /**
     * Parts of the end date split on "-". They are reassembled as [2]/[1]/[0], so a value in
     * yyyy-MM-dd form becomes dd/MM/yyyy for parsing.
     */
    String[] financialYearDate;

    private float dayCount;

    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use with the application context. It must be called instead of
     * reading the field, because onDestroy sets the field back to null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so queued requests are not sent after the
        // screen is gone. Nulling the field lets a later getRequestQueue build a new queue.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those calls return null.
        setContentView(R.layout.activity_leave_fis);

        empidTextview = findViewById(R.id.leave_fis_empid_textview);
        empnameTextview = findViewById(R.id.leave_fis_empname_textview);
        fromDateEdittext = findViewById(R.id.leave_fis_fromdate_edittext);
        todateEdittext = findViewById(R.id.leave_fis_todate_edittext);
        reasonEdittext = findViewById(R.id.leave_fis_reason_edittext);
        submitButton = findViewById(R.id.leave_fis_submit_button);
        leave_balance_textview = findViewById(R.id.leave_balance_textview);
        leave_availed_textview = findViewById(R.id.leave_availed_textview);

        toolbar = findViewById(R.id.toolbar);
        // The title and right-hand text views are looked up inside the toolbar rather than the
        // whole layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Puts the Drawer fragment into the drawerFragment container of this screen's layout.
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer());
        fragmentTransaction.commit();
        interNetDialogBox.internetDialogBox(LeaveFISActivity.this,"");
        toolbar_title.setText("Advance Leave Apply");

        DrawerLayout drawer = findViewById(R.id.leave_fis_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Login fields are read only when the UserLogin table has data. Otherwise empIdDb and the
        // other values stay null and are sent as null parameters.
        if (db.data_exists("UserLogin")) {
            // Reads the login row stored under key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Callers must start this screen with extras that include "where", because b is used
        // without a null check and intentFromScreenString is compared later without one.
        Bundle b = getIntent().getExtras();
        intentFromScreenString = b.getString("where");

        // tlId is sent with the save request. fisSellOut is read here as well.
        SharedPreferences pref = getSharedPreferences("LoginExtraParam", MODE_PRIVATE);
        tlid = pref.getString("tlId", "");
        fissellOut = pref.getString("fisSellOut", "");

        // Queued without a progress dialog. Until its response succeeds, financialYearDate is
        // unset and the to-date field has no picker listener.
        checkFinancialYearForLeaveDateSelection();

        // Queued right after the financial year request on the same queue. The two responses can
        // arrive in either order, and only this one shows and clears a progress dialog.
        checkLeaveAvailedVolly();

        empidTextview.setText("Employee ID : " + empIdDb);
        empnameTextview.setText("Employee Name : " + empname);

        // The listener returns false, so the EditText still handles the touch normally after this
        // code runs.
        fromDateEdittext.setOnTouchListener((view, motionEvent) -> {
            // the financial year end date arrives asynchronously and may still be missing
            if (financial_year_end_date == null
                    || financial_year_end_date.equalsIgnoreCase("")
                    || financial_year_end_date.equalsIgnoreCase("null")) {
                Toast.makeText(LeaveFISActivity.this, "Financial year date not found, please try again.", Toast.LENGTH_SHORT).show();
            } else {
                // financialYearDate is set whenever the end date passed the check above, because
                // both are assigned in the same response handler.
                System.out.println("financial Year Date " + financialYearDate[2] + "/" + financialYearDate[1] + "/" + financialYearDate[0]);
                // The picker opens on ACTION_UP, so one tap opens one dialog rather than one per
                // touch event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        Calendar c = Calendar.getInstance();
                        System.out.println("ccccccccccccnow" + c);

                        // The picker starts on today's date, taken from a fresh Calendar.
                        datePickerDialog =
                                new DatePickerDialog(LeaveFISActivity.this,

                                        (view1, year, monthOfYear, dayOfMonth) -> {
                                            // Day and month are padded to two digits so the text
                                            // matches dd/MM/yyyy. For example, day 5 with month
                                            // index 2 becomes "05/03/" followed by the year.
                                            String dt = "";
                                            if (dayOfMonth < 10) {
                                                dt = String.valueOf("0" + dayOfMonth);
                                            } else {
                                                dt = String.valueOf(dayOfMonth);
                                            }
                                            String mnt = "";
                                            // DatePicker months are zero-based, so 1 is added
                                            // before formatting.
                                            monthOfYear = monthOfYear + 1;
                                            if (monthOfYear < 10) {
                                                mnt = String.valueOf("0" + monthOfYear);
                                            } else {
                                                mnt = String.valueOf(monthOfYear);
                                            }
                                            fromDateEdittext.setText(dt + "/" + mnt + "/" + year);

                                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        // A minimum of the current instant prevents picking a from date earlier
                        // than today.
                        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // The end date is rebuilt in dd/MM/yyyy order and passed with offset 0.
                        // The result is parsed back with the same pattern to get the picker's
                        // maximum.
                        String endDate = SalesEntryFormNew.getCalculatedDate(financialYearDate[2] + "/" + financialYearDate[1] + "/" + financialYearDate[0], 0);
                        Date date = sdf.parse(endDate);
                        // If building or parsing the maximum throws, the catch below only logs it.
                        // The dialog is already showing, with today as its minimum and no maximum.
                        datePickerDialog.getDatePicker().setMaxDate(date.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Making the field non-focusable on the first touch stops it from taking focus for
                // typing, so text enters only through the picker.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fromDateEdittext.setFocusable(false);
                }
            }
            // Returning false leaves the event unconsumed for the view's default handling.
            return false;
        });

        // Checks run in the order from date, to date, reason, and only the first missing field is
        // reported before the method returns.
        submitButton.setOnClickListener(view -> {
            String leaveFromDate = fromDateEdittext.getText().toString().trim();
            String leaveToDate = todateEdittext.getText().toString().trim();
            String leaveReason = reasonEdittext.getText().toString().trim();

            if (leaveFromDate.isEmpty()) {
                Toast.makeText(LeaveFISActivity.this, "Please enter leave from date", Toast.LENGTH_SHORT).show();
            } else if (leaveToDate.isEmpty()) {
                Toast.makeText(LeaveFISActivity.this, "Please enter leave to date", Toast.LENGTH_SHORT).show();
            } else if (leaveReason.isEmpty()) {
                Toast.makeText(LeaveFISActivity.this, "Please enter reason for leave", Toast.LENGTH_SHORT).show();
            } else {
                // Both dates are parsed with the same dd/MM/yyyy pattern that the pickers write.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                try {
                    date1 = formatter.parse(leaveFromDate);
                    Date date = formatter.parse(leaveToDate);
                    // A to date earlier than the from date is rejected. Equal dates give compareTo
                    // 0 and are allowed.
                    if (date.compareTo(date1) < 0) {
                        Toast.makeText(LeaveFISActivity.this, "From Date can not be greater than from Todate. ", Toast.LENGTH_SHORT).show();
                    }else {
                        // The difference counts whole days between the two dates, so a single-day
                        // leave gives 0. For example, from day 1 to day 10 gives 9 and passes,
                        // while day 1 to day 11 gives 10 and is rejected, which caps a request at
                        // ten calendar days inclusive.
                        int daysBetween = getDifferenceInDays(stringToCalendar(leaveFromDate), stringToCalendar(leaveToDate));
                        System.out.println("mhvgbfjdbvjcbvjb    " + daysBetween);

                        if (daysBetween > 9){
                            Toast.makeText(LeaveFISActivity.this, "you can not take leave more than 10 at a time.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Slashes are removed, so dd/MM/yyyy becomes ddMMyyyy. That is the
                            // form sent in both checkLeaveBalance and the save request.
                            String fromdate = leaveFromDate.replaceAll("/", "");
                            String todate = leaveToDate.replaceAll("/", "");
                            Calendar cal = Calendar.getInstance();
                            java.util.Date currentLocalTime = cal.getTime();
                            // The device date in yyyy-MM-dd form is carried through the chain and
                            // later compared with the date part of the server's curDate.
                            DateFormat date12 = new SimpleDateFormat("yyyy-MM-dd");
                            String current = date12.format(currentLocalTime);
                            // Starts the chain: checkLeaveBalance, then currentDateTime, then
                            // saveLeaveRequestVolly. Each step starts the next one from its
                            // response callback.
                            checkLeaveBalance(current, fromdate, todate, leaveReason);
                        }
                    }
                } catch (ParseException e) {
                    // Both fields are filled from pickers in dd/MM/yyyy. Any other text is
                    // rejected with a message.
                    e.printStackTrace();
                    Toast.makeText(LeaveFISActivity.this, "Please enter dates in dd/MM/yyyy format", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses dd/MM/yyyy into a Calendar. On a parse failure the date stays null, so the Calendar
     * returned keeps the current date and time.
     */
    public static Calendar stringToCalendar(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTime(date);
        }

        return calendar;
    }

    /**
     * Subtracts the millisecond times and converts to days, truncating toward zero. The result is
     * negative when toDate is earlier, and the long day count is cast to int.
     */
    public static int getDifferenceInDays(Calendar mDate, Calendar toDate){
        long diff = toDate.getTimeInMillis() - mDate.getTimeInMillis(); // result in millis
        int daysBetween = (int)TimeUnit.MILLISECONDS.toDays(diff);

        return daysBetween;
    }

    /**
     * Final step of the submit chain, reached only after the server date matched the device date.
     * It posts the leave details and passes the raw response to LeaveRequestAysnc, which parses it
     * off the main thread and then dismisses the dialog opened here.
     */
    public void saveLeaveRequestVolly(String fromdate, String todate, String remark) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // A one-element array holding the shared queue. All uses go through index 0.
        final RequestQueue[] queue = {getRequestQueue()};
        // One queue is shared across calls; earlier requests are not cancelled here.
        queue[0].getCache().clear();
        // The endpoint URL is also stored in the leaveRequestUrl field, which currentDateTime
        // overwrites as well.
        leaveRequestUrl = hostFile.leaveRequest();

        System.out.println("Url " + leaveRequestUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestUrl,
                response -> {
                    // Stored in a field because LeaveRequestAysnc reads it instead of taking a
                    // parameter.
                    leaveRequestResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new LeaveRequestAysnc().execute();
                },
                error -> {
                    // The dialog is dismissed for every error. A VolleyError that matches none of
                    // the types below gets no dialog.
                    progressDialog.dismiss();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("branchId", branchIdParam);
                param.put("toDate", todate);
                param.put("fromDate", fromdate);
                param.put("remarks", remark);
                param.put("NDWDCode", NDWDCodeParam);
                param.put("tlId", tlid);
                // The balance sent is whatever the leave-availed response last stored, or null if
                // it never arrived or had no rows.
                param.put("LEAVEBALANACE", LEAVEBALANACE);

                System.out.println("param = " + param);
                return param;
            }
        };

        // Caching is turned off for this request, and the queue cache was cleared above, so every
        // call goes to the server.
        stringRequest.setShouldCache(false);
        // add it to the RequestQueue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The retry policy set above allows one retry with a multiplier of 1.0. The first attempt
        // waits 30000 ms, and the retry waits 30000 + 30000 × 1.0 = 60000 ms, so a slow POST can
        // reach the server twice.
        queue[0].add(stringRequest);
    }

    /**
     * Middle step of the chain: it asks the server for its current date and proceeds to the save
     * only when that date matches the device date passed in.
     */
    public void currentDateTime(String currentDate, String fromdate, String todate, String remark) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue[] queue = {getRequestQueue()};
        queue[0].getCache().clear();
        leaveRequestUrl = hostFile.psr_currentDateTime();

        System.out.println("Url " + leaveRequestUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestUrl,
                response -> {
                    // The dialog is closed before parsing, so it is gone even if the JSON fails.
                    // saveLeaveRequestVolly then opens its own.
                    progressDialog.cancel();
                    try {
                        JSONObject object = new JSONObject(response);
                        String date = object.getString("curDate");
                        // curDate is split on whitespace, and only the first token is compared, so
                        // a value in the form "yyyy-MM-dd HH:mm:ss" is reduced to its date part.
                        String[] parts = date.split("\\s+");
                        String part1 = parts[0];

                        // The match is case-insensitive against the device date formatted as
                        // yyyy-MM-dd in the submit handler. Any difference, such as a device set
                        // to another day, stops the chain here.
                        if (part1.equalsIgnoreCase(currentDate)) {
                            saveLeaveRequestVolly(fromdate, todate, remark);
                        } else {
                            Toast.makeText(this, "Please use default date and Time", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    System.out.println("XXX response = " + response);
                },
                error -> {
                    progressDialog.dismiss();
                    // The error types are tested in a different order here than in
                    // saveLeaveRequestVolly, but NoConnectionError still comes before its parent
                    // NetworkError.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");

                    }
                });

        stringRequest.setShouldCache(false);
        // add it to the RequestQueue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue[0].add(stringRequest);
    }

    /**
     * Parses the save response stored in leaveRequestResponseFromVolly on a background thread. It
     * then reports the outcome on the main thread and, on success, closes the screen.
     */
    public class LeaveRequestAysnc extends AsyncTask<Void, Void, Void> {
        /**
         * status holds the "msg" value. print is read only when status is "Fail".
         */
        String status, print;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any JSON error leaves status null, which falls through to the generic
                // technical-error toast in onPostExecute.
                JSONObject object = new JSONObject(leaveRequestResponseFromVolly);
                status = object.getString("msg");
                if (status.equalsIgnoreCase("Fail")) {
                    print = object.getString("print");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses the dialog opened by saveLeaveRequestVolly, unless another request has
            // replaced the field since then.
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(LeaveFISActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                // Only a caller that passed "isdMainScreen" gets result code 33 with MESSAGE set
                // to "Success". Every other value just finishes the screen.
                if (intentFromScreenString.equalsIgnoreCase("isdMainScreen")) {
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE", "Success");
                    setResult(33, intent);
                    finish();
                } else if (intentFromScreenString.equalsIgnoreCase("drawer")) {
                    finish();
                } else {
                    finish();
                }
            } else if ("Fail".equalsIgnoreCase(status)) {
                // If the Fail response lacked "print", the exception left print null and the toast
                // shows "null".
                Toast.makeText(LeaveFISActivity.this, "" + print, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LeaveFISActivity.this, "You are unable to take leave due to some technical error.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the leave figures for empId and appId when the screen opens. It fills the balance
     * and availed labels and stores the balance in LEAVEBALANACE for the later requests.
     */
    public void checkLeaveAvailedVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue[] queue = {getRequestQueue()};
        queue[0].getCache().clear();
        String checkLeaveAvailedUrl = hostFile.leaveAvailed();
        System.out.println("Leave Availed Url " + checkLeaveAvailedUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, checkLeaveAvailedUrl,
                response -> {
                    System.out.println("Leave Availed Response  " + response);
                    // Cancelled before parsing, so the opening dialog closes even when the JSON is
                    // malformed.
                    progressDialog.cancel();
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        if (status.equalsIgnoreCase("Y")) {
                            JSONArray array = object.getJSONArray("list_empleavedetails");
                            // Each row overwrites LEAVEBALANACE and both labels, so the last row
                            // in the list wins. An empty list leaves them unchanged.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                LEAVEBALANACE = object1.getString("LEAVEBALANACE");
                                String availed = object1.getString("AVAILED");
                                leave_availed_textview.setText("Leave Availed : " + availed);
                                leave_balance_textview.setText("Leave Balance : " + LEAVEBALANACE);
                            }
                        } else {
                            // Any status other than "Y" shows this toast and leaves LEAVEBALANACE
                            // null.
                            Toast.makeText(LeaveFISActivity.this, "Leave data not found.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    System.out.println("XXX response = " + response);
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");

                    }
                }) {
            // Only the employee and app ids are sent, read at send time from the login fields.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                System.out.println("Leave Availed param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // add it to the RequestQueue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue[0].add(stringRequest);
    }

    /**
     * First step of the submit chain. It posts the current balance and the slash-free dates for
     * the server to check, then continues to currentDateTime either directly or after the user
     * accepts the server's note.
     */
    public void checkLeaveBalance(String currentDate, String fromdate, String todate, String remark) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue[] queue = {getRequestQueue()};
        queue[0].getCache().clear();
        // Uses its own endpoint, distinct from the leaveAvailed one called at startup.
        String checkLeaveAvailedUrl = hostFile.checkLeaveBvailed();
        System.out.println("Leave Availed Url " + checkLeaveAvailedUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, checkLeaveAvailedUrl,
                response -> {
                    System.out.println("Leave Availed Response  " + response);
                    progressDialog.cancel();
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // "print" is read before the status is checked, so a response without it
                        // throws even on "Y". The catch then only logs, and the chain stops
                        // silently.
                        String print = object.getString("print");

                        if (status.equalsIgnoreCase("Y")) {
                            // A "Y" status continues to the server date check without asking the
                            // user.
                            currentDateTime(currentDate, fromdate, todate, remark);
                        }else {
                            // For any other status, the server's message is shown. "Okay"
                            // continues the chain anyway, and "No" stops it. Because the dialog
                            // cannot be cancelled, the user must press one of the two buttons.
                            new AlertDialog.Builder(LeaveFISActivity.this)
                                    .setIcon(R.drawable.icon)
                                    .setTitle("Note : ")
                                    .setMessage(print)
                                    .setCancelable(false)
                                    .setPositiveButton("Okay", (dialog, which) -> {
                                        currentDateTime(currentDate, fromdate, todate, remark);
                                        dialog.dismiss();
                                    })
                                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    System.out.println("XXX response = " + response);
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The dates sent here are the ddMMyyyy strings built in the submit handler, the
                // same ones later sent to the save request.
                HashMap<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("LEAVEBALANACE", LEAVEBALANACE);
                param.put("fromDate", fromdate);
                param.put("toDate", todate);
                System.out.println("Leave Availed param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // add it to the RequestQueue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue[0].add(stringRequest);
    }

    /**
     * Fetches the financial year end date, which bounds both pickers, and installs the to-date
     * touch listener once a usable date arrives. It shows no progress dialog.
     */
    public void checkFinancialYearForLeaveDateSelection() {
        final RequestQueue[] queue = {getRequestQueue()};
        queue[0].getCache().clear();
        String checkFinancialYearForDateSelectionUrl = hostFile.psr_get_finanicalyearwisedate();
        System.out.println("Leave Availed Url " + checkFinancialYearForDateSelectionUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, checkFinancialYearForDateSelectionUrl,
                response -> {
                    System.out.println("Leave Availed Response  " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // Any status other than "Y" leaves financial_year_end_date null, so both
                        // pickers stay unavailable.
                        if (status.equalsIgnoreCase("Y")) {
                            JSONArray array = object.getJSONArray("get_finanicalyearwisedate");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                // Assigned before the validity check, so the from-date listener
                                // sees empty or "null" values too and refuses to open.
                                financial_year_end_date = object1.getString("financial_year_end_date");
                                System.out.println("financial year " + financial_year_end_date);

                                if (financial_year_end_date.equalsIgnoreCase("")
                                        || financial_year_end_date.equalsIgnoreCase("null")) {
                                    Toast.makeText(LeaveFISActivity.this, "Financial year date not found, please try again.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Split only for a usable value. This also guarantees that
                                    // financialYearDate exists whenever the from-date check
                                    // passes.
                                    financialYearDate = financial_year_end_date.split("-");
                                    // The listener is set inside the row loop, so with several
                                    // rows the last usable row's dates are the ones in effect.
                                    todateEdittext.setOnTouchListener((view, motionEvent) -> {
                                        // The to date can be picked only after a from date has
                                        // been chosen, because the from date becomes the picker's
                                        // minimum.
                                        if (fromDateEdittext.getText().toString().equalsIgnoreCase("")
                                                || fromDateEdittext.getText().toString().equalsIgnoreCase("null")) {
                                            Toast.makeText(LeaveFISActivity.this, "Please select from date first", Toast.LENGTH_SHORT).show();

                                        } else {
                                            // As with the from date, the dialog opens on
                                            // ACTION_UP, so one tap opens one dialog.
                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                try {
                                                    Calendar c = Calendar.getInstance();
                                                    System.out.println("ccccccccccccnow" + c);

                                                    datePickerDialog =
                                                            new DatePickerDialog(LeaveFISActivity.this,
                                                                    (view1, year, monthOfYear, dayOfMonth) -> {
                                                                        String dt = "";
                                                                        if (dayOfMonth < 10) {
                                                                            dt = String.valueOf("0" + dayOfMonth);
                                                                        } else {
                                                                            dt = String.valueOf(dayOfMonth);
                                                                        }
                                                                        String mnt = "";
                                                                        monthOfYear = monthOfYear + 1;
                                                                        if (monthOfYear < 10) {
                                                                            mnt = String.valueOf("0" + monthOfYear);
                                                                        } else {
                                                                            mnt = String.valueOf(monthOfYear);
                                                                        }
                                                                        // Written as dd/MM/yyyy with the same padding as the
                                                                        // from-date picker, so the submit handler can parse
                                                                        // both fields with one pattern.
                                                                        todateEdittext.setText(dt + "/" + mnt + "/" + year);

                                                                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                                                    c.get(Calendar.DAY_OF_MONTH));
                                                    datePickerDialog.show();
                                                    // The minimum is the chosen from date and the
                                                    // maximum is the financial year end, so a to date
                                                    // before the from date or past the year's end cannot
                                                    // be picked.
                                                    String date = fromDateEdittext.getText().toString().trim();
                                                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                                    Date date1 = formatter.parse(date);
                                                    String date2 = SalesEntryFormNew.getCalculatedDate(financialYearDate[2] + "/" + financialYearDate[1] + "/" + financialYearDate[0], 0);
                                                    Date date22 = formatter.parse(date2);
                                                    datePickerDialog.getDatePicker().setMinDate(date1.getTime());
                                                    datePickerDialog.getDatePicker().setMaxDate(date22.getTime());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // The first touch makes the field non-focusable, so
                                            // text enters only through the picker.
                                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                                todateEdittext.setFocusable(false);
                                            }
                                        }
                                        return false;
                                    });
                                }
                            }
                        } else {
                            Toast.makeText(LeaveFISActivity.this, "Financial year date not found, please try again.", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                },
                error -> {
                    // No progress dialog exists for this request, so the error branches only log
                    // the error and show the matching connection dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LeaveFISActivity.this, "parse");

                    }
                });

        // As with the other requests, caching is off and the queue cache was cleared, so each
        // screen opening fetches the date again.
        stringRequest.setShouldCache(false);
        // add it to the RequestQueue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue[0].add(stringRequest);
    }
}
