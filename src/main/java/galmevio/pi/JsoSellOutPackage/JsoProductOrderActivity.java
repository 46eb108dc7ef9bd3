/*
 * Sets up the order screen: a toolbar titled "Order" with bold "Save" text on the right, a
 * navigation drawer hosted in a fragment container, and a view pager of two order pages linked to
 * a tab strip. On creation it also runs the internet dialog check. While tabs change, it bolds the
 * selected tab's label and returns unselected labels to normal weight. The right-hand toolbar text
 * sits in a public static field, so other classes can reach it without an instance.
 */
package galmevio.pi.JsoSellOutPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class JsoProductOrderActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Static, so it holds the view from the most recently created instance of this screen.
     */
    public static TextView toolbar_rightTextview;
    TextView toolbar_title;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();


    //tab
    TabLayout tabLayout;
    ViewPager viewPager;
    JsoPagerAdapter jsoPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jso_product_order);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // The drawer fragment replaces whatever is in the drawerFragment container, so a recreated
        // screen does not stack a second drawer.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Order");
        toolbar_rightTextview.setText("Save");
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);





        final DrawerLayout slidingDrawer = (DrawerLayout) findViewById(R.id.jso_order_drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState matches the icon
        // to the drawer's current open or closed state, and the arrow is then tinted white.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(JsoProductOrderActivity.this, slidingDrawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        slidingDrawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(JsoProductOrderActivity.this.getColor(R.color.white));



        tabLayout = findViewById(R.id.jso_order_tablayout);
        viewPager = (ViewPager) findViewById(R.id.jso_order_viewpager);
        jsoPagerAdapter = new JsoPagerAdapter(this, getSupportFragmentManager());
        // The adapter must be set before setupWithViewPager further down, because the tabs are
        // built from its page count and titles.
        viewPager.setAdapter(jsoPagerAdapter);

        interNetDialogBox.internetDialogBox(JsoProductOrderActivity.this,"");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This reaches into the tab strip's view tree. Child 0 of the TabLayout is taken
                // as the strip, the tab position indexes its LinearLayout, and child 1 of that is
                // cast to the label TextView. A tab view laid out differently would make these
                // casts fail.
                ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout viewGroup1 = (LinearLayout) viewGroup.getChildAt(tab.getPosition());
                TextView tabTextview = (TextView) viewGroup1.getChildAt(1);
                tabTextview.setTypeface(tabTextview.getTypeface(), Typeface.BOLD);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout viewGroup1 = (LinearLayout) viewGroup.getChildAt(tab.getPosition());
                TextView tabTextview = (TextView) viewGroup1.getChildAt(1);
                // Typeface.create with NORMAL drops the bold style that onTabSelected added,
                // keeping the same family.
                tabTextview.setTypeface(Typeface.create(tabTextview.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // This runs after the listener is registered, so selection changes it causes also go
        // through the bold and normal handling above.
        tabLayout.setupWithViewPager(viewPager);


    }
}
