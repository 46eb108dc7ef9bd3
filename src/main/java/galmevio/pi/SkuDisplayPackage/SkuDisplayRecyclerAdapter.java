/*
 * Shows the entries of skuMainArrayList as rows of category, model and serial number, and lets the
 * user edit or delete an entry through a dialog that is backed by server calls. A row's edit icon
 * opens the dialog, which asks the server for categories and, when one is picked, for its models.
 * Each Volley success callback stores the raw reply in a field and starts an AsyncTask that parses
 * it off the main thread and updates the UI in onPostExecute. Saving posts the entry with the new
 * serial number; a successful reply then deletes the old entry at pendingDeletePosition. A
 * successful delete reloads the list and installs a new adapter on the host activity's recycler
 * view. Login ids read in the constructor are sent with the save, list and delete requests.
 */
package galmevio.pi.SkuDisplayPackage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are bound straight from skuMainArrayList by index, so that list's order is the display
 * order, and the save path must keep its size unchanged when it swaps an entry.
 */
public class SkuDisplayRecyclerAdapter extends RecyclerView.Adapter<SkuDisplayRecyclerAdapter.SkuDisplayRecyclerViewHolder> {

    /**
     * Used for inflating, dialogs, toasts and the Volley queue; the list refresh casts it to
     * SkuDisplay, so it must be that activity.
     */
    Context context;
    /**
     * The list the rows are read from; the edit dialog replaces its entries in place, and the
     * delete request reads an entry's fields from it.
     */
    ArrayList<SkuDisplayListDataObject> skuMainArrayList;
    /**
     * Holds the dialog opened last; the delete reply closes it through this field, and the dialog
     * widget fields below belong to it.
     */
    Dialog skuDailog;
    /**
     * Shared by the category, model and delete requests; each shows a new one, and its reply or
     * error dismisses whichever one this field holds at that time.
     */
    ProgressDialog progressDialog;

    /**
     * Set anew each time the edit dialog opens; the category and model replies fill the dropdowns
     * of whichever dialog these fields point to then.
     */
    AutoCompleteTextView dialogCategoryAutocompleteTextview,dialogModelAutocompleteTextview;
    EditText dialogQuantityEdittext;
    LinearLayout dialogsaveLayout,dialogDeleteLayout;
    Button dialogSaveButton,dialogDeleteButton;
    /**
     * Copied from the stored login row in the constructor and sent with the save, list and delete
     * requests; they stay null when no login row exists.
     */
    String appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    /**
     * Dropdown data for the category field; cleared before each category request because the
     * parser appends to it.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    /**
     * Dropdown data for the model field; cleared when a category is picked, before the model
     * request appends that category's models.
     */
    ArrayList<String> modelNoArralist = new ArrayList<>();

