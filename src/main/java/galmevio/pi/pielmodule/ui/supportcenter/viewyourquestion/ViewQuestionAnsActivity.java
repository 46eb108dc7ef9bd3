/*
 * Lists the support questions the logged-in employee has asked and lets the user open one to see
 * its answers. onCreate reads the employee id from the stored login row. When the launching
 * intent's stat extra is Y it posts an answer-notification save, and it always posts for the
 * question list. Both requests go through one lazily built Volley queue that onDestroy stops. The
 * list reply installs a fresh ViewQuestionRecyclerAdapter, and network and parse failures are
 * reported through InterNetDialogBox.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewQuestionAnsActivity extends AppCompatActivity implements ViewQuestionRecyclerAdapter.KwoledgeCenterListner {

    RecyclerView questionRecylerView;
    /**
     * empIdDb is set only in onCreate, from the stored login row, and is read later by both
     * requests' getParams; without a UserLogin row it stays null.
     */
    String categoryResponseFromVolly, categoryUrl, empIdDb, appidParam, dealeridParam, branchIdParam, NDWDCodeParam;

    HostFile hostFile = new HostFile();

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ViewQuestionRecyclerAdapter viewQuestionRecyclerAdapter;
    RequestQueue requestQueue;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_question_ans);

        questionRecylerView = (RecyclerView) findViewById(R.id.questionRecylerView);

        Intent i = getIntent();
        // stat decides whether the save request is sent; a case-insensitive match such as "y" or
        // "Y" triggers it.
        String stat =  i.getStringExtra("stat");

        // These ids are copied from the login row with key "1" only when UserLogin has data;
        // otherwise each of these fields stays null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        // Both calls only enqueue work on the screen's queue, so the save and the question list can
        // answer in either order.
        if(stat.equalsIgnoreCase("Y")){
            saveansnotiVolly();
        }

        getyourQuestion();

    }

    /**
     * Posts empId to the save-answer-notification endpoint. A msg of "Success", in any letter
     * case, shows a wait toast and any other msg shows a failure toast. A body that is not JSON,
     * or lacks msg, is only logged, and every request error is only printed, so the user sees
     * nothing in those cases.
     */
    public void saveansnotiVolly() {
        RequestQueue queue = getQueue();
        // The screen shares one queue. Clearing its cache and setShouldCache(false) make every
        // reply come from the server.
        queue.getCache().clear();
        categoryUrl = hostFile.piel_saveansnoti();
        System.out.println("Url " + categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl, response -> {

            categoryResponseFromVolly = response;
            System.out.println("distributoreResponce " + categoryResponseFromVolly);
            try {
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                String status = jsonObject.getString("msg");

                if (status.equalsIgnoreCase("Success")) {

                    Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();

                }else{

                    Toast.makeText(this,"Something is wrong",Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (error instanceof com.android.volley.TimeoutError) {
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
                Map<String, String> map = new HashMap<>();
                map.put("empId", empIdDb);

                System.out.println("param = " + map);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        // Allows one retry after a 30 s timeout; with backoff multiplier 1.0 Volley grows the
        // timeout to 60 s for the retry, so a request may take about 90 s before failing.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);

    }

    /**
     * Posts empId to the question-list endpoint and rebuilds the RecyclerView from the reply. The
     * list is local to each call, so a later call never changes the list behind an adapter already
     * shown.
     */
    public void getyourQuestion() {
        RequestQueue queue = getQueue();
        queue.getCache().clear();
        final ArrayList<ListYourQuestion> list = new ArrayList<>();
        String Url = hostFile.piel_listYourQuestion();
        System.out.println("Url " + Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, response -> {
            list.clear();
            System.out.println("productTyperesponse " + response);
            try {

                JSONObject jsonObject = new JSONObject(response);
                // With status Y, each element of listYourQuestion must carry answer, question and
                // uniqueId. A missing key throws JSONException, which skips the adapter setup and
                // shows the parse dialog.
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listYourQuestion");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ListYourQuestion feedbackModelClass = new ListYourQuestion();
                        JSONObject object = jsonArray.getJSONObject(i);
                        feedbackModelClass.setAnswer(object.getString("answer"));
                        feedbackModelClass.setQuestion(object.getString("question"));
                        feedbackModelClass.setUniqueId(object.getString("uniqueId"));

                        list.add(feedbackModelClass);
                    }

                }


                // The adapter is installed for any status that parsed, so a status other than Y
                // leaves the list empty and the screen shows zero rows.
                viewQuestionRecyclerAdapter = new ViewQuestionRecyclerAdapter(list,
                        ViewQuestionAnsActivity.this, this);
                questionRecylerView.setHasFixedSize(true);
                questionRecylerView.setLayoutManager(new LinearLayoutManager(ViewQuestionAnsActivity.this));
                questionRecylerView.setAdapter(viewQuestionRecyclerAdapter);
                viewQuestionRecyclerAdapter.notifyDataSetChanged();

                // For N the empty list is installed again and a not-found toast follows; a status
                // that is neither Y nor N shows the empty list with no message.
                if (jsonObject.getString("status").equals("N")) {

                    viewQuestionRecyclerAdapter = new ViewQuestionRecyclerAdapter(list,
                            ViewQuestionAnsActivity.this, this);
                    questionRecylerView.setHasFixedSize(true);
                    questionRecylerView.setLayoutManager(new LinearLayoutManager(ViewQuestionAnsActivity.this));
                    questionRecylerView.setAdapter(viewQuestionRecyclerAdapter);
                    viewQuestionRecyclerAdapter.notifyDataSetChanged();


                    Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the body is not a JSON object, when status is missing, or when a
                // list element lacks a key; the dialog gets the parse kind.
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this, "parse");
            }
        }, error -> {
            // Each Volley error kind maps to a key for InterNetDialogBox. NoConnectionError must
            // be tested before NetworkError, since it is a subclass and would otherwise take that
            // branch. An error of no listed kind shows no dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this, "server_error");

            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this,"authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ViewQuestionAnsActivity.this,"parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("empId", empIdDb);
                System.out.println("param = " + map);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Builds the queue on first use, so both requests in onCreate share one instance; after
     * onDestroy clears the field, a further call would build a new queue.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers, so requests still queued are not processed once
        // the screen is gone; nulling the field keeps getQueue from returning the stopped queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDataselected(ListKCSearchModel models) {


    }
}
