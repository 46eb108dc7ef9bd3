/*
 * Shows the sale lines of an entry form in a RecyclerView and lets a line be edited in a dialog.
 * The dialog's category and model fields are filled from server lists, and a submission is checked
 * with the server before the line is replaced. The constructor reads the logged-in user's ids from
 * the local database, and the requests send them as POST parameters. Each request follows the same
 * path: a Volley StringRequest stores the raw response in a field, an AsyncTask parses it in the
 * background, and its onPostExecute updates the lists and dialog on the main thread. The rows live
 * in a public static list, and getItemCount also writes the item count and total onto static views
 * of OtherSalesEntryForm.
 */
package galmevio.pi.otherdesignationsale;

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
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import galmevio.pi.SalesPackage.SalesDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the controller of the edit dialog. Each dialog opened
 * reuses the view, list and snapshot fields below, so they always describe the most recently
 * opened dialog.
 */
public class OtherSalesRecyclerViewAdapter extends RecyclerView.Adapter<OtherSalesRecyclerViewAdapter.SalesRecyclerViewHolder> {

    /**
     * Request code passed to ActivityCompat.requestPermissions; the hosting activity receives it
     * back in its permission result callback.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Static, so every adapter instance and any other class reading it see the same rows. Rows are
     * removed and re-inserted at their index when a line is edited or cancelled.
     */
    public static ArrayList<SalesDataModel> arrayList = new ArrayList<>();
    Context context;
    Dialog salesDailogBox;
    String categorySelected;
    String modelSelected;
    /**
     * Category names backing the category dropdown; filled on the main thread from catArrayList
     * after the category response is parsed.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    /**
     * Model names backing the model dropdown; emptied when a new category is picked and refilled
     * from modelArrayList.
     */
    ArrayList<String> modelNoArralist = new ArrayList<>();
    AutoCompleteTextView categoryAutoCompleteTextview;
    AutoCompleteTextView modelNoAutoCompleteTextview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    TextInputLayout categoryTextinputLayout, modelTextinputLayout;
    ProgressDialog progressDialog;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    String modelcategoryUrl;
    String modelcategoryFromVolly;
    String serialDiFisUrl;
    String serialDiFisFromVolly;
    /**
     * Parsed response objects written from doInBackground, kept apart from the dropdown lists so
     * those lists change only on the main thread.
     */
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();
    EditText serialNoEdittext;
    EditText priceEdittext;
    EditText totalAmountEdittext;
    Button enterButton;
    /**
     * The GetPS fields hold the values captured when the dialog is submitted under app id 1,
     * because the stock check answers later and PrimarySecondryAsync builds the row from them
     * then.
     */
    String priceStrungGetPS;
    String totalAmountStringGetPS;
    String serialNoStringGetPS;
    String categoryStringGetPS;
    String modelwithrespectcategoryUrl;
    String modelwithrespectcategoryFromVolly;
    String modelStringGetPS;
    int barcodeInt;
    /**
     * Set to true just before a scan is started from the serial field.
     */
    boolean serial_scan = false;
    /**
     * Permissions checked before scanning; any that are not granted yet are requested together.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    String empIdDb;
    String primarySecondryUrl;
    String primarySecondryFromVolly;
    /**
     * The GetSerialNo fields hold the values captured when the dialog is submitted under app id
     * 11, read later by SerialNumberDIFISAsync.
     */
    String categoryStringGetSerialNo;
    String modelStringGetSerialNo;
    String priceStrungGetSerialNo;
    String totalAmountStringGetSerialNo;
    String serialNoStringGetSerialNo;
    /**
     * Row index that the pending result will replace, recorded when the request is sent;
     * positionDIFIS plays the same role for the serial flow.
     */
    int positionPrimarySecondry;
    int positionDIFIS;
    /**
     * Serial numbers returned by the stock lookup, compared with the serial field after parsing.
     */
    ArrayList<String> serialNumberArrayList = new ArrayList<>();
    /**
     * Copied from the stored login in the constructor and sent as request parameters; they stay
     * null when no login row is loaded.
     */
    String NDWDCodeParam, branchIdParam, appidParam;