    HostFile hostFile =new HostFile();
    String categoryUrl,skudisplaySaveUrl,skudisplayListUrl,skudisplaydeleteUrl;
    String modelUrl;
    /**
     * Raw reply bodies handed from each Volley success callback to the matching AsyncTask, which
     * reads the field instead of a parameter, so each must be set before its task is executed.
     */
    String categoryResponseFromVolly, modelResponseFromVolly,skudisplaySaveResponse,skudisplayListResponse,skudisplaydeleteResponse;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    //Covid
    String covidFlag;
    /**
     * User id from the login row, sent as empId in the save, list and delete requests.
     */
    String empIdDb;
    /**
     * Filled by the list reply and passed to the adapter that replaces this one, so that adapter's
     * rows are backed by this list.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList =new ArrayList<>();
    /**
     * Built after a successful list reply; it replaces this adapter on the host's recycler view.
     */
    SkuDisplayRecyclerAdapter adapter;
    /**
     * Single-column vertical layout created together with each replacement adapter.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * Row whose old server entry is deleted once the pending save succeeds;
     * RecyclerView.NO_POSITION (-1) means no delete is queued, and both the save error callback
     * and the save reply reset it.
     */
    int pendingDeletePosition = RecyclerView.NO_POSITION;
    /**
     * Reads the login fields first, so every request built later carries the stored ids; edits by
     * position rely on the list passed here.
     */
    public SkuDisplayRecyclerAdapter(Context context,ArrayList<SkuDisplayListDataObject> skuMainArrayList) {
        this.context=context;
        this.skuMainArrayList=skuMainArrayList;
        // Without a stored login row, the id fields used as request parameters stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        if(!Constants.instance().fetchValueString("covidFlag").equals(null)){
            // Kept so it can be forwarded unchanged as covidFlag in each save request.
            covidFlag = Constants.instance().fetchValueString("covidFlag");
            Log.e("covidFlag",": "+ covidFlag);
        }
    }

    @NonNull
    @Override
    public SkuDisplayRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.sku_display_recycler_content,parent,false);
        SkuDisplayRecyclerViewHolder viewHolder = new SkuDisplayRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SkuDisplayRecyclerViewHolder holder, final int position) {
        holder.categoryTextview.setText("Category: "+ skuMainArrayList.get(position).getCategory());
        holder.productModelTextview.setText("Model: "+ skuMainArrayList.get(position).getModelNo());
        holder.quantityTextview.setText("SNo: "+ skuMainArrayList.get(position).getSerialNo());
        // The row layout's view id becomes the entry's srNo, which must parse as an int or binding
        // throws NumberFormatException; for example, srNo "42" gives id 42.
        holder.mainLayout.setId(Integer.parseInt(skuMainArrayList.get(position).getSrNo()));
        // The lambda captures the bind-time position and srNo, so the dialog edits whichever entry
        // sat at that index when the row was last bound.
        holder.editImageview.setOnClickListener(v -> skuDialogbox(position,skuMainArrayList.get(position).getSrNo()));

    }

    @Override
    public int getItemCount() {
        return skuMainArrayList.size();
    }


    //SKU Display Model
    public void skuDialogbox(final int position,String srNo) {

        skuDailog = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dailogSku = layoutInflater.inflate(R.layout.sku_product_entry_dialog, null);
        skuDailog.setContentView(dailogSku);
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams windowAttribute = window.getAttributes();
        windowAttribute.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the dialog is not blurred.
        windowAttribute.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttribute);
        skuDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside leave the dialog open; the save handler or the delete reply closes it.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        dialogCategoryAutocompleteTextview = (AutoCompleteTextView)skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview = (AutoCompleteTextView)skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext=(EditText)skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);
        dialogsaveLayout=(LinearLayout)skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogDeleteButton=(Button)skuDailog.findViewById(R.id.sku_entry_dialog_delete_button);
        dialogDeleteLayout=(LinearLayout)skuDailog.findViewById(R.id.sku_entry_dialog_delete_layout);
        dialogSaveButton=(Button)skuDailog.findViewById(R.id.sku_entry_dialog_save_button);

        // Volley delivers the reply on the main thread after this method returns, so the text set
        // below is already in place when the category reply installs the dropdown and disables the
        // fields.
        categoryVolly();

        final String dialogModel =  skuMainArrayList.get(position).getCategory();
        final String dialogProduct =  skuMainArrayList.get(position).getModelNo();
        // The original serial number is kept for the check that the new one differs.
        final String dialogQuantity =  skuMainArrayList.get(position).getSerialNo();

        dialogCategoryAutocompleteTextview.setText(dialogModel);
        dialogModelAutocompleteTextview.setText(dialogProduct);
        dialogQuantityEdittext.setText(dialogQuantity);

        // The checks run in order, so the first failing one wins and only its toast shows.
        dialogSaveButton.setOnClickListener(view -> {
            String dialogModelString = dialogCategoryAutocompleteTextview.getText().toString().trim();
            String dialogProductString = dialogModelAutocompleteTextview.getText().toString().trim();
            String dialogQuantityString = dialogQuantityEdittext.getText().toString().trim();


            if (dialogModelString.isEmpty()){
                Toast.makeText(context, "Please select category", Toast.LENGTH_SHORT).show();
            }else if (dialogProductString.isEmpty()){
                Toast.makeText(context, "Please select model", Toast.LENGTH_SHORT).show();
            }else if (dialogQuantityString.equalsIgnoreCase(dialogQuantity)){
                Toast.makeText(context, "Please enter different serial no", Toast.LENGTH_SHORT).show();
            }else if (dialogQuantityString.isEmpty()){
                Toast.makeText(context, "Please enter serial no", Toast.LENGTH_SHORT).show();
            }else {

                // Copies every field of the current entry, so the list entry keeps its old values
                // including the old serial number; the new serial number travels only in the save
                // request.
                SkuDisplayListDataObject skuDisplayListDataObject = new SkuDisplayListDataObject(skuMainArrayList.get(position).getEmpid(),skuMainArrayList.get(position).getSrNo(),skuMainArrayList.get(position).getQty(),skuMainArrayList.get(position).getModelNo(),skuMainArrayList.get(position).getCategory(),skuMainArrayList.get(position).getSerialNo());

                // Removing and then inserting at the same index keeps the list size, so the change
                // notice in addItemDataModel matches the rows.
                skuMainArrayList.remove(position);

                addItemDataModel(position,skuDisplayListDataObject);

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before the dialog is dismissed.
                imm.hideSoftInputFromWindow(dialogCategoryAutocompleteTextview.getWindowToken(), 0);

                //save stock; the old entry is deleted once the save succeeds
                pendingDeletePosition = position;
                // The model number sent is the one stored in the entry, paired with the serial
                // number typed in the dialog.
                skuSaveVolly(skuMainArrayList.get(position).getModelNo(),dialogQuantityString,srNo);

                // The save request shows no progress dialog; the delete that follows a successful
                // save does.
                skuDailog.dismiss();
            }
        });
        // Deletes the entry at position directly, without a save; a successful reply closes the
        // dialog and reloads the list.
        dialogDeleteButton.setOnClickListener(v -> {
            //delete stock
            skuDeleteVolly(position);
        });

    }

    //category list from server
    public void categoryVolly(){
        // Requests the category list; the progress dialog shown here is dismissed by the error
        // callback or by SkuCategoryAsync after parsing.
        progressDialog = ProgressDialog.show(context, "",
                "Please Wait...");

        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Clearing the cache here and turning caching off below makes each call reach the server.
        requestQueue.getCache().clear();
        // Cleared because SkuCategoryAsync appends; without it, opening the dialog twice would
        // list each category twice.
        categoryArralist.clear();

        categoryUrl = hostFile.modelCategory();

        System.out.println("Url " +categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,categoryUrl,
                response -> {
                    // Stored in a field because SkuCategoryAsync takes no arguments and reads it
                    // in doInBackground.
                    categoryResponseFromVolly = response;
                    System.out.println("XXX response onduty= "+response);
                    SkuCategoryAsync skuCategoryAsync = new SkuCategoryAsync();
                    skuCategoryAsync.execute();
                },
                error -> {
                    // Each listed error type is only printed; no toast appears, and the fields
                    // keep their filled text with no dropdown attached.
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
            protected Map<String,String> getParams(){
                Map<String,String> param = new HashMap<>();
                // appId is fixed at "1" here, unlike the save, list and delete requests, which
                // send the stored app id.
                param.put("appId", "1");
                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // A 30000 ms first timeout with Volley's default retry count and backoff multiplier; with
        // one retry and multiplier 1, the retry waits 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the category reply off the main thread, then fills the category dropdown back on the
     * main thread.
     */
    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void> {
        /**
         * status starts empty, so a reply that fails to parse is not "Y" and onPostExecute leaves
         * the dialog as it is.
         */
        String status = "",category;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A malformed body or a missing key throws into the catch; categories added before
                // the failure stay in the list.
                JSONObject jsonMainObject = new JSONObject(categoryResponseFromVolly);
                status = jsonMainObject.getString("status");
                // Categories are read only when status is "Y"; any other value leaves the list
                // empty.
                if(status.equalsIgnoreCase("Y")) {
                    JSONArray transporterListResArray = jsonMainObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < transporterListResArray.length(); i++) {
                        JSONObject transporterListResObject = transporterListResArray.getJSONObject(i);
                        category=transporterListResObject.getString("category");
                        categoryArralist.add(category);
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
            // Dismissed before the status check, so the spinner closes whatever the parse outcome.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {

                final ArrayAdapter<String> vehicle_List_adapter = new ArrayAdapter<String>(
                        context,
                        android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        // The first entry is drawn gray and the rest in the 54 percent black color
                        // set above.
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }

                        return v;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        // The closed field shows centered 14sp text in the same color as the
                        // dropdown rows.
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };

                dialogCategoryAutocompleteTextview.setAdapter(vehicle_List_adapter);

                // Tapping the field opens the whole list without typing.
                dialogCategoryAutocompleteTextview.setOnClickListener(v -> dialogCategoryAutocompleteTextview.showDropDown());

                // Suggestions start filtering after one typed character.
                dialogCategoryAutocompleteTextview.setThreshold(1);
                dialogCategoryAutocompleteTextview.setOnItemClickListener((parent, arg1, position, arg3) -> {


                    // The picked category is written back with the cursor at its end, and then the
                    // model list for it is requested.
                    String scanQuantityString = categoryArralist.get(position);
                    dialogCategoryAutocompleteTextview.setText(scanQuantityString);
                    dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());

                    // Cleared before the request because ModelWithRespectCategoryAsync appends to
                    // this list.
                    modelNoArralist.clear();
                    modelWithRespectCategoryVolly(scanQuantityString);

                });

                // Both fields are disabled once categories load, which leaves the serial number as
                // the editable field in the dialog.
                dialogCategoryAutocompleteTextview.setEnabled(false);
                dialogModelAutocompleteTextview.setEnabled(false);
            }

        }
    }
    //model list from server
    public void modelWithRespectCategoryVolly(final String category) {
        // Requests the models for the picked category; the flow matches categoryVolly, with the
        // category sent as a parameter and ModelWithRespectCategoryAsync doing the parsing.
        progressDialog = ProgressDialog.show(context, "",
                "Please Wait...");

        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Cache cleared here and caching turned off below, so each call reaches the server.
        requestQueue.getCache().clear();

        modelUrl = hostFile.model();  //model

        System.out.println("Url " +modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,modelUrl,
                response -> {
                    // Stored in a field for ModelWithRespectCategoryAsync to read in
                    // doInBackground.
                    modelResponseFromVolly=response;
                    System.out.println("XXX response onduty= "+response);
                    ModelWithRespectCategoryAsync modelWithRespectCategoryAsync = new ModelWithRespectCategoryAsync();
                    modelWithRespectCategoryAsync.execute();
                },
                error -> {
                    // Errors are only printed; the model dropdown keeps whatever list it had.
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
            protected Map<String,String> getParams(){
                Map<String,String> param = new HashMap<>();
                param.put("appId", "1");
                // category is the name chosen from the category dropdown.
                param.put("category", category);
                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the model reply and installs the model dropdown; unlike the category task, it leaves
     * both fields enabled.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        /**
         * status starts empty, so a reply that fails to parse skips the dropdown setup.
         */
        String status = "",modelNumber;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonMainObject = new JSONObject(modelResponseFromVolly);
                status = jsonMainObject.getString("status");

                if(status.equalsIgnoreCase("Y")) {
                    // Models are read from listPSRModel only when status is "Y".
                    JSONArray transporterListResArray = jsonMainObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < transporterListResArray.length(); i++) {
                        JSONObject transporterListResObject = transporterListResArray.getJSONObject(i);
                        modelNumber=transporterListResObject.getString("model");
                        modelNoArralist.add(modelNumber);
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
            // Dismissed before the status check, so the spinner closes on every outcome.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {

                final ArrayAdapter<String> vehicle_List_adapter = new ArrayAdapter<String>(
                        context,
                        android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        // The first entry is drawn gray, the rest in the 54 percent black color.
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }

                        return v;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };

                dialogModelAutocompleteTextview.setAdapter(vehicle_List_adapter);

                dialogModelAutocompleteTextview.setOnClickListener(v -> dialogModelAutocompleteTextview.showDropDown());

                dialogModelAutocompleteTextview.setThreshold(1);
                dialogModelAutocompleteTextview.setOnItemClickListener((parent, arg1, position, arg3) -> {


                    // The chosen model replaces the field text; no request follows.
                    String scanQuantityString = modelNoArralist.get(position);
                    dialogModelAutocompleteTextview.setText(scanQuantityString);


                });


            }

        }
    }

    //addItem
    public void addItemDataModel(int position,  SkuDisplayListDataObject quantityGridDataModel) {

        // Inserts at position and reports a change rather than an insert, which matches the list
        // only when the caller removed the entry at that index first, as the save handler does.
        skuMainArrayList.add(position, quantityGridDataModel );
        notifyItemChanged(position);

    }

    //SKU Save
    public void skuSaveVolly(final String modelnumber,final String serialno,final String srNo){

        // Posts the edited entry to the save endpoint; the reply goes to SkuDisplaySaveAsync,
        // which starts the delete of the queued row.
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.getCache().clear();


        skudisplaySaveUrl = hostFile.skudisplaysaveUrl();
        System.out.println("Url " +skudisplaySaveUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,skudisplaySaveUrl,
                response -> {
                    // Stored in a field for SkuDisplaySaveAsync to read in doInBackground.
                    skudisplaySaveResponse = response;
                    System.out.println("XXXsaverespons "+response);
                    SkuDisplaySaveAsync skuDisplaySaveAsync = new SkuDisplaySaveAsync();
                    skuDisplaySaveAsync.execute();
                },
                error -> {
                    // A failed save clears the queued delete, so the old entry stays on the
                    // server.
                    pendingDeletePosition = RecyclerView.NO_POSITION;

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
            protected Map<String,String>  getParams(){
                Map<String,String> param = new HashMap<String, String>();
                // The ids come from the login row read in the constructor; modelNumber and
                // serialNo come from the caller.
                param.put("appId",appidParam);
                param.put("empId",empIdDb);
                param.put("NDWDCode",NDWDCodeParam);
                param.put("modelNumber",modelnumber);
                param.put("serialNo",serialno);
                param.put("branchId",branchIdParam);
                //Covid
                param.put("covidFlag",covidFlag);
                System.out.println("savestockparam"+ param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the save reply and shows a toast with the outcome. After a successful save from the
     * edit dialog it starts the delete of the old entry.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays null if the reply cannot be parsed; "Success".equalsIgnoreCase(null) is false, so
         * that case shows the error toast.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(skudisplaySaveResponse);
                // The outcome is read from the msg key here, while the list and category replies
                // use status.
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Compared case-insensitively, so "SUCCESS" also counts.
            if ("Success".equalsIgnoreCase(status)){
                // The delete runs only for a success reply with a queued row; on the dialog's save
                // path that row's entry still holds the old model, srNo and serial number.
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                //delete stock
                if (pendingDeletePosition >= 0) skuDeleteVolly(pendingDeletePosition);
            }else {
                Toast.makeText(context, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();

            }
            // Reset after every parsed reply, so a queued row is used for at most one delete.
            pendingDeletePosition = RecyclerView.NO_POSITION;




        }
    }

    //SKU display list(get data From volly)
    public void skuListVolly(){

        // Fetches the current entries for this user; the reply goes to SkuDisplayListAsync.
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.getCache().clear();
        // Cleared because SkuDisplayListAsync appends; this is the list handed to the replacement
        // adapter.
        skuDisplayList.clear();

        skudisplayListUrl = hostFile.skudisplayListUrl();
        System.out.println("Url " +skudisplayListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,skudisplayListUrl,
                response -> {
                    // Stored in a field for SkuDisplayListAsync to read in doInBackground.
                    skudisplayListResponse = response;
                    System.out.println("XXX listresponse = "+response);
                    SkuDisplayListAsync skuDisplayListAsync = new SkuDisplayListAsync();
                    skuDisplayListAsync.execute();
                },
                error -> {

                    // Errors are only printed; the displayed list stays as it was.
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
            protected Map<String,String>  getParams(){
                Map<String,String> param = new HashMap<String, String>();
                // Same login ids as the save request, without model or serial fields.
                param.put("appId",appidParam);
                param.put("NDWDCode",NDWDCodeParam);
                param.put("empId",empIdDb);
                System.out.println("skuparam"+ param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the list reply into SkuDisplayListDataObject entries and, on status "Y", shows them
     * through a new adapter on the host activity's recycler view.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void>
    {
        /**
         * status starts empty, so an unparseable reply leaves the current list on screen.
         */
        String status = "",empid,srNo,qty,modelNo,category,serialNo;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(skudisplayListResponse);
                // status is read before the array, so a "Y" reply without a listSKUDisplay_new key
                // still reaches onPostExecute as "Y", with an empty list.
                status = jsonObject.getString("status");
                JSONArray jsonArray = jsonObject.getJSONArray("listSKUDisplay_new");

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    empid = jsonObject1.getString("empId");
                    srNo = jsonObject1.getString("srno");
                    qty = jsonObject1.getString("qty");
                    modelNo = jsonObject1.getString("modelNo");
                    category = jsonObject1.getString("category");
                    serialNo = jsonObject1.getString("serialNo");

                    // The constructor order is empid, srNo, qty, modelNo, category, serialNo, the
                    // same order the edit dialog uses when copying an entry.
                    skuDisplayList.add(new SkuDisplayListDataObject(empid,srNo,qty,modelNo,category,serialNo));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (status.equalsIgnoreCase("Y")){

                // Span count 1 with vertical orientation lays the rows out as a single column.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // The new adapter re-reads the login data and is backed by skuDisplayList; the
                // context must be the SkuDisplay activity for the casts below.
                adapter = new SkuDisplayRecyclerAdapter(context,skuDisplayList);
                ((SkuDisplay) context).skurecyclerview.setLayoutManager(layoutManager);
                ((SkuDisplay) context).skurecyclerview.setAdapter(adapter);


            }
        }
    }

    //delete stock
    public void skuDeleteVolly(final int position){
        // Shows a progress dialog that is dismissed by the error callback or by the delete reply.
        progressDialog = ProgressDialog.show(context, "",
                "Please Wait...");

        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Cache cleared here and caching turned off below, so each call reaches the server.
        requestQueue.getCache().clear();


        skudisplaydeleteUrl = hostFile.skudisplayDeleteUrl();
        System.out.println("Url " +skudisplaydeleteUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,skudisplaydeleteUrl,
                response -> {
                    // Stored in a field for SkuDisplayDeleteAsync to read in doInBackground.
                    skudisplaydeleteResponse = response;
                    System.out.println("deleteresponse = "+response);
                    SkuDisplayDeleteAsync skuDisplayDeleteAsync = new SkuDisplayDeleteAsync();
                    skuDisplayDeleteAsync.execute();
                },
                error -> {
                    // Errors are only printed, and the edit dialog stays as it was.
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
            protected Map<String,String>  getParams(){
                Map<String,String> param = new HashMap<String, String>();
                param.put("appId",appidParam);
                param.put("empId",empIdDb);
                // The entry's values are read when Volley builds the request body, so the delete
                // targets whichever entry is at position then; after a dialog save, that entry
                // still carries the old values.
                param.put("modelNumber",skuMainArrayList.get(position).getModelNo());
                param.put("srno",skuMainArrayList.get(position).getSrNo());
                param.put("serialNo",skuMainArrayList.get(position).getSerialNo());
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the delete reply; on msg "Success" it closes the edit dialog and reloads the list
     * from the server, otherwise it closes the dialog and shows a toast.
     */
    public class SkuDisplayDeleteAsync extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays null when the reply cannot be parsed, which leads to the failure branch.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(skudisplaydeleteResponse);
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if ("Success".equalsIgnoreCase(status)){

                // skuDailog is the dialog opened last; on the save path it was already closed by
                // the save handler.
                skuDailog.dismiss();
                // The reload replaces this adapter with one built from the fresh reply.
                skuListVolly();
            }else {
                skuDailog.dismiss();
                Toast.makeText(context, "Something went wrong...", Toast.LENGTH_SHORT).show();

            }




        }
    }


    /**
     * Looks up the row views once per holder, so binding only sets the text, the id and the click
     * listener.
     */
    public static class SkuDisplayRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTextview,productModelTextview,quantityTextview;
        ImageView editImageview;
        LinearLayout mainLayout;

        public SkuDisplayRecyclerViewHolder(View itemView) {
            super(itemView);



            mainLayout = (LinearLayout)itemView.findViewById(R.id.sku_display_recycler_content_main_layout);
            productModelTextview = (TextView) itemView.findViewById(R.id.sku_display_recycler_content_model_number_textview);
            categoryTextview = (TextView) itemView.findViewById(R.id.sku_display_recycler_content_category_textview);
            quantityTextview = (TextView) itemView.findViewById(R.id.sku_display_recycler_content_quantity_value_textview);
            editImageview = (ImageView) itemView.findViewById(R.id.sku_display_recycler_content_edit_imageview);

        }
    }
}
