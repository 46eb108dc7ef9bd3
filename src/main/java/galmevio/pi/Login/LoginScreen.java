/*
 * Runs the sign-in screen. It checks runtime permissions, then posts the trimmed username,
 * password, app version and a device identifier to the login URL through Volley. A background task
 * then parses the JSON reply. On success it stores the session in the UserLogin table and in
 * SharedPreferences, then opens the four-digit PIN screen; on other replies it shows a toast or an
 * access dialog. The ids filled in by the parse (appid, branchid, tlId, NDWDCode) are reused by
 * the two follow-up request methods. Those requests therefore depend on a login reply having been
 * parsed first. Alongside this, a GoogleApiClient checks location settings and, once they are
 * satisfied and permission is held, requests location updates.
 */
package galmevio.pi.Login;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.FourDigitPin.FourDigitPinScreen;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.Constants;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the Google API client's connection callbacks, for the
 * location-settings result (onResult) and for location updates. Every client built here passes
 * this to the builder.
 */
public class LoginScreen extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback, LocationListener {
    /**
     * Request code given to requestPermissions by checkPermissions. It equals
     * MY_PERMISSIONS_REQUEST_LOCATION (99), so the single case in onRequestPermissionsResult
     * handles the answer to that grouped request.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Filled from the trimmed username field on each valid click. It is read later by every
     * getParams and by LoginAsyncTask.onPostExecute.
     */
    public String username_string;
    /**
     * Filled from the trimmed password field on each valid click. It is sent with the login
     * request and copied into the stored login row on success.
     */
    public String password_string;
    /**
     * Request code passed to startResolutionForResult when the user is asked to turn location on.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Shown by loginVolly and dismissed either in the Volley error handler or in one of the
     * onPostExecute branches.
     */
    ProgressDialog progressDialog;
    /**
     * Set only when the reply's appId is "1" or "11". Otherwise it keeps its earlier value, which
     * is null on a first login.
     */
    String NDWDCode;
    /**
     * Used only to clear the UserLogin table before the single login row is written again.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    /**
     * One reused object whose id is set to "1" before each save. The table therefore ends up with
     * one row after deleteAllRow runs.
     */
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Cleared on every parsed login. It is refilled from NDWDCODE_Array only for the
     * sell-out-trainer type, then persisted by saveArray.
     */
    ArrayList<String> ndwdCodeArray = new ArrayList<>();
    /**
     * Hands the raw login reply from the Volley callback on the main thread to LoginAsyncTask,
     * which parses it in the background.
     */
    String responseFromVolly;
    /**
     * Branch id from the login reply. It is sent again by both follow-up access requests.
     */
    String branchid;
    String appid;
    /**
     * Replaced by every checkUserAccess call. The request callbacks dismiss whichever dialog is
     * current before opening the next one.
     */
    Dialog dialog;
    IntentFilter filter;
    /**
     * Stays null if the package lookup in onCreate fails. That null then goes into the appversion
     * parameter.
     */
    private String version = null;
    private EditText username_edittext;
    private EditText password_edittext;
    private Button login_button;
    /**
     * Overwritten by each request method just before its request is built.
     */
    String url;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Team-leader id from the login reply. It is stored in the LoginExtraParam preferences and
     * sent by the access requests.
     */
    String tlId;
    /**
     * Both of these point into the latest dialog built by checkUserAccess.
     */
    Button okButton;
    TextView checkAccess;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy. All three request methods share
     * it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash collection is switched on before the layout is inflated, so failures during setup
        // are also reported.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.activity_login_screen);

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        TextView forgotPassword= (TextView)findViewById(R.id.forgotPassword);
        // Shown at start with the same argument that loginVolly later uses for a
        // NoConnectionError.
        interNetDialogBox.internetDialogBox(LoginScreen.this, "");


        // Opens the password-recovery screen on top of this one. The login screen stays on the
        // back stack.
        forgotPassword.setOnClickListener(v -> {
            Intent i = new Intent(LoginScreen.this, ForgetPasswordActivity.class);
            startActivity(i);
        });


        try {
            // The version name read here becomes the appversion parameter of the login request. On
            // any exception it is only printed.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;



        } catch (Exception e) {
            e.printStackTrace();


        }

