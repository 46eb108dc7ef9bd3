/*
 * Lets a signed-in employee record a first and a second vaccine dose. Each dose needs a date and a
 * certificate photo, and a paid dose also needs a bill photo and an amount; the data goes to the
 * server as a multipart upload. onCreate loads the employee ids from the local database, wires the
 * photo tiles, date pickers, yes/no checkboxes and save buttons, and then starts a profile fetch
 * and a status fetch, whose answer decides which dose form is shown. A photo tile raises one of
 * four flags before launching the camera, and onActivityResult uses that flag to store the
 * decoded, resized bitmap in the matching slot. The pending capture file and the flags survive
 * recreation of the activity. A save button validates its form and calls covidCertificateSave,
 * which closes the activity when the server answers "Success".
 */
package galmevio.pi.coviddeclaration;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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

public class CovidVaccineActivity extends AppCompatActivity {

    /**
     * Shows the error dialog for the two multipart requests, keyed by a short string;
     * userdetailVolly reports its errors with toasts instead.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    private final HostFile hostFile = new HostFile();
    /**
     * Raw profile body passed from the Volley listener to UserDetailsAsync. The listener writes it
     * just before execute(), and the task reads it from this field.
     */
    private String userdetailsResponseFromVolly;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled in onCreate from the "UserLogin" row. They stay null when no row exists, and every
     * request sends them as they are.
     */
    String empIdDb,appidParam,NDWDCodeParam,dealeridParam,branchIdParam;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * check_yes and check_no belong to the first dose, the 1-suffixed pair to the second. Their
     * listeners allow at most one box of a pair to be ticked, but both may be clear.
     */
    CheckBox check_yes,check_yes1,check_no,check_no1;
    TextView name_empid,select_first_date,select_second_date,certificate_upload1,certificate_upload2,bill_upload,bill_upload2;
    LinearLayout second_dose_layout,first_dose_layout;
    EditText amount,amount1;
    Button saveFirst,saveSecond;
    /**
     * destination is the fixed capture target on the pre-Android 9 path; file is rebuilt from
     * output after each capture on the request-code-1 path.
     */
    File file, destination;
    File folder;
    /**
     * Capture target chosen by captureImage. onSaveInstanceState stores it because the activity
     * may be recreated while the camera app is in front, and the result handler needs this path to
     * read the photo back.
     */
    private File output = null;
    /**
     * Read once, when the activity object is constructed.
     */
    int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
    public String send_capture_photo = "group.png";
    /**
     * REQUEST_CAMERA is both the permission-request code and the result code of the pre-Android 9
     * camera intent. captureImage uses request code 1, so onActivityResult tells the two capture
     * paths apart by code.
     */
    public static int REQUEST_CAMERA = 11, REQUEST_FILE = 12;
    Uri imageUri;
    /**
     * Must match a FileProvider declared for the app whose paths cover the "photos" folder under
     * getFilesDir(); otherwise getUriForFile throws IllegalArgumentException. The pre-Android 9
     * path builds its authority from the package name instead.
     */
    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    private static final String PHOTOS = "photos";
    String filenameParam;
    String[] permissionsCamera = {Manifest.permission.CAMERA};
    /**
     * At most one flag is true at a time. A tile raises its own flag before launching the camera,
     * and onActivityResult lowers it after storing the photo. The saved array keeps the order
     * certificate one, certificate two, bill one, bill two.
     */
    boolean uploadCertificateOne=false,uploadCertificateTwo=false,uploadBillOne=false,uploadBillTwo=false;
    /**
     * Set only by onActivityResult, each scaled so its longer side is 900 px. The save handlers
     * treat null as "photo not taken yet".
     */
    Bitmap certificateBitmap1,certificateBitmap2,billBitmap1=null,billBitmap2=null;
    /**
     * Set by the date pickers; the save handlers read the date from the text views instead.
     */
    private String firstDoseDate,secondDoseDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored, so a capture started before recreation still
        // reaches the right tile. Without it, the result handler would have no output file and
        // every flag would be false, and the photo would not be stored anywhere.
        if (savedInstanceState != null) {
            String savedOutput = savedInstanceState.getString("output");
            if (savedOutput != null) output = new File(savedOutput);
            // Indexes follow the array built in onSaveInstanceState: certificate one, certificate
            // two, bill one, bill two.
            boolean[] tiles = savedInstanceState.getBooleanArray("uploadTiles");
            if (tiles != null) {
                uploadCertificateOne = tiles[0];
                uploadCertificateTwo = tiles[1];
                uploadBillOne = tiles[2];
                uploadBillTwo = tiles[3];
            }
        }
        setContentView(R.layout.activity_covid_vaccine);
        // Puts a new Drawer fragment into the drawer container on every create.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        check_yes = (CheckBox) findViewById(R.id.check_yes);
        check_yes1 = (CheckBox) findViewById(R.id.check_yes1);
        check_no = (CheckBox) findViewById(R.id.check_no);
        check_no1 = (CheckBox) findViewById(R.id.check_no1);
        name_empid = (TextView) findViewById(R.id.name_empid);
        second_dose_layout = (LinearLayout) findViewById(R.id.second_dose_layout);
        first_dose_layout = (LinearLayout) findViewById(R.id.first_dose_layout);
        select_first_date = (TextView) findViewById(R.id.select_first_date);
        select_second_date = (TextView) findViewById(R.id.select_second_date);
        certificate_upload1 = (TextView) findViewById(R.id.certificate_upload);
        certificate_upload2 = (TextView) findViewById(R.id.certificate1_upload);
        bill_upload = (TextView) findViewById(R.id.bill_upload);
        bill_upload2 = (TextView) findViewById(R.id.bill_upload1);

