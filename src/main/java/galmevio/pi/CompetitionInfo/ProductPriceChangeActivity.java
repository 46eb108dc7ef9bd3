/*
 * Lets a signed-in user record a product price change: choose category, subcategory and brand from
 * server-fed dropdowns, enter a model number and four prices, take a photo, and post it all as one
 * multipart request. onCreate reads the stored login row, wires the views and starts the category
 * and brand downloads. Each Volley response string is kept in a field and parsed by an AsyncTask
 * whose onPostExecute builds the dropdown adapter; choosing a category starts the subcategory
 * download. The camera button writes a photo to a fixed DCIM file, and onActivityResult decodes,
 * shrinks and recompresses it into upload and sets filenameParam. Save checks the fields in order
 * and sends only once upload is set; every request that shows a dialog stores it in the one shared
 * progressDialog field.
 */
package galmevio.pi.CompetitionInfo;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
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
import com.android.volley.NetworkResponse;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the click listeners, Volley callbacks, the three
 * AsyncTasks and onActivityResult. Only the doInBackground bodies run off the main thread, and
 * they append to the three list fields.
 */
public class ProductPriceChangeActivity extends AppCompatActivity {

    /**
     * In the code here it is used only to test that a "UserLogin" row exists before the login data
     * is read.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * One reference for every "Please Wait" dialog. getJsoCategory, getSubCategoryList and
     * saveProductData each assign a new dialog here, and callbacks dismiss whichever dialog the
     * field points to at that moment.
     */
    private ProgressDialog progressDialog;
    AutoCompleteTextView category_autucomplete,subcategory_autucomplete,brand_auto;
    /**
     * These lists are filled on background threads by the AsyncTasks and then passed straight to
     * the adapters as the same list objects.
     */
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> brandList = new ArrayList<>();
    ArrayList<String> subCategoryList = new ArrayList<>();
    Button save;
    EditText mopEdit,dealer_price,model_number,mrp_edit,rrdp;
    /**
     * Raw response bodies. The Volley listener writes each one and the matching AsyncTask reads
     * it, so a second response can overwrite one that has not been parsed yet.
     */
    private String brandResponce, categoryResponse,subCategoryResponse;

    /**
     * Overwritten by every request method with that request's URL; it only matters for the logging
     * that follows.
     */
    private String modelUrl;
    /**
     * Filled from the login row in onCreate. They stay null when no "UserLogin" row exists, and
     * those nulls then go into the request parameters.
     */
    String empIdDb,appIddb,branchIddb,NDWD_code;

    private File file;
    Bitmap upload;
    /**
     * Sent as "fnImg". onActivityResult sets it either to the name of the output file (request
     * code 1) or to "IMG_001.jpg" (REQUEST_CAMERA).
     */
    private String filenameParam;
    /**
     * Built by captureImage in internal storage. The camera writes to destination instead, so only
     * the path and name of this file are used.
     */
    private File output = null;
    private static final String PHOTOS = "photos";


    String[] permissionsCamera = {android.Manifest.permission.CAMERA};
    /**
     * The value 0 serves twice: as the permission request code and as the activity request code
     * for the camera path below API 28. captureImage uses the literal 1.
     */
    int REQUEST_CAMERA = 0;
    /**
     * Read once when the activity object is constructed. onActivityResult compares it with M (API
     * 23).
     */
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * After a capture it holds either the output path or the destination path. The "group.png"
     * default is replaced on the first successful result.
     */
    public String send_capture_photo = "group.png";
    ImageView camera_image;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Holds the last JPEG bytes written by optimizeImage.
     */
    ByteArrayOutputStream bytes;

    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    Uri imageUri;
    /**
     * destination is a fixed IMG_001.jpg inside a DCIM subfolder, so each new photo replaces the
     * previous file. The click listener sets it, and captureImage and onActivityResult both depend
     * on that.
     */
    File destination, folder;

