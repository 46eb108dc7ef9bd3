/*
 * Main MIS screen with a two-tab header and a navigation drawer. onCreate loads the drawer
 * fragment and starts on the "My Visit" tab. Each tab's click listener puts a new fragment into
 * the shared frame, changes the toolbar title, shows its own underline while hiding the other, and
 * makes its label bold. The toolbar title view is held in a static field that onDestroy clears.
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

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.MISTLPackage.TLAttdMIS.TLAttdMISActivity;
import galmevio.pi.R;

public class TlMisActivity extends AppCompatActivity
{
    Toolbar toolbar;
    /**
     * This is static so that other classes can change the title. onDestroy sets it back to null so
     * that it does not outlive this activity's views.
     */
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;

    LinearLayout tabFirstMainLayout, tabSecondMainLayout;
    TextView tabFirsttextview, tabSecondtextview;
    View tabFirstview, tabSecondview;
    String  appid;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_mis_tlmain);

        // All tab xml id is here...
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);
        tabFirstMainLayout.setVisibility(View.VISIBLE);

        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);
        tabSecondMainLayout.setVisibility(View.VISIBLE);



        // Tool Bar Xml is Here................
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // Each transaction replaces the fragment in its container rather than adding one, so only
        // one drawer fragment and one tab page are present at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawerFragment, new Drawer())
                .commit();

        // The visit page is loaded first, matching the bold first tab and the "MIS - My Visit"
        // title.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fis_frame_layout, new MisTlTodayVisit())
                .commit();

        toolbar_title.setText("MIS - My Visit");

        // Drawer setup
        DrawerLayout drawerLayout = findViewById(R.id.misTlInvoice_Drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button. syncState makes the icon
        // match whether the drawer is open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));



        // At start both underlines are visible, while only the bold label marks the active tab.
        // Clicking either tab hides the other tab's underline.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.VISIBLE);

        tabFirsttextview.setText("My Visit");
        tabSecondtextview.setText("My Attendance");

        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);

        tabFirstMainLayout.setOnClickListener(v -> {  // Clickable code
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);

            // Each click builds a new fragment instance, so returning to a tab reloads it from
            // scratch.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fis_frame_layout, new MisTlTodayVisit())
                    .commit();

            toolbar_title.setText("MIS - My Visit");

            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        });

        tabSecondMainLayout.setOnClickListener(v -> {  // Clickable code
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fis_frame_layout, new TLAttdMISActivity())
                    .commit();

            toolbar_title.setText("MIS - My Attendance");

            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
        });

    } // Main Program Closed Here...

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this toolbar's title view. If
        // another instance has since set it, its value is left alone.
        if (toolbar != null && toolbar_title == toolbar.findViewById(R.id.toolbar_title)) {
            toolbar_title = null;
        }
        super.onDestroy();
    }

} // Main Class Closed Here...
