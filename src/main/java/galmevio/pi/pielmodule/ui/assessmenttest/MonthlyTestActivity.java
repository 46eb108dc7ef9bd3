/*
 * Runs a multiple-choice test screen. It loads questions over HTTP with Volley, shows them one at
 * a time with four option buttons, records the chosen letter for each, posts all answers, and then
 * switches to a preview list built from a second fetch. onCreate reads the stored login record and
 * the intent's "type" extra to pick which question endpoint to call, and each fetch callback fills
 * monthlyTestList and calls setNextQuestion to show the first question. The next button,
 * setNextQuestion and the three counters share state. The finish button sends the collected
 * answers through piel_saveTest, whose success path calls getPriview.
 */
package galmevio.pi.pielmodule.ui.assessmenttest;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers live only in the in-memory lists below until the finish button posts them, so nothing
 * survives the activity being destroyed.
 */
public class MonthlyTestActivity extends AppCompatActivity {

    RadioButton opt1, opt2, opt3, opt4;
    TextView header, nextButton, empIdText, finish, close;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Questions in display order, filled by a fetch callback and read by index through counter and
     * anscounter.
     */
    ArrayList<MonthlyTestModelNew> monthlyTestList = new ArrayList<>();
    ArrayList<MonthlyTestModelNew> previewList = new ArrayList<>();
    /**
     * One entry per answered question, kept in the same order as monthlyTestList and serialized by
     * the finish button.
     */
    ArrayList<AnswerModel> monthlyTestAnsList = new ArrayList<>();
    TextView question, qcount;
    String answer, selectedAns;
    private String ptestId, testID, testName;
    /**
     * counter is the index of the next question setNextQuestion will show, anscounter the index of
     * the question whose answer is recorded next, and quescounter the 1-based number printed above
     * a question. Once the first question appears they stand at 1, 0 and 2.
     */
    int counter = 0, anscounter = 0, quescounter = 1;
    RecyclerView ansPreviewRecylerView;
    LinearLayout mainQuestionLayout, previewLayout;
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    PreviewAdapter previewAdapter;
    /**
     * Created lazily by getRequestQueue and torn down in onDestroy; all four requests in this
     * class go through it.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the queue on the application context the first time, or again after onDestroy has
     * nulled it, so the queue does not keep a reference to the activity itself.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // The filter accepts every request, so pending fetches and the save are cancelled and
            // Volley will not deliver their callbacks, which would otherwise touch views of a
            // destroyed activity.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            // Nulling the field lets getRequestQueue build a fresh queue if a request is started
            // afterwards.
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_test);

        nextButton = findViewById(R.id.submit);
        ansPreviewRecylerView = (RecyclerView) findViewById(R.id.ansPreviewRecylerView);
        header = (TextView) findViewById(R.id.header);
        empIdText = (TextView) findViewById(R.id.empId);
        mainQuestionLayout = (LinearLayout) findViewById(R.id.mainQuestionLayout);
        previewLayout = (LinearLayout) findViewById(R.id.previewLayout);
        finish = (TextView) findViewById(R.id.finshTest);
        close = (TextView) findViewById(R.id.close);
        congratulations = (ImageView) findViewById(R.id.congratulations);

        question = (TextView) findViewById(R.id.question);
        qcount = (TextView) findViewById(R.id.count);

        opt1 = (RadioButton) findViewById(R.id.option1);
        opt2 = (RadioButton) findViewById(R.id.option2);
        opt3 = (RadioButton) findViewById(R.id.option3);
        opt4 = (RadioButton) findViewById(R.id.option4);

        // The login ids are read only when a "UserLogin" record exists; otherwise empIdDb and the
        // other ids stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        //check internet
        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "");

        // checkPermissions returns false after launching the system permission request; in that
        // case imei stays null here and is read later in onRequestPermissionsResult if
        // READ_PHONE_STATE is granted.
        if (checkPermissions()) {
            imei = getDeviceIMEI();
            System.out.println("IMEI = " + imei);
        } else {
            Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }


        // The intent supplies testID, testName and a "type" extra that decides which fetch runs.
        Intent intent = getIntent();
        if (intent != null) {
            testID = intent.getStringExtra("testID");
            testName = intent.getStringExtra("testName");
            String tetsType = intent.getStringExtra("type");
            // "tni" loads the employee's pending test through monthlyTest, and "byid" loads the
            // test named by the testID extra. Any other type starts no fetch, so no question
            // appears. Both lists are cleared before the fetch, and the response callbacks clear
            // them again before refilling.
            if (tetsType.equalsIgnoreCase("tni")) {
                monthlyTestList.clear();
                monthlyTestAnsList.clear();
                monthlyTest();
            }
            if (tetsType.equalsIgnoreCase("byid")) {
                monthlyTestList.clear();
                monthlyTestAnsList.clear();
                monthlyTestByID(testID);
            }

        }

        // Shows the intent's test name at once; monthlyTest later overwrites it with the name the
        // server returns.
        empIdText.setText(empIdDb + "/ " + testName);


        opt1.setChecked(false);
        opt2.setChecked(false);
        opt3.setChecked(false);
        opt4.setChecked(false);

        // The four buttons are kept mutually exclusive by hand. A click checks the tapped button
        // and its listener unchecks the other three, so at most one is checked when next is
        // pressed.
        opt1.setOnClickListener(v -> {
            opt2.setChecked(false);
            opt3.setChecked(false);
            opt4.setChecked(false);
        });
        opt2.setOnClickListener(v -> {
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt4.setChecked(false);
        });
        opt3.setOnClickListener(v -> {
            opt1.setChecked(false);
            opt2.setChecked(false);
            opt4.setChecked(false);
        });
        opt4.setOnClickListener(v -> {
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt2.setChecked(false);
        });

        // SingleClickListener drops presses within one second of the last accepted one, so a quick
        // double tap cannot advance two questions and record two answers at once.
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                if (!opt1.isChecked() && !opt2.isChecked() && !opt3.isChecked() && !opt4.isChecked()) {
                    Toast.makeText(MonthlyTestActivity.this, "Please select at least one option", Toast.LENGTH_SHORT).show();
                } else {
                    // Only one branch runs. The first matching branch calls setNextQuestion, which
                    // unchecks all four buttons before the later checks are made. On the finish
                    // screen the buttons are hidden but left checked, yet the later checks still
                    // fail because at most one button was checked.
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

                    // anscounter trails counter by one, so this records the answer for the
                    // question that was on screen before setNextQuestion moved on. With three
                    // questions, counter is 1 after loading. Three presses record indices 0, 1 and
                    // 2, while counter goes to 2, then 3, then stays at 3 as the finish screen
                    // appears. The bound keeps entries from being added past the last question.
                    if (anscounter <= monthlyTestList.size() - 1) {
                        AnswerModel answerModel = new AnswerModel();
                        answerModel.setTestId(monthlyTestList.get(anscounter).getTestId());
                        answerModel.setQuestionId(monthlyTestList.get(anscounter).getQuestionId());
                        answerModel.setAnswer(answer);
                        // selectedrightAns holds the text of the chosen option; only answer,
                        // questionId and testId go into the submitted JSON.
                        answerModel.setSelectedrightAns(selectedAns);
                        monthlyTestAnsList.add(answerModel);
                        anscounter++;
                        Log.e("Anssize", "" + monthlyTestAnsList.size());
                    }
                }
            }
        });


    }


    /**
     * Shows the question at counter and advances counter and quescounter. Once counter passes the
     * last index, it switches to the finish screen instead, hiding the options and next and
     * revealing finish and the congratulations image. With an empty list the first call goes
     * straight to the finish screen.
     */
    void setNextQuestion() {
        if (counter <= monthlyTestList.size() - 1) {
            opt1.setChecked(false);
            opt3.setChecked(false);
            opt2.setChecked(false);
            opt4.setChecked(false);
            qcount.setText("Question " + (quescounter));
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

        // Both listeners are reattached on every call; each setOnClickListener replaces the
        // previous handler, so only one is active per button. Close stores "True" under
        // "TNITestStatus" through Constants before ending the activity.
        close.setOnClickListener(v -> {
            Constants.instance().storeValueString("TNITestStatus", "True");
            finish();
        });
        finish.setOnClickListener(v -> {
            JSONObject itemJsonObj = new JSONObject();
            // With no recorded answers a finish press does nothing. Each answer becomes an object
            // with answer, questionId and testId, and ptestId ends as the testId of the last
            // entry, which is then used for both the save and the preview.
            if (monthlyTestAnsList.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (AnswerModel joinersModel : monthlyTestAnsList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("answer", joinersModel.getAnswer());
                        jsonObject.put("questionId", joinersModel.getQuestionId());
                        jsonObject.put("testId", joinersModel.getTestId());
                        ptestId = joinersModel.getTestId();
                        jsonArray.put(jsonObject);
                    }
                    itemJsonObj.put("items", jsonArray);
                    // itemJsonObj wraps the array under "items" only for this log; the request is
                    // sent the bare array text.
                    Log.e("CreatedJsonArray", "" + itemJsonObj);
                    piel_saveTest("" + jsonArray, ptestId);
                } catch (JSONException es) {
                    Log.e("error", "" + es);
                }
            }
        });
    }

