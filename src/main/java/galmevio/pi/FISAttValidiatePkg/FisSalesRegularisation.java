/*
 * Shows today's sales records for the logged-in user in an expandable list, with one group per
 * employee and that employee's sale lines as children. onCreate sets up the toolbar and drawer,
 * reads the user's ids from the local login table and calls misFisTodayVolly with today's ddMMyyyy
 * date as both ends of the range. The Volley POST stores the raw body in a field and starts
 * FisAttdValidateListAsync. That task parses the listPTRMIS array in the background into arrayList
 * and listHashMap, then binds TodayExpandableListAdapter on the main thread. The progress dialog
 * spans both the request and the parse.
 */
package galmevio.pi.FISAttValidiatePkg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.MisTLTodaySalesDataObject;
import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.MisTLTodaySalesSubitemsDataObject;
import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.TodayExpandableListAdapter;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisSalesRegularisation extends AppCompatActivity {

    ExpandableListView expandableListView;
    TodayExpandableListAdapter listAdapter;

    TextView toolbar_title;
    TextView toolbar_rightTextview;
    Toolbar toolbar;

    ProgressDialog progressDialog;

    /**
     * As in the attendance screen, these are filled from the login row only when UserLogin has
     * data. appidParam and empIdDb are read when the request is built.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam,dealeridParam;


    /**
     * misFisweeklyFromResponse carries the raw body from the Volley callback to the background
     * parse.
     */
    String misFisweeklyUrl,misFisweeklyFromResponse;

    ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //all table
    HostFile hostFile = new HostFile();
    Database db=new Database();
    UserTable userTable=new UserTable();

    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Keyed by the group's emp field rather than by empId. A repeated emp value keeps only the
     * later child list in the map while arrayList keeps both groups, and both are cleared at the
     * start of each parse.
     */
    HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> listHashMap = new HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>>();
    ArrayList<MisTLTodaySalesDataObject> arrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the attendance screen's layout, so the view ids below belong to that layout.
        setContentView(R.layout.activity_fis_attendance_regularisation);

        expandableListView = findViewById(R.id.fis_attendance_validate_expandableview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Sales Validation");

        DrawerLayout drawerLayout = findViewById(R.id.fis_attendance_validate_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        String tableName="UserLogin";

        if (db.data_exists(tableName))
        {
            loginData=loginDataMapper.getInfo("1");

            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);

        }

        Date todayDate = new Date();
        String thisDate = new SimpleDateFormat("ddMMyyyy").format(todayDate);

        // Today is sent as both from and to, so the query covers a single day.
        misFisTodayVolly(thisDate,thisDate);

    }



//for all list
    public void misFisTodayVolly(String frmdate, String todate) {


        // Shown before the request and dismissed either in the error callback or after parsing in
        // onPostExecute.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // Each call creates a new queue with its cache cleared, and caching is off on the request,
        // so each load goes to the network.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();


        // Both branches select misTLUrl, so the endpoint does not depend on the app id on this
        // screen.
        if (appidParam.equalsIgnoreCase("7"))
        {
            misFisweeklyUrl = hostFile.misTLUrl();
        }
        else
        {
            misFisweeklyUrl = hostFile.misTLUrl();
        }


        System.out.println("Url = "+misFisweeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,misFisweeklyUrl,
                response ->
                {
                    // The body is stored as-is and reaches the background parse only through this
                    // field.
                    misFisweeklyFromResponse =response;
                    requestQueue.stop();

                    System.out.println("XXX response = "+response);



                    FisAttdValidateListAsync fisAttdValidateListAsync=new FisAttdValidateListAsync();
                    fisAttdValidateListAsync.execute();
                },
                error ->
                {
                    progressDialog.dismiss();
                    requestQueue.stop();

                    // NoConnectionError extends NetworkError in Volley, so the order of these
                    // tests decides which dialog appears. Error types not listed here show no
                    // dialog.
                    if (error instanceof ServerError)
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"server_error");
                    } else if (error instanceof NoConnectionError)
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"");
                    } else if (error instanceof AuthFailureError)
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"authentication");
                    } else if (error instanceof TimeoutError)
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"time_out");
                    } else if (error instanceof NetworkError)
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"network_error");
                    } else if (error instanceof ParseError )
                    {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this,"parse");
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded POST body. Both branches send the same five fields: the
                // user id as tlId, the app id, the one-day from/to range and a fixed mistype
                // value.
                Map<String,String> param=new HashMap<>();

                if (appidParam.equalsIgnoreCase("7"))
                {
                    param.put("tlId",empIdDb);
                    param.put("appId",appidParam);
                    param.put("from",frmdate);
                    param.put("to",todate);
                    param.put("mistype","1");

                }
                else
                {
                    param.put("tlId",empIdDb);
                    param.put("appId",appidParam);
                    param.put("from",frmdate);
                    param.put("to",todate);
                    param.put("mistype","1");

                }

                System.out.println("param = "+param);

                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Sets a 30 s first timeout and one retry at 60 s (30000 + 30000 × 1.0) before the error
        // callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Shares its name with the attendance screen's task but parses the sales response.
     */
    public class FisAttdValidateListAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch values set on each loop pass; only status is read after parsing.
         */
        String status,emp,address,price,mobile,items,qty,subDate,subInvoiceNo,subItem,subPrice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                // status is read before the collections are cleared. A body that isn't JSON or
                // lacks status therefore throws into the catch and leaves the previous lists in
                // place, and status keeps its null value.
                status = jsonObject.getString("status");

                arrayList.clear();
                listHashMap.clear();

                // Only "Y" (any case) fills the lists. Any other value leaves them empty and leads
                // to the nothing-pending toast.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray =jsonObject.getJSONArray("listPTRMIS");
                    for (int i=0;i<jsonArray.length();i++) {


                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        // These are group-level totals and contact fields. getString throws on any
                        // missing key, which ends the parse for this group and every later one.
                        price=jsonObject1.getString("price");
                        items=jsonObject1.getString("items");
                        address=jsonObject1.getString("address");
                        qty=jsonObject1.getString("qty");
                        emp=jsonObject1.getString("emp");
                        mobile=jsonObject1.getString("mobile");

                        JSONArray jsonArray1 =jsonObject1.getJSONArray("subItem");
                        subitemArrayList = new ArrayList<>();
                        for (int j=0;j<jsonArray1.length();j++)
                        {
                            JSONObject jsonObject2=jsonArray1.getJSONObject(j);

                            // Subitems reuse the keys price and items at the inner level, so they
                            // are read into separate sub* variables.
                            subPrice=jsonObject2.getString("price");
                            subItem=jsonObject2.getString("items");
                            subDate=jsonObject2.getString("date");
                            subInvoiceNo=jsonObject2.getString("invoiceNo");


                            // i and j are the group and child positions; product, NDWDCode and
                            // srno identify the sale that validate/invalidate posts.
                            subitemArrayList.add(new MisTLTodaySalesSubitemsDataObject(i,j,subPrice,subItem,subDate,subInvoiceNo,jsonObject2.getString("product"),jsonObject2.getString("NDWDCode"),jsonObject2.getString("srno")));
                        }

                        // optString gives "" when empId is missing, so a group without it is still
                        // added, unlike the getString keys above.
                        arrayList.add(new MisTLTodaySalesDataObject(price,items,address,qty,emp,mobile,jsonObject1.optString("empId"),subitemArrayList));
                        // The same list object is stored in the group and in the map.
                        listHashMap.put(emp, subitemArrayList);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // The literal-first comparison sends a null status to the toast instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {


                listAdapter = new TodayExpandableListAdapter(FisSalesRegularisation.this, arrayList, listHashMap);
                expandableListView.setAdapter(listAdapter);
                // Collapses the previously expanded group whenever another one opens; for example,
                // opening 1 then 4 closes group 1. The first expansion collapses nothing because
                // flag starts false.
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int previousGroup = -1;
                    boolean flag=false;
                    @Override
                    public void onGroupExpand(int groupPosition) {

                        if (groupPosition != previousGroup) {
                            if (flag)
                            {
                                expandableListView.collapseGroup(previousGroup);
                            }
                        }
                        previousGroup = groupPosition;
                        flag=true;
                    }
                });

            } else
                {
                // Reached for a non-Y status and also when parsing failed before status was read.
                Toast.makeText(FisSalesRegularisation.this, "No any Sales is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
