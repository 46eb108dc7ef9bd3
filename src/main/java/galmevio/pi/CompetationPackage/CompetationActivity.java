/*
 * Loads the competitor list for the logged-in employee and shows it as an expandable list, with
 * one group per title and its competitor rows beneath. onCreate reads the user id, app id, branch
 * id and NDWD code from the local login table and posts them to the competition endpoint. The
 * reply string is stored in a field, then parsed off the main thread by CompetationAysnc, which
 * fills mainArraylist and listHashMap before it builds the adapter. When the app id is "3", a
 * second request fetches branch-wise dealers into three parallel lists, and DealerCodeAsync binds
 * them to the dealer auto-complete field. Several views are held in static fields, which onDestroy
 * clears when they belong to this instance.
 */
package galmevio.pi.CompetationPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;
import galmevio.pi.extralibraryandroidx.OverflowPagerIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetationActivity extends AppCompatActivity {
    LinearLayout mainLayout,topBarMainLayout,compDealerMainLayout;
    /**
     * Static, so these outlive the activity instance; onDestroy nulls them only while they still
     * belong to this instance, so a newer instance's views are left alone.
     */
    public static TextView topBarMainTextview,nameTextview,addressTextview,toolbar_rightTextview;
    ExpandableListView competation_expandableview;
    public static AutoCompleteTextView dealerCodeSpinner;
    Toolbar toolbar;
    TextView toolbar_title;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ProgressDialog progressDialog;
    /**
     * Raw body of the competition reply, handed from the Volley callback to CompetationAysnc
     * through this field.
     */
    String competationResponseFromVolly;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb,branchIddb,appIddb;
    /**
     * One entry per group title, in reply order. Each entry shares its row list with listHashMap,
     * keyed by title, so a repeated title adds a second group while the map keeps only the last
     * row list for it.
     */
    ArrayList<CompetationListMainRecyclerDataObject> mainArraylist = new ArrayList<>();
    ArrayList<CompetationListInsideRecyclerDataObject> insideItemArraylist;
    HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> listHashMap = new HashMap<>();
    CompaetationExpandListAdapter listAdapter;
    StaggeredGridLayoutManager layoutManager1;
    TextView next,back;
    String intentgetFromIsd;
    OverflowPagerIndicator pageindicater;
    String competationUrl,dealerCodeUrl,NDWD_code,dealerCodeResponseFromVolly;
    /**
     * Parallel lists: index i in dealerArrayList (codes), dealernameArrayList and
     * dealerAddressArrayList describes the same dealer, because DealerCodeAsync appends to all
     * three together.
     */
    public static ArrayList<String> dealerArrayList = new ArrayList<>();
    ArrayList<String> dealernameArrayList = new ArrayList<>();
    ArrayList<String> dealerAddressArrayList = new ArrayList<>();
    String dealer_ndwdCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("MYLOG_12312","MYLOG_12312");
        setContentView(R.layout.activity_competation);
        mainLayout = findViewById(R.id.competation_main_layout);
        topBarMainLayout = findViewById(R.id.competation_top_bar_layout);
        topBarMainTextview = findViewById(R.id.competation_top_bar_textview);
        competation_expandableview = findViewById(R.id.competation_expandableview);
        dealerCodeSpinner = findViewById(R.id.competation_dealer_autocompletetextview);
        nameTextview = findViewById(R.id.competation_sales_dealer_name);
        addressTextview = findViewById(R.id.competation_sales_dealer_address);
        compDealerMainLayout = findViewById(R.id.comp_dealer_main_layout);
        //The intent from ISD screen
        intentgetFromIsd = getIntent().getStringExtra("intentFromIsdScreen");
        //Slider
        pageindicater = findViewById(R.id.competation_page_indicator);
        next = findViewById(R.id.competation_next_textview);
        back = findViewById(R.id.competation_back_textview);
        // toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // top drawer
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        DrawerLayout drawer = findViewById(R.id.competation_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));

        //toolbar right side

        toolbar_rightTextview.setText("Save");
        //db values
        if(db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // A missing or blank code becomes a single space, so the field is never null or empty
        // after this point.
        if (NDWD_code == null || NDWD_code.isEmpty()){
            NDWD_code = " ";
        }
        //if app id 1 means competation sales -> set the title
        if(appIddb.equalsIgnoreCase("1")){
            toolbar_title.setText("Competition Sales");
        }else{
            toolbar_title.setText("Competition Tracker");
        }
        //Web response
        SSLClass.handleSSLHandshake();
        // The competition request always runs. The dealer request runs alongside it only for app
        // id 3, and the dealer panel is shown only then.
        competationVolly();
        //if app id is 3 -> then call another api in order to get the dealer code
        if(appIddb.equalsIgnoreCase("3")){
            dealerCodeVolly();
            compDealerMainLayout.setVisibility(View.VISIBLE);
        }else{
            compDealerMainLayout.setVisibility(View.GONE);
        }

    }

    //Competation competitor api
    //competitionVolly
    public void competationVolly(){
        // The dialog is dismissed either in the error callback or in
        // CompetationAysnc.onPostExecute, so every path started here must reach one of them.
        progressDialog = ProgressDialog.show(this, "","Please Wait...");
        // A fresh queue per call, stopped inside both callbacks once its single request completes;
        // its cache is cleared so no stored reply is reused.
        RequestQueue requestQueue = Volley.newRequestQueue(CompetationActivity.this);
        requestQueue.getCache().clear();
        competationUrl = hostFile.competationUrl();
        System.out.println("Url "+competationUrl);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, competationUrl, response -> {
            requestQueue.stop();
            competationResponseFromVolly = response;
            System.out.println("competationVolly = "+ response);
            // Parsing moves to a background task, and the dialog stays up until that task
            // finishes.
            new CompetationAysnc().execute();
        }, error -> {
            requestQueue.stop();
            progressDialog.dismiss();
            // Each Volley error subtype maps to a key for the shared dialog. NoConnectionError is
            // tested before NetworkError because it is a subclass of it; swapping the two would
            // send no-connection failures to the network_error dialog. An error of any other type
            // only dismisses the progress dialog.
            if(error instanceof ServerError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"server_error");
            }else if(error instanceof NoConnectionError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"");
            }else if(error instanceof AuthFailureError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"authentication");
            }else if(error instanceof TimeoutError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"time_out");
            }else if(error instanceof NetworkError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"network_error");
            }else if(error instanceof ParseError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CompetationActivity.this,"parse");
            }
        }){
            // Form fields taken from the login row read in onCreate.
            protected Map<String,String> getParams() {
                HashMap<String,String> map = new HashMap();
                map.put("empId",empIdDb);
                map.put("appId",appIddb);
                System.out.println("param = "+map);
                return map;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }
    //dealerCodeVolly
    public void dealerCodeVolly(){
        dealerCodeUrl = hostFile.dealerBranchwise();
        // Clearing all three lists together keeps them parallel and stops a repeated call from
        // appending duplicates.
        dealerArrayList.clear();
        dealernameArrayList.clear();
        dealerAddressArrayList.clear();
        System.out.println("Url dealer = "+dealerCodeUrl);
        // Uses the shared VolleySingleton queue rather than a per-call one. The reply bytes are
        // decoded with the platform default charset.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl, response -> {
            dealerCodeResponseFromVolly = new String(response.data);
            System.out.println("XXX response dealer = "+dealerCodeResponseFromVolly);
            new CompetationActivity.DealerCodeAsync().execute();
        }, error -> {
            // progressDialog was created by competationVolly, which onCreate calls first, so it is
            // set here. Failures in this request are reported as toasts rather than the dialog.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(CompetationActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }){
            protected Map<String,String> getParams() {
                HashMap<String,String> map = new HashMap();
                map.put("branchId",branchIddb);
                System.out.println("param = "+map);
                return map;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays "N" if parsing throws before status is read, so onPostExecute then shows the
         * no-dealer toast.
         */
        String status = "N";
        String ndwdCodeResponse,dealername,dealeraddress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Expects {status, listBranchwiseDealer:[{NDWDCode, dealerName, address}]}. A
                // missing key throws and is caught, and any rows parsed before it stay in the
                // lists.
                JSONObject jsonObject = new JSONObject(dealerCodeResponseFromVolly);
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listBranchwiseDealer");
                    for(int i = 0; i < jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ndwdCodeResponse = jsonObject1.getString("NDWDCode");
                        dealername = jsonObject1.getString("dealerName");
                        dealeraddress = jsonObject1.getString("address");
                        dealernameArrayList.add(dealername);
                        dealerAddressArrayList.add(dealeraddress);
                        dealerArrayList.add(ndwdCodeResponse);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void asyncfinished) {
            super.onPostExecute(asyncfinished);
            if(status.equalsIgnoreCase("Y")){
                ArrayAdapter arrayAdapter = new ArrayAdapter(CompetationActivity.this,android.R.layout.simple_spinner_dropdown_item,dealerArrayList);
                dealerCodeSpinner.setAdapter(arrayAdapter);
                // Tapping the field opens the whole list without typing, and setThreshold(1) lets
                // one typed character start filtering.
                dealerCodeSpinner.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dealerCodeSpinner.showDropDown();
                    }
                });
                dealerCodeSpinner.setThreshold(1);
                dealerCodeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // dealer_ndwdCode comes from the adapter, which holds the possibly
                        // filtered entries. key indexes the full list and is only printed.
                        String key = dealerArrayList.get(position).trim();
                        dealer_ndwdCode = (String) parent.getItemAtPosition(position);
                        System.out.println("Selected = "+key);
                        // Compares the chosen code with every trimmed entry, ignoring case. On a
                        // match, the name and address at the same index fill the labels and the
                        // keyboard is hidden; non-matching rows only make the labels visible. For
                        // codes ["A1","B2"] and a choice of "B2", i=0 changes nothing but
                        // visibility, and i=1 writes names[1] and addresses[1]. A later duplicate
                        // code overwrites the earlier text.
                        for(int i = 0; i < dealerArrayList.size();i++){
                            String ndwdcode = dealerArrayList.get(i).trim();
                            if(ndwdcode.equalsIgnoreCase(dealer_ndwdCode)){
                                nameTextview.setVisibility(View.VISIBLE);
                                addressTextview.setVisibility(View.VISIBLE);
                                nameTextview.setText("Dealer Name: "+dealernameArrayList.get(i).trim());
                                addressTextview.setText("Dealer Address: "+dealerAddressArrayList.get(i).trim());
                                InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                in.hideSoftInputFromWindow(dealerCodeSpinner.getWindowToken(),0);
                            }else{
                                nameTextview.setVisibility(View.VISIBLE);
                                addressTextview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            else{
                Toast.makeText(CompetationActivity.this,"oops!! No any dealer is found.Try again after sometime",Toast.LENGTH_SHORT).show();

            }

        }
    }

    public class CompetationAysnc extends AsyncTask<Void, Void, Void> {
        /**
         * Scratch fields that hold the item being parsed at each step of the loop.
         */
        String title,compId,compName,qty;
        String status = "N";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Expects {status, listCompetationSales:[{Title, value:[{competitionId,
                // competitorName, qty}]}]}. Rows are read only when status is "Y"; "A" and "N" are
                // handled in onPostExecute.
                JSONObject jsonObject = new JSONObject(competationResponseFromVolly);
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listCompetationSales");
                    for(int i = 0; i < jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        title = jsonObject1.getString("Title");
                        // A new list for each title, so each group owns its rows and the map and
                        // main list point at the same instance.
                        insideItemArraylist = new ArrayList<>();
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("value");
                        for(int j = 0; j < jsonArray1.length();j++){
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            compId = jsonObject2.getString("competitionId");
                            compName = jsonObject2.getString("competitorName");
                            qty = jsonObject2.getString("qty");
                            insideItemArraylist.add(new CompetationListInsideRecyclerDataObject(compId,compName,qty));
                        }
                        mainArraylist.add(new CompetationListMainRecyclerDataObject(title,insideItemArraylist));
                        listHashMap.put(title,insideItemArraylist);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void asyncfinished) {
            super.onPostExecute(asyncfinished);
            // Dismissed for every status, closing the dialog opened in competationVolly.
            progressDialog.dismiss();
            if(status.equalsIgnoreCase("Y")){
                listAdapter = new CompaetationExpandListAdapter(CompetationActivity.this, mainArraylist, listHashMap);
                layoutManager1 = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
                competation_expandableview.setAdapter(listAdapter);
                // keep only one group expanded at a time
                competation_expandableview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    // Kept in the listener, so these persist across expansions; flag keeps the
                    // first expansion from collapsing group -1. For example, expanding 0 sets
                    // previousGroup to 0, then expanding 2 collapses 0 and sets previousGroup to
                    // 2.
                    int previousGroup = -1;
                    boolean flag = false;
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        Log.e("keshav", "onGroupClick is -> " + groupPosition);
                        if(groupPosition != previousGroup && flag) {
                            competation_expandableview.collapseGroup(previousGroup);
                        }
                        previousGroup = groupPosition;
                        flag = true;
                    }
                });
                // Opening the first group right away also primes previousGroup through the
                // listener.
                competation_expandableview.expandGroup(0);

            }
            else if(status.equalsIgnoreCase("A")){
                // Status "A" returns result code 66 with MESSAGE "Success" and closes the screen.
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "Success");
                setResult(66, intent);
                finish();
            }
            else if(status.equalsIgnoreCase("N")){
                // On "N", tapping Save only shows a retry toast. Other statuses do nothing beyond
                // dismissing the dialog.
                toolbar_rightTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(CompetationActivity.this,"Please try again.",Toast.LENGTH_SHORT).show();

                    }
                });
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same result code 66 with MESSAGE "Fail", so the caller tells the outcomes
        // apart by the extra. setResult comes before super.onBackPressed so the result is set
        // before the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "Fail");
        setResult(66, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the statics if they still point at this instance's views; a newer instance
        // may already have replaced them.
        if (nameTextview != null && nameTextview.getContext() == this) {
            topBarMainTextview = null;
            nameTextview = null;
            addressTextview = null;
            toolbar_rightTextview = null;
            dealerCodeSpinner = null;
        }
    }
}
