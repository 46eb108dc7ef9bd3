/*
 * Gates entry to the app behind a four-digit PIN stored locally, then repeats the server login
 * using the credentials saved in the local UserLogin table. onCreate sets up four single-digit
 * fields whose watchers move focus and turn the Okay button on or off. If no PIN row exists yet,
 * Okay saves the typed PIN and reopens this screen. If the typed PIN matches, loginAsync posts the
 * saved id and password, and its success callback calls saveLoginHistory and starts
 * LoginAsyncTask, which parses the shared responseFromVolly field, rewrites local login data and
 * routes onward; an FCM token is sent separately through setfcmVollyRequest and checked by
 * SetFCMKey. Forgot-PIN dialogs replace the PIN once the stored id and password are re-entered.
 */
package galmevio.pi.FourDigitPin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.BlankActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.FourDigitPinData;
import galmevio.pi.DatabasePackage.FourDigitPinDataMapper;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.R;
import galmevio.pi.StoreSelection;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all screen state in fields so that Volley callbacks, dialogs and the inner
 * AsyncTasks can share it; responseFromVolly and setfcm_responseFromVolly carry raw response
 * bodies from the request callbacks to the background parsers that read them.
 */
public class FourDigitPinScreenJava extends AppCompatActivity {

    public static final int PICK_CONTACT = 1;
    EditText firstNumberEdittext, secondNumberEdittext, threeNumberEdittext, fourNumberEdittext, forgotPinUseridEdittext, forgotPinPasswordEdittext, newPasswordEdittext;
    Button okayButton, setNewPasswordButton,mood_meter_save_button;
    TextView forgotPinTextview,reLoginTextview;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Character count that each onTextChanged compares with count. A change that inserts exactly
     * one character counts as a typed digit, and a change that inserts zero characters, such as a
     * deletion, counts as clearing the field.
     */
    int size = 1;
    /**
     * passwordMainString is built digit by digit by the watchers. The Okay handler builds the PIN
     * from the four fields' text directly, so the PIN check does not depend on this string.
     */
    String firstnumberString, secondnumberString, thirdnumberString, fourthnumberString, passwordMainString, responseFromVolly, empIdDb, passwordDb,tlid,
            fissellOut,empiddb,setfcm_responseFromVolly,setfcm_url,storeCode;

