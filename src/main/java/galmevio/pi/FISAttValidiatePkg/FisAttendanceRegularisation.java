/*
 * Shows the attendance entries waiting for validation for the logged-in user, grouped by employee
 * in an expandable list. onCreate sets up the toolbar and drawer, reads the user's ids from the
 * local login table, formats today's date and calls fisAttdValidateListVolly. That method POSTs
 * the id and date to an endpoint chosen by app id. The success callback stores the raw body in a
 * field and starts FisAttdValidateListAsync, which parses it in the background into arrayList and
 * listHashMap and then binds AttValidateExpnd on the main thread. The progress dialog opened
 * before the request is closed in the error callback or in onPostExecute.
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
import galmevio.pi.R;
import galmevio.pi.TLApprovalPackage.LeaveApprovalPackage.LeaveApprovalTLDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisAttendanceRegularisation extends AppCompatActivity {

    ExpandableListView expandableListView;
    AttValidateExpnd adapter;

    TextView toolbar_title;
    TextView toolbar_rightTextview;
    Toolbar toolbar;

    ProgressDialog progressDialog;

    /**
     * These are filled from the stored login row in onCreate, and only when the UserLogin table
     * has data. fisAttdValidateListVolly and getParams read empIdDb and appidParam, so both must
     * be set before the request is built.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam,dealeridParam;


    /**
     * These hold the URL picked per request and the raw response body. The response field is the
     * only hand-off from the Volley callback to FisAttdValidateListAsync, which reads it on a
     * background thread.
     */
    String misFisweeklyUrl,misFisweeklyFromResponse;

    /**
     * Replaced by a fresh list for every employee during parsing, so each group keeps its own
     * children.
     */
    ArrayList<AttdValidateChildDataObj> subitemArrayList;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //all table
    HostFile hostFile = new HostFile();
    Database db=new Database();
    UserTable userTable=new UserTable();

    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Both collections are cleared and refilled on every parse. The map is keyed by empId, so two
     * groups with the same id leave one map entry (the later list) while arrayList still holds
     * both groups.
     */
    HashMap<String, ArrayList<AttdValidateChildDataObj>> listHashMap = new HashMap<String, ArrayList<AttdValidateChildDataObj>>();
    ArrayList<AttdValidateParentDataObj> arrayList = new ArrayList<>();
    ArrayList<LeaveApprovalTLDataObject> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_attendance_regularisation);

        expandableListView = findViewById(R.id.fis_attendance_validate_expandableview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Attendance Validation");

        DrawerLayout drawerLayout = findViewById(R.id.fis_attendance_validate_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        String tableName="UserLogin";

        if (db.data_exists(tableName))
        {
            // Only the row with key "1" is read as the current user.
            loginData=loginDataMapper.getInfo("1");

            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);

        }

        Date todayDate = new Date();
        // Gives day, month and four-digit year with no separators. For example, day 5 of month 3
        // gives "0503" followed by the year, and the server receives this string as the date
        // parameter.
        String thisDate = new SimpleDateFormat("ddMMyyyy").format(todayDate);

        System.out.println("xxx date"+thisDate);
        fisAttdValidateListVolly(thisDate);

    }



