/*
 * Opens a screen titled Channel Expansion Request with the shared Drawer fragment in its drawer
 * container. It then reads the stored UserLogin row to fill the employee id, the password and the
 * app, branch, NDWD and dealer values. The channel expansion URL from HostFile is built twice:
 * once during construction and again in onCreate, once the employee id is known.
 */
package galmevio.pi.PPWebView;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

public class ChannelExpansionRequestWV extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    String url;


    //EmpId
    HostFile hostFile = new HostFile();
    String empIdDb, passwordDb;
    Database db = new Database();
    UserTable userTable = new UserTable();

    //Login data
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appidParam, branchIdParam, NDWDCodeParam, dealeridParam;

    /**
     * Field initializers run before this body, so hostFile is ready here but empIdDb is still
     * null; the URL built now carries no employee id.
     */
    public ChannelExpansionRequestWV() {
        url = hostFile.jso_channelexpansion(empIdDb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btlmodule_web_view);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        //Calling Drawer Fycher Activity
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Channel Expansion Request");


        //EmpId
        if (db.data_exists("UserLogin")) {
            //---------Getting LogintoDRawertable same data on Drawer--------
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            // Rebuilds the URL with the stored user id. When no UserLogin row exists this block is
            // skipped, and url keeps the value made in the constructor.
            url = hostFile.jso_channelexpansion(empIdDb);
            passwordDb = loginData.user_password;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
            //---------end of Getting LogintoDRawertable same data on Drawer--------
        }

    }


}
