/*
 * Shows the non-PI counter form inside a navigation-drawer screen. onCreate loads the layout, sets
 * the toolbar title, puts the Drawer fragment and the NonPICounter form into their containers, and
 * then connects the drawer to the toolbar's toggle icon.
 */
package galmevio.pi.JsoModulNew;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.JSO.NonPICounter;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

/**
 * Drawer screen for a non-PI counter visit; the form and its save (saveNonPiVisit) are the
 * NonPICounter fragment of the JSO visit counter.
 */
public class NonPIVisitCounter extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_pi_visit_counter);

        toolbar = findViewById(R.id.non_pi_visit_counter_toolbar);
        toolbar_title = toolbar.findViewById(R.id.non_pi_visit_counter_toolbar_title);
        toolbar_title.setText("Non PI Counter");
        // Each replace is its own transaction, and commit is asynchronous, so both fragments
        // attach after onCreate returns. Because replace clears a container first, a recreated
        // activity shows one drawer and one form instead of stacking copies.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.non_pi_visit_counter_frame_layout, new NonPICounter()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.non_pi_visit_counter_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state; without
        // it the icon can show the wrong state until the drawer is first moved.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();
    }
}
