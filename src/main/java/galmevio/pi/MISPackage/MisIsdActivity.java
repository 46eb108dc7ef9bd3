/*
 * Hosts the MIS screen: a drawer, a row of up to four tabs (Invoice, Attendance, Incentive, Stock)
 * and a frame that holds one tab's fragment. onCreate reads login row "1" and uses its app id to
 * decide which tabs are shown and which fragment opens first. It then marks the open tab with its
 * underline view, a bold label and the toolbar title. Each tab click repeats that marking and
 * replaces the frame with a new fragment instance. The toolbar title view is kept in a public
 * static field, which onDestroy clears only while it still belongs to this activity.
 */
package galmevio.pi.MISPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.MISPackage.IncentivePackage.Incentive;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.MisInvoiceAttendTab;
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.MISInvoicesTab;
import galmevio.pi.R;

public class MisIsdActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Being static, it outlives this activity and can be reached from other classes, so onDestroy
     * releases it.
     */
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;
    /**
     * The tab containers, labels and underline views match by position: first is Invoice, second
     * Attendance, third Incentive and fourth Stock.
     */
    LinearLayout tabFirstMainLayout, tabSecondMainLayout, tabThirdMainLayout, tabfourMainLayout4;
    TextView tabFirsttextview, tabSecondtextview, tabThirdtextview, tabfourtextview4;
    View tabFirstview, tabSecondview, tabThirdview, tabfourview4;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb, appidParam, branchIdParam, NDWD_code, appid1, fisType;
    LinearLayout linearLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_isd);
        Log.e("MISFIS", "MISFIS");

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

        // Login row "1" supplies the ids. Without a UserLogin row these fields stay null, except
        // appidParam, which is set to an empty string.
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
        if (appidParam == null) appidParam = "";
        linearLayout1 = findViewById(R.id.layout1);

        // App id 11 shows all four tabs. Any other id hides Stock and sets a weight sum of 3 for
        // the three remaining tabs.
        if (appidParam.equalsIgnoreCase("11")) {
            linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));

            tabFirstMainLayout.setVisibility(View.VISIBLE);
            tabSecondMainLayout.setVisibility(View.VISIBLE);
            tabThirdMainLayout.setVisibility(View.VISIBLE);
            tabfourMainLayout4.setVisibility(View.VISIBLE);
        } else {
            linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
            linearLayout1.setWeightSum(3f);
            tabFirstMainLayout.setVisibility(View.VISIBLE);
            tabSecondMainLayout.setVisibility(View.VISIBLE);
            tabThirdMainLayout.setVisibility(View.VISIBLE);
            tabfourMainLayout4.setVisibility(View.GONE);
        }
        //toolbar
        toolbar = findViewById(R.id.toolbar);

        //actionbar
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // For app ids 9, 4, 3, 6 and 18, Invoice and Incentive are hidden as well, and Stock is
        // already gone because these ids are not 11. Attendance is then the only tab and its
        // fragment opens first. Every other id opens Invoice.
        if (appidParam.equalsIgnoreCase("9") || appidParam.equalsIgnoreCase("4") || appidParam.equalsIgnoreCase("3") || appidParam.equalsIgnoreCase("6") || appidParam.equalsIgnoreCase("18")) {
            System.out.println("tushar 2");
            tabFirstMainLayout.setVisibility(View.GONE);
            tabThirdMainLayout.setVisibility(View.GONE);
            tabFirstview.setVisibility(View.GONE);
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.GONE);
            toolbar_title.setText("MIS - Attendance");
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
            // The drawer fragment is placed in both branches; only the first content fragment
            // differs.
            getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new MisInvoiceAttendTab()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new MISInvoicesTab()).commit();
            toolbar_title.setText("MIS - Invoice");
        }
        //drawer
        DrawerLayout drawerLayout = findViewById(R.id.fisInvoice_Drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle's icon follows the drawer as it opens and closes.
        // syncState sets the icon to match the drawer's current state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //invoice
        tabFirstview.setVisibility(tabFirstMainLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The starting markers follow whether the Invoice tab is visible. With Invoice shown, its
        // underline and bold label mark it. With Invoice hidden (app ids 9, 4, 3, 6, 18),
        // Attendance is marked, which repeats what that branch already set.
        tabSecondview.setVisibility(tabFirstMainLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        tabThirdview.setVisibility(View.GONE);
        tabfourview4.setVisibility(View.GONE);

        // Labels are assigned here for all four tabs, including tabs hidden above.
        tabFirsttextview.setText("Invoice");
        tabSecondtextview.setText("Attendance");

        tabThirdtextview.setText("Incentive");
        tabfourtextview4.setText("Stock");

        tabFirsttextview.setTypeface(null, tabFirstMainLayout.getVisibility() == View.VISIBLE ? Typeface.BOLD : Typeface.NORMAL);
        tabSecondtextview.setTypeface(null, tabFirstMainLayout.getVisibility() == View.VISIBLE ? Typeface.NORMAL : Typeface.BOLD);
        tabThirdtextview.setTypeface(null, Typeface.NORMAL);
        tabfourtextview4.setTypeface(null, Typeface.NORMAL);

        //invoice
        tabFirstMainLayout.setOnClickListener(v -> {
            // Each listener puts the underline and bold text on its own tab only, sets the title
            // and replaces the frame with a new fragment. Tapping the tab that is already open
            // therefore reloads it.
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Invoice");

            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);

            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new MISInvoicesTab()).commit();

        });
        //attendance
        tabSecondMainLayout.setOnClickListener(v -> {
            // Opens the same fragment as the app ids that start on Attendance.
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Attendance");

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);

            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new MisInvoiceAttendTab()).commit();

        });
        //incentive
        tabThirdMainLayout.setOnClickListener(v -> {
            // This tab is hidden for app ids 9, 4, 3, 6 and 18, so they never reach this listener.
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.VISIBLE);
            tabfourview4.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Incentive");

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);

            tabThirdtextview.setTypeface(null, Typeface.BOLD);
            tabfourtextview4.setTypeface(null, Typeface.NORMAL);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new Incentive()).commit();
        });
        //stock
        tabfourMainLayout4.setOnClickListener(v -> {
            // Only app id 11 shows this tab. Each tap creates a new DIFISStockMISFragment, whose
            // view creation sends the stock request again.
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabfourview4.setVisibility(View.VISIBLE);

            toolbar_title.setText("MIS - Stock");
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);

            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabfourtextview4.setTypeface(null, Typeface.BOLD);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new DIFISStockMISFragment()).commit();
        });
    }

    @Override
    protected void onDestroy() {
        // Another instance of this activity may have replaced the static field since. Comparing it
        // with this toolbar's own title view clears only this activity's reference and leaves a
        // newer one in place.
        if (toolbar != null && toolbar_title == toolbar.findViewById(R.id.toolbar_title)) {
            toolbar_title = null;
        }
        super.onDestroy();
    }
}
