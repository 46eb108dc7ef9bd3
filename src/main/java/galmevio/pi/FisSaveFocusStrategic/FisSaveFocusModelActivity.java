/*
 * Lets a signed-in user record focus models: saved entries are fetched from the server and shown
 * in a RecyclerView, and a dialog walks the user through category, subcategory and model choices
 * before posting a stock and target quantity. Each step is a Volley POST on one shared queue. The
 * success listener parks the response string in a field; an AsyncTask parses it on a worker thread
 * into a shared list, and its UI-thread completion binds that list to an AutoCompleteTextView
 * whose item click fires the next request. The chain runs categoryVolly, getSubCategory,
 * modelWithRespectCategoryVolly, then saveFocusDatt, which on success calls getListFocusSaved
 * again. Every request replaces the single progressDialog field, so a dismiss acts on whichever
 * dialog was shown last.
 */
package galmevio.pi.FisSaveFocusStrategic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import galmevio.pi.FisSaveFocusStrategic.adapter.FisSaveFocuslayRecyclerAdapter;
import galmevio.pi.FisSaveFocusStrategic.model.DataModelObjects;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FisSaveFocusModelActivity extends AppCompatActivity {

    Button addStockButton, save_button;
    /**
     * Rebound to the views of the newest dialog on each addfocusDialog call; the AsyncTask
     * completions and the save listener read these fields, so they act on whichever dialog was
     * opened last.
     */
    AutoCompleteTextView categoryAuto, subCategoryAuto,ModelAutocomplete,ModelAutocomplete1,ModelAutocomplete2;
    /**
     * Filled from the stored login row in onCreate and left null when no such row exists; empIdDb
     * and branchIdParam go into the save and list requests, appidParam into the model request.
     */
    String empIdDb, appidParam,dealeridParam,NDWDCodeParam,branchIdParam;
    /**
     * Each Volley success listener stores its raw response here before starting the matching
     * AsyncTask, which parses the field rather than an argument; saveFocusDatt also overwrites
     * categoryUrl and categoryResponseFromVolly, and getSubCategory reuses modelUrl.
     */
    String categoryUrl,categoryResponseFromVolly,modelUrl,modelResponseFromVolly,subCatResponseFromVolly;
    EditText stockmodel1,targetmodel1,stockmodel2,targetmodel2,stockmodel3,targetmodel3;
    /**
     * Shared by all five requests; each request replaces it with a new dialog, and listeners or
     * AsyncTask completions dismiss whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    Dialog skuDailog;
    /**
     * Filled on worker threads by the three AsyncTasks and cleared before each refill;
     * categoryArralist and modelList are what the save button matches typed text against.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> modelList = new ArrayList<>();
    ArrayList<String> subCategoryList = new ArrayList<>();
    String categoryGetfinal,modelGetfinal,subCategorySelectedfinal;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    public RecyclerView skurecyclerview;
    FisSaveFocuslayRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Rows for the saved-entry RecyclerView; cleared when getListFocusSaved starts and refilled
     * from its reply.
     */
    ArrayList<DataModelObjects> skuDisplayList = new ArrayList<>();
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_save_focus_model);
        // Login values are read only when the UserLogin table has data, with getInfo called on
        // "1"; without it every login field stays null and the list request below still goes out.
        boolean cursor = db.data_exists("UserLogin");
        if (cursor) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        addStockButton = findViewById(R.id.add_focus_button);
        skurecyclerview = findViewById(R.id.focus_display_recyclerview);
        // The dialog is built fresh on every tap, so each open repeats the category fetch.
        addStockButton.setOnClickListener(v -> addfocusDialog());
        // The button is looked up before this call because the list reply uses its window token to
        // hide the keyboard.
        getListFocusSaved();

    }

    /**
     * Returns one queue for the activity, creating it on first use; after onDestroy nulls the
     * field, a later call would build a new queue.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers so pending requests are not processed after the
        // activity is gone; the null check covers a screen that never created a queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Builds and shows the entry dialog, starts the category fetch, then binds the dialog's views
     * and the save handler. The fetch can start before the views are found because Volley delivers
     * responses on the main thread, which is busy in this method until it returns, so categoryAuto
     * is set before FocusCategoryAsync runs.
     */
    public void addfocusDialog() {

        skuDailog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size set below decides the dialog's width.
        View view = inflater.inflate(R.layout.addfocus_model_dialog, null);

        skuDailog.setContentView(view);
        Window dialogWindow = skuDailog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // clear the blur-behind flag
        layoutParams.flags = ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND & layoutParams.flags;

        dialogWindow.setAttributes(layoutParams);
        // Full screen width, height wrapped to the content.
        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog, so it stays open until a save reply dismisses it
        // or the user cancels it with back.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        categoryVolly();

        categoryAuto = skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        subCategoryAuto = skuDailog.findViewById(R.id.sku_entry_dialog_subcategory_autocomplete_textview);
        ModelAutocomplete = skuDailog.findViewById(R.id.dialog_model_autocomplete_textview);
        ModelAutocomplete1 = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview1);
        ModelAutocomplete2 = skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview2);

        save_button = skuDailog.findViewById(R.id.save_button);

        stockmodel1 = skuDailog.findViewById(R.id.stockmodel1);
        targetmodel1= skuDailog.findViewById(R.id.targetmodel1);
        stockmodel2= skuDailog.findViewById(R.id.stockmodel2);
        targetmodel2= skuDailog.findViewById(R.id.targetmodel2);
        stockmodel3= skuDailog.findViewById(R.id.stockmodel3);
        targetmodel3= skuDailog.findViewById(R.id.targetmodel3);

        // Checks run in order and stop at the first failure with a toast: category, subcategory
        // and model text must be non-blank after trimming, then model-1 stock and target must be
        // non-empty, checked without trimming so whitespace counts as entered. Only the first
        // model row's fields take part.
        save_button.setOnClickListener(saveView -> {
            String categoryText = categoryAuto.getText().toString().trim();
            String subCategoryText = subCategoryAuto.getText().toString().trim();
            String model = ModelAutocomplete.getText().toString().trim();
            if (categoryText.isEmpty()) {
                Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (subCategoryText.isEmpty()){
                Toast.makeText(this, "Please select subcategory", Toast.LENGTH_SHORT).show();
            }
            else if (model.isEmpty()) {
                Toast.makeText(this, "Please select model", Toast.LENGTH_SHORT).show();
            }
            else if (stockmodel1.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter model-1 stock ", Toast.LENGTH_LONG).show();
            }
            else if (targetmodel1.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter model-1 target ", Toast.LENGTH_LONG).show();
            }
            else {
                // The category must match a categoryArralist entry ignoring case and surrounding
                // spaces, and only then is the model looked up in modelList the same way. For
                // example, with categories "TV" and "AC", typed " tv " trims to "tv" and matches
                // "TV"; the value sent is still the trimmed "tv", not the list's spelling. The
                // subcategory is passed as typed, with no list check.
                String CatGet = categoryAuto.getText().toString().trim();
                boolean categoryFound = false;

                for (int i = 0; i < categoryArralist.size(); i++) {
                    String catArray = categoryArralist.get(i).trim();
                    if (catArray.equalsIgnoreCase(CatGet)) {
                        categoryFound = true;
                        categoryAuto.setError(null);
                        String ModelAT = ModelAutocomplete.getText().toString().trim();
                        boolean modelFound = false;

                        // The inner break stops at the first matching model and the outer break
                        // ends the category scan at the first match, so one tap posts at most one
                        // save.
                        for (int j = 0; j < modelList.size(); j++) {
                            String ModelArray = modelList.get(j).trim();
                            System.out.println("ModelArray = "+ModelArray);
                            System.out.println("ModelAT = "+ModelAT);

                            if (ModelArray.equalsIgnoreCase(ModelAT)) {
                                modelFound = true;
                                ModelAutocomplete.setError(null);
                                categoryGetfinal = CatGet;
                                subCategorySelectedfinal = subCategoryText;
                                modelGetfinal = model;
                                // Quantities go out as the raw field text, with no numeric
                                // parsing.
                                String targetQty = targetmodel1.getText().toString();
                                String stockQty = stockmodel1.getText().toString();
                                saveFocusDatt(empIdDb, CatGet,subCategoryText, model,targetQty,stockQty);
                                break;
                            }
                        }
                        // A matched category with no matched model reports only "Invalid Model";
                        // an empty modelList, before a subcategory is picked or after a failed
                        // model fetch, always ends here.
                        if (!modelFound) {
                            Toast.makeText(this, "Invalid Model", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                if (!categoryFound) {
                    Toast.makeText(this, "Invalid Category", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the category list with an empty form body; the success path hands the reply to
     * FocusCategoryAsync, which fills categoryArralist and binds categoryAuto. The error listener
     * only dismisses the progress dialog and logs, so a failure leaves the category field with no
     * suggestions.
     */
    public void categoryVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getQueue();
        // All calls share one queue. Clearing the cache together with setShouldCache(false)
        // makes every call go to the server.
        queue.getCache().clear();
        // Emptied before the request so reopening the dialog does not append a second copy of the
        // categories.
        categoryArralist.clear();
        categoryUrl = hostFile.getCategoryList();
        System.out.println("Url " + categoryUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, categoryUrl, response -> {

            categoryResponseFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            FocusCategoryAsync focusCategoryAsync = new FocusCategoryAsync();
            focusCategoryAsync.execute();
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

                System.out.println("param = " + param);

                return param;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        // With a 30000 ms initial timeout, one retry and a backoff multiplier of 1.0, Volley grows
        // the timeout by 30000 × 1.0 for the retry, so a silent server can hold the progress
        // dialog about 30 + 60 = 90 seconds before the error listener runs.
        DefaultRetryPolicy retrypolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retrypolicy);

        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches models for the value passed in, which the subcategory item click supplies, posted as
     * "subCategory" along with appId. The reply goes to ModelWithRespectCategoryAsync, which
     * refills modelList and binds the three model fields.
     */
    public void modelWithRespectCategoryVolly(String getCategory) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getQueue();
        queue.getCache().clear();

        modelUrl = hostFile.getModelJso();
        System.out.println("Url " + modelUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {

            modelResponseFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            // Cleared on the main thread before the worker starts, so a second subcategory pick
            // replaces the models rather than appending to them.
            modelList.clear();
            ModelWithRespectCategoryAsync async = new ModelWithRespectCategoryAsync();
            async.execute();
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
                param.put("subCategory", getCategory);
                // Null if onCreate found no login row.
                param.put("appId", appidParam);

                System.out.println("param = " + param);

                return param;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        DefaultRetryPolicy retrypolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retrypolicy);

        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches subcategories for the chosen category, posted as "category"; SubCategoryAsynk then
     * fills subCategoryList and binds subCategoryAuto, whose item click starts the model fetch.
     */
    public void getSubCategory(String category){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getQueue();
        queue.getCache().clear();

        modelUrl = hostFile.getSubCategory();
        System.out.println("Url " + modelUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {

            subCatResponseFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            // Cleared before the worker refills it, so choosing another category replaces the
            // previous subcategories instead of appending.
            subCategoryList.clear();
            SubCategoryAsynk subCategoryAsynk = new SubCategoryAsynk();
            subCategoryAsynk.execute();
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
                param.put("category", category);

                System.out.println("param = " + param);

                return param;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        DefaultRetryPolicy retrypolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retrypolicy);

        queue.add(jsonObjectRequest);
    }

    /**
     * Posts one focus entry with employee, category, subcategory, model, branch and both
     * quantities. The reply's "msg" decides the outcome: "Success" in any case closes the entry
     * dialog and reloads the saved list; any other value closes it with "Data not saved"; a reply
     * that is not JSON or lacks "msg" only dismisses the progress dialog and leaves the entry
     * dialog open.
     */
    public void saveFocusDatt(String empId, String category, String subCategory, String model,String targetQty, String stockQty) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getQueue();
        queue.getCache().clear();
        categoryUrl = hostFile.saveFocusData();
        System.out.println("Url " + categoryUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, categoryUrl, response -> {

            categoryResponseFromVolly = response;
            System.out.println("datasaveFocus " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                // Runs for both outcomes once "msg" is read, leaving categoryArralist empty; both
                // branches also dismiss the entry dialog, and reopening it refetches the
                // categories.
                categoryArralist.clear();

                if (msg.equalsIgnoreCase("Success")){
                    Toast.makeText(this, "Data Saved", Toast.LENGTH_SHORT).show();
                    skuDailog.dismiss();
                    progressDialog.dismiss();
                    // The progress dialog is dismissed first because getListFocusSaved shows its
                    // own and replaces the field.
                    getListFocusSaved();
                }
                else {
                    Toast.makeText(this, "Data not saved", Toast.LENGTH_SHORT).show();
                    skuDailog.dismiss();
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }, error -> {
            // Unlike the lookup calls, save and list failures open InterNetDialogBox with a key
            // per error type; NoConnectionError passes an empty key and is tested before its
            // parent NetworkError.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empId);
                param.put("category", category);
                param.put("subcategory", subCategory);
                param.put("modelNo", model);
                // Taken from the login row, not from the dialog.
                param.put("branchId", branchIdParam);
                param.put("targetQty", targetQty);
                param.put("stockQty", stockQty);

                System.out.println("param = " + param);

                return param;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        DefaultRetryPolicy retrypolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retrypolicy);

        queue.add(jsonObjectRequest);
    }

    /**
     * Loads the employee's saved entries, posted with empIdDb, and rebuilds the RecyclerView.
     * Status "Y" fills rows and binds a new adapter, "N" shows a toast, and any other status only
     * dismisses the progress dialog.
     */
    public void getListFocusSaved(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getQueue();
        queue.getCache().clear();
        // Cleared when the request starts rather than when the reply arrives, so a failed request
        // leaves it empty.
        skuDisplayList.clear();

        String getFocusUrl = hostFile.getListFocusSaved();
        System.out.println("Url " + getFocusUrl);

        StringRequest skuRequest = new StringRequest(Request.Method.POST, getFocusUrl, response -> {

            System.out.println("XXX response = " + response);
            progressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                if(status.equalsIgnoreCase("Y")){
                    progressDialog.dismiss();
                    JSONArray listFocusTargetMaster = jsonObject.getJSONArray("listFocusTargetMaster");

                    // Rows are flattened from two levels: the category comes from each outer
                    // listFocusTargetMaster entry and the other fields from its "value" array. For
                    // example, an outer entry with tcategory "TV" and two value objects yields two
                    // rows, both with category "TV".
                    for (int k = 0; k < listFocusTargetMaster.length(); k++) {
                        JSONObject jsonObject1 = listFocusTargetMaster.getJSONObject(k);

                        JSONArray valueArray = jsonObject1.getJSONArray("value");
                        for (int i = 0; i < valueArray.length(); i++) {
                            DataModelObjects dataModelObjects = new DataModelObjects();
                            JSONObject jsonObject2 = valueArray.getJSONObject(i);
                            dataModelObjects.setTsubcategory(jsonObject2.getString("tsubcategory"));
                            dataModelObjects.setCategory(jsonObject1.getString("tcategory"));
                            dataModelObjects.setModelno(jsonObject2.getString("modelno"));
                            dataModelObjects.setStockqty(jsonObject2.getString("stockqty"));
                            dataModelObjects.setTargetqty(jsonObject2.getString("targetqty"));

                            skuDisplayList.add(dataModelObjects);
                        }
                    }

                    // A new one-column layout manager and adapter are set on every successful
                    // load, so the list is rebuilt from skuDisplayList rather than updated in
                    // place.
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    adapter = new FisSaveFocuslayRecyclerAdapter(this, skuDisplayList);
                    skurecyclerview.setLayoutManager(layoutManager);
                    skurecyclerview.setAdapter(adapter);
                    // Uses the add button's window token, which is why addStockButton must be
                    // found before the first call from onCreate.
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(addStockButton.getWindowToken(), 0);

                }
                if (status.equalsIgnoreCase("N")){
                    progressDialog.dismiss();
                    Toast.makeText(this,"No Focus Model added by you",Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A missing key or bad JSON ends here after the progress dialog is already
                // dismissed; rows parsed before the failure stay in skuDisplayList but no adapter
                // is bound for them.
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                param.put("empId", empIdDb);

                System.out.println("skuparam" + param);

                return param;
            }
        };

        skuRequest.setShouldCache(false);
        DefaultRetryPolicy retrypolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        skuRequest.setRetryPolicy(retrypolicy);
        queue.add(skuRequest);
    }

    /**
     * Parses subCatResponseFromVolly on a worker thread into subCategoryList, then on the UI
     * thread binds that list to subCategoryAuto and installs the listeners that drive the model
     * fetch.
     */
    public class SubCategoryAsynk extends AsyncTask<Void, Void, Void> {
        /**
         * status stays null if the reply is not JSON or lacks "status"; onPostExecute calls
         * equalsIgnoreCase on the literal "Y", so null reads as false instead of throwing.
         */
        String status,subcategory;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(subCatResponseFromVolly);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listtSubCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        subcategory = jsonObject1.getString("tSubCategory");

                        subCategoryList.add(subcategory);
                    }
                }
            } catch (Exception e) {
                // An exception partway through the loop keeps the entries added before it, and
                // status may already be "Y", so a partial list can still be bound.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog shown by getSubCategory, provided no other request has replaced
            // the field since.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> subCategoryList1 = subCategoryList;
                // Built over subCategoryList itself; the dropdown draws position 0 gray and other
                // rows in the 54% black color, while the collapsed view uses centered 14sp text.
                ArrayAdapter subcategoryArrayAdapter = new ArrayAdapter<String>(FisSaveFocusModelActivity.this, android.R.layout.simple_spinner_dropdown_item, subCategoryList1) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getDropDownView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            tv1.setTextColor(Color.GRAY);
                        } else {
                            tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mview;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextSize(14);
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mview;
                    }
                };

                subCategoryAuto.setAdapter(subcategoryArrayAdapter);
                subCategoryAuto.setAdapter(subcategoryArrayAdapter);
                subCategoryAuto.setAdapter(subcategoryArrayAdapter);
                // Tapping the field opens the full list; threshold 1 shows suggestions after one
                // typed character.
                subCategoryAuto.setOnClickListener(v -> subCategoryAuto.showDropDown());
                subCategoryAuto.setOnClickListener(v -> subCategoryAuto.showDropDown());
                subCategoryAuto.setOnClickListener(v -> subCategoryAuto.showDropDown());
                subCategoryAuto.setThreshold(1);
                // set item listener
                subCategoryAuto.setOnItemClickListener((parent, arg1, pos, id) -> {
                    String subCategorySt = null;
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        subCategorySt = (String) item;
                        modelList.clear();
                        modelWithRespectCategoryVolly(subCategorySt);
                    }

                    subCategoryAuto.setText(subCategorySt);

                });


                // On losing focus the text must equal an adapter item exactly, case included
                // (compareTo == 0); otherwise a toast shows and the field is emptied. For example,
                // "tv" against an item "TV" is cleared.
                subCategoryAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String vl = subCategoryAuto.getText().toString();
                        ListAdapter adapter = subCategoryAuto.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            String temp = adapter.getItem(i).toString();
                            if (vl.compareTo(temp) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(FisSaveFocusModelActivity.this, "Model 1 not found.", Toast.LENGTH_SHORT).show();
                        subCategoryAuto.setText("");
                    }

                });
            }
        }

    }

    /**
     * Parses modelResponseFromVolly into modelList on a worker thread, then binds that list to all
     * three model autocompletes, each with its own adapter, plus click, item and focus-loss
     * listeners.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status, modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(modelResponseFromVolly);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSModel");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        modelNumber = jsonObject1.getString("modelNo");

                        modelList.add(modelNumber);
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
            if ("Y".equalsIgnoreCase(status)) {
                // modelList1, modelList2 and modelList3 all refer to modelList, so the three
                // adapters share one backing list.
                ArrayList<String> modelList1 = modelList;
                ArrayAdapter modelArrayAdapter = new ArrayAdapter<String>(FisSaveFocusModelActivity.this, android.R.layout.simple_spinner_dropdown_item, modelList1) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getDropDownView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            tv1.setTextColor(Color.GRAY);
                        } else {
                            tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mview;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextSize(14);
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mview;
                    }
                };

                ArrayList<String> modelList2 = modelList;
                ArrayAdapter modelArrayAdapter1 = new ArrayAdapter<String>(FisSaveFocusModelActivity.this, android.R.layout.simple_spinner_dropdown_item, modelList2) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getDropDownView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            tv1.setTextColor(Color.GRAY);
                        } else {
                            tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mview;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextSize(14);
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mview;
                    }
                };

                ArrayList<String> modelList3 = modelList;
                ArrayAdapter modelArrayAdapter2 = new ArrayAdapter<String>(FisSaveFocusModelActivity.this, android.R.layout.simple_spinner_dropdown_item, modelList3) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getDropDownView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            tv1.setTextColor(Color.GRAY);
                        } else {
                            tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mview;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextSize(14);
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mview;
                    }
                };

                ModelAutocomplete.setAdapter(modelArrayAdapter);
                ModelAutocomplete1.setAdapter(modelArrayAdapter1);
                ModelAutocomplete2.setAdapter(modelArrayAdapter2);
                ModelAutocomplete1.setOnClickListener(v -> ModelAutocomplete1.showDropDown());
                ModelAutocomplete2.setOnClickListener(v -> ModelAutocomplete2.showDropDown());
                ModelAutocomplete.setOnClickListener(v -> ModelAutocomplete.showDropDown());
                ModelAutocomplete.setThreshold(1);
                ModelAutocomplete1.setThreshold(1);
                ModelAutocomplete2.setThreshold(1);
                // set item listener
                ModelAutocomplete.setOnItemClickListener((parent, arg1, pos, id) -> {
                    String modelSt = null;
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        modelSt = (String) item;
                    }

                    ModelAutocomplete.setText(modelSt);
                });
                ModelAutocomplete1.setOnItemClickListener((parent, arg1, pos, id) -> {
                    String BranchName = null;
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        BranchName = (String) item;
                    }

                    ModelAutocomplete1.setText(BranchName);
                });
                ModelAutocomplete2.setOnItemClickListener((parent, arg1, pos, id) -> {
                    String BranchName = null;
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        BranchName = (String) item;
                    }

                    ModelAutocomplete2.setText(BranchName);
                });


                // Same exact-match rule as the other autocompletes: a model not found among the
                // adapter's items is cleared on focus loss, with "Model 1", "Model 2" or "Model 3"
                // in the toast for the three fields in order.
                ModelAutocomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String vl = ModelAutocomplete.getText().toString();
                        ListAdapter adapter = ModelAutocomplete.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            String temp = adapter.getItem(i).toString();
                            if (vl.compareTo(temp) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(FisSaveFocusModelActivity.this, "Model 1 not found.", Toast.LENGTH_SHORT).show();
                        ModelAutocomplete.setText("");
                    }

                });
                ModelAutocomplete1.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String vl = ModelAutocomplete1.getText().toString();
                        ListAdapter adapter = ModelAutocomplete1.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            String temp = adapter.getItem(i).toString();
                            if (vl.compareTo(temp) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(FisSaveFocusModelActivity.this, "Model 2 not found.", Toast.LENGTH_SHORT).show();
                        ModelAutocomplete1.setText("");
                    }

                });
                ModelAutocomplete2.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String vl = ModelAutocomplete2.getText().toString();
                        ListAdapter adapter = ModelAutocomplete2.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            String temp = adapter.getItem(i).toString();
                            if (vl.compareTo(temp) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(FisSaveFocusModelActivity.this, "Model 3 not found.", Toast.LENGTH_SHORT).show();
                        ModelAutocomplete2.setText("");
                    }

                });
            }
        }

    }

    /**
     * Parses categoryResponseFromVolly into categoryArralist on a worker thread, then binds it to
     * categoryAuto and sets the listeners that start the subcategory fetch.
     */
    public class FocusCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status, category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listtCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        category = jsonObject1.getString("tCategory");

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
            // Status "N" or a parse failure dismisses the progress dialog and leaves categoryAuto
            // with no adapter and none of the listeners below.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> categoryArralist1 = categoryArralist;
                ArrayAdapter categoryArrayAdapter = new ArrayAdapter<String>(FisSaveFocusModelActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist1) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getDropDownView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            tv1.setTextColor(Color.GRAY);
                        } else {
                            tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mview;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mview = super.getView(position, convertView, parent);
                        TextView tv1 = (TextView) mview;
                        tv1.setTextSize(14);
                        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv1.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mview;
                    }
                };

                categoryAuto.setAdapter(categoryArrayAdapter);
                categoryAuto.setOnClickListener(v -> categoryAuto.showDropDown());
                categoryAuto.setThreshold(1);
                // set item listener
                categoryAuto.setOnItemClickListener((parent, arg1, pos, id) -> {
                    String categorySt = null;
                    Object item = parent.getItemAtPosition(pos);
                    if (item instanceof String) {
                        categorySt = (String) item;
                    }

                    categoryAuto.setText(categorySt);
                    categoryAuto.setSelection(categoryAuto.getText().length());
                    modelList.clear();
                    getSubCategory(categorySt);
                });


                // Leaving the field with text that is not exactly one of the items clears both the
                // category and the first model field after the toast.
                categoryAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String vl = categoryAuto.getText().toString();
                        ListAdapter adapter = categoryAuto.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            String temp = adapter.getItem(i).toString();
                            if (vl.compareTo(temp) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(FisSaveFocusModelActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                        categoryAuto.setText("");
                        ModelAutocomplete.setText("");


                    }

                });
            }
        }

    }
}
