/*
 * Fetches stock inventory rows from a server and shows them in a RecyclerView, on a screen with a
 * navigation drawer. onCreate reads the logged-in user's ids from the local database and a dealer
 * code from the launching intent. It then picks one of two POST fetches by app id:
 * getStockListforSO when the id equals "6", and getStockList otherwise. onRestart repeats the same
 * choice, so the list reloads when the user returns to the screen. Both fetches share the
 * stocklistdata list and one lazily created Volley queue, which onDestroy stops. The add button
 * opens AddStockInventoryActivity and passes the dealer code only in the "6" case.
 */
package galmevio.pi.FISStockInventry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockInventryActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title,toolbar_right_text;
    RecyclerView recyclerStockInventory;
    /**
     * Backing list for the adapter. Each fetch clears it at the start, a parse failure clears it
     * again, and a successful response refills it, so it only ever holds rows from the latest
     * response.
     */
    private ArrayList<StockInventoryModel> stocklistdata;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db =new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Set on each fetch from hostFile: apiUrl by getStockList and apiUrlSo by getStockListforSO.
     */
    private String apiUrl,apiUrlSo;
    /**
     * Created on first use by getStockRequestQueue and reused by every fetch. onDestroy stops it
     * and sets it to null.
     */
    private RequestQueue stockRequestQueue;

    /**
     * Copied from the stored login record in onCreate. These stay null when data_exists reports no
     * UserLogin entry.
     */
    String empIdDb;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;
    /**
     * Taken from the launching intent's "dealerndwcode" extra. It is sent as NDWDCode, and passed
     * on to the add screen, only when the app id is "6".
     */
    String dealerndwcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_inventry);

        recyclerStockInventory=findViewById(R.id.recyclerStockInventory);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = (TextView)toolbar.findViewById(R.id.toolbar_right_text);

        // Puts the Drawer fragment into the drawerFragment container of this layout.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        toolbar_title.setText("Store Inventory Report");
        fragmentTransaction.replace(R.id.drawerFragment,new Drawer()).commit();

        DrawerLayout mDrawerLayout =  findViewById(R.id.isd_drawer_layout);
        // Ties the drawer to the toolbar's navigation button. syncState makes the icon match
        // whether the drawer is currently open or closed.
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        // Must exist before the first fetch, because both fetch methods clear this list and append
        // to it.
        stocklistdata = new ArrayList<>();


        mDrawerToggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));

        if(db.data_exists("UserLogin")){
            // Reads the login record with id "1" and copies the five values that getParams and the
            // branching below depend on.
            loginData = loginDataMapper.getInfo("1");
            empIdDb= loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
            System.out.println("XXXX ndwcode 1= " + NDWDCodeParam);
        }

        Intent i =getIntent();
        if(i !=null){
             // Holds null when the launcher put no such extra.
             dealerndwcode = i.getStringExtra("dealerndwcode");
            System.out.println("XXXX ndwcode 1= " + dealerndwcode);
        }

        // The first load has to come after the login values and dealerndwcode are assigned,
        // because both this branch and the request's getParams read them.
        if(appidParam.equalsIgnoreCase("6")){
            getStockListforSO();
        }else {
            getStockList();
        }


        Button addNewStock=findViewById(R.id.addNewStock);
        // The app id is read again at click time. Only the "6" case forwards the dealer code to
        // the add screen.
        addNewStock.setOnClickListener(v -> {
            if(appidParam.equalsIgnoreCase("6")){
                Intent intent=new Intent(StockInventryActivity.this, AddStockInventoryActivity.class);
                intent.putExtra("dealerndwcode",dealerndwcode);
                startActivity(intent);
                System.out.println("3425wqw3r   "+dealerndwcode);
            }else {
                startActivity(new Intent(StockInventryActivity.this, AddStockInventoryActivity.class));
            }

        });
    }






    /**
     * Clears the old rows and tells any attached adapter, so stale items vanish while loading. It
     * then posts to psr_listStockInventory and builds a new adapter from the response. The
     * progress dialog stays up until either the response callback or the error callback dismisses
     * it.
     */
    public void getStockList() {
        final ProgressDialog progressDialog = ProgressDialog.show(StockInventryActivity.this, "", "Please Wait...");
        RequestQueue requestQueue = getStockRequestQueue();
        // Together with setShouldCache(false) below, this makes every load go to the network
        // instead of a cached reply.
        requestQueue.getCache().clear();
        stocklistdata.clear();
        // The adapter is still null on the first load, because it is set only after a successful
        // response.
        if (recyclerStockInventory.getAdapter() != null) {
            recyclerStockInventory.getAdapter().notifyDataSetChanged();
        }
        apiUrl = hostFile.psr_listStockInventory();
        System.out.println("Url " + apiUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                response -> {
                    System.out.println("listStockInventory " + response);
                    progressDialog.dismiss();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // Only a status of "Y" (case ignored) fills the list. Any other status
                        // leaves it empty with no dialog. A missing status key throws into the
                        // catch.
                        if(jsonObject.getString("status").equalsIgnoreCase("Y")){
                            JSONArray jsonArray=jsonObject.getJSONArray("listStockInventory");
                            // Every element must carry modelNo, dqty, sqty and NDWDCode. A missing
                            // key throws, the catch below skips the adapter step, and rows parsed
                            // so far are discarded.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                System.out.println("modelNoXXXX " + jsonObject1.getString("modelNo"));
                                StockInventoryModel stockModel=new StockInventoryModel();
                                stockModel.setModelNo(jsonObject1.getString("modelNo"));
                                stockModel.setDqty(jsonObject1.getString("dqty"));
                                stockModel.setSqty(jsonObject1.getString("sqty"));
                                stockModel.setNDWDCode(jsonObject1.getString("NDWDCode"));
                                stocklistdata.add(stockModel);

                            }
                            Log.e("tyre", stocklistdata.size() + "");
                            // Each successful load attaches a fresh adapter and layout manager
                            // rather than updating the existing ones.
                            StockInventoryAdapter adapter = new StockInventoryAdapter(stocklistdata, this);
                            recyclerStockInventory.setHasFixedSize(true);
                            recyclerStockInventory.setLayoutManager(new LinearLayoutManager(this));
                            recyclerStockInventory.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stocklistdata.clear();
                        interNetDialogBox.internetDialogBox(StockInventryActivity.this, "parse");
                    }
                }, error -> {
            // Picks a dialog key by Volley error type. In Volley, NoConnectionError is a subclass
            // of NetworkError, so it must be tested first or it would get "network_error". Error
            // types not listed here show no dialog.
            progressDialog.dismiss();
            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "");
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "time_out");
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final String NDWDCode = "NDWDCode";
                final String UNDWDCode = "empId";


                Map<String, String> params = new HashMap<>();

                // For app id "6" the request sends the intent's dealer code plus the employee id.
                // Any other id sends only the NDWDCode from the login record.
                if (appidParam.equalsIgnoreCase("6")) {
                    params.put(NDWDCode, dealerndwcode);
                    params.put(UNDWDCode, empIdDb);
                } else {
                    params.put(NDWDCode, NDWDCodeParam);
                }

                System.out.println("param = " + params);
                return params;
            }
        };


        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        // Each retry grows the timeout by that multiplier.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }


    /**
     * Follows the same flow as getStockList, but posts to listStockInventoryso and reads the
     * "listStockInventoryso" array. onCreate and onRestart call it only when the app id is "6", so
     * its getParams then sends the dealer code and empId.
     */
    public void getStockListforSO() {
        final ProgressDialog progressDialog = ProgressDialog.show(StockInventryActivity.this, "", "Please Wait...");
        RequestQueue requestQueue = getStockRequestQueue();
        requestQueue.getCache().clear();
        stocklistdata.clear();
        if (recyclerStockInventory.getAdapter() != null) {
            recyclerStockInventory.getAdapter().notifyDataSetChanged();
        }
        apiUrlSo = hostFile.listStockInventoryso();
        System.out.println("Url " + apiUrlSo);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiUrlSo,
                response -> {
                    System.out.println("listStockInventory " + response);
                    progressDialog.dismiss();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // The same rules as getStockList apply: only status "Y" fills the list.
                        // Each element needs modelNo, dqty, sqty and NDWDCode, and a missing key
                        // discards the rows parsed so far.
                        if(jsonObject.getString("status").equalsIgnoreCase("Y")){
                            JSONArray jsonArray=jsonObject.getJSONArray("listStockInventoryso");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                System.out.println("modelNoXXXX " + jsonObject1.getString("modelNo"));
                                StockInventoryModel stockModel=new StockInventoryModel();
                                stockModel.setModelNo(jsonObject1.getString("modelNo"));
                                stockModel.setDqty(jsonObject1.getString("dqty"));
                                stockModel.setSqty(jsonObject1.getString("sqty"));
                                stockModel.setNDWDCode(jsonObject1.getString("NDWDCode"));
                                stocklistdata.add(stockModel);

                            }
                            Log.e("tyre", stocklistdata.size() + "");
                            StockInventoryAdapter adapter = new StockInventoryAdapter(stocklistdata, this);
                            recyclerStockInventory.setHasFixedSize(true);
                            recyclerStockInventory.setLayoutManager(new LinearLayoutManager(this));
                            recyclerStockInventory.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stocklistdata.clear();
                        interNetDialogBox.internetDialogBox(StockInventryActivity.this, "parse");
                    }
                }, error -> {
            // Uses the same type-to-key mapping and check order as getStockList. The
            // NoConnectionError test stays ahead of the NetworkError test.
            progressDialog.dismiss();
            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "");
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "time_out");
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StockInventryActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final String NDWDCode = "NDWDCode";
                final String UNDWDCode = "empId";
                Map<String, String> params = new HashMap<>();
                if (appidParam.equalsIgnoreCase("6")) {
                    params.put(NDWDCode, dealerndwcode);
                    params.put(UNDWDCode, empIdDb);
                } else {
                    params.put(NDWDCode, NDWDCodeParam);
                }

                System.out.println("param = " + params);
                return params;
            }
        };


        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }





    /**
     * Builds the queue once with the activity context. After onDestroy nulls the field, a later
     * call would build a new queue.
     */
    private RequestQueue getStockRequestQueue() {
        if (stockRequestQueue == null) {
            stockRequestQueue = Volley.newRequestQueue(this);
        }
        return stockRequestQueue;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(appidParam.equalsIgnoreCase("6")){
            getStockListforSO();
        }else{
            getStockList();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the activity is destroyed. Clearing the field keeps
        // getStockRequestQueue from handing out the stopped queue.
        if (stockRequestQueue != null) {
            stockRequestQueue.stop();
            stockRequestQueue = null;
        }
        super.onDestroy();
    }
}
