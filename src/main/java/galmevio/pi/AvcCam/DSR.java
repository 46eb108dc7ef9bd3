/*
 * Shows a sales-entry form for one customer, takes a photo of the invoice, and posts the entry as
 * a multipart request. onCreate fills the read-only name, address and model fields from the
 * launching Intent, loads employee and app ids from the local login table, and checks the form on
 * submit. cameraFunction writes the capture to a FileProvider file; onActivityResult decodes and
 * shrinks it into imageBitmap, which both the submit check and the upload read. saveDsrVolly sends
 * the fields and image, and SaveDsrAsync reads the JSON reply, closes the progress dialog and
 * finishes the screen on success.
 */
package galmevio.pi.AvcCam;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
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
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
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

import org.json.JSONObject;

public class DSR extends AppCompatActivity {

    /**
     * Helper objects created with the activity: the dialog shown on network errors, the local
     * database, the login row and its mapper, and the source of the upload URL.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    // Layout views
    EditText dealerName;
    EditText meetingDate, invoiceNo, quantity ;
    ImageView invoiceImage;
    public static TextView toolbar_title;
    TextView toolbar_rightTextview;
    TextView dsrname,dsrAddress,dsrmodel,dsrprice;
    Toolbar toolbar;
    Button dsrsubmit;

    /**
     * folder and destination hold the capture target set by cameraFunction; onActivityResult calls
     * createNewFile on destination, so the camera must be started through cameraFunction first.
     */
    File folder, destination, image;
    Uri imageUri;
    String picCategoryString;
    Bitmap imageBitmap;
    String filePathFront;
    /**
     * Passed as the file name of the uploaded image part in getByteData; it is never reassigned
     * here, so every upload uses this single-space name.
     */
    String filePath = " ";
    String type = "";
    /**
     * Used both as the permission request code and as the camera request code, so onActivityResult
     * matches camera results by this value.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;
    public static String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };
    String custIdIntent,nameIntent,addressIntent,modelIntent;

    /**
     * Returns the permission set for the running Android version: from API 33 (TIRAMISU) the media
     * permissions plus CAMERA, otherwise the read/write storage permissions plus CAMERA.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
    /**
     * Filled from the stored login row in onCreate; if no UserLogin data exists they stay null and
     * are sent as null request parameters.
     */
    String appidParam, empIdDb, branchIdParam, NDWDCodeParam, dealeridParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dsr);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        dsrname = findViewById(R.id.dsr_name_id);
        dsrAddress = findViewById(R.id.dsr_add_id);
        dsrmodel = findViewById(R.id.dsr_model_id);
        dsrprice = findViewById(R.id.dsr_price_id);
        dealerName = findViewById(R.id.dsr_dealer_name_id);
        quantity = findViewById(R.id.dsr_quantity_id);
        invoiceNo = findViewById(R.id.dsr_invoice_id);
        invoiceImage = findViewById(R.id.bill_image_id);
        dsrsubmit = findViewById(R.id.dsr_submit_id);

      Intent intent = getIntent();
      custIdIntent = intent.getStringExtra("custId");
      nameIntent = intent.getStringExtra("name");
      addressIntent = intent.getStringExtra("address");
      modelIntent = intent.getStringExtra("modelNo");

        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        toolbar_title.setText("Sales");
        // Login details are always read from row "1" of the mapper, and only when the UserLogin
        // table has data.
        if (db.data_exists("UserLogin")) {
            this.loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Ties the navigation drawer to the toolbar so the hamburger icon opens it; syncState must
        // run after the listener is added for the icon to match the drawer state.
        DrawerLayout dsr_drawer = (DrawerLayout) findViewById(R.id.dsr_drawer_id);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, dsr_drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        dsr_drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        // Now Setting Meeting Date..
        meetingDate = findViewById(R.id.meeting_date);
        // Defaults the meeting date to today (offset 0) in day/month/year form, shown in grey
        // until the user opens the picker.
        meetingDate.setText(getCalculatedDate("dd/MM/yyyy", 0));
        meetingDate.setTextColor(getResources().getColor(R.color.grey));
        // TYPE_NULL stops the keyboard from appearing, so the date can only be changed through the
        // picker dialog.
        meetingDate.setInputType(InputType.TYPE_NULL);


        // On Click to Select Date for Metting..
        meetingDate.setOnClickListener(view -> {
            meetingDate.setTextColor(getResources().getColor(R.color.black));
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today's date; its callback rebuilds the text as dd/MM/yyyy.
            DatePickerDialog mDatePicker = new DatePickerDialog(this, (datepicker, year, month, selectedday) -> {
                String dayString, monthString;
                int dayInt = selectedday;
                if (dayInt < 10) {
                    dayString = "0" + selectedday;
                } else {
                    dayString = String.valueOf(selectedday);
                }

                // DatePickerDialog reports months from 0, so one is added; for example day 5 with
                // month index 2 gives "05/03/" followed by the year, since both values under 10
                // get a leading zero.
                int monthInt = month + 1;
                if (monthInt < 10) {
                    monthString = "0" + (monthInt);
                } else {
                    monthString = String.valueOf(monthInt);
                }
                meetingDate.setText(dayString + "/" + (monthString) + "/" + year);
            }, mYear, mMonth, mDay);
            mDatePicker.show();

        });

        dsrname.setText(nameIntent);
        dsrAddress.setText(addressIntent);
        dsrmodel.setText(modelIntent);

        // Tapping the invoice thumbnail starts the permission check and camera capture; the
        // "invoiceImage" label is stored in picCategoryString.
        invoiceImage.setOnClickListener(view -> cameraFunction("invoiceImage"));

        // Reads and trims every field, then checks them in a fixed order so only the first missing
        // value is reported in a toast.
        dsrsubmit.setOnClickListener(view -> {

            String name = dsrname.getText().toString().trim();
            String address = dsrAddress.getText().toString().trim();
            String model = dsrmodel.getText().toString().trim();
            String meetDate = meetingDate.getText().toString().trim();
            String dlrName = dealerName.getText().toString().trim();
            String qtyString = quantity.getText().toString().trim();
            String value = dsrprice.getText().toString().trim();
            String invoice = invoiceNo.getText().toString().trim();

            if (name.isEmpty()) {
                Toast.makeText(DSR.this, "Name is empty", Toast.LENGTH_SHORT).show();
            } else if (address.isEmpty()) {
                Toast.makeText(DSR.this, "Address is empty", Toast.LENGTH_SHORT).show();
            } else if (model.isEmpty()) {
                Toast.makeText(DSR.this, "Model is empty", Toast.LENGTH_SHORT).show();
            } else if (meetDate.isEmpty()) {
                Toast.makeText(DSR.this, "Please select the date", Toast.LENGTH_SHORT).show();
            } else if (dlrName.isEmpty()) {
                Toast.makeText(DSR.this, "Please enter dealer name", Toast.LENGTH_SHORT).show();
            } else if (qtyString.isEmpty()) {
                Toast.makeText(DSR.this, "Please enter quantity", Toast.LENGTH_SHORT).show();
            } else if (value.isEmpty()) {
                Toast.makeText(DSR.this, "Please enter invoice value", Toast.LENGTH_SHORT).show();
            } else if (invoice.isEmpty()) {
                Toast.makeText(DSR.this, "Please enter invoive number", Toast.LENGTH_SHORT).show();
            }else if (imageBitmap == null) {
                Toast.makeText(DSR.this, "Please click image of invoice", Toast.LENGTH_SHORT).show();
            } else {
                // Only the customer id, invoice number, dealer name and quantity are sent; the
                // name, address, model, date and price are checked but not passed on.
                saveDsrVolly(custIdIntent, invoice, dlrName, qtyString);

            }


        });


    }

    /**
     * Only hands off to the superclass, so granting permissions does not reopen the camera; the
     * user must tap the image again, and checkPermissions then passes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a camera result with RESULT_OK; a cancelled capture leaves the previous
        // image and bitmap unchanged.
        if (requestCode == MY_PERMISSIONS_REQUEST && resultCode == Activity.RESULT_OK) {
            try {

                // Creates the target file if it is missing; the full-size photo is then read back
                // through imageUri, the FileProvider URI of that same file.
                destination.createNewFile();
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                Bitmap inbitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                // Frees the previous capture's bitmap before replacing it, so repeated photos do
                // not keep several large bitmaps in memory.
                if (this.imageBitmap != null && !this.imageBitmap.isRecycled()) {
                    this.imageBitmap.recycle();
                    this.imageBitmap = null;
                }

                // The resized copy, whose longer side is 500 px, is what gets displayed and
                // uploaded; the full-size inbitmap is only used below.
                this.imageBitmap = getResizedBitmap(inbitmap, 500);

                // Fixes the thumbnail view at 200 by 200 pixels, whatever the photo's proportions.
                LinearLayout.LayoutParams InputImagePara = new LinearLayout.LayoutParams(200, 200);
                invoiceImage.setLayoutParams(InputImagePara);
                invoiceImage.setImageBitmap(imageBitmap);

                // Stores the full-size bitmap in the MediaStore and resolves the file path of that
                // new entry into image and filePathFront; any failure in this block is printed and
                // swallowed.
                Uri tempUri = getImageUri(this, inbitmap);
                // CALL THIS METHOD TO GET THE ACTUAL PATH
                image = new File(getRealPathFromURI(tempUri));
                System.out.println("file front= " + image);
                filePathFront = getRealPathFromURI(tempUri);
                System.out.println("file path front= " + filePathFront);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing but show "Permission Denied" if any required permission is missing, because
     * checkPermissions returns false after requesting them.
     */
    public void cameraFunction(String sample) {
        if (checkPermissions()) {
            picCategoryString = sample;
            // Uses a dot-prefixed folder under the public DCIM directory and creates it only if
            // absent.
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Panasonic");//the dot makes this directory hidden to the user
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The file name is fixed, so each capture overwrites the previous one in the same
            // folder.
            destination = new File(folder, "IMG_002.jpg");

            try {
                // The authority must match a FileProvider declared as the package name plus
                // ".provider"; if this throws, imageUri keeps its old value or stays null.
                imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", destination);

                final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                sendBroadcast(mediaScanIntent);

                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("XXXX image destination = " + destination);
            // Asks the camera app to write the full photo to imageUri and grants it read access;
            // the result comes back to onActivityResult with MY_PERMISSIONS_REQUEST.
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicture.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(takePicture, MY_PERMISSIONS_REQUEST);
        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, for example 4000x3000
     * gives 500x375 and 3000x4000 gives 375x500.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        // A square image has ratio 1 and takes the else branch, so 1000x1000 becomes 500x500.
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
     * MediaStore.insertImage saves the bitmap as a new gallery image titled "Title" and returns
     * its content URI as a string, which is parsed back into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column, the file-system path, from the first row of a query on the content
     * URI; it assumes the query returns a cursor with at least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Gathers only the permissions not yet granted and requests those together; the result is
     * false whenever a request was sent, even if the user then grants all.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the check throws, since the exception is printed and execution
        // continues here.
        return true;
    }

    // Get Current Date of System..
    public static String getCalculatedDate(String dateFormat, int days) {
        // Shifts the current time by days (0 for today, -1 for yesterday) and formats it with the
        // given pattern in the default locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * dsrSaveresponseFromVolly carries the raw reply from the Volley callback to SaveDsrAsync,
     * which parses it.
     */
    String dsrSaveUrl, dsrSaveresponseFromVolly;
    ProgressDialog progressDialog;

    /**
     * The progress dialog opened here is closed in the error callback or in
     * SaveDsrAsync.onPostExecute, so every path after sending the request dismisses it.
     */
    public void saveDsrVolly(String custid, String invoice, String dealerName, String quantity) {

        progressDialog = ProgressDialog.show(DSR.this, "", "Please Wait...");

        dsrSaveUrl = hostFile.avcDsrSaleUrl();
        System.out.println("url = " + dsrSaveUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, this.dsrSaveUrl,
                response -> {

                    // Decodes the response bytes with the platform default charset and hands the
                    // JSON parsing to SaveDsrAsync.
                    dsrSaveresponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + dsrSaveresponseFromVolly);
                    new SaveDsrAsync().execute();

                },
                error -> {
                    // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                    // tested before NetworkError to get its own dialog; error types not listed
                    // close the progress dialog silently.
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(this, "server_error");
                    } else if (error instanceof com.android.volley.NoConnectionError) {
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
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("custId", custid);
                params.put("invoiceNo", invoice);
                params.put("dealerName", dealerName);
                params.put("qty", quantity);
                params.put("fnImg", "IMG_001.jpg");
                System.out.println("param = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> paramimageView = new HashMap<>();
                if (imageBitmap != null) {
                    try {
                        paramimageView.put("img", new DataPart(filePath, AppHelper.getfile(DSR.this, imageBitmap), "image/jpeg"));
                        System.out.println("Params image= " + paramimageView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return paramimageView;
            }
        };

        // 60 s socket timeout, one retry, and a backoff multiplier of 1 so the retry also waits 60
        // s; caching is off so each submit reaches the server.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f)); // 60 second time out, and 1time retry
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the saved reply off the main thread, then reports the result on it; it must only run
     * after dsrSaveresponseFromVolly is set.
     */
    public class SaveDsrAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the reply is not JSON or lacks "msg", msg stays null and onPostExecute takes
                // the failure branch.
                JSONObject jsonObject = new JSONObject(dsrSaveresponseFromVolly);
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only a "msg" equal to "Success", ignoring case, counts as saved and closes the
            // screen; any other value keeps the form open with a retry message.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                Toast.makeText(DSR.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                progressDialog.dismiss();
                Toast.makeText(DSR.this,"Something went wrong.Please try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
