/*
 * Screen that walks the user through picking a distributor, a dealer, an NDW code, a month and a
 * trade id, then posts those choices and lists the display-trend rows that come back. On start it
 * sends three POST requests through one lazily built Volley queue: distributors, months and trade
 * ids. Picking a distributor requests its dealers, and picking a dealer requests addresses whose
 * NDW codes fill the third field. The distributor, dealer and address replies are parsed in
 * AsyncTasks that fill shared list fields and bind them to AutoCompleteTextViews in onPostExecute.
 * One progressDialog field is reassigned by each request that shows a dialog and is dismissed by
 * whichever handler finishes.
 */
package galmevio.pi.PPWebView;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galmevio.pi.Host.HostFile;
import galmevio.pi.JsoModulNew.Adapters.DisplayTrendsAdapterJson;
import galmevio.pi.JsoModulNew.model.DealerListModel;
import galmevio.pi.JsoModulNew.model.ListPSCDisplaytrend;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the login values read once in onCreate, the raw reply bodies, and the lists that
 * back the dropdown adapters. Each list is passed straight to its ArrayAdapter, so adding to or
 * clearing it changes what the matching dropdown offers.
 */
public class DisplayTrendWV extends AppCompatActivity {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
 LoginDataMapper loginDataMapper = new LoginDataMapper();
    TextView viewDisplay;
    DisplayTrendsAdapterJson displayTrendsAdapterJson;
    /**
     * The login-derived values stay null when no UserLogin row exists. The three
     * *ResponseFromVolly fields hold the latest raw body of each request family, and the parsing
     * tasks read them.
     */
    String  empIdDb, passwordDb, categoryUrl, modelUrl, categoryResponseFromVolly,modelResponseFromVolly,subCatResponseFromVolly,
            appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    /**
     * Only one dialog reference exists: each distributor, dealer, address or display request
     * overwrites it, and the success or error path of whichever reply arrives dismisses the
     * current one.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerDisplayJso;
    LinearLayout selectionLayout;
    AutoCompleteTextView distributorAuto,dealerAuto,ndwAuto;
    /**
     * dateList backs the month spinner and tradIdList backs the trade-id spinner; their response
     * handlers append to them.
     */
    ArrayList<String> dateList=new ArrayList<>();
    ArrayList<String> tradIdList=new ArrayList<>();
    Spinner spinnerMonth,categorySpiner;
    /**
     * Parsed display rows, handed to DisplayTrendsAdapterJson when a display reply has status "Y".
     */
    ArrayList<ListPSCDisplaytrend> listPSCDisplaytrends=new ArrayList<>();

    /**
     * distributerId is set only by a pick in the distributor dropdown, and it is the distributor
     * sent by getDisplayList; dealerIDSeelected is set by a pick in the NDW dropdown.
     */
    String dealerIDSeelected=null,distributerId=null;
    /**
     * distributerList and distributerName are filled together in the same loop, so index i of the
     * name list matches the model at index i. The distributor click handler relies on this to turn
     * a name into an id.
     */
    ArrayList<DealerListModel> distributerList = new ArrayList<>();
    ArrayList<String> distributerName = new ArrayList<>();
    ArrayList<String> dealerList = new ArrayList<>();

