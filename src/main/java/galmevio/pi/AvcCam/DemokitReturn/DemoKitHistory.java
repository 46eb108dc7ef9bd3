/*
 * Shows the logged-in employee's demo kit history. On creation the activity sets up the toolbar
 * and navigation drawer, reads the employee and app ids from the stored login record, and posts
 * them to the demo kit list endpoint. The Volley success callback stores the raw body in a field
 * and starts DemoKitListAsync. That task parses the body into arrayList off the main thread, then
 * on the main thread dismisses the progress dialog and either binds the list to the recycler view
 * or shows a toast. The dialog opened by DemoKitListVolly is closed only by the error callback or
 * by onPostExecute, so every request path must end in one of them.
 */
package galmevio.pi.AvcCam.DemokitReturn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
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

public class DemoKitHistory extends AppCompatActivity {

    public static Toolbar toolbar; //declare the variables for toolbar
    public static TextView toolbar_title; //variable for toolbar text.
    TextView toolbar_rightTextview;
    /**
     * demokitListResponse carries the body from the Volley callback to the background task.
     * empIdDb and appidParam stay null unless a login record exists.
     */
    String demokitListResponse,demokitListURL,empIdDb,appidParam;

    RecyclerView recyclerView;
    DemokitHistoryRecyclerView adapter;
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    HostFile hostFile=new HostFile();
    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Filled by DemoKitListAsync and handed by reference to the adapter, which reads the same list
     * object.
     */
    ArrayList<DemoKitReturnDataObject> arrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_kit_history);

        toolbar = (Toolbar) findViewById(R.id.toolbar); //initialize the variable for toolbar and assign its id
        toolbar_title = (toolbar).findViewById(R.id.toolbar_title); //initialize the variable for toolbar_text and assign its id
        toolbar_rightTextview=(toolbar).findViewById(R.id.toolbar_right_text);
        recyclerView=findViewById(R.id.demo_kit_return_recycler_id);

        // Puts the shared Drawer fragment into this layout's drawerFragment container.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit(); //create the navigation drawer in this page
        toolbar_title.setText("Demo Kit History");

        DrawerLayout drawer = findViewById(R.id.demokit_history_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState matches the icon
        // to the drawer's current open or closed state before the arrow drawable is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        DrawerArrowDrawable drawable = toggle.getDrawerArrowDrawable();
        int colorWhite = getColor(R.color.white);
        drawable.setColor(colorWhite);
        SSLClass.handleSSLHandshake();

        // The ids are read only when UserLogin data exists; otherwise getParams later puts null
        // values into the request map.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");//fetching data
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // Called last because getParams reads empIdDb and appidParam, which must already be
        // loaded.
        DemoKitListVolly();
    }

    /**
     * Shows a blocking dialog, builds a fresh queue for this single request, and posts empId and
     * appId. The dialog stays open until the error callback or DemoKitListAsync.onPostExecute
     * closes it.
     */
    public void DemoKitListVolly(){
        progressDialog = ProgressDialog.show(DemoKitHistory.this, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(DemoKitHistory.this);
        // Together with setShouldCache(false) below, this makes each visit fetch the list from the
        // server instead of a stored copy.
        requestQueue.getCache().clear();

        demokitListURL=hostFile.listAVCCDemokitUrl();
        System.out.println("Url "+demokitListURL);

        StringRequest request = new StringRequest(Request.Method.POST, demokitListURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue serves only this one request, so it is stopped as soon as an answer
                // arrives.
                requestQueue.stop();
                demokitListResponse = response;
                System.out.println("XXX response onduty= "+demokitListResponse);

                // Parsing runs in the background; the progress dialog remains visible until the
                // task's onPostExecute.
                DemoKitListAsync myAsync = new DemoKitListAsync();
                myAsync.execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();
                // Maps each Volley error type to a key for the dialog. NoConnectionError is a
                // subclass of NetworkError in Volley, so it must be tested before NetworkError or
                // it would show "network_error". An error of none of these types closes the dialog
                // without showing anything.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitHistory.this,"parse");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb );
                param.put("appId", appidParam );

                System.out.println("param = "+param);
                return param;
            }
        };

        request.setShouldCache(false);
        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public class DemoKitListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Per-row values, overwritten on each loop pass before being copied into a new data
         * object.
         */
        String status,returnDate,srno,proffDate,name,address,model,custId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(demokitListResponse);
                status = jsonObject.getString("status");
                // Only status "Y" reads listAVCCDemokit. If an entry lacks one of the keys,
                // getString throws and the catch ends the loop. Entries added before it stay in
                // the list, and status is still "Y", so the partial list is shown.
                if(status.equalsIgnoreCase("Y")) {
                    JSONArray array = jsonObject.getJSONArray("listAVCCDemokit");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        returnDate = object.getString("returnDate");
                        srno = object.getString("srno");
                        proffDate = object.getString("proffDate");
                        name = object.getString("custName");
                        address = object.getString("custAddress");
                        model = object.getString("modelNo");
                        custId = object.getString("custId");


                        // Argument order must match the DemoKitReturnDataObject constructor:
                        // return date, srno, proof date, name, address, model, customer id.
                        arrayList.add(new DemoKitReturnDataObject(returnDate,srno,proffDate,name,address,model,custId));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if("Y".equalsIgnoreCase(status)){
                // A span count of 1 with vertical orientation gives a single-column list.
                layoutManager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);

                adapter=new DemokitHistoryRecyclerView(DemoKitHistory.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                // Also reached when status was never set because the body was not valid JSON.
                Toast.makeText(DemoKitHistory.this, "No History found", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
