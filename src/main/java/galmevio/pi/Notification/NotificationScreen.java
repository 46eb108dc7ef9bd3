/*
 * Screen that loads the current employee's notifications from the server and shows them through
 * NofiticationRecyclerAdapter, or shows an empty view when none come back. onCreate sets up the
 * toolbar, the drawer fragment and its toggle, then reads the ids from the local login record and
 * only then calls notificationListVolly. The POST response is stored in a field and parsed by
 * NotificatioListAsync. That task fills notificationList in the background and, back on the main
 * thread, attaches a new adapter or shows the empty view. Network failures and parse failures are
 * both reported through InterNetDialogBox with a reason key.
 */
package galmevio.pi.Notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationScreen extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_rightTextview, toolbar_title;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    NofiticationRecyclerAdapter adapter;

    String notificationListUrl;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ProgressDialog progressDialog;
    String notificatioListResponseFromVolly;
    /**
     * Filled by NotificatioListAsync and passed by reference to the adapter, so clears made in the
     * adapter also shrink this list.
     */
    ArrayList<NotificationListDataObject> notificationList = new ArrayList<>();
    LinearLayout emptyView;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

        //xml views...
        recyclerView = (RecyclerView) findViewById(R.id.notification_recyclerview);
        emptyView = (LinearLayout) findViewById(R.id.notification_emptyview);

        //toolbar ...
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        // Places the navigation drawer fragment into the drawerFragment container of this layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawerFragment, new Drawer())
                .commit();
        toolbar_title.setText("Notification");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.notification_drawer_layout);
        // Links the drawer to the toolbar's navigation icon. syncState draws the icon to match the
        // drawer's current open state, and the icon is then coloured white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //handle ssl handshake
        SSLClass.handleSSLHandshake();

        //getting user details from db
        if (db.data_exists("UserLogin")) {

            // The same login lookup as the adapter: record "1" supplies user_id and app_id, which
            // become empId and appId in the request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Called last, because getParams reads appidParam and empIdDb set just above.
        notificationListVolly();
    }

    public void notificationListVolly() {

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        // The list is emptied before each fetch, so calling this again does not append duplicates
        // to the earlier results.
        notificationList.clear();

        notificationListUrl = hostFile.notificatioListUrl();
        System.out.println("Url " + notificationListUrl);

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, notificationListUrl,
                response -> {

                    // Each call creates its own queue, which is stopped once a reply or an error
                    // arrives because nothing else is queued on it.
                    queue.stop();
                    notificatioListResponseFromVolly = response;
                    System.out.println("XXX response = " + notificatioListResponseFromVolly);
                    NotificatioListAsync smsStatusAsyncClass = new NotificatioListAsync();
                    smsStatusAsyncClass.execute();
                },
                error -> {

                    queue.stop();
                    progressDialog.dismiss();
                    // Each Volley error type maps to a reason key for InterNetDialogBox, with ""
                    // for no connection. In Volley, NoConnectionError is a subclass of
                    // NetworkError, so it is tested first; otherwise a lost connection would be
                    // reported as "network_error".
                    if (error instanceof ServerError) {
                        //Ex: server is down
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"server_error");
                    } else if (error instanceof NoConnectionError) {
                        //Ex: Mobile connection is not working even network reception
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"parse");
                    }

                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                System.out.println("param"+param);
                return param;
            }
        };
        // Caching is off so every load reaches the server. The timeout is 30 s with one retry, and
        // the retry's timeout grows to 60 s with a multiplier of 1.0.
        volleyRequest.setShouldCache(false);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        queue.add(volleyRequest);
    }

    public class NotificatioListAsync extends AsyncTask<Void, Void, Void> {

        String status,isView,srNo,description,title,date;
        /**
         * Set when any JSON step throws, so onPostExecute can show the parse dialog on the main
         * thread.
         */
        boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject object = new JSONObject(notificatioListResponseFromVolly);
                status = object.getString("status");
                // Only a status of "Y", in any letter case, leads to reading listNotification. Any
                // other status leaves the list empty, and the screen shows the empty view.
                if (status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = object.getJSONArray("listNotification");

                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject dataObject = jsonArray.getJSONObject(i);

                        date = dataObject.getString("ndate");
                        isView = dataObject.getString("isView");
                        srNo = dataObject.getString("srno");
                        description = dataObject.getString("description");
                        title = dataObject.getString("title");

                        // The constructor takes the fields in the order date, isView, srNo,
                        // description, title. This order must match NotificationListDataObject's
                        // parameters.
                        notificationList.add(new NotificationListDataObject(date,isView,srNo,description,title));
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
                // Items added before the failing entry stay in the list. A bad entry halfway
                // through therefore shows the earlier rows and the parse dialog together.
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();

            // Comparing from the literal handles a null status. If the JSON failed before status
            // was read, the empty view is shown and the parse dialog follows below.
            if ("Y".equalsIgnoreCase(status))
            {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // A staggered grid with one vertical span lays the notifications out as a plain
                // single column.
                layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // A fresh adapter is created on each load and shares notificationList. Its
                // constructor reads the login record again.
                adapter = new NofiticationRecyclerAdapter(NotificationScreen.this,notificationList);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (failed) {
                interNetDialogBox.internetDialogBox(NotificationScreen.this,"parse");
            }

        }
    }




}
