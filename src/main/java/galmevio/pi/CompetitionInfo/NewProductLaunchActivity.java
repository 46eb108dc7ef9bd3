/*
 * Runs a form screen that collects a product's category, subcategory, brand, model number, MOP,
 * dealer price, remarks and a camera photo, then posts them as one multipart request. On creation
 * it loads the logged-in user's ids from the local database and fires two POST requests, one for
 * the category list and one for the brand list. Each Volley callback stores the raw response in a
 * field and starts an AsyncTask, which parses it off the UI thread and then attaches an adapter to
 * the matching autocomplete field. Choosing a category fetches its subcategories the same way. A
 * capture is written to the shared destination file, and onActivityResult shrinks and recompresses
 * it into upload and bytes, which the save button needs before it submits.
 */
package galmevio.pi.CompetitionInfo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import galmevio.pi.AllDialogBox.InterNetDialogBox;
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

public class NewProductLaunchActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    ImageView camera_image;
    String filePath;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    private ProgressDialog progressDialog;
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> brandList = new ArrayList<>();
    ArrayList<String> subCategoryList = new ArrayList<>();
    /**
     * Raw JSON bodies handed from each Volley success callback to its AsyncTask; the task reads
     * the field after the callback has written it, so each field holds only the latest response.
     */
    private String categoryResponse, brandResponce, subCategoryResponse;
    private String modelUrl;
    /**
     * Starts as a placeholder name and becomes the captured file's path once a photo result
     * arrives.
     */
    public String send_capture_photo = "group.png";
    /**
     * Captured once when the activity object is built, so it holds the device's API level for the
     * life of the screen.
     */
    int currentAPIVersion = Build.VERSION.SDK_INT;
    Button save;
    EditText model_number, mopEdit, dealer_price, remark;
    File folder, destination;
    ImageView preview;

    Uri imageUri;

    AutoCompleteTextView category_autocomplete, subcategory_autucomplete, brand_name;
    /**
     * Holds the JPEG data compressed by optimizeImage; saveProductData sends these bytes as the
     * image part, so it must be filled before a save.
     */
    ByteArrayOutputStream bytes;

    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    private static final String PHOTOS = "photos";

    /**
     * Non-null only after optimizeImage has decoded a capture; the save button refuses to submit
     * while this is null.
     */
    Bitmap upload;
    /**
     * Filled from the stored login row in onCreate; if no login row exists they stay null and are
     * sent that way in every request.
     */
    String empIdDb, appIddb, branchIddb, NDWD_code;
    String NewProductLaunchSaveResponseFromVolly;
    /**
     * Sent as the fnImg parameter; it is set only when a capture result comes back.
     */
    private String filenameParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_launch);
        remark = findViewById(R.id.remark);
        camera_image = findViewById(R.id.camera_image);
        save = findViewById(R.id.save);
        preview = findViewById(R.id.preview);
        model_number = findViewById(R.id.model_number);
        mopEdit = findViewById(R.id.mop);
        dealer_price = findViewById(R.id.dealer_price);
        remark = findViewById(R.id.remark);
        category_autocomplete = findViewById(R.id.category_autucomplete);
        subcategory_autucomplete = findViewById(R.id.subcategory_autucomplete);
        brand_name = findViewById(R.id.brand_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("New Product Launch");
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.my_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Reads row "1" only when the UserLogin table has data, so every request on this screen
        // depends on a prior login.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // The category call must come first: it creates progressDialog, and the brand request's
        // error handler dismisses that same dialog because getBrandList never shows one of its
        // own.
        getJsoCategory();
        getBrandList();
        save.setOnClickListener(view -> {


            // Fields are checked in screen order and the chain stops at the first empty one, so
            // only one error shows per tap; text of spaces counts as filled because only isEmpty
            // decides.
            if (mopEdit.getText().toString().equals(null) || mopEdit.getText().toString().isEmpty()) {
                mopEdit.setError("Required ");
            } else if (category_autocomplete.getText().toString().equals(null) || category_autocomplete.getText().toString().isEmpty()) {
                category_autocomplete.setError("Required ");
            } else if (subcategory_autucomplete.getText().toString().equals(null) || subcategory_autucomplete.getText().toString().isEmpty()) {
                subcategory_autucomplete.setError("Required ");
            } else if (brand_name.getText().toString().equals(null) || brand_name.getText().toString().isEmpty()) {
                brand_name.setError("Required ");
            } else if (model_number.getText().toString().equals(null) || model_number.getText().toString().isEmpty()) {
                model_number.setError("Required ");
            } else if (dealer_price.getText().toString().equals(null) || dealer_price.getText().toString().isEmpty()) {
                dealer_price.setError("Required ");
            } else if (remark.getText().toString().equals(null) || remark.getText().toString().isEmpty()) {
                remark.setError("Required ");
            } else if (upload == null) {

                Toast.makeText(this, "Please click an image", Toast.LENGTH_SHORT).show();
            } else {

                // Argument order follows saveProductData's signature (brand, mop, remarks, dp,
                // modelno, subCategory, category), not the order the fields were checked in.
                saveProductData(brand_name.getText().toString(), mopEdit.getText().toString(), remark.getText().toString(),
                        dealer_price.getText().toString(), model_number.getText().toString(), subcategory_autucomplete.getText().toString()
                        , category_autocomplete.getText().toString());
            }
        });

        camera_image.setOnClickListener(view -> {
            // When permission is missing the check asks for it and returns false, so this tap only
            // shows the toast and the user taps again once permission is granted.
            if (checkPermissionsCamera()) {

                // mkdir creates only the last folder level, which is enough because the public
                // DCIM directory is the parent.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                } else {
                    folder.exists();
                }
                // Every capture uses the same file name, so a new photo overwrites the last one;
                // destination is what captureImage and onActivityResult read later.
                destination = new File(folder, "IMG_001.jpg");
                try {

                    // getUriForFile throws if no FileProvider with this authority covers the path;
                    // the catch then leaves imageUri at its previous value, which is null on the
                    // first tap.
                    imageUri = FileProvider.getUriForFile(NewProductLaunchActivity.this, getApplicationContext().getPackageName() + ".provider", destination);
                    Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    i.setData(imageUri);
                    sendBroadcast(i);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Below API 28 the camera is launched here with request code REQUEST_CAMERA (0);
                // from API 28 on, captureImage launches it with request code 1, and
                // onActivityResult handles both codes the same way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

                    System.out.println("XXXX image destination = " + destination);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // These camera-facing extras are not MediaStore constants; a camera app that
                    // does not read them simply ignores them.
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            } else {
                Toast.makeText(NewProductLaunchActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Although declared after onCreate, this field gets its value when the object is built, so it
     * is already 0 when any listener uses it. The same code is used for the permission request and
     * for the pre-API-28 capture.
     */
    int REQUEST_CAMERA = 0;

    /**
     * Gathers every permission in permissionsCamera that is not yet granted and asks for all of
     * them in one request. Returns true only when nothing was missing; if the check itself throws,
     * the exception is printed and true is returned.
     */
    private boolean checkPermissionsCamera() {
        try {
            List<String> listPermissionsCamera = new ArrayList<>();
            for (String permission : permissionsCamera) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsCamera.add(permission);
                }
            }
            if (!listPermissionsCamera.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsCamera.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    String[] permissionsCamera = {Manifest.permission.CAMERA};

    /**
     * Fetches the brand list for this app id. A new request queue is built for each call and
     * stopped in both callbacks, so no queue outlives its request. On success the body goes to
     * brandResponce and BrandAsynkTast parses it. brandList is cleared first so a repeat call does
     * not duplicate entries.
     */
    public void getBrandList() {
        RequestQueue queue = Volley.newRequestQueue(NewProductLaunchActivity.this);
        queue.getCache().clear();
        modelUrl = hostFile.psr_BrandList();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                modelUrl,
                response -> {
                    brandResponce = response;
                    brandList.clear();
                    new BrandAsynkTast().execute();
                    System.out.println("brandresponce " + response);
                    queue.stop();
                },
                error -> {
                    queue.stop();
                    progressDialog.dismiss();
                    // In Volley NoConnectionError is a subclass of NetworkError, so it has to be
                    // tested before NetworkError or a lost connection would show the generic
                    // network dialog.
                    if (error instanceof com.android.volley.ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "server_error");
                    } else if (error instanceof com.android.volley.NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "");
                    } else if (error instanceof com.android.volley.AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "authentication");
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "time_out");
                    } else if (error instanceof com.android.volley.NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "network_error");
                    } else if (error instanceof com.android.volley.ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "parse");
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
        // The first attempt waits 30 s; with Volley's default single retry and multiplier 1 the
        // retry waits 30 + 30 × 1 = 60 s, so a failure can take about 90 s to reach the error
        // handler.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Shows the wait dialog and then requests the category list for this app id. The dialog stays
     * up until CategoryAsynctask finishes or the error handler dismisses it. Errors appear as
     * short toasts rather than the dialog box used by the brand and save requests.
     */
    public void getJsoCategory() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(NewProductLaunchActivity.this);
        queue.getCache().clear();
        modelUrl = hostFile.getCategoryForJso();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                modelUrl,
                response -> {
                    categoryResponse = response;
                    System.out.println("CategoryList " + response);
                    categoryList.clear();
                    new CategoryAsynctask().execute();
                    queue.stop();
                },
                error -> {
                    queue.stop();
                    progressDialog.dismiss();
                    if (error instanceof com.android.volley.ServerError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.AuthFailureError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.NetworkError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.ParseError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Requests the subcategories of one category; it is called when a category is picked from the
     * drop-down. It assigns a new dialog to progressDialog, which SubCategoryListAsynk dismisses
     * when it is done.
     */
    public void getSubCategoryList(String category) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(NewProductLaunchActivity.this);
        queue.getCache().clear();
        modelUrl = hostFile.getSubCategoryJso();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                modelUrl,
                response -> {
                    subCategoryResponse = response;
                    System.out.println("subCategoryResponse" + response);
                    subCategoryList.clear();
                    // Clears any subcategory left from a previously chosen category before the new
                    // list is parsed.
                    subcategory_autucomplete.setText("");
                    new SubCategoryListAsynk().execute();
                    queue.stop();
                },
                error -> {
                    queue.stop();
                    progressDialog.dismiss();
                    if (error instanceof com.android.volley.ServerError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.NoConnectionError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.AuthFailureError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.NetworkError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof com.android.volley.ParseError) {
                        error.printStackTrace();
                        Toast.makeText(NewProductLaunchActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category", category);
                params.put("appId", appIddb);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Timestamped path under the app's private photos folder, rebuilt on each captureImage call.
     */
    private File output = null;

    /**
     * Used from API 28 on. It prepares the private photos folder and removes any file with the
     * same timestamped name. The camera intent still writes to destination, so the click handler
     * must have set destination before this runs.
     */
    public void captureImage() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = "JPEG_" + timeStamp + ".jpg";
        output = new File(new File(getFilesDir(), PHOTOS), imageName);
        Log.d("**cameraCheck1", String.valueOf(output));
        Log.e("**cameraCheck1", "false");
        if (output.exists()) output.delete();
        else output.getParentFile().mkdirs();
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NewProductLaunchActivity.this, getApplicationContext().getPackageName() + ".provider", destination));
        // The camera app writes into our content URI, so it needs write access to it.
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 1 is the one onActivityResult checks for this path; if no camera app
            // exists nothing happens and upload keeps its old value.
            startActivityForResult(i, 1);
        } catch (ActivityNotFoundException e) {
            // No app installed to take photos
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes only from captureImage, which runs only on API 28 and up, so the API 23
        // check always passes on this path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);
            }
        }
        // Code REQUEST_CAMERA (0) comes from the pre-API-28 capture. optimizeImage reads
        // destination again and refreshes upload and bytes, and the path is kept in
        // send_capture_photo.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);
            }
        }
    }

    /**
     * Shows the wait dialog and sends the form through the shared VolleySingleton queue as a
     * multipart POST. The text fields go as form parameters, together with the login ids and
     * fnImg, and the compressed photo goes as a file part. The response body is stored and
     * NewProductLaunchSaveAsync dismisses the dialog and reacts to it.
     */
    public void saveProductData(final String brand, final String mop, final String remarks, final String dp, final String modelno, final String subCategory, final String category) {

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        String url = hostFile.saveNewProductLaunch();
        System.out.println("url mark attd = " + url);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                url,
                response -> {

                    // The multipart response arrives as raw bytes and is decoded with the
                    // platform's default charset before being parsed as JSON.
                    String resultResponse = new String(response.data);
                    System.out.println("response = " + resultResponse);
                    NewProductLaunchSaveResponseFromVolly = resultResponse;
                    new NewProductLaunchSaveAsync().execute();
                }, error -> {
            // Dismisses the dialog this method showed and maps the Volley error type to a key for
            // InterNetDialogBox; NoConnectionError is tested before its parent NetworkError.
            progressDialog.dismiss();
            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "");
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "time_out");
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(NewProductLaunchActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("empId", empIdDb);
                map.put("appId", appIddb);
                map.put("brand", brand);
                map.put("fnImg", filenameParam);
                map.put("category", category);
                map.put("subCategory", subCategory);
                map.put("modelNo", modelno);
                map.put("NDWDCode", NDWD_code);
                map.put("dp", dp);
                map.put("mop", mop);
                map.put("remarks", remarks);

                System.out.println("Paramsxxx " + map);
                return map;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    if (upload != null) {
                        // bytes is the JPEG stream that optimizeImage wrote at quality 60, so the
                        // uploaded image matches the downscaled, recompressed bitmap kept in
                        // upload.
                        params.put("img", new DataPart("IMG_001.jpg", bytes.toByteArray(), "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // A multipart upload gets a 60 s first attempt; with the default single retry and
        // multiplier 1, the retry waits 120 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Scales the image to fit a bitmapWidth-by-bitmapWidth box while keeping its aspect ratio: the
     * longer side becomes bitmapWidth. For example, 4000×3000 with 720 gives ratio 1.333 and a
     * result of 720×540, and 3000×4000 gives ratio 0.75 and 540×720. A square image goes through
     * the else branch and becomes 720×720.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        int width = image.getWidth();
        int height = image.getHeight();

        float ratioBitmap = (float) width / (float) height;

        int finalWidth = bitmapWidth;
        int finalHeight = bitmapWidth;
        if (ratioBitmap > 1) {
            finalHeight = (int) ((float) bitmapWidth / ratioBitmap);
        } else {
            finalWidth = (int) ((float) bitmapWidth * ratioBitmap);
        }
        image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        return image;
    }

    /**
     * Downsamples the file to about 720 px, compresses it to JPEG at quality 60 into a new bytes
     * stream, then decodes those bytes back so upload matches exactly what will be sent. On any
     * failure the path and the exception are logged to Crashlytics, and this.upload is not
     * reassigned.
     */
    private void optimizeImage(String filePath) {
        try {

            // This local shadows the field of the same name, so the field changes only through the
            // explicit assignment below.
            Bitmap upload = decodeFile(filePath, 720);
            bytes = new ByteArrayOutputStream();
            upload.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            this.upload = upload;
        if (upload != null) {
            // Tints the camera button green as a sign that a photo is ready to be sent.
            camera_image.setColorFilter(getResources().getColor(R.color.green_save));

        }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(filePath);
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Decodes the image with a power-of-two inSampleSize chosen from its larger side. If the file
     * cannot be read, outWidth and outHeight come back as -1, the scale stays 1, and the final
     * decode returns null. Any exception is printed and the method returns null.
     */
    private Bitmap decodeFile(String path, int DESIREDWIDTH) {
        Bitmap scaledBitmap = null;

        try {
            // Read only the image bounds, without decoding the pixels
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int REQUIRED_SIZE = DESIREDWIDTH;

            int tempHeight = options.outHeight;
            int tempWidth = options.outWidth;
            // Scale by powers of two to use less memory; may cause pixelation
            int scale = 1;

            if (tempHeight > REQUIRED_SIZE || tempWidth > REQUIRED_SIZE) {
                // Computes log base 2 of (largest side / REQUIRED_SIZE), rounded. For 4000×3000
                // and 720 this is log2(5.56) ≈ 2.47, which rounds to 2, so the scale is 4 and the
                // decoded size is 1000×750. Because of the rounding, the result can still be
                // larger than the requested size.
                final int heightRatio = (int) Math.round(Math.log(REQUIRED_SIZE / (double) Math.max(tempHeight, tempWidth)) / Math.log(0.5));
                scale = (int) Math.pow(2, heightRatio);
            }

            // Decode with inSampleSize
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inSampleSize = scale;
            scaledBitmap = BitmapFactory.decodeFile(path, scaleOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Parses the save response on a background thread and reacts on the UI thread. msg keeps
     * "Parse error" when the body is not JSON or has no msg field, so that text is what the toast
     * shows in that case.
     */
    public class NewProductLaunchSaveAsync extends AsyncTask<Void, Void, Void> {

        String msg = "Parse error";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonParentObjects;
                jsonParentObjects = new JSONObject(NewProductLaunchSaveResponseFromVolly);
                msg = jsonParentObjects.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Only an exact, case-sensitive "Success" counts as saved; the fields are cleared and
            // the screen closes. Any other server message is shown as it stands and the form stays
            // filled so the user can try again.
            if (msg.equals("Success")) {
                Toast.makeText(NewProductLaunchActivity.this, "New Product Launch has been saved successfully", Toast.LENGTH_SHORT).show();
                category_autocomplete.setText("");
                subcategory_autucomplete.setText("");
                brand_name.setText("");
                dealer_price.setText("");
                model_number.setText("");
                mopEdit.setText("");
                remark.setText("");
                finish();
            } else {
                Toast.makeText(NewProductLaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Turns subCategoryResponse into subCategoryList and attaches it to the subcategory field. The
     * list was cleared in the Volley callback before this task started, so it holds only the
     * chosen category's items.
     */
    public class SubCategoryListAsynk extends AsyncTask<Void, Void, Void> {

        String subcategory, status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonParentObjects;
                jsonParentObjects = new JSONObject(subCategoryResponse);
                status = jsonParentObjects.getString("status");
                // The status check is case-insensitive, so "y" is accepted too; on any other
                // status the list stays empty and no new adapter is set.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray Array = jsonParentObjects.getJSONArray("listPCSSubCategory");
                    for (int arraylength = 0; arraylength < Array.length(); arraylength++) {
                        JSONObject json = Array.getJSONObject(arraylength);
                        subcategory = json.getString("subCategory");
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
            // This dismisses the dialog created by getSubCategoryList, whether or not parsing
            // succeeded.
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                ArrayAdapter charityAdapter = new ArrayAdapter<String>(NewProductLaunchActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, subCategoryList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // The first drop-down entry is drawn gray and every other entry uses the
                        // black_54_percont color.
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }


                    // Has no @Override, but its signature matches ArrayAdapter.getView, so it
                    // still replaces how the closed field's text is drawn.
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }


                };
                subcategory_autucomplete.setAdapter(charityAdapter);
                // A tap opens the full list, and a threshold of 1 starts filtering after one typed
                // character.
                subcategory_autucomplete.setOnClickListener(view -> subcategory_autucomplete.showDropDown());

                subcategory_autucomplete.setThreshold(1);
                subcategory_autucomplete.setOnItemClickListener((parent, view, position, id) -> {

                    Object item = parent.getItemAtPosition(position);
                    String text = null;
                    if (item instanceof String) {
                        text = (String) item;
                    }

                    subcategory_autucomplete.setText(text);
                });
                // On losing focus the text must equal an adapter entry exactly, case included, or
                // it is cleared with a toast. An empty field also fails unless the list contains
                // an empty string.
                subcategory_autucomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = subcategory_autucomplete.getText().toString();
                        ListAdapter adapter = subcategory_autucomplete.getAdapter();
                        boolean matchFound = false;
                        for (int position = 0; position < adapter.getCount(); position++) {
                            String adapterText = adapter.getItem(position).toString();
                            if (enteredText.compareTo(adapterText) == 0) {
                                matchFound = true;
                                break;
                            }
                        }
                        if (!matchFound) {
                            Toast.makeText(NewProductLaunchActivity.this, "Subcategory not found.", Toast.LENGTH_SHORT).show();
                            subcategory_autucomplete.setText("");
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses categoryResponse into categoryList and wires the category field. It also ends the
     * wait dialog that getJsoCategory opened when the screen started.
     */
    public class CategoryAsynctask extends AsyncTask<Void, Void, Void> {

        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonParentObjects;
                jsonParentObjects = new JSONObject(categoryResponse);
                status = jsonParentObjects.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray Array = jsonParentObjects.getJSONArray("listPCSCategory");
                    for (int arraylength = 0; arraylength < Array.length(); arraylength++) {
                        JSONObject json = Array.getJSONObject(arraylength);
                        String category = json.getString("category");
                        categoryList.add(category);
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
                ArrayAdapter charityAdapter = new ArrayAdapter<String>(NewProductLaunchActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, categoryList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }


                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }


                };
                category_autocomplete.setAdapter(charityAdapter);
                category_autocomplete.setOnClickListener(view -> category_autocomplete.showDropDown());

                category_autocomplete.setThreshold(1);
                // Picking a category fills the field and immediately requests that category's
                // subcategories, which clears the subcategory field when the response arrives.
                category_autocomplete.setOnItemClickListener((parent, view, position, id) -> {

                    Object item = parent.getItemAtPosition(position);
                    String CategoryText = null;
                    if (item instanceof String) {
                        CategoryText = (String) item;
                    }

                    category_autocomplete.setText(CategoryText);
                    getSubCategoryList(CategoryText);
                });
                category_autocomplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = category_autocomplete.getText().toString();
                        ListAdapter adapter = category_autocomplete.getAdapter();
                        boolean matchFound = false;
                        for (int position = 0; position < adapter.getCount(); position++) {
                            String adapterText = adapter.getItem(position).toString();
                            if (enteredText.compareTo(adapterText) == 0) {
                                matchFound = true;
                                break;
                            }
                        }
                        // A category that is not in the list also clears the subcategory, since
                        // that subcategory belonged to a category the field no longer holds.
                        if (!matchFound) {
                            Toast.makeText(NewProductLaunchActivity.this, "Category not found.", Toast.LENGTH_SHORT).show();
                            category_autocomplete.setText("");
                            subcategory_autucomplete.setText("");
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses brandResponce into brandList and wires the brand field. It dismisses no dialog
     * because getBrandList shows none.
     */
    public class BrandAsynkTast extends AsyncTask<Void, Void, Void> {
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The inner catch handles malformed JSON; the outer catch handles any other
                // failure, and in both cases status stays at its last value.
                try {
                    JSONObject jsonParentObjects;
                    jsonParentObjects = new JSONObject(brandResponce);
                    status = jsonParentObjects.getString("status");
                    if (status.equalsIgnoreCase("Y")) {
                        JSONArray Array = jsonParentObjects.getJSONArray("listMarketInfoBrand");
                        for (int arraylength = 0; arraylength < Array.length(); arraylength++) {
                            // Brand entries are plain array values rather than objects, so each
                            // element's toString is used as the brand name.
                            String brand = Array.get(arraylength).toString();
                            brandList.add(brand);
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
            // The brand field works like the other two: it opens on tap, filters from one
            // character, and is cleared with a toast if its text does not exactly match a listed
            // brand.
            if (status.equalsIgnoreCase("Y")) {
                ArrayAdapter brandAdapter = new ArrayAdapter<String>(NewProductLaunchActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, brandList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }


                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }


                };
                brand_name.setAdapter(brandAdapter);
                brand_name.setOnClickListener(view -> brand_name.showDropDown());

                brand_name.setThreshold(1);
                brand_name.setOnItemClickListener((parent, view, position, id) -> {

                    Object item = parent.getItemAtPosition(position);
                    String textView = null;
                    if (item instanceof String) {
                        textView = (String) item;
                    }

                    brand_name.setText(textView);
                });
                brand_name.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String enteredText = brand_name.getText().toString();
                        ListAdapter adapter = brand_name.getAdapter();
                        boolean matchFound = false;
                        for (int position = 0; position < adapter.getCount(); position++) {
                            String adapterText = adapter.getItem(position).toString();
                            if (enteredText.compareTo(adapterText) == 0) {
                                matchFound = true;
                                break;
                            }
                        }
                        if (!matchFound) {
                            Toast.makeText(NewProductLaunchActivity.this, "Brand not found.", Toast.LENGTH_SHORT).show();
                            brand_name.setText("");
                        }
                    }
                });
            }
        }
    }
}
