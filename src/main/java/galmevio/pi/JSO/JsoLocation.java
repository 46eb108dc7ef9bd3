/*
 * Builds the location screen in one pass inside onCreate. It titles the toolbar and fills an
 * expandable list from JsoLocationExpandableAdapater. It places a Drawer fragment, links the
 * drawer to the toolbar's navigation icon, and fills a month spinner. Views are found after
 * setContentView and before they are used.
 */
package galmevio.pi.JSO;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class JsoLocation extends AppCompatActivity {

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    ExpandableListView expandableListView;

    Spinner spinner;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jso_location);

        //TODO toolbar
        toolbar = findViewById(R.id.toolbar);
        // The title and right-hand text views are looked up inside the toolbar, not the whole
        // layout, so the toolbar must be found first.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        //TODO All Find IDs
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.jso_location_recyclerview);
        expandableListView = findViewById(R.id.expandable_view_id);
        // The adapter builds all of its group and child data in its constructor, so the list is
        // filled as soon as the adapter is set.
        JsoLocationExpandableAdapater adapater = new JsoLocationExpandableAdapater(this);
        expandableListView.setAdapter(adapater);

        toolbar_title.setText("Location");


        //TODO Replace Drawer
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        //TODO toogle of Actionbar drawertoggle
        DrawerLayout drawerLayout = findViewById(R.id.drawer_jso_location_tracker);
        // Passing the toolbar makes its navigation icon open and close this drawer layout.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides, and
        // syncState then sets the icon to the drawer's current open or closed state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //TODO For DropDown
        String dropArray[] = {"Jan 2018", "Feb 2018", "Mar 2018", "Apr 2018", "May 2018", "Jun 2018", "Jul 2018", "Aug 2018", "Sep 2018",
                "Oct 2018", "Nov 2018", "Dec 2018"};
        //ID
        spinner = findViewById(R.id.jso_month_spinner_id);
        //Array Adapter
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dropArray);
        // The closed spinner uses simple_spinner_item and the open list uses the one-line dropdown
        // layout; entries follow array order, so position 0 is Jan 2018 and position 11 is Dec
        // 2018.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(arrayAdapter);
    }
}
