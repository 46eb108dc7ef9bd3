/*
 * Records point-of-sale material deployment for eight fixed categories, each shown as a tappable
 * layout with a tick icon. On creation it reads the logged-in user from the local database and
 * posts the employee id and today's date to a status endpoint. A background task parses the JSON
 * reply and shows a tick and disables the layout for every category the server marks "Y". Tapping
 * a category asks for a quantity, checks camera permission and launches the camera with a
 * FileProvider output file. The photo is then uploaded as multipart data with the category and
 * quantity. The Volley callbacks hand raw response strings to AsyncTasks through shared fields,
 * and picCategoryString, qty, file and filePath carry state from the dialog through the camera to
 * the upload.
 */
package galmevio.pi.FISBrandStorePackage.POSMDeplaymentPackage;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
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
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class POSMDeployment extends AppCompatActivity {

    /**
     * One tick per category; a visible tick means the category is done, and onBackPressed reads
     * all eight to decide the result it returns.
     */
    ImageView vieraTickImageview,acTickImageview,wmTickImageview,refTickImageview,mwoTickImageview,pewTickImageview,wpTickImageview,apTickImageview;
    /**
     * Tap targets for the categories; each is disabled once its tick is shown, so a finished
     * category cannot be uploaded again from this screen.
     */
    LinearLayout vieraMainLayout,acMainLayout,wmMainLayout,refMainLayout,
                mwoMainLayout,pewMainLayout,wpMainLayout,apMainLayout;
    Toolbar toolbar;
    TextView toolbar_rightTextview,toolbar_title;
    /**
     * Shows the error dialog for failures of the status request only; the upload request does not
     * use it.
     */
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();

    //dialog
    Button clickButton;
    /**
     * Held as a field because PosmImageSaveAsync dismisses it after a successful upload, long
     * after qtyDialogBox has returned.
     */
    Dialog qtyAlertBox;
    EditText qtyEdittext;
    //Variable
    ProgressDialog progressDialog;
   Database db = new Database();
   UserTable userTable = new UserTable();
   LoginData loginData = new LoginData();
   LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled in onCreate only when a "UserLogin" row exists; otherwise these stay null and the
     * requests send whatever null yields.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam,dealeridParam;
    //Method
    HostFile hostFile=new HostFile();
    /**
     * The two response fields carry the raw reply body from a Volley callback on the main thread
     * to the AsyncTask that parses it.
     */
    String posmImageSaveUrl,
           posmImageResponseUrl,
           posmImageSaveResponseFromVolly,
           posmImageServerResponseFromVolly,
           picCategoryString,
           filenameParam;
    //Camera
    String filePath;
    /**
     * Set by the quantity dialog before the camera starts, and read when the upload request is
     * built after the photo returns.
     */
    String qty;
    /**
     * Used as the permission request code and checked again in onActivityResult; captureImage
     * itself launches the camera with request code 1, not this value.
     */
    public int REQUEST_CAMERA = 99;
    String permissionsCamera[] = {Manifest.permission.CAMERA};
    /**
     * file and filePath are read by getByteData when the multipart body is built, so they must be
     * set before posmImagesaveVolly is queued.
     */
    File file,destination;
    private static final String AUTHORITY = "galmevio.pi.provider";
    private static final String PHOTOS = "photos";
    Uri imageUri;
    /**
     * Target of the camera capture, assigned by captureImage and read back in onActivityResult
     * under request code 1.
     */
    private File output = null;
    private Bitmap upload;

    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Starts as a placeholder name and is overwritten with the full path of output once a photo
     * returns.
     */
    public String send_capture_photo="group.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posmdeployment);
        //linearLayout
        vieraMainLayout = findViewById(R.id.posm_deployment_viera_image_layout);
        acMainLayout = findViewById(R.id.posm_deployment_ac_layout);
        wmMainLayout = findViewById(R.id.posm_deployment_wm_layout);
        refMainLayout = findViewById(R.id.posm_deployment_ref_layout);
        mwoMainLayout = findViewById(R.id.posm_deployment_mwo_layout);
        pewMainLayout = findViewById(R.id.posm_deployment_pew_layout);
        wpMainLayout = findViewById(R.id.posm_deployment_wp_layout);
        apMainLayout = findViewById(R.id.posm_deployment_ap_layout);

        vieraTickImageview = findViewById(R.id.posm_deployment_viera_image_tick);
        acTickImageview = findViewById(R.id.posm_deployment_ac_tick);
        wmTickImageview = findViewById(R.id.posm_deployment_wm_tick);
        refTickImageview = findViewById(R.id.posm_deployment_ref_tick);
        mwoTickImageview = findViewById(R.id.posm_deployment_mwo_tick);
        pewTickImageview = findViewById(R.id.posm_deployment_pew_tick);
        wpTickImageview = findViewById(R.id.posm_deployment_wp_tick);
        apTickImageview = findViewById(R.id.posm_deployment_ap_tick);

        //set Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title=toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("POSM Deployment");
        // Puts the navigation drawer content into its container before the toggle below is
        // attached to the drawer layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        //set toolbar with drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.posm_deployment_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();
        // Set the hamburger icon color to white
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Called before any request in this activity is queued.
        SSLClass.handleSSLHandshake();
        //User Login Data
        if (db.data_exists("UserLogin")) {
            // Reads the stored login record under key "1"; every request below takes its user
            // fields from this record.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        Date c = new Date();
        // The pattern gives eight zero-padded digits: day, month, then four-digit year. The server
        // receives this value as the date of the status query.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        String strDate = df.format(c);
        // The status query runs on every onCreate, so a recreated activity refreshes the ticks
        // from the server instead of keeping earlier local state.
        PosmimageResponseVolly(strDate);

       // Each listener passes a fixed lowercase key. The same keys are the JSON field names in the
       // status reply and the category value sent with the upload.
       vieraMainLayout.setOnClickListener(view -> qtyDialogBox("viera"));
        acMainLayout.setOnClickListener(view -> qtyDialogBox("ac"));
        wmMainLayout.setOnClickListener(view -> qtyDialogBox("wm"));
        refMainLayout.setOnClickListener(view -> qtyDialogBox("ref"));
        mwoMainLayout.setOnClickListener(view -> qtyDialogBox("mwo"));
        pewMainLayout.setOnClickListener(view -> qtyDialogBox("pew"));
        wpMainLayout.setOnClickListener(view -> qtyDialogBox("wp"));
        apMainLayout.setOnClickListener(view -> qtyDialogBox("ap"));
    }

    /*Camera*/

    //Capture_Image
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        //sdk version >= 23
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // The whole photo-handling path sits inside this check, so on API levels below 23
                // a returned photo leads to no upload.
                if (currentAPIVersion >= 23) {

                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    Log.d("**cameraCheck2", output + "");
                    // getUriForFile throws IllegalArgumentException if output is outside the paths
                    // configured for this provider authority.
                    Uri photoURI = FileProvider.getUriForFile(POSMDeployment.this, AUTHORITY, output);
                    send_capture_photo = String.valueOf(output);

                    InputStream stream;
                    try {
                        // If the file cannot be opened, stream becomes null and decoding continues
                        // with it.
                        stream = getContentResolver().openInputStream(photoURI);
                    } catch (FileNotFoundException e) {

                        e.printStackTrace();
                        stream = null;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    try { if (stream != null) stream.close(); } catch (Exception e) { e.printStackTrace(); }
                    // Example: a 4000 by 3000 photo becomes 300 by 225 in upload; the file on disk
                    // is not changed.
                    upload = getResizedBitmap(bitmap, 300);

                    intent1.setDataAndType(photoURI, "image/jpeg");
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Built from the same path as output, so the upload sends the full-size file
                    // the camera wrote, not the resized bitmap.
                    file = new File(send_capture_photo);
                    String camera_image_url = file.getAbsolutePath();
                    filePath = camera_image_url;
                    System.out.println("file = "+ file);
                    // Only the bare name, such as JPEG_ plus the capture timestamp plus .jpg, is
                    // sent as fnImg; the full path goes into the multipart part.
                    filenameParam = file.getName();
                    filenameParam = filenameParam.trim();
                    Log.d("***filenameParam", ""+ filenameParam);
                    //decodeFile
                    Bitmap myBitmap = BitmapFactory.decodeFile(send_capture_photo);
                    //extract small sized bitmap
                    myBitmap = ThumbnailUtils.extractThumbnail(myBitmap, 20, 20);
                    //for reducing the size
                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                    Log.d("***camera_image_url", camera_image_url);
                    // Each branch forwards the lowercase key it matched, whatever case
                    // picCategoryString uses. A value outside the eight keys, such as the "null"
                    // string set after a success, starts no upload.
                    if (picCategoryString.equalsIgnoreCase("viera")) {
                        posmImagesaveVolly("viera", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("ac")) {
                        posmImagesaveVolly("ac", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("wm")) {
                        posmImagesaveVolly("wm", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("ref")) {
                        posmImagesaveVolly("ref", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("mwo")) {
                        posmImagesaveVolly("mwo", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("pew")) {
                        posmImagesaveVolly("pew", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("wp")) {
                        posmImagesaveVolly("wp", filenameParam, qty);
                    } else if (picCategoryString.equalsIgnoreCase("ap")) {
                        posmImagesaveVolly("ap", filenameParam, qty);
                    }
                }
            }
        }
        // Handles results that arrive under request code 99. The image is decoded from imageUri,
        // re-inserted into MediaStore to get a file path, and then uploaded through the same
        // category chain. Any exception is printed and no upload is made.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                destination.createNewFile();
                Bitmap thumbnail = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                Uri tempUri = getImageUri(POSMDeployment.this, thumbnail);
                // getRealPathFromURI runs twice on the same URI, once for file and once for
                // filePath; both give the same path.
                file = new File(getRealPathFromURI(tempUri));
                System.out.println("file = " + file);
                filenameParam = file.getName();
                filenameParam = filenameParam.trim();

                filePath = getRealPathFromURI(tempUri);
                System.out.println("file path = " + filePath);

                if (picCategoryString.equalsIgnoreCase("viera")) {
                    posmImagesaveVolly("viera", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("ac")) {
                    posmImagesaveVolly("ac", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("wm")) {
                    posmImagesaveVolly("wm", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("ref")) {
                    posmImagesaveVolly("ref", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("mwo")) {
                    posmImagesaveVolly("mwo", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("pew")) {
                    posmImagesaveVolly("pew", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("wp")) {
                    posmImagesaveVolly("wp", filenameParam, qty);
                } else if (picCategoryString.equalsIgnoreCase("ap")) {
                    posmImagesaveVolly("ap", filenameParam, qty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void cameraFunction( String picCategoryString) {
        // The category is stored only when permission is already granted. Otherwise the system
        // request is raised and the user must tap the dialog button again after granting.
        if (checkPermissionsCamera()) {
            this.picCategoryString = picCategoryString;
            captureImage();
        } else {
            Toast.makeText(POSMDeployment.this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the bitmap in the shared image collection under the title "Title" and returns the
     * content URI string the resolver gives back, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        // Takes the DATA column of the first row, which holds the file path of the media entry,
        // and closes the cursor before returning.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    // RunTime permission
    private boolean checkPermissionsCamera() {
        // Returns true when every permission in permissionsCamera is granted. Otherwise it
        // requests the missing ones with REQUEST_CAMERA and returns false. An exception during the
        // check falls through to true.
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
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /*Camera End*/

    public void posmImagesaveVolly(String visualtype, String filename, String qty) {
        // Stored in the shared progressDialog field; either the error lambda or
        // PosmImageSaveAsync.onPostExecute dismisses it, so only one request should be in flight
        // at a time.
        progressDialog = ProgressDialog.show(POSMDeployment.this, "", "Please Wait...");
        posmImageSaveUrl = hostFile.posmImageSave();
        System.out.println("Url = " + posmImageSaveUrl);
        System.out.println("file name = " + filenameParam);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, posmImageSaveUrl,
                response -> {
                    posmImageSaveResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + posmImageSaveResponseFromVolly);
                    // Parsing and all UI updates after the upload happen in PosmImageSaveAsync,
                    // which also dismisses the progress dialog.
                    new PosmImageSaveAsync().execute();
                },
                error -> {
                    // Upload errors only dismiss the spinner and print the trace. The quantity
                    // dialog stays open, so the user can press its button again to retry.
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
                // Form fields for the upload: user identity from the login record, plus the
                // category key, file name and quantity captured for this photo.
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("NDWDCode", NDWDCodeParam);
                params.put("category", visualtype);
                params.put("fnImg", filename);
                params.put("qty", qty);
                System.out.println("param = " + params);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // Adds the photo as part "img" with filePath as its file name and type image/jpeg.
                // When file is null, the request goes out with form fields only.
                Map<String, DataPart> params = new HashMap<>();
                try {
                    if (file != null) {
                        params.put("img", new DataPart(filePath, AppHelper.getFile(POSMDeployment.this, file), "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // A 60000 ms timeout, one retry and multiplier 1.0. The retry's timeout grows to 60000 +
        // 60000 × 1.0 = 120000 ms, so an attempt can take up to about 180 s in all.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f
        ));
        // Disables Volley's response cache so each request reaches the server and its reply
        // reflects the current state.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Asks the server which categories are already done for this employee on the given date; the
     * reply is handed to PosmimageResponseAsync.
     */
    public void PosmimageResponseVolly(String currentDate) {
        progressDialog = ProgressDialog.show(POSMDeployment.this, "", "Please Wait...");
        posmImageResponseUrl = hostFile.posmImageResponse();
        System.out.println("Url = " + posmImageResponseUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, posmImageResponseUrl,
                response -> {
                    posmImageServerResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + posmImageServerResponseFromVolly);
                    new PosmimageResponseAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    // Each Volley error type maps to a key for the error dialog. In this lambda,
                    // this refers to the activity.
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
                Map<String, String> params = new HashMap<>();
                // Only the employee id and date are sent; the status request has no file part.
                params.put("empId", empIdDb);
                params.put("date", currentDate);

                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f
        ));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Fields hold the status and the eight per-category flags, written in doInBackground and read
     * in onPostExecute on the main thread.
     */
    public class PosmimageResponseAsync extends AsyncTask<Void, Void, Void> {
        String status,viera,ac,wm,ref,mwo,pew,wp,ap;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread. Any parse failure, including a null body, sets status
                // to null, which sends onPostExecute to the branch that hides every tick.
                JSONObject jsonObject = new JSONObject(posmImageServerResponseFromVolly);
                status = jsonObject.getString("status");

                // The eight flags are read only when status is "Y"; if any of them is missing,
                // getString throws and status is reset to null.
                if (status.equalsIgnoreCase("Y")) {
                    viera=jsonObject.getString("viera");
                    ac=jsonObject.getString("ac");
                    wm=jsonObject.getString("wm");
                    ref=jsonObject.getString("ref");
                    mwo=jsonObject.getString("mwo");
                    pew=jsonObject.getString("pew");
                    wp=jsonObject.getString("wp");
                    ap=jsonObject.getString("ap");
                }

            } catch (Exception e) {
                e.printStackTrace();
                status = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Calling equalsIgnoreCase on the literal avoids a NullPointerException when status is
            // null.
            if ("Y".equalsIgnoreCase(status)) {
                // A flag of "Y" shows the tick and disables the layout; any other value leaves
                // that category as it is, enabled and unticked.
                if(viera.equalsIgnoreCase("Y")){
                    vieraTickImageview.setVisibility(View.VISIBLE);
                    vieraMainLayout.setEnabled(false);
                }
                if(ac.equalsIgnoreCase("Y")){
                    acTickImageview.setVisibility(View.VISIBLE);
                    acMainLayout.setEnabled(false);
                }
                if(wm.equalsIgnoreCase("Y")){
                    wmTickImageview.setVisibility(View.VISIBLE);
                    wmMainLayout.setEnabled(false);
                }
                if(ref.equalsIgnoreCase("Y")){
                    refTickImageview.setVisibility(View.VISIBLE);
                    refMainLayout.setEnabled(false);
                }
                if(mwo.equalsIgnoreCase("Y")){
                    mwoTickImageview.setVisibility(View.VISIBLE);
                    mwoMainLayout.setEnabled(false);
                }
                if(pew.equalsIgnoreCase("Y")){
                    pewTickImageview.setVisibility(View.VISIBLE);
                    pewMainLayout.setEnabled(false);
                }
                if(wp.equalsIgnoreCase("Y")){
                    wpTickImageview.setVisibility(View.VISIBLE);
                    wpMainLayout.setEnabled(false);
                }
                if(ap.equalsIgnoreCase("Y")){
                    apTickImageview.setVisibility(View.VISIBLE);
                    apMainLayout.setEnabled(false);
                }
            } else {
                // Hides every tick without re-enabling the layouts, which stay enabled since
                // onCreate never disables them.
                vieraTickImageview.setVisibility(View.GONE);
                acTickImageview.setVisibility(View.GONE);
                wmTickImageview.setVisibility(View.GONE);
                refTickImageview.setVisibility(View.GONE);
                mwoTickImageview.setVisibility(View.GONE);
                pewTickImageview.setVisibility(View.GONE);
                wpTickImageview.setVisibility(View.GONE);
                apTickImageview.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Parses the upload reply and, on success, marks the uploaded category as done on screen.
     */
    public class PosmImageSaveAsync extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(posmImageSaveResponseFromVolly);
                // The reply's "msg" field decides success; a parse failure leaves status null,
                // which shows the failure toast.
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(POSMDeployment.this, "Successfully uploaded", Toast.LENGTH_SHORT).show();
                // The quantity dialog closes only here, after a confirmed success.
                qtyAlertBox.dismiss();
                if(picCategoryString.equalsIgnoreCase("viera")){
                    // Sets the literal string "null", not a null reference, so no category branch
                    // matches again until cameraFunction stores a new key.
                    picCategoryString="null";
                    vieraTickImageview.setVisibility(View.VISIBLE);
                    vieraMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("ac")){
                    picCategoryString="null";
                    acTickImageview.setVisibility(View.VISIBLE);
                    acMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("wm")){
                    wmTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    wmMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("ref")){
                    refTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    refMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("mwo")){
                    mwoTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    mwoMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("pew")){
                    pewTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    pewMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("wp")){
                    wpTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    wpMainLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("ap")){
                    apTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    apMainLayout.setEnabled(false);
                }
            } else {
                Toast.makeText(POSMDeployment.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Multiplier_Dialog
    public void qtyDialogBox(String picCategory) {
        // Builds a fresh dialog on every tap and replaces the previous reference, so only the
        // latest dialog can be dismissed by the success path.
        qtyAlertBox = new Dialog(this);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rejectLayout = inflater1.inflate(R.layout.posm_qty_dialig_box, null);
        qtyAlertBox.setContentView(rejectLayout);
        Window window = qtyAlertBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Makes the dialog span the full width while its height follows the content.
        qtyAlertBox.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so a stray tap does not lose the entered
        // quantity.
        qtyAlertBox.setCanceledOnTouchOutside(false);
        qtyAlertBox.show();
        qtyEdittext = qtyAlertBox.findViewById(R.id.posm_qty_dialog_qty_edittext);
        clickButton = qtyAlertBox.findViewById(R.id.posm_dialog_qty_click_button);
        // An empty entry after trimming only shows a toast. Otherwise the quantity is stored in
        // qty and the camera flow starts, with the dialog still open behind the camera.
        clickButton.setOnClickListener(v -> {
            String enteredQty = qtyEdittext.getText().toString().trim(); // Trim leading and trailing spaces

            // Check if the entered quantity is empty
            if (enteredQty.isEmpty()) {
                Toast.makeText(POSMDeployment.this, "Please enter quantity", Toast.LENGTH_SHORT).show();
            } else {
                // Proceed with further actions if quantity is not empty
                qty = enteredQty;
                cameraFunction( picCategory);
            }
        });


    }
    @Override
    public void onBackPressed() {
        // Only when all eight ticks are visible does the caller get "Success"; otherwise it gets
        // "Fail". Both cases use result code 11 and the same "WHERE" tag, and the activity
        // finishes without the default back handling.
        if(vieraTickImageview.getVisibility()==View.VISIBLE
                && acTickImageview.getVisibility()==View.VISIBLE
                && wmTickImageview.getVisibility()==View.VISIBLE
                && refTickImageview.getVisibility()==View.VISIBLE
                && mwoTickImageview.getVisibility()==View.VISIBLE
                && pewTickImageview.getVisibility()==View.VISIBLE
                && wpTickImageview.getVisibility()==View.VISIBLE
                && apTickImageview.getVisibility()==View.VISIBLE){
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            intent.putExtra("WHERE", "brandPOSMDeployment");
            setResult(11, intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Fail");
            intent.putExtra("WHERE", "brandPOSMDeployment");
            setResult(11, intent);
            finish();
        }

    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio. Landscape 4000×3000 with 300:
     * ratio 1.33 gives 300×225. Portrait 3000×4000: ratio 0.75 gives 225×300. A square has ratio
     * 1, takes the else branch and gives 300×300.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float ratio = (float) width / (float) height;

        int newWidth, newHeight;

        if (ratio > 1) {
            newWidth = maxSize;
            newHeight = (int) (maxSize / ratio);
        } else {
            newHeight = maxSize;
            newWidth = (int) (maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public void captureImage() {
        // The second-level timestamp keeps file names distinct between captures made in different
        // seconds.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        // The photos live under this app's external files directory, in a fixed subfolder with a
        // "photos" folder below it.
        File mediaStorageDir = new File(getExternalFilesDir(null), "Panasonic");

        output = new File(new File(mediaStorageDir, "photos"), imageFileName);
        Log.d("**cameraCheck1", String.valueOf(output));
        Log.e("**cameraCheck1", "false");

        // A stale file with the same name is deleted first. mkdirs runs only when the file is
        // absent, because an existing file implies its parent folders already exist.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }

        Intent pictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to output. The write flag
        // lets that app write through the content URI.
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(POSMDeployment.this, AUTHORITY, output));
        pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 1 routes the result to the first branch of onActivityResult; with no
            // camera app installed, the exception is swallowed and nothing happens.
            startActivityForResult(pictureIntent, 1);
        } catch (ActivityNotFoundException anfe) {

        }
    }
}
