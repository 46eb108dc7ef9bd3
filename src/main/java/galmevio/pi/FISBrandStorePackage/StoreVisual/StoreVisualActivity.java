/*
 * Lets a user photograph six store-visual categories, upload each photo, and mark finished
 * categories with a tick. On start it posts the employee id and today's date to a list endpoint,
 * and StoreVisualimageResponseAsync reads flags v1 to v6 from the reply to tick and disable each
 * row that is already done. Tapping a row runs cameraFunction, which records the category in
 * picCategoryString and hands the camera app a FileProvider URI for destination. onActivityResult
 * then calls optimizeImage, which shrinks and recompresses the file into bytes and calls
 * storeVisualimagesaveVolly with the category's v code; StoreVisualImageSaveAsync ticks that row
 * when the server answers Success. The fields picCategoryString, destination, bytes,
 * progressDialog and the two response strings carry state between these steps, so starting a
 * second capture before the first upload answers overwrites them.
 */
package galmevio.pi.FISBrandStorePackage.StoreVisual;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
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
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * The result for the caller is set only in onBackPressed, so a caller sees it only when the
 * activity was started for a result.
 */
public class StoreVisualActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    /**
     * One tick per category. onBackPressed reports success only when all six are visible.
     */
    ImageView gsbImagetickImage,outletFrontickImage,sideWallOnetickImage,sideWallTwotickImage,frontWalltickImage,ceilingtickImage;
    /**
     * Tappable rows. Each one is disabled once its category is uploaded or reported done, so it
     * cannot be captured again from this screen.
     */
    LinearLayout gsbImageLayout,outletFronLayout,sideWallOneLayout,sideWallTwoLayout,frontWallLayout,ceilingLayout;
    /**
     * Endpoint URLs and raw reply bodies. The reply strings are written in the Volley callbacks
     * and parsed later by the AsyncTasks.
     */
    String trackerImageSaveUrl,trackerImageSaveResponseFromVolly,storeImageResponseUrl,storeImageServerResponseFromVolly;

    /**
     * Bitmap decoded back from bytes. getByteData only tests it for null; the data actually sent
     * comes from bytes.
     */
    private Bitmap upload;
    /**
     * destination is the fixed file the camera writes into. It is kept across recreation because
     * onActivityResult reads it.
     */
    File folder,destination;
    ProgressDialog progressDialog;
    /**
     * JPEG data at quality 75 produced by optimizeImage and attached as the img part of the
     * upload.
     */
    ByteArrayOutputStream bytes;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //codes for image
    String picCategoryString,empIdDb,appidParam, branchIdParam,filenameParam,NDWDCodeParam,dealeridParam;
    /**
     * Timestamped file under the app's internal photos folder, which captureImage creates or
     * clears.
     */
    private File output=null;
    private static final String PHOTOS="photos";
    File file;
    String filePath;

    Uri imageUri;
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Replaced by destination's path after each capture that is processed in onActivityResult.
     */
    public String send_capture_photo="group.png";

    Database db =new Database();
    UserTable userTable =new UserTable();
    LoginData loginData =new LoginData();
    LoginDataMapper loginDataMapper =new LoginDataMapper();
    HostFile hostFile = new HostFile();
    private static final String AUTHORITY = "galmevio.pi.provider";

    //Camera permission code
    public int REQUEST_CAMERA = 99;
    /**
     * The permissions checkPermissionsCamera tests before every capture.
     */
    String[] permissionsCamera= {
            android.Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_visual);
        // Restores the category and target file, so a camera result delivered after the activity
        // was recreated still knows which row and which file it belongs to.
        if (savedInstanceState != null) {
            picCategoryString = savedInstanceState.getString("picCategoryString");
            if (savedInstanceState.getString("destination") != null)
                destination = new File(savedInstanceState.getString("destination"));
        }

        gsbImageLayout=(LinearLayout)findViewById(R.id.tracker_gsb_image_layout);
        outletFronLayout=(LinearLayout)findViewById(R.id.tracker_outlet_front_layout);
        sideWallOneLayout=(LinearLayout)findViewById(R.id.tracker_side_wall_1_layout);
        sideWallTwoLayout=(LinearLayout)findViewById(R.id.tracker_side_wall_2_layout);
        frontWallLayout=(LinearLayout)findViewById(R.id.tracker_front_wall_layout);
        ceilingLayout=(LinearLayout)findViewById(R.id.tracker_celing_layout);

        gsbImagetickImage=(ImageView)findViewById(R.id.tracker_gsb_image_tick);
        outletFrontickImage=(ImageView)findViewById(R.id.tracker_outlet_front_tick);
        sideWallOnetickImage=(ImageView)findViewById(R.id.tracker_side_wall_1_tick);
        sideWallTwotickImage=(ImageView)findViewById(R.id.tracker_side_wall_2_tick);
        frontWalltickImage=(ImageView)findViewById(R.id.tracker_front_wall_tick);
        ceilingtickImage=(ImageView)findViewById(R.id.tracker_ceiling_tick);

        toolbar =(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=(TextView)toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Store Visual");

        //Adding Drawer Layout
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.store_visual_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();

        //get user details
        if(db.data_exists("UserLogin"))
        {
            // If no UserLogin data exists, this block is skipped and the id fields stay null for
            // every later request.
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        Date date =new Date();
        // Day, month and four-digit year with no separators, sent as the date field of the list
        // request.
        String prsentyear= new SimpleDateFormat("ddMMyyyy").format(date);
        // Asks which categories are already done. It shows the progress dialog, which its error
        // handler or the AsyncTask dismisses.
        storeVisualimageResponseVolly(prsentyear);

        // on click action
        gsbImageLayout.setOnClickListener(v -> {
            // Each row passes its category key. optimizeImage and StoreVisualImageSaveAsync match
            // on these same strings, so all three places must stay in step.
            cameraFunction("gsb");
        });
        outletFronLayout.setOnClickListener(v -> {
            cameraFunction("outlet_front");
        });
        frontWallLayout.setOnClickListener(v -> {
            cameraFunction("front_wall");
        });
        ceilingLayout.setOnClickListener(v -> {
            cameraFunction("ceiling");
        });

        sideWallOneLayout.setOnClickListener(v -> {
            cameraFunction("side_wall_1");
        });
        sideWallTwoLayout.setOnClickListener(v -> {
            cameraFunction("side_wall_2");
        });
    }

    /**
     * Saves the two values onActivityResult needs. A null destination is not saved, so it stays
     * null after restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picCategoryString", picCategoryString);
        if (destination != null) outState.putString("destination", destination.getAbsolutePath());
    }

    //code for camera open
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from captureImage, which runs only on P and above, so the SDK check always
        // passes for it. optimizeImage reads the file at destination and starts the upload;
        // filenameParam is the fixed name sent as fnImg.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                try {
                    filenameParam = "aa.jpg";
                    optimizeImage(destination.getAbsolutePath());
                    send_capture_photo = String.valueOf(destination);
                } catch (Exception e) {
                    e.printStackTrace();
                }}
        }


        // Code 99 comes from the intent built in cameraFunction below P. A cancelled capture gives
        // a resultCode other than RESULT_OK, so nothing is uploaded; a null destination throws
        // here and is caught.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //code for particular images open
    public void cameraFunction(String string){
        // When a permission is missing, checkPermissionsCamera has just asked for it, and this tap
        // still ends with the Permission Denied toast. The user must tap the row again after
        // granting it.
        if(checkPermissionsCamera()) {
            // Set before the camera opens because the result callback has only this field to tell
            // which row the photo is for.
            picCategoryString=string;
            //capture image
            folder=new File(getExternalFilesDir(null),"Panasonic");
            if(!folder.exists())
                folder.mkdir();
            // The file name is fixed, so every capture overwrites the previous photo in the same
            // folder.
            destination = new File(folder, "IMG_001.jpg");
            System.out.println(" desti  xxx ="+destination);
            try {
                // The authority is the package name plus .provider. It must match a FileProvider
                // declared for the app, or getUriForFile throws and imageUri keeps its previous
                // value.
                imageUri = FileProvider.getUriForFile(StoreVisualActivity.this,  getApplicationContext().getPackageName() + ".provider",destination);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                StoreVisualActivity.this.sendBroadcast(mediaScanIntent);
                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Below P the intent is built here with REQUEST_CAMERA. P and above go through
            // captureImage, which uses request code 1 and the same destination.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // These extras ask the camera app for the front lens and portrait orientation.
                // EXTRA_OUTPUT makes it write the full-size photo to imageUri instead of returning
                // a thumbnail.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }else{
                captureImage();
            }
        }
        else{
            Toast.makeText(this,"Permission Denied",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection with the title Title, and
     * returns the content URI string that the insert gives back, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Uri imgaeUri = Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
        return imgaeUri;
    }

    /**
     * Reads the DATA column from the first row that the content resolver returns for the URI. The
     * finally block closes the cursor whether or not the read succeeds.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    //  User defined Permission check
    private boolean checkPermissionsCamera() {
        // Collects every permission in permissionsCamera that is not yet granted. If there are
        // any, it requests them under REQUEST_CAMERA and returns false. It returns true when all
        // are granted, and also when the check itself throws.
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
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }
    //Code for uploading image file to host
    public void storeVisualimagesaveVolly(final String string,final String filenameParam){
        // string is the v code that optimizeImage chose (v1 to v6) and is sent as visualtype. The
        // dialog shown here replaces the reference to any earlier one and is dismissed by the
        // error handler or by StoreVisualImageSaveAsync.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        trackerImageSaveUrl= hostFile.storeVisualImageSaveUrl();
        System.out.println("Url = "+trackerImageSaveUrl);
        // This prints the field, while the request uses the parameter of the same name. Both hold
        // the same value when the call comes from optimizeImage.
        System.out.println("file name = "+this.filenameParam);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, trackerImageSaveUrl, response -> {
            // The body is stored in a field and parsed off the main thread by the AsyncTask, which
            // also dismisses the dialog.
            trackerImageSaveResponseFromVolly= new String(response.data);
            System.out.println("XXX response = "+trackerImageSaveResponseFromVolly);

            new StoreVisualImageSaveAsync().execute();
        }, error -> {
            // Every error type gets the same toast and leaves the row enabled for another try. The
            // branches below only print the stack trace.
            progressDialog.dismiss();
            Toast.makeText(StoreVisualActivity.this,"oops!!.Try again after sometime",Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                // Login fields read in onCreate. visualtype and fnImg come from the method's
                // parameters.
                params.put("appId",appidParam);
                params.put("empId",empIdDb);
                params.put("NDWDCode",NDWDCodeParam);
                params.put("visualtype",string);
                params.put("fnImg",filenameParam);
                System.out.println("param = "+params);
                return params;
            }
            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try{
                    // Attaches bytes as the img part under the name IMG_001.jpg. If no photo has
                    // been processed, the request carries only the text fields.
                    if (upload != null) {
                        params.put("img", new DataPart("IMG_001.jpg", bytes.toByteArray(), "image/jpeg"));
                        System.out.println("Params image= "+params);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }
        };
        // 60-second initial timeout, at most one retry, backoff multiplier 1.0. Caching is off so
        // that each post reaches the server.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        volleyMultipartRequest.setShouldCache(false);
        // Queued on the shared request queue obtained through the base context.
        VolleySingleton.getInstance(this.getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
    //Code for store visual image list
    public void storeVisualimageResponseVolly(final String date){
        // Runs once from onCreate and posts only empId and the date string. The dialog it shows is
        // closed by the error handler or by StoreVisualimageResponseAsync.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        storeImageResponseUrl= hostFile.storeVisualImagelist();
        System.out.println("Url = "+storeImageResponseUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, storeImageResponseUrl, response -> {
            // Stored for StoreVisualimageResponseAsync, which parses it and dismisses the dialog.
            storeImageServerResponseFromVolly= new String(response.data);
            System.out.println("XXX response = "+storeImageServerResponseFromVolly);
            new StoreVisualimageResponseAsync().execute();
        }, error -> {
            // Each Volley error type maps to a key for the dialog. NoConnectionError is tested
            // before NetworkError because it is a subclass of it. Any other error type only closes
            // the progress dialog.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"network_error");

            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(StoreVisualActivity.this,"parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                params.put("date",date);
                System.out.println("param = "+params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(this.getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
    //Callback from image list
    public class StoreVisualimageResponseAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute. v1 to v6 match the rows gsb, outlet
         * front, side wall 1, side wall 2, front wall and ceiling, in that order.
         */
        String status,v1,v2,v3,v4,v5,v6;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                // If the body is not JSON or a key is absent, the exception is caught. Flags read
                // before the failure are kept and the rest stay null.
                JSONObject jsonObject = new JSONObject(storeImageServerResponseFromVolly);
                status=jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    v1=jsonObject.getString("v1");v2=jsonObject.getString("v2");v3=jsonObject.getString("v3");
                    v4=jsonObject.getString("v4");v5=jsonObject.getString("v5");v6=jsonObject.getString("v6");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // The literal comes first in each comparison, so a null status or flag counts as not
            // done instead of throwing. Example: status Y with v1 Y and v2 N ticks and disables
            // only the gsb row.
            if("Y".equalsIgnoreCase(status)){
                if("Y".equalsIgnoreCase(v1)){gsbImagetickImage.setVisibility(View.VISIBLE);gsbImageLayout.setEnabled(false);}
                if("Y".equalsIgnoreCase(v2)){outletFrontickImage.setVisibility(View.VISIBLE);outletFronLayout.setEnabled(false);}
                if("Y".equalsIgnoreCase(v3)){sideWallOnetickImage.setVisibility(View.VISIBLE);sideWallOneLayout.setEnabled(false);}
                if("Y".equalsIgnoreCase(v4)){sideWallTwotickImage.setVisibility(View.VISIBLE);sideWallTwoLayout.setEnabled(false);}
                if("Y".equalsIgnoreCase(v5)){frontWalltickImage.setVisibility(View.VISIBLE);frontWallLayout.setEnabled(false);}
                if("Y".equalsIgnoreCase(v6)){ceilingtickImage.setVisibility(View.VISIBLE);ceilingLayout.setEnabled(false);}
            }else{
                // Any other status, or a failed parse, hides all six ticks, and the rows keep
                // their current enabled state.
                gsbImagetickImage.setVisibility(View.GONE);outletFrontickImage.setVisibility(View.GONE);sideWallOnetickImage.setVisibility(View.GONE);
                sideWallTwotickImage.setVisibility(View.GONE);frontWalltickImage.setVisibility(View.GONE);ceilingtickImage.setVisibility(View.GONE);
            }
        }
    }
    //Callback from image save
    public class StoreVisualImageSaveAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Value of the msg key. It stays null if the body cannot be parsed.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                JSONObject jsonObject = new JSONObject(trackerImageSaveResponseFromVolly);
                status=jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Only a msg of Success, in any letter case, ticks a row. Anything else, including a
            // null status, shows the retry toast and leaves the row enabled.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(StoreVisualActivity.this,"Successfully uploaded",Toast.LENGTH_SHORT).show();
                // picCategoryString still holds the row chosen in cameraFunction. It is then set
                // to the text null, which matches no category, so a later reply cannot tick
                // another row until a new tap sets it.
                if(picCategoryString.equalsIgnoreCase("gsb")){
                    picCategoryString="null";
                    gsbImagetickImage.setVisibility(View.VISIBLE);
                    gsbImageLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("outlet_front")){
                    picCategoryString="null";
                    outletFrontickImage.setVisibility(View.VISIBLE);
                    outletFronLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("front_wall")){
                    frontWalltickImage.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    frontWallLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("ceiling")){
                    ceilingtickImage.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    ceilingLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("side_wall_1")){
                    sideWallOnetickImage.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    sideWallOneLayout.setEnabled(false);
                }else if(picCategoryString.equalsIgnoreCase("side_wall_2")){
                    sideWallTwotickImage.setVisibility(View.VISIBLE);
                    picCategoryString="null";
                    sideWallTwoLayout.setEnabled(false);
                }
            }else{
                Toast.makeText(StoreVisualActivity.this,"oops!!.Try again after sometime",Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Returns result code 11 to the caller. MESSAGE is Success only when all six ticks are
     * visible, whether they came from the list reply or from uploads; otherwise it is Fail. WHERE
     * names this screen.
     */
    @Override
    public void onBackPressed() {
        if(gsbImagetickImage.getVisibility()==View.VISIBLE && outletFrontickImage.getVisibility()==View.VISIBLE && sideWallOnetickImage.getVisibility()==View.VISIBLE
                && sideWallTwotickImage.getVisibility()==View.VISIBLE && frontWalltickImage.getVisibility()==View.VISIBLE && ceilingtickImage.getVisibility()==View.VISIBLE){
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            intent.putExtra("WHERE", "brandStoreVisual");
            setResult(11, intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Fail");
            intent.putExtra("WHERE", "brandStoreVisual");
            setResult(11, intent);
            finish();

        }
        super.onBackPressed();
    }
    //code fr optimize image
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // Scales the image so the longer side equals maxSize, keeping the aspect ratio and
        // truncating the other side. Example with maxSize 800: 1600x1200 has ratio 1.33 and
        // becomes 800x600, 1200x1600 becomes 600x800, and a square takes the else branch and
        // becomes 800x800.
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    public void captureImage(){
        // Builds a timestamped file in the internal photos folder, deleting any file of the same
        // name or creating the parent folder. The camera itself writes to destination, which
        // cameraFunction sets just before calling here and which onActivityResult reads.
        String file="JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        output=new File(new File(getFilesDir(), PHOTOS), file);
        Log.d("**cameraCheck1",String.valueOf(output));
        Log.e("**cameraCheck1",String.valueOf(false));
        if (output.exists()) {

            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(StoreVisualActivity.this,getApplicationContext().getPackageName() + ".provider",destination));
        // Lets the camera app write through the content URI passed as EXTRA_OUTPUT.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no camera app can handle the intent, the exception is swallowed and the tap has
            // no visible effect.
            startActivityForResult(camera, 1);

        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Decodes the photo, reduced by the power-of-two factor that decodeFile picks, and
     * recompresses it as JPEG at quality 75 into bytes. It then starts the upload with the v code
     * for the current category.
     */
    private void optimizeImage(String filePath1) {
        try {
            Bitmap d = decodeFile(filePath1,1200);
            bytes = new ByteArrayOutputStream();
            d.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            // Maps each category to the server's v code: front_wall and ceiling are v5 and v6, and
            // the side walls are v3 and v4, matching the flag order that
            // StoreVisualimageResponseAsync reads. An unmatched category uploads nothing.
            if (picCategoryString.equalsIgnoreCase("gsb")) {
                storeVisualimagesaveVolly("v1",filenameParam);
            } else if (picCategoryString.equalsIgnoreCase("outlet_front")) {
                storeVisualimagesaveVolly("v2",filenameParam);
            } else if (picCategoryString.equalsIgnoreCase("front_wall")) {
                storeVisualimagesaveVolly("v5",filenameParam);
            } else if (picCategoryString.equalsIgnoreCase("ceiling")) {
                storeVisualimagesaveVolly("v6",filenameParam);
            } else if (picCategoryString.equalsIgnoreCase("side_wall_1")) {
                storeVisualimagesaveVolly("v3",filenameParam);
            } else if (picCategoryString.equalsIgnoreCase("side_wall_2")) {
                storeVisualimagesaveVolly("v4",filenameParam);
            }


        } catch (Exception ex) {
            // Reached when decodeFile returns null, which makes compress throw, or when
            // picCategoryString is null. The file path and the exception are recorded in
            // Crashlytics and no upload starts.
            FirebaseCrashlytics.getInstance().log(filePath1);
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private Bitmap decodeFile(String filePath, int IMAGE_MAX_SIZE) {
        Bitmap b = null;

        BitmapFactory.Options options = null;
        Log.d("#################", filePath);
        try {
            options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int scale = 1;
            // scale is 2 to the power round(log base 0.5 of IMAGE_MAX_SIZE divided by the longer
            // side). Example: 4000x3000 with 1200 gives 0.3 and a log of about 1.74, which rounds
            // to 2, so scale is 4 and the result is 1000x750. Because of the rounding, a
            // 1500-pixel side gives scale 1 and stays above the limit.
            if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double)Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }
            //Decode with inSampleSize
            options = new BitmapFactory.Options();
            // The new Options object clears inJustDecodeBounds, so this second pass returns a
            // bitmap sampled by scale.
            options.inSampleSize = scale;
            b = BitmapFactory.decodeFile(filePath, options);

        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Null when the file cannot be decoded or an exception was caught. optimizeImage then
        // fails at compress.
        return b;
    }
}
