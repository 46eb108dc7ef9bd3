/*
 * Shows a searchable list of plan entries for the signed-in user, inside a navigation drawer.
 * onCreate reads the stored login record and calls getPJPDataList only if that record exists.
 * getPJPDataList POSTs the user id with Volley and, on a "Y" status, turns each listPJPDetail
 * element into a PJPModel. The list goes into a new PjpRecyclerAdapter, and the search box
 * forwards its text to that adapter's filter. Request failures are sorted by error type into a
 * keyed InterNetDialogBox, and onDestroy stops the request queue.
 */
package galmevio.pi.TlPjpPlan;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import galmevio.pi.TlPjpPlan.recycleadapters.PjpRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TLPjpPlanActivity extends AppCompatActivity implements PjpRecyclerAdapter.PJPPLanAdapterListener{
    RecyclerView recyclePJPPlan;
    PjpRecyclerAdapter pjpRecyclerAdapter;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    private SearchView searchView;
    /**
     * Built again as a new list on every successful response, so a second fetch replaces the
     * entries rather than appending to them.
     */
    private ArrayList<PJPModel> pjpModelsList;
    /**
     * Scratch reference reused while parsing; each loop pass points it at a fresh PJPModel before
     * adding it to the list.
     */
    PJPModel pjpModel;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    String empIdDb,branchIdParam,appidParam,dealeridParam,NDWDCodeParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Created on the first fetch and reused after that; it stays null if no fetch ever ran, which
     * is why onDestroy checks it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlpjp_plan);

        recyclePJPPlan = (RecyclerView) findViewById(R.id.recyclePJPPlan);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.searchView);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        //drawer
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("PJP Plans");

        // The toggle links the drawer to the toolbar icon; syncState runs after the listener is
        // added so the icon starts in step with the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.pjpplan_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // If no UserLogin data exists these fields stay null, and no list is requested.
        if (db.data_exists("UserLogin")) {
            // Only empIdDb is passed on to the request; the other login values are copied into
            // fields here.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            Log.e("emp_id#%", "" + empIdDb);
            getPJPDataList(empIdDb);
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // An unbounded max width lets the search box stretch across the available toolbar space
        // instead of keeping its default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                pjpRecyclerAdapter.getFilter().filter(query);
                // Returning false lets the SearchView also carry out its default submit action
                // after filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                pjpRecyclerAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    public void getPJPDataList(String empIdDb) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(TLPjpPlanActivity.this);
        }
        // Clearing the cache and turning off caching for this request make every call fetch fresh
        // data rather than a stored earlier response.
        Cache cache = requestQueue.getCache();
        cache.clear();

        String UrlPJP = hostFile.ppjplistPJPDetail();
        System.out.println("UrlPJP " + UrlPJP);

        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, UrlPJP, response -> {

            pjpModelsList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only a "Y" status builds the adapter; any other status leaves the views as they
                // are. A missing "status" key throws JSONException, which is caught below.
                if (jsonObject.getString("status").equals("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listPJPDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjList = jsonArray.getJSONObject(i);
                         pjpModel = new PJPModel();
                        // getString throws if any of these keys is absent, which ends the loop
                        // early; the adapter is then never created for this response.
                        pjpModel.setNDWDCode(jsonObjList.getString("NDWDCode"));
                        pjpModel.setBranch(jsonObjList.getString("branch"));
                        pjpModel.setDealerName(jsonObjList.getString("dealerName"));
                        pjpModel.setPjpdate(jsonObjList.getString("pjpdate"));
                        pjpModel.setPjpstatus(jsonObjList.getString("pjpstatus"));

                        pjpModelsList.add(pjpModel);
                    }

                    // The activity is passed as both the Context for inflating and starting
                    // screens and as the row-selection listener.
                    pjpRecyclerAdapter = new PjpRecyclerAdapter(pjpModelsList,this, this);

                   // The search box and list become visible only when at least one entry arrived;
                   // with zero entries the empty adapter is still attached but the views keep
                   // their layout visibility.
                   if (jsonArray.length() > 0) {
                        searchView.setVisibility(View.VISIBLE);
                        recyclePJPPlan.setVisibility(View.VISIBLE);
                    }
                        recyclePJPPlan.setHasFixedSize(true);
                        recyclePJPPlan.setLayoutManager(new LinearLayoutManager(this));
                        recyclePJPPlan.setAdapter(pjpRecyclerAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("PJPDATA" + response);
        }, error -> {

            // NoConnectionError is a subclass of NetworkError in Volley, so it must be checked
            // before NetworkError or it would show "network_error". Error types not listed here
            // produce no dialog.
            if (error instanceof
                    com.android.volley.ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "server_error");
            } else if (error instanceof
                    com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "");
            } else if (error instanceof
                    com.android.volley.AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "authentication");
            } else if (error instanceof
                    com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "time_out");
            } else if (error instanceof
                    com.android.volley.NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "network_error");
            } else if (error instanceof
                    ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this
                        , "parse");
            }

        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                return params;
            }

        };

        jsObjRequest.setShouldCache(false);
        // Worked example: the first attempt waits 30000 ms; with one retry and a multiplier of
        // 1.0, the timeout grows by 30000 × 1.0 to 60000 ms for the second attempt. If that also
        // times out, TimeoutError reaches the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        requestQueue.add(jsObjRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a fetch ran, so a user without login data reaches here with
        // null.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDataselected(PJPModel pjpModel) {

    }
}
