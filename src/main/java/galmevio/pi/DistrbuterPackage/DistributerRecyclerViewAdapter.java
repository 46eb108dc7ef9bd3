/*
 * Shows the current sales line items from a shared static list and lets the user delete a row or
 * tap it to edit it in a dialog. The edit dialog fills three chained dropdowns from the server
 * with Volley POST requests: opening it loads categories, choosing a category loads subcategories,
 * and choosing a subcategory loads models. Each Volley listener stores the raw response in a
 * field, and an AsyncTask parses it off the UI thread and then fills the dialog's
 * AutoCompleteTextViews. Because those tasks write to the view fields, salesEntrtyDialog must
 * assign them before any task finishes. getItemCount also updates the empty-state and total views
 * held as statics on DistributerSales each time the RecyclerView asks for the count.
 */
package galmevio.pi.DistrbuterPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerView adapter over the static arrayList; it also owns the edit dialog and its network
 * loading, so one instance holds both list and dialog state.
 */
public class DistributerRecyclerViewAdapter extends RecyclerView.Adapter<DistributerRecyclerViewAdapter.DistributerRecyclerViewViewHolder> {

    /**
     * Plain string lists backing the three dropdowns, rebuilt from the parsed data objects in each
     * task's onPostExecute.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> subcategoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();

    /**
     * Views of the currently open edit dialog, reassigned on every salesEntrtyDialog call and read
     * later by the async tasks and the enter button.
     */
    AutoCompleteTextView categoryAutoCompleteTextview,modelNoAutoCompleteTextview,
            subcategoryAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout,modelTextinputLayout,subcategoryTextinputLayout;
    EditText quantityEdittext,priceEdittext,totalAmountEdittext;
    Button enterButton;

    /**
     * A single progress dialog field; each request overwrites it, and the task or error listener
     * that finishes dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;
    ArrayAdapter<String> categoryArrayAdapter,subcategoryArrayAdapter,modelArrayAdapter;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Filled in the constructor only when a login record exists; otherwise these stay null.
     */
    String empIdDb;
    String appidParam,branchIdParam;

    /**
     * Each response field carries a raw server reply from a Volley listener to the AsyncTask it
     * starts, since the tasks take no parameters.
     */
    String categoryListUrl,categoryListResponseFromVolly;
    String subCategoryListUrl,subCategoryListResponseFromVolly;
    String modelListUrl,modelListResponseFromVolly;

    /**
     * Parsed server items; each task's onPreExecute clears its list before doInBackground fills it
     * again.
     */
    ArrayList<DistributerSalesCategoryDataObject> categotyArrayList=new ArrayList<DistributerSalesCategoryDataObject>();
    ArrayList<DistributerSalesSubCategoryDataObject> subCategoryArrayList=new ArrayList<DistributerSalesSubCategoryDataObject>();
    ArrayList<DistributerSalesModelDataObject> modelAddressArrayList=new ArrayList<DistributerSalesModelDataObject>();

    /**
     * The edit dialog currently on screen, rebuilt on each row tap.
     */
    Dialog salesDailogBox;
    Context context;


    /**
     * Static, so the list is shared by every adapter instance; each constructor call replaces it
     * with the list it is given.
     */
    public static ArrayList<DistributerSalesDataObject> arrayList = new ArrayList<>();

    /**
     * Stores the context and the caller's list, loads the logged-in user's ids and makes the sales
     * detail layout visible.
     */
    public DistributerRecyclerViewAdapter(Context context, ArrayList<DistributerSalesDataObject> arrayList) {
        this.context = context;
        DistributerRecyclerViewAdapter.arrayList = arrayList;

        // Called once per adapter before any request in this class is built.
        SSLClass.handleSSLHandshake();

        // Reads the login record with key "1" only if a "UserLogin" entry exists.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = " +empIdDb);
        }