    /**
     * Fetches the employee's pending test by posting empId and testType "tniTest". On status "Y"
     * it rebuilds monthlyTestList from listTestQuestion and shows the first question. Status "N"
     * only shows a toast, and any other status or a JSON error leaves the screen unchanged.
     */
    public void monthlyTest() {

        RequestQueue queue = getRequestQueue();
        // Clearing the cache together with setShouldCache(false) means each fetch goes to the
        // server instead of reusing a stored response.
        queue.getCache().clear();
        String url = hostFile.piel_listTestQuestion();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    monthlyTestList.clear();
                    monthlyTestAnsList.clear();
                    System.out.println("MonthlyTestModel " + response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);

                        if (jsonObject1.getString("status").equals("Y")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("listTestQuestion");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MonthlyTestModelNew model = new MonthlyTestModelNew();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // An entry with testStatus "Y" gets a non-cancelable dialog whose
                                // OK closes the activity, and that entry is not added as a
                                // question. Each such entry opens its own dialog.
                                if(jsonObject.getString("testStatus").equalsIgnoreCase("Y")){
                                    empIdText.setText(empIdDb + "/ " + jsonObject.getString("testName"));
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyTestActivity.this);
                                    builder.setMessage("You have already submitted ans for this test.")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", (dialog, id) -> finish());
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                else {
                                    model.setAnswer(jsonObject.getString("answer"));
                                    model.setDuration(jsonObject.getString("duration"));
                                    model.setOption1(jsonObject.getString("option1"));
                                    model.setOption2(jsonObject.getString("option2"));
                                    model.setOption3(jsonObject.getString("option3"));
                                    model.setQuestion(jsonObject.getString("question"));
                                    model.setOption4(jsonObject.getString("option4"));
                                    model.setQuestionId(jsonObject.getString("questionId"));
                                    model.setTestId(jsonObject.getString("testId"));
                                    model.setTimerActivate(jsonObject.getString("timerActivate"));

                                    // The answer letter picks which option text becomes rightAns;
                                    // for example "C" stores option3. A letter outside A to D
                                    // leaves rightAns unset.
                                    if (jsonObject.getString("answer").equals("A")) {
                                        model.setRightAns(jsonObject.getString("option1"));
                                    }
                                    if (jsonObject.getString("answer").equals("B")) {
                                        model.setRightAns(jsonObject.getString("option2"));
                                    }
                                    if (jsonObject.getString("answer").equals("C")) {
                                        model.setRightAns(jsonObject.getString("option3"));
                                    }
                                    if (jsonObject.getString("answer").equals("D")) {
                                        model.setRightAns(jsonObject.getString("option4"));
                                    }

                                    monthlyTestList.add(model);

                                    empIdText.setText(empIdDb + "/ " + jsonObject.getString("testName"));
                                }
                            }
                            // Runs even when every entry was skipped, in which case the empty list
                            // sends the layout straight to the finish screen behind the dialog.
                            setNextQuestion();
                        }

