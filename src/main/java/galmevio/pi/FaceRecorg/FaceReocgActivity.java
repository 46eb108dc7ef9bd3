/*
 * Runs a face screen with two modes: the user photographs their face to register it, or to check
 * it against the registered face, and each photo is posted as a multipart request with the stored
 * employee id. Tapping either circle image starts a camera capture. Below API 28 the camera app
 * writes to a fixed file in a public DCIM subfolder, and from 28 on captureImage or captureImage1
 * have it write to a timestamped file under the app's files directory. onActivityResult decodes
 * the result, scales it to 300 pixels on its longer side and keeps it in upload (check) or
 * registerUpload (register), and the done and register buttons send these. A successful
 * registration switches the visible controls to check mode, and the compare response opens either
 * the next screen or the PIN screen.
 */
package galmevio.pi.FaceRecorg;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.android.gms.vision.CameraSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.util.Objects;

import galmevio.pi.BlankActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capture state lives in paired fields, one set for the check photo and one prefixed with
 * register; which set is used depends on the image that was tapped and the request code that comes
 * back to onActivityResult.
 */
public class FaceReocgActivity extends AppCompatActivity {

    // Face Recognition
    TextView toolbar_title;
    /**
     * Started in onResume, stopped in onPause and released in onDestroy, each only when it is
     * non-null.
     */
    CameraSource cameraSource;
    TextView text_result;
    Button again;

    /**
     * Assigned in onCreate before any listener is attached, so the toasts and FileProvider calls
     * in the listeners always have it.
     */
    Context context;
    // Volley API
    String compairFaceApiResponseFromVolly;
    String compairFaceApiUrl;

    String registerFaceApiUrl;

    String registerFaceApiResponseFromVolly;
    /**
     * Holds the same single CAMERA permission as permissionsCamera; each array is checked on its
     * own, so each request is made under its own request code.
     */
    String[] registerPermissionsCamera = new String[]{
            Manifest.permission.CAMERA
    };
    String[] permissionsCamera = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Equals the literal 1 that captureImage1 passes to startActivityForResult, so both register
     * capture paths return under this one code.
     */
    int REGISTER_REQUEST_CAMERA = 1;
    private static final String PHOTOS_FOLDER = "photos";
    /**
     * Same string as FILE_PROVIDER_AUTHORITY: captureImage and captureImage1 build the output URI
     * with that constant, and onActivityResult rebuilds the URI for the same file with this one,
     * so the two must stay equal.
     */
    private static final String AUTHORITY = "galmevio.pi.fileprovider";
    /**
     * Latest scaled photo for each mode; null means no photo is ready, which the done and register
     * buttons check, and each send method clears its field when it takes the image.
     */
    Bitmap upload, registerUpload;
    /**
     * Both hold the device SDK level from construction; onActivityResult compares them with M
     * before it reads the app-files photos.
     */
    int registerAPIVersion = Build.VERSION.SDK_INT;
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Replaced in onActivityResult with the path of the register file it has just read, and used
     * again to decode the thumbnail.
     */
    public String send_capture_photo1 = "group.png";
    File registerFile;
    String registerFilename;
    /**
     * Set when the register image is tapped and cleared once the register result is shown; a
     * cancelled capture leaves it set, because only RESULT_OK paths clear it.
     */
    boolean morningPicBoolean = false;
    File registerFolder;
    File registerDestination;
    Uri registerImageUri;
    /**
     * Supplies the compare and registration URLs, which are read again on every send.
     */
    HostFile hostFile = new HostFile();
    public String send_capture_photo = "group.png";
    File folder;
    File destination;
    File file;
    String filenameParam;
    CircleImageView registerMePic, checkMePic;
    TextView registerBtn, donebtn;
    /**
     * Filled by optimizeImage with the JPEG bytes it writes back to the file.
     */
    ByteArrayOutputStream bytes;
    Toolbar toolbar;
    /**
     * Set in onCreate only when UserLogin data exists; otherwise it stays null and both requests
     * send that as empId.
     */
    String empIdDb;
    /**
     * Used both as the permission request code in checkPermissionsCamera and as the capture code,
     * and equals the literal 0 that captureImage passes.
     */
    int REQUEST_CAMERA = 0;
    /**
     * The check-mode counterpart of morningPicBoolean: set on the tap, cleared only when a
     * RESULT_OK path shows the check photo.
     */
    boolean checkMePicBoolean = false;
    private static final String PHOTOS = "photos";
    private static final String FILE_PROVIDER_AUTHORITY = "galmevio.pi.fileprovider";
    /**
     * Set by captureImage before the camera launches and read in onActivityResult; it is null
     * until then, and onActivityResult skips its app-files branch while it is null.
     */
    private File output = null;
    /**
     * Register-mode counterpart of output, written by captureImage1.
     */
    private File registerOutput = null;
    Uri imageUri;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, so that every listener registered below can use it.
        context = this;