        // Shown here up front; getItemCount switches it off again when the list turns out empty.
        DistributerSales.salesDetailMainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public DistributerRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching (false), so the row gets the parent's
        // layout params while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.sales_recycler_content, parent, false);
        DistributerRecyclerViewViewHolder distributerRecyclerViewViewHolder = new DistributerRecyclerViewViewHolder(view);
        return distributerRecyclerViewViewHolder;
    }

    @Override
    public void onBindViewHolder(final DistributerRecyclerViewViewHolder holder, final int position) {
        try {

            // Every field is read from the item at the bound position and shown as the stored
            // string, unformatted.
            String category = arrayList.get(position).getCategory();
            String modelnumber = arrayList.get(position).getModelNumber();
            String quanitity = arrayList.get(position).getQuantity();
            String price = arrayList.get(position).getPrice();
            String totalAmount = arrayList.get(position).getTotalAmount();

            holder.modelNoTextview.setText(modelnumber);
            holder.categoryTextview.setText(category);
            holder.quantityTextview.setText(quanitity);
            // Price and total get a currency symbol prefix; the bare stored text follows it.
            holder.priceTextview.setText("\u20B9"+price);
            holder.amountTextview.setText("\u20B9"+totalAmount);

            // Uses getAdapterPosition at click time rather than the bound position, because
            // earlier removals shift rows; NO_POSITION means the row is mid-layout, and the click
            // is then ignored.
            holder.cancelImageview.setOnClickListener((v) -> {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                arrayList.remove(currentPosition);
                // For example, removing index 0 from three items shifts the other two to 0 and 1;
                // the range change rebinds them so their text and listeners match their new
                // places.
                notifyItemRemoved(currentPosition);
                notifyItemRangeChanged(currentPosition, getItemCount());
            });

            // Opens the edit dialog for the position captured when this row was bound.
            holder.mainLayout.setOnClickListener((v) -> {
                salesEntrtyDialog(position);
            });


        } catch (Exception e) {

        }
    }

    /**
     * Besides returning the size, this recomputes the footer each time the RecyclerView asks, so
     * totals follow every add, remove or replace.
     */
    @Override
    public int getItemCount() {

        // An empty list hides the detail layout, shows the add prompt and resets the totals to
        // zero.
        if (arrayList.size() == 0) {
            DistributerSales.salesDetailMainLayout.setVisibility(View.GONE);
            DistributerSales.addSalesTextview.setVisibility(View.VISIBLE);
            DistributerSales.totalamountTextview.setText("\u20B90.00");
            DistributerSales.totalquanitityTextview.setText("0 items");

        } else {
            DistributerSales.salesDetailMainLayout.setVisibility(View.VISIBLE);
            DistributerSales.addSalesTextview.setVisibility(View.GONE);
            // Sums the stored total amounts; for amounts "100.0" and "250.5" it shows 350.5 with
            // the currency symbol and "2 items", counting rows rather than units.
            double totalAmount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                String quantity =  arrayList.get(i).getQuantity();
                String amount =  arrayList.get(i).getTotalAmount();
                // quantity is only validated as an integer, not summed
                Integer.parseInt(quantity);
                double amountToInt = Double.parseDouble(amount);
                totalAmount += amountToInt;
                // Set inside the loop, so the values from the last pass, the full sum, are the
                // ones left on screen.
                DistributerSales.totalquanitityTextview.setText(arrayList.size()+" items");
                DistributerSales.totalamountTextview.setText("\u20B9"+totalAmount);
            }

        }

        return arrayList.size();
    }

    /**
     * Caches the row's views once at creation so binding does no lookups.
     */
    public static class DistributerRecyclerViewViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView modelNoTextview, categoryTextview, quantityTextview, priceTextview, amountTextview;
        ImageView cancelImageview;

        public DistributerRecyclerViewViewHolder(View itemView) {
            super(itemView);

            mainLayout =  itemView.findViewById(R.id.sales_recycler_content_main_layout);
            modelNoTextview =  itemView.findViewById(R.id.sales_recycler_content_model_number_textview);
            categoryTextview =  itemView.findViewById(R.id.sales_recycler_content_category_textview);
            quantityTextview =  itemView.findViewById(R.id.sales_recycler_content_quantity_textview);
            priceTextview =  itemView.findViewById(R.id.sales_recycler_content_price_textview);
            amountTextview =  itemView.findViewById(R.id.sales_recycler_content_total_amount_textview);
            cancelImageview = itemView.findViewById(R.id.sales_recycler_content_cancel_imageview);

        }
    }

    /**
     * Builds and shows the edit dialog for one row, starts the category load, and on Enter
     * validates the input and replaces the item at position.
     */
    public void salesEntrtyDialog(int position) {
        salesDailogBox = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.distributer_sales_entry_dialogbox, null);
        salesDailogBox.setContentView(dialogView);
        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears the blur-behind flag bit while keeping the other window flags.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // Full width and content height, applied after the gravity attributes.
        salesDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Tapping outside does not close the dialog; it closes after a valid Enter.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();

        // Lookups run after setContentView, so these resolve against the inflated dialog layout.
        categoryAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textview);
        subcategoryAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textview);
        modelNoAutoCompleteTextview = (AutoCompleteTextView) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textview);

        categoryTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textinputlayout);
        subcategoryTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textinputlayout);
        modelTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textinputlayout);

        quantityEdittext = (EditText) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_quantity_edittext);
        priceEdittext = (EditText) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_total_price_edittext);
        totalAmountEdittext = (EditText) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_amount_edittext);
        enterButton = (Button) salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_enter_button);

        // This literal is sent as the appId form value; the task listeners send the same literal
        // for the subcategory and model requests.
        String appId = "6";
        categoryListVolly(appId);

        enterButton.setOnClickListener((view)->{

            String categoryText = categoryAutoCompleteTextview.getText().toString().trim();
            String modelno = modelNoAutoCompleteTextview.getText().toString().trim();
            String subcategoryText= subcategoryAutoCompleteTextview.getText().toString().trim();
            String quantityText = quantityEdittext.getText().toString().trim();
            String priceText = priceEdittext.getText().toString().trim();

            // Checks run in field order, and only the first failure shows a toast; the dialog
            // stays open until every check passes.
            if(categoryText.isEmpty()){
                Toast.makeText(context,"Please select category",Toast.LENGTH_SHORT).show();
            }else if(subcategoryText.isEmpty()){
                Toast.makeText(context,"Please select sub-category",Toast.LENGTH_SHORT).show();
            } else if(modelno.isEmpty()){
                Toast.makeText(context,"Please select model",Toast.LENGTH_SHORT).show();
            } else if(quantityText.isEmpty()){
                Toast.makeText(context,"Please enter quantity",Toast.LENGTH_SHORT).show();
            } else if(priceText.isEmpty()){
                Toast.makeText(context,"Please enter price",Toast.LENGTH_SHORT).show();
            } else if(quantityText.equals("0")){
                Toast.makeText(context,"Quantity can't be zero",Toast.LENGTH_SHORT).show();
            } else if(priceText.equals("0")){
                Toast.makeText(context,"Price can't be zero",Toast.LENGTH_SHORT).show();
            } else {

                // Total is price times quantity; quantity "3" and price "49.5" give 148.5, stored
                // as the string "148.5".
                double qunaityToDouble = Double.parseDouble(quantityText);
                double priceToDouble = Double.parseDouble(priceText);
                double totalAmount = priceToDouble * qunaityToDouble;
                String ansToString = String.valueOf(totalAmount);

                // The new item keeps the entered strings as typed, with the computed total as its
                // text.
                DistributerSalesDataObject salesDataObject = new DistributerSalesDataObject(categoryText,subcategoryText,modelno,quantityText,priceText,ansToString);

                // Removing and then inserting at the same index replaces the item in place, so the
                // item count is unchanged.
                arrayList.remove(position);
                addItemDataModel(position,salesDataObject);

                // Hides the keyboard through the category field's window token before the dialog,
                // and with it that window, is dismissed.
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);


                salesDailogBox.dismiss();
            }


        });


    }

    /**
     * Inserts at the given index but notifies only a change, so callers must first remove the old
     * item at that index to keep the count the RecyclerView expects.
     */
    public  void addItemDataModel(int positoioion,DistributerSalesDataObject distributerSalesDataObject){
        arrayList.add(positoioion,distributerSalesDataObject);
        notifyItemChanged(positoioion);

    }

    /**
     * Shows a progress dialog, POSTs appId to the category list URL on a fresh queue, and hands a
     * successful reply to CategoryListAsync, which dismisses the progress dialog once it is done.
     */
    public void categoryListVolly(String appid){
        progressDialog = ProgressDialog.show(context,"","Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(context);
        // Clearing the cache together with setShouldCache(false) means each call asks the server
        // again.
        queue.getCache().clear();
        categoryListUrl= hostFile.getPCSCategoryList();
        System.out.println("Url " + categoryListUrl);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, categoryListUrl, new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                categoryListResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                // The task is started from the Volley main-thread callback, as AsyncTask.execute
                // requires.
                new CategoryListAsync().execute();
                // Each call makes its own queue, so it is stopped once its single request has been
                // answered.
                queue.stop();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // On failure the progress dialog is closed here because no task will run to close
                // it.
                progressDialog.dismiss();
                queue.stop();
                Toast.makeText(context,"Unable to load category, please try again",Toast.LENGTH_SHORT).show();
                // Every recognised error type is only printed; the user gets the same toast
                // whatever the cause.
                if (error instanceof TimeoutError){
                    error.printStackTrace();
                }else if (error instanceof NoConnectionError){
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError){
                    error.printStackTrace();
                }else if (error instanceof ServerError){
                    error.printStackTrace();
                }else if (error instanceof NetworkError){
                    error.printStackTrace();
                }else if (error instanceof ParseError){
                    error.printStackTrace();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appid);
                System.out.println("param = "+params);
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, multiplier 1.0: the retry's timeout grows by 30000 times
        // 1.0, so the first try waits 30 s and the retry 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(stringRequest);
    }
    /**
     * Same flow as the category load, adding the chosen category as a parameter and handing the
     * reply to SubcategoryListAsync.
     */
    public void subcategoryListVolly(String appid, String category){
        progressDialog = ProgressDialog.show(context,"","Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();
        subCategoryListUrl= hostFile.getPCSSubCategoryList();
        System.out.println("Url " + subCategoryListUrl);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, subCategoryListUrl, new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                subCategoryListResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                new SubcategoryListAsync().execute();
                queue.stop();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // Failures here only close the progress dialog and print the error, with no toast.
                progressDialog.dismiss();
                queue.stop();
                if (error instanceof TimeoutError){
                    error.printStackTrace();
                }else if (error instanceof NoConnectionError){
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError){
                    error.printStackTrace();
                }else if (error instanceof ServerError){
                    error.printStackTrace();
                }else if (error instanceof NetworkError){
                    error.printStackTrace();
                }else if (error instanceof ParseError){
                    error.printStackTrace();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appid);
                params.put("category",category);

                System.out.println("param = "+params);
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(stringRequest);
    }
    /**
     * Same flow again, sending the chosen subcategory and handing the reply to ModelListAsync.
     */
    public void modelListVolly(String appid, String subcategory){
        progressDialog = ProgressDialog.show(context,"","Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();
        modelListUrl= hostFile.getPCSModelList();
        System.out.println("Url " + modelListUrl);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, modelListUrl, new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                modelListResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                new ModelListAsync().execute();
                queue.stop();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                progressDialog.dismiss();
                queue.stop();
                if (error instanceof TimeoutError){
                    error.printStackTrace();
                }else if (error instanceof NoConnectionError){
                    error.printStackTrace();
                }else if (error instanceof AuthFailureError){
                    error.printStackTrace();
                }else if (error instanceof ServerError){
                    error.printStackTrace();
                }else if (error instanceof NetworkError){
                    error.printStackTrace();
                }else if (error instanceof ParseError){
                    error.printStackTrace();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appid);
                params.put("subCategory",subcategory);

                System.out.println("param = "+params);
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(stringRequest);
    }

    /**
     * Parses the category reply on a worker thread and then rebuilds the category dropdown on the
     * UI thread.
     */
    public class CategoryListAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Status stays null if parsing fails before it is read; onPostExecute then takes the
         * not-found branch.
         */
        String status,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the background loop starts from an
            // empty list.
            categotyArrayList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(categoryListResponseFromVolly);

                status = jsonObject.getString("status");

                // Items are read only when status is "Y", in any case; any JSON error stops the
                // loop and keeps what was already added.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSCategory");

                    for (int s = 0; s < jsonArray.length(); s++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(s);

                       category = jsonObject2.getString("category");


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
            // A new category list makes later choices stale, so all three string lists and the
            // subcategory and model fields are cleared.
            progressDialog.dismiss();
            categoryArralist.clear();
            subcategoryArralist.clear();
            modelNoArralist.clear();
            subcategoryAutoCompleteTextview.setText("");
            modelNoAutoCompleteTextview.setText("");
            if(categoryArrayAdapter != null){
                categoryArrayAdapter.clear();
            }

            // Written with the constant first so a null status falls to the else branch instead of
            // throwing.
            if ("Y".equalsIgnoreCase(status)) {


                for (int a = 0; a < categotyArrayList.size(); a++) {
                    categoryArralist.add(categotyArrayList.get(a).getCategory());
                }

                // Adapter over the rebuilt category list; threshold 1 filters after one typed
                // character, and tapping the field or its layout shows the whole list.
                ArrayAdapter<String> itemsAdapter =  new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,categoryArralist);
                categoryAutoCompleteTextview.setAdapter(itemsAdapter);
                categoryTextinputLayout.setOnClickListener((v) -> {
                    categoryAutoCompleteTextview.showDropDown();
                });
                categoryAutoCompleteTextview.setThreshold(1);
                categoryAutoCompleteTextview.setOnClickListener((view)->{
                    categoryAutoCompleteTextview.showDropDown();
                });
                // Choosing a category starts the subcategory request for the chosen text.
                categoryAutoCompleteTextview.setOnItemClickListener((adapterView, view, position, id)->{
                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                    subcategoryListVolly("6",selectedItem);
                });

            }else{
                progressDialog.dismiss();
                Toast.makeText(context,"No any category is found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the subcategory reply and rebuilds the subcategory dropdown, chaining to the model
     * load.
     */
    public class SubcategoryListAsync extends AsyncTask<Void, Void, Void> {

        String status,subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            subCategoryArrayList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {

                JSONObject jsonObject = new JSONObject(subCategoryListResponseFromVolly);

                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    // Expects the array "listPCSSubCategory", each entry with a "subCategory"
                    // string.
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSSubCategory");

                    for (int s = 0; s < jsonArray.length(); s++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(s);

                        subcategory = jsonObject2.getString("subCategory");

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
            subcategoryArralist.clear();
            // A new subcategory list empties the model field, while the category choice is kept.
            modelNoAutoCompleteTextview.setText("");
            if(subcategoryArrayAdapter != null){
                subcategoryArrayAdapter.clear();
            }

            if ("Y".equalsIgnoreCase(status)) {


                for (int a = 0; a < subCategoryArrayList.size(); a++) {
                    subcategoryArralist.add(subCategoryArrayList.get(a).getSubcategory());
                }

                // Stored in the field so the next reply can clear it before rebuilding.
                subcategoryArrayAdapter =  new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,subcategoryArralist);
                subcategoryAutoCompleteTextview.setAdapter(subcategoryArrayAdapter);
                subcategoryTextinputLayout.setOnClickListener((v) -> {
                    subcategoryAutoCompleteTextview.showDropDown();
                });
                subcategoryAutoCompleteTextview.setThreshold(1);
                subcategoryAutoCompleteTextview.setOnClickListener((view)->{
                    subcategoryAutoCompleteTextview.showDropDown();
                });
                subcategoryAutoCompleteTextview.setOnItemClickListener((adapterView, view, position, id)-> {
                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                    // Choosing a subcategory starts the model request for the chosen text.
                    modelListVolly("6",selectedItem);
                });
            }else{
                progressDialog.dismiss();
                Toast.makeText(context,"No any category is found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the model reply and fills the last dropdown; this is the end of the chain.
     */
    public class ModelListAsync extends AsyncTask<Void, Void, Void> {

        String status,modelno;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            modelAddressArrayList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {

                JSONObject jsonObject = new JSONObject(modelListResponseFromVolly);

                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    // Expects the array "listPCSModel", each entry with a "modelNo" string.
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSModel");

                    for (int s = 0; s < jsonArray.length(); s++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(s);

                        modelno = jsonObject2.getString("modelNo");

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
            // Only the model list is reset, so the category and subcategory choices stay as they
            // were.
            modelNoArralist.clear();
            if(modelArrayAdapter != null){
                modelArrayAdapter.clear();
            }

            if ("Y".equalsIgnoreCase(status)) {


                for (int a = 0; a < modelAddressArrayList.size(); a++) {
                    modelNoArralist.add(modelAddressArrayList.get(a).getModel());
                }

                // Kept in the field so the next model reply can clear it first.
                modelArrayAdapter =  new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,modelNoArralist);
                modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);
                modelTextinputLayout.setOnClickListener((v) -> {
                    modelNoAutoCompleteTextview.showDropDown();
                });
                modelNoAutoCompleteTextview.setThreshold(1);
                modelNoAutoCompleteTextview.setOnClickListener((view)->{
                    modelNoAutoCompleteTextview.showDropDown();
                });
                // Choosing a model starts no further request; the chosen text stays in the field
                // for the Enter button to read.
                modelNoAutoCompleteTextview.setOnItemClickListener((adapterView, view, position, id)-> {
                    String selectedItem = modelAddressArrayList.get(position).getModel();

                });
            }else{
                // The progress dialog was already dismissed above; the toast reports that nothing
                // was found.
                progressDialog.dismiss();
                Toast.makeText(context,"No any category is found",Toast.LENGTH_SHORT).show();
            }
        }



    }


}
