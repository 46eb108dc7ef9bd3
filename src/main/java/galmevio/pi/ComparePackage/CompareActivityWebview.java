/*
 * Shows a product comparison page in a WebView. Up to four model ids from the launching intent go
 * to HostFile to build the URL, which loads with JavaScript and zoom enabled. A nested
 * WebViewClient keeps every navigation inside the view and opens a progress dialog for each page
 * load. The dialog is closed when the page finishes or when the activity is destroyed.
 */
package galmevio.pi.ComparePackage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

public class CompareActivityWebview extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    WebView webView;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile  hostFile = new HostFile();
    ProgressDialog progressDialog;

    //normal keys
    String modelid1,modelid2,modelid3,modelid4,selectedcategory,url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_webview);

        webView = findViewById(R.id.compare_webview);

        selectedcategory = getIntent().getStringExtra("selectedcategory");
        // Missing extras come back as null and are passed unchanged to the URL builder.
        modelid1 = getIntent().getStringExtra("modelid1");
        modelid2 = getIntent().getStringExtra("modelid2");
        modelid3 = getIntent().getStringExtra("modelid3");
        modelid4 = getIntent().getStringExtra("modelid4");

        System.out.println("XXX modelid1 = "+modelid1);
        System.out.println("XXX modelid2 = "+modelid2);
        System.out.println("XXX modelid3 = "+modelid3);
        System.out.println("XXX modelid4 = "+modelid4);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Compare Products");

        //InternetError
        interNetDialogBox.internetDialogBox(CompareActivityWebview.this,"");
        //fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        //drawer
        DrawerLayout drawer = findViewById(R.id.compare_webview_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        url = hostFile.comparewebviewUrl(modelid1,modelid2,modelid3,modelid4);
        System.out.println("dmnfgdjfhf  "+url);


        System.out.println("XXX compare web = "+url);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so the first page load also triggers the
        // progress dialog.
        webView.setWebViewClient(new WebViewController());
        webView.loadUrl(url);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);


    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from an unfinished page load, so no dialog window outlives
        // the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Load the URL within the WebView
            view.loadUrl(url);
            return true; // Returning true means the WebView will handle the URL
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Page started loading
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(CompareActivityWebview.this, "", "Please Wait...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page finished loading
            progressDialog.dismiss();

        }

    }


}
