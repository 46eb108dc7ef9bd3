/*
 * Hosts the team-lead MIS screen: a navigation drawer fragment, a toolbar whose title follows the
 * selected tab, and a two-tab strip that swaps fragments inside one frame. onCreate inflates the
 * layout, loads the drawer and the FIS Sales fragment, then styles the first tab as selected. Each
 * tab tap repeats that work for its own fragment, so the indicator view, bold label, toolbar title
 * and frame content change together. The toolbar title view is kept in a static field that
 * onDestroy releases.
 */
package galmevio.pi.MISTLPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.MISTLPackage.AttendancePkg.MisTLAttendanceTab;
import galmevio.pi.MISTLPackage.FisSalesPkg.MisTLFisSalesTab;
import galmevio.pi.R;

public class MisTLMainActivity extends AppCompatActivity {
    LinearLayout tabFirstMainLayout, tabSecondMainLayout;
    TextView tabFirsttextview, tabSecondtextview;
    View tabFirstview, tabSecondview;
    /**
     * Static so code outside this activity can change the title through the class; it points into
     * this activity's view tree, which is why onDestroy clears it.
     */
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_tlmain);
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);
        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // It is used to attach the view drawer frame layout values
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();
        // FIS Sales is the starting tab, matching the first tab's visible indicator and bold label
        // set further down and the title set on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MisTLFisSalesTab()).commit();
        toolbar_title.setText("MIS - FIS Sales");

        // mis invoice drawer
        DrawerLayout drawer = findViewById(R.id.misTlInvoice_Drawer_layout);
        // Binds the drawer to the toolbar's navigation button; syncState, called after the
        // listener is registered, sets the icon to the drawer's current open or closed state, and
        // the icon is then tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                MisTLMainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabFirsttextview.setText("FIS Sales");
        tabSecondtextview.setText("Attendance");
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);

        // Every tap builds a new fragment and replaces the frame's content, so returning to a tab
        // reloads it instead of restoring the earlier instance.
        tabFirstMainLayout.setOnClickListener(view -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MisTLFisSalesTab()).commit();
            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            toolbar_title.setText("MIS - FIS Sales");
        });

        tabSecondMainLayout.setOnClickListener(view -> {
           tabFirstview.setVisibility(View.GONE);
           tabSecondview.setVisibility(View.VISIBLE);
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
            toolbar_title.setText("MIS - Attendance");
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MisTLAttendanceTab()).commit();

        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static title only if it still belongs to this activity's toolbar, so
        // destroying an older instance does not wipe a title view that a newer instance has
        // already stored.
        if (toolbar != null && toolbar_title == toolbar.findViewById(R.id.toolbar_title)) {
            toolbar_title = null;
        }
        super.onDestroy();
    }
}