                        // A status of "N" only shows a toast; the lists stay empty because they
                        // were cleared above.
                        if (jsonObject1.getString("status").equals("N")) {
                            Toast.makeText(MonthlyTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    // Each Volley error class maps to a message key for the shared dialog, and an
                    // error of any other class is ignored. TimeoutError is tested first, before
                    // the broader network classes.
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "time_out");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "authentication");
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "server_error");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //returning parameters

                params.put("empId", empIdDb);
                params.put("testType", "tniTest");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // The first attempt has a 30000 ms timeout and one retry is allowed. Volley grows the
        // timeout by the backoff multiplier of 1, so the retry waits up to 60000 ms before a
        // TimeoutError reaches the handler.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Follows the same flow as monthlyTest, but posts empId and the given testId to the by-id
     * endpoint, reads listTestIdQuestion, and has no testStatus check, so every entry becomes a
     * question.
     */
    public void monthlyTestByID(String testId) {

        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_listTestByID();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    monthlyTestList.clear();
                    monthlyTestAnsList.clear();
                    System.out.println("MonthlyTestModel " + response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);

                        // Only "Y" fills the list and shows the first question; without it counter
                        // stays 0 and the screen keeps its layout text.
                        if (jsonObject1.getString("status").equals("Y")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("listTestIdQuestion");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MonthlyTestModelNew model = new MonthlyTestModelNew();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                model.setAnswer(jsonObject.getString("answer"));
                                model.setDuration(jsonObject.getString("duration"));
                                model.setOption1(jsonObject.getString("option1"));
                                model.setOption2(jsonObject.getString("option2"));
                                model.setOption3(jsonObject.getString("option3"));
                                model.setQuestion(jsonObject.getString("question"));
                                model.setOption4(jsonObject.getString("option4"));
                                model.setQuestionId(jsonObject.getString("questionId"));
                                model.setTestId(jsonObject.getString("testId"));
                                model.setTimerActivate(jsonObject.getString("timerActivate"));

                                if (jsonObject.getString("answer").equals("A")) {
                                    model.setRightAns(jsonObject.getString("option1"));
                                }
                                if (jsonObject.getString("answer").equals("B")) {
                                    model.setRightAns(jsonObject.getString("option2"));
                                }
                                if (jsonObject.getString("answer").equals("C")) {
                                    model.setRightAns(jsonObject.getString("option3"));
                                }
                                if (jsonObject.getString("answer").equals("D")) {
                                    model.setRightAns(jsonObject.getString("option4"));
                                }
                                monthlyTestList.add(model);
                            }
                            setNextQuestion();
                        }

                        if (jsonObject1.getString("status").equals("N")) {
                            Toast.makeText(MonthlyTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "time_out");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "authentication");
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "server_error");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //returning parameters

                params.put("empId", empIdDb);
                params.put("testId", testId);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Shows a blocking progress dialog and posts empId, the answer array text as items, and the
     * device id. Only a msg of exactly "Success" switches to the preview layout and loads the
     * preview for testId; any other msg is only shown in the toast.
     */
    public void piel_saveTest(String items, String testId) {
        progressDialog = ProgressDialog.show(MonthlyTestActivity.this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache()
                .clear();
        String url = hostFile.piel_saveTest();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    System.out.println("saveData)) " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // A response without "msg" throws here, skipping the layout switch; the
                        // catch takes any Exception so the dismiss below is still reached.
                        Toast.makeText(MonthlyTestActivity.this, "Test Submit : " + json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getString("msg").equals("Success"))
                        {
                            mainQuestionLayout.setVisibility(View.GONE);
                            previewLayout.setVisibility(View.VISIBLE);
                            header.setText("Test Preview");
                            getPriview(testId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed after the try so a malformed response still clears the progress
                    // dialog; the error path dismisses it first for the same reason.
                    progressDialog.dismiss();
                },
                error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "server_error");

            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "network_error");

            } else if (error instanceof ParseError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MonthlyTestActivity.this, "parse");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("items", items);
                // imei is null when READ_PHONE_STATE was requested in onCreate and has not been
                // granted yet.
                params.put("imei", imei);
                System.out.println("paramXXX = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }


    /**
     * Reloads the submitted test from the by-id endpoint, now also reading userAnswer, and lists
     * each question in a RecyclerView through PreviewAdapter. Errors are only printed, so a failed
     * request leaves the preview empty.
     */
    public void getPriview(String testId) {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_listTestByID();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The question and answer lists are emptied because the test is over; parsed
                    // entries go into previewList instead.
                    monthlyTestList.clear();
                    monthlyTestAnsList.clear();
                    System.out.println("MonthlyTestModel " + response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);

                        if (jsonObject1.getString("status").equals("Y")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("listTestIdQuestion");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MonthlyTestModelNew model = new MonthlyTestModelNew();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                model.setAnswer(jsonObject.getString("answer"));
                                // userAnswer is read only in this response; a missing key throws
                                // JSONException and aborts the whole list.
                                model.setUserAns(jsonObject.getString("userAnswer"));
                                model.setDuration(jsonObject.getString("duration"));
                                model.setOption1(jsonObject.getString("option1"));
                                model.setOption2(jsonObject.getString("option2"));
                                model.setOption3(jsonObject.getString("option3"));
                                model.setQuestion(jsonObject.getString("question"));
                                model.setOption4(jsonObject.getString("option4"));
                                model.setQuestionId(jsonObject.getString("questionId"));
                                model.setTestId(jsonObject.getString("testId"));
                                model.setTimerActivate(jsonObject.getString("timerActivate"));

                                if (jsonObject.getString("answer").equals("A")) {
                                    model.setRightAns(jsonObject.getString("option1"));
                                }
                                if (jsonObject.getString("answer").equals("B")) {
                                    model.setRightAns(jsonObject.getString("option2"));
                                }
                                if (jsonObject.getString("answer").equals("C")) {
                                    model.setRightAns(jsonObject.getString("option3"));
                                }
                                if (jsonObject.getString("answer").equals("D")) {
                                    model.setRightAns(jsonObject.getString("option4"));
                                }
                                previewList.add(model);
                            }
                            // A new adapter and layout manager are set on each successful
                            // response. setHasFixedSize tells the RecyclerView that content
                            // changes will not alter its own size.
                            previewAdapter = new PreviewAdapter(previewList, MonthlyTestActivity.this);
                            ansPreviewRecylerView.setHasFixedSize(true);
                            ansPreviewRecylerView.setLayoutManager(new LinearLayoutManager(MonthlyTestActivity.this));
                            ansPreviewRecylerView.setAdapter(previewAdapter);
                            previewAdapter.notifyDataSetChanged();
                        }

                        if (jsonObject1.getString("status").equals("N")) {
                            Toast.makeText(MonthlyTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //returning parameters

                params.put("empId", empIdDb);
                params.put("testId", testId);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }


    /**
     * Device id sent with the save; set in onCreate or after the permission result.
     */
    private String imei;
    ImageView congratulations;

    /**
     * Request code that checkPermissions passes for the whole permission batch and
     * onRequestPermissionsResult matches on.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only READ_PHONE_STATE is rechecked, because the device id is the only value this screen
        // reads after the grant; the other permissions in the batch are not examined.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = getDeviceIMEI();
        }
    }

    /**
     * Requests every permission from permissions1 that is not yet granted, returning false when a
     * request was launched and true when all were already granted. An exception while checking is
     * printed and also yields true.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String pp : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, pp);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(pp);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Takes the id from getDeviceId and falls back to ANDROID_ID when that gives null or an empty
     * string.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            ActivityCompat.checkSelfPermission(MonthlyTestActivity.this, Manifest.permission.READ_PHONE_STATE);
            {
                deviceUniqueIdentifier = MonthlyTestActivity.getDeviceId(MonthlyTestActivity.this);
            }
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceUniqueIdentifier;
    }

    /**
     * From API level Q onward it returns ANDROID_ID. On older levels it returns the
     * TelephonyManager device id, or ANDROID_ID when that is null; on those levels the
     * TelephonyManager call needs READ_PHONE_STATE.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /**
     * Permission set requested below API 33, including the external storage read and write
     * permissions.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Permission set for API 33 and above, where the three media-read permissions take the place
     * of the storage ones.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Chooses between the two arrays by the running SDK level.
     */
    public static String[] permissions1() {
        String[] p = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }

    // Ignores clicks that come within defaultInterval ms of the last accepted one
    public abstract static class SingleClickListener implements View.OnClickListener {
        /**
         * Minimum gap in milliseconds between accepted clicks; 1000 with the no-argument
         * constructor.
         */
        protected int defaultInterval;
        private long lastTimeClicked = 0;

        public SingleClickListener() {
            this(1000);
        }

        public SingleClickListener(int minInterval) {
            this.defaultInterval = minInterval;
        }

        @Override
        public void onClick(View view) {
            // elapsedRealtime is monotonic, so wall-clock changes cannot open or close the window.
            // With the 1000 ms default, presses at 5000, 5600 and 6000 ms are accepted, ignored
            // (gap 600) and accepted (a gap of 1000 is not below 1000), because only accepted
            // presses move lastTimeClicked.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
                return;
            }
            lastTimeClicked = SystemClock.elapsedRealtime();
            performClick(view);
        }

        /**
         * Subclasses put their click handling here; it runs only for presses that pass the
         * interval check in onClick.
         */
        public abstract void performClick(View v);
    }

}
