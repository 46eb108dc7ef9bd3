/*
 * Shows an order's sales lines in a RecyclerView and lets the user edit a line through a dialog
 * whose category, sub-category and model fields are filled by three chained server lookups.
 * Binding fills each row from the shared static list. A cancel tap removes the row, and a row tap
 * opens the entry dialog for that index. getItemCount also refreshes the OrderCollection summary
 * views, writing the item count and the summed amount each time RecyclerView asks for the size.
 * Opening the dialog posts for categories, picking a category posts for its sub-categories, and
 * picking a sub-category posts for its models; each response is parsed by an AsyncTask whose
 * onPostExecute rebuilds the next drop-down, and Enter validates the fields and replaces the list
 * entry at the same index.
 */
package galmevio.pi.JsoSellOutPackage.OrderCollectionPackage;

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

import androidx.annotation.NonNull;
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
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DistrbuterPackage.DistributerSalesCategoryDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesModelDataObject;
import galmevio.pi.DistrbuterPackage.DistributerSalesSubCategoryDataObject;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialog views and lookup results are held in adapter fields rather than per dialog, so only the
 * most recently opened entry dialog is wired to incoming lookup results.
 */
public class JsoCollectionRecyclerAdapter extends RecyclerView.Adapter<JsoCollectionRecyclerAdapter.RcycViewHolder> {

    /**
     * Replaced on each salesEntrtyDialog call; the Enter handler dismisses whichever instance the
     * field holds when Enter is pressed.
     */
    Dialog salesDailogBox;

    /**
     * String lists that feed the three drop-downs; each is refilled on the main thread from the
     * matching parsed data-object list in onPostExecute.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayAdapter<String> categoryArrayAdapter;
    ArrayList<String> subcategoryArralist = new ArrayList<>();
    ArrayAdapter<String> subcategoryArrayAdapter;
    ArrayList<String> modelNoArralist = new ArrayList<>();
    ArrayAdapter<String> modelArrayAdapter;
    /**
     * Looked up again from each new dialog, so the lookup callbacks write to the views of the last
     * dialog opened.
     */
    AutoCompleteTextView categoryAutoCompleteTextview, subcategoryAutoCompleteTextview, modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout, subcategoryTextinputLayout, modelTextinputLayout;
    /**
     * The Enter handler reads only quantity and price text and computes the total itself.
     */
    EditText quantityEdittext, priceEdittext, totalAmountEdittext;

    /**
     * Filled from the stored login record in the constructor when UserLogin data exists; otherwise
     * they stay null.
     */
    String empIdDb,appidParam,branchIdParam;

    /**
     * Each Volley callback stores its raw response here so the matching AsyncTask can parse it off
     * the main thread without task arguments.
     */
    String categoryListUrl, categoryListResponseFromVolly,subCategoryListUrl,subCategoryListResponseFromVolly,modelListUrl,modelListResponseFromVolly;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    /**
     * Parsed results, appended to in doInBackground and cleared by the Volley callback just before
     * each parse starts.
     */
    ArrayList<DistributerSalesCategoryDataObject> categotyArrayList = new ArrayList<>();
    ArrayList<DistributerSalesSubCategoryDataObject> subCategoryArrayList = new ArrayList<>();
    ArrayList<DistributerSalesModelDataObject> modelAddressArrayList = new ArrayList<>();

