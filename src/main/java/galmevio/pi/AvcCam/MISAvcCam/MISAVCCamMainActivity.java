/*
 * Hosts the navigation drawer and a two-tab header that switches the MIS frame between an
 * attendance fragment and the lead/sales performance fragment. Each tab click moves the underline,
 * sets which label is bold, updates the toolbar title and replaces the frame's fragment. The
 * screen opens on the Attendance tab.
 */
package galmevio.pi.AvcCam.MISAvcCam;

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

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.AvcCam.MISAvcCam.AVCMISPerfPkg.AVCLEADSaleFragment;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.MisInvoiceAttendTab;
import galmevio.pi.R;

public class MISAVCCamMainActivity extends AppCompatActivity {

    LinearLayout tabFirstMainLayout, tabSecondMainLayout;
    TextView tabFirsttextview, tabSecondtextview;
    View tabFirstview, tabSecondview;
    Toolbar toolbar;
    /**
     * Static field, reassigned on every onCreate to the title view of the toolbar just inflated.
     */
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misavccam_main);

        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);

        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);

        // Both tab containers are forced visible because this screen uses exactly two tabs.
        tabFirstMainLayout.setVisibility(View.VISIBLE);
        tabSecondMainLayout.setVisibility(View.VISIBLE);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The drawer menu fragment goes in its own container, separate from the MIS frame.
        fragmentManager.beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        // Called with an empty key, the same key the lead fragment passes for a NoConnectionError.
        interNetDialogBox.internetDialogBox(this, "");

        FragmentManager misfragment = getSupportFragmentManager();
        // The first tab's content is loaded at start; the underline, bold label and title set
        // below match it.
        misfragment.beginTransaction().replace(R.id.avccam_mis_frame_layout, new MisInvoiceAttendTab()).commit();

        toolbar_title.setText("MIS - Attendance");


        DrawerLayout drawerLayout = findViewById(R.id.avccam_mis_drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon, and syncState sets the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MISAVCCamMainActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);


        tabFirsttextview.setText("Attendance");
        tabSecondtextview.setText("Performance");

        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);


        // Replace discards the current fragment and builds a new one on each click, so tapping the
        // active tab reloads it.
        tabFirstMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);

            toolbar_title.setText("MIS - Attendance");
            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);

            FragmentManager misfragment2 = getSupportFragmentManager();
            misfragment2.beginTransaction().replace(R.id.avccam_mis_frame_layout, new MisInvoiceAttendTab()).commit();

        });

        tabSecondMainLayout.setOnClickListener(v -> {

            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);

            toolbar_title.setText("MIS - Performance");
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);

            FragmentManager misfragment2 = getSupportFragmentManager();
            // Each switch to Performance creates a new AVCLEADSaleFragment, which sends a fresh
            // network request from its onCreateView.
            misfragment2.beginTransaction().replace(R.id.avccam_mis_frame_layout, new AVCLEADSaleFragment()).commit();


        });


    }
}
