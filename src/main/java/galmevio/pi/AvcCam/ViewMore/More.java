/*
 * Shows one customer's history as a single-column list of remarks and dates, fetched from the
 * server by a POST request. onCreate sets up the toolbar and drawer, reads the customer id from
 * the launching intent and the employee and app ids from the stored login record, then calls
 * viewMoreVolly. The success listener stores the raw response in a field and starts ViewMoreAsync,
 * which parses it off the main thread into arrayList. onPostExecute then dismisses the progress
 * dialog and attaches the adapter, or shows a toast. On an error, the listener dismisses the
 * dialog and picks a dialog key from the Volley error type.
 */
package galmevio.pi.AvcCam.ViewMore;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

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
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class More extends AppCompatActivity
{
    /**
     * These are static, so they are shared across instances; onDestroy clears them only while they
     * still point at this activity's toolbar.
     */
    public static Toolbar toolbar;
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;

    RecyclerView recyclerView;

    StaggeredGridLayoutManager layoutManager;

    /**
     * Shown in viewMoreVolly and dismissed either by the error listener or in onPostExecute, so
     * exactly one of those paths closes it for each request.
     */
    ProgressDialog progressDialog;

    //for database and dialog
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();

    //taking empcode from database
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled in onCreate from the stored login record; they stay null when no UserLogin data
     * exists and are sent as they are in getParams.
     */
    String empIdDb;
    String appidParam;

    ViewMoreRecyclerView adapter;
    /**
     * Collects the rows of all three response arrays in order (lead, then PJP, then kit); the
     * adapter is given this same list and reads it directly.
     */
    ArrayList<ViewMoreMutlilistDataObject> arrayList = new ArrayList<>();


    /**
     * Raw response body, written by the success listener just before ViewMoreAsync starts and read
     * in its doInBackground.
     */
    String listAVCCHistoryResponse;
    String AVCCHistory;
    String custIdIntent;

    HostFile hostFile = new HostFile();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        recyclerView = findViewById(R.id.view_more_recycler_id);


        // Puts a Drawer fragment into the drawerFragment container, replacing anything already
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("More");

        DrawerLayout drawer = findViewById(R.id.more_drawer_id);

        // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();

        // Null when the launching intent has no "custId" extra; the value is passed unchanged as
        // the custId request parameter.
        custIdIntent = getIntent().getStringExtra("custId");



        // The ids are read only when the UserLogin table has data, taking the record with key "1".
        if (db.data_exists("UserLogin"))
        {
            //taking values from database
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            System.out.println("XXXX emp id = "+empIdDb);


        }

        viewMoreVolly(custIdIntent);

    }

    @Override
    protected void onDestroy()
    {
        // Clearing happens only when the static fields still refer to this activity's toolbar, so
        // a newer More instance that reassigned them keeps its references.
        if (toolbar == findViewById(R.id.toolbar))
        {
            toolbar = null;
            toolbar_title = null;
        }
        super.onDestroy();
    }

    public void viewMoreVolly(String custIdd)
    {
        // The dialog stays up for the network call and the background parsing, until onPostExecute
        // or the error listener dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        // Each call builds its own queue; clearing the cache and disabling caching below makes
        // every call reach the server, and both listeners stop the queue after its single
        // response.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        AVCCHistory = hostFile.listAVCCHistoryUrl();
        System.out.println("Url " + AVCCHistory);

        StringRequest request = new StringRequest(Request.Method.POST, AVCCHistory, listAVCCHistoryResponse ->
        {
            requestQueue.stop();
            // The lambda parameter has the same name as the field, so the assignment goes through
            // More.this to reach the field that ViewMoreAsync reads.
            More.this.listAVCCHistoryResponse = listAVCCHistoryResponse;
            System.out.println("XXX response onduty= " + listAVCCHistoryResponse);
            new ViewMoreAsync().execute();
        }, error ->
        {
            requestQueue.stop();
            progressDialog.dismiss();
            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before NetworkError or it would get the "network_error" key; an error of none of
            // these types dismisses the progress dialog but shows no dialog.
            if (error instanceof ServerError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "server_error");
            }

            else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "");
            }

            else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "authentication");
            }

            else if (error instanceof TimeoutError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "time_out");
            }

            else if (error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "network_error");
            }


            else if (error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(More.this, "parse");
            }


        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Sent as the form fields of the POST body: employee id, app id and customer id.
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("custId", custIdd);
                System.out.println("param = " + param);

                return param;
            }
        };
        request.setShouldCache(false);
        // 30 000 ms timeout, one retry and backoff multiplier 1.0: the first attempt waits 30 s,
        // then Volley adds 30 × 1.0 s, so the single retry waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Parses listAVCCHistoryResponse on a background thread and appends to the outer arrayList;
     * status is kept as a field so that onPostExecute on the main thread can decide what to show.
     */
    public class ViewMoreAsync extends AsyncTask<Void, Void, Void>
    {
        String status;

        String remarksLead;
        String followUp;

        String pjpRemarks;
        String pjpMeetingDate;

        String remarksnew;
        String proffDate;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(listAVCCHistoryResponse);
                status = jsonObject.getString("status");
                // The arrays are read only when status is "Y" in any case; each key must be
                // present, otherwise getJSONArray throws, the remaining arrays are skipped and any
                // rows already added stay in the list.
                if (status.equalsIgnoreCase("Y"))
                {
                   JSONArray jsonArray1 = jsonObject.getJSONArray("listAVCCLead");
                    for (int i =0; i<jsonArray1.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        followUp=jsonObject1.getString("followUp");
                        remarksLead=jsonObject1.getString("remarks");

                        // Each row puts the remarks in the first slot and a date in the second:
                        // followUp for leads, pjpMeetingDate for PJP entries and proffDate for kit
                        // entries.
                        arrayList.add(new ViewMoreMutlilistDataObject(remarksLead,followUp));


                    }

                    JSONArray jsonArray2 = jsonObject.getJSONArray("listAVCCPJP");
                    for (int i =0; i<jsonArray2.length(); i++)
                    {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                        pjpRemarks=jsonObject2.getString("pjpRemarks");
                        pjpMeetingDate=jsonObject2.getString("pjpMeetingDate");

                        arrayList.add(new ViewMoreMutlilistDataObject(pjpRemarks,pjpMeetingDate));

                    }

                    JSONArray jsonArray3 = jsonObject.getJSONArray("listAVCCKit");
                    for (int i =0; i<jsonArray3.length(); i++)
                    {
                        JSONObject jsonObject3 = jsonArray3.getJSONObject(i);
                        proffDate=jsonObject3.getString("proffDate");
                        remarksnew=jsonObject3.getString("remarks");

                        arrayList.add(new ViewMoreMutlilistDataObject(remarksnew,proffDate));


                    }
                }


            }

           catch (Exception e)
           {
               // When the body is not valid JSON, status stays null, and onPostExecute then falls
               // through to the toast.
               e.printStackTrace();
           }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Putting the constant first means a null status just gives false instead of throwing.
            if ("Y".equalsIgnoreCase(status))
            {
                // A span count of 1 with vertical orientation lays the rows out as a single
                // column.
                layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                adapter = new ViewMoreRecyclerView(More.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }

            else
            {
                Toast.makeText(More.this, "No any record found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
