/*
 * Fetches the employee's SKU competition sales list with a Volley POST, parses it off the UI
 * thread and shows it as an expandable list of titled groups of competitor rows. onCreate wires
 * the toolbar and drawer, reads the employee id from the local UserLogin row and calls
 * competationVolly. The success callback hands the raw body to CompetationAysnc through the
 * competationResponseFromVolly field, and the task fills mainArraylist and listHashMap before
 * onPostExecute builds the adapter. The response status picks the mode: "Y" keeps the Save text
 * and passes an empty mode string to the adapter, while "A" hides Save and passes "display".
 */
package galmevio.pi.SKUCompetitionPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.CompetationPackage.CompetationListInsideRecyclerDataObject;
import galmevio.pi.CompetationPackage.CompetationListMainRecyclerDataObject;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;
import galmevio.pi.extralibraryandroidx.OverflowPagerIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetationSkuActivity extends AppCompatActivity {

    public static TextView topBarMainTextview;
    LinearLayout topBarMainLayout,mainLayout;
    ExpandableListView competation_expandableview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    String intentgetFromIsd;

    //Next Back textview
    TextView next, back;

    //Page Indicator
    OverflowPagerIndicator pageindicater;

    // ToolBar Attributes
    Toolbar toolbar;
    TextView toolbar_title;
    public static TextView toolbar_rightTextview;


    //Database Variable Initialization
    Database db = new Database();

    /**
     * Filled only when a UserLogin row exists; otherwise they stay null, including the empId later
     * put into the request parameters.
     */
    String empIdDb, appIddb, branchIddb, NDWD_code;

    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();


    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Raw response body, written by the Volley success callback on the main thread and read by
     * CompetationAysnc.doInBackground, which is started only after it is set.
     */
    String competationResponseFromVolly;
    

    //main RcyclerView Adapter Attr 
    StaggeredGridLayoutManager layoutManager1;

    CompaetationSKUExpandListAdapter listAdapter;
    ProgressDialog progressDialog;
    String competationUrl;
    RequestQueue requestQueue;


    /**
     * Replaced with a new list for each group inside the parse loop, so each title gets its own
     * list object; that same object is stored both in the group item and in listHashMap.
     */
    ArrayList<CompetationListInsideRecyclerDataObject> insideItemArraylist;
    /**
     * Groups in response order, cleared before each parse so a repeated request does not append
     * duplicate groups.
     */
    ArrayList<CompetationListMainRecyclerDataObject> mainArraylist = new ArrayList<>();    
    /**
     * Title to rows; a repeated title overwrites the earlier entry here while mainArraylist keeps
     * both groups.
     */
    HashMap<String,ArrayList<CompetationListInsideRecyclerDataObject>> listHashMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_sku);

        // Linking for CompetationPackage Variable
        mainLayout = findViewById(R.id.competation_main_layout);
        topBarMainLayout = findViewById(R.id.competation_top_bar_layout);
        topBarMainTextview = findViewById(R.id.competation_top_bar_textview);

        competation_expandableview = findViewById(R.id.competation_expandableview);


        //Getting Intents
        intentgetFromIsd = getIntent().getStringExtra("intentFromIsdScreen");


        // linking of Next and Back textview
        pageindicater = findViewById(R.id.competation_page_indicator);
        next = findViewById(R.id.competation_next_textview);
        back = findViewById(R.id.competation_back_textview);

        // Toolbar linking
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        //Implemented Drawer Syntax
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.drawerFragment,
                        new Drawer()).commit();

        //ActionBarToggle Button
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.competation_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState draws the toggle icon to match whether the drawer is open now, so it has to
        // run after the listener is added; the icon is then tinted white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Save is shown by default; onPostExecute hides it only when the server status is "A".
        toolbar_rightTextview.setText("Save");

        // For retrieving data from database
        if (db.data_exists("UserLogin")) {
            // Always reads the row with key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        toolbar_title.setText("Competition Display");

        // Called before competationVolly so it has run before the first request is queued.
        SSLClass.handleSSLHandshake();

        competationVolly();

    }

    /**
     * Shows a blocking progress dialog, builds a fresh request queue and posts empId plus a fixed
     * appId to the competition URL. On success the body is stored and parsing continues in
     * CompetationAysnc, which dismisses the dialog; on failure the dialog is dismissed in the
     * error callback. Each call creates a new RequestQueue and replaces the field, so onDestroy
     * stops only the latest one.
     */
    public void competationVolly(){

        progressDialog = ProgressDialog.show(CompetationSkuActivity.this, "", "Please Wait...");

        requestQueue = Volley.newRequestQueue(CompetationSkuActivity.this);
        // Clearing the cache, together with setShouldCache(false) below, makes every call go to
        // the server rather than return a stored reply.
        requestQueue.getCache().clear();

        competationUrl = hostFile.competationSkuUrl();
        System.out.println("Url " + competationUrl);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, competationUrl, response -> {
            competationResponseFromVolly = response;
            System.out.println("psr_listSKUCompetation " + competationResponseFromVolly);

            // Cleared on the main thread before the task starts so the background parse begins
            // from an empty group list.
            mainArraylist.clear();

            new CompetationAysnc().execute();

        }, error -> {
            // Dismissed first for every error type; a type not matched below, such as a plain
            // VolleyError, closes the dialog without showing any message.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "parse");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("empId", empIdDb);
                // appId is sent as the literal "1", not the appIddb value read from the database.
                map.put("appId", "1");

                System.out.println("param = " + map);
                return map;
            }
        };

        stringRequest.setShouldCache(false);

        // 30000 ms initial timeout, one retry, backoff multiplier 1. On a retry Volley adds
        // timeout times multiplier, so the second attempt waits 60000 ms, about 90 s in all before
        // the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        requestQueue.add(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // Returns result code 66 with MESSAGE "Fail" to the caller and finishes, without running
        // the default back behaviour.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "Fail");
        setResult(66, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before competationVolly has created the
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Parses competationResponseFromVolly on a background thread into mainArraylist and
     * listHashMap. It leaves status as the outcome for onPostExecute: the server value on success,
     * or null when parsing throws.
     */
    public class CompetationAysnc extends AsyncTask<Void, Void, Void> {

        /**
         * Fields rather than locals so that status survives from doInBackground into
         * onPostExecute; the others are overwritten on each loop pass.
         */
        String status, title, compId, compName, qty;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(competationResponseFromVolly);

                status = jsonObject.getString("status");

                    // Groups are parsed only for "Y" and "A"; any other status leaves the lists
                    // empty, and onPostExecute then only dismisses the dialog.
                    if (status.equalsIgnoreCase("Y") || status.equalsIgnoreCase("A")) {


                        JSONArray jsonArray = jsonObject.getJSONArray("listSKUCompetitionSales");

                        // Example:
                        // {"status":"Y","listSKUCompetitionSales":[{"Title":"T1","value":[{"competitionId":"5","competitorName":"X","qty":"2"}]}]}
                        // yields one group "T1" with one row (5, X, 2).
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject innerJsonObject = jsonArray.getJSONObject(i);



                            title = innerJsonObject.getString("Title");

                            insideItemArraylist = new ArrayList<>();


                            JSONArray jsonArray1 = innerJsonObject.getJSONArray("value");
                            for (int k = 0; k < jsonArray1.length(); k++) {

                                JSONObject jsonObject1 = jsonArray1.getJSONObject(k);

                                compId = jsonObject1.getString("competitionId");
                                compName = jsonObject1.getString("competitorName");
                                qty = jsonObject1.getString("qty");

                                insideItemArraylist.add(new CompetationListInsideRecyclerDataObject(compId, compName, qty));
                                System.out.println("BB compname = "+ compName);
                            }

                            mainArraylist.add(new CompetationListMainRecyclerDataObject(title,insideItemArraylist));

                            listHashMap.put(title,insideItemArraylist);

                        }
                    }

            }
            catch (Exception e){
                e.printStackTrace();
                // Any JSON error, including a missing key halfway through, sets status to null so
                // onPostExecute reports a parse error; groups already added stay in mainArraylist
                // but are not shown.
                status = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the dialog opened in competationVolly is closed here on
            // every outcome.
            progressDialog.dismiss();

            // Response could not be parsed
            if (status == null) {
                interNetDialogBox.internetDialogBox(CompetationSkuActivity.this, "parse");
                return;
            }

            if (status.equalsIgnoreCase("Y")) {

                listAdapter = new CompaetationSKUExpandListAdapter(CompetationSkuActivity.this,mainArraylist,listHashMap,"");
                layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                competation_expandableview.setAdapter(listAdapter);

                // Keeps one group open. The first expansion only records its position because flag
                // is false, and later expansions of a different group collapse the previous one.
                // Example: expandGroup(0) below sets previousGroup to 0; the user opening group 2
                // collapses 0 and records 2; reopening 2 collapses nothing.
                competation_expandableview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    int previousGroup = -1;
                    boolean flag = false;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousGroup){
                            if (flag){
                                competation_expandableview.collapseGroup(previousGroup);
                            }
                        }
                        previousGroup = groupPosition;
                        flag = true;
                    }
                });

                // Expanded after the listener is attached so that the listener records position 0
                // as the open group.
                competation_expandableview.expandGroup(0);



            }
            else if (status.equalsIgnoreCase("A")){

                // Status "A" hides Save, and the adapter is given mode "display" instead of "".
                toolbar_rightTextview.setVisibility(View.GONE);

                System.out.println("List Size" + mainArraylist.size());

                listAdapter = new CompaetationSKUExpandListAdapter(CompetationSkuActivity.this,mainArraylist,listHashMap,"display");
                layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                competation_expandableview.setAdapter(listAdapter);

                competation_expandableview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    int previousGroup = -1;
                    boolean flag = false;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousGroup){
                            if (flag){
                                competation_expandableview.collapseGroup(previousGroup);
                            }
                        }
                        previousGroup = groupPosition;
                        flag = true;
                    }
                });

                // Same single-open-group behaviour as the "Y" branch, with the listener again
                // registered before group 0 is expanded.
                competation_expandableview.expandGroup(0);
            }

        }


    }

}
