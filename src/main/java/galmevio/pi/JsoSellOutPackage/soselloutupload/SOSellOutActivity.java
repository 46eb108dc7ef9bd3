/*
 * Lets a user pick a dealer code from a branch-wide list, confirm it with the server, see that
 * dealer's past sell-out rows, and then open the upload screen. onCreate reads the user's ids from
 * the local login table and calls dealerCodeVolly, whose DealerCodeAsync fills the shared code
 * list and the autocomplete dropdown. The OK button checks the typed code against that list and
 * calls NDWDInfoVolly. On success, NDWDInfoAsync shows the dealer details, sets confirmedCode and
 * calls listSOOderSaleOut to fill the list. The upload button opens UploadSoSaleOutActivity only
 * when the typed code, upper-cased, equals confirmedCode.
 */
package galmevio.pi.JsoSellOutPackage.soselloutupload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's click listener, but onItemClick at the end has an empty body,
 * so taps on a row's add field have no effect on this screen.
 */
public class SOSellOutActivity extends AppCompatActivity implements SOSaleoutRecyclerView.OnImageClickListener {
    Toolbar toolbar;
    TextView toolbar_title, details;
    private RecyclerView recyclerview;
    public static TextView toolbar_rightTextview;
    SOSaleoutRecyclerView adapter;
    /**
     * Shared by reference with every adapter built here; it is cleared and refilled in place, so
     * the adapter always reads this same list.
     */
    ArrayList<SOSaleoutDataObject> dataList = new ArrayList<>();
    /**
     * dealerArrayList is static and shared. dealerCodeVolly clears it, and DealerCodeAsync refills
     * it on the main thread once parsing is done.
     */
    public static ArrayList<String> dealerArrayList = new ArrayList<String>();
    /**
     * Static and reassigned on each onCreate, so it refers to the autocomplete field of the most
     * recently created instance.
     */
    public static AutoCompleteTextView ndwdcodeAuto;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Set to the user's own id when listSOOderSaleOut starts, then to the empId of its last parsed
     * row. It is passed to the upload screen as empID.
     */
    private String lastVisitBy;
    /**
     * lookupCode is the code sent with the NDWDInfoVolly request that got a reply. confirmedCode
     * is its upper-cased form, set only when that reply says "Success", and it stays null until
     * then.
     */
    private String confirmedCode, lookupCode;
    private RequestQueue requestQueue;
    /**
     * Overwritten by the NDWDCode value of each listSOOderSaleOut reply, which optString turns
     * into an empty string when the key is absent.
     */
    String NDWDCodes = "blank";
    Button okButton ,uploadNewSales;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * dealerCodeResponseFromVolly carries the raw dealer-list body from the request callback to
     * DealerCodeAsync. dealer_ndwdCode holds the last dropdown pick.
     */
    private String dealerCodeUrl, dealerCodeResponseFromVolly,dealer_ndwdCode ;
    String NDWD_code;
    /**
     * Raw body of the dealer lookup, handed through this field to NDWDInfoAsync.
     */
    private String ndwdCodeResponse;
    /**
     * Filled only when the UserLogin table has data; otherwise they stay null and are still sent
     * as request parameters.
     */
    String empIdDb, appIddb, branchIddb;
    private String lastVisitByName ;
    /**
     * Filled in the same order as dealerArrayList, so one index gives a dealer's code, name and
     * address.
     */
    ArrayList<String> dealernameArrayList = new ArrayList<>() ;
    TextView lastsalesdetails ;
    ArrayList<String> dealerAddressArrayList = new ArrayList<>() ;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper() ;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Overwritten for each parsed row, so after the loop they hold the last row's values; mDate
     * feeds the summary line.
     */
    private String mCategory, mQty, mModel, mDate,maddQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_o_sell_out_upload);
        ndwdcodeAuto =  findViewById(R.id.competation_dealer_autocompletetextview);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.soSalesRecyclerView);
        okButton = findViewById(R.id.okButton);
        details = findViewById(R.id.details) ;
        uploadNewSales = findViewById(R.id.uploadNewSales) ;
        lastsalesdetails = findViewById(R.id.lastsalesdetails) ;
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // Puts the navigation drawer fragment into its container before the toggle below is wired
        // to the DrawerLayout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Sellout");
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);

        // The ids must be loaded before dealerCodeVolly runs, because its getParams sends
        // branchIddb.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        dealerCodeVolly();

        DrawerLayout drawerLayout = findViewById(R.id.jso_order_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Three outcomes: an empty field gets a prompt; a code not in dealerArrayList hides the
        // upload button and flags the field; a known code starts the server lookup.
        okButton.setOnClickListener(v -> {
            String ndwdcode = ndwdcodeAuto.getText().toString() ;
            if (!ndwdcode.isEmpty()) {
                // contains uses exact, case-sensitive equality. If the list holds "AB12" and the
                // user types "ab12", the code is rejected here, even though later steps upper-case
                // the text.
                if (dealerArrayList.contains(ndwdcode)) {
                    NDWDInfoVolly(ndwdcode);
                } else {
                    uploadNewSales.setVisibility(View.GONE);
                    ndwdcodeAuto.setError("Entered ndwd code not available!");
                }
            } else {
                ndwdcodeAuto.setError("Please Enter NDWD-CODE");
            }
        });


        uploadNewSales.setOnClickListener(v -> {
            // Typed text can change after a lookup, so it is compared again. If "AB12" was
            // confirmed, "ab12" still passes because it is upper-cased first; any other code, or
            // no confirmed code yet, leaves the tap without effect.
            if(!ndwdcodeAuto.getText().toString().isEmpty() && ndwdcodeAuto.getText().toString().toUpperCase().equals(confirmedCode)) {
                Intent intent = new Intent(SOSellOutActivity.this, UploadSoSaleOutActivity.class);
                intent.putExtra("NDWDCodes", ndwdcodeAuto.getText().toString().toUpperCase());
                // Sends either the user's own id or the empId of the last row listed, as set in
                // listSOOderSaleOut.
                intent.putExtra("empID", lastVisitBy);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server for the given dealer's sell-out rows for this user, then rebuilds the list
     * and the "last sale" summary from the reply.
     */
    public void listSOOderSaleOut(String ndwdcode) {
        HostFile hostFile = new HostFile();
        RequestQueue requestQueue = getRequestQueue();
        // The queue's cache is cleared, and caching is disabled below, so results always
        // come from the server.
        requestQueue.getCache().clear();
        // Old rows are removed and the current adapter is told before the request goes out, so the
        // previous dealer's rows do not stay on screen while waiting.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Reset first so that when the reply has no rows, the upload screen gets the user's own
        // id.
        lastVisitBy = empIdDb;
        String url = hostFile.psr_listCSMSSellOut();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    System.out.println("psr_listCSMSSellOut = " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        NDWDCodes = jsonObject.optString("NDWDCode");

                        // Rows are read only when status is "Y", compared without regard to case;
                        // any other status leaves the list empty and shows the summary
                        // placeholder.
                        if (status.equalsIgnoreCase("Y")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("listSOCSMSSellOut");

                            // Each row is added with type "view", so the adapter uses the
                            // read-only layout and no add field is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                mQty = object.optString("qty");
                                mModel = object.optString("modelNo");
                                mCategory = object.optString("tCategory");
                                mDate = object.optString("lastDate");
                                lastVisitBy = object.optString("empId");
                                lastVisitByName = object.optString("empName");
                                maddQty = object.optString("addQty");
                                dataList.add(new SOSaleoutDataObject(mCategory, mModel, mQty, maddQty, "view"));

                            }
                            // A new adapter and a one-column vertical layout manager are set on
                            // each successful reply, over the same dataList.
                            adapter = new SOSaleoutRecyclerView(this, dataList, this);
                            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            recyclerview.setLayoutManager(layoutManager);
                            recyclerview.setAdapter(adapter);
                            // Built from the last parsed row. With an empty array, lastVisitBy is
                            // the user's own id, and lastVisitByName and mDate keep their earlier
                            // values, null if never set.
                            lastsalesdetails.setText("Last Sale-out by " + lastVisitBy + "( " + lastVisitByName + " )" + "Date " + mDate);
                        } else {
                            lastsalesdetails.setText("Last sale :");
                            Toast.makeText(SOSellOutActivity.this, "Sale data not available, Click Add button for new entry", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A malformed reply is only logged; rows added before the failure stay in
                        // dataList, but no new adapter is set.
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Every failure shows the same toast; the type checks below only decide which
                    // stack trace gets printed.
                    Toast.makeText(SOSellOutActivity.this, "Sale data could not be loaded, please try again", Toast.LENGTH_SHORT).show();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();

                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();

                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();

                    } else if (error instanceof ServerError) {
                        error.printStackTrace();

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                    }
                }) {
            // Sent as form parameters of the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("NDWDCode", ndwdcode);
                map.put("empId", empIdDb);
                System.out.println("param = " + map);
                return map;
            }
        };
        // Caching is turned off and each try gets a 30-second timeout, with Volley's default retry
        // count and backoff.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up one dealer code on the server behind a blocking progress dialog; the reply is
     * parsed by NDWDInfoAsync.
     */
    public void NDWDInfoVolly(String ndwdcode) {
        progressDialog = ProgressDialog.show(SOSellOutActivity.this, "", "Please Wait...");

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        HostFile hostFile = new HostFile();
        String url = hostFile.NDWDCodeInfo();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    ndwdCodeResponse = response;
                    // The code is taken from the captured argument only when a reply arrives, so
                    // lookupCode always matches the code that was actually sent.
                    lookupCode = ndwdcode;
                    progressDialog.dismiss();
                    System.out.println("XXX response = " + ndwdCodeResponse);
                    // Parsing runs on a background thread; onPostExecute then updates the views on
                    // the main thread.
                    new NDWDInfoAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    // NoConnectionError is a subclass of Volley's NetworkError, so it is tested
                    // before NetworkError; otherwise it would get the "network_error" dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "server_error");

                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "");

                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "time_out");

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("NDWDCode", ndwdcode);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the lookup reply stored in ndwdCodeResponse and then either shows the dealer and
     * loads its rows, or resets the screen.
     */
    public class NDWDInfoAsync extends AsyncTask<Void, Void, Void> {
        String dealerName, dealerAddress, fisCount, NWDCode, branchId, status, city ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reply without "msg" throws before status is set, which leads to the failure
                // branch. status is set before the dealer fields, so if a later getString throws,
                // the success branch still runs with the remaining fields null.
                JSONObject job = new JSONObject(ndwdCodeResponse);
                status = job.getString("msg");
                if (status.equalsIgnoreCase("Success")) {
                    dealerName = job.getString("dealerName");
                    dealerAddress = job.getString("address");
                    fisCount = job.optString("empStatus");
                    NWDCode = job.optString("NDWDCode");
                    branchId = job.optString("branch");
                    city = job.optString("city") ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The constant is compared first so a null status simply fails the test.
            if ("Success".equalsIgnoreCase(status)) {
                details.setText("NDWDCode-"+NWDCode+ " FIS : "+fisCount+" Dealer: "+dealerName+" Branch: "+branchId);
                // Confirms the code from the request that was answered, while the row query below
                // uses whatever text is in the field now.
                confirmedCode = lookupCode.toUpperCase();
                uploadNewSales.setVisibility(View.VISIBLE);
                listSOOderSaleOut(ndwdcodeAuto.getText().toString().toUpperCase());

            } else {
                // The failure path puts a new adapter on the emptied list and hides the upload
                // button; confirmedCode keeps any earlier value.
                adapter = new SOSaleoutRecyclerView(SOSellOutActivity.this, dataList, SOSellOutActivity.this);
                recyclerview.setAdapter(adapter);
                details.setText("details");
                lastsalesdetails.setText("last Sale:");
                dataList.clear();
                adapter.notifyDataSetChanged();
                uploadNewSales.setVisibility(View.GONE);
                Toast.makeText(SOSellOutActivity.this, "NDWD-CODE not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches every dealer code for the user's branch and hands the raw reply to DealerCodeAsync.
     * The shared lists are cleared first, so the OK check fails for every code until the reply is
     * parsed.
     */
    public void dealerCodeVolly() {
        final ProgressDialog progressDialog = ProgressDialog.show(SOSellOutActivity.this, "", "Please Wait...");
        dealerCodeUrl = hostFile.dealerBranchwise();
        dealerArrayList.clear();
        dealernameArrayList.clear();
        dealerAddressArrayList.clear();
        System.out.println("Url dealer = " + dealerCodeUrl);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                response -> {
                    progressDialog.dismiss();
                    // The byte body is decoded with the platform default charset.
                    dealerCodeResponseFromVolly = new String(response.data);
                    System.out.println("XXX response dealer = " + dealerCodeResponseFromVolly);
                    new DealerCodeAsync().execute();
                },

                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "server_error");

                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "");

                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "time_out");

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(SOSellOutActivity.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("branchId", branchIddb);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        // Goes through VolleySingleton's queue rather than getRequestQueue, so stopping the
        // activity's own queue in onDestroy does not affect this request.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the dealer list into its own lists off the main thread; onPostExecute then copies
     * them into the shared lists, so those lists and the dropdown adapter are only changed on the
     * main thread.
     */
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void> {
        String ndwdCodeResponse, dealername, status, dealeraddress;
        ArrayList<String> codes = new ArrayList<>(), names = new ArrayList<>(), addresses = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(dealerCodeResponseFromVolly);
                status = jsonObject.getString("status");
                // getString throws if a row lacks any of the three keys, which ends the loop. Rows
                // read before that stay in the local lists and are still published, because status
                // is already "Y".
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listBranchwiseDealer");

                    for(int i=0; i<jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ndwdCodeResponse = object.getString("NDWDCode");
                        dealername = object.getString("dealerName");
                        dealeraddress = object.getString("address");

                        names.add(dealername);
                        addresses.add(dealeraddress);
                        codes.add(ndwdCodeResponse);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null status, from a reply that failed to parse, also reaches the else branch.
            if ("Y".equalsIgnoreCase(status)) {
                dealerArrayList.clear();
                dealerArrayList.addAll(codes);
                dealernameArrayList.clear();
                dealernameArrayList.addAll(names);
                dealerAddressArrayList.clear();
                dealerAddressArrayList.addAll(addresses);
                // The adapter is built over dealerArrayList itself, so the dropdown shows the
                // codes just copied in.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        SOSellOutActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerArrayList);
                ndwdcodeAuto.setAdapter(adapter);
                ndwdcodeAuto.setOnClickListener(view -> ndwdcodeAuto.showDropDown());
                // Suggestions appear after one typed character, and a tap on the field opens the
                // full list.
                ndwdcodeAuto.setThreshold(1);
                ndwdcodeAuto.setOnItemClickListener((parent, view, position, id) -> {
                    String selection = dealerArrayList.get(position).trim();
                    // The text placed in the field is the item actually shown at this position in
                    // the dropdown, as parent.getItemAtPosition returns it.
                    String  selectdealer= (String) parent.getItemAtPosition(position);
                    dealer_ndwdCode = selectdealer ;
                    ndwdcodeAuto.setText(dealer_ndwdCode);
                    System.out.println("Selected = " + selection);
                    // hide the keyboard once the chosen code matches a known dealer
                    for (int i = 0; i < dealerArrayList.size(); i++) {

                        // The match here trims and ignores case, unlike the exact contains check
                        // on the OK button.
                        if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ndwdcodeAuto.getWindowToken(), 0);
                        }
                    }

                });
            } else {
                // Shown when the reply has no "Y" status or could not be parsed at all.
                Toast.makeText(SOSellOutActivity.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created on first use and then shared by listSOOderSaleOut and NDWDInfoVolly.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the activity's own queue when the screen is destroyed; the queue is only present
        // if one of those two requests was made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Left empty, so taps on a row's add field have no effect here.
     */
    @Override
    public void onItemClick(String category, String model) {

    }
}
