/*
 * Collects a yes/no evaluation with remarks for one employee and posts it to a server. onCreate
 * binds the views, reads the logged-in user from the local database and reads the evaluated
 * employee and ndw code from the launching intent. It then wires yes/no button pairs whose
 * handlers store the tapped label in answer fields. The submit handler copies each remark box into
 * a field, checks answers and remarks in screen order, and only when every check passes builds an
 * 11-item JSON array for saveOJTTrainingFeedbackAPI. That method sends a form POST through Volley
 * and finishes the activity on a success message; otherwise it shows a toast or a dialog.
 */
package galmevio.pi.OJTTrainingFeedbackPackageForBT;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
 * Screen with ten yes/no questions, each with its own remark box, plus one free critical-feedback
 * box. The click handlers, the submit handler and the request callbacks all share their state
 * through the instance fields below rather than through parameters.
 */
public class OJTTrainingFeedbackActivity extends AppCompatActivity {
    /**
     * The first two show the evaluated employee's name and id from the intent. The third is a
     * single status line that shows both the black instruction text and the red validation
     * messages, so whichever handler ran last decides what it says.
     */
    TextView ojt_training_fis_name, ojt_training_fis_id,ojt_training_show_error_textview;
    /**
     * Yes/no buttons, two per question, ten questions in all. Each click handler checks its own
     * button and unchecks the partner itself, so the pair stays exclusive without depending on how
     * the layout groups them.
     */
    RadioButton greeting_groming_first_question_radio_yes, greeting_groming_first_question_radio_no,
            greeting_groming_second_question_radio_yes, greeting_groming_second_question_radio_no,
            requirement_analysis_first_question_radio_yes, requirement_analysis_first_question_radio_no,
            requirement_analysis_second_question_yes, requirement_analysis_second_question_no,
            engagement_first_question_yes, engagement_first_question_no,
            engagement_second_question_yes, engagement_second_question_no,
            engagement_third_question_yes, engagement_third_question_no,
            object_handling_first_question_yes, object_handling_first_question_no,
            sales_closure_first_question_yes, sales_closure_first_question_no,
            sales_closure_second_question_yes, sales_closure_second_question_no;

    /**
     * One remark box per question, plus critical_feedback_remarks. The ten question boxes must be
     * non-empty before submitting. The critical feedback text is sent as typed, even when it is
     * empty.
     */
    EditText greeting_groming_first_question_remarks,
            greeting_groming_second_question_remarks,
            requirement_analysis_first_question_remarks,
            requirement_analysis_second_question_remarks,
            engagement_first_question_remarks,
            engagement_second_question_remarks,
            engagement_third_question_remarks,
            object_handling_first_question_remarks,
            sales_closure_first_question_remarks,
            sales_closure_second_question_remarks,
            critical_feedback_remarks;
    /**
     * Tapping this runs validation and, if everything passes, the network save.
     */
    RippleView ojt_training_feedback_submit_button;

    /**
     * empIdDb, appidParam, branchIdParam and dealerId are filled from the stored login record only
     * when one exists. employeeDetails, ndw and the two parsed intent values describe the employee
     * being evaluated. Of these, the request sends empIdDb, intentEmployeeId and ndw.
     */
    String empIdDb, tlIddb, dealerId, appidParam, branchIdParam,
            employeeDetails, ndw, intentEmployeeId, intentEmployeeName;
    /**
     * Created in saveOJTTrainingFeedbackAPI and dismissed by both the success and error callbacks,
     * so every finished request closes it.
     */
    ProgressDialog progressDialog;
    /**
     * Helpers created once per activity instance. The dialog helper is reused for every network
     * error branch, and hostFile supplies the save URL.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Answer fields start as empty strings. The submit checks treat an empty string as "not
     * answered yet", and a button handler replaces it with the tapped button's label. The remark
     * fields in this group are overwritten from their boxes on every submit tap, so their initial
     * empty value never reaches the server.
     */
    String greetingGroomingFirstQuestionAnswer="";
    String greetingGroomingFirstQuestionRemarks="";
    String greetingGroomingSecondQuestionAnswer="";
    String greetingGroomingSecondQuestionRemarks="";
    String RequirementAnalysisFirstQuestionAnswer="";
    String RequirementAnalysisFirstQuestionRemarks="";
    String RequirementAnalysisSecondQuestionAnswer="";
    String RequirementAnalysisSecondQuestionRemarks="";
    String EngagementFirstQuestionRemarks="";
    String EngagementFirstQuestionAnswer = "";
    String EngagementSecondQuestionRemarks="";
    String EngagementSecondQuestionAnswer = "";
    String EngagementThirdQuestionRemarks="";
    String EngagementThirdQuestionAnswer = "";
    String ObjectHandlingFirstQuestionAnswer = "";
    String ObjectHandlingFirstQuestionRemarks="";
    String SalesClosureFirstQuestionAnswer = "";
    String SalesClosureFirstQuestionRemarks="";
    String SalesClosureSecondQuestionAnswer = "";
    String SalesClosureSecondQuestionRemarks="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in this order: layout, view binding, toolbar and drawer, login data, intent
        // data, then the click listeners. Listeners are attached last so that every view and value
        // they read is already set.
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call. Until the layout is set, those lookups return
        // null and the later setText or setOnClickListener calls would throw.
        setContentView(R.layout.activity_ojttraining_feedback);

