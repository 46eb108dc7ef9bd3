/*
 * Shows one support question with its answers and can let the user post an answer. onCreate sets
 * up the toolbar and drawer, reads the signed-in user's ids from the local database and the
 * question id and text from the intent, then starts the load. questionListVolly sends the question
 * id to the server, and its response reaches QuestionListAsync through a field. That task parses
 * it into arrayList, binds the adapter and arms the post button. Posting runs the same way:
 * postAnswerVolly sends the answer, and PostAnswerAsync reads the result and opens SupportCenter
 * on success.
 */
package galmevio.pi.SupportCenterPakage.QuesWithAnswerPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.SupportCenterPakage.SupportCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuesWithAnsScreen extends AppCompatActivity {
    Toolbar toolbar;
    TextView questionTextview;
    RecyclerView answerRecyclerview;
    AnswerRecyclerviewAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    EditText postEdittext;
    Button postButton;
    LinearLayout postQuestionLayout;
    TextView toolbar_title,toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * The login-derived ids are filled in onCreate only when a UserLogin record exists, and
     * otherwise they stay null. In this class only empIdDb is ever sent, as the id of the user
     * posting an answer.
     */
    String questionListUrl,empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,postQuestionUrl;
    ProgressDialog progressDialog;
    /**
     * The Volley success callbacks park the raw response strings here so that the AsyncTask
     * started next can parse them.
     */
    String questionListFromVolly,postQuestionFromVolly,getIntentFrom,uniIDFromIntent,quesFromIntent;
    HostFile hostFile=new HostFile();
    /**
     * QuestionListAsync fills this list on a background thread, and the adapter receives it only
     * afterwards, in onPostExecute on the main thread.
     */
    ArrayList<QuesAnsDataObject> arrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_with_ans_screen);
        questionTextview=findViewById(R.id.ques_with_ans_question_textview);
        answerRecyclerview=findViewById(R.id.ques_with_answer_answer_recyclerview);
        postEdittext=findViewById(R.id.ques_with_answer_screen_post_ques_edittext);
        postButton=findViewById(R.id.ques_with_answer_screen_post_ques_button);
        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Support Center");

        DrawerLayout drawer=findViewById(R.id.ques_with_answer_screen_drawer_layout);
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Login details come from the mapper's record keyed "1".
        if (db.data_exists("UserLogin")){
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        postQuestionLayout=findViewById(R.id.ques_with_answer_screen_post_ques_layout);
        getIntentFrom=getIntent().getStringExtra("from");
        uniIDFromIntent=getIntent().getStringExtra("uniID");
        quesFromIntent=getIntent().getStringExtra("ques");
        // The calling tab decides whether answering is offered: MyTab hides the post area and
        // OtherTab shows it. Any other value leaves the visibility set by the layout.
        if (getIntentFrom.equalsIgnoreCase("MyTab")){
            postQuestionLayout.setVisibility(View.GONE);
        }else if (getIntentFrom.equalsIgnoreCase("OtherTab")){
            postQuestionLayout.setVisibility(View.VISIBLE);
        }

        // The load starts at once, and the question text is only set once the load has succeeded.
        questionListVolly(uniIDFromIntent);

    }

    /**
     * Loads the answers for the question with the given unique id. It sends the id as a POST form
     * field and hands the response to QuestionListAsync.
     */
    public void questionListVolly(String uniqueID){
        // The dialog is dismissed in the error handler or in QuestionListAsync.onPostExecute, so
        // both outcomes of the request close it.
        progressDialog= ProgressDialog.show(this,"","Please Wait...");
        RequestQueue queue= Volley.newRequestQueue(this);
        // Each call builds a fresh queue, clears its cache and marks the request not to cache, so
        // every load reads the server's current answers.
        queue.getCache().clear();

        // Clearing first keeps a repeated load from appending duplicate rows to the list the
        // adapter shows.
        arrayList.clear();

        questionListUrl=hostFile.pielListYourQuestionAnswer();
        System.out.println("Url= "+questionListUrl);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, questionListUrl, response -> {
            // Each queue serves a single request, so it is stopped as soon as that request's
            // response or error arrives.
            queue.stop();
            questionListFromVolly =response;
            System.out.println("XXX response = "+questionListFromVolly);
            // Parsing and list building run on a background task, and the dialog stays up until
            // that task finishes.
            new QuestionListAsync().execute();
        }, error -> {
            queue.stop();
            // List errors show a dialog chosen by error type; posting stays off until a load
            // succeeds.
            progressDialog.dismiss();
            if (error instanceof TimeoutError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "time_out");
            }else if (error instanceof NoConnectionError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "");
            }else if (error instanceof AuthFailureError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "authentication");
            }else if (error instanceof ServerError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "server_error");
            }else if (error instanceof NetworkError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "network_error");
            }else if (error instanceof ParseError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "parse");
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> param=new HashMap<>();
                param.put("uniqueId",uniqueID);
                System.out.println("Param= "+param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0. Volley adds
        // timeout × multiplier on a retry, so the second attempt waits 60000 ms, for about 90 s in
        // the worst case.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(stringRequest);
    }

    public class QuestionListAsync extends AsyncTask<Void,Void,Void>{
        /**
         * Scratch values reused for each array item, so after the loop they hold only the last
         * item parsed.
         */
        String empName,empId,hAnswer,userType;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
           try {
               JSONObject object=new JSONObject(questionListFromVolly);
               // If the status key or the JSON itself is bad, the exception skips everything and
               // status stays null. If a key is missing inside an item, the loop ends there, but
               // status is already "Y", so the items added before it are still shown.
               status=object.getString("status");
               if (status.equalsIgnoreCase("Y")){
                   JSONArray jArr=object.getJSONArray("listYourQuestionAnswer");
                   for (int i=0;i<jArr.length();i++){
                       JSONObject jsonObject=jArr.getJSONObject(i);
                       empId=jsonObject.getString("empId");
                       hAnswer=jsonObject.getString("hAnswer");
                       empName=jsonObject.getString("empName");
                       userType=jsonObject.getString("userType");
                       // The constructor's argument order here is id, answer, name, user type.
                       arrayList.add(new QuesAnsDataObject(empId,hAnswer,empName,userType));
                   }
               }
           }catch (Exception e){
               e.printStackTrace();
           }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
           // Comparing from the constant sends a null status down the no-op path. A null status is
           // left when parsing failed, so nothing is bound and the screen shows no question or
           // answers.
           if ("Y".equalsIgnoreCase(status)){
               questionTextview.setText("Question: "+quesFromIntent);
               adapter=new AnswerRecyclerviewAdapter(QuesWithAnsScreen.this,arrayList);
               layoutManager=new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
               answerRecyclerview.setLayoutManager(layoutManager);
               answerRecyclerview.setAdapter(adapter);

               postButton.setOnClickListener(view -> {
                   // Whitespace-only input counts as empty after trim and is refused with a toast.
                   // Otherwise the trimmed text is sent with the user's id and the question id
                   // from the intent.
                   String answer=postEdittext.getText().toString().trim();
                   if (answer.isEmpty()){
                       Toast.makeText(QuesWithAnsScreen.this, "Please write answer", Toast.LENGTH_SHORT).show();
                   }else{
                       postAnswerVolly(empIdDb,answer,uniIDFromIntent);
                   }

               });
           }

        }
    }


    /**
     * Sends an answer for the question identified by uniqueID under the given employee id. It uses
     * the same one-shot queue, no-cache setting and retry policy as questionListVolly, and
     * PostAnswerAsync parses the reply.
     */
    public void postAnswerVolly(String empId,String answer,String uniqueID){
        progressDialog= ProgressDialog.show(this,"","Please Wait...");
        RequestQueue queue= Volley.newRequestQueue(this);
        queue.getCache().clear();

        postQuestionUrl=hostFile.pielSaveSupportDetail();
        System.out.println("Url= "+postQuestionUrl);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, postQuestionUrl, response -> {
            queue.stop();
            postQuestionFromVolly=response;
            System.out.println("XXX response = "+ postQuestionFromVolly);
            // The dialog opened above stays up until PostAnswerAsync.onPostExecute dismisses it.
            new PostAnswerAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            queue.stop();
            // As for the list load, post errors show a dialog chosen by error type.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(QuesWithAnsScreen.this, "parse");
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> param=new HashMap<>();
                param.put("empId",empId);
                param.put("answer",answer);
                param.put("uniqueId",uniqueID);
                System.out.println("Param= "+param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(stringRequest);
    }


    public class PostAnswerAsync extends AsyncTask<Void,Void,Void>{
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject object=new JSONObject(postQuestionFromVolly);
                // The outcome is read from the "msg" key, not "status" as in the list response. A
                // parse failure leaves it null.
                status=object.getString("msg");
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Only a msg equal to "Success", ignoring case, counts as posted. Any other text, or
            // null after a parse failure, shows the generic error toast and keeps the user on this
            // screen.
            if ("Success".equalsIgnoreCase(status)){
                Toast.makeText(QuesWithAnsScreen.this, "Answer Successfully Post", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(QuesWithAnsScreen.this, SupportCenter.class);
                startActivity(intent);
            }else{
                Toast.makeText(QuesWithAnsScreen.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
