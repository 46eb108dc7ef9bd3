/*
 * Runs a pre-test quiz. It fetches the employee's questions from the server, shows them one at a
 * time and records the chosen letter for each. It then submits all answers and shows a
 * server-built preview of the graded test. monthlyTest fills monthlyTestList and calls
 * setNextQuestion to show the first question; each press of the next button moves the display on
 * and then adds an AnswerModel for the question just answered. The finish button, wired inside
 * setNextQuestion, turns the collected answers into JSON for piel_saveTest, whose success reply
 * starts getPriview. All three network calls share one lazily built Volley queue and send the
 * employee id read from the local login table in onCreate.
 */
package galmevio.pi.pielmodule.ui.pretest;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * Screen state lives in fields shared by the click listeners and the Volley callbacks, which all
 * run on the main thread.
 */
public class PreTestActivity extends AppCompatActivity {
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    RadioButton opt1, opt2, opt3, opt4;
    TextView question, qcount, nextButton, finish, header, close;
    ImageView congratulations;
    ProgressDialog progressDialog;
    String answer, selectedAns;
    private String ptestId;
    /**
     * Questions as loaded from the server, in display order; both counter and anscounter index
     * into this list.
     */
    ArrayList<MonthlyTestModelNew> monthlyTestList = new ArrayList<>();
    /**
     * Rows for the results list, filled by getPriview; each row also carries the server's record
     * of the user's answer.
     */
    ArrayList<MonthlyTestModelNew> previewList = new ArrayList<>();
    /**
     * Answers in the order they were given, one per question; the finish button turns these into
     * the submitted items array.
     */
    ArrayList<AnswerModel> monthlyTestAnsList = new ArrayList<>();
    /**
     * counter is the index of the next question to display, quescounter is its 1-based label, and
     * anscounter is the index of the question whose answer is recorded next. With three questions,
     * counter is 1 and quescounter is 2 after loading. Each next press moves all three on by one,
     * so after the third answer counter is 3, the end screen is showing and anscounter is 3.
     */
    int counter = 0, anscounter = 0, quescounter = 1;
    RecyclerView ansPreviewRecylerView;
    PreviewAdapter previewAdapter;
    LinearLayout mainQuestionLayout, previewLayout;
    /**
     * Device identifier sent with the submission; it stays null until getDeviceIMEI runs, which
     * needs the permission check to pass here in onCreate or later in onRequestPermissionsResult.
     */
    private String imei;
    String branchIdParam, appidParam, dealeridParam, NDWDCodeParam;
    String empIdDb;
    /**
     * Request code used for the whole permission batch, not only the location permissions;
     * onRequestPermissionsResult matches on it.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Single Volley queue for this screen, created on first use by getRequestQueue and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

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

        // Login details come from row "1" of the local login table when that table has data;
        // otherwise empIdDb and the other ids stay null for the requests below.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // imei is set here when permissions are already granted. Otherwise the request dialog is
        // shown and imei is set in onRequestPermissionsResult once phone state is granted.
        if (checkPermissions()) {
            imei = getDeviceIMEI();
            System.out.println("IMEI = " + imei);
        } else {
            Toast.makeText(PreTestActivity.this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }

        // Questions are requested right away, but nothing is shown until the response arrives and
        // calls setNextQuestion.
        monthlyTest();

        //code for option selection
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
        // Moves on first and records second: setNextQuestion shows the following question, then
        // the answer is stored against anscounter, which still points at the question just
        // answered.
        nextButton.setOnClickListener(view -> {

            // nothing selected: keep the current question and record no answer
            if (!opt1.isChecked() && !opt2.isChecked() && !opt3.isChecked() && !opt4.isChecked()) {
                return;
            }
            // setNextQuestion unchecks every option, so after the first matching branch the later
            // checks are all false and only one letter is taken per press.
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

            //code for submit ans
            if (anscounter <= monthlyTestList.size() - 1) {
                AnswerModel answerModel = new AnswerModel();
                answerModel.setTestId(monthlyTestList.get(anscounter).getTestId());
                answerModel.setQuestionId(monthlyTestList.get(anscounter).getQuestionId());
                answerModel.setAnswer(answer);
                answerModel.setSelectedrightAns(selectedAns);
                // Only the letter and the two ids reach the server later; selectedAns is kept on
                // the model but is not put into the submitted JSON.
                monthlyTestAnsList.add(answerModel);
                anscounter++;
                Log.e("Anssize", "" + monthlyTestAnsList.size());

            }


        });
    }

    /**
     * Shows the question at counter with its four options, or the end screen once counter passes
     * the last index. With an empty list the test 0 <= -1 fails, so the end screen appears at
     * once.
     */
    void setNextQuestion() {
        if (counter <= monthlyTestList.size() - 1) {
            // Options are unchecked before the new texts go in, so the previous choice does not
            // carry over to the next question.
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
            // On the end screen the options and the next button are hidden, leaving only finish
            // and close.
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
        // Both listeners are assigned again on every call; each assignment replaces the previous
        // one, so their behaviour does not depend on how many questions were shown.
        close.setOnClickListener(view -> {
            // Marks the test as done in the shared Constants store before closing the screen.
            Constants.instance().storeValueString("TNITestStatus", "True");
            finish();
        });
        finish.setOnClickListener(view -> {
            JSONObject json = new JSONObject();
            // With no recorded answers the click does nothing and no request is sent.
            if (monthlyTestAnsList.size() > 0) {
                try {
                    JSONArray jsonArraylist = new JSONArray();
                    for (int i = 0; i < monthlyTestAnsList.size(); i++) {
                        AnswerModel mList = monthlyTestAnsList.get(i);
                        JSONObject arrobject = new JSONObject();
                        arrobject.put("answer", mList.getAnswer());
                        arrobject.put("questionId", mList.getQuestionId());
                        arrobject.put("testId", mList.getTestId());
                        // ptestId is overwritten on each pass and ends up as the last answer's
                        // test id, which piel_saveTest later uses to fetch the preview.
                        ptestId = mList.getTestId();
                        jsonArraylist.put(arrobject);
                    }
                    // The wrapping object is only logged; what gets submitted is the bare array as
                    // a string.
                    json.put("items", jsonArraylist);
                    Log.e("CreatedJsonArray", "" + json);
                    piel_saveTest("" + jsonArraylist, ptestId);
                } catch (JSONException e) {
                    Log.e("error", "" + e);
                }
            }
        });
    }

    /**
     * Posts the employee id with test type preTest. On status Y it rebuilds monthlyTestList from
     * listTestQuestion and shows the first question; status N or a JSON parse failure shows a
     * toast instead.
     */
    public void monthlyTest() {
        RequestQueue queue = getRequestQueue();
        // Clearing the cache here and turning caching off below makes every load go to the server.
        queue.getCache().clear();
        String url = hostFile.piel_listTestQuestion();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Both lists are emptied before parsing, so a repeated response does not add to old
            // questions or answers.
            monthlyTestList.clear();
            monthlyTestAnsList.clear();
            System.out.println("MonthlyTestModel " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTestQuestion");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MonthlyTestModelNew monthlyTestModelNew = new MonthlyTestModelNew();
                        JSONObject client = jsonArray.getJSONObject(i);
                        monthlyTestModelNew.setAnswer(client.getString("answer"));
                        monthlyTestModelNew.setDuration(client.getString("duration"));
                        monthlyTestModelNew.setOption1(client.getString("option1"));
                        monthlyTestModelNew.setOption2(client.getString("option2"));
                        monthlyTestModelNew.setOption3(client.getString("option3"));
                        monthlyTestModelNew.setQuestion(client.getString("question"));
                        monthlyTestModelNew.setOption4(client.getString("option4"));
                        monthlyTestModelNew.setQuestionId(client.getString("questionId"));
                        monthlyTestModelNew.setTestId(client.getString("testId"));
                        monthlyTestModelNew.setTimerActivate(client.getString("timerActivate"));
                        // The answer letter picks which option text becomes the right answer; for
                        // example, answer "C" stores option3's text. Any letter other than A to D
                        // leaves the right answer unset.
                        if (client.getString("answer").equals("A")) {
                            monthlyTestModelNew.setRightAns(client.getString("option1"));
                        }
                        if (client.getString("answer").equals("B")) {
                            monthlyTestModelNew.setRightAns(client.getString("option2"));
                        }
                        if (client.getString("answer").equals("C")) {
                            monthlyTestModelNew.setRightAns(client.getString("option3"));
                        }
                        if (client.getString("answer").equals("D")) {
                            monthlyTestModelNew.setRightAns(client.getString("option4"));
                        }

                        monthlyTestList.add(monthlyTestModelNew);
                    }
                    // Shows question 1 and sets counter to 1, which the next button relies on.
                    setNextQuestion();

                }
                if (jsonObject.getString("status").equals("N")) {
                    Toast.makeText(PreTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PreTestActivity.this, "Unable to load questions, please try again", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Every failure type shows the same toast; the branches below differ only in the error
            // class they test, and each one prints the stack trace.
            Toast.makeText(PreTestActivity.this, "Unable to load questions, please try again", Toast.LENGTH_SHORT).show();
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
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("empId", empIdDb);
                stringStringMap.put("testType", "preTest");
                System.out.println("param = " + stringStringMap);
                return stringStringMap;
            }
        };
        stringRequest.setShouldCache(false);
        // A 30-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Submits the answers' JSON text as the items field, together with empId and imei. A reply
     * whose msg is Success swaps the question layout for the preview layout and loads the preview
     * for ptestId; any other msg only appears in the toast.
     */
    public void piel_saveTest(String ansArraysize, String ptestId) {
        // This dialog blocks the screen until it is dismissed. Both the response path and the
        // error path dismiss it, and a parse failure still reaches the dismiss because the catch
        // falls through to it.
        progressDialog = ProgressDialog.show(PreTestActivity.this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_saveTest();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("saveData)) " + response);
            try {
                JSONObject obj = new JSONObject(response);
                // The server's msg is shown exactly as received, before it is compared with
                // Success.
                Toast.makeText(PreTestActivity.this, "Test Submit : " + obj.getString("msg"), Toast.LENGTH_SHORT).show();
                if (obj.getString("msg").equals("Success")) {
                    mainQuestionLayout.setVisibility(View.GONE);
                    previewLayout.setVisibility(View.VISIBLE);
                    header.setText("Test Preview");
                    getPriview(ptestId);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PreTestActivity.this, "Test not submitted, please try again", Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();

        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(PreTestActivity.this, "Test not submitted, please try again", Toast.LENGTH_SHORT).show();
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
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("empId", empIdDb);
                stringStringMap.put("items", ansArraysize);
                // imei holds whatever getDeviceIMEI produced, or null if phone-state access was
                // never granted on this screen.
                stringStringMap.put("imei", imei);
                System.out.println("paramXXX = " + stringStringMap);
                return stringStringMap;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);


    }
    /**
     * Fetches the submitted test by id and lists each question, with its right-answer text and the
     * user's answer, in the preview RecyclerView.
     */
    public void getPriview(String testID) {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_listTestByID();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            monthlyTestList.clear();
            monthlyTestAnsList.clear();
            System.out.println("MonthlyTestModel " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTestIdQuestion");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MonthlyTestModelNew monthlyTestModelNew = new MonthlyTestModelNew();
                        JSONObject client = jsonArray.getJSONObject(i);
                        monthlyTestModelNew.setAnswer(client.getString("answer"));
                        // Unlike the question load, this reply carries userAnswer, which is stored
                        // on each row for the adapter.
                        monthlyTestModelNew.setUserAns(client.getString("userAnswer"));
                        monthlyTestModelNew.setDuration(client.getString("duration"));
                        monthlyTestModelNew.setOption1(client.getString("option1"));
                        monthlyTestModelNew.setOption2(client.getString("option2"));
                        monthlyTestModelNew.setOption3(client.getString("option3"));
                        monthlyTestModelNew.setQuestion(client.getString("question"));
                        monthlyTestModelNew.setOption4(client.getString("option4"));
                        monthlyTestModelNew.setQuestionId(client.getString("questionId"));
                        monthlyTestModelNew.setTestId(client.getString("testId"));
                        monthlyTestModelNew.setTimerActivate(client.getString("timerActivate"));
                        if (client.getString("answer").equals("A")) {
                            monthlyTestModelNew.setRightAns(client.getString("option1"));
                        }
                        if (client.getString("answer").equals("B")) {
                            monthlyTestModelNew.setRightAns(client.getString("option2"));
                        }
                        if (client.getString("answer").equals("C")) {
                            monthlyTestModelNew.setRightAns(client.getString("option3"));
                        }
                        if (client.getString("answer").equals("D")) {
                            monthlyTestModelNew.setRightAns(client.getString("option4"));
                        }

                        previewList.add(monthlyTestModelNew);
                    }

                    // A new adapter and layout manager are set each time a successful response
                    // arrives.
                    previewAdapter = new PreviewAdapter(previewList, PreTestActivity.this);
                    ansPreviewRecylerView.setHasFixedSize(true);
                    ansPreviewRecylerView.setLayoutManager(new LinearLayoutManager(PreTestActivity.this));
                    ansPreviewRecylerView.setAdapter(previewAdapter);
                    previewAdapter.notifyDataSetChanged();

                }
                if (jsonObject.getString("status").equals("N")) {
                    Toast.makeText(PreTestActivity.this, "Data Test found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Failures here are only logged and no toast is shown.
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
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("empId", empIdDb);
                stringStringMap.put("testId", testID);
                System.out.println("previewparam = " + stringStringMap);
                return stringStringMap;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    /**
     * Creates the queue on first use and returns the same queue afterwards, so all three requests
     * share it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sets imei only if it is still unset and phone-state access is now granted, whatever
        // result the other permissions in the batch returned.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && imei == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = getDeviceIMEI();
        }
    }

    /**
     * Returns true only when every permission from permissions1() is already granted; otherwise it
     * requests just the missing ones and returns false. An exception while checking is printed and
     * also returns true.
     */
    private boolean checkPermissions() {
        try {
            String[] perms = permissions1();
            List<String> permissionsNeeded = new ArrayList<>();
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(perm);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uses getDeviceId first and falls back to ANDROID_ID when that gives null or an empty string.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            deviceUniqueIdentifier = getDeviceId(this);
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    /**
     * On Android 10 (Q) and later this returns ANDROID_ID. On older versions it returns the
     * telephony device id, or ANDROID_ID when that id is null.
     */
    @SuppressLint("HardwareIds")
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
     * Permissions asked for below Android 13: location, external storage, contacts and phone
     * state.
     */
    public static String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * On Android 13 and later, the three media-read permissions replace the two external storage
     * permissions; location, contacts and phone state stay.
     */
    public static String[] storage_permissions_33 = new String[]{
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.READ_PHONE_STATE

    };


    /**
     * Chooses the list by SDK level: TIRAMISU (33) or higher gets storage_permissions_33, and
     * anything lower gets permissions.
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