        try {
            // Set up with the application context here. LoginAsyncTask later uses the no-argument
            // Constants.instance() to store values.
            Constants.instance(getApplicationContext());
            username_edittext = (EditText) findViewById(R.id.login_username_edittext);
            password_edittext = (EditText) findViewById(R.id.login_password_edittext);
            login_button = (Button) findViewById(R.id.login_done_button);
            // Called once before any request can be sent from this screen.
            SSLClass.handleSSLHandshake();

            // checkPermissions both tests and, when something is missing, asks for it. Reaching
            // the else branch means a system permission prompt has just been started.
            if (checkPermissions()) {
                String imei = this.getDeviceIMEI();
                System.out.println("IMEI = " + imei);
            } else {
                Toast.makeText(LoginScreen.this, "Please permit permission", Toast.LENGTH_SHORT).show();
            }

            // Permissions are checked again on every click. Fields are validated only when
            // everything is granted, username first: with both fields empty, only the username
            // toast appears.
            login_button.setOnClickListener(v -> {
                if (checkPermissions()) {
                    username_string = username_edittext.getText().toString().trim();
                    password_string = password_edittext.getText().toString().trim();

                    if (username_string.isEmpty()) {
                        Toast.makeText(LoginScreen.this, "Please enter username", Toast.LENGTH_SHORT).show();
                    } else if (password_string.isEmpty()) {
                        Toast.makeText(LoginScreen.this, "Please enter password", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the request. The button stays disabled until the request succeeds
                        // or fails.
                        loginVolly();
                    }

                } else {

                    /* GPS ON/OFF */
                    if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                    // Permissions are missing here, and the prompt was already started by
                    // checkPermissions. The location client is rebuilt, after disconnecting the
                    // old one, so that only one client is connected at a time.
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                    mGoogleApiClient.connect();
                    // High-accuracy request with a 30 000 ms interval and a 5 000 ms fastest
                    // interval. onConnected reads this field when the client connects.
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(30 * 1000);
                    locationRequest.setFastestInterval(5 * 1000);
                }
            });
        } catch (Exception e) {
            // Re-enables the button if any setup step above threw, so the screen is not left with
            // a dead button.
            login_button.setEnabled(true);
            e.printStackTrace();
        }


        // Both branches build the same client and request, so the settings check runs whether or
        // not fine location is granted. onResult then requests updates only if a location
        // permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
        } else {
            /* GPS ON/OFF */
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
        }

