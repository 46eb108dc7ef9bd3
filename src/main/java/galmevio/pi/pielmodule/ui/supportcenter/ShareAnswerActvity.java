/*
 * Shows one support question with its recorded answer and posts the signed-in employee's own
 * answer to it. The question text, the answer and the poster details arrive as intent extras, and
 * the question's uniqueId from those extras is sent back with the employee id from the local login
 * table. A "Success" message closes the screen. The request queue is created on the first send,
 * reused for later sends and stopped in onDestroy.
 */
package galmevio.pi.pielmodule.ui.supportcenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAnswerActvity extends AppCompatActivity {

    TextView question, details, ans;
    EditText submitans;
    Button submit;
    String uniqueId;
    String empIdDb;
    String appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    String liveResponse;
    /**
     * Null until the first send, so onDestroy has a queue to stop only if an answer was sent.
     */
    RequestQueue requestQueue;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_answer_actvity);
        question = findViewById(R.id.question);
        details = findViewById(R.id.details);
        ans = findViewById(R.id.ans);
        submitans = findViewById(R.id.submintAns);
        submit = findViewById(R.id.submit);

        Intent intent=getIntent();
        question.setText(intent.getStringExtra("question"));
        // A missing extra is concatenated as the text "null" rather than leaving the view empty.
        ans.setText("HO Ans:  "+intent.getStringExtra("hanswer"));
        details.setText("EmpId "+intent.getStringExtra("empId")+" "+intent.getStringExtra("name")+" Branch "+intent.getStringExtra("branch"));
        // Null when the extra is missing, which makes shareAnswer refuse to send.
        uniqueId=intent.getStringExtra("uniqueId");


        // Without a "UserLogin" row, the employee id stays null and the answer is not sent.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // Only an empty answer is rejected. Whitespace-only text passes and is sent as it is.
        submit.setOnClickListener(v -> {
            if (submitans.getText().toString().isEmpty() || submitans.getText().toString().equals(null)){
                Toast.makeText(this, "Please enter answer", Toast.LENGTH_SHORT).show();
            }else {
                shareAnswer(submitans.getText().toString());
            }
        });

    }

    /**
     * Posts the answer. The request queue is created once and reused, and no cached response is
     * used.
     */
    public void shareAnswer(String ans) {
        // Both ids go into the request body, so a missing one stops the send before any queue is
        // created.
        if (empIdDb == null || uniqueId == null) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ShareAnswerActvity.this);
        }
        requestQueue.getCache().clear();
        String url = hostFile.piel_saveSupportDetail();
        System.out.println("Url " + url);

        StringRequest stringRequest;

        // The queue is not stopped here, so it stays usable for another attempt after a failure
        // message.
        stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            liveResponse = response;
            System.out.println("productTyperesponse " + response);
            try {
                JSONObject jsonObject = new JSONObject(liveResponse);
                // Any message other than "Success", including a missing "msg" that throws below,
                // ends in the same generic toast, and the screen stays open for another try.
                if (jsonObject.getString("msg").equals("Success")) {
                    Toast.makeText(this, "Answer Submit successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Unparsable JSON is logged and a generic toast is shown.
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            // Only these six error types show a dialog, and any other error is ignored.
            // NoConnectionError is checked before NetworkError, its Volley superclass, so it keeps
            // its own key.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ShareAnswerActvity.this, "parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Read when Volley builds the body. ans is the answer text captured when the
                // button was clicked.
                params.put("empId", empIdDb);
                params.put("uniqueId",uniqueId);
                params.put("answer",ans);
                System.out.println("param = " + params);

                return params;
            }
        };


        stringRequest.setShouldCache(false);
        // A 30 s first timeout and one retry; with the default backoff multiplier, the retry is
        // allowed about 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen goes away. The null check covers the case
        // where no answer was ever sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