        // Each id must exist in activity_ojttraining_feedback. findViewById returns null for a
        // missing id, and the first use of that field below would then fail with a
        // NullPointerException.
        ojt_training_fis_name = findViewById(R.id.ojt_training_fis_name);
        ojt_training_fis_id = findViewById(R.id.ojt_training_fis_id);
        ojt_training_show_error_textview = findViewById(R.id.ojt_training_show_error_textview);
        greeting_groming_first_question_radio_yes = findViewById(R.id.greeting_groming_first_question_radio_yes);
        greeting_groming_first_question_radio_no = findViewById(R.id.greeting_groming_first_question_radio_no);

        greeting_groming_first_question_remarks = findViewById(R.id.greeting_groming_first_question_remarks);


        // The submit view is bound here, but its listener is only attached at the end of onCreate,
        // after all the answer handlers.
        ojt_training_feedback_submit_button = findViewById(R.id.ojt_training_feedback_submit_button);

        greeting_groming_second_question_radio_yes = findViewById(R.id.greeting_groming_second_question_radio_yes);
        greeting_groming_second_question_radio_no = findViewById(R.id.greeting_groming_second_question_radio_no);
        greeting_groming_second_question_remarks = findViewById(R.id.greeting_groming_second_question_remarks);

        requirement_analysis_first_question_radio_yes = findViewById(R.id.requirement_analysis_first_question_radio_yes);
        requirement_analysis_first_question_radio_no = findViewById(R.id.requirement_analysis_first_question_radio_no);
        requirement_analysis_first_question_remarks = findViewById(R.id.requirement_analysis_first_question_remarks);

        requirement_analysis_second_question_yes = findViewById(R.id.requirement_analysis_second_question_yes);
        requirement_analysis_second_question_no = findViewById(R.id.requirement_analysis_second_question_no);
        requirement_analysis_second_question_remarks = findViewById(R.id.requirement_analysis_second_question_remarks);

        engagement_first_question_remarks = findViewById(R.id.engagement_first_question_remarks);
        engagement_first_question_no = findViewById(R.id.engagement_first_question_no);
        engagement_first_question_yes = findViewById(R.id.engagement_first_question_yes);

        engagement_second_question_yes = findViewById(R.id.engagement_second_question_yes);
        engagement_second_question_no = findViewById(R.id.engagement_second_question_no);
        engagement_second_question_remarks = findViewById(R.id.engagement_second_question_remarks);

        engagement_third_question_yes = findViewById(R.id.engagement_third_question_yes);
        engagement_third_question_no = findViewById(R.id.engagement_third_question_no);
        engagement_third_question_remarks = findViewById(R.id.engagement_third_question_remarks);

        object_handling_first_question_yes = findViewById(R.id.object_handling_first_question_yes);
        object_handling_first_question_no = findViewById(R.id.object_handling_first_question_no);
        object_handling_first_question_remarks = findViewById(R.id.object_handling_first_question_remarks);

        sales_closure_first_question_yes = findViewById(R.id.sales_closure_first_question_yes);
        sales_closure_first_question_no = findViewById(R.id.sales_closure_first_question_no);
        sales_closure_first_question_remarks = findViewById(R.id.sales_closure_first_question_remarks);

        sales_closure_second_question_yes = findViewById(R.id.sales_closure_second_question_yes);
        sales_closure_second_question_no = findViewById(R.id.sales_closure_second_question_no);
        sales_closure_second_question_remarks = findViewById(R.id.sales_closure_second_question_remarks);

        critical_feedback_remarks = findViewById(R.id.critical_feedback_remarks);

