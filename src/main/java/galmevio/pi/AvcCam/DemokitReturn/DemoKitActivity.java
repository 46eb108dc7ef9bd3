/*
 * Collects the details for issuing a demo kit to one customer and uploads them, with three photos,
 * as one multipart POST. Customer id, name, address and model arrive as intent extras, and the
 * employee and app ids come from the stored login record. Tapping a photo view sets a flag naming
 * the slot and starts the camera, which writes to a fixed file; onActivityResult reads that flag
 * to decode, shrink and show the photo in the matching bitmap field, and it also fills the serial
 * number after a barcode scan. The save button checks every field before demoKitVolly sends the
 * request, and DemoKitAsync reads the reply's msg and closes the screen on success.
 */
package galmevio.pi.AvcCam.DemokitReturn;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONObject;

public class DemoKitActivity extends AppCompatActivity {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    TextView nameTextview, addressTextview, modelTextview;
    EditText serialNoEdittext, idProofEdittext, remarkEdittext;
    Button saveButton;
    CheckBox termsConditionCheckBox;
    ProgressDialog progressDialog;

    ImageView frontSideImageview, backSideImageview, cameraHardwareimageview;

    HostFile hostFile = new HostFile();
    File folder, destination;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Each stays null until a capture decodes into it; the save checks and getByteData both need
     * all three to be non-null.
     */
    Bitmap frontBitmap, backBitmap, hardwareBitmap;
    Uri imageUri;
    /**
     * Shared by the camera capture and the runtime permission prompt, so both come back under this
     * code.
     */
    public int REQUEST_CAMERA = 99;
    String[] permissionsCamera = {Manifest.permission.CAMERA};
    /**
     * The id fields are filled from the login record in onCreate and stay null when no UserLogin
     * data exists.
     */
    String filePath = " ", empIdDb, picCategoryString, NDWDCodeParam, branchIdParam, appidParam, dealeridParam;
    /**
     * The click handlers set exactly one photo flag before calling cameraFunction, which picks the
     * output file from it; onActivityResult then reads the same flags to pick the bitmap field.
     * serialNoboolean marks that a barcode scan was started.
     */
    boolean serialNoboolean = false, frontsideBoolean = false, backsideBoolean = false, hardwaresideBoolean = false;