//for all list
    public void fisAttdValidateListVolly(String empDate) {

        // The dialog stays up through both the request and the parse. It is dismissed in the error
        // callback or, on success, in onPostExecute.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // Each call creates a new queue. Clearing its cache here and setShouldCache(false) below
        // make every load go to the network, and each callback stops the queue once its single
        // request is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();


        // App id "7" switches the endpoint and, in getParams, the name of the id field (empId
        // instead of tlId). Any other value, compared ignoring case, takes the else branch.
        if (appidParam.equalsIgnoreCase("7"))
        {
            misFisweeklyUrl = hostFile.listBMMLeaveDetails();
        }
        else
        {
            misFisweeklyUrl = hostFile.fisattdValidateUrl();
        }


        System.out.println("Url = "+misFisweeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,misFisweeklyUrl,
                response ->
                {
                    requestQueue.stop();
                    if(!response.equals(null))
                    {
                        misFisweeklyFromResponse =response;
                    }
                    else
                    {
                        Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("XXX response = "+response);

                    // Parsing moves to a background AsyncTask, which reads
                    // misFisweeklyFromResponse rather than taking the response as an argument.
                    FisAttdValidateListAsync fisAttdValidateListAsync=new FisAttdValidateListAsync();
                    fisAttdValidateListAsync.execute();
                },
                error ->
                {
                    requestQueue.stop();
                    progressDialog.dismiss();

                    // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                    // tested first or it would fall into the network_error case. An error matching
                    // none of these types shows no dialog, though the progress dialog has already
                    // been dismissed.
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
                // Sent as the form-encoded POST body: the logged-in user's id under empId or tlId
                // depending on the app id, plus the ddMMyyyy date.
                Map<String,String> param=new HashMap<>();

                if (appidParam.equalsIgnoreCase("7"))
                {
                    param.put("empId",empIdDb);
                    param.put("date",empDate);


                }
                else
                {
                    param.put("tlId",empIdDb);
                    param.put("date",empDate);

                }

                System.out.println("param = "+param);

                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Sets a 30 s initial timeout, one retry and a backoff multiplier of 1.0. Volley adds
        // timeout × multiplier on each retry, so the retry waits 30000 + 30000 = 60000 ms before
        // the error callback fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Declared as an inner (non-static) class so it can read the response field and fill the
     * activity's collections and views directly.
     */
    public class FisAttdValidateListAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch values overwritten for every element parsed; status is the only one read after
         * the loop.
         */
        String status,empId,address,dealerName,NDWDCode,tlId,empName;

        String srno,eImage,eTime,mTime,mLatitude,eLatitude,eDate,mDate,eLongitude,mLongitude,attendanceType,totalHrs,mImage,date;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Any JSON failure (a body that isn't JSON, a missing key, a wrong type) lands in
                // the catch below and stops parsing, keeping the groups added so far. If it fails
                // before status is read, status stays null.
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                // Clearing comes after the body parses as JSON, so a non-JSON response leaves the
                // previous lists untouched.
                arrayList.clear();
                listHashMap.clear();

                status = jsonObject.getString("status");

                // Only a status of "Y" (any case) fills the lists. Other values leave them empty,
                // and onPostExecute shows the nothing-pending toast.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray =jsonObject.getJSONArray("listTLEmpValidate");
                    for (int i=0;i<jsonArray.length();i++) {


                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        empId=jsonObject1.getString("empId");
                        dealerName=jsonObject1.getString("dealerName");
                        address=jsonObject1.getString("address");
                        tlId=jsonObject1.getString("tlId");
                        empName=jsonObject1.getString("empName");
                        NDWDCode=jsonObject1.getString("NDWDCode");

                        JSONArray jsonArray1 =jsonObject1.getJSONArray("value");
                        subitemArrayList = new ArrayList<>();
                        for (int j=0;j<jsonArray1.length();j++)
                        {
                            JSONObject jsonObject2=jsonArray1.getJSONObject(j);

                            mLatitude=jsonObject2.getString("mLatitude");
                            attendanceType=jsonObject2.getString("attendanceType");
                            eLongitude=jsonObject2.getString("eLongitude");
                            totalHrs=jsonObject2.getString("totalHrs");
                            eLatitude=jsonObject2.getString("eLatitude");
                            mLongitude=jsonObject2.getString("mLongitude");
                            eTime=jsonObject2.getString("eTime");
                            srno=jsonObject2.getString("srno");
                            eImage=jsonObject2.getString("eImage");
                            mImage=jsonObject2.getString("mImage");
                            mTime=jsonObject2.getString("mTime");
                            date=jsonObject2.getString("Date");
                            mDate=jsonObject2.getString("mDate");
                            eDate=jsonObject2.getString("eDate");


                            // i and j record the child's group and child positions in the list.
                            subitemArrayList.add(new AttdValidateChildDataObj(i,j,mLatitude,attendanceType,eLongitude,totalHrs,eLatitude,mLongitude,eTime,srno,eImage,mImage,mTime,mDate,eDate,date));
                        }

                        arrayList.add(new AttdValidateParentDataObj(empId,dealerName,address,tlId,empName,NDWDCode,subitemArrayList));
                        // The same list object goes into the parent and the map, so the adapter
                        // sees one set of children per employee through either path.
                        listHashMap.put(empId, subitemArrayList);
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

            // Calling equalsIgnoreCase on the literal keeps a null status, left by a failed parse,
            // on the toast path instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {


                adapter = new AttValidateExpnd(FisAttendanceRegularisation.this, arrayList, listHashMap);
                expandableListView.setAdapter(adapter);
                // Collapses the previous group when another opens. Expanding 0 first collapses
                // nothing (flag is still false) and records 0; expanding 2 next collapses 0;
                // expanding 0 again collapses 2.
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
                Toast.makeText(FisAttendanceRegularisation.this, "No any attendance is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
