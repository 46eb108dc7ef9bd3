/*
 * Shows a dealer's physical-audit stock rows in a RecyclerView and lets the user edit one row's
 * outlet and warehouse stock in a dialog. Opening the dialog loads the category list over Volley.
 * Saving posts the row to the audit save endpoint, and a "Success" reply reloads the whole list,
 * which builds a new adapter and puts it on the PhysicalAudit activity's recycler view. Every
 * request follows the same path: show the shared progress dialog, keep the raw reply in a field,
 * then parse it in an AsyncTask whose onPostExecute dismisses that dialog and updates the UI.
 * Login values read in the constructor feed the request parameters.
 */
package galmevio.pi;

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
import galmevio.pi.SkuDisplayPackage.SkuDisplayListDataObject;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhyAuditRecycAdpt extends RecyclerView.Adapter<PhyAuditRecycAdpt.SkuDisplayRecyclerViewHolder> {
    /**
     * Adapter built by SkuDisplayListAsync from the reloaded list; it replaces this one on the
     * activity's recycler view.
     */
    PhyAuditRecycAdpt adapter;
    /**
     * Raw replies of the category and model requests, kept in fields so the AsyncTasks can parse
     * them off the main thread, next to the URLs last used.
     */
    String categoryResponseFromVolly, categoryUrl;
    String modelResponseFromVolly, modelUrl;

    /**
     * The edit dialog and its widgets are recreated on each skuDialogbox call, and the async tasks
     * and save listener reach them through these fields, so they refer to the most recently opened
     * dialog.
     */
    Dialog skuDailog;
    AutoCompleteTextView dialogCategoryAutocompleteTextview,
            dialogModelAutocompleteTextview;
    EditText outlet_stock,warehouse_stock;

    Button dialogSaveButton;

    /**
     * Filled on a background thread by SkuCategoryAsync and ModelWithRespectCategoryAsync and then
     * handed to the dropdown adapters; categoryVolly and a category pick clear them before each
     * fetch.
     */
    ArrayList<String> categoryArralist =new ArrayList<>();
    ArrayList<String> modelNoArralist =new ArrayList<>();


    Context context;

    /**
     * HostFile supplies the endpoint URLs, and the database classes give the stored login row that
     * the constructor reads.
     */
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    /**
     * Target of each list reload: skuListVolly clears it, SkuDisplayListAsync fills it and then
     * passes it to the new adapter as that adapter's backing list.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList = new ArrayList<SkuDisplayListDataObject>();
    /**
     * Rows this adapter binds and edits, held by reference as passed to the constructor, so edits
     * here change the caller's list.
     */
    ArrayList<SkuDisplayListDataObject> skuMainArrayList;


    /**
     * URLs and raw replies of the list and save requests; the replies are read by
     * SkuDisplayListAsync and SkuDisplaySaveAsync.
     */
    String skudisplayListUrl, skudisplayListResponse;
    String skudisplaySaveUrl, skudisplaySaveResponse;
    /**
     * Created anew on each successful reload, with one vertical column.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * One field shared by all four requests; each request overwrites it with a new dialog, and the
     * matching error callback or onPostExecute dismisses whatever it holds at that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Request parameters taken from the stored login row; they stay null when no login row exists.
     */
    String  empIdDb,
            appidParam,
            branchIdParam,
            NDWDCodeParam,
            dealeridParam,covidFlag;



    /**
     * Reads the login row with key "1" only when the UserLogin table has data. The dealer code
     * comes instead from the static PhysicalAudit.dealer_ndwdCode, so it reflects whatever
     * PhysicalAudit holds when this adapter is built.
     */
    public PhyAuditRecycAdpt(Context context, ArrayList<SkuDisplayListDataObject> skuMainArrayList) {
        this.context = context;
        this.skuMainArrayList = skuMainArrayList;

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = PhysicalAudit.dealer_ndwdCode;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX NDWDCodeParam id = "+NDWDCodeParam);
        }


        // Copies the covidFlag value kept in Constants into this adapter and logs it.
        if(!Constants.instance().fetchValueString("covidFlag").equals(null)){
            covidFlag=Constants.instance().fetchValueString("covidFlag");
            Log.e("covidFlag",": "+covidFlag);
        }
    }

    @NonNull
    @Override
    public PhyAuditRecycAdpt.SkuDisplayRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.phy_audit_recycler, parent, false);
        PhyAuditRecycAdpt.SkuDisplayRecyclerViewHolder viewHolder = new PhyAuditRecycAdpt.SkuDisplayRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhyAuditRecycAdpt.SkuDisplayRecyclerViewHolder holder, final int i) {

        // For rows built by SkuDisplayListAsync, serialNo holds the total of both stocks, so
        // outlet 3 and warehouse 5 show as "QTY : 8".
        String category = "Category : " + skuMainArrayList.get(i).getCategory();
        String modelNo = "Model : " + skuMainArrayList.get(i).getModelNo();
        String quantity = "QTY : " + skuMainArrayList.get(i).getSerialNo();


        holder.categoryTextview.setText(category);
        holder.productModelTextview.setText(modelNo);
        holder.quantityTextview.setText(quantity);
        // The row layout's view id becomes the srNo value, which for rows built by
        // SkuDisplayListAsync is the warehouse stock, already parsed as an integer there.
        holder.mainLayout.setId(Integer.parseInt(skuMainArrayList.get(i).getSrNo()));

        // The lambda captures the bound position i, so the dialog edits whichever row sat at that
        // position when this view was bound.
        holder.editImageview.setOnClickListener(view -> skuDialogbox(i));


    }

    @Override
    public int getItemCount() {
        return skuMainArrayList.size();
    }

    /**
     * Holds one row's views, looked up once per inflated row so that binding only sets text and
     * the click listener.
     */
    public static class SkuDisplayRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;

        TextView categoryTextview, productModelTextview, quantityTextview;
        ImageView editImageview;

        public SkuDisplayRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.sku_display_recycler_content_main_layout);

            productModelTextview = itemView.findViewById(R.id.sku_display_recycler_content_model_number_textview);
            categoryTextview = itemView.findViewById(R.id.sku_display_recycler_content_category_textview);
            quantityTextview = itemView.findViewById(R.id.sku_display_recycler_content_quantity_value_textview);
            editImageview = itemView.findViewById(R.id.sku_display_recycler_content_edit_imageview);

        }
    }


    /**
     * Opens the edit dialog for row i, starts the category fetch and prefills the fields from that
     * row. The save button checks the four fields, refreshes the row in place and posts the stock
     * values.
     */
    public void skuDialogbox(int i) {
        skuDailog = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.phy_audit_dialog, null);
        skuDailog.setContentView(view);
        // Centres the dialog window and clears the blur-behind flag on its attributes, then
        // stretches it to full width with content height.
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        skuDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog are ignored; this code dismisses it only after a successful
        // save in SkuDisplaySaveAsync.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        // The views are looked up after setContentView, from the dialog's own content, and kept in
        // fields for the async tasks.
        dialogCategoryAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogSaveButton = skuDailog.findViewById(R.id.sku_entry_dialog_save_button);
        outlet_stock = skuDailog.findViewById(R.id.outlet_stock);
        warehouse_stock = skuDailog.findViewById(R.id.warehouse_stock);


        // The category request runs asynchronously, so the prefill below happens first.
        // SkuCategoryAsync later attaches the dropdown and disables both autocomplete fields,
        // which leaves only the two stock fields editable.
        categoryVolly();


        String category = skuMainArrayList.get(i).getCategory();
        String modelNo = skuMainArrayList.get(i).getModelNo();
        String outlet = skuMainArrayList.get(i).getSrNo();
        String warehouse = skuMainArrayList.get(i).getEmpid();

        // The list items keep the outlet stock in empid and the warehouse stock in srNo
        dialogCategoryAutocompleteTextview.setText(category);
        dialogModelAutocompleteTextview.setText(modelNo);
        outlet_stock.setText(warehouse);
        warehouse_stock.setText(outlet);


        // Checks run in order: category, model, outlet stock, warehouse stock. The first empty
        // field shows a toast and stops the save, and the save proceeds only when all four are
        // filled.
        dialogSaveButton.setOnClickListener(view1 -> {
            String categoryGet = dialogCategoryAutocompleteTextview.getText().toString().trim();
            String modelNoGet = dialogModelAutocompleteTextview.getText().toString().trim();
            String dealeroutletstock = outlet_stock.getText().toString().trim();
            String dealerwarehousestock = warehouse_stock.getText().toString().trim();

            if (categoryGet.isEmpty()) {
                Toast.makeText(context, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (modelNoGet.isEmpty()) {
                Toast.makeText(context, "Please select model", Toast.LENGTH_SHORT).show();
            } else if (dealeroutletstock.isEmpty()) {
                Toast.makeText(context, "Please enter oultet stock quantity", Toast.LENGTH_SHORT).show();
            }else if (dealerwarehousestock.isEmpty()) {
                Toast.makeText(context, "Please enter warehouse stock quantity", Toast.LENGTH_SHORT).show();
            } else {


                // The copy carries the row's stored values in constructor order (empid, srNo, qty,
                // modelNo, category, serialNo), not the edited text.
                SkuDisplayListDataObject dataObject = new SkuDisplayListDataObject(skuMainArrayList.get(i).getEmpid(),
                        skuMainArrayList.get(i).getSrNo(),
                        skuMainArrayList.get(i).getQty(),
                        skuMainArrayList.get(i).getModelNo(),
                        skuMainArrayList.get(i).getCategory(),
                        skuMainArrayList.get(i).getSerialNo());

                // Removing and then reinserting at i keeps the list size unchanged, which lets
                // addItemDataModel signal a change instead of an insertion.
                skuMainArrayList.remove(i);


                addItemDataModel(i, dataObject);

                // Hides the keyboard using the category field's window token, which belongs to the
                // dialog's window.
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(dialogCategoryAutocompleteTextview.getWindowToken(), 0);


                // The model number sent is the one stored in row i, while the category and both
                // stock values come from the dialog fields.
                skuSaveVolly(skuMainArrayList.get(i).getModelNo(),dealeroutletstock,dealerwarehousestock,categoryGet);
            }

        });


    }

    /**
     * Posts one row's audited stock together with the login parameters, and hands the reply to
     * SkuDisplaySaveAsync. On any Volley error it dismisses the progress dialog, shows a
     * network-error toast and prints the stack trace, and the edit dialog stays open.
     */
    public void skuSaveVolly(final String modelno,final String outlet,final String warehouse,final String category) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Clearing the shared queue's cache, together with setShouldCache(false) below, makes
        // every call reach the server instead of a cached reply.
        requestQueue.getCache().clear();
        skudisplaySaveUrl = hostFile.psr_savephysicalaudit();
        System.out.println("Url " + skudisplaySaveUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplaySaveUrl,
                response -> {
                    skudisplaySaveResponse = response;
                    System.out.println("XXX response = " + response);
                    new SkuDisplaySaveAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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

                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("branchId", branchIdParam);
                params.put("NDWDCode", NDWDCodeParam);
                params.put("modelNumber", modelno);
                params.put("category", category);
                params.put("dealeroutletstock", outlet);
                params.put("dealerwarehousestock", warehouse);
                System.out.println("Param= " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Reloads the audit list: clears skuDisplayList, posts the login parameters and hands the
     * reply to SkuDisplayListAsync, which rebuilds the recycler view's adapter.
     */
    public void skuListVolly() {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.getCache().clear();
        skuDisplayList.clear();
        skudisplayListUrl = hostFile.psr_listphysicalaudit();
        System.out.println("Url " + skudisplayListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplayListUrl,
                response -> {
                    skudisplayListResponse = response;
                    System.out.println("XXX response = " + response);
                    new SkuDisplayListAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("NDWDCode",NDWDCodeParam);
                params.put("empId",empIdDb);
                params.put("branchId",branchIdParam);
                System.out.println("skuparam"+params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }



    /**
     * Fetches the category names for the dialog's category field, sending a fixed appId of "1"
     * rather than the stored login app id.
     */
    public void categoryVolly() {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.getCache().clear();
        // Cleared before the request so that a reopened dialog does not append to categories from
        // an earlier load.
        categoryArralist.clear();
        categoryUrl = hostFile.modelCategory();
        System.out.println("Url " + categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl,
                response -> {
                    categoryResponseFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    new SkuCategoryAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("appId", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the model numbers for the chosen category. The caller clears modelNoArralist first,
     * and ModelWithRespectCategoryAsync fills it.
     */
    public void modelWithRespectCategoryVolly(final String category) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.getCache().clear();
        modelUrl = hostFile.model();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl,
                response -> {
                    modelResponseFromVolly = response;
                    System.out.println("XXX response onduty= " + response);
                    new ModelWithRespectCategoryAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("appId", "1");
                params.put("category",category);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the save reply's "msg" field; only a case-insensitive "Success" closes the dialog and
     * reloads the list.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                JSONObject jObj = new JSONObject(skudisplaySaveResponse);
                status = jObj.getString("msg");

            } catch (Exception e) {
                // If the reply is not JSON or lacks "msg", status stays null and onPostExecute
                // takes the failure branch.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void myList) {
            super.onPostExecute(myList);

            // Dismissed on both outcomes, because this is where the save request's progress dialog
            // ends.
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                skuDailog.dismiss();
                // skuListVolly shows its own progress dialog and stores it in the shared field,
                // after the one above was dismissed.
                skuListVolly();


            } else {
                Toast.makeText(context, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the list reply into skuDisplayList rows on a background thread, and on status "Y"
     * installs a new adapter over them on the PhysicalAudit recycler view.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void> {

        String appId,NDWDCode, empid, branchId, modelNo, category, dealerwarehousestock,dealeroutletstock;
        /**
         * Count of rows dropped for non-integer stock values, reported in a toast after loading.
         */
        int skippedRows;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                JSONObject jObj = new JSONObject(skudisplayListResponse);
                // Any status other than "Y" leaves skuDisplayList empty, and onPostExecute then
                // keeps the current adapter.
                status = jObj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listphysicalaudit");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getString throws when a key is missing, which ends the loop in the outer
                        // catch. Rows added before that stay in the list, and status is already
                        // "Y", so they are still shown.
                        empid = object.getString("empId");
                        branchId = object.getString("branchId");
                        modelNo = object.getString("modelNumber");
                        category = object.getString("category");
                        dealerwarehousestock = object.getString("dealerwarehousestock");
                        dealeroutletstock = object.getString("dealeroutletstock");
                        appId=object.getString("appId");
                        NDWDCode=object.getString("NDWDCode");

                        // Both stocks must be integers. A row with a non-numeric value is skipped
                        // and counted, and the remaining rows are still read.
                        Integer total_qty_int;
                        try {
                            // For example, warehouse "5" and outlet "3" give 8, stored as the
                            // row's total. Values "5" and "x" throw, so that row is skipped and
                            // skippedRows goes from 0 to 1.
                            total_qty_int=Integer.parseInt(dealerwarehousestock)+Integer.parseInt(dealeroutletstock);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            skippedRows++;
                            continue;
                        }

                        // Passes outlet stock, warehouse stock, dealer code, model, category and
                        // total in that order; the dialog and onBindViewHolder read them back
                        // through empid, srNo, qty, modelNo, category and serialNo.
                        skuDisplayList.add(new SkuDisplayListDataObject(dealeroutletstock,dealerwarehousestock,NDWDCode,modelNo,category,String.valueOf(total_qty_int)));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void myList) {
            super.onPostExecute(myList);

            progressDialog.dismiss();
            // The context must be a PhysicalAudit activity, since it is cast to reach
            // skurecyclerview directly.
            if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // The new adapter reads the login row again in its constructor and takes
                // skuDisplayList as its backing list by reference.
                adapter = new PhyAuditRecycAdpt(context, skuDisplayList);
                ((PhysicalAudit) context).skurecyclerview.setLayoutManager(layoutManager);
                ((PhysicalAudit) context).skurecyclerview.setAdapter(adapter);
                // With two bad rows, for example, the toast reads "2 row(s) could not be shown due
                // to invalid stock values".
                if (skippedRows > 0) {
                    Toast.makeText(context, skippedRows + " row(s) could not be shown due to invalid stock values", Toast.LENGTH_LONG).show();
                }

            }

        }
    }
    /**
     * Parses the "listPSRCategory" entries' "category" values into categoryArralist, and on status
     * "Y" attaches them to the category field as a centred dropdown.
     */
    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void> {
        String category;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                JSONObject jObj = new JSONObject(categoryResponseFromVolly);
                status = jObj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        category = object.getString("category");

                        categoryArralist.add(category);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void myList) {
            super.onPostExecute(myList);

            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {

                // The overrides change only styling. Dropdown rows are centred, with position 0 in
                // gray and the rest in black_54_percont, and the closed view uses 14sp text in
                // black_54_percont.
                ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the disable item text color
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View view, ViewGroup viewgroup) {
                        View myView = super.getView(position, view, viewgroup);
                        TextView mTextView = (TextView) myView;
                        mTextView.setTextSize(14);
                        myView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return myView;
                    }
                };


                dialogCategoryAutocompleteTextview.setAdapter(adapterCategory);
                // A click shows the full dropdown, and with threshold 1 typing a single character
                // filters it.
                dialogCategoryAutocompleteTextview.setOnClickListener(view -> dialogCategoryAutocompleteTextview.showDropDown());
                dialogCategoryAutocompleteTextview.setThreshold(1);
                // Choosing a category writes it into the field, moves the cursor to its end,
                // clears the old models and fetches the models for that category.
                dialogCategoryAutocompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {
                    String category = categoryArralist.get(i);
                    dialogCategoryAutocompleteTextview.setText(category);
                    dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());

                    modelNoArralist.clear();
                    modelWithRespectCategoryVolly(category);

                });


                // Disabling both fields once the categories arrive keeps the category and model
                // prefilled from the row as they are while the stock fields are edited.
                dialogCategoryAutocompleteTextview.setEnabled(false);
                dialogModelAutocompleteTextview.setEnabled(false);

            }
        }
    }


    /**
     * Same flow as SkuCategoryAsync, for models: the "model" values of "listPSRModel" go into
     * modelNoArralist, which backs the model field's dropdown.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String modelNumber;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                JSONObject jObj = new JSONObject(modelResponseFromVolly);
                status = jObj.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        modelNumber = object.getString("model");

                        modelNoArralist.add(modelNumber);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void myList) {
            super.onPostExecute(myList);

            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {

                ArrayAdapter<String> adapterModelNumber = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the disable item text color
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View view, ViewGroup viewgroup) {
                        View myView = super.getView(position, view, viewgroup);
                        TextView mTextView = (TextView) myView;
                        mTextView.setTextSize(14);
                        myView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return myView;
                    }
                };


                // Picking a model only writes it into the field; no further request follows.
                dialogModelAutocompleteTextview.setAdapter(adapterModelNumber);
                dialogModelAutocompleteTextview.setOnClickListener(view -> dialogModelAutocompleteTextview.showDropDown());
                dialogModelAutocompleteTextview.setThreshold(1);
                dialogModelAutocompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {
                    String modelNo = modelNoArralist.get(i);
                    dialogModelAutocompleteTextview.setText(modelNo);
                });

            }
        }
    }


    /**
     * Inserts obj at index id and rebinds that position. The save listener removes the old row at
     * id first, so the row count stays the same and a change notification matches what happened.
     */
    public void addItemDataModel(final int id, final SkuDisplayListDataObject obj) {
        // Insert the new item

        skuMainArrayList.add(id,obj);
        notifyItemChanged(id);

    }


}
