/*
 * Hosts three MIS tabs (Visit, Attendance and PJP) above a frame that shows one fragment at a
 * time, plus the navigation drawer. onCreate marks the Visit tab as selected and loads
 * SoVisitFrag. Each tab click then shows that tab's underline view and bolds its label, resets the
 * other tabs, updates the static toolbar title and replaces the fragment in fis_frame_layout1. A
 * fourth Stock tab gets a label but is hidden and has no click handler.
 */
package galmevio.pi.SOPkg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.MisInvoiceAttendTab;
import galmevio.pi.R;
import galmevio.pi.SOPkg.MonthlyPkg.MisPJPMonthly;
import galmevio.pi.SOPkg.Visit.SoVisitFrag;

public class Mis extends AppCompatActivity {

    LinearLayout tabFirstMainLayout, tabSecondMainLayout, tabThirdMainLayout, tabfourMainLayout4,linearLayout1;

    /**
     * Public and static, so the title view is reachable through the class itself; onCreate
     * reassigns it each time the activity is created.
     */
    public static TextView toolbar_title;
    TextView tabFirsttextview, tabSecondtextview, tabThirdtextview, tabfourtextview4;
    View tabFirstview, tabSecondview, tabThirdview, tabfourview4;

    //ToolBar Variable Declaration
    Toolbar toolbar;
    TextView toolbar_rightTextview;

    //Database Variable Initialization
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    /**
     * Filled only when a UserLogin row exists, from the row with key "1"; otherwise they stay
     * null.
     */
    String empIdDb,appidParam,branchIdParam,NDWD_code,appid1,fisType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis);

        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);

        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);

        tabThirdMainLayout = findViewById(R.id.upper_tab_layout_third_linear_layout);
        tabThirdtextview = findViewById(R.id.upper_tab_layout_third_textview);
        tabThirdview = findViewById(R.id.upper_tab_layout_third_view);

        tabfourMainLayout4 = findViewById(R.id.upper_tab_layout_4_linear_layout);
        tabfourtextview4 = findViewById(R.id.upper_tab_layout_4_textview);
        tabfourview4 = findViewById(R.id.upper_tab_layout_4_view);


        // For retrieving data from database
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            appid1 = loginData.app_id1;
            fisType = loginData.fisType;
            System.out.println("XXXX emp id = " + appidParam);
        }

        linearLayout1 = findViewById(R.id.layout1);
        linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
        // Weight sum 3 is set for the three visible tabs sharing the bar; the fourth is GONE and
        // takes no space.
        linearLayout1.setWeightSum(3);
        tabFirstMainLayout.setVisibility(View.VISIBLE);
        tabSecondMainLayout.setVisibility(View.VISIBLE);
        tabThirdMainLayout.setVisibility(View.VISIBLE);
        tabfourMainLayout4.setVisibility(View.GONE);


        //Toolbar set Up Syntax
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        //Implemented Drawer Syntax
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.drawerFragment,
                        new Drawer()).commit();

        // Loads the Visit fragment as the default content, matching the Visit tab that is marked
        // selected below.
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        fragmentManager1.beginTransaction()
                .replace(R.id.fis_frame_layout1,
                        new SoVisitFrag()).commit();

        toolbar_title.setText("MIS - Visit");

        //ActionBarToggle Button
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.mis_so_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState after adding the listener draws the toggle icon in the drawer's current state;
        // the icon is then tinted white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Initial selection: only the Visit underline is shown and only its label is bold. Each
        // click handler below repeats this pattern for its own tab.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.GONE);
        tabfourview4.setVisibility(View.GONE);

        tabFirsttextview.setText("Visit");
        tabSecondtextview.setText("Attendance");
        tabThirdtextview.setText("PJP");
        tabfourtextview4.setText("Stock");

        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        tabThirdtextview.setTypeface(null, Typeface.NORMAL);
        tabfourtextview4.setTypeface(null, Typeface.NORMAL);

        // Each tap builds a new SoVisitFrag and replaces whatever is in the frame, so tapping the
        // tab that is already selected also recreates its fragment with fresh state.
        tabFirstMainLayout.setOnClickListener(view -> {

            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Visit");

            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);

            FragmentManager fragmentManager2 = getSupportFragmentManager();
            fragmentManager2.beginTransaction()
                    .replace(R.id.fis_frame_layout1,
                            new SoVisitFrag()).commit();
        });

        // Attendance tab: the same underline and typeface reset as Visit, with MisInvoiceAttendTab
        // in the frame.
        tabSecondMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Attendance");

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);

            FragmentManager fragmentManager3 = getSupportFragmentManager();
            fragmentManager3.beginTransaction()
                    .replace(R.id.fis_frame_layout1,
                            new MisInvoiceAttendTab()).commit();
        });
        // PJP tab shows MisPJPMonthly; no handler exists for the hidden fourth tab, so it cannot
        // be selected.
        tabThirdMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.VISIBLE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - PJP");

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.BOLD);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);

            FragmentManager fragmentManager3 = getSupportFragmentManager();
            fragmentManager3.beginTransaction()
                    .replace(R.id.fis_frame_layout1,
                            new MisPJPMonthly()).commit();
        });

    }
}
