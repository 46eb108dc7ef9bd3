/*
 * Loads a sales report for the logged-in employee through a chain of three POST requests: the
 * distributor list, then the month list, then target, achievement and per-dealer sales for the
 * chosen distributor and month. Each Volley success callback stores the raw response in a field
 * and starts an AsyncTask, which parses it off the main thread and fills a spinner or the recycler
 * views in onPostExecute. Spinner selection listeners drive the chain. Android reports the first
 * item as selected once a non-empty adapter is set, so each step usually starts the next one
 * without a tap. All requests share one lazily created queue, stopped in onDestroy, and one
 * progress dialog field that each request overwrites.
 */
package galmevio.pi.DisplayTrendPcs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import galmevio.pi.DistrbuterPackage.DistributerListDataObject;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is kept in fields so the Volley callbacks, the AsyncTasks and the spinner listeners
 * can hand data to each other.
 */
public class DisplayTrendPcsActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    Spinner shopNameSpinner,monthSpinner,ndwcodespinner;
    Database db =new Database();
    UserTable userTable=new UserTable();
    /**
     * Replaced by the stored row in onCreate when login data exists; otherwise this empty instance
     * stays.
     */
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile=new HostFile();

    /**
     * Holds only the most recent dialog. Each request shows a new one, and the error callback or
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * These stay null when no login row is stored, and are then sent as request parameters as they
     * are.
     */
    String empIdDb,branchIdParam,appidParam;
    /**
     * The response strings pass data from the Volley callback, on the main thread, to
     * doInBackground of the matching AsyncTask.
     */
    String monthListUrl,monthListResponseFromVolly;
    String distributerListUrl,distributerListResponseFromVolly;
    String targetDisplayurl,targetDisplayFromResponse;

    ArrayAdapter<String> distributerArrayAdapter,monthArrayAdapter;
    String selectedNdwCode;
    /**
     * Set from the distributor spinner; the month listener reads the spinner position again
     * instead.
     */
    private String distributerridget;

    RecyclerView categoryRecyclerview,storeDataRecyclerview;
    DisplayTrendCategoryRecyclerView displayTrendCategoryAdapter;
    StaggeredGridLayoutManager categorylayoutManager,storeDatalayoutManager;

    StoreDataRecyclerviewAdapter storeadapter;



    /**
     * Index-aligned with distributernameArraylist, so a spinner position on the name list picks
     * the matching distributor id here.
     */
    ArrayList<DistributerListDataObject> distributerArrayList=new ArrayList<>();
    ArrayList<String> monthArrayList=new ArrayList<>();
    ArrayList<StoreDisplayDataObject> storeDisplayDataObjects=new ArrayList<>();
    ArrayList<String> distributernameArraylist=new ArrayList<>();
    /**
     * Reassigned for every dealer while parsing, so each StoreDisplayDataObject keeps its own item
     * list.
     */
    ArrayList<StoreItemDataObject> storeItemDataObjects;
    /**
     * Target rows for each category, followed by one "Total" row when any rows exist.
     */
    ArrayList<TargetJSoDataObject> arrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_trend_pcs);

        shopNameSpinner= findViewById(R.id.display_trend_shop_name_spinner);
        monthSpinner= findViewById(R.id.display_trend_month_spinner);

        categoryRecyclerview=findViewById(R.id.display_trend_category_recyclerview);
        storeDataRecyclerview=findViewById(R.id.display_trend_store_recyclerview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Target Achievement Report");



        // Puts the navigation drawer content into the drawer container; the toggle below links the
        // toolbar button to the drawer.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        final DrawerLayout drawer = findViewById(R.id.display_trend_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Login fields are read only if the "UserLogin" table has data, using key "1".
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam   =loginData.app_id;
            branchIdParam   = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

     // First step of the chain. The month and target requests are only started by the spinner
     // listeners this step installs.
     distributeListVolly(appidParam,empIdDb);
    }

    /**
     * Creates the queue on first use and then reuses it, so onDestroy has a single queue to stop.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are not sent after the
            // screen is gone.
            requestQueue.stop();
        }
    }

    public void distributeListVolly(final String appid, final String empid) {
        progressDialog =  ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        // Together with setShouldCache(false), this makes every call hit the server instead of a
        // stored response.
        queue.getCache().clear();
        distributerListUrl = hostFile.getDistributer();
        System.out.println("targetDisplayurl "+ distributerListUrl);
        StringRequest someReq = new StringRequest(Request.Method.POST, distributerListUrl, response -> {
            distributerListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            // JSON parsing is moved off the main thread, and the UI is updated later in
            // onPostExecute.
            new DistributeListAsync().execute();
        }, error -> {
            // Only this request maps errors to a dialog. NoConnectionError is a subclass of
            // Volley's NetworkError, so it must be tested before the NetworkError branch or it
            // would get the "network_error" dialog.
            progressDialog.dismiss();
            if (error instanceof ServerError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"server_error");
            }
            else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"");
            }
            else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"authentication");
            }
            else if (error instanceof TimeoutError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"time_out");
            }
            else if (error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"network_error");
            }
            else if (error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this,"parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("appId",appid);
                param.put("empId",empid);
                System.out.println("param = " + param);

                return param;
            }
        };
        someReq.setShouldCache(false);
        // 30 s initial timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout ×
        // multiplier on a retry, so the second attempt waits 30000 + 30000 = 60000 ms.
        someReq.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(someReq);
    }

    /**
     * Parses {status, listPCSDistributor:[{distributorId, distributorName}]} into
     * distributerArrayList.
     */
    public class DistributeListAsync extends AsyncTask<Void,Void,Void>{
         /**
          * Stays null if the response is not valid JSON, which onPostExecute treats as "not
          * found".
          */
         String status;
        String distributername;
        String distributerid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Any JSON error is caught here. Status may then be null, or "Y" with a list cut
                // short at the failing entry.
                JSONObject jsonObject=new JSONObject(distributerListResponseFromVolly);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    JSONArray listPCSDistributor=jsonObject.getJSONArray("listPCSDistributor");
                    // Cleared first so that reloading does not append duplicates.
                    if(distributerArrayList!=null) {
                        distributerArrayList.clear();
                    }
                    for (int i=0;i<listPCSDistributor.length();i++){
                        JSONObject singleJsonObject=listPCSDistributor.getJSONObject(i);
                        distributerid = singleJsonObject.getString("distributorId");
                        distributername = singleJsonObject.getString("distributorName");
                        distributerArrayList.add(new DistributerListDataObject(distributername,distributerid));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The constant comes first so a null status gives false instead of throwing.
            if ("Y".equalsIgnoreCase(status)){
                // The name list is rebuilt in the same order as distributerArrayList, so spinner
                // positions match list indexes.
                distributernameArraylist.clear();
                for (int i=0;i<distributerArrayList.size();i++){
                    distributernameArraylist.add(distributerArrayList.get(i).getDistributername());
                }
                distributerArrayAdapter=new ArrayAdapter<String>(DisplayTrendPcsActivity.this,android.R.layout.simple_dropdown_item_1line,distributernameArraylist);
                shopNameSpinner.setAdapter(distributerArrayAdapter);
                shopNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                         // Position i indexes distributerArrayList directly, which works because
                         // of the aligned name list.
                         distributerridget = distributerArrayList.get(i).getDistributerid();
                        // Each distributor selection reloads the months, which rebuilds the month
                        // spinner and, through its listener, requests the report again.
                        monthListVolly();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else {
                progressDialog.dismiss();
                // Also shown when the response could not be parsed, because status is then null.
                Toast.makeText(DisplayTrendPcsActivity.this,"No any distributer is found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends no parameters, because getParams is not overridden. Errors are only logged and no
     * dialog is shown.
     */
    public void monthListVolly() {
        progressDialog =  ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        queue.getCache().clear();
        monthListUrl = hostFile.monthListUrl();
        System.out.println("month list "+ monthListUrl);
        StringRequest someReq = new StringRequest(Request.Method.POST, monthListUrl, response -> {
            monthListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            new MonthListAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            // The dialog was dismissed above, so a failed month request only leaves a stack trace
            // and the month spinner keeps its old items.
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
            }
            else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
            }
            else if (error instanceof ServerError)
            {
                error.printStackTrace();

            }
            else if (error instanceof NetworkError)
            {
                error.printStackTrace();
            }
            else if (error instanceof ParseError)
            {
                error.printStackTrace();

            }
        });
        someReq.setShouldCache(false);
        someReq.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(someReq);
    }

    /**
     * Parses the month list into its own list; onPostExecute then copies it, on the main thread,
     * into monthArrayList, which also backs the month spinner's adapter.
     */
    public class MonthListAsync extends AsyncTask<Void,Void,Void>{
        String status;
        String month;
        ArrayList<String> months=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject jsonObject=new JSONObject(monthListResponseFromVolly);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    JSONArray listMon_yyyy=jsonObject.getJSONArray("listMon_yyyy");
                    // The task is new on each execute, so this clear only matters if the same
                    // instance were reused.
                    months.clear();
                    for (int i=0;i<listMon_yyyy.length();i++){
                        JSONObject singleJsonObject=listMon_yyyy.getJSONObject(i);
                        month = singleJsonObject.getString("month");
                        months.add(month);
                     }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)){
                monthArrayList.clear();
                monthArrayList.addAll(months);
                monthArrayAdapter=new ArrayAdapter<String>(DisplayTrendPcsActivity.this,android.R.layout.simple_dropdown_item_1line,monthArrayList);
                monthSpinner.setAdapter(monthArrayAdapter);
                monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The distributor is read from the shop spinner's current position when a
                        // month is chosen, so both spinners decide the request.
                        int x = shopNameSpinner.getSelectedItemPosition();
                        String shopNameParam = distributerArrayList.get(x).getDistributerid();
                        // The month label is sent trimmed, exactly as shown in the spinner.
                        String monthParam = monthSpinner.getSelectedItem().toString().trim();
                        targetAchVolly(shopNameParam,monthParam);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(DisplayTrendPcsActivity.this,"No any month is found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches target/achievement rows and per-dealer sales for one distributor and month. Parsing
     * is done by TargetAchAsync.
     */
    public void targetAchVolly(String distrinuterid, String month) {
        progressDialog =  ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        queue.getCache().clear();
        // Both result lists are cleared before the request so a new month or distributor does not
        // merge with the previous rows.
        arrayList.clear();;
        storeDisplayDataObjects.clear();
        targetDisplayurl = hostFile.targetDisplayTrendUrl();
        System.out.println("targetDisplayurl today= "+ targetDisplayurl);
        StringRequest someReq = new StringRequest(Request.Method.POST, targetDisplayurl, response -> {
            targetDisplayFromResponse = response;
            System.out.println("targetDisplayFromResponse response = " + response);
            new TargetAchAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if (error instanceof NoConnectionError)
            {
                error.printStackTrace();
            }
            else if (error instanceof AuthFailureError)
            {
                error.printStackTrace();
            }
            else if (error instanceof ServerError)
            {
                error.printStackTrace();

            }
            else if (error instanceof NetworkError)
            {
                error.printStackTrace();
            }
            else if (error instanceof ParseError)
            {
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Uses the employee id from login; distributor and month come from the listener's
                // arguments.
                param.put("empId", empIdDb);
                param.put("distributorId", distrinuterid);
                param.put("month",  month );
                System.out.println("finalData = " + param);

                return param;
            }
        };
        someReq.setShouldCache(false);
        someReq.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(someReq);
    }

    /**
     * The response has two independent sections, sales and target, each gated by its own status
     * flag and shown or hidden separately.
     */
    public class TargetAchAsync extends AsyncTask<Void,Void,Void>{
        String statusSales;
        String statusTarget;

        String tgt;
        String ach;
        String category;
        String avgBilling;
        String achPer;
        String categoryStore;
        String noOfStoresBilled;

        String dealerName;
        String dealerId;
        String qty;
        String model;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject jsonObject=new JSONObject(targetDisplayFromResponse);
                statusSales=jsonObject.getString("statusSales");
                statusTarget=jsonObject.getString("statusTarget");
                // Sales section: each dealer becomes one StoreDisplayDataObject holding that
                // dealer's item rows.
                if (statusSales.equalsIgnoreCase("Y")){
                    JSONArray listPCSDealer=jsonObject.getJSONArray("listPCSDealer");
                    for (int i=0;i<listPCSDealer.length();i++){
                        JSONObject singleJsonObject=listPCSDealer.getJSONObject(i);
                        dealerName = singleJsonObject.getString("dealerName");
                        dealerId = singleJsonObject.getString("dealerId");
                        storeItemDataObjects=new ArrayList<>();
                        JSONArray sales=singleJsonObject.getJSONArray("sales");
                        for (int j=0;j<sales.length();j++){
                            JSONObject singlestoreJsonObject=sales.getJSONObject(j);
                             qty = singlestoreJsonObject.getString("qty");
                             // The item's second value is read from the key "modtgtValel" as
                             // written.
                             model = singlestoreJsonObject.getString("modtgtValel");
                            categoryStore= singlestoreJsonObject.getString("category");
                            storeItemDataObjects.add(new StoreItemDataObject(categoryStore,model,qty));
                         }
                        storeDisplayDataObjects.add(new StoreDisplayDataObject(dealerId,dealerName,storeItemDataObjects));
                    }
                }
                // Sales and target share one try, so an exception in the sales part skips this
                // section even when statusTarget was already read as "Y".
                if (statusTarget.equalsIgnoreCase("Y")){
                    JSONArray listPCSJSOTarget=jsonObject.getJSONArray("listPCSJSOTarget");
                     for (int i=0;i<listPCSJSOTarget.length();i++){
                         JSONObject singleTargetObject=listPCSJSOTarget.getJSONObject(i);
                         tgt = singleTargetObject.getString("tgt");
                         ach = singleTargetObject.getString("ach");
                         category = singleTargetObject.getString("category");
                         // The fourth constructor slot gets "achVal" and the sixth gets "tgtVal".
                         // The fifth is always an empty string.
                         avgBilling = singleTargetObject.getString("achVal");
                         achPer = singleTargetObject.getString("achPer");
                         noOfStoresBilled = singleTargetObject.getString("tgtVal");
                         arrayList.add(new TargetJSoDataObject(tgt,ach,category,avgBilling,"",noOfStoresBilled));

                         // after the last category, append the totals row
                         if (i == listPCSJSOTarget.length() - 1 ){
                             // optString returns "" for a missing key, so absent totals give empty
                             // cells instead of an exception. Example: three categories give four
                             // rows, the last being "Total". An empty array adds no Total row.
                             String achPersum=jsonObject.optString("achPersum");
                             String tgtsum=jsonObject.optString("tgtsum");
                             String achsum=jsonObject.optString("achsum");
                             String tgtvalsum=jsonObject.optString("tgtvalsum");
                             String achvalsum=jsonObject.optString("achvalsum");
                             arrayList.add(new TargetJSoDataObject(tgtsum,achsum,"Total",achvalsum,"",tgtvalsum));
                         }
                     }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A null statusTarget, from a parse failure, hides the list and shows the toast.
            if ("Y".equalsIgnoreCase(statusTarget)){
                categoryRecyclerview.setVisibility(View.VISIBLE);
                // A staggered grid with one vertical span lays out as a single column.
                // LinearLayoutManager.VERTICAL has the same value as the staggered grid's
                // VERTICAL.
                categorylayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                displayTrendCategoryAdapter = new DisplayTrendCategoryRecyclerView(DisplayTrendPcsActivity.this, arrayList);
                categoryRecyclerview.setLayoutManager(categorylayoutManager);
                categoryRecyclerview.setAdapter(displayTrendCategoryAdapter);
            }else {
                // GONE also removes the space the list takes, so the store list moves up.
                categoryRecyclerview.setVisibility(View.GONE);
                Toast.makeText(DisplayTrendPcsActivity.this,"No any target and achievement found",Toast.LENGTH_SHORT).show();
            }
            if ("Y".equalsIgnoreCase(statusSales)){
                storeDataRecyclerview.setVisibility(View.VISIBLE);
                storeDatalayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                storeDataRecyclerview.setLayoutManager(storeDatalayoutManager);
                // A new adapter is built on the same list object that targetAchVolly clears before
                // the next request.
                storeadapter = new StoreDataRecyclerviewAdapter(DisplayTrendPcsActivity.this, storeDisplayDataObjects);
                storeDataRecyclerview.setAdapter(storeadapter);
            }else {
                storeDataRecyclerview.setVisibility(View.GONE);
                Toast.makeText(DisplayTrendPcsActivity.this,"No any store data found",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