    private final HostFile hostFile = new HostFile();
    /**
     * Kept across calls so that onDestroy can stop it. The category and brand requests create a
     * fresh queue on each call, and the save request uses the singleton queue.
     */
    private RequestQueue subCategoryQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price_change);

        if (db.data_exists("UserLogin")) {
            // Reads the login record stored under key "1". Its user, app, branch and code values
            // feed every request's parameters.
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        brand_auto = findViewById(R.id.brand_auto);
        save= findViewById(R.id.save);
        model_number= findViewById(R.id.model_number);
        camera_image= findViewById(R.id.camera_image);
        mrp_edit=findViewById(R.id.mrp_edit);
        rrdp=findViewById(R.id.rrdp);
        dealer_price=findViewById(R.id.dealer_price);
        mopEdit=findViewById(R.id.mopEdit);
        category_autucomplete = findViewById(R.id.category_autucomplete);
        subcategory_autucomplete = findViewById(R.id.subcategory_autucomplete);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The drawer menu is a fragment placed into the layout's drawerFragment container.
        // Replacing it on each onCreate keeps exactly one instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Product Price Change");

        DrawerLayout drawerLayout = findViewById(R.id.my_drawer);
        // Connects the drawer to the toolbar's navigation icon. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        save.setOnClickListener(view ->
        {

            // The checks run in order and stop at the first empty field, which alone gets the
            // error. For example, if both the model number and MRP are empty, only model_number is
            // marked.
            if(mopEdit.getText().toString().equals(null) || mopEdit.getText().toString().isEmpty())
            {
                mopEdit.setError("Required ");
            }else if(category_autucomplete.getText().toString().equals(null) || category_autucomplete.getText().toString().isEmpty())
            {
                category_autucomplete.setError("Required ");
            }else if(subcategory_autucomplete.getText().toString().equals(null) || subcategory_autucomplete.getText().toString().isEmpty())
            {
                subcategory_autucomplete.setError("Required ");
            }else if(brand_auto.getText().toString().equals(null) || brand_auto.getText().toString().isEmpty())
            {
                brand_auto.setError("Required ");
            }else if(model_number.getText().toString().equals(null) || model_number.getText().toString().isEmpty())
            {
                model_number.setError("Required ");
            }else if(dealer_price.getText().toString().equals(null) || dealer_price.getText().toString().isEmpty())
            {
                dealer_price.setError("Required ");
            }else if(mopEdit.getText().toString().equals(null) || mopEdit.getText().toString().isEmpty())
            {
                mopEdit.setError("Required ");
            }else if(mrp_edit.getText().toString().equals(null) || mrp_edit.getText().toString().isEmpty())
            {
                mrp_edit.setError("Required ");
            }else if(rrdp.getText().toString().equals(null) || rrdp.getText().toString().isEmpty())
            {
                rrdp.setError("Required ");
            }else if(upload == null){
                Toast.makeText(ProductPriceChangeActivity.this, "Please click an image", Toast.LENGTH_SHORT).show();
            } else {
                // Argument order matters here: mopEdit becomes cur_mop, dealer_price becomes
                // cur_dp, mrp_edit becomes rev_mop and rrdp becomes rev_dp in the request
                // parameters.
                saveProductData(brand_auto.getText().toString(),mopEdit.getText().toString(),dealer_price.getText().toString(),model_number.getText().toString(),subcategory_autucomplete.getText().toString(),category_autucomplete.getText().toString(),mrp_edit.getText().toString(),rrdp.getText().toString());
            }

        });

        camera_image.setOnClickListener(view ->
        {
            // When permission is missing, checkPermissionsCamera starts the system prompt and
            // returns false. That tap shows "Permission Denied", and the camera opens only on a
            // later tap after the user grants access.
            if (checkPermissionsCamera()) {

                // mkdir creates only this last folder, under the public DCIM directory.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }else
                {
                    folder.exists();
                }

                // A fixed name, so every capture overwrites the same file and the request later
                // labels the image with the same name.
                destination = new File(folder, "IMG_001.jpg");

                try {
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider declared for the app. If this throws, the exception is caught
                    // and imageUri keeps its previous value, possibly null.
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",destination);
                    // Asks the media scanner to index the destination URI so the photo can appear
                    // in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(imageUri);
                    sendBroadcast(intent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Below API 28 this intent returns with REQUEST_CAMERA. From API 28 up,
                // captureImage launches with request code 1, and onActivityResult takes a
                // different branch for each code.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);
                    Intent intent = null;
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // With EXTRA_OUTPUT the camera writes the full image to destination instead of
                    // returning a thumbnail, which is why onActivityResult reads from imageUri.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Ask the camera app to open the front camera
                    intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    // These extras are not platform MediaStore constants. A camera app that does
                    // not read them simply ignores them and opens its default camera.
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        // Must run before getBrandList. It creates progressDialog, and the brand error listener
        // dismisses that field without creating its own dialog.
        getJsoCategory();

        getBrandList();
    }

    @Override
    protected void onDestroy() {
        // Only the subcategory queue is kept in a field, so it is the only queue stopped here.
        // Stopping it keeps its pending callbacks from reaching a destroyed activity.
        if (subCategoryQueue != null) {
            subCategoryQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Downloads the brand names for this app id and hands the body to BrandAsynkTast, which fills
     * brandList and builds the brand dropdown.
     */
    public void getBrandList() {
        // Each call builds a new queue. Clearing its cache and disabling caching on the request
        // means the list always comes from the server.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        MyRequestQueue.getCache().clear();

        this.modelUrl = hostFile.psr_BrandList();
        System.out.println("Url " + this.modelUrl);

        // Runs on the main thread. The list is cleared here, before the background task appends,
        // so repeated calls do not duplicate brands.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, modelUrl, (Response.Listener<String>) response -> {
            brandResponce = response;
            this.brandList.clear();
            new BrandAsynkTast().execute();

            System.out.println("brandresponce " + brandResponce);

        }, (Response.ErrorListener) error -> {
            // No dialog is shown for this request. The dialog dismissed here is the one
            // getJsoCategory created earlier.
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
                // The only parameter is appId, sent as a POST form field.
                HashMap<String, String> map = new HashMap<>();
                map.put("appId", appIddb);
                System.out.println("param = " + map);

                return map;
            }
        };
        MyStringRequest.setShouldCache(false);
        // 30 s timeout with one retry. Volley grows the timeout by timeout × multiplier, so the
        // retry waits up to 60 s, about 90 s in all.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Downloads the category names and hands the body to CategoryAsynctask, which fills
     * categoryList and attaches the category dropdown.
     */
    public void getJsoCategory() {
        // This dialog is dismissed either by CategoryAsynctask.onPostExecute or by the error
        // listener below.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        MyRequestQueue.getCache().clear();

        this.modelUrl =hostFile.getCategoryForJso();

        System.out.println("Url " + this.modelUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, modelUrl, (Response.Listener<String>) response -> {

            this.categoryResponse = response;
            System.out.println("CategoryList " + categoryResponse);
            this.categoryList.clear();
            // Parsing happens off the main thread. The dropdown is only attached once the task's
            // onPostExecute runs.
            new CategoryAsynctask().execute();

        }, (Response.ErrorListener) error -> {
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
                HashMap<String, String> map = new HashMap<>();
                map.put("appId", appIddb);
                System.out.println("param = " + map);

                return map;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Called when a category is picked. It fetches that category's subcategories, and
     * SubCategoryListAsynk replaces the subcategory dropdown with the result.
     */
    public void getSubCategoryList(String cat) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // The queue is created lazily on first use and then reused, so onDestroy has a single
        // queue to stop.
        if (subCategoryQueue == null) {
            subCategoryQueue = Volley.newRequestQueue(this);
        }
        subCategoryQueue.getCache().clear();

        this.modelUrl = hostFile.getSubCategoryJso();

        System.out.println("Url " + this.modelUrl);

        // Captured for getParams, which Volley calls later, after this method has returned.
        String finalCat = cat;
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, modelUrl, (Response.Listener<String>) response ->
        {

            this.subCategoryResponse = response;
            System.out.println("subCategoryResponse" + subCategoryResponse);
            this.subCategoryList.clear();
            // Clears any subcategory typed or picked under the previous category before the new
            // list arrives.
            subcategory_autucomplete.setText("");

            new SubCategoryListAsynk().execute();

        }, (Response.ErrorListener) error -> {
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
                HashMap<String, String> map = new HashMap<>();

                // The category name is sent as typed or picked, together with appId.
                map.put("category", finalCat);
                map.put("appId", appIddb);
                System.out.println("param = " +map);

                return map;
            }
        };
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        subCategoryQueue.add(MyStringRequest);
    }

    /**
     * Builds and queues the multipart save request. Text fields go in getParams and the photo goes
     * in getByteData. The reply's "msg" is shown as a toast, and the form is cleared only on
     * "Success".
     */
    public void saveProductData(String brand, String cur_mop, String cur_dp, String modelno, String subCategory, String category, String rev_mop, String rev_dp) {
        try {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...");
            String url = hostFile.saveNewProductPriceChange();

            System.out.println("url mark attd = " + url);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // Converts the raw reply bytes to a String using the platform default charset
                    // before JSON parsing.
                    String resultResponse = new String(response.data);

                    try {
                        JSONObject result = new JSONObject(resultResponse);
                        // If "msg" is missing or the body is not JSON, a JSONException skips the
                        // toast and the clearing. The dismiss after the catch still closes the
                        // dialog.
                        String msg = result.getString("msg");

                        Toast.makeText(ProductPriceChangeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // The match is exact and case-sensitive. Only the text fields are cleared;
                        // upload and filenameParam keep their values, so the next save passes the
                        // photo check without a new capture.
                        if(msg.equals("Success"))
                        {
                            category_autucomplete.setText("");
                            subcategory_autucomplete.setText("");
                            brand_auto.setText("");
                            dealer_price.setText("");
                            model_number.setText("");
                            mopEdit.setText("");
                            rrdp.setText("");
                            mrp_edit.setText("");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    System.out.println("response = " + resultResponse);
                    progressDialog.dismiss();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Login values come from onCreate and stay null if no login row was stored.
                    params.put("empId", empIdDb);
                    params.put("appId", appIddb + "");
                    params.put("brand", brand + "");
                    // Carries the captured file's name, while the image part below is always
                    // labelled IMG_001.jpg.
                    params.put("fnImg", filenameParam);
                    params.put("category", category);
                    params.put("subCategory", subCategory);
                    params.put("modelNo", modelno);
                    params.put("NDWDCode", NDWD_code);
                    params.put("cur_dp", cur_dp);
                    params.put("cur_mop", cur_mop);
                    params.put("rev_mop", rev_mop);
                    params.put("rev_dp", rev_dp);

                    System.out.println("Paramsxxx " + params);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> byteData = new HashMap<>();

                    try {
                        if (upload != null) {
                            byteData.put("img", new VolleyMultipartRequest.DataPart("IMG_001.jpg", AppHelper.getfile(ProductPriceChangeActivity.this, upload), "image/jpeg"));
                            System.out.println("Params image= " + byteData);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return byteData;
                }
            };
            // 60 s timeout with one retry. With multiplier 1 the retry may wait 120 s, so the
            // dialog can stay up for about three minutes.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
            volleyMultipartRequest.setShouldCache(false);

            // Uses the app-wide singleton queue, which onDestroy does not stop.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses categoryResponse into categoryList off the main thread. On the main thread it then
     * attaches the category adapter and the pick and focus listeners.
     */
    class CategoryAsynctask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if parsing throws before assignment. onPostExecute compares with
         * "Y".equalsIgnoreCase(status), which is false for null, so no adapter is set in that
         * case.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(categoryResponse);
                this.status = jsonObject.getString("status");

                // Both "Y" and "y" count as success. Any other status leaves the list empty.
                if (this.status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        String data = jsonObject2.getString("category");

                        // An entry without "category" throws. The catch ends the loop, and entries
                        // added before it stay in the list.
                        categoryList.add(data);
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
            // Runs whether or not parsing succeeded, so the dialog from getJsoCategory always
            // closes once the response has arrived.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // Not a copy: the adapter works on categoryList itself.
                ArrayList<String> tempList = categoryList;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ProductPriceChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, tempList ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // Position 0 is whatever category the server listed first, because no
                        // placeholder entry is added here.
                        if (position == 0) {
                            // First item is shown in gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        // getView styles the text shown in the field itself; getDropDownView
                        // styles the rows of the open list.
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mView;
                    }
                };



                category_autucomplete.setAdapter(arrayAdapter);
                // A tap shows the whole list. A threshold of 1 makes typing filter the list from
                // the first character.
                category_autucomplete.setOnClickListener(view -> category_autucomplete.showDropDown());
                category_autucomplete.setThreshold(1);
                // Picking a category sets the text and immediately requests that category's
                // subcategories.
                category_autucomplete.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedCategory = null;
                    if (item instanceof String) {
                        selectedCategory = (String) item;
                    }
                    category_autucomplete.setText(selectedCategory);

                    getSubCategoryList(selectedCategory);


                });

                // When focus leaves the field, the typed text must exactly equal one of the
                // adapter's current entries. Otherwise the field is rejected.
                category_autucomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selectedCategory = category_autucomplete.getText().toString();
                        ListAdapter adapter = category_autucomplete.getAdapter();
                        int i = 0;
                        // Linear, case-sensitive search. For example, with entries [TV, AC] and
                        // text "tv", no entry matches, i reaches 2, and the check below fires.
                        for (i = 0; i < adapter.getCount(); i++) {
                            if (selectedCategory.compareTo(adapter.getItem(i).toString()) == 0) {
                                break;
                            }
                        }
                        // i equals the count only when the loop ran to the end without a break,
                        // meaning nothing matched.
                        if (i == adapter.getCount()) {
                            Toast.makeText(ProductPriceChangeActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                            category_autucomplete.setText("");
                            // The subcategory is cleared too, because it was chosen under the
                            // rejected category.
                            subcategory_autucomplete.setText("");
                        }
                    }

                });
            }

        }
    }

    /**
     * Parses subCategoryResponse into subCategoryList and attaches the subcategory adapter,
     * rebuilding it each time a category is picked.
     */
    class SubCategoryListAsynk extends AsyncTask<Void, Void, Void> {

        /**
         * subcategory holds only the entry being parsed. The list is what the adapter uses.
         */
        String status, subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(subCategoryResponse);
                this.status = jsonObject.getString("status");

                if (this.status.equalsIgnoreCase("Y")) {
                    // Names are read from the "subCategory" field of each object in
                    // "listPCSSubCategory".
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSSubCategory");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        this.subcategory = jsonObject2.getString("subCategory");

                        subCategoryList.add(subcategory);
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
            // Closes the dialog that getSubCategoryList showed, whatever the parse result.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> tempList = subCategoryList;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ProductPriceChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, tempList ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // First item is shown in gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mView;
                    }
                };



                subcategory_autucomplete.setAdapter(arrayAdapter);
                subcategory_autucomplete.setOnClickListener(view -> subcategory_autucomplete.showDropDown());
                subcategory_autucomplete.setThreshold(1);
                // Picking a subcategory only sets the text. No further request follows.
                subcategory_autucomplete.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedCategory = null;
                    if (item instanceof String) {
                        selectedCategory = (String) item;
                    }
                    subcategory_autucomplete.setText(selectedCategory);


                });

                // Same exact-match test as for category, but only the subcategory field is cleared
                // on a miss.
                subcategory_autucomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selectedCategory = subcategory_autucomplete.getText().toString();
                        ListAdapter adapter = subcategory_autucomplete.getAdapter();
                        int i = 0;
                        for (i = 0; i < adapter.getCount(); i++) {
                            if (selectedCategory.compareTo(adapter.getItem(i).toString()) == 0) {
                                break;
                            }
                        }
                        if (i == adapter.getCount()) {
                            Toast.makeText(ProductPriceChangeActivity.this, "Subcategory not found.", Toast.LENGTH_SHORT).show();
                            subcategory_autucomplete.setText("");
                        }
                    }

                });

            }

        }
    }

    /**
     * Parses brandResponce into brandList and attaches the brand adapter. Unlike the other two
     * tasks, it shows and dismisses no dialog.
     */
    public class BrandAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {


                // The inner catch handles malformed JSON. The outer catch takes any other runtime
                // exception, so a failure at worst leaves the list partly filled.
                try {
                    JSONObject jsonObject = new JSONObject(brandResponce);
                    this.status = jsonObject.getString("status");

                    if (status.equalsIgnoreCase("Y")) {
                        // Each element is taken with toString. A plain string array gives the
                        // names directly, while an object element would appear as its JSON text.
                        JSONArray jsonArray = jsonObject.getJSONArray("listMarketInfoBrand");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            Object data = jsonArray.get(i);
                            String jStr = data.toString();


                            brandList.add(jStr);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With a status other than Y, no adapter is attached and the brand field offers no
            // suggestions.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayList<String> tempList = brandList;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ProductPriceChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, tempList ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // First item is shown in gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mView;
                    }
                };



                brand_auto.setAdapter(arrayAdapter);
                brand_auto.setOnClickListener(view -> brand_auto.showDropDown());
                brand_auto.setThreshold(1);
                brand_auto.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedCategory = null;
                    if (item instanceof String) {
                        selectedCategory = (String) item;
                    }
                    brand_auto.setText(selectedCategory);


                });
                // Brand is rejected on focus loss when it matches no current entry exactly. Only
                // the brand field is cleared.
                brand_auto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selectedCategory = brand_auto.getText().toString();
                        ListAdapter adapter = brand_auto.getAdapter();
                        int i = 0;
                        for (i = 0; i < adapter.getCount(); i++) {
                            if (selectedCategory.compareTo(adapter.getItem(i).toString()) == 0) {
                                break;
                            }
                        }
                        if (i == adapter.getCount()) {
                            Toast.makeText(ProductPriceChangeActivity.this, "Brand not found.", Toast.LENGTH_SHORT).show();
                            brand_auto.setText("");
                        }
                    }

                });
            }

        }
    }


    /**
     * Handles both camera paths. Request code 1 comes from captureImage on API 28 and up, and
     * REQUEST_CAMERA (0) comes from the direct intent below API 28.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The camera wrote to destination, so the photo is read through a content URI for that
        // file.
        if(requestCode == 1 && resultCode == RESULT_OK && currentAPIVersion >= Build.VERSION_CODES.M)
        {

            Intent play_captured_photos = new Intent(Intent.ACTION_VIEW);
            Log.d("**cameraCheck2", output + "");

            Uri picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", destination);

            send_capture_photo = output + "";


            Bitmap bmp = null;
            // try-with-resources closes the stream. An IOException, such as a missing file, leaves
            // bmp null, so upload becomes null and the photo check on save fails.
            try (InputStream iStream = getContentResolver().openInputStream(picUri)) {
                bmp = BitmapFactory.decodeStream(iStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int width = 300;

            // Longest side 300 pixels. The optimizeImage call in the second request-code-1 block
            // below then replaces this bitmap when it succeeds.
            upload = bmp != null ? getResizedBitmap(bmp, width) : null;


            play_captured_photos.setDataAndType(picUri, "image/jpeg");
            play_captured_photos.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            file = new File(send_capture_photo);
            String camera_image_url = file.getAbsolutePath();

            System.out.println("file = " + file);

            // The name comes from output (JPEG_ plus date and time), not from the IMG_001.jpg file
            // the camera actually wrote.
            filenameParam = file.getName().trim();

            Log.d("***filenameParam", filenameParam + "");
            Log.d("***camera_image_url", camera_image_url);


            // The green tint on the camera icon is the only visible sign that a photo is ready.
            if (upload != null ){
                camera_image.setColorFilter(getResources().getColor(R.color.green_save));}


        }

        // Below API 28 path: the photo is read back from imageUri, which points at destination.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {

            try {
                // createNewFile does nothing if the camera already created the file. It only
                // returns false.
                destination.createNewFile();
                Bitmap bmp;
                // If decoding returns null, getResizedBitmap throws on the null bitmap. The outer
                // catch then leaves upload and filenameParam as they were.
                try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                    bmp = BitmapFactory.decodeStream(imageStream);
                }
                int width = 300;

                upload = getResizedBitmap(bmp, width);

                // The same fixed name as the destination file.
                filenameParam = "IMG_001.jpg";

                // Recompresses the DCIM file and replaces upload with the up-to-720-pixel result.
                // If optimization fails, upload keeps the 300-pixel bitmap.
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = destination + "";


                if (upload != null ){
                    camera_image.setColorFilter(getResources().getColor(R.color.green_save));}

             }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Runs after the first request-code-1 block for the same result, so its optimizeImage call
        // overrides the upload value set above.
        if (requestCode == 1 && resultCode == RESULT_OK && currentAPIVersion >= Build.VERSION_CODES.M) {
            send_capture_photo = output + "";
            file = new File(send_capture_photo);
            // With no returned data, or with a data string, the file at destination is optimized,
            // since that is where the camera wrote the photo.
            if (data != null) {
                String path = data.getDataString();
                android.content.ClipData clipData = data.getClipData();
                if (clipData != null) {
                    Uri[] uriArray = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        android.content.ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        uriArray[i] = uri;
                    }
                }

                if (path != null) {
                    optimizeImage(destination.getAbsolutePath());
                }
            } else {
                optimizeImage(destination.getAbsolutePath());

            }
            // Set again to the output name, so fnImg keeps the JPEG_ date and time name on this
            // path.
            filenameParam = file.getName().trim();

        }
    }

    /**
     * Needs destination to be set already, which the camera click listener does just before
     * calling this. The timestamped output file supplies only the name sent to the server.
     */
    public void captureImage() {
        // Date and time in the default locale, giving one distinct name per second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "JPEG_" + timeStamp + ".jpg";
        output = new File(new File(getFilesDir(), PHOTOS), fileName);


        Log.d("**cameraCheck1",output + "");
        Log.e("**cameraCheck1","false");


        // Removes an older file with the same name, or otherwise creates the photos folder.
        // Nothing is written to output afterwards.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }

        // The URI points at destination, not output, so the camera saves into the DCIM file.
        Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",destination);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Grants the camera app write access to the content URI so it can save the photo there.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no camera app handles the intent, the exception is swallowed and nothing further
            // happens.
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            // No camera app available; nothing to do
        }

    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio. For example,
     * 4000×3000 with 300 gives ratio 1.33, width 300 and height 225; 3000×4000 gives 225×300; a
     * square goes through the else branch and becomes 300×300.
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
     * Collects every camera permission not yet granted and requests them together. It returns true
     * only when nothing was missing, or when the check itself threw.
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
                // Returns false right after the request, without waiting for the user's answer.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shrinks the image at url, recompresses it as JPEG at quality 60, and writes the bytes back
     * over the same file. upload becomes the bitmap decoded from exactly those bytes.
     */
    private void optimizeImage(String url) {
        try {
            Bitmap bitmapOptimized = null;
            // If decodeFile returns null, compress throws a NullPointerException. The catch then
            // logs the path and the exception to Crashlytics and leaves the file and upload
            // unchanged.
            Bitmap bitmap = decodeFile(url, 720);
            bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            InputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());
            // Decoding the compressed bytes makes upload match what was written to disk, not the
            // larger decoded bitmap.
            bitmapOptimized = BitmapFactory.decodeStream(inputStream);
            upload = bitmapOptimized;
            // Overwrites the original photo in place, so the full-size capture is not kept.
            FileOutputStream out = new FileOutputStream(url);
            out.write(bytes.toByteArray());
            out.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(url);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Decodes the file with a power-of-two sample size that brings its longest side near maxSize.
     * It returns null if decoding fails.
     */
    private Bitmap decodeFile(final String f, final int maxSize) {
        Bitmap b = null;
        try {

            // Decode image size
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f, o);
            int scale = 1;
            if (o.outHeight > maxSize || o.outWidth > maxSize) {
                // The exponent is the rounded log base 0.5 of maxSize divided by the longest side.
                // For example, 4000 pixels with 720: 720/4000 = 0.18, log(0.18)/log(0.5) ≈ 2.47,
                // which rounds to 2, so scale = 4 and the result is about 1000 pixels. An image at
                // or below 720 keeps scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(maxSize / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            // Decode with inSampleSize
            final BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 4 keeps every fourth pixel in each direction, so the decode uses about
            // one sixteenth of the full memory.
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeFile(f, o2);


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // null when the bounds pass or the real decode fails, or when the file cannot be read.
        return b;
    }

}
