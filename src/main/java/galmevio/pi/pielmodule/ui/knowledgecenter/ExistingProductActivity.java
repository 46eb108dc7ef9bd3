/*
 * Drives a four-step lookup screen: three AutoCompleteTextView dropdowns are filled one after
 * another from POST requests, and a search button sends the three chosen values to fetch matching
 * entries shown in a RecyclerView that a SearchView filters. The product list loads in onCreate
 * when a UserLogin record exists. Picking a product requests the kc type list, picking a kc type
 * requests the content types, and the search button checks all three fields before calling
 * getContentList. Each Volley reply stores its raw body in the shared productTyperesponse field;
 * for the dropdowns an AsyncTask parses it on a worker thread into a shared list and builds the
 * adapter back on the UI thread, while the search reply is parsed in the listener into searchList,
 * which backs a new KnowledgeCenterAdapter each time.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SearchView;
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
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.KnowledgeCenterAdapter;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself to each KnowledgeCenterAdapter it builds, as both the context and the
 * selection listener.
 */
public class ExistingProductActivity extends AppCompatActivity implements KnowledgeCenterAdapter.KwoledgeCenterListner {
    /**
     * Every call in this class passes the activity and a tag string; the empty tag is used both at
     * startup and for a NoConnectionError during search.
     */
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    HostFile hostFile=new HostFile();
    AutoCompleteTextView productType,autokctype,contentType;
    TextView search;
    /**
     * monthYear and category are set when a kc type is picked and are what getfileType sends.
     * productTyperesponse holds the raw body of whichever of the four requests answered last, and
     * each parsing task reads it from here. The login values are filled in onCreate.
     */
    String monthYear,category,contectType1="",selectedProduct,empIdDb,branchIdParam,dealeridParam,appidParam,NDWDCodeParam,productTyperesponse;
    KnowledgeCenterAdapter kwoledgeCenterRecyclerAdapter;
    /**
     * Shown by getProductList and getContentList and reassigned each time, so a dismiss acts on
     * the dialog shown most recently.
     */
    ProgressDialog progressDialog;
    RecyclerView content_recycler;
    SearchView searchView;
    /**
     * productList, listKcType and listcontentType back the three dropdown adapters and are cleared
     * and refilled by their parsing tasks only on a "Y" reply; searchList backs the results
     * adapter.
     */
    ArrayList<String> productList = new ArrayList<>();
    ArrayList<ListKCSearchModel> searchList = new ArrayList<>();
    ArrayList<String> listcontentType = new ArrayList<>();
    ArrayList<String> listKcType = new ArrayList<>();
    LinearLayout linearlayout;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_exixting_product);
        productType=findViewById(R.id.producttype);
        autokctype=findViewById(R.id.autokctype);
        contentType=findViewById(R.id.autocontenttype);
        search=findViewById(R.id.search);
        content_recycler=findViewById(R.id.content_recycler);
        searchView=findViewById(R.id.searchView);
        linearlayout=findViewById(R.id.linear_lauout);

        // Called before any request, with the same empty tag that the search error listener uses
        // for NoConnectionError.
        interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "");

        // Without a stored UserLogin record the login fields stay null and getProductList never
        // runs, so the product field never gets a dropdown and the rest of the chain cannot start.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
            getProductList();
        }
        // Links the SearchView to this activity's searchable configuration, and the maximum width
        // lets it stretch across the whole row.
        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both callbacks push the text through the results adapter's filter, so the list narrows
        // as the user types as well as on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                kwoledgeCenterRecyclerAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView free to run its default submit action
                // after filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                kwoledgeCenterRecyclerAdapter.getFilter().filter(newText);
                // Returning false lets the SearchView still show suggestions if it has any.
                return false;
            }
        });
        // Checks the fields in dropdown order and stops at the first empty one, so only one error
        // shows at a time. For example, with a product chosen but kc type and content type empty,
        // only autokctype gets an error and no request is sent.
        search.setOnClickListener(v -> {
            if (productType.getText().toString().isEmpty()){
                productType.setError("Please select product !");
            }
            else if (autokctype.getText().toString().isEmpty()){
                autokctype.setError("Please select Year type !");
            }
            else if (contentType.getText().toString().isEmpty()){
                contentType.setError("Please select Content type !");
            }
            else {
                // The content type text is sent as both fileType and searchText.
                getContentList(contentType.getText().toString());
            }

        });
        // Until the kc type list loads, a tap only warns when no product is chosen. The literal
        // text "null" counts as empty, just like a blank field. GetkcLsitAsynkTast later replaces
        // this listener with one that opens the dropdown.
        autokctype.setOnClickListener(view -> {
            String product = productType.getText().toString();
            if (product.equalsIgnoreCase("") || product.equalsIgnoreCase("null")){
                Toast.makeText(ExistingProductActivity.this, "Please Select category first", Toast.LENGTH_SHORT).show();
            }
        });
        // Checks product first, then kc type, and warns about the first one missing.
        // GetfileTypeAsynkTast replaces this listener with a dropdown opener once content types
        // load.
        contentType.setOnClickListener(view -> {
            String product = productType.getText().toString();
            String selectCategore = autokctype.getText().toString();
            if (product.equalsIgnoreCase("") || product.equalsIgnoreCase("null")){
                Toast.makeText(ExistingProductActivity.this, "Please Select category first", Toast.LENGTH_SHORT).show();
            }
            else if (selectCategore.equalsIgnoreCase("") || selectCategore.equalsIgnoreCase("null")) {
                Toast.makeText(ExistingProductActivity.this, "Please Select month/year first", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The adapter only exists after a successful search
        if (kwoledgeCenterRecyclerAdapter != null) {
            // Runs each time the activity returns after being stopped, so timeSpend is called once
            // per return.
            kwoledgeCenterRecyclerAdapter.timeSpend();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs a marker; result handling is otherwise left to the superclass.
        System.out.println("aaaaaaaaa = "+ 55);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDataselected(ListKCSearchModel productformModel) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Posts the three chosen values to the search endpoint and rebuilds the results list from the
     * reply. The field text is read inside getParams, which Volley calls while building the
     * request body before sending. The fields therefore still hold the user's choices, and the
     * response handler clears them only afterwards.
     */
    public void getContentList(String contectType) {
        // The dialog is dismissed as any reply arrives and in the error listener.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // A new queue is made on each call. Clearing its cache, together with
        // setShouldCache(false) below, means the reply always comes from the network.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String webURL;
        webURL = hostFile.piellistKCSearch();
        System.out.println("Url " + webURL);
        StringRequest stringRequestSSO = new StringRequest(Request.Method.POST, webURL, distributoreResponce -> {
            // Kept in the shared field even though this reply is parsed right here rather than in
            // a task.
            productTyperesponse = distributoreResponce;
            System.out.println("distributoreResponce " + distributoreResponce);
            progressDialog.dismiss();
            try {

                // A body that is not JSON or lacks "status" throws here. The catch only prints the
                // trace, so the screen stays as it was, with the dialog already dismissed.
                JSONObject jsonObject = new JSONObject(productTyperesponse);
                String status = jsonObject.getString("status");

                // Emptied before the status is checked, so earlier results are dropped whatever
                // the status turns out to be.
                searchList.clear();
                if (status.equalsIgnoreCase("Y")) {
                    progressDialog.dismiss();
                    JSONArray jsonArray = jsonObject.getJSONArray("listKCSearch");
                    // Each element needs all seven keys. getString throws on a missing key, which
                    // ends the loop and skips the adapter setup below, leaving only the items
                    // parsed so far in searchList.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        ListKCSearchModel kcSearchModel = new ListKCSearchModel();
                        JSONObject explrObject = jsonArray.getJSONObject(j);

                        kcSearchModel.setDescription(explrObject.getString("description"));
                        kcSearchModel.setFileType(explrObject.getString("fileType"));
                        kcSearchModel.setFilNname(explrObject.getString("filNname"));
                        kcSearchModel.setKcId(explrObject.getString("kcId"));
                        kcSearchModel.setKcType(explrObject.getString("kcType"));
                        kcSearchModel.setLink(explrObject.getString("link"));
                        kcSearchModel.setProduct(explrObject.getString("product"));
                        searchList.add(kcSearchModel);
                    }
                    // A fresh adapter is built on every "Y" reply, even one with zero items, and
                    // it replaces the adapter that the SearchView filter and onRestart use.
                    kwoledgeCenterRecyclerAdapter = new KnowledgeCenterAdapter(searchList, this, this);

                    // Only a non-empty result shows the list and the search box and resets the
                    // three fields for a new search. A "Y" reply with an empty listKCSearch array
                    // leaves the fields filled and changes no visibility.
                    if (jsonArray.length()>0){
                        searchView.setVisibility(View.VISIBLE);
                        content_recycler.setVisibility(View.VISIBLE);

                        productType.setText("");
                        contentType.setText("");
                        autokctype.setText("");
                    }
                    // The layout manager and adapter are set again on each reply, so the recycler
                    // always shows the adapter built just above.
                    content_recycler.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                    content_recycler.setLayoutManager(layoutManager);
                    content_recycler.setAdapter(kwoledgeCenterRecyclerAdapter);
                    kwoledgeCenterRecyclerAdapter.notifyDataSetChanged();
                }
                // This is a separate check rather than an else branch. A status other than "Y" or
                // "N" leaves the list and fields unchanged.
                if (status.equalsIgnoreCase("N")) {
                    progressDialog.dismiss();
                    Toast.makeText(this, "Search result not found", Toast.LENGTH_SHORT).show();
                    // The null check covers an "N" reply to the first search, before any adapter
                    // exists; otherwise the current adapter is asked to redraw.
                    if (kwoledgeCenterRecyclerAdapter != null) {
                        kwoledgeCenterRecyclerAdapter.notifyDataSetChanged();
                    }

                    // Like a non-empty "Y" reply, an "N" reply clears all three fields, so the
                    // user must pick them again.
                    productType.setText("");
                    contentType.setText("");
                    autokctype.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Dismissed first so the dialog never stays up after a failure. The type checks then
            // choose the tag for the dialog helper, and a VolleyError of any other type matches no
            // branch and shows nothing more.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ExistingProductActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("kcType", autokctype.getText().toString());
                param.put("product", productType.getText().toString());
                param.put("fileType", contectType);
                param.put("searchText", contectType);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequestSSO.setShouldCache(false);
        // 30 s first timeout with one retry. Volley adds timeout × multiplier on a retry, so with
        // 1.0 the retry waits up to 60 s, about 90 s in all before the error listener runs.
        stringRequestSSO.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequestSSO);
    }
    /**
     * Fetches the product names and passes the reply to ProductListAsynkTast. The product field is
     * cleared first, and the dialog shown here is dismissed by that task's onPostExecute or by the
     * error listener.
     */
    public void getProductList() {
        productType.setText("");
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String webURL;
        webURL = hostFile.getkcProduct();
        System.out.println("Url " + webURL);
        StringRequest stringRequestSSO = new StringRequest(Request.Method.POST, webURL, distributoreResponce -> {
            productTyperesponse = distributoreResponce;
            System.out.println("distributoreResponce " + distributoreResponce);
            // Parsing moves off the UI thread. The task reads productTyperesponse when it runs, so
            // it parses whatever reply was stored there last.
            ProductListAsynkTast productListAsynkTast = new ProductListAsynkTast();
            productListAsynkTast.execute();
        }, error -> {
            // Every branch only prints the trace, so a failed load leaves the product field
            // without a dropdown and shows no message.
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
                // The body carries no parameters; the login values read in onCreate are not sent.
                Map<String, String> param = new HashMap<>();

                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequestSSO.setShouldCache(false);
        // Same 30 s timeout and single retry as the search request.
        stringRequestSSO.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequestSSO);
    }

    /**
     * Parses the product reply on a worker thread, then sets up the product dropdown on the UI
     * thread. status is an instance field so that onPostExecute can see the value doInBackground
     * read.
     */
    public class ProductListAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // status stays null if the body is not JSON or lacks "status". onPostExecute then
                // skips setup, because it compares against the constant first and so tolerates
                // null.
                JSONObject jsonObject = new JSONObject(productTyperesponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    // Cleared only on a "Y" reply, so any other status keeps the previous names.
                    productList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listKCProduct");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject explrObject = jsonArray.getJSONObject(j);
                        // An element without "product" throws and ends the loop with only the
                        // names before it. status is already "Y" by then, so the shorter list is
                        // still shown.
                        productList.add(explrObject.getString("product"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            // Closes the dialog whatever the status, since after a successful response no other
            // path dismisses it.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // getDropDownView styles the rows of the open list with centred text, drawing row
                // 0 grey and the rest in black_54_percont. getView styles the field's own view.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ExistingProductActivity.this, android.R.layout.simple_spinner_dropdown_item, productList) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view;
                        // A plain number passed to setTextSize is read as sp, so the field shows
                        // 14 sp text.
                        textView.setTextSize(14);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };

                productType.setAdapter(adapter1);
                // Tapping opens the full list without typing, and setThreshold(1) below lets a
                // single typed character filter it.
                productType.setOnClickListener(view -> {
                    productType.showDropDown();
                });

                productType.setThreshold(1);

                // Picking a name writes it into the field, puts the cursor at its end, and starts
                // the kc type request. An empty list entry would skip that request.
                productType.setOnItemClickListener((adapterView, view, position, id) -> {

                    Object item = adapterView.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        if (productList.size() > 0) {
                            Log.e("Possition ", "" + position);
                        }
                        productType.setText(text);
                        productType.setSelection(productType.getText().length());
                        if (!productType.getText().toString().isEmpty() && !productType.getText().toString().equalsIgnoreCase("")){
                            getkcLsit();
                        }
                    }
                });
                // Clear the text when it matches none of the suggestions
                productType.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String entered = productType.getText().toString();
                        ListAdapter listAdapter = productType.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            String temp = listAdapter.getItem(i).toString();
                            // Matching is exact and case sensitive, since compareTo returns 0 only
                            // for equal strings. For example, "abc" is cleared when the list holds
                            // "ABC".
                            if (entered.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        productType.setText("");
                    }
                });
            }
        }
    }
    /**
     * Requests the kc type list after a product is picked, clearing the kc type field first. No
     * progress dialog is shown, and the body carries no parameters, so the chosen product is not
     * sent.
     */
    public void getkcLsit() {
        autokctype.setText("");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String webURL;
        webURL = hostFile.getlistkcType();
        System.out.println("Url " + webURL);
        StringRequest stringRequestSSO = new StringRequest(Request.Method.POST, webURL, distributoreResponce -> {
            productTyperesponse = distributoreResponce;
            System.out.println("kctype " + distributoreResponce);
            // GetkcLsitAsynkTast reads this reply from productTyperesponse, the same field that
            // the other requests write.
            GetkcLsitAsynkTast getkcLsitAsynkTast = new GetkcLsitAsynkTast();
            getkcLsitAsynkTast.execute();
        }, error -> {
            // Failures are only logged, so the kc type field stays empty with no dropdown.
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
                Map<String, String> param = new HashMap<>();
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequestSSO.setShouldCache(false);
        stringRequestSSO.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Same timeout and retry policy as the other requests.
        requestQueue.add(stringRequestSSO);
    }
    /**
     * Follows the same parse-then-wire steps as ProductListAsynkTast, reading each element's
     * "kcType" from "listKCType" into listKcType for the kc type dropdown.
     */
    public class GetkcLsitAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A reply without "status" leaves status null and nothing is set up; an element
                // without "kcType" cuts the list short at that point.
                JSONObject jsonObject = new JSONObject(productTyperesponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    listKcType.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listKCType");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject explrObject = jsonArray.getJSONObject(j);
                        listKcType.add(explrObject.getString("kcType"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void response) {
            super.onPostExecute(response);

            // Unlike the product task it dismisses no dialog, since getkcLsit showed none.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ExistingProductActivity.this, android.R.layout.simple_spinner_dropdown_item, listKcType) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view;
                        textView.setTextSize(14);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };

                autokctype.setAdapter(adapter1);
                // Replaces the onCreate toast guard. From here on a tap opens the dropdown, even
                // after a search has cleared the product field.
                autokctype.setOnClickListener(view -> {
                    autokctype.showDropDown();
                });

                autokctype.setThreshold(1);

                autokctype.setOnItemClickListener((adapterView, view, position, id) -> {

                    Object item = adapterView.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        if (productList.size() > 0) {
                            Log.e("Product List ", "" + productList.size()+productList);
                            Log.e("Possition ", "" + position);
                        }
                        autokctype.setText(text);
                        autokctype.setSelection(autokctype.getText().length());
                        if (!autokctype.getText().toString().isEmpty() && !autokctype.getText().toString().equalsIgnoreCase("")){
                            // The product and kc type are copied into fields, so getfileType's
                            // getParams sends these values even if the views change before Volley
                            // builds the body.
                            category = productType.getText().toString();
                            monthYear = autokctype.getText().toString();
                            getfileType();
                        }
                    }
                });
                // Clear the text when it matches none of the suggestions
                autokctype.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String entered = autokctype.getText().toString();
                        ListAdapter listAdapter = autokctype.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            String temp = listAdapter.getItem(i).toString();
                            // A mismatch clears only the view; monthYear and category keep the
                            // values captured at the last pick.
                            if (entered.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        autokctype.setText("");
                    }
                });
            }
        }
    }

    /**
     * Requests the content types for the chosen product and kc type, clearing the content type
     * field first. Like getkcLsit, it shows no dialog and only logs failures.
     */
    public void getfileType() {
        contentType.setText("");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String webURL;
        webURL = hostFile.getfileType();
        System.out.println("Url " + webURL);
        StringRequest stringRequestSSO = new StringRequest(Request.Method.POST, webURL, distributoreResponce -> {
            productTyperesponse = distributoreResponce;
            System.out.println("GetfileTypeAsynkTast " + distributoreResponce);
            GetfileTypeAsynkTast getfileTypeAsynkTast = new GetfileTypeAsynkTast();
            getfileTypeAsynkTast.execute();
        }, error -> {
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
                Map<String, String> param = new HashMap<>();
                // Sends the values captured at the kc type pick, not the live field text. For
                // example, with "A" picked as product and "B" as kc type, the body is kcType=B and
                // product=A.
                param.put("kcType", monthYear);
                param.put("product", category);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequestSSO.setShouldCache(false);
        stringRequestSSO.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Same timeout and retry policy as the other requests.
        requestQueue.add(stringRequestSSO);
    }
    /**
     * Parses each element's "fileType" from "listKCContentType" into listcontentType, then sets up
     * the content type dropdown.
     */
    public class GetfileTypeAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                JSONObject jsonObject = new JSONObject(productTyperesponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    listcontentType.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listKCContentType");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject explrObject = jsonArray.getJSONObject(j);
                        listcontentType.add(explrObject.getString("fileType"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void response) {
            super.onPostExecute(response);

            // Without a "Y" status the content type field keeps its onCreate guard and gets no
            // list.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ExistingProductActivity.this, android.R.layout.simple_spinner_dropdown_item, listcontentType) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view;
                        textView.setTextSize(14);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };

                contentType.setAdapter(adapter1);
                // Replaces the onCreate guard, so a tap opens the full list.
                contentType.setOnClickListener(view -> {
                    contentType.showDropDown();
                });

                contentType.setThreshold(1);

                // Unlike the other two dropdowns, a pick here starts no request; the value waits
                // for the search button.
                contentType.setOnItemClickListener((adapterView, view, position, id) -> {

                    Object item = adapterView.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        if (listcontentType.size() > 0) {
                            Log.e("Possition ", "" + position);
                        }
                        contentType.setText(text);
                        contentType.setSelection(contentType.getText().length());
                    }
                });
                // Clear the text when it matches none of the suggestions
                contentType.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String entered = contentType.getText().toString();
                        ListAdapter listAdapter = contentType.getAdapter();
                        // If the list is empty the loop never runs, so any text is cleared when
                        // the field loses focus.
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            String temp = listAdapter.getItem(i).toString();
                            if (entered.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        contentType.setText("");
                    }
                });
            }
        }
    }
}