    String custIdIntent, nameIntent, addressIntent, modelIntent;
    /**
     * The Volley listener stores the raw reply body here, and DemoKitAsync reads it from this
     * field rather than taking it as a parameter.
     */
    String demoKitUrl, demoKitResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_kit);

        nameTextview = findViewById(R.id.demo_kit_name_textview);
        addressTextview = findViewById(R.id.demo_kit_address_textview);
        modelTextview = findViewById(R.id.demo_kit_model_textview);
        serialNoEdittext = findViewById(R.id.demo_kit_serial_no_edittext);
        idProofEdittext = findViewById(R.id.demo_kit_proof_id_edittext);
        remarkEdittext = findViewById(R.id.demo_kit_remark_edittext);
        frontSideImageview = findViewById(R.id.demo_kit_id_proof_front_side_imageview);
        backSideImageview = findViewById(R.id.demo_kit_id_proof_back_side_imageview);
        cameraHardwareimageview = findViewById(R.id.demo_kit_id_proof_camera_hardware_imageview);
        termsConditionCheckBox = findViewById(R.id.demo_kit_t_and_c_checkbox);
        saveButton = findViewById(R.id.demo_kit_save_button);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        interNetDialogBox.internetDialogBox(DemoKitActivity.this, "");
        // Puts the shared navigation drawer fragment into this screen's drawer container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Demo Kit Issue");

        DrawerLayout drawerLayout = findViewById(R.id.demo_kit_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        Intent intent = getIntent();
        custIdIntent = intent.getStringExtra("custId");
        nameIntent = intent.getStringExtra("name");
        addressIntent = intent.getStringExtra("address");
        modelIntent = intent.getStringExtra("model");

        nameTextview.setText(nameIntent);
        addressTextview.setText(addressIntent);
        modelTextview.setText(modelIntent);

        // Fills the request ids only when the UserLogin table has data, reading the record with
        // key "1".
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // A tap on the right-hand drawable of the serial number field starts the barcode scanner
        serialNoEdittext.setOnTouchListener((v, event) -> {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // icon.
            int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A touch counts as on the icon when its x lies within the icon's width of the
                // right edge; for example, a 600 px field with a 48 px icon accepts x >= 552.
                // Padding is not subtracted.
                if (event.getX() >= (serialNoEdittext.getWidth() - serialNoEdittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // While a permission prompt is shown this returns false, so the first tap only
                    // asks and the scan starts on a later tap.
                    if (checkPermissionsCamera()) {
                        serialNoboolean = true;
                        new IntentIntegrator(DemoKitActivity.this).initiateScan();
                    } else {
                        Toast.makeText(DemoKitActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the icon tap; any other touch returns false and
                    // edits the field normally.
                    return true;
                }
            }
            return false;
        });

        // Each photo view clears the other two flags so that only the tapped slot takes the next
        // camera result.
        frontSideImageview.setOnClickListener(v -> {
            frontsideBoolean = true;
            backsideBoolean = false;
            hardwaresideBoolean = false;
            cameraFunction("Front");
        });
        backSideImageview.setOnClickListener(v -> {
            frontsideBoolean = false;
            backsideBoolean = true;
            hardwaresideBoolean = false;
            cameraFunction("Back");
        });
        cameraHardwareimageview.setOnClickListener(v -> {
            frontsideBoolean = false;
            backsideBoolean = false;
            hardwaresideBoolean = true;
            cameraFunction("Hardware");
        });
        saveButton.setOnClickListener(v -> {
            String modelValue = modelTextview.getText().toString().trim();
            String cardIdValue = idProofEdittext.getText().toString().trim();
            String serialNoValue = serialNoEdittext.getText().toString().trim();
            String remarkValue = remarkEdittext.getText().toString().trim();
            Boolean isCheckCondition = termsConditionCheckBox.isChecked();
            // Checks run in form order and stop at the first failure, so one tap shows at most one
            // toast; the request is sent only when every check passes.
            if (modelValue.isEmpty()) {
                Toast.makeText(DemoKitActivity.this, "Model is not valid", Toast.LENGTH_SHORT).show();
            } else if (cardIdValue.isEmpty()) {
                Toast.makeText(DemoKitActivity.this, "Please enter id proof number", Toast.LENGTH_SHORT).show();
            } else if (frontBitmap == null) {
                Toast.makeText(DemoKitActivity.this, "Please capture id proof front side", Toast.LENGTH_SHORT).show();
            } else if (backBitmap == null) {
                Toast.makeText(DemoKitActivity.this, "Please capture id proof back side", Toast.LENGTH_SHORT).show();
            } else if (serialNoValue.isEmpty()) {
                Toast.makeText(DemoKitActivity.this, "Please enter serial number of hardware", Toast.LENGTH_SHORT).show();
            } else if (hardwareBitmap == null) {
                Toast.makeText(DemoKitActivity.this, "Please capture camera image", Toast.LENGTH_SHORT).show();
            } else if (remarkValue.isEmpty()) {
                Toast.makeText(DemoKitActivity.this, "Please enter remarks ", Toast.LENGTH_SHORT).show();
            } else if (!isCheckCondition) {
                Toast.makeText(DemoKitActivity.this, "Please accept terms and condition", Toast.LENGTH_SHORT).show();
            } else {
                demoKitVolly(custIdIntent, cardIdValue, serialNoValue, remarkValue, modelValue);
            }
        });
    }

    /**
     * Returns true when every permission in permissionsCamera is already granted. Otherwise it
     * requests the missing ones under REQUEST_CAMERA and returns false, and callers then show
     * "Permission Denied".
     */
    private boolean checkPermissionsCamera() {
        int result;
        try {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String timeStamp = new SimpleDateFormat("hh:mm a").format(new Date());
        // The scanner answers under its own request code, so its result is let in as well.
        if ((requestCode == REQUEST_CAMERA || requestCode == IntentIntegrator.REQUEST_CODE) && resultCode == RESULT_OK) {
            // One handler covers every branch, so a failed stream open or decode prints the trace
            // and skips the rest of this result.
            try {
                // The photo flags, not the request code, choose which slot the written file is
                // decoded into.
                if (frontsideBoolean) {
                    destination.createNewFile();
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 takes 2 bytes per pixel instead of 4, which halves memory for the
                    // full-size decode before the shrink.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    frontBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    // Scaled so that the longer side is 500 px; see getResizedBitmap.
                    frontBitmap = getResizedBitmap(frontBitmap, 500);

                    // Fixes the preview at 200 by 200; LinearLayout params take pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    frontSideImageview.setLayoutParams(params);
                    frontSideImageview.setImageBitmap(frontBitmap);
                } else if (backsideBoolean) {
                    destination.createNewFile();
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    backBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    backBitmap = getResizedBitmap(backBitmap, 500);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    backSideImageview.setLayoutParams(params);
                    backSideImageview.setImageBitmap(backBitmap);
                } else if (hardwaresideBoolean) {
                    destination.createNewFile();
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    hardwareBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    hardwareBitmap = getResizedBitmap(hardwareBitmap, 500);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    cameraHardwareimageview.setLayoutParams(params);
                    cameraHardwareimageview.setImageBitmap(hardwareBitmap);
                }

                // Runs after the photo branches in the same call. ZXing's parseActivityResult
                // returns null for any request code other than its own, so a camera result leaves
                // the field untouched.
                if (serialNoboolean) {
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    Toast.makeText(DemoKitActivity.this, requestCode + "," + resultCode + "," + data, Toast.LENGTH_LONG).show();
                    if (result != null) {
                        // Null contents means no barcode was read; serialNoboolean then stays set.
                        if (result.getContents() == null) {
                            Toast.makeText(DemoKitActivity.this, "Cancelled", Toast.LENGTH_LONG).show();
                        } else {
                            String scanContent = result.getContents();
                            Toast.makeText(DemoKitActivity.this, "Scanned:" + scanContent, Toast.LENGTH_SHORT).show();
                            serialNoEdittext.setText(scanContent);
                            serialNoboolean = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the category, makes a dot-prefixed folder under the public DCIM directory, picks a
     * fixed file name for the flagged slot (IMG_002, IMG_003 or IMG_004) so that each capture
     * overwrites the last, and launches the camera with that file's content URI as EXTRA_OUTPUT.
     */
    public void cameraFunction(String picCategory) {
        if (checkPermissionsCamera()) {
            picCategoryString = picCategory;
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Panasonic");

            if (!folder.exists()) {
                folder.mkdir();
            }
            if (frontsideBoolean) {
                destination = new File(folder, "IMG_002.jpg");
                try {
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app. If this throws, the catch only logs it
                    // and imageUri keeps its earlier value.
                    imageUri = FileProvider.getUriForFile(DemoKitActivity.this, getApplicationContext().getPackageName() + ".provider", destination);

                    // Asks the media scanner to index the target file so that it shows in the
                    // gallery.
                    Intent intent1 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent1.setData(imageUri);
                    sendBroadcast(intent1);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Grants the camera app read access to the content URI it is given.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The photo comes back through onActivityResult under REQUEST_CAMERA.
                startActivityForResult(intent, REQUEST_CAMERA);
            } else if (backsideBoolean) {
                destination = new File(folder, "IMG_003.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(DemoKitActivity.this, getApplicationContext().getPackageName() + ".provider", destination);

                    Intent intent1 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent1.setData(imageUri);
                    sendBroadcast(intent1);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else if (hardwaresideBoolean) {
                destination = new File(folder, "IMG_004.jpg");
                try {
                    imageUri = FileProvider.getUriForFile(DemoKitActivity.this, getApplicationContext().getPackageName() + ".provider", destination);

                    Intent intent1 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent1.setData(imageUri);
                    sendBroadcast(intent1);
                    System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            Toast.makeText(DemoKitActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a memory stream, inserts the bitmap into
     * the MediaStore image table titled "Title", and parses the returned string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the resolver returns for the URI, which for media
     * store image URIs holds a file path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal maxSize. For example, 4000x3000 gives
     * a ratio of 1.333, so the width is 500 and the height (int)(500/1.333) = 375; 3000x4000 gives
     * 0.75, so the height is 500 and the width 375. Square images take the else branch and become
     * maxSize by maxSize, and smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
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
        // The filter flag true smooths the result with bilinear sampling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Shows a progress dialog, then queues a multipart POST whose text fields come from getParams
     * and whose image parts come from getByteData. The dialog is dismissed either by the error
     * listener here or by DemoKitAsync after a response.
     */
    public void demoKitVolly(String custId, String proofNo, String serialNo, String remark, String modelNo) {
        try {
            progressDialog = ProgressDialog.show(DemoKitActivity.this, "", "Please Wait...");
            demoKitUrl = hostFile.demokitSave();
            System.out.println("url = " + demoKitUrl);
            // Volley delivers this on the main thread; the body goes through demoKitResponse to
            // DemoKitAsync for parsing.
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, demoKitUrl, response -> {
                String resultResponse = new String(response.data);
                System.out.println("response = " + resultResponse);
                demoKitResponse = resultResponse;
                new DemoKitAsync().execute();
            }, error -> {
                progressDialog.dismiss();
                // Each Volley error type maps to a key for the shared dialog. NoConnectionError is
                // a subclass of NetworkError, so it has to be tested first or the broader branch
                // would catch it.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(DemoKitActivity.this, "parse");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("custId", custId);
                    params.put("fnproofFrontImg","IMG_0001.jpg");
                    params.put("proffNo", proofNo);
                    params.put("serialNo", serialNo);
                    params.put("isKitIssue", "Y");
                    params.put("remarks", remark);
                    params.put("fnproofBackImg", "IMG_0002.jpg");
                    params.put("fncameraImg", "IMG_0003.jpg");
                    params.put("modelNo", modelNo);
                    System.out.println("Params = " + params);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {

                    Map<String, DataPart> params = new HashMap<>();
                    try {
                        if (frontBitmap != null && backBitmap != null && hardwareBitmap != null) {
                            params.put("proofFrontImg", new DataPart(filePath, AppHelper.getfile(DemoKitActivity.this, frontBitmap), "image/jpeg"));
                            params.put("proofBackImg", new DataPart(filePath, AppHelper.getfile(DemoKitActivity.this, backBitmap), "image/jpeg"));
                            params.put("cameraImg", new DataPart(filePath, AppHelper.getfile(DemoKitActivity.this, hardwareBitmap), "image/jpeg"));
                            System.out.println("Params image= " + params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // Sets a 60000 ms initial timeout with Volley's default retry count and backoff
            // multiplier; a retry sends the whole upload again.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so that each save reaches the server.
            volleyMultipartRequest.setShouldCache(false);
            // Uses the app-wide queue from VolleySingleton, built from the base context.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses demoKitResponse off the main thread and acts on the result on the main thread. A msg
     * of "Success", in any case, clears the photos and closes the screen; any other value, or a
     * body that is not JSON or lacks msg, leaves msg unset and shows a failure toast.
     */
    public class DemoKitAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(demoKitResponse);
                msg = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Calling equalsIgnoreCase on the literal keeps a null msg from throwing and sends it
            // to the failure branch.
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(DemoKitActivity.this, "Saved successfully", Toast.LENGTH_SHORT).show();
                // Clears the bitmaps and their previews before finish() closes the activity.
                frontBitmap = null;
                backBitmap = null;
                hardwareBitmap = null;

                frontSideImageview.setImageBitmap(frontBitmap);
                backSideImageview.setImageBitmap(backBitmap);
                cameraHardwareimageview.setImageBitmap(hardwareBitmap);
                finish();
            } else {
                Toast.makeText(DemoKitActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