        // The title TextView is found inside the toolbar, not the activity root, so its id only
        // needs to be unique within the toolbar layout.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Puts a fresh navigation drawer fragment into the drawerFragment container. commit() is
        // asynchronous, so the fragment's views appear after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        mTitle.setText("OJT Training Feedback");
        interNetDialogBox.internetDialogBox(this, "");
        // The toggle links the toolbar's home icon to this drawer layout. The two string resources
        // are the accessibility descriptions for the open and close actions.
        DrawerLayout drawer = findViewById(R.id.classroom_training_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the hamburger/arrow icon with the drawer's current open or closed
        // state. Without it, the icon may not match the drawer on first display.
        toggle.syncState();
        // Tints the drawer icon with the white color resource so it contrasts with the toolbar.
        int color = getColor(R.color.white);
        toggle.getDrawerArrowDrawable().setColor(color);
        //_______________Get data from DB________________
        if (db.data_exists("UserLogin")) {
            // Reads the login record stored under key "1" only when a UserLogin row exists. With
            // no row, all four login fields stay null.
            loginData = loginDataMapper.getInfo("1");
            // user_id becomes empIdDb, which the request later sends as tlId. The logged-in user
            // is therefore recorded as the evaluator.
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealerId = loginData.dealer_id;

            // Debug output to standard out only; it does not change state.
            System.out.println("XXXX appid = " + appidParam);
            System.out.println(" response branchidparam = " + branchIdParam);
            System.out.println(" response tlid = " + tlIddb);
        }
        //_____________________get intent from another activity_________________________________
        Intent intent = getIntent();
        // Expects the caller to pass both extras: empDetails as a comma-separated "name,id"
        // string, and ndw as a code that is forwarded unchanged as NDWDCode.
        if (getIntent() != null) {
            employeeDetails = intent.getStringExtra("empDetails");
            ndw = intent.getStringExtra("ndw");

            // Index 0 is the name and index 1 is the id. For example, "NAME,1042" gives name
            // "NAME" and id "1042". With extra commas, as in "A,B,C", the id is "B" and the rest
            // is ignored. A string with no comma yields a one-element array, so index 1 throws
            // ArrayIndexOutOfBoundsException.
            String[] split_empDetails_array = employeeDetails.split(",");
            intentEmployeeId = split_empDetails_array[1];
            intentEmployeeName = split_empDetails_array[0];
        }
        // Shows the values parsed above, so the evaluator can see whom the form is about.
        ojt_training_fis_name.setText(intentEmployeeName);
        ojt_training_fis_id.setText(intentEmployeeId);

        System.out.println("employeeDetails " + employeeDetails);
        System.out.println("ndw " + ndw);

        //_____________________Question ans_check_code_______________
        //----------------Greeting Grooming first question option code___________
        greeting_groming_first_question_radio_yes.setOnClickListener(view -> {

            // Every handler below follows one pattern: check the tapped button, uncheck its
            // partner, store the tapped button's visible label as the answer, and reset the status
            // line. Tapping the other button later simply overwrites the stored answer.
            greeting_groming_first_question_radio_yes.setChecked(true);
            greeting_groming_first_question_radio_no.setChecked(false);

            // The submitted answer is the button's display text from the layout, not a fixed code.
            // Changing a label in the layout changes the value the server receives.
            greetingGroomingFirstQuestionAnswer = greeting_groming_first_question_radio_yes.getText().toString();
            // Replacing the text and turning it back to black clears any red error shown by a
            // previous failed submit.
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        // Mirror of the yes handler: the "no" label becomes the answer and the yes button is
        // unchecked.
        greeting_groming_first_question_radio_no.setOnClickListener(view -> {

            greeting_groming_first_question_radio_yes.setChecked(false);
            greeting_groming_first_question_radio_no.setChecked(true);

            greetingGroomingFirstQuestionAnswer = greeting_groming_first_question_radio_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
//----------------Greeting Grooming second question option code___________
        greeting_groming_second_question_radio_yes.setOnClickListener(view -> {

            // Greeting/grooming second question, stored in greetingGroomingSecondQuestionAnswer
            // and sent as questionid 2.
            greeting_groming_second_question_radio_yes.setChecked(true);
            greeting_groming_second_question_radio_no.setChecked(false);

            greetingGroomingSecondQuestionAnswer = greeting_groming_second_question_radio_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        // Selecting no stores the no label for questionid 2 and unchecks yes.
        greeting_groming_second_question_radio_no.setOnClickListener(view -> {

            greeting_groming_second_question_radio_yes.setChecked(false);
            greeting_groming_second_question_radio_no.setChecked(true);

            greetingGroomingSecondQuestionAnswer = greeting_groming_second_question_radio_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Requirement Analysis first question option code___________
        requirement_analysis_first_question_radio_yes.setOnClickListener(view -> {

            // Requirement analysis first question, stored in
            // RequirementAnalysisFirstQuestionAnswer and sent as questionid 3.
            requirement_analysis_first_question_radio_yes.setChecked(true);
            requirement_analysis_first_question_radio_no.setChecked(false);

            RequirementAnalysisFirstQuestionAnswer = requirement_analysis_first_question_radio_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        // Selecting no stores the no label for questionid 3.
        requirement_analysis_first_question_radio_no.setOnClickListener(view -> {

            requirement_analysis_first_question_radio_yes.setChecked(false);
            requirement_analysis_first_question_radio_no.setChecked(true);

            RequirementAnalysisFirstQuestionAnswer = requirement_analysis_first_question_radio_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Requirement Analysis second question option code___________
        requirement_analysis_second_question_yes.setOnClickListener(view -> {

            // Requirement analysis second question, sent as questionid 4.
            requirement_analysis_second_question_yes.setChecked(true);
            requirement_analysis_second_question_no.setChecked(false);

            RequirementAnalysisSecondQuestionAnswer = requirement_analysis_second_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        requirement_analysis_second_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 4 unchecks the yes partner first, then stores the label.
            requirement_analysis_second_question_yes.setChecked(false);
            requirement_analysis_second_question_no.setChecked(true);

            RequirementAnalysisSecondQuestionAnswer = requirement_analysis_second_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Engagement Experience first question option code___________
        engagement_first_question_yes.setOnClickListener(view -> {

            // Engagement first question, sent as questionid 5.
            engagement_first_question_yes.setChecked(true);
            engagement_first_question_no.setChecked(false);

            EngagementFirstQuestionAnswer = engagement_first_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        engagement_first_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 5.
            engagement_first_question_yes.setChecked(false);
            engagement_first_question_no.setChecked(true);

            EngagementFirstQuestionAnswer = engagement_first_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Engagement Experience second question option code___________
        engagement_second_question_yes.setOnClickListener(view -> {

            // Engagement second question, sent as questionid 6.
            engagement_second_question_yes.setChecked(true);
            engagement_second_question_no.setChecked(false);

            EngagementSecondQuestionAnswer = engagement_second_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        engagement_second_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 6.
            engagement_second_question_yes.setChecked(false);
            engagement_second_question_no.setChecked(true);

            EngagementSecondQuestionAnswer = engagement_second_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Engagement Experience third question option code___________
        engagement_third_question_yes.setOnClickListener(view -> {

            // Engagement third question, sent as questionid 7.
            engagement_third_question_yes.setChecked(true);
            engagement_third_question_no.setChecked(false);

            EngagementThirdQuestionAnswer = engagement_third_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        engagement_third_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 7.
            engagement_third_question_yes.setChecked(false);
            engagement_third_question_no.setChecked(true);

            EngagementThirdQuestionAnswer = engagement_third_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Object Handling first question option code___________
        object_handling_first_question_yes.setOnClickListener(view -> {

            // Objection handling question, stored in ObjectHandlingFirstQuestionAnswer and sent as
            // questionid 8.
            object_handling_first_question_yes.setChecked(true);
            object_handling_first_question_no.setChecked(false);
            ObjectHandlingFirstQuestionAnswer = object_handling_first_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        object_handling_first_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 8.
            object_handling_first_question_yes.setChecked(false);
            object_handling_first_question_no.setChecked(true);

            ObjectHandlingFirstQuestionAnswer = object_handling_first_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Sales closure first question option code___________
        sales_closure_first_question_yes.setOnClickListener(view -> {

            // Sales closure first question, sent as questionid 9.
            sales_closure_first_question_yes.setChecked(true);
            sales_closure_first_question_no.setChecked(false);

            SalesClosureFirstQuestionAnswer = sales_closure_first_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        sales_closure_first_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 9.
            sales_closure_first_question_yes.setChecked(false);
            sales_closure_first_question_no.setChecked(true);

            SalesClosureFirstQuestionAnswer = sales_closure_first_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });

        //----------------Sales closure second question option code___________
        sales_closure_second_question_yes.setOnClickListener(view -> {

            // Sales closure second question, the last one checked and sent, as questionid 10.
            sales_closure_second_question_yes.setChecked(true);
            sales_closure_second_question_no.setChecked(false);

            SalesClosureSecondQuestionAnswer = sales_closure_second_question_yes.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });
        sales_closure_second_question_no.setOnClickListener(view -> {

            // Selecting no for questionid 10.
            sales_closure_second_question_yes.setChecked(false);
            sales_closure_second_question_no.setChecked(true);

            SalesClosureSecondQuestionAnswer = sales_closure_second_question_no.getText().toString();
            ojt_training_show_error_textview.setText("Please complete all questions and click on the submit button");
            ojt_training_show_error_textview.setTextColor(getColor(R.color.black));
        });



        // Submit runs validation first and only reaches the network when every check passes. Each
        // tap re-reads all remark boxes, so edits made after a failed attempt are picked up.
        ojt_training_feedback_submit_button.setOnClickListener(view -> {

            // Remarks are read only at submit time, unlike answers, which the button handlers
            // store as soon as a button is tapped.
            greetingGroomingFirstQuestionRemarks = greeting_groming_first_question_remarks.getText().toString();
            greetingGroomingSecondQuestionRemarks = greeting_groming_second_question_remarks.getText().toString();
            RequirementAnalysisFirstQuestionRemarks = requirement_analysis_first_question_remarks.getText().toString();
            RequirementAnalysisSecondQuestionRemarks = requirement_analysis_second_question_remarks.getText().toString();
            EngagementFirstQuestionRemarks = engagement_first_question_remarks.getText().toString();
            EngagementSecondQuestionRemarks = engagement_second_question_remarks.getText().toString();
            EngagementThirdQuestionRemarks = engagement_third_question_remarks.getText().toString();
            ObjectHandlingFirstQuestionRemarks = object_handling_first_question_remarks.getText().toString();
            SalesClosureFirstQuestionRemarks = sales_closure_first_question_remarks.getText().toString();
            SalesClosureSecondQuestionRemarks = sales_closure_second_question_remarks.getText().toString();
            // A local variable, because only this handler uses it. It has no check below, so an
            // empty critical feedback box is accepted.
            String CriticalFeedbackRemarks = critical_feedback_remarks.getText().toString();

            // The checks run in screen order, answer before remark for each question, and only the
            // first failing check is reported in red. For example, if question 1 is complete and
            // question 2 has no answer, the message asks for the Greeting/Grooming second answer.
            // Later gaps are reported on later taps. A remark of only spaces is not empty, so it
            // passes.
            if (greetingGroomingFirstQuestionAnswer.equalsIgnoreCase("") || greetingGroomingFirstQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Greeting/Grooming first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (greetingGroomingFirstQuestionRemarks.equalsIgnoreCase("") || greetingGroomingFirstQuestionRemarks.isEmpty()) {
                // Reached only when question 1 has an answer, so this message always refers to its
                // missing remark.
                ojt_training_show_error_textview.setText("Please enter remarks of Greeting/Grooming first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (greetingGroomingSecondQuestionAnswer.equalsIgnoreCase("") || greetingGroomingSecondQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Greeting/Grooming second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (greetingGroomingSecondQuestionRemarks.equalsIgnoreCase("") || greetingGroomingSecondQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Greeting/Grooming second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (RequirementAnalysisFirstQuestionAnswer.equalsIgnoreCase("") || RequirementAnalysisFirstQuestionAnswer.isEmpty()) {
                // Reached only after both greeting/grooming questions have an answer and a remark.
                ojt_training_show_error_textview.setText("Select an option to give the answer of Requirement Analysis first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (RequirementAnalysisFirstQuestionRemarks.equalsIgnoreCase("") || RequirementAnalysisFirstQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Requirement Analysis first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (RequirementAnalysisSecondQuestionAnswer.equalsIgnoreCase("") || RequirementAnalysisSecondQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Requirement Analysis second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (RequirementAnalysisSecondQuestionRemarks.equalsIgnoreCase("") || RequirementAnalysisSecondQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Requirement Analysis second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementFirstQuestionAnswer.equalsIgnoreCase("") || EngagementFirstQuestionAnswer.isEmpty()) {
                // From here on, the engagement checks repeat the same answer-then-remark pattern
                // for three questions.
                ojt_training_show_error_textview.setText("Select an option to give the answer of Engagement and Experience first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementFirstQuestionRemarks.equalsIgnoreCase("") || EngagementFirstQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Engagement and Experience first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementSecondQuestionAnswer.equalsIgnoreCase("") || EngagementSecondQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Engagement and Experience second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementSecondQuestionRemarks.equalsIgnoreCase("") || EngagementSecondQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Engagement and Experience second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementThirdQuestionAnswer.equalsIgnoreCase("") || EngagementThirdQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Engagement and Experience third question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (EngagementThirdQuestionRemarks.equalsIgnoreCase("") || EngagementThirdQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Engagement and Experience third question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (ObjectHandlingFirstQuestionAnswer.equalsIgnoreCase("") || ObjectHandlingFirstQuestionAnswer.isEmpty()) {
                // Objection handling has a single question, so only one answer and one remark are
                // checked.
                ojt_training_show_error_textview.setText("Select an option to give the answer of Object Handling first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (ObjectHandlingFirstQuestionRemarks.equalsIgnoreCase("") || ObjectHandlingFirstQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Object Handling first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (SalesClosureFirstQuestionAnswer.equalsIgnoreCase("") || SalesClosureFirstQuestionAnswer.isEmpty()) {
                // The sales closure checks come last. Passing the second remark check is what lets
                // the else branch build the payload.
                ojt_training_show_error_textview.setText("Select an option to give the answer of Sales Closure first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (SalesClosureFirstQuestionRemarks.equalsIgnoreCase("") || SalesClosureFirstQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Sales Closure first question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (SalesClosureSecondQuestionAnswer.equalsIgnoreCase("") || SalesClosureSecondQuestionAnswer.isEmpty()) {
                ojt_training_show_error_textview.setText("Select an option to give the answer of Sales Closure second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else if (SalesClosureSecondQuestionRemarks.equalsIgnoreCase("") || SalesClosureSecondQuestionRemarks.isEmpty()) {
                ojt_training_show_error_textview.setText("Please enter remarks of Sales Closure second question");
                ojt_training_show_error_textview.setTextColor(getColor(R.color.red));
            } else {

                    // Builds one object per item. The array position follows questionid from 0 to
                    // 10, so the server receives the critical feedback first and then the ten
                    // questions in screen order.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject feedbackJsonObjectZero = new JSONObject();
                    JSONObject feedbackJsonObjectOne = new JSONObject();
                    JSONObject feedbackJsonObjectTwo = new JSONObject();
                    JSONObject feedbackJsonObjectThree = new JSONObject();
                    JSONObject feedbackJsonObjectFour = new JSONObject();
                    JSONObject feedbackJsonObjectFive = new JSONObject();
                    JSONObject feedbackJsonObjectSix = new JSONObject();
                    JSONObject feedbackJsonObjectSeven = new JSONObject();
                    JSONObject feedbackJsonObjectEight = new JSONObject();
                    JSONObject feedbackJsonObjectNine = new JSONObject();
                    JSONObject feedbackJsonObjectTen = new JSONObject();

                    // The loop runs 11 times, i = 0 to 10, and each pass fills and appends exactly
                    // one object. Each object has four string keys: questionid, question (the full
                    // question text), answer and remarks.
                    for (int i = 0; i <= 10; i++) {
                        try {
                            if (i == 0) {
                                // Item 0 carries the critical feedback. Its answer is the fixed
                                // string "0" because it has no yes/no choice, and its remarks may
                                // be empty.
                                feedbackJsonObjectZero.put("questionid", "0");
                                feedbackJsonObjectZero.put("question", "Critical Feedback");
                                feedbackJsonObjectZero.put("answer", "0");
                                feedbackJsonObjectZero.put("remarks", CriticalFeedbackRemarks);

                                jsonArray.put(feedbackJsonObjectZero);
                            } else if (i == 1) {
                                // Items 1 to 10 pair each question's fixed text with the stored
                                // button label and its remark. For example, answering the first
                                // question and writing a remark gives questionid "1" with that
                                // label and that remark.
                                feedbackJsonObjectOne.put("questionid", "1");
                                feedbackJsonObjectOne.put("question", "Did the FIS appear confident, well groomed and was wearing dress as per brand /store guidelines?");
                                feedbackJsonObjectOne.put("answer", greetingGroomingFirstQuestionAnswer);
                                feedbackJsonObjectOne.put("remarks", greetingGroomingFirstQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectOne);
                            } else if (i == 2) {
                                feedbackJsonObjectTwo.put("questionid", "2");
                                feedbackJsonObjectTwo.put("question", "Did the FIS welcome the customer with greeting? (in local/ regional manner)");
                                feedbackJsonObjectTwo.put("answer", greetingGroomingSecondQuestionAnswer);
                                feedbackJsonObjectTwo.put("remarks", greetingGroomingSecondQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectTwo);
                            } else if (i == 3) {
                                feedbackJsonObjectThree.put("questionid", "3");
                                feedbackJsonObjectThree.put("question", "Did the FIS ask relevant questions to find the requirement? (Specific to product/ category)");
                                feedbackJsonObjectThree.put("answer", RequirementAnalysisFirstQuestionAnswer);
                                feedbackJsonObjectThree.put("remarks", RequirementAnalysisFirstQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectThree);
                            } else if (i == 4) {
                                feedbackJsonObjectFour.put("questionid", "4");
                                feedbackJsonObjectFour.put("question", "Did the FIS map the requirement with the specific Product?");
                                feedbackJsonObjectFour.put("answer", RequirementAnalysisSecondQuestionAnswer);
                                feedbackJsonObjectFour.put("remarks", RequirementAnalysisSecondQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectFour);
                            } else if (i == 5) {
                                feedbackJsonObjectFive.put("questionid", "5");
                                feedbackJsonObjectFive.put("question", "Did the FIS offer the model that is best suited as per customer's requirements?");
                                feedbackJsonObjectFive.put("answer", EngagementFirstQuestionAnswer);
                                feedbackJsonObjectFive.put("remarks", EngagementFirstQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectFive);
                            } else if (i == 6) {
                                feedbackJsonObjectSix.put("questionid", "6");
                                feedbackJsonObjectSix.put("question", "Did the FIS Started demo by talking about Panasonic Brand (Quality > Durability > Reliability > Value for Money)?");
                                feedbackJsonObjectSix.put("answer", EngagementSecondQuestionAnswer);
                                feedbackJsonObjectSix.put("remarks", EngagementSecondQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectSix);
                            } else if (i == 7) {
                                feedbackJsonObjectSeven.put("questionid", "7");
                                feedbackJsonObjectSeven.put("question", "Did the FIS highlited specific benefits of each feature that he described during demo & used MirAIe App for specific IOT Models?");
                                feedbackJsonObjectSeven.put("answer", EngagementThirdQuestionAnswer);
                                feedbackJsonObjectSeven.put("remarks", EngagementThirdQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectSeven);
                            } else if (i == 8) {
                                feedbackJsonObjectEight.put("questionid", "8");
                                feedbackJsonObjectEight.put("question", "Did the FIS listen to the customer's objections (if any) carefully and handled it effectively?");
                                feedbackJsonObjectEight.put("answer", ObjectHandlingFirstQuestionAnswer);
                                feedbackJsonObjectEight.put("remarks", ObjectHandlingFirstQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectEight);
                            } else if (i == 9) {
                                feedbackJsonObjectNine.put("questionid", "9");
                                feedbackJsonObjectNine.put("question", "Did the FIS offer a bundled deal including an cashback, schemes or discount?");
                                feedbackJsonObjectNine.put("answer", SalesClosureFirstQuestionAnswer);
                                feedbackJsonObjectNine.put("remarks", SalesClosureFirstQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectNine);
                            } else if (i == 10) {
                                feedbackJsonObjectTen.put("questionid", "10");
                                feedbackJsonObjectTen.put("question", "Did the FIS create a sense of urgency by highliting the limited time offers/ stock / color etc");
                                feedbackJsonObjectTen.put("answer", SalesClosureSecondQuestionAnswer);
                                feedbackJsonObjectTen.put("remarks", SalesClosureSecondQuestionRemarks);

                                jsonArray.put(feedbackJsonObjectTen);
                            }
                            // Printed on every pass, so the output shows the array growing from 1
                            // to 11 objects.
                            System.out.println("Object postarray = " + jsonArray);

                        } catch (JSONException e) {
                            // Any JSONException is rethrown unchecked. Nothing in this handler
                            // catches it, so it would end the app instead of showing a message.
                            throw new RuntimeException(e);
                        }
                    }
                    // Serialises the whole array into one string. The request sends it as the
                    // single form field "items", not as a JSON body.
                    String itemArray = jsonArray.toString();
                    System.out.println("String post array = " + itemArray);
                    // The call is asynchronous. The handler returns right away, and the outcome
                    // appears later through a toast, a dialog or finish().
                    saveOJTTrainingFeedbackAPI(itemArray);

            }

        });


    }

    //-------------------Api Code for save Training Feedback------------------+
    public void saveOJTTrainingFeedbackAPI(final String itemArray) {
        // Blocks the screen with a spinner until a callback dismisses it. This helps stop repeated
        // taps from sending duplicate saves while a request is in flight.
        progressDialog = ProgressDialog.show(this, "", "Please wait");

        // A new queue is made and started for each save, and both callbacks stop it once the
        // single request is done. Without the stop, each submit would leave its dispatcher threads
        // running.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Clears any cached responses held by this new queue. Together with setShouldCache(false)
        // below, this keeps a stored response from being reused for the save.
        queue.getCache().clear();
        // The endpoint comes from HostFile, so the server address is set there, not in this class.
        String saveTrainingFeedbackURL = hostFile.saveOJTTrainingFeedback();
        System.out.println("saveTrainingFeedbackURL " + saveTrainingFeedbackURL);
        // In Volley, method 1 is Request.Method.POST, so the fields returned by getParams are sent
        // form-encoded in the request body.
        StringRequest postRequest = new StringRequest(1, saveTrainingFeedbackURL,
                response -> {
                    // Both callbacks dismiss the dialog and stop the queue first, so the screen is
                    // released whatever the response holds.
                    progressDialog.dismiss();
                    queue.stop();
                    System.out.println("TrainingDetailsResponseFromVolly " + response);
                    try {
                        // The body must be a JSON object with a "msg" string. A non-JSON body or a
                        // missing "msg" throws, and the catch below shows the failure toast.
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.getString("msg");

                        System.out.println("MSG " + msg);
                        System.out.println("MSG1 " + obj.getString("msg"));

                        // The server accepts the save only when msg equals "Success", ignoring
                        // case. finish() then closes this screen and returns to the caller.
                        if (msg.equalsIgnoreCase("Success")) {
                            Toast.makeText(OJTTrainingFeedbackActivity.this, "OJT Training Feedback has been save successfully", Toast.LENGTH_SHORT).show();
                            finish();

                        }else {
                            // Any other msg value keeps the screen open with the user's input
                            // intact, so they can tap submit again.
                            Toast.makeText(OJTTrainingFeedbackActivity.this, "Failed to saved OJT Training Feedback", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Parsing failures end in the same failure toast as an unsuccessful msg,
                        // so the user sees one message for both cases.
                        e.printStackTrace();
                        Toast.makeText(OJTTrainingFeedbackActivity.this, "Failed to saved OJT Training Feedback", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Error branch: the dialog is dismissed and the queue stopped before the error
                    // type is checked, so even an unmatched error type releases the screen.
                    progressDialog.dismiss();
                    queue.stop();
                    // Branch order matters because in Volley NoConnectionError is a subclass of
                    // NetworkError. Checking it first sends a no-connection failure to the ""
                    // dialog instead of "network_error". Errors of the base VolleyError type match
                    // none of these branches and show nothing.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        // A no-connection failure uses the same "" argument that onCreate passes
                        // when the screen opens.
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "");
                    } else if (error instanceof AuthFailureError) {
                        // Reached when the server rejects the request's credentials; it shows the
                        // "authentication" variant of the dialog.
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        // Reached only after the retry policy below has used up its retry.
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(OJTTrainingFeedbackActivity.this, "parse");
                    }
                }) {

            // Volley calls this when it builds the POST body. It reads the fields at send time, so
            // it uses the values onCreate and the submit handler set.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // empId is the evaluated employee's id taken from the intent, not the logged-in
                // user.
                params.put("empId", intentEmployeeId);
                params.put("items", itemArray);
                // ndw is passed through exactly as the launching intent supplied it.
                params.put("NDWDCode", ndw);
                // tlId carries the logged-in user's id from the stored login record. It is only
                // set when that record existed in onCreate.
                params.put("tlId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Turns off caching of this POST's response. The retry policy that follows allows one
        // retry: with a 30000 ms timeout and a 1.0 backoff multiplier, the first attempt waits 30
        // s and the retry waits 30000 + 30000 × 1.0 = 60000 ms. Only then does the TimeoutError
        // branch run. Adding the request to the queue starts the send.
        postRequest.setShouldCache(false);
        // Set the Retry Policy
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                (float) 1.0));
        // Add StringRequest to the RequestQueue
        queue.add(postRequest);
    }
}
