/*
 * Shows the FAQ screen: a toolbar with a navigation drawer, and an image fetched from a remote
 * JSON endpoint. onCreate builds the UI and then starts the request. A successful response fills
 * the link and message fields and loads the image into the view. The click listener reads the
 * stored image link to open it in a browser. The request queue is shared between the request
 * method and onDestroy, which stops it.
 */
package galmevio.pi.faq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    String backgroundImageLink,trrianLink,msg;
    ImageView imageView;
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.imageView);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("FAQ");
        // Puts the shared drawer menu into the container, so the toggle below opens real content.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();
        DrawerLayout blackDrawerLayout = findViewById(R.id.black_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, blackDrawerLayout,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        blackDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The arrow colour is set after syncState, on the drawable the toggle now shows.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // The link is only known once the request has answered
        imageView.setOnClickListener(view -> {
            if (backgroundImageLink != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(backgroundImageLink)));
            }
        });
        trrianCircleDateVolly();
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once the activity is gone. Nulling it means a
        // later call to the request method builds a fresh queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }
    /**
     * Issues one GET for the FAQ data. The response listener stores the fields and shows the
     * image. The error listener maps each Volley failure type to a dialog kind.
     */
    public void trrianCircleDateVolly() {
        String url;
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Clearing the cache, together with setShouldCache(false) below, means the answer always
        // comes from the network.
        queue.getCache().clear();
        url = new HostFile().trrianAPILink2();
        System.out.println("Url  = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                Log.d("responce", " " + response + "");
                JSONObject jsonObject = new JSONObject(response);
                // Fields are read only when status is "Y" in any case. Otherwise they stay null
                // and tapping the image does nothing.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    // A missing key throws JSONException, which the catch below swallows, so
                    // partial data leaves the later fields unset.
                    backgroundImageLink = jsonObject.getString("imgLink").trim();
                    trrianLink = jsonObject.getString("trrainMsg").trim();
                    msg = jsonObject.getString("msg").trim();
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(FaqActivity.this).defaultDisplayImageOptions(options).build();
                    ImageLoader.getInstance().init(config);
                    ImageLoader.getInstance().displayImage(backgroundImageLink, imageView);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            System.out.println(("Error = "+error));
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        });
        stringRequest.setShouldCache(false);
        // Each attempt waits 30000 ms, with one retry. The multiplier of 1 keeps the retry at
        // 30000 ms, so at worst the request takes about 60 seconds before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        queue.add(stringRequest);
    }
}
