/*
 * Shows a seven-question COVID self-declaration form and exchanges it with a server through Volley
 * POST requests. On create it loads the logged-in user's ids from the local database and asks the
 * server for the user's declaration status. Radio-button clicks keep the seven answer fields
 * current, and Save posts them. A successful save asks for the status again. The status reply
 * either leaves the form open, shows a blocking dialog that closes the activity, or moves on to
 * BlankActivity.
 */
package galmevio.pi.moodometer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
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

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.BlankActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CovidSelfDeclarationActvity extends AppCompatActivity {

    /**
     * Questions 1 to 5 are Yes/No pairs; questions 6 and 7 offer several labelled choices, and the
     * label text of the chosen one becomes the answer.
     */
    RadioButton rdb1No,rdb1Yes,
    rdb2No,rdb2Yes,
    rdb3No,rdb3Yes,
    rdb4No,rdb4Yes,
    rdb5No,rdb5Yes,
    rdb6Cough,
    rdb6Fever,
    rdb6Breathing,
    rdb6None,
    rdb7Dibetes,
    rdb7Hypertension,
    rdb7AnyOther,
    rdb7HeartDisease,
    rdb7NoneOF;


    /**
     * Shows the error dialog for status-request failures; the string it is given selects the kind
     * of failure.
     */
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Button save;
    /**
     * Every answer starts with a default, so Save can post a full set of answers even if the user
     * never touches the form.
     */
    String ans1="No";
    String ans2="No";
    String ans3="No";
    String ans4="No";
    String ans5="No";
    /**
     * Questions 6 and 7 default to this text rather than "No", since their answers are taken from
     * button labels.
     */
    String ans6="None of the Above";
    String ans7="None of the Above";
    Dialog moodOMeterDialog;
    Button mood_meter_save_button;
    /**
     * Filled only when a UserLogin row exists; otherwise it and the four params below stay null
     * and are posted as they are.
     */
    String empIdDb;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Created lazily by getRequestQueue and shared by both requests; onDestroy stops and clears
     * it.
     */
    private RequestQueue requestQueue;
    String appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_covid_self_declaration_actvity);

        save = findViewById(R.id.save);
        rdb1Yes = findViewById(R.id.rdb1Yes);
        rdb2Yes = findViewById(R.id.rdb2Yes);
        rdb3Yes = findViewById(R.id.rdb3Yes);
        rdb4Yes = findViewById(R.id.rdb4Yes);
        rdb5Yes = findViewById(R.id.rdb5Yes);

        rdb1No = findViewById(R.id.rdb1No);
        rdb2No = findViewById(R.id.rdb2No);
        rdb3No = findViewById(R.id.rdb3No);
        rdb4No = findViewById(R.id.rdb4No);
        rdb5No = findViewById(R.id.rdb5No);

        rdb6Cough = findViewById(R.id.rdb6Cough);
        rdb6Fever = findViewById(R.id.rdb6Fever);
        rdb6Breathing = findViewById(R.id.rdb6Breathing);
        rdb6None = findViewById(R.id.rdb6None);

        rdb7Dibetes = findViewById(R.id.rdb7Dibetes);
        rdb7Hypertension = findViewById(R.id.rdb7Hypertension);
        rdb7AnyOther = findViewById(R.id.rdb7AnyOther);
        rdb7HeartDisease = findViewById(R.id.rdb7HeartDisease);
        rdb7NoneOF = findViewById((R.id.rdb7NoneOF));

        // Only when a UserLogin row exists are the ids below read from the record fetched with key
        // "1".
        if (db.data_exists("UserLogin")) {

            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = " + appidParam);
        }

        // Checks questions 1 to 7 in order, stops at the first empty answer with a toast, and
        // saves only when all seven are non-empty.
        save.setOnClickListener(view -> {

            if (ans1.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 1",Toast.LENGTH_LONG).show();
            }
            else if (ans2.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 2",Toast.LENGTH_LONG).show();
            }
            else if (ans3.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 3",Toast.LENGTH_LONG).show();
            }
            else if (ans4.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 4",Toast.LENGTH_LONG).show();
            }
            else if (ans5.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 5",Toast.LENGTH_LONG).show();
            }
            else if (ans6.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 6",Toast.LENGTH_LONG).show();
            }
            else if (ans7.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please ans question 7",Toast.LENGTH_LONG).show();
            }
            else {
                covidDeclaration();
            }




        });

        // Runs on every create, so a user whose status allows it leaves this screen before filling
        // anything in.
        getcovidDeclarationStatus();


    }

    /**
     * Takes the clicked view, casts it to RadioButton and updates the answer field for that
     * button's question, but only when the button is now checked. A click that leaves a button
     * unchecked changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            // For questions 1 to 5 the stored answer is the fixed literal "Yes" or "No", not the
            // button's label.
            case R.id.rdb1No:
                if (checked)
                    ans1="No";
                break;
            case R.id.rdb1Yes:
                if (checked)
                    ans1="Yes";
                break;
            case R.id.rdb2No:
                if (checked)
                    ans2="No";
                break;
            case R.id.rdb2Yes:
                if (checked)
                    ans2="Yes";
                break;
            case R.id.rdb3No:
                if (checked)
                    ans3="No";
                break;
            case R.id.rdb3Yes:
                if (checked)
                    ans3="Yes";
                break;
            case R.id.rdb4No:
                if (checked)
                    ans4="No";
                break;
            case R.id.rdb4Yes:
                if (checked)
                    ans4="Yes";
                break;
            case R.id.rdb5No:
                if (checked)
                    ans5="No";
                break;
            case R.id.rdb5Yes:
                if (checked)
                    ans5="Yes";
                break;
            // For question 6 the stored answer is the chosen button's displayed text. For example,
            // tapping rdb6Fever stores that button's label as ans6.
            case R.id.rdb6Breathing:
                if (checked)
                    ans6=rdb6Breathing.getText().toString();
                break;
            case R.id.rdb6Cough:
                if (checked)
                    ans6=rdb6Cough.getText().toString();
                break;
            case R.id.rdb6Fever:
                if (checked)
                    ans6=rdb6Fever.getText().toString();
                break;
            case R.id.rdb6None:
                if (checked)
                    ans6=rdb6None.getText().toString();
                break;
            // Question 7 works like question 6: the last checked button's label replaces ans7.
            case R.id.rdb7AnyOther:
                if (checked)
                    ans7=rdb7AnyOther.getText().toString();
                break;
            case R.id.rdb7Dibetes:
                if (checked)
                    ans7=rdb7Dibetes.getText().toString();
                break;
            case R.id.rdb7HeartDisease:
                if (checked)
                    ans7=rdb7HeartDisease.getText().toString();
                break;
            case R.id.rdb7Hypertension:
                if (checked)
                    ans7=rdb7Hypertension.getText().toString();
                break;
            case R.id.rdb7NoneOF:
                if (checked)
                    ans7=rdb7NoneOF.getText().toString();
                break;



        }
    }

    /**
     * Each call reuses the activity's request queue and disables caching, so every tap sends a
     * fresh POST. Repeated taps can send duplicate declarations.
     */
    public void covidDeclaration () {

        Log.e("Paran","ans1 "+ans1+"ans2 "+ans2+"ans3 "+ans3+"ans4 "+ans4+"ans5 "+ans5+"ans6 "+ans6+"ans7 "+ans7+"empIdDb "+empIdDb+"appidParam "+appidParam);
        RequestQueue queue = getRequestQueue();
        // Clears any cached replies in the shared queue before sending, alongside
        // setShouldCache(false) below.
        queue.getCache().clear();
        String url = hostFile.psr_saveCovid19SelfDeclaration();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    Log.e("CovdiDeclaration",response);
                    try {
                        // A reply that is not JSON, or has no msg key, is logged and reported.
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "msg" is absent, which sends control
                        // to the catch below.
                        String msg = jsonObject.getString("msg");

                        if (msg.equals("Success")){
                            // Only an exact "Success" triggers a status fetch; that reply then
                            // decides whether the user is moved on or blocked.
                            getcovidDeclarationStatus();
                        }
                        else {
                            Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException E){
                        Log.e("CovdiDeclaration", "Invalid save response", E);
                        Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
                    }

                }, error -> {

            // The same ordering applies here: NoConnectionError must come before NetworkError.
            // Every branch prints the trace, then the user is told the save failed and the form
            // stays open.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
            // Runs for every error type, including types matched by none of the branches above.
            Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();


        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                params.put("empId", empIdDb);
                params.put("appId",appidParam );
                params.put("ans1",ans1 );
                params.put("ans2", ans2);
                params.put("ans3", ans3);
                params.put("ans4", ans4);
                params.put("ans5", ans5);
                params.put("ans6", ans6);
                params.put("ans7", ans7);

                return params;
            }

        };
        stringRequest.setShouldCache(false);
        // 30000 ms timeout with one retry; with the default backoff multiplier of 1, the retry
        // waits 30000 + 30000 × 1 = 60000 ms, and a timed-out POST is sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        queue.add(stringRequest);
    }

    /**
     * Posts the user's ids and reads the "flag" and "allow" fields of the reply to decide what
     * this screen does next. Reply errors open interNetDialogBox with a failure kind instead of
     * showing a toast.
     */
    public void getcovidDeclarationStatus () {

        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.psr_listCovid19SelfDeclaration();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    Log.e("CovdiDeclaration",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys must be present; if either is missing, getString throws and
                        // the catch only prints the trace, leaving the form open.
                        String flag = jsonObject.getString("flag");
                        String allow = jsonObject.getString("allow");
                        // flag "Y" with allow "N" shows the non-cancelable status dialog, whose
                        // button closes this activity.
                        if(flag.equals("Y") && allow.equals("N")){
                            declarationFormStatus();
                        }
                        // flag "Y" with allow "Y" opens BlankActivity. Any other pair, such as
                        // flag "N", keeps the form shown.
                        if(flag.equals("Y") && allow.equals("Y")){
                            Intent intent = new Intent(this, BlankActivity.class);
                            startActivity(intent);
                            // Finishing here takes this form off the back stack, so Back from
                            // BlankActivity does not return to it.
                            finish();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }, e -> {

            // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
            // before NetworkError to get its own dialog text. An error matching no branch shows no
            // dialog.
            if (e instanceof ServerError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (e instanceof NoConnectionError) {
                e.printStackTrace();
                // The empty string is the value passed for the no-connection case; what it shows
                // is decided inside InterNetDialogBox.
                interNetDialogBox.internetDialogBox(this, "");
            } else if (e instanceof AuthFailureError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (e instanceof TimeoutError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (e instanceof NetworkError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (e instanceof ParseError) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }


        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                // The status request sends only the two ids; the server's reply to them alone
                // decides flag and allow.
                params.put("empId", empIdDb);
                params.put("appId",appidParam );
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        queue.add(stringRequest);
    }

    /**
     * Builds the queue on first use and returns the same instance afterwards; after onDestroy
     * nulls it, a later call would build a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, and clearing the field keeps the stopped queue
        // from being reused.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a full-width, centred dialog that the user cannot cancel with Back or by touching
     * outside it; its single button is the only way out.
     */
    public  void declarationFormStatus(){

        moodOMeterDialog=new Dialog(this);
        // Together with setCanceledOnTouchOutside(false) below, this leaves the dialog's button as
        // the only way to close it.
        moodOMeterDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview= inflater.inflate(R.layout.covid_status_dialog,null);
        moodOMeterDialog.setContentView(dialogview);

        Window window = moodOMeterDialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The width matches the screen while the height follows the inflated layout's content.
        moodOMeterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moodOMeterDialog.setCanceledOnTouchOutside(false);
        moodOMeterDialog.show();

        mood_meter_save_button = moodOMeterDialog.findViewById(R.id.mood_meter_save_button);
        // Looked up after show() so the dialog's view is in place; the click dismisses the dialog
        // and then finishes the activity.
        mood_meter_save_button.setOnClickListener(view -> {
            moodOMeterDialog.setCancelable(true);
            moodOMeterDialog.dismiss();
            // Closes the declaration screen itself, so the user returns to whatever screen came
            // before it.
            finish();

        });


    }
}
