/*
 * Collects a customer lead in a form and posts it to a lead-capture endpoint with Volley. onCreate
 * wires the drawer and toolbar, reads the saved login row for the NDWD code, and fills two
 * spinners whose first "--None--" row is a disabled placeholder. It also opens a date picker
 * limited to a short window whenever the date field is tapped. The submit button checks the fields
 * in a fixed order, and only when all pass does it call eLeadRegisterSaveVolly, which shows a
 * progress dialog, sends a form-encoded POST and reports either the server text or a dialog chosen
 * by error type. The activity finishes only after the user confirms a successful response.
 */
package galmevio.pi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.ResignationScreen.Resignation;

/**
 * Screen state lives in fields so that the listeners created in onCreate and the Volley callbacks
 * can reach the same views and login values.
 */
public class ELeadRegistrationFormActivity extends AppCompatActivity {

    /**
     * Receives the key that onErrorResponse picks for each Volley error type, together with this
     * activity as the context.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    EditText first_name_edittext,last_name_edittext,phone_number_edittext,customer_pin_code_edittext,elead_date;
    Spinner calling_time,purchase_interst;
    Toolbar toolbar;
    TextView toolbar_rightTextview,toolbar_title;
    /**
     * Created in eLeadRegisterSaveVolly and dismissed by whichever Volley callback runs, so each
     * submit has its own dialog.
     */
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    /**
     * Rebuilt on every tap of the date field, so each opening starts at the current day.
     */
    DatePickerDialog datePicker;
    TextView ndw_code_elead;

    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * These are filled from the login row only when one exists; otherwise they stay null.
     * NDWD_code is the only one this screen reads, as the text of ndw_code_elead.
     */
    String empIdDb,appIddb,branchIddb,NDWD_code;

