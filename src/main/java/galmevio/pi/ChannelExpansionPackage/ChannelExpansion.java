/*
 * Runs the channel expansion request screen. It sets the toolbar title, puts the Drawer fragment
 * in the drawerFragment container with a menu toggle tied to the toolbar, and fills a two-page
 * ViewPager from ChannelExpansionFragmentAdapter, with tabs from a TabLayout. A tab listener makes
 * the selected tab's label bold and sets the previous one back to normal. When
 * db.data_exists("UserLogin") is true, the employee, app and branch ids are read from the mapper's
 * record "1".
 */
package galmevio.pi.ChannelExpansionPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class ChannelExpansion extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;

    TabLayout tabLayout;
    ViewPager viewPager;
    ChannelExpansionFragmentAdapter adapter;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * These stay null unless the UserLogin data exists, because only the block in onCreate assigns
     * them.
     */
    String empIdDb,appidParam,branchIdParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_expansion);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Channel Expansion Request");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.channel_expansion_request_drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state, so
        // it is correct before the first drawer event.
        mDrawerToggle.syncState();

        interNetDialogBox.internetDialogBox(this, "");
        mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        viewPager = (ViewPager) findViewById(R.id.channel_expansion_main_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.channel_expansion_main_tab_layout);

        adapter = new ChannelExpansionFragmentAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        /**
         * These lines are used to change the font style into bold when a tab is selected..
         */
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Relies on the TabLayout's internal views: its first child must hold one
                // LinearLayout per tab in tab order, and child 1 of each is taken as the label. A
                // different hierarchy would make these casts or lookups fail at runtime.
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                // Typeface.create derives a normal-style face from the current one. Calling
                // setTypeface(current, NORMAL) would keep the bold face that onTabSelected set.
                tabTextView.setTypeface(Typeface.create(tabTextView.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        // The listener is registered before setupWithViewPager builds the tabs from the adapter's
        // count and page titles, so selection changes made during that setup also reach it.
        tabLayout.setupWithViewPager(viewPager);
    }
}