        amount = (EditText) findViewById(R.id.amount);
        amount1 = (EditText) findViewById(R.id.amount1);

        saveFirst = (Button) findViewById(R.id.save_first);
        saveSecond = (Button) findViewById(R.id.save_second);

        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Covid-19 Vaccine Certificate");

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.isd_drawer_layout);
        // Ties the drawer to the toolbar's navigation icon; syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));

        // The ids are read only when the UserLogin table holds data, always from the row keyed
        // "1".
        if(db.data_exists("UserLogin"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // All four photo tiles run the same sequence and differ only in the flag they raise:
        // permission check, flag, target file and URI, then a camera path chosen by SDK level.
        certificate_upload1.setOnClickListener(view -> {

            if(checkPermissionsCamera())
            {
                // Clearing the other three matters because onActivityResult tests the flags in a
                // fixed order and stores the bitmap for the first true one. A stale flag from an
                // earlier, cancelled capture would otherwise take this photo.
                uploadCertificateTwo=uploadBillOne=uploadBillTwo=false;
                uploadCertificateOne=true;
                // DCIM/SampleBrand in shared storage. mkdir creates only this last level and needs
                // DCIM to exist already.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SampleBrand");
                if (!folder.exists()) {
                    folder.mkdir();
                } else {
                    folder.exists();
                }
                // A fixed name, so each capture on this path overwrites the previous photo file.
                // That is harmless because the earlier photo is already decoded into memory.
                destination = new File(folder, "IMG_001.jpg");
                try {
                    // The authority is the package name plus ".provider". If this fails, the
                    // exception is printed and imageUri keeps its previous value, which is null
                    // before the first success.
                    imageUri = FileProvider.getUriForFile(
                            CovidVaccineActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            destination);
                    // Asks the media scanner to index the target file so it shows up in gallery
                    // apps.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Below Android 9 (API 28) the camera writes into the DCIM file and answers with
                // REQUEST_CAMERA. From Android 9 on, captureImage writes into app-private storage
                // and answers with request code 1.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Requests portrait orientation and grants read access to the URI.
                    // ACTION_IMAGE_CAPTURE defines no standard lens extra, so the three
                    // front-camera keys matter only to camera apps that read them.
                    takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            }else
            {
                // Also shown on the first tap while the system permission dialog is open, because
                // checkPermissionsCamera returns false right after it asks. Tapping again after
                // granting goes on to the camera.
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });
        // Second-dose certificate tile; it leaves only uploadCertificateTwo raised.
        certificate_upload2.setOnClickListener(view -> {

            if(checkPermissionsCamera())
            {
                uploadCertificateOne=uploadBillOne=uploadBillTwo=false;
                uploadCertificateTwo=true;
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SampleBrand");
                if (!folder.exists()) {
                    folder.mkdir();
                } else {
                    folder.exists();
                }
                destination = new File(folder, "IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(
                            CovidVaccineActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            destination);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            }else
            {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        // First-dose bill tile; it leaves only uploadBillOne raised.
        bill_upload.setOnClickListener(view -> {

            if(checkPermissionsCamera())
            {
                uploadCertificateOne=uploadCertificateTwo=uploadBillTwo=false;
                uploadBillOne=true;
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SampleBrand");
                if (!folder.exists()) {
                    folder.mkdir();
                } else {
                    folder.exists();
                }
                destination = new File(folder, "IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(
                            CovidVaccineActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            destination);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            }else
            {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        // Second-dose bill tile; it leaves only uploadBillTwo raised.
        bill_upload2.setOnClickListener(view -> {

            if(checkPermissionsCamera())
            {
                uploadCertificateOne=uploadCertificateTwo=uploadBillOne=false;
                uploadBillTwo=true;
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SampleBrand");
                if (!folder.exists()) {
                    folder.mkdir();
                } else {
                    folder.exists();
                }
                destination = new File(folder, "IMG_001.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(
                            CovidVaccineActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            destination);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    this.sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination = " + destination);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }
            }else
            {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        // The picker opens on today's date.
        select_first_date.setOnClickListener(view -> {

            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        // Display Selected date in textbox
                        String dayOfMonth1 = dayOfMonth<10?"0"+dayOfMonth:dayOfMonth+"";
                        // monthOfYear is zero-based, so 1 is added, and single digits get a
                        // leading zero. For example, day 5 of monthOfYear 2 becomes "05" and "03",
                        // giving the text "<year>-03-05".
                        String month1 = (monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1)+"";

                        // This text is also the value sent: saveFirst reads it back as dosedate1.
                        // Until a date is picked, the view shows its layout placeholder, which
                        // saveFirst rejects.
                        select_first_date.setText(year + "-"
                                + (month1) + "-" + (dayOfMonth1));
                        // The stored text has hyphens, so removing slashes leaves it unchanged.
                        firstDoseDate = select_first_date.getText().toString().trim().replaceAll("/","");
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        });

        // Same picker for the second dose; its text is sent as dosedate2.
        select_second_date.setOnClickListener(view -> {

            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        // Display Selected date in textbox
                        String dayOfMonth1 = dayOfMonth<10?"0"+dayOfMonth:dayOfMonth+"";
                        String month1 = (monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1)+"";

                        select_second_date.setText(year + "-"
                                + (month1) + "-" + (dayOfMonth1));
                        secondDoseDate = select_second_date.getText().toString().trim().replaceAll("/","");
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        });

        // Ticking "yes" clears "no". Unticking "yes" leaves "no" as it is, so both boxes can end
        // up clear.
        check_yes.setOnClickListener(view -> {

            if(check_yes.isChecked())
            {
                check_no.setChecked(false);
            }
        });

        // Second-dose pair; same rule as the first-dose pair.
        check_yes1.setOnClickListener(view -> {

            if(check_yes1.isChecked())
            {
                check_no1.setChecked(false);
            }
        });

        check_no.setOnClickListener(view -> {

            if(check_no.isChecked())
            {
                check_yes.setChecked(false);
            }
        });

        check_no1.setOnClickListener(view -> {

            if(check_no1.isChecked())
            {
                check_yes1.setChecked(false);
            }
        });

        // Checks in a fixed order: date, certificate photo, then the paid choice. Only the first
        // failing check shows its toast.
        saveFirst.setOnClickListener(view -> {

            String date = select_first_date.getText().toString();
            String amt = amount.getText().toString();
            Log.d("testttts",""+amt);

            // A view still showing its placeholder text, compared in any case, means no date was
            // picked.
            if(!date.equalsIgnoreCase("date of first dose"))
            {
                if(certificateBitmap1!=null)
                {
                    // Paid path: an amount and a bill photo are both required, and the upload is
                    // marked "Y" with the typed amount.
                    if(check_yes.isChecked())
                    {
                        if(!amt.isEmpty())
                        {
                            if(billBitmap1!=null)
                            {
                                covidCertificateSave(date,billBitmap1,certificateBitmap1,"1",amt,"Y");
                            }else
                            {
                                Toast.makeText(this, "Please Click Bill Image", Toast.LENGTH_SHORT).show();
                            }
                        }else
                        {
                            Toast.makeText(this, "Please Enter Bill Amount", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This is a separate if, not an else. Because the listeners never leave both
                    // boxes ticked, at most one upload starts. If neither box is ticked, nothing
                    // is sent and no message appears.
                    if(check_no.isChecked())
                    {
                        // Unpaid path: amount "00" and mark "N". billBitmap1 may be null here, and
                        // getByteData skips the bill part because check_yes is not ticked.
                        covidCertificateSave(date,billBitmap1,certificateBitmap1,"1","00","N");
                    }

                }else
                {
                    Toast.makeText(this, "Please click image of first certificate", Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(this, "Please select date of first dose", Toast.LENGTH_SHORT).show();
            }
        });

        // Mirrors saveFirst for the second dose, with flag "2", the 1-suffixed checkboxes and the
        // second-dose bitmaps.
        saveSecond.setOnClickListener(view -> {

            String date = select_second_date.getText().toString();
            String amt = amount1.getText().toString();

            if(!date.equalsIgnoreCase("date of second dose"))
            {
                if(certificateBitmap2!=null)
                {
                    if(check_yes1.isChecked())
                    {
                        if(!amt.isEmpty())
                        {
                            if(billBitmap2!=null)
                            {
                                covidCertificateSave(date,billBitmap2,certificateBitmap2,"2",amt,"Y");
                            }else
                            {
                                Toast.makeText(this, "Please Click  Bill Image", Toast.LENGTH_SHORT).show();
                            }
                        }else
                        {
                            Toast.makeText(this, "Please Enter Bill Amount", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if(check_no1.isChecked())
                    {
                        covidCertificateSave(date,billBitmap2,certificateBitmap2,"2","00","N");
                    }

                }else
                {
                    Toast.makeText(this, "Please click image of second certificate", Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(this, "Please select date of second dose", Toast.LENGTH_SHORT).show();
            }
        });

        // Both requests run at the same time and can finish in either order. Only the status
        // answer changes the layout; the profile answer fills the name line.
        userdetailVolly();
        covidCertificateStatus();
    }

    /**
     * Fetches the employee profile and hands the raw body to UserDetailsAsync. This creates a new
     * RequestQueue on each call, stopped when the answer comes, and clears its cache, and the
     * request itself is not cached either.
     */
    public void userdetailVolly() {

        // A new queue per call, stopped in both listeners once the single request finishes.
        RequestQueue rQueue = Volley.newRequestQueue(this);
        rQueue.getCache().clear();
        String url = hostFile.userdetails();
        System.out.println("Url " + url);
        // POST with form fields from getParams. The body is parsed off the main thread by
        // UserDetailsAsync, after the shared field is set.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            rQueue.stop();
            userdetailsResponseFromVolly = response;
            System.out.println("dashboarddataresponse = " + response);
            new UserDetailsAsync().execute();

        }, error -> {
            rQueue.stop();
            // Only these six error kinds show a toast, and others pass silently. NoConnectionError
            // has to be tested before NetworkError because it is a subclass of NetworkError in
            // Volley.
            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(CovidVaccineActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Sent even when null, that is, when onCreate found no login row.
                params.put("empId", empIdDb);
                params.put("appId", appidParam);

                System.out.println("param" + params);
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        // One retry, with a backoff multiplier of 1.0. The first attempt waits 30000 ms, and the
        // retry waits 30000 + 30000 × 1.0 = 60000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        rQueue.add(stringRequest);
    }

    /**
     * Parses the profile body on a background thread; only the name line is written to the screen,
     * through runOnUiThread.
     */
    public class UserDetailsAsync extends AsyncTask<Void, Void, Void> {

        /**
         * The fields start as empty strings, so a "status" other than "Y" leaves them empty.
         */
        String status, nameParam = "", phoneNumber = "", email = "", dealerid = "", dealername = "", branchName = "", designation = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(userdetailsResponseFromVolly);

                // getString throws JSONException for a missing key. The catch then ends parsing,
                // and fields read before the missing key keep their values.
                status = jsonObject.getString("status");
                // Only a "Y" status, in any case, fills the fields and shows the name.
                if (status.equalsIgnoreCase("Y")) {
                    nameParam = jsonObject.getString("empName").trim();
                    phoneNumber = jsonObject.getString("mobile").trim();
                    designation = jsonObject.getString("designation").trim();
                    branchName = jsonObject.getString("branch").trim();
                    email = jsonObject.getString("email").trim();
                    // Views may only be touched on the UI thread
                    runOnUiThread(() -> name_empid.setText(nameParam+"/"+empIdDb));
                    // Dealer values are optional. They are written to the Constants store only
                    // when present, so an answer without them leaves any earlier stored values in
                    // place.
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
        protected void onPostExecute(Void aVoids) {
            super.onPostExecute(aVoids);
        }
    }

    /**
     * Collects every permission in permissionsCamera that is not yet granted and requests them
     * under REQUEST_CAMERA. It returns false whenever it had to ask and true when all are granted.
     * An exception is printed and also yields true.
     */
    private boolean checkPermissionsCamera()
    {
        try
        {
            List<String> permissionList = new ArrayList<>();
            for (String strCheckPermission : permissionsCamera) if (ContextCompat.checkSelfPermission(this, strCheckPermission) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(strCheckPermission);
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return true;
    }
    /**
     * Android 9+ capture path: the camera app writes into a file under the app's private "photos"
     * folder and answers with request code 1.
     */
    public void captureImage() {

        // The name has one-second resolution, so two captures in the same second share a file
        // name.
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        output = new File(new File(getFilesDir(), PHOTOS), fileName);
        Log.d("**cameraCheck1",String.valueOf(output));
        Log.e("**cameraCheck1","false");

        // A leftover file from the same second is deleted; otherwise the "photos" folder is
        // created so the camera app has somewhere to write.
        if (output.exists()) {
            output.delete();
        }else
        {
            File dir = output.getParentFile();
            (new File(dir.getPath())).mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI uses AUTHORITY, and the write grant lets the camera app write into app-private
        // storage.
        Uri uri = FileProvider.getUriForFile(CovidVaccineActivity.this, AUTHORITY, output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            // If no camera app exists, the exception is printed and nothing else happens; the
            // tile's flag stays raised until another tile clears it.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString("output", output.getAbsolutePath());
        outState.putBooleanArray("uploadTiles", new boolean[]{uploadCertificateOne, uploadCertificateTwo, uploadBillOne, uploadBillTwo});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            Toast.makeText(this, "Camera = " + requestCode, Toast.LENGTH_SHORT).show();
            if (currentAPIVersion >= Build.VERSION_CODES.M) {

                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                Log.d("**cameraCheck2", "" + output);
                // Reopens the captured file through the same authority captureImage used, reading
                // output, which may have been restored after recreation.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), AUTHORITY, output);
                send_capture_photo = String.valueOf(output);

                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes the full-size photo. The stream is closed right after decoding, and only
                // the resized copy is kept.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                newIntent.setDataAndType(uri, "image/jpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String tempPath = "";
                // filenameParam comes from the output path; the requests print it but do not send
                // it.
                file = new File(send_capture_photo);
                tempPath = file.getAbsolutePath();
                System.out.println("file = " + file);
                filenameParam = file.getName().trim();
                Log.d("***filenameParam",""+filenameParam);

                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo), 20, 20);      //Change photo thumb pix here
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ThumbImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                Log.d("***camera_image_url", tempPath);

                // Stores the bitmap for the first raised flag and lowers that flag, so a later
                // result without a new tile tap is not stored. The tile turns green to show its
                // photo is ready.
                if(uploadCertificateOne)
                {
                    certificateBitmap1 = getResizedBitmap(bitmap, 900);
                    certificate_upload1.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadCertificateOne=false;
                }else if(uploadCertificateTwo)
                {
                    certificateBitmap2 = getResizedBitmap(bitmap, 900);
                    certificate_upload2.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadCertificateTwo=false;
                }else if(uploadBillOne)
                {
                    billBitmap1 = getResizedBitmap(bitmap, 900);
                    bill_upload.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadBillOne=false;
                }else if(uploadBillTwo)
                {
                    billBitmap2 = getResizedBitmap(bitmap, 900);
                    bill_upload2.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadBillTwo=false;
                }

            }
        }else if(requestCode == REQUEST_CAMERA && resultCode == RESULT_OK)
        {
            try {
                Toast.makeText(this, "Camera = " + requestCode, Toast.LENGTH_SHORT).show();
                // createNewFile does nothing when the file already exists, for example after the
                // camera app wrote it.
                destination.createNewFile();
                // Reads the photo back through the same URI that was passed to the camera as
                // EXTRA_OUTPUT.
                InputStream cameraStream = getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(cameraStream);
                if (cameraStream != null) {
                    cameraStream.close();
                }
                if(uploadCertificateOne)
                {
                    certificateBitmap1 = getResizedBitmap(bitmap, 900);
                    certificate_upload1.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadCertificateOne=false;
                }else if(uploadCertificateTwo)
                {
                    certificateBitmap2 = getResizedBitmap(bitmap, 900);
                    certificate_upload2.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadCertificateTwo=false;
                }else if(uploadBillOne)
                {
                    billBitmap1 = getResizedBitmap(bitmap, 900);
                    bill_upload.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadBillOne=false;
                }else if(uploadBillTwo)
                {
                    billBitmap2 = getResizedBitmap(bitmap, 900);
                    bill_upload2.setBackgroundColor(getResources().getColor(R.color.green_save));
                    uploadBillTwo=false;
                }

            } catch (Exception e) {
                // Any failure here, such as an unreadable file or a null bitmap reaching
                // getResizedBitmap, is printed, and the flag stays raised.
                e.printStackTrace();
            }
        }

    }

    /**
     * Scales so the longer side equals maxLength, enlarging small images as well. Example with
     * 900: 1200×1600 gives ratio 0.75, so height 900 and width 675; 1600×1200 gives ratio 1.333,
     * so width 900 and height 675; a square goes to the else branch and becomes 900×900.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int maxLength) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // The float cast avoids integer division, which would make the ratio 0 for any portrait
        // image.
        float ratio = width / (float) height;

        // The longer side becomes maxLength, keeping the aspect ratio
        // If the width is bigger
        if (ratio > 1) {
            width = maxLength;
            height = (int) (width / ratio);

        }
        // otherwise the height is bigger or equal
        else {
            height = maxLength;
            width = (int) (height * ratio);
        }

        // The true argument turns on filtering, which smooths the scaled pixels.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        return resizedBitmap;
    }


    /**
     * Uploads one dose as a multipart POST. flag "1" or "2" chooses the field-name suffix, upload
     * is the bill bitmap (possibly null) and upload1 the certificate. On "Success" the activity
     * closes.
     */
    public void covidCertificateSave(final String date, final Bitmap upload, final Bitmap upload1, final String flag, String amt,
                                     String paid)
    {
        try {
            // The dialog is dismissed in both listeners, whichever way the request ends.
            final ProgressDialog pd = ProgressDialog.show(this, "", "Please Wait...");
            String url = hostFile.psr_saveCovidVaccineReport();
            System.out.println("url mark attd = " + url);
            System.out.println("file name = " + filenameParam);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    response -> {
                        // The body bytes are decoded with the platform default charset before JSON
                        // parsing.
                        String resultResponse = new String(response.data);
                        pd.dismiss();
                        System.out.println("covidCirtificateSave = "+resultResponse);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(resultResponse);
                            String msgResponse = jsonObject.getString("msg");

                            // Only a "msg" of "Success", in any case, counts. A missing "msg" key
                            // lands in the catch with the same toast as a failure.
                            if(msgResponse.equalsIgnoreCase("Success"))
                            {
                                Toast.makeText(this, "Certificate Uploaded", Toast.LENGTH_SHORT).show();
                                finish();
                            }else
                            {
                                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    },
                    error -> {
                        pd.dismiss();
                        if (error instanceof com.android.volley.ServerError) {
                            error.printStackTrace();
                            // Each error kind passes a key to the dialog; NoConnectionError passes
                            // an empty string. Error kinds outside these six show nothing after
                            // the dialog is dismissed.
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
                    // Field names carry the dose number. The text fields fnBillImg and
                    // fnCertificateImg always hold "IMG.png" and "IMG1.png", whatever file names
                    // the image parts use.
                    if(flag.equalsIgnoreCase("1"))
                    {
                        params.put("empId", empIdDb);
                        params.put("appId", appidParam);
                        params.put("flag", flag);
                        params.put("paid1", paid);
                        params.put("fnBillImg1", "IMG.png");
                        params.put("fnCertificateImg1", "IMG1.png");
                        params.put("amount1", amt);
                        params.put("dosedate1", date);
                    }
                    if(flag.equalsIgnoreCase("2"))
                    {
                        params.put("empId", empIdDb);
                        params.put("appId", appidParam);
                        params.put("flag",flag);
                        params.put("paid2", paid);
                        params.put("fnBillImg2", "IMG.png");
                        params.put("fnCertificateImg2", "IMG1.png");
                        params.put("amount2", amt);
                        params.put("dosedate2", date);
                    }
                    System.out.println("Paramsxxx " + params);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    try {

                        if(flag.equalsIgnoreCase("1"))
                        {
                            if(check_yes.isChecked())
                            {
                                // Part names follow the field suffix; the image bytes come from
                                // AppHelper.getfile.
                                params.put("billImg1", new DataPart("IMG_001" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload), "image/jpeg"));
                                params.put("certificateImg1", new DataPart("IMG_002" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload1), "image/jpeg"));
                                System.out.println("Params_image=  " + params);
                            }else {
                                params.put("certificateImg1", new DataPart("IMG_002" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload1), "image/jpeg"));
                                System.out.println("Params_image=  " + params);
                            }
                        }
                        if(flag.equalsIgnoreCase("2"))
                        {
                            // Second-dose parts; the bill is included only while check_yes1 is
                            // ticked.
                            if(check_yes1.isChecked())
                            {
                                params.put("billImg2", new DataPart("IMG_001" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload), "image/jpeg"));
                                params.put("certificateImg2", new DataPart("IMG_002" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload1), "image/jpeg"));
                                System.out.println("Params_image=  " + params);
                            }else {
                                params.put("certificateImg2", new DataPart("IMG_002" + ".jpg",
                                        AppHelper.getfile(CovidVaccineActivity.this,upload1), "image/jpeg"));
                                System.out.println("Params_image=  " + params);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return params;
                }
            };
            int socketTimeout = 60000;
            // No retry here, so a timeout does not resend the whole upload.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
            volleyMultipartRequest.setRetryPolicy(policy);
            volleyMultipartRequest.setShouldCache(false);
            // Queued on the app-wide VolleySingleton queue, not on a queue made per call as in
            // userdetailVolly.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks which doses are already recorded for empId and adjusts the forms. Runs once, from
     * onCreate.
     */
    public void covidCertificateStatus()
    {
        try {
            final ProgressDialog pd = ProgressDialog.show(this, "", "Please Wait...");
            String url = hostFile.psr_flagCovidVaccineReport();
            System.out.println("url mark attd = " + url);
            System.out.println("file name = " + filenameParam);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    response -> {
                        String resultResponse = new String(response.data);
                        pd.dismiss();
                        System.out.println("covidReportSave = "+resultResponse);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(resultResponse);
                            String status = jsonObject.getString("status");
                            // getString throws if dose1 or dose2 is missing. The catch then leaves
                            // both layouts as the layout file defines them.
                            String dose1 = jsonObject.getString("dose1");
                            String dose2 = jsonObject.getString("dose2");

                            if(status.equalsIgnoreCase("Y"))
                            {
                                // A recorded first dose switches the screen to the second-dose
                                // form. A recorded second dose with no recorded first dose matches
                                // no branch and leaves the layout as it is.
                                if(dose1.equalsIgnoreCase("Y"))
                                {
                                    second_dose_layout.setVisibility(View.VISIBLE);
                                    first_dose_layout.setVisibility(View.GONE);
                                }
                                // Both doses recorded: both layouts are disabled and the toast is
                                // shown.
                                if(dose1.equalsIgnoreCase("Y") && dose2.equalsIgnoreCase("Y"))
                                {
                                   // Disabling a LinearLayout does not disable its children, so
                                   // each tile and save button is disabled separately as well.
                                   second_dose_layout.setEnabled(false);
                                   first_dose_layout.setEnabled(false);
                                   certificate_upload1.setEnabled(false);
                                   certificate_upload2.setEnabled(false);
                                   bill_upload.setEnabled(false);
                                   bill_upload2.setEnabled(false);
                                   saveFirst.setEnabled(false);
                                   saveSecond.setEnabled(false);
                                   Toast.makeText(this, "You have Already Submitted Both Certificate", Toast.LENGTH_LONG).show();
                                }
                                // No dose recorded: the first-dose form is shown and the second
                                // hidden.
                                if(dose1.equalsIgnoreCase("N") && dose2.equalsIgnoreCase("N"))
                                {
                                    second_dose_layout.setVisibility(View.GONE);
                                    first_dose_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        pd.dismiss();
                        if (error instanceof com.android.volley.ServerError) {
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
                    // Only the employee id is sent; the multipart request is used here without any
                    // image parts.
                    params.put("empId", empIdDb);
                    System.out.println("Paramsxxx " + params);
                    return params;
                }

            };
            int socketTimeout = 60000;
            // One retry, with a backoff multiplier of 1.0: the first attempt waits 60000 ms and
            // the retry 60000 + 60000 × 1.0 = 120000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            volleyMultipartRequest.setRetryPolicy(policy);
            volleyMultipartRequest.setShouldCache(false);
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