    Button enterButton;
    Context context;
    /**
     * Static, so all adapter instances and any other class reading it share one list; the
     * constructor points it at the list passed in, and removals and edits act on that same list
     * object.
     */
    public static ArrayList<DistributerSalesDataObject> arrayList = new ArrayList<>();
    /**
     * Finds the row's views once per inflated item so binding only sets text and listeners.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        TextView modelNoTextview, categoryTextview, quantityTextview,priceTextview,amountTextview;
        ImageView cancelImageview;
        LinearLayout mainLayout;
        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.sales_recycler_content_main_layout);
            modelNoTextview = itemView.findViewById(R.id.sales_recycler_content_model_number_textview);
            categoryTextview = itemView.findViewById(R.id.sales_recycler_content_category_textview);
            quantityTextview = itemView.findViewById(R.id.sales_recycler_content_quantity_textview);
            priceTextview = itemView.findViewById(R.id.sales_recycler_content_price_textview);
            amountTextview = itemView.findViewById(R.id.sales_recycler_content_total_amount_textview);
            cancelImageview = itemView.findViewById(R.id.sales_recycler_content_cancel_imageview);
        }
    }

    /**
     * Loads the login record keyed "1" only when the database reports UserLogin data, then shows
     * the order detail area; getItemCount later hides or shows it by list size.
     */
    public JsoCollectionRecyclerAdapter(Context c, ArrayList<DistributerSalesDataObject> p) {
        context = c;
        arrayList = p;

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // OrderCollection's static views must already be assigned before this adapter is built,
        // here and in every getItemCount call.
        OrderCollection.salesDetailMainLayout.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sales_recycler_content, parent, false);
        return new RcycViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, final int position) {
        // Any exception while reading the item or setting views is printed, and the row keeps
        // whatever the recycled holder showed before.
        try {
            String category = arrayList.get(position).getCategory();
            String model = arrayList.get(position).getModelNumber();
            String quantity = arrayList.get(position).getQuantity();
            String price = arrayList.get(position).getPrice();
            String amount = arrayList.get(position).getTotalAmount();

            holder.modelNoTextview.setText(model);
            holder.categoryTextview.setText(category);
            holder.quantityTextview.setText(quantity);
            holder.priceTextview.setText("\u20B9" + price);
            holder.amountTextview.setText("\u20B9" + amount);

            // The position is read from the holder at the tap, so a second tap before the rows
            // are rebound neither removes the wrong item nor runs past the end of the list.
            holder.cancelImageview.setOnClickListener(view -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Rebinding the range from pos onward gives the shifted rows fresh row-tap
                // listeners with their new positions, and the getItemCount call also refreshes the
                // summary.
                arrayList.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, getItemCount());
            });
            // Uses the position captured at bind time, which stays current because removals rebind
            // every row after the removed one.
            holder.mainLayout.setOnClickListener(view -> {
                salesEntrtyDialog(position);
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Also refreshes the order summary views on the screen
    @Override
    public int getItemCount() {
        // RecyclerView calls this during layout and after each notify call, so these views are
        // rewritten many times per change; with no items the prompt replaces the detail area and
        // the total text resets to zero.
        if(arrayList.size() == 0){
            OrderCollection.salesDetailMainLayout.setVisibility(View.GONE);
            OrderCollection.addSalesTextview.setVisibility(View.VISIBLE);
            OrderCollection.totalamountTextview.setText("\u20B90.00");
        }else {
            OrderCollection.salesDetailMainLayout.setVisibility(View.VISIBLE);
            OrderCollection.addSalesTextview.setVisibility(View.GONE);
            double totalAmount = 0;
            for(int i=0;i<arrayList.size();i++){
                String quantity = arrayList.get(i).getQuantity();
                String amount = arrayList.get(i).getTotalAmount();
                int quantityInt = Integer.parseInt(quantity);
                double amountDouble = Double.parseDouble(amount);
                totalAmount = totalAmount + amountDouble;

                // Written on every pass, so the text left after the last pass holds the full sum
                // and count.
                OrderCollection.totalquanitityTextview.setText(arrayList.size() + " items");
                OrderCollection.totalamountTextview.setText("\u20B9" + totalAmount);
            }
        }
        return arrayList.size();
    }

    /**
     * Builds a new dialog on every call, points the shared view fields at it, then starts the
     * category lookup; p is the list index that a successful Enter overwrites.
     */
    public void salesEntrtyDialog(final int p){
        salesDailogBox = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.distributer_sales_entry_dialogbox, null);
        salesDailogBox.setContentView(view);

        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag and centres the dialog; the layout call then stretches the
        // width to the screen while the height wraps its content.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        salesDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Outside taps don't close the dialog, so it closes only through Enter or the back key.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();

        categoryAutoCompleteTextview = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textview);
        subcategoryAutoCompleteTextview = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textview);
        modelNoAutoCompleteTextview = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textview);

        categoryTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textinputlayout);
        subcategoryTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textinputlayout);
        modelTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textinputlayout);

        quantityEdittext = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_quantity_edittext);
        priceEdittext = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_total_price_edittext);
        totalAmountEdittext = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_amount_edittext);
        enterButton = salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_enter_button);

        // All three lookups send this fixed appId rather than the app id read from login.
        String appId = "6";

        // The request runs asynchronously and the Enter listener is set before any list arrives,
        // so Enter can be pressed with typed text that never came from a drop-down.
        categoryListVolly(appId);

        enterButton.setOnClickListener(view1 -> {
            String category = categoryAutoCompleteTextview.getText().toString().trim();
            String model = modelNoAutoCompleteTextview.getText().toString().trim();
            String subcategory = subcategoryAutoCompleteTextview.getText().toString().trim();

            String quantity = quantityEdittext.getText().toString().trim();
            String price = priceEdittext.getText().toString().trim();


            // Checks run in field order and stop at the first failure with a toast, leaving the
            // dialog open. The zero checks compare text, so only the exact string "0" is refused
            // and values such as "0.0" pass.
            if (category.isEmpty()) {
                Toast.makeText(context, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (subcategory.isEmpty()) {
                Toast.makeText(context, "Please select sub-category", Toast.LENGTH_SHORT).show();
            } else if (model.isEmpty()) {
                Toast.makeText(context, "Please select model", Toast.LENGTH_SHORT).show();
            } else if (quantity.isEmpty()) {
                Toast.makeText(context, "Please enter quantity", Toast.LENGTH_SHORT).show();
            } else if (price.isEmpty()) {
                Toast.makeText(context, "Please enter price", Toast.LENGTH_SHORT).show();
            } else if (quantity.equals("0")) {
                Toast.makeText(context, "Quantity can't be zero", Toast.LENGTH_SHORT).show();
            } else if (price.equals("0")) {
                Toast.makeText(context, "Price can't be zero", Toast.LENGTH_SHORT).show();
            } else {
                // Both values are parsed as doubles: price "12.5" and quantity "4" give "50.0".
                // Text that isn't a number throws NumberFormatException from this listener.
                double unitPrice = Double.parseDouble(price);
                double qty = Double.parseDouble(quantity);
                String totalAmount =String.valueOf(unitPrice * qty);

                DistributerSalesDataObject orderContentDataObject = new DistributerSalesDataObject(category, subcategory,model, quantity, price, totalAmount);

                // Removing then inserting at p keeps the row in place, and notifyItemChanged in
                // addItemDataModel rebinds only that row since the list size is unchanged.
                arrayList.remove(p);
                addItemDataModel(p,orderContentDataObject);

                // Hides the keyboard using the category field's window token before the dialog
                // goes away.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                salesDailogBox.dismiss();
            }
        });
    }

    /**
     * Inserts at position but reports a change, not an insertion, so callers must first remove the
     * old entry at that index, as the Enter handler does.
     */
    public void addItemDataModel(int position,DistributerSalesDataObject orderContentDataObject) {
        arrayList.add(position,orderContentDataObject);
        notifyItemChanged(position);
    }

    /**
     * Shows a progress dialog, then posts appId to the category list URL. One queue is shared by
     * all calls, and its cache is cleared and caching is turned off, so every opening fetches a
     * fresh list. The timeout is 30 s, with Volley's default retry count and backoff. On success
     * the raw text goes to CategoryListAsync, which dismisses the progress dialog. On error the
     * progress dialog is dismissed, the error is printed and a toast is shown.
     */
    public void categoryListVolly(String appId) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();
        categoryListUrl = hostFile.getPCSCategoryList();
        System.out.println("Url " + categoryListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                categoryListUrl,
                response -> {

                    categoryListResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    // Cleared on the main thread before the task starts, so the parse appends to
                    // an empty list instead of stacking results from an earlier opening.
                    categotyArrayList.clear();
                    new CategoryListAsync().execute();

                }, error -> {

            progressDialog.dismiss();
            Toast.makeText(context, "Unable to load categories, please try again", Toast.LENGTH_SHORT).show();

            // Each listed error type is only printed; a VolleyError of any other type gets no
            // printout, though the toast above still shows.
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
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Volley reads these params when it builds the body, giving a form-encoded POST
                // with the single appId field.
                Map<String, String> params = new HashMap<>();

                params.put("appId", appId);

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Non-static inner class, so it reads the response field and fills the adapter's lists
     * directly; each instance can execute only once, hence a new task per response.
     */
    public class CategoryListAsync extends AsyncTask<Void, Void, Void> {
        /**
         * status stays null if the JSON can't be parsed, and onPostExecute treats that like any
         * non-"Y" status.
         */
        String status, category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Reads listPCSCategory only when status is "Y" in any case, taking one category
                // string per item; a malformed item ends the loop with the earlier entries kept
                // and status still "Y".
                JSONObject response = new JSONObject(categoryListResponseFromVolly);
                status = response.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray categoryJsonArray = response.getJSONArray("listPCSCategory");

                    for (int i = 0; i < categoryJsonArray.length(); i++) {
                        JSONObject jsonObject = categoryJsonArray.getJSONObject(i);

                        category = jsonObject.getString("category");

                        categotyArrayList.add(new DistributerSalesCategoryDataObject(category));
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

            // Runs on the main thread, so it may touch the dialog's views.
            progressDialog.dismiss();

            // A new category list resets all three drop-down lists and the two lower fields, since
            // any earlier sub-category or model choice no longer applies.
            categoryArralist.clear();
            subcategoryArralist.clear();
            modelNoArralist.clear();
            subcategoryAutoCompleteTextview.setText("");
            modelNoAutoCompleteTextview.setText("");

            if (categoryArrayAdapter != null) {
                categoryArrayAdapter.clear();
            }

            if ("Y".equalsIgnoreCase(status)) {
                for (int i = 0; i < categotyArrayList.size(); i++) {
                    categoryArralist.add(categotyArrayList.get(i).getCategory());
                }

                // A new adapter is set on each successful lookup; threshold 1 starts filtering
                // after one typed character, and a click on the field or its layout opens the
                // list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        categoryArralist);
                categoryAutoCompleteTextview.setAdapter(adapter);
                categoryTextinputLayout.setOnClickListener(view -> {
                    categoryAutoCompleteTextview.showDropDown();
                });
                categoryAutoCompleteTextview.setThreshold(1);
                categoryAutoCompleteTextview.setOnClickListener(view -> {
                    categoryAutoCompleteTextview.showDropDown();
                });

                // Picking a category starts the sub-category lookup for it, using the picked entry
                // of the shown, possibly filtered, list.
                categoryAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    String varCategory = parent.getItemAtPosition(position).toString();
                    String appId = "6";
                    subcategoryListVolly(appId,varCategory);
                });

            } else {
                progressDialog.dismiss();
                // Shown for both a non-"Y" status and an unparsable response.
                Toast.makeText(context, "No any category is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request pattern as categoryListVolly with the picked category added; success hands off
     * to SubcategoryListAsync. On failure the progress dialog is dismissed and the error printed,
     * with no toast.
     */
    public void subcategoryListVolly(String appId,String category) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();
        subCategoryListUrl = hostFile.getPCSSubCategoryList();
        System.out.println("Url " + subCategoryListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                subCategoryListUrl,
                response -> {

                    subCategoryListResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    // Cleared before the task starts so only the current category's sub-categories
                    // are parsed into the list.
                    subCategoryArrayList.clear();
                    new SubcategoryListAsync().execute();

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

        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("appId", appId);
                // Sent under the key "category"; the reply is read from listPCSSubCategory.
                params.put("category", category);

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses listPCSSubCategory items by their subCategory key into subCategoryArrayList, with the
     * same status handling as CategoryListAsync.
     */
    public class SubcategoryListAsync extends AsyncTask<Void, Void, Void> {
        String status, subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject response = new JSONObject(subCategoryListResponseFromVolly);
                status = response.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray subCategoryJsonArray = response.getJSONArray("listPCSSubCategory");

                    for (int i = 0; i < subCategoryJsonArray.length(); i++) {
                        JSONObject jsonObject = subCategoryJsonArray.getJSONObject(i);

                        subcategory = jsonObject.getString("subCategory");

                        subCategoryArrayList.add(new DistributerSalesSubCategoryDataObject(subcategory));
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

            subcategoryArralist.clear();
            // A new sub-category list clears the model field but keeps the chosen category; the
            // model drop-down list stays until the next model lookup rebuilds it.
            modelNoAutoCompleteTextview.setText("");

            // Clears the adapter from the previous lookup before a new one is built over
            // subcategoryArralist below.
            if (subcategoryArrayAdapter != null) {
                subcategoryArrayAdapter.clear();
            }

            if ("Y".equalsIgnoreCase(status)) {
                for (int i = 0; i < subCategoryArrayList.size(); i++) {
                    subcategoryArralist.add(subCategoryArrayList.get(i).getSubcategory());
                }

                subcategoryArrayAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        subcategoryArralist);
                subcategoryAutoCompleteTextview.setAdapter(subcategoryArrayAdapter);
                subcategoryTextinputLayout.setOnClickListener(view -> {
                    subcategoryAutoCompleteTextview.showDropDown();
                });
                subcategoryAutoCompleteTextview.setThreshold(1);
                subcategoryAutoCompleteTextview.setOnClickListener(view -> {
                    subcategoryAutoCompleteTextview.showDropDown();
                });

                // Picking a sub-category starts the model lookup with the text of the picked entry
                // in the shown list.
                subcategoryAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                    String varSubCategory = parent.getItemAtPosition(position).toString();
                    String appId = "6";
                    modelListVolly(appId,varSubCategory);
                });

            } else {
                progressDialog.dismiss();
                // The same message as the category branch is shown for an empty-status or
                // unparsable sub-category reply.
                Toast.makeText(context, "No any category is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same pattern again with the picked sub-category sent as subCategory; success hands off to
     * ModelListAsync, and failure prints the error with no toast.
     */
    public void modelListVolly(String appId,String subcategory) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();
        modelListUrl = hostFile.getPCSModelList();
        System.out.println("Url " + modelListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                modelListUrl,
                response -> {

                    modelListResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    // Cleared before the task starts so models from an earlier sub-category don't
                    // remain in the list.
                    modelAddressArrayList.clear();
                    new ModelListAsync().execute();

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

        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("appId", appId);
                params.put("subCategory", subcategory);

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses listPCSModel items by their modelNo key into modelAddressArrayList, with the same
     * status handling as the other two tasks.
     */
    public class ModelListAsync extends AsyncTask<Void, Void, Void> {
        String status, modelno;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject response = new JSONObject(modelListResponseFromVolly);
                status = response.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray modelJsonArray = response.getJSONArray("listPCSModel");

                    for (int i = 0; i < modelJsonArray.length(); i++) {
                        JSONObject jsonObject = modelJsonArray.getJSONObject(i);

                        modelno = jsonObject.getString("modelNo");

                        modelAddressArrayList.add(new DistributerSalesModelDataObject(modelno));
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

            // Only the model list is reset here; the category and sub-category fields keep their
            // picks.
            modelNoArralist.clear();

            if (modelArrayAdapter != null) {
                modelArrayAdapter.clear();
            }

            if ("Y".equalsIgnoreCase(status)) {
                for (int i = 0; i < modelAddressArrayList.size(); i++) {
                    modelNoArralist.add(modelAddressArrayList.get(i).getModel());
                }

                modelArrayAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        modelNoArralist);
                modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);
                modelTextinputLayout.setOnClickListener(view -> {
                    modelNoAutoCompleteTextview.showDropDown();
                });
                modelNoAutoCompleteTextview.setThreshold(1);
                modelNoAutoCompleteTextview.setOnClickListener(view -> {
                    modelNoAutoCompleteTextview.showDropDown();
                });

                // Picking a model starts no request; the field's text is read when Enter is
                // pressed.
                modelNoAutoCompleteTextview.setOnItemClickListener((parent, view, position, id) -> {
                });

            } else {
                progressDialog.dismiss();
                // The same message is reused for a failed or non-"Y" model reply.
                Toast.makeText(context, "No any category is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