    /**
     * Local store access: data_exists checks whether a table has rows, and the mappers read or add
     * the row with id "1", which this screen treats as the single login record and the single PIN
     * record.
     */
    Database db = new Database();
    UserTable table = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    FourDigitPinData fourDigitPinData = new FourDigitPinData();
    FourDigitPinDataMapper fourDigitPinDataMapper = new FourDigitPinDataMapper();
    /**
     * Each dialog field is reassigned every time its dialog opens, so the listeners act on the
     * instance that is currently shown.
     */
    Dialog resetSecurityCheckDialog, newPasswordDialogBox,moodOMeterDialog;
    LinearLayout forgotPinCancelLayout, forgotPinResetLayout;
    HostFile hostFile = new HostFile();
    String url, app_version, password_string;
    private String mAppId;
    private String encriptPass;
    /**
     * nCodeGet holds the codes loaded from the NDWDCODEARRAY preferences at start; ndwdCodeArray
     * is refilled by LoginAsyncTask from the login response and written back by saveArray.
     */
    ArrayList<String> nCodeGet = new ArrayList<>();
    ArrayList<String> ndwdCodeArray = new ArrayList<>();
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Runtime permissions checked on every onCreate; the ones not yet granted are requested
     * together in a single system prompt, using request code 99 from the field above.
     */
    String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE"};
    /**
     * Device identifier filled by getDeviceIMEI in onCreate, sent with the login history and built
     * into the FCM registration URL; loginAsync computes its own value again for each request.
     */
    private String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_digit_pin_screen);

        filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            // Version name sent as appversion by loginAsync and saveLoginHistory; if the lookup
            // throws, the field keeps its initial null.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //--------initizalise constant---------
        Constants.instance(getApplicationContext());
        //--------declare control--------------
        firstNumberEdittext = findViewById(R.id.four_digit_pin_first_edittext);
        secondNumberEdittext = findViewById(R.id.four_digit_pin_second_edittext);
        threeNumberEdittext = findViewById(R.id.four_digit_pin_three_edittext);
        fourNumberEdittext = findViewById(R.id.four_digit_pin_four_edittext);
        okayButton = findViewById(R.id.four_digit_pin_okay_button);
        forgotPinTextview = findViewById(R.id.four_digit_pin_forgot_pin_textview);
        reLoginTextview = findViewById(R.id.four_digit_pin_relogin_textview);

        //------get data from UserLogin db------------------------------------------------------------
        if (db.data_exists("UserLogin")) {
            // Row "1" of UserLogin holds the credentials from the last login. empIdDb and
            // password_string are later sent by loginAsync, and mAppId chooses the branch in
            // LoginAsyncTask.onPostExecute. If the table has no rows, all of these stay null.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            password_string = loginData.user_password;
            empiddb=empIdDb;
            mAppId = loginData.app_id;
            System.out.println("XXXX mAppId id = " + mAppId);
            System.out.println("XXXX emp password = " + passwordDb);
        }

        //---------internetDialogBOx--------------------------------
        interNetDialogBox.internetDialogBox(this, "");

        //--------------saved fissellout-----------------------------
        SharedPreferences preferences = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
        // Values that an earlier LoginAsyncTask run saved under LoginExtraParam; they are empty
        // strings when nothing has been saved yet, and here they are only printed.
        tlid = preferences.getString("tlId", "");
        fissellOut = preferences.getString("fisSellOut", "");

        System.out.println("tlid = "+tlid);
        System.out.println("fidsellout = "+fissellOut);
        // Reloads the code list that saveArray persisted into nCodeGet.
        loadArray();

        //--------------forgotPinTextview onclick------------------
        forgotPinTextview.setOnClickListener(v -> resetPinSecurityDialog());

        //----------Okay Button----------------------------------------
        okayButton.setEnabled(false);
        okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
        forgotPinTextview.setVisibility(View.VISIBLE);
        //-------check fourdigitPin table-------------------------
        if (!db.data_exists("fourdigitPin")) {
            okayButton.setText("Generate Pin");
            okayButton.setEnabled(true);
            okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
            forgotPinTextview.setVisibility(View.GONE);
        }

        // Each digit is shown masked, as in a password field.
        firstNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        secondNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        threeNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        fourNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //-----------first Number edittext------------------------------------
        firstNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so 1 means a digit was typed
                // and 0 means text was removed. The first field restarts passwordMainString, and
                // the later fields append to it.
                if (count == size) {
                    firstnumberString = firstNumberEdittext.getText().toString().trim();
                    passwordMainString = firstnumberString;
                } else if (count == 0) {
                    firstnumberString = "";
                    passwordMainString = "";
                    // Clearing any field disables Okay again, until the fourth field receives a
                    // digit.
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves focus forward after a digit; the first field has no earlier field to fall
                // back to when it is emptied.
                if (firstNumberEdittext.getText().toString().length() == 1) {
                    secondNumberEdittext.requestFocus();
                }
            }
        });
        //-----------second Number edittext------------------------------------
        secondNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Appends the second digit to passwordMainString; on deletion the string is left
                // as it was and only the button is disabled.
                if (count == size) {
                    secondnumberString = secondNumberEdittext.getText().toString();
                    passwordMainString = passwordMainString + secondnumberString;
                } else if (count == 0) {
                    secondnumberString = "";
                    passwordMainString = passwordMainString;
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves forward after a digit and back one field when this field is emptied,
                // so repeated backspace walks back through the PIN.
                if (secondNumberEdittext.getText().toString().length() == 1) {
                    threeNumberEdittext.requestFocus();
                } else if (secondNumberEdittext.getText().toString().length() == 0) {
                    firstNumberEdittext.requestFocus();
                }
            }
        });
        //-----------third Number edittext------------------------------------
        threeNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deletion here only disables Okay; thirdnumberString and passwordMainString
                // keep their earlier values.
                if (count == size) {
                    thirdnumberString = threeNumberEdittext.getText().toString().trim();
                    passwordMainString = passwordMainString + thirdnumberString;

                } else if (count == 0) {
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (threeNumberEdittext.getText().toString().length() == 1) {
                    fourNumberEdittext.requestFocus();
                } else if (threeNumberEdittext.getText().toString().length() == 0) {
                    secondNumberEdittext.requestFocus();
                }
            }
        });
        //-----------fourth Number edittext------------------------------------
        fourNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a digit in the fourth field enables Okay. The click handler still checks
                // every field, so a filled fourth field with an earlier field blank gives the
                // fill-pin toast.
                if (count == size) {
                    fourthnumberString = fourNumberEdittext.getText().toString().trim();
                    passwordMainString = passwordMainString + fourthnumberString;
                    okayButton.setEnabled(true);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));

                } else if (count == 0) {
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fourNumberEdittext.getText().toString().length() == 1) {

                } else if (fourNumberEdittext.getText().toString().length() == 0) {
                    threeNumberEdittext.requestFocus();
                }
            }
        });

        //--------okay button------------------------------------------
        okayButton.setOnClickListener(v -> {
            // The PIN is read straight from the four visible fields, trimmed; each blank field
            // produces the same toast, and the first blank one found stops the check.
            String first_number_string = firstNumberEdittext.getText().toString().trim();
            String second_number_string = secondNumberEdittext.getText().toString().trim();
            String third_number_string = threeNumberEdittext.getText().toString().trim();
            String fourth_number_string = fourNumberEdittext.getText().toString().trim();

            if (first_number_string.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please fill pin", Toast.LENGTH_SHORT).show();

            } else if (second_number_string.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please fill pin", Toast.LENGTH_SHORT).show();
            } else if (third_number_string.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please fill pin", Toast.LENGTH_SHORT).show();
            } else if (fourth_number_string.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please fill pin", Toast.LENGTH_SHORT).show();
            } else {
                // Example: fields 1, 2, 3 and 4 give pin "1234", which is compared as text with
                // the stored row, so "1234" matches only "1234".
                String pin = first_number_string + second_number_string + third_number_string + fourth_number_string;
                // A stored PIN means verify mode; without one, this click takes the setup path
                // below.
                if (db.data_exists("fourdigitPin")) {
                    fourDigitPinData = fourDigitPinDataMapper.getInfo("1");
                    // On a match two independent requests start: the login POST, and an FCM token
                    // fetch whose result is posted by setfcmVollyRequest. Their callbacks may
                    // arrive in either order.
                    if (fourDigitPinData.pin.equals(pin)) {
                        try {
                            // app_version is read here only for the FCM request; the login request
                            // uses the version field set in onCreate.
                            app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loginAsync(empIdDb,password_string);
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                            // A failed token fetch only skips the FCM registration; the login
                            // request started above carries on regardless.
                            if (!task.isSuccessful()) {
                                return;
                            }
                            // Get the FCM token
                            FCMtoken = task.getResult();
                            System.out.println("gggg dana " + FCMtoken);
                            setfcmVollyRequest(empIdDb, FCMtoken, app_version);
                        });

                    } else {
                        // A wrong PIN opens the authentication dialog and leaves the typed digits
                        // in place.
                        interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "authentication");
                    }
                } else {
                    // Setup path: saves the typed PIN as row "1" and starts a new instance of this
                    // screen, which now finds the row and opens in verify mode.
                    fourDigitPinData.id = "1";
                    fourDigitPinData.pin = pin;
                    fourDigitPinDataMapper.add_info(fourDigitPinData);
                    Intent intent=new Intent(FourDigitPinScreenJava.this, FourDigitPinScreenJava.class);
                    startActivity(intent);
                }
            }
        });

        //------------------Relogin on textVIEW--------------------------------------------------------
        reLoginTextview.setOnClickListener(view -> {
            // Relogin clears the login, PIN, check-in/out, leave and office-location tables before
            // opening LoginScreen, so the next visit to this screen finds no PIN and opens in
            // setup mode.
            db.deleteAllRow("UserLogin");
            db.deleteAllRow("checkin_checkout");
            db.deleteAllRow("checkoutTable");
            db.deleteAllRow("weeklyLeaveTable");
            db.deleteAllRow("fourdigitPin");
            db.deleteAllRow("officeLocation");

            Intent intent = new Intent(FourDigitPinScreenJava.this, LoginScreen.class);
            startActivity(intent);
        });

        // Both branches fill imei. When some permission is missing, checkPermissions has already
        // raised the system prompt, and the toast asks the user to grant it.
        if (checkPermissions()) {
            imei = getDeviceIMEI();
            System.out.println("IMEI = "+imei);
        } else {
            imei = getDeviceIMEI();
            Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }
    }

    IntentFilter filter;

    /**
     * Version name read in onCreate; null until then, or if the lookup throws.
     */
    String version = null;
    /**
     * FCM token from the most recent successful getToken callback.
     */
    String FCMtoken;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Collects every permission in the permissions array that is not yet granted; if there are
     * any, requests them all in one call with MY_PERMISSIONS_REQUEST_LOCATION and returns false.
     * Returns true when all are granted, and also when the check throws, because the catch falls
     * through to the final return.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Both paths end at Settings.Secure.ANDROID_ID: getDeviceId reads it when a TelephonyManager
     * is available, and the null-or-empty check reads it again if that gave nothing or if there
     * was no TelephonyManager.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            }
            deviceUniqueIdentifier = getDeviceId(this);
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Reads ANDROID_ID from secure settings on every SDK level; the value can be null, and
     * getDeviceIMEI falls back when it is.
     */
    public static String getDeviceId(Context context) {

        String deviceId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }


    //--------reset pin security dialog-------------------------------------------------------------------------------
    public void resetPinSecurityDialog() {
        // Builds a new dialog, centred and full width, asking for user id and password; clearing
        // FLAG_BLUR_BEHIND keeps the screen behind it unblurred.
        resetSecurityCheckDialog = new Dialog(FourDigitPinScreenJava.this);
        resetSecurityCheckDialog.setContentView(R.layout.forgot_four_pin_dialog);
        Window window = resetSecurityCheckDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        resetSecurityCheckDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //--------declare control-------------
        forgotPinUseridEdittext = resetSecurityCheckDialog.findViewById(R.id.forgot_pin_user_id_edittext);
        forgotPinPasswordEdittext = resetSecurityCheckDialog.findViewById(R.id.forgot_pin_password_edittext);
        forgotPinCancelLayout = resetSecurityCheckDialog.findViewById(R.id.forgot_pin_cancel_layout);
        forgotPinResetLayout = resetSecurityCheckDialog.findViewById(R.id.forgot_pin_reset_layout);

        //-----------cancel layout--------------------------
        forgotPinCancelLayout.setOnClickListener(view -> resetSecurityCheckDialog.dismiss());

        //----------Reset layout--------------------------
        forgotPinResetLayout.setOnClickListener(view -> {
            // The typed credentials are compared with row "1" of UserLogin rather than sent to a
            // server, so the reset works offline. If that table has no rows, the click does
            // nothing.
            String userid = forgotPinUseridEdittext.getText().toString().trim();
            String password = forgotPinPasswordEdittext.getText().toString().trim();
            if (userid.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please enter userid", Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please enter password", Toast.LENGTH_SHORT).show();
            } else {
                //------get data from UserLogin db------------------------------------------------------------
                if (db.data_exists("UserLogin")) {
                    loginData = loginDataMapper.getInfo("1");
                    String userId_dB = loginData.user_id;
                    String userPassword_dB = loginData.user_password;

                    // Both values must match exactly after the input is trimmed. On success the
                    // new-PIN dialog opens first, and then this dialog is dismissed.
                    if (userId_dB.equals(userid) && userPassword_dB.equals(password)) {
                        Toast.makeText(FourDigitPinScreenJava.this, "Corrrect Userid and password", Toast.LENGTH_SHORT).show();
                        newPasswordDialog();
                        resetSecurityCheckDialog.dismiss();
                    } else {
                        interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "authentication");
                    }
                }
            }
        });
        resetSecurityCheckDialog.show();
    }

    //------------new password dialog box--------------------------------------------------------------
    public void newPasswordDialog() {
        // Second step of forgot-PIN, reached only after resetPinSecurityDialog has checked the
        // stored credentials.
        newPasswordDialogBox = new Dialog(FourDigitPinScreenJava.this);
        newPasswordDialogBox.setContentView(R.layout.forgot_pin_new_password_dialog);
        Window window = newPasswordDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        newPasswordDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //--------declare control--------------------
        newPasswordEdittext = newPasswordDialogBox.findViewById(R.id.forgot_pin_new_password_edittext);
        setNewPasswordButton = newPasswordDialogBox.findViewById(R.id.forgot_pin_set_button);
        setNewPasswordButton.setOnClickListener(view -> {
            // Any non-empty trimmed text is accepted as the new PIN; the verify path later
            // compares it, as a string, with the four digits joined together.
            String pin = newPasswordEdittext.getText().toString().trim();
            if (pin.isEmpty()) {
                Toast.makeText(FourDigitPinScreenJava.this, "Please enter new pin", Toast.LENGTH_SHORT).show();
            } else {
                // Deleting first means that, after add_info, the table holds only the newly added
                // row "1" that the verify path reads.
                db.deleteAllRow("fourdigitPin");

                fourDigitPinData.id = "1";
                fourDigitPinData.pin = pin;
                fourDigitPinDataMapper.add_info(fourDigitPinData);

                Toast.makeText(FourDigitPinScreenJava.this, "Pin Successfully Reset", Toast.LENGTH_SHORT).show();
                newPasswordDialogBox.dismiss();
            }
        });
        newPasswordDialogBox.show();
    }

    //--------------covid19 self declaration status check---------------------------
    public void getcovidDeclarationStatus(final String empID, final String appid) {
        // Posts empId and appId to the self-declaration endpoint on a freshly created queue with
        // its cache cleared, unlike the other requests here, which use VolleySingleton's shared
        // queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        String url = hostFile.psr_listCovid19SelfDeclaration();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            Log.e("CovdiDeclaration", response);
            try {
                JSONObject jObject = new JSONObject(response);

                // Flag N stores covidFlag N and continues to BlankActivity; flag Y with allow Y
                // stores Y and continues; flag Y with allow N shows the blocking status dialog
                // instead. Any other combination, or a body missing either key, leaves the user
                // here, because the JSONException is ignored.
                String flag = jObject.getString("flag");
                String allow = jObject.getString("allow");
                if (flag.equals("N")) {
                    Constants.instance().storeValueString("covidFlag", "N");
                    Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (flag.equals("Y") && allow.equals("Y")) {
                    Constants.instance().storeValueString("covidFlag", "Y");
                    Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                    startActivity(intent);
                    finish();
                } else if (flag.equals("Y") && allow.equals("N")) {
                    declarationFormStatus();
                }
            } catch (JSONException ignored) {
            }
        }, volleyError -> {
            // Each Volley error subtype gets its own toast. NoConnectionError is a subclass of
            // NetworkError, so it has to be tested before NetworkError; an error that is none of
            // these types shows nothing.
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empID);
                params.put("appId", appid);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // DefaultRetryPolicy(30000, 1, 1.0f): 30 s for the first attempt and one retry, whose
        // timeout grows by 30000 × 1.0 to 60 s, so the error callback can take about 90 s in the
        // worst case.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }


    //--------login Async---------------------------------------------------------------------------
    public void loginAsync(final String empID, String passwordString) {
        // Shared VolleySingleton queue; clearing the cache and setShouldCache(false) below make
        // each login reach the server rather than a stored response.
        RequestQueue requestQueue = VolleySingleton.getInstance(FourDigitPinScreenJava.this).getRequestQueue();
        requestQueue.getCache().clear();

        url = hostFile.loginUrl();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseFromVolly -> {
            // Stores the raw body in the activity field that LoginAsyncTask parses; it has to be
            // assigned before execute() starts the task.
            this.responseFromVolly = responseFromVolly;
            System.out.println("XXX response Login= " + responseFromVolly);



            // Okay is re-enabled on both success and error, so the user can try again.
            okayButton.setEnabled(true);
            //-------saveLoginHistory---------------------
            saveLoginHistory();
            //----------call the async task-----------
            LoginAsyncTask saveLogin = new LoginAsyncTask();
            saveLogin.execute();
        }, volleyError -> {
            okayButton.setEnabled(true);
            // The error subtype selects the message type passed to InterNetDialogBox;
            // NoConnectionError is tested before NetworkError because it is a subclass of it.
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "");
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(FourDigitPinScreenJava.this, "parse");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // loginid comes from the empIdDb field read in onCreate, and password from the
                // passwordString argument.
                params.put("loginid", empIdDb);
                params.put("password", passwordString);
                params.put("appversion", version);
                // imei1 is computed again for each request rather than taken from the imei field.
                params.put("imei1", "" + getDeviceIMEI());
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Same policy as the other requests: 30 s, then one 60 s retry.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts device details for the logged-in employee and shows the server's msg as a toast; if
     * the body is not JSON or has no msg, msg stays null and the toast reads "null".
     */
    private void saveLoginHistory() {
        RequestQueue requestQueue = VolleySingleton.getInstance(FourDigitPinScreenJava.this).getRequestQueue();
        requestQueue.getCache().clear();

        url = hostFile.saveLoginHistory();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                msg = jsonObject.getString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(FourDigitPinScreenJava.this, "" + msg, Toast.LENGTH_SHORT).show();
            System.out.println("saveLoginHistory" + response);
        }, volleyError -> {
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // String concatenation turns any null field into the text "null" in the body.
                params.put("empId", "" + empiddb);
                params.put("appversion", "" + version);
                params.put("brand", "" + Build.MANUFACTURER);
                params.put("imei", "" + imei);
                params.put("model", "" + android.os.Build.MODEL);
                // Release and API level together, for example "13(33)".
                params.put("androidversion", "" + Build.VERSION.RELEASE +
                        "(" + Build.VERSION.SDK_INT + ")");
                params.put("manufacturer", "" + Build.MANUFACTURER);
                System.out.println("save param " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    //_____________________parses the login response and stores the login data________________________________________________________
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Parses responseFromVolly off the main thread and acts on it in onPostExecute. status
         * starts as "N", and any parse failure resets it along with a generic message, so the
         * success routes run only when the body said Y and every required key was present.
         */
        String message, status = "N", name, branchid, appid, NDWDCode, dealer_id, appid1, fisType,agency;
        String fisSellOut,NDWDCodeArrayString,tlId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Keys read with getString are required: a missing one throws, lands in the catch
                // and turns status back to N. agency is read with optString, so its absence does
                // not fail the parse.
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
                    encriptPass = jsonObject.getString("extp");
                    tlId=jsonObject.getString("tlId");
                    agency = jsonObject.optString("agency");
                    // extp is saved to Constants as soon as status is Y, even if onPostExecute
                    // then rejects the login because of its message.
                    Constants.instance().storeValueString("extp", encriptPass);
                    // Cleared before refilling, so a login without trainer codes leaves an empty
                    // list, which saveArray records as size 0.
                    ndwdCodeArray.clear();
                    // NDWDCODE_Array is required only for SELL OUT TRAINER; each element is added
                    // in its string form.
                    if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")) {
                        JSONArray NDWDCodeArray = jsonObject.getJSONArray("NDWDCODE_Array");
                        for (int i = 0; i < NDWDCodeArray.length(); i++) {
                            NDWDCodeArrayString = NDWDCodeArray.get(i).toString();
                            ndwdCodeArray.add(NDWDCodeArrayString);
                        }
                    }
                    // dealerId is optional for app ids 5 and 6, NDWDCode is required for 1 and 11,
                    // and other ids read neither, so those fields stay null.
                    if (appid.equalsIgnoreCase("5") || appid.equalsIgnoreCase("6")) {
                        if (jsonObject.has("dealerId")) {
                            dealer_id = jsonObject.getString("dealerId");
                        }
                    } else if (appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")) {
                        NDWDCode = jsonObject.getString("NDWDCode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = "N";
                message = "Something went wrong";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Branches on mAppId, the app id loaded from the local row in onCreate, not on the
            // appid just parsed. Ids other than 1 and 11 never check the rejection messages
            // handled below.
            if (!mAppId.equalsIgnoreCase("1") && !mAppId.equalsIgnoreCase("11")) {
                if (status.equals("Y")) {
                    // On success the codes, fisSellOut and tlId are saved for the next start of
                    // this screen.
                    saveArray(ndwdCodeArray);
                    SharedPreferences preferences = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fisSellOut", fisSellOut);
                    editor.putString("tlId", tlId);
                    editor.apply();

                    // Trainers need a store: with no storeCode saved under StoreSwitch they go to
                    // StoreSelection; otherwise the login row is rewritten with that store code in
                    // NDWDCode_code.
                    if(fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")){
                        SharedPreferences preferences1 = getSharedPreferences("StoreSwitch", Context.MODE_PRIVATE);
                        storeCode = preferences1.getString("storeCode", "").trim();

                        System.out.println("tlid = "+tlid);
                        System.out.println("fidsellout = "+fissellOut);
                        if (storeCode.isEmpty()) {
                            Intent intent = new Intent(FourDigitPinScreenJava.this, StoreSelection.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // deleteAllRow followed by add_info replaces the single row "1"; the
                            // stored password stays the one from the earlier login, since the
                            // response carries none.
                            db.deleteAllRow("UserLogin");
                            loginData.id = "1";
                            loginData.user_id = empiddb;
                            loginData.name = name;
                            loginData.user_password = password_string;
                            loginData.branchid = branchid;
                            loginData.app_id = appid;
                            loginData.NDWDCode_code = storeCode;
                            loginData.dealer_id = dealer_id;
                            loginData.app_id1 = appid1;
                            loginData.fisType = fisType;
                            loginData.agency = agency;

                            loginDataMapper.add_info(loginData);

                            Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                            intent.putExtra("from", "fis_sales");
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // The non-trainer route stores the NDWDCode from the response, which is
                        // null unless appid was 1 or 11.
                        db.deleteAllRow("UserLogin");
                        loginData.id = "1";
                        loginData.user_id = empiddb;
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

                        Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                        intent.putExtra("from", "fis_sales");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A failed login or a failed parse keeps the user here and shows the server
                    // message or the generic one.
                    Toast.makeText(FourDigitPinScreenJava.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (status.equals("Y")) {
                    saveArray(ndwdCodeArray);
                    SharedPreferences preferences = getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("fisSellOut", fisSellOut);
                    editor.putString("tlId", tlId);
                    editor.apply();

                    // Ordinary accounts and either rejection message enter this branch. Only an
                    // account whose stored password or id equals the fixed literals here, with no
                    // rejection message, falls through to the else branch, which saves the login
                    // directly and opens BlankActivity without the "from" extra.
                    if ((!password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER") && (!empIdDb.equalsIgnoreCase("100021"))) || message.equals("Block Prism app") || message.equalsIgnoreCase("You are using different device!")) {

                        // A Y status can still carry a rejection message; both kinds send the user
                        // back to LoginScreen, with the block message matched exactly and the
                        // device message matched regardless of case.
                        if (message.equals("Block Prism app")) {
                            Toast.makeText(FourDigitPinScreenJava.this, "App Access blocked.", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(FourDigitPinScreenJava.this, LoginScreen.class);
                            startActivity(intent);

                        } else if (message.equalsIgnoreCase("You are using different device!")) {
                            Toast.makeText(FourDigitPinScreenJava.this, "You are using different device", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(FourDigitPinScreenJava.this, LoginScreen.class);
                            startActivity(intent);

                        }else{

                            // Same trainer and non-trainer routing as the branch for other app ids
                            // above.
                            if(fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")){
                                SharedPreferences preferences1 = getSharedPreferences("StoreSwitch", Context.MODE_PRIVATE);
                                storeCode = preferences1.getString("storeCode", "").trim();

                                System.out.println("tlid = "+tlid);
                                System.out.println("fidsellout = "+fissellOut);
                                if (storeCode.isEmpty()) {
                                    Intent intent = new Intent(FourDigitPinScreenJava.this, StoreSelection.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    db.deleteAllRow("UserLogin");
                                    loginData.id = "1";
                                    loginData.user_id = empiddb;
                                    loginData.name = name;
                                    loginData.user_password = password_string;
                                    loginData.branchid = branchid;
                                    loginData.app_id = appid;
                                    loginData.NDWDCode_code = storeCode;
                                    loginData.dealer_id = dealer_id;
                                    loginData.app_id1 = appid1;
                                    loginData.fisType = fisType;
                                    loginData.agency = agency;

                                    loginDataMapper.add_info(loginData);

                                    Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                                    intent.putExtra("from", "fis_sales");
                                    startActivity(intent);
                                    finish();
                                }
                            }else{
                                // Non-trainer route: NDWDCode is required for app ids 1 and 11, so
                                // it is normally present here.
                                db.deleteAllRow("UserLogin");
                                loginData.id = "1";
                                loginData.user_id = empiddb;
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

                                Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                                intent.putExtra("from", "fis_sales");
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // Fixed-account route: rewrites row "1" and runs saveArray a second time
                        // with the same list, then opens BlankActivity with no extras.
                        db.deleteAllRow("UserLogin");
                        loginData.id = "1";
                        loginData.user_id = empiddb;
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
                        //-------------save array-------------------
                        saveArray(ndwdCodeArray);
                        Intent intent = new Intent(FourDigitPinScreenJava.this, BlankActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Same failure handling as for other app ids: the user stays on the PIN
                    // screen.
                    Toast.makeText(FourDigitPinScreenJava.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            }

        }  //_____________________________ POST EXECUTE END _________________________________________________________
    }

    //----------------------save the NDWD code array in shared preferences-----------------------------------------
    public boolean saveArray(ArrayList<String> ndwdCodeArray) {
        // Stores the list as Status_size plus one Status_i key per entry; commit writes
        // synchronously and returns whether it succeeded. Example: ["A","B"] writes Status_size=2,
        // Status_0=A and Status_1=B. Keys left over from a longer earlier list stay in the file,
        // but loadArray stops at Status_size and never reads them.
        SharedPreferences sp = this.getSharedPreferences("NDWDCODEARRAY", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", ndwdCodeArray.size());
        for (int i = 0; i < ndwdCodeArray.size(); i++) {
            mEdit1.remove("Status_" + i);
            mEdit1.putString("Status_" + i, ndwdCodeArray.get(i));
        }
        return mEdit1.commit();
    }


    //-------------load the shared array--------------------------------------------------
    public void loadArray() {
        // Reads back Status_size entries; when nothing has been saved the size defaults to 0 and
        // the list stays empty.
        SharedPreferences mSharedPreference1 = getSharedPreferences("NDWDCODEARRAY", Context.MODE_PRIVATE);
        nCodeGet.clear();
        int size = mSharedPreference1.getInt("Status_size", 0);

        for (int i = 0; i < size; i++) {
            // A missing Status_i key adds a null entry, so the list length always equals
            // Status_size.
            nCodeGet.add(mSharedPreference1.getString("Status_" + i, null));
        }
        System.out.println("Code = " + nCodeGet.toString().trim());
    }

    /**
     * The values travel in the URL that HostFile builds, since this request does not override
     * getParams; imei has to be set already, which onCreate does before any click.
     */
    public void setfcmVollyRequest(final String empID, final String fcm_key, final String app_version) {
        RequestQueue requestQueue = VolleySingleton.getInstance(FourDigitPinScreenJava.this).getRequestQueue();
        requestQueue.getCache().clear();

        setfcm_url = hostFile.setFcmDetail(empID, fcm_key, app_version,imei);
        System.out.println("Url fcm " + fcm_key);
        // The body is stored in setfcm_responseFromVolly before SetFCMKey runs, because the task
        // reads that field.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, setfcm_url, setfcm_responseFromVolly -> {
            this.setfcm_responseFromVolly = setfcm_responseFromVolly;
            System.out.println("XXX response fcm= " + setfcm_responseFromVolly);
            SetFCMKey setFCMKey = new SetFCMKey();
            setFCMKey.execute();
        }, volleyError -> {
            // Same toast mapping as the other requests, with NoConnectionError tested ahead of its
            // parent NetworkError.
            if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Invalid id/password", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                Toast.makeText(this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        });
        // Same 30 s timeout and single 60 s retry as the login request.
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    //_____________________parses the FCM registration response________________________________________________________
    public class SetFCMKey extends AsyncTask<Void, Void, Void> {
        /**
         * Parses the FCM registration reply; msg stays null if parsing fails, and
         * "Success".equalsIgnoreCase(null) is false, so that case counts as a failure.
         */
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(setfcm_responseFromVolly);
                msg = jsonObject.getString("msg").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The result is only printed; neither outcome changes the screen or the stored data.
            if ("Success".equalsIgnoreCase(msg)) {
                System.out.println("Success");
            } else {
                System.out.println("Something went wrong");
            }
        }  //_____________________________ POST EXECUTE END _________________________________________________________
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity also closes the activities below this
        // one in the task that share its affinity, so back from the PIN screen leaves the app
        // rather than returning to an earlier screen.
        super.onBackPressed();
        finishAffinity();
    }

    //--------covid status dialog box-----------
    public void declarationFormStatus() {
        // Non-cancellable status dialog: neither back nor a touch outside closes it, so the save
        // button is the only way out, and it finishes this activity instead of continuing to
        // BlankActivity.
        moodOMeterDialog = new Dialog(FourDigitPinScreenJava.this);
        moodOMeterDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) FourDigitPinScreenJava.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.covid_status_dialog, null);
        moodOMeterDialog.setContentView(vi);
        Window window = moodOMeterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        moodOMeterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        moodOMeterDialog.setCanceledOnTouchOutside(false);
        moodOMeterDialog.show();
        //----------------------Mood Meter Save-----------------------------------
        mood_meter_save_button = moodOMeterDialog.findViewById(R.id.mood_meter_save_button);
        // The button looks up the dialog's content view, which setContentView set before show, so
        // the lookup finds it.
        mood_meter_save_button.setOnClickListener(view -> {
            moodOMeterDialog.setCancelable(true);
            moodOMeterDialog.dismiss();
            finish();
        });
    }
}
