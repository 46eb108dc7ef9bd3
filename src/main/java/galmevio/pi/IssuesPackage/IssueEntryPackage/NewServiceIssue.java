/*
 * Builds a form for entering a new service issue and sends it to the server as a multipart upload.
 * The address and product details come from two pop-up dialogs, each filled from server lookups:
 * state, then city, then pincode for the address, and category, then model for the product. The
 * product dialog also captures a bill photo with the camera. Every lookup follows the same path:
 * the Volley callback stores the raw response in a field, an AsyncTask parses it off the main
 * thread, and onPostExecute dismisses the shared progress dialog and fills the list behind a
 * spinner or autocomplete. Values confirmed in the dialogs are stored in fields that the save
 * button later reads.
 */
package galmevio.pi.IssuesPackage.IssueEntryPackage;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.AppHelper;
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
 * Hosts the issue form. Its fields are shared between the view callbacks, the Volley listeners and
 * the inner AsyncTask classes, so the order in which those callbacks run decides what each field
 * holds.
 */
public class NewServiceIssue extends Fragment {
    EditText invoiceNumberEdittext,dateEdittext,customernameEdittext,customerContactEdittext,localityEdittextAddressDialog,issueEdittext,serviceRegistrationNoEdittext,flatNoEdittextAddressDialog;
    TextView customerAddressTextview,productModelTextview,productCategoryTextview,productBillImageTextview,saveIssueTextview;
    ImageView customerAddressEditImageview,productBillEditImaview,imageClickImageviewSalesDialog;
    Button enterButtonAddressDialog,enterButton;
    Spinner stateSpinnerAddressDialog,citySpinnerAddressDialog,pincodeSpinnerAddressDialog,issueStatusSpinner;
    ArrayAdapter<String> pincodeArrayAdpater,cityArrayAdapter,stateArrayAdapter,issuestatusArrayAdapter;
    /**
     * The *FromVolly strings carry each raw response from its Volley listener to the AsyncTask
     * that parses it. The *Param fields hold login values and the address chosen in the address
     * dialog, and the save request reads them.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,stateParam,cityparam,pincodeParam,categorySelected,modelSelected,filePath,filenameParam,saveServiceIssueUrl,saveServiceIssueResponseFromVolly,stateResponseFromVolly,cityResponseFromVolly,pincodeResponseFromVolly,modelcategoryUrl,modelwithrespectcategoryUrl,modelcategoryFromVolly,modelwithrespectcategoryFromVolly,stateUrl,cityUrl,pincodeUrl;
    AutoCompleteTextView categoryAutoCompleteTextview,modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout,modelTextinputLayout;
    /**
     * destination is the file the camera app is asked to write. file is the copy stored in the
     * media store, and it is the one uploaded with the issue.
     */
    File folder,destination,file;
    /**
     * Both dialogs are created again each time they are opened, and these fields point to the most
     * recent instance.
     */
    Dialog salesDailogBox,addressDialogBox;
    TextView imageTextviewSalesDialog;
    /**
     * One field serves every request. Each lookup or save assigns a new ProgressDialog here, and
     * the matching onPostExecute or error listener dismisses whatever this field holds at that
     * moment.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * These lists back the state, city and pincode spinners. The state list is cleared in place
     * before each fetch, while the city and pincode lists are replaced with new instances per
     * fetch.
     */
    ArrayList<String> stateArralist = new ArrayList<>();
    ArrayList<String> cityArraylist = new ArrayList<>();
    ArrayList<String> pincodeArraylist = new ArrayList<>();
    HostFile hostFile = new HostFile();
    /**
     * Holds the issue status options. onCreateView adds a "Select" placeholder at index 0,
     * followed by "Open" and "Close".
     */
    ArrayList<String > issuestatusArraylist = new ArrayList<>();
    /**
     * categoryArralist and modelNoArralist are the plain string lists that the two autocomplete
     * adapters display. catArrayList and modelArrayList hold the parsed objects they are copied
     * from.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();
    ArrayList<SalesPsrModelCategoryDataModel> catArrayList = new ArrayList<>();
    /**
     * Content URI passed to the camera app as its output target. onActivityResult reads the
     * captured picture back through it.
     */
    Uri imageUri;
    /**
     * The value 0 serves as both the permission request code and the camera activity request code,
     * so both callbacks test against it.
     */
    int REQUEST_CAMERA = 0;
    /**
     * All three entries must be granted before the camera icon launches a capture.
     */
    String[] permissionsCamera = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArrayList = new ArrayList<>();
    /**
     * Created lazily by sharedRequestQueue and stopped in onDestroy. Only the lookups use it; the
     * save request goes through VolleySingleton.
     */
    private RequestQueue lookupQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the main form views, loads login values, wires the date picker, address and bill
        // dialogs and the status spinner, and installs the save handler.
        View view = inflater.inflate(R.layout.activity_new_service_issue, container, false);
        invoiceNumberEdittext=view.findViewById(R.id.service_issue_invoice_edittext);
        dateEdittext=view.findViewById(R.id.service_issue_invoice_date_edittext);
        customernameEdittext=view.findViewById(R.id.service_issue_customername_edittext);
        customerContactEdittext=view.findViewById(R.id.service_issue_customer_contact_edittext);
        customerAddressTextview=view.findViewById(R.id.service_issue_full_address_textview);
        customerAddressEditImageview=view.findViewById(R.id.service_issue_full_address_edit_imagview);
        productModelTextview=view.findViewById(R.id.service_issue_bill_product_model_no_textview);
        productCategoryTextview=view.findViewById(R.id.service_issue_bill_product_category_textview);
        productBillImageTextview=view.findViewById(R.id.service_issue_bill_product_bill_image_textview);
        productBillEditImaview=view.findViewById(R.id.service_issue_bill_detail_edit_imagview);
        issueEdittext=view.findViewById(R.id.service_issue_issue_edittext);
        serviceRegistrationNoEdittext=view.findViewById(R.id.service_issue_service_number_edittext);
        issueStatusSpinner=view.findViewById(R.id.service_issue_issue_status_spinner);
        saveIssueTextview=view.findViewById(R.id.service_issue_save_issue_textview);
        // Runs once per view creation, before any lookup or save request is queued from this
        // fragment.
        SSLClass.handleSSLHandshake();
        // The login values are read only when a UserLogin row exists. Otherwise empIdDb,
        // appidParam, branchIdParam and NDWDCodeParam stay null, and that null is what the
        // requests carry.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        // The field still shows the date and allows selecting it, but the date itself is set only
        // through the picker below.
        disableSoftInputFromAppearing(dateEdittext);
        // Only touches on the right-hand compound drawable open the picker. For example, if
        // getRight() is 900 and the drawable is 60 px wide, a press at raw X 840 or more counts as
        // a hit.
        dateEdittext.setOnTouchListener((v, event) -> {

            // Index into getCompoundDrawables(), which returns the left, top, right and bottom
            // drawables in that order.
            final int RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getRawX() >= (dateEdittext.getRight() - dateEdittext.getCompoundDrawables()[RIGHT].getBounds().width())) {

                    // The picker opens preset to today's year, month and day.
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                    // Zero-pads the day and month. The month arrives 0-based, so 1 is added before
                    // padding. For example, day 5 with month index 2 becomes "05-03-" followed by
                    // the year.
                    DatePickerDialog datePicker = new DatePickerDialog(getActivity(), (datePicker1, selectedyear, selectedmonth, selectedday) -> {
                        String date,month;
                        if(selectedday<10){
                            date="0"+selectedday;
                        }else{
                            date = String.valueOf(selectedday);
                        }

                        if((selectedmonth+1)<10){
                            month="0"+(selectedmonth + 1);
                        }else{
                            month = String.valueOf((selectedmonth + 1));
                        }
                        String enter_date = date + "-" + month + "-" + selectedyear;
                        dateEdittext.setText(enter_date);
                    }, mYear, mMonth, mDay);
                    datePicker.show();
                    return true;
                }
            }
            // The release over the icon is also consumed, so the EditText never sees half of the
            // tap. Any other touch returns false and is handled normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (dateEdittext.getRight() - dateEdittext.getCompoundDrawables()[RIGHT].getBounds().width())) {
                    return true;
                }
            }
            return false;
        });
        // Opens the address dialog with isAddressEmpty set to true, so the flat and locality
        // fields start blank.
        customerAddressEditImageview.setOnClickListener(v -> {
            addressDialog(true);
        });
        issuestatusArraylist.add("Select");
        issuestatusArraylist.add("Open");
        issuestatusArraylist.add("Close");
        // Index 0 ("Select") is disabled in the dropdown so it cannot be picked again once left.
        // The save handler also rejects it if it is still selected.
        issuestatusArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, issuestatusArraylist){
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView item = (TextView) view;
                item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (position == 0) {
                    item.setTextColor(Color.GRAY);
                } else {
                    item.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                if (position == issueStatusSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(R.color.green_save));
                    item.setTextColor(Color.WHITE);
                } else {
                    if (position == 0) {
                        view.setBackgroundColor(Color.WHITE);
                        item.setTextColor(Color.GRAY);
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                        item.setTextColor(Color.BLACK);
                    }
                }

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView item = (TextView) v;
                item.setTextSize(14);
                item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                item.setTextColor(getResources().getColor(R.color.black_54_percont));

                return v;

            }

        };
        issueStatusSpinner.setAdapter(issuestatusArrayAdapter);
        productBillEditImaview.setOnClickListener(v -> {
            salesEntrtyDialog();
        });
        // The checks run in order, and the first failing one shows a toast and stops. The request
        // is built only when every check passes.
        saveIssueTextview.setOnClickListener(v -> {
            String invoiceNo=invoiceNumberEdittext.getText().toString().trim();
            String date=dateEdittext.getText().toString().trim();
            // Strips the hyphens written by the picker, so "05-03-" plus the year is sent as day,
            // month and year digits with no separators.
            String formatDate=date.replaceAll("-","");
            String customerName=customernameEdittext.getText().toString().trim();
            String customerContact=customerContactEdittext.getText().toString().trim();
            String customerAddress=customerAddressTextview.getText().toString().trim();
            String productCategory=productCategoryTextview.getText().toString().trim();
            String productModel=productModelTextview.getText().toString().trim();
            String issue=issueEdittext.getText().toString().trim();
            String seviceRegistrationNo=serviceRegistrationNoEdittext.getText().toString().trim();
            // getSelectedItem() is never null here, because the adapter always holds three items.
            String issuestatus=issueStatusSpinner.getSelectedItem().toString().trim();
            if (invoiceNo.isEmpty()){
                Toast.makeText(getActivity(), "Please Enter invoice number", Toast.LENGTH_SHORT).show();
            }else if(formatDate.isEmpty()){
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            }else if(customerName.isEmpty()){
                Toast.makeText(getActivity(), "Please enter customer name", Toast.LENGTH_SHORT).show();
            }else if(customerContact.isEmpty()){
                Toast.makeText(getActivity(), "Please enter customer contact", Toast.LENGTH_SHORT).show();
            }else if(customerContact.length()!=10){
                Toast.makeText(getActivity(), "Please enter correct customer contact ", Toast.LENGTH_SHORT).show();
            }else if(customerAddress.isEmpty()){
                Toast.makeText(getActivity(), "Please enter customer address", Toast.LENGTH_SHORT).show();
            }else if(productCategory.isEmpty()){
                Toast.makeText(getActivity(), "Please enter product category", Toast.LENGTH_SHORT).show();
            }else if(productModel.isEmpty()){
                Toast.makeText(getActivity(), "Please enter product model no", Toast.LENGTH_SHORT).show();
            }
            else if(issue.isEmpty()){
                Toast.makeText(getActivity(), "Please enter issue", Toast.LENGTH_SHORT).show();
            }
            else if(seviceRegistrationNo.isEmpty()){
                Toast.makeText(getActivity(), "Please enter service registration no", Toast.LENGTH_SHORT).show();
            }
            else if(issuestatus.isEmpty() || issuestatus.equalsIgnoreCase("Select")){
                Toast.makeText(getActivity(), "Please select issue status", Toast.LENGTH_SHORT).show();
            }
            else{
                // stateParam, cityparam and pincodeParam are set only when the address dialog's
                // Enter button succeeds.
                saveNewServiceIssueVolly(invoiceNo, formatDate, customerName, customerContact, customerAddress, productCategory, productModel, issue, seviceRegistrationNo, issuestatus, stateParam, cityparam, pincodeParam);
            }
        });

        return view;
    }
    /**
     * Shows the address dialog and starts the chained lookups. When isAddressEmpty is false, it
     * first fills the flat number and locality from the current address text.
     */
    public void addressDialog( Boolean isAddressEmpty){
        addressDialogBox=new Dialog(getActivity());
        // Inflating with a null root means the layout's own root view becomes the dialog content,
        // with no parent layout params.
        ViewGroup viewGroup=null;
        LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.address_dialog_box,viewGroup);
        addressDialogBox.setContentView(view);
        WindowManager.LayoutParams lp = addressDialogBox.getWindow().getAttributes();
        lp.gravity= Gravity.CENTER;
        // Clears the blur-behind flag so the window behind the dialog is not blurred.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        addressDialogBox.getWindow().setAttributes(lp);
        addressDialogBox.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dialog can be closed only through a successful Enter, not by touching outside it.
        addressDialogBox.setCanceledOnTouchOutside(false);
        addressDialogBox.show();
        flatNoEdittextAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_flat_no_edittext);
        localityEdittextAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_locality_edittext);
        stateSpinnerAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_state_spinner);
        citySpinnerAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_city_spinner);
        pincodeSpinnerAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_pincode_spinner);
        enterButtonAddressDialog=addressDialogBox.findViewById(R.id.address_dialog_enter_button);
      // Each time the dialog opens, the states are fetched again. The city and pincode lists
      // follow from the selection listeners below.
      stateVolly();
        // A Spinner reports its initial selection once an adapter is set. Loading the states
        // therefore also loads the cities of the first state, which in turn loads the pincodes of
        // the first city.
        stateSpinnerAddressDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from stateArralist rather than the adapter. The two hold the same list,
                // because StateAsync builds the adapter on it.
                String item = stateArralist.get(position).trim();
                cityVolly(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinnerAddressDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the cityArraylist field. CityAsync builds the adapter on this same
                // instance, so the positions line up.
                String item = cityArraylist.get(position).trim();
                pincodeVolly(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // prefill flat no and locality from the existing address
        if(!isAddressEmpty){
            String address=customerAddressTextview.getText().toString().trim();
            // The text is expected in the form built at confirmation, "flat , locality , state ,
            // city , pincode". Index 0 and index 1 give the flat and locality, still carrying the
            // spaces around the commas. The text needs at least two comma-separated parts.
            String[] split = address.split(",");
            flatNoEdittextAddressDialog.setText(split[0]);
            localityEdittextAddressDialog.setText(split[1]);
        }
        enterButtonAddressDialog.setOnClickListener(v -> {
            String flatNo=flatNoEdittextAddressDialog.getText().toString().trim();
            // Commas typed by the user become spaces, so that the comma-joined address can be
            // split back into its parts. For example, "12, Block A" becomes "12  Block A".
            String formatFlatNo=flatNo.replaceAll(","," ");
            String locality=localityEdittextAddressDialog.getText().toString().trim();
            String formatLocality=locality.replaceAll(","," ");
            // Each spinner may still have no adapter, for example while its lookup is pending or
            // after it failed. In that case getSelectedItem() is null and the value is treated as
            // empty.
            String pincode=pincodeSpinnerAddressDialog.getSelectedItem()==null?"":pincodeSpinnerAddressDialog.getSelectedItem().toString();
            String state=stateSpinnerAddressDialog.getSelectedItem()==null?"":stateSpinnerAddressDialog.getSelectedItem().toString().trim();
            String city=citySpinnerAddressDialog.getSelectedItem()==null?"":citySpinnerAddressDialog.getSelectedItem().toString().trim();
            if(formatFlatNo.isEmpty()){
                Toast.makeText(getActivity(), "Please fill Flat No. / Building No. ", Toast.LENGTH_SHORT).show();
            }else if(formatLocality.isEmpty()){
                Toast.makeText(getActivity(), "Please fill locality. ", Toast.LENGTH_SHORT).show();
            }
            else if(state.isEmpty()){
                Toast.makeText(getActivity(), "Please select state. ", Toast.LENGTH_SHORT).show();
            }else if(state.equalsIgnoreCase("State")){
                Toast.makeText(getActivity(), "Please select state. ", Toast.LENGTH_SHORT).show();
            }else if(city.isEmpty()){
                Toast.makeText(getActivity(), "Please select city. ", Toast.LENGTH_SHORT).show();
            }else if(city.equalsIgnoreCase("City")){
                Toast.makeText(getActivity(), "Please select city. ", Toast.LENGTH_SHORT).show();
            }
            else if(pincode.isEmpty()){
                Toast.makeText(getActivity(), "Please fill pincode. ", Toast.LENGTH_SHORT).show();
            }
            else if(pincode.length()!=6){
                Toast.makeText(getActivity(), "Please enter valid pincode. ", Toast.LENGTH_SHORT).show();
            }
            else{
                // Only a fully valid address updates the params the save request sends.
                stateParam=state;
                cityparam=city;
                pincodeParam=pincode;
                // Example result: "12 , Park Road , S , C , 123456". Each part is joined with " ,
                // ", and prefill depends on that joining.
                String fullAddress=formatFlatNo+" , "+formatLocality+" , "+state+" , "+city+" , "+pincode;
                customerAddressTextview.setText(fullAddress);
                addressDialogBox.dismiss();
            }
        });

    }

    /**
     * Creates the queue on first use and reuses it afterwards, so every lookup shares one queue
     * for the life of the fragment.
     */
    private RequestQueue sharedRequestQueue() {
        if (lookupQueue == null) {
            lookupQueue = Volley.newRequestQueue(getActivity());
        }
        return lookupQueue;
    }

    @Override
    public void onDestroy() {
        if (lookupQueue != null) {
            lookupQueue.stop();
            lookupQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the state list by GET. The response goes to stateResponseFromVolly and is parsed by
     * StateAsync. A failure only dismisses the progress dialog and prints the error, which leaves
     * the spinner as it was.
     */
    public void stateVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = sharedRequestQueue();
        // Clearing the cache here and disabling caching on the request makes every lookup go to
        // the server.
        requestQueue.getCache().clear();
        // Cleared before the request, so parsing appends to an empty list.
        stateArralist.clear();
        stateUrl=hostFile.stateUrl();
        System.out.println("Url "+stateUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,  stateUrl, response -> {
            stateResponseFromVolly=response;

            System.out.println("XXX response = "+response);
            new StateAsync().execute();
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
        });
        //Creating object for retry policy and set TimeOut
        stringRequest.setShouldCache(false);
        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Fetches the cities of the given state. Like stateVolly, it stores the response for
     * CityAsync, and on failure it only dismisses the progress dialog and logs.
     */
    public void cityVolly(String state) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.getCache().clear();
        // A new list is created instead of clearing the old one, so the adapter currently shown
        // keeps its items until CityAsync binds a new adapter to this list.
        cityArraylist = new ArrayList<>();
        cityUrl=hostFile.cityUrl(state);
        System.out.println("Url "+cityUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,  cityUrl, response -> {
            cityResponseFromVolly=response;

            System.out.println("XXX response = "+response);
            new CityAsync().execute();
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
        });
        //Creating object for retry policy and set TimeOut
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Fetches the pincodes of the given city. The response is stored for PincodeAsync, and on
     * failure it only dismisses the dialog and logs.
     */
    public void pincodeVolly(String city) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.getCache().clear();
        // Replaced instead of cleared, for the same reason as the city list: the visible spinner
        // keeps its old adapter until PincodeAsync binds a new one.
        pincodeArraylist = new ArrayList<>();
        pincodeUrl=hostFile.pinCodeUrl(city);
        System.out.println("Url "+pincodeUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,  pincodeUrl, response -> {
            pincodeResponseFromVolly=response;

            System.out.println("XXX response = "+response);
            new PincodeAsync().execute();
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
        });
        //Creating object for retry policy and set TimeOut
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Parses stateResponseFromVolly in the background and binds the state spinner on the main
     * thread. With input such as {"status":"Y","listState":[{"state":"A"}]}, it appends "A" to
     * stateArralist.
     */
    public class StateAsync extends AsyncTask<Void, Void, Void> {

        String status;
        String state;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(stateResponseFromVolly);
                status = jsonObject.getString("status");
                // Entries are read only when status is "Y", in any case. Any JSON error is caught,
                // and it leaves status null or at whatever value had been read.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listState");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject columnObject = jsonArray.getJSONObject(i);
                        state = columnObject.getString("state");
                        stateArralist.add(state);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Comparing with the literal first avoids a null check when status was never read.
            // Only a "Y" status binds the new adapter, and that binding triggers the city lookup
            // through the selection listener.
            if ("Y".equalsIgnoreCase(status)) {
                stateArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stateArralist);
                stateSpinnerAddressDialog.setAdapter(stateArrayAdapter);
                System.out.println("State found");
            }else {
                System.out.println("State not found");
            }

        }
    }
    /**
     * Same flow as StateAsync, reading "listCity" entries with a "city" key into cityArraylist.
     * Binding the adapter then triggers the pincode lookup for the first city.
     */
    public class CityAsync extends AsyncTask<Void, Void, Void> {

        String status;
        String city;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(cityResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listCity");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject columnObject = jsonArray.getJSONObject(i);
                        city = columnObject.getString("city");
                        cityArraylist.add(city);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                cityArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityArraylist);
                citySpinnerAddressDialog.setAdapter(cityArrayAdapter);
                System.out.println("State found");
            }else {
                System.out.println("State not found");
            }

        }
    }
    /**
     * Same flow, reading "listPincode" entries with a "pincode" key into pincodeArraylist. This is
     * the last step of the chain, and it feeds the pincode spinner read by the Enter button.
     */
    public class PincodeAsync extends AsyncTask<Void, Void, Void> {

        String status;
        String pincode;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(pincodeResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPincode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject columnObject = jsonArray.getJSONObject(i);
                        pincode = columnObject.getString("pincode");
                        pincodeArraylist.add(pincode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                pincodeArrayAdpater = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, pincodeArraylist);
                pincodeSpinnerAddressDialog.setAdapter(pincodeArrayAdpater);
                System.out.println("State found");
            }else {
                System.out.println("State not found");
            }

        }
    }
    /**
     * Shows the product dialog. It fetches categories, fetches the models of a chosen category,
     * captures a bill photo, and on Enter copies the category, model and image name to the main
     * form.
     */
    public void salesEntrtyDialog(){
        salesDailogBox=new Dialog(getActivity());
        ViewGroup viewGroup=null;
        LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.issue_sales_entry_dialog,viewGroup);
        salesDailogBox.setContentView(view);
        WindowManager.LayoutParams lp = salesDailogBox.getWindow().getAttributes();
        lp.gravity= Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        salesDailogBox.getWindow().setAttributes(lp);
        salesDailogBox.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();
       categoryAutoCompleteTextview=salesDailogBox.findViewById(R.id.issue_sales_entry_dialog_category_autocomplete_textview);
       modelNoAutoCompleteTextview=salesDailogBox.findViewById(R.id.issue_sales_entry_dialog_model_autocomplete_textview);
       categoryTextinputLayout=salesDailogBox.findViewById(R.id.issue_sales_entry_dialog_category_autocomplete_textinputlayout);
       modelTextinputLayout=salesDailogBox.findViewById(R.id.issue_sales_entry_dialog_model_autocomplete_textinputlayout);
       imageTextviewSalesDialog=salesDailogBox.findViewById(R.id.issue_sales_entry_bill_image_textview);
       imageClickImageviewSalesDialog=salesDailogBox.findViewById(R.id.issue_sales_entry_bill_image_click_imagview);
       enterButton=salesDailogBox.findViewById(R.id.issue_sales_entry_dialog_enter_button);
        // Fills categoryArralist asynchronously. The adapter built further down wraps that same
        // list object, so it sees the categories added when the response arrives.
        modelCategoryVolly();
        imageClickImageviewSalesDialog.setOnClickListener(v -> {
            // When any permission is missing, the request is raised and nothing else happens, so
            // the user must tap the camera icon again after granting.
            boolean cameraPermission=checkPermissionsCamera();
            if(cameraPermission){

                String folder_main = "Panasonic";

                // The photo folder is a fixed subfolder of the public DCIM directory. mkdir
                // creates only that last level.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder_main);

                if (!folder.exists()) {
                    folder.mkdir();
                }

                // Produces file names such as "IMG_" followed by yyyyMMdd_HHmmss and ".jpg", so
                // captures taken in different seconds never share a name.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                Date date = new Date();
                String filename = format.format(date);

                destination = new File(folder, "IMG_" + filename + ".jpg");
                try {
                    // Builds the content URI through the FileProvider whose authority is the
                    // package name plus ".provider". The media scan broadcast is sent with that
                    // URI before the capture starts.
                    imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", destination);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // EXTRA_OUTPUT makes the camera app write the full picture to imageUri instead of
                // returning a thumbnail. The read grant flag goes with the URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_CAMERA.
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        // Requires all three fields to be filled, then checks the category and the model against
        // the fetched lists, ignoring case. Only when both match are the values copied and the
        // dialog closed.
        enterButton.setOnClickListener(v -> {
            String category=categoryAutoCompleteTextview.getText().toString().trim();
            String model=modelNoAutoCompleteTextview.getText().toString().trim();
            String billImage=imageTextviewSalesDialog.getText().toString().trim();
            if(category.isEmpty()){
                Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();
            }else if(model.isEmpty()){
                Toast.makeText(getActivity(), "Please select model", Toast.LENGTH_SHORT).show();
            }
            else if(billImage.isEmpty()){
                Toast.makeText(getActivity(), "Please click bill image", Toast.LENGTH_SHORT).show();
            }
            else{
                //category validaion
                String catText=categoryAutoCompleteTextview.getText().toString().trim();
                // Each mismatching entry sets the category error, and a later match clears it. The
                // error therefore stays only when no entry matches. An empty list does nothing at
                // all.
                for (int i=0;i<categoryArralist.size();i++){
                    String item = categoryArralist.get(i).trim();
                    if(item.equalsIgnoreCase(catText)){
                        categoryAutoCompleteTextview.setError(null);
                        //model validaion
                        String modelText=modelNoAutoCompleteTextview.getText().toString().trim();
                        // This runs only once a category has matched. A matching model fills the
                        // main form and returns. Without one, the "Invalid model selection" error
                        // stays, and the return below it stops the outer loop.
                        for (int m=0;m<modelNoArralist.size();m++){
                            String modelItem = modelNoArralist.get(m).trim();
                            System.out.println("ModelArray = "+modelItem);
                            System.out.println("ModelAT = "+modelText);
                            if(modelItem.equalsIgnoreCase(modelText)){
                                modelNoAutoCompleteTextview.setError(null);
                                productModelTextview.setText(model);
                                productCategoryTextview.setText(category);
                                productBillImageTextview.setText(billImage);
                                InputMethodManager imm;
                                // The keyboard is hidden through the category field's window token
                                // before the dialog is dismissed.
                                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(), 0);
                                salesDailogBox.dismiss();
                                return;
                            }
                            else{
                                modelNoAutoCompleteTextview.setError("Invalid model selection");
                            }
                        }
                        return;
                    }
                    else{
                        categoryAutoCompleteTextview.setError("Invalid category selection");
                    }
                }

            }
        });
        // Binds the category list that modelCategoryVolly fills. Both tapping the field and
        // tapping its layout force the dropdown open.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryArralist);
        categoryAutoCompleteTextview.setAdapter(adapter);
        categoryAutoCompleteTextview.setOnClickListener(v -> {
            categoryAutoCompleteTextview.showDropDown();
        });
        categoryTextinputLayout.setOnClickListener(v -> {
            categoryAutoCompleteTextview.showDropDown();
        });
        // A threshold of 1 starts suggestions after the first typed character.
        categoryAutoCompleteTextview.setThreshold(1);//will start working from first character
        // Choosing a category requests its models and clears the model text, because the earlier
        // model may not belong to the new category. modelSelected, printed here, may still hold
        // the previous pick.
        categoryAutoCompleteTextview.setOnItemClickListener((parent, arg1, pos,
                                                             id) -> {
            Object object = parent.getItemAtPosition(pos);
            if (object instanceof String) {
                categorySelected = (String) object;
            }
            categoryAutoCompleteTextview.setText(categorySelected);
            categoryAutoCompleteTextview.setSelection(categoryAutoCompleteTextview.getText().length());
            modelWithRespectCategoryVolly(categorySelected);
            modelNoAutoCompleteTextview.setText("");
            System.out.print("NNN model no = " + modelSelected);
            System.out.print("NNN Category no = " + categorySelected);
        });
        modelNoAutoCompleteTextview.setOnClickListener(v -> {
            modelNoAutoCompleteTextview.showDropDown();
        });
        modelTextinputLayout.setOnClickListener(v -> {
            modelNoAutoCompleteTextview.showDropDown();
        });
        modelNoAutoCompleteTextview.setThreshold(1);//will start working from first character
        // Replaces the text with the chosen entry, so the exact adapter string is what the
        // validation compares.
        modelNoAutoCompleteTextview.setOnItemClickListener((parent, arg1, pos, id) -> {
            Object object = parent.getItemAtPosition(pos);
            if (object instanceof String) {
                modelSelected = (String) object;
            }
            modelNoAutoCompleteTextview.setText(modelSelected);
        });
//for models to get error
        modelNoAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String text =modelNoAutoCompleteTextview.getText().toString();
                ListAdapter listAdapter = modelNoAutoCompleteTextview.getAdapter();
                for(int i=0; listAdapter != null && i<listAdapter.getCount(); i++) {
                    String temp = listAdapter.getItem(i).toString();
                    if(text.compareTo(temp) == 0)
                        return;
                }
                Toast.makeText(getActivity(), "This Model not available for stock.", Toast.LENGTH_SHORT).show();
                modelNoAutoCompleteTextview.setText("");
            }
        });
        //for category to get error
        categoryAutoCompleteTextview.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String text =categoryAutoCompleteTextview.getText().toString();
                ListAdapter listAdapter = categoryAutoCompleteTextview.getAdapter();
                for(int i=0; i<listAdapter.getCount(); i++) {
                    String temp = listAdapter.getItem(i).toString();

                    if(text.compareTo(temp) == 0)
                        return;

                }
                Toast.makeText(getActivity(), "Category not found.", Toast.LENGTH_SHORT).show();
                categoryAutoCompleteTextview.setText("");
                modelNoAutoCompleteTextview.setText("");
            }
        });


    }

    /**
     * Posts appId to the category endpoint. The response goes to SalesModelCategoryAsync. Each
     * Volley error type is mapped to a key that is passed to the internet dialog helper.
     */
    public void modelCategoryVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.getCache().clear();
        // Both lists are cleared first, so reopening the dialog does not duplicate categories.
        categoryArralist.clear();
        catArrayList.clear();
        modelcategoryUrl = hostFile.modelCategory();
        System.out.println("Url " + modelcategoryUrl);
        StringRequest stringRequest_menu = new StringRequest(Request.Method.POST, modelcategoryUrl, response -> {
            modelcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            new SalesModelCategoryAsync().execute();

        }, error -> {
            progressDialog.dismiss();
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
                params.put("appId", appidParam);

                System.out.println("param = "+params);

                return params;
            }

        };