        setContentView(R.layout.activity_checkin);
        registerMePic = findViewById(R.id.isd_morning_circle_imageview1);
        registerBtn = findViewById(R.id.registr);
        donebtn = findViewById(R.id.done);
        checkMePic = findViewById(R.id.face_re);
        again = findViewById(R.id.again);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Face Recog");
        text_result = findViewById(R.id.text_result);
        // Starts in check mode; the again button brings the register image and button into view.
        registerBtn.setVisibility(View.GONE);
        registerMePic.setVisibility(View.GONE);

        // When the UserLogin table has data, the login record for key "1" is loaded through the
        // mapper, and its user_id becomes the empId sent with both requests.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
        }

        // Register capture: prepares a fixed target file, then either launches the camera directly
        // (below P) or hands off to captureImage1.
        registerMePic.setOnClickListener(view -> {
            if (checkPermissionsCamera1()) {
                // Set before the camera starts, so the result handler knows to show the photo in
                // the register circle.
                morningPicBoolean = true;
                // mkdir creates only this one directory level inside the public DCIM directory.
                registerFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                if (!registerFolder.exists()) {
                    registerFolder.mkdir();
                }
                // Fixed name, so every register capture made through this path replaces the same
                // file.
                registerDestination = new File(registerFolder, "IMG_001.jpg");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    try {
                        registerImageUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", registerDestination);
                        // Asks the media scanner to index the file at this URI.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(registerImageUri);
                        this.sendBroadcast(intent);
                        System.out.println("XXXX image uri in greater tan SDK 24= " + registerImageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Below N a plain file URI is passed to the camera app.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    try {
                        registerImageUri = Uri.fromFile(registerDestination);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(registerImageUri);
                        this.sendBroadcast(intent);
                        System.out.println("XXXX image uri less than SDK 24= " + registerImageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Below P the camera app writes straight to registerImageUri and returns
                // REGISTER_REQUEST_CAMERA, which the second result chain reads; at P and above
                // captureImage1 uses app storage instead.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination 111 = " + registerDestination);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, registerImageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Front-camera hints sent as intent extras; they take effect only in camera
                    // apps that read these keys.
                    intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(intent, REGISTER_REQUEST_CAMERA);
                } else {
                    captureImage1();
                }
            } else {
                // checkPermissionsCamera1 returns false as soon as it has requested the
                // permission, so this toast also shows while the system dialog is still open, and
                // the user has to tap again after granting.
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        // Needs registerUpload, which a completed register capture sets and each register send
        // clears.
        registerBtn.setOnClickListener(view -> {
            if (registerUpload == null) {
                Toast.makeText(FaceReocgActivity.this, "Please click image", Toast.LENGTH_SHORT).show();
            } else {
                RegisterFaceApiVolly();
            }
        });

        // Switches to register mode: hides the check controls and the again button itself, and
        // shows the register image and button.
        again.setOnClickListener(view -> {
            donebtn.setVisibility(View.GONE);
            checkMePic.setVisibility(View.GONE);
            registerMePic.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.VISIBLE);
            again.setVisibility(View.GONE);
        });

        // Needs upload, which a completed check capture sets and each compare send clears.
        donebtn.setOnClickListener(view -> {
            if (upload == null) {
                Toast.makeText(FaceReocgActivity.this, "Please click image", Toast.LENGTH_SHORT).show();
            } else {
                CompairFaceApiVolly();
            }

        });

        // Check capture, the same steps as the register listener but with destination, imageUri,
        // IMG_00.jpg and REQUEST_CAMERA.
        checkMePic.setOnClickListener(view -> {
            if (checkPermissionsCamera()) {
                checkMePicBoolean = true;
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // Named differently from the register file IMG_001.jpg in the same folder, so the
                // two photos do not overwrite each other.
                destination = new File(folder, "IMG_00.jpg");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    try {
                        imageUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", destination);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(imageUri);
                        this.sendBroadcast(intent);
                        System.out.println("XXXX image uri in greater tan SDK 24= 0" + " " + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        imageUri = Uri.fromFile(destination);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(imageUri);
                        this.sendBroadcast(intent);
                        System.out.println("XXXX image uri less than SDK 24= " + "0" + imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Below P the result comes back as REQUEST_CAMERA and is read from imageUri by the
                // second result chain; from P on, captureImage takes over.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                    System.out.println("XXXX image destination 22 = " + "0" + destination);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", 1);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    captureImage();
                }

            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downsamples the file so its longer side lands near 640, re-encodes it as JPEG at quality 50,
     * keeps the decoded result in upload and overwrites the file with the smaller bytes. If the
     * file cannot be decoded, decodeFile returns null, compress throws, and the path and the
     * exception go to Crashlytics.
     */
    private void optimizeImage(String pathName) {
        try {
            Bitmap selectedImageBitmap = decodeFile(pathName, 640);
            bytes = new ByteArrayOutputStream();
            selectedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            // Decoding the compressed bytes makes upload hold the quality-50 image rather than the
            // sampled original.
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            // The stream is opened only after compression succeeds, so a decode or compress
            // failure above leaves the original file untouched.
            FileOutputStream fos = new FileOutputStream(pathName);
            fos.write(bytes.toByteArray());
            fos.close();
        } catch (Exception e) {
            // The path is logged first, so the recorded exception can be matched to the file that
            // failed.
            FirebaseCrashlytics.getInstance().log(pathName);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraSource != null) {
            try {
                // Without CAMERA permission it returns without starting, leaving the source
                // stopped until a later resume with permission.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // An IOException from start is only printed, and the activity keeps running
                // without the source.
                cameraSource.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraSource != null) {
            // Stopped on every pause so the camera is freed while the screen is in the background;
            // onResume starts it again.
            cameraSource.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            // Released last, after super.onDestroy, and only when a source exists.
            cameraSource.release();
        }
    }

    /**
     * Posts the check photo to the compare endpoint and routes on the "matched" field: true opens
     * BlankActivity, and anything else, including an unparsable body, shows a toast and opens
     * FourDigitPinScreen. Network failures only show a toast, and in either case the photo has
     * already been cleared.
     */
    public void CompairFaceApiVolly() {
        try {
            compairFaceApiUrl = hostFile.compareFace();
            // The image is taken for this request and cleared here. The next compare needs a new
            // capture, and until then the done button only shows "Please click image".
            final Bitmap compareUpload = upload;
            upload = null;
            System.out.println("url mark attd = " + compairFaceApiUrl);
            System.out.println("file name = " + registerFilename);
            // Volley builds the body later on its own thread, which is why getByteData reads the
            // final local copy rather than the field that was just cleared.
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, compairFaceApiUrl,
                    response -> {

                        String resultResponse = new String(response.data);
                        System.out.println("response = " + resultResponse);
                        compairFaceApiResponseFromVolly = resultResponse;
                        String status = "";
                        try {
                            JSONObject responseObject = new JSONObject(compairFaceApiResponseFromVolly);
                            // JSONObject.getString turns a boolean true into the text "true", so
                            // both {"matched":true} and {"matched":"true"} pass; a missing key
                            // throws and leaves status empty.
                            status = responseObject.getString("matched");
                            System.out.println("     nnnnnnnnnn" + status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The check ignores case, so "TRUE" matches too, while an empty status
                        // left by a parse failure goes to the PIN screen.
                        if (status.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(this, BlankActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(FaceReocgActivity.this, "Face mismatched, please enter code.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, FourDigitPinScreen.class);
                            startActivity(intent);
                        }
                    },
                    error -> {
                        // Both request types restore registerBtn's clickable state and blue
                        // background on error.
                        registerBtn.setClickable(true);
                        registerBtn.setBackground(getResources().getDrawable(R.drawable.round_button_blue));
                        // In Volley NoConnectionError extends NetworkError, so it is tested before
                        // NetworkError to get its own message; an error of any type not listed
                        // here gets no toast.
                        if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // empIdDb may be null when no login data was found in onCreate, and it is put
                    // into the map as it is.
                    params.put("empId", empIdDb);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    try {
                        // With no photo the request goes out with only the empId field and no img1
                        // part.
                        if (compareUpload != null) {
                            // The part name is always IMG_00.jpg whatever the captured file was
                            // called; AppHelper.getfile supplies the part content from the bitmap.
                            params.put("img1", new VolleyMultipartRequest.DataPart("IMG_00.jpg", AppHelper.getfile(context, compareUpload), "image/jpeg"));
                            System.out.println("Params_image= " + params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            // 60 second initial timeout, with Volley's default retry count and backoff multiplier.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Keeps the response out of Volley's cache, so every send reaches the server.
            volleyMultipartRequest.setShouldCache(false);
            // Queued on the shared queue from VolleySingleton; the method returns at once and the
            // listeners run later on the main thread.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the register photo to the registration endpoint. A "status" of true switches the
     * screen to check mode and any other value shows "fail"; both the photo and the URL come from
     * fresh reads on every call.
     */
    public void RegisterFaceApiVolly() {
        try {
            registerFaceApiUrl = hostFile.faceRegistration();
            // Taken for this request and cleared here, so the register button asks for a new
            // photo before it sends again.
            final Bitmap registerImage = registerUpload;
            registerUpload = null;
            System.out.println("url mark attd = " + registerFaceApiUrl);
            System.out.println("file name = " + registerFilename);
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, registerFaceApiUrl,
                    response -> {

                        String resultResponse = new String(response.data);
                        System.out.println("response = " + resultResponse);
                        registerFaceApiResponseFromVolly = resultResponse;
                        String status = "";
                        try {
                            JSONObject responseObject = new JSONObject(registerFaceApiResponseFromVolly);
                            // This response is read from "status", while the compare response uses
                            // "matched".
                            status = responseObject.getString("status");
                            System.out.println("     nnnnnnnnnn" + status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success hides the register controls and shows the check image, the done
                        // button and the again button, so the next step is a check capture.
                        if (status.equalsIgnoreCase("true")) {
                            text_result.setText("Success");
                            checkMePic.setVisibility(View.VISIBLE);
                            donebtn.setVisibility(View.VISIBLE);
                            registerMePic.setVisibility(View.GONE);
                            registerBtn.setVisibility(View.GONE);
                            again.setVisibility(View.VISIBLE);
                        } else {
                            // The controls stay in register mode, so the user can take a new photo
                            // and register again.
                            text_result.setText("fail");
                        }
                    },
                    error -> {
                        registerBtn.setClickable(true);
                        registerBtn.setBackground(getResources().getDrawable(R.drawable.round_button_blue));
                        if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    try {
                        if (registerImage != null) {
                            // Registration always names its part IMG_001.jpg, the counterpart of
                            // the compare request's IMG_00.jpg.
                            params.put("img1", new VolleyMultipartRequest.DataPart("IMG_001.jpg", AppHelper.getfile(context, registerImage), "image/jpeg"));
                            System.out.println("Params_image= " + params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return params;
                }
            };
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyMultipartRequest.setShouldCache(false);
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Launches the check capture with request code 0, which matches REQUEST_CAMERA. The onCreate
     * listener calls this only at P and above, so from there the app-files branch is the one that
     * runs.
     */
    public void captureImage() {
        System.out.println("XXXX image destination 333" + " = ");
        // Below M the intent carries no EXTRA_OUTPUT, so the camera app picks where the photo
        // goes.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            startActivityForResult(intent, 0);

            Log.e("**cameraCheck1", "true");
        } else {
            // The name is JPEG_ followed by the local time in yyyyMMdd_HHmmss, so captures made in
            // different seconds get different files.
            String filename = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            output = new File(new File(getFilesDir(), PHOTOS), filename);

            Log.d("**cameraCheck1", String.valueOf(output));
            Log.e("**cameraCheck1", "false");
            // A file with the same name comes only from a capture in the same second and is
            // deleted; otherwise the photos directory is created, and mkdirs does nothing when it
            // already exists.
            if (output.exists()) {
                output.delete();
            } else {
                File dir = output.getParentFile();
                // getParentFile is non-null here because output was built from a parent File, so
                // this check cannot fail.
                Objects.requireNonNull(dir);
                dir.mkdirs();
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match the one onActivityResult uses to reopen this same file.
            Uri outputUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, output);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The write grant lets the camera app write through the content URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                cameraIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", outputUri));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                // When no app can handle the capture, the exception is only printed; output stays
                // set and no result ever arrives.
                startActivityForResult(cameraIntent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Register twin of captureImage: request code 1 (REGISTER_REQUEST_CAMERA) and the file path
     * kept in registerOutput.
     */
    public void captureImage1() {
        System.out.println("XXXX image destination 44" + " = ");
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            startActivityForResult(intent, 1);

            Log.e("**cameraCheck1", "true");
        } else {
            String filename = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            registerOutput = new File(new File(getFilesDir(), PHOTOS), filename);

            Log.d("**cameraCheck1", String.valueOf(registerOutput));
            Log.e("**cameraCheck1", "false");
            if (registerOutput.exists()) {
                registerOutput.delete();
            } else {
                File dir = registerOutput.getParentFile();
                Objects.requireNonNull(dir);
                dir.mkdirs();
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // registerOutput is rebuilt into a URI with the same authority in onActivityResult.
            Uri outputUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, registerOutput);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                cameraIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", outputUri));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                startActivityForResult(cameraIntent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when every permission in permissionsCamera is already granted; otherwise
     * it requests the missing ones under REQUEST_CAMERA and returns false. An exception during the
     * check is printed and also ends in true.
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
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same as checkPermissionsCamera, but for registerPermissionsCamera under
     * REGISTER_REQUEST_CAMERA.
     */
    private boolean checkPermissionsCamera1() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : registerPermissionsCamera) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REGISTER_REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two separate if chains follow, and a result passes through both. The first reads the
        // app-files photos from captureImage and captureImage1; the second reads the fixed DCIM
        // files from the intents launched below P. In both, code 1 means register and 0 means
        // check.
        super.onActivityResult(requestCode, resultCode, data);

        // Image written to the app's files directory by captureImage / captureImage1
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // registerOutput stays null until captureImage1 has run its app-files branch, so in
            // that case nothing is read here.
            if (registerAPIVersion >= Build.VERSION_CODES.M && registerOutput != null) {
                System.out.println("11111");
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.d("**cameraCheck2", "" + registerOutput);
                // The URI is rebuilt from the file with AUTHORITY, and the bitmap is read through
                // the content resolver.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), AUTHORITY, registerOutput);
                send_capture_photo1 = String.valueOf(registerOutput);

                InputStream image_stream = null;
                try {
                    image_stream = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                if (image_stream != null) {
                    try {
                        image_stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Scaled so the longer side is 300; a 4000x3000 photo becomes 300x225.
                registerUpload = getResizedBitmap(bitmap, 300);
                intent.setDataAndType(uri, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                registerFile = new File(send_capture_photo1);
                String tempUrl = registerFile.getAbsolutePath();
                System.out.println("file = " + registerFile);
                // The timestamped file name is kept in registerFilename, which
                // RegisterFaceApiVolly prints.
                registerFilename = registerFile.getName().trim();
                Log.d("***filenameParam", "" + registerFilename);
                // A 20x20 thumbnail is decoded again from the file path and compressed to PNG into
                // a local stream.
                final Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo1),
                        20, 20);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                thumbImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                Log.d("***camera_image_url", tempUrl);
                // The tap flags, not the request code, choose which circle shows the image; only
                // the flag that is set is cleared.
                if (morningPicBoolean) {
                    registerMePic.setImageBitmap(registerUpload);
                    morningPicBoolean = false;
                } else if (checkMePicBoolean) {
                    checkMePic.setImageBitmap(upload);
                    checkMePicBoolean = false;
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Check-mode counterpart of the block above: reads output and fills upload.
            if (currentAPIVersion >= Build.VERSION_CODES.M && output != null) {
                System.out.println("11111");
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.d("**cameraCheck2", "" + output);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), AUTHORITY, output);
                send_capture_photo = String.valueOf(output);

                InputStream image_stream = null;
                try {
                    image_stream = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                if (image_stream != null) {
                    try {
                        image_stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Same 300-pixel bound as the register photo; a portrait 3000x4000 photo becomes
                // 225x300.
                upload = getResizedBitmap(bitmap, 300);
                intent.setDataAndType(uri, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = new File(send_capture_photo);
                String tempUrl = file.getAbsolutePath();
                System.out.println("file = " + file);
                filenameParam = file.getName().trim();
                Log.d("***filenameParam", "" + filenameParam);
                final Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo),
                        20, 20);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                thumbImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                Log.d("***camera_image_url", tempUrl);
                if (morningPicBoolean) {
                    registerMePic.setImageBitmap(registerUpload);
                    morningPicBoolean = false;
                } else if (checkMePicBoolean) {
                    checkMePic.setImageBitmap(upload);
                    checkMePicBoolean = false;
                }
            }
        }

        // Get Normal Camera Image
        if (requestCode == REGISTER_REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                System.out.println("222222");
                // createNewFile does nothing when the camera app has already written the file.
                registerDestination.createNewFile();
                // try-with-resources closes the stream even when decoding fails; any failure lands
                // in the catch below and leaves registerUpload as it was.
                try (InputStream ims = getContentResolver().openInputStream(registerImageUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    registerUpload = getResizedBitmap(bitmap, 300);
                }
                // The fixed name matches the file created in the register listener.
                registerFilename = "IMG_001.jpg";
                if (morningPicBoolean) {
                    registerMePic.setImageBitmap(registerUpload);
                    morningPicBoolean = false;
                } else if (checkMePicBoolean) {
                    checkMePic.setImageBitmap(upload);
                    checkMePicBoolean = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) { // Get Normal Camera Image
            try {
                System.out.println("3333333333");
                // Same steps as the register block, for destination and imageUri.
                destination.createNewFile();
                try (InputStream ims = getContentResolver().openInputStream(imageUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    upload = getResizedBitmap(bitmap, 300);
                }
                // Matches the fixed IMG_00.jpg target created in the check listener.
                filenameParam = "IMG_00.jpg";
                if (morningPicBoolean) {
                    registerMePic.setImageBitmap(registerUpload);
                    morningPicBoolean = false;
                } else if (checkMePicBoolean) {
                    checkMePic.setImageBitmap(upload);
                    checkMePicBoolean = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file at a power-of-two sample size chosen so the longer side ends up close to
     * minSideLength; images whose sides are both at or below minSideLength decode at full size.
     */
    private Bitmap decodeFile(String f, int minSideLength) {
        Log.d("#################", f);
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only pass reads the dimensions without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f, o);
            int origWidth = o.outWidth;
            int origHeight = o.outHeight;
            int scale = 1;
            if (origWidth > minSideLength || origHeight > minSideLength) {
                int largestSide = Math.max(origWidth, origHeight);
                // scale is 2 raised to the rounded log2 of largestSide/minSideLength: for
                // 4000x3000 with 640, the ratio is 6.25 and log2 is about 2.64, which rounds to 3,
                // so scale is 8 and the decoded image is 500x375.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(minSideLength / (double) largestSide) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // For an unreadable file the bounds pass leaves outWidth and outHeight at -1, scale
            // stays 1, and this returns null.
            b = BitmapFactory.decodeFile(f, o2);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return b;
    }

    /**
     * Scales to maxSize on the longer side and keeps the aspect ratio; smaller images are enlarged
     * too, so 200x100 becomes 300x150. A square image takes the else branch and becomes 300x300. A
     * null image throws NullPointerException at getWidth.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, so 4000x3000 gives a ratio of 1.333 and a height of 225.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
