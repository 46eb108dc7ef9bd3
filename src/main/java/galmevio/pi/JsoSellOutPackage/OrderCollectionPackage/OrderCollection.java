/*
 * Builds the order-collection screen for sales orders and sends them. The user picks a
 * distributor, then a dealer, then a dealer city, and adds cart rows through a dialog that chains
 * category, sub-category and model choices. Each lookup is a Volley POST whose body is stored in a
 * field and parsed by a matching AsyncTask. That task's onPostExecute fills an ArrayAdapter and
 * installs listeners, and those listeners start the next lookup. The selected ids live in fragment
 * fields shared by all stages, and the dealer id is reset whenever an earlier stage is reloaded.
 * The toolbar submit therefore needs a city to be picked after the last distributor or dealer
 * change.
 */
package galmevio.pi.JsoSellOutPackage.OrderCollectionPackage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DistrbuterPackage.DealerAddressDataObject;
import galmevio.pi.DistrbuterPackage.DealerListDataObject;
import galmevio.pi.DistrbuterPackage.DistributerListDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesCategoryDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesModelDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesSubCategoryDataObject;
import galmevio.pi.Host.HostFile;
import galmevio.pi.JsoSellOutPackage.JsoProductOrderActivity;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCollection extends Fragment {
    /**
     * Public static, so code outside this fragment can reach the totals views without a fragment
     * reference. The submit handler reads the amount text to tell whether the cart holds any row.
     */
    public static TextView totalquanitityTextview;
    public static TextView totalamountTextview;
    /**
     * salesDetailMainLayout is hidden as soon as the view is built. addSalesTextview is bound to
     * the same layout id as addSaleUpperLinearLayout, so both fields refer to one view.
     */
    public static LinearLayout salesDetailMainLayout, addSalesTextview;
    /**
     * Most of these adapters are kept as fields so that the next load of the same list can clear
     * the previous one before a new adapter is built.
     */
    ArrayAdapter<String> distributerArrayAdapter,dealerArrayAdapter,dealerAddressArrayAdapter,categoryArrayAdapter,subcategoryArrayAdapter,modelArrayAdapter;
    ProgressDialog progressDialog;
    EditText quantityEdittext,priceEdittext,totalAmountEdittext;
    Button enterButton;
    /**
     * URLs are filled from HostFile just before each request and are printed to standard output.
     */
    String distributerListUrl,dealerListUrl,dealerAddressListUrl,salesUrl,categoryListUrl,subCategoryListUrl,modelListUrl;
    /**
     * Raw response bodies. Each is written in a Volley success callback, and only then is the
     * matching AsyncTask started, so the field is set before doInBackground reads it.
     */
    String distributerListResponseFromVolly,dealerListResponseFromVolly,dealerAddressListResponseFromVolly,salesresponseFromVolly,categoryListResponseFromVolly,subCategoryListResponseFromVolly,modelListResponseFromVolly;
    public TextInputLayout distributerTextinput,dealerTextinput;
    public AutoCompleteTextView distributerAutoCompletetextview,dealerAutocompleteTextview,dealerAddressAutocompleteTextview;
    /**
     * Display strings for the distributor, dealer and city dropdowns, built from the parsed object
     * lists below in the same order.
     */
    ArrayList<String>distributernameArraylist=new ArrayList<>();
    ArrayList<String>dealernameArraylist=new ArrayList<>();
    ArrayList<String>dealerAddressArraylist=new ArrayList<>();
    public LinearLayout addSaleUpperLinearLayout;
    JsoCollectionRecyclerAdapter adapter;
    RecyclerView itemRecyclerView;
    /**
     * Cart rows added by the sales dialog. The list grows by one for each accepted entry and is
     * handed to a new recycler adapter each time.
     */
    ArrayList<DistributerSalesDataObject>salesArrayList=new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    LinearLayout addSalesCartLayout;
    Dialog salesDailogBox;
    /**
     * Display strings for the dialog's category, sub-category and model dropdowns, cleared and
     * refilled by the matching tasks.
     */
    ArrayList<String>categoryArralist=new ArrayList<>();
    ArrayList<String>subcategoryArralist=new ArrayList<>();
    ArrayList<String>modelNoArralist=new ArrayList<>();
    TextInputLayout subcategoryTextinputLayout,categoryTextinputLayout,modelTextinputLayout;
    AutoCompleteTextView categoryAutoCompleteTextview,subcategoryAutoCompleteTextview,modelNoAutoCompleteTextview;
    /**
     * Last item clicked in each dialog dropdown. A value is only replaced when the clicked item is
     * a String, so otherwise the previous pick remains.
     */
    String categorySelected,subcategorySelected,modelSelected;
    Database db=new Database();UserTable userTable=new UserTable();
    /**
     * empIdDb comes from the stored login. dealernamegetParam holds the dealer name as spelled in
     * the server list, and it is the key sent for the address lookup.
     */
    String empIdDb,dealernamegetParam;
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * distributerridgetParam is the id of the chosen distributor. dealerIdgetParam is the id of
     * the chosen city entry: it is null until a city is picked, and each dealer or address request
     * resets it to null. NdwdgetParam is recorded alongside it.
     */
    String appidParam,branchIdParam,distributerridgetParam,dealerIdgetParam,NdwdgetParam;
    HostFile hostFile=new HostFile();
    RequestQueue requestQueue;
    /**
     * Parsed server rows. They are filled on the AsyncTask worker thread and read on the UI thread
     * by onPostExecute and the item-click listeners, which map a shown name back to its id.
     */
    ArrayList<DistributerListDataObject>distributerArrayList=new ArrayList<>();
    ArrayList<DealerListDataObject>dealerArrayList=new ArrayList<>();
    ArrayList<DealerAddressDataObject>dealerAddressArrayList=new ArrayList<>();
    ArrayList<DistributerSalesCategoryDataObject>categotyArrayList=new ArrayList<>();
    ArrayList<DistributerSalesSubCategoryDataObject>subCategoryArrayList=new ArrayList<>();
    ArrayList<DistributerSalesModelDataObject>modelAddressArrayList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, loads the logged-in user, starts the distributor lookup and wires the
        // open-dialog and submit handlers. The rest of the chain is driven by later dropdown
        // picks.
        View view = inflater.inflate(R.layout.jso_order_collection, container, false);

        distributerTextinput = (TextInputLayout) view.findViewById(R.id.jso_order_collection_distributer_textinput);
        distributerAutoCompletetextview = (AutoCompleteTextView) view.findViewById(R.id.jso_order_collection_distributer_edittext);
        dealerTextinput = (TextInputLayout) view.findViewById(R.id.jso_order_collection_dealer_textinput);
        dealerAutocompleteTextview = (AutoCompleteTextView) view.findViewById(R.id.jso_order_collection_dealer_edittext);
        dealerAddressAutocompleteTextview=(AutoCompleteTextView)view.findViewById(R.id.jso_order_collection_full_address_autocompletetextview);
        itemRecyclerView = (RecyclerView) view.findViewById(R.id.jso_order_collection_recyclerview);
        addSaleUpperLinearLayout = (LinearLayout) view.findViewById(R.id.jso_order_collection_add_sales_upper_layout);
        totalquanitityTextview = (TextView) view.findViewById(R.id.jso_order_collection_total_quantity_textview);
        totalamountTextview=(TextView)view.findViewById(R.id.jso_order_collection_total_amount_textview);
        salesDetailMainLayout = (LinearLayout) view.findViewById(R.id.jso_order_collection_sales_detail_main_layout);
        addSalesTextview = (LinearLayout) view.findViewById(R.id.jso_order_collection_add_sales_upper_layout);
        addSalesCartLayout = (LinearLayout) view.findViewById(R.id.jso_order_collection_add_sales_cart_layout);
        salesDetailMainLayout.setVisibility(View.GONE);
        // Called once here, before the first request of this fragment is queued.
        SSLClass.handleSSLHandshake();

        // The login row is read only when it exists. Without it, empIdDb, appidParam and
        // branchIdParam stay null, and those nulls are what the later requests receive.
        if (db.data_exists("UserLogin")) {//get logged-in user details
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // The distributor list is fetched as soon as the view is built. Every other lookup waits
        // for a user pick.
        distributeListVolly(appidParam,empIdDb);

        // The upper layout and the cart layout open the same entry dialog. Each click builds a new
        // dialog.
        addSalesTextview.setOnClickListener(v -> {
            salesEntrtyDialog();
        });

        addSalesCartLayout.setOnClickListener(v -> {
            salesEntrtyDialog();
        });

        // The submit listener is set on a static view owned by the host activity. Each time this
        // view is created it replaces any earlier listener on that view.
        JsoProductOrderActivity.toolbar_rightTextview.setOnClickListener(v -> {
            String distributername=distributerAutoCompletetextview.getText().toString().trim();
            String dealer=dealerAutocompleteTextview.getText().toString().trim();
            String dealerAddress=dealerAddressAutocompleteTextview.getText().toString().trim();
            String totalamount=totalamountTextview.getText().toString().trim();



            // Checks run in order, and the first empty field shows its toast and stops the submit.
            // Only trimmed text is tested here: whether the text matches a server entry is
            // enforced by the focus listeners.
            if(distributername.isEmpty()){
                Toast.makeText(getActivity(), "Please enter distributer name", Toast.LENGTH_SHORT).show();
            }else if(dealer.isEmpty()){
                Toast.makeText(getActivity(), "Please enter dealer name", Toast.LENGTH_SHORT).show();
            }else if(dealerAddress.isEmpty()){
                Toast.makeText(getActivity(), "Please enter distributer address", Toast.LENGTH_SHORT).show();
            }else if(totalamount.equalsIgnoreCase("₹0.00") || totalamount.equalsIgnoreCase("₹0.0")){
                Toast.makeText(getActivity(), "Please add at least one item ", Toast.LENGTH_SHORT).show();
            }else{
                if(appidParam.equalsIgnoreCase(appidParam)){

                    // Items are read from the recycler adapter's static list, not from
                    // salesArrayList directly.
                    ArrayList<DistributerSalesDataObject> data = JsoCollectionRecyclerAdapter.arrayList;

                    JSONArray array = new JSONArray();

                    for (int i = 0;i<JsoCollectionRecyclerAdapter.arrayList.size();i++){
                        // Each row has its own try block, so a failing put drops only that row
                        // from the array and the rest are still sent.
                        try {
                            // one JSON object per cart item
                            JSONObject object = new JSONObject();

                            // Only the model, quantity, category and sub-category of each row are
                            // sent; the row's price and amount are not part of the payload.
                            object.put("modelNumber", data.get(i).getModelNumber());
                            object.put("qty", data.get(i).getQuantity());
                            object.put("category", data.get(i).getCategory());
                            object.put("subCategory", data.get(i).getSubcategory());
                            System.out.println("Object = "+object);
                            array.put(object);
                            System.out.println("array = "+array);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The array is sent as one JSON string in the "items" form field of the save
                    // request.
                    String Json = array.toString();
                    System.out.println("Json = "+Json);
                    System.out.println("DDD Dealer id onclick = "+dealerIdgetParam);
                    // The dealer id is null until a city is picked, and it is reset whenever a
                    // dealer or address list is requested. Changing the distributor or the dealer
                    // therefore always needs a new city pick before the save is allowed.
                    if(dealerIdgetParam == null || dealerIdgetParam.isEmpty()){
                        Toast.makeText(getActivity(), "Please select dealer address", Toast.LENGTH_SHORT).show();
                    }else {
                        // The distributor id sent is the last one matched in the distributor
                        // item-click listener.
                        salesSaveVolly(Json,dealerIdgetParam,distributerridgetParam);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Creates the queue lazily, once per fragment instance, using the host activity as context.
     * After onDestroy nulls it, the next call builds a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, and nulling the field makes getRequestQueue
        // build a fresh queue if one is needed later.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Opens a new entry dialog each time it is called and rebinds the dialog widget fields to it.
     * The category, sub-category and model tasks therefore always write to the most recently
     * opened dialog.
     */
    public void salesEntrtyDialog(){
        salesDailogBox = new Dialog(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;
        view = layoutInflater.inflate(R.layout.distributer_sales_entry_dialogbox,null);
        salesDailogBox.setContentView(view);
        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Bitwise AND with the complement clears only the blur flag and leaves every other window
        // flag as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The dialog spans the full screen width, and its height wraps its content.
        salesDailogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not close it, so half-entered rows are not lost by a stray
        // touch; an accepted Enter dismisses it.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();

        categoryAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textview);
        subcategoryAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textview);
        modelNoAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textview);
        categoryTextinputLayout = (TextInputLayout) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textinputlayout);
        subcategoryTextinputLayout = (TextInputLayout) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textinputlayout);
        modelTextinputLayout = (TextInputLayout) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textinputlayout);
        quantityEdittext = (EditText) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_quantity_edittext);
        priceEdittext = (EditText) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_total_price_edittext);
        totalAmountEdittext=(EditText)salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_amount_edittext);
        enterButton = (Button) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_enter_button);

        // The category list is fetched only after the widget fields are bound, because
        // CategoryListAsync writes straight to these widgets.
        categoryListVolly(appidParam);

        enterButton.setOnClickListener(v -> {
            String categoryGet=categoryAutoCompleteTextview.getText().toString().trim();
            String modelGet=modelNoAutoCompleteTextview.getText().toString().trim();
            String subcategoryGet=subcategoryAutoCompleteTextview.getText().toString().trim();
            String quanitityGet=quantityEdittext.getText().toString().trim();
            String priceGet=priceEdittext.getText().toString().trim();

            // Fields are checked in screen order, and the first failure shows its toast and keeps
            // the dialog open.
            if(categoryGet.isEmpty()){
                Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();
            }else if(subcategoryGet.isEmpty()){
                Toast.makeText(getActivity(), "Please select sub-category", Toast.LENGTH_SHORT).show();
            }else if(modelGet.isEmpty()){
                Toast.makeText(getActivity(), "Please select model", Toast.LENGTH_SHORT).show();
            }else if(quanitityGet.isEmpty()){
                Toast.makeText(getActivity(), "Please enter quantity", Toast.LENGTH_SHORT).show();
            }else if(priceGet.isEmpty()){
                Toast.makeText(getActivity(), "Please enter price", Toast.LENGTH_SHORT).show();
            }else if(quanitityGet.equals("0")){
                Toast.makeText(getActivity(), "Quantity can't be zero", Toast.LENGTH_SHORT).show();
            }else if(priceGet.equals("0")){
                Toast.makeText(getActivity(), "Price can't be zero", Toast.LENGTH_SHORT).show();
            }else {
                // parseDouble needs both texts to be numbers. The amount is their product as a
                // double in text form; for example, price "250.5" and quantity "4" give "1002.0".
                double a=Double.parseDouble(priceGet);
                double b=Double.parseDouble(quanitityGet);
                String amount=String.valueOf(a*b);
                salesArrayList.add(new DistributerSalesDataObject(categoryGet,subcategoryGet,modelGet,quanitityGet,priceGet,amount));
                // A new adapter and layout manager are bound for every added row, each over the
                // whole salesArrayList, so the recycler always shows every row added so far.
                adapter = new JsoCollectionRecyclerAdapter(getActivity(), salesArrayList);
                // One column laid out vertically, so rows stack as a plain list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                itemRecyclerView.setLayoutManager(layoutManager);
                itemRecyclerView.setAdapter(adapter);
                itemRecyclerView.setNestedScrollingEnabled(false);

                // The keyboard is hidden through the category field's window token before the
                // dialog closes.
                InputMethodManager imm1 = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                salesDailogBox.dismiss();

            }

        });
        
    }

    /**
     * Fetches the distributors for the given app and employee ids, using the first stage of the
     * lookup chain. The parsing and the dropdown setup happen in DistributeListAsync.
     */
    public void distributeListVolly(String appId, String empId) {
        // The shared progressDialog field now refers to this dialog. The error listener or the
        // task's onPostExecute dismisses whatever the field holds at that time.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        // Together with setShouldCache(false) below, this makes each lookup go to the server
        // instead of reusing a stored response.
        MyRequestQueue.getCache().clear();
        distributerArrayList.clear();
        distributerListUrl = hostFile.getDistributer();

        System.out.println("Url " + distributerListUrl);

        // Volley calls both listeners on the main thread. The body is stored in a field first,
        // because the task reads that field in doInBackground.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, distributerListUrl, response -> {
            distributerListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            DistributeListAsync distributeListAsync = new DistributeListAsync();
            distributeListAsync.execute();
        }, error -> {
            // Every error path only dismisses the dialog and prints the stack trace, with no
            // toast. The dropdown keeps whatever it held before.
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                MyData.put("empId",empId);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        // Timeout of 30000 ms, with the library's default retry count and backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses the distributor response off the main thread into distributerArrayList. On the UI
     * thread it then builds the distributor dropdown and its listeners, which start the dealer
     * lookup.
     */
    public class DistributeListAsync extends AsyncTask<Void, Void, Void> {
        String status,distributerid,distributername;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the body is not valid JSON or lacks "status", status stays null.
                // "Y".equalsIgnoreCase(null) is false, so onPostExecute then takes the not-found
                // branch.
                JSONObject jsonObject=new JSONObject(distributerListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){

                    // Each entry needs "distributorId" and "distributorName". A missing key throws
                    // and ends the loop, but status is already "Y", so the entries parsed before
                    // it are still shown.
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDistributor");
                    if (distributerArrayList!=null){
                        distributerArrayList.clear();
                    }
                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);
                        distributerid=jsonObject1.getString("distributorId");
                        distributername=jsonObject1.getString("distributorName");

                        distributerArrayList.add(new DistributerListDataObject(distributername,distributerid));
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

            // A new distributor list invalidates everything downstream: the dealer and address
            // objects are dropped and their fields and adapters cleared before the new names are
            // shown.
            if("Y".equalsIgnoreCase(status)){
                distributernameArraylist.clear();
                dealerArrayList.clear();
                dealerAddressArrayList.clear();
                dealerAutocompleteTextview.setText("");
                dealerAddressAutocompleteTextview.setText("");

                if (dealerArrayAdapter !=null){
                    dealerArrayAdapter.clear();
                }
                if (dealerAddressArrayAdapter!=null){
                    dealerAddressArrayAdapter.clear();
                }
                // Names are copied in server order, so the dropdown position of a name matches its
                // index in distributerArrayList.
                for (int i=0; i< distributerArrayList.size(); i++){
                    distributernameArraylist.add(distributerArrayList.get(i).getDistributername());
                }



                distributerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, distributernameArraylist);
                distributerAutoCompletetextview.setAdapter(distributerArrayAdapter);
                // Threshold 1 starts filtering after one typed character.
                distributerAutoCompletetextview.setThreshold(1);
                // Tapping either the layout or the field shows the full list without typing.
                distributerTextinput.setOnClickListener(v -> distributerAutoCompletetextview.showDropDown());
                distributerAutoCompletetextview.setOnClickListener(v -> distributerAutoCompletetextview.showDropDown());

                // On blur, text that matches no dropdown item exactly is cleared along with the
                // dealer and city fields, so a hand-typed name cannot stay on screen.
                distributerAutoCompletetextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus)
                    {
                        String getDistributername=distributerAutoCompletetextview.getText().toString();
                        ListAdapter listAdapter = distributerAutoCompletetextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            // The match is exact and case-sensitive, so "abc" does not match
                            // "ABC". Empty text also fails unless an item is empty, so leaving the
                            // field blank shows the toast.
                            if(getDistributername.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Distributer not found.", Toast.LENGTH_SHORT).show();
                        distributerAutoCompletetextview.setText("");
                        dealerAutocompleteTextview.setText("");
                        dealerAddressAutocompleteTextview.setText("");

                    }
                });


                // A pick fills the field and moves the cursor to the end, then maps the name to
                // its id and starts the dealer lookup.
                distributerAutoCompletetextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object distributerAdapterItem = parent.getItemAtPosition(position);
                    String distributerSelected = null;
                    if(distributerAdapterItem instanceof String){
                        distributerSelected = ((String) distributerAdapterItem);
                    }
                    distributerAutoCompletetextview.setText(distributerSelected);
                    distributerAutoCompletetextview.setSelection(distributerAutoCompletetextview.getText().length());

                    // The loop does not stop at the first match, so if two distributors share a
                    // name (ignoring case) the later one's id is used. With no match the previous
                    // id stays.
                    for(int j=0;j<distributerArrayList.size();j++){
                        String temp=distributerArrayList.get(j).getDistributername();
                        if(distributerSelected.equalsIgnoreCase(temp)){
                            distributerridgetParam =distributerArrayList.get(j).getDistributerid();
                        }

                    }

                    dealerListVolly(appidParam,empIdDb, distributerridgetParam);

                });


            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any distributer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the dealers of one distributor, using the second stage of the chain. The dealer id
     * is reset here, so no city chosen under an earlier dealer can be submitted.
     */
    public void dealerListVolly(String appId, String empId,String distributorID) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        dealernameArraylist.clear();
        dealerIdgetParam = null;

        dealerListUrl = hostFile.getdealerNamebyDistributer();

        System.out.println("Url " + dealerListUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, dealerListUrl, response -> {
            dealerListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            DealerListAsync dealerListAsync = new DealerListAsync();
            dealerListAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                MyData.put("empId", empId);
                // The distributor id comes from the pick made in the distributor dropdown.
                MyData.put("distributorId",distributorID);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses the dealer response into dealerArrayList. Only "dealerName" is read, so the name
     * itself is the key for the address request.
     */
    public class DealerListAsync extends AsyncTask<Void, Void, Void> {
        String status,dealername;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(dealerListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){
                    // The object list is cleared only on a "Y" status. On failure it keeps the
                    // previous dealers.
                    if (dealerArrayList!=null){
                        dealerArrayList.clear();
                    }
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDealer");

                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);
                        dealername=jsonObject1.getString("dealerName");

                        dealerArrayList.add(new DealerListDataObject(dealername));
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

            // A new dealer list clears the city field and the city lists before the new names are
            // shown.
            if("Y".equalsIgnoreCase(status)){
                dealernameArraylist.clear();
                dealerAddressArraylist.clear();
                dealerAddressAutocompleteTextview.setText("");

                if (dealerAddressArrayAdapter!=null){
                    dealerAddressArrayAdapter.clear();
                }
                if (dealerArrayAdapter !=null){
                    dealerArrayAdapter.clear();
                }
                for (int i=0; i< dealerArrayList.size(); i++){
                    dealernameArraylist.add(dealerArrayList.get(i).getDealername());
                }



                dealerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, dealernameArraylist);
                dealerAutocompleteTextview.setAdapter(dealerArrayAdapter);
                dealerAutocompleteTextview.setThreshold(1);
                dealerTextinput.setOnClickListener(v -> dealerAutocompleteTextview.showDropDown());
                dealerAutocompleteTextview.setOnClickListener(v -> dealerAutocompleteTextview.showDropDown());

                // Same blur check as the distributor field. A mismatch clears the dealer and city
                // text but leaves the distributor.
                dealerAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus)
                    {
                        String getdealername=dealerAutocompleteTextview.getText().toString();
                        ListAdapter listAdapter = dealerAutocompleteTextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if(getdealername.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Dealer not found.", Toast.LENGTH_SHORT).show();
                        dealerAutocompleteTextview.setText("");
                        dealerAddressAutocompleteTextview.setText("");

                    }
                });


                // A pick stores the name as spelled in the server list, matched ignoring case; if
                // duplicates exist the last wins. It then requests that dealer's addresses.
                dealerAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object dealerAdapterItem = parent.getItemAtPosition(position);
                    String dealerSelected = null;
                    if(dealerAdapterItem instanceof String){
                        dealerSelected = ((String) dealerAdapterItem);
                    }
                    dealerAutocompleteTextview.setText(dealerSelected);
                    dealerAutocompleteTextview.setSelection(dealerAutocompleteTextview.getText().length());

                    for(int j=0;j<dealerArrayList.size();j++){
                        String temp=dealerArrayList.get(j).getDealername();
                        if(dealerSelected.equalsIgnoreCase(temp)){
                            dealernamegetParam=dealerArrayList.get(j).getDealername();
                        }

                    }

                    dealerAddressListVolly(appidParam,empIdDb,dealernamegetParam);


                });


            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any dealer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the city entries of one dealer, using the third stage of the chain. Both address
     * lists are cleared here because DealerAddressListAsync appends to them without clearing.
     */
    public void dealerAddressListVolly(String appId, String empId,String dealerName) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        dealerAddressArrayList.clear();
        dealerIdgetParam = null;
        dealerAddressArraylist.clear();

        dealerAddressListUrl = hostFile.getdealerAddressbyDistributer();

        System.out.println("Url " + dealerAddressListUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, dealerAddressListUrl, response -> {
            dealerAddressListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            DealerAddressListAsync dealerAddressListAsync = new DealerAddressListAsync();
            dealerAddressListAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                MyData.put("empId",empId);
                // The address lookup is keyed by dealer name, not by an id.
                MyData.put("dealerName",dealerName);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses the address response into dealerAddressArrayList. Each entry carries a dealer id, a
     * code and a city, and only the city is shown.
     */
    public class DealerAddressListAsync extends AsyncTask<Void, Void, Void> {
        String status,dealerid,NDWDCode,city;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(dealerAddressListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSDealerAddress");

                    // Each entry needs "dealerId", "NDWDCode" and "city". A missing key ends the
                    // loop, leaving the entries parsed before it.
                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);
                        dealerid=jsonObject1.getString("dealerId");
                        NDWDCode=jsonObject1.getString("NDWDCode");
                        city=jsonObject1.getString("city");

                        dealerAddressArrayList.add(new DealerAddressDataObject(dealerid,NDWDCode,city));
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

            // Cities are appended in server order onto the list cleared in dealerAddressListVolly.
            if("Y".equalsIgnoreCase(status)){
                for (int i=0; i< dealerAddressArrayList.size(); i++){
                    dealerAddressArraylist.add(dealerAddressArrayList.get(i).getCity());
                }

                dealerAddressArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, dealerAddressArraylist);
                dealerAddressAutocompleteTextview.setAdapter(dealerAddressArrayAdapter);
                dealerAddressAutocompleteTextview.setThreshold(1);
                dealerAddressAutocompleteTextview.setOnClickListener(v -> dealerAddressAutocompleteTextview.showDropDown());

                // Picking a city sets the dealer id that the submit requires. If two entries share
                // a city (ignoring case), the later entry's id and code are used.
                dealerAddressAutocompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    Object dealerAddressAdapterItem = parent.getItemAtPosition(position);
                    String dealerAddressSelected = null;
                    if(dealerAddressAdapterItem instanceof String){
                        dealerAddressSelected = ((String) dealerAddressAdapterItem);
                    }
                    dealerAddressAutocompleteTextview.setText(dealerAddressSelected);
                    dealerAddressAutocompleteTextview.setSelection(dealerAddressAutocompleteTextview.getText().length());

                    for(int j=0;j<dealerAddressArrayList.size();j++){
                        String temp=dealerAddressArrayList.get(j).getCity();
                        if(dealerAddressSelected.equalsIgnoreCase(temp)){
                            dealerIdgetParam =dealerAddressArrayList.get(j).getDealerid();
                            NdwdgetParam=dealerAddressArrayList.get(j).getNDWDCode();
                        }

                    }

                });

                // A mismatch on blur clears only the city text. A dealer id already set by an
                // earlier pick is not reset here.
                dealerAddressAutocompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus)
                    {
                        String getdeleraddress=dealerAddressAutocompleteTextview.getText().toString();
                        ListAdapter listAdapter = dealerAddressAutocompleteTextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if(getdeleraddress.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Dealer address not found.", Toast.LENGTH_SHORT).show();
                        dealerAddressAutocompleteTextview.setText("");

                    }
                });

            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any dealer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the category list for the dialog, keyed only by the app id. It runs each time the
     * entry dialog opens.
     */
    public void categoryListVolly(String appId) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        categoryListUrl = hostFile.getPCSCategoryList();

        System.out.println("Url " + categoryListUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, categoryListUrl, response -> {
            categoryListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            CategoryListAsync categoryListAsync = new CategoryListAsync();
            categoryListAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses categories into categotyArrayList and, on the UI thread, fills the dialog's category
     * dropdown. A category pick starts the sub-category lookup.
     */
    public class CategoryListAsync extends AsyncTask<Void, Void, Void> {
        String status,category;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(categoryListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){
                    // The object list is cleared only on a "Y" status, so a failed reply leaves
                    // the previous categories in it.
                    categotyArrayList.clear();

                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSCategory");

                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);

                        category=jsonObject1.getString("category");

                        categotyArrayList.add(new DistributerSalesCategoryDataObject(category));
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
            // Reset happens before the status check, so even a failed load leaves the sub-category
            // and model fields empty.
            categoryArralist.clear();
            subcategoryArralist.clear();
            modelNoArralist.clear();
            subcategoryAutoCompleteTextview.setText("");
            modelNoAutoCompleteTextview.setText("");

            if (categoryArrayAdapter!=null){
                categoryArrayAdapter.clear();
            }

            if("Y".equalsIgnoreCase(status)){

                for (int i=0; i< categotyArrayList.size(); i++){
                    categoryArralist.add(categotyArrayList.get(i).getCategory());
                }


                // A new local adapter is built over categoryArralist with the spinner dropdown
                // item layout.
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryArralist);
                categoryAutoCompleteTextview.setAdapter(categoryAdapter);

                categoryTextinputLayout.setOnClickListener(v -> categoryAutoCompleteTextview.showDropDown());
                categoryAutoCompleteTextview.setThreshold(1);
                categoryAutoCompleteTextview.setOnClickListener(v -> categoryAutoCompleteTextview.showDropDown());

                // On blur, unmatched category text is cleared together with the model. The
                // sub-category text is left as it is.
                categoryAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {

                    if(!hasFocus)
                    {
                        String getcategory=categoryAutoCompleteTextview.getText().toString();
                        ListAdapter listAdapter = categoryAutoCompleteTextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if(getcategory.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Category not found.", Toast.LENGTH_SHORT).show();
                        categoryAutoCompleteTextview.setText("");
                        modelNoAutoCompleteTextview.setText("");

                    }
                });

                // A pick fills the field, empties the model list and requests the sub-categories
                // of that category.
                categoryAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {

                    Object splitCountAdapterItem = parent.getItemAtPosition(position);


                    if(splitCountAdapterItem instanceof String){

                        categorySelected = ((String) splitCountAdapterItem);

                    }

                    categoryAutoCompleteTextview.setText(categorySelected);
                    categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());

                    modelNoArralist.clear();
                    subcategoryListVolly(appidParam,categorySelected);

                });

            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any category is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches sub-categories for one category, using the second stage of the dialog chain.
     */
    public void subcategoryListVolly(String appId,String category) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        subCategoryListUrl = hostFile.getPCSSubCategoryList();

        System.out.println("Url " + subCategoryListUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, subCategoryListUrl, response -> {
            subCategoryListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            SubcategoryListAsync subcategoryListAsync = new SubcategoryListAsync();
            subcategoryListAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                MyData.put("category",category);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses sub-categories into subCategoryArrayList and fills the dialog's sub-category
     * dropdown. A pick starts the model lookup.
     */
    public class SubcategoryListAsync extends AsyncTask<Void, Void, Void> {
        String status,subcategory;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(subCategoryListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){
                    subCategoryArrayList.clear();

                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSSubCategory");

                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);

                        subcategory=jsonObject1.getString("subCategory");

                        subCategoryArrayList.add(new DistributerSalesSubCategoryDataObject(subcategory));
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
            // Clears the sub-category list and the model text before the status check, so stale
            // models never remain under a new sub-category list.
            subcategoryArralist.clear();
            modelNoAutoCompleteTextview.setText("");

            if (subcategoryArrayAdapter!=null){
                subcategoryArrayAdapter.clear();
            }

            if("Y".equalsIgnoreCase(status)){
                for (int i=0; i< subCategoryArrayList.size(); i++){
                    subcategoryArralist.add(subCategoryArrayList.get(i).getSubcategory());
                }


                // Stored in a field so the next sub-category load can clear it first.
                subcategoryArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, subcategoryArralist);
                subcategoryAutoCompleteTextview.setAdapter(subcategoryArrayAdapter);

                subcategoryTextinputLayout.setOnClickListener(v -> subcategoryAutoCompleteTextview.showDropDown());
                subcategoryAutoCompleteTextview.setThreshold(1);
                subcategoryAutoCompleteTextview.setOnClickListener(v -> subcategoryAutoCompleteTextview.showDropDown());

                // On blur, unmatched text clears the sub-category and the model fields.
                subcategoryAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus)
                    {
                        String getsubcategory=subcategoryAutoCompleteTextview.getText().toString();
                        ListAdapter listAdapter = subcategoryAutoCompleteTextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if(getsubcategory.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Sub-category not found.", Toast.LENGTH_SHORT).show();
                        subcategoryAutoCompleteTextview.setText("");
                        modelNoAutoCompleteTextview.setText("");

                    }
                });

                subcategoryAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {

                    Object splitCountAdapterItem = parent.getItemAtPosition(position);


                    if(splitCountAdapterItem instanceof String){

                        subcategorySelected = ((String) splitCountAdapterItem);

                    }

                    subcategoryAutoCompleteTextview.setText(subcategorySelected);
                    subcategoryAutoCompleteTextview.setSelection(subcategoryAutoCompleteTextview.getText().length());

                    // The model lookup is keyed by sub-category alone; the chosen category is not
                    // sent.
                    modelListVolly(appidParam,subcategorySelected);
                });

            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any subcategory is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches models for one sub-category, using the last stage of the dialog chain.
     */
    public void modelListVolly(String appId,String subcategory) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        modelListUrl = hostFile.getPCSModelList();

        System.out.println("Url " + modelListUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, modelListUrl, response -> {
            modelListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            ModelListAsync modelListAsync = new ModelListAsync();
            modelListAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appId);
                MyData.put("subCategory",subcategory);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses models into modelAddressArrayList and fills the model dropdown. A model pick only
     * fills the field and starts no further request.
     */
    public class ModelListAsync extends AsyncTask<Void, Void, Void> {
        String status,modelno;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(modelListResponseFromVolly);
                status=jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")){
                    modelAddressArrayList.clear();

                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSModel");

                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(k);

                        modelno=jsonObject1.getString("modelNo");

                        modelAddressArrayList.add(new DistributerSalesModelDataObject(modelno));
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
            // The model list is cleared before the status check, so a failed load leaves the
            // dropdown empty.
            modelNoArralist.clear();

            if (modelArrayAdapter!=null){
                modelArrayAdapter.clear();
            }

            if("Y".equalsIgnoreCase(status)){
                for (int i=0; i< modelAddressArrayList.size(); i++){
                    modelNoArralist.add(modelAddressArrayList.get(i).getModel());
                }


                modelArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, modelNoArralist);
                modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);

                modelTextinputLayout.setOnClickListener(v -> modelNoAutoCompleteTextview.showDropDown());
                modelNoAutoCompleteTextview.setThreshold(1);
                modelNoAutoCompleteTextview.setOnClickListener(v -> modelNoAutoCompleteTextview.showDropDown());

                // On blur, unmatched model text is cleared and nothing else is touched.
                modelNoAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus)
                    {
                        String getmodelNo=modelNoAutoCompleteTextview.getText().toString();
                        ListAdapter listAdapter = modelNoAutoCompleteTextview.getAdapter();
                        for(int i = 0; i < listAdapter.getCount(); i++)
                        {
                            String temp = listAdapter.getItem(i).toString();
                            if(getmodelNo.compareTo(temp) == 0)
                            {
                                return;
                            }
                        }

                        Toast.makeText(getActivity(), "Model not found.", Toast.LENGTH_SHORT).show();
                        modelNoAutoCompleteTextview.setText("");

                    }
                });

                // A pick fills the field and moves the cursor to its end. The stored modelSelected
                // keeps its previous value if the item is not a String.
                modelNoAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {

                    Object splitCountAdapterItem = parent.getItemAtPosition(position);


                    if(splitCountAdapterItem instanceof String){

                        modelSelected = ((String) splitCountAdapterItem);

                    }

                    modelNoAutoCompleteTextview.setText(modelSelected);
                    modelNoAutoCompleteTextview.setSelection(modelNoAutoCompleteTextview.getText().length());

                });

            }
            else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any model is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the order. The dealer and distributor ids and the JSON items string come from the
     * submit handler; the app, employee and branch ids come from the stored login.
     */
    public void salesSaveVolly(final String orderItems, final String dealerId,final String distributorId) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue MyRequestQueue = getRequestQueue();
        MyRequestQueue.getCache().clear();
        salesUrl = hostFile.jsoOrderSaveUrl();

        System.out.println("Url " + salesUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, salesUrl, response -> {
            salesresponseFromVolly = response;
            System.out.println("XXX response = " + response);
            SalesFisSaveAsync salesFisSaveAsync = new SalesFisSaveAsync();
            salesFisSaveAsync.execute();
        }, error -> {
            progressDialog.dismiss();
            // Unlike the lookups, a failed save shows a toast. The cart and fields stay as they
            // were, so the user can submit again.
            Toast.makeText(getActivity(), "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            if (error instanceof TimeoutError)
            {
                error.printStackTrace();

            }
            else if(error instanceof NoConnectionError){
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
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("appId", appidParam);
                MyData.put("empId", empIdDb);
                MyData.put("dealerId", dealerId);
                MyData.put("branchId", branchIdParam);
                MyData.put("distributorId", distributorId);
                MyData.put("items", orderItems);
                System.out.println("param = " + MyData);
                return MyData;
            }
        };
        MyStringRequest.setShouldCache(false);
        // Zero retries means a timed-out save is not resent by the queue. A resend could otherwise
        // post the same order twice.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Parses the save reply. Only its "msg" value is read.
     */
    public class SalesFisSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject=new JSONObject(salesresponseFromVolly);
                msg=jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The "Success" check ignores case. It closes the host activity, which ends this
            // screen with the order saved. Any other msg, including null after a parse failure,
            // keeps the screen open with an error toast.
            if("Success".equalsIgnoreCase(msg)){
                progressDialog.dismiss();

                Toast.makeText(getActivity(), "Successfully Saved", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
