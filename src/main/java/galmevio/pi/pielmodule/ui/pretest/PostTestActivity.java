/*
 * Runs a post-test quiz. It reads the signed-in user's ids from the local database, fetches the
 * question list, shows one question at a time with four options, records each chosen letter,
 * submits the answers, and then lists the submitted test as the server returns it. Control runs
 * from onCreate to monthlyTest, whose response fills monthlyTestList and calls setNextQuestion.
 * Each Next tap then moves the display forward and records an AnswerModel. The finish button posts
 * everything through piel_saveTest, and a "Success" reply leads to getPriview. All three requests
 * share one lazily built Volley queue and the empIdDb read in onCreate.
 */
package galmevio.pi.pielmodule.ui.pretest;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galmevio.pi.Utils.Constants;
import galmevio.pi.pielmodule.ui.assessmenttest.AnswerModel;
import galmevio.pi.pielmodule.ui.assessmenttest.MonthlyTestModelNew;
import galmevio.pi.pielmodule.ui.assessmenttest.PreviewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity drives the whole test on the activity_pre_test layout. Swapping mainQuestionLayout
 * for previewLayout moves it from answering to preview.
 */
public class PostTestActivity extends AppCompatActivity {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    TextView header, qcount;
    TextView question, nextButton, finish, close;
    ImageView congratulations;
    LinearLayout mainQuestionLayout, previewLayout;
    RadioButton opt1, opt2, opt3, opt4;
    String empIdDb, selectedAns, answer;
    String appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    RecyclerView ansPreviewRecylerView;
    PreviewAdapter previewAdapter;
    ArrayList<MonthlyTestModelNew> monthlyTestList = new ArrayList<>();
    ArrayList<MonthlyTestModelNew> previewList = new ArrayList<>();
    ArrayList<AnswerModel> monthlyTestAnsList = new ArrayList<>();
    /**
     * counter is the index of the next question to show, anscounter is the index of the question
     * whose answer is recorded next, and quescounter is the 1-based number shown in the "Question
     * n" label. After the first question is displayed, counter and quescounter are both 1 and
     * anscounter is still 0.
     */
    int counter = 0, anscounter = 0, quescounter = 1;
    ProgressDialog progressDialog;
    /**
     * Request code passed with every permission request from checkPermissions.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private String imei;
    private String ptestId;
    private RequestQueue volleyQueue;

    /**
     * Creates the queue on first use and reuses it for every later request. This lets onDestroy
     * stop the single queue that all pending requests sit on.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(PostTestActivity.this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued do not run after the
        // activity is gone. Nulling the field makes any later getVolleyQueue call build a fresh
        // queue instead of reusing a stopped one.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_test);

        nextButton = findViewById(R.id.submit);
        ansPreviewRecylerView = findViewById(R.id.ansPreviewRecylerView);
        header = findViewById(R.id.header);
        mainQuestionLayout = findViewById(R.id.mainQuestionLayout);
        previewLayout = findViewById(R.id.previewLayout);
        finish = findViewById(R.id.finshTest);
        close = findViewById(R.id.close);
        congratulations = findViewById(R.id.congratulations);
        question = findViewById(R.id.question);
        qcount = findViewById(R.id.count);
        opt1 = findViewById(R.id.option1);
        opt2 = findViewById(R.id.option2);
        opt3 = findViewById(R.id.option3);
        opt4 = findViewById(R.id.option4);


        // The login row is read with key "1" only when the "UserLogin" data exists. Otherwise
        // empIdDb and the other params stay null and are sent that way in every request.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        header.setText("Post Test");
        // checkPermissions returns false when it had to ask for anything. In that case imei is
        // left null here and is never re-read in this class.
        if (checkPermissions()) {
            imei = getDeviceIMEI();
            System.out.println("IMEI = " + imei);
        } else {
            Toast.makeText(PostTestActivity.this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }
        // The question request starts before the click listeners are set. Its response comes back
        // asynchronously on the main thread, so the listeners are always in place by the time the
        // first question appears.
        monthlyTest();
        // These four listeners keep at most one option checked by clearing the other three
        // whenever one is tapped.
        opt1.setOnClickListener(view -> {
            opt2.setChecked(false);
            opt3.setChecked(false);
            opt4.setChecked(false);
        });
        opt2.setOnClickListener(view -> {
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt4.setChecked(false);
        });
        opt3.setOnClickListener(view -> {
            opt1.setChecked(false);
            opt2.setChecked(false);
            opt4.setChecked(false);

        });
        opt4.setOnClickListener(view -> {
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt2.setChecked(false);

        });
        // Handles Next: it stores the letter and option text of the checked choice, moves to the
        // next question, and records an answer for the question that was on screen.
        nextButton.setOnClickListener(view -> {
            // picked must be read before the branches below. Each branch calls setNextQuestion,
            // which unchecks all four options, so only the first checked option's branch runs and
            // later isChecked calls return false.
            boolean picked = opt1.isChecked() || opt2.isChecked() || opt3.isChecked() || opt4.isChecked();
            if (opt1.isChecked()) {
                answer = "A";
                selectedAns = opt1.getText().toString();
                setNextQuestion();
            }
            if (opt2.isChecked()) {
                answer = "B";
                selectedAns = opt2.getText().toString();
                setNextQuestion();
            }
            if (opt3.isChecked()) {
                answer = "C";
                selectedAns = opt3.getText().toString();
                setNextQuestion();
            }
            if (opt4.isChecked()) {
                answer = "D";
                selectedAns = opt4.getText().toString();
                setNextQuestion();
            }

            // The bound stops recording once every fetched question has an answer. Example with 3
            // questions: after three taps anscounter is 3, and 3 <= 2 fails. Because
            // setNextQuestion already advanced counter, anscounter still points at the question
            // that was displayed when the option was chosen.
            if (picked && anscounter <= monthlyTestList.size() - 1) {
                // Reached only when an option was checked on this tap.
                AnswerModel model = new AnswerModel();
                model.setTestId(monthlyTestList.get(anscounter).getTestId());
                model.setQuestionId(monthlyTestList.get(anscounter).getQuestionId());
                model.setAnswer(answer);
                model.setSelectedrightAns(selectedAns);
                monthlyTestAnsList.add(model);
                anscounter++;
                Log.e("Anssize", "" + monthlyTestAnsList.size());
            }

        });

    }


    /**
     * Shows monthlyTestList[counter] and advances the counters, or, once counter passes the last
     * index, swaps to the finish screen. Example with 3 questions: the load shows index 0 (counter
     * becomes 1), taps two and three show indexes 1 and 2, and the third tap finds counter 3 > 2
     * and hides the options and the Next button.
     */
    void setNextQuestion() {
        if (counter <= monthlyTestList.size() - 1) {
            // All options are unchecked before the new texts are set, so no choice carries over to
            // the next question.
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt2.setChecked(false);
            opt4.setChecked(false);
            qcount.setText("Question " + quescounter);
            question.setText(monthlyTestList.get(counter).getQuestion());
            opt1.setText(monthlyTestList.get(counter).getOption1());
            opt2.setText(monthlyTestList.get(counter).getOption2());
            opt3.setText(monthlyTestList.get(counter).getOption3());
            opt4.setText(monthlyTestList.get(counter).getOption4());
            counter++;
            quescounter++;
        } else {
            qcount.setText("Finsh Test");
            question.setText("To finish test and submit all answers please click on finish button");
            opt1.setVisibility(View.GONE);
            opt2.setVisibility(View.GONE);
            opt3.setVisibility(View.GONE);
            opt4.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
            congratulations.setVisibility(View.VISIBLE);

        }

        // These listeners are set again on every call, and each new one replaces the previous one
        // on the same view, so the handler stays the same each time.
        close.setOnClickListener(view -> {
            // Closing stores "True" under "TNITestStatus" through Constants before the activity
            // finishes.
            Constants.instance().storeValueString("TNITestStatus", "True");
            finish();
        });
        // Builds a JSON array of {answer, questionId, testId} from the recorded answers and
        // submits it. If nothing was recorded, the tap does nothing.
        finish.setOnClickListener(view -> {
            JSONObject object = new JSONObject();
            if (monthlyTestAnsList.size() > 0) {
                try {
                    JSONArray array = new JSONArray();
                    for (AnswerModel paydata : monthlyTestAnsList) {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("answer", paydata.getAnswer());
                        itemObj.put("questionId", paydata.getQuestionId());
                        itemObj.put("testId", paydata.getTestId());
                        // ptestId ends up holding the testId of the last answer in the list. That
                        // id is later used to request the preview.
                        ptestId = paydata.getTestId(); // for display result
                        array.put(itemObj);
                    }
                    // The wrapping "items" object is only logged. piel_saveTest receives the bare
                    // array as a string.
                    object.put("items", array);
                    Log.e("CreatedJsonArray", "" + object);
                    piel_saveTest("" + array, ptestId);

                } catch (JSONException e) {
                    Log.e("error", "" + e);
                }
            }
        });
    }

