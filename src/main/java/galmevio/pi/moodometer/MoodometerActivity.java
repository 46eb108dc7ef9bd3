/*
 * Shows a dialog that cannot be dismissed, in which the user picks one of six moods and can answer
 * a yes/no question with a remark, then posts these to the server. onCreate copies login values
 * from the local database into fields and then builds the dialog. The mood handlers set moodParam
 * and the border highlights, and the two answer views set ISTYEMPID. The save button calls
 * moodSave only once moodParam is non-empty. moodSave sends the fields as POST form parameters and
 * then opens another screen or, for a Volley error, opens the internet dialog with a code string.
 */
package galmevio.pi.moodometer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.BlankActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodometerActivity extends AppCompatActivity {

    //OBJECT CREATION
    //dialog boxes
    Dialog moodOMeterDialog;
    //image view
    CircleImageView happyMoodCircleImageview,goodMoodCircleImageview,sickMoodCircleImageview,sadMoodCircleImageview,overworked_mood_circle_imageview,stressed_mood_circle_imageview;
    //linear layout
    LinearLayout happyMoodLayout,tiredMoodLayout,sickMoodLayout,sadMoodLayout,overworkedMoodLayout,stresedMoodLayout,most_thanked_lay,emp_name_lay;
    /**
     * Each mood handler sets this to true, but the save check tests moodParam instead.
     */
    Boolean moodSelectionBoolean = false;
    //text view
    TextView moodOMeterContentTextview,mood_meter_content_ans1,mood_meter_content_ans2;

    /**
     * Holds "Y" or "N" from the two answer views and stays null until one is tapped, in which case
     * getParams leaves out the thankYou parameter.
     */
    String ISTYEMPID;
    //edit text
    EditText thanku_remarks_id;
    //button
    Button moodOMeterSaveButton;

    //database
    String empIdDb;//Login data
    /**
     * Filled in onCreate only when a UserLogin row exists; otherwise these stay null when
     * getParams reads them.
     */
    String appidParam,branchIdParam,NDWDCodeParam,dealeridParam;//metadata

    //Internet Connection
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();


    //Parameter pass variable
    String moodParam = "";

    //OBJECT CREATION
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Supplies the URL that moodSave posts to.
     */
    HostFile hostFile = new HostFile();


    /**
     * Loads the login row stored under key "1" only if the UserLogin table has data, but builds
     * the mood dialog in either case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moodometer);
        if(db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;

            System.out.println("XXXX emp id = "+ appidParam);
        }
        moodOMeterDialogBox();
    }

    /**
     * Builds and shows the dialog, looks up every view inside it and attaches all click handlers,
     * so each field below refers to the dialog's views rather than the activity layout's.
     */
    public void moodOMeterDialogBox(){
        moodOMeterDialog = new Dialog(this);
        moodOMeterDialog.show();
        //dialog not cancelable
        moodOMeterDialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent, so its root layout size attributes are dropped;
        // the setLayout call below restores full width.
        View dialogView=li.inflate(R.layout.mood_o_meter_doalog, null);
        moodOMeterDialog.setContentView(dialogView);
        Window window = moodOMeterDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the blur flag so the activity behind the dialog is not blurred.
        lp.flags &=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);
        // The dialog fills the screen width, and its height wraps the content.
        moodOMeterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //dialog not cancelable on outside touch
        moodOMeterDialog.setCanceledOnTouchOutside(false);



        mood_meter_content_ans1=moodOMeterDialog.findViewById(R.id.mood_meter_content_ans1);
        mood_meter_content_ans2=moodOMeterDialog.findViewById(R.id.mood_meter_content_ans2);
        thanku_remarks_id=moodOMeterDialog.findViewById(R.id.thanku_remarks_id);
        most_thanked_lay=moodOMeterDialog.findViewById(R.id.most_thanked_lay);
        //textview find by id
        moodOMeterContentTextview=moodOMeterDialog.findViewById(R.id.mood_meter_content_textview);

        //find by id
        happyMoodCircleImageview=moodOMeterDialog.findViewById(R.id.happy_mood_circle_imageview);
        goodMoodCircleImageview=moodOMeterDialog.findViewById(R.id.good_mood_circle_imageview);
        sickMoodCircleImageview=moodOMeterDialog.findViewById(R.id.sick_mood_circle_imageview);
        sadMoodCircleImageview=moodOMeterDialog.findViewById(R.id.sad_mood_circle_imageview);
        overworked_mood_circle_imageview=moodOMeterDialog.findViewById(R.id.overworked_mood_circle_imageview);
        stressed_mood_circle_imageview=moodOMeterDialog.findViewById(R.id.stressed_mood_circle_imageview);
        //find by id
        happyMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_happy_main_layout);
        tiredMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_tired_main_layout);
        sickMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_sick_main_layout);
        sadMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_sad_main_layout);
        overworkedMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_overworked_main_layout);
        stresedMoodLayout=moodOMeterDialog.findViewById(R.id.mood_meter_stressed_main_layout);
        //button find by id
        moodOMeterSaveButton=moodOMeterDialog.findViewById(R.id.mood_meter_save_button);

        emp_name_lay=moodOMeterDialog.findViewById(R.id.emp_name_lay);
        // The name area starts hidden and appears only after the first answer view is tapped.
        emp_name_lay.setVisibility(View.GONE);
        //internet check
        interNetDialogBox.internetDialogBox(this,"");



        //save button click listener
        moodOMeterSaveButton.setOnClickListener(view -> {

            // moodParam starts as "" and only the six mood handlers change it, so saving stays
            // blocked until a mood has been picked.
            if(moodParam.isEmpty()){
                Toast.makeText(this, "Please select your today mood", Toast.LENGTH_SHORT).show();
            }else{
                moodSave();
            }
        });
        // The two answer views act as a toggle: each sets its own value, turns blue, greys the
        // other and shows or hides the name area.
        mood_meter_content_ans1.setOnClickListener(view -> {
            ISTYEMPID="Y";
            mood_meter_content_ans1.setBackgroundResource(R.drawable.circular_blue_btn);
            mood_meter_content_ans2.setBackgroundResource(R.drawable.grey_rect_round_corner_large);
            emp_name_lay.setVisibility(View.VISIBLE);

        });

        mood_meter_content_ans2.setOnClickListener(view -> {
            ISTYEMPID="N";
            mood_meter_content_ans2.setBackgroundResource(R.drawable.circular_blue_btn);
            mood_meter_content_ans1.setBackgroundResource(R.drawable.grey_rect_round_corner_large);
            emp_name_lay.setVisibility(View.GONE);

        });

        //mood selection click listeners
        happyMoodLayout.setOnClickListener(view -> {

            // All six mood handlers follow the same pattern. Each gives its own image a blue
            // border of width 10 and sets the other five widths to 0, so only the last tapped mood
            // shows a border and is sent.
            moodSelectionBoolean=true;
            happyMoodCircleImageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            happyMoodCircleImageview.setBorderWidth(10);
            goodMoodCircleImageview.setBorderWidth(0);
            sickMoodCircleImageview.setBorderWidth(0);
            sadMoodCircleImageview.setBorderWidth(0);
            stressed_mood_circle_imageview.setBorderWidth(0);
            overworked_mood_circle_imageview.setBorderWidth(0);
            // The value sent differs from the view name: the happy layout sends "Motivated".
            moodParam="Motivated";//happy
        });

        // The tired layout highlights goodMoodCircleImageview, not an image of its own name.
        tiredMoodLayout.setOnClickListener(view -> {
            moodSelectionBoolean=true;
            goodMoodCircleImageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            goodMoodCircleImageview.setBorderWidth(10);
            happyMoodCircleImageview.setBorderWidth(0);
            sickMoodCircleImageview.setBorderWidth(0);
            sadMoodCircleImageview.setBorderWidth(0);
            stressed_mood_circle_imageview.setBorderWidth(0);
            overworked_mood_circle_imageview.setBorderWidth(0);
            moodParam="Tired";

        });

        sickMoodLayout.setOnClickListener(view -> {
            moodSelectionBoolean=true;
            sickMoodCircleImageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            sickMoodCircleImageview.setBorderWidth(10);
            goodMoodCircleImageview.setBorderWidth(0);
            happyMoodCircleImageview.setBorderWidth(0);
            sadMoodCircleImageview.setBorderWidth(0);
            stressed_mood_circle_imageview.setBorderWidth(0);
            overworked_mood_circle_imageview.setBorderWidth(0);
            moodParam="Sick";
        });

        sadMoodLayout.setOnClickListener(view -> {
            moodSelectionBoolean=true;
            sadMoodCircleImageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            sadMoodCircleImageview.setBorderWidth(10);
            goodMoodCircleImageview.setBorderWidth(0);
            sickMoodCircleImageview.setBorderWidth(0);
            happyMoodCircleImageview.setBorderWidth(0);
            stressed_mood_circle_imageview.setBorderWidth(0);
            overworked_mood_circle_imageview.setBorderWidth(0);
            moodParam="Sad";

        });


        overworkedMoodLayout.setOnClickListener(view -> {

            moodSelectionBoolean=true;
            overworked_mood_circle_imageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            overworked_mood_circle_imageview.setBorderWidth(10);
            sadMoodCircleImageview.setBorderWidth(0);
            stressed_mood_circle_imageview.setBorderWidth(0);
            goodMoodCircleImageview.setBorderWidth(0);
            sickMoodCircleImageview.setBorderWidth(0);
            happyMoodCircleImageview.setBorderWidth(0);
            moodParam="Overworked";

        });


        stresedMoodLayout.setOnClickListener(view -> {
            moodSelectionBoolean=true;
            stressed_mood_circle_imageview.setBorderColor(getResources().getColor(R.color.blue_top_bar));
            stressed_mood_circle_imageview.setBorderWidth(10);
            overworked_mood_circle_imageview.setBorderWidth(0);
            sadMoodCircleImageview.setBorderWidth(0);
            goodMoodCircleImageview.setBorderWidth(0);
            sickMoodCircleImageview.setBorderWidth(0);
            happyMoodCircleImageview.setBorderWidth(0);
            // Sent exactly as spelled here, so changing this string changes the value the server
            // receives.
            moodParam="Stresed";

        });



    }




    /**
     * Creates a new request queue for every call and posts the mood. Volley reads getParams when
     * it builds the request body, so the values sent are the field values at that moment.
     */
    public void moodSave(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Along with setShouldCache(false) below, this keeps a stored response from being used for
        // the request.
        requestQueue.getCache().clear();

        String URL = hostFile.saveMoodometer();

        System.out.println("Url "+URL);

        // Every call creates its own queue, so stopping it once the first reply arrives ends that
        // queue's dispatcher threads.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            requestQueue.stop();
            try {
                JSONObject object = new JSONObject(response);
                String msg = object.getString("msg");
                // The dialog is dismissed before the branch because both branches then leave this
                // activity.
                moodOMeterDialog.dismiss();
                // Only the exact, case-sensitive "Success" counts as saved. Any other msg goes to
                // the PIN screen. A reply without "msg" or not valid JSON lands in the catch, and
                // the dialog stays open with a failure message.
                if (msg.equals("Success")) {
                    // finish removes this activity, so pressing back does not bring the mood
                    // dialog back.
                    startActivity(new Intent(MoodometerActivity.this, BlankActivity.class));
                    finish();
                } else {
                    Toast.makeText(MoodometerActivity.this, "Failed to save.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(MoodometerActivity.this, FourDigitPinScreen.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MoodometerActivity.this, "Failed to save.", Toast.LENGTH_SHORT).show();
            }
        },  error -> {
            // Each Volley error type is mapped to a code for the internet dialog.
            // NoConnectionError is a subclass of NetworkError, so it must be tested first;
            // otherwise it would be reported as "network_error". An error of any other type shows
            // nothing, and the mood dialog stays open.
            requestQueue.stop();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(MoodometerActivity.this,"parse");
            }

        }) {
            @Override
            public Map<String, String> getParams() {
                // Form fields built from the activity's state. thankYouRemarks is always sent,
                // even while the name area is hidden, and is trimmed; it is an empty string if
                // nothing was typed.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb );
                params.put("appId", appidParam);
                params.put("mMood", moodParam);
                params.put("branchId", branchIdParam);
                if (ISTYEMPID != null) params.put("thankYou", ISTYEMPID);
                params.put("thankYouRemarks", thanku_remarks_id.getText().toString().trim());
                return params;
            }

        };
        //cache false
        stringRequest.setShouldCache(false);
        // Timeout is 30000 ms with 1 retry, and the default backoff multiplier is 1. The retry
        // timeout grows to 30000 + 30000 × 1 = 60000 ms, so a server that never answers brings a
        // TimeoutError after about 90 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A queue from Volley.newRequestQueue is already started, so adding the request sends it.
        requestQueue.add(stringRequest);
    }
}
