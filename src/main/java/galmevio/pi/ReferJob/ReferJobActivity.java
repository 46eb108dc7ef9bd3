/*
 * Collects a job referral and posts it as form fields to the referral URL from HostFile. The
 * referral holds the candidate's name, mobile, last organization and salary, age and location,
 * plus a qualification, experience and designation picked from spinners. onCreate reads the
 * logged-in employee and branch from the stored UserLogin row, fills the three spinners with a
 * leading "Select" placeholder and wires the save button. The button runs a chain of checks and
 * calls saveReferal only when all of them pass. saveReferal shows a progress dialog and sends the
 * request; on success it shows the server message and closes the screen, and on failure it shows
 * an internet dialog chosen by error type.
 */
package galmevio.pi.ReferJob;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONObject;

public class ReferJobActivity extends AppCompatActivity {
    Spinner qualification, designation, experience;
    Button save_referal;
    ProgressDialog progressDialog;
    ArrayAdapter<String> experienceListAdapter, qualificationList, designationAdapter;
    EditText name, mobile, last_org, lsalary, age, region;
    /**
     * Character count of the mobile field, taken on each save tap before validation.
     */
    private int mobileLength;

    //urls

    HostFile hostFile = new HostFile();

    //setting InternetDialogBOx
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();


    // Spinner Drop down elements
    List<String> categories = new ArrayList<String>();
    List<String> experienceList = new ArrayList<String>();
    List<String> designationList = new ArrayList<>();
    String fisType, appid1, NDWD_code;

    //empId
    String empIdDb;
    Database db = new Database();
    UserTable userTable = new UserTable();

