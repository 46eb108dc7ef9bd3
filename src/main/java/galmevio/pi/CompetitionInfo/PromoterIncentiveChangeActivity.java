/*
 * Screen for submitting a promoter incentive change: the user picks a category, subcategory and
 * brand from server-filled dropdowns, types the current and revised incentive values, takes a
 * photo, and posts everything as one multipart request. On creation it loads the logged-in user's
 * ids from the local database, then sends Volley requests for categories and brands. Each response
 * string is stored in a field and parsed by an AsyncTask whose onPostExecute builds the adapter
 * and the listeners that check the typed text. Picking a category starts the subcategory request
 * in the same way. The camera writes to the destination file, and onActivityResult shrinks and
 * recompresses it into bytes and upload; the save handler sends only when upload is set.
 */
package galmevio.pi.CompetitionInfo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks, the AsyncTask post-execute steps and the camera flow all read and write
 * the fields below, and all of their UI work runs on the main thread.
 */
public class PromoterIncentiveChangeActivity extends AppCompatActivity {

    ImageView camera_image;
    Button save;
    AutoCompleteTextView  brand_auto;
   EditText currentIncentive,revisedIncentive;
   Toolbar toolbar;
   TextView  toolbar_title;
   AutoCompleteTextView category_autucomplete,subcategory_autucomplete;
    /**
     * Shared by every request. Each ProgressDialog.show call replaces the reference, so a later
     * dismiss closes whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();

    /**
     * Parses categoryResponse, which getJsoCategory sets just before calling execute. categoryList
     * is cleared before execute because this task only appends to it.
     */
    public class CategoryAsynctask extends AsyncTask <Void,Void,Void> {
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If any step throws, the exception is only printed, and status keeps whatever was
                // read. If it is null or not Y, onPostExecute builds no adapter.
                JSONObject jsonObject = new JSONObject(categoryResponse);
                status = jsonObject.getString("status");
                // The match is case-insensitive, so y and Y both accept the list. Each element
                // must be an object with a category string; a missing key throws and ends the
                // loop, keeping the entries already added.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray listPCSCategory = jsonObject.getJSONArray("listPCSCategory");
                    for (int i=0;i<listPCSCategory.length();i++) {
                        JSONObject jsonObject1 = listPCSCategory.getJSONObject(i);
                        String category = jsonObject1.getString("category");
                        categoryList.add(category);
                    }
                }


            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes the dialog that getJsoCategory opened, whether or not parsing succeeded.
            progressDialog.dismiss();
            // Putting the constant first keeps a null status, left by a failure before status was
            // read, from throwing here.
            if("Y".equalsIgnoreCase(status)) {

                ArrayList<String> spin=categoryList;
                ArrayAdapter<String> aa = new ArrayAdapter<String>(PromoterIncentiveChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, spin) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        // Position is counted within the list the dropdown currently shows after
                        // filtering by the typed text. The first row is drawn gray like a hint,
                        // and every other row keeps the 54 percent black set just above.
                        if(position == 0){
                            // Set the dropDownHint state to indicate the hint
                            tv.setTextColor(Color.GRAY);
                        }else {

                                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Styles the text shown in the field itself, as distinct from the dropdown
                        // rows, at a fixed 14sp, centered.
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14.0f);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return v;
                    }
                };
                category_autucomplete.setAdapter(aa);
                // Tapping the field opens the full list without typing. setThreshold(1) then
                // filters the list after a single typed character.
                category_autucomplete.setOnClickListener(v -> {

                    category_autucomplete.showDropDown();

                });
                category_autucomplete.setThreshold(1);
                // Selecting a category writes it into the field and requests that category's
                // subcategories. The chosen text is sent as the category parameter.
                category_autucomplete.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String category = null;
                    if (item instanceof String) {
                        category = (String) item;
                    }
                    category_autucomplete.setText(category);

                    getSubCategoryList(category);
                });

                // When focus leaves, the typed text is compared exactly and case-sensitively with
                // each adapter item. For example, typing tv when the list holds TV finds no match,
                // so a toast is shown and both this field and the dependent subcategory field are
                // cleared.
                category_autucomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = category_autucomplete.getText().toString();
                        ListAdapter adapter = category_autucomplete.getAdapter();
                        boolean matchFound = false;
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (enteredText.compareTo(adapter.getItem(i).toString()) == 0) {
                                matchFound = true;
                                break;
                            }
                        }
                        if (!matchFound) {
                            Toast.makeText(PromoterIncentiveChangeActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                            category_autucomplete.setText("");
                            subcategory_autucomplete.setText("");
                        }
                    }
                });




            }
        }
    }


    /**
     * Same parse-then-bind flow as CategoryAsynctask, driven by subCategoryResponse from
     * getSubCategoryList. Entries come from each object's subCategory key and are appended to
     * subCategoryList, which is cleared before execute.
     */
    public class SubCategoryListAsynk extends AsyncTask<Void,Void,Void>{
        String status,subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(subCategoryResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray listPCSSubCategory = jsonObject.getJSONArray("listPCSSubCategory");
                    for (int i=0;i<listPCSSubCategory.length();i++){
                        JSONObject jsonObject1 = listPCSSubCategory.getJSONObject(i);
                         subcategory = jsonObject1.getString("subCategory");
                        subCategoryList.add(subcategory);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes the dialog that getSubCategoryList opened.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)){
                ArrayList<String> spin=subCategoryList;
                ArrayAdapter<String> aa = new ArrayAdapter<String>(PromoterIncentiveChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, spin) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the dropDownHint state to indicate the hint
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }


                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14.0f);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return v;
                    }
                };

                // Each category pick sets a new adapter and new listeners, replacing those bound
                // for the previous category.
                subcategory_autucomplete.setAdapter(aa);
                subcategory_autucomplete.setOnClickListener(v -> {

                    subcategory_autucomplete.showDropDown();

                });
                subcategory_autucomplete.setThreshold(1);
                subcategory_autucomplete.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selected = null;
                    if (item instanceof String) {
                        selected = (String) item;
                    }
                    subcategory_autucomplete.setText(selected);
                });

                // On a mismatch only the subcategory is cleared, and the chosen category stays.
                subcategory_autucomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = subcategory_autucomplete.getText().toString();
                        ListAdapter adapter = subcategory_autucomplete.getAdapter();
                        boolean matchFound = false;
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (enteredText.compareTo(adapter.getItem(i).toString()) == 0) {
                                matchFound = true;
                                break;
                            }
                        }
                        if (!matchFound) {
                            Toast.makeText(PromoterIncentiveChangeActivity.this, "Subcategory not found.", Toast.LENGTH_SHORT).show();
                            subcategory_autucomplete.setText("");
                        }
                    }
                });
                
            }
        }
    }


    /**
     * Parses brandResponce from getBrandList. listMarketInfoBrand holds plain values, each
     * converted with toString, whereas the category lists read a named key from each object.
     */
    public class BrandAsynkTast extends AsyncTask<Void,Void,Void>{
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // The inner catch handles JSON errors and the outer catch any other exception. In
                // both cases the error is printed, and status decides what onPostExecute does.
                try {
                    JSONObject jsonObject=new JSONObject(brandResponce);
                    status = jsonObject.getString("status");
                    if(status.equalsIgnoreCase("Y")){
                        JSONArray jsonArray=jsonObject.getJSONArray("listMarketInfoBrand");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String brand1=jsonArray.get(i).toString();
                            brandList.add(brand1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }




            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Nothing is dismissed here, because getBrandList does not open a dialog of its own.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> spin = brandList;
                ArrayAdapter<String> aa = new ArrayAdapter<String>(PromoterIncentiveChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, spin) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the dropDownHint state to indicate the hint
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont)
                            );
                        }


                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextSize(14.0f);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        return v;
                    }
                };

                brand_auto.setAdapter(aa);
                brand_auto.setOnClickListener(v -> {

                    brand_auto.showDropDown();

                });
                brand_auto.setThreshold(1);
                brand_auto.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String brandd = null;
                    if (item instanceof String) {
                        brandd = (String) item;
                    }
                    brand_auto.setText(brandd);
                });

                // Same exact-match check on losing focus, but a mismatch clears only the brand
                // field.
                brand_auto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = brand_auto.getText().toString();
                        ListAdapter adapter = brand_auto.getAdapter();
                        boolean matchFound = false;

                        for (int i = 0; i < adapter.getCount(); i++) {

                            if (enteredText.compareTo(adapter.getItem(i).toString()) == 0) {
                                matchFound = true;
                                break;
                            }
                        }

                        if (!matchFound) {
                            Toast.makeText(PromoterIncentiveChangeActivity.this, "Brand not found.", Toast.LENGTH_SHORT).show();
                            brand_auto.setText("");

                        }

                    }
                });




            }
        }
    }

    /**
     * Decoded copy of the compressed photo. A non-null value is what the save handler checks for,
     * while the image bytes actually sent come from bytes.
     */
    Bitmap upload;
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> brandList = new ArrayList<>();
    /**
     * Raw response strings passed from the Volley callbacks to the AsyncTasks through these
     * fields.
     */
    private String categoryResponse,brandResponce;
    /**
     * modelUrl is overwritten by each request method. The ids come from the stored login row in
     * onCreate and stay null if no such row exists.
     */
    String modelUrl,appIddb,branchIddb,empIdDb;
    Database db=new Database();
    UserTable userTable =new UserTable();
    LoginData loginData =new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * File the camera writes to. The photo click handler sets it, and onCreate restores it from
     * saved state so that onActivityResult can still read it after the activity is recreated.
     */
    File destination;
    private String subCategoryResponse;
    ArrayList<String> subCategoryList = new ArrayList<>();
    String[] permissionsCamera = {
            Manifest.permission.CAMERA};
    //camera code
    private File output = null;
    Uri imageUri;
    File folder;
    /**
     * JPEG bytes at quality 60 produced by optimizeImage. getByteData sends these bytes.
     */
    ByteArrayOutputStream bytes;
    /**
     * Read once when this activity instance is constructed.
     */
    int currentAPIVersion= Build.VERSION.SDK_INT;
    public String send_capture_photo ="group.png";

    private static final String PHOTOS = "photos";
    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    //photo param
    private String filenameParam;
    private File file;

    /**
     * Request code for both the permission request and the camera intent used below Android P.
     * captureImage uses 1 instead, and onActivityResult handles both codes.
     */
    int REQUEST_CAMERA =0;
    String NDWD_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoter_incentive_change);
        // Restores the camera output path that onSaveInstanceState saved. Without it, a result
        // that arrives after recreation would find destination null.
        if (savedInstanceState != null && savedInstanceState.getString("destination") != null) {
            destination = new File(savedInstanceState.getString("destination"));
        }

        // Ids are loaded only when a UserLogin row exists, from the row with key 1. Otherwise
        // empIdDb, appIddb, branchIddb and NDWD_code stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb =loginData.user_id;
            appIddb =loginData.app_id;
            branchIddb =loginData.branchid;
            NDWD_code =loginData.NDWDCode_code;

            System.out.println("XXXX emp id = "+empIdDb);


        }
        camera_image=findViewById(R.id.camera_image);
        save = findViewById(R.id.save);
        brand_auto = findViewById(R.id.brand_auto);
        currentIncentive = findViewById(R.id.currentIncentive);
        revisedIncentive = findViewById(R.id.revisedIncentive);
        category_autucomplete = findViewById(R.id.category_autucomplete);
        subcategory_autucomplete = findViewById(R.id.subcategory_autucomplete);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // Puts the navigation drawer content into the drawerFragment container. The toggle below
        // links the drawer to the toolbar and colors its arrow white.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Promoter Incentive Change");
        DrawerLayout drawerLayout = findViewById(R.id.my_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // getJsoCategory has to run first because it creates progressDialog synchronously, and the
        // error handler in getBrandList dismisses that dialog.
        getJsoCategory();
        getBrandList();
        // Fields are checked in the order category, subcategory, brand, current incentive, revised
        // incentive. The first empty field gets a Required error and nothing is sent. The photo is
        // checked last, because upload is set only after optimizeImage succeeds.
        save.setOnClickListener(view -> {
            if (!category_autucomplete.getText().toString().equals(null)&&!category_autucomplete.getText().toString().isEmpty()){
                if (!subcategory_autucomplete.getText().toString().equals(null)&&!subcategory_autucomplete.getText().toString().isEmpty()){
                    if (!brand_auto.getText().toString().equals(null)&&!brand_auto.getText().toString().isEmpty()){
                        if (!currentIncentive.getText().toString().equals(null)&&!currentIncentive.getText().toString().isEmpty()){
                            if (!revisedIncentive.getText().toString().equals(null)&&!revisedIncentive.getText().toString().isEmpty()){
                                if (upload==null){
                                    Toast.makeText(this, "Please click an image", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Arguments follow the parameter order of saveProductData:
                                    // current, revised, subcategory, category, brand.
                                    saveProductData(currentIncentive.getText().toString(),revisedIncentive.getText().toString(),subcategory_autucomplete.getText().toString(),category_autucomplete.getText().toString(),brand_auto.getText().toString());
                                }
                            }
                            else{
                                revisedIncentive.setError("Required ");
                            }
                        }else{
                            currentIncentive.setError("Required ");
                        }
                    }
                    else {
                        brand_auto.setError("Required ");
                    }
                }
                else {
                    subcategory_autucomplete.setError("Required ");
                }
            }
            else {
                category_autucomplete.setError("Required ");
            }

        });


        camera_image.setOnClickListener(view -> {
            // If the permission is missing, the check requests it and returns false. The first tap
            // therefore shows Permission Denied, and the user must tap again once the permission
            // is granted.
            if(checkPermissionsCamera()) {
                // Every capture goes to the same fixed file name inside a subfolder of the public
                // DCIM directory, so each photo overwrites the previous one.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                destination = new File(folder, "IMG_001.jpg");
                try {
                    // The authority is the package name plus .provider. If no FileProvider matches
                    // it, getUriForFile throws, the catch prints the error, and imageUri keeps its
                    // earlier value. The media scan broadcast is sent before the photo is taken.
                    imageUri = FileProvider.getUriForFile(
                            this,
                            getApplicationContext().getPackageName() + ".provider", destination);

                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(imageUri);
                    sendBroadcast(intent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Below Android P the capture intent is launched here with request code
                // REQUEST_CAMERA and extras that ask for the front camera in portrait. From P on,
                // captureImage launches it with request code 1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {

                    captureImage();

                }
            }
            else {
                Toast.makeText(PromoterIncentiveChangeActivity.this,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Posts appId to the brand list endpoint and hands the raw response to BrandAsynkTast. It
     * opens no progress dialog; its error handler dismisses the shared one and prints the error.
     */
    public void getBrandList() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call builds a new queue. Clearing its cache together with setShouldCache(false)
        // makes every call go to the network.
        requestQueue.getCache().clear();

        modelUrl = hostFile.psr_BrandList();
        System.out.println("Url " + modelUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {

            brandResponce = response;
            // Cleared before the task appends, so repeated calls do not list a brand twice.
            brandList.clear();
            new PromoterIncentiveChangeActivity.BrandAsynkTast().execute();

            System.out.println("brandresponce " + response);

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

                params.put("appId", appIddb);

                System.out.println("param = " + params);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        // 30 second timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
    /**
     * Opens the shared wait dialog, posts appId to the category endpoint and passes the raw
     * response to CategoryAsynctask, whose onPostExecute closes the dialog. The error path closes
     * it directly.
     */
    public void getJsoCategory(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();

        modelUrl = hostFile.getCategoryForJso();
        System.out.println("Url " + modelUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {

            categoryResponse = response;
            System.out.println("CategoryList "+response);
            categoryList.clear();
            new PromoterIncentiveChangeActivity.CategoryAsynctask().execute();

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

                params.put("appId", appIddb);


                System.out.println("param = " + params);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Called each time a category is picked, with the chosen name. It posts that name with appId,
     * and once the response arrives it parses it in SubCategoryListAsynk.
     */
    public void getSubCategoryList(String categories){

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();

        modelUrl = hostFile.getSubCategoryJso();
        System.out.println("Url " + modelUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, response -> {

            subCategoryResponse = response;
            System.out.println("subCategoryResponse"+response);
            subCategoryList.clear();
            // Clearing the old text here stops a subcategory of the previous category from staying
            // in the field after the switch.
            subcategory_autucomplete.setText("");
            new PromoterIncentiveChangeActivity.SubCategoryListAsynk().execute();
            // This queue was created for this single request, so it is stopped after the response
            // or after the error.
            requestQueue.stop();

        }, error -> {
            progressDialog.dismiss();
            requestQueue.stop();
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

                params.put("category", categories);
                params.put("appId", appIddb);



                System.out.println("param = " + params);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
    public void captureImage() {
        // The name follows the timestamp pattern yyyyMMdd_HHmmss, so two captures within the same
        // second produce the same name.
        String photoName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        File photo = new File(new File(getFilesDir(), PHOTOS), photoName);
        output = photo;
        Log.d("**cameraCheck1", String.valueOf(output));
        boolean created = false;
        Log.e("**cameraCheck1", String.valueOf(created));
        // An existing file with that name is deleted; otherwise the parent photos folder under the
        // app's internal files directory is created.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();

        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // image file path
        Uri camera_photo = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",destination);


        intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_photo);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // start camera intent
        try {
            // Request code 1 sends the result to the code 1 branches of onActivityResult. If no
            // camera app can handle the intent, the exception is ignored and nothing happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {

            // Do nothing for now
        }
    }
    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio. For 1200x800 with
     * maxSize 600, the ratio 1.5 gives 600x400. A square image takes the else branch and becomes
     * maxSize by maxSize.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    /**
     * Returns true only when every permission in permissionsCamera is already granted. Otherwise
     * it asks for the missing ones and returns false at once, without waiting for the user's
     * answer.
     */
    private boolean checkPermissionsCamera() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissionsCamera) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The permission result uses REQUEST_CAMERA as its request code.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        }
        catch (Exception e){e.printStackTrace();}
        // Also reached after any exception, which is only printed, so an error during the check is
        // reported as granted.
        return true;
    }
    /**
     * Sends the form fields and the compressed photo as one multipart POST. The wait dialog closes
     * on both the response and the error paths.
     */
    public void saveProductData(String currentInce,String reviseInce ,String subcategories,String categories,String brand) {
        try {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...");
            String url = hostFile.savePromoterIncentiveChange();
            System.out.println("url mark attd = " + url);
            VolleyMultipartRequest markAttendanceRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    response -> {
                        // response.data is the raw body, decoded here with the platform default
                        // charset.
                        String resultResponse = new String(response.data);
                        JSONObject result = null;
                        try {
                            result = new JSONObject(resultResponse);
                            // The server's msg value is shown as it is. Only an exact Success
                            // clears the form and closes the screen.
                            String status = result.getString("msg");
                            String message = status;
                            Toast.makeText(PromoterIncentiveChangeActivity.this, message, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            if (message.equals("Success")) {
                                category_autucomplete.setText("");
                          subcategory_autucomplete.setText("");
                           brand_auto.setText("");
                           currentIncentive.setText("");
                           revisedIncentive.setText("");
                           finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        System.out.println("response = " + resultResponse);
                        // Runs even when the body was not valid JSON, so the dialog closes on
                        // every response.
                        progressDialog.dismiss();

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

                    params.put("empId", empIdDb);
                    params.put("appId",""+ appIddb);
                    params.put("brand",""+ brand);
                    // onActivityResult sets filenameParam to aa.jpg before it calls optimizeImage,
                    // so it is set whenever upload is set.
                    params.put("fnImg",filenameParam);
                    params.put("category",categories);
                    params.put("subCategory",subcategories);
                    params.put("NDWDCode",NDWD_code);
                    params.put("cur_incentive",currentInce);
                    params.put("rev_incentive",reviseInce);


                    System.out.println("Paramsxxx " + params);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    // image data comes from the compressed bytes of the captured photo
                    try{
                        if (upload != null) {
                            params.put("img", new DataPart("IMG_001.jpg", bytes.toByteArray(), "image/jpeg"));

                            System.out.println("Params image= " + params);
                        }
                    } catch (Exception e) {e.printStackTrace();}
                    return params;
                }
            };
            // 60 second timeout per attempt, twice the 30 seconds used by the list requests, with
            // the default retry count and backoff.
            markAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            markAttendanceRequest.setShouldCache(false);
            // Sent through the shared singleton queue rather than a queue created for this call.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(markAttendanceRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Saves the camera output path, because the activity may be destroyed while the camera app is
     * in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (destination != null) {
            outState.putString("destination", destination.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from captureImage, which runs only on Android P and above, so the API 23
        // check passes on that path. The branch sets filenameParam, shrinks and recompresses
        // destination, and records its path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (currentAPIVersion >= 23) {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);

            }
        }
        // Code 0 comes from the camera intent launched below Android P. A cancelled capture
        // matches no branch, so upload keeps any earlier photo and it still counts for save.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {


            try {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (currentAPIVersion >= 23) {

                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);


            }
        }
    }
    /**
     * Decodes destination at reduced resolution, compresses it to JPEG quality 60 into bytes, and
     * decodes those bytes back into upload. A non-null upload tints the camera icon green. If
     * decodeFile returns null, compress throws and the catch logs the path and the exception to
     * Crashlytics.
     */
    private void optimizeImage(String filePath) {

        try {
            Bitmap bmp = decodeFile(filePath, 720);
            bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            upload= BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            if(upload!=null){
                camera_image.setColorFilter(getResources().getColor(R.color.green_save));
            }
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(filePath);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    private Bitmap decodeFile(String filePath, int targetMaxSize) {
        try {
            // Initially, decode the image bounds only
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Calculate the ideal scale factor to fit within the target size
            int scaleFactor = 1;
            // Images at or under the target on both sides keep a scale factor of 1 and are decoded
            // at full size.
            if (options.outHeight > targetMaxSize || options.outWidth > targetMaxSize) {
                // Picks the power of two nearest on a log scale to the needed shrink. For a
                // 4000x3000 image and 720, 720/4000 = 0.18, and log base 0.5 of 0.18 is about
                // 2.47, which rounds to 2. The factor is then 4 and the decode is about 1000x750,
                // which can still be above the target.
                scaleFactor = (int) Math.pow(2, (int) Math.round(Math.log(targetMaxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            // Decode bitmap with inSampleSize set to the calculated scale factor
            BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
            scaledOptions.inSampleSize = scaleFactor;
            return BitmapFactory.decodeFile(filePath, scaledOptions);

        } catch (Exception e) {
            e.printStackTrace();
            // A null here makes the compress call in optimizeImage throw, and its catch reports
            // the failure.
            return null;
        }
    }

}
