/*
 * Sets up the drawer and toolbar, reads the employee id from the local UserLogin record, then
 * fills a two-tab pager and a list of screen labels. A tap on a list row starts the activity at
 * the same index in screens. After the views are built, one POST asks for the answer-notification
 * count. Its reply may relabel the "Your Questions" row and set ansNotiStat to "Y". That field is
 * read only at tap time, so a tap made before the reply arrives still sends "N".
 */
package galmevio.pi.pielmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;
import galmevio.pi.pielmodule.ui.TrainingSchedule.TrainingScheduleActivity;
import galmevio.pi.pielmodule.ui.knowledgecenter.ExistingProductActivity;
import galmevio.pi.pielmodule.ui.knowledgecenter.NewLaunchesActivity;
import galmevio.pi.pielmodule.ui.pretest.PostTestActivity;
import galmevio.pi.pielmodule.ui.pretest.PreTestActivity;
import galmevio.pi.pielmodule.ui.supportcenter.AskQuestionActivity;
import galmevio.pi.pielmodule.ui.supportcenter.FaqsActivity;
import galmevio.pi.pielmodule.ui.supportcenter.ShareKnowledgeActivity;
import galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion.ViewQuestionAnsActivity;
import galmevio.pi.pielmodule.ui.trainingfeedback.TrainingFeedBackActivity;
import galmevio.pi.pielmodule.ui.trainnigscore.ScoreCardActivity;
import galmevio.pi.pielmodule.ui.trainnigscore.TNIScoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PIEL entry screen. Its two tabs are KnowledgeCenterFragment and TrainigScoreFragment; the list
 * below them opens the other PIEL screens. "Your Questions" passes "stat" = "Y" to
 * ViewQuestionAnsActivity when piel_CountansNoti reports unseen answers, so that screen marks
 * them seen.
 */
public class PIELMainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    ViewPager viewPager;
    TabLayout tabLayout;
    ListView screenListview;
    ArrayAdapter<String> screenAdapter;

    /**
     * Row i of this list opens screens[i], so both arrays must keep the same order and the same
     * length; each has twelve entries.
     */
    ArrayList<String> screenNames = new ArrayList<>(Arrays.asList("Existing Products", "New Launches",
            "Training Schedule", "Pre Test", "Post Test", "Score Card", "TNI Score", "Training Feedback",
            "Ask Question", "Share Knowledge", "Your Questions", "FAQs"));
    Class<?>[] screens = {ExistingProductActivity.class, NewLaunchesActivity.class,
            TrainingScheduleActivity.class, PreTestActivity.class, PostTestActivity.class, ScoreCardActivity.class,
            TNIScoreActivity.class, TrainingFeedBackActivity.class, AskQuestionActivity.class,
            ShareKnowledgeActivity.class, ViewQuestionAnsActivity.class, FaqsActivity.class};
    /**
     * Index of "Your Questions" in both screenNames and screens; if that row moves, this value
     * must change with it.
     */
    static final int YOUR_QUESTIONS = 10;
    /**
     * Starts as "N" and becomes "Y" only after a nonzero count arrives; nothing in this class sets
     * it back to "N".
     */
    String ansNotiStat = "N";

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Stays null when UserLogin has no data, and ansNotiCountVolly then posts it as it is.
     */
    String empIdDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pielmain);

        viewPager = findViewById(R.id.pielmain_viewpager);
        tabLayout = findViewById(R.id.pielmain_tablayout);
        screenListview = findViewById(R.id.pielmain_screen_listview);
        toolbar = findViewById(R.id.pielmain_toolbar);
        toolbar_title = toolbar.findViewById(R.id.pielmain_toolbar_title);
        SSLClass.handleSSLHandshake();

        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("PIEL");

        DrawerLayout drawerLayout = findViewById(R.id.pielmain_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            // The login record stored under "1" supplies user_id, which becomes the empId of the
            // count request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        viewPager.setAdapter(new PIELPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes each tab's text from PIELPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The adapter wraps screenNames itself, so the reply handler can change an entry of that
        // list and call notifyDataSetChanged to redraw the row.
        screenAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screenNames);
        screenListview.setAdapter(screenAdapter);
        screenListview.setOnItemClickListener((parent, view, position, id) -> {
            // The row position indexes screens directly; a label added without a matching class
            // would make this lookup fail.
            Intent intent = new Intent(PIELMainActivity.this, screens[position]);
            if (position == YOUR_QUESTIONS) {
                intent.putExtra("stat", ansNotiStat);
            }
            startActivity(intent);
        });

        // Sent only after screenAdapter exists, because the reply handler relabels rows through
        // it.
        ansNotiCountVolly();
    }

    /**
     * Posts empId to piel_CountansNoti. A count other than "0" is shown on "Your Questions" and
     * makes its "stat" extra "Y".
     */
    public void ansNotiCountVolly() {
        String url = hostFile.piel_CountansNoti();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("CountansNoti " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only a "status" of "Y", in any case, is read further; any other reply leaves the
                // list as it is.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    String ansnoticount = "0";
                    JSONArray jsonArray = jsonObject.getJSONArray("CountansNoti");
                    // Each entry overwrites ansnoticount, so only the last entry of CountansNoti
                    // counts, and an empty array keeps "0".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ansnoticount = jsonArray.getJSONObject(i).getString("ansnoticount");
                    }
                    // For a count of "3", row 10 reads "Your Questions (3)" and a tap on it sends
                    // "stat" = "Y".
                    if (!ansnoticount.equalsIgnoreCase("0")) {
                        ansNotiStat = "Y";
                        screenNames.set(YOUR_QUESTIONS, "Your Questions (" + ansnoticount + ")");
                        screenAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // A malformed reply or a missing key is only logged, and the list keeps its
                // labels.
                e.printStackTrace();
            }
        }, error -> {
            // Each Volley error type maps to a message key for InterNetDialogBox.
            // NoConnectionError is tested before NetworkError because it is a subclass of it. An
            // error of any other type shows no dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(PIELMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // A HashMap accepts the null empIdDb that this put receives when no login data
                // exists.
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        // Each time, the count comes from the server and not from Volley's cache.
        stringRequest.setShouldCache(false);
        // The first attempt times out after 30 seconds. With one retry and a backoff multiplier of
        // 1, the retry waits up to 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