    /**
     * Login values are read only here, so every request made by this instance carries the ids
     * stored when it was created.
     */
    public OtherSalesRecyclerViewAdapter(Context context, ArrayList<SalesDataModel> arrayList) {
        this.context = context;
        // This assigns the static field, so creating a second adapter replaces the list the first
        // one was showing.
        this.arrayList = arrayList;

        SSLClass.handleSSLHandshake();

        OtherSalesEntryForm.mysalesDetailMainLayout.setVisibility(View.VISIBLE);
        // Only login row 1 is read, and only when db.data_exists reports UserLogin; otherwise the
        // id fields stay null.
        if (db.data_exists("UserLogin")) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.sales_recycler_content, parent, false);
        return new SalesRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesRecyclerViewHolder holder, final int position) {

        try {
            // Values are read once per bind; the cancel listener looks the row up again through
            // the holder, so it stays correct after earlier rows are removed.
            final String categoryString = arrayList.get(position).getCategory();
            final String modelNumberString = arrayList.get(position).getModelNumber();
            final String priceString = arrayList.get(position).getPrice();
            final String totalAmountString = arrayList.get(position).getTotalAmount();


            holder.modelNoTextview.setText(modelNumberString);
            holder.categoryTextview.setText(categoryString);
            // Each row stands for one unit, so quantity is fixed and the amount column shows the
            // stored total.
            holder.quantityTextview.setText("1");
            holder.priceTextview.setText("₹ " + priceString);
            holder.amountTextview.setText("₹ " + totalAmountString);

            holder.cancelImageview.setOnClickListener(view -> {
                // The adapter position is read at click time because the bound position goes stale
                // once rows above are removed; NO_POSITION means the row is being removed or not
                // laid out, so the click is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                arrayList.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                // Rebinds the rows from the removed index to the end so their contents match the
                // shifted list.
                notifyItemRangeChanged(currentPosition, getItemCount());
            });


            holder.mainLayout.setOnClickListener(view -> {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides returning the size, this refreshes the form's summary views each time RecyclerView
     * asks for the count.
     */
    @Override
    public int getItemCount() {

        // With no rows the add prompt is shown and the total is reset to ₹ 0.00.
        if (arrayList.size() == 0) {
            OtherSalesEntryForm.addSalesTextview.setVisibility(View.VISIBLE);
            OtherSalesEntryForm.totalamountTextview.setText("₹ 0.00");
        } else {
            OtherSalesEntryForm.addSalesTextview.setVisibility(View.GONE);
            double totalamount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                // Totals are stored as strings and parsed here; the running sum is written to the
                // form on every pass, so after the loop the views show the full count and sum.
                totalamount = totalamount + Double.parseDouble(arrayList.get(i).getTotalAmount());
                OtherSalesEntryForm.totalquanitityTextview.setText(arrayList.size() + " items");
                // longValue drops the fraction: rows of 1499.50 and 200 give 1699.5, shown as ₹
                // 1699.
                BigDecimal bigDecimal = new BigDecimal(totalamount);
                OtherSalesEntryForm.totalamountTextview.setText("₹ " + bigDecimal.longValue());
            }
        }

        return arrayList.size();
    }

    /**
     * Holds the row views looked up once from sales_recycler_content so binding does not search
     * the layout again.
     */
    public static class SalesRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView modelNoTextview;
        TextView categoryTextview;
        TextView quantityTextview;
        TextView priceTextview;
        TextView amountTextview;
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
     * Opens the edit dialog for row position, prefilled from that row. Submitting validates the
     * input locally and then with the server, and only a server result or the user's confirmation
     * replaces the row. Each call creates a new dialog and rebinds the shared view fields to it.
     */
    public void salesEntrtyDialog(final int position) {

        salesDailogBox = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sales_entry_dialogbox, null);

        salesDailogBox.setContentView(layout);
        Window window = salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the window behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Stretches the dialog across the screen width while its height follows the content.
        salesDailogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so it ends through a completed submit or the
        // back button.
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

        // A tap on the right-hand drawable of the serial field starts the barcode scanner
        serialNoEdittext.setOnTouchListener((v, event) -> {
            // Only the finger-up event is checked, so one tap starts one scan.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; a touch whose raw X
                // lies within that drawable's width of the field's right edge counts as a tap on
                // the icon.
                if (event.getRawX() >= (serialNoEdittext.getRight() - serialNoEdittext.getCompoundDrawables()[2].getBounds().width())) {

                    // When a permission is missing, checkPermissions asks for it and returns
                    // false, so the user taps again once it is granted.
                    if (checkPermissions()) {
                        serial_scan = true;
                        barcodeInt = 77;
                        // The cast needs context to be an Activity; the scan result goes back to
                        // that activity's onActivityResult, not to this adapter.
                        new IntentIntegrator((Activity) context).initiateScan();
                    } else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    // Consuming the event keeps the icon tap from also moving the cursor; other
                    // touches return false and edit the field normally.
                    return true;
                }
            }
            return false;
        });


        // Fetches the category list. It empties the category lists at once and refills them only
        // when the response is parsed, so the prefill below may set the field text while the list
        // is still empty.
        modelCategoryVolly();

        // Prefill comes from the row being edited; what is typed in the dialog replaces it only
        // after validation.
        String categoryString = arrayList.get(position).getCategory();
        String modelNumberString = arrayList.get(position).getModelNumber();
        String serialNoString = arrayList.get(position).getSerialNo();
        String priceString = arrayList.get(position).getPrice();

        categoryAutoCompleteTextview.setText(categoryString);
        modelNoAutoCompleteTextview.setText(modelNumberString);
        serialNoEdittext.setText(serialNoString);
        priceEdittext.setText(priceString);

        // Checks run in order, and the first failing one shows its toast and stops; an empty
        // category together with an empty price reports only the category.
        enterButton.setOnClickListener(click -> {

            final String priceString1 = priceEdittext.getText().toString().trim();
            String categoryString1 = categoryAutoCompleteTextview.getText().toString().trim();
            String modelnoString1 = modelNoAutoCompleteTextview.getText().toString().trim();
            String serialNoString1 = serialNoEdittext.getText().toString().trim();


            if (categoryString1.isEmpty()) {
                Toast.makeText(context, "Please select category", Toast.LENGTH_SHORT).show();
            } else if (modelnoString1.isEmpty()) {
                Toast.makeText(context, "Please select model", Toast.LENGTH_SHORT).show();
            } else if (priceString1.isEmpty()) {
                Toast.makeText(context, "Please enter price", Toast.LENGTH_SHORT).show();
            } else if (priceString1.equals("0")) {
                Toast.makeText(context, "Price can't be zero", Toast.LENGTH_SHORT).show();
            } else {

                System.out.println("I m in else of main");
                System.out.println("I m in else of main app id=" + appidParam);

                // The app id picks the flow: 1 checks stock for the model with the server, and 11
                // requires a serial number and checks it against the model's serial list. Any
                // other id does nothing on submit.
                if (appidParam.equalsIgnoreCase("1")) {

                    System.out.println("I m in if of nested");
                    if (serialNoString1.isEmpty()) {
                        // A blank serial is sent as one space, so the JSON carries a non-empty
                        // serialNo value.
                        serialNoString1 = " ";
                    }

                    // With quantity fixed at one, the total equals the price.
                    String totalAmountString1 = priceEdittext.getText().toString().trim();

                    String categoryText = categoryAutoCompleteTextview.getText().toString().trim();
                    // The typed category must match a loaded entry, ignoring case and surrounding
                    // spaces. Each non-matching entry before the match sets an error that the
                    // match then clears; if nothing matches, the last error stays. An empty list,
                    // as while categories are loading, skips the loop and the click shows nothing.
                    for (int j = 0; j < categoryArralist.size(); j++) {
                        if (categoryArralist.get(j).trim().equalsIgnoreCase(categoryText)) {
                            categoryAutoCompleteTextview.setError(null);
                            String modelNoString = modelNoAutoCompleteTextview.getText().toString().trim();
                            // The model is checked the same way against the models loaded for the
                            // chosen category; with models A1 and B2 and the text b2, A1 sets the
                            // error, then B2 clears it and submits.
                            for (int i = 0; i < modelNoArralist.size(); i++) {
                                String modelNo = modelNoArralist.get(i).trim();
                                System.out.println("ModelArray = " + modelNo);
                                System.out.println("ModelAT = " + modelNoString);
                                if (modelNo.equalsIgnoreCase(modelNoString)) {
                                    modelNoAutoCompleteTextview.setError(null);

                                    // The row index and entered values are copied into fields
                                    // because PrimarySecondryAsync builds the replacement row only
                                    // after the server answers.
                                    positionPrimarySecondry = position;
                                    categoryStringGetPS = categoryString1;
                                    modelStringGetPS = modelnoString1;
                                    serialNoStringGetPS = serialNoString1;
                                    priceStrungGetPS = priceString1;
                                    totalAmountStringGetPS = totalAmountString1;

                                    JSONArray array = new JSONArray();


                                    try {


                                        // One item per request; qty and price are sent as the
                                        // fixed text 1, while the entered price stays in the local
                                        // row.
                                        JSONObject object = new JSONObject();
                                        object.put("modelNumber", modelNoString);
                                        object.put("qty", "1");
                                        object.put("price", "1");
                                        object.put("serialNo", serialNoString1);
                                        System.out.println("Object = " + object);
                                        array.put(object);
                                        System.out.println("array = " + array);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String arrString = array.toString();
                                    System.out.println("Json = " + arrString);

                                    primarySecondryVolly(arrString);

                                    // Stops at the first matching model, so one request is sent
                                    // per submit.
                                    break;
                                } else {
                                    modelNoAutoCompleteTextview.setError("Invalid model selection");
                                }
                            }
                            // The outer loop ends at the first matching category whether or not a
                            // model matched, so a model error set above stays visible.
                            break;
                        } else {
                            categoryAutoCompleteTextview.setError("Invalid category selection");
                        }
                    }
                } else if (appidParam.equalsIgnoreCase("11")) {
                    System.out.println("I m in else if of nested");
                    // In this flow the serial number is required, because it is matched against
                    // the stock list the server returns.
                    if (serialNoString1.isEmpty()) {
                        Toast.makeText(context, "Please scan serial number", Toast.LENGTH_SHORT).show();
                    } else {


                        String totalAmountString = priceEdittext.getText().toString().trim();

                        String categoryText = categoryAutoCompleteTextview.getText().toString().trim();
                        for (int j = 0; j < categoryArralist.size(); j++) {
                            if (categoryArralist.get(j).trim().equalsIgnoreCase(categoryText)) {
                                categoryAutoCompleteTextview.setError(null);
                                String modelNoString = modelNoAutoCompleteTextview.getText().toString().trim();
                                for (int i = 0; i < modelNoArralist.size(); i++) {
                                    String modelNo = modelNoArralist.get(i).trim();
                                    System.out.println("ModelArray = " + modelNo);
                                    System.out.println("ModelAT = " + modelNoString);
                                    if (modelNo.equalsIgnoreCase(modelNoString)) {
                                        modelNoAutoCompleteTextview.setError(null);

                                        // Copied for SerialNumberDIFISAsync, which builds the row
                                        // from these fields once the serial list arrives.
                                        positionDIFIS = position;
                                        categoryStringGetSerialNo = categoryString1;
                                        modelStringGetSerialNo = modelnoString1;
                                        serialNoStringGetSerialNo = serialNoString1;
                                        priceStrungGetSerialNo = priceString1;
                                        totalAmountStringGetSerialNo = totalAmountString;

                                        // The request asks for the serials of the typed model; the
                                        // entered serial is compared locally after the reply.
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


        // The adapter wraps categoryArralist itself, so entries added later by
        // SalesModelCategoryAsync go into the same list this dropdown reads.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categoryArralist);
        categoryAutoCompleteTextview.setAdapter(arrayAdapter);

        // Tapping the field or its layout opens the list without typing.
        categoryAutoCompleteTextview.setOnClickListener(view -> {
            categoryAutoCompleteTextview.showDropDown();
        });

        categoryTextinputLayout.setOnClickListener(view -> {
            categoryAutoCompleteTextview.showDropDown();
        });

        // Threshold 1 starts filtering after the first typed character.
        categoryAutoCompleteTextview.setThreshold(1);
        categoryAutoCompleteTextview.setOnItemClickListener((parent, arg1, pos, id) -> {

            categorySelected = (String) parent.getItemAtPosition(pos);

            categoryAutoCompleteTextview.setText(categorySelected);
            categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());
            // A new category makes the loaded models obsolete, so both model lists are emptied
            // before the new ones are requested.
            modelArrayList.clear();
            modelNoArralist.clear();
            // The single space shows an empty field; the submit check trims it and asks for a
            // model until one is picked.
            modelNoAutoCompleteTextview.setText(" ");

            modelWithRespectCategoryVolly(categorySelected);

            System.out.print("NNN model no = " + modelSelected);
            System.out.print("NNN Category no = " + categorySelected);

        });

        // Backed by modelNoArralist, which SalesModelWithRespectCategoryAsync refills for the
        // chosen category.
        ArrayAdapter arrayAdapterModel = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, modelNoArralist);
        modelNoAutoCompleteTextview.setAdapter(arrayAdapterModel);

        modelNoAutoCompleteTextview.setOnClickListener(view -> {
            modelNoAutoCompleteTextview.showDropDown();
        });

        modelTextinputLayout.setOnClickListener(view -> {
            modelNoAutoCompleteTextview.showDropDown();
        });

        modelNoAutoCompleteTextview.setThreshold(1);
        modelNoAutoCompleteTextview.setOnItemClickListener((parent, arg1, pos, id) -> {

            // Only records and shows the pick; the submit handler checks the field text against
            // the list again.
            modelSelected = (String) parent.getItemAtPosition(pos);
            modelNoAutoCompleteTextview.setText(modelSelected);
            System.out.print("NNN model no = " + modelSelected);
            System.out.print("NNN Category no = " + categorySelected);

        });


    }

    /**
     * Inserts at position and reports a change rather than an insert: callers remove the old row
     * at that index first, so the size is unchanged and only that slot's content differs.
     */
    public void addItemDataModel(int position, SalesDataModel binderDataModel) {
        arrayList.add(position, binderDataModel);
        notifyItemChanged(position);
    }

    /**
     * Fetches the categories for the app id. The progress dialog shown here is closed by the error
     * listener or by SalesModelCategoryAsync.onPostExecute.
     */
    public void modelCategoryVolly() {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        // A new queue per call; clearing its cache and disabling caching on the request send each
        // call to the server.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        // Both lists are emptied before the request so the response replaces the previous
        // categories instead of appending to them.
        categoryArralist.clear();
        catArrayList.clear();

        modelcategoryUrl = hostFile.modelCategory();

        System.out.println("Url " + modelcategoryUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelcategoryUrl, response -> {
            // The raw body is kept in a field for the AsyncTask, which takes no arguments and
            // reads it from there.
            modelcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);

            SalesModelCategoryAsync attendanceAsync = new SalesModelCategoryAsync();
            attendanceAsync.execute();
        }, error -> {
            // On failure the dialog closes and the lists stay empty; the branches only print the
            // stack trace, and error types not listed print nothing.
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
            // Volley sends these as form parameters in the POST body.
            @Override
            protected Map<String, String> getParams() {

                final Map<String, String> param = new HashMap<>();

                param.put("appId", appidParam);
                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 s timeout and one retry; Volley adds the timeout times the multiplier 1.0 on a retry,
        // so the second try waits 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the models of one category. It does not empty the model lists itself; the category
     * item listener empties them before calling, which keeps models of different categories apart.
     */
    public void modelWithRespectCategoryVolly(String categoryValue) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();


        modelwithrespectcategoryUrl = hostFile.model();

        System.out.println("Url " + modelwithrespectcategoryUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl, response -> {
            // Kept in a field for SalesModelWithRespectCategoryAsync, as with the category
            // request.
            modelwithrespectcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);

            SalesModelWithRespectCategoryAsync attendanceAsync = new SalesModelWithRespectCategoryAsync();
            attendanceAsync.execute();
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

                final Map<String, String> param = new HashMap<>();

                param.put("appId", appidParam);
                // The category text exactly as picked from the dropdown.
                param.put("category", categoryValue);
                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the category response off the main thread and publishes it to the dropdown on the
     * main thread.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {
        String userStatus;
        String category;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Items are read only when status is Y; a parse failure is caught and printed,
                // keeping any items added before it.
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                userStatus = jsonObject.getString("status");
                if (userStatus.equalsIgnoreCase("Y")) {


                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        category = object.getString("category");

                        // Written on the background thread into catArrayList, not into the
                        // dropdown list.
                        catArrayList.add(new SalesPsrModelCategoryDataModel(category));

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
            // Runs on the main thread, so the list the dropdown adapter reads is changed only
            // there.
            if (userStatus.equalsIgnoreCase("Y")) {

                for (int i = 0; i < catArrayList.size(); i++) {
                    categoryArralist.add(catArrayList.get(i).getCategory());
                }

                // Looks for the entry equal to the prefilled field text, ignoring case and spaces,
                // and passes its index to setSelection; the loop stops at the first match.
                outerloop:
                for (int c = 0; c < categoryArralist.size(); c++) {
                    String attendanceCode = categoryAutoCompleteTextview.getText().toString().trim();
                    if (categoryArralist.get(c).trim().equalsIgnoreCase(attendanceCode)) {

                        categoryAutoCompleteTextview.setSelection(c);
                        break outerloop;
                    }

                }
            }


        }
    }

    /**
     * Returns true when all three listed permissions are granted. Otherwise it requests only the
     * missing ones under MULTIPLE_PERMISSIONS and returns false at once, without waiting for the
     * user's answer. An exception while checking is printed and the method returns true.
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
                // The Activity cast requires the adapter's context to be an Activity.
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same parse-then-publish pattern as SalesModelCategoryAsync, applied to the listPSRModel
     * array.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String userStatus;
        String model;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                userStatus = jsonObject.getString("status");
                if (userStatus.equalsIgnoreCase("Y")) {


                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        model = object.getString("model");

                        // Written on the background thread; onPostExecute copies these into the
                        // dropdown list.
                        modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(model));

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
            if (userStatus.equalsIgnoreCase("Y")) {

                for (int i = 0; i < modelArrayList.size(); i++) {
                    // The caller emptied modelNoArralist before the request, so this fills it with
                    // the chosen category's models only.
                    modelNoArralist.add(modelArrayList.get(i).getModel());
                }

                // Finds the entry equal to the model text and stops at the first match, as in the
                // category task.
                outerloop:
                for (int c = 0; c < modelNoArralist.size(); c++) {
                    String attendanceCode = modelNoAutoCompleteTextview.getText().toString().trim();
                    if (modelNoArralist.get(c).trim().equalsIgnoreCase(attendanceCode)) {

                        modelNoAutoCompleteTextview.setSelection(c);
                        break outerloop;
                    }

                }
            }


        }
    }


    /**
     * Asks for the serial numbers available for a model under the user's NDWDCode and employee id;
     * SerialNumberDIFISAsync parses the reply and decides whether the row is replaced.
     */
    public void serialNumberDIFISVolly(String modelSerialNumberparam) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        serialDiFisUrl = hostFile.serialNoDIList();

        System.out.println("Url " + serialDiFisUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, serialDiFisUrl, response -> {
            serialDiFisFromVolly = response;
            System.out.println("XXX response onduty= " + response);

            SerialNumberDIFISAsync attendanceAsync = new SerialNumberDIFISAsync();
            attendanceAsync.execute();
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

                final Map<String, String> param = new HashMap<>();

                param.put("appId", appidParam);
                param.put("NDWDCode", NDWDCodeParam);
                // The model as typed in the dialog at submit time.
                param.put("modelNo", modelSerialNumberparam);
                param.put("empId", empIdDb);

                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Parses the serial list and completes the app id 11 submit: the row changes only when the
     * entered serial appears in the list.
     */
    public class SerialNumberDIFISAsync extends AsyncTask<Void, Void, Void> {
        String userStatus;
        String serialNumberString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject = new JSONObject(serialDiFisFromVolly);
                userStatus = jsonObject.getString("status");
                if (userStatus.equalsIgnoreCase("Y")) {


                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRSerialNo");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        serialNumberString = object.getString("serialNo");

                        // Appended to serialNumberArrayList, which this task reads in
                        // onPostExecute.
                        serialNumberArrayList.add(serialNumberString);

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
            if (userStatus.equalsIgnoreCase("Y")) {

                // Each entry that differs sets the not-in-stock error, and a later match clears
                // it; for serials S1 and S2 with input s2, the error appears for S1 and is cleared
                // when S2 matches.
                for (int i = 0; i < serialNumberArrayList.size(); i++) {

                    String serialNoAT = serialNoEdittext.getText().toString().trim();

                    if (serialNumberArrayList.get(i).trim().equalsIgnoreCase(serialNoAT)) {
                        serialNoEdittext.setError(null);

                        totalAmountStringGetPS = priceEdittext.getText().toString().trim();
                        // Built from the values captured at submit, not from the current fields;
                        // the last argument is N, as on the confirmed stock path in
                        // PrimarySecondryAsync.
                        SalesDataModel model = new SalesDataModel(categoryStringGetSerialNo, modelStringGetSerialNo, serialNoStringGetSerialNo, priceStrungGetSerialNo, totalAmountStringGetSerialNo, "N");

                        // Removing and then inserting at the same index replaces the row in place.
                        arrayList.remove(positionDIFIS);
                        addItemDataModel(positionDIFIS, model);

                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the category field's window token before the
                        // dialog closes.
                        inputMethodManager.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                        salesDailogBox.dismiss();
                        break;
                    } else {
                        serialNoEdittext.setError("Serial number not found in stock");
                    }
                }
            } else {
                // A status other than Y means no list was read, so the serial is reported as
                // unavailable without any comparison.
                serialNoEdittext.setError("Serial number is not available");
                Toast.makeText(context, "Serial number is not available", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Sends the JSON items array built at submit, together with the user's ids, for a stock check;
     * PrimarySecondryAsync acts on the returned status.
     */
    public void primarySecondryVolly(String items) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();


        primarySecondryUrl = hostFile.primarySecondryValidation();

        System.out.println("Url " + primarySecondryUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, primarySecondryUrl, response -> {
            primarySecondryFromVolly = response;
            System.out.println("XXX response onduty= " + response);

            PrimarySecondryAsync attendanceAsync = new PrimarySecondryAsync();
            attendanceAsync.execute();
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

                final Map<String, String> param = new HashMap<>();

                param.put("appId", appidParam);
                param.put("NDWDCode", NDWDCodeParam);
                // The JSON array text holding the single item built in the submit handler.
                param.put("items", items);
                param.put("empId", empIdDb);

                System.out.println("param = " + param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Reads only the status field of the stock check reply.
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
            // Y replaces the row with last argument N. Any other status asks the user: Yes
            // replaces it with last argument Y, and No only closes the question, leaving the edit
            // dialog open for changes.
            if (status.equalsIgnoreCase("Y")) {


                // The total is read again from the price field here; the Yes branch below uses the
                // value captured at submit.
                totalAmountStringGetPS = priceEdittext.getText().toString().trim();
                SalesDataModel model = new SalesDataModel(categoryStringGetPS, modelStringGetPS, serialNoStringGetPS, priceStrungGetPS, totalAmountStringGetPS, "N");

                arrayList.remove(positionPrimarySecondry);
                addItemDataModel(positionPrimarySecondry, model);

                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                salesDailogBox.dismiss();

            } else {
                Toast.makeText(context, "Product is not in quantity", Toast.LENGTH_SHORT).show();
                AlertDialog.Builder alertDialog =
                        new AlertDialog.Builder(context);

                String message = "No Stock balance available,Kindly contact your ASM/TL.Would you still like to proceed to add this sale";

                alertDialog.setMessage(message);
                alertDialog.setPositiveButton("Yes", (dialogInterface, i) -> {
                    SalesDataModel model = new SalesDataModel(categoryStringGetPS, modelStringGetPS, serialNoStringGetPS, priceStrungGetPS, totalAmountStringGetPS, "Y");

                    arrayList.remove(positionPrimarySecondry);
                    addItemDataModel(positionPrimarySecondry, model);

                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                    salesDailogBox.dismiss();
                });
                // No leaves the edit dialog and its values as they are, so the user can change
                // them and submit again.
                alertDialog.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
                AlertDialog dialog = alertDialog.create();
                dialog.show();

                // Set after show so neither the back button nor an outside tap closes the
                // question; the user must answer Yes or No.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

            }


        }
    }


}
