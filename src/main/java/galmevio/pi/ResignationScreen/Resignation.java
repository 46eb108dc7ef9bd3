/*
 * Runs a resignation form: the user enters name, email, login id, phone and password, picks a
 * reason and whether notice was served, and chooses a last working date. On create, the activity
 * reads the stored login record for the employee and app ids, then wires the spinners, the date
 * field and the submit button. Submit checks the date with compareDate, validates the fields in
 * order, and only then posts the form with Volley. The raw reply is held in a field and parsed by
 * ResignationAysnc, which on success wipes the local tables and opens LoginScreen.
 */
package galmevio.pi.ResignationScreen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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
import java.util.Map;
import java.util.TimeZone;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.R;

import org.json.JSONObject;

public class Resignation extends AppCompatActivity {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    public String email_validation = "[a-zA-Z0-9._-]+\\@+[a-zA-Z0-9._-]+\\.+[a-z]+";
    private Button resignButton;
    private EditText nameEdittext,emailEdittext,loginidEdittext,phoneEdittext,passwordEdittext;
    Spinner reasonSpinner,noticePeriodSpinner;
    TextView toolbar_title,toolbar_rightTextview;
    EditText lastWorkingDateEdittext;
    DatePickerDialog datePicker;
    ProgressDialog progressDialog;
    /**
     * These strings are shared state: the submit listener fills the form values, onCreate fills
     * the ids from the stored login, and resignationVolly and ResignationAysnc read them later,
     * including the response body.
     */
    String nameString,empIdDb,passwordString,NDWD_code,regisnationResponseFromVolly,emailString,loginidString,branchIddb,appIddb,phoneString,reasonString,noticePeriodString,lastworkingDateString,regisnationUrl;
    HostFile hostFile=new HostFile();
    Database db=new Database();
    Toolbar toolbar;
    /**
     * Set by compareDate on each submit and read right after it; the form is sent only while it is
     * true.
     */
    boolean regignedate=false;
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Both lists put "Select" at index 0 as a placeholder, which the adapters disable and the
     * submit checks reject.
     */
    ArrayList<String> reasonSpinnerList=new ArrayList<>();
    ArrayList<String> noticePeriodSpinnerList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resignation);
        nameEdittext = findViewById(R.id.register_name_edittext);
        emailEdittext = findViewById(R.id.register_email_edittext);
        loginidEdittext = findViewById(R.id.register_loginid_edittext);
        phoneEdittext = findViewById(R.id.register_phone_edittext);
        passwordEdittext = findViewById(R.id.register_password_edittext);
        reasonSpinner = findViewById(R.id.register_reason_spinner);
        noticePeriodSpinner = findViewById(R.id.register_notice_period);
        lastWorkingDateEdittext = findViewById(R.id.register_last_working_date);
        resignButton = findViewById(R.id.register_register_button);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        Log.e("MyLog", "My_Log");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawerFragment, new Drawer())
                .commit();
        toolbar_title.setText("Resignation");
        DrawerLayout drawer = findViewById(R.id.resignation_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Called with an empty key here, the same key used for a missing connection in the Volley
        // error handler.
        interNetDialogBox.internetDialogBox(this,"");
        // The ids used in the request come only from this stored record; if the UserLogin table
        // has no data they stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = "+empIdDb);

        }
        // Press-and-hold reveal: a touch whose x reaches into the right-hand compound drawable
        // shows the text on ACTION_DOWN and masks it again on ACTION_UP. Touches elsewhere return
        // false, so normal editing still works.
        passwordEdittext.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= (passwordEdittext.getRight() -
                    passwordEdittext.getCompoundDrawables()[2].getBounds().width())) {

                passwordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());

                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordEdittext.setSelection(passwordEdittext.getText().length());
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawX() >= (passwordEdittext.getRight() -
                    passwordEdittext.getCompoundDrawables()[2].getBounds().width())) {

                passwordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                passwordEdittext.setSelection(passwordEdittext.getText().length());

                return true;
            }

            return false;
        });
        reasonSpinnerList.add("Select");
        reasonSpinnerList.add("Business Closure");
        reasonSpinnerList.add("Personal");
        reasonSpinnerList.add("Culture");
        reasonSpinnerList.add("Growth");
        reasonSpinnerList.add("Money");
        reasonSpinnerList.add("Superior");
        reasonSpinnerList.add("Self Marriage");
        // Both adapters share this pattern: row 0 cannot be chosen from the drop-down, and the
        // open list highlights the current choice.
        ArrayAdapter<String> brnachArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, reasonSpinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView( position, convertView, parent );
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER);

                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                if(position==0){
                    mTextView.setTextColor(Color.GRAY);
                }
                else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                // This check runs after the placeholder coloring, so its colors are the ones
                // shown: the selected row gets a green background with white text, and every other
                // row gets black text on white.
                if (position == reasonSpinner.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
            @Override
            public View getView (int position, View convertView, ViewGroup parent) {
                View mView = super.getView( position, convertView, parent );
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize( 14 );
                mView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 keeps "Select" from being picked from the list, although it
                // stays the first selection when the spinner is created.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        reasonSpinner.setAdapter(brnachArrayAdapter);
        noticePeriodSpinnerList.add("Select");
        noticePeriodSpinnerList.add("No");
        noticePeriodSpinnerList.add("Yes");
        ArrayAdapter<String> noticePeriodSpinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, noticePeriodSpinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView( position, convertView, parent );
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER);

                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                if(position==0){
                    mTextView.setTextColor(Color.GRAY);
                }
                else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                if (position == noticePeriodSpinner.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
            @Override
            public View getView (int position, View convertView, ViewGroup parent) {
                View mView = super.getView( position, convertView, parent );
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize( 14 );
                mView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        noticePeriodSpinner.setAdapter(noticePeriodSpinnerArrayAdapter);
        // This also fires for the initial "Select" item when the adapter is set; that value is not
        // "No", so the field starts at today plus 7 days and is locked.
        noticePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String noticePeriodServed=noticePeriodSpinner.getSelectedItem().toString().trim();


                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = new Date();
                System.out.println(sdf.format(strDate));

                // With "No", the date starts at today and stays editable. Submitting it unchanged
                // makes compareDate report the current date, so the user must pick a later day.
                if(noticePeriodServed.equalsIgnoreCase("No")){
                    String dateString = getCalculatedDate("dd/MM/yyyy", 0);
                    lastWorkingDateEdittext.setText(dateString);
                    lastWorkingDateEdittext.setEnabled(true);
                    lastWorkingDateEdittext.setTextColor(getResources().getColor(R.color.black));
                }else {
                    String dateString = getCalculatedDate("dd/MM/yyyy", 7);
                    lastWorkingDateEdittext.setText(dateString);
                    // Once disabled, the view no longer calls its touch listener, so the date
                    // picker cannot open and the 7-day date is the one submitted.
                    lastWorkingDateEdittext.setEnabled(false);
                    lastWorkingDateEdittext.setTextColor(getResources().getColor(R.color.grey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A new dialog is built on each ACTION_UP and opens on today. Returning false lets the
        // EditText go on handling the touch itself.
        lastWorkingDateEdittext.setOnTouchListener((view, motionEvent) -> {
            try {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Calendar calendar = Calendar.getInstance();
                    datePicker = new DatePickerDialog(Resignation.this, (datePicker, year, monthOfYear, dayOfMonth) -> {
                        String dateStr = String.valueOf(dayOfMonth);
                        // The picker's month is zero-based, hence the +1. Both parts are
                        // zero-padded, so day 5 and month index 2 give "05/03/" followed by the
                        // year, which is the dd/MM/yyyy form compareDate parses.
                        String monthStr = String.valueOf(monthOfYear+1);
                        if (dayOfMonth < 10) {
                            dateStr = "0" + dayOfMonth;
                        }
                        if (monthOfYear+1< 10) {
                            monthStr = "0" + (monthOfYear+1);
                        }
                        lastWorkingDateEdittext.setText(dateStr +"/"+ monthStr +"/"+ year);

                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.show();
                    // the picker allows dates from today up to 15 days ahead
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String todayDateString = getCalculatedDate("dd/MM/yyyy", 0);
                    String afterBothDaysDateString = getCalculatedDate("dd/MM/yyyy", 15);
                    // The bounds go through format and parse so that each becomes midnight local
                    // time of its day, which leaves the time of day out of the limits.
                    Date dateAfterBothDays = sdf.parse(afterBothDaysDateString),
                            todayDate=sdf.parse(todayDateString);
                    datePicker.getDatePicker().setMinDate(todayDate.getTime());
                    datePicker.getDatePicker().setMaxDate(dateAfterBothDays.getTime());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        });

        resignButton.setOnClickListener(view -> {

            // All inputs are read and trimmed into the shared fields before any checks, so spaces
            // alone count as empty.
            nameString=nameEdittext.getText().toString().trim();
            emailString=emailEdittext.getText().toString().trim();
            loginidString=loginidEdittext.getText().toString().trim();
            phoneString=phoneEdittext.getText().toString().trim();
            passwordString=passwordEdittext.getText().toString().trim();
            reasonString=reasonSpinner.getSelectedItem().toString().trim();
            noticePeriodString=noticePeriodSpinner.getSelectedItem().toString().trim();
            lastworkingDateString=lastWorkingDateEdittext.getText().toString().trim();

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Today is formatted as the device's local calendar day, matching the picker and
            // getCalculatedDate.
            sdf.setTimeZone(TimeZone.getDefault());
            String todayDate = sdf.format(Calendar.getInstance().getTime());

            // Runs before field validation, so a date toast such as "Back date can't submit" can
            // show even when another field is still empty. An empty date fails to parse and clears
            // the flag.
            compareDate(todayDate,lastworkingDateString);

            // Only the first failing check in this chain reports an error; later fields are not
            // checked until it is fixed.
            if(nameString.isEmpty()){
                nameEdittext.setError("Please enter name");
            }
            else if(emailString.isEmpty()){
                emailEdittext.setError("Please enter email");
            }
            else if(loginidString.isEmpty()){
                loginidEdittext.setError("Please enter username");
            }
            else if(phoneString.isEmpty()){
                phoneEdittext.setError("Please enter phone number");
            }
            else if(passwordString.isEmpty()){
                passwordEdittext.setError("Please enter password");
            }
            else if(reasonString.isEmpty()||reasonString.equalsIgnoreCase("Select")){
                Toast.makeText(this, "Please select reason for leaving.", Toast.LENGTH_SHORT).show();
            }
            else if(noticePeriodString.isEmpty()||noticePeriodString.equalsIgnoreCase("Select")){
                Toast.makeText(this, "Please select notice period served or not ", Toast.LENGTH_SHORT).show();
            }
            else {
                // When every field is filled, the request goes out only if the email matches and
                // compareDate has set the flag. A valid email with a rejected date stops here
                // without a further message, because compareDate already showed one.
                if(!emailString.matches(email_validation)){ // checking for email id entered format
                    emailEdittext.setError("Please enter valid email id");
                }
                else if(regignedate){
                    Toast.makeText(Resignation.this, "Submit", Toast.LENGTH_SHORT).show();
                    resignationVolly(emailString,nameString,phoneString,reasonString,loginidString,passwordString,lastworkingDateString);
                }
            }

        });

    }

    public void resignationVolly(String emailString, String nameString, String phoneString, String reasonString, String loginidString, String passwordString, String lastworkingDateString) {
        // The progress dialog stays up until the error handler or ResignationAysnc.onPostExecute
        // dismisses it.
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        // Each submit builds its own queue; both callbacks stop it once the single request has
        // finished.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        regisnationUrl = hostFile.resignUrl();
        System.out.println("Url "+regisnationUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,regisnationUrl, response -> {
            requestQueue.stop();
            regisnationResponseFromVolly = response;
            System.out.println("XXX response = "+regisnationResponseFromVolly);
            // Parsing of the stored body continues in the AsyncTask, which reads the field set
            // just above.
            new ResignationAysnc().execute();
        }, error -> {
            requestQueue.stop();
            progressDialog.dismiss();
            // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested
            // before NetworkError or it would show the generic network dialog. Any other
            // VolleyError only dismisses the progress dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
               interNetDialogBox.internetDialogBox(this,"server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Sent as form fields of the POST body. The ids come from the stored login record
                // rather than from the form.
                params.put("empId",empIdDb);
                params.put("appId",appIddb);
                params.put("email",emailString);
                params.put("name",nameString);
                params.put("phone",phoneString);
                params.put("reason",reasonString);
                params.put("loginid",loginidString);
                params.put("password",passwordString);
                // The slashes are removed, so the date 05/03 plus a four-digit year becomes eight
                // digits in ddMMyyyy order.
                params.put("lwd",lastworkingDateString.replaceAll("/",""));
                // The logged copy hides the password while the real map is the one sent.
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.put("password","****");
                System.out.println("param = "+logParams);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTime = 30 * 1000;
        // 30 seconds per attempt, one retry, backoff multiplier 1.0, so the second attempt also
        // waits 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Reads the "msg" value from the stored response and picks the outcome on the UI thread.
     */
    public class ResignationAysnc extends AsyncTask<Void, Void,Void> {
        String status;


        @Override

        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override

        protected Void doInBackground(Void... params) {
            try {
                // If the body is not JSON or has no "msg", the exception is caught and status
                // stays null.
                status=new JSONObject(regisnationResponseFromVolly).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }



        @Override

        protected void onPostExecute(Void v) {

            super.onPostExecute(v);
            progressDialog.dismiss();
            // Matched without regard to case, so "success" also counts; a null status fails this
            // test and reaches the last branch.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(Resignation.this, "Successfully Resigned", Toast.LENGTH_SHORT).show();
                // On success, the login record and the other local tables are cleared before the
                // app returns to the login screen.
                db.deleteAllRow("UserLogin");
                db.deleteAllRow("checkin_checkout");
                db.deleteAllRow("checkoutTable");
                db.deleteAllRow("weeklyLeaveTable");
                db.deleteAllRow("fourdigitPin");
                db.deleteAllRow("officeLocation");
                Intent loginScreen=new Intent(Resignation.this, LoginScreen.class);
                startActivity(loginScreen);
            }
            else if(status != null && status.contains("Invalid userid or password!")){
                Toast.makeText(Resignation.this, "Invalid userid or password!", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(Resignation.this, "You cannot be able to resign due to some technical error.", Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Adds the given number of days to the current date in the default time zone and formats the
     * result; the calendar rolls across month and year ends, so day 360 plus 7 lands in the next
     * year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // sets regignedate only when the last working date lies after today
    void compareDate(String todaysDateStrnig,String lastWorkingDateString){
        // Both strings are expected in dd/MM/yyyy; a parse failure clears the flag and returns
        // before any toast.
        String dateStart=todaysDateStrnig;
        String dateStop=lastWorkingDateString;

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        Date d1 = null;

        Date d2 = null;

        try {

            d1 = format.parse(dateStart);

            d2 = format.parse(dateStop);

        } catch (ParseException e) {

            e.printStackTrace();

            regignedate=false;

            return;

        }

        System.out.println("date1 : " + format.format(d1));

        System.out.println("date2 : " + format.format(d2));

        // Both parsed dates are midnight local time, so comparing them compares whole days.
        Calendar cal1 = Calendar.getInstance();

        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(d1);

        cal2.setTime(d2);

        // For example, today plus 7 is after today and sets the flag to true, the only outcome
        // that allows the form to be sent.
        if (cal2.after(cal1)) {

            System.out.println("Date1 is after Date2");

            regignedate=true;

        }

        if (cal2.before(cal1)) {

            System.out.println("Date1 is before Date2");

            Toast.makeText(this, "Back date can't submit", Toast.LENGTH_SHORT).show();

            regignedate=false;

        }

        // Calendar.equals also compares calendar settings, which match here because both come from
        // Calendar.getInstance, so this case covers the same day.
        if (cal1.equals(cal2)) {

            System.out.println("Date1 is equal Date2");

            Toast.makeText(this, "You can't select current date", Toast.LENGTH_SHORT).show();

            regignedate=false;

        }

    }

}
