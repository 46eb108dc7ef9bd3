/*
 * Runs the screen for entering a new issue. onCreate inflates the layout and places a Drawer
 * fragment in the drawer container. It links a toolbar toggle to the DrawerLayout and fills a
 * two-page ViewPager from IssuePagerAdapter, whose page titles become the tabs. A tab listener
 * bolds the label of the tab being selected and unbolds the one being left. Pressing back closes
 * this screen and starts ShowIssueActivity, so the two activities pass control to each other.
 */
package galmevio.pi.IssuesPackage.IssueEntryPackage;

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
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowIssueActivity;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class IssueActivity extends AppCompatActivity {
    ViewPager viewPager;
 TabLayout tabLayout;
    IssuePagerAdapter adapter;
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the findViewById calls below; without it every lookup
        // returns null and the toolbar calls throw.
        setContentView(R.layout.activity_issue);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        viewPager = findViewById(R.id.issue_viewpager);
        tabLayout = findViewById(R.id.issue_tablayout);
        SSLClass.handleSSLHandshake();
        interNetDialogBox.internetDialogBox(this,"");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Drawer drawer = new Drawer();
        // replace removes any fragment already in the container, so only one Drawer sits there,
        // and commit schedules the change rather than running it at once.
        fragmentTransaction.replace(R.id.drawerFragment, drawer).commit();
        toolbar_title.setText("Report New Issues");

        DrawerLayout drawerLayout = findViewById(R.id.issue_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(IssueActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState runs after the listener is registered so the toolbar icon matches whether the
        // drawer is open or closed; the icon is then tinted white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));



        adapter = new IssuePagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Selected tab title is shown bold, the others normal
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on TabLayout's own view tree: child 0 is the strip of tab views, the tab
                // sits at its position index, and child 1 of each tab view is its label; if that
                // layout differs, these casts or lookups fail.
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
                // setTypeface with NORMAL would keep a face that is already bold, so
                // Typeface.create derives a normal-style face from the current one.
                tabTextView.setTypeface(Typeface.create(tabTextView.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is added before the pager is linked, so it is in place when
        // setupWithViewPager builds one tab per adapter page, titled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and a new ShowIssueActivity is then started
        // so that back leads to the issue list.
        super.onBackPressed();
        Intent intent = new Intent(this, ShowIssueActivity.class);
        startActivity(intent);

    }
}