    /**
     * POSTs empId and testType "postTest" to the question-list endpoint. On status "Y" it parses
     * each entry into monthlyTestList and shows the first question.
     */
    public void monthlyTest() {
        RequestQueue requestQueue = getVolleyQueue();
        requestQueue.getCache().clear();
        String url = hostFile.piel_listTestQuestion();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Both lists are cleared before parsing, so a repeated response replaces the questions
            // and discards any answers recorded so far.
            monthlyTestList.clear();
            monthlyTestAnsList.clear();
            System.out.println("MonthlyTestModel " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTestQuestion");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MonthlyTestModelNew mtmn = new MonthlyTestModelNew();
                        JSONObject jb = jsonArray.getJSONObject(i);
                        mtmn.setAnswer(jb.getString("answer"));
                        mtmn.setDuration(jb.getString("duration"));
                        mtmn.setOption1(jb.getString("option1"));
                        mtmn.setOption2(jb.getString("option2"));
                        mtmn.setOption3(jb.getString("option3"));
                        mtmn.setQuestion(jb.getString("question"));
                        mtmn.setOption4(jb.getString("option4"));
                        mtmn.setQuestionId(jb.getString("questionId"));
                        mtmn.setTestId(jb.getString("testId"));
                        mtmn.setTimerActivate(jb.getString("timerActivate"));

                        // Maps the answer letter to the text of the matching option: A to option1
                        // through D to option4. Any other letter leaves rightAns unset.
                        if (jb.getString("answer").equals("A")) {
                            mtmn.setRightAns(jb.getString("option1"));
                        }
                        if (jb.getString("answer").equals("B")) {
                            mtmn.setRightAns(jb.getString("option2"));
                        }
                        if (jb.getString("answer").equals("C")) {
                            mtmn.setRightAns(jb.getString("option3"));
                        }
                        if (jb.getString("answer").equals("D")) {
                            mtmn.setRightAns(jb.getString("option4"));
                        }

                        monthlyTestList.add(mtmn);
                    }
                    // Called once after the whole array is parsed. With an empty array, counter 0
                    // > -1 sends it straight to the finish screen.
                    setNextQuestion();
                }
                if (jsonObject.getString("status").equals("N")) {
                    Toast.makeText(PostTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing key or a malformed body lands here and shows the "parse" dialog.
                // Questions added before the failure stay in the list, but setNextQuestion is not
                // called.
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "parse");
            }
        }, volleyError -> {
            // NoConnectionError extends NetworkError in Volley, so it must be tested before
            // NetworkError or it would get the "network_error" dialog. Error types not listed here
            // show nothing.
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "");
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("testType", "postTest");
                System.out.println("param = " + param);
                return param;
            }
        };
        // Caching is disabled and the cache was cleared above, so every call reaches the server.
        stringRequest.setShouldCache(false);
        // Each try waits 30000 ms. The backoff multiplier of 1.0 keeps the timeout at 30 s on each
        // of the default number of retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Submits the answer array with empId and a device id under a blocking progress dialog. A
     * reply whose msg is "Success" switches to the preview layout and loads the preview for
     * testId.
     */
    public void piel_saveTest(String items, String testId) {
        progressDialog = ProgressDialog.show(PostTestActivity.this, "", "Please Wait...");
        RequestQueue requestQueue = getVolleyQueue();
        requestQueue.getCache().clear();
        String url = hostFile.piel_saveTest();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("saveData)) " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The server's msg is shown in a toast whatever its value. Only the exact string
                // "Success" moves on to the preview.
                Toast.makeText(PostTestActivity.this, "Test Submit : " + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getString("msg").equals("Success")) {
                    mainQuestionLayout.setVisibility(View.GONE);
                    previewLayout.setVisibility(View.VISIBLE);
                    header.setText("Test Preview");
                    getPriview(testId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "parse");
            }
            // The dismiss sits after the try/catch, so the dialog closes on every success path,
            // including a parse failure.
            progressDialog.dismiss();
        }, volleyError -> {
            // The dialog is closed before the error is classified, so it also closes for error
            // types that get no dialog.
            progressDialog.dismiss();
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "");
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PostTestActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("items", items);
                // imei is the value read in onCreate; if permissions were missing there, ANDROID_ID
                // is sent instead.
                param.put("imei", imei != null ? imei : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                System.out.println("paramXXX = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the test by empId and testId and shows each returned question, with the user's
     * answer and the correct option text, in ansPreviewRecylerView through PreviewAdapter.
     */
    public void getPriview(String testID) {
        RequestQueue requestQueue = getVolleyQueue();
        requestQueue.getCache().clear();
        String url = hostFile.piel_listTestByID();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // These lists are cleared although the rows below are added to previewList. The
            // cleared lists are not read again on this path.
            monthlyTestList.clear();
            monthlyTestAnsList.clear();
            System.out.println("MonthlyTestModel " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTestIdQuestion");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MonthlyTestModelNew mtmn = new MonthlyTestModelNew();
                        JSONObject jb = jsonArray.getJSONObject(i);
                        mtmn.setAnswer(jb.getString("answer"));
                        // userAnswer is read only here. The question-list response in monthlyTest
                        // is not expected to carry it.
                        mtmn.setUserAns(jb.getString("userAnswer"));
                        mtmn.setDuration(jb.getString("duration"));
                        mtmn.setOption1(jb.getString("option1"));
                        mtmn.setOption2(jb.getString("option2"));
                        mtmn.setOption3(jb.getString("option3"));
                        mtmn.setQuestion(jb.getString("question"));
                        mtmn.setOption4(jb.getString("option4"));
                        mtmn.setQuestionId(jb.getString("questionId"));
                        mtmn.setTestId(jb.getString("testId"));
                        mtmn.setTimerActivate(jb.getString("timerActivate"));

                        if (jb.getString("answer").equals("A")) {
                            mtmn.setRightAns(jb.getString("option1"));
                        }
                        if (jb.getString("answer").equals("B")) {
                            mtmn.setRightAns(jb.getString("option2"));
                        }
                        if (jb.getString("answer").equals("C")) {
                            mtmn.setRightAns(jb.getString("option3"));
                        }
                        if (jb.getString("answer").equals("D")) {
                            mtmn.setRightAns(jb.getString("option4"));
                        }
                        previewList.add(mtmn);
                    }
                    // A new adapter and layout manager are installed on each successful response,
                    // and previewList is passed to the adapter as it stands.
                    previewAdapter = new PreviewAdapter(previewList, PostTestActivity.this);
                    ansPreviewRecylerView.setHasFixedSize(true);
                    ansPreviewRecylerView.setLayoutManager(new LinearLayoutManager(PostTestActivity.this));
                    ansPreviewRecylerView.setAdapter(previewAdapter);
                    previewAdapter.notifyDataSetChanged();
                }
                if (jsonObject.getString("status").equals("N")) {
                    Toast.makeText(PostTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Unlike the other two requests, parse failures and network errors here are only
                // printed, and no dialog is shown.
                e.printStackTrace();
            }
        }, volleyError -> {
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("testId", testID);
                System.out.println("previewparam = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Collects every permission from permissions1 that is not granted yet and requests them all in
     * one call with MY_PERMISSIONS_REQUEST_LOCATION. Returns true only when nothing was missing,
     * or when the check itself threw.
     */
    private boolean checkPermissions() {

        try {
            int result = 0;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(PostTestActivity.this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The request is asynchronous. The method returns false right away without waiting
                // for the user's choice.
                ActivityCompat.requestPermissions(PostTestActivity.this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Returns getDeviceId's value when a TelephonyManager exists. If there is no TelephonyManager,
     * or the value is null or empty, it returns ANDROID_ID.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (null != tm) {
            // This permission check has an empty body, so getDeviceId runs whether or not
            // READ_PHONE_STATE was granted.
            if (ActivityCompat.checkSelfPermission(PostTestActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            }
            deviceUniqueIdentifier = getDeviceId(this);

        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }


    /**
     * From Android Q on, this always returns ANDROID_ID. On older releases it returns
     * TelephonyManager.getDeviceId when that is non-null, and ANDROID_ID otherwise.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /**
     * Permission set used below API 33, including legacy external-storage read and write.
     */
    public static String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Permission set used on API 33 and later. The external-storage entries are replaced by the
     * per-media read permissions introduced there.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Chooses the permission array by SDK level. Both arrays are shared static fields and are
     * returned as they are.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
}
