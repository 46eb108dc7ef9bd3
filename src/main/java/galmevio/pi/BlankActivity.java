/*
 * Shows the dashboard layout with the title "Dashboard", the navigation drawer fragment and a
 * toolbar toggle for it. It also loads the signed-in user's ids from the local login table when a
 * UserLogin row exists. It starts no requests and adds no content of its own.
 */
package galmevio.pi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class BlankActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb,appidParam,dealeridParam,branchIdParam,NDWDCodeParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the dashboard layout, so the toolbar, drawer container and drawer layout ids looked
        // up below must exist in it.
        setContentView(R.layout.activity_dash_board);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // replace swaps out whatever fragment is already in the drawerFragment container, so a
        // recreated activity does not end up with two drawers.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Dashboard");
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.dashboard_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state before
        // the icon is recoloured.
        actionBarDrawerToggle.syncState();

        //for white color
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Every id field stays null unless the UserLogin row exists; the row is fetched by key
        // "1".
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        SSLClass.handleSSLHandshake();
    }

}
