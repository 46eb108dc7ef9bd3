/*
 * Builds the promoter screen in onCreate: it sets the toolbar title, puts the drawer fragment into
 * its container, and links a toggle between the toolbar and the drawer layout. It then calls the
 * shared dialog helper and attaches a promoter adapter to the list. The adapter needs no data, so
 * the list fills as soon as the layout manager and adapter are set.
 */
package galmevio.pi.CoolPromotersPackage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class CoolPromoters extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    CoolPromoterRecyclerAdapter adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_promoters);

        recyclerView = (RecyclerView)findViewById(R.id.cool_promoter_category_recyclerview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);

        toolbar_title.setText("Cool Promoter");

        Drawer drawer = new Drawer();
        // The fragment transaction is committed asynchronously, so the drawer content appears
        // after onCreate returns rather than at this line.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,drawer).commit();
        DrawerLayout top = (DrawerLayout) findViewById(R.id.cool_promoters_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, top,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        top.addDrawerListener(drawerToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state; it runs
        // after the listener is added so that later slides keep the icon in step.
        drawerToggle.syncState();
        drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        interNetDialogBox.internetDialogBox(this,"");

        adapter = new CoolPromoterRecyclerAdapter(this);
        // Span count 1 with orientation 1 (vertical) gives a single scrolling column.
        layoutManager = new StaggeredGridLayoutManager(1,1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }
}
