/*
 * Lets a user build a multi-line order for a dealer and submit it to the server. Category,
 * sub-category and model choices are each fetched by a Volley POST, whose raw reply is stored in a
 * field and parsed by an AsyncTask. Picking a category starts the sub-category fetch, and picking
 * a sub-category starts the model fetch, so the lists fill in that order. Watchers on quantity and
 * unit price keep a running line total, and the add button checks each field against the loaded
 * lists before appending an OrderItemModel to the RecyclerView list. The save button turns those
 * lines into a JSON array string and posts it with ids from the intent and the stored login
 * record.
 */
package galmevio.pi.JsoModulNew.JSOOrderCollection;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ListAdapter;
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
import galmevio.pi.JsoModulNew.Adapters.OrederItemListAdapter;
import galmevio.pi.JsoModulNew.JsoOrderCollectionActivity;
import galmevio.pi.JsoModulNew.model.OrderItemModel;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderCollectionActivity extends AppCompatActivity {

    /**
     * One dialog field is shared by all four requests. Each request stores a new dialog here, and
     * its handler or AsyncTask dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Raw reply bodies handed from the Volley success handlers to the matching AsyncTask, which
     * reads them in doInBackground. Each must be assigned before its task is executed.
     */
    String categoryResponse, subCategoryResponse, modelResponse;
    /**
     * The three lists are filled on a background thread by the AsyncTasks. They are also the data
     * behind the drop-down adapters and the membership checks in the add-button handler.
     */
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> subCategoryList = new ArrayList<>();
    ArrayList<String> modelList = new ArrayList<>();
    /**
     * modelUrl is overwritten by every request method and only holds the last endpoint used. The
     * other values come from the login record read in onCreate and stay null if no such record
     * exists.
     */
    String modelUrl, appidParam, empIdDb, branchIdParam, NDWDCodeParam, dealeridParam;
    HostFile hostFile = new HostFile();
    AutoCompleteTextView category_autocomplete, subcategory_autucomplete, model_autocomplete;
    EditText quantity, unitprice;
    Button addtoList, saveorder;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Both come from intent extras and stay null when the caller did not supply them. They are
     * sent as dealerId and distributorId when saving, and selectedDealerId is also passed back to
     * JsoOrderCollectionActivity.
     */
    String selectedDealerId = null;
    String distributerId=null;
    /**
     * The category that the current subCategoryList was fetched for. It is set in the sub-category
     * response handler and lets the add handler reject a sub-category that belongs to a different
     * category.
     */
    String subCategoryListFor = null;
    /**
     * Created on first use by sharedQueue(), then stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    OrederItemListAdapter orederItemListAdapter;
    RecyclerView itemListRecyclerView;
    /**
     * Order lines added so far. The same list backs the RecyclerView adapter and is turned into
     * the items array when saving.
     */
    ArrayList<OrderItemModel> itemModelsList= new ArrayList<>();
    TextView totalPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_collection);
        category_autocomplete = findViewById(R.id.category_autocomplete);
        subcategory_autucomplete = findViewById(R.id.subcategory_autucomplete);
        saveorder = findViewById(R.id.saveorder);
        model_autocomplete = findViewById(R.id.model_autocomplete);
        addtoList = findViewById(R.id.addtoList);
        totalPrice = findViewById(R.id.total);
        itemListRecyclerView = findViewById(R.id.itemListRecyclerView);
        Intent intent = getIntent();
        selectedDealerId = intent.getStringExtra("SelectedDealerId");
        distributerId = intent.getStringExtra("distributerId");
        quantity = findViewById(R.id.quantity);
        unitprice = findViewById(R.id.unitprice);
        // Starts the screen with no order lines.
        itemModelsList.clear();

        // Login values are read only when a "UserLogin" record exists. Otherwise appidParam,
        // empIdDb and the other login fields stay null, and the request parameters carry null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // Recomputes the displayed line total whenever the quantity changes. Unit price drives the
        // calculation: while it is empty the total shows "0.00", whatever the quantity.
        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are parsed as whole numbers. For example, quantity "3" and unit
                // price "250" give 3 * 250 = 750, shown as "750.00". An empty quantity with a
                // price present leaves qty at 0, which also shows "0.00".
                int qty =0;
                if(!unitprice.getText().toString().isEmpty()) {
                    if (!quantity.getText().toString().isEmpty()) {
                        qty = Integer.parseInt(quantity.getText().toString().trim());
                    }
                    int mul=0;
                    if(!unitprice.getText().toString().isEmpty()) {
                        mul = Integer.parseInt(unitprice.getText().toString().trim());
                    }
                    qty = qty * mul;
                }
                totalPrice.setText(qty + ".00");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same calculation as onTextChanged, run again after the edit is applied. The
                // shown total is therefore computed from the final text of both fields.
                int qty =0;
                if(!unitprice.getText().toString().isEmpty()) {
                    if (!quantity.getText().toString().isEmpty()) {
                        qty = Integer.parseInt(quantity.getText().toString().trim());
                    }
                    int mul=0;
                    if(!unitprice.getText().toString().isEmpty()) {
                        mul = Integer.parseInt(unitprice.getText().toString().trim());
                    }
                    qty = qty * mul;
                }
                totalPrice.setText(qty + ".00");
            }
        });
        // Mirrors the quantity watcher so that editing either field refreshes the total. Both
        // watchers read both fields, so it does not matter which field the user edits last.
        unitprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int qty =0;
                if(!unitprice.getText().toString().isEmpty()) {
                    if (!quantity.getText().toString().isEmpty()) {
                        qty = Integer.parseInt(quantity.getText().toString().trim());
                    }
                    int mul=0;
                    if(!unitprice.getText().toString().isEmpty()) {
                        mul = Integer.parseInt(unitprice.getText().toString().trim());
                    }
                    qty = qty * mul;
                }
                totalPrice.setText(qty + ".00");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int qty =0;
                if(!unitprice.getText().toString().isEmpty()) {
                    if (!quantity.getText().toString().isEmpty()) {
                        qty = Integer.parseInt(quantity.getText().toString().trim());
                    }
                    int mul=0;
                    if(!unitprice.getText().toString().isEmpty()) {
                        mul = Integer.parseInt(unitprice.getText().toString().trim());
                    }
                    qty = qty * mul;
                }
                totalPrice.setText(qty + ".00");
            }
        });

        // Starts the selection chain. Only the category list is loaded here, and the sub-category
        // and model lists load later from the drop-down item-click handlers.
        getJsoCategory();
        // Checks run in a fixed order and stop at the first empty field. Only one toast is shown
        // per tap, and nothing is added until every field has text.
        addtoList.setOnClickListener(view1 -> {
            if (category_autocomplete.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (subcategory_autucomplete.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
            } else if (model_autocomplete.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select Model", Toast.LENGTH_SHORT).show();
            } else if (quantity.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select Quantity", Toast.LENGTH_SHORT).show();
            } else if (unitprice.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Add Unit Price", Toast.LENGTH_SHORT).show();
            } else {
                String getCat= category_autocomplete.getText().toString();
                // Typed text must exactly match an entry of the loaded list, so a value typed by
                // hand that is not in the list is rejected.
                if (categoryList.contains(getCat)) {
                   String getSubcat= subcategory_autucomplete.getText().toString();
                    // The sub-category must also come from a list fetched for this exact category.
                    // For example, if "A" was picked from the drop-down and "B" was then typed in
                    // by hand, subCategoryListFor is still "A", so the line is refused.
                    if (subCategoryList.contains(getSubcat) && getCat.equals(subCategoryListFor)) {
                        String getModel = model_autocomplete.getText().toString();
                        // The model is checked only for membership in the most recently loaded
                        // model list.
                        if (modelList.contains(getModel)) {
                            OrderItemModel orderItemModel= new OrderItemModel();
                            orderItemModel.setModelNumber(model_autocomplete.getText().toString().trim());
                            orderItemModel.setCategory(category_autocomplete.getText().toString().trim());
                            orderItemModel.setQty(quantity.getText().toString().trim());
                            orderItemModel.setSubCategory(subcategory_autucomplete.getText().toString().trim());
                            orderItemModel.setUnitPrice(unitprice.getText().toString().trim());
                            // The total is copied as displayed text, for example "750.00", not
                            // recomputed from the saved quantity and price.
                            orderItemModel.setTotalPrice(totalPrice.getText().toString().trim());
                            itemModelsList.add(orderItemModel);
                            // A new adapter over the whole list is built on every add, so the
                            // RecyclerView always shows all lines added so far.
                            orederItemListAdapter= new OrederItemListAdapter(itemModelsList,this);
                            itemListRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager llm = new LinearLayoutManager(this);
                            itemListRecyclerView.setLayoutManager(llm);
                            itemListRecyclerView.setAdapter(orederItemListAdapter);
                            category_autocomplete.setText("");
                            subcategory_autucomplete.setText("");
                            model_autocomplete.setText("");
                            // Clearing the fields fires the text watchers. Emptying quantity while
                            // the price is still set writes "0.00", and emptying the price writes
                            // "0.00" again. totalPrice is therefore cleared last so that it ends
                            // up blank.
                            quantity.setText("");
                            quantity.setText("");
                            unitprice.setText("");
                            totalPrice.setText("");


                        } else {
                            Toast.makeText(this, "Please select right model", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this,"Please select right sub-category",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(this,"Please select right category",Toast.LENGTH_SHORT).show();
                }
            }
        });

        saveorder.setOnClickListener(view -> {

            JSONObject obj = new JSONObject();
            // Saving with no order lines only shows a toast and sends nothing.
            if(itemModelsList.size()>0){


          JSONArray arr = null;
            try {
                 // arr is assigned before anything in the try block can throw, so it is never null
                 // when it is passed to savePCSSALES below.
                 arr = new JSONArray();

                // Each line becomes one JSON object with the six keys the save request sends. All
                // values are the strings stored on the model.
                for(OrderItemModel r: itemModelsList){
                    JSONObject obj1 = new JSONObject();
                    obj1.put("modelNumber",r.getModelNumber());
                    obj1.put("qty",r.getQty());
                    obj1.put("category",r.getCategory());
                    obj1.put("unitPrice",r.getUnitPrice());
                    obj1.put("totalPrice",r.getTotalPrice());
                    obj1.put("subCategory",r.getSubCategory());
                    arr.put(obj1);
                }

                // obj is only logged. The request carries the bare array string passed to
                // savePCSSALES, not this wrapper object.
                obj.put("items", arr);
            }catch (JSONException e){
                Log.e("error",""+e);
            }
            // savePCSSALES only queues the request. The list is cleared and this screen is
            // finished from the response handler once the order id arrives.
            savePCSSALES(""+arr);
                // Logs the wrapper object that holds the items array.
                Log.e("ObjectCreated",": "+obj);
            }else{
                Toast.makeText(this,"Sorry no data in order list",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the app id and shows a blocking progress dialog until CategoryAsynctask finishes
     * parsing, or until the request fails.
     */
    public void getJsoCategory() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        // Clearing the queue cache and turning off caching on the request (below) together make
        // every call reach the server.
        queue.getCache().clear();
        modelUrl = hostFile.getCategoryForJso();
        System.out.println("Url " + modelUrl);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl,
                response -> {
                    // The body is only stored and the list emptied here. Parsing and adapter setup
                    // are left to the AsyncTask, which reads this field.
                    categoryResponse = response;
                    System.out.println("CategoryList " + response);
                    categoryList.clear();
                    new CategoryAsynctask().execute();
                }, error -> {
            // Every failure dismisses the dialog. Each known Volley error type is then mapped to a
            // key that InterNetDialogBox uses to choose its message.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body. The value is null if no login record was
                // found in onCreate.
                Map<String, String> param = new HashMap<>();
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        // Uses a 30-second initial timeout together with Volley's default retry count and backoff
        // multiplier. The same policy is used by all four requests in this class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Loads the sub-categories for the given category. It is called from the category drop-down's
     * item click, with the text of the picked item.
     */
    public void getSubCategoryList(String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        queue.getCache().clear();
        modelUrl = hostFile.getSubCategoryJso();
        System.out.println("Url " + modelUrl);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl,
                response -> {
                    subCategoryResponse = response;
                    System.out.println("subCategoryResponse" + response);
                    subCategoryList.clear();
                    // Records which category this list belongs to before parsing starts. The add
                    // handler compares it with the category field.
                    subCategoryListFor = category;
                    // A new category makes the earlier sub-category and model choices invalid, so
                    // both fields are emptied.
                    subcategory_autucomplete.setText("");
                    model_autocomplete.setText("");
                    new SubCategoryListAsynk().execute();
                }, error -> {
            // Unlike the category and save requests, failures here only dismiss the dialog and
            // print the stack trace. No message is shown to the user.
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
                Map<String, String> param = new HashMap<>();
                param.put("category", category);
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Loads the models for the given sub-category. It is called from the sub-category drop-down's
     * item click.
     */
    public void getModelList(String subcategory) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        queue.getCache().clear();
        modelUrl = hostFile.getModelJso();
        System.out.println("Url " + modelUrl);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl,
                response -> {
                    modelResponse = response;
                    System.out.println("modelResponse " + response);
                    // The model text field is left as it is here. The add handler checks it
                    // against this freshly cleared and refilled list.
                    modelList.clear();
                    new ModelListAsynkTask().execute();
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
                Map<String, String> param = new HashMap<>();
                param.put("subCategory", subcategory);
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }
    /**
     * Creates one RequestQueue the first time it is asked for and returns the same queue
     * afterwards. All requests in this activity share it, so onDestroy can cancel them all.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Cancelling every pending request stops Volley from delivering replies. Their handlers
        // would otherwise touch views and dialogs of a destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts the order, with val holding the JSON array text of the order lines, and shows a
     * progress dialog until a reply or an error arrives.
     */
    public void savePCSSALES(String val) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = sharedQueue();
        queue.getCache().clear();
        modelUrl = hostFile.savePCSSales();
        System.out.println("Url " + modelUrl);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl,
                response -> {
                    // The order id is shown only when the reply is JSON with an "orderId" key.
                    // Anything else is caught, logged and reported, and the order lines stay.
                    progressDialog.dismiss();
                    System.out.println("saveData)) " + response);
                    try{
                        // A reply that is not JSON, or has no "orderId" key, throws here.
                        // Execution then skips the navigation, so the user stays on this screen
                        // with the lines kept.
                        JSONObject dealerObject = new JSONObject(response);
                        Toast.makeText(AddOrderCollectionActivity.this, "Order : " + dealerObject.getString("orderId"), Toast.LENGTH_SHORT).show();
                        itemModelsList.clear();
                        Intent jso = new Intent(AddOrderCollectionActivity.this, JsoOrderCollectionActivity.class);
                        jso.putExtra("dealerId", selectedDealerId);
                        startActivity(jso);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(AddOrderCollectionActivity.this, "Order could not be saved", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            // Failures use the same error-to-dialog mapping as getJsoCategory, and the order lines
            // stay in memory for another try.
            progressDialog.dismiss();

            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AddOrderCollectionActivity.this, "parse");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // All ids are taken when Volley builds the request body. Missing login data or
                // intent extras show up here as null values.
                Map<String, String> param = new HashMap<>();
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                param.put("distributorId", distributerId);
                param.put("dealerId", selectedDealerId);
                // The items go as one form field whose value is the JSON array text, for example
                // [{"modelNumber":"…","qty":"3",…}].
                param.put("items", val);
                System.out.println("paramXXX = " + param);
                return param;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }
    /**
     * Parses the stored category reply on a background thread into categoryList. On the UI thread
     * it then attaches a drop-down adapter and the pick and validation listeners to the category
     * field.
     */
    public class CategoryAsynctask extends AsyncTask<Void, Void, Void> {
        /**
         * Remains null when the reply cannot be parsed or has no "status" key.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject categoryObject = new JSONObject(categoryResponse);
                status = categoryObject.getString("status");
                // Only a "Y" status, in any letter case, lets the rows be read. Any other value
                // leaves categoryList empty and skips the adapter setup.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray categoryArray = categoryObject.getJSONArray("listPCSCategory");
                    // Each element of listPCSCategory must be an object with a "category" string.
                    // One bad element stops the loop, and rows already added are kept.
                    for (int m = 0; m < categoryArray.length(); m++) {
                        JSONObject innerObject = categoryArray.getJSONObject(m);
                        String categoryItem = innerObject.getString("category");
                        categoryList.add(categoryItem);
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
            progressDialog.dismiss();
            // The literal is on the left so that a null status, left by a parse failure, gives
            // false instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // This is the same list object, not a copy. The adapter shows whatever
                // categoryList holds.
                ArrayList<String> dealerNameList = categoryList;
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddOrderCollectionActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerNameList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // The first entry in the drop-down is drawn gray and all others in the
                        // darker color. The color set just before this line is always overwritten
                        // by this branch.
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
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                category_autocomplete.setAdapter(dataAdapter);
                // A tap opens the full list. Together with a threshold of 1, typing one character
                // also starts filtering.
                category_autocomplete.setOnClickListener(v -> category_autocomplete.showDropDown());
                category_autocomplete.setThreshold(1);
                // Only a pick from the drop-down starts the sub-category fetch. Text typed by hand
                // never triggers it, even when it matches an entry.
                category_autocomplete.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String text = null;
                    if (item instanceof String) {
                        text = (String) item;
                    }
                    category_autocomplete.setText(text);
                    getSubCategoryList(text);
                });

                // When the field loses focus, its text is compared exactly and case-sensitively
                // with each item the adapter reports. On the first match the listener returns and
                // nothing changes.
                category_autocomplete.setOnFocusChangeListener(
                        (v, hasFocus) -> {

                            if (hasFocus == false) {
                                String mySelectionItem = category_autocomplete.getText().toString();
                                ListAdapter adapter2 = category_autocomplete.getAdapter();
                                for (int i = 0; i < adapter2.getCount(); i++) {
                                    String temp = adapter2.getItem(i).toString();
                                    if (mySelectionItem.compareTo(temp) == 0)
                                        return;
                                }
                                    // No match was found, so this field and every field that
                                    // depends on it are reset, down to the total.
                                    Toast.makeText(AddOrderCollectionActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                                category_autocomplete.setText("");
                                subcategory_autucomplete.setText("");
                                model_autocomplete.setText("");
                                quantity.setText("");
                                unitprice.setText("");
                                totalPrice.setText("");
                            }
                        });


            }
        }
    }

    /**
     * Works like CategoryAsynctask for the "listPCSSubCategory" array and the sub-category field.
     * Picking an entry here fetches the models for that sub-category.
     */
    public class SubCategoryListAsynk extends AsyncTask<Void, Void, Void> {
        String status, subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject subCategoryObject = new JSONObject(subCategoryResponse);
                status = subCategoryObject.getString("status");
                // Without a "Y" status, subCategoryList stays empty. The add handler then rejects
                // any sub-category.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray dealerArray = subCategoryObject.getJSONArray("listPCSSubCategory");
                    for (int j = 0; j < dealerArray.length(); j++) {
                        JSONObject innerObject = dealerArray.getJSONObject(j);
                        subcategory = innerObject.getString("subCategory");
                        subCategoryList.add(subcategory);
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
            progressDialog.dismiss();
            // The same null-safe status check as in CategoryAsynctask.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> dealerNameList = subCategoryList;
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddOrderCollectionActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerNameList) {
                    @Override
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
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                subcategory_autucomplete.setAdapter(dataAdapter);
                subcategory_autucomplete.setOnClickListener(v -> subcategory_autucomplete.showDropDown());
                subcategory_autucomplete.setThreshold(1);
                // Picking an entry fetches its models before writing the text into the field. The
                // request runs asynchronously, so this order has no effect on the reply.
                subcategory_autucomplete.setOnItemClickListener((parent, view, position, id) -> {
                    String subcategory = null;
                    Object myObj = parent.getItemAtPosition(position);
                    if (myObj instanceof String) {
                        subcategory = (String) myObj;
                    }
                    getModelList(subcategory);
                    subcategory_autucomplete.setText(subcategory);
                });

                subcategory_autucomplete.setOnFocusChangeListener(
                        (v, hasFocus) -> {

                            // On a failed match, the sub-category, model, quantity, price and
                            // total are reset, and the category is kept.
                            if (hasFocus == false) {
                                String mySelectionItem = subcategory_autucomplete.getText().toString();
                                ListAdapter adapter2 = subcategory_autucomplete.getAdapter();
                                for (int i = 0; i < adapter2.getCount(); i++) {
                                    String temp = adapter2.getItem(i).toString();
                                    if (mySelectionItem.compareTo(temp) == 0)
                                        return;
                                }
                                Toast.makeText(AddOrderCollectionActivity.this, "Subcategory not found.", Toast.LENGTH_SHORT).show();
                                subcategory_autucomplete.setText("");
                                model_autocomplete.setText("");
                                quantity.setText("");
                                unitprice.setText("");
                                totalPrice.setText("");
                            }

                        });


            }
        }
    }

    /**
     * Works like the other two tasks for "listPCSModel". Models whose number contains "KIT-" are
     * filtered out, and picking a model starts no further request.
     */
    public class ModelListAsynkTask extends AsyncTask<Void, Void, Void> {
        String status, modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject modelObject = new JSONObject(modelResponse);
                status = modelObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray modelArray = modelObject.getJSONArray("listPCSModel");
                    for (int n = 0; n < modelArray.length(); n++) {
                        JSONObject innerObject = modelArray.getJSONObject(n);
                        modelNumber = innerObject.getString("modelNo");
                        // kit models are left out of the list
                        if (modelNumber.contains("KIT-")) {
                        } else {
                            // The check matches anywhere in the string, so a number such as
                            // "AB-KIT-2" is skipped as well.
                            modelList.add(modelNumber);
                        }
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
            progressDialog.dismiss();
            // The same null-safe status check as in CategoryAsynctask.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> dealerNameList = modelList;
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddOrderCollectionActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerNameList) {
                    @Override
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
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                model_autocomplete.setAdapter(dataAdapter);
                model_autocomplete.setOnClickListener(v -> model_autocomplete.showDropDown());
                model_autocomplete.setThreshold(1);
                // A model pick only fills in the text. It is the last level of the chain and
                // starts no request.
                model_autocomplete.setOnItemClickListener((parent, view, position, id) -> {
                    String modelName = null;
                    Object myObj = parent.getItemAtPosition(position);
                    if (myObj instanceof String) {
                        modelName = (String) myObj;
                    }
                    model_autocomplete.setText(modelName);
                });
                model_autocomplete.setOnFocusChangeListener(
                        (v, hasFocus) -> {

                            // On a failed match only the model, quantity, price and total are
                            // reset. The category and sub-category stay as chosen.
                            if (hasFocus == false) {

                                String mySelectionItem = model_autocomplete.getText().toString();

                                ListAdapter adapter2 = model_autocomplete.getAdapter();

                                for (int i = 0; i < adapter2.getCount(); i++) {

                                    String temp = adapter2.getItem(i).toString();

                                    if (mySelectionItem.compareTo(temp) == 0)

                                        return;

                                }

                                Toast.makeText(AddOrderCollectionActivity.this, "Model not found.", Toast.LENGTH_SHORT).show();

                                model_autocomplete.setText("");
                                quantity.setText("");
                                unitprice.setText("");
                                totalPrice.setText("");

                            }

                        });


            }
        }

        }
}
