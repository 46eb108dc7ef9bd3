/*
 * Shows a visit counter screen with two tabs, PI Counter and Non PI Counter, which swap a fragment
 * in the fis_frame_layout container. onCreate sets up the views, drawer and toolbar toggle, starts
 * on the PI Counter tab, and registers a click listener for each tab. A tab click resizes both
 * labels, shows the underline view under the chosen tab, and replaces the frame with a new
 * fragment instance. Which tab looks selected is held only in the label sizes and underline
 * visibility, so both listeners must keep these in step.
 */
package galmevio.pi.JSO;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class JsoVisitTracker extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview, tabFirsttextview, tabSecondtextview;
    LinearLayout tabFirstMainLayout, tabSecondMainLayout;
    View tabFirstview, tabSecondview;

    /**
     * Label sizes passed to setTextSize, which reads them as sp: 18 marks the selected tab and 14
     * the other.
     */
    int txtSizeBig = 18;
    int textsize2 = 14;

    FragmentPagerAdapter adapterViewPager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    /**
     * Context.getColor(int), used for the drawer arrow colour, needs API 23, which is M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jso_visit_tracker);

        //TODO Find IDs
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);

        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);

        //TODO See pager
        ViewPager viewPager = findViewById(R.id.view_pager_id);
        viewPager.setAdapter(adapterViewPager);

        //TODO SET Zero
        viewPager.getCurrentItem();
        int currentPage = 0;
        // Selects page 0 as the starting page.
        viewPager.setCurrentItem(currentPage);
        viewPager.setOffscreenPageLimit(0);

        //TODO Internet connection
        interNetDialogBox.internetDialogBox(this, "");
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        //TODO Replace Drawer
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        //TODO Set Framlayout PI Counter
        getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new PIcounter()).commit();

        toolbar_title.setText("Visit Counter");

        //TODO toogle of Actionbar drawertoggle
        DrawerLayout drawerLayout = findViewById(R.id.drawer_jso_visit_tracker);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //Set
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabFirsttextview.setText("PI Counter");
        tabSecondtextview.setText("Non PI Counter");

        //TODO set On Click
        tabFirstMainLayout.setOnClickListener(view -> {
            // Either branch ends with the first label at 18 and the second at 14.
            if (tabFirsttextview.getTextSize() == textsize2 && tabSecondtextview.getTextSize() == txtSizeBig) {
                tabSecondtextview.setTextSize(textsize2);
                tabFirsttextview.setTextSize(txtSizeBig);
            } else {
                tabSecondtextview.setTextSize(textsize2);
                tabFirsttextview.setTextSize(txtSizeBig);
            }
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);

            // Each click commits a replace with a new PIcounter, even if one is already showing.
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new PIcounter()).commit();
        });
        tabSecondMainLayout.setOnClickListener(view -> {

            // Both branches leave the second label at 18 and the first at 14.
            if (tabSecondtextview.getTextSize() == textsize2 && tabFirsttextview.getTextSize() == txtSizeBig) {
                tabSecondtextview.setTextSize(txtSizeBig);
                tabFirsttextview.setTextSize(textsize2);
            } else {
                tabFirsttextview.setTextSize(textsize2);
                tabSecondtextview.setTextSize(txtSizeBig);
            }

            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            // Replaces whatever fragment is in the frame with a new NonPICounter.
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout, new NonPICounter()).commit();

        });
    }
}
