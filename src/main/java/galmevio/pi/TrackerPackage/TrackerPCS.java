package galmevio.pi.TrackerPackage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.JSO.PIcounter;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

/**
 * PCS tracker of one dealer. Started with the extras "ndwcode" and "dealername" (a PJP row, or a
 * dealer picked in PIcounter) it keeps the code in dealer_ndwdCode, which the tab fragments of
 * TrackerPagerAdapter send as NDWDCode. Started without them (the drawer) it shows PIcounter to
 * pick the dealer first.
 */
public class TrackerPCS extends AppCompatActivity {

    public static String dealer_ndwdCode;

    Toolbar toolbar;
    TextView toolbar_title;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_pcs);

        toolbar = findViewById(R.id.tracker_pcs_toolbar);
        toolbar_title = toolbar.findViewById(R.id.tracker_pcs_toolbar_title);
        tabLayout = findViewById(R.id.tracker_pcs_tablayout);
        viewPager = findViewById(R.id.tracker_pcs_viewpager);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.tracker_pcs_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();

        String ndwcode = getIntent().getStringExtra("ndwcode");
        if (ndwcode == null) {
            toolbar_title.setText("Tracker");
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.tracker_pcs_frame_layout, new PIcounter()).commit();
        } else {
            // Set before the pager creates its fragments, which read it in onCreateView.
            dealer_ndwdCode = ndwcode;
            toolbar_title.setText(ndwcode + " - " + getIntent().getStringExtra("dealername"));
            findViewById(R.id.tracker_pcs_frame_layout).setVisibility(View.GONE);
            viewPager.setAdapter(new TrackerPagerAdapter(this, getSupportFragmentManager()));
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
