/*
 * Lets a logged-in user report a stock shortage for one product model and send it to a server.
 * onCreateView reads the stored login values, builds the status spinner and the date picker, and
 * calls modelCategoryVolly. Its raw response goes into a field that SalesModelCategoryAsync parses
 * to fill the category box. Picking a category calls modelWithRespectCategoryVolly, and
 * SalesModelWithRespectCategoryAsync fills the model box the same way. The submit handler checks
 * the form against both lists before calling saveNewServiceIssueVolly, and SaveNewServiceAsync
 * reads its reply. Every request shows the one progressDialog field, and the matching task or
 * error listener dismisses it.
 */
package galmevio.pi.IssuesPackage.IssueEntryPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowIssueActivity;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesPsrModelCategoryDataModel;
import galmevio.pi.SalesPackage.SalesPsrModelWithRespectCatDataObj;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, login values and raw response bodies are kept as fields because the Volley listeners and
 * the inner AsyncTask subclasses all read and write them.
 */
public class StockIssueEntryFragment extends Fragment {
    /**
     * Shown once at creation with an empty key, and again from the save error listener with a key
     * chosen by the Volley error type.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    EditText dateEdittext,stockRequiredEdittext,currentStockEdittext,issueEdittext;
    Spinner issueStatusSpinner;
    /**
     * Backs the issue status spinner; index 0 is a placeholder that the adapter below treats as
     * unselectable.
     */
    ArrayList<String> spinnerArrayList = new ArrayList<>();
    ArrayAdapter<String> issuestatusArrayAdapter;

    /**
     * Reused by all three requests: each request overwrites it with a new dialog, and the matching
     * parse task or error listener dismisses it.
     */
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Copied from the local login table in onCreateView; they stay null when no "UserLogin" data
     * exists.
     */
    String appidParam, empIdDb, branchIdParam,NDWDCodeParam;
    Button submitButton;
    TextInputLayout categoryTextinput, modelTextinput,stockRequiredTextinput,currentStockTextinput,dateTextinput;
    /**
     * Filled on AsyncTask background threads and read only after doInBackground returns, in
     * onPostExecute on the main thread.
     */
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();

