/*
 * Collects one store's monthly schedule entry and posts it to a server. The entry holds employee
 * id, code, number of floors, count of FIS, week-off day, and opening and closing times. onCreate
 * builds the week-off spinner, wires two time pickers, fills the id and code fields from the
 * stored login row, and works out today's date and month key once. The save button checks the
 * fields in a fixed order and calls saveDealerinfo only when every check passes. saveDealerinfo
 * sends the current field text plus the values from onCreate, closes the screen on success and
 * shows a dialog for known error types.
 */
package galmevio.pi.FISMonthlyJobSchedule;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

public class FISMonthlyJobScheduleActivity extends AppCompatActivity {

    /**
     * Both time pickers write amPm, so it only holds the suffix of whichever time was picked last;
     * dateString3 is today's date set once in onCreate and reused for both times in the request.
     */
    String amPm,dateString2,dateString3;
    TimePickerDialog timePickerDialog;
    int currentHour;
    TextView openingTime, closingTime,ndwcode,empIdedit;
    Calendar calendar;
    int currentMinute;
    Button save_monthlyschedule;
    /**
     * These are filled only when a UserLogin row exists; otherwise they stay null, and the id and
     * code views below end up with no text.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam, monthparam;
    String[] parts;
    EditText floarsNo, noOffis;
    ArrayAdapter<String> daylist;
    Spinner weekoffdaySpinner;
    /**
     * Spinner position: 0 is "All Day Open", and 1 to 7 are Monday to Sunday, in the same order as
     * the list given to the adapter.
     */
    int day;
    /**
     * Empty means no week-off choice yet, and the save check rejects it.
     */
    String selectedDay = "";
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fismonthly_job_schedule);
        ndwcode=findViewById(R.id.ndwcode);
        weekoffdaySpinner = findViewById(R.id.weekoffdaySpinner);
        empIdedit=findViewById(R.id.empId);
        floarsNo = findViewById(R.id.floarsNo);
        noOffis = findViewById(R.id.noOffis);
        openingTime = findViewById(R.id.openingTime);
        closingTime = findViewById(R.id.closingTime);
        save_monthlyschedule = (Button) findViewById(R.id.save_monthlyschedule);


        List<String> list = new ArrayList<String>();
        list.add("All Day Open");
        list.add("Monday");
        list.add("Tuesday");
        list.add("Wednesday");
        list.add("Thursday");
        list.add("Friday");
        list.add("Saturday");
        list.add("Sunday");
        daylist = new ArrayAdapter<String>(FISMonthlyJobScheduleActivity.this, android.R.layout.simple_spinner_item, list);
        daylist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekoffdaySpinner.setPrompt("Select Store Closing Day");
        weekoffdaySpinner.setAdapter(daylist);
        weekoffdaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branches map the position to the same label the adapter shows, so reordering
                // the list needs the same change here; a position outside 0 to 7 leaves
                // selectedDay as it was.
                day = weekoffdaySpinner.getSelectedItemPosition();
                if (day == 0) {
                    selectedDay = "All Day Open";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 1) {
                    selectedDay = "Monday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 2) {
                    selectedDay = "Tuesday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 3) {
                    selectedDay = "Wednesday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 4) {
                    selectedDay = "Thursday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 5) {
                    selectedDay = "Friday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 6) {
                    selectedDay = "Saturday";
                    Log.e("weekoffday", selectedDay);
                }
                if (day == 7) {
                    selectedDay = "Sunday";
                    Log.e("weekoffday", selectedDay);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the choice makes the save check stop with "Please Select Week Off Day".
                selectedDay = "";
            }
        });

        // Passes the same empty-string argument that the error handler uses for NoConnectionError.
        interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this,"");

        openingTime.setOnClickListener(view -> {
            // The clock is read on each click, so the picker opens at the current time and not at
            // the previous pick.
            calendar = Calendar.getInstance();
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);

            // The picker is in 12-hour mode, but the callback still gets sHour as 0 to 23. The
            // label therefore converts it to a 12-hour number and adds a suffix: 14:05 shows as
            // "02:05 PM" and 09:30 as "09:30 AM". The same text goes into openDate and closeDate.
            timePickerDialog = new TimePickerDialog(FISMonthlyJobScheduleActivity.this, (timePicker, sHour, sMinute) -> {
                if (sHour >= 12) {
                    amPm = " PM";
                } else {
                    amPm = " AM";
                }
                openingTime.setText(String.format("%02d:%02d", sHour % 12 == 0 ? 12 : sHour % 12, sMinute)+amPm);
            }, currentHour, currentMinute, false);
            timePickerDialog.show();
        });
        // Mirrors the opening picker and shares the calendar, currentHour, currentMinute and amPm
        // fields with it.
        closingTime.setOnClickListener(view -> {
            calendar = Calendar.getInstance();
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);

            timePickerDialog = new TimePickerDialog(FISMonthlyJobScheduleActivity.this, (timePicker, sHour, sMinute) -> {
                if (sHour >= 12) {
                    amPm = " PM";
                } else {
                    amPm = " AM";
                }
                closingTime.setText(String.format("%02d:%02d", sHour % 12 == 0 ? 12 : sHour % 12, sMinute)+amPm);
            }, currentHour, currentMinute, false);
            timePickerDialog.show();
        });

        // Only the login row with id "1" is read.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = " + NDWDCodeParam);
        }
        // If no login row was found these values are null, so the fields show no text and saving
        // stops at the first Toast.
        ndwcode.setText(NDWDCodeParam);
        empIdedit.setText(empIdDb);

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        dateString2 = sdf2.format(new Date());
        // The pattern ends in a space, so dateString3 has a trailing space; this is why monthparam
        // and getParams trim it.
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy ");
        dateString3 = sdf3.format(new Date());
        // "dd/MM/yyyy " splits into three parts: the day, the month and the year followed by a
        // space.
        parts = dateString3.split("/");
        // month key in yyyyMM form
        monthparam = parts[2].trim()+parts[1].trim();



        save_monthlyschedule.setOnClickListener(view -> {
            // Checks run top to bottom and only the first failing field gets a Toast, so the user
            // fixes one field per tap.
            if(ndwcode.getText().toString().isEmpty()){
                Toast.makeText(FISMonthlyJobScheduleActivity.this,"Please Enter NDWCODE",Toast.LENGTH_SHORT).show();
            }else if (empIdedit.getText().toString().isEmpty()){
                Toast.makeText(FISMonthlyJobScheduleActivity.this,"Please Enter EMP ID",Toast.LENGTH_SHORT).show();
            }
            else if (floarsNo.getText().toString().isEmpty()) {
                Toast.makeText(FISMonthlyJobScheduleActivity.this, "Please Enter Floars", Toast.LENGTH_SHORT).show();
            }  else if (noOffis.getText().toString().isEmpty()) {
                Toast.makeText(FISMonthlyJobScheduleActivity.this, "Please Enter Compititor Fis on Store", Toast.LENGTH_SHORT).show();
            }   else if (selectedDay.isEmpty()) {
                Toast.makeText(FISMonthlyJobScheduleActivity.this, "Please Select Week Off Day", Toast.LENGTH_SHORT).show();
            } else if ((closingTime.getText().toString().isEmpty()) || closingTime.getText().toString().equalsIgnoreCase("00:00 Time")) {
                Toast.makeText(FISMonthlyJobScheduleActivity.this, "Please Enter Valid Time", Toast.LENGTH_SHORT).show();
            } else if ((openingTime.getText().toString().isEmpty()) || openingTime.getText().toString().equalsIgnoreCase("00:00 Time")) {
                Toast.makeText(FISMonthlyJobScheduleActivity.this, "Please Enter Valid Time", Toast.LENGTH_SHORT).show();
            } else {
                saveDealerinfo();
            }
            });
        }

        /**
         * Sends the form as a POST to the URL from hostFile, with fields built in getParams. Any
         * success response counts as saved and closes the screen; errors are matched by Volley
         * type to a dialog key.
         */
        public void saveDealerinfo() {
            String URL = hostFile.psr_saveDealerinfo();
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                    response -> {

                        // Converts the raw response bytes using the platform's default charset,
                        // and only for logging.
                        String resultResponse = new String(response.data);
                        System.out.println("XXX response dealer = " + resultResponse);
                        Toast.makeText(FISMonthlyJobScheduleActivity.this,"Data Saved",Toast.LENGTH_SHORT).show();
                        finish();
                    }, error -> {
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FISMonthlyJobScheduleActivity.this, "parse");
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // These keys are the field names the server receives; renaming one changes the
                    // request.
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdedit.getText().toString().trim());
                    params.put("NDWDCode", ndwcode.getText().toString().trim());
                    // Both times use today's date from onCreate, giving text like "dd/MM/yyyy
                    // 02:05 PM". A closing time past midnight still carries the same day.
                    params.put("openDate", dateString3.trim() + " " + openingTime.getText());
                    params.put("closeDate", dateString3.trim() + " " + closingTime.getText());
                    params.put("weekOff", selectedDay.trim());
                    params.put("month", monthparam.trim());
                    params.put("floor", floarsNo.getText().toString().trim());
                    params.put("noOfFis", noOffis.getText().toString().trim());
                    System.out.println("param = " + params);
                    return params;
                }


            };
            // 30-second first timeout with one retry; a backoff multiplier of 1 adds the timeout
            // to itself, so the retry waits 60 seconds.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
            // Keeps Volley from storing this response in its cache.
            volleyMultipartRequest.setShouldCache(false);
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        }

    }
