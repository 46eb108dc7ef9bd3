/*
 * Builds the support centre screen. It loads the layout, calls SSLClass.handleSSLHandshake, puts a
 * Drawer fragment into the drawer container and ties a drawer toggle to the toolbar. Last, it
 * attaches the two-tab pager adapter and links the tabs to it.
 */
package galmevio.pi.SupportCenterPakage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

/**
 * Support centre: tab "My Questions" (MySelfQuesAns) and tab "Other Questions" (OtherQuesAnsTab).
 * Each tab loads its own list.
 */
public class SupportCenter extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_center);

        viewPager = findViewById(R.id.support_center_viewpager);
        tabLayout = findViewById(R.id.support_center_tablayout);
        toolbar = findViewById(R.id.support_center_toolbar);
        toolbar_title = toolbar.findViewById(R.id.support_center_toolbar_title);
        // Called before the pager adapter is attached, so it runs ahead of anything the tab
        // fragments start.
        SSLClass.handleSSLHandshake();

        // Uses replace rather than add, so a recreated activity ends up with one Drawer, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Support Center");

        DrawerLayout drawerLayout = findViewById(R.id.support_center_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        viewPager.setAdapter(new SupportCenterPagerAdapter(getSupportFragmentManager()));
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
