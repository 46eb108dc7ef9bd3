/*
 * Looks up order shipments for one dealer by walking the user through three chained autocomplete
 * fields: distributor, then dealer, then dealer address. Each selection posts a Volley request
 * whose raw body is stored in a field and parsed by a matching AsyncTask. That task binds the next
 * dropdown and wires its click handler to start the following request. Choosing an address records
 * the dealer id that the add button and onResume pass to listOrderShipmentAfterSave, which fills
 * the RecyclerView. The dropdown lists, the response strings and the single progressDialog field
 * are shared between the requests and the tasks.
 */
package galmevio.pi.JsoModulNew;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.JsoModulNew.Adapters.OrderShipmentListAdapter;
import galmevio.pi.JsoModulNew.model.DealerListModel;
import galmevio.pi.JsoModulNew.model.ListOrderModel;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSOOrderShipmentActvity extends AppCompatActivity {
    AutoCompleteTextView distributorAuto,dealerAuto,address;
    Button add_button;
    LinearLayout category_layout;
    RecyclerView orderShipRecycler;
    OrderShipmentListAdapter orederItemListAdapter;
    TextView ndwcode;
    /**
     * Filled from the stored login record in onCreate and sent as request parameters; they stay
     * null when no UserLogin data exists.
     */
    String empIdDb,appidParam,branchIdParam, NDWDCodeParam,dealeridParam;
    /**
     * Raw response bodies kept between a Volley callback and the AsyncTask that parses them. The
     * task reads the field when it runs, not a copy taken when the request was sent. modelUrl and
     * categoryUrl are each reused by more than one request method.
     */
    String modelUrl,categoryUrl,categoryResponseFromVolly,modelResponseFromVolly,subCatResponseFromVolly;
    /**
     * distributerId holds the id of the last matched distributor and is posted with the shipment
     * query. "xyz" in dealerIDSeelected marks that no address has been picked yet; the add button
     * and onResume test for it before querying.
     */
    String distributerId=null,dealerIDSeelected= "xyz";
    /**
     * Kept in the same order as distributerName: the dropdown shows the names, and this list maps
     * a chosen name back to its distributor id.
     */
    ArrayList<DealerListModel>distributerList=new ArrayList<>();
    ArrayList<ListOrderModel>listOrderModels=new ArrayList<>();
    ArrayList<String>distributerName=new ArrayList<>();
    /**
     * Dealer names shown in the dealer dropdown; the adapter is built over this list, so clearing
     * it also empties the dropdown.
     */
    ArrayList<String>dealerList=new ArrayList<>();
    /**
     * addresslist, dealerIDList and dealerNDWCODE are parallel: index i of each comes from element
     * i of the address response, so a position found in addresslist picks the id and code of the
     * same row.
     */
    ArrayList<String>addresslist=new ArrayList<>();
    ArrayList<String>dealerIDList=new ArrayList<>();
    ArrayList<String>dealerNDWCODE=new ArrayList<>();
    /**
     * Reassigned by every request method, so only the most recently shown dialog is reachable;
     * each success or error path dismisses whichever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;
    HostFile hostFile=new HostFile();
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    Spinner orderStatus;
    /**
     * Spinner labels; the selected label itself, such as "Partially close", is posted as the
     * orderStatus filter.
     */
    ArrayList<String>orderType=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsoorder_shipment_actvity);
        distributorAuto=findViewById(R.id.distributor_autocomplete);
        dealerAuto=findViewById(R.id.dealer_autocomplete);
        address=findViewById(R.id.address);
        add_button=findViewById(R.id.add_button);
        category_layout=findViewById(R.id.category_layout);
        orderShipRecycler=findViewById(R.id.orderShipRecycler);
        ndwcode=findViewById(R.id.ndwcode);
        orderStatus=findViewById(R.id.orderStatus);
        // "All" is added first, so the spinner starts on it and the first shipment query asks for
        // every status unless the user changes it.
        orderType.add("All");
        orderType.add("Open");
        orderType.add("Close");
        orderType.add("Partially close");
        ArrayAdapter<String> ordertypeadapter = new ArrayAdapter<String>(JSOOrderShipmentActvity.this,android.R.layout.simple_spinner_item,orderType);
        ordertypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderStatus.setAdapter(ordertypeadapter);
        orderStatus.setAdapter(ordertypeadapter);
        // Login values are read only when the UserLogin table has data, taking the record keyed
        // "1"; otherwise the parameters built from them stay null.
        if (db.data_exists("UserLogin")){
            loginData=loginDataMapper.getInfo("1");
            empIdDb= loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        // Clearing the distributor field, for example by deleting its last character, reloads the
        // distributor list, which also blanks the dealer and address fields. Any non-empty text
        // leaves the lists as they are.
        distributorAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(distributorAuto.getText().length()==0){
                    distributoreVolley();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Initial load of distributors; the dealer and address dropdowns fill only after a
        // selection in the field before them.
        distributoreVolley();
        // The query runs only when an address has been picked and its dealer id is still in
        // dealerIDList. A new dealer or distributor lookup clears that list, so an id left from an
        // earlier pick is rejected with the "right dealer" prompt until an address is picked
        // again.
        add_button.setOnClickListener(view -> {
            if (dealerIDSeelected.isEmpty() || dealerIDSeelected.equals("xyz")){
                Toast.makeText(this, "Please select required data", Toast.LENGTH_SHORT).show();
            }
            else if (dealerIDList.contains(dealerIDSeelected)) {
               listOrderShipmentAfterSave(dealerIDSeelected);
            }
            else {

                Toast.makeText(this, "Please select right dealer", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Re-runs the shipment query whenever the activity returns to the foreground with an address
     * already chosen, so the list is reloaded after another screen returns here. On the first
     * resume after onCreate the marker is still "xyz" and nothing is fetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume","Called");
        if (!dealerIDSeelected.equals("xyz")){
            if (dealerIDList.contains(dealerIDSeelected)) {
                listOrderShipmentAfterSave(dealerIDSeelected);
            }
            else {

                Toast.makeText(this, "Please select right dealer", Toast.LENGTH_SHORT).show();
            }
        }
        Log.e("dealerIDSeelected++++",dealerIDSeelected);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause","Called");
    }

    /**
     * Posts the employee id to the distributor endpoint. Before sending, it blanks the dealer and
     * address fields and empties both distributor lists, because DistributerAsynkTast only appends
     * to them; without the clear, a reload would show each name twice.
     */
    public void distributoreVolley(){
        progressDialog = ProgressDialog.show(JSOOrderShipmentActvity.this, "", "Please Wait...");
        // A fresh RequestQueue is created per call and its cache cleared; together with
        // setShouldCache(false) below, each call goes to the server.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        dealerAuto.setText("");
        address.setText("");
        distributerList.clear();
        distributerName.clear();

        categoryUrl = hostFile.getJsolistdistributer();
        System.out.println("Url " + categoryUrl);


        StringRequest sr = new
                StringRequest(Request.Method.POST, categoryUrl, response -> {
                    categoryResponseFromVolly = response;
                    System.out.println("distributoreResponce " + categoryResponseFromVolly);

                    // Parsing and list filling happen in DistributerAsynkTast; the progress dialog
                    // stays up until its onPostExecute dismisses it.
                    DistributerAsynkTast distributerAsynkTast = new DistributerAsynkTast();
                    distributerAsynkTast.execute();

                }, error -> {
                    // Every error kind only prints its stack trace; the dialog closes and the
                    // dropdown keeps whatever adapter it had.
                    progressDialog.dismiss();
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                // Only the employee id is sent; it is null when no login record was found.
                MyData.put("empId", empIdDb);
                System.out.println("param = "+MyData);
                return MyData;
            }
        };
        sr.setShouldCache(false);
        // 30000 ms timeout with one retry; with a backoff multiplier of 1.0 Volley grows the
        // timeout by its own size, so the retry waits up to 60000 ms. The other request methods
        // use the same policy.
        sr.setRetryPolicy(new
                DefaultRetryPolicy(30000
                , 1, 1.0f));
        queue.add(sr);


    }

    /**
     * Fetches dealers for the chosen distributor, posting its id with the employee and app ids.
     * distributorId is whatever the distributor click handler last matched, and is null if no name
     * has matched yet.
     */
    public void getDealerList(final String distributorId){
        progressDialog = ProgressDialog.show(JSOOrderShipmentActvity.this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        modelUrl = hostFile.getDealerList();
        System.out.println("Url " + modelUrl);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                subCatResponseFromVolly = response;
                System.out.println("Dealer_Respoonce"+subCatResponseFromVolly);
                // All three dealer-related lists are emptied before parsing. Emptying dealerIDList
                // means an address picked under the previous distributor no longer passes the
                // add-button check.
                dealerList.clear();
                dealerIDList.clear();
                dealerNDWCODE.clear();

                try {
                    JSONObject jsonObject = new JSONObject(subCatResponseFromVolly);
                    String respo = jsonObject.getString("status");
                    // On an "N" status the dropdown is rebound to the just-emptied dealerList, so
                    // it shows no stale dealers. A body that is not JSON or lacks "status" ends in
                    // the empty catch below with no message.
                    if (respo.equalsIgnoreCase("N")){
                        ArrayAdapter<String> dilertypeadapter = new ArrayAdapter<String>(JSOOrderShipmentActvity.this,android.R.layout.simple_spinner_dropdown_item,dealerList){
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView txtvw = (TextView) view;
                                txtvw.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));

                                if (position == 0) {
                                    txtvw.setTextColor(Color.GRAY);
                                } else {
                                    txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return view;

                            }
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextSize(14);
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                                return view;
                            }
                        };
                        dealerAuto.setAdapter(dilertypeadapter);
                    }
                }catch (Exception e){

                }



                // DealerListAsyncTask runs for every response, including "N" and unparseable ones;
                // it parses the same body again and dismisses the dialog.
                DealerListAsyncTask dealerListAsyncTask = new DealerListAsyncTask();
                dealerListAsyncTask.execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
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

            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                MyData.put("distributorId", distributorId);
                MyData.put("empId", empIdDb);
                MyData.put("appId", appidParam);
                System.out.println("param = "+MyData);
                return MyData;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(30000
                , 1, 1.0f));
        queue.add(stringRequest);

    }

    /**
     * Fetches the addresses of a dealer, identified by its displayed name rather than an id,
     * together with the employee and app ids. The dialog shown here is dismissed in
     * ModelWithRespectCategoryAsync.onPostExecute on success, or by the error listener.
     */
    public void getAddressDilerCategoryVolly(String dealerName) {
        progressDialog = ProgressDialog.show(JSOOrderShipmentActvity.this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        modelUrl = hostFile.getAddressDiler();
        System.out.println("Url " + modelUrl);
        StringRequest sr = new
                StringRequest(Request.Method.POST, modelUrl, response -> {
                    modelResponseFromVolly = response;
                    System.out.println("aagreesslist "+ modelResponseFromVolly);
                    // addresslist is emptied first because the task only appends to it.
                    addresslist.clear();
                    // keep ids and codes aligned with the address positions
                    dealerIDList.clear();
                    dealerNDWCODE.clear();

                    ModelWithRespectCategoryAsync modelWithRespectCategoryAsync = new ModelWithRespectCategoryAsync();
                    modelWithRespectCategoryAsync.execute();

                }, error -> {
                    progressDialog.dismiss();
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                MyData.put("dealerName", dealerName);
                MyData.put("empId", empIdDb);
                MyData.put("appId", appidParam);
                System.out.println("param = "+MyData);
                return MyData;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new
                DefaultRetryPolicy(30000
                , 1, 1.0f));
        queue.add(sr);

    }
    /**
     * Loads shipment rows for one dealer, posting the chosen distributor id, the dealer id and the
     * spinner's status label. Each response rebuilds the RecyclerView adapter, passing along the
     * current text of the distributor, dealer and address fields with the rows.
     */
    public void listOrderShipmentAfterSave(final String dealerID){
        progressDialog = ProgressDialog.show(JSOOrderShipmentActvity.this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        categoryUrl = hostFile.listPCSOrderShipment();
        System.out.println("Url " + categoryUrl);


        StringRequest sr = new
                StringRequest(Request.Method.POST, categoryUrl, response -> {
                    try {
                        // Rows are cleared before parsing so each query shows only its own result;
                        // on a non-"Y" status the list stays empty and the adapter built below
                        // shows no rows.
                        listOrderModels.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("listPCSOrdershipment");
                            // Each array element becomes one ListOrderModel with thirteen string
                            // fields. getString throws when a key is missing, which jumps to the
                            // catch and skips the adapter rebuild below.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ListOrderModel listOrderModel= new ListOrderModel();
                                listOrderModel.setShipmentQty(jsonObject1.getString("shipmentQty"));
                                listOrderModel.setSubCategory(jsonObject1.getString("subCategory"));
                                listOrderModel.setDroppedQty(jsonObject1.getString("droppedQty"));
                                listOrderModel.setOrderID(jsonObject1.getString("orderID"));
                                listOrderModel.setDistributorId(jsonObject1.getString("distributorId"));
                                listOrderModel.setDealerId(jsonObject1.getString("dealerId"));
                                listOrderModel.setSrno(jsonObject1.getString("srno"));
                                listOrderModel.setOrderQty(jsonObject1.getString("orderQty"));
                                listOrderModel.setOrderStatus(jsonObject1.getString("orderStatus"));
                                listOrderModel.setModel(jsonObject1.getString("model"));
                                listOrderModel.setCategory(jsonObject1.getString("category"));
                                listOrderModel.setPrice(jsonObject1.getString("price"));
                                listOrderModel.setOrderDate(jsonObject1.getString("orderDate"));
                                listOrderModels.add(listOrderModel);
                            }
                        }else {
                            Toast.makeText(JSOOrderShipmentActvity.this, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                        // The adapter receives the three field texts as they are when the response
                        // arrives, not as they were when the query was sent.
                        orederItemListAdapter=new OrderShipmentListAdapter(listOrderModels,JSOOrderShipmentActvity.this,
                                distributorAuto.getText().toString(),dealerAuto.getText().toString(),address.getText().toString());
                        orderShipRecycler.setHasFixedSize(true);
                        orderShipRecycler.setLayoutManager(new LinearLayoutManager(JSOOrderShipmentActvity.this));
                        orderShipRecycler.setAdapter(orederItemListAdapter);

                        // For an "N" status the adapter is bound a second time and notified, over
                        // the same empty list.
                        if (jsonObject.getString("status").equalsIgnoreCase("N")){
                            orederItemListAdapter=new OrderShipmentListAdapter(listOrderModels,JSOOrderShipmentActvity.this,
                                    distributorAuto.getText().toString(),dealerAuto.getText().toString(),address.getText().toString());
                            orderShipRecycler.setHasFixedSize(true);
                            orderShipRecycler.setLayoutManager(new LinearLayoutManager(JSOOrderShipmentActvity.this));
                            orderShipRecycler.setAdapter(orederItemListAdapter);
                            orederItemListAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    System.out.println("orderShipmentDatajson"+response);
                    // The dialog is dismissed after the try block, so it closes whether parsing
                    // succeeded or threw.
                    progressDialog.dismiss();

                }, error -> {
                    progressDialog.dismiss();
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                MyData.put("distributorId", distributerId);
                MyData.put("dealerId", dealerID);
                // getSelectedItem gives the label shown in the spinner, e.g. "Open", which is sent
                // as-is.
                MyData.put("orderStatus", orderStatus.getSelectedItem().toString());
                System.out.println("param = "+MyData);
                return MyData;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new
                DefaultRetryPolicy(30000
                , 1, 1.0f));
        queue.add(sr);
    }

    /**
     * Parses the address response into the three parallel lists off the main thread, then on the
     * main thread binds the addresses to the address field and wires its handlers.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void,Void,Void>{
        String modelNumber,status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject jsonObject=new JSONObject(modelResponseFromVolly);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDealerAddress");
                    // Each element adds its city, dealerId and NDWDCode at the same index of the
                    // three lists.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        modelNumber=jsonObject1.getString("city");
                        addresslist.add(modelNumber);
                        dealerIDList.add(jsonObject1.getString("dealerId"));
                        dealerNDWCODE.add(jsonObject1.getString("NDWDCode"));
                    }
                }else {
                    Toast.makeText(JSOOrderShipmentActvity.this, "Address not found", Toast.LENGTH_SHORT).show();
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
            // status stays null when the body could not be parsed; putting the literal first makes
            // that case false instead of throwing, and the field keeps its previous adapter.
            if ("Y".equalsIgnoreCase(status)) {
                // Dropdown row 0 is drawn gray and the others in the 54 percent black color; the
                // collapsed view uses 14sp centered text.
                ArrayAdapter<String> addressadapter = new ArrayAdapter<String>(JSOOrderShipmentActvity.this,android.R.layout.simple_spinner_dropdown_item,addresslist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView txtvw = (TextView) view;
                        txtvw.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            txtvw.setTextColor(Color.GRAY);
                        } else {
                            txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;

                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                address.setAdapter(addressadapter);

                // Tapping the field opens the full list, and a threshold of 1 starts filtering
                // from the first typed character.
                address.setOnClickListener(view -> {
                    address.showDropDown();
                });
                address.setThreshold(1);
                // for selecting address auto complete textview and it's data
                address.setOnItemClickListener((adapterView, view, i, l) -> {
                    Object item = adapterView.getItemAtPosition(i);
                    String carName = null;
                    if (item instanceof String) {
                        carName = (String) item;
                    }
                    // The click position refers to the filtered dropdown, which can differ from
                    // the index in addresslist, so the index is found again by text. With
                    // duplicate cities the first match wins: for [A, B, A], picking either A
                    // selects dealerIDList.get(0).
                    i = addresslist.indexOf(carName);
                    dealerIDSeelected=dealerIDList.get(i);
                    ndwcode.setText(dealerNDWCODE.get(i));
                    address.setText(carName);


                });
                // On focus loss, text that does not exactly (case-sensitively) equal one of the
                // adapter's items is cleared with a toast, so the field keeps only a listed
                // address. dealerIDSeelected keeps its earlier value.
                address.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus) {
                        boolean found = false;
                        String selecteditem = address.getText().toString();
                        ListAdapter adapter = address.getAdapter();
                        for(int j = 0; j < adapter.getCount(); j++) {
                            if(selecteditem.compareTo(adapter.getItem(j).toString()) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if(!found) {
                            Toast.makeText(JSOOrderShipmentActvity.this, "Address not found.", Toast.LENGTH_SHORT).show();
                            address.setText("");
                        }
                    }
                });
            }
        }
    }
    /**
     * Parses the distributor response into distributerList and distributerName, then binds the
     * names to the distributor field and wires selection, which starts the dealer lookup.
     */
    public  class DistributerAsynkTast extends AsyncTask<Void,Void,Void>{
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject jsonObject=new JSONObject(categoryResponseFromVolly);
                status=jsonObject.getString("status");
                // Names and models are appended in the same order, so index i of both lists refers
                // to the same distributor.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDistributor");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        DealerListModel dealerListModel=new DealerListModel();
                        dealerListModel.setDistributorId(jsonObject1.getString("distributorId"));
                        dealerListModel.setDistributorName(jsonObject1.getString("distributorName"));
                        distributerName.add(jsonObject1.getString("distributorName"));
                        distributerList.add(dealerListModel);
                    }
                }else {
                    Toast.makeText(JSOOrderShipmentActvity.this, "Distributor not found", Toast.LENGTH_SHORT).show();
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
            // Same null-tolerant status check as in the address task: a parse failure leaves the
            // field's adapter unchanged.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> distributorAdapter = new ArrayAdapter<String>(JSOOrderShipmentActvity.this,android.R.layout.simple_spinner_dropdown_item,distributerName) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView txtvw = (TextView) view;
                        txtvw.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            txtvw.setTextColor(Color.GRAY);
                        } else {
                            txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;

                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                distributorAuto.setAdapter(distributorAdapter);

                distributorAuto.setOnClickListener(view -> {
                    distributorAuto.showDropDown();
                });
                distributorAuto.setThreshold(1);
                // for selecting distributor auto complete textview and loading its dealers
                distributorAuto.setOnItemClickListener((adapterView, view, i, l) -> {
                    Object item = adapterView.getItemAtPosition(i);
                    String distributerSelectName = null;
                    if (item instanceof String) {
                        distributerSelectName = (String) item;
                        // The loop does not stop at the first match, so with duplicate names the
                        // last one wins: for names [X, Y, X], picking X sets the id from index 2.
                        // If no name matches, distributerId keeps its previous value.
                        for (int j=0;j<distributerList.size();j++){
                            if (distributerList.get(j).getDistributorName().equals(distributerSelectName)){
                                distributerId=distributerList.get(j).getDistributorId();
                            }
                            else {
                                Log.e("distributerId_not",""+distributerId);
                            }
                        }

                        // The text set here is non-empty, so the TextWatcher does not reload
                        // distributors; the cursor is then moved to the end.
                        distributorAuto.setText(distributerSelectName);
                        distributorAuto.setSelection(distributorAuto.getText().length());
                        // dealerList is emptied before the request so the dealer dropdown shows
                        // nothing stale while it loads.
                        dealerList.clear();
                        getDealerList(distributerId);
                    }

                });
                // Leaving the field with text that matches no listed distributor clears it, and
                // the empty text makes the TextWatcher reload the distributor list.
                distributorAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus) {
                        boolean found = false;
                        String selecteditem = distributorAuto.getText().toString();
                        ListAdapter adapter = distributorAuto.getAdapter();
                        for(int j = 0; j < adapter.getCount(); j++) {
                            if(selecteditem.compareTo(adapter.getItem(j).toString()) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if(!found) {
                            Toast.makeText(JSOOrderShipmentActvity.this, "Distributor not found.", Toast.LENGTH_SHORT).show();
                            distributorAuto.setText("");
                        }
                    }
                });
            }
        }
    }
    /**
     * Parses again the dealer response already handled in getDealerList, fills dealerList with
     * dealer names, and on a "Y" status binds it to the dealer field with handlers that start the
     * address lookup.
     */
    public class DealerListAsyncTask extends AsyncTask<Void,Void,Void>{
        String subcategory,status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{
                JSONObject jsonObject=new JSONObject(subCatResponseFromVolly);
                status=jsonObject.getString("status");
                // Cleared again here because this parse runs after the response handler and only
                // appends names.
                dealerList.clear();
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDealer");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        subcategory=jsonObject1.getString("dealerName");
                        dealerList.add(subcategory);



                    }
                }else {
                    Toast.makeText(JSOOrderShipmentActvity.this, "Dealer not found", Toast.LENGTH_SHORT).show();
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
            // Any other status or a parse failure leaves the adapter set in getDealerList or
            // earlier in place; the dialog is still dismissed above.
            if ("Y".equalsIgnoreCase(status)){
                ArrayAdapter<String> dilertypeadapter = new ArrayAdapter<String>(JSOOrderShipmentActvity.this,android.R.layout.simple_spinner_dropdown_item,dealerList){
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView txtvw = (TextView) view;
                        txtvw.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            txtvw.setTextColor(Color.GRAY);
                        } else {
                            txtvw.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;

                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                dealerAuto.setAdapter(dilertypeadapter);

                dealerAuto.setOnClickListener(view -> {
                    dealerAuto.showDropDown();
                });
                dealerAuto.setThreshold(1);
                // for selecting dealer auto complete textview and loading its addresses
                dealerAuto.setOnItemClickListener((adapterView, view, i, l) -> {
                    Object item = adapterView.getItemAtPosition(i);
                    String dealerCityName = null;
                    if (item instanceof String) {
                        dealerCityName = (String) item;

                        // Picking a dealer blanks the address field and requests that dealer's
                        // addresses by name; the reply replaces the dealer ids the add button
                        // checks against.
                        address.setText("");
                        getAddressDilerCategoryVolly(dealerCityName);
                        dealerAuto.setText(dealerCityName);

                    }

                });
                // Text that matches no listed dealer is cleared on focus loss; unlike the
                // distributor field, this triggers no reload.
                dealerAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus) {
                        boolean found = false;
                        String selecteditem = dealerAuto.getText().toString();
                        ListAdapter adapter = dealerAuto.getAdapter();
                        for(int j = 0; j < adapter.getCount(); j++) {
                            if(selecteditem.compareTo(adapter.getItem(j).toString()) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if(!found) {
                            Toast.makeText(JSOOrderShipmentActvity.this, "Dealer not found.", Toast.LENGTH_SHORT).show();
                            dealerAuto.setText("");
                        }
                    }
                });
            }
        }
    }

}
