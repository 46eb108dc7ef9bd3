/*
 * Lists items fetched from a server and lets the user narrow them by free text and by product
 * name. onCreate starts two independent POST requests. getContentList fills searchList and shows
 * it in the RecyclerView. getProductList hands its raw response to ProductListAsynkTast, which
 * parses product names into productList and wires them into the productType autocomplete. Typing
 * in the search box filters searchList into arrayList1. The search button then narrows arrayList1
 * by product name, or searchList when the box is empty. Every filter copies matching items into
 * new model objects in its own list and sets a new adapter and layout manager rather than updating
 * the existing adapter.
 */
package galmevio.pi.KnowledgeCentreExistingProductNewPackage;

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
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the fetched rows in searchList and one result list per filter step: arrayList1 for the
 * text filter, and arrayList2 and arrayList3 for the two product-name refinements of it.
 */
public class ExsistingProductNewActivity extends AppCompatActivity {

    RecyclerView existing_product_new_content_recycler;
    StaggeredGridLayoutManager layoutManager;
    EditText existing_product_search_view;
    /**
     * Product names for the autocomplete. ProductListAsynkTast fills it on a background thread and
     * then passes it to the adapter as its backing list.
     */
    ArrayList<String> productList = new ArrayList<>();
    InterNetDialogBox  interNetDialogBox  = new InterNetDialogBox ();
    HostFile hostFile = new HostFile();
    ExistingProductRecyclerView adapter;
    /**
     * Full unfiltered result of getContentList. It is cleared at the start of each fetch, and the
     * filters only read it.
     */
    ArrayList<ListKCSearchModel> searchList = new ArrayList<>();
    TextView    search;
    ProgressDialog progressDialog;
    /**
     * Both requests write their raw response here. ProductListAsynkTast parses whatever the field
     * holds when it is created.
     */
    String productTyperesponse;
    AutoCompleteTextView  productType;
    /**
     * Result of the text filter, or of the product-only search when the text box is empty. It is
     * also the input for the button's two refinement branches.
     */
    ArrayList<ListKCSearchModel> arrayList1 = new ArrayList<>();
    ArrayList<ListKCSearchModel> arrayList3 = new ArrayList<>();
    ArrayList<ListKCSearchModel> arrayList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exsisting_product_new);

        existing_product_new_content_recycler=(RecyclerView)findViewById(R.id.existing_product_new_content_recycler);
        existing_product_search_view=(EditText)findViewById(R.id.existing_product_search_view);
        productType=(AutoCompleteTextView)findViewById(R.id.product_type);
        search=(TextView)findViewById(R.id.search);

        // Volley delivers both responses on the main thread, so the two callbacks run one after
        // the other in whichever order the responses arrive.
        getContentList();
        getProductList();

        existing_product_search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only non-empty text triggers filtering. Clearing the box leaves whatever list
                // was last shown.
                if (!existing_product_search_view.getText().toString().equals(""))
                {
                    System.out.println("XX in if loop");
                    String textSearch = existing_product_search_view.getText().toString();
                    // Each keystroke rebuilds arrayList1 from the full searchList, so filters do
                    // not compound across keystrokes.
                    layoutManager = new StaggeredGridLayoutManager(1,1);
                    arrayList1.clear();
                    for (int i3=0;i3 < searchList.size();i3++)
                    {
                        ListKCSearchModel listKcSearchModel = new ListKCSearchModel();
                        String kcType= searchList.get(i3).getKcType();
                        String product = searchList.get(i3).getProduct();
                        String description = searchList.get(i3).getDescription();
                        String filNname = searchList.get(i3).getFilNname();
                        String fileType = searchList.get(i3).getFileType();
                        String link = searchList.get(i3).getLink();
                        String kcId = searchList.get(i3).getKcId();

                        // An item is kept if the text occurs in kcType, description, product or
                        // fileType, exactly or ignoring case. File name, link and id are not
                        // searched. For example, typing "pdf" keeps an item whose fileType is
                        // "PDF".
                        if (kcType.contains(textSearch)||(kcType.toLowerCase().contains(textSearch.toLowerCase())) || description.contains(textSearch) ||(description.toLowerCase().contains(textSearch.toLowerCase()) )||product.contains(textSearch)||(product.toLowerCase().contains(textSearch.toLowerCase()))||fileType.contains(textSearch)||(fileType.toLowerCase().contains(textSearch.toLowerCase())) )
                        {
                            listKcSearchModel.setKcType(kcType);
                            listKcSearchModel.setProduct(product);
                            listKcSearchModel.setDescription(description);
                            listKcSearchModel.setFilNname(filNname);
                            listKcSearchModel.setFileType(fileType);
                            listKcSearchModel.setLink(link);
                            listKcSearchModel.setKcId(kcId);
                            arrayList1.add(listKcSearchModel);
                        }
                    }
                    adapter = new ExistingProductRecyclerView(ExsistingProductNewActivity.this, arrayList1);
                    existing_product_new_content_recycler.setLayoutManager(layoutManager);
                    existing_product_new_content_recycler.setAdapter(adapter);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Combines the free-text box and the product field in three ways. With text present, it
        // narrows the current text results (arrayList1) by product. Without text, it filters the
        // full searchList by product alone. With neither filled, it only shows a toast.
        search.setOnClickListener(view -> {
            String searchedProductValue = productType.getText().toString();
            if (!existing_product_search_view.getText().toString().equals(""))
            {
                // With an empty product value every item passes the check below, because any
                // string contains "". arrayList2 therefore ends up a copy of arrayList1, and the
                // view shows the text-filter results again.
                if (searchedProductValue.equalsIgnoreCase(""))
                {
                    System.out.println("XX in if loop +" + searchedProductValue+ "+");
                    layoutManager = new StaggeredGridLayoutManager(1,1);
                    arrayList2.clear();
                    for (int i=0;i < arrayList1.size();i++)
                    {

                        ListKCSearchModel listKcSearchModel = new ListKCSearchModel();
                        String kcType = arrayList1.get(i).getKcType();
                        String product = arrayList1.get(i).getProduct();
                        String description = arrayList1.get(i).getDescription();
                        String filNname = arrayList1.get(i).getFilNname();
                        String fileType = arrayList1.get(i).getFileType();
                        String link = arrayList1.get(i).getLink();
                        String kcId = arrayList1.get(i).getKcId();


                        System.out.println("XX in if loop 1 +" + product+ "+");

                        if (product.contains(searchedProductValue)||(product.toLowerCase().contains(searchedProductValue.toLowerCase())))
                        {
                            listKcSearchModel.setKcType(kcType);
                            listKcSearchModel.setProduct(product);
                            listKcSearchModel.setDescription(description);
                            listKcSearchModel.setFilNname(filNname);
                            listKcSearchModel.setFileType(fileType);
                            listKcSearchModel.setLink(link);
                            listKcSearchModel.setKcId(kcId);
                            arrayList2.add(listKcSearchModel);
                        }
                    }
                    adapter = new ExistingProductRecyclerView(ExsistingProductNewActivity.this, arrayList2);
                    existing_product_new_content_recycler.setLayoutManager(layoutManager);
                    existing_product_new_content_recycler.setAdapter(adapter);
                }
                else
                {
                    System.out.println("XX in if loop +" + searchedProductValue+ "+");
                    layoutManager = new StaggeredGridLayoutManager(1,1);
                    arrayList3.clear();
                    for (int i=0;i < arrayList1.size();i++)
                    {
                        ListKCSearchModel listKcSearchModel = new ListKCSearchModel();
                        String kcType = arrayList1.get(i).getKcType();
                        String product = arrayList1.get(i).getProduct();
                        String description = arrayList1.get(i).getDescription();
                        String filNname = arrayList1.get(i).getFilNname();
                        String fileType = arrayList1.get(i).getFileType();
                        String link = arrayList1.get(i).getLink();
                        String kcId = arrayList1.get(i).getKcId();

                        System.out.println("XX in if loop 1 +" + product+ "+");

                        // Keeps text-filter results whose product contains the product value,
                        // exactly or ignoring case. For example, with arrayList1 holding products
                        // "Pump A" and "Valve B" and a value of "pump", only "Pump A" goes into
                        // arrayList3.
                        if (product.contains(searchedProductValue)||(product.toLowerCase().contains(searchedProductValue.toLowerCase())))
                        {
                            listKcSearchModel.setKcType(kcType);
                            listKcSearchModel.setProduct(product);
                            listKcSearchModel.setDescription(description);
                            listKcSearchModel.setFilNname(filNname);
                            listKcSearchModel.setFileType(fileType);
                            listKcSearchModel.setLink(link);
                            listKcSearchModel.setKcId(kcId);
                            arrayList3.add(listKcSearchModel);
                        }

                    }
                    adapter = new ExistingProductRecyclerView(ExsistingProductNewActivity.this, arrayList3);
                    existing_product_new_content_recycler.setLayoutManager(layoutManager);
                    existing_product_new_content_recycler.setAdapter(adapter);
                }

            }

            else
            {
                // Neither input is filled, so nothing is filtered and the current list stays on
                // screen.
                if (searchedProductValue.equalsIgnoreCase(""))
                {
                    Toast.makeText(ExsistingProductNewActivity.this, "Please enter search value.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    System.out.println("XX in if loop +" + searchedProductValue+ "+");
                    layoutManager = new StaggeredGridLayoutManager(1,1);
                    // Reuses arrayList1 as the output here, replacing the previous text-filter
                    // result with a product-only match over searchList.
                    arrayList1.clear();
                    for (int i=0;i < searchList.size();i++)
                    {
                        ListKCSearchModel listKcSearchModel = new ListKCSearchModel();
                        String kcType = searchList.get(i).getKcType();
                        String product = searchList.get(i).getProduct();
                        String description = searchList.get(i).getDescription();
                        String filNname = searchList.get(i).getFilNname();
                        String fileType = searchList.get(i).getFileType();
                        String link = searchList.get(i).getLink();
                        String kcId = searchList.get(i).getKcId();


                        System.out.println("XX in if loop 1 +" + product+ "+");

                        if (product.contains(searchedProductValue)||(product.toLowerCase().contains(searchedProductValue.toLowerCase())))
                        {
                            listKcSearchModel.setKcType(kcType);
                            listKcSearchModel.setProduct(product);
                            listKcSearchModel.setDescription(description);
                            listKcSearchModel.setFilNname(filNname);
                            listKcSearchModel.setFileType(fileType);
                            listKcSearchModel.setLink(link);
                            listKcSearchModel.setKcId(kcId);
                            arrayList1.add(listKcSearchModel);
                        }
                    }
                    adapter = new ExistingProductRecyclerView(ExsistingProductNewActivity.this, arrayList1);
                    existing_product_new_content_recycler.setLayoutManager(layoutManager);
                    existing_product_new_content_recycler.setAdapter(adapter);
                }
            }
        });
    }
    /**
     * Fetches all items by POST, stores them in searchList and shows them unfiltered. The progress
     * dialog shown first is dismissed when the response or a network error arrives.
     */
    public void getContentList()
    {
        // The dialog is kept in a field so that both the success and the error callback can
        // dismiss it.
        progressDialog = ProgressDialog.show(ExsistingProductNewActivity.this, "", "Please Wait...");
        // A new queue is created for each call and stopped in the callbacks once its single
        // request completes. Clearing its cache and disabling caching on the request makes every
        // call reach the server.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        // Cleared before the request is sent, so the filters see an empty list until the response
        // arrives.
        searchList.clear();
        final String url = hostFile.piellistKCSearch();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    productTyperesponse = response;
                    System.out.println("distributoreResponce " + productTyperesponse);
                    // Stopping here is possible because this queue carries only this one request.
                    requestQueue.stop();
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(productTyperesponse);
                        String status = jsonObject.getString("status");
                        // Only status "Y" fills the list and sets the adapter. Any other status
                        // leaves the view as it was and shows no message.
                        if (status.equalsIgnoreCase("Y"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("listKCSearch");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                ListKCSearchModel listKcSearchModel = new ListKCSearchModel();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // getString throws when a key is missing, which jumps to the catch
                                // below. Items parsed before that point stay in searchList, but
                                // the adapter is not set.
                                listKcSearchModel.setDescription(jsonObject1.getString("description"));
                                listKcSearchModel.setFileType(jsonObject1.getString("fileType"));
                                listKcSearchModel.setFilNname(jsonObject1.getString("filNname"));
                                listKcSearchModel.setKcId(jsonObject1.getString("kcId"));
                                listKcSearchModel.setKcType(jsonObject1.getString("kcType"));
                                listKcSearchModel.setLink(jsonObject1.getString("link"));
                                listKcSearchModel.setProduct(jsonObject1.getString("product"));
                                searchList.add(listKcSearchModel);

                            }

                            layoutManager = new StaggeredGridLayoutManager(1,1);
                            adapter = new ExistingProductRecyclerView(ExsistingProductNewActivity.this, searchList);
                            existing_product_new_content_recycler.setLayoutManager(layoutManager);
                            existing_product_new_content_recycler.setAdapter(adapter);

                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                },
                error ->
                {
                    requestQueue.stop();
                    progressDialog.dismiss();
                    // Checks run from specific to general: in Volley, NoConnectionError is a
                    // subclass of NetworkError, so testing NetworkError first would catch it. Each
                    // branch passes a key to InterNetDialogBox. An error of any other type shows
                    // no dialog.
                    if (error instanceof ServerError)
                    {
                        error.printStackTrace();
                        String server_error = "server_error";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,server_error);

                    }
                    else if (error instanceof NoConnectionError)
                    {
                        error.printStackTrace();
                        String no_internet_connection = "";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,no_internet_connection);
                    }
                    else if (error instanceof AuthFailureError)
                    {
                        error.printStackTrace();
                        String authentication = "authentication";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,authentication);
                    }
                    else if (error instanceof TimeoutError)
                    {
                        error.printStackTrace();
                        String time_out = "time_out";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,time_out);
                    }
                    else if (error instanceof NetworkError)
                    {
                        error.printStackTrace();
                        String network_error = "network_error";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,network_error);
                    }
                    else if (error instanceof ParseError)
                    {
                        error.printStackTrace();
                        String parse = "parse";
                        interNetDialogBox.internetDialogBox(ExsistingProductNewActivity.this,parse);
                    }
                });
        stringRequest.setShouldCache(false);
        // The initial socket timeout is 30 s, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads product names for the productType suggestions. Unlike getContentList, it shows no
     * progress dialog and reports no error to the user.
     */
    public void getProductList() {

        // Clears any product value before the suggestions are reloaded.
        productType.setText("");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        final String url = hostFile.getkcProduct();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    productTyperesponse = response;
                    System.out.println("distributoreResponce " + productTyperesponse);
                    requestQueue.stop();
                    // Parsing moves to a background thread. An AsyncTask can run only once, so a
                    // new task is created for each response.
                    ProductListAsynkTast load_values = new ProductListAsynkTast();
                    load_values.execute();
                },
                error->
                {
                    // Failures are only logged, so the product field then offers no suggestions.
                    requestQueue.stop();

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
                // The map is empty, so Volley sends the POST without form parameters.
                Map<String, String> params = new HashMap<>();

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the product-name response off the main thread. On success, onPostExecute configures
     * the productType autocomplete on the main thread.
     */
    public class ProductListAsynkTast extends AsyncTask<Void, Void, Void>
    {
        String status;
        /**
         * Copied from the shared field when the task is constructed, before execute runs.
         */
        String productResponse = productTyperesponse;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject1 = new JSONObject(productResponse);
                // If parsing fails before this assignment, status stays null. onPostExecute then
                // skips all setup, because "Y".equalsIgnoreCase(null) is false.
                status = jsonObject1.getString("status");

                if (status.equalsIgnoreCase("Y"))
                {
                    // Cleared only on a "Y" status, so any other response keeps earlier names.
                    productList.clear();
                    JSONArray paymentModeList=jsonObject1.getJSONArray("listKCProduct");
                    for (int i=0;i<paymentModeList.length();i++)
                    {
                        JSONObject reader=paymentModeList.getJSONObject(i);
                        productList.add(reader.getString("product"));
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if("Y".equalsIgnoreCase(status))
            {

                // Backed directly by productList. The two overrides style the suggestion rows and
                // the collapsed field view.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ExsistingProductNewActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, productList) {

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        // position counts within the currently filtered suggestions. So whichever
                        // suggestion appears first is gray, not necessarily the first product in
                        // productList.
                        if (position == 0) {
                            // First item is shown in gray
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;

                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView tView = (TextView) view;
                        // setTextSize(float) uses scaled pixels, so this is 14 sp.
                        tView.setTextSize(14);
                        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;

                    }
                };
                productType.setAdapter(dataAdapter);
                // Tapping the field opens the suggestion list without typing. setThreshold(1)
                // makes one typed character enough to show matches.
                productType.setOnClickListener(view -> {
                    productType.showDropDown();
                });
                productType.setThreshold(1);
                productType.setOnItemClickListener((parent, view, position, id)
                        -> {

                    Object itemAtPosition = parent.getItemAtPosition(position);
                    if (itemAtPosition instanceof String) {
                        String strPayMode = (String) itemAtPosition;
                        if(productList.size()>0)
                        {
                            Log.e("Possition ",""+position);
                        }
                        // Writes the chosen name into the field and moves the cursor to its end.
                        productType.setText(strPayMode);
                        productType.setSelection(productType.getText().length());
                        if (!productType.getText().toString().isEmpty()) {
                            productType.getText().toString().equalsIgnoreCase("");
                        }
                    }

                });

                // On losing focus, the text is kept only if it equals one of the adapter's current
                // items exactly, with case counted; anything else is cleared. For example, with
                // "Pump A" and "Valve B" listed, typed "pump a" is cleared while "Pump A" stays.
                productType.setOnFocusChangeListener((view, hasfocus) -> {
                    if (hasfocus == false)
                    {
                        String text = productType.getText().toString();
                        ListAdapter adapter = productType.getAdapter();
                        for (int l = 0; l < adapter.getCount(); l++)
                        {
                            if (text.compareTo(adapter.getItem(l).toString()) == 0)
                            {
                                // Leaves the listener as soon as a match is found, skipping the
                                // clear below.
                                return;

                            }

                        }
                        productType.setText("");
                    }

                });
            }
        }



    }
}
