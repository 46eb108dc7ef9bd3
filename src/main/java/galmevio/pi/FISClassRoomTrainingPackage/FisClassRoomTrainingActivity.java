/*
 * Shows a classroom training feedback form of five questions with five choices each, and posts the
 * answers to the server. onCreate binds the views, reads the stored login row and at once posts
 * the employee id to fetch trainer and participant details. That response string is parsed on a
 * background thread by the inner task, which fills the header views and sets trainingId. Submit
 * needs an answer to every question and a non-empty trainingId; it then sends the answers as a
 * JSON array string in a second POST. Both requests share one lazily created Volley queue, which
 * is stopped when the activity is destroyed.
 */
package galmevio.pi.FISClassRoomTrainingPackage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Ripple.RippleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state in fields that the radio listeners, the submit handler, the two request
 * callbacks and the inner parsing task all read and write on the same activity instance.
 */
public class FisClassRoomTrainingActivity extends AppCompatActivity {

    /**
     * Header labels filled from the details response, plus show_error_textview, which shows either
     * the standing prompt or the first unanswered question.
     */
    TextView participate_name,participate_role,training_program,class_room_emp_id,
            trainer_name,training_venue,training_branch,training_date_text,show_error_textview;
    /**
     * Five buttons per question, named by question then choice; the click listeners keep at most
     * one checked in each row of five.
     */
    RadioButton quest_one_radio_one,quest_one_radio_two,quest_one_radio_three,quest_one_radio_four,quest_one_radio_five,
            ques_two_radio_one,ques_two_radio_two,ques_two_radio_three,ques_two_radio_four,ques_two_radio_five,
            ques_three_radio_one,ques_three_radio_two,ques_three_radio_three,ques_three_radio_four,ques_three_radio_five,
            ques_four_radio_one,ques_four_radio_two,ques_four_radio_three,ques_four_radio_four,ques_four_radio_five,
            ques_five_radio_one,ques_five_radio_two,ques_five_radio_three,ques_five_radio_four,ques_five_radio_five;
    RippleView training_feedback_submit_button;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * empIdDb is the only login value that goes into the requests here; the last field holds the
     * raw details response until the inner task parses it.
     */
    String appidParam,tlIddb,empIdDb,branchIdParam,dealerId,FisClassRoomTrainingDetailsResponseFromVolly;
    HostFile hostFile=new HostFile();
    /**
     * Each answer stays empty until a choice is clicked and then holds that button's label text,
     * which is the value sent as "answer".
     */
    String questionOneAnswer="",questionTwoAnswer="",questionThreeAnswer="",questionFourAnswer="",questionFiveAnswer="";
    /**
     * Stays empty until a successful details parse assigns it, and submit refuses to post while it
     * is empty or the text "null".
     */
    String trainingId="";
    /**
     * Created on first use by getVolleyQueue and set back to null in onDestroy, so a later call
     * would build a new queue.
     */
    RequestQueue volleyQueue;