    HostFile hostFile = new HostFile();
    /**
     * Each Volley listener stores its raw body in one of these fields before starting the matching
     * parse task, which reads it back in doInBackground.
     */
    String modelcategoryUrl, modelcategoryFromVolly, saveServiceIssueUrl,saveServiceIssueResponseFromVolly, modelwithrespectcategoryUrl, modelwithrespectcategoryFromVolly;
    /**
     * These back the two autocomplete adapters and are also the lists the submit handler matches
     * typed text against.
     */
    ArrayList<String> categoryArralist = new ArrayList<>(), modelNoArralist = new ArrayList<>();
    AutoCompleteTextView categoryAutocompleteTextview, modelAutocompleteTextview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_issue_entry, container, false);

        categoryTextinput = view.findViewById(R.id.stock_issue_category_textinput);
        modelTextinput = view.findViewById(R.id.stock_issue_model_textinput);
        dateTextinput = view.findViewById(R.id.stock_issue_date_textinput);
        stockRequiredTextinput = view.findViewById(R.id.stock_issue_stock_qty_rq_textinput);
        currentStockTextinput = view.findViewById(R.id.stock_issue_current_stock_textinput);

        categoryAutocompleteTextview = view.findViewById(R.id.stock_issue_category_autocompleteTextview);
        modelAutocompleteTextview = view.findViewById(R.id.stock_issue_model_autocompleteTextview);
        dateEdittext = view.findViewById(R.id.stock_issue_date_edittext);
        stockRequiredEdittext = view.findViewById(R.id.stock_issue_stock_qty_rq_edittext);
        currentStockEdittext = view.findViewById(R.id.stock_issue_current_stock_editttext);
        issueEdittext = view.findViewById(R.id.stock_issue_describe_issue_edittext);

        issueStatusSpinner = view.findViewById(R.id.stock_issue_issue_status_spinner);

        submitButton = view.findViewById(R.id.stock_issue_submit_button);

        // Runs before the first request is built by modelCategoryVolly further down.
        SSLClass.handleSSLHandshake();

        interNetDialogBox.internetDialogBox(getActivity(), "");

        // Only the row fetched with key "1" is used for the employee, app, branch and code values
        // sent with every request.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Order matters: position 0 must stay the placeholder, because isEnabled and the colour
        // logic below test for position 0.
        spinnerArrayList.add("Select");
        spinnerArrayList.add("Open");
        spinnerArrayList.add("Close");

        // Anonymous adapter that centres the rows, greys out the placeholder and highlights the
        // row that is currently selected in the open dropdown.
        issuestatusArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArrayList) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }

                // Highlights the spinner's current selection in green with white text; all other
                // rows are drawn on white, grey for the placeholder and black for the rest.
                if (position == issueStatusSpinner.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);

                } else {
                    if (position == 0) {
                        mView.setBackgroundColor(Color.WHITE);
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mView.setBackgroundColor(Color.WHITE);
                        mTextView.setTextColor(Color.BLACK);
                    }
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(14);
                ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));
                return v;
            }

            // Returning false for position 0 stops the placeholder from being chosen in the
            // dropdown, although the spinner still starts on it.
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        issueStatusSpinner.setAdapter(issuestatusArrayAdapter);

        // Sets the date field's raw input type to plain text and makes its text selectable; the
        // date itself is normally entered through the picker below.
        disableSoftInputFromAppearing(dateEdittext);

        // Opens the picker only when the touch lands within the width of the right-hand compound
        // drawable. Index 2 of getCompoundDrawables is the right drawable, so the layout must give
        // this field one, or getBounds throws a NullPointerException.
        dateEdittext.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getRawX() >= (dateEdittext.getRight() - dateEdittext.getCompoundDrawables()[2].getBounds().width())) {

                    // The picker opens on today's date in the device's default time zone.
                    Calendar calendar = Calendar.getInstance();
                    int pYear = calendar.get(Calendar.YEAR);
                    int pMonth = calendar.get(Calendar.MONTH);
                    int pDay = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                            (view12, year, monthOfYear, dayOfMonth) -> {
                                String dayTemp = "", monthTemp = "";
                                // Day and month are zero-padded to two digits. For example, day 5
                                // with monthOfYear 2 gives "05" and "03", so the field reads
                                // "05-03-" followed by the four-digit year.
                                if (dayOfMonth < 10) {
                                    dayTemp = "0" + dayOfMonth;
                                } else {

                                    dayTemp = String.valueOf(dayOfMonth);
                                }
                                // DatePickerDialog reports months from 0, so 1 is added before
                                // padding.
                                monthOfYear = monthOfYear + 1;
                                if (monthOfYear < 10) {
                                    monthTemp = "0" + monthOfYear;
                                } else {
                                    monthTemp = String.valueOf(monthOfYear);
                                }
                                dateEdittext.setText(dayTemp + "-" + monthTemp + "-" + year);

                            }, pYear, pMonth, pDay);
                    dialog.show();
                    // Consuming ACTION_DOWN on the icon keeps the EditText from also handling that
                    // press.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // The matching ACTION_UP on the icon is consumed too, so a tap on the icon does
                // not reach the field's own click handling.
                if (event.getRawX() >= (dateEdittext.getRight() - dateEdittext.getCompoundDrawables()[2].getBounds().width())) {
                    return true;
                }
            }
            // Touches anywhere else fall through to the EditText's normal handling.
            return false;
        });

        // Starts loading categories as soon as the view is built; the progress dialog stays up
        // until SalesModelCategoryAsync or the error listener dismisses it.
        modelCategoryVolly();

        // Fields are checked in order, and only the first empty or invalid one gets a toast;
        // nothing is sent until all six pass and the category and model match the loaded lists.
        submitButton.setOnClickListener(v -> {
            String category = categoryAutocompleteTextview.getText().toString().trim();
            String model = modelAutocompleteTextview.getText().toString().trim();
            String date = dateEdittext.getText().toString().trim();
            String stockReq = stockRequiredEdittext.getText().toString().trim();
            String currStock = currentStockEdittext.getText().toString().trim();
            String issue = issueEdittext.getText().toString().trim();

            if (category.isEmpty()){
                Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();
            } else if (model.isEmpty()){
                Toast.makeText(getActivity(), "Please select model", Toast.LENGTH_SHORT).show();
            } else if (date.isEmpty()){
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            } else if (stockReq.isEmpty() || stockReq.equalsIgnoreCase("0") || stockReq.equalsIgnoreCase("00")){
                Toast.makeText(getActivity(), "Please enter required stock", Toast.LENGTH_SHORT).show();
            } else if (currStock.isEmpty()){
                Toast.makeText(getActivity(), "Please enter current stock", Toast.LENGTH_SHORT).show();
            } else if (issue.isEmpty()){
                Toast.makeText(getActivity(), "Please enter issue", Toast.LENGTH_SHORT).show();
            } else {
                // Matching is case-insensitive against trimmed list entries. For a list of "A" and
                // "B" with "b" typed, x=0 sets the error, x=1 clears it, and the model check runs.
                // If nothing matches, the error from the last mismatch stays and no request is
                // made.
                String categoryAutoTxt = categoryAutocompleteTextview.getText().toString().trim();

                for (int x = 0; x < categoryArralist.size(); x++) {
                    if (categoryArralist.get(x).trim().equalsIgnoreCase(categoryAutoTxt)) {
                        categoryAutocompleteTextview.setError(null);

                        String modelAutoTxt = modelAutocompleteTextview.getText().toString().trim();
                        // modelNoArralist holds the models loaded for the last category picked
                        // from the dropdown. The same set-error, clear-on-match pattern applies:
                        // the save call runs at the first match, and with no match nothing is
                        // sent.
                        for (int z = 0; z < modelNoArralist.size(); z++) {

                            String modelArray = modelNoArralist.get(z).trim();
                            System.out.println("ModelArray = " + modelArray);
                            System.out.println("ModelAT = " + model);
                            if (modelArray.equalsIgnoreCase(modelAutoTxt)) {
                                modelAutocompleteTextview.setError(null);

                                // The status is passed as the fixed string "Open".
                                saveNewServiceIssueVolly(category,model,date,stockReq,currStock,issue,"Open");

                                break;
                            } else {
                                modelAutocompleteTextview.setError("Invalid model selection");
                            }
                        }
                        break;
                    } else {
                        categoryAutocompleteTextview.setError("Invalid category selection");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Created lazily and shared by both list requests. The save request uses VolleySingleton
     * instead, so onDestroy does not cancel it.
     */
    private RequestQueue listRequestQueue;

    private RequestQueue getListRequestQueue() {
        if (listRequestQueue == null) {
            listRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return listRequestQueue;
    }

    /**
     * Cancels every pending list request and stops the queue so no list callback runs after
     * destruction. The progress dialog is dismissed here only when the list queue was ever
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listRequestQueue != null) {
            listRequestQueue.cancelAll(request -> true);
            listRequestQueue.stop();
            listRequestQueue = null;
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    /**
     * Static and stateless: sets a plain text raw input type and makes the text selectable,
     * changing nothing else on the field.
     */
    public static void disableSoftInputFromAppearing(EditText editText) {
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextIsSelectable(true);
    }

    /**
     * Clears the queue cache and both category lists before sending, so a repeated call does not
     * append duplicates. The only POST parameter is appId.
     */
    public void modelCategoryVolly(){
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = getListRequestQueue();
        requestQueue.getCache().clear();
        categoryArralist.clear();
        catArrayList.clear();

        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Url " + modelcategoryUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, modelcategoryUrl, response -> {
            modelcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            // Volley delivers the response on the main thread, so JSON parsing is handed to a
            // background task.
            new SalesModelCategoryAsync().execute();
        }, error -> {
            // Every failure gets the same toast; the instanceof chain only prints the stack trace
            // for each known type.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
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
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);

                System.out.println("param = "+ params);
                return  params;
            }
        };

        stringRequest.setShouldCache(false);
        // The first attempt has a 30000 ms timeout. Volley's DefaultRetryPolicy grows the timeout
        // by the multiplier on each retry, so the single retry allows 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the category reply off the main thread and fills the category box on the main thread
     * afterwards.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {

        String status, category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObjectRes = new JSONObject(modelcategoryFromVolly);
                // If the body is not JSON or has no "status" key, an exception is thrown here and
                // status stays null, which onPostExecute reports with a toast. A status other than
                // "Y" fills nothing and shows no message.
                status = jsonObjectRes.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArrayCat = jsonObjectRes.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArrayCat.length(); i++) {

                        JSONObject catJsonObj = jsonArrayCat.getJSONObject(i);
                        category = catJsonObj.getString("category");

                        // Appends from the background thread; catArrayList was cleared by
                        // modelCategoryVolly before the request was sent.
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
            // The dialog is dismissed before the detached-fragment check, so it is closed even
            // when the views are no longer used.
            progressDialog.dismiss();
            if (getActivity() == null) return;
            if (status == null) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            // A constant-first comparison, so a null status just skips the block.
            if ("Y".equalsIgnoreCase(status)) {

                for (int i = 0; i < catArrayList.size(); i++) {

                    categoryArralist.add(catArrayList.get(i).getCategory());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryArralist);
                categoryAutocompleteTextview.setAdapter(adapter);
                categoryAutocompleteTextview.setOnClickListener(view -> categoryAutocompleteTextview.showDropDown());
                categoryTextinput.setOnClickListener(view -> categoryAutocompleteTextview.showDropDown());
                // A threshold of 1 shows suggestions after one typed character; clicking the field
                // or its layout also opens the full list.
                categoryAutocompleteTextview.setThreshold(1);

                // A picked category is written back with the cursor moved to the end, and its
                // models are requested at once. That request clears the old model list first.
                categoryAutocompleteTextview.setOnItemClickListener((adapterView, view, i1, l) -> {
                    Object item = adapterView.getItemAtPosition(i1);
                    String str = null;
                    if (item instanceof String) {
                        str = (String) item;
                    }

                    categoryAutocompleteTextview.setText(str);
                    categoryAutocompleteTextview.setSelection(categoryAutocompleteTextview.getText().length());
                    modelWithRespectCategoryVolly(str);

                });

                // On focus loss, the text must equal an adapter entry exactly, including case,
                // unlike the case-insensitive check on submit. For example, "pump" against an
                // entry "Pump" is rejected here, and both the category and model boxes are
                // cleared.
                categoryAutocompleteTextview.setOnFocusChangeListener((view, hasFocus) -> {
                    if (!hasFocus){
                        String splited_string= categoryAutocompleteTextview.getText().toString();
                        ListAdapter lsadp= categoryAutocompleteTextview.getAdapter();

                        for(int y = 0; y < lsadp.getCount(); y++){
                            if(splited_string.compareTo(lsadp.getItem(y).toString())==0){
                                return;
                            }
                        }
                        Toast.makeText(getActivity(), "Category not found.", Toast.LENGTH_SHORT).show();
                        categoryAutocompleteTextview.setText("");
                        modelAutocompleteTextview.setText("");
                    }
                });
            }
        }
    }

    /**
     * Same flow as modelCategoryVolly, with the category as an extra parameter. Both model lists
     * are cleared first, so models from an earlier category are not kept.
     */
    public void modelWithRespectCategoryVolly(String categoryAtTxt){
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = getListRequestQueue();
        requestQueue.getCache().clear();
        modelArrayList.clear();
        modelNoArralist.clear();

        modelwithrespectcategoryUrl = hostFile.stockmodel();
        System.out.println("Url " + modelwithrespectcategoryUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl, response -> {
            modelwithrespectcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            // Parsing runs in SalesModelWithRespectCategoryAsync, which reads the body from the
            // field set on the line above.
            new SalesModelWithRespectCategoryAsync().execute();
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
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
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("category", categoryAtTxt);

                System.out.println("param = "+ params);
                return  params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the model reply and wires the model box the same way the category task wires the
     * category box.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {

        String status, modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObjectRes = new JSONObject(modelwithrespectcategoryFromVolly);
                // A missing or unparsable "status" leaves status null here; a status other than
                // "Y" leaves modelArrayList empty.
                status = jsonObjectRes.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArrayModel = jsonObjectRes.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArrayModel.length(); i++) {

                        JSONObject modelJsonObj = jsonArrayModel.getJSONObject(i);
                        modelNumber = modelJsonObj.getString("model");

                        modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(modelNumber));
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
            if (getActivity() == null) return;
            if (status == null) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            if ("Y".equalsIgnoreCase(status)) {

                // Each pass appends one model and then rebuilds the adapter and listeners over the
                // same list, so after the last pass the box offers every model. With zero models
                // the body never runs, and the box keeps whatever adapter and listeners it already
                // had.
                for (int i = 0; i < modelArrayList.size(); i++) {

                    modelNoArralist.add(modelArrayList.get(i).getModel());

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, modelNoArralist);
                    modelAutocompleteTextview.setAdapter(adapter);
                    modelAutocompleteTextview.setOnClickListener(view -> modelAutocompleteTextview.showDropDown());
                    modelTextinput.setOnClickListener(view -> modelAutocompleteTextview.showDropDown());
                    modelAutocompleteTextview.setThreshold(1);

                    // Picking a model only sets the text; no further request is made.
                    modelAutocompleteTextview.setOnItemClickListener((adapterView, view, i1, l) -> {
                        Object item = adapterView.getItemAtPosition(i1);
                        String str = null;
                        if (item instanceof String) {
                            str = (String) item;
                        }
                        modelAutocompleteTextview.setText(str);
                    });

                    // Same exact, case-sensitive check as the category box, but only the model
                    // text is cleared when nothing matches.
                    modelAutocompleteTextview.setOnFocusChangeListener((view, hasFocus) -> {
                        if (!hasFocus){
                            String splited_string= modelAutocompleteTextview.getText().toString();
                            ListAdapter lsadp= modelAutocompleteTextview.getAdapter();

                            for(int y = 0; y < lsadp.getCount(); y++){
                                if(splited_string.compareTo(lsadp.getItem(y).toString())==0){
                                    return;
                                }
                            }
                            Toast.makeText(getActivity(), "This Model not available for stock.", Toast.LENGTH_SHORT).show();
                            modelAutocompleteTextview.setText("");
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the four login values plus the form values as one multipart POST on the app-wide
     * VolleySingleton queue. If building the request throws, the exception is only printed.
     */
    public void saveNewServiceIssueVolly(String category, String model, String date, String reqStock, String currStock, String desc, String issuestatus){
        try {
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

                saveServiceIssueUrl = hostFile.stockissueSaveUrl();
                VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveServiceIssueUrl, response -> {
                    // The raw reply bytes are decoded with the platform default charset before
                    // being handed to SaveNewServiceAsync.
                    String resultResponse = new String(response.data);
                    System.out.println("response = " + resultResponse);
                    saveServiceIssueResponseFromVolly = resultResponse;
                    new SaveNewServiceAsync().execute();
                }, error -> {
                    progressDialog.dismiss();
                    // Each error type maps to a key for InterNetDialogBox. NoConnectionError is a
                    // subclass of NetworkError in Volley, so it must be tested before NetworkError
                    // to get its own key. A VolleyError matching none of these only closes the
                    // progress dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "server_error");

                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "");

                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "time_out");

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "parse");

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("empId", empIdDb);
                        params.put("appId", appidParam);
                        params.put("NDWDCode", NDWDCodeParam);
                        params.put("branchId", branchIdParam);

                        params.put("productCategory", category);
                        params.put("modelNumber", model);
                        // Dashes are stripped from the picker's format, so "05-03-" plus the year
                        // becomes "0503" plus the year, a plain day-month-year digit string.
                        params.put("outStockDate", date.replaceAll("-", ""));
                        params.put("quantityRequired", reqStock);
                        params.put("currentStock", currStock);
                        params.put("description", desc);
                        params.put("issueStatus", issuestatus);

                        System.out.println("Params = " + params);
                        return params;
                    }
                };

                // Same limits as the list requests: a 30000 ms first attempt and one retry allowed
                // 60000 ms.
                multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                multipartRequest.setShouldCache(false);
                VolleySingleton.getInstance(getActivity()).addToRequestQueue(multipartRequest);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads only the "msg" field of the save reply. A reply that is not JSON or has no "msg"
     * leaves msg null, which onPostExecute treats as a failure.
     */
    public class SaveNewServiceAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObjectRes = new JSONObject(saveServiceIssueResponseFromVolly);
                msg = jsonObjectRes.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (getActivity() == null) return;

            // On a case-insensitive "Success", ShowIssueActivity is opened and the host activity
            // finished, so Back does not return to the filled form. Any other msg only shows a
            // toast and keeps the form for another try.
            if ("Success".equalsIgnoreCase(msg)){
                Intent intent = new Intent(getActivity(), ShowIssueActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), "Issue saved successfully", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
