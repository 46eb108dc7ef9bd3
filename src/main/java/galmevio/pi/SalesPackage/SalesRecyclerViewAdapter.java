/*
 * Shows a list of sale lines, lets the user edit or remove each one, and validates edits against a
 * server. The list is held in a static list shared with other code. Each row shows model,
 * category, a fixed quantity of 1, price and total, plus a cancel icon that deletes the row. Every
 * call to getItemCount also refreshes the summary views of SalesEntryFormNew. salesEntrtyDialog
 * opens an edit dialog for one row: it fetches categories, fetches models when a category is
 * picked, and on Enter sends the edit through one of two server checks chosen by the app id from
 * the local login record. Each check is a Volley POST whose raw reply is stored in a field, parsed
 * by an AsyncTask and applied in onPostExecute, which can replace the edited row; all of these
 * calls share one progress dialog field.
 */
package galmevio.pi.SalesPackage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public class SalesRecyclerViewAdapter extends RecyclerView.Adapter<SalesRecyclerViewAdapter.SalesRecyclerViewHolder> {

    /**
     * Static, so the constructor's assignment replaces the list for every instance and for any
     * other code reading SalesRecyclerViewAdapter.arrayList; rows are edited in place by index.
     */
    public static ArrayList<SalesDataModel> arrayList = new ArrayList<>();
    Context context;
    AutoCompleteTextView categoryAutoCompleteTextview, modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout, modelTextinputLayout;


    EditText serialNoEdittext, priceEdittext, totalAmountEdittext;
    Button enterButton;
    /**
     * The edit dialog currently open; the async handlers dismiss it after they replace a row, so
     * it must be set before any of their replies arrive.
     */
    Dialog salesDailogBox;
    /**
     * categorySelected and modelSelected hold the last dropdown picks; the two Volly fields hold
     * the stock-check URL and its raw reply, which PrimarySecondryAsync parses.
     */
    String categorySelected, modelSelected, primarySecondryUrl, primarySecondryFromVolly;
    /**
     * One dialog shared by every request method; each call replaces it, and each success or error
     * path dismisses whichever one is current.
     */
    ProgressDialog progressDialog;
    /**
     * Index of the row that PrimarySecondryAsync replaces when its reply comes back.
     */
    int positionPrimarySecondry;


    /**
     * Plain strings fed to the dropdown adapters. The Enter handler accepts a category or model
     * only if it matches one of these entries, ignoring case and surrounding spaces.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Filled by the constructor from the stored login record and sent as POST parameters; they
     * stay null when no UserLogin data exists.
     */
    String empIdDb, NDWDCodeParam, appidParam, branchIdParam, modelcategoryFromVolly, modelcategoryUrl;


    HostFile hostFile = new HostFile();
    /**
     * Parsed reply objects, built off the main thread and then copied into the string lists on the
     * UI thread in onPostExecute.
     */
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();
    String modelwithrespectcategoryFromVolly, modelwithrespectcategoryUrl;
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Set just before a barcode scan is launched from the serial field.
     */
    boolean serial_scan = false;

    int barcodeInt;

    /**
     * Checked by checkPermissions before a scan; any that are not yet granted are requested under
     * MULTIPLE_PERMISSIONS.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };

    /**
     * Snapshots of the validated inputs, taken when Enter passes its checks and read once the
     * server replies. The PS set feeds the stock-check path and the SerialNo set feeds the
     * serial-list path.
     */
    String modelStringGetPS, categoryStringGetPS, serialNoStringGetPS, priceStrungGetPS, totalAmountStringGetPS,
            modelStringGetSerialNo, categoryStringGetSerialNo, serialNoStringGetSerialNo, priceStrungGetSerialNo, totalAmountStringGetSerialNo;

    /**
     * serialNumberArrayList collects the serial numbers parsed from the serial-list reply;
     * positionDIFIS is the row that path replaces.
     */
    String serialDiFisUrl, serialDiFisFromVolly;
    ArrayList<String> serialNumberArrayList = new ArrayList<>();
    int positionDIFIS;

    /**
     * Must run before any request, because it loads the login values that every POST sends.
     */
    public SalesRecyclerViewAdapter(Context context, ArrayList<SalesDataModel> arrayList) {
        this.context = context;
        SalesRecyclerViewAdapter.arrayList = arrayList;
        // Called once here, before this adapter sends any request.
        SSLClass.handleSSLHandshake();

        // Relies on the form's static layout already being set when the adapter is built;
        // getItemCount later hides or shows it as the list changes.
        SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.VISIBLE);
        if (db.data_exists("UserLogin")) {

            // Reads the login record with key "1". The user, code, app and branch ids are then
            // cached for the request parameters.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            NDWDCodeParam = loginData.NDWDCode_code;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;


            System.out.println("XXXX emp id = " + empIdDb);
        }

    }


    @NonNull
    @Override
    public SalesRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sales_recycler_content, parent, false);
        return new SalesRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesRecyclerViewHolder holder, int position) {
        try {
            String category = arrayList.get(position).getCategory();
            String modelNo = arrayList.get(position).getModelNumber();
            String price = arrayList.get(position).getPrice();
            String amount = arrayList.get(position).getTotalAmount();

            holder.modelNoTextview.setText(modelNo);
            holder.categoryTextview.setText(category);
            holder.quantityTextview.setText("1");
            holder.priceTextview.setText("\u20B9 " + price);
            holder.amountTextview.setText("\u20B9 " + amount);

            // Reads the position at click time, not the bound one, because earlier removals shift
            // rows; NO_POSITION means the holder is already leaving the list.
            holder.cancelImageview.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                arrayList.remove(pos);
                notifyItemRemoved(pos);
                // Rebinds the rows after the removed one so they show their new data; the
                // resulting getItemCount call also recomputes the summary totals.
                notifyItemRangeChanged(pos, getItemCount());

            });

            // Row taps are consumed and do nothing; editing goes through salesEntrtyDialog.
            holder.mainLayout.setOnClickListener(v -> {
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        if (arrayList.size() == 0) {
            SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.GONE);
            SalesEntryFormNew.addSalesTextview.setVisibility(View.VISIBLE);
            SalesEntryFormNew.totalamountTextview.setText("\u20B9 " + 0 + ".00");
        } else {
            SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.VISIBLE);
            SalesEntryFormNew.addSalesTextview.setVisibility(View.GONE);

            // Every row's total must parse as a double. For example, totals "1200.50" and "799.75"
            // sum to 2000.25, and longValue drops the fraction, so the label shows "₹ 2000".
            double totalamount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                totalamount = totalamount + Double.parseDouble(arrayList.get(i).getTotalAmount());
                // The labels are rewritten on each pass, so after the last pass they hold the full
                // item count and the full sum.
                SalesEntryFormNew.totalquanitityTextview.setText(arrayList.size() + " items");
                BigDecimal bigDecimal = new BigDecimal(totalamount);
                SalesEntryFormNew.totalamountTextview.setText("\u20B9 " + bigDecimal.longValue());

            }
        }

        return arrayList.size();

    }

    /**
     * Looks up the row's views once per holder, so onBindViewHolder only sets text and listeners.
     */
    public static class SalesRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView modelNoTextview, categoryTextview, quantityTextview, priceTextview, amountTextview;
        ImageView cancelImageview;

        public SalesRecyclerViewHolder(@NonNull View itemView) {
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
     * The row at position must exist. Views are looked up only after setContentView, because they
     * come from the inflated dialog layout.
     */
    public void salesEntrtyDialog(int position) {
        salesDailogBox = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.sales_entry_dialogbox, null);
        salesDailogBox.setContentView(myView);
        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        salesDailogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog; it closes only after a row is replaced
        // successfully.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();
        categoryAutoCompleteTextview = salesDailogBox.findViewById(R.id.sales_entry_dialog_category_autocomplete_textview);
        modelNoAutoCompleteTextview = salesDailogBox.findViewById(R.id.sales_entry_dialog_model_autocomplete_textview);
        categoryTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_dialog_category_autocomplete_textinputlayout);
        modelTextinputLayout = salesDailogBox.findViewById(R.id.sales_entry_dialog_model_autocomplete_textinputlayout);
        serialNoEdittext = salesDailogBox.findViewById(R.id.sales_entry_dialog_serial_edittext);
        priceEdittext = salesDailogBox.findViewById(R.id.sales_entry_dialog_total_price_edittext);
        totalAmountEdittext = salesDailogBox.findViewById(R.id.sales_entry_dialog_amount_edittext);
        enterButton = salesDailogBox.findViewById(R.id.sales_entry_dialog_enter_button);

        // A tap on the right-hand drawable of the serial field starts the barcode scan
        serialNoEdittext.setOnTouchListener((v, event) -> {


            if (event.getAction() == MotionEvent.ACTION_UP) {

                // The field must have a right compound drawable (index 2). A tap counts when its
                // raw X falls within that drawable's width of the field's right edge.
                if (event.getRawX() >= (serialNoEdittext.getRight() - serialNoEdittext.getCompoundDrawables()[2].getBounds().width())) {

                    // If permissions are missing, checkPermissions has just requested them and
                    // returns false, so the user has to tap again once they are granted.
                    if (checkPermissions()) {
                        serial_scan = true;
                        barcodeInt = 77;
                        // The context must be an Activity here, because the scan is launched
                        // through it.
                        IntentIntegrator intentIntegrator = new IntentIntegrator((Activity) context);
                        intentIntegrator.initiateScan();
                    } else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }


                    // Consuming the up event stops a tap on the icon from also acting as a normal
                    // touch; other touches return false and reach the field.
                    return true;

                }
            }

            return false;
        });

        // The request is only queued here. The prefill below runs first, so when
        // SalesModelCategoryAsync looks for the category text, it finds the row's value.
        modelCategoryVolly();

        String categorySales = arrayList.get(position).getCategory();
        String modelNoSales = arrayList.get(position).getModelNumber();
        String serialNoSales = arrayList.get(position).getSerialNo();
        String rateSales = arrayList.get(position).getPrice();

        categoryAutoCompleteTextview.setText(categorySales);
        modelNoAutoCompleteTextview.setText(modelNoSales);
        serialNoEdittext.setText(serialNoSales);
        priceEdittext.setText(rateSales);




        enterButton.setOnClickListener(v -> {

            // Checks run in order: empty category, empty model, empty price, price equal to the
            // text "0". The first failure shows a toast and stops.
            String category = categoryAutoCompleteTextview.getText().toString().trim();
            String modelNumber = modelNoAutoCompleteTextview.getText().toString().trim();
            String serialNo = serialNoEdittext.getText().toString().trim();
            String price = priceEdittext.getText().toString().trim();


            if (category.isEmpty()) {
                Toast.makeText(context, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (modelNumber.isEmpty()) {
                Toast.makeText(context, "Please select model", Toast.LENGTH_SHORT).show();

            } else if (price.isEmpty()) {
                Toast.makeText(context, "Please enter price", Toast.LENGTH_SHORT).show();
            } else if (price.equals("0")) {
                Toast.makeText(context, "Price can't be zero", Toast.LENGTH_SHORT).show();
            } else {

                System.out.println("I m in else of main");
                System.out.println("I m in else of main app id=" + appidParam);
                // appidParam must be non-null. "1" goes to the stock check and "11" to the
                // serial-list check; any other value makes Enter do nothing past these checks.
                if (appidParam.equalsIgnoreCase("1")) {
                    System.out.println("I m in if of nested");

                    // An empty serial is sent as a single space on this path.
                    if (serialNoEdittext.getText().toString().trim().isEmpty()) {
                        serialNo = " ";
                    }

                    price = priceEdittext.getText().toString().trim();
                    category = categoryAutoCompleteTextview.getText().toString().trim();

                    // Every entry that does not match sets the category error, and a later match
                    // clears it. With list [A, B] and typed "b", c=0 sets the error and c=1 clears
                    // it and continues. With no match, the error stays and nothing is sent.
                    for (int c = 0; c < categoryArralist.size(); c++) {
                        String categoryArray = categoryArralist.get(c).trim();

                        if (categoryArray.trim().equalsIgnoreCase(category)) {
                            categoryAutoCompleteTextview.setError(null);

                            modelNumber = modelNoAutoCompleteTextview.getText().toString().trim();
                            // modelNoArralist is refilled only when a category is picked in this
                            // dialog. Until then it holds what an earlier model fetch left in it,
                            // possibly nothing, so no model matches.
                            for (int m = 0; m < modelNoArralist.size(); m++) {

                                String modelArray = modelNoArralist.get(m).trim();

                                System.out.println("ModelArray = " + modelArray);
                                System.out.println("ModelAT = " + modelNumber);
                                if (modelArray.trim().equalsIgnoreCase(modelNumber)) {
                                    modelNoAutoCompleteTextview.setError(null);

                                    // The position and inputs are saved now because the reply
                                    // handler runs later and rebuilds the row from these fields.
                                    positionPrimarySecondry=position;

                                    categoryStringGetPS=category;
                                    modelStringGetPS=modelNumber;
                                    serialNoStringGetPS=serialNo;
                                    priceStrungGetPS=price;
                                    totalAmountStringGetPS=price;


                                    // Builds a one-element items array, e.g.
                                    // [{"modelNumber":"M1","qty":"1","price":"1","serialNo":" "}].
                                    // Quantity and price are sent as the literal "1"; the entered
                                    // price is kept only in the snapshot.
                                    JSONArray jsonArray = new JSONArray();

                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("modelNumber", modelNumber);
                                        jsonObject.put("qty", "1");
                                        jsonObject.put("price", "1");
                                        jsonObject.put("serialNo", serialNo);

                                        System.out.println("Object = "+jsonObject);
                                        jsonArray.put(jsonObject);

                                        System.out.println("array = "+jsonArray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String json = jsonArray.toString();
                                    System.out.println("Json = "+json);

                                   primarySecondryVolly(json);


                                    break;
                                } else {
                                    modelNoAutoCompleteTextview.setError("Invalid model selection");
                                }
                            }
                            // Stops the category loop after the first match, whether or not a
                            // model matched.
                            break;
                        } else {
                            categoryAutoCompleteTextview.setError("Invalid category selection");
                        }
                    }

                } else if (appidParam.equalsIgnoreCase("11")) {
                    System.out.println("I m in else if of nested");

                    // On this path a serial number is required before anything is sent.
                    if (serialNoEdittext.getText().toString().trim().isEmpty()) {
                        Toast.makeText(context, "Please scan serial number", Toast.LENGTH_SHORT).show();
                    } else {

                        price = priceEdittext.getText().toString().trim();
                        category = categoryAutoCompleteTextview.getText().toString().trim();

                        for (int c = 0; c < categoryArralist.size(); c++) {
                            String categoryArray = categoryArralist.get(c).trim();

                            if (categoryArray.trim().equalsIgnoreCase(category)) {
                                categoryAutoCompleteTextview.setError(null);

                                modelNumber = modelNoAutoCompleteTextview.getText().toString().trim();
                                for (int m = 0; m < modelNoArralist.size(); m++) {

                                    String modelArray = modelNoArralist.get(m).trim();

                                    System.out.println("ModelArray = " + modelArray);
                                    System.out.println("ModelAT = " + modelNumber);
                                    if (modelArray.trim().equalsIgnoreCase(modelNumber)) {
                                        modelNoAutoCompleteTextview.setError(null);


                                        // Saved for SerialNumberDIFISAsync, which replaces this
                                        // row only if the typed serial appears in the returned
                                        // list.
                                        positionDIFIS=position;


                                        categoryStringGetSerialNo=category;
                                        modelStringGetSerialNo=modelNumber;
                                        serialNoStringGetSerialNo=serialNo;
                                        priceStrungGetSerialNo=price;
                                        totalAmountStringGetSerialNo=price;

                                        // Sends the model text; the typed serial is checked
                                        // against the reply rather than sent.
                                        serialNumberDIFISVolly(modelNoAutoCompleteTextview.getText().toString().trim());




                                        break;
                                    } else {
                                        modelNoAutoCompleteTextview.setError("Invalid model selection");
                                    }
                                }
                                break;
                            } else {
                                categoryAutoCompleteTextview.setError("Invalid category selection");
                            }
                        }

                    }
                }
            }

        });

        // The adapter gets the list object itself, which SalesModelCategoryAsync fills after the
        // reply arrives.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                categoryArralist);
        categoryAutoCompleteTextview.setAdapter(adapter);
        categoryAutoCompleteTextview.setOnClickListener(v -> categoryAutoCompleteTextview.showDropDown());
        categoryTextinputLayout.setOnClickListener(v -> categoryAutoCompleteTextview.showDropDown());
        // Suggestions appear after one typed character; clicks on the field or its layout open the
        // full dropdown.
        categoryAutoCompleteTextview.setThreshold(1);
        // Picking a category clears the old model lists and text before the new models are
        // fetched, so a model from the previous category cannot be submitted.
        categoryAutoCompleteTextview.setOnItemClickListener((parent, view, position1, wasSelected) -> {
            categorySelected = categoryArralist.get(position1);
            categoryAutoCompleteTextview.setText(categorySelected);
            categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());
            modelArrayList.clear();
            modelNoArralist.clear();
            // A single space is set here; the Enter handler trims it to empty and asks for a
            // model.
            modelNoAutoCompleteTextview.setText(" ");
            modelWithRespectCategoryVolly(categorySelected);
            System.out.print("NNN model no = " + modelSelected);
            System.out.print("NNN Category no = " + categorySelected);
        });


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
                modelNoArralist);
        modelNoAutoCompleteTextview.setAdapter(adapter1);
        modelNoAutoCompleteTextview.setOnClickListener(v -> modelNoAutoCompleteTextview.showDropDown());

        modelTextinputLayout.setOnClickListener(v -> modelNoAutoCompleteTextview.showDropDown());

        modelNoAutoCompleteTextview.setThreshold(1);
        modelNoAutoCompleteTextview.setOnItemClickListener((parent, view, position1, wasSelected) -> {
            modelSelected = modelNoArralist.get(position1);
            modelNoAutoCompleteTextview.setText(modelSelected);

            System.out.print("NNN model no = " + modelSelected);
            System.out.print("NNN Category no = " + categorySelected);

        });


    }

    /**
     * Callers remove the old row at the same index first, so the count is unchanged and
     * notifyItemChanged rebinds that slot with the new data.
     */
    public void addItemDataModel(int position, SalesDataModel dataModel) {
        //Add item and notify changes
        arrayList.add(position, dataModel);
        notifyItemChanged(position);
    }


    /**
     * Clears both category lists before the fetch and posts only appId. A new queue is built per
     * call, with the cache cleared and caching off, so each call goes to the network.
     */
    public void modelCategoryVolly() {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        categoryArralist.clear();
        catArrayList.clear();
        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Url " + modelcategoryUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, modelcategoryUrl,
                response -> {
                    modelcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);

                    // Parsing runs off the main thread; the lists are touched on the UI thread in
                    // onPostExecute.
                    new SalesModelCategoryAsync().execute();
                },
                error -> {
                    // On any error the spinner closes and the error is printed; the category lists
                    // stay empty, so no category passes the Enter check.
                    progressDialog.dismiss();

                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);

                System.out.println("param = " + params);

                return params;
            }

        };
        postRequest.setShouldCache(false);
        // 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
        //end of volly
    }

    /**
     * For a reply such as {"status":"Y","listPSRCategory":[{"category":"A"}]}, it adds one model
     * object for "A". Any other status adds nothing.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {

        String category, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Runs on a background thread and only fills catArrayList; any JSON error is
                // printed and parsing stops.
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);


                        category = jsonObject1.getString("category");
                        SalesPsrModelCategoryDataModel psrModelCategoryDataModel = new SalesPsrModelCategoryDataModel(category);
                        catArrayList.add(psrModelCategoryDataModel);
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
            // Runs on the UI thread, so the spinner and the dropdown list are updated here.
            progressDialog.dismiss();


            if (status.equalsIgnoreCase("Y")) {

                // Copies the parsed names into the list the dropdown adapter holds.
                for (int j = 0; j < catArrayList.size(); j++) {
                    categoryArralist.add(catArrayList.get(j).getCategory());
                }
                // Looks for the prefilled category text, ignoring case. On the first match it
                // passes index j to setSelection and stops.
                for (int j = 0; j < categoryArralist.size(); j++) {
                    String categoryText = categoryAutoCompleteTextview.getText().toString().trim();
                    String categorySpinnerText = categoryArralist.get(j).trim();
                    if (categorySpinnerText.equalsIgnoreCase(categoryText)) {
                        categoryAutoCompleteTextview.setSelection(j);
                        break;
                    }
                }


            }

        }
    }

    /**
     * Does not clear the model lists itself; the category click handler clears them before
     * calling, so the reply's models replace the old ones.
     */
    public void modelWithRespectCategoryVolly(String category) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        modelwithrespectcategoryUrl = hostFile.model();
        System.out.println("Url " + modelwithrespectcategoryUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl,
                response -> {
                    modelwithrespectcategoryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);

                    new SalesModelWithRespectCategoryAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();

                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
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
                Map<String, String> params = new HashMap<String, String>();

                params.put("appId", appidParam);
                // The category name picked from the dropdown, sent with appId.
                params.put("category", category);


                System.out.println("param = " + params);

                return params;
            }

        };
        postRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
        //end of volly
    }

    /**
     * Reads each listPSRModel entry's "model" value when status is "Y".
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {

        String modelNumber, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);


                        modelNumber = jsonObject1.getString("model");
                        SalesPsrModelWithRespectCatDataObj psrModelCategoryDataModel = new SalesPsrModelWithRespectCatDataObj(modelNumber);
                        modelArrayList.add(psrModelCategoryDataModel);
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
            // Copies the models into the dropdown's list, then passes the index of the entry
            // matching the current model text to setSelection.
            if (status.equalsIgnoreCase("Y")) {

                for (int j = 0; j < modelArrayList.size(); j++) {
                    modelNoArralist.add(modelArrayList.get(j).getModel());
                }
                for (int j = 0; j < modelNoArralist.size(); j++) {
                    String modelText = modelNoAutoCompleteTextview.getText().toString().trim();
                    String modelSpinnerText = modelNoArralist.get(j).trim();
                    if (modelSpinnerText.equalsIgnoreCase(modelText)) {
                        modelNoAutoCompleteTextview.setSelection(j);
                        break;
                    }
                }

            }

        }
    }


    /**
     * Returns true when all permissions are granted. Otherwise it requests the missing ones and
     * returns false. If the check throws, the exception is printed and it returns true.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                result = ContextCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The request is asynchronous; the result goes to the Activity under
                // MULTIPLE_PERMISSIONS, not to this method.
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);


                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Posts appId, NDWDCode, the model number and empId, and stores the raw reply for
     * SerialNumberDIFISAsync.
     */
    public void serialNumberDIFISVolly(String modelSerialNumberparam) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        serialDiFisUrl = hostFile.serialNoDIList();
        System.out.println("Url " + serialDiFisUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, serialDiFisUrl,
                response -> {
                    serialDiFisFromVolly = response;
                    System.out.println("XXX response onduty= " + response);

                    new SerialNumberDIFISAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();

                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("NDWDCode", NDWDCodeParam);
                params.put("modelNo", modelSerialNumberparam);
                params.put("empId", empIdDb);


                System.out.println("param = " + params);

                return params;
            }

        };
        postRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
        //end of volly
    }

    /**
     * Parses listPSRSerialNo. The typed serial is accepted only if one of the returned serial
     * numbers matches it, ignoring case and surrounding spaces.
     */
    public class SerialNumberDIFISAsync extends AsyncTask<Void, Void, Void> {

        String serialNumber, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(serialDiFisFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRSerialNo");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);


                        serialNumber = jsonObject1.getString("serialNo");
                        // Appends each serialNo from the reply to serialNumberArrayList.
                        serialNumberArrayList.add(serialNumber);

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


            if (status.equalsIgnoreCase("Y")) {

                // A mismatch sets the stock error and a later match clears it. With status "Y" and
                // no entries, nothing happens and the dialog stays open.
                for (int j = 0; j < serialNumberArrayList.size(); j++) {

                    String serialNumberText = serialNoEdittext.getText().toString().trim();

                    String serialNumberSpinnerText = serialNumberArrayList.get(j).trim();
                    if (serialNumberSpinnerText.equalsIgnoreCase(serialNumberText)) {
                        serialNoEdittext.setError(null);

                        totalAmountStringGetPS = priceEdittext.getText().toString().trim();
                        // Rebuilds the row from the serial-path snapshot with flag "N" and puts it
                        // back at the same index.
                        SalesDataModel dataModel = new SalesDataModel(categoryStringGetSerialNo, modelStringGetSerialNo, serialNoStringGetSerialNo, priceStrungGetSerialNo, totalAmountStringGetSerialNo,"N");
                        arrayList.remove(positionDIFIS);
                        addItemDataModel(positionDIFIS, dataModel);
                        //Update received in the AdaptersRecyclerVIew
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before dismissing, using the dialog field's window
                        // token.
                        imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                        salesDailogBox.dismiss();

                        break;
                    } else {
                        serialNoEdittext.setError("Serial number not found in stock");
                    }
                }


            } else {
                // Any status other than "Y" marks the serial field and shows a toast; the row is
                // left unchanged.
                serialNoEdittext.setError("Serial number is not available");
                Toast.makeText(context, "Serial number is not available", Toast.LENGTH_SHORT).show();

            }

        }
    }


    /**
     * Posts appId, NDWDCode, the items JSON array and empId, and stores the raw reply for
     * PrimarySecondryAsync.
     */
    public void primarySecondryVolly(String itemsArrayListParam) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        primarySecondryUrl = hostFile.primarySecondryValidation();
        System.out.println("Url " + primarySecondryUrl);

        StringRequest postRequest = new StringRequest(Request.Method.POST, primarySecondryUrl,
                response -> {
                    primarySecondryFromVolly = response;
                    System.out.println("XXX response onduty= " + response);

                    new PrimarySecondryAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();

                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("NDWDCode", NDWDCodeParam);
                params.put("items", itemsArrayListParam);
                params.put("empId", empIdDb);


                System.out.println("param = " + params);

                return params;
            }

        };
        postRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
        //end of volly
    }

    /**
     * Reads only the status of the stock-check reply; onPostExecute replaces the edited row or
     * asks the user to confirm.
     */
    public class PrimarySecondryAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(primarySecondryFromVolly);
                status = jsonObject.getString("status");


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();


            if (status.equalsIgnoreCase("Y")) {

                // On "Y" the total is re-read from the price field, and the row is replaced at the
                // saved index with flag "N".
                totalAmountStringGetPS = priceEdittext.getText().toString().trim();
                SalesDataModel dataModel = new SalesDataModel(categoryStringGetPS, modelStringGetPS, serialNoStringGetPS, priceStrungGetPS, totalAmountStringGetPS,"N");
                arrayList.remove(positionPrimarySecondry);
                addItemDataModel(positionPrimarySecondry, dataModel);
                //Update received in the AdaptersRecyclerVIew
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                salesDailogBox.dismiss();

            } else {

                // Any other status offers to add the sale anyway. Yes stores the row with flag
                // "Y", using the snapshot total taken at Enter; No closes only the alert and
                // leaves the edit dialog open.
                Toast.makeText(context, "Product is not in quantity", Toast.LENGTH_SHORT).show();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("No Stock balance available,Kindly contact your ASM/TL.Would you still like to proceed to add this sale");
                builder.setPositiveButton("Yes", (dialog, which) -> {

                    SalesDataModel dataModel = new SalesDataModel(categoryStringGetPS, modelStringGetPS, serialNoStringGetPS, priceStrungGetPS, totalAmountStringGetPS,"Y");
                    // Removes the row, then inserts the new one at the same index, so the row
                    // count is unchanged.
                    arrayList.remove(positionPrimarySecondry);
                    addItemDataModel(positionPrimarySecondry, dataModel);
                    //Update received in the AdaptersRecyclerVIew
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                    salesDailogBox.dismiss();


                });
                builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());


                AlertDialog alert = builder.create();
                alert.show();
                // Set after show so the alert can only be closed through its buttons.
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);


            }

        }
    }


}
