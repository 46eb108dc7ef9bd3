/*
 * Lets a logged-in employee submit a dated covid report, positive or negative, to a server with up
 * to two photos per report. onCreate loads the employee and app ids from the stored login row,
 * then starts a user-details POST whose reply fills the name, id and code labels through
 * UserDetailsAsync. Each camera button sets one slot flag and starts a capture. Below API 28 the
 * capture writes into a fixed DCIM file; from API 28 it goes through captureImage into app-private
 * storage. onActivityResult decodes the photo, scales it and stores it in the bitmap field for the
 * flagged slot, while the gallery buttons fill the positive report's slots only. The save buttons
 * check the date and slot 1, then send a multipart POST built from those bitmap fields.
 */
package galmevio.pi.coviddeclaration;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.Constants;

import org.json.JSONObject;

/**
 * One screen holds both reports, so its state lives in fields shared by the click handlers,
 * onActivityResult and the two save methods. Only output and the four camera flags are written to
 * the saved-state bundle; the bitmaps and ids are refilled by onCreate and by new picks.
 */
public class CovidDeclarationActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_right_text;
    ImageView uploadTwoImage;
    TextView name;
    TextView empId;
    TextView ndwcode;
    ImageView uploadPdf1;
    ImageView uploadPdf2;
    TextView date;
    ImageView uploadOneImage;
    ImageView uploadOneNegativeImage;
    ImageView uploadTwoNegativeImage;
    Button saveReport;
    Button saveNegativeReport;
    /**
     * Shows a dialog for each Volley error, chosen by the key string passed with it.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * db is asked whether the UserLogin table has data, and loginDataMapper then reads row "1"
     * into loginData.
     */
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Set from the last capture or gallery pick; its name becomes filenameParam.
     */
    File file;
    private String userdetailsResponseFromVolly;
    /**
     * The app-private file captureImage asks the camera to write; the requestCode 1 branch of
     * onActivityResult reads it back, and it is saved across recreation because that result can
     * arrive in a new instance.
     */
    private File output = null;
    /**
     * Read once when the instance is created and compared with API 23 in the requestCode 1 branch.
     */
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Used both as the request code for the below-API-28 capture and as the request code of the
     * permission prompt in checkPermissionsCamera.
     */
    public static int REQUEST_CAMERA = 11;
    public static int REQUEST_FILE = 12;
    /**
     * Replaced by the output path after each requestCode 1 capture and then decoded from that
     * path.
     */
    public String send_capture_photo = "group.png";
    /**
     * The list checkPermissionsCamera walks; anything not yet granted is requested in one prompt.
     */
    String[] permissionsCamera = {Manifest.permission.CAMERA};
    /**
     * Subdirectory of getFilesDir where captureImage places its timestamped photos.
     */
    private static final String PHOTOS = "photos";
    /**
     * FileProvider authority for the output file in captureImage and onActivityResult. The
     * below-API-28 camera path builds its authority from the package name instead, so the two
     * paths use different provider entries.
     */
    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    /**
     * Each flag marks which image slot the next camera result fills. A click sets it and the
     * matching result clears it. A click also clears the other flags, so a cancelled capture
     * does not affect the slot chosen by the next click.
     */
    boolean uploadOne=false,uploadTwo=false,oneNegative=false,twoNegative=false;
    /**
     * Supplies the user-details URL and the positive and negative upload URLs.
     */
    HostFile hostFile = new HostFile();
    /**
     * Kept so onDestroy can stop the queue that userdetailVolly creates.
     */
    private RequestQueue detailsQueue;

    /**
     * Filled from the login row in onCreate; empIdDb and appidParam go into the params of every
     * request, and NDWDCodeParam appears in the code label. With no login row they stay null.
     */
    String appidParam;
    String empIdDb;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;

    /**
     * Set by each camera button below API 28: destination is the file in the DCIM subfolder and
     * imageUri its provider URI, which the REQUEST_CAMERA result reads back.
     */
    Uri imageUri;
    File destination;
    File folder;
    /**
     * Set when a gallery picker opens, which clears the other flag. uploadGalery1 stores slot 1
     * and uploadGalery2 stores slot 2.
     */
    Boolean uploadGalery1 =  false,uploadGalery2 = false;
    /**
     * upload holds slot 1 and upload2 holds slot 2 of the positive report (camera or gallery).
     * uploadNegative and uploadNegative2 hold the negative report's two camera photos.
     */
    Bitmap upload,upload2,uploadNegative,uploadNegative2;

    /**
     * Both are overwritten by every capture or gallery pick and are only logged, not sent.
     */
    String filePath;
    String filenameParam;
    /**
     * Request code for both gallery pickers; which slot the result fills is decided by
     * uploadGalery1 and uploadGalery2.
     */
    private static final int GALLERY_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore before anything else so that a camera result delivered to a recreated activity
        // still finds its file and the slot flag that was set before the camera opened.
        if (savedInstanceState != null) {
            String savedOutput = savedInstanceState.getString("output");
            if (savedOutput != null) output = new File(savedOutput);
            // Index order uploadOne, uploadTwo, oneNegative, twoNegative must match the array
            // written in onSaveInstanceState.
            boolean[] slots = savedInstanceState.getBooleanArray("cameraSlots");
            if (slots != null) {
                uploadOne = slots[0];
                uploadTwo = slots[1];
                oneNegative = slots[2];
                twoNegative = slots[3];
            }
        }
        setContentView(R.layout.activity_covid_declaration);
        toolbar = findViewById(R.id.toolbar);

        // The title and right-hand text views are looked up inside the toolbar, not the whole
        // layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        uploadTwoImage=findViewById(R.id.uploadTwoImage);
        name=findViewById(R.id.name);
        empId=findViewById(R.id.empId);
        ndwcode=findViewById(R.id.ndwcode);
        uploadPdf1=findViewById(R.id.uploadPdf1);
        uploadPdf2=findViewById(R.id.uploadPdf2);
        date=findViewById(R.id.date);
        uploadOneImage=findViewById(R.id.uploadOneImage);
        uploadOneNegativeImage=findViewById(R.id.uploadOneNegativeImage);
        uploadTwoNegativeImage=findViewById(R.id.uploadTwoNegativeImage);
        saveReport=findViewById(R.id.saveReport);
        saveNegativeReport=findViewById(R.id.saveNegativeReport);

        // Puts the Drawer fragment into the drawerFragment container, then binds the toolbar's
        // menu icon to the drawer layout.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        toolbar_title.setText("Covid Declaration");
        Drawer drawer = new Drawer();
        fragmentTransaction.replace(R.id.drawerFragment, drawer).commit();
        DrawerLayout drawerLayout = findViewById(R.id.isd_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the icon match the drawer's current open or closed state; the arrow is
        // then tinted white.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Without a login row every id stays null and the requests below send null values.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;


            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Called after the ids are loaded because its getParams reads empIdDb and appidParam.
        userdetailVolly();

        // Gallery pick for positive slot 1; the flags tell onActivityResult which slot the picked
        // image fills.
        uploadPdf1.setOnClickListener(view -> {
            uploadGalery1=true;
            uploadGalery2=false;
            //for gallery
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimeTypes);
            startActivityForResult(intent, GALLERY_REQUEST_CODE);

        });

        // Gallery pick for positive slot 2, mirroring the slot 1 handler.
        uploadPdf2.setOnClickListener(view -> {
            uploadGalery2=true;
            uploadGalery1=false;
            //for gallery
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimeTypes);
            startActivityForResult(intent, GALLERY_REQUEST_CODE);

        });

        date.setOnClickListener(view -> {
            // The dialog opens on today's year, month and day.
            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(CovidDeclarationActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                String date0 = String.valueOf(dayOfMonth);
                // The picker's month is zero-based, hence the +1 before padding.
                String month0 =String.valueOf(monthOfYear+1);
                // Day and month are padded to two digits: day 5 of monthOfYear 2 gives date0 "05"
                // and month0 "03", so the label reads year-03-05.
                if (dayOfMonth < 10) {
                    date0 = "0" + date0;
                }
                if (monthOfYear+1 < 10) {
                    month0 = "0" + month0;
                }

                // This label text is what both save buttons check for emptiness and send as the
                // report date.
                date.setText(year+"-"+month0+"-"+date0);
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

        // Camera capture for negative slot 1. Without camera permission the check starts a
        // permission prompt and this tap only shows a toast, so the user taps again once access is
        // granted.
        uploadOneNegativeImage.setOnClickListener(v -> {
            if (checkPermissionsCamera()) {
                oneNegative=true;
                uploadOne=false; uploadTwo=false; twoNegative=false;

                // A fixed subfolder of the public DCIM directory; mkdir creates only that last
                // level.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }else {
                    folder.exists();
                }
                // Every camera button uses this same file name, so each capture overwrites the
                // last one; earlier photos survive only as the decoded bitmaps already stored in
                // the fields.
                destination = new File(folder,"IMG_001.jpg");
                try {
                    // If building the URI throws, the catch below keeps imageUri at its previous
                    // value, which may be null.
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName()+".provider",destination);
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Below API 28 the camera writes straight to imageUri and answers with
                // REQUEST_CAMERA; from API 28 captureImage writes to app-private storage and
                // answers with request code 1.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // These string extras ask for portrait orientation and the front camera;
                    // whether they are honoured depends on the camera app.
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    // Lets the camera app read the provider URI passed in EXTRA_OUTPUT.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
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

        // Camera capture for negative slot 2; apart from the flag it follows the same steps as the
        // negative slot 1 handler.
        uploadTwoNegativeImage.setOnClickListener(v -> {
            if (checkPermissionsCamera()) {
                twoNegative=true;
                uploadOne=false; uploadTwo=false; oneNegative=false;

                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }else {
                    folder.exists();
                }
                destination = new File(folder,"IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName()+".provider",destination);
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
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

        // Camera capture for positive slot 2, with the same folder, file and version split as the
        // other camera buttons.
        uploadTwoImage.setOnClickListener(v -> {
            if (checkPermissionsCamera()) {
                uploadTwo=true;
                uploadOne=false; oneNegative=false; twoNegative=false;

                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }else {
                    folder.exists();
                }
                destination = new File(folder,"IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName()+".provider",destination);
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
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

        // Camera capture for positive slot 1, the slot saveReport requires before it will send.
        uploadOneImage.setOnClickListener(v -> {
            if (checkPermissionsCamera()) {
                uploadOne=true;
                uploadTwo=false; oneNegative=false; twoNegative=false;

                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }else {
                    folder.exists();
                }
                destination = new File(folder,"IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName()+".provider",destination);
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);

                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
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


        saveReport.setOnClickListener(view -> {
            // Only the date and slot 1 are required here; slot 2 is optional.
            if (date.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            }else if (upload == null) {
                Toast.makeText(this, "Image 1 is mandatory", Toast.LENGTH_SHORT).show();
            }else {
                // The trimmed label text becomes the covidPositiveDate parameter.
                covidReportSave(date.getText().toString().trim());
            }

        });

        // Same checks as the positive save, but against the negative report's slot 1 bitmap,
        // uploadNegative.
        saveNegativeReport.setOnClickListener(view -> {
            if (date.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            }else if (uploadNegative == null) {
                Toast.makeText(this, "Image 1 is mandatory", Toast.LENGTH_SHORT).show();
            }else {
                covidNegativeReportSave(date.getText().toString().trim());
            }

        });
    }

    /**
     * Sends the positive report as a multipart POST. Text fields come from getParams and image
     * parts from getByteData. A "Success" reply closes the screen; any other reply or a Volley
     * error keeps the form filled so it can be resent.
     */
    public void covidReportSave(String date) {
        try {
            // Dismissed in both the response and the error listener.
            ProgressDialog mProgressDialog = ProgressDialog.show(CovidDeclarationActivity.this, "", "Please Wait...");
            String url = hostFile.psr_saveCovidReport();
            System.out.println("url mark attd = " + url);
            System.out.println("file name = " + filenameParam);


            final String date0 = date;

            VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            // The body bytes are decoded with the platform default charset before
                            // JSON parsing.
                            String resultResponse = new String(response.data);
                            mProgressDialog.dismiss();
                            System.out.println("covidReportSave = " + resultResponse);
                            try {
                                // The reply must be a JSON object; "msg" equal to "Success" in any
                                // letter case counts as accepted.
                                JSONObject jsonObject = new JSONObject(resultResponse);
                                // A missing "msg" key throws and is caught below, which shows
                                // the same error message and keeps the screen open.
                                if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                                    Toast.makeText(CovidDeclarationActivity.this, "Positive Report Uploaded", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(CovidDeclarationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CovidDeclarationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, error -> {
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested before NetworkError or it would get the network_error dialog. An
                        // error of any other type only dismisses the progress dialog.
                        mProgressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "network_error");
                        } else if (error instanceof com.android.volley.ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "parse");
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("fnCovidPositiveImg1", "IMG.png");
                    params.put("fnCovidPositiveImg2", "IMG1.png");
                    params.put("covidPositiveDate", date0);


                    System.out.println("Paramsxxx " + params);

                    return params;
                }

                // Each captured image is attached on its own
                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    // Up to two JPEG parts, keyed covidPositiveImg1 and covidPositiveImg2, built
                    // by passing each stored bitmap to AppHelper.getfile; an empty slot 2 is
                    // simply left out.
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    try {
                        if (upload != null || upload2 != null) {

                            if (upload != null) params.put("covidPositiveImg1", new VolleyMultipartRequest.DataPart("IMG_001.jpg", AppHelper.getfile(CovidDeclarationActivity.this, upload), "image/jpeg"));
                            if (upload2 != null) params.put("covidPositiveImg2", new VolleyMultipartRequest.DataPart("IMG_002.jpg", AppHelper.getfile(CovidDeclarationActivity.this, upload2), "image/jpeg"));

                            System.out.println("Params_image=  " + params);
                        } else {
                            System.out.println("Params_image=  " + upload);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // The 60 s timeout allows for two full-size JPEG uploads. Retries are off so a timeout
            // does not resend the whole POST.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The POST reply is not cached, so every save reaches the server.
            request.setShouldCache(false);
            // Uploads go through the shared VolleySingleton queue, not detailsQueue, so onDestroy
            // does not stop them.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative-report twin of covidReportSave: same flow and reply handling, but a different URL,
     * field names with Negative in them, and the uploadNegative bitmaps.
     */
    public void covidNegativeReportSave(String date) {
        try {
            ProgressDialog mProgressDialog = ProgressDialog.show(CovidDeclarationActivity.this, "", "Please Wait...");
            String url = hostFile.psr_saveCovidNegativeReport();
            System.out.println("url mark attd = " + url);
            System.out.println("file name = " + filenameParam);


            final String date0 = date;

            VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            String resultResponse = new String(response.data);
                            mProgressDialog.dismiss();
                            System.out.println("covidNegativeReportSave = " + resultResponse);
                            try {
                                // Same reply rule as the positive save: "msg" equal to "Success",
                                // ignoring case, closes the screen.
                                JSONObject jsonObject = new JSONObject(resultResponse);
                                // A non-"Success" reply or a missing "msg" key shows an error
                                // message and keeps the form so it can be resent.
                                if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                                    Toast.makeText(CovidDeclarationActivity.this, "Negative Report Uploaded", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(CovidDeclarationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CovidDeclarationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, error -> {
                        mProgressDialog.dismiss();
                        // Same error-to-dialog mapping as the positive save, with
                        // NoConnectionError tested before its parent NetworkError.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "network_error");
                        } else if (error instanceof com.android.volley.ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "parse");
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // Same fields as the positive save, with the date under covidNegativeDate.
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("fnCovidNegativeImg1", "IMG.png");
                    params.put("fnCovidNegativeImg2", "IMG1.png");
                    params.put("covidNegativeDate", date0);


                    System.out.println("Paramsxxx " + params);

                    return params;
                }

                // Each captured image is attached on its own
                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    // Parts covidNegativeImg1 and covidNegativeImg2 come from the two negative
                    // camera bitmaps; gallery picks never fill these.
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    try {
                        if (uploadNegative != null || uploadNegative2 != null) {

                            if (uploadNegative != null) params.put("covidNegativeImg1", new VolleyMultipartRequest.DataPart("IMG_001.jpg", AppHelper.getfile(CovidDeclarationActivity.this, uploadNegative), "image/jpeg"));
                            if (uploadNegative2 != null) params.put("covidNegativeImg2", new VolleyMultipartRequest.DataPart("IMG_002.jpg", AppHelper.getfile(CovidDeclarationActivity.this, uploadNegative2), "image/jpeg"));

                            System.out.println("Params_image=  " + params);
                        } else {
                            System.out.println("Params_image=  " + uploadNegative);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // Same 60 s single-attempt policy as the positive upload.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the restore at the top of onCreate: the output path is stored as a string and the
     * four flags as one array in fixed order.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString("output", output.getAbsolutePath());
        outState.putBooleanArray("cameraSlots", new boolean[]{uploadOne, uploadTwo, oneNegative, twoNegative});
    }

    @Override
    protected void onDestroy() {
        // Stops the user-details queue so its dispatcher threads end with the screen.
        if (detailsQueue != null) detailsQueue.stop();
        super.onDestroy();
    }

    /**
     * Takes null because a failed openInputStream leaves the stream variable null.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //image capture
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String currentDateandTime = sdf.format(new Date());
        // Request code 1 is the code captureImage passes, so this branch reads the app-private
        // output file.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Camera = " + requestCode, Toast.LENGTH_SHORT).show();

            if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                Log.d("**cameraCheck2", "" + output);

                // Reads the photo back through the same provider URI captureImage gave the camera.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), AUTHORITY, output);
                send_capture_photo = String.valueOf(output);

                InputStream inputStream = null;

                try {
                    inputStream = getContentResolver().openInputStream(photoURI);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null when the stream is null or the data cannot be decoded.
                Bitmap roles = BitmapFactory.decodeStream(inputStream);


                closeQuietly(inputStream);
                intent.setDataAndType(photoURI, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // file and filenameParam are taken from the output path, for example a name like
                // JPEG_<timestamp>.jpg.
                file = new File(send_capture_photo);
                String img = file.getAbsolutePath();
                System.out.println("file = " + file);

                filenameParam = file.getName().trim();
                Log.d("***filenameParam", "" + filenameParam);

                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo), 20, 20);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                Log.d("***camera_image_url", img);

                // Each button fills its own report's slot 1 or 2. The order of these checks decides
                // which slot wins if more than one flag is set.
                if (uploadOne) {
                    // Scales so the longer side is 900 px: a 4000x3000 photo has ratio 1.333 and
                    // becomes 900x675. Clearing the flag makes the next result need a fresh click.
                    upload = getResizedBitmap(roles, 900);
                    uploadOneImage.setImageResource(R.drawable.ic_camera_blue);
                    uploadOne=false;
                }else if (uploadTwo) {
                    upload2 = getResizedBitmap(roles, 900);
                    uploadTwoImage.setImageResource(R.drawable.ic_camera_blue);
                    uploadTwo=false;
                }else if (oneNegative) {
                    uploadNegative = getResizedBitmap(roles, 900);
                    uploadOneNegativeImage.setImageResource(R.drawable.ic_camera_blue);
                    oneNegative=false;
                }else if (twoNegative) {
                    uploadNegative2 = getResizedBitmap(roles, 900);
                    uploadTwoNegativeImage.setImageResource(R.drawable.ic_camera_blue);
                    twoNegative=false;
                }
            }
        }else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                Toast.makeText(this, "Camera = " + requestCode, Toast.LENGTH_SHORT).show();

                // createNewFile only creates the file if it is absent; the camera has already
                // written to it through imageUri.
                destination.createNewFile();

                // Decodes from the provider URI rather than the path; any failure on the way is
                // caught below and leaves every slot unchanged.
                InputStream inputStream = getContentResolver().openInputStream(imageUri);

                Bitmap roles = BitmapFactory.decodeStream(inputStream);

                closeQuietly(inputStream);
                // Matches the fixed destination name every camera button uses.
                filenameParam = "IMG_001.jpg";

                // Same slot dispatch and 900 px scaling as the requestCode 1 branch.
                if (uploadOne) {
                    upload = getResizedBitmap(roles, 900);
                    uploadOneImage.setImageResource(R.drawable.ic_camera_blue);
                    uploadOne=false;
                }else if (uploadTwo) {
                    upload2 = getResizedBitmap(roles, 900);
                    uploadTwoImage.setImageResource(R.drawable.ic_camera_blue);
                    uploadTwo=false;
                }else if (oneNegative) {
                    uploadNegative = getResizedBitmap(roles, 900);
                    uploadOneNegativeImage.setImageResource(R.drawable.ic_camera_blue);
                    oneNegative=false;
                }else if (twoNegative) {
                    uploadNegative2 = getResizedBitmap(roles, 900);
                    uploadTwoNegativeImage.setImageResource(R.drawable.ic_camera_blue);
                    twoNegative=false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {

            if (requestCode == GALLERY_REQUEST_CODE) {
                // URI of the picked image as returned by the picker.
                Uri uri = data.getData();

                InputStream inputStream = null;

                try {
                    inputStream = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                closeQuietly(inputStream);

                System.out.println("file = " + uri);
                System.out.println("file = " + uri);
                // An empty path from getRealPathFromURI gives a File with an empty name, so
                // filenameParam becomes "".
                file = new File(getRealPathFromURI(uri));

                System.out.println("file = " + file);
                filenameParam = file.getName().trim();
                filePath = getRealPathFromURI(uri);
                System.out.println("file path = " + filePath);

                if (uploadGalery1) {
                    // Blue marks a pick that could not be decoded and green a usable one. A usable
                    // pick is stored in slot 1.
                    if (bitmap == null) {
                        uploadPdf1.setColorFilter(getResources().getColor(R.color.blue_top_bar));
                    }else {
                        uploadPdf1.setColorFilter(getResources().getColor(R.color.green_save));
                        // Gallery images are scaled to 300 px on the longer side, not 900: a
                        // 1080x1920 image has ratio 0.5625, so height becomes 300 and width
                        // (int)168.75 = 168.
                        upload = getResizedBitmap(bitmap, 300);
                    }
                }
                // Each gallery click clears the other flag, so at most one of these two blocks
                // runs per pick.
                if (uploadGalery2) {
                    if (bitmap == null) {
                        uploadPdf2.setColorFilter(getResources().getColor(R.color.blue_top_bar));
                    }else {
                        uploadPdf2.setColorFilter(getResources().getColor(R.color.green_save));
                        upload2 = getResizedBitmap(bitmap, 300);
                    }
                }

            }
        }
    }

    /**
     * Turns a URI into a file path. A content URI is queried for the DATA column of its first row.
     * A file URI gives its absolute path only if the file exists, otherwise "". Any other scheme
     * returns the URI's path part.
     */
    private String getFileNameByUri(Context context, Uri uri) {
        String filepath = "";//default fileName
        File file;
        if (uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media
                    .ORIENTATION}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String mImagePath = cursor.getString(column_index);
            cursor.close();
            filepath = mImagePath;

        } else if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
            try {
                file = new File(new URI(uri.toString()));
                if (file.exists())
                    filepath = file.getAbsolutePath();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            filepath = uri.getPath();
        }
        return filepath;
    }

    /**
     * Scales the image so its longer side equals maxSize, keeping the aspect ratio; width and
     * height are cut to whole pixels. A square image takes the else branch and becomes maxSize by
     * maxSize, and smaller images are scaled up: 600x400 at 900 becomes 900x600.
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
        // The true flag turns on filtering, which smooths the scaled result.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Camera path for API 28 and up: asks the camera to write a new timestamped JPEG under
     * files/photos, exposed through AUTHORITY, and to answer with request code 1. output is set
     * before the camera starts and is what onActivityResult reads back.
     */
    public void captureImage() {

        // Second-level timestamps give each capture its own name; two captures in the same second
        // share one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";

        output = new File(new File(getFilesDir(), PHOTOS), imageFileName);
        Log.d("**cameraCheck1", "" + output);

        Log.e("**cameraCheck1", "" + false);
        // A file left with the same name is deleted first; otherwise the photos directory is
        // created if needed.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = FileProvider.getUriForFile(this, AUTHORITY, output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The camera app needs write access to the provider URI to store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no app handles ACTION_IMAGE_CAPTURE the exception is swallowed and nothing
            // visible happens, though output has already been replaced.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns true only when every permission in permissionsCamera is granted. Otherwise it
     * requests the missing ones under REQUEST_CAMERA and returns false, so the calling click does
     * nothing more. An exception during the check is logged and the method returns true.
     */
    private boolean checkPermissionsCamera() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        try {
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

    /**
     * Parses the user-details reply off the main thread and pushes the label text back through
     * runOnUiThread. Fields start empty, and a missing required key throws, so parsing stops and
     * any label update not yet queued is skipped.
     */
    public class UserDetailsAsync extends AsyncTask<Void, Void, Void> {
        String nameParam = "";
        String phoneNumber = "";
        String email = "";
        String dealerid = "";
        String dealername = "";
        String branchName = "";
        String designation = "";
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Reads the field the response listener assigns just before execute(), so that
                // assignment must stay first.
                JSONObject jsonObject = new JSONObject(userdetailsResponseFromVolly);
                status = jsonObject.getString("status");
                // Only a status of "Y", in any letter case, fills the labels and stores values in
                // Constants.
                if (status.equalsIgnoreCase("Y")) {
                    Constants.instance().storeValueString("covidFlag", "N");
                // Each of these keys is required; the first missing one throws and the catch below
                // ends parsing.
                nameParam = jsonObject.getString("empName").trim();
                phoneNumber = jsonObject.getString("mobile").trim();
                designation = jsonObject.getString("designation").trim();
                branchName = jsonObject.getString("branch").trim();
                email = jsonObject.getString("email").trim();

                    // Views may only be touched on the UI thread
                    runOnUiThread(() -> {
                        CovidDeclarationActivity.this.name.setText(nameParam);
                        CovidDeclarationActivity.this.empId.setText(empIdDb);
                        // The code label joins the stored code and the reply's branch with a
                        // slash, as in code/branch.
                        CovidDeclarationActivity.this.ndwcode.setText(NDWDCodeParam+"/"+branchName);
                    });

                // Dealer name and id are optional and are stored only when the reply carries them.
                if (jsonObject.has("dealerName")) {
                    dealername = jsonObject.getString("dealerName").trim();
                    Constants.instance().storeValueString("dealername", dealername);
                }
                if (jsonObject.has("dealerId")) {
                    dealerid = jsonObject.getString("dealerId").trim();
                    Constants.instance().storeValueString("dealerId", dealerid);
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
        }
    }

    /**
     * Posts the employee and app ids to the user-details URL on a queue of its own, kept in
     * detailsQueue for onDestroy. The reply is handed to UserDetailsAsync, and errors show the
     * same dialogs as the uploads.
     */
    public void userdetailVolly() {
        RequestQueue queue = Volley.newRequestQueue(CovidDeclarationActivity.this);
        detailsQueue = queue;
        // Clears the new queue's cache and turns caching off below, so the details are always
        // fetched fresh.
        queue.getCache().clear();

        String url = hostFile.userdetails();
        System.out.println("Url " + url);
        // Volley delivers this callback on the main thread; parsing is moved to UserDetailsAsync.
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            userdetailsResponseFromVolly = response;
            System.out.println("dashboarddataresponse = " + response);
            new UserDetailsAsync().execute();

        }, error -> {
            // NoConnectionError is tested before its parent NetworkError so it keeps its own
            // dialog key.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CovidDeclarationActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams is called when the request is sent, so it uses the ids as they stand
                // then.
                HashMap<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param" + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // Each attempt waits 30 s and Volley's default allows one retry; with the default backoff
        // multiplier of 1 the retry waits 30000 + 30000 × 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Returns the DATA column of the first row for the URI, or "" when that column is missing or
     * empty. The gallery branch calls it twice for each pick.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // Reads the first row; the picker URI is expected to point at a single image.
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        // getColumnIndex gives -1 when the DATA column is absent, which leads to the "" result.
        String path = idx >= 0 ? cursor.getString(idx) : null;
        cursor.close();
        return path != null ? path : "";
    }
}
