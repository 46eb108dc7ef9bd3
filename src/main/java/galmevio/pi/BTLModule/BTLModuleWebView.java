package galmevio.pi.BTLModule;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

/**
 * One web view for the drawer items "LMS", "Privacy Policy", "BTLModuleWebView" and "newLMS",
 * told apart by the "from" extra. HostFile gives a page only for "newLMS" and "Privacy Policy";
 * for the other two the view stays blank.
 */
public class BTLModuleWebView extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    WebView webView;
    String from, url, empIdDb, appidParam;

    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btl_module_webview);

        webView = findViewById(R.id.btl_module_webview_webview);
        toolbar = findViewById(R.id.btl_module_webview_toolbar);
        toolbar_title = toolbar.findViewById(R.id.btl_module_webview_toolbar_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.btl_module_webview_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }
        SSLClass.handleSSLHandshake();

        from = getIntent().getStringExtra("from");
        toolbar_title.setText(from);

        // Only these two items have a URL in HostFile.
        if ("newLMS".equals(from)) {
            url = hostFile.newLMS(empIdDb, appidParam);
        } else if ("Privacy Policy".equals(from)) {
            url = hostFile.privacyPolicyMultiplier();
        }
        System.out.println("XXX btl web = " + url);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
