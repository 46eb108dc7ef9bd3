/*
 * Hosts the approval screen: sets up the toolbar and navigation drawer, then switches one frame
 * between LeaveApprovalFragment and ResigApprovalFrag from two tab layouts. A tab click shows that
 * tab's underline view and hides the other's, bolds its label, replaces the frame with a new
 * fragment instance, and sets the toolbar title. The leave tab is selected and its fragment loaded
 * in onCreate.
 */
package galmevio.pi.TLApprovalPackage;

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
import androidx.fragment.app.FragmentTransaction;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;
import galmevio.pi.TLApprovalPackage.LeaveApprovalPackage.LeaveApprovalFragment;
import galmevio.pi.TLApprovalPackage.ResigApprovalPkg.ResigApprovalFrag;

public class TLApprovalActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    /**
     * Copied from the stored login record in onCreate when one exists.
     */
    String empIdDb,appIddb,branchIddb,NDWD_code;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    //  Tab-1 Layout in Xml file
    LinearLayout tabFirstMainLayout;
    TextView tabFirsttextview;
    /**
     * Each tab's underline view is visible only while that tab is selected.
     */
    View tabFirstview;

    //  Tab-2 Layout in Xml file
    LinearLayout tabSecondMainLayout;
    TextView tabSecondtextview;
    View tabSecondview;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlapproval);



        tabFirstMainLayout = (LinearLayout)findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = (TextView)findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);

        tabSecondMainLayout = (LinearLayout)findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = (TextView)findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);


        //  Initialization
        toolbar  = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title  = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview  = (TextView)toolbar.findViewById(R.id.toolbar_right_text);


        // Calling Drawer
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The navigation drawer's content is a Drawer fragment placed in the drawerFragment
        // container.
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer());
        fragmentTransaction.commit();


        // The title reads "Approval" until a tab is tapped, even though the leave tab is selected
        // by default.
        toolbar_title.setText("Approval");


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.tl_approval_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState matches the icon
        // to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Context.getColor(int) needs API level 23 or later.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        boolean checkBoolean = db.data_exists("UserLogin");
        if (checkBoolean == true)
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        // First time draw line in first tab binding
        tabFirstview.setVisibility(View.VISIBLE);
        // The initial state matches what a tap on the leave tab sets, so both paths show the same
        // look.
        tabSecondview.setVisibility(View.GONE);

        // Initializing
        tabFirsttextview.setText("Leave Approval");
        tabSecondtextview.setText("Resignation Approval");

        // Default when come on first time setting tab-1 textview is bold
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);


        // Default Calling First Tab1 FragmentClass
        FragmentManager fragmentManagerFirst = getSupportFragmentManager();
        // replace keeps one fragment in the frame, and the tab handlers below swap it the same
        // way.
        fragmentManagerFirst.beginTransaction().replace(R.id.tl_approval_frame_layout,new LeaveApprovalFragment()).commit();



        // When click tab-1 textview
        tabFirstMainLayout.setOnClickListener(v -> {

            // Show the line under tab-1
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);

            FragmentManager fragmentManager1 = getSupportFragmentManager();
            // A new instance on every tap, so tapping the leave tab again reloads its list through
            // onCreateView.
            fragmentManager1.beginTransaction().replace(R.id.tl_approval_frame_layout,new LeaveApprovalFragment()).commit();

            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);

            toolbar_title.setText("Leave Approval");
        });


        // When click tab-2 textview
        tabSecondMainLayout.setOnClickListener(v -> {

            // Show the line under tab-2
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager1 = getSupportFragmentManager();
            // Same swap for the resignation tab, with a new ResigApprovalFrag each time.
            fragmentManager1.beginTransaction().replace(R.id.tl_approval_frame_layout,new ResigApprovalFrag()).commit();

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);

            toolbar_title.setText("Resignation Approval");
        });


    }
}
