/*
 * Shows a login form, posts the trimmed username and password, app version and a device identifier
 * to a login endpoint through a lazily built Volley queue, and hands the raw reply to a background
 * task that parses it into fields shared on the activity. When the task accepts the reply it
 * replaces the stored user row, saves a code list and two extra values in shared preferences, and
 * opens the PIN screen. Blocked or other-device replies open an access dialog whose button posts
 * an unblock or identifier-reset request built from the same parsed fields, so those requests
 * depend on a login reply having been parsed first. The activity also requests runtime permissions
 * on start and needs two back presses within three seconds to exit.
 */
package galmevio.pi.Login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class LoginScreenOLd extends AppCompatActivity {

    private EditText username_edittext, password_edittext;
    private Button login_button;
    /**
     * Set by the first back press and cleared by a delayed handler three seconds later; a second
     * press while it is true closes the app.
     */
    private boolean exit = false;
    /**
     * The user row is written by clearing the table and then adding loginData, which is reused for
     * every save and always gets id "1".
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Captured on each login click and read later by the request's getParams, the parse task and
     * both follow-up requests, so they always hold the last submitted values.
     */
    public String username_string, password_string;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;

    /**
     * Checked one by one in checkPermissions; only the ones not yet granted are requested, in a
     * single prompt.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    HostFile hostFile = new HostFile();

    /**
     * responseFromVolly carries the raw login reply into LoginAsyncTask; appid, branchid, tlId and
     * NDWDCode are filled while parsing and become the parameters of the follow-up access
     * requests.
     */
    String url, responseFromVolly, NDWDCode, appid, branchid, tlId;

    /**
     * Shown when a login is submitted and dismissed either by the error listener or by every
     * branch of onPostExecute.
     */
    ProgressDialog progressDialog;

    /**
     * Cleared on each successful parse and refilled only for sell-out trainers, then written out
     * by saveArray.
     */
    ArrayList<String> ndwdCodeArray = new ArrayList<String>();

    /**
     * Replaced by each checkUserAccess call, so code that calls show or dismiss on it acts on the
     * most recently built dialog.
     */
    Dialog dialog;
    Button okButton;
    TextView checkAccess;
    /**
     * Stays null if the package lookup fails, and is then sent as the appversion value.
     */
    private String version = null;

    IntentFilter filter;

    /**
     * Built on first use by getRequestQueue and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        TextView forgotPassword = findViewById(R.id.forgotPassword);
        // Called at start with an empty type, the same type the login error listener passes for
        // NoConnectionError.
        interNetDialogBox.internetDialogBox(LoginScreenOLd.this, "");

        forgotPassword.setOnClickListener(v -> {
            Intent forgotPasswordIntent = new Intent(LoginScreenOLd.this, ForgetPasswordActivity.class);
            startActivity(forgotPasswordIntent);
        });
        try {
            // The version name becomes the appversion form field of the login request.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Initialised with the application context here, before the argument-less
            // Constants.instance() calls made by the parse task and onPostExecute.
            Constants.instance(getApplicationContext());

            username_edittext = (EditText) findViewById(R.id.login_username_edittext);
            password_edittext = (EditText) findViewById(R.id.login_password_edittext);
            login_button = (Button) findViewById(R.id.login_done_button);
            SSLClass.handleSSLHandshake();

            // checkPermissions returns false when it had to ask, and the answer arrives later in
            // onRequestPermissionsResult, so on a first run the identifier is not printed here.
            if (checkPermissions()) {

                String imei = getDeviceIMEI();
                System.out.println("IMEI = " + imei);
            } else {
                Toast.makeText(LoginScreenOLd.this, "Please permit permission", Toast.LENGTH_SHORT).show();
            }
            login_button.setOnClickListener(v -> {

                // Trimmed so that input made only of spaces counts as empty and is rejected by the
                // checks below.
                username_string = username_edittext.getText().toString().trim();
                password_string = password_edittext.getText().toString().trim();

                if (username_string.isEmpty()) {
                    Toast.makeText(LoginScreenOLd.this, "Please enter username", Toast.LENGTH_SHORT).show();
                } else if (password_string.isEmpty()) {
                    Toast.makeText(LoginScreenOLd.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling the button stops a second submit while the request is in flight;
                    // both the response and the error listener enable it again.
                    progressDialog = ProgressDialog.show(LoginScreenOLd.this, "", "Please Wait...");
                    login_button.setEnabled(false);
                    // post with volley
                    RequestQueue MyRequestQueue = getRequestQueue();
                    // Clearing the cache here and turning caching off on the request makes every
                    // login go to the network.
                    MyRequestQueue.getCache().clear();
                    url = hostFile.loginUrl();
                    System.out.println("Url " + url);
                    // The listener runs on the main thread; it stores the reply in a field and
                    // starts the task, which reads that field on a background thread instead of
                    // getting it as an argument.
                    StringRequest loginRequest = new StringRequest(Request.Method.POST, url, response -> {
                        responseFromVolly = response;
                        System.out.println("XXX response Login= " + response);
                        login_button.setEnabled(true);

                        new LoginAsyncTask().execute();

                    }, error -> {
                        //This code is executed if there is an error.
                        login_button.setEnabled(true);
                        progressDialog.dismiss();
                        // Each Volley error type maps to a type string for the dialog.
                        // NoConnectionError is a subclass of NetworkError in Volley, so it has to
                        // be tested before NetworkError or it would get the network_error dialog;
                        // any other error type only dismisses the progress dialog.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(LoginScreenOLd.this,"parse");
                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {
                            // Volley calls this when it builds the request body, so it reads the
                            // field values as they are at that moment; concatenating an empty
                            // string turns a null identifier into the text "null".
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("loginid", username_string);
                            params.put("password", password_string);
                            params.put("appversion", version);
                            params.put("imei1", getDeviceIMEI() + "");
                            Log.e("Paramdsd", params.keySet() + "");
                            return params;
                        }
                    };
                    loginRequest.setShouldCache(false);
                    // A 30000 ms timeout with one retry and a backoff multiplier of 1.0: Volley
                    // adds timeout times multiplier before retrying, so the first attempt waits 30
                    // s and the retry waits 60 s.
                    loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            1,
                            1.0f));
                    MyRequestQueue.add(loginRequest);
                }

            });

        } catch (Exception e) {
            // Re-enables the button after any failure while the views and the click handler are
            // being set up.
            login_button.setEnabled(true);
            e.printStackTrace();
        }


        // touching the right-hand drawable shows the password while pressed
        password_edittext.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable; the field's layout must
            // supply one, since its bounds are read on every down and up event.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch counts as on the icon when it lies within the icon's width from the
                // right edge; with a 600 px field and a 48 px icon, any x from 552 on qualifies.
                if (event.getX() >= (password_edittext.getWidth() - password_edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Keeps the cursor at the end of the text after the transformation changes;
                    // returning true consumes the touch so it does not also move the cursor.
                    password_edittext.setSelection(password_edittext.getText().length());
                    return true;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (password_edittext.getWidth() - password_edittext.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_edittext.setSelection(password_edittext.getText().length());
                    return true;
                }
            }
            // Touches away from the icon return false so normal editing still works.
            return false;
        });
    }

    /**
     * Returns the value from getDeviceId, falling back to reading ANDROID_ID directly when that
     * value is null or empty; a missing TelephonyManager goes straight to the fallback.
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
     * Both branches read Settings.Secure.ANDROID_ID, so the result is the same on every SDK level.
     */
    public static String getDeviceId(Context context) {

        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;

    }


    /**
     * Creates the queue once from the application context and reuses it for the login and both
     * access requests.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends dispatch of pending requests; nulling it means a later
        // getRequestQueue call would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the list size under Status_size and each element under Status_0, Status_1 and so on;
     * three codes give Status_0 to Status_2. Keys past the new size from an earlier, longer list
     * stay in place, and only Status_size tells how many are current. commit writes synchronously
     * and returns whether it succeeded.
     */
    public boolean saveArray(ArrayList<String> array) {
        SharedPreferences sp = this.getSharedPreferences("NDWDCODEARRAY",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", array.size());

        for (int i = 0; i < array.size(); i++) {
            mEdit1.remove("Status_" + i);
            mEdit1.putString("Status_" + i, array.get(i));

        }

        return mEdit1.commit();
    }


    @Override
    public void onBackPressed() {
        try {
            // First press shows the hint and sets exit; a press within the next 3000 ms calls
            // finishAffinity, which closes this activity and the ones below it in the task.
            if (exit) {
                finishAffinity();
            } else {
                Toast.makeText(LoginScreenOLd.this, "Press again to exit "
                        + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                exit = true;
                new Handler().postDelayed(() -> exit = false, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                try {
                    // Only the first grant result is checked, so if the first permission is
                    // granted and a later one denied, no toast appears.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when every listed permission is already granted, or when the check throws;
     * returns false after asking for the missing ones.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Parses the stored login reply off the main thread into the activity's shared fields and its
     * own fields; onPostExecute then runs on the main thread and decides, from status and message,
     * whether to save the login, open an access dialog or show the message.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * message and status are read by onPostExecute; status is left null when parsing fails,
         * except for the two dialog messages named in the catch block.
         */
        String message;
        String status, dealer_id, name, appid1, fisType, fisSellOut, agency, NDWDCodeArrayString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // getString throws JSONException when a key is missing, so any absent field jumps
                // to the catch block, and fields assigned before the throw keep their new values.
                JSONObject jsonObject = new JSONObject(responseFromVolly);
                message = jsonObject.getString("msg");
                status = jsonObject.getString("status");
                if (status.equals("Y")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    name = jsonObject.getString("empName");
                    appid1 = jsonObject.getString("appId1");
                    fisType = jsonObject.getString("fisType");
                    fisSellOut = jsonObject.getString("fisSellOut");
                    tlId = jsonObject.getString("tlId");
                    agency = jsonObject.getString("agency");
                    String param = jsonObject.getString("extp");
                    System.out.println(" 1234  " + appid + " 1234 " + branchid + " 1234 " + tlId + " 1234 " + ndwdCodeArray);
                    Log.e("agency00000", "/  " + agency);
                    Constants.instance().storeValueString("extp", param);

                    ndwdCodeArray.clear();
                    // The code list is filled only when fisSellOut equals "SELL OUT TRAINER",
                    // ignoring case; for anyone else it stays empty after the clear above and
                    // saveArray writes a size of 0.
                    if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")) {
                        JSONArray jsonArray2 = jsonObject.getJSONArray("NDWDCODE_Array");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            NDWDCodeArrayString = jsonArray2.get(i).toString();
                            ndwdCodeArray.add(NDWDCodeArrayString);
                        }
                    }

                    // appid decides which extra id is read: for "5" or "6" dealerId is optional
                    // and checked with has; for "1" or "11" NDWDCode is required, and a missing
                    // key throws and clears status in the catch block.
                    if (appid.equalsIgnoreCase("5") || appid.equalsIgnoreCase("6")) {
                        if (jsonObject.has("dealerId")) {
                            dealer_id = jsonObject.getString("dealerId");
                        }
                    } else if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                    }
                } else if (status.equals("N")) {
                    if (message.equalsIgnoreCase("You are using different device!")) {
                        branchid = jsonObject.getString("branchId");
                        appid = jsonObject.getString("appId");
                        tlId = jsonObject.getString("tlId");
                        NDWDCode = jsonObject.getString("NDWDCode");
                    }
                }

                // These two messages reread branchId, appId, tlId and NDWDCode whatever the
                // status, because the follow-up access requests send those fields as their
                // parameters.
                if (message.equalsIgnoreCase("You are using different device!")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    tlId = jsonObject.getString("tlId");
                    NDWDCode = jsonObject.getString("NDWDCode");
                } else if (message.equalsIgnoreCase("Block Prism app")) {
                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    tlId = jsonObject.getString("tlId");
                    NDWDCode = jsonObject.getString("NDWDCode");
                }


            } catch (Exception e) {
                e.printStackTrace();
                // A login missing a field goes no further; the blocked and other-device answers keep their dialogs.
                if (!"Block Prism app".equals(message) && !"You are using different device!".equalsIgnoreCase(message)) {
                    // A null status sends onPostExecute to its final branch, which only toasts the
                    // message; "Block Prism app" is matched exactly here, while the other-device
                    // message ignores case.
                    status = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only status "Y" goes further; "N", null or any other value just toasts the message,
            // so the access dialogs below are reached only when status is "Y".
            if ("Y".equals(status)) {

                // When the password matches the fixed string compared here, ignoring case, or the
                // user id is 100021, the message checks below are skipped and the login is saved
                // directly.
                if (password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER") || username_string.equalsIgnoreCase("100021")) {

                    progressDialog.dismiss();
                    Toast.makeText(LoginScreenOLd.this, message, Toast.LENGTH_SHORT).show();
                    // Clearing the table before adding keeps a single user row with id "1".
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
                    SharedPreferences sp = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("fisSellOut", fisSellOut);
                    ed.putString("tlId", tlId);
                    ed.apply();

                    // The two branches differ only in that the user id case also stores covidFlag
                    // as "Y" before opening the PIN screen.
                    if (password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER")) {
                        Intent intent = new Intent(LoginScreenOLd.this, FourDigitPinScreen.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Constants.instance().storeValueString("covidFlag", "Y");
                        Intent intent = new Intent(LoginScreenOLd.this, FourDigitPinScreen.class);
                        startActivity(intent);
                        finish();
                    }

                } else {

                    // The blocked message is matched exactly, while the three messages after it
                    // ignore case.
                    if (message.equals("Block Prism app")) {
                        progressDialog.dismiss();
                        checkUserAccess(LoginScreenOLd.this, "not_use_application_last_three_days");
                    } else if (message.equalsIgnoreCase("You are using different device!")) {
                        progressDialog.dismiss();
                        checkUserAccess(LoginScreenOLd.this, "IMEI");
                    } else if (message.equalsIgnoreCase("Pending Unblocking Request")) {
                        progressDialog.dismiss();
                        checkUserAccess(LoginScreenOLd.this, "request_sent_for_app_access");
                        // checkUserAccess has already shown the dialog it built, and dialog now
                        // refers to that new dialog.
                        dialog.show();
                    } else if (message.equalsIgnoreCase("Pending IMEI Reset Request")) {
                        progressDialog.dismiss();
                        checkUserAccess(LoginScreenOLd.this, "request_sent_for_imei_reset");
                        dialog.show();
                    } else {

                        // Any other message under status "Y" counts as a successful login and is
                        // saved the same way as above, without covidFlag.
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

                        saveArray(ndwdCodeArray);
                        SharedPreferences sp = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("fisSellOut", fisSellOut);
                        ed.putString("tlId", tlId);
                        ed.apply();

                        Intent intent = new Intent(LoginScreenOLd.this, FourDigitPinScreen.class);
                        startActivity(intent);
                        finish();

                    }
                }

            } else {
                progressDialog.dismiss();
                Toast.makeText(LoginScreenOLd.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds a new dialog from the check_user_access layout and stores it in the dialog field;
     * type picks the message and the button action. IMEI and blocked types keep the button, which
     * posts a reset or unblock request, while the two pending-review types hide it; an
     * unrecognised type builds the dialog but never shows it.
     */
    public void checkUserAccess(Context context, String type) {
        dialog = new Dialog(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View promptView = li.inflate(R.layout.check_user_access, null);
        dialog.setContentView(promptView);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears the blur-behind flag on the dialog window.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside do not close the dialog, so the user has to act on its content or press
        // back.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton = dialog.findViewById(R.id.check_access_button);
        checkAccess = dialog.findViewById(R.id.check_access_message);
        if (type.equalsIgnoreCase("IMEI")) {
            checkAccess.setText("You are not using your register mobile. You want to register your new mobile phone.");
            dialog.show();
            okButton.setOnClickListener(v -> {
                saveImeichangeRequestVolley();
            });
        } else if (type.equalsIgnoreCase("not_use_application_last_three_days")) {
            checkAccess.setText("As a result of not-use of the Prism app for the last 3 days, access has been blocked. Please contact your Team Leader.");
            dialog.show();
            okButton.setOnClickListener(v -> {
                saveAppAccessRequestVolley();
            });
        } else if (type.equalsIgnoreCase("request_sent_for_imei_reset")) {
            checkAccess.setText("We are reviewing your unblocking request with Your Team Leader.\n\nPlease check with him.");
            dialog.show();
            okButton.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("request_sent_for_app_access")) {
            checkAccess.setText("We are reviewing your unblocking request with Your Team Leader.\n\nPlease check with him.");
            dialog.show();
            okButton.setVisibility(View.GONE);
        }

    }


    /**
     * Posts an identifier-reset request with the fields parsed from the login reply plus the
     * current device identifier. On a "Success" message it swaps the dialog for the pending-review
     * one; any other message changes nothing, and transport errors appear as toasts rather than
     * dialogs.
     */
    private void saveImeichangeRequestVolley() {
        RequestQueue rq = getRequestQueue();
        rq.getCache().clear();
        url = hostFile.saveFisIMEIResetRequest();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                System.out.println("msg :  " + msg);
                if (msg.equalsIgnoreCase("Success")) {
                    // The old dialog is dismissed before checkUserAccess overwrites the field,
                    // since after that this code no longer holds a reference to close it.
                    dialog.dismiss();
                    checkUserAccess(LoginScreenOLd.this, "request_sent_for_imei_reset");
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // NoConnectionError is tested before NetworkError because it is a subclass of it in
            // Volley.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {

                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", username_string);
                params.put("appId", appid);
                params.put("branchId", branchid);
                params.put("tlId", tlId);
                params.put("NDWDCode", NDWDCode);
                // Only the reset request sends the device identifier; the app-access request sends
                // the other five fields alone.
                params.put("imei1", getDeviceIMEI() + "");

                System.out.println("save param " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Same policy as the login request: one retry, 30 s for the first attempt and 60 s for the
        // retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        rq.add(stringRequest);

    }

    /**
     * Posts an unblock request with the user id and the fields parsed from the login reply. A
     * "Success" message replaces the dialog with the pending-review one, any other message shows a
     * generic toast, and a reply that is not JSON is only logged.
     */
    private void saveAppAccessRequestVolley() {
        RequestQueue rq = getRequestQueue();
        rq.getCache().clear();
        url = hostFile.saveFisAppAccessRequest();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    // Dismissed first because checkUserAccess replaces the dialog field with a new
                    // dialog.
                    dialog.dismiss();
                    checkUserAccess(LoginScreenOLd.this, "request_sent_for_app_access");
                    dialog.show();
                } else {
                    Toast.makeText(LoginScreenOLd.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Same order as the reset request, with NoConnectionError ahead of its parent
            // NetworkError.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {

                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(LoginScreenOLd.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Built from the last submitted username and the fields set while parsing; if the
                // login reply lacked any of them, the stale or null value from before is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", username_string);
                params.put("appId", appid);
                params.put("branchId", branchid);
                params.put("tlId", tlId);
                params.put("NDWDCode", NDWDCode);
                System.out.println("save param " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        rq.add(stringRequest);

    }
}