//Creating object for retry policy and set TimeOut
        stringRequest_menu.setShouldCache(false);
        stringRequest_menu.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest_menu);

    }
    /**
     * Posts appId and the chosen category to the model endpoint. On failure it only dismisses the
     * progress dialog and logs.
     */
    public void modelWithRespectCategoryVolly(String category) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.getCache().clear();
        // Clearing before the request means no model from the previous category is accepted by the
        // Enter check while the new list loads.
        modelArrayList.clear();
        modelNoArralist.clear();
        modelwithrespectcategoryUrl = hostFile.stockmodel();
        System.out.println("Url " + modelwithrespectcategoryUrl);
        StringRequest stringRequest_menu = new StringRequest(Request.Method.POST, modelwithrespectcategoryUrl, response -> {
            modelwithrespectcategoryFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            new SalesModelWithRespectCategoryAsync().execute();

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
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("category", category);

                System.out.println("param = "+params);

                return params;
            }

        };
//Creating object for retry policy and set TimeOut
        stringRequest_menu.setShouldCache(false);
        stringRequest_menu.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest_menu);

    }
    /**
     * Parses "listPSRCategory" entries into catArrayList in the background. On the main thread,
     * the category strings are then copied into categoryArralist, so the list behind the adapter
     * changes only on that thread.
     */
    public class SalesModelCategoryAsync extends AsyncTask<Void, Void, Void> {

        String status;
        String category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(modelcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRCategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        category = jsonObject1.getString("category");
                        catArrayList.add(new SalesPsrModelCategoryDataModel(category));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A status other than "Y", or a parse failure, leaves categoryArralist empty. The
            // autocomplete then offers nothing, and the focus check clears any typed text.
            if("Y".equalsIgnoreCase(status)) {
                for (int i=0;i<catArrayList.size();i++)
                {
                    categoryArralist.add(catArrayList.get(i).getCategory());

                }
            }
        }
    }
    /**
     * Parses "listPSRModel" entries with a "model" key into modelArrayList, then copies them into
     * modelNoArralist on the main thread.
     */
    public class SalesModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {

        String status;
        String modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(modelwithrespectcategoryFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPSRModel");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        modelNumber = jsonObject1.getString("model");
                        modelArrayList.add(new SalesPsrModelWithRespectCatDataObj(modelNumber));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if("Y".equalsIgnoreCase(status)) {
                for (int i=0;i<modelArrayList.size();i++)
                {
                    modelNoArralist.add(modelArrayList.get(i).getModel());
                    // A new adapter is built on every pass over the same list, so the last one
                    // holds every model. With zero models, no new adapter is set.
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, modelNoArralist);
                    modelNoAutoCompleteTextview.setAdapter(adapter2);

                }
            }
        }
    }
    /**
     * Only the first grant result is examined. Nothing here relaunches the camera, so the capture
     * starts only on the next tap of the camera icon.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Runs only for a successful capture. It reads the photo written to imageUri, copies it into
     * the media store, and resolves the copy's file path. The file, filePath and filenameParam
     * fields then drive the upload. A cancelled capture or any exception leaves them as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                // Does nothing when the camera app has already created the file.
                destination.createNewFile();
                Bitmap bitmap;
                // The stream is closed by try-with-resources once the bitmap is decoded.
                try (InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(imageStream);
                }
                // The decoded bitmap is inserted into the media store again, and the upload uses
                // that copy's path rather than destination.
                Uri resultUri = getImageUri(getActivity(), bitmap);
                file = new File(getRealPathFromURI(resultUri));//create path from uri
                System.out.println("file = "+file);
                filenameParam = file.getName().trim();
                filePath=getRealPathFromURI(resultUri);
                System.out.println("file path = "+filePath);
                // Showing the name satisfies the Enter button's check that a bill image was
                // captured.
                imageTextviewSalesDialog.setText(filenameParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Checks each entry of permissionsCamera and requests all the missing ones at once with
     * REQUEST_CAMERA, returning false. It returns true when nothing is missing, and also when the
     * check itself throws.
     */
    private boolean checkPermissionsCamera() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissionsCamera) {
                result = ContextCompat.checkSelfPermission(getActivity(), p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * MediaStore.Images.Media.insertImage saves the bitmap under the title "Title" and returns its
     * content URI as a string, which is parsed back into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Reads the DATA column of the first row, which for a media store image is its file path on
     * disk.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
    /**
     * The raw input type is set without changing how the text is displayed. Making the text
     * selectable keeps the field usable for selection while typed input is avoided.
     */
    public static  void disableSoftInputFromAppearing(EditText editText) {
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextIsSelectable(true);
    }
    /**
     * Sends the issue as a multipart POST. Text fields go in getParams and the photo in
     * getByteData. The response is parsed by SaveNewServiceAsync. Failures dismiss the progress
     * dialog and show the internet dialog for the matching error type.
     */
    public void saveNewServiceIssueVolly(String invoiceNo,String date,String customerName,String customerContact,String customerAddress,String productCategory,String modelNumber,String description,String seviceRegistrationNo,String issuestatus,String state,String city,String pincode) {
        try {
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

            saveServiceIssueUrl=hostFile.newissueSaveUrl();
            System.out.println("url =  "+saveServiceIssueUrl);
            System.out.println("file name = "+filenameParam);
            // Copies the field into an effectively final local, so the request sends the file name
            // that was current when it was built.
            String finalFilenameParam = filenameParam;
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                    saveServiceIssueUrl,
                    response -> {
                        String resultResponse = new String(response.data);
                        System.out.println("response = "+resultResponse);
                        saveServiceIssueResponseFromVolly = resultResponse;
                        new SaveNewServiceAsync().execute();
                    },
                    error -> {
                        progressDialog.dismiss();
                        if(error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "");
                        }else if(error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                        }else if(error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                        }else if(error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                        }else if(error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(), "parse");
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("branchId", branchIdParam);
                    params.put("fnImg", finalFilenameParam);
                    params.put("invoiceNo", invoiceNo);
                    params.put("invoiceDate", date);
                    params.put("customerName", customerName);
                    params.put("customerNo", customerContact);
                    params.put("customerAddress", customerAddress);
                    params.put("productCategory", productCategory);
                    params.put("modelNumber", modelNumber);
                    params.put("description", description);
                    params.put("serviceRegistrationNo", seviceRegistrationNo);
                    params.put("issueStatus", issuestatus);
                    params.put("state", state);
                    params.put("city", city);
                    params.put("pincode", pincode);
                    // These four fields are always sent as a single space rather than left out.
                    params.put("zone", " ");
                    params.put("branch", " ");
                    params.put("district", " ");
                    params.put("area", " ");
                    params.put("NDWDCode", NDWDCodeParam);

                    System.out.println("Params = " + params);

                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    try{
                        // The image part, named "img", is added only after a capture has set file.
                        // Its filename is the full filePath, and it is sent as image/jpeg.
                        if(file != null) {
                            params.put("img", new VolleyMultipartRequest.DataPart(filePath,AppHelper.getFile(getActivity(),file),"image/jpeg"));
                            System.out.println("Params image= " + params);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            //Everything is done now, time to add the request to the requestqueue
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyMultipartRequest.setShouldCache(false);

            // Goes through VolleySingleton, not lookupQueue, so stopping the lookup queue in
            // onDestroy does not cancel a save already sent.
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);
        }catch (Exception e1){
            e1.printStackTrace();
        }

    }
    /**
     * Parses the save response for its "msg" value. "Success", in any case, closes the host
     * activity and opens ShowIssueActivity. Any other value, including a parse failure that leaves
     * msg null, shows a toast and keeps the form.
     */
    public class SaveNewServiceAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(saveServiceIssueResponseFromVolly);
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(msg)) {
                // finish() only schedules the activity to close, so getActivity() still returns it
                // when the Intent is built and started.
                getActivity().finish();
                Intent intent=new Intent(getActivity(),ShowIssueActivity.class);
                startActivity(intent);

            }else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