    //Login data
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appidParam, branchIdParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_job);

        qualification = findViewById(R.id.qualification);
        designation = findViewById(R.id.designation);
        experience = findViewById(R.id.experience);
        save_referal = findViewById(R.id.save_referal);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        last_org = findViewById(R.id.last_org);
        lsalary = findViewById(R.id.lsalary);
        age = findViewById(R.id.age);
        region = findViewById(R.id.region);


        //Internet Dialog
        interNetDialogBox.internetDialogBox(ReferJobActivity.this, "");


        //getting login data
        if (db.data_exists("UserLogin")) {
            //---------Getting LogintoDRawertable same data on Drawer--------
            loginData = loginDataMapper.getInfo("1");
            // Read only when a UserLogin row exists; otherwise empIdDb and branchIdParam stay null
            // and are sent as empty empId and branch.
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            appid1=loginData.app_id1;
            fisType=loginData.fisType;

            System.out.println("fisTypexxx=" + appidParam);
            System.out.println("fisTypexxx=" + appid1);
        }

        // Spinner Drop down elements
        designationList.add("Select");
        // Index 0 in each of the three lists is the "Select" placeholder. The spinner shows it
        // first, and the save handler treats it, in any letter case, as no choice.
        designationList.add("FIS");
        designationList.add("TEAM LEADER");
        designationList.add("BRANCH MIS COORDINATOR");
        designationList.add("TECHNICAL SPECIALIST");
        designationList.add("CHEF");
        designationList.add("MERCHANDISER");
        designationList.add("BRANCH TRAINER");
        designationList.add("RELATIONSHIP MANAGER");
        designationList.add("DEMONSTRATOR");
        designationList.add("BT");
        designationList.add("RELATIONSHIP EXECUTIVE");
        designationList.add("TELECALLER");
        designationList.add("SOA");
        // Creating adapter for spinner
        designationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, designationList);
        // Drop down layout style - list view with radio button
        designationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        designation.setPrompt("Select Designation");

        // attaching data adapter to spinner
        designation.setAdapter(designationAdapter);


        // Spinner Drop down elements
        categories.add("Select");
        categories.add("10th");
        categories.add("12th");
        categories.add("Graduation");
        categories.add("PG");
        // Creating adapter for spinner
        qualificationList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        qualificationList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualification.setPrompt("Select Qualification");

        // attaching data adapter to spinner
        qualification.setAdapter(qualificationList);

        // Spinner Drop down elements
        experienceList.add("Select");
        // The experience strings, such as "6 Month" or "20+ Year", are sent to the server exactly
        // as shown.
        experienceList.add("0");
        experienceList.add("6 Month");
        experienceList.add("1 Year");
        experienceList.add("2 Year");
        experienceList.add("3 Year");
        experienceList.add("5 Year");
        experienceList.add("6 Year");
        experienceList.add("7 Year");
        experienceList.add("8 Year");
        experienceList.add("9 Year");
        experienceList.add("10 Year");
        experienceList.add("11 Year");
        experienceList.add("12 Year");
        experienceList.add("13 Year");
        experienceList.add("14 Year");
        experienceList.add("15 Year");
        experienceList.add("16 Year");
        experienceList.add("17 Year");
        experienceList.add("18 Year");
        experienceList.add("19 Year");
        experienceList.add("20 Year");
        experienceList.add("20+ Year");

        /// Creating adapter for spinner
        experienceListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, experienceList);
        // Drop down layout style - list view with radio button
        experienceListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        experience.setPrompt("Select Experience");
        // attaching data adapter to spinner
        experience.setAdapter(experienceListAdapter);


        // The checks run top to bottom and stop at the first failure, so one tap marks at most one
        // field or shows one toast. Text fields get an inline error and spinners get a toast.
        save_referal.setOnClickListener(view -> {
            mobileLength = mobile.getText().toString().length();
            if (name.getText().toString().isEmpty()) {
                name.setError("Enter Name !");
            } else if (mobile.getText().toString().isEmpty()) {
                mobile.setError("Enter Contact!");
            } else if (mobileLength < 10) {
                // This check sets only a lower bound: "98765" (5 characters) is rejected, while
                // any text of 10 or more characters passes it.
                mobile.setError("Mobile number incorrect");
            } else if (last_org.getText().toString().isEmpty()) {
                last_org.setError("Enter Organization !");
            } else if (lsalary.getText().toString().isEmpty()) {
                lsalary.setError("Enter Salary !");
            } else if (age.getText().toString().isEmpty()) {
                age.setError("Enter Age !");
            } else if (region.getText().toString().isEmpty()) {
                region.setError("Enter Location of Application !");
            } else if (qualification.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                // Spinner checks come after all text fields, so a missing qualification is
                // reported only once every text field is filled.
                Toast.makeText(ReferJobActivity.this, "Select Qualification", Toast.LENGTH_SHORT).show();
            } else if (experience.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                Toast.makeText(ReferJobActivity.this, "Select Experience", Toast.LENGTH_SHORT).show();
            } else if (designation.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                Toast.makeText(ReferJobActivity.this, "Select Designation", Toast.LENGTH_SHORT).show();
            } else {
                // Designation and age are validated but not passed here; getParams reads them
                // straight from the views when the request body is built.
                saveReferal(name.getText().toString(), mobile.getText().toString(), last_org.getText().toString(), lsalary.getText().toString(),qualification.getSelectedItem().toString(),
                        experience.getSelectedItem().toString(), region.getText().toString());
            }
        });


    }

    /**
     * The qualification and experience parameters shadow the spinner fields of the same names.
     * Inside this method and getParams those names mean the passed strings, while designation and
     * age still mean the views.
     */
    public void saveReferal(String name, String contact, String lastorg, String lastSal, String qualification, String experience, String location) {
        // The dialog blocks the form until one of the two callbacks dismisses it.
        progressDialog = ProgressDialog.show(ReferJobActivity.this, "", "Saving details...");
        // A fresh queue is made per save and stopped in both callbacks, so each tap that passes
        // validation gets its own queue.
        RequestQueue requestQueue_volley = Volley.newRequestQueue(ReferJobActivity.this);
        requestQueue_volley.getCache().clear();
        String saveUrl = hostFile.saveReferal();
        System.out.println("Url " + saveUrl);
        // If the body is JSON with a "msg" string, that message is toasted. Otherwise the
        // exception is swallowed and no toast appears, but the dialog is still dismissed and the
        // activity still finishes.
        StringRequest strEmpid = new StringRequest(Request.Method.POST, saveUrl, response -> {
            try {
                Toast.makeText(this, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                // finish only marks the activity to close, so the lines after the try still run
                // and finish is called again below.
                finish();
            } catch (Exception e) {

            }
            System.out.println("savereferal" + response);
            requestQueue_volley.stop();
            progressDialog.dismiss();
            finish();
        }, error -> {
            // The queue is stopped and the dialog dismissed before any error dialog is chosen. The
            // activity is not finished, so the form keeps its inputs.
            requestQueue_volley.stop();
            progressDialog.dismiss();
            // NoConnectionError is a subclass of NetworkError in Volley, so its branch must come
            // before the NetworkError one. Error types that match none of these branches show no
            // dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ReferJobActivity.this, "parse");
            }
        }) {
            // Volley calls this when it encodes the POST body, which happens after the click; the
            // keys below are the form field names the server receives.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb == null ? "" : empIdDb);
                param.put("branch", branchIdParam == null ? "" : branchIdParam);
                param.put("location", location);
                param.put("contactno", contact);
                param.put("name", name);
                // Read from the view at send time rather than taken from a parameter; validation
                // guaranteed it was non-empty when saveReferal was called.
                param.put("age", age.getText().toString());
                param.put("lastOrg", lastorg);
                param.put("lastSal", lastSal);
                param.put("designation", designation.getSelectedItem().toString());
                param.put("qualification", qualification);
                param.put("experience", experience);
                System.out.println("param = " + param);
                return param;
            }
        };
        // Turns off response caching for this request, on top of clearing the queue cache above.
        strEmpid.setShouldCache(false);
        // Uses a 30000 ms initial timeout with Volley's default retry count and backoff
        // multiplier. A TimeoutError reaches the error handler only after those retries.
        strEmpid.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue_volley.add(strEmpid);


    }
}