    /**
     * Both lists hold a "--None--" placeholder at index 0, which the adapters disable and the
     * submit checks reject.
     */
    ArrayList<String> timeSlot = new ArrayList<>();
    ArrayList<String> PurchaseInterestList = new ArrayList<>();
    Button  elead_register_submit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elead_registration_form);

        first_name_edittext = findViewById(R.id.first_name_edittext);
        last_name_edittext = findViewById(R.id.last_name_edittext);
        phone_number_edittext = findViewById(R.id.phone_number_edittext);
        customer_pin_code_edittext = findViewById(R.id.customer_pin_code_edittext);
        elead_date = findViewById(R.id.elead_date);
        calling_time = findViewById(R.id.calling_time);
        ndw_code_elead = findViewById(R.id.ndw_code_elead);
        elead_register_submit_button = findViewById(R.id.elead_register_submit_button);
        purchase_interst = findViewById(R.id.purchase_interst);

        toolbar =  findViewById(R.id.toolbar);
        toolbar_title =toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview =toolbar.findViewById(R.id.toolbar_right_text);
        Log.e("MyLog", "My_Log");
        // Using replace rather than add keeps a single Drawer fragment in the container, even if
        // onCreate runs again after the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("eLead Register");
        DrawerLayout drawer = findViewById(R.id.elead_register_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state, and the
        // colour call after it tints that icon white.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // The row is read with key "1"; if no UserLogin data exists, the ids and the code remain
        // null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // With no login row this sets null, which a TextView shows as empty text, so a submit
        // later stops at the NDWD code check.
        ndw_code_elead.setText(NDWD_code);

        timeSlot.add("--None--");
        timeSlot.add("9am - 11am");
        timeSlot.add("11am - 1pm");
        timeSlot.add("1pm - 3pm");
        timeSlot.add("3pm - 5pm");
        timeSlot.add("5pm to 7pm");
        // In the dropdown, the row at the spinner's current selection gets a green background with
        // white text, and every other row is painted white with black text. The closed spinner
        // shows its item at 14sp.
        ArrayAdapter<String> countryAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, timeSlot) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == 0) mTextView.setTextColor(Color.GRAY);
                else mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                // Comparing with getSelectedItemPosition on each call marks the chosen slot
                // whenever the dropdown rows are drawn or recycled.
                if (position == calling_time.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            // the "--None--" placeholder row cannot be picked
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        calling_time.setAdapter(countryAdapter1);

        // The picker opens only on ACTION_UP, so one tap gives one dialog rather than one per down
        // or move event. Returning false leaves the event to the EditText's own handling.
        elead_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction()==MotionEvent.ACTION_UP)
                    {
                        final Calendar c = Calendar.getInstance();
                        int f_year = c.get(Calendar.YEAR);
                        int f_month = c.get(Calendar.MONTH);
                        int f_day = c.get(Calendar.DAY_OF_MONTH);
                        datePicker = new DatePickerDialog(ELeadRegistrationFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // Day and month are zero-padded, and the picker's month is
                                // 0-based, so day 5 with month index 2 becomes "05/03/" followed
                                // by the year. This is the same dd/MM/yyyy pattern used to build
                                // the bounds below.
                                String sL_dayL = day < 10 ? "0" + day : String.valueOf(day);
                                String sL_monthL = (month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1));
                                elead_date.setText(sL_dayL + "/" + sL_monthL + "/" + year);
                            }
                        }, f_year, f_month, f_day);
                        datePicker.show();

                        // The bounds are the dates returned for offsets 1 and 15, parsed back with
                        // the same dd/MM/yyyy pattern. They are applied after show(); the visible
                        // picker picks up the new range.
                        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                        String start= Resignation.getCalculatedDate("dd/MM/yyyy", 1);
                        String end= Resignation.getCalculatedDate("dd/MM/yyyy", 15);
                        final Date endDate1 = f.parse(end);
                        // If either string fails to parse, the exception is caught below and the
                        // dialog, already shown, stays open without bounds.
                        final Date startDate1 = f.parse(start);
                        datePicker.getDatePicker().setMinDate(startDate1.getTime());
                        datePicker.getDatePicker().setMaxDate(endDate1.getTime());
                    } }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

        });


        // The chosen label is sent as the product interest value after trimming, so these strings
        // are also what the server receives.
        PurchaseInterestList.add("--None--");
        PurchaseInterestList.add("Camera");
        PurchaseInterestList.add("REF");
        PurchaseInterestList.add("Life Style Goods");
        PurchaseInterestList.add("Camcorder");
        PurchaseInterestList.add("Pana Beauty");
        PurchaseInterestList.add("WM");
        PurchaseInterestList.add("MWO");
        PurchaseInterestList.add("RAC");
        PurchaseInterestList.add("Deep Freezer");
        PurchaseInterestList.add("LED");
        PurchaseInterestList.add("Audio");
        PurchaseInterestList.add("Cassette AC");
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, PurchaseInterestList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == 0) mTextView.setTextColor(Color.GRAY);
                else mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == purchase_interst.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            // the "--None--" placeholder row cannot be picked
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        purchase_interst.setAdapter(countryAdapter);


        elead_register_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first_name_editttext = first_name_edittext.getText().toString();
                String last_name_edittext_String = last_name_edittext.getText().toString();
                String phone_number_edittext_String = phone_number_edittext.getText().toString();
                String customer_pin_code_edittext_String = customer_pin_code_edittext.getText().toString();
                String elead_dates = elead_date.getText().toString();
                String ndws_code = ndw_code_elead.getText().toString();
                // Both adapters hold entries, so getSelectedItem returns one; its trimmed text is
                // compared with the placeholder below.
                String product_interest = purchase_interst.getSelectedItem().toString().trim();
                String elead_register_time_slot = calling_time.getSelectedItem().toString().trim();


                // Checks run in this order, and only the first failing one shows a toast; the last
                // name is not required. The phone and PIN checks test only a minimum length of 10
                // and 6 characters, so longer input also passes. Both spinners reject the
                // placeholder because they show index 0 until the user picks another row, even
                // though isEnabled stops it from being chosen in the dropdown.
                if(first_name_editttext.equalsIgnoreCase("")){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please enter customer first name", Toast.LENGTH_SHORT).show();
                }else if(phone_number_edittext_String.equalsIgnoreCase("")||phone_number_edittext_String.length() < 10){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please enter 10 digit customer mobile number", Toast.LENGTH_SHORT).show();
                }else if(customer_pin_code_edittext_String.equalsIgnoreCase("")||customer_pin_code_edittext_String.length() < 6){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please enter valid customer PIN code", Toast.LENGTH_SHORT).show();
                }else if(product_interest.equalsIgnoreCase("")||product_interest.equalsIgnoreCase("--None--")){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please select Product Interest of Customer", Toast.LENGTH_SHORT).show();
                }else if(elead_dates.equalsIgnoreCase("")){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please select date.", Toast.LENGTH_SHORT).show();
                }else if(elead_register_time_slot.equalsIgnoreCase("")||elead_register_time_slot.equalsIgnoreCase("--None--")){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Please select time slot for the calling", Toast.LENGTH_SHORT).show();
                }else if(ndws_code.equalsIgnoreCase("")){
                    Toast.makeText(ELeadRegistrationFormActivity.this, "Your NDWD code are missing", Toast.LENGTH_SHORT).show();
                }else {
                    // Argument order differs from the form order: product interest comes fourth
                    // and the PIN last, matching the parameter list of eLeadRegisterSaveVolly.
                    eLeadRegisterSaveVolly(first_name_editttext,last_name_edittext_String,phone_number_edittext_String,product_interest,elead_dates,elead_register_time_slot,
                            ndws_code,customer_pin_code_edittext_String);
                }

            }
        });

    }


    /**
     * Builds a new request queue for each submit and sends the fields as a POST. The progress
     * dialog stays up until one of the two callbacks dismisses it.
     */
    public void eLeadRegisterSaveVolly(final String firstname,final  String last_name,final  String phone,final  String cat,final  String date,final  String time,final  String ndw
            ,final  String pin){
        progressDialog = ProgressDialog.show(ELeadRegistrationFormActivity.this, "","Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(ELeadRegistrationFormActivity.this);
        // Together with setShouldCache(false) below, this keeps any cached reply from answering
        // the request.
        requestQueue.getCache().clear();
        String url = hostFile.eleadResignation();
        System.out.println("Url " + url);
        com.android.volley.Response.Listener<String> responseListener = new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is stopped in both callbacks because it was made for this one request;
                // the next submit builds a new one.
                progressDialog.dismiss();
                requestQueue.stop();
                AlertDialog.Builder builder = new AlertDialog.Builder(ELeadRegistrationFormActivity.this);
                // The raw response body becomes the message. The dialog cannot be cancelled, so
                // "Okay" is the only way out, and it closes this screen.
                builder.setMessage(response);
                builder.setTitle("Alert !");
                builder.setCancelable(false);
                builder.setPositiveButton("Okay", (DialogInterface.OnClickListener) (dialog, which) -> {
                    finish();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        };
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                requestQueue.stop();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested first to get its own empty-key dialog. An error of none of these types
                // dismisses the progress dialog but shows nothing.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ELeadRegistrationFormActivity.this,"parse");
                }
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("encoding","UTF-8");
                param.put("first_name",firstname);
                param.put("last_name",last_name);
                param.put("mobile",phone);
                param.put("00N5g00000T2yGu",cat);
                param.put("00N5g00000dJGUD",date);
                param.put("00N5g00000T2yHB",time);
                param.put("00N5g00000T2yGo",ndw);
                param.put("00N5g00000T2yGr",pin);
                param.put("oid","YOUR_ORG_ID");
                param.put("retURL","https://google.com");
                param.put("Source_of_Leads__c","PRISM");
                param.put("recordType","0125g000000ZvB5");
                param.put("submit","submit");
                param.put("debug","1");
                param.put("debugEmail","lead.debug@mail.example");
                System.out.println("param = " +param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier; a
        // retry resends the same form body.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
