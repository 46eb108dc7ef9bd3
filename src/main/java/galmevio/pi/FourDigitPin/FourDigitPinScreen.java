/*
 * Gates re-entry to the app behind a four-digit PIN kept in the local "fourdigitPin" table. It
 * creates that PIN on first use and lets the user reset it after re-entering the user id and
 * password stored in the "UserLogin" row. onCreate reads the saved login row, wires four
 * single-character fields whose watchers move focus and toggle the okay button, and requests
 * runtime permissions. A matching PIN calls loginAsync, whose success chains saveLoginHistory and
 * LoginAsyncTask; that task parses the shared responseFromVolly field, rewrites row "1" of
 * UserLogin and routes to store selection, BlankActivity or LoginScreen. In parallel the Firebase
 * messaging token is sent by setfcmVollyRequest and its reply is checked by SetFCMKey, with most
 * requests posted to one lazily created Volley queue that onDestroy stops.
 */
package galmevio.pi.FourDigitPin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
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

import androidx.annotation.NonNull;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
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
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.R;
import galmevio.pi.StoreSelection;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields shared by the listeners, the Volley callbacks and the two
 * AsyncTask inner classes, so a field such as responseFromVolly or setfcm_responseFromVolly must
 * be written before the task that reads it is executed.
 */
public class FourDigitPinScreen extends AppCompatActivity {

    /**
     * empIdDb, empiddb and password_string are loaded from the UserLogin row in onCreate and feed
     * the login, history and FCM requests; the per-digit strings and passwordMainString are built
     * by the text watchers, while the okay button reads the four fields directly.
     */
    String password_string,empIdDb,passwordDb,empiddb,firstnumberString,
    secondnumberString,thirdnumberString,fourthnumberString,url,storeCode,
            fissellOut,passwordMainString,tlid,version,FCMtoken,setfcm_url,app_version,setfcm_responseFromVolly;


    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    /**
     * Compared with the TextWatcher count argument, which is the number of characters just
     * inserted: typing one digit gives count 1 and a deletion gives count 0, so a paste of two or
     * more characters matches neither branch.
     */
    int size=1;
    Database db=new Database();
    UserTable table=new UserTable();
    /**
     * Reused for two jobs: it holds row "1" read in onCreate or in the reset dialog, and
     * LoginAsyncTask fills it to write the replacement row, so any field that task doesn't
     * reassign keeps the value read earlier.
     */
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Also reused: the okay button replaces it with the stored row before comparing, and both
     * PIN-saving paths overwrite its id and pin before add_info.
     */
    FourDigitPinData fourDigitPinData=new FourDigitPinData();
    FourDigitPinDataMapper fourDigitPinDataMapper=new FourDigitPinDataMapper();
    EditText firstNumberEdittext,secondNumberEdittext,threeNumberEdittext,fourNumberEdittext;
    Button okayButton;
    HostFile hostFile=new HostFile();
    /**
     * nCodeGet is filled by loadArray at startup, while ndwdCodeArray is filled from the login
     * reply and written by saveArray; both use the "NDWDCODEARRAY" preferences file.
     */
    ArrayList<String> nCodeGet = new ArrayList<String>();
    ArrayList<String> ndwdCodeArray = new ArrayList<>();
    /**
     * Receives the "extp" value of a successful login reply, which is also stored through
     * Constants under the same key.
     */
    private String encriptPass;
    TextView forgotPinTextview,reLoginTextview;
    Dialog resetSecurityCheckDialog,newPasswordDialogBox;
    LinearLayout forgotPinCancelLayout,forgotPinResetLayout;
    EditText newPasswordEdittext,forgotPinUseridEdittext,forgotPinPasswordEdittext;
    Button setNewPasswordButton;
    public static final int PICK_CONTACT =1;
    /**
     * Request code passed to requestPermissions when checkPermissions finds permissions that
     * aren't granted.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    IntentFilter filter;
    /**
     * Raw body of the last login reply; LoginAsyncTask parses this field in doInBackground, so
     * loginAsync assigns it before executing the task.
     */
    String responseFromVolly;
    Dialog moodOMeterDialog;
    Button mood_meter_save_button;
    /**
     * Device id captured once in onCreate; saveLoginHistory and setfcmVollyRequest send this
     * cached value, while loginAsync reads getDeviceIMEI again at send time.
     */
    private String imei;
    private String mAppId;
    /**
     * Shared queue for the login, history and FCM requests; getcovidDeclarationStatus creates its
     * own queue instead of using this one.
     */
    private RequestQueue pinRequestQueue;

