/*
 * Shows the stock and service issue lists as two tabs. onCreate sets the toolbar title and a bold
 * "Add Issue" action that starts IssueActivity. It places a Drawer fragment in the drawer
 * container and wires the toolbar toggle to the DrawerLayout. It then fills a two-page ViewPager
 * from ShowIssuePagerAdapter, whose page titles become the tabs, and a tab listener keeps the
 * chosen label bold. Apart from layout and view ids the setup matches IssueActivity, which starts
 * this screen again when back is pressed there.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.IssuesPackage.IssueEntryPackage.IssueActivity;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class ShowIssueActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ShowIssuePagerAdapter adapter;
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_issue);


        viewPager = findViewById(R.id.show_issue_viewpager);
        tabLayout = findViewById(R.id.show_issue_tablayout);
        toolbar = findViewById(R.id.toolbar);
        // The title and right-hand text views are looked up inside the toolbar, so both must exist
        // in its layout or the setText calls below throw.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        SSLClass.handleSSLHandshake();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Drawer drawer = new Drawer();
        fragmentTransaction.replace(R.id.drawerFragment, drawer).commit();
        toolbar_title.setText("Issues List");
        toolbar_rightTextview.setText("Add Issue");
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);
        interNetDialogBox.internetDialogBox(this,"");
        // Each tap starts a new IssueActivity; this screen is not finished and stays beneath it.
        toolbar_rightTextview.setOnClickListener(v->{
            Intent intent = new Intent(this, IssueActivity.class);
            startActivity(intent);
        });


        DrawerLayout drawerLayout = findViewById(R.id.show_issue_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(ShowIssueActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState comes after the listener is added so the icon matches the drawer's current
        // open or closed state; the arrow is then tinted white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        adapter = new ShowIssuePagerAdapter(this,getSupportFragmentManager());
        // The adapter is given the support FragmentManager, which holds the page fragments that
        // getItem creates.
        viewPager.setAdapter(adapter);

        // Selected tab title is shown bold, the others normal
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Depends on TabLayout's internal views: child 0 is the tab strip, the tab view is
                // at the tab's position, and that view's child 1 is its label; a different
                // structure breaks the casts.
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup tabViewFirstChild = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabViewFirstChild.getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup tabViewFirstChild = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabViewFirstChild.getChildAt(1);
                // Passing NORMAL to setTypeface would leave an already bold face bold, so
                // Typeface.create builds a non-bold face from the current one.
                tabTextView.setTypeface(Typeface.create(tabTextView.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is set before this call, so one tab is made for each of its pages, labeled
        // "Stock Issues" and "Service Issues".
        tabLayout.setupWithViewPager(viewPager);

    }
}