        // Show the password while the right-hand icon is pressed, hide it again on release
        password_edittext.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable; the array order is left,
            // top, right, bottom.
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch counts as on the icon when its x is within the icon's width of the right
                // edge. For example, a 600 px field with a 48 px icon reacts to x ≥ 552.
                if (event.getX() >= (password_edittext.getWidth() - password_edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method resets the cursor, so it is put back at
                    // the end of the text.
                    password_edittext.setSelection(password_edittext.getText().length());
                    // Returning true consumes the press on the icon, so the field does not also
                    // move the cursor or open the keyboard there.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (password_edittext.getWidth() - password_edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_edittext.setSelection(password_edittext.getText().length());
                    return true;
                }
            }
            // Touches elsewhere return false, so normal text editing still works.
            return false;
        });
    }

    /**
     * Sends the login request. The success callback only stores the reply and starts
     * LoginAsyncTask, which makes the real decisions. The progress dialog stays open until that
     * task's onPostExecute.
     */
    private void loginVolly() {


        progressDialog = ProgressDialog.show(LoginScreen.this, "", "Please Wait...");
        // Disabling the button keeps a second click from sending a duplicate request while one is
        // in flight.
        login_button.setEnabled(false);

        RequestQueue queue = getRequestQueue();
        // Clears the shared queue's cache, together with setShouldCache(false) below, so a stale
        // login reply cannot be served again.
        queue.getCache().clear();
        url = hostFile.loginUrl();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                responseHandler -> {
                    // The reply is stored in a field rather than passed to the task, because
                    // LoginAsyncTask takes no parameters.
                    responseFromVolly = responseHandler;
                    System.out.println("XXX response Login= " + responseHandler);
                    login_button.setEnabled(true);
                    new LoginAsyncTask().execute();
                },
                error -> {
                    // On any error the button is re-enabled and the progress dialog closed. The
                    // error's class then picks the key shown by InterNetDialogBox.
                    login_button.setEnabled(true);
                    progressDialog.dismiss();

                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "server_error");

                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "");

                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "time_out");

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "network_error");

                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(LoginScreen.this, "parse");

                    }
                })

        {
            //here I want to post data to sever
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the current field values
                // are read at send time.
                Map<String, String> params = new HashMap<>();
                params.put("loginid", username_string);
                params.put("password", password_string);
                params.put("appversion", version);
                // Appending "" turns a null identifier into the text "null" instead of putting
                // null into the map.
                params.put("imei1", getDeviceIMEI()+"");
                // A copy without the password is what gets logged, so the password never reaches
                // the log output.
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("password");
                Log.e("Paramdsd",loggedParams +"");
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // Volley's DefaultRetryPolicy(30000, 1, 1.0f) allows 30 s for the first try and one retry.
        // The retry's timeout grows by 30000 × 1.0 to 60 s, so a failure can take about 90 s to
        // report.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));

        queue.add(stringRequest);
    }


    /**
     * Returns getDeviceId when a TelephonyManager exists. If that yields null or an empty string,
     * it falls back to ANDROID_ID. The result can still be null.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            deviceUniqueIdentifier = getDeviceId(this);
        }


        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);


        }


        return deviceUniqueIdentifier;
    }


    /**
     * Both SDK branches read Settings.Secure.ANDROID_ID, so the result is the same on every API
     * level.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    /**
     * Stores the list as a count under Status_size plus one entry per index: three codes give
     * Status_size = 3 and Status_0 to Status_2. Keys from an earlier, longer list are not removed
     * here; Status_size tells how many entries are current.
     */
    public void saveArray(ArrayList<String> array) {
        SharedPreferences.Editor editor = this.getSharedPreferences("NDWDCODEARRAY", Context.MODE_PRIVATE).edit();
        editor.putInt("Status_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, array.get(i));
        }
        editor.apply();
    }


    /**
     * Returns true only when every permission from permissions1() is granted. Otherwise it starts
     * an asynchronous request and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult. If an exception is thrown, it is printed and true is returned.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        try {
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(LoginScreen.this, p);

                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(LoginScreen.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Parses responseFromVolly in doInBackground, writing both its own fields and the outer
     * activity's fields. onPostExecute, on the UI thread, then stores the login or shows a dialog.
     * The two methods share state only through these fields.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        String message;
        String status, fisSellOut;
        String appid1;
        String dealer_id;
        String NDWDCodeArrayString, fisType, agency, name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A missing key throws and stops parsing at that key. Fields read before it keep
                // their values, so a reply with status "Y" but no "extp" still reaches the "Y"
                // branch with partial data.
                JSONObject jsonObject = new JSONObject(responseFromVolly);
                message = jsonObject.getString("msg");
                status = jsonObject.getString("status");
                // A successful reply must contain every key read in this block. Only dealerId is
                // optional.
                if (status.equals("Y")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    name = jsonObject.getString("empName");
                    appid1 = jsonObject.getString("appId1");
                    fisType = jsonObject.getString("fisType");
                    fisSellOut = jsonObject.getString("fisSellOut");
                    tlId = jsonObject.getString("tlId");
                    agency = jsonObject.getString("agency");
                    String extp = jsonObject.getString("extp");




                    System.out.println(" 1234  " + appid + " 1234 " + branchid + " 1234 " + tlId + " 1234 " + ndwdCodeArray);
                    Log.e("agency00000","/"+ "  "+agency);


                   // The "extp" value is saved through Constants before any branching, so it is
                   // stored whenever parsing gets this far.
                   Constants.instance().storeValueString("extp", extp);

                    ndwdCodeArray.clear();
                    // Only a sell-out trainer, matched case-insensitively, fills the list. For
                    // every other type, saveArray later stores an empty list with Status_size 0.
                    if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("NDWDCODE_Array");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NDWDCodeArrayString = jsonArray.get(i).toString();
                            ndwdCodeArray.add(NDWDCodeArrayString);
                        }
                    }


                    // App ids "5" and "6" take an optional dealer id. Ids "1" and "11" require
                    // NDWDCode and DealerCategory, and the category is saved in the
                    // prismplusshared preferences.
                    if (appid.equalsIgnoreCase("5") || appid.equalsIgnoreCase("6")) {
                        if (jsonObject.has("dealerId")) {
                            dealer_id = jsonObject.getString("dealerId");
                        }
                    } else if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                        String DealerCategory = jsonObject.getString("DealerCategory");

                        SharedPreferences.Editor preferences = LoginScreen.this.getSharedPreferences("prismplusshared", MODE_PRIVATE).edit();
                        preferences.putString("DealerCategory", DealerCategory);
                        preferences.apply();
                    }

                } else if (status.equals("N") && message.equalsIgnoreCase("You are using different device!")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    tlId = jsonObject.getString("tlId");


                    if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                        String DealerCategory = jsonObject.getString("DealerCategory");

                        SharedPreferences.Editor preferences = LoginScreen.this.getSharedPreferences("prismplusshared", MODE_PRIVATE).edit();
                        preferences.putString("DealerCategory", DealerCategory);
                        preferences.apply();
                    }
                }
                // These message checks run whatever the status is. A blocked or other-device reply
                // therefore always refreshes the ids used by the follow-up requests, even when the
                // status was "Y".
                if (message.equalsIgnoreCase("You are using different device!")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    tlId = jsonObject.getString("tlId");


                    if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                        String DealerCategory = jsonObject.getString("DealerCategory");

                        SharedPreferences.Editor preferences = LoginScreen.this.getSharedPreferences("prismplusshared", MODE_PRIVATE).edit();
                        preferences.putString("DealerCategory", DealerCategory);
                        preferences.apply();
                    }
                } else if (message.equalsIgnoreCase("Block Prism app")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    tlId = jsonObject.getString("tlId");


                    if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                        String DealerCategory = jsonObject.getString("DealerCategory");

                        SharedPreferences.Editor preferences = LoginScreen.this.getSharedPreferences("prismplusshared", MODE_PRIVATE).edit();
                        preferences.putString("DealerCategory", DealerCategory);
                        preferences.apply();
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
            // The constant is compared first, so a null status, left by a reply that failed to
            // parse early, takes the else branch instead of throwing.
            if ("Y".equals(status)) {

                        System.out.println("12345654323456   TL IDDDDDD Login  =====  " + tlId);

                        // This branch is taken when the message is neither the block nor the
                        // other-device text, and either the password matches the fixed literal
                        // (ignoring case) or the username is 100021. All other "Y" replies fall to
                        // the message routing below.
                        if (!message.equals("Block Prism app") && !message.equalsIgnoreCase("You are using different device!") && (password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER") || username_string.equalsIgnoreCase("100021"))) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginScreen.this, message, Toast.LENGTH_SHORT).show();

                            // The table is cleared before the single row with id "1" is added, so
                            // exactly one login is kept.
                            db.deleteAllRow("UserLogin");
                            loginData.id = "1";
                            loginData.user_id = username_string;
                            loginData.name = name;
                            loginData.user_password = password_string;
                            loginData.branchid = branchid;
                            loginData.app_id = appid;
                            loginData.NDWDCode_code = NDWDCode;
                            loginData.dealer_id = dealer_id;
                            loginData.app_id1 = appid1;
                            loginData.fisType = fisType;
                            loginData.agency = agency;
                            loginDataMapper.add_info(loginData);

                            saveArray(ndwdCodeArray);
                            SharedPreferences.Editor saved_values = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit();
                            saved_values.putString("fisSellOut", fisSellOut);
                            saved_values.putString("tlId", tlId);
                            saved_values.apply();

                            // User 100021 also gets covidFlag "Y" stored. Both paths start the PIN
                            // screen and call finish, so Back does not return to the login form.
                            if (username_string.equalsIgnoreCase("100021")) {
                                Constants.instance().storeValueString("covidFlag", "Y");

                                Intent intent = new Intent(LoginScreen.this, FourDigitPinScreen.class);
                                startActivity(intent);
                                finish();
                            } else if (password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER")) {

                                saveArray(ndwdCodeArray);
                                SharedPreferences.Editor saved_values1 = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit();
                                saved_values1.putString("fisSellOut", fisSellOut);
                                saved_values1.putString("tlId", tlId);
                                saved_values1.apply();

                                Intent intent = new Intent(LoginScreen.this, FourDigitPinScreen.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {


                            // Each known message opens a matching access dialog. Only the block
                            // and other-device dialogs give the OK button a request to send.
                            if (message.equals("Block Prism app")) {
                                progressDialog.dismiss();
                                checkUserAccess(LoginScreen.this, "not_use_application_last_three_days");
                            } else if (message.equalsIgnoreCase("You are using different device!")) {
                                progressDialog.dismiss();
                                checkUserAccess(LoginScreen.this, "IMEI");
                            } else if (message.equalsIgnoreCase("Pending Unblocking Request")) {
                                progressDialog.dismiss();
                                checkUserAccess(LoginScreen.this, "request_sent_for_app_access");
                                dialog.show();
                            } else if (message.equalsIgnoreCase("Pending IMEI Reset Request")) {
                                progressDialog.dismiss();
                                checkUserAccess(LoginScreen.this, "request_sent_for_imei_reset");
                                dialog.show();
                            }
                        else {
                            // Any other "Y" message is a normal login: the same row and
                            // preferences are stored, then the PIN screen opens and this activity
                            // finishes.
                            progressDialog.dismiss();

                            db.deleteAllRow("UserLogin");
                            loginData.id = "1";
                            loginData.user_id = username_string;
                            loginData.name = name;
                            loginData.user_password = password_string;
                            loginData.branchid = branchid;
                            loginData.app_id = appid;
                            loginData.NDWDCode_code = NDWDCode;
                            loginData.dealer_id = dealer_id;
                            loginData.app_id1 = appid1;
                            loginData.fisType = fisType;
                            loginData.agency = agency;
                            loginDataMapper.add_info(loginData);

                            //For Remembering NDWD_CODE_ARRAY for SellOutTrainer
                            saveArray(ndwdCodeArray);
                            //putting values into sharedpreferences
                            SharedPreferences.Editor saved_values = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit();
                            saved_values.putString("fisSellOut", fisSellOut);
                            saved_values.putString("tlId", tlId);
                            saved_values.apply();


                            Intent intent = new Intent(LoginScreen.this, FourDigitPinScreen.class);
                            startActivity(intent);
                            finish();

                        }
                         }
                    }
            else {
                // For a non-"Y" status, both branches show the server's message as a short toast.
                progressDialog.dismiss();
                if ("Please Update Your Application!".equalsIgnoreCase(message) && username_string.equalsIgnoreCase("100021")) {
                    Toast.makeText(LoginScreen.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginScreen.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Builds a new centred dialog for the given key and stores it in the dialog field. A key
     * matching none of the four cases leaves the dialog built but not shown, with no listener on
     * OK.
     */
    public void checkUserAccess(Context context, String access) {
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.check_user_access, null);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the FLAG_BLUR_BEHIND bit in the window flags and keeps the other flags as
        // they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // A touch outside does not close it, so the user has to act on the message or press Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton = (Button) dialog.findViewById(R.id.check_access_button);
        checkAccess = (TextView) dialog.findViewById(R.id.check_access_message);

        if (access.equalsIgnoreCase("IMEI")) {
            checkAccess.setText("You are not using your register mobile. You want to register your new mobile phone.");

            dialog.show();

            // OK sends the device-reset request. On success, that request's callback swaps this
            // dialog for the pending-review one.
            okButton.setOnClickListener(v -> {
                saveImeichangeRequestVolley();
            });
        } else if (access.equalsIgnoreCase("not_use_application_last_three_days")) {
            checkAccess.setText("As a result of not-use of the Prism app for the last 3 days, access has been blocked. Please contact your Team Leader.");

            dialog.show();

            // OK sends the app-access request, which replaces this dialog on success or shows a
            // toast otherwise.
            okButton.setOnClickListener(v -> {
                saveAppAccessRequestVolley();
            });
        } else if (access.equalsIgnoreCase("request_sent_for_imei_reset")) {
            checkAccess.setText("We are reviewing your unblocking request with Your Team Leader.\n\nPlease check with him.");

            dialog.show();


           // In the pending states there is nothing left to request, so the OK button is hidden.
           okButton.setVisibility(View.GONE);
        } else if (access.equalsIgnoreCase("request_sent_for_app_access")) {
            checkAccess.setText("We are reviewing your unblocking request with Your Team Leader.\n\nPlease check with him.");

            dialog.show();


            okButton.setVisibility(View.GONE);
        }
    }


    /**
     * Posts a device-reset request built from the ids saved by the last parsed login reply. A
     * "msg" of Success, in any case, replaces the current dialog with the pending-review one. Any
     * other msg shows nothing.
     */
    private void saveImeichangeRequestVolley() {

        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        url = hostFile.saveFisIMEIResetRequest();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("msg");
                        System.out.println("msg :  " + status);

                        if (status.equalsIgnoreCase("Success")) {
                            dialog.dismiss();
                            checkUserAccess(LoginScreen.this, "request_sent_for_imei_reset");
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // TimeoutError is tested first and NoConnectionError before NetworkError, its parent
            // class, so each gets its own toast. Other error types show nothing.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams()  {
                //here we pass params

                Map<String, String> params = new HashMap<>();
                params.put("empId", username_string);
                params.put("appId", appid);
                params.put("branchId", branchid);
                params.put("tlId", tlId);
                // The same identifier used at login is sent, so the server can compare the new
                // device with the registered one.
                params.put("imei1", getDeviceIMEI()+"");


                // NDWDCode is sent only for app ids "1" and "11", which are the only ids for which
                // the parser sets it.
                if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                    params.put("NDWDCode", NDWDCode);
                }

                System.out.println("save param " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // Same policy as the login request: 30 s, then one retry of 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));
        queue.add(stringRequest);
    }


    /**
     * Posts the app-access request after a block message. On a Success msg it shows the pending
     * dialog; on any other msg it shows a toast.
     */
    private void saveAppAccessRequestVolley() {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        url = hostFile.saveFisAppAccessRequest();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("msg");

                        if (status.equalsIgnoreCase("Success")) {
                            dialog.dismiss();
                            checkUserAccess(LoginScreen.this, "request_sent_for_app_access");
                            dialog.show();
                        } else {
                            Toast.makeText(LoginScreen.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(LoginScreen.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                //here we pass params

                Map<String, String> params = new HashMap<>();
                params.put("empId", username_string);
                params.put("appId", appid);
                params.put("branchId", branchid);
                params.put("tlId", tlId);
                // Unlike the device-reset request, NDWDCode is added here for every app id,
                // carrying whatever value the last parse left.
                params.put("NDWDCode", NDWDCode);

                System.out.println("save param " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // Same retry timing as the other two requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));
        queue.add(stringRequest);
    }


    /**
     * onConnected reads this request. Every setup path assigns it right after calling connect().
     */
    protected LocationRequest locationRequest;
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Asks whether the current location settings can serve locationRequest. setAlwaysShow(true)
     * makes the enable prompt appear without a "never" option. The answer is delivered to
     * onResult.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(this);
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(@NonNull com.google.android.gms.common.api.Result result) {
        // SUCCESS starts updates if fine or coarse location is granted. RESOLUTION_REQUIRED opens
        // the system prompt with REQUEST_CHECK_SETTINGS. SETTINGS_CHANGE_UNAVAILABLE does nothing.
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    // The settings can be fine while the permission is still denied. Updates are
                    // requested only when one of the two location permissions is held.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Ask the user to turn on location settings
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onDestroy() {
        // Disconnecting the client and stopping the queue keeps their callbacks from reaching an
        // activity that has been destroyed.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Creates the Volley queue on first use and then returns the same one to all three request
     * methods.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 99 is both constants, so this case receives the grouped request made by
        // checkPermissions. Other codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Only the first result is tested. Fine location is then checked on its own before
                // the location client is rebuilt.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The old client is disconnected first, so the rebuilt one is the only
                        // client connected.
                        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                        mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this).build();
                        mGoogleApiClient.connect();
                        locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationRequest.setInterval(30 * 1000);
                        locationRequest.setFastestInterval(5 * 1000);
                    }
                }
                return;
        }
    }


    /**
     * Same value as MULTIPLE_PERMISSIONS, which makes the switch in onRequestPermissionsResult
     * match requests made through checkPermissions.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    /**
     * Set used below API 33: external storage read and write, fine and coarse location, and phone
     * state.
     */
    public static String[] permissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * Set used from API 33 on, where media-specific read permissions replace the external storage
     * pair. Location and phone state are the same in both sets.
     */
    public static String[] storage_permissions_33 = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,

            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Picks the permission set by SDK level: TIRAMISU (33) and above get storage_permissions_33,
     * and earlier versions get permissions.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            p = storage_permissions_33;
        else
            p = permissions;
        return p;
    }
}