    /**
     * Layout must be set before initialise, since every findViewById there resolves against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_class_room_training);
        initialise();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so it dispatches no more requests after the screen is gone; the
        // null check covers a screen that never made a request.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazy getter used by both request methods, so the details call and the feedback call run on
     * the same queue.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(FisClassRoomTrainingActivity.this);
        }
        return volleyQueue;
    }

    /**
     * Binds views, sets up the toolbar and drawer, loads login data, starts the details request,
     * then attaches the answer and submit listeners. The details response arrives asynchronously,
     * so trainingId may still be empty when the listeners are attached.
     */
    @SuppressLint("WrongViewCast")
    private void initialise() {
        participate_name=findViewById(R.id.participate_name);
        class_room_emp_id=findViewById(R.id.class_room_emp_id);
        participate_role=findViewById(R.id.participate_role);
        training_program=findViewById(R.id.training_program);
        trainer_name=findViewById(R.id.training_program_name);
        training_venue=findViewById(R.id.training_venue);
        training_branch=findViewById(R.id.training_branch);
        training_date_text=findViewById(R.id.training_date);
        quest_one_radio_one=findViewById(R.id.quest_one_radio_one);
        quest_one_radio_two=findViewById(R.id.quest_one_radio_two);
        quest_one_radio_three=findViewById(R.id.quest_one_radio_three);
        quest_one_radio_four=findViewById(R.id.quest_one_radio_four);
        quest_one_radio_five=findViewById(R.id.quest_one_radio_five);
        ques_two_radio_one=findViewById(R.id.ques_two_radio_one);
        ques_two_radio_two=findViewById(R.id.ques_two_radio_two);
        ques_two_radio_three=findViewById(R.id.ques_two_radio_three);
        ques_two_radio_four=findViewById(R.id.ques_two_radio_four);
        ques_two_radio_five=findViewById(R.id.ques_two_radio_five);
        ques_three_radio_one=findViewById(R.id.ques_three_radio_one);
        ques_three_radio_two=findViewById(R.id.ques_three_radio_two);
        ques_three_radio_three=findViewById(R.id.ques_three_radio_three);
        ques_three_radio_four=findViewById(R.id.ques_three_radio_four);
        ques_three_radio_five=findViewById(R.id.ques_three_radio_five);
        ques_four_radio_one=findViewById(R.id.ques_four_radio_one);
        ques_four_radio_two=findViewById(R.id.ques_four_radio_two);
        ques_four_radio_three=findViewById(R.id.ques_four_radio_three);
        ques_four_radio_four=findViewById(R.id.ques_four_radio_four);
        ques_four_radio_five=findViewById(R.id.ques_four_radio_five);
        ques_five_radio_one=findViewById(R.id.ques_five_radio_one);
        ques_five_radio_two=findViewById(R.id.ques_five_radio_two);
        ques_five_radio_three=findViewById(R.id.ques_five_radio_three);
        ques_five_radio_four=findViewById(R.id.ques_five_radio_four);
        ques_five_radio_five=findViewById(R.id.ques_five_radio_five);
        show_error_textview=findViewById(R.id.show_error_textview);
        training_feedback_submit_button=findViewById(R.id.training_feedback_submit_button);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // Puts the navigation drawer fragment into its container; the toggle below links the
        // drawer to the toolbar's hamburger icon.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbarTitle.setText("Training Feedback (CBT)");
        // Passes the same empty code that the request error handlers use for NoConnectionError.
        interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"");
        final DrawerLayout drawer = findViewById(R.id.classroom_training_drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Without a stored "UserLogin" record, empIdDb stays null and the details request sends a
        // null empId.
        if (db.data_exists("UserLogin"))
        {
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            dealerId=loginData.dealer_id;
            System.out.println("XXXX appid = "+appidParam);
            System.out.println(" response branchidparam = "+branchIdParam);
            System.out.println(" response tlid = "+tlIddb);
        }
        // The first network call is made here; its callback eventually sets the header views and
        // trainingId.
        FisClassRoomTrainingDetails();
        // Question one: each listener checks the clicked button, clears the other four, stores the
        // clicked label in questionOneAnswer and restores the prompt text. The text colour is left
        // as is, so red from an earlier failed submit stays red.
        quest_one_radio_one.setOnClickListener(view ->
                {
                    quest_one_radio_two.setChecked(false);
                    quest_one_radio_three.setChecked(false);
                    quest_one_radio_four.setChecked(false);
                    quest_one_radio_five.setChecked(false);
                    quest_one_radio_one.setChecked(true);
                    questionOneAnswer=quest_one_radio_one.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        quest_one_radio_two.setOnClickListener(view ->
                {
                    quest_one_radio_two.setChecked(true);
                    quest_one_radio_three.setChecked(false);
                    quest_one_radio_four.setChecked(false);
                    quest_one_radio_five.setChecked(false);
                    quest_one_radio_one.setChecked(false);
                    questionOneAnswer=quest_one_radio_two.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        quest_one_radio_three.setOnClickListener(view ->
                {
                    quest_one_radio_two.setChecked(false);
                    quest_one_radio_three.setChecked(true);
                    quest_one_radio_four.setChecked(false);
                    quest_one_radio_five.setChecked(false);
                    quest_one_radio_one.setChecked(false);
                    questionOneAnswer=quest_one_radio_three.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        quest_one_radio_four.setOnClickListener(view ->
                {
                    quest_one_radio_two.setChecked(false);
                    quest_one_radio_three.setChecked(false);
                    quest_one_radio_four.setChecked(true);
                    quest_one_radio_five.setChecked(false);
                    quest_one_radio_one.setChecked(false);
                    questionOneAnswer=quest_one_radio_four.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        quest_one_radio_five.setOnClickListener(view ->
                {
                    quest_one_radio_two.setChecked(false);
                    quest_one_radio_three.setChecked(false);
                    quest_one_radio_four.setChecked(false);
                    quest_one_radio_five.setChecked(true);
                    quest_one_radio_one.setChecked(false);
                    questionOneAnswer=quest_one_radio_five.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        // Question two repeats the question-one pattern. Clicking the third button, for example,
        // leaves only ques_two_radio_three checked and questionTwoAnswer set to its label.
        ques_two_radio_one.setOnClickListener(view ->
                {
                    ques_two_radio_two.setChecked(false);
                    ques_two_radio_three.setChecked(false);
                    ques_two_radio_four.setChecked(false);
                    ques_two_radio_five.setChecked(false);
                    ques_two_radio_one.setChecked(true);
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                    questionTwoAnswer=ques_two_radio_one.getText().toString();
                });
        ques_two_radio_two.setOnClickListener(view ->
                {
                    ques_two_radio_two.setChecked(true);
                    ques_two_radio_three.setChecked(false);
                    ques_two_radio_four.setChecked(false);
                    ques_two_radio_five.setChecked(false);
                    ques_two_radio_one.setChecked(false);
                    questionTwoAnswer=ques_two_radio_two.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_two_radio_three.setOnClickListener(view ->
                {
                    ques_two_radio_two.setChecked(false);
                    ques_two_radio_three.setChecked(true);
                    ques_two_radio_four.setChecked(false);
                    ques_two_radio_five.setChecked(false);
                    ques_two_radio_one.setChecked(false);
                    questionTwoAnswer=ques_two_radio_three.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_two_radio_four.setOnClickListener(view ->
                {
                    ques_two_radio_two.setChecked(false);
                    ques_two_radio_three.setChecked(false);
                    ques_two_radio_four.setChecked(true);
                    ques_two_radio_five.setChecked(false);
                    ques_two_radio_one.setChecked(false);
                    questionTwoAnswer=ques_two_radio_four.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_two_radio_five.setOnClickListener(view ->
                {
                    ques_two_radio_two.setChecked(false);
                    ques_two_radio_three.setChecked(false);
                    ques_two_radio_four.setChecked(false);
                    ques_two_radio_five.setChecked(true);
                    ques_two_radio_one.setChecked(false);
                    questionTwoAnswer=ques_two_radio_five.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        // Question three follows the same exclusive-check pattern and writes questionThreeAnswer.
        ques_three_radio_one.setOnClickListener(view ->
                {
                    ques_three_radio_two.setChecked(false);
                    ques_three_radio_three.setChecked(false);
                    ques_three_radio_four.setChecked(false);
                    ques_three_radio_five.setChecked(false);
                    ques_three_radio_one.setChecked(true);
                    questionThreeAnswer=ques_three_radio_one.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_three_radio_two.setOnClickListener(view ->
                {
                    ques_three_radio_two.setChecked(true);
                    ques_three_radio_three.setChecked(false);
                    ques_three_radio_four.setChecked(false);
                    ques_three_radio_five.setChecked(false);
                    ques_three_radio_one.setChecked(false);
                    questionThreeAnswer=ques_three_radio_two.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_three_radio_three.setOnClickListener(view ->
                {
                    ques_three_radio_two.setChecked(false);
                    ques_three_radio_three.setChecked(true);
                    ques_three_radio_four.setChecked(false);
                    ques_three_radio_five.setChecked(false);
                    ques_three_radio_one.setChecked(false);
                    questionThreeAnswer=ques_three_radio_three.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_three_radio_four.setOnClickListener(view ->
                {
                    ques_three_radio_two.setChecked(false);
                    ques_three_radio_three.setChecked(false);
                    ques_three_radio_four.setChecked(true);
                    ques_three_radio_five.setChecked(false);
                    ques_three_radio_one.setChecked(false);
                    questionThreeAnswer=ques_three_radio_four.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_three_radio_five.setOnClickListener(view ->
                {
                    ques_three_radio_two.setChecked(false);
                    ques_three_radio_three.setChecked(false);
                    ques_three_radio_four.setChecked(false);
                    ques_three_radio_five.setChecked(true);
                    ques_three_radio_one.setChecked(false);
                    questionThreeAnswer=ques_three_radio_five.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        // Question four follows the same exclusive-check pattern and writes questionFourAnswer.
        ques_four_radio_one.setOnClickListener(view ->
                {
                    ques_four_radio_two.setChecked(false);
                    ques_four_radio_three.setChecked(false);
                    ques_four_radio_four.setChecked(false);
                    ques_four_radio_five.setChecked(false);
                    ques_four_radio_one.setChecked(true);
                    questionFourAnswer=ques_four_radio_one.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_four_radio_two.setOnClickListener(view ->
                {
                    ques_four_radio_two.setChecked(true);
                    ques_four_radio_three.setChecked(false);
                    ques_four_radio_four.setChecked(false);
                    ques_four_radio_five.setChecked(false);
                    ques_four_radio_one.setChecked(false);
                    questionFourAnswer=ques_four_radio_two.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_four_radio_three.setOnClickListener(view ->
                {
                    ques_four_radio_two.setChecked(false);
                    ques_four_radio_three.setChecked(true);
                    ques_four_radio_four.setChecked(false);
                    ques_four_radio_five.setChecked(false);
                    ques_four_radio_one.setChecked(false);
                    questionFourAnswer=ques_four_radio_three.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_four_radio_four.setOnClickListener(view ->
                {
                    ques_four_radio_two.setChecked(false);
                    ques_four_radio_three.setChecked(false);
                    ques_four_radio_four.setChecked(true);
                    ques_four_radio_five.setChecked(false);
                    ques_four_radio_one.setChecked(false);
                    questionFourAnswer=ques_four_radio_four.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_four_radio_five.setOnClickListener(view ->
                {
                    ques_four_radio_two.setChecked(false);
                    ques_four_radio_three.setChecked(false);
                    ques_four_radio_four.setChecked(false);
                    ques_four_radio_five.setChecked(true);
                    ques_four_radio_one.setChecked(false);
                    questionFourAnswer=ques_four_radio_five.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        // Question five follows the same exclusive-check pattern and writes questionFiveAnswer.
        ques_five_radio_one.setOnClickListener(view ->
                {
                    ques_five_radio_two.setChecked(false);
                    ques_five_radio_three.setChecked(false);
                    ques_five_radio_four.setChecked(false);
                    ques_five_radio_five.setChecked(false);
                    ques_five_radio_one.setChecked(true);
                    questionFiveAnswer=ques_five_radio_one.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_five_radio_two.setOnClickListener(view ->
                {
                    ques_five_radio_two.setChecked(true);
                    ques_five_radio_three.setChecked(false);
                    ques_five_radio_four.setChecked(false);
                    ques_five_radio_five.setChecked(false);
                    ques_five_radio_one.setChecked(false);
                    questionFiveAnswer=ques_five_radio_two.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_five_radio_three.setOnClickListener(view ->
                {
                    ques_five_radio_two.setChecked(false);
                    ques_five_radio_three.setChecked(true);
                    ques_five_radio_four.setChecked(false);
                    ques_five_radio_five.setChecked(false);
                    ques_five_radio_one.setChecked(false);
                    questionFiveAnswer=ques_five_radio_three.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_five_radio_four.setOnClickListener(view ->
                {
                    ques_five_radio_two.setChecked(false);
                    ques_five_radio_three.setChecked(false);
                    ques_five_radio_four.setChecked(true);
                    ques_five_radio_five.setChecked(false);
                    ques_five_radio_one.setChecked(false);
                    questionFiveAnswer=ques_five_radio_four.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        ques_five_radio_five.setOnClickListener(view ->
                {
                    ques_five_radio_two.setChecked(false);
                    ques_five_radio_three.setChecked(false);
                    ques_five_radio_four.setChecked(false);
                    ques_five_radio_five.setChecked(true);
                    ques_five_radio_one.setChecked(false);
                    questionFiveAnswer=ques_five_radio_five.getText().toString();
                    show_error_textview.setText("Please complete all questions and click on the submit button");
                });
        // Sets the first prompt before any click; the listeners above set the same text again
        // after each choice.
        show_error_textview.setText("Please complete all questions and click on the submit button");
        // Checks the questions in order and reports only the first one left empty. With questions
        // 1, 2, 4 and 5 answered, the message names the third question and nothing is sent.
        training_feedback_submit_button.setOnClickListener(view ->
            {
                // An answer becomes non-empty only through a click, so this branch means no button
                // of question one has been clicked since the screen opened.
                if (questionOneAnswer.equalsIgnoreCase("") || questionOneAnswer.isEmpty())
                {
                    show_error_textview.setText("Select an option to complete the first question");
                    show_error_textview.setTextColor(getColor(R.color.red));
                }
                else
                {
                    if (questionTwoAnswer.equalsIgnoreCase("") || questionTwoAnswer.isEmpty())
                    {
                        show_error_textview.setText("Select an option to complete the Second question");
                        show_error_textview.setTextColor(getColor(R.color.red));
                    }
                    else
                    {
                        if (questionThreeAnswer.equalsIgnoreCase("") || questionThreeAnswer.isEmpty())
                        {
                            show_error_textview.setText("Select an option to complete the Third question");
                            show_error_textview.setTextColor(getColor(R.color.red));
                        }
                        else
                        {
                            if (questionFourAnswer.equalsIgnoreCase("") || questionFourAnswer.isEmpty())
                            {
                                show_error_textview.setText("Select an option to complete the fourth question");
                                show_error_textview.setTextColor(getColor(R.color.red));
                            }
                            else
                            {
                                if (questionFiveAnswer.equalsIgnoreCase("") || questionFiveAnswer.isEmpty())
                                {
                                    show_error_textview.setText("Select an option to complete the fifth question");
                                    show_error_textview.setTextColor(getColor(R.color.red));
                                }
                                else
                                {

                                    // One object per question, each with questionid, answer and
                                    // the question text. The array is sent as one form field, not
                                    // as a JSON body.
                                    JSONArray postarray=new JSONArray();
                                    JSONObject object1 = new JSONObject();
                                    JSONObject object2 = new JSONObject();
                                    JSONObject object3 = new JSONObject();
                                    JSONObject object4 = new JSONObject();
                                    JSONObject object5 = new JSONObject();
                                    try
                                    {
                                        // The loop runs i from 1 to 5 and each value matches one
                                        // branch, so the array always ends up in order ids "1" to
                                        // "5", for example
                                        // [{"questionid":"1","answer":"<label>","question":"..."},
                                        // ...].
                                        for (int i=1;i<=5;i++)
                                        {
                                            if(i==1)
                                            {
                                                object1.put("questionid","1");
                                                object1.put("answer",questionOneAnswer);
                                                object1.put("question","Was the training Content/Material relevant and easy to understand?");
                                                postarray.put(object1);
                                            }
                                            if(i==2)
                                            {
                                                object2.put("questionid","2");
                                                object2.put("answer",questionTwoAnswer);
                                                object2.put("question","The flow of the training program made it easy for you to understand the product.");
                                                postarray.put(object2);
                                            }
                                            if(i==3)
                                            {
                                                object3.put("questionid","3");
                                                object3.put("answer",questionThreeAnswer);
                                                object3.put("question","Did the trainer engage you effectively during the training sessions?");
                                                postarray.put(object3);
                                            }
                                            if(i==4)
                                            {
                                                object4.put("questionid","4");
                                                object4.put("answer",questionFourAnswer);
                                                object4.put("question","The examples shared by the trainer were practical and relevant to your job.");
                                                postarray.put(object4);
                                            }
                                            if(i==5)
                                            {
                                                object5.put("questionid","5");
                                                object5.put("answer",questionFiveAnswer);
                                                object5.put("question","Did the trainer help you resolve your queries related to the product?");
                                                postarray.put(object5);
                                            }
                                            System.out.println("Object postarray = "+postarray);
                                        }
                                        // This string becomes the "items" parameter of the save
                                        // request.
                                        String stringPostArray=postarray.toString();
                                        System.out.println("String post array = "+stringPostArray);
                                        // trainingId is empty when the details parse failed or has
                                        // not finished, and it is the text "null" when the server
                                        // sent that value. Either way the feedback is not posted.
                                        if(trainingId.equalsIgnoreCase("") || trainingId.equalsIgnoreCase("null"))
                                        {
                                            Toast.makeText(FisClassRoomTrainingActivity.this,"Training Id not found",Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            // Reached only after all five answers are present and
                                            // a training id is known.
                                            saveTrainingFeedbackAPI(stringPostArray);
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        // JSONObject.put throws only for invalid keys or
                                        // non-finite numbers, which these constant keys and string
                                        // values never are; any JSONException would surface as an
                                        // unchecked crash.
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        }
                    }
                }
            });
    }

    /**
     * Posts empId, trainingId and the answer array string, and closes the screen when the server's
     * "msg" is "Success".
     */
    public void saveTrainingFeedbackAPI(String itemArray)
    {
        // Kept in the shared progressDialog field, which both callbacks dismiss whatever the
        // outcome.
        progressDialog=ProgressDialog.show(FisClassRoomTrainingActivity.this,"","Please wait");
        RequestQueue queue = getVolleyQueue();
        // Both calls share one queue. The cache is cleared and caching is turned off so that
        // every call goes to the server.
        queue.getCache().clear();
        String saveTrainingFeedbackURL=hostFile.saveFisTrainingFeedback();
        System.out.println("saveTrainingFeedbackURL "+saveTrainingFeedbackURL);
        // The response is expected to be a JSON object with a "msg" key; anything else lands in
        // the catch below.
        StringRequest request=new StringRequest(Request.Method.POST, saveTrainingFeedbackURL,
                response -> {
                    progressDialog.dismiss();
                    System.out.println("FisClassRoomTrainingDetailsResponseFromVolly "+response);
                    try
                    {
                        // A body that is not JSON, or lacks "msg", throws here. The catch only
                        // prints the trace, so the user sees no toast, and the dialog was already
                        // dismissed.
                        JSONObject jsonObject=new JSONObject(response);
                        String msg=jsonObject.getString("msg");
                        System.out.println("MSG "+msg);
                        System.out.println("MSG1 "+jsonObject.getString("msg"));
                        // Case-insensitive, so "success" or "SUCCESS" also count as saved.
                        if (msg.equalsIgnoreCase("Success"))
                        {
                            Toast.makeText(FisClassRoomTrainingActivity.this,"Training Feedback has been save successfully",Toast.LENGTH_SHORT).show();
                            // Closes the form only on success, so after a failure the answers stay
                            // selected and the user can submit again.
                            finish();
                        }
                        else
                        {
                            Toast.makeText(FisClassRoomTrainingActivity.this,"Failed to saved Training Feedback",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }}, error ->
        {
            // Dismissed first so that no error path leaves the spinner on screen.
            progressDialog.dismiss();
            // NoConnectionError is a subclass of NetworkError in Volley, so its branch must come
            // before the NetworkError check or it would never be reached. A VolleyError of any
            // type not listed matches no branch and shows nothing.
            if ( error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"server_error");
            } else if ( error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"");
            } else if ( error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"authentication");
            } else if ( error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"time_out");
            } else if ( error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"network_error");
            }else if ( error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"parse");
            }
        }){
            // Volley sends these as form-encoded POST fields. The map is built on the queue's
            // thread when the request is dispatched, so it reads the field values at that moment.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> param = new HashMap<>();
                param.put("empId",empIdDb);
                param.put("trainingId",trainingId);
                param.put("items",itemArray);
                System.out.println("param = "+param);
                return param;
            }
        };

        // With caching off and the cache cleared, a repeated submit or reload never gets a stored
        // response.
        request.setShouldCache(false);
        // Waits 30000 ms on the first try and allows one retry. With a backoff multiplier of 1.0,
        // the retry timeout becomes 30000 + 30000 × 1.0 = 60000 ms, so the user may wait about 90
        // s before the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Adding to the queue is non-blocking; the callbacks run later on the main thread.
        queue.add(request);

    }

    /**
     * Posts only empId and passes the raw response to the inner task; it makes no check of the
     * content itself.
     */
    public void FisClassRoomTrainingDetails()
    {
        // Shown until the response or error callback dismisses it; onPostExecute dismisses it
        // again after parsing.
        progressDialog=ProgressDialog.show(FisClassRoomTrainingActivity.this,"","Please wait");
        RequestQueue queue = getVolleyQueue();
        queue.getCache().clear();
        String Url=hostFile.getTrainerandParticipatesDetails();
        System.out.println("Url "+Url);
        StringRequest request=new StringRequest(Request.Method.POST, Url,
                response -> {
                    progressDialog.dismiss();
                    // The task reads this field from doInBackground, so it has to be stored before
                    // execute is called.
                    FisClassRoomTrainingDetailsResponseFromVolly=response;
                    System.out.println("FisClassRoomTrainingDetailsResponseFromVolly "+response);
                    // A new instance each time, since an AsyncTask can run only once; parsing is
                    // moved off the main thread.
                    new FisClassRoomTrainingDetailsAsynkTast().execute();
                }, error ->
        {
            // Same error mapping as the save request, including the NoConnectionError before
            // NetworkError order.
            progressDialog.dismiss();
            if ( error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"server_error");
            } else if ( error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"");
            } else if ( error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"authentication");
            } else if ( error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"time_out");
            } else if ( error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"network_error");
            }else if ( error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(FisClassRoomTrainingActivity.this,"parse");
            }
        }){
            // empIdDb is read when Volley dispatches the request, after the login record was
            // loaded in initialise.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> param = new HashMap<>();
                param.put("empId",empIdDb);
                System.out.println("param = "+param);
                return param;
            }
        };

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(request);
    }

    /**
     * Inner non-static class, so it reads FisClassRoomTrainingDetailsResponseFromVolly and writes
     * the activity's views and trainingId directly. Its fields carry parsed values from
     * doInBackground to onPostExecute.
     */
    public class FisClassRoomTrainingDetailsAsynkTast extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the response is not JSON or has no "status", which onPostExecute treats as
         * not found.
         */
        String status;
        String empname;
        String empid;
        String training_program_name;
        String trainername;
        String venuename;
        String branchname;
        String trainingid;
        String training_date;

        /**
         * Does nothing extra; the progress dialog was already shown by
         * FisClassRoomTrainingDetails.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread and touches no views; it only fills the task's fields for
         * onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // A null or non-JSON response throws here. The catch swallows it, status stays
                // null and the "not found" toast follows.
                JSONObject allData=new JSONObject(FisClassRoomTrainingDetailsResponseFromVolly);
                status=allData.getString("status");
                // Any status other than "Y" skips parsing and leaves every field null.
                if (status.equalsIgnoreCase("Y"))
                {
                    // Only the last entry of the list is kept
                    JSONArray listcbtempdetails=allData.getJSONArray("listcbtempdetails");
                    // Each of the eight keys is read with getString, which throws if a key is
                    // missing. If the second of two entries lacks "trainername", values from the
                    // first entry and those already read from the second remain, status is still
                    // "Y", and that mix is displayed.
                    for (int i=0;i<listcbtempdetails.length();i++)
                    {
                        JSONObject listcbtempdetailsObject=listcbtempdetails.getJSONObject(i);
                        empname=listcbtempdetailsObject.getString("empname");
                        empid=listcbtempdetailsObject.getString("empid");
                        training_program_name=listcbtempdetailsObject.getString("training_program");
                        venuename=listcbtempdetailsObject.getString("venuename");
                        trainingid=listcbtempdetailsObject.getString("trainingid");
                        training_date=listcbtempdetailsObject.getString("training_date");
                        trainername=listcbtempdetailsObject.getString("trainername");
                        branchname=listcbtempdetailsObject.getString("branchname");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so this is the point where the view
         * updates and the trainingId assignment happen.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Repeats the dismissal from the response callback.
            progressDialog.dismiss();
            // Written as "Y".equalsIgnoreCase(status) so that a null status from a failed parse
            // gives false instead of a NullPointerException.
            if ("Y".equalsIgnoreCase(status))
            {
                // With status "Y" but an empty list, every value here is null, which TextView
                // shows as empty text.
                participate_name.setText(empname);
                class_room_emp_id.setText(empid);
                participate_role.setText(training_program_name);
                training_program.setText(training_program_name);
                trainer_name.setText(trainername);
                training_venue.setText(venuename);
                training_branch.setText(branchname);
                training_date_text.setText(training_date);
                // Maps a missing id to "", so a later submit shows "Training Id not found" instead
                // of posting.
                trainingId=trainingid == null ? "" : trainingid;
            }
            else
            {
                // Shown for a non-"Y" status and for any response that could not be parsed; the
                // form stays open, but trainingId remains empty, so submit is blocked.
                Toast.makeText(FisClassRoomTrainingActivity.this,"Trainer and Participate details are not found",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