    /**
     * addresslist, dealerIDList and dealerNDWCODE are filled together from each address row,
     * giving parallel entries (city, dealer id, NDW code); only dealerNDWCODE is shown, in
     * ndwAuto.
     */
    ArrayList<String> addresslist = new ArrayList<>();
    ArrayList<String> dealerIDList = new ArrayList<>();
    ArrayList<String> dealerNDWCODE = new ArrayList<>();
    /**
     * Shared queue, null until getRequestQueue first builds it and null again after onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every view reference would
        // be null.
        setContentView(R.layout.activity_displaytrend_jso);
        distributorAuto =findViewById(R.id.distributor_autocomplete);
        dealerAuto =findViewById(R.id.dealer_autocomplete);
        ndwAuto =findViewById(R.id.address);
        spinnerMonth=findViewById(R.id.spinnerMonth);
        categorySpiner=findViewById(R.id.categorySpiner);
        selectionLayout=findViewById(R.id.selectionLayout);
        viewDisplay=findViewById(R.id.viewDisplay);
        recyclerDisplayJso=findViewById(R.id.recyclerDisplayJso);

        // The request parameters come from the stored login only when a UserLogin row exists;
        // otherwise empId, appId and the rest stay null and are sent that way.
        if(db.data_exists("UserLogin")) {
           // Login details come from the mapper's record for key "1"; its fields feed the request
           // parameters used by every call in this screen.
           loginData= loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;

            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb );

        }
        // distributoreVolley runs first so progressDialog is already set when the date request's
        // error path dismisses it. The three requests then run in parallel on one shared queue,
        // and may complete in any order.
        distributoreVolley();
        getDateList();
        getTradIdList();
        // The checks run in order and stop at the first empty input, so the user sees one toast at
        // a time. The distributor sent is distributerId from the last pick, not the typed text.
        // The NDW code text is sent as the dealerId parameter.
        viewDisplay.setOnClickListener(v -> {

            if (distributorAuto.getText().toString().isEmpty()) {
                Toast.makeText(this, "Select Distributor", Toast.LENGTH_SHORT).show();
            } else if (dealerAuto.getText().toString().isEmpty()) {
                Toast.makeText(this, "Select Dealer", Toast.LENGTH_SHORT).show();

            }else if (ndwAuto.getText().toString().isEmpty()) {
                Toast.makeText(this, "Select NDW Code", Toast.LENGTH_SHORT).show();
            }else if (spinnerMonth.getSelectedItem() == null || categorySpiner.getSelectedItem() == null) {
                Toast.makeText(this, "Select Month and Trade Id", Toast.LENGTH_SHORT).show();
            }
            else {

                getDisplayList(distributerId,ndwAuto.getText().toString(),spinnerMonth.getSelectedItem().toString(),categorySpiner.getSelectedItem().toString());

            }
        });


    }


    /**
     * Shows the wait dialog, then posts empId to the distributor-list URL. On success the body
     * goes to DistributerAsynkTast, which parses it, dismisses the dialog and wires
     * distributorAuto. On failure the dialog is dismissed and a message dialog chosen by the error
     * type is shown.
     */
    public void distributoreVolley(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // All calls share one queue, built on first use. Together with the
        // cache clear and setShouldCache(false), every response comes from the network.
        RequestQueue requestQueue = getRequestQueue();
        // Clearing the shared queue's cache at the start of each call keeps stale entries from
        // earlier calls out of the queue.
        requestQueue.getCache().clear();
        distributerList.clear();
        categoryUrl = hostFile.getJsolistdistributer();
        System.out.println("Url " + categoryUrl);
        // The response callback runs on the main thread, so the task is started from there and its
        // onPostExecute can touch the views.
        StringRequest request = new StringRequest(Request.Method.POST, categoryUrl, response12 -> {
            categoryResponseFromVolly = response12;
            System.out.println("distributoreResponce " + categoryResponseFromVolly);
            // The task takes its own copy of categoryResponseFromVolly when it is created, because
            // getDisplayList and getTradIdList write to the same field.
            DistributerAsynkTast distributerAsynkTast=new DistributerAsynkTast();
            distributerAsynkTast.execute();
        }, error12 -> {
            //Stopping Progressdialog

            progressDialog.dismiss();
            // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
            // before NetworkError to get its own message key. An error that matches none of these
            // types only closes the dialog and shows nothing.
            if (error12 instanceof ServerError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // empId is the only parameter; a null empIdDb from a missing login row is put into
                // the map as null.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a 30000 ms timeout, Volley's default of one retry and a backoff multiplier of 1,
        // the first try waits 30 s and the retry 60 s. A dead server can therefore take about 90 s
        // to reach the error handler.
        requestQueue.add(request);
    }
    /**
     * Posts the chosen dealer name with empId and appId to the address URL. On success it empties
     * the shown lists and hands the body to AddressAsynTask, which rebuilds the NDW-code dropdown.
     * Errors are only logged after the dialog is closed.
     */
    public void getAddressList(String dealerName) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        modelUrl = hostFile.getAddressDiler();
        System.out.println("Url " + modelUrl);
        StringRequest request = new StringRequest(Request.Method.POST, modelUrl, response12 -> {
            modelResponseFromVolly = response12;
            System.out.println("aagreesslist " + modelResponseFromVolly);
            // Emptying these before the task parses keeps one dealer's NDW codes from piling onto
            // the previous dealer's codes in the same adapter list.
            addresslist.clear();
            dealerNDWCODE.clear();
            AddressAsynTask addressAsynTask=new AddressAsynTask();
            addressAsynTask.execute();

        }, error12 -> {
            //Stopping Progressdialog
            progressDialog.dismiss();
            // Every branch only prints the trace, so a failed address request leaves ndwAuto as it
            // was, with no message to the user.
            if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
            } else if (error12 instanceof ServerError) {
                error12.printStackTrace();
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dealerName", dealerName);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Posts the picked distributor id with empId and appId. On success DealerListAsyncTask parses
     * the dealer names into dealerList and rebinds dealerAuto. On failure the dialog closes and
     * the error is only logged.
     */
    public void getDealerList(String distributorId) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        modelUrl = hostFile.getDealerList();
        System.out.println("Url " + modelUrl);

        StringRequest request = new StringRequest(Request.Method.POST, modelUrl, response12 -> {
            subCatResponseFromVolly = response12;
            System.out.println("Dealer_Respoonce" + subCatResponseFromVolly);
            // The list is also cleared when the distributor is picked; clearing here as well drops
            // anything that landed in between, before the new parse begins.
            dealerList.clear();
            DealerListAsyncTask dealerListAsyncTask=new DealerListAsyncTask();
            dealerListAsyncTask.execute();
        }, error12 -> {
            //Stopping Progressdialog
            progressDialog.dismiss();
            if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
            } else if (error12 instanceof ServerError) {
                error12.printStackTrace();
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("distributorId", distributorId);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Loads the month choices without showing a dialog: the body is parsed right in the callback,
     * and on status "Y" (any case) each "month" value is appended to dateList, which then backs
     * spinnerMonth. The request carries no parameters.
     */
    public void getDateList(){
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        distributerList.clear();
        String dateUrl = hostFile.getDateList();
        System.out.println("Url " + dateUrl);
        StringRequest request = new StringRequest(Request.Method.POST, dateUrl, response12 -> {
            try {
                JSONObject jsonObject = new JSONObject(response12);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listLast3months");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        dateList.add(jsonObject1.getString("month"));

                    }

                    // The adapter wraps dateList itself, so the spinner shows exactly the months
                    // appended above.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dateList); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerMonth.setAdapter(spinnerArrayAdapter);
                    spinnerMonth.setAdapter(spinnerArrayAdapter);
                }
            } catch (JSONException e) {
                // This dialog is the one distributoreVolley showed, or a later one if another
                // request has replaced the reference since.
                progressDialog.dismiss();
                e.printStackTrace();
            }
            System.out.println("distributoreResponce " + response12);
        }, error12 -> {
            // Failures are only logged and the month spinner stays empty, which later stops the
            // view button with the "Select Month and Trade Id" toast.
            if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
            } else if (error12 instanceof ServerError) {
                error12.printStackTrace();
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Every request method goes through here, so they all share one queue, built from the
     * application context on first use. After onDestroy nulls the field, the next call would build
     * a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued or in-flight requests should not
        // deliver callbacks into a destroyed activity; nulling the field lets getRequestQueue
        // start over.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Restoring the selection panel that a successful display request hid, before the default
        // back handling runs.
        selectionLayout.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

    /**
     * Posts empId, distributor, dealer (the NDW code text), month and trade id. On status "Y" it
     * hides the selection panel, appends one ListPSCDisplaytrend per array element and attaches a
     * new adapter. Any other status shows "Data not Found", and network errors get the same dialog
     * mapping as distributoreVolley.
     */
    public void getDisplayList(String distributerId, String dealerId, String month, String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();

        categoryUrl = hostFile.getDisplayListJso();
        System.out.println("Url " + categoryUrl);

        StringRequest request = new StringRequest(Request.Method.POST, categoryUrl, response12 -> {
            // Dismissing before parsing closes the dialog even when the body is not valid JSON and
            // the catch below only logs.
            progressDialog.dismiss();
            categoryResponseFromVolly = response12;
            System.out.println("psr_listPSCDisplaytrend.action " + categoryResponseFromVolly);
            try
            {
                JSONObject jsonObject=new JSONObject(categoryResponseFromVolly);
                String status=jsonObject.getString("status");
                // This check is case-sensitive, unlike the date and distributor parsers, so a
                // lowercase "y" shows "Data not Found".
                if(status.equals("Y")){
                    // The panel is hidden before the rows are parsed, so it stays hidden even if a
                    // later element throws; onBackPressed makes it visible again.
                    selectionLayout.setVisibility(View.GONE);
                    JSONArray jsonArray=jsonObject.getJSONArray("listPSCDisplaytrend");

                    for(int i=0;i<jsonArray.length();i++){
                        // Each element must carry all six keys as strings. A missing key throws
                        // JSONException, which skips the rest of the loop and the adapter setup,
                        // leaving earlier rows in the list.
                        ListPSCDisplaytrend listPSCDisplaytrend=new ListPSCDisplaytrend();

                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        listPSCDisplaytrend.setDealerName(jsonObject1.getString("dealerName"));
                        listPSCDisplaytrend.setDealerId(jsonObject1.getString("dealerId"));
                        listPSCDisplaytrend.setQty(jsonObject1.getString("qty"));
                        listPSCDisplaytrend.setProductName(jsonObject1.getString("productName"));
                        listPSCDisplaytrend.setTradeId(jsonObject1.getString("tradeId"));
                        listPSCDisplaytrend.setProductCategory(jsonObject1.getString("productCategory"));
                        listPSCDisplaytrends.add(listPSCDisplaytrend);

                    }
                    // A new adapter is created on each successful reply over the same
                    // listPSCDisplaytrends list; setHasFixedSize assumes item changes never alter
                    // the RecyclerView's own size.
                    displayTrendsAdapterJson =new DisplayTrendsAdapterJson(listPSCDisplaytrends, this);
                    recyclerDisplayJso.setHasFixedSize(true);
                    recyclerDisplayJso.setLayoutManager(new LinearLayoutManager(this));
                    recyclerDisplayJso.setAdapter(displayTrendsAdapterJson);
                }else {
                    Toast.makeText(this, "Data not Found", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, error12 -> {
            //Stopping Progressdialog
            progressDialog.dismiss();
            if (error12 instanceof ServerError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Every value is a plain string taken from the widgets at click time; category
                // carries the selected trade id under the "tradeId" key.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("distributorId", distributerId);
                params.put("dealerId", dealerId);
                params.put("month", month);
                params.put("tradeId", category);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Loads trade ids for categorySpiner with no dialog and no parameters. The body is parsed in
     * the callback: on status "Y" (exact case) each "tradeId" is appended to tradIdList; otherwise
     * the user sees "Data not Found".
     */
    public void getTradIdList(){
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        distributerList.clear();
        categoryUrl = hostFile.getTradIdList();
        System.out.println("listPSRTrade " + categoryUrl);
        StringRequest request = new StringRequest(Request.Method.POST, categoryUrl, response12 -> {
            // The field is written and read within this one main-thread callback, so the value
            // parsed is this reply's body even though other handlers reuse the field.
            categoryResponseFromVolly = response12;
            System.out.println("listPSRTrade " + categoryResponseFromVolly);

            try
            {
                JSONObject jsonObject=new JSONObject(categoryResponseFromVolly);
                String status=jsonObject.getString("status");
                if(status.equals("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listPSRTrade");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        tradIdList.add(jsonObject1.getString("tradeId"));

                    }

                    // The adapter wraps tradIdList itself, and getDisplayList later sends the
                    // selected entry's text as tradeId.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tradIdList); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    categorySpiner.setAdapter(spinnerArrayAdapter);
                    categorySpiner.setAdapter(spinnerArrayAdapter);

                }else {
                    Toast.makeText(this, "Data not Found", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, error12 -> {
            // Only logged: on failure categorySpiner keeps no items and the view button keeps
            // asking for a trade id.
            if (error12 instanceof TimeoutError) {
                error12.printStackTrace();
            } else if (error12 instanceof NoConnectionError) {
                error12.printStackTrace();
            } else if (error12 instanceof AuthFailureError) {
                error12.printStackTrace();
            } else if (error12 instanceof ServerError) {
                error12.printStackTrace();
            } else if (error12 instanceof NetworkError) {
                error12.printStackTrace();
            } else if (error12 instanceof ParseError) {
                error12.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                System.out.println("param = " + params);
                return params;
            }
        };
        // Disabling request caching
        request.setShouldCache(false);
        //setDefaultRetryPolicy is used to increase volly request network timeout
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Parses a distributor reply off the main thread and then builds the distributor dropdown. The
     * body is captured when the task object is built, in the response callback. doInBackground
     * fills distributerName and distributerList in step; onPostExecute closes the dialog and, only
     * on status "Y", attaches the adapter and the pick and focus listeners.
     */
    public class DistributerAsynkTast extends AsyncTask<Void, Void,Void> {
        String status, response = categoryResponseFromVolly;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any failure, including a missing key or an unparseable body, is caught below.
                // status then stays null, or keeps the value read before the failure, and
                // onPostExecute decides from it.
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSDistributor");
                    for(int i = 0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        DealerListModel model=new DealerListModel();
                        model.setDistributorId(jsonObject1.getString("distributorId"));
                        model.setDistributorName(jsonObject1.getString("distributorName"));
                        distributerName.add(jsonObject1.getString("distributorName"));
                        distributerList.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Putting the literal first makes a null status compare false instead of throwing, so
            // a failed parse simply leaves the field unbound.
            if("Y".equalsIgnoreCase(status)){
                final ArrayList<String> finalCategoryName=distributerName;
                // The adapter is built over distributerName itself, so the names parsed above are
                // its items; typing filters them.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DisplayTrendWV.this, android.R.layout.simple_spinner_dropdown_item, finalCategoryName) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {

                        View mView = super.getDropDownView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // The first row of the dropdown as currently shown is drawn grey and the
                        // rest in the 54% black colour.
                        if (position == 0) {
                            // Set the disable item text color
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        // setTextSize with a plain float uses scaled pixels, so the closed field
                        // shows 14sp text.
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return mView;
                    }
                };

                distributorAuto.setAdapter(arrayAdapter);

                // A tap shows the dropdown even with no text typed; with threshold 1, typing a
                // single character is enough to filter and show matches.
                distributorAuto.setOnClickListener(v -> distributorAuto.showDropDown());

                distributorAuto.setThreshold(1);
                distributorAuto.setOnItemClickListener((adapterView, view, position, id) -> {
                    // The adapter view holds the filtered items, so position indexes the filtered
                    // list, not distributerName.
                    Object item = adapterView.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        // position refers to the filtered dropdown, so look the name up in the full list
                        int index = distributerName.indexOf(text);
                        distributerId = distributerList.get(index).getDistributorId();
                        distributorAuto.setText(text);
                        distributorAuto.setSelection(distributorAuto.getText().length());
                        // A new distributor invalidates earlier dealers, so the list is emptied
                        // before getDealerList fetches that distributor's dealers.
                        dealerList.clear();
                        getDealerList(distributerId);

                    }
                });



                // When focus leaves, the typed text must equal one of the adapter's entries
                // exactly (case-sensitive). Otherwise the user gets a toast and the field is
                // blanked, so an empty field also triggers the toast. A match returns early and
                // keeps the text.
                distributorAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selection = distributorAuto.getText().toString();
                        ListAdapter listAdapter = distributorAuto.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++) {


                            String temp = listAdapter.getItem(i).toString();
                            if (selection.compareTo(temp) == 0) {
                                return;

                            }
                        }
                        Toast.makeText(DisplayTrendWV.this, "Category not found.", Toast.LENGTH_SHORT).show();
                        distributorAuto.setText("");
                    }

                });
            }



        }
    }

    /**
     * Parses an address reply and builds the NDW-code dropdown. Unlike DistributerAsynkTast, it
     * reads modelResponseFromVolly when doInBackground runs, not when the task is created. Each
     * row adds its city, dealer id and NDW code to the three parallel lists, and onPostExecute
     * binds dealerNDWCODE to ndwAuto on status "Y".
     */
    public class AddressAsynTask extends AsyncTask<Void, Void,Void> {
        String status;
        String modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(modelResponseFromVolly);
                // An exception here is caught below and leaves status null or non-"Y", so
                // onPostExecute only closes the dialog.
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSDealerAddress");
                    for(int i = 0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // modelNumber only holds the city of the current row; after the loop it
                        // has the last row's city.
                        modelNumber=jsonObject1.getString("city");
                        addresslist.add(modelNumber);
                        dealerIDList.add(jsonObject1.getString("dealerId"));
                        dealerNDWCODE.add(jsonObject1.getString("NDWDCode"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            if("Y".equalsIgnoreCase(status)){
                // The dropdown shows NDW codes rather than cities, and the picked code's text is
                // what getDisplayList sends as dealerId.
                final ArrayList<String> finalModelNumber= dealerNDWCODE;
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DisplayTrendWV.this, android.R.layout.simple_spinner_dropdown_item, finalModelNumber) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {

                        View mView = super.getDropDownView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the disable item text color
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return mView;
                    }
                };

                ndwAuto.setAdapter(arrayAdapter);

                ndwAuto.setOnClickListener(v -> ndwAuto.showDropDown());

                // Threshold 1 lets a single typed character filter the NDW codes, and the click
                // listener above shows the full list on tap.
                ndwAuto.setThreshold(1);


                ndwAuto.setOnItemClickListener((adapterView, view, position, id) -> {
                    Object item = adapterView.getItemAtPosition(position);
                    String text = null;
                    if (item instanceof String) {
                        text = (String) item;
                    }
                    // The id is read from dealerIDList at the clicked position, and ndwAuto's text
                    // is set to the picked code.
                    dealerIDSeelected=dealerIDList.get(position);
                    ndwAuto.setText(text);

                });

            }
        }
    }
    /**
     * Parses a dealer reply and builds the dealer dropdown. It reads subCatResponseFromVolly when
     * doInBackground runs, adding each "dealerName" to dealerList. On status "Y", onPostExecute
     * attaches an adapter over that list and listeners that request the picked dealer's addresses
     * and reject typed names not in the list.
     */
    public class DealerListAsyncTask extends AsyncTask<Void, Void,Void> {
        String status;
        String subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(subCatResponseFromVolly);
                // Exceptions, including a body that is not JSON, are caught below; status then
                // stays null and onPostExecute only dismisses the dialog.
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSDealer");
                    for(int i = 0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        subcategory=jsonObject1.getString("dealerName");
                        dealerList.add(subcategory);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            if("Y".equalsIgnoreCase(status)){
                final ArrayList<String> finalModelNumber=dealerList;
                // Built over dealerList directly, so the list cleared before this task ran and
                // filled by it is exactly what the dropdown offers.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DisplayTrendWV.this, android.R.layout.simple_spinner_dropdown_item, finalModelNumber) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {

                        View mView = super.getDropDownView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the disable item text color
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);

                        TextView mTextView = (TextView) mView;
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return mView;
                    }
                };
                dealerAuto.setAdapter(arrayAdapter);
                dealerAuto.setAdapter(arrayAdapter);
                dealerAuto.setAdapter(arrayAdapter);
                dealerAuto.setOnClickListener(v -> dealerAuto.showDropDown());
                dealerAuto.setOnClickListener(v -> dealerAuto.showDropDown());
                dealerAuto.setOnClickListener(v -> dealerAuto.showDropDown());
                dealerAuto.setThreshold(1);
                // A pick sends the dealer name to getAddressList, which shows its own wait dialog
                // and later replaces the NDW-code dropdown with that dealer's codes.
                dealerAuto.setOnItemClickListener((adapterView, view, position, id) -> {
                    Object item = adapterView.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        getAddressList(text);
                        dealerAuto.setText(text);
                        }
                });

                // Same exact-match check as the distributor field: text not found among the
                // adapter's entries is cleared after a toast, so only names from the dealer reply
                // can stay in the field.
                dealerAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selection = dealerAuto.getText().toString();
                        ListAdapter listAdapter = dealerAuto.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            String temp = listAdapter.getItem(i).toString();
                            if (selection.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        Toast.makeText(DisplayTrendWV.this, "NDW-Code not found", Toast.LENGTH_SHORT).show();
                        dealerAuto.setText("");
                    }

                });
            }
        }
    }

}
