/*
 * Activity with a navigation drawer, a toolbar and a four-tab strip (Leads, PJP, DemoKit, DSR)
 * above R.id.lead_mgnt_frame_layout. onCreate inflates the layout and stores the toolbar, its
 * title and several tab views in public static fields, which FragPJP uses to write the title. It
 * then loads the Drawer and FragLeads fragments, wires the drawer toggle, reads the login record
 * and sets the tab styling and listeners. A tapped tab is marked with its indicator, a bold white
 * label and a blue background, and every other tab goes back to normal gray text on white. Only
 * the Leads and PJP listeners change the frame's fragment.
 */
package galmevio.pi.AvcCam;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class LeadManagement extends AppCompatActivity {
    /**
     * These statics are reassigned on every onCreate, so they point at the views of the most
     * recently created instance of this activity.
     */
    public static Toolbar toolbar;
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;
    public static TextView tabFirsttextview;
    public static TextView tabSecondtextview;
    public static TextView tabThirdtextview, tabfourtextview;
    public static LinearLayout tabFirstMainLayout;
    public static LinearLayout tabSecondMainLayout;
    LinearLayout tabThirdMainLayout,tabfourMainLayout;
    public static View layout;
    View tabFirstview, tabSecondview, tabThirdview,tabfourview;
    String empIdDb, appidParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    public static int REQUEST_CAMERA = 11;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_management);
        layout = findViewById(R.id.upper_tb_id);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = (TextView) findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);
        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);
        tabThirdMainLayout = findViewById(R.id.upper_tab_layout_third_linear_layout);
        tabThirdtextview = findViewById(R.id.upper_tab_layout_third_textview);
        tabThirdview = findViewById(R.id.upper_tab_layout_third_view);
        tabfourMainLayout = findViewById(R.id.upper_tab_layout_4_linear_layout);
        tabfourtextview = findViewById(R.id.upper_tab_layout_4_textview);
        tabfourview = findViewById(R.id.upper_tab_layout_4_view);
        // Several calls in a row set the same views, so the last one wins: after this block the
        // second tab is visible and the first and third are gone. Lines further down then hide all
        // four.
        tabFirstMainLayout.setVisibility(View.VISIBLE);
        tabSecondMainLayout.setVisibility(View.VISIBLE);
        tabThirdMainLayout.setVisibility(View.GONE);
        tabThirdMainLayout.setVisibility(View.GONE);
        tabFirstMainLayout.setVisibility(View.GONE);
        // Both transactions commit asynchronously; the Drawer and FragLeads fragments attach after
        // onCreate returns, not at the commit call.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.drawerFragment, new Drawer())
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.lead_mgnt_frame_layout, new FragLeads())
                .commit();
        // Matches the FragLeads fragment just committed and the Leads tab selected below.
        toolbar_title.setText("Leads");

        DrawerLayout drawerLayout;
        drawerLayout = findViewById(R.id.lead_management_drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon. Adding it as a drawer
        // listener makes the icon follow the drawer's slide, and syncState must come after that so
        // the icon starts out matching the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        final DrawerArrowDrawable arrowDrawable = actionBarDrawerToggle.getDrawerArrowDrawable();
        // Context.getColor(int) needs API level 23 or later.
        arrowDrawable.setColor(getColor(R.color.white));
        SSLClass.handleSSLHandshake();
        // empIdDb and appidParam are filled only when this check succeeds; otherwise they keep
        // Java's default of null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // Initial styling repeats what the Leads listener applies, so the screen starts as if
        // Leads had been tapped.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.GONE);
        tabfourview.setVisibility(View.GONE);
        tabFirsttextview.setText("Leads");
        tabSecondtextview.setText("PJP");
        tabThirdtextview.setText("DemoKit");
        tabfourtextview.setText("DSR");
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabFirsttextview.setTextColor(Color.WHITE);
        tabSecondtextview.setTextColor(Color.GRAY);
        tabThirdtextview.setTextColor(Color.GRAY);
        tabfourtextview.setTextColor(Color.GRAY);
        // These calls run last in onCreate, so all four tab containers end up GONE whatever was
        // set earlier. A listener can only fire after some other code makes its container visible
        // again; only the first two containers are reachable from outside through public statics.
        tabFirstMainLayout.setVisibility(View.GONE);
        tabSecondMainLayout.setVisibility(View.GONE);
        tabThirdMainLayout.setVisibility(View.GONE);
        tabfourMainLayout.setVisibility(View.GONE);
        tabFirstMainLayout.setBackgroundColor(Color.BLUE);
        tabSecondMainLayout.setBackgroundColor(Color.WHITE);
        tabThirdMainLayout.setBackgroundColor(Color.WHITE);
        tabfourMainLayout.setBackgroundColor(Color.WHITE);
        // Leads listener: marks this tab selected, resets the other three to normal gray on white,
        // sets the title and swaps FragLeads back into the frame.
        tabFirstMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            tabfourview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            toolbar_title.setText("Leads");
            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTextColor(Color.WHITE);
            tabFirstMainLayout.setBackgroundColor(Color.BLUE);
            tabSecondtextview.setTextColor(Color.GRAY);
            tabThirdtextview.setTextColor(Color.GRAY);
            tabfourtextview.setTextColor(Color.GRAY);
            tabSecondMainLayout.setBackgroundColor(Color.WHITE);
            tabThirdMainLayout.setBackgroundColor(Color.WHITE);
            tabfourMainLayout.setBackgroundColor(Color.WHITE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lead_mgnt_frame_layout, new FragLeads())
                    .commit();
        });
        // PJP listener: same restyling with the second tab selected, then loads FragPJP, whose own
        // tab listeners later rewrite toolbar_title to "PJP - …".
        tabSecondMainLayout.setOnClickListener(v -> {

            tabFirstview.setVisibility(View.GONE);
            tabfourview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            toolbar_title.setText("PJP");
            tabSecondtextview.setTextColor(Color.WHITE);
            tabSecondMainLayout.setBackgroundColor(Color.BLUE);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTextColor(Color.GRAY);
            tabThirdtextview.setTextColor(Color.GRAY);
            tabfourtextview.setTextColor(Color.GRAY);
            tabFirstMainLayout.setBackgroundColor(Color.WHITE);
            tabThirdMainLayout.setBackgroundColor(Color.WHITE);
            tabfourMainLayout.setBackgroundColor(Color.WHITE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lead_mgnt_frame_layout, new FragPJP())
                    .commit();
        });
        // DemoKit listener: only restyles the tabs and sets the title; the fragment in
        // lead_mgnt_frame_layout stays as it was, since nothing is added to the transaction
        // started here.
        tabThirdMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabfourview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.VISIBLE);
            toolbar_title.setText("Demo Kit Tracking");
            tabThirdtextview.setTextColor(Color.WHITE);
            tabThirdMainLayout.setBackgroundColor(Color.BLUE);
            tabThirdtextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTextColor(Color.GRAY);
            tabSecondtextview.setTextColor(Color.GRAY);
            tabfourtextview.setTextColor(Color.GRAY);
            tabFirstMainLayout.setBackgroundColor(Color.WHITE);
            tabSecondMainLayout.setBackgroundColor(Color.WHITE);
            tabfourMainLayout.setBackgroundColor(Color.WHITE);
            getSupportFragmentManager()
                    .beginTransaction();
        });
        // DSR listener: the same restyling with the fourth tab selected; the frame's fragment is
        // again left unchanged.
        tabfourMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview.setVisibility(View.VISIBLE);
            toolbar_title.setText("DSR");
            tabfourtextview.setTextColor(Color.WHITE);
            tabfourMainLayout.setBackgroundColor(Color.BLUE);
            tabfourtextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttextview.setTextColor(Color.GRAY);
            tabSecondtextview.setTextColor(Color.GRAY);
            tabThirdtextview.setTextColor(Color.GRAY);
            tabFirstMainLayout.setBackgroundColor(Color.WHITE);
            tabSecondMainLayout.setBackgroundColor(Color.WHITE);
            tabThirdMainLayout.setBackgroundColor(Color.WHITE);
            getSupportFragmentManager()
                    .beginTransaction();
        });
    }
}