    /**
     * Creates the queue on first call so later requests reuse it; because onDestroy sets the field
     * back to null, a call after that would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (pinRequestQueue == null) {
            pinRequestQueue = Volley.newRequestQueue(this);
        }
        return pinRequestQueue;
    }


    /**
     * Sets up in a fixed order: version and the login row are read first because the listeners and
     * requests wired afterward read version, empIdDb, password_string and mAppId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_digit_pin_screen);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // If the package lookup throws, version stays null and is later sent as the appversion
        // parameter.
        PackageInfo pInfo = null;
        try {
            PackageManager manager = getPackageManager();
            pInfo = manager.getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Constants is handed the application context here, ahead of the no-argument
        // Constants.instance() calls made from the login and covid reply handlers.
        Constants.instance(getApplicationContext());
        firstNumberEdittext=(EditText)findViewById(R.id.four_digit_pin_first_edittext);
        secondNumberEdittext=(EditText)findViewById(R.id.four_digit_pin_second_edittext);
        threeNumberEdittext=(EditText)findViewById(R.id.four_digit_pin_three_edittext);
        fourNumberEdittext=(EditText)findViewById(R.id.four_digit_pin_four_edittext);
        okayButton=(Button)findViewById(R.id.four_digit_pin_okay_button);
        forgotPinTextview=(TextView)findViewById(R.id.four_digit_pin_forgot_pin_textview);
        reLoginTextview=(TextView)findViewById(R.id.four_digit_pin_relogin_textview);
        // Only row "1" is read, the id every login path writes back; with an empty UserLogin table
        // these fields stay null.
        if(db.data_exists("UserLogin")){
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            password_string=loginData.user_password;
            empiddb=empIdDb;
            mAppId = loginData.app_id;
            System.out.println("XXXX mAppId id = " + mAppId);
            System.out.println("XXXX emp password = " + passwordDb);
        }

        interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "");

        // tlId and fisSellOut are the values saved by the previous successful login in
        // LoginAsyncTask.onPostExecute, or empty strings when nothing was saved yet.
        SharedPreferences sharedPreferences1 = getSharedPreferences("LoginExtraParam", MODE_PRIVATE);
        tlid = sharedPreferences1.getString("tlId","");
        fissellOut = sharedPreferences1.getString("fisSellOut","");
        System.out.println("12345654323456   TL IDDDDDD Fourdigit  =====  "+tlid);
        System.out.println("fidsellout = "+fissellOut);

        // Restores the NDWD code list saved by an earlier login into nCodeGet.
        loadArray();

        // Forgot-PIN opens the local credential check, which leads to the new-PIN dialog.
        forgotPinTextview.setOnClickListener(v->{
            resetPinSecurityDialog();
        });
        // Clears every key of "prismplusshared" on each start; LoginAsyncTask writes
        // DealerCategory back into this file only when the server's appId is 1 or 11.
        SharedPreferences.Editor editor = getSharedPreferences("prismplusshared",MODE_PRIVATE ).edit();
        editor.clear();
        editor.apply();



        // The button starts disabled and grey; in verify mode it is enabled only by the fourth
        // field's watcher.
        okayButton.setEnabled(false);
        okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
        forgotPinTextview.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = getSharedPreferences("prismplusshared", Context.MODE_PRIVATE);
        String DealerCatogory = sharedPreferences.getString("DealerCategory","");

        System.out.println("Dealer Category "+DealerCatogory);

        // With no stored PIN the screen switches to creation mode: the button is relabelled and
        // enabled at once and forgot-PIN is hidden, although clearing any field later disables the
        // button again through the watchers.
        if(!db.data_exists("fourdigitPin")){

            okayButton.setText("Generate Pin");
            okayButton.setEnabled(true);
            okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
            forgotPinTextview.setVisibility(View.GONE);

        }
        // Masks every digit so the PIN is shown as dots.
        firstNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        secondNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        threeNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        fourNumberEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The first field starts a new PIN string on insert and empties it on delete;
        // afterTextChanged moves focus to the second field once it holds one character.
        firstNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 7 gives count 1, so passwordMainString becomes "7"; deleting it
                // gives count 0, which empties the string and greys the button.
                if(count==size)
                {
                    firstnumberString=firstNumberEdittext.getText().toString().trim();
                    passwordMainString=firstnumberString;

                }
                else if(count==0){

                    firstnumberString="";
                    passwordMainString="";
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the later fields there is no field before this one, so only the forward
                // move is handled.
                if(firstNumberEdittext.getText().toString().length()==1){
                    secondNumberEdittext.requestFocus();

                }
            }
        });
        // The middle fields append their digit on insert, move focus forward at length 1 and back
        // to the previous field at length 0, so deleting through the fields walks the cursor back
        // toward the first.
        secondNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Appends rather than replaces, so the string grows in the order digits are typed
                // across fields.
                if(count==size)
                {
                    secondnumberString=secondNumberEdittext.getText().toString();
                    passwordMainString=passwordMainString+secondnumberString;

                }
                else if(count==0){
                    secondnumberString="";
                    passwordMainString=passwordMainString;
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(secondNumberEdittext.getText().toString().length()==1){
                    threeNumberEdittext.requestFocus();

                }
                else if(secondNumberEdittext.getText().toString().length()==0){
                    firstNumberEdittext.requestFocus();
                }
            }
        });
        // Same pattern as the second field: append on insert, grey the button on delete, then move
        // focus by length.
        threeNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==size)
                {
                    thirdnumberString=threeNumberEdittext.getText().toString().trim();
                    passwordMainString=passwordMainString+thirdnumberString;

                }
                else if(count==0){
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(threeNumberEdittext.getText().toString().length()==1){
                    fourNumberEdittext.requestFocus();

                }
                else if(threeNumberEdittext.getText().toString().length()==0){
                    secondNumberEdittext.requestFocus();
                }
            }
        });
        // Only this watcher enables the okay button, so in verify mode the button becomes usable
        // only after a digit is entered in the last field.
        fourNumberEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==size)
                {
                    fourthnumberString=fourNumberEdittext.getText().toString().trim();
                    // Example: entering 1, 2, 3 and 4 in order builds passwordMainString "1234"
                    // and enables the button at the fourth insert.
                    passwordMainString=passwordMainString+fourthnumberString;

                    okayButton.setEnabled(true);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));

                }
                else if(count==0){
                    // Clearing the last digit disables the button again until a new one is typed.
                    okayButton.setEnabled(false);
                    okayButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At length 1 focus stays here because there is no next field.
                if(fourNumberEdittext.getText().toString().length()==1){


                }
                else if(fourNumberEdittext.getText().toString().length()==0){
                    threeNumberEdittext.requestFocus();
                }
            }
        });

        // Re-reads all four fields at click time instead of using passwordMainString; any empty
        // field stops with the same toast before anything is saved or sent.
        okayButton.setOnClickListener(v->{
            String stringfirst=firstNumberEdittext.getText().toString().trim();
            String stringSecond=secondNumberEdittext.getText().toString().trim();
            String stringThree=threeNumberEdittext.getText().toString().trim();
            String stringFour=fourNumberEdittext.getText().toString().trim();
            if(stringfirst.isEmpty()){

                Toast.makeText(FourDigitPinScreen.this, "Please fill pin", Toast.LENGTH_SHORT).show();

            }
            else if(stringSecond.isEmpty()){

                Toast.makeText(FourDigitPinScreen.this, "Please fill pin", Toast.LENGTH_SHORT).show();

            }
            else if(stringThree.isEmpty()){

                Toast.makeText(FourDigitPinScreen.this, "Please fill pin", Toast.LENGTH_SHORT).show();

            }
            else if(stringFour.isEmpty()){

                Toast.makeText(FourDigitPinScreen.this, "Please fill pin", Toast.LENGTH_SHORT).show();

            }
            else{
                // Digits are joined in field order, e.g. fields 4, 0, 9 and 1 give "4091".
                String PrimaryPinData=stringfirst+stringSecond+stringThree+stringFour;

                // The same button serves two modes, chosen by whether a PIN row exists: verify it,
                // or create it.
                if(db.data_exists("fourdigitPin")) {
                    fourDigitPinData = fourDigitPinDataMapper.getInfo("1");
                    // Only row "1" is compared, the single id both saving paths write; the match
                    // is exact, character for character.
                    if (fourDigitPinData.pin.equals(PrimaryPinData)) {
                        // app_version is read again here because the token callback below sends it
                        // to setfcmVollyRequest.
                        PackageInfo packageInfo = null;
                        try {
                            PackageManager manager = this.getPackageManager();
                            packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
                            app_version = packageInfo.versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The login request and the token request run independently; neither waits
                        // for the other, so the FCM registration may finish before or after the
                        // login reply.
                        loginAsync(empIdDb, password_string);
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // A failed token task returns without sending anything and
                                        // without any message to the user.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        FCMtoken = task.getResult();
                                        System.out.println("gggg dana " + FCMtoken);
                                        setfcmVollyRequest(empIdDb, FCMtoken, app_version);
                                    }
                                });
                    } else {
                        // A wrong PIN shows the dialog with the "authentication" key, the same key
                        // used for a failed credential check in the reset dialog and for
                        // AuthFailureError on login.
                        interNetDialogBox.internetDialogBox(FourDigitPinScreen.this,"authentication");

                    }

                }
                else{
                    // A new PIN is stored under id "1" and this activity is started again, so the
                    // new instance finds the row and opens in verify mode; the current instance
                    // isn't finished here.
                    fourDigitPinData.id="1";
                    fourDigitPinData.pin=PrimaryPinData;
                    fourDigitPinDataMapper.add_info(fourDigitPinData);
                    Intent intent=new Intent(FourDigitPinScreen.this,FourDigitPinScreen.class);
                    startActivity(intent);
                }
            }


        });
        // Re-login wipes the login row, the stored PIN and four more local tables before opening
        // LoginScreen, so any later start of this screen finds no PIN and opens in creation mode.
        reLoginTextview.setOnClickListener(v->{

                db.deleteAllRow("UserLogin");
                db.deleteAllRow("checkin_checkout");
                db.deleteAllRow("checkoutTable");
                db.deleteAllRow("weeklyLeaveTable");
                db.deleteAllRow("fourdigitPin");
                db.deleteAllRow("officeLocation");

            Intent intent = new Intent(FourDigitPinScreen.this, LoginScreen.class);
            startActivity(intent);
        });

        //IMEI code
        if (checkPermissions()){
            imei = getDeviceIMEI();
            System.out.println("IMEI = "+ imei);
        } else {
            imei = getDeviceIMEI();
            Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();
        }

    }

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
     * Stops the shared queue's dispatchers so queued requests are no longer processed for a
     * destroyed activity, and nulls the field so getRequestQueue would build a new queue.
     */
    @Override
    protected void onDestroy() {
        if (pinRequestQueue != null) {
            pinRequestQueue.stop();
            pinRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Requests every permission from permissions1 that isn't granted yet in one prompt; returns
     * false when a prompt was shown and true when all were already granted, and an exception is
     * logged and also yields true.
     */
    private boolean checkPermissions() {

        try {
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Permission list for API levels below 33, which still asks for the external-storage read and
     * write permissions.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE


    };
    /**
     * For API 33 and above the two external-storage permissions are replaced by the three
     * media-read permissions; the location, contacts and phone-state entries match the older list.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE


    };

    /**
     * Returns the id from getDeviceId and falls back to Settings.Secure.ANDROID_ID when that is
     * null or empty; without a telephony service the lookup goes straight to the fallback.
     */
    public String getDeviceIMEI() {

        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if( null != tm) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            deviceUniqueIdentifier = getDeviceId(this);
        }
        // Covers both a null and an empty id, e.g. "" also triggers the ANDROID_ID read.
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Both branches read Settings.Secure.ANDROID_ID, so the result doesn't vary with the API
     * level.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Shows a dialog that checks the typed user id and password against the stored UserLogin row
     * before allowing a new PIN; the check is entirely local and makes no network call.
     */
    public void resetPinSecurityDialog(){

        resetSecurityCheckDialog=new Dialog(this);
        resetSecurityCheckDialog.setContentView(R.layout.forgot_four_pin_dialog);
        Window window =  resetSecurityCheckDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        // Clears FLAG_BLUR_BEHIND by ANDing the flags with its complement, leaving every other
        // window flag as it was.
        param.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(param);
        // The dialog fills the screen width and wraps its height around the content.
        resetSecurityCheckDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        forgotPinUseridEdittext=(EditText) resetSecurityCheckDialog.findViewById(R.id.forgot_pin_user_id_edittext);
        forgotPinPasswordEdittext=(EditText) resetSecurityCheckDialog.findViewById(R.id.forgot_pin_password_edittext);
        forgotPinCancelLayout=(LinearLayout)resetSecurityCheckDialog.findViewById(R.id.forgot_pin_cancel_layout);
        forgotPinResetLayout=(LinearLayout)resetSecurityCheckDialog.findViewById(R.id.forgot_pin_reset_layout);

        // Cancel only closes the dialog; no stored data changes.
        forgotPinCancelLayout.setOnClickListener(v->{

       resetSecurityCheckDialog.dismiss();

        });
        forgotPinResetLayout.setOnClickListener(v->{

            String userId=forgotPinUseridEdittext.getText().toString().trim();
            String password=forgotPinPasswordEdittext.getText().toString().trim();
            // The user id is checked before the password, so only one toast is shown per click.
            if(userId.isEmpty()){

                Toast.makeText(this, "Please enter userid", Toast.LENGTH_SHORT).show();
            }
            else if(password.isEmpty()){
                Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
            }
            else{
                 // If no UserLogin row exists, the click does nothing and shows no message.
                 if(db.data_exists("UserLogin")){
                   loginData=loginDataMapper.getInfo("1");
                   String userId1=loginData.user_id;
                   String password1=loginData.user_password;
                   // Input is trimmed but the stored values are not, e.g. typing " 100 " matches a
                   // stored "100".
                   if(userId1.equals(userId)&&password1.equals(password)){
                       Toast.makeText(this, "Corrrect Userid and password", Toast.LENGTH_SHORT).show();
                       // The new-PIN dialog is created and shown before this check dialog is
                       // dismissed.
                       newPasswordDialog();
                       resetSecurityCheckDialog.dismiss();
                   }
                   else{
                       interNetDialogBox.internetDialogBox(FourDigitPinScreen.this,"authentication");
                   }

                }

            }

        });

        resetSecurityCheckDialog.show();


    }

    /**
     * Lets the user replace the stored PIN after passing the credential check; the new value is
     * written straight to the local table.
     */
    public void newPasswordDialog(){

            newPasswordDialogBox=new Dialog(FourDigitPinScreen.this);
            newPasswordDialogBox.setContentView(R.layout.forgot_pin_new_password_dialog);
            Window window =  newPasswordDialogBox.getWindow();
            WindowManager.LayoutParams param = window.getAttributes();
            param.gravity = Gravity.CENTER;
            param.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(param);
            newPasswordDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            newPasswordEdittext=(EditText) newPasswordDialogBox.findViewById(R.id.forgot_pin_new_password_edittext);
            setNewPasswordButton=(Button) newPasswordDialogBox.findViewById(R.id.forgot_pin_set_button);

            setNewPasswordButton.setOnClickListener(v->{

                String newPassword=newPasswordEdittext.getText().toString().trim();
                // Only the trimmed length is tested, e.g. "123" or "12345" show the toast and keep
                // the dialog open.
                if(newPassword.length()!=4){
                    Toast.makeText(FourDigitPinScreen.this, "Please enter 4 digit pin", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Deleting all rows before adding keeps the table at a single row with id "1",
                    // which the okay button reads.
                    db.deleteAllRow("fourdigitPin");
                    fourDigitPinData.id="1";
                    fourDigitPinData.pin=newPassword;
                    fourDigitPinDataMapper.add_info(fourDigitPinData);
                    Toast.makeText(FourDigitPinScreen.this, "Pin Successfully Reset", Toast.LENGTH_SHORT).show();
                    newPasswordDialogBox.dismiss();
                }


            });
            newPasswordDialogBox.show();



    }

    /**
     * Posts empId and appId on its own new queue and routes on the "flag" and "allow" fields of
     * the reply.
     */
    public void getcovidDeclarationStatus(final String empID,final String appid){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Clears the cache and, together with setShouldCache(false) below, keeps a stored reply
        // from being reused.
        requestQueue.getCache().clear();
        String url = hostFile.psr_listCovid19SelfDeclaration();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String covidResponse) {

                Log.e("CovdiDeclaration",covidResponse);
                // A reply that isn't JSON or lacks flag or allow ends in the empty catch, with no
                // message and no navigation.
                try {
                    JSONObject jsonObject=new JSONObject(covidResponse);
                    String flag=jsonObject.getString("flag");
                    String allow=jsonObject.getString("allow");
                    // Routing: flag N stores covidFlag N and opens BlankActivity; flag Y with
                    // allow Y stores Y and opens BlankActivity; flag Y with allow N shows the
                    // declaration dialog; any other combination does nothing.
                    if(flag.equals("N")){
                        Constants.instance().storeValueString("covidFlag","N");
                        Intent intent=new Intent(FourDigitPinScreen.this,BlankActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if(flag.equals("Y") && allow.equals("Y")){
                        Constants.instance().storeValueString("covidFlag","Y");
                        Intent intent=new Intent(FourDigitPinScreen.this,BlankActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else if(flag.equals("Y")&&allow.equals("N")){
                        declarationFormStatus();
                    }

                } catch (JSONException e) {
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley NoConnectionError is a subclass of NetworkError, so it is tested
                // before NetworkError to get its own message; an error of none of these types
                // shows nothing.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Time out",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"No connection",Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Invalid id/password",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Network error",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Parse error",Toast.LENGTH_SHORT).show();
                }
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
        // Volley's defaults are one retry and a backoff multiplier of 1, so the first attempt
        // waits 30000 ms and the retry waits 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);




    }

    /**
     * Posts the credentials to the login URL; the loginid sent is the empIdDb field read in
     * onCreate, together with the given password, the version and a device id read at send time.
     */
    public void loginAsync(String Loginuser, final String password) {


        // Uses the shared queue, so onDestroy can stop this request along with the others.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        url = hostFile.loginUrl();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Stores the body before the task starts, because LoginAsyncTask reads it from
                // this field.
                responseFromVolly = response;
                System.out.println("XXX response Login= " + response);
                okayButton.setEnabled(true);
                // Login history is posted on every successful HTTP reply, before the reply's
                // status is parsed, so it is sent even when the server answers with status N.
                saveLoginHistory();
                new LoginAsyncTask().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                okayButton.setEnabled(true);
                // Each error type maps to a key for InterNetDialogBox; as in the other handlers
                // NoConnectionError is checked before its parent NetworkError.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FourDigitPinScreen.this, "parse");
                }
            }
        }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("loginid", empIdDb);
                params.put("password", password);
                params.put("appversion", version);
                // getParams runs when Volley builds the body, so the id is read at send time, and
                // the "" prefix turns a null id into the text "null".
                params.put("imei1", "" + getDeviceIMEI());
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Reports the device and app details of this login to the history URL and toasts the server's
     * "msg" field.
     */
    private void saveLoginHistory(){
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        url = hostFile.saveLoginHistory();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // msg stays null when the reply isn't JSON or lacks "msg", and the toast then
                // shows the text "null".
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    msg = jsonObject.getString("msg");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Toast.makeText(FourDigitPinScreen.this, "" + msg, Toast.LENGTH_SHORT).show();
                System.out.println("saveLoginHistory" + response);


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, "No connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, "Invalid id/password", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Each value is prefixed with "" so a null field such as imei or version is sent
                // as the text "null" rather than null.
                params.put("empId", "" + empiddb);
                params.put("appversion", "" + version);
                params.put("brand", "" + Build.MANUFACTURER);
                params.put("imei","" +imei);
                params.put("model", "" + Build.MODEL);
                // Joins release and SDK level, e.g. release 13 on SDK 33 gives "13(33)".
                params.put("androidversion","" +Build.VERSION.RELEASE+"("+Build.VERSION.SDK_INT+")");
                params.put("manufacturer","" +Build.MANUFACTURER);
                System.out.println("save param " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the list as Status_size plus one Status_i key per entry; keys beyond a shorter new
     * size are left behind, but loadArray reads only up to Status_size so they are ignored, e.g. 5
     * saved then 3 saved leaves Status_3 and Status_4 unread.
     */
    public boolean saveArray(ArrayList<String> ndwdCodeArray)
    {

        SharedPreferences sp = this.getSharedPreferences("NDWDCODEARRAY", MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", ndwdCodeArray.size());

        for(int i=0;i<ndwdCodeArray.size();i++)
        {
            mEdit1.remove("Status_" + i);
            mEdit1.putString("Status_" + i, ndwdCodeArray.get(i));
        }
        // commit writes synchronously and returns whether it succeeded, unlike the apply calls
        // elsewhere.
        return mEdit1.commit();
    }

    /**
     * Rebuilds nCodeGet from the keys saveArray writes, clearing it first so repeated calls don't
     * duplicate entries.
     */
    public void loadArray(){

        SharedPreferences mSharedPreference1 = getSharedPreferences("NDWDCODEARRAY", MODE_PRIVATE);
        nCodeGet.clear();
        // A missing size key yields 0, so an empty preferences file leaves nCodeGet empty.
        int size = mSharedPreference1.getInt("Status_size", 0);

        for(int i=0;i<size;i++)
        {
            // A missing index key adds a null entry instead of skipping it.
            nCodeGet.add(mSharedPreference1.getString("Status_" + i, null));

        }

        System.out.println("Code = "+nCodeGet.toString().trim());

    }
    /**
     * Builds the URL from the user id, token, version and cached imei through
     * hostFile.setFcmDetail; this request overrides no getParams, so it posts no form fields.
     */
    public void setfcmVollyRequest(String Loginuser, String FCMtoken, String app_version1) {
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        setfcm_url = hostFile.setFcmDetail( Loginuser,  FCMtoken,  app_version1, imei);
        System.out.println("Url fcm " + FCMtoken);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, setfcm_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String fcmResponse) {

                setfcm_responseFromVolly = fcmResponse;
                System.out.println("XXX response fcm= " + fcmResponse);
                // SetFCMKey parses the reply from setfcm_responseFromVolly, so the field is
                // assigned first.
                new SetFCMKey().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the other requests, shown as toasts; NoConnectionError is
                // tested before NetworkError.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Time out",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"No connection",Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Invalid id/password",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Network error",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(FourDigitPinScreen.this,"Parse error",Toast.LENGTH_SHORT).show();
                }
            }
        });
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
    /**
     * Parses the FCM reply off the UI thread and logs whether its "msg" equals "Success", ignoring
     * case.
     */
    public class SetFCMKey extends AsyncTask<Void,Void,Void>{
        String msg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any parse error leaves msg null, and "Success".equalsIgnoreCase(null) is false, so
            // onPostExecute logs the failure line instead of throwing.
            try {
                JSONObject jsonObject1 = new JSONObject(setfcm_responseFromVolly);
                msg = jsonObject1.getString("msg").trim();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if ("Success".equalsIgnoreCase(msg)){
                System.out.println("Success");
            }else {
                System.out.println("Something went wrong");
            }
        }
    }
    /**
     * Parses the login reply in doInBackground into the task's own fields, then on the main thread
     * in onPostExecute saves them and picks the next screen; it must be executed after
     * responseFromVolly is set.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Defaults to "N" so a reply that can't be parsed falls through to the branch that toasts
         * msg.
         */
        String status="N";
        String msg;
        String branchid, appid, cDate, dealer_id, name, appid1, NDWDCode, NDWDCodeArrayString,fisSellOut,fisType;
        String agency;
        String tlId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // getString throws on a missing key and the catch keeps whatever was read before it,
            // so a reply with status Y but no fisType leaves fisType and every field read after it
            // null.
            try {
                JSONObject jsonObject = new JSONObject(responseFromVolly);
                msg = jsonObject.getString("msg");
                status = jsonObject.getString("status");
                if(status.equals("Y")) {

                    branchid = jsonObject.getString("branchId");
                    appid = jsonObject.getString("appId");
                    name = jsonObject.getString("empName");
                    appid1 = jsonObject.getString("appId1");
                    fisType = jsonObject.getString("fisType");
                    fisSellOut = jsonObject.getString("fisSellOut");
                    encriptPass = jsonObject.getString("extp");
                    tlId =  jsonObject.getString("tlId");
                    // agency and cDate use optString, so a missing key gives an empty string
                    // instead of aborting the parse.
                    agency = jsonObject.optString("agency");

                    cDate = jsonObject.optString("cDate");
                    Log.e("get Tl ",tlId);
                    Constants.instance().storeValueString("extp",encriptPass);

                    // NDWD codes are collected only for the sell-out trainer role, compared
                    // ignoring case; for other roles the list keeps its earlier contents, empty in
                    // a fresh activity.
                    if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")){
                        ndwdCodeArray.clear();
                        JSONArray ndwdCodeArrayJSON = jsonObject.getJSONArray("NDWDCODE_Array");
                        for (int i = 0; i < ndwdCodeArrayJSON.length(); i++) {
                            NDWDCodeArrayString = ndwdCodeArrayJSON.get(i).toString();
                            ndwdCodeArray.add(NDWDCodeArrayString);
                        }

                    }

                    // The server date goes into its own preferences file and is written even when
                    // cDate was missing and therefore empty.
                    SharedPreferences sharedPreferences=getSharedPreferences("prismplusServerDate",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor= sharedPreferences.edit();
                    editor.putString("cDate",cDate);
                    editor.apply();


                    // appId 5 or 6 reads the optional dealerId; appId 1 or 11 needs NDWDCode and
                    // DealerCategory, and a missing one throws into the catch before
                    // DealerCategory is saved.
                    if (appid.equalsIgnoreCase("5") || appid.equalsIgnoreCase("6")) {
                        if (jsonObject.has("dealerId")) {
                            dealer_id = jsonObject.getString("dealerId");
                        }
                    }else if(appid.equalsIgnoreCase("1") || appid.equalsIgnoreCase("11")){
                        NDWDCode = jsonObject.getString("NDWDCode");
                        String DealerCatogory = jsonObject.getString("DealerCategory");
                        SharedPreferences sharedPreferences1 = getSharedPreferences("prismplusshared", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1=sharedPreferences1.edit();
                        editor1.putString("DealerCategory",DealerCatogory);
                        editor1.apply();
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
            // Branches first on mAppId, the app id stored locally in UserLogin, not on the appid
            // just received from the server.
            if (!mAppId.equalsIgnoreCase("1") && !mAppId.equalsIgnoreCase("11")) {
                if (status.equals("Y")) {
                    System.out.println("12345654323456   TL IDDDDDD Fourdigit 1  =====  "+tlId);

                    // Role and team lead id are saved so the next onCreate can read them back from
                    // "LoginExtraParam".
                    saveArray(ndwdCodeArray);
                    SharedPreferences sharedPreferences = getSharedPreferences("LoginExtraParam", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("fisSellOut",fisSellOut);
                    editor.putString("tlId",tlId);
                    editor.apply();
                    // Sell-out trainers need a store: with no storeCode saved in "StoreSwitch"
                    // they go to StoreSelection, otherwise that store code replaces NDWDCode in
                    // the rewritten login row.
                    if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")) {

                        SharedPreferences sharedPreferences1 = getSharedPreferences("StoreSwitch", MODE_PRIVATE);
                        storeCode = sharedPreferences1.getString("storeCode", "").trim();
                        System.out.println("tlid cvjcvjvbjcv   = " + tlId);
                        System.out.println("fidsellout = " + fissellOut);

                        if (storeCode.isEmpty()){
                            Intent intent = new Intent(FourDigitPinScreen.this, StoreSelection.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Deleting every row before adding id "1" keeps exactly one login row,
                            // the one onCreate and the reset dialog read.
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

                            Intent intent = new Intent(FourDigitPinScreen.this, BlankActivity.class);
                            intent.putExtra("from", "fis_sales");
                            startActivity(intent);
                            finish();
                        }
                    }else {



                            db.deleteAllRow("UserLogin");
                            loginData.id = "1";
                            loginData.user_id = empiddb;
                            loginData.name = name;
                            loginData.user_password = password_string;
                            loginData.branchid = branchid;
                            loginData.app_id = appid;
                            // NDWDCode is filled only when the server's appId was 1 or 11, so
                            // otherwise this stores null.
                            loginData.NDWDCode_code = NDWDCode;
                            loginData.dealer_id = dealer_id;
                            loginData.app_id1 = appid1;
                            loginData.fisType =fisType;
                            loginData.agency = agency;


                            loginDataMapper.add_info(loginData);

                            Intent intent = new Intent(FourDigitPinScreen.this, BlankActivity.class);
                            intent.putExtra("from", "fis_sales");
                            startActivity(intent);


                            finish();

                    }

                }
                 else {

                    // For any status other than Y the server message is shown and the user stays
                    // on this screen.
                    Toast.makeText(FourDigitPinScreen.this, "" + msg, Toast.LENGTH_SHORT).show();
                }

            } else {

                if (status.equals("Y")) {

                    // Saved before the branching below, so the NDWD list and role are stored even
                    // when a block message then sends the user back to LoginScreen.
                    saveArray(ndwdCodeArray);
                    SharedPreferences sharedPreferences = getSharedPreferences("LoginExtraParam", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("fisSellOut",fisSellOut);
                    editor.putString("tlId",tlId);
                    editor.apply();
                    // This first test applies only when msg is neither block message and the
                    // stored password or stored user id equals the value compared here; it sends
                    // the user to BlankActivity without a "from" extra and skips the role and
                    // store checks.
                    if (!msg.equals("Block Prism app") && !msg.equalsIgnoreCase("You are using different device!") && (password_string.equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER") || empIdDb.equalsIgnoreCase("100021"))) {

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
                            saveArray(ndwdCodeArray);

                            Intent intent = new Intent(FourDigitPinScreen.this, BlankActivity.class);

                            startActivity(intent);


                            finish();



                    }
                     else {



                        // Both block messages finish this activity and open LoginScreen without
                        // touching the stored login row.
                        if (msg.equals("Block Prism app")) {

                            Toast.makeText(FourDigitPinScreen.this, "App Access blocked.", Toast.LENGTH_SHORT).show();
                            // finish only schedules this activity to close, so the startActivity
                            // call after it still runs.
                            finish();
                            Intent intent = new Intent(FourDigitPinScreen.this, LoginScreen.class);
                            startActivity(intent);

                        } else if (msg.equalsIgnoreCase("You are using different device!")) {
                            Toast.makeText(FourDigitPinScreen.this, "You are using different device", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(FourDigitPinScreen.this, LoginScreen.class);
                            startActivity(intent);
                        } else if (fisSellOut.equalsIgnoreCase("SELL OUT TRAINER")) {



                            // Same store rule as the other app ids: an empty storeCode leads to
                            // StoreSelection, a saved one becomes the NDWD code of the login row.
                            SharedPreferences sharedPreferences1 = getSharedPreferences("StoreSwitch", MODE_PRIVATE);
                            storeCode = sharedPreferences1.getString("storeCode","").trim();

                            System.out.println("tlid = " + tlid);
                            System.out.println("fidsellout = " + fissellOut);

                                if (storeCode.isEmpty()) {

                                        Intent intent = new Intent(FourDigitPinScreen.this, StoreSelection.class);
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

                                        Intent intent = new Intent(FourDigitPinScreen.this, BlankActivity.class);
                                        intent.putExtra("from", "fis_sales");
                                        startActivity(intent);


                                        finish();


                                }


                        } else {

                            // Default route for app ids 1 and 11: the row keeps the server's
                            // NDWDCode and BlankActivity opens with the "fis_sales" extra.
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

                            Intent intent = new Intent(FourDigitPinScreen.this, BlankActivity.class);
                            intent.putExtra("from", "fis_sales");
                            startActivity(intent);
                            finish();

                        }

                    }
                } else {

                    // A status other than Y shows the server message, possibly the text "null"
                    // when the reply couldn't be parsed.
                    Toast.makeText(FourDigitPinScreen.this, "" + msg, Toast.LENGTH_SHORT).show();
                }

            }


        }
    }
    /**
     * finishAffinity closes this activity and every activity below it with the same affinity in
     * the task, so Back leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishAffinity();
    }
    /**
     * Shows a dialog that Back and outside touches can't dismiss; its save button is the only way
     * out and it also finishes this activity.
     */
    public void declarationFormStatus(){

        moodOMeterDialog = new Dialog(FourDigitPinScreen.this);
        moodOMeterDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.covid_status_dialog, null);
        moodOMeterDialog.setContentView(view);
        Window window = moodOMeterDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        param.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(param);
        moodOMeterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        moodOMeterDialog.setCanceledOnTouchOutside(false);


        moodOMeterDialog.show();
        // The button is looked up after show, once the dialog's content view is in place.
        mood_meter_save_button = (Button) moodOMeterDialog.findViewById(R.id.mood_meter_save_button);
        mood_meter_save_button.setOnClickListener(v -> {

            moodOMeterDialog.setCancelable(true);
            moodOMeterDialog.dismiss();
            finish();

        });
    }
    /**
     * Picks the permission list by API level; TIRAMISU is API 33, so a device on API 34 gets
     * storage_permissions_33 and one on API 30 gets permissions.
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
}
