/*
 * Shows one support question and its answer, both taken from the launching intent, and below them
 * every answer posted for it. Those answers are fetched from the server using the question's
 * uniqueId. onCreate fills the two text views and starts the fetch. The reply rebuilds a
 * UniqueAnsAdapter over the activity's list, and onDestroy stops the request queue.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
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

import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewQuestionAnsUniqueActivty extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView question,ans;
    /**
     * Owned by the activity and handed to each new UniqueAnsAdapter by reference; each reply
     * clears it before refilling.
     */
    ArrayList<ListSupportAnswerModel> listSupportAnswerModels = new ArrayList<>();

    String uniqueId;

    HostFile hostFile = new HostFile();

    UniqueAnsAdapter viewQuestionRecyclerAdapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_question_ans_unique_activty);

        question = (TextView) findViewById(R.id.question);
        ans = (TextView) findViewById(R.id.answer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        Intent i = getIntent();
        question.setText(i.getStringExtra("question"));
        ans.setText(i.getStringExtra("answer"));
        // uniqueId is read once here and later sent by getParams as the question parameter; it is
        // null if the extra was not supplied.
        uniqueId = i.getStringExtra("uniqueId");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        getyourQuestion();

    }

    public void getyourQuestion() {
        // Created on the first call and kept for later calls; onDestroy stops it but leaves the
        // field set.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.getCache().clear();

        String Url = hostFile.piel_listSupportAnswer();
        System.out.println("Url " + Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, response -> {
            // The list is cleared before parsing, so each reply replaces the earlier rows. If
            // parsing throws, the list keeps only the rows added before the error and no new
            // adapter is set.
            listSupportAnswerModels.clear();
            System.out.println("piel_listSupportAnswer " + response);
            try {

                JSONObject jsonObject = new JSONObject(response);
                // Each element of listSupportAnswer needs answer, empId, userType and userName;
                // any missing key throws JSONException, which here is only printed.
                if (jsonObject.getString("status").equals("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listSupportAnswer");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ListSupportAnswerModel feedbackModelClass = new ListSupportAnswerModel();
                        JSONObject object = jsonArray.getJSONObject(i);
                        feedbackModelClass.setAnswer(object.getString("answer"));
                        feedbackModelClass.setEmpId(object.getString("empId"));
                        feedbackModelClass.setUserType(object.getString("userType"));
                        feedbackModelClass.setUserName(object.getString("userName"));

                        listSupportAnswerModels.add(feedbackModelClass);
                    }

                }


                // Runs for every status that parsed. With N, or any status but Y, the list is
                // empty, and only N adds a toast.
                viewQuestionRecyclerAdapter = new UniqueAnsAdapter(listSupportAnswerModels,
                        ViewQuestionAnsUniqueActivty.this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(ViewQuestionAnsUniqueActivty.this));
                recyclerView.setAdapter(viewQuestionRecyclerAdapter);
                viewQuestionRecyclerAdapter.notifyDataSetChanged();

                if (jsonObject.getString("status").equals("N")) {
                    Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Every failure shows this toast first; the instanceof chain after it only prints the
            // stack trace, whatever the error kind.
            Toast.makeText(this, "Unable to load answers", Toast.LENGTH_SHORT).show();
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
                // The server receives the uniqueId under the key question, as a form field of the
                // POST body.
                map.put("question", uniqueId);
                System.out.println("param = " + map);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Halts the queue's dispatchers so requests still queued are not processed after the
        // screen closes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
