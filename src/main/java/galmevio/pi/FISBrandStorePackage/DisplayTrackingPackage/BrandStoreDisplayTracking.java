/*
 * Shows a day's display-tracking entries from a server and lets the user add a product entry.
 * onCreate reads login fields from a local table, shows today's date and posts it with the
 * employee fields to the list endpoint. Each Volley listener stores the raw response in a field,
 * and an AsyncTask parses that field off the main thread before updating views; the list task
 * rebuilds the RecyclerView adapter. The add dialog first looks up category and subcategory for a
 * product code through a second request that fills read-only fields, and a save posts a third
 * request whose success reloads today's list. Every request assigns the shared progressDialog
 * field, which its error listener or its task's onPostExecute dismisses.
 */
package galmevio.pi.FISBrandStorePackage.DisplayTrackingPackage;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandStoreDisplayTracking extends AppCompatActivity {
    TextView calenderTextview,toolbar_title,toolbar_rightTextview;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    DisplayTrackingRcyclerAdapter adapter;
    Button addButton;
    Dialog displayTrackingAddDailog;
    EditText dialogProductCodeEdittext,dialogCategoryEdittext,dialogSubCategoryEdittext;
    Button dialogSaveButton;
    TextView dialogSearchButton;
    Toolbar toolbar;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Database db= new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile=new HostFile();
    ProgressDialog progressDialog;

    /**
     * Raw response strings pass from each Volley listener to its AsyncTask through these fields,
     * because the tasks take no arguments and read them in doInBackground.
     */
    String displaytrackingListUrl,displaytrackingListResponse;
    String displaytarckingSaveUrl,displayTrackingSaveResponse;
    String categoryUrl,categoryResponseFromVolly;
    /**
     * Filled from the stored login record in onCreate and sent as request parameters; they stay
     * null when no "UserLogin" data exists.
     */
    String appidParam,empIdDb,branchIdParam,NDWDCodeParam,dealeridParam;
    /**
     * Reassigned to a new list on each load rather than cleared, so an adapter built earlier keeps
     * its own list.
     */
    ArrayList<DisplayTrackingDataObject> displayTrackingList=new ArrayList<>();

    /**
     * Request code that onRequestPermissionsResult must match before it checks the location
     * permission.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * While true, the next successful scan result is written into the dialog's product code field,
     * and the flag is then reset.
     */
    boolean productCodeScanBoolean=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_store_display_tracking);
        calenderTextview=(TextView)findViewById(R.id.display_tracking_calender_textview);
        recyclerView=(RecyclerView)findViewById(R.id.display_tracking_recyclerview);
        addButton=(Button)findViewById(R.id.display_tracking_add_button);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);

        toolbar_title.setText("Display Tracking");
        // Puts the navigation drawer fragment into the drawerFragment container; the toggle below
        // links that drawer to the toolbar's menu icon.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawerFragment,new Drawer())
                .commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.display_tracking_drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Runs before any of the Volley requests in this activity are built.
        SSLClass.handleSSLHandshake();

        // Login fields are read only when the "UserLogin" table has data, and the record is
        // fetched with key "1".
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        //get current date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        Date date = new Date();
        System.out.println(simpleDateFormat.format(date));
        String dateString=simpleDateFormat.format(date);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMMM-yyyy");
        Date date1 = new Date();
        System.out.println(simpleDateFormat1.format(date1));
        calenderTextview.setText(simpleDateFormat1.format(date1));

        // Initial load always asks for the current day.
        displayTrackingListVolly(dateString);

      calenderTextview.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The picker always opens on today, not on the date last chosen.
              Calendar currentTime = Calendar.getInstance();
              int mYear = currentTime.get(Calendar.YEAR);
              int mMonth = currentTime.get(Calendar.MONTH);
              int mDate = currentTime.get(Calendar.DATE);

              // date picker dialog
              DatePickerDialog datePickerDialog = new DatePickerDialog(BrandStoreDisplayTracking.this
                      , new DatePickerDialog.OnDateSetListener() {

                  @Override
                  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                      Log.d("Orignal", "Got clicked");

                      final int year1 = year;
                      String year2 = String.valueOf(year1);

                      // DatePicker months are zero-based, so index 2 becomes 3 and is padded to
                      // "03"; the day is padded the same way, for example 7 to "07".
                      final int month1 = monthOfYear + 1;
                      final String month2;

                      if (month1 < 10) {
                          month2 = "0" + month1;
                      } else {
                          month2 = String.valueOf(month1);
                      }

                      final int date1 = dayOfMonth;
                      String date4;
                      if (date1 < 10) {
                          date4 = "0" + date1;
                      } else {

                          date4 = String.valueOf(date1);
                      }
                      // setTimeInMillis(0) clears the milliseconds, and set(...) with zero time
                      // gives midnight of the picked day, which is used only to format the display
                      // text.
                      Calendar selectedDate = Calendar.getInstance();
                      selectedDate.setTimeInMillis(0);
                      selectedDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                      Date date = selectedDate.getTime();

                      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                      simpleDateFormat.format(date);
                      String str = simpleDateFormat.format(date);
                      calenderTextview.setText(str);
                      // Day, month and year joined in that order give the same "ddMMyyyy" shape
                      // that onCreate sends.
                      displayTrackingListVolly(date4+month2+year2);

                  }
              }, mYear, mMonth, mDate);
              datePickerDialog.show();
          }
      });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAddDialogbox();
            }
        });

    }

    /**
     * Builds a new Dialog on each call and reassigns the dialog and field references, so earlier
     * listeners and the lookup task then act on the newest dialog's views.
     */
    public void displayAddDialogbox(){
        displayTrackingAddDailog=new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addDialog = inflater.inflate(R.layout.display_tracking_add_dialog_layout, null);
        displayTrackingAddDailog.setContentView(addDialog);

        final Window window = displayTrackingAddDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim-behind flag, so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        displayTrackingAddDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dialog closes only through a successful save, not by a touch outside it.
        displayTrackingAddDailog.setCanceledOnTouchOutside(false);
        displayTrackingAddDailog.show();
        dialogProductCodeEdittext=(EditText)displayTrackingAddDailog.findViewById(R.id.display_traking_add_product_code_edittext);
        dialogSearchButton=(TextView) displayTrackingAddDailog.findViewById(R.id.display_traking_search_textview);
        dialogCategoryEdittext=(EditText)displayTrackingAddDailog.findViewById(R.id.display_traking_category_autocomplete_textview);
        dialogSubCategoryEdittext=(EditText)displayTrackingAddDailog.findViewById(R.id.display_traking_sub_category_autocomplete);
        dialogSaveButton=(Button)displayTrackingAddDailog.findViewById(R.id.display_tracking_save_button);
        // Disabled so that category and subcategory are only set by the lookup response in
        // CategorySubcategoryAsync, not typed by the user.
        dialogCategoryEdittext.setEnabled(false);
        dialogSubCategoryEdittext.setEnabled(false);

        // Removes any drawables the layout puts on the product code field.
        dialogProductCodeEdittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        dialogSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String productCodeFromDialog=dialogProductCodeEdittext.getText().toString().trim();
                // Checks the trimmed text, so a code made only of spaces is rejected without a
                // request.
                if (productCodeFromDialog.isEmpty()){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please enter product code",Toast.LENGTH_SHORT).show();
                }else
                {
                    categoryVolly(productCodeFromDialog);
                }
            }
        });

        dialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String categoryFromDialog=dialogCategoryEdittext.getText().toString().trim();
                final String subCategoryFromDialog=dialogSubCategoryEdittext.getText().toString().trim();
                final String productCodeFromDialog=dialogProductCodeEdittext.getText().toString().trim();

                // Checks run in order and stop at the first failure; the last two match exactly
                // the placeholder texts CategorySubcategoryAsync writes after a failed lookup, so
                // those strings must stay the same in both places.
                if (productCodeFromDialog.isEmpty()){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please enter product code",Toast.LENGTH_SHORT).show();
                } else if (categoryFromDialog.isEmpty()){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please select category",Toast.LENGTH_SHORT).show();
                }else if (subCategoryFromDialog.isEmpty()){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please select model",Toast.LENGTH_SHORT).show();
                } else if (categoryFromDialog.equalsIgnoreCase("No any category found")){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please enter category",Toast.LENGTH_SHORT).show();
                }else if (subCategoryFromDialog.equalsIgnoreCase("No any sub-category found")){
                    Toast.makeText(BrandStoreDisplayTracking.this,"Please enter subcategory",Toast.LENGTH_SHORT).show();
                } else{
                    // The values are already held in the final locals, so the dialog can close
                    // before the request is sent.
                    displayTrackingAddDailog.dismiss();
                    displayTrackingSaveVolly(productCodeFromDialog,categoryFromDialog,subCategoryFromDialog);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IntentIntegrator returns null when the request code is not its scan request, so other
        // activity results are ignored here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanResult != null) {
            // Null contents means the scan screen closed without a result.
            if (scanResult.getContents() == null) {
                Toast.makeText(BrandStoreDisplayTracking.this,"Cancelled",Toast.LENGTH_LONG).show();
            }
            else
                {
                Toast.makeText(BrandStoreDisplayTracking.this,"Scanned:"+scanResult.getContents(),Toast.LENGTH_SHORT).show();

                // The scan text is written only when the flag asked for it.
                if (productCodeScanBoolean){
                    dialogProductCodeEdittext.setText(scanResult.getContents());
                    productCodeScanBoolean=false;
                }


            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for MULTIPLE_PERMISSIONS whose first entry was granted reach the
        // fine-location check.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ContextCompat.checkSelfPermission(BrandStoreDisplayTracking.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Parses displaytrackingListResponse in doInBackground into a task-local list, then on the UI
     * thread either swaps it in and rebuilds the adapter or hides the list.
     */
    public class DisplayTrackingListAsync extends AsyncTask<Void,Void,Void>
    {
        String subCategory,productCode,qty,category;
        ArrayList<DisplayTrackingDataObject> loadedList=new ArrayList<>();
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // A JSON failure before status is read leaves status null, which onPostExecute
                // treats as no data; a failure inside the loop keeps the entries parsed so far.
                JSONObject jsonObject = new JSONObject(displaytrackingListResponse);
                status=jsonObject.getString("status"); //Y
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listDisplayTracking");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        subCategory=jsonObject1.getString("subCategory");
                        productCode=jsonObject1.getString("productCode");
                        qty=jsonObject1.getString("qty");
                        category=jsonObject1.getString("category");


                        // Constructor arguments are in the order subCategory, productCode, qty,
                        // category.
                        DisplayTrackingDataObject data=new DisplayTrackingDataObject(subCategory,productCode,qty,category);
                        loadedList.add(data);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog opened by displayTrackingListVolly on both branches.
            progressDialog.dismiss();
            // Constant-first comparison also handles a null status without an exception.
            if ("Y".equalsIgnoreCase(status)){
                displayTrackingList=loadedList;
                recyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are built on every successful load instead of
                // notifying an existing adapter.
                layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                adapter=new DisplayTrackingRcyclerAdapter(BrandStoreDisplayTracking.this,displayTrackingList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Hides the soft keyboard using the add button's window token.
                InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addButton.getWindowToken(), 0);
            }else
            {
                // Any status other than "Y", including a failed parse, hides the list and shows
                // "No data found".
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(BrandStoreDisplayTracking.this,"No data found",Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Posts empId, NDWDCode and date (in "ddMMyyyy" form) to the list endpoint; each call creates
     * its own request queue and clears its cache before sending.
     */
    public void displayTrackingListVolly(final String date){
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue((Context) this);
        requestQueue.getCache().clear();
        displayTrackingList=new ArrayList<>();
        displaytrackingListUrl =hostFile.displaytrackingListUrl();
        System.out.println("Url "+displaytrackingListUrl);
        StringRequest request = new StringRequest(Request.Method.POST, displaytrackingListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                displaytrackingListResponse =s;
                System.out.println("XXX response = "+displaytrackingListResponse);
                // Parsing moves to DisplayTrackingListAsync, which also dismisses progressDialog.
                new DisplayTrackingListAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();

                // Each VolleyError subtype maps to a key for InterNetDialogBox; NoConnectionError
                // is a subclass of NetworkError in Volley, so it must be tested before
                // NetworkError or it would take the "network_error" branch.
                if (volleyError instanceof ServerError){
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"server_error");
                }
                else if (volleyError instanceof NoConnectionError){
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"");
                }
                else if (volleyError instanceof AuthFailureError) {
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"authentication");
                }
                else if (volleyError instanceof TimeoutError){
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"time_out");
                }
                else if (volleyError instanceof NetworkError){
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"network_error");
                }
                else if (volleyError instanceof ParseError){
                    volleyError.printStackTrace();
                    interNetDialogBox.internetDialogBox(BrandStoreDisplayTracking.this,"parse");
                }


            }
        })
        {
            // Volley form-encodes this map as the POST body.
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                     param.put("empId",empIdDb);
                    param.put("NDWDCode",NDWDCodeParam);
                    param.put("date",date);

                System.out.println("param= "+param);
                return param;
            }
        };
        request.setShouldCache(false);
        // 30 000 ms first timeout, one retry, multiplier 1.0: Volley adds timeout times
        // multiplier, so the retry waits 60 000 ms and the error listener can fire after about 90
        // s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(request);


    }

    /**
     * Reads only the "msg" field of the save response; a case-insensitive "Success" shows a toast
     * and reloads the current day's list, and anything else, including a failed parse, shows the
     * failure toast.
     */
    public class DisplayTrackingSaveAsync extends AsyncTask<Void,Void,Void>{
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(displayTrackingSaveResponse);
                status=jsonObject.getString("msg");
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the save dialog before displayTrackingListVolly assigns a new one to the
            // same field.
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)){
                Toast.makeText(BrandStoreDisplayTracking.this,"Save Successfully",Toast.LENGTH_SHORT).show();

                //get current date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
                Date date = new Date();
                System.out.println(simpleDateFormat.format(date));
                String dateString=simpleDateFormat.format(date);

                displayTrackingListVolly(dateString);

            }else {
                Toast.makeText(BrandStoreDisplayTracking.this,"oops!! Something is wrong.Try again after sometime",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the saved entry with appId, empId and NDWDCode from login; failures appear as toasts
     * rather than through InterNetDialogBox.
     */
    public void displayTrackingSaveVolly(final String productCodeFromDialog,final String categoryFromDialog,final String subCategoryFromDialog){
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue((Context) this);
        requestQueue.getCache().clear();
        displaytarckingSaveUrl =hostFile.displaytrackingSaveUrl();
        System.out.println("Url "+displaytarckingSaveUrl);
        StringRequest request = new StringRequest(Request.Method.POST, displaytarckingSaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                displayTrackingSaveResponse =s;
                System.out.println("XXX response = "+displayTrackingSaveResponse);
                new DisplayTrackingSaveAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // The same subtype order as the list request keeps NoConnectionError ahead of its
                // parent NetworkError.
                if (volleyError instanceof ServerError){
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                }
                else if (volleyError instanceof NoConnectionError){
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,"No Connection",Toast.LENGTH_SHORT).show();
                }
                else if (volleyError instanceof AuthFailureError) {
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,"Auth failure",Toast.LENGTH_SHORT).show();
                }
                else if (volleyError instanceof TimeoutError){
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,"Time out",Toast.LENGTH_SHORT).show();
                }
                else if (volleyError instanceof NetworkError){
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,"Network error",Toast.LENGTH_SHORT).show();
                }
                else if (volleyError instanceof ParseError){
                    volleyError.printStackTrace();
                    Toast.makeText(BrandStoreDisplayTracking.this,"Parse error",Toast.LENGTH_SHORT).show();
                }
            }
        })
        {
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                param.put("appId",appidParam);
                param.put("empId",empIdDb);
                // toUpperCase() uses the default locale, so the server receives the code in that
                // locale's upper case.
                param.put("NDWDCode",NDWDCodeParam.toUpperCase());
                param.put("productCode",productCodeFromDialog.toUpperCase());
                param.put("category",categoryFromDialog);
                param.put("subCategory",subCategoryFromDialog);

                System.out.println("param= "+param);
                return param;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(request);


    }

    /**
     * Parses the lookup response and writes either the returned category and subcategory or fixed
     * placeholder texts into the dialog's disabled fields.
     */
    public class CategorySubcategoryAsync extends AsyncTask<Void,Void,Void>{
        String status,category,subCategory;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(categoryResponseFromVolly);
                status=jsonObject.getString("status"); //Y
                if (status.equalsIgnoreCase("Y")){
                    category=jsonObject.getString("category");
                    subCategory=jsonObject.getString("subCategory");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Any status other than "Y" writes the placeholders that the save button rejects, so a
            // save needs a successful lookup or an unchanged earlier result.
            if ("Y".equalsIgnoreCase(status)){
                dialogCategoryEdittext.setText(category);
                dialogCategoryEdittext.setEnabled(false);
                dialogSubCategoryEdittext.setText(subCategory);
                dialogSubCategoryEdittext.setEnabled(false);
            }else {
                dialogCategoryEdittext.setText("No any category found");
                dialogCategoryEdittext.setEnabled(false);
                dialogSubCategoryEdittext.setText("No any sub-category found");
                dialogSubCategoryEdittext.setEnabled(false);
            }
        }
    }

    /**
     * Sends the dialog's product code under the key "productCode" to the category lookup endpoint.
     */
    public void categoryVolly(final String testNameFromDialog){
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue((Context) this);
        requestQueue.getCache().clear();
        categoryUrl =hostFile.displaytrackingCatSubCatUrl();
        System.out.println("Url "+categoryUrl);
        StringRequest request = new StringRequest(Request.Method.POST, categoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                categoryResponseFromVolly =s;
                System.out.println("XXX response onduty= "+categoryResponseFromVolly);
                new CategorySubcategoryAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every branch only logs the error, so the user gets no message and the dialog
                // fields keep their earlier text.
                progressDialog.dismiss();

                if (volleyError instanceof TimeoutError){
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof NoConnectionError){
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof AuthFailureError){
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof ServerError){
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof NetworkError){
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof ParseError){
                    volleyError.printStackTrace();
                }


            }
        })
        {
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("productCode",testNameFromDialog);

                System.out.println("param = "+param);
                return param;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(request);


    }

    @Override
    public void onBackPressed() {
        // Returns result code 11 with these extras to the caller; setResult has to run before the
        // activity finishes for the result to be delivered.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "Success");
        resultIntent.putExtra("WHERE", "brandDisplayTracking");
        setResult(11, resultIntent);
        super.onBackPressed();
        finish();
    }
}
