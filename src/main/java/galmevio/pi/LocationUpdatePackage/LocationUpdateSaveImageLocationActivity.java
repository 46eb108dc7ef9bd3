/*
 * Photographs a dealer's outlet and records the current GPS position for it. onCreate loads the
 * logged-in user from the local database and the dealer from the intent, asks for permissions, and
 * starts location updates. onLocationChanged keeps the latest fix, and captureImage with
 * onActivityResult fills the upload bitmap; the save button calls saveLocationVolly only once both
 * exist. The camera output path is stored in the saved-instance bundle under "output" because this
 * activity may be destroyed while the camera app runs. Location updates stop in onDestroy.
 */
package galmevio.pi.LocationUpdatePackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * Sends a location update request for one dealer: a photo of the outlet and the current GPS
 * position. The dealer arrives as the extras "did", "dname" and "daddress" from the dealer list
 * row. After a successful save the dealer's request status is shown.
 */
public class LocationUpdateSaveImageLocationActivity extends AppCompatActivity implements LocationListener {

    /**
     * Request code matched in onActivityResult, so only a result from this camera launch is
     * decoded as the photo.
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * Request code for the single prompt covering both camera and fine location.
     * onRequestPermissionsResult checks only this code and never reads the grant results.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;

    Toolbar toolbar;
    TextView toolbar_title, dealerTextview, latlongTextview;
    ImageView photoImageview;
    Button photoButton, saveButton;
    ProgressDialog progressDialog;

    /**
     * Dealer fields from the launching intent. All three are forwarded unchanged to the status
     * screen, and dealerId is also posted to the server.
     */
    String intentDealerId, intentDealerName, intentDealerAddress;
    /**
     * latitude and longitude stay null until the first GPS fix, which is what the save button
     * tests. empIdDb and appidParam stay null when no UserLogin row exists.
     */
    String empIdDb, appidParam, latitude, longitude;
    /**
     * The file the camera writes to. It is set before the camera starts and restored in onCreate,
     * so onActivityResult can still find it after recreation.
     */
    File output;
    /**
     * The decoded photo. It is null until a capture succeeds, and BitmapFactory returns null for a
     * file it cannot decode, which also blocks saving.
     */
    Bitmap upload;
    LocationManager locationManager;

    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update_save_image_location);
        // The path is restored before any camera result is delivered, because onActivityResult
        // runs after onCreate when the activity is recreated.
        String savedOutput = savedInstanceState == null ? null : savedInstanceState.getString("output");
        if (savedOutput != null) {
            output = new File(savedOutput);
        }

        dealerTextview = findViewById(R.id.location_update_save_image_location_dealer_textview);
        latlongTextview = findViewById(R.id.location_update_save_image_location_latlong_textview);
        photoImageview = findViewById(R.id.location_update_save_image_location_photo_imageview);
        photoButton = findViewById(R.id.location_update_save_image_location_photo_button);
        saveButton = findViewById(R.id.location_update_save_image_location_save_button);

        toolbar = findViewById(R.id.location_update_save_image_location_toolbar);
        toolbar_title = toolbar.findViewById(R.id.location_update_save_image_location_toolbar_title);
        toolbar_title.setText("Save Location");
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.location_update_save_image_location_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // User id and app id come from the login row keyed "1", read only when a UserLogin row
        // exists.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        SSLClass.handleSSLHandshake();

        // Keys as put by LocationUpdateDealerListRecyclerView.
        Intent intent = getIntent();
        intentDealerId = intent.getStringExtra("did");
        intentDealerName = intent.getStringExtra("dname");
        intentDealerAddress = intent.getStringExtra("daddress");
        dealerTextview.setText("Dealer Id : " + intentDealerId + "\nDealer Name : " + intentDealerName + "\nAddress : " + intentDealerAddress);

        // One prompt asks for both permissions whenever either is missing. getLocation still runs
        // at once, without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
        }
        getLocation();

        photoButton.setOnClickListener(v -> captureImage());

        // Checks run in order, photo first and then location. Only latitude is tested because
        // onLocationChanged always sets both coordinates together.
        saveButton.setOnClickListener(v -> {
            if (upload == null) {
                Toast.makeText(this, "Please take a photo", Toast.LENGTH_SHORT).show();
            } else if (latitude == null) {
                Toast.makeText(this, "Location not found, please wait", Toast.LENGTH_SHORT).show();
            } else {
                saveLocationVolly();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is retried whatever the user chose. Camera permission is not rechecked here; if
        // it is missing, captureImage catches the SecurityException when the camera is launched.
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            getLocation();
        }
    }

    /**
     * GPS updates every 5 s / 5 m into onLocationChanged. Without permission the SecurityException
     * is only logged, and the permission answer calls this again.
     */
    private void getLocation() {
        try {
            locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the last one, and the values are the plain String.valueOf form of
        // the doubles, for example 12.9716 and 77.5946. These exact strings are what the request
        // posts.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        latlongTextview.setText("Location : " + latitude + ", " + longitude);
    }

    /**
     * These are left empty on purpose. With GPS off, no fix arrives, latitude stays null, and the
     * save button keeps asking the user to wait.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Stops GPS callbacks, so the location service no longer holds the destroyed activity
            // or updates its views.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Starts the camera app with an output file under the app's external files directory, shared
     * through the app's FileProvider; the photo is read back in onActivityResult.
     */
    public void captureImage() {
        // The timestamp gives each capture its own name of the form JPEG_yyyyMMdd_HHmmss.jpg. Two
        // captures within the same second reuse one file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        output = new File(new File(getExternalFilesDir(null), "photos"), "JPEG_" + timeStamp + ".jpg");
        // The photos folder must exist before the camera app writes into it; mkdirs leaves an
        // existing folder as it is.
        output.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a provider declared in the manifest whose paths cover this
        // folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(this, "galmevio.pi.provider", output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app write access to this one content URI for the duration of the
        // request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            // Only the path is kept, not the bitmap. After a recreation that happens outside a
            // capture, upload is null again until the next photo is taken.
            outState.putString("output", output.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves upload untouched, so the previously taken photo stays
        // selected.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // With EXTRA_OUTPUT set, the camera returns its image in the file rather than in the
            // result intent, so the file is read at full resolution.
            upload = BitmapFactory.decodeFile(output.getAbsolutePath());
            photoImageview.setImageBitmap(upload);
        }
    }

    /**
     * Posts empId, appId, dealerId, latitude and longitude with the photo as part "img" to
     * psr_savedealerlocationupdate. "msg" = "Success" opens the dealer's request status.
     */
    public void saveLocationVolly() {
        // The dialog covers the screen until a response or an error arrives; both callbacks
        // dismiss it first.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        String url = hostFile.locationUpdateSave();
        System.out.println("Url " + url);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            String responseString = new String(response.data);
            System.out.println("locationUpdateSave response = " + responseString);
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // The body must be a JSON object with a string "msg", for example
                // {"msg":"Success"}; the equalsIgnoreCase check also accepts "SUCCESS".
                String msg = jsonObject.getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    Toast.makeText(this, "Location update request sent", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LocationUpdateStatusActivity.class);
                    intent.putExtra("did", intentDealerId);
                    intent.putExtra("dname", intentDealerName);
                    intent.putExtra("daddress", intentDealerAddress);
                    startActivity(intent);
                    // finish removes this form, so pressing back on the status page returns to the
                    // screen that opened this one.
                    finish();
                } else {
                    // Any other message is shown as-is, and the screen stays open so the user can
                    // try saving again.
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that is not JSON, or that has no msg, ends here with only a log entry;
                // the dialog is already gone, so save can be tapped again.
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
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
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("dealerId", intentDealerId);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                System.out.println("params = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> imageparams = new HashMap<>();
                // The photo goes in a part named "img" with a fixed file name, whatever name the
                // capture file had.
                imageparams.put("img", new DataPart("IMG_001.jpg", AppHelper.getfile(LocationUpdateSaveImageLocationActivity.this, upload), "image/jpeg"));
                return imageparams;
            }
        };
        // Timeout of 60 s with one retry and a backoff multiplier of 1.0. Volley adds timeout ×
        // multiplier on each retry, so the second attempt gets 60000 + 60000 = 120000 ms, and the
        // error callback can take up to about three minutes.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        multipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }
}
